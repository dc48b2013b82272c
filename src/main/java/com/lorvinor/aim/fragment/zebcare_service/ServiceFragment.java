package com.lorvinor.aim.fragment.zebcare_service;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Const;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.LocationDependentTask;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.ComplaintEntity;
import com.lorvinor.aim.entity.VisitEntity;
import com.lorvinor.aim.fragment.Dashboard;
import com.lorvinor.aim.fragment.JobList;

import java.util.ArrayList;
import java.util.List;

/**
 * Service screen of the open visit (the visit row whose check_out_time is still ''). It takes the
 * close-out of the job (actual problem, engineer's remark, complaint status and pending reason),
 * leads to AddProductForJob to add the spares used or to request spares, and checks the visit out
 * with the current time and location. The checked-out row is what Sync To Server uploads, and the
 * complaint's status_up is what the Closed job list reads.
 */
public class ServiceFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Static because AddProductForJob reads complaintId and categoryId. This screen is also
     * re-created without arguments on Back (AddProductForJob and JobDetails set
     * NavigationDrawer.fragment = new ServiceFragment()); it then shows the open visit's job.
     */
    public static String complaintId, categoryId, strImg;

    TextView custName, compNo, prdName, compDesc, warType, serviceCharge;
    EditText actProblem, enggRemark;
    Spinner compStatus, pendingReason;
    Button btnAddSpare, btnRequestSpare, btnCheckOut;
    DB_Manager db;

    public ServiceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        db = new DB_Manager(getActivity());
        Bundle bundle = getArguments();
        String jobId = complaintId;
        if (bundle != null) {
            jobId = bundle.getString("ComplaintId");
            categoryId = bundle.getString("CatId");
        } else {
            for (VisitEntity visit : db.getCurrentComplaint()) {
                jobId = visit.getCompId();
            }
            if (jobId != null && !jobId.equals(complaintId)) {
                Cursor cursor = db.getProductCategory2(jobId);
                categoryId = cursor.moveToFirst() ? Utill.getCursorIndexValues(cursor, "category_id") : null;
                cursor.close();
            }
        }
        // The photo is kept while the job stays the same; another job's photo is not carried on.
        if (bundle != null && bundle.containsKey("PrdImage") || jobId == null || !jobId.equals(complaintId)) {
            strImg = bundle != null ? bundle.getString("PrdImage") : null;
        }
        complaintId = jobId;
        View view = inflater.inflate(R.layout.fragment_service, container, false);

        NavigationDrawer.fragment = new Dashboard();
        NavigationDrawer.fragmentTag = "DASHBOARD";
        ((NavigationDrawer) getActivity()).setToolbarTitle(Const.Title.JOB_DETAILS);

        custName = (TextView) view.findViewById(R.id.service_cust_name);
        compNo = (TextView) view.findViewById(R.id.service_comp_no);
        prdName = (TextView) view.findViewById(R.id.service_prd_name);
        compDesc = (TextView) view.findViewById(R.id.service_complaint);
        warType = (TextView) view.findViewById(R.id.service_war_type);
        serviceCharge = (TextView) view.findViewById(R.id.service_charge);
        actProblem = (EditText) view.findViewById(R.id.act_problem);
        enggRemark = (EditText) view.findViewById(R.id.engg_remark);
        compStatus = (Spinner) view.findViewById(R.id.comp_status);
        pendingReason = (Spinner) view.findViewById(R.id.pending_reason);
        btnAddSpare = (Button) view.findViewById(R.id.btn_add_spare);
        btnRequestSpare = (Button) view.findViewById(R.id.btn_request_spare);
        btnCheckOut = (Button) view.findViewById(R.id.btn_check_out);


        // The visit row holds a copy of the complaint, made at check-in.
        serviceCharge.setVisibility(View.GONE);
        ArrayList<ComplaintEntity> jobArrayList = db.getComplaintFromVisit(complaintId);
        for (int k = 0; k < jobArrayList.size(); k++) {
            custName.setText(jobArrayList.get(k).getCustomerName());
            compNo.setText(jobArrayList.get(k).getComplaintNo());
            prdName.setText(jobArrayList.get(k).getProductName());
            compDesc.setText(jobArrayList.get(k).getComplaintDesc());
            String warranty = jobArrayList.get(k).getWarType();
            warType.setText(warranty);
            // A job out of warranty carries the service charge of its product category.
            if (!warranty.equals(Const.WARRANTY_TYPE_1) && !warranty.equals(Const.WARRANTY_TYPE_2) && categoryId != null) {
                serviceCharge.setText("Service Charge: " + getString(R.string.Rs) + " " + db.getServiceCharge(categoryId));
                serviceCharge.setVisibility(View.VISIBLE);
            }
        }

        List<String> statusList = new ArrayList<>();
        statusList.add(Const.DEFAULT_STATUS_STRING);
        statusList.add(Const.COMPLAINT_STATUS_1);
        statusList.add(Const.COMPLAINT_STATUS_2);
        statusList.add(Const.COMPLAINT_STATUS_3);
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, statusList);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        compStatus.setAdapter(statusAdapter);
        compStatus.setOnItemSelectedListener(this);

        // getAllPendingReasons puts its "Select Pending Reason" header first, but only when the
        // table has rows.
        ArrayList<String> reasonList = db.getAllPendingReasons();
        if (reasonList.size() == 0) {
            reasonList.add(Const.DEFAULT_PENDING_STATUS_STRING);
        }
        ArrayAdapter<String> reasonAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, reasonList);
        reasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pendingReason.setAdapter(reasonAdapter);
        pendingReason.setOnItemSelectedListener(this);
        // Back from a saved spare request (AddProductForJob sends "requested" = "1"): the request
        // was made for "Waiting for Components".
        if (bundle != null && "1".equals(bundle.getString("requested")) && reasonList.indexOf(Const.WAITING_FOR_COMPONENT) > 0) {
            pendingReason.setSelection(reasonList.indexOf(Const.WAITING_FOR_COMPONENT));
        }
        pendingReason.setVisibility(View.GONE);
        btnRequestSpare.setVisibility(View.GONE);

        btnAddSpare.setOnClickListener(this);
        btnRequestSpare.setOnClickListener(this);
        btnCheckOut.setOnClickListener(this);
        return view;
    }

    /**
     * A pending reason is asked for only while the complaint stays pending, and "Waiting for
     * Components" offers the spare request.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == compStatus) {
            String status = parent.getItemAtPosition(position).toString();
            if (status.equals(Const.COMPLAINT_STATUS_2) || status.equals(Const.COMPLAINT_STATUS_3)) {
                pendingReason.setVisibility(View.VISIBLE);
                showRequestSpare();
            } else {
                pendingReason.setVisibility(View.GONE);
                btnRequestSpare.setVisibility(View.GONE);
            }
        } else if (parent == pendingReason) {
            showRequestSpare();
        }
    }

    void showRequestSpare() {
        if (pendingReason.getVisibility() == View.VISIBLE && Const.WAITING_FOR_COMPONENT.equals(pendingReason.getSelectedItem())) {
            btnRequestSpare.setVisibility(View.VISIBLE);
        } else {
            btnRequestSpare.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        if (v == btnAddSpare) {
            openAddProduct(false);
        } else if (v == btnRequestSpare) {
            openAddProduct(true);
        } else if (v == btnCheckOut) {
            String error = validate();
            if (error.equals("")) {
                checkOut();
            } else {
                Utill.showCustomToast("RED", "Alert!", error, getActivity());
            }
        }
    }

    /**
     * AddProductForJob goes on the back stack under this class's name, so its Back and
     * BillReceipt's pop to ServiceFragment.class.getName() (inclusive) return to this screen.
     */
    void openAddProduct(boolean requestSpare) {
        AddProductForJob addProductForJob = new AddProductForJob();
        Bundle b = new Bundle();
        b.putString("ComplaintId", complaintId);
        b.putString("CatId", categoryId);
        b.putString("PrdImage", strImg);
        b.putBoolean("request_spare", requestSpare);
        addProductForJob.setArguments(b);
        getFragmentManager().beginTransaction().replace(R.id.content_frame, addProductForJob)
                .addToBackStack(ServiceFragment.class.getName()).commit();
    }

    /**
     * Returns "" when the close-out can be saved, otherwise the first problem found.
     */
    String validate() {
        String status = compStatus.getSelectedItem().toString();
        String reason = pendingReason.getSelectedItem().toString();
        if (status.equals(Const.DEFAULT_STATUS_STRING)) {
            return "Please Select Complaint Status";
        } else if (!status.equals(Const.COMPLAINT_STATUS_1) && reason.equals(Const.DEFAULT_PENDING_STATUS_STRING)) {
            return "Please Select Pending Reason";
        }
        return "";
    }

    /**
     * Writes the close-out and the check-out (time as dd/MM/yyyy hh:mm:ss a, location as
     * "lat,long") into the open visit row, then shows the job list. Nothing is written without a
     * location. The problem and remark also go in observation and action_taken, which the SVR
     * upload sends.
     */
    void checkOut() {
        final Activity activity = getActivity();
        final FragmentManager fm = getFragmentManager();
        final String status = compStatus.getSelectedItem().toString();
        final String reason = status.equals(Const.COMPLAINT_STATUS_1) ? "" : pendingReason.getSelectedItem().toString();
        final String problem = actProblem.getText().toString().trim();
        final String remark = enggRemark.getText().toString().trim();

        new Utill(activity).getCurrentLocation(new LocationDependentTask() {
            @Override
            public void toDoWork(Location location) {
                if (location != null) {
                    ContentValues values = new ContentValues();
                    values.put("check_out_time", Utill.getCurrentDateTimeDDMMYY());
                    values.put("check_out_location", location.getLatitude() + "," + location.getLongitude());
                    values.put("act_problem", problem);
                    values.put("engg_remark", remark);
                    values.put("observation", problem);
                    values.put("action_taken", remark);
                    values.put("comp_status", status);
                    values.put("pending_reason", reason);
                    int updated = new DB_Manager(activity).doJobCheckOut(complaintId, values);
                    if (updated > 0) {
                        Utill.showCustomToast("GREEN", "Alert!", "Successfully checked out!", activity);
                        fm.beginTransaction().replace(R.id.content_frame, new JobList()).commit();
                    } else {
                        Utill.showCustomToast("RED", "Alert!", "Ops error, please try again!", activity);
                    }
                } else {
                    Utill.showCustomToast("RED", "Alert!", "Location not found, please try again!", activity);
                }
            }
        });
    }
}
