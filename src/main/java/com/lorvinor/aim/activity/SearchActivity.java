/*
 * Loads three complaint lists from DB_Manager once in onCreate and turns each complaint into a
 * single label. The combined labels go to JobSearchAdapter, which is told to filter again after
 * every edit of the search field.
 */
package com.lorvinor.aim.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.entity.ComplaintEntity;
import com.lorvinor.aim.fragment.JobNames;
import com.lorvinor.aim.fragment.JobSearchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the jobs of the job list (new, pending and closed complaints) by name: complaint
 * number and customer name. The list narrows as the text is typed.
 */
public class SearchActivity extends AppCompatActivity {

    private EditText etSearch;
    private ListView lvJobs;
    private JobSearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        etSearch = (EditText) findViewById(R.id.et_search_job);
        lvJobs = (ListView) findViewById(R.id.lv_search_job);

        DB_Manager db = new DB_Manager(this);
        ArrayList<JobNames> jobNames = new ArrayList<JobNames>();
        // The lists are appended in order, new then pending then closed, which is the order shown
        // before any filtering. A complaint returned by more than one query appears once for each.
        addJobNames(jobNames, db.getComplaint());
        addJobNames(jobNames, db.getPendingComplaint());
        addJobNames(jobNames, db.getClosedComplaint());

        adapter = new JobSearchAdapter(this, jobNames);
        lvJobs.setAdapter(adapter);

        // Only afterTextChanged does work. The other two callbacks are required by TextWatcher and
        // are left empty.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole current text is passed on each change, not only the edited part, so
                // clearing the field passes "".
                adapter.filter(s.toString());
            }
        });
    }

    private void addJobNames(List<JobNames> jobNames, List<ComplaintEntity> complaints) {
        for (ComplaintEntity complaint : complaints) {
            // The label is the complaint number, " - ", then the customer name, so number 1045 and
            // name X give "1045 - X". Through string concatenation, a null field shows as "null".
            jobNames.add(new JobNames(complaint.getComplaintNo() + " - " + complaint.getCustomerName()));
        }
    }
}
