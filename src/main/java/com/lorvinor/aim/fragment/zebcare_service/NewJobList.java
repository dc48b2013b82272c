/*
 * Lists new complaint jobs read from the local database through ComplaintAdapter, tagged
 * NewJobList and given this fragment as host. When a result with request code 1888 returns here,
 * it reads the complaint id, category id and location from the fragment arguments. It checks them
 * and the returned bitmap, then passes all of them to Utill.jobCheckIn. The complaint and category
 * ids are kept in static fields, so the last values written are visible from any instance.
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NewJobList#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NewJobList extends Fragment {
    /**
     * newInstance writes these two keys, while onActivityResult reads different ones, ComplaintId,
     * CatId and latlong, which must be added to the arguments separately.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The activity launch must use this same request code for its result to be handled below.
     */
    private static final int CAMERA_REQUEST = 1888;

    private String mParam1;
    private String mParam2;

    ListView listView;


    ComplaintAdapter adapter;

    DB_Manager db_manager;


    ArrayList<ComplaintEntity> jobArrayList;

    RecyclerView recyclerView;



    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment NewJobList.
     */
    public static NewJobList newInstance(String param1, String param2) {
        NewJobList fragment = new NewJobList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public NewJobList() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view =  inflater.inflate(R.layout.fragment_new_job_list, container, false);

        recyclerView=(RecyclerView) view.findViewById(R.id.new_job_recycler);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        db_manager=new DB_Manager(getActivity());
        // The same getComplaint query that FreshServiceComplain uses for its default order.
        jobArrayList = db_manager.getComplaint();


        // The tag string sets this list apart from PendingJobList, which uses the same adapter and
        // layout.
        adapter=new ComplaintAdapter(this,getActivity(), jobArrayList, "NewJobList");

        recyclerView.setAdapter(adapter);

        return view;


    }

    //Complaint Id
    public static String complaintId;
    /**
     * Like complaintId, these are static, so every NewJobList instance shares them and they
     * outlive the fragment; complaintId and categoryId are overwritten on each activity result.
     */
    public static String bud;
    public static  String categoryId;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Get all string from argument
        Bundle bundle = this.getArguments();
        // The arguments bundle must exist here; without one, this call throws NullPointerException
        // before the request code is even checked.
        complaintId = bundle.getString("ComplaintId");
        categoryId = bundle.getString("CatId");
        String latlong = bundle.getString("latlong");

        switch (requestCode) {
            case CAMERA_REQUEST:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // A null Intent skips every check and shows no message.
                        if (data != null) {

                            placeBitmapImg = (Bitmap) data.getExtras().get("data");

                            // Checks run in the order location, complaint id, bitmap, and only the
                            // first failure is reported; the literal text null counts as missing,
                            // just as an empty string does.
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
                    // Other result codes, and other request codes, fall through with no action.
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(getActivity(), "Oops! Cancelled", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
        }
    }

    public static String strImg ;
    /**
     * Overwritten by each successful result and never cleared between captures.
     */
    private Bitmap placeBitmapImg;
}
