/*
 * Holds one job name, set by the constructor and read back by getJobName.
 */
package com.lorvinor.aim.fragment;

public class JobNames {
    private String jobName;;

public JobNames(String jobName)
{
    this.jobName = jobName;
}
public String getJobName()
{
    return jobName;
}
}
