package com.lorvinor.aim.utills;

import android.content.Context;

import com.lorvinor.aim.activity.HttpRequestResponse;

import java.util.Map;

/**
 * Synchronous form-encoded POST to the user's server URL + page, through HttpRequestResponse;
 * call it off the main thread.
 */
public class ServerUtilities {

    /**
     * Returns the trimmed reply text. Never null or empty: no reply gives "Error".
     */
    public static String getJsonFromServer(Context context, Map<String, String> params, String page) {
        String reply = new HttpRequestResponse(context).executeTask(params, HttpRequestResponse.REQUEST_METHOD_POST, page);
        return reply.isEmpty() ? "Error" : reply;
    }
}
