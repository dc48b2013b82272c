package com.lorvinor.aim.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvinor.aim.activity.Const;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.SetUrl;

/**
 * The settings screen is the SetUrl activity: this fragment opens it and closes the drawer
 * activity, as the drawer's settings item and the Dashboard "Settings" tile do. It has no view.
 */
public class Settings extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((NavigationDrawer) getActivity()).setToolbarTitle(Const.Title.SETTINGS);
        startActivity(new Intent(getActivity(), SetUrl.class));
        getActivity().finish();
        return null;
    }
}
