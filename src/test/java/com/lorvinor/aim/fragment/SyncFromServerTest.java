/*
 * Checks the Sync From Server screen. openAndSync selects the screen from the drawer and presses
 * Sync, and the tests then wait on six status rows and read the downloaded tables back from the
 * local database. One test runs against a working server and checks a sample row of each list. The
 * other stops the server first and expects every list to report failure.
 */
package com.lorvinor.aim.fragment;

import android.database.Cursor;
import android.support.design.widget.NavigationView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.AppTest;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.Host;
import com.lorvinor.aim.activity.NavigationDrawer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SyncFromServerTest extends AppTest {

    /**
     * The six status text views that allRows waits on; sync_info is expected to hold the same
     * number of rows.
     */
    private static final int[] ROWS = {R.id.product_status, R.id.bank_status, R.id.comp_status,
            R.id.setting_status, R.id.pending_status, R.id.charges_status};

    private NavigationDrawer drawer;

    private void openAndSync() {
        drawer = registerAndLogIn();
        NavigationView nav = (NavigationView) drawer.findViewById(R.id.nav_view);
        drawer.onNavigationItemSelected(nav.getMenu().findItem(R.id.sync_f_server));
        Host.run(100);
        drawer.findViewById(R.id.sync_btn).performClick();
    }

    private String status(int id) {
        return ((TextView) drawer.findViewById(id)).getText().toString();
    }

    /**
     * Polls until every status text starts with the prefix, such as "Success @ ", and returns
     * Host.waitFor's result for the test to assert.
     */
    private boolean allRows(final String prefix) {
        return Host.waitFor(new Host.Condition() {
            public boolean holds() {
                for (int id : ROWS) {
                    if (!status(id).startsWith(prefix)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private String column(String sql) {
        Cursor c = new DB_Manager(drawer).getReadableDatabase().rawQuery(sql, null);
        StringBuilder s = new StringBuilder();
        // Comma-joins the first column of all rows; count relies on select count(*) always giving
        // one row to parse.
        while (c.moveToNext()) {
            s.append(s.length() == 0 ? "" : ",").append(c.getString(0));
        }
        c.close();
        return s.toString();
    }

    private int count(String table) {
        return Integer.parseInt(column("select count(*) from " + table));
    }

    @Test
    public void syncFillsEveryTickedListAndTheListsWithoutBoxes() {
        // A job slip without a category gets category 1.
        replaceData("complaints", "| PS-220455  | 2 ", "| PS-220455  |   ");
        // The complaint line is changed before login so that the sync downloads the changed
        // version.
        openAndSync();
        assertTrue(allRows("Success @ "));
        // These six tables have no status row of their own, so their arrival is waited for
        // separately.
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return count("customer_mst") > 0 && count("dealer_mst") > 0 && count("brand") > 0
                        && count("brand_balance") > 0 && count("states") > 0 && count("purpose") > 0;
            }
        }));
        assertEquals("State Bank,City Union Bank,Canara Bank", column("select bank_name from bank order by id"));
        // All three job slips end up in category 1, including the one whose category was blanked.
        assertEquals("1,1,1", column("select category_id from complaint_mst order by comp_id"));
        assertTrue(count("user_settings") > 0);
        assertEquals("Speaker Set", column("select prod_name from product_mst where prod_code='1001'"));
        assertEquals("Waiting for Components", column("select pending_reason from pending_reason order by id limit 1"));
        assertEquals("210", column("select charges from service_charges where category_id='1'"));
        assertEquals("Sharma Electronics", column("select cust_name from customer_mst where cust_id='2001'"));
        assertEquals("City Mobiles", column("select dealer_name from dealer_mst where dealer_id='301'"));
        assertEquals("Audio", column("select brand_name from brand where brand_id='1'"));
        assertEquals("18000", column("select account_balance from brand_balance where account_code='2001' and brand_id='1'"));
        assertTrue(column("select state_name from states").contains("Karnataka"));
        // Ordered by table name, one Success for each of the six lists.
        assertEquals("Success,Success,Success,Success,Success,Success", column("select sync_status from sync_info order by table_name"));
        // The product box is unticked once the sync has run.
        assertFalse(((CheckBox) drawer.findViewById(R.id.product)).isChecked());
    }

    @Test
    public void serverDownShowsEveryListFailed() {
        drawer = registerAndLogIn();
        NavigationView nav = (NavigationView) drawer.findViewById(R.id.nav_view);
        drawer.onNavigationItemSelected(nav.getMenu().findItem(R.id.sync_f_server));
        Host.run(100);
        // The server is stopped after the screen is open but before Sync is pressed, so only the
        // requests themselves fail.
        server.stop();
        drawer.findViewById(R.id.sync_btn).performClick();
        assertTrue(allRows("Failed @ "));
        // Each of the six lists leaves a sync_info row whose status begins with Fail.
        assertEquals("6", column("select count(*) from sync_info where sync_status like 'Fail%'"));
    }
}
