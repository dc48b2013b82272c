/*
 * Pulls master lists from the server into the local database through DB_Manager and shows, for
 * each list, whether the last pull worked and when. A button press sends one POST per ticked list,
 * plus purpose, user settings and five lists that have no box. Two request styles are used:
 * API_Response subclasses, and Volley StringRequests queued on AppController. Each handler parses
 * the reply with its entity's serializer and stores the DB_Manager result in a shared status
 * field, where any non-zero value counts as success. The outcome is written to the row's text view
 * and saved through saveSyncInfo, which initSyncStatusUI reads back when the view is built.
 */
package com.lorvinor.aim.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.API_Response;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.BankEnt;
import com.lorvinor.aim.entity.BrandBalanceEnt;
import com.lorvinor.aim.entity.BrandEnt;
import com.lorvinor.aim.entity.ChargesEnt;
import com.lorvinor.aim.entity.ComplaintEntity;
import com.lorvinor.aim.entity.CustomerEnt;
import com.lorvinor.aim.entity.DealerEnt;
import com.lorvinor.aim.entity.JobVisitEnt;
import com.lorvinor.aim.entity.PendingReasonEnt;
import com.lorvinor.aim.entity.ProductEnt;
import com.lorvinor.aim.entity.PurposeEnt;
import com.lorvinor.aim.entity.StateEnt;
import com.lorvinor.aim.entity.SyncInfoEnt;
import com.lorvinor.aim.entity.UserSettingsEnt;
import com.lorvinor.aim.utills.AppController;

import java.util.HashMap;
import java.util.Map;

/**
 * Each list's row is a checkbox and a status text view, and the handlers change both only through
 * updateSyncStatusUI, so text, colour and tick state stay in step.
 */
public class SyncFromServer extends Fragment {

    private View view;
    /**
     * Built in onCreateView from the host activity and used by initSyncStatusUI and by the methods
     * that don't make their own DB_Manager, such as syncPurposeTable and syncBankTable.
     */
    private DB_Manager db;
    /**
     * Read once in onCreateView and sent as the imei form field by syncPurposeTable,
     * syncUserSettingsTable() and syncBankTable; the other methods read the IMEI again from their
     * own DB_Manager.
     */
    private String imeiId;
    private Button syncBtn;
    private boolean status = false;
    /**
     * Each status field is reset to 0 before its request and then holds the value the matching
     * DB_Manager sync method returned; the UI step reads it, so a 0, or a reset value that was
     * never replaced, shows as failed.
     */
    private long productSyncStatus = 0;
    private long bankSyncStatus = 0;
    private long complaintSyncStatus = 0;
    /**
     * Written by the purpose handlers and also by syncLastJobTable, which stores its job visit
     * result here, so whichever finishes last leaves its value.
     */
    private long purposeSyncStatus = 0;
    private long pendingReasonSyncStatus = 0;
    private long serviceChargesSyncStatus = 0;
    private long settingSyncStatus = 0;
    /**
     * Set to the host in onCreateView; the sync methods take their own Activity argument or call
     * getActivity() instead of reading this field.
     */
    public Activity activity;
    /**
     * Stays null until setSyncListener is called; syncLastJobTable calls it when refreshUI is
     * true, so a caller must set it first or that call throws NullPointerException.
     */
    SyncListner syncListner = null;
    /**
     * Created in onCreateView and dismissed at the end of syncComplaintMstTable's UI step; the
     * Volley methods each make their own dialog instead.
     */
    private ProgressDialog mprogressDialog;

    /**
     * Each box gates one request in the button handler and is unticked by updateSyncStatusUI when
     * that list's sync finishes; settingsCB gates nothing but is unticked the same way.
     */
    private CheckBox productCB;
    private CheckBox bankCB;
    private CheckBox complaintCB;
    private CheckBox settingsCB;
    private CheckBox pendingCB;
    private CheckBox chargesCB;

    private ColorStateList colorStateList;
    /**
     * Each shows Success or Failed with a timestamp for one list, filled from saved sync info at
     * start and from live results later.
     */
    private TextView productStatusTV;
    private TextView bankStatusTV;
    private TextView complaintStatusTV;
    private TextView settingsStatusTV;
    private TextView pendingStatusTV;
    private TextView chargesStatusTV;

