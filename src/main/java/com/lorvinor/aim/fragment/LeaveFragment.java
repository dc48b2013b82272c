package com.lorvinor.aim.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Const;
import com.lorvinor.aim.activity.NavigationDrawer;

/**
 * Shown after a Full Day Leave attendance: a message only, with the drawer items disabled. Back
 * closes the activity (NavigationDrawer.onBackPressed, title "LEAVE").
 */
public class LeaveFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave, container, false);
        ((NavigationDrawer) getActivity()).setToolbarTitle(Const.Title.LEAVE);
        ((NavigationDrawer) getActivity()).search.setVisibility(View.GONE);
        ((NavigationDrawer) getActivity()).filter.setVisibility(View.GONE);
        ((NavigationDrawer) getActivity()).hideItem();
        return view;
    }
}
