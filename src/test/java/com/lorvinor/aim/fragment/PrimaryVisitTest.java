/*
 * Covers the primary-visit flow and the screens opened from it: a check-in and check-out for a
 * customer picked from today's list, an order with price checks and a cart, and a bill receipt
 * sent by SMS before it is saved. checkInAt is the shared first step and leaves the visit checked
 * in, which the order and receipt tests need because their buttons sit on that visit. SMS sending
 * is watched through Robolectric's ShadowSmsManager. The phone's answer is played back by firing
 * the captured sent intent with a chosen result code.
 */
package com.lorvinor.aim.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrimaryVisitTest extends SalesScreens {

    /** Opens today's customer list and returns the row of the named customer. */
    private View customerRow(String name) {
        click(R.id.visit_list_btn);
        ViewGroup rows = popupRows(R.id.customer_visit_list_layout);
        // Compares each row's name view exactly with the given name and returns the first match.
        // With no match it throws an AssertionError, so the test fails naming the missing
        // customer.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.todays_cust_name)).getText().toString().equals(name)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in the list");
    }

    /** From the drawer: PRIMARY VISIT, the customer picked from today's list, checked in with a photo. */
    protected void checkInAt(String customer) {
        logInAndSync();
        open(R.id.primary_visit);
        assertTrue(screen() instanceof Visit);
        // The first click comes before any customer is chosen and must be refused.
        click(R.id.check_in_btn);
        assertToast("Please Enter Customer Name!");
        customerRow(customer).performClick();
        assertEquals(customer, text(R.id.set_customer_name));
        // Camera permission is granted before the second click, because that click goes on to take
        // the photo.
        allowCamera();
        click(R.id.check_in_btn);
        takePhoto();
        assertToast("Successfully checked in at current place!");
    }

    @Test
    public void customerVisitChecksInAndOutAndUploadsAndIsNotRepeatedToday() {
        checkInAt("Sharma Electronics");
        assertEquals(View.VISIBLE, view(R.id.check_out_layout).getVisibility());
        assertEquals("2001", text(R.id.set_custId));
        assertEquals("Sharma Electronics", text(R.id.set_cust_name));
        // Both the customer id and the check-in location are stored in the visit row.
        assertEquals("2001,12.9716,77.5946", column("select cust_id||','||check_in_location from visit"));
        // While a visit is still checked in, the customer list must not open again.
        click(R.id.visit_list_btn);
        assertToast("Please CheckOut previous CheckedIn first!");

        click(R.id.check_out_btn);
        // Check-out needs a remark here, so the first attempt without one is refused.
        assertToast("Please Enter Remark");
        type(R.id.remark, "Order next week");
        click(R.id.check_out_btn);
        confirmCheckOut();
        awaitToast("Successfully checked Out!");
        // The pipe delimiters make the match hit the customer id as a whole table cell, not any
        // text that merely contains those digits.
        awaitUpload("visits", "| 2001 |");
        assertEquals(View.GONE, view(R.id.check_out_layout).getVisibility());

        // After check-out the same customer's row shows a visited status and refuses a second
        // visit on the same day.
        View row = customerRow("Sharma Electronics");
        assertTrue(((TextView) row.findViewById(R.id.todays_visit_status)).getText().toString().startsWith("Visited @ "));
        row.performClick();
        assertToast("This customer is already visited!");
        ((TextView) popupRows(R.id.customer_visit_list_layout).getRootView().findViewById(R.id.searchCustomer)).setText("Gupta");
        // Typing into the popup's search box filters the rows, and exactly one customer is
        // expected to remain.
        assertEquals(1, popupRows(R.id.customer_visit_list_layout).getChildCount());
    }

    @Test
    public void orderFromTheVisitChecksPricesFillsTheCartAndUploads() {
        checkInAt("Sharma Electronics");
        click(R.id.order_btn);
        assertTrue(screen() instanceof Order);
        click(R.id.btnCheckOut);
        // All three validation messages arrive in a single toast, each ended by a newline.
        assertToast("Enter Party Name\nSelect The Party\nCart is Empty\n");

        choose(R.id.editParty, "Sharma");
        assertEquals("Sharma Electronics", text(R.id.editSelectPartyName));
        assertEquals("2001", text(R.id.editAccode));
        assertEquals(" Due Balance: " + drawer.getString(R.string.Rs) + " 18000", text(R.id.etBalance));
        choose(R.id.editPrdname, "Speak");
        assertEquals("1001", text(R.id.etPrdId));
        assertEquals(" Apprx Qty: 25", text(R.id.etApprxStock));
        // The product row served to the app changes from 25 to 7 in stock. Refresh runs
        // asynchronously, so waitFor polls until the shown quantity follows.
        replaceData("products", "1001    | Speaker Set       | 25", "1001 | Speaker Set | 7");
        click(R.id.refresh);
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return text(R.id.etApprxStock).equals(" Apprx Qty: 7");
            }
        }));

        // With no price both price checks fail. A low price and then a high price each fail one
        // check, and 1948.70 is accepted after btnUp is pressed.
        click(R.id.btnAdd);
        assertToast("Product MRP can't be 0\nPrice entered is too low\n");
        type(R.id.et_mrp, "1400");
        click(R.id.btnAdd);
        assertToast("Price entered is too low\n");
        type(R.id.et_mrp, "1950");
        click(R.id.btnAdd);
        assertToast("Price entered is too high\n");
        type(R.id.et_mrp, "1948.70");
        click(R.id.btnUp);
        click(R.id.btnAdd);
        assertEquals("1", text(R.id.cartCount));
        // Adding the same product again at 1600 keeps a single cart line. The saved row below
        // carries this later price.
        choose(R.id.editPrdname, "Speak");
        type(R.id.et_mrp, "1600");
        click(R.id.btnAdd);
        assertEquals("1", text(R.id.cartCount));

        click(R.id.btnCheckOut);
        assertEquals(View.VISIBLE, view(R.id.layout_check_out).getVisibility());
        assertEquals("Sharma Electronics", text(R.id.partyName));
        // The row's minus keeps the new quantity.
        ((ViewGroup) view(R.id.listView)).getChildAt(0).findViewById(R.id.kot_btn_minus).performClick();
        type(R.id.editRemark, "Urgent");
        click(R.id.btnSave);
        awaitToast("Saved!!");
        // The saved order_mst row holds the later price and the quantity left after the minus
        // press.
        assertEquals("2001,1001,2,1600,Urgent", column("select accode||','||prdcode||','||qty||','||mrp||','||remark from order_mst"));
        awaitUpload("orders", "| 1001 |");
        assertTrue(upload("orders").contains("| 2 |"));
        // Saving the order returns to the visit screen.
        assertTrue(screen() instanceof Visit);
    }

    /** Bill Receipt from the visit: the customer searched, cash paid, then the print preview. */
    private void receiptOf(String amount) {
        checkInAt("Sharma Electronics");
        click(R.id.bill_receipt_btn);
        assertTrue(screen() instanceof BillReceipt);
        choose(R.id.etPartyNameSearch, "Sharma");
        assertEquals("Sharma Electronics", text(R.id.etPartyName));
        type(R.id.etAmount, amount);
        click(R.id.btnSave);
        assertTrue(screen() instanceof SaveAndPrint);
        // SEND_SMS is granted and the last sent message is cleared, so sms() in each test only
        // sees what that test's own save sends.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
    }

    /**
     * Returns null until a multipart text has been sent since the last clear, which the no-SIM
     * test relies on.
     */
    private ShadowSmsManager.TextMultipartParams sms() {
        return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
    }

    /** The phone's radio reports the SMS sent (or failed) to the app's "sent" intent. */
    private void radioReports(int resultCode) throws Exception {
        // Uses the first sent intent attached to the captured SMS. Host.run then lets the app's
        // receiver handle the result.
        sms().getSentIntents().get(0).send(drawer, resultCode, null);
        Host.run(100);
    }

    @Test
    public void billReceiptFromTheVisitIsPreviewedThenSentBySmsSavedAndUploaded() throws Exception {
        receiptOf("1250");
        assertEquals("One Thousand Two Hundred Fifty Only", text(R.id.textViewRupeesInWords));
        assertEquals("Sharma Electronics", text(R.id.textViewCustomerName));
        assertEquals("For Lorvin Services", text(R.id.textViewForBIDPL));
        assertEquals("ravi", text(R.id.textViewUserName));
        // With phone state refused the receipt is still sent, and the app stays open.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        click(R.id.btnSave);
        assertFalse(drawer.isFinishing());
        // The message goes to the receipt customer's phone number.
        assertEquals("5550100100", sms().getDestinationAddress());
        String text = String.join("", sms().getParts());
        // The SMS body is made of dollar-separated fields. Only the leading field and a run
        // holding the customer id and the amount are checked.
        assertTrue(text, text.startsWith("Lorvin Services$"));
        assertTrue(text, text.contains("$2001$1$0$1250$"));
        // Removing every 0 leaves an empty string only when the count is zero ("0" becomes "", but
        // "10" becomes "1"). So no unsent receipt row exists before the radio reports back.
        assertEquals("", column("select count(*) from bill_mst where sent=0").replace("0", ""));

        radioReports(Activity.RESULT_OK);
        awaitToast("Receipt Saved");
        // Only after the radio reports success is the receipt stored, with payment mode 1 for this
        // cash payment.
        assertEquals("2001,1250,1", column("select accode||','||amount||','||paymentmode from bill_mst"));
        awaitUpload("receipts", "| 2001 |");
        // A back key sent to the preview's view must return to the visit screen.
        screen().getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.run(100);
        assertTrue(screen() instanceof Visit);
    }

    @Test
    public void noSimOrAFailedSmsSavesNoReceipt() throws Exception {
        receiptOf("500");
        TelephonyManager phone = (TelephonyManager) drawer.getSystemService(Context.TELEPHONY_SERVICE);
        // With the SIM absent the save is refused before anything is sent, so sms() stays null.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        click(R.id.btnSave);
        awaitToast("No SIM card");
        assertEquals(null, sms());

        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        click(R.id.btnSave);
        // A generic failure from the radio must leave bill_mst empty, because the receipt is only
        // stored once sending succeeds.
        radioReports(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        awaitToast("SMS Sending Failed!");
        assertEquals("0", column("select count(*) from bill_mst"));
    }
}
