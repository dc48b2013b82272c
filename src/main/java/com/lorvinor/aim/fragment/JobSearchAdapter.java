/*
 * Backs a searchable list of job names: getView shows each visible name in a one-line row, and
 * filter rebuilds the visible list from a full copy taken at construction.
 */
package com.lorvinor.aim.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists job names, one per row. filter keeps the names that contain the typed text, ignoring
 * case; empty text shows them all.
 */
public class JobSearchAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<JobNames> jobNamesList;
    private ArrayList<JobNames> arraylist;

    public JobSearchAdapter(Context context, List<JobNames> jobNamesList) {
        this.inflater = LayoutInflater.from(context);
        // Two separate copies: jobNamesList is what the list shows and what filter empties, while
        // arraylist keeps every name, so neither the caller's list nor the full set is lost to
        // filtering.
        this.jobNamesList = new ArrayList<JobNames>(jobNamesList);
        this.arraylist = new ArrayList<JobNames>(jobNamesList);
    }

    @Override
    public int getCount() {
        return jobNamesList.size();
    }

    @Override
    public JobNames getItem(int position) {
        return jobNamesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(jobNamesList.get(position).getJobName());
        return convertView;
    }

    public void filter(String charText) {
        // Both sides are lowercased with the default locale, so "cab" matches "Cable"; a null
        // charText would throw here.
        charText = charText.toLowerCase(Locale.getDefault());
        jobNamesList.clear();
        for (JobNames jobNames : arraylist) {
            if (jobNames.getJobName().toLowerCase(Locale.getDefault()).contains(charText)) {
                jobNamesList.add(jobNames);
            }
        }
        notifyDataSetChanged();
    }
}
