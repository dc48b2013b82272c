/*
 * Drives the dealer visit, its order screen and the add-customer screen end to end on a synced
 * phone. The visit test covers check-in, an order against a dealer's balance, check-out with a
 * remark, and the refused second visit on the same day. Each step checks the toast, the stored
 * rows and, where the app uploads, the text that reached the test server.
 */
package com.lorvinor.aim.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SecondaryVisitTest extends SalesScreens {

    /**
     * Opens the visit list popup and returns the row whose dealer name matches exactly; the test
     * fails if no row matches.
     */
    private View dealerRow(String name) {
        click(R.id.visit_list_btn);
        ViewGroup rows = popupRows(R.id.dealer_visit_list_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.todays_dealer_name)).getText().toString().equals(name)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in the list");
    }

    @Test
    public void dealerVisitTakesAnOrderWithTheDealersBalanceAndIsNotRepeatedToday() {
        // Both lines are added before syncing so they arrive with the downloaded lists. The 2600
        // in the balance line is what the order screen later shows as due.
        addData("settings", "* | SECONDARYVISIT | 0");
        addData("brandbalance", "1 | 301 | 800 | 2600 | 10000 | 30 | 1");
        logInAndSync();
        open(R.id.secondary_visit);
        assertTrue(screen() instanceof DealerVisit);
        click(R.id.check_in_btn);
        assertToast("Please Enter Dealer Name!");
        dealerRow("City Mobiles").performClick();
        click(R.id.check_in_btn);
        assertToast("Successfully checked in at current place!");
        // The visit row keeps dealer 301 and an empty photo column, so the pair reads 301 followed
        // by a bare comma.
        assertEquals("301,", column("select dealer_id||','||place_img from dealer_visit"));
        assertEquals("City Mobiles", text(R.id.set_tdealer_name));

        click(R.id.order_btn);
        assertTrue(screen() instanceof Order2);
        click(R.id.btnCheckOut);
        // With nothing filled in, one toast lists every missing item, one per line, in this order.
        assertToast("Enter Dealer Name\nSelect The Party\nSelect The Dealer\nCart is Empty\n");
        choose(R.id.editParty, "Gupta");
        assertEquals("2002", text(R.id.editAccode));
        choose(R.id.editDealer, "City");
        assertEquals(" Due Balance: " + drawer.getString(R.string.Rs) + " 2600", text(R.id.etBalance));
        choose(R.id.editPrdname, "Key");
        type(R.id.et_mrp, "700");
        click(R.id.btnAdd);
        click(R.id.btnCheckOut);
        assertEquals("City Mobiles", text(R.id.partyName));
        click(R.id.btnSave);
        awaitToast("Saved!!");
        // One order row holding the chosen party's code 2002, dealer 301, the product's code,
        // quantity 1 and the typed price 700.
        assertEquals("2002,301,1002,1,700", column("select accode||','||dealerid||','||prdcode||','||qty||','||mrp from dealer_order_mst"));
        awaitUpload("orders2", "| 301 |");
        assertTrue(screen() instanceof DealerVisit);

        type(R.id.remark, "Display done");
        click(R.id.check_out_btn);
        confirmCheckOut();
        awaitToast("Successfully checked Out!");
        assertEquals("Display done", column("select remark from dealer_visit where check_out is not null"));
        dealerRow("City Mobiles").performClick();
        // Once checked out, the same dealer cannot be picked again that day.
        assertToast("This dealer is already visited!");
    }

    @Test
    public void anOpenPrimaryVisitKeepsTheSecondaryVisitClosed() {
        addData("settings", "* | PRIMARYVISIT | 0");
        logInAndSync();
        open(R.id.primary_visit);
        click(R.id.visit_list_btn);
        // Checks in at the first customer of the primary list and leaves that visit open.
        popupRows(R.id.customer_visit_list_layout).getChildAt(0).performClick();
        click(R.id.check_in_btn);
        open(R.id.secondary_visit);
        awaitToast("Primary Customer Already Checked In ");
        // The open primary visit only raises a toast, and the dealer visit screen is never shown.
        assertFalse(screen() instanceof DealerVisit);
    }

    @Test
    public void addSecondaryCustomerChecksTheFormThenSavesAndUploads() {
        logInAndSync();
        open(R.id.add_sec_customer);
        assertTrue(screen() instanceof AddDealer);
        // The form is checked in order: the name is reported before anything else, and the state
        // only once the text fields are filled.
        click(R.id.btnAdd);
        assertToast("Please Enter Customer Name.");
        type(R.id.dealerName, "Ravi Mobiles");
        type(R.id.dealerAdd1, "5 Hill Road");
        type(R.id.dealerMobile, "9877777771");
        type(R.id.dealerCity, "Mysuru");
        type(R.id.dealerDistrict, "Mysuru");
        type(R.id.dealerPin, "570001");
        type(R.id.dealerContactPerson, "Ravi");
        type(R.id.dealerEmail, "ravi@example.com");
        click(R.id.btnAdd);
        assertToast("Please Select State.");
        ((Spinner) view(R.id.dealerState)).setSelection(1);
        // Index 1 of the state list is the state that the stored row later shows.
        Host.run(100);
        click(R.id.btnAdd);
        assertToast("Customer Added Successfully!");
        assertEquals("Ravi Mobiles,Karnataka", column("select cust_name||','||state from sec_customer"));
        // A successful save also clears the form.
        assertEquals("", text(R.id.dealerName));
        awaitUpload("newdealers", "Ravi Mobiles");
    }
}
