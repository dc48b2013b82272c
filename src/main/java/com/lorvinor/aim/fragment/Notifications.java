/*
 * Shows the stored notifications in a list. On creation it hides the drawer's search and filter
 * controls and binds the views. It then clears the adapter's shared data and adds every
 * notification from DB_Manager. A null or empty result shows the no-data label instead. After the
 * last notification is added as a normal item, it is added a second time as a section header item.
 */
package com.lorvinor.aim.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.NotificationListAdapter;
import com.lorvinor.aim.entity.NotificationEnt;

import java.util.ArrayList;

public class Notifications extends Fragment{

    Activity currentActivity;


    ListView listView;

    NotificationListAdapter mAdapter;
    FloatingActionButton fab_read;
    TextView tv_no_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notifications, container, false);
        NavigationDrawer.fragment = new Dashboard();
        NavigationDrawer.fragmentTag = "DASHBOARD";
        ((NavigationDrawer) getActivity()).search.setVisibility(View.GONE);
        ((NavigationDrawer) getActivity()).filter.setVisibility(View.GONE);
        // Must be set before castView, which builds the adapter with this activity.
        currentActivity = getActivity();

        ((NavigationDrawer) getActivity()).setToolbarTitle("NOTIFICATIONS");

        castView(view);

        // mData is reached through the class, so it is static and shared. Clearing it stops
        // entries from an earlier showing from being listed again.
        NotificationListAdapter.mData.clear();

        DB_Manager db_manager=new DB_Manager(currentActivity);
        ArrayList<NotificationEnt> notificationEnts= db_manager.getNotifications();
        // A null list and an empty list both lead to the no-data label.
        if(notificationEnts!=null) {
            if (notificationEnts.size() != 0) {
                tv_no_data.setVisibility(View.GONE);

                for (int x = 0; x < notificationEnts.size(); x++) {
                    mAdapter.addItem(notificationEnts.get(x));
                    // Fires only at the final index. With 3 notifications, items 0, 1 and 2 are
                    // added, then item 2 again as a header, giving 4 adapter entries.
                    if (x == (notificationEnts.size() - 1)) {
                        mAdapter.addSectionHeaderItem(notificationEnts.get(x));

                    }
                }

            } else {
                tv_no_data.setVisibility(View.VISIBLE);
            }
        }else {
            tv_no_data.setVisibility(View.VISIBLE);
        }

        listView.setAdapter(mAdapter);

        fab_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return view;
    }

    /**
     * Creates mAdapter and finds tv_no_data, so it has to run before the loading loop that uses
     * them.
     */
    void castView(View v){

        mAdapter=new NotificationListAdapter(currentActivity);
        listView=(ListView) v.findViewById(R.id.listView);
        listView.setAdapter(mAdapter);
        fab_read=(FloatingActionButton) v.findViewById(R.id.fab_read);
        tv_no_data=(TextView) v.findViewById(R.id.tv_no_data) ;

    }

    /**
     * Reads colName from the cursor's current row. A null cursor or a null value gives "".
     */
    public String getCursorIndexValues(Cursor c, String colName){
        String val = "";
        if(c != null){
            val = c.getString(c.getColumnIndex(colName));
            if(val == null)
                val = "";
        }
        return val;
    }



}
