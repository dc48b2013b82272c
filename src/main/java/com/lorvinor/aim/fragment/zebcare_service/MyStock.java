package com.lorvinor.aim.fragment.zebcare_service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.entity.StockEnt;
import com.lorvinor.aim.fragment.Dashboard;

import java.util.ArrayList;

/**
 * Stock screen: sets the title and dashboard back target and inflates the layout; onCreateView
 * loads no rows into recyclerView.
 */
public class MyStock extends Fragment {
    RecyclerView recyclerView;
    View view;
    ArrayList<StockEnt> stockList = new ArrayList<StockEnt>();
    FragmentManager fm;


    /**
     * Factory method to create a new instance of this fragment.
     * The parameters are not used.
     *
     * @return A new instance of fragment MyStock.
     */
    public static MyStock newInstance(String param1, String param2) {
        // Both parameters are ignored; every call returns a plain new instance with no arguments.
        MyStock fragment = new MyStock();
        return fragment;
    }

    public MyStock() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_my_stock, container, false);
        fm = getFragmentManager();
        DB_Manager db = new DB_Manager(getActivity());
        // Back navigation from this screen leads to the dashboard.
        NavigationDrawer.fragment = new Dashboard();
        NavigationDrawer.fragmentTag = "DASHBOARD";
        getActivity().setTitle("MY STOCK");

        return view;
    }

}
