package com.lorvinor.aim.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in Robolectric: it launches the activities that the app starts, answers the
 * permission requests as a user tapping "Allow" (or "Deny"), and runs the main looper while the
 * app's network work runs on its background threads.
 */
public class Host {

    /**
     * The phone's SMS service, which Robolectric lacks, splits a text as a GSM phone does: one part
     * up to 160 characters, else parts of 153 (robolectric.properties installs it).
     */
    @Implements(SmsManager.class)
    public static class PhoneSms extends ShadowSmsManager {
        @Implementation
        protected ArrayList<String> divideMessage(String text) {
            int size = text.length() <= 160 ? 160 : 153;
            ArrayList<String> parts = new ArrayList<String>();
            for (int start = 0; start < text.length(); start += size) {
                parts.add(text.substring(start, Math.min(text.length(), start + size)));
            }
            return parts;
        }
    }

    /** Points the app's server-URL setting (user_mst.url) at the given base URL. */
    public static void pointServerAt(String url) {
        DB_Manager db = new DB_Manager(RuntimeEnvironment.getApplication());
        if (db.getUserInfo() == null) {
            db.saveURL(url);
        } else {
            db.updateURL(url);
        }
    }

    /** Gives the phone the device id that the app reads as its imei. */
    public static void setPhoneId(String phoneId) {
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId(phoneId);
    }

    /** Runs the main looper, with its clock, for the given milliseconds of app time. */
    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while background threads work (at most 20 s). */
    public static boolean waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.holds();
    }

    public interface Condition {
        boolean holds();
    }

    /** Answers the activity's last permission request: all allowed, or the one at refusedIndex denied. */
    public static void answerPermissions(Activity activity, int refusedIndex) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            if (i == refusedIndex) {
                results[i] = PackageManager.PERMISSION_DENIED;
            } else {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions[i]);
                results[i] = PackageManager.PERMISSION_GRANTED;
            }
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Launches the activity that the given one started last, or returns null if it started none. */
    public static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts that the screen shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
