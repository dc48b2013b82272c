/*
 * Presents a menu of report buttons; each click swaps content_frame for a new instance of the
 * matching report fragment under a fixed tag. On creation it also stores a new Dashboard and its
 * tag in NavigationDrawer's static fields and sets the toolbar title. Report screens it opens,
 * such as OrderSummary2, store Report there in turn. The transactions are committed without
 * addToBackStack, so each one replaces the current screen outright.
 */
package com.lorvinor.aim.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.fragment.expense.ExpenseReport;
import com.lorvinor.aim.fragment.expense.TeamReport;

public class Report extends Fragment {
    /**
     * Each of the eleven buttons is looked up and given its own listener in onCreateView, so every
     * id used there must exist in fragment_report or setOnClickListener is called on null.
     */
    private Button attendanceBtn, customerVisitBtn, dealerVisitBtn, collectionReport, collectionSummary, orderReport, orderSummary, dealerOrderReport, dealerOrderSummary,expenseReport,teamReport;
    /**
     * Taken once in onCreateView and shared by every click listener.
     */
    private FragmentManager fm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);

        // Runs on every onCreateView, so coming back to this menu resets the stored fragment to a
        // fresh Dashboard.
        NavigationDrawer.fragment = new Dashboard();
        NavigationDrawer.fragmentTag = "DASHBOARD";
        ((NavigationDrawer) getActivity()).setToolbarTitle("REPORT");

        attendanceBtn = (Button) view.findViewById(R.id.attendance_btn);
        customerVisitBtn = (Button) view.findViewById(R.id.customer_visit_btn);
        dealerVisitBtn = (Button) view.findViewById(R.id.dealer_visit_btn);
        collectionReport = (Button) view.findViewById(R.id.collection_report);
        collectionSummary = (Button) view.findViewById(R.id.collection_summary);
        orderReport = (Button) view.findViewById(R.id.order_report);
        orderSummary = (Button) view.findViewById(R.id.order_summary);
        dealerOrderReport = (Button) view.findViewById(R.id.dealer_order_report);
        dealerOrderSummary = (Button) view.findViewById(R.id.dealer_order_summary);
        expenseReport = (Button) view.findViewById(R.id.expense_report);
        teamReport = (Button) view.findViewById(R.id.team_report);

        // Every click builds a new report fragment, so nothing from an earlier visit to that
        // report carries over.
        fm = getFragmentManager();

        attendanceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replace removes the fragment currently in content_frame, this menu included,
                // before adding the report.
                fm.beginTransaction().replace(R.id.content_frame, new AttendanceReport(), "ATTENDANCE REPORT").commit();
            }
        });

        expenseReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fm.beginTransaction().replace(R.id.content_frame, new ExpenseReport(), "EXPENSE REPORT").commit();
            }
        });

        collectionReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fm.beginTransaction().replace(R.id.content_frame, new CollectionReport(), "COLLECTION REPORT").commit();
            }
        });

        collectionSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fm.beginTransaction().replace(R.id.content_frame, new CollectionSummary(), "COLLECTION SUMMARY").commit();
            }
        });

        orderReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tags mark the order, visit and order summary screens as PRIMARY and the dealer
                // variants as SECONDARY, matching the title OrderSummary2 sets for itself.
                fm.beginTransaction().replace(R.id.content_frame, new OrderReport(), "PRIMARY ORDER REPORT").commit();
            }
        });

        customerVisitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The customer visit button opens VisitReport, tagged as the primary visit report.
                fm.beginTransaction().replace(R.id.content_frame, new VisitReport(), "PRIMARY VISIT REPORT").commit();
            }
        });

        dealerVisitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dealer visit button opens DealerVisitReport, tagged as the secondary visit
                // report.
                fm.beginTransaction().replace(R.id.content_frame, new DealerVisitReport(), "SECONDARY VISIT REPORT").commit();
            }
        });

        orderSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fm.beginTransaction().replace(R.id.content_frame, new OrderSummary(), "PRIMARY ORDER SUMMARY").commit();
            }
        });

        dealerOrderReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fm.beginTransaction().replace(R.id.content_frame, new OrderReport2(), "SECONDARY ORDER REPORT").commit();
            }
        });

        dealerOrderSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OrderSummary2 stores a new Report in NavigationDrawer when its view is created,
                // pointing back at this menu.
                fm.beginTransaction().replace(R.id.content_frame, new OrderSummary2(), "SECONDARY ORDER SUMMARY").commit();
            }
        });

        teamReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TeamReport and ExpenseReport come from the expense subpackage; every other
                // report opened here is in this package.
                fm.beginTransaction().replace(R.id.content_frame, new TeamReport(), "TEAM REPORT").commit();
            }
        });

        return view;
    }

}
