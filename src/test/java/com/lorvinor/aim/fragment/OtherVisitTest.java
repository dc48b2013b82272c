/*
 * Drives the other-visit screen through check-in and check-out with SalesScreens helpers, then
 * reads back the free_visit table and the uploaded freevisits data. The first test takes the
 * default path with a place photo and a chosen purpose. The second first changes the downloaded
 * settings and purposes, so no photo is taken and the OTHER purpose demands a remark.
 */
package com.lorvinor.aim.fragment;

import android.widget.Spinner;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OtherVisitTest extends SalesScreens {

    /** The Dashboard's "Other Visit" tile opens FreeVisit in the content frame. */
    private void openOtherVisit() {
        // Replacing the content frame skips the Dashboard. Host.run(100) gives the commit time to
        // attach the fragment before its views are looked up.
        drawer.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FreeVisit()).commit();
        Host.run(100);
    }

    /**
     * Selects each item whose text equals the purpose, so with duplicates the last match wins. An
     * unknown purpose leaves the selection unchanged.
     */
    private void choosePurpose(String purpose) {
        Spinner purposes = (Spinner) view(R.id.spn_purpose);
        for (int i = 0; i < purposes.getCount(); i++) {
            if (purposes.getItemAtPosition(i).equals(purpose)) {
                purposes.setSelection(i);
            }
        }
    }

    @Test
    public void checksInWithAPhotoAndOutWithAPurposeThenUploadsTheVisit() {
        logInAndSync();
        openOtherVisit();
        click(R.id.check_in_btn);
        assertToast("Please Enter Place!");

        type(R.id.et_place, "Town Hall");
        allowCamera();
        click(R.id.check_in_btn);
        takePhoto();
        assertToast("Successfully checked in at current place!");
        assertEquals("Town Hall,12.9716,77.5946", column("select visit_place||','||cin_location from free_visit"));
        // Only proves that some image data was stored, as a length of more than two characters.
        assertTrue(column("select length(place_img) from free_visit").length() > 2);
        assertEquals(android.view.View.GONE, view(R.id.check_in_btn).getVisibility());

        click(R.id.check_out_btn);
        awaitToast("Please Select Your Visit Purpose");
        choosePurpose("Meeting");
        click(R.id.check_out_btn);
        confirmCheckOut();
        awaitToast("Successfully checked Out!");
        assertEquals("Meeting", column("select visit_purpose from free_visit where check_out is not null"));
        awaitUpload("freevisits", "Town Hall");
        assertTrue(upload("freevisits").contains("Meeting"));
        assertEquals(android.view.View.VISIBLE, view(R.id.check_in_btn).getVisibility());
    }

    @Test
    public void withPrimaryVisitZeroNoPhotoIsTakenAndOtherNeedsARemark() {
        // Both rows are added before logInAndSync so that the sync brings them into the app.
        addData("settings", "* | PRIMARYVISIT | 0");
        addData("purposes", "OTHER");
        logInAndSync();
        openOtherVisit();
        type(R.id.et_place, "Bus Stand");
        click(R.id.check_in_btn);
        assertToast("Successfully checked in at current place!");
        // With PRIMARYVISIT at 0 the check-in succeeds without a photo and stores place_img as an
        // empty string.
        assertEquals("", column("select place_img from free_visit"));

        choosePurpose("OTHER");
        click(R.id.check_out_btn);
        assertToast("Please Enter Remark");
        type(R.id.remark, "Met the dealer association");
        click(R.id.check_out_btn);
        confirmCheckOut();
        awaitToast("Successfully checked Out!");
        assertEquals("OTHER,Met the dealer association", column("select visit_purpose||','||remark from free_visit"));
    }
}
