/*
 * Runs one HTTP request off the UI thread and hands the response text to subclass hooks. execute()
 * first looks for any connected network and shows a toast if there is none. Otherwise
 * HttpAsyncServerTask can show a progress dialog, then calls HttpRequestResponse.executeTask in
 * the background with the stored params, method and page name. Back on the UI thread it starts
 * ResponseAsyncTask and then calls doWorkInUiThread, so doWorkInUiThread may run while
 * doWorkInBackground is still working. The progressDialog field is shared by show and hide, and
 * the dialog stays up until ResponseAsyncTask finishes.
 */
package com.lorvinor.aim.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import java.util.Map;

import org.json.JSONException;

public abstract class API_Response {
    /**
     * Values meant for the httpRequestMethod constructor argument, which is passed unchanged to
     * HttpRequestResponse.
     */
    public static String REQUEST_METHOD_GET = "GET";
    public static String REQUEST_METHOD_POST = "POST";
    private String api_page_name;
    private Context context;
    /**
     * -1 keeps the dialog's default placement; any other value goes to Window.setGravity.
     */
    private int gravity;
    String httpRequestMethod;
    private Map<String, String> params;
    private ProgressDialog progressDialog;
    private boolean progressDialogVisibility;
    private boolean responseProgressDialogVisibility;

    /**
     * Receives the raw response on the UI thread; a JSONException thrown here is caught and
     * printed in onPostExecute, so it never reaches the caller of execute().
     */
    public abstract void doWorkInUiThread(String str) throws JSONException;

    private class HttpAsyncServerTask extends AsyncTask<String, String, String> {
        private HttpAsyncServerTask() {
        }

        @Override
        protected void onPreExecute() {
            if (API_Response.this.progressDialogVisibility) {
                API_Response.this.showProgressDialog();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            // The urls varargs are ignored; every input comes from the enclosing instance's
            // fields.
            return new HttpRequestResponse(API_Response.this.context).executeTask(API_Response.this.params, API_Response.this.httpRequestMethod, API_Response.this.api_page_name);
        }

        @Override
        protected void onPostExecute(String output) {
            // Background handling runs in a separate task; it also dismisses the progress dialog
            new ResponseAsyncTask().execute(new String[]{output});
            try {
                API_Response.this.doWorkInUiThread(output);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class ResponseAsyncTask extends AsyncTask<String, String, String> {
        private ResponseAsyncTask() {
        }

        @Override
        protected String doInBackground(String... result) {
            // Only the first element is read; onPostExecute always passes a one-element array.
            String response = result[0];
            API_Response.this.doWorkInBackground(response);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread only after doWorkInBackground has returned.
            API_Response.this.hideProgressDialog();
        }
    }

    /**
     * Defaults: the progress dialog is shown, and gravity -1 leaves its position alone.
     */
    public API_Response(Context context, Map<String, String> params, String httpRequestMethod, String api_page_name) {
        this.progressDialogVisibility = true;
        this.responseProgressDialogVisibility = true;
        this.gravity = -1;
        this.context = context;
        this.params = params;
        this.httpRequestMethod = httpRequestMethod;
        this.api_page_name = api_page_name;
    }

    /**
     * Same defaults, except the caller can turn the progress dialog off.
     */
    public API_Response(Context context, Map<String, String> params, String httpRequestMethod, String api_page_name, boolean progressDialogVisibility) {
        this.progressDialogVisibility = true;
        this.responseProgressDialogVisibility = true;
        this.gravity = -1;
        this.context = context;
        this.params = params;
        this.httpRequestMethod = httpRequestMethod;
        this.api_page_name = api_page_name;
        this.progressDialogVisibility = progressDialogVisibility;
    }

    /**
     * Dialog stays visible; only its window gravity is set.
     */
    public API_Response(Context context, Map<String, String> params, String httpRequestMethod, String api_page_name, int progressDialogGravity) {
        this.progressDialogVisibility = true;
        this.responseProgressDialogVisibility = true;
        this.gravity = -1;
        this.context = context;
        this.params = params;
        this.httpRequestMethod = httpRequestMethod;
        this.api_page_name = api_page_name;
        this.gravity = progressDialogGravity;
    }

    /**
     * True means the request was queued, not that it succeeded.
     */
    public boolean execute() {
        if (isNetworkAvailable()) {
            // An empty argument array is enough because doInBackground reads fields instead.
            new HttpAsyncServerTask().execute(new String[0]);
            return true;
        }
        Toast.makeText(this.context, "No Internet Connection!", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * No-op by default; runs on a background thread, so overrides must not touch views.
     */
    public void doWorkInBackground(String response) {
    }

    private void showProgressDialog() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage("Loading...");
        // Only outside touches are blocked; cancelable is left at the Dialog default.
        this.progressDialog.setCanceledOnTouchOutside(false);
        int i = this.gravity;
        if (i != -1) {
            this.progressDialog.getWindow().setGravity(i);
        }
        this.progressDialog.show();
    }

    private void hideProgressDialog() {
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            // Unwraps the dialog's context one level to reach the Activity it was built with, so
            // dismiss is skipped when that Activity is finishing or destroyed.
            Context currContext = ((ContextWrapper) this.progressDialog.getContext()).getBaseContext();
            if (currContext instanceof Activity) {
                if (!((Activity) currContext).isFinishing()) {
                    // Activity.isDestroyed exists only from API 17; older versions check
                    // isFinishing alone.
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (!((Activity) currContext).isDestroyed()) {
                            dismissWithExceptionHandling(this.progressDialog);
                        }
                    } else {
                        dismissWithExceptionHandling(this.progressDialog);
                    }
                }
            } else {
                dismissWithExceptionHandling(this.progressDialog);
            }
        }
        // Cleared in every branch, so the next showProgressDialog always builds a new dialog.
        this.progressDialog = null;
    }

    /**
     * IllegalArgumentException and other Exceptions are swallowed; any other Throwable, such as an
     * Error, is rethrown.
     */
    public void dismissWithExceptionHandling(ProgressDialog dialog) {
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException illegalArgumentException) {
        } catch (Exception e) {
        } catch (Throwable th) {
            throw th;
        }
    }

    private boolean isNetworkAvailable() {
        NetworkInfo[] info;
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService("connectivity");
        if (cm != null && (info = cm.getAllNetworkInfo()) != null) {
            // Returns true on the first network of any type in CONNECTED state; false if none are,
            // or if the manager or array is null.
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