    /**
     * Order matters here: views must be found and db created before initSyncStatusUI runs, and the
     * boxes are ticked only after it, because restoring a saved status unticks its box.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_sync_f_server, container, false);

        NavigationDrawer.fragment = new Dashboard();
        NavigationDrawer.fragmentTag = "DASHBOARD";

        // Search and filter controls belong to NavigationDrawer, so they are hidden only when that
        // is the host.
        if (getActivity() instanceof NavigationDrawer) {
            ((NavigationDrawer) getActivity()).search.setVisibility(View.GONE);
            ((NavigationDrawer) getActivity()).filter.setVisibility(View.GONE);
        }

        // The host is matched by simple class name: Login gets the title on its support action
        // bar, and any other host is cast to NavigationDrawer, so a host of another class throws
        // ClassCastException here.
        if (getActivity().getClass().getSimpleName().equals("Login")) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("SYNC FROM SERVER");
        } else {
            ((NavigationDrawer) getActivity()).setToolbarTitle("SYNC FROM SERVER");
        }

        // These ids must exist in fragment_sync_f_server; if one is absent, findViewById returns
        // null and the first call on that view below throws.
        productCB = (CheckBox) view.findViewById(R.id.product);
        bankCB = (CheckBox) view.findViewById(R.id.bank);
        complaintCB = (CheckBox) view.findViewById(R.id.complaint);
        settingsCB = (CheckBox) view.findViewById(R.id.settings);
        pendingCB = (CheckBox) view.findViewById(R.id.pending);
        chargesCB = (CheckBox) view.findViewById(R.id.charges);
        syncBtn = (Button) view.findViewById(R.id.sync_btn);

        productStatusTV = (TextView) view.findViewById(R.id.product_status);
        bankStatusTV = (TextView) view.findViewById(R.id.bank_status);
        complaintStatusTV = (TextView) view.findViewById(R.id.comp_status);
        settingsStatusTV = (TextView) view.findViewById(R.id.setting_status);
        pendingStatusTV = (TextView) view.findViewById(R.id.pending_status);
        chargesStatusTV = (TextView) view.findViewById(R.id.charges_status);

        db = new DB_Manager(getActivity());
        // Cached for the methods that use the imeiId field; getUserInfo must return a user here or
        // this line throws NullPointerException.
        imeiId = db.getUserInfo().getIMEI();

        // Restores each row from the saved table, which unticks each restored box; the setChecked
        // calls below undo that.
        initSyncStatusUI();

        // All six boxes start ticked on every creation, so the first press syncs every list
        // whatever happened last time.
        productCB.setChecked(true);
        bankCB.setChecked(true);
        complaintCB.setChecked(true);
        settingsCB.setChecked(true);
        pendingCB.setChecked(true);
        chargesCB.setChecked(true);

        activity = getActivity();

        mprogressDialog = new ProgressDialog(getActivity());

        // Every press fires all chosen requests at once without waiting on one another, so
        // replies, dialogs and status updates can arrive in any order, and a list's result is
        // shown by whichever handler finishes.
        syncBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each ticked box gates its request. Purpose, user settings and the lists with no
                // box are requested on every press.
                if (productCB.isChecked()) {
                    // Products, pending reasons and charges go through API_Response, while bank
                    // and complaint go through Volley; both paths end in updateSyncStatusUI and
                    // updateSyncInfo.
                    syncProductMstTable(getActivity());
                }
                if (pendingCB.isChecked()) {
                    syncPendingReasonsTable(getActivity());
                }
                if (chargesCB.isChecked()) {
                    syncServiceChargesTable(getActivity());
                }
                if (bankCB.isChecked()) {
                    sync_bank_volley(getActivity());
                }
                if (complaintCB.isChecked()) {
                    sync_complaint_volley(getActivity());
                }
                // Purpose has no row, and its reply is stored without changing any text or saved
                // sync info.
                sync_purpose_volley(getActivity());
                // Runs whatever settingsCB shows, and updates the settings row on a reply or an
                // error.
                sync_user_settings_volley(getActivity());
                // Each name becomes the what form field, and sync_list_volley picks the parser by
                // the same string.
                for (String what : new String[]{"customers", "dealers", "brand", "brandbalance", "states"}) {
                    sync_list_volley(getActivity(), what);
                }
            }
        });

        login(getActivity());

        return view;
    }

    /**
     * Callback a host registers through setSyncListener; syncLastJobTable invokes it, posted
     * through runOnUiThread.
     */
    public interface SyncListner {
        public void onSyncTaskFinish();
    }


