/*
 * Presents the expense report menu: three buttons each open a separate report activity through the
 * fragment's single onClick, which tells the buttons apart by identity. Before setting the toolbar
 * title, it stores a Report fragment and the "REPORT" tag in NavigationDrawer's static fields and
 * casts its host to NavigationDrawer.
 */
package com.lorvinor.aim.fragment.expense;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.fragment.Report;

public class ExpenseReport extends Fragment implements  View.OnClickListener {
    private Button travelReport;
    private Button localConveyanceReport,lodgingReport,mealReport,otherExpenseReport;
    Context context;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.activity_expense_report, container, false);
        // Keeps the inflated view's context, which is the same one the view was created with.
        context=view.getContext();
        NavigationDrawer.fragment = new Report();
        NavigationDrawer.fragmentTag = "REPORT";
        ((NavigationDrawer)getActivity()).setToolbarTitle("EXPENSE REPORT");

        travelReport=(Button)view.findViewById(R.id.travel_report);
        localConveyanceReport=(Button)view.findViewById(R.id.local_conveyance_report);
        otherExpenseReport=(Button)view.findViewById(R.id.other_expense_report);


        travelReport.setOnClickListener(this);
        localConveyanceReport.setOnClickListener(this);
        otherExpenseReport.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Each branch starts its activity from the host activity; a click from any other view does
        // nothing.
        if (view == travelReport){
            Intent travelIntent=new Intent(getActivity(),Travel_Report.class);
            getActivity().startActivity(travelIntent);
        } else if (view == localConveyanceReport) {
            Intent localconveyance_Intent = new Intent(getActivity(), LocalConveyance_Report.class);
            getActivity().startActivity(localconveyance_Intent);
        } else if (view == otherExpenseReport) {
            Intent otherexpense_Intent = new Intent(getActivity(), OtherExpenseReport.class);
            getActivity().startActivity(otherexpense_Intent);
        }
    }
}
