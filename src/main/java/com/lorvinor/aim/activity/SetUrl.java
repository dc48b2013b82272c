/*
 * Manages the server address the app talks to. A spinner lists URLs saved through DB_Manager;
 * picking one points HttpRequestResponse at it and sends a test POST, and only an "ok" reply saves
 * it. A typed URL, or a database export, is accepted only when the admin password field matches a
 * string built from the current hour and date. Other buttons reset the URL to a fixed default and
 * restart from SplashScreen, or open a support app or its store page. Back returns to Login.
 */
package com.lorvinor.aim.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.entity.SpinnerData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SetUrl extends AppCompatActivity {
    EditText txturl;
    EditText txtadminpwd;
    Button btnseturl;
    Button btnreset;
    Button btnExpDb;
    Button btnSupport;

    TextView tvcur_url;
    Spinner spnUrls;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seturl_copy);

        this.txturl = (EditText) this.findViewById(R.id.urlid);
        this.txtadminpwd = (EditText) this.findViewById(R.id.password);
        this.btnseturl = (Button) this.findViewById(R.id.btnSet);
        this.btnreset = (Button) this.findViewById(R.id.btnreset);
        this.btnExpDb = (Button) this.findViewById(R.id.btnExp);
        this.btnSupport = (Button) this.findViewById(R.id.btnSupport);
        this.tvcur_url = (TextView) this.findViewById(R.id.tvcur_url);
        spnUrls=(Spinner)this.findViewById(R.id.spnUrls);
        // Must run after spnUrls is found, since it sets that spinner's adapter.
        populateURLData();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        spnUrls.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               final SpinnerData sdURL= (SpinnerData) parent.getSelectedItem();
                // An empty value, or the "-1" placeholder from slot 0 of populateURLData, is
                // rejected with a red toast and no request is sent.
                if (sdURL.getValue().equals("") || sdURL.getValue().equals("-1")){
                    Utill.showCustomToast("RED","Alert!","Select a <b>Active URL</b>, If you wish to change! ",SetUrl.this);
                }
                else{
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("urlok", "1");
                    // The candidate URL is handed to HttpRequestResponse before the request is
                    // built, so the "urlok" test goes to it; the database is updated only when the
                    // reply equals "ok", ignoring case.
                    HttpRequestResponse.setApiUrl(sdURL.getValue());
                    new API_Response(SetUrl.this, params, API_Response.REQUEST_METHOD_POST,
                            "qerpapp.asp") {
                        @Override
                        public void doWorkInUiThread(String output) {
                            if (output != null && output.equalsIgnoreCase("ok")) {
                                new DB_Manager(SetUrl.this).updateURL(sdURL.getValue());
                                Utill.showCustomToast("GREEN", "<b>Alert!</b>",
                                        "Your Selected URL is <b>Tested</b> and <b>Updated</b>",
                                        SetUrl.this);
                            } else {
                                Utill.showCustomToast(
                                        "RED",
                                        "Alert!",
                                        "Your Selected URL can not <b>Tested</b>. Please try another URL",
                                        SetUrl.this);
                            }
                        }
                    }.execute();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        String cururl = new DB_Manager(getApplicationContext()).getUserInfo().getURL();
        // When nothing is stored yet, a default URL is saved and read back, so the label shows the
        // stored value.
        if (cururl.length() == 0) {
            new DB_Manager(this).saveURL("http://203.0.113.10/aimapp/");

            cururl = new DB_Manager(getApplicationContext()).getUserInfo().getURL();
        }
        tvcur_url.setText(cururl);


        this.btnreset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertMessage();
            }
        });

        this.btnseturl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (txturl.getText().toString().length() != 0) {
                    Calendar now = Calendar.getInstance();

                    // The password joins five numbers with no separator: the hour of day (0–23)
                    // doubled, the Calendar weekday (Sunday = 1), the year, the month (+1 because
                    // Calendar months start at 0) and the day of month. At hour 9 on a Monday, for
                    // example, it starts "182". It is rebuilt on each click, so it changes every
                    // hour.
                    String curpwd = String.valueOf(now.get(Calendar.HOUR_OF_DAY) * 2)
                            + String.valueOf(now.get(Calendar.DAY_OF_WEEK))
                            + String.valueOf(now.get(Calendar.YEAR))
                            + String.valueOf(now.get(Calendar.MONTH) + 1)
                            + String.valueOf(now.get(Calendar.DAY_OF_MONTH));

                    if (txtadminpwd.getText().toString().equals(curpwd)) {
                        new DB_Manager(SetUrl.this).updateURL(txturl.getText().toString());

                        Toast.makeText(getApplicationContext(), "Updated", Toast.LENGTH_SHORT)
                                .show();

                        // The label is read back from the database, not from the typed text, so it
                        // shows what was actually stored.
                        tvcur_url.setText(new DB_Manager(getApplicationContext()).getUserInfo()
                                .getURL());

                    } else {

                        Toast.makeText(getApplicationContext(), "Wrong Admin Password",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "No URL Entered", Toast.LENGTH_SHORT)
                            .show();
                }


            }
        });

        this.btnExpDb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();

                // The same hourly password as for setting a URL.
                String curpwd = String.valueOf(now.get(Calendar.HOUR_OF_DAY) * 2)
                        + String.valueOf(now.get(Calendar.DAY_OF_WEEK))
                        + String.valueOf(now.get(Calendar.YEAR))
                        + String.valueOf(now.get(Calendar.MONTH) + 1)
                        + String.valueOf(now.get(Calendar.DAY_OF_MONTH));

                if (txtadminpwd.getText().toString().equals(curpwd)) {
                    String error = exportDb(getApplicationContext());

                    // exportDb returns an empty string unless something threw, and an exception
                    // message may be null, so both are checked before showing the toast.
                    if (error != null && !error.equals("")) {
                        Toast.makeText(getApplicationContext(), "Exp: " + error, Toast.LENGTH_SHORT)
                                .show();
                    }

                } else {

                    Toast.makeText(getApplicationContext(), "Wrong Admin Password",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        this.btnSupport.setOnClickListener((new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The application context is passed, which works because startNewActivity adds
                // FLAG_ACTIVITY_NEW_TASK.
                startNewActivity(getApplicationContext(), "com.anydesk.anydeskandroid");
            }
        }));

    }

    public void startNewActivity(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Not installed: open its store page
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
        }
    }


    public void populateURLData(){
        Cursor urlCursor = new DB_Manager(this).getURLData();
        // The array is one larger than the row count because slot 0 holds the "-1" placeholder;
        // for example, 3 rows give 4 entries, with rows in slots 1 to 3.
        SpinnerData[] spnGeography=new SpinnerData[urlCursor.getCount()+1];
        // With no rows, no adapter is set and the spinner stays empty.
        if (urlCursor.getCount() > 0) {
            urlCursor.moveToFirst();
            spnGeography[0]=new SpinnerData("--Select Active URL--","-1");
            for (int i = 1; i <= urlCursor.getCount(); i++) {
                // Each row is read before the cursor moves, so row k lands in slot k.
                String urlID=urlCursor.getString(urlCursor.getColumnIndex("_id"));
                String urlName=urlCursor.getString(urlCursor.getColumnIndex("url_name"));
                urlCursor.moveToNext();
                spnGeography[i]=new SpinnerData(urlName+ " - "+urlID,urlID);
            }
            ArrayAdapter<SpinnerData> adapterQuota = new ArrayAdapter<SpinnerData>(SetUrl.this,
                    android.R.layout.simple_spinner_dropdown_item, spnGeography);
            adapterQuota.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            spnUrls.setAdapter(adapterQuota);
        }
    }

    /**
     * Copies the app's "aim.db" to the root of external storage and offers the copy through a
     * share chooser, showing its own success or failure toast. It returns an empty string when the
     * copy runs, or when it is skipped because storage is not writable or the database does not
     * exist. It returns the exception message when any step throws.
     */
    public String exportDb(Context ctx) {
        String res = "";
        try {
            File sd = Environment.getExternalStorageDirectory();
            Environment.getDataDirectory();

            if (sd.canWrite()) {

                String currentDBPath = ctx.getDatabasePath("aim.db").getPath();
                String backupDBPath = new File(sd, "aim.db").getPath();
                File currentDB = new File(currentDBPath);
                File backupDB = new File(backupDBPath);
                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = null;
                    long lastId = 0;
                    try {
                        dst = new FileOutputStream(backupDB).getChannel();
                        // transferFrom returns the number of bytes copied; 0, for example from an
                        // empty source file, leads to the "Export Failed" toast.
                        lastId = dst.transferFrom(src, 0, src.size());
                    } finally {
                        // Both channels are closed even when the transfer throws; dst stays null
                        // if opening the output file failed.
                        src.close();
                        if (dst != null)
                            dst.close();
                    }
                    if (lastId > 0) {
                        final Uri uri = Uri.fromFile(backupDB);
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("application/pdf");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(share, "SHARE THIS FILE WITH ADMIN"));
                        Toast.makeText(ctx, "Success", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ctx, "Export Failed", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        } catch (Exception e) {
            res = e.getMessage();
        }
        return res;
    }

    @Override
    public boolean onKeyDown(int iKeyCode, KeyEvent event) {
        // super.onKeyDown is never called, so no key gets default handling here.
        switch (iKeyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Back opens Login and finishes this screen instead of plain navigation.
                Intent intent = new Intent(this, Login.class);
                startActivity(intent);
                finish();
                return false;

            case KeyEvent.KEYCODE_MENU:

                // Menu is consumed by returning true.
                return true;
        }

        return false;
    }


    /**
     * One listener serves both dialog buttons, told apart by which. Yes calls updateURL with the
     * fixed default, shows a toast, starts SplashScreen with FLAG_ACTIVITY_CLEAR_TOP and finishes
     * this activity. No only shows a toast.
     */
    public void alertMessage() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        new DB_Manager(SetUrl.this).updateURL("http://203.0.113.10/aimapp/");
                        Toast.makeText(getApplicationContext(), "Data Cleared",  Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(
                                getApplicationContext(),
                                SplashScreen.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        Toast.makeText(SetUrl.this.getApplicationContext(), "No Clicked, Returning...",Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(SetUrl.this);
        builder.setMessage("This will remove all Data from the Mobile. Are you sure?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();

    }


}
