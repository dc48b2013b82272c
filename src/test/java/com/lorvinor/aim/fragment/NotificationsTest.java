/*
 * Checks the notification list reached from the drawer: rows are written straight into the
 * notification table, the drawer's notification menu item is selected, and the list adapter and
 * the no-data label are read back.
 */
package com.lorvinor.aim.fragment;

import android.content.ContentValues;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.AppTest;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.Host;
import com.lorvinor.aim.activity.NavigationDrawer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class NotificationsTest extends AppTest {

    /**
     * Arguments come in title and created_at pairs, so an odd count reads past the end at i + 1
     * and throws. Each row's message is "Message " plus its title, which the expected rows below
     * depend on.
     */
    private NavigationDrawer open(String... titlesAndTimes) {
        NavigationDrawer drawer = registerAndLogIn();
        for (int i = 0; i < titlesAndTimes.length; i += 2) {
            // Stored as the push message would store it; nothing in the app writes this table.
            ContentValues row = new ContentValues();
            row.put("title", titlesAndTimes[i]);
            row.put("message", "Message " + titlesAndTimes[i]);
            row.put("created_at", titlesAndTimes[i + 1]);
            new DB_Manager(drawer).insertTableData(drawer, "notification", row);
        }
        NavigationView nav = (NavigationView) drawer.findViewById(R.id.nav_view);
        drawer.onNavigationItemSelected(nav.getMenu().findItem(R.id.notification));
        Host.run(100);
        return drawer;
    }

    @Test
    public void listsTheNotificationsNewestFirst() {
        // The rows go in out of time order, so the expected list can only match if the screen
        // sorts by created_at, newest first.
        NavigationDrawer drawer = open("Old", "2024-01-05 09:00:00", "New", "2024-03-01 18:30:00", "Mid", "2024-02-10 12:00:00");
        ListView list = (ListView) drawer.findViewById(R.id.listView);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(Host.texts(list.getAdapter().getView(i, null, list)).toString());
        }
        // The adapter reports one view beyond the three rows, and that last view is expected to
        // show only the oldest row's time.
        assertEquals(Arrays.asList("[New, Message New, 2024-03-01 18:30:00]", "[Mid, Message Mid, 2024-02-10 12:00:00]",
                "[Old, Message Old, 2024-01-05 09:00:00]", "[2024-01-05 09:00:00]"), rows);
        assertEquals(View.GONE, drawer.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void noNotificationsShowsNoData() {
        NavigationDrawer drawer = open();
        // With no rows the count is zero, so the extra trailing view seen in the first test only
        // appears when rows exist.
        assertEquals(0, ((ListView) drawer.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.tv_no_data).getVisibility());
    }
}
