/*
 * Lists pending complaint jobs, loaded with getPendingComplaint, using the same layout and
 * ComplaintAdapter as NewJobList, tagged PendingJobList. A result with request code 1888 is
 * handled as it is there: complaint id, category id and location come from the fragment arguments
 * and the bitmap from the returned Intent. All of them are checked before Utill.jobCheckIn is
 * called. Unlike in NewJobList, the ids and location live in instance fields, so each instance
 * keeps its own last values.
 */
package com.lorvinor.aim.fragment.zebcare_service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.ComplaintEntity;

import java.util.ArrayList;

public class PendingJobList extends Fragment {

    /**
     * Stores the two parameters under param1 and param2; the constants are declared further down,
     * which Java allows for fields.
     */
    public static PendingJobList newInstance(String param1, String param2) {
        PendingJobList fragment = new PendingJobList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public PendingJobList() {
        // Required empty public constructor
    }


    ListView listView;


    ComplaintAdapter adapter;

    DB_Manager db_manager;


    ArrayList<ComplaintEntity> jobArrayList;

    RecyclerView recyclerView;

   //Variable declaration

    private static final int CAMERA_REQUEST = 1888;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Bitmap placeBitmapImg, getPlaceImgLarge;
    private String mParam1;
    private String mParam2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view =  inflater.inflate(R.layout.fragment_new_job_list, container, false);


        // Reuses fragment_new_job_list, so the recycler id is the same one NewJobList uses.
        recyclerView=(RecyclerView) view.findViewById(R.id.new_job_recycler);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        db_manager=new DB_Manager(getActivity());

        // Only pending complaints, in place of the getComplaint call in NewJobList.
        jobArrayList = db_manager.getPendingComplaint();


        adapter=new ComplaintAdapter(this, getActivity(), jobArrayList, "PendingJobList");

        recyclerView.setAdapter(adapter);

        return view;
    }


    public String complaintId;


    public String categoryId;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Get all string from argument
        Bundle bundle = this.getArguments();
        // The arguments bundle must already hold ComplaintId, CatId and latlong, which newInstance
        // does not add; a null bundle throws NullPointerException here.
        complaintId = bundle.getString("ComplaintId");
        categoryId = bundle.getString("CatId");
        latlong = bundle.getString("latlong");



        switch (requestCode) {
            case CAMERA_REQUEST:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (data != null) {

                            // Read from the Intent's data extra; a null Intent ends handling with
                            // no message.
                            placeBitmapImg = (Bitmap) data.getExtras().get("data");

                            // The first failing check wins, in the order location, complaint id,
                            // bitmap; the text null is treated like an empty value.
                            if (latlong == null || latlong.equals("null") || latlong.equals("")) {
                                Toast.makeText(getActivity(), "Not able to get current location!!", Toast.LENGTH_LONG).show();
                            } else if (complaintId == null || complaintId.equals("null") || complaintId.equals("")) {
                                Toast.makeText(getActivity(), "Complaint ID not found!!", Toast.LENGTH_LONG).show();
                            } else if (placeBitmapImg == null) {
                                Toast.makeText(getActivity(), "Please Capture Current Place!", Toast.LENGTH_SHORT).show();
                            } else {
                                Utill.jobCheckIn(getActivity(), getFragmentManager(), placeBitmapImg, complaintId, categoryId, latlong);
                            }
                        }
                        break;
                    // Any other result code or request code is ignored.
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(getActivity(), "Oops! Cancelled", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
        }
    }


    /**
     * latlong is refilled from the arguments on each activity result.
     */
    public String strImg, latlong;

}
