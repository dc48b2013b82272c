/*
 * Shows one complaint's customer, number, product and description, and opens the spare-part
 * screens for it. onCreateView takes the complaint id from the "ComplaintId" argument, or else
 * from the open visit, and fills the four text views from the visit's copy of that complaint.
 * onClick hands the same id to the chosen child screen. complaintId is the only state the two
 * methods share, so onCreateView must run before any click.
 */
package com.lorvinor.aim.fragment.zebcare_service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Const;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.entity.ComplaintEntity;
import com.lorvinor.aim.entity.VisitEntity;
import com.lorvinor.aim.fragment.Dashboard;

import java.util.ArrayList;

/**
 * "SERVICE DETAILS": the complaint of the open visit, with the way to its two children, AddProduct
 * (spares, argument "comp_id") and SparePartRequest (argument "ComplaintId"). Both come back here
 * by replacing themselves with a new ServiceDetails.
 */
public class ServiceDetails extends Fragment implements View.OnClickListener {

    /**
     * Set only in onCreateView and read by onClick; stays null or "" when there is no argument and
     * no open visit.
     */
    String complaintId;
    TextView custName, compNo, prdName, compDesc;
    Button btnAddSpare, btnRequestStock;

    public ServiceDetails() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            complaintId = bundle.getString("ComplaintId");
        }
        DB_Manager db = new DB_Manager(getActivity());
        // Without a ComplaintId (no arguments or an empty bundle) the open visit's complaint is
        // shown.
        if (complaintId == null || complaintId.equals("")) {
            ArrayList<VisitEntity> visitList = db.getCurrentComplaint();
            // Each pass overwrites complaintId, so with several open visits the last one's
            // complaint wins; an empty list leaves the earlier null or "".
            for (int k = 0; k < visitList.size(); k++) {
                complaintId = visitList.get(k).getCompId();
            }
        }

        View view = inflater.inflate(R.layout.fragment_service_details, container, false);
        // Points the drawer's shared static fragment and tag at Dashboard while this screen is
        // showing.
        NavigationDrawer.fragment = new Dashboard();
        NavigationDrawer.fragmentTag = "DASHBOARD";
        ((NavigationDrawer) getActivity()).setToolbarTitle(Const.Title.SERVICE_DETAILS);

        custName = (TextView) view.findViewById(R.id.service_cust_name);
        compNo = (TextView) view.findViewById(R.id.service_comp_no);
        prdName = (TextView) view.findViewById(R.id.service_prd_name);
        compDesc = (TextView) view.findViewById(R.id.service_complaint);
        btnAddSpare = (Button) view.findViewById(R.id.btn_add_spare);
        btnRequestStock = (Button) view.findViewById(R.id.btn_request_stock);

        // As with the visits, the last row's values are the ones left on screen; no rows leaves
        // the layout's own text.
        ArrayList<ComplaintEntity> jobArrayList = db.getComplaintFromVisit(complaintId);
        for (int k = 0; k < jobArrayList.size(); k++) {
            custName.setText(jobArrayList.get(k).getCustomerName());
            compNo.setText(jobArrayList.get(k).getComplaintNo());
            prdName.setText(jobArrayList.get(k).getProductName());
            compDesc.setText(jobArrayList.get(k).getComplaintDesc());
        }

        btnAddSpare.setOnClickListener(this);
        btnRequestStock.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Compares object identity with the two button fields bound in onCreateView; any other
        // view is ignored.
        if (v == btnAddSpare) {
            Fragment fr = new AddProduct();
            Bundle b = new Bundle();
            b.putString("comp_id", complaintId);
            fr.setArguments(b);
            // No back stack entry is added, so this screen is replaced outright rather than kept
            // underneath the child.
            getFragmentManager().beginTransaction().replace(R.id.content_frame, fr).commit();
        } else if (v == btnRequestStock) {
            Fragment fr = new SparePartRequest();
            Bundle b = new Bundle();
            b.putString("ComplaintId", complaintId);
            fr.setArguments(b);
            getFragmentManager().beginTransaction().replace(R.id.content_frame, fr).commit();
        }
    }
}
