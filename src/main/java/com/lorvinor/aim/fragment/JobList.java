/*
 * Builds the job list screen: it adjusts the drawer activity's toolbar, then wires a three-page
 * ViewPager to a TabLayout. The pager adapter creates a New, Pending or Closed list fragment for
 * each position, and the same position picks the tab label, so getItem, getPageTitle and getCount
 * have to change together.
 */
package com.lorvinor.aim.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Const;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.fragment.zebcare_service.ClosedJobList;
import com.lorvinor.aim.fragment.zebcare_service.NewJobList;
import com.lorvinor.aim.fragment.zebcare_service.PendingJobList;

/**
 * Job list with the New, Pending and Closed tabs. The tabs live in the activity's fragment
 * manager (as in Expenses), because their rows replace R.id.content_frame through
 * getFragmentManager() when a job is checked in. This screen also shows the toolbar search icon
 * (SearchActivity), which the other screens hide.
 */
public class JobList extends Fragment {

    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_job_list, container, false);
        // Each time this view is built, a new Dashboard and the tag "DASHBOARD" are stored in
        // NavigationDrawer's static fields.
        NavigationDrawer.fragment = new Dashboard();
        NavigationDrawer.fragmentTag = "DASHBOARD";
        ((NavigationDrawer) getActivity()).setToolbarTitle(Const.Title.JOB_LIST);
        ((NavigationDrawer) getActivity()).search.setVisibility(View.VISIBLE);
        ((NavigationDrawer) getActivity()).filter.setVisibility(View.GONE);

        mViewPager = (ViewPager) view.findViewById(R.id.job_pager);
        // FragmentStatePagerAdapter can destroy off-screen pages and recreate them later through
        // getItem, so each page fragment is built fresh there rather than held by this fragment.
        mViewPager.setAdapter(new JobPagerAdapter(((AppCompatActivity) getActivity()).getSupportFragmentManager()));

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.job_tabs);
        // The tabs take their count and labels from the adapter's getCount and getPageTitle.
        tabLayout.setupWithViewPager(mViewPager);

        return view;
    }

    public class JobPagerAdapter extends FragmentStatePagerAdapter {

        public JobPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 give New and Pending; any other position, which with a count of 3
            // can only be 2, gives Closed.
            switch (position) {
                case 0:
                    return NewJobList.newInstance("New", "");
                case 1:
                    return PendingJobList.newInstance("Pending", "");
                default:
                    return ClosedJobList.newInstance("Closed", "");
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Labels follow the same position order as getItem and match the first argument each
            // list fragment receives.
            switch (position) {
                case 0:
                    return "New";
                case 1:
                    return "Pending";
                default:
                    return "Closed";
            }
        }
    }
}