    public void login(Activity activity) {
    }

    /**
     * Posts checklastjob=1 and the IMEI to qerpapp.asp, stores the parsed job visits through
     * doJobVisitFromServer, and reports only through syncListner when refreshUI is true, leaving
     * every row and saved record unchanged.
     */
    public void syncLastJobTable(final Activity activity, final Boolean refreshUI) {
        final DB_Manager db = new DB_Manager(activity);
        final String imeiId = db.getUserInfo().getIMEI();
        purposeSyncStatus = 0;
        // params is the shared field; each method assigns a fresh map before handing it to
        // API_Response, so a later call does not change the map of a request already built.
        params = new HashMap<String, String>();
        params.put("checklastjob", "1");
        params.put("imei", imeiId);

        // The reply is handled only in doWorkInBackground, since doWorkInUiThread is left empty in
        // every API_Response subclass here.
        new API_Response(activity, params, API_Response.REQUEST_METHOD_POST, "qerpapp.asp", 80) {
            @Override
            public void doWorkInUiThread(String output) {
            }

            @Override
            public void doWorkInBackground(String output) {
                Log.e("Sync Last Job Table: ", "Completed...");
                // A parse or database exception is logged and leaves the status at 0, and the
                // listener is still called afterwards.
                try {
                    purposeSyncStatus = db.doJobVisitFromServer(JobVisitEnt.serializeJsonData(output));
                } catch (Exception e) {
                    Log.e("purpose ", e.getMessage());
                }
                // View work and the listener call are posted through runOnUiThread, because
                // Android allows view access only on the main thread and this callback's thread is
                // chosen by API_Response.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // refreshUI is a Boolean, so passing null throws on unboxing here.
                        if (refreshUI) {
                            syncListner.onSyncTaskFinish();
                        }
                    }
                });
            }
        }.execute();

    }

    /**
     * Purpose sync through API_Response using the fragment's db and imeiId fields; it catches
     * errors, and its result goes only into purposeSyncStatus.
     */
    private void syncPurposeTable() {
        purposeSyncStatus = 0;
        params = new HashMap<String, String>();
        params.put("cmd", "sync");
        params.put("what", "purpose");
        params.put("imei", imeiId);

        new API_Response(getActivity(), params, API_Response.REQUEST_METHOD_POST, "erpapp.asp", 80) {
            @Override
            public void doWorkInUiThread(String output) {
            }

            @Override
            public void doWorkInBackground(String output) {
                Log.e("Sync Purpose Table: ", "Completed...");
                try {
                    purposeSyncStatus = db.syncPurposeTableFromServer(PurposeEnt.serializePurposeJsonData(output));
                } catch (Exception e) {
                    Log.e("purpose ", e.getMessage());
                }
            }
        }.execute();
    }

    /**
     * Complaint sync through API_Response that builds its own DB_Manager and checks the complaint
     * views for null before touching them, so its status can be saved even when this fragment's
     * views were never set.
     */
    public void syncComplaintMstTable(final Activity activity, final Boolean updateUI) {
        complaintSyncStatus = 0;
        final DB_Manager db = new DB_Manager(activity);
        final String imeiId = db.getUserInfo().getIMEI();
        params = new HashMap<String, String>();
        params.put("cmd", "SYNC");
        params.put("what", "complaints");
        params.put("imei", imeiId);

        new API_Response(activity, params, API_Response.REQUEST_METHOD_POST, "erpapp.asp", 80) {
            @Override
            public void doWorkInUiThread(String output) {
            }

            @Override
            public void doWorkInBackground(String output) {
                // No try here, so a parse or database exception leaves doWorkInBackground before
                // the UI step below is posted.
                complaintSyncStatus = db.syncComplaintTableFromServer(ComplaintEntity.serializeComplaintJsonData(output));
                System.out.println(complaintSyncStatus);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (complaintSyncStatus != 0) {

                            if (complaintStatusTV != null && complaintCB != null) {
                                updateSyncStatusUI(true, Utill.getCurrentDateTime(), complaintStatusTV, complaintCB);
                            }

                            // The record is saved in both branches even without views, so
                            // initSyncStatusUI shows it when the screen is next built.
                            updateSyncInfo("complaint_mst", "Success", activity);
                        } else {
                            if (complaintStatusTV != null && complaintCB != null) {
                                updateSyncStatusUI(false, Utill.getCurrentDateTime(), complaintStatusTV, complaintCB);
                            }

                            updateSyncInfo("complaint_mst", "Fail", activity);
                        }
                        // mprogressDialog is the only shared dialog, and this is the one method
                        // that closes it.
                        if (mprogressDialog != null) mprogressDialog.dismiss();
                    }
                });
            }
        }.execute();
    }

    /**
     * Settings sync through API_Response using the fragment's db and imeiId; it catches errors and
     * stores only settingSyncStatus, leaving the settings row and saved info unchanged.
     */
    private void syncUserSettingsTable() {
        settingSyncStatus = 0;
        params = new HashMap<String, String>();
        params.put("cmd", "getusersettings");
        params.put("imei", imeiId);

        new API_Response(getActivity(), params, API_Response.REQUEST_METHOD_POST, "erpapp.asp", 80) {
            @Override
            public void doWorkInUiThread(String output) {
            }

            @Override
            public void doWorkInBackground(String output) {
                Log.e("Sync Brand Table: ", "Completed...");
                try {
                    settingSyncStatus = db.syncUserSettingsTableFromServer(UserSettingsEnt.serializeUserSettingJsonData(output));
                } catch (Exception e) {
                    Log.e("getusersettings", e.getMessage());
                }

            }
        }.execute();
    }

    /**
     * Overload with an Activity that builds its own DB_Manager and IMEI, then marks the settings
     * row and the user_settings record Success or Fail according to whether the result is
     * non-zero.
     */
    private void syncUserSettingsTable(final Activity activity) {
        final DB_Manager db = new DB_Manager(activity);
        final String imeiId = db.getUserInfo().getIMEI();
        settingSyncStatus = 0;
        params = new HashMap<String, String>();
        params.put("cmd", "getusersettings");
        params.put("imei", imeiId);

        new API_Response(activity, params, API_Response.REQUEST_METHOD_POST, "erpapp.asp", 80) {
            @Override
            public void doWorkInUiThread(String output) {
            }

            @Override
            public void doWorkInBackground(String output) {
                Log.e("Sync Brand Table: ", "Completed...");

                // Unlike the no-argument version, an exception here is not caught, so the UI step
                // is never posted.
                settingSyncStatus = db.syncUserSettingsTableFromServer(UserSettingsEnt.serializeUserSettingJsonData(output));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (settingSyncStatus != 0) {
                            updateSyncStatusUI(true, Utill.getCurrentDateTime(), settingsStatusTV, settingsCB);
                            updateSyncInfo("user_settings", "Success", activity);
                        } else {
                            updateSyncStatusUI(false, Utill.getCurrentDateTime(), settingsStatusTV, settingsCB);
                            updateSyncInfo("user_settings", "Fail", activity);
                        }
                    }
                });
            }
        }.execute();
    }

    /**
     * Product sync, run from the button when productCB is ticked; the reply is parsed with the
     * PRODUCTS argument and stored, then the product row and product_mst record are set.
     */
    private void syncProductMstTable(final Activity activity) {
        final DB_Manager db = new DB_Manager(activity);
        final String imeiId = db.getUserInfo().getIMEI();

        productSyncStatus = 0;
        params = new HashMap<String, String>();
        params.put("cmd", "sync");
        params.put("what", "PRODUCTS");
        params.put("imei", imeiId);

        new API_Response(activity, params, API_Response.REQUEST_METHOD_POST, "erpapp.asp", 80) {
            @Override
            public void doWorkInUiThread(String output) {
            }

            @Override
            public void doWorkInBackground(String output) {
                Log.e("Sync Product Table: ", "Completed...");
                productSyncStatus = db.syncProductTableFromServer(ProductEnt.serializeProductJsonData(output, "PRODUCTS"));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // For example, a return of 0 shows red Failed @ with the current time,
                        // unticks productCB and saves Fail under product_mst.
                        if (productSyncStatus != 0) {
                            updateSyncStatusUI(true, Utill.getCurrentDateTime(), productStatusTV, productCB);
                            updateSyncInfo("product_mst", "Success", activity);
                        } else {
                            updateSyncStatusUI(false, Utill.getCurrentDateTime(), productStatusTV, productCB);
                            updateSyncInfo("product_mst", "Fail", activity);
                        }
                    }
                });
            }
        }.execute();
    }

    /**
     * Bank sync through API_Response that uses the fragment's db and imeiId fields rather than the
     * activity argument, so it needs onCreateView to have set them.
     */
    public void syncBankTable(final Activity activity) {
        bankSyncStatus = 0;
        params = new HashMap<String, String>();
        params.put("cmd", "sync");
        params.put("what", "bank");
        params.put("imei", imeiId);

        new API_Response(activity, params, API_Response.REQUEST_METHOD_POST, "erpapp.asp", 80) {
            @Override
            public void doWorkInUiThread(String output) {
            }

            @Override
            public void doWorkInBackground(String output) {
                Log.e("Sync Bank Table: ", "Completed...");
                bankSyncStatus = db.syncBankTableFromServer(BankEnt.serializeBankJsonData(output));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (bankSyncStatus != 0) {
                            updateSyncStatusUI(true, Utill.getCurrentDateTime(), bankStatusTV, bankCB);
                            updateSyncInfo("bank", "Success", activity);
                        } else {
                            updateSyncStatusUI(false, Utill.getCurrentDateTime(), bankStatusTV, bankCB);
                            // The failure text saved varies between methods, but initSyncStatusUI
                            // treats anything other than success, in any case, as failed.
                            updateSyncInfo("bank", "Faill", activity);
                        }
                    }
                });
            }
        }.execute();
    }

    /**
     * Pending reasons sync, run when pendingCB is ticked; it posts what=pendingreasons and sets
     * the pending row and pending_reason record the same way products are set.
     */
    private void syncPendingReasonsTable(final Activity activity) {
        final DB_Manager db = new DB_Manager(activity);
        final String imeiId = db.getUserInfo().getIMEI();
        pendingReasonSyncStatus = 0;
        params = new HashMap<String, String>();
        params.put("cmd", "sync");
        params.put("what", "pendingreasons");
        params.put("imei", imeiId);

        new API_Response(activity, params, API_Response.REQUEST_METHOD_POST, "erpapp.asp", 80) {
            @Override
            public void doWorkInUiThread(String output) {
            }

            @Override
            public void doWorkInBackground(String output) {
                Log.e("Sync PendingRea Table: ", "Completed...");
                pendingReasonSyncStatus = db.syncPendingReasonTableFromServer(PendingReasonEnt.serializePendingJsonData(output));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (pendingReasonSyncStatus != 0) {
                            updateSyncStatusUI(true, Utill.getCurrentDateTime(), pendingStatusTV, pendingCB);
                            updateSyncInfo("pending_reason", "Success", activity);
                        } else {
                            updateSyncStatusUI(false, Utill.getCurrentDateTime(), pendingStatusTV, pendingCB);
                            updateSyncInfo("pending_reason", "Faill", activity);
                        }
                    }
                });
            }
        }.execute();
    }

    /**
     * Service charges sync, run when chargesCB is ticked; the list is requested as categoryrates
     * but shown on the charges row and saved under service_charges, the key initSyncStatusUI
     * reads.
     */
    private void syncServiceChargesTable(final Activity activity) {
        final DB_Manager db = new DB_Manager(activity);
        final String imeiId = db.getUserInfo().getIMEI();
        serviceChargesSyncStatus = 0;
        params = new HashMap<String, String>();
        params.put("cmd", "sync");
        params.put("what", "categoryrates");
        params.put("imei", imeiId);

        new API_Response(activity, params, API_Response.REQUEST_METHOD_POST, "erpapp.asp", 80) {
            @Override
            public void doWorkInUiThread(String output) {
            }

            @Override
            public void doWorkInBackground(String output) {
                Log.e("Sync PendingRea Table: ", "Completed...");
                serviceChargesSyncStatus = db.syncServiceChargesTableFromServer(ChargesEnt.serializeChargesJsonData(output));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (serviceChargesSyncStatus != 0) {
                            updateSyncStatusUI(true, Utill.getCurrentDateTime(), chargesStatusTV, chargesCB);
                            updateSyncInfo("service_charges", "Success", activity);
                        } else {
                            updateSyncStatusUI(false, Utill.getCurrentDateTime(), chargesStatusTV, chargesCB);
                            updateSyncInfo("service_charges", "Faill", activity);
                        }
                    }
                });
            }
        }.execute();
    }

    /**
     * Call this before syncLastJobTable runs with refreshUI true; passing null clears the
     * listener.
     */
    public void setSyncListener(SyncListner listener) {
        this.syncListner = listener;
    }

    /**
     * Repaints the product, bank, complaint, pending and charges rows from saved results keyed by
     * table name; a key with no record leaves its row as laid out, a null map skips every row, and
     * user_settings records are not read here.
     */
    private void initSyncStatusUI() {
        Map<String, SyncInfoEnt> syncInfoMap = db.getSyncInfo();
        if (syncInfoMap != null) {
            SyncInfoEnt syncInfo;
            if (syncInfoMap.get("product_mst") != null) {
                syncInfo = syncInfoMap.get("product_mst");
                // Matching ignores case, so both success and Success show as passed, and the time
                // shown is the saved timestamp, not the current time.
                if (syncInfo.getSyncStatus().equalsIgnoreCase("success")) {
                    updateSyncStatusUI(true, syncInfo.getTimeStamp(), productStatusTV, productCB);
                } else {
                    updateSyncStatusUI(false, syncInfo.getTimeStamp(), productStatusTV, productCB);
                }
            }

            if (syncInfoMap.get("bank") != null) {
                syncInfo = syncInfoMap.get("bank");
                if (syncInfo.getSyncStatus().equalsIgnoreCase("success")) {
                    updateSyncStatusUI(true, syncInfo.getTimeStamp(), bankStatusTV, bankCB);
                } else {
                    updateSyncStatusUI(false, syncInfo.getTimeStamp(), bankStatusTV, bankCB);
                }
            }

            if (syncInfoMap.get("complaint_mst") != null) {
                syncInfo = syncInfoMap.get("complaint_mst");
                if (syncInfo.getSyncStatus().equalsIgnoreCase("success")) {
                    updateSyncStatusUI(true, syncInfo.getTimeStamp(), complaintStatusTV, complaintCB);
                } else {
                    updateSyncStatusUI(false, syncInfo.getTimeStamp(), complaintStatusTV, complaintCB);
                }
            }

            if (syncInfoMap.get("pending_reason") != null) {
                syncInfo = syncInfoMap.get("pending_reason");
                if (syncInfo.getSyncStatus().equalsIgnoreCase("success")) {
                    updateSyncStatusUI(true, syncInfo.getTimeStamp(), pendingStatusTV, pendingCB);
                } else {
                    updateSyncStatusUI(false, syncInfo.getTimeStamp(), pendingStatusTV, pendingCB);
                }
            }

            if (syncInfoMap.get("service_charges") != null) {
                syncInfo = syncInfoMap.get("service_charges");
                if (syncInfo.getSyncStatus().equalsIgnoreCase("success")) {
                    updateSyncStatusUI(true, syncInfo.getTimeStamp(), chargesStatusTV, chargesCB);
                } else {
                    updateSyncStatusUI(false, syncInfo.getTimeStamp(), chargesStatusTV, chargesCB);
                }
            }

        }
    }

    /**
     * Saves the table name, status text and current time through a new DB_Manager; the name must
     * match the key initSyncStatusUI looks up, such as product_mst, or the row is never restored.
     */
    private void updateSyncInfo(String tableName, String status, Activity activity) {
        new DB_Manager(activity).saveSyncInfo(new SyncInfoEnt(tableName, status, Utill.getCurrentDateTime()));
    }

    /**
     * For example, status false with time T gives the red text Failed @ T, and status true gives
     * black Success @ T; both views must be non-null.
     */
    private void updateSyncStatusUI(boolean status, String dateTime, TextView textView, CheckBox checkBox) {

        if (status) {
            textView.setText("Success @ " + dateTime);
            textView.setTextColor(Color.BLACK);
        } else {
            textView.setText("Failed @ " + dateTime);
            textView.setTextColor(Color.RED);
        }
        // Every finished sync unticks its box, success or failure. Pressing the button again then
        // skips that list until the user ticks it again.
        checkBox.setChecked(false);

    }

    /**
     * Used only by the API_Response methods; the Volley methods build their own map inside
     * getParams.
     */
    Map<String, String> params;

    /**
     * Volley purpose sync used by the button: it shows a dialog, posts cmd=sync, what=purpose and
     * the IMEI, and on reply stores the parsed purposes; an error only dismisses the dialog.
     */
    void sync_purpose_volley(final Activity activity) {
        final DB_Manager db = new DB_Manager(activity);
        final String imeiId = db.getUserInfo().getIMEI();

        // The page name is appended with no separator, so the stored URL must end where a page
        // name can follow.
        String url = db.getUserInfo().getURL();
        // Each call shows its own dialog, so one press can stack several, each closing when its
        // own request answers or fails.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Fetching Purpose Data....");
        progressDialog.show();
        StringRequest strreq = new StringRequest(Request.Method.POST, url + "erpapp.asp", new Response.Listener<String>() {

            @Override
            public void onResponse(String Response) {
                Log.d("***", Response);
                Log.e("Sync Purpose Table: ", "Completed...");
                // Parse or database errors are caught and logged so the dialog below is still
                // dismissed.
                try {
                    purposeSyncStatus = db.syncPurposeTableFromServer(PurposeEnt.serializePurposeJsonData(Response));
                } catch (Exception e) {
                    Log.e("purpose ", e.getMessage());
                }

                if (progressDialog != null) progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                if (progressDialog != null) progressDialog.dismiss();
            }
        }) {
            // Volley calls getParams to build the form-encoded POST body, and a new map is made
            // for each call, leaving the shared params field untouched.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cmd", "sync");
                params.put("what", "purpose");
                params.put("imei", imeiId);

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strreq);
    }

    /**
     * Settings sync used on every press: it stores the reply, marks the settings row and
     * user_settings record Success when the result is non-zero and Fail otherwise, and marks them
     * Fail on a Volley error.
     */
    void sync_user_settings_volley(final Activity activity) {
        final DB_Manager db = new DB_Manager(activity);
        final String imeiId = db.getUserInfo().getIMEI();

        String url = db.getUserInfo().getURL();
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Fetching User Settings Data....");
        progressDialog.show();
        StringRequest strreq = new StringRequest(Request.Method.POST, url + "erpapp.asp", new Response.Listener<String>() {

            @Override
            public void onResponse(String Response) {
                Log.d("***", Response);
                // Not wrapped in try, so a parse or database exception skips both the status
                // update and the dialog dismissal below.
                settingSyncStatus = db.syncUserSettingsTableFromServer(UserSettingsEnt.serializeUserSettingJsonData(Response));
                // runOnUiThread runs the block at once when already on the main thread and
                // otherwise posts it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (settingSyncStatus != 0) {
                            updateSyncStatusUI(true, Utill.getCurrentDateTime(), settingsStatusTV, settingsCB);
                            updateSyncInfo("user_settings", "Success", activity);
                        } else {
                            updateSyncStatusUI(false, Utill.getCurrentDateTime(), settingsStatusTV, settingsCB);
                            updateSyncInfo("user_settings", "Fail", activity);

                        }
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                updateSyncStatusUI(false, Utill.getCurrentDateTime(), settingsStatusTV, settingsCB);
                updateSyncInfo("user_settings", "Fail", activity);
                if (progressDialog != null) progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cmd", "getusersettings");
                params.put("imei", imeiId);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strreq);
    }

    /**
     * Bank sync used when bankCB is ticked; it follows the same flow as user settings against the
     * bank row and record, with the dialog built on the activity argument.
     */
    void sync_bank_volley(final Activity activity) {
        final DB_Manager db = new DB_Manager(activity);
        final String imeiId = db.getUserInfo().getIMEI();

        String url = db.getUserInfo().getURL();
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Fetching Bank Data....");
        progressDialog.show();
        StringRequest strreq = new StringRequest(Request.Method.POST, url + "erpapp.asp", new Response.Listener<String>() {

            @Override
            public void onResponse(String Response) {

                Log.d("***", Response);
                bankSyncStatus = db.syncBankTableFromServer(BankEnt.serializeBankJsonData(Response));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bankSyncStatus != 0) {
                            updateSyncStatusUI(true, Utill.getCurrentDateTime(), bankStatusTV, bankCB);
                            updateSyncInfo("bank", "Success", activity);
                        } else {
                            updateSyncStatusUI(false, Utill.getCurrentDateTime(), bankStatusTV, bankCB);
                            updateSyncInfo("bank", "Faill", activity);
                        }
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                });
            }
        }, new Response.ErrorListener() {
            // A network or server error shows and saves the bank sync as failed.
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                updateSyncStatusUI(false, Utill.getCurrentDateTime(), bankStatusTV, bankCB);
                updateSyncInfo("bank", "Faill", activity);
                if (progressDialog != null) progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cmd", "sync");
                params.put("what", "bank");
                params.put("imei", imeiId);

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strreq);
    }

    /**
     * Complaint sync used when complaintCB is ticked; its dialog is made non-cancelable, so only
     * the reply or error handler closes it.
     */
    void sync_complaint_volley(final Activity activity) {
        final DB_Manager db = new DB_Manager(activity);
        final String imeiId = db.getUserInfo().getIMEI();

        String url = db.getUserInfo().getURL();
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Fetching Complaint Data....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest strreq = new StringRequest(Request.Method.POST, url + "erpapp.asp", new Response.Listener<String>() {

            @Override
            public void onResponse(String Response) {
                Log.d("***", Response);
                complaintSyncStatus = db.syncComplaintTableFromServer(ComplaintEntity.serializeComplaintJsonData(Response));
                System.out.println(complaintSyncStatus);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The row is updated only when both complaint views are non-null, but the
                        // complaint_mst record is saved either way.
                        if (complaintSyncStatus != 0) {

                            if (complaintStatusTV != null && complaintCB != null) {
                                updateSyncStatusUI(true, Utill.getCurrentDateTime(), complaintStatusTV, complaintCB);
                            }

                            updateSyncInfo("complaint_mst", "Success", activity);
                        } else {
                            if (complaintStatusTV != null && complaintCB != null) {
                                updateSyncStatusUI(false, Utill.getCurrentDateTime(), complaintStatusTV, complaintCB);
                            }

                            updateSyncInfo("complaint_mst", "Fail", activity);
                        }
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                });
            }
        }, new Response.ErrorListener() {
            // As with bank, an error shows and saves the complaint sync as failed.
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                updateSyncStatusUI(false, Utill.getCurrentDateTime(), complaintStatusTV, complaintCB);
                updateSyncInfo("complaint_mst", "Fail", activity);
                if (progressDialog != null) progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cmd", "sync");
                params.put("what", "complaints");
                params.put("imei", imeiId);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strreq);
    }

    // The lists with no box are fetched on every press, as purpose is: customers, dealers, brand,
    // brandbalance or states into its table.
    void sync_list_volley(final Activity activity, final String what) {
        // A DB_Manager and IMEI are read on each call, so one press opens one for each of the five
        // lists.
        final DB_Manager db = new DB_Manager(activity);
        final String imeiId = db.getUserInfo().getIMEI();

        String url = db.getUserInfo().getURL();
        // No dialog and no status here: the reply is stored, the DB_Manager result is discarded,
        // and errors are only printed.
        StringRequest strreq = new StringRequest(Request.Method.POST, url + "erpapp.asp", new Response.Listener<String>() {

            @Override
            public void onResponse(String Response) {
                // At most one branch matches each name, so an unknown what still posts but its
                // reply is dropped; dealers are parsed with the DEALERS argument.
                if (what.equals("customers")) db.syncCustomerTableFromServer(CustomerEnt.serializeCustomersJsonData(Response));
                if (what.equals("dealers")) db.syncDealerTableFromServer(DealerEnt.serializeDealerJsonData(Response, "DEALERS"));
                if (what.equals("brand")) db.syncBrandTableFromServer(BrandEnt.serializeBrandJsonData(Response));
                if (what.equals("brandbalance")) db.syncBrandBalanceTableFromServer(BrandBalanceEnt.serializeBrandBalanceJsonData(Response));
                if (what.equals("states")) db.syncStateTableFromServer(StateEnt.serializeStateJsonData(Response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cmd", "sync");
                // what is sent unchanged, so the server receives the same string that chose the
                // parser above.
                params.put("what", what);
                params.put("imei", imeiId);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strreq);
    }
}
