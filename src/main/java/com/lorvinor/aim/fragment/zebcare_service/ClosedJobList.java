/*
 * Shows the complaints that DB_Manager reports as closed in a vertical RecyclerView. Each time the
 * view is created, it opens a DB_Manager, loads the list once and hands it to a ComplaintAdapter
 * together with this fragment and the label "ClosedJobList". Later database changes appear only
 * after the view is rebuilt.
 */
package com.lorvinor.aim.fragment.zebcare_service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.entity.ComplaintEntity;

import java.util.ArrayList;

public class ClosedJobList extends Fragment {

    ListView listView;
    DB_Manager db_manager;
    RecyclerView recyclerView;
    ArrayList<ComplaintEntity> jobArrayList;
    ComplaintAdapter adapter;

    /**
     * Stores the two strings in the fragment arguments under the param1 and param2 keys.
     */
    public static ClosedJobList newInstance(String param1, String param2) {
        ClosedJobList fragment = new ClosedJobList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public ClosedJobList() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_closed_job_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.new_job_recycler);
        // With false, RecyclerView measures itself again whenever the adapter content changes.
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        db_manager = new DB_Manager(getActivity());
        jobArrayList = db_manager.getClosedComplaint();
        adapter = new ComplaintAdapter(this, getActivity(), jobArrayList, "ClosedJobList");
        recyclerView.setAdapter(adapter);
        return view;
    }
}
