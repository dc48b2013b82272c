/*
 * Opens the service work area. If DB_Manager reports a current complaint, the content frame
 * switches to ServiceDetails; otherwise it shows a list of complaints from the local database,
 * with a spinner that picks how the list is queried. The spinner callback reloads from DB_Manager
 * each time and sets a new ComplaintAdapter on the same RecyclerView, so the list view built in
 * onCreateView must exist before a selection arrives.
 */
package com.lorvinor.aim.fragment.zebcare_service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.entity.ComplaintEntity;
import com.lorvinor.aim.entity.VisitEntity;
import com.lorvinor.aim.fragment.Dashboard;

import java.util.ArrayList;
import java.util.List;

public class FreshServiceComplain extends Fragment implements AdapterView.OnItemSelectedListener{
    ArrayList<ComplaintEntity> complainList=new ArrayList<>();
    ArrayList<VisitEntity> visitList=new ArrayList<>();
    RecyclerView recyclerView;
    Spinner filtermode;
    View view;
    FragmentManager fm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fm = getFragmentManager();
        DB_Manager db=new DB_Manager(getActivity());
        // Any entry here means work is already in progress, which takes precedence over the list.
        visitList=db.getCurrentComplaint();
        if(visitList.size()>0){
            for(int k=0;k<visitList.size();k++){
                // Each pass replaces the content frame with a fresh ServiceDetails that has an
                // empty Bundle, so the last one committed is what shows. This branch inflates no
                // layout, and the view field is returned as it stands.
                Fragment myFragment = new ServiceDetails();
                Bundle bundle=new Bundle();
                myFragment.setArguments(bundle);
                fm.beginTransaction().replace(R.id.content_frame, myFragment).commit();
            }

        }
        else{
            view= inflater.inflate(R.layout.fragment_fresh_service_complain, container, false);

            NavigationDrawer.fragment = new Dashboard();
            NavigationDrawer.fragmentTag = "DASHBOARD";
            getActivity().setTitle("Services");
            filtermode = (Spinner) view.findViewById(R.id.filterBy);
            filtermode.setOnItemSelectedListener(this);
            // These two labels are also the strings onItemSelected compares against, so renaming
            // one here means changing it there too.
            List<String> mode = new ArrayList<String>();
            mode.add("Call Lodged Date");
            mode.add("Service Type");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.custom_spinner, mode);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            filtermode.setAdapter(dataAdapter);
            //fetching complaint data from database
            complainList = db.getComplaint();
            if (complainList == null) {
                Toast.makeText(getActivity(), "Sync Data First",
                        Toast.LENGTH_SHORT).show();
            }
            recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter gets the parent fragment, which is null when this fragment is not
            // nested, and an empty tag, unlike the job lists, which pass themselves and their own
            // names.
            ComplaintAdapter cd = new ComplaintAdapter(this.getParentFragment(),this.getContext(), complainList,"");
            recyclerView.setAdapter(cd);


        }



        return view;

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView == filtermode) {
            String item = adapterView.getItemAtPosition(i).toString();
            filtermode.setPrompt(item);
            // Call Lodged Date reloads getComplaint, the same query used for the first display,
            // while Service Type uses getComplaintByServiceType; each choice builds a new
            // DB_Manager and adapter instead of reordering the current list.
            if (item.equals("Call Lodged Date")) {
                ArrayList<ComplaintEntity> callLogList = new ArrayList<>();
                DB_Manager db = new DB_Manager(getActivity());
                callLogList = db.getComplaint();
                ComplaintAdapter cdcall = new ComplaintAdapter(this.getParentFragment(),this.getContext(), callLogList,"");
                recyclerView.setAdapter(cdcall);
            } else if (item.equals("Service Type")) {
                ArrayList<ComplaintEntity> serviceList = new ArrayList<>();
                DB_Manager db = new DB_Manager(getActivity());
                serviceList = db.getComplaintByServiceType();
                ComplaintAdapter cds = new ComplaintAdapter(this.getParentFragment(),this.getContext(), serviceList,"");
                recyclerView.setAdapter(cds);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
