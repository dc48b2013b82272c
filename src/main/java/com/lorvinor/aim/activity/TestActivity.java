/*
 * Runs two checks on start-up. A button shows, as a toast, the result of a Utill date comparison
 * on a fixed date string. onCreate sends a POST to qerpapp.asp with an attendance action and reads
 * total_present from the JSON reply, without using the value.
 */
package com.lorvinor.aim.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lorvinor.aim.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends AppCompatActivity {

    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        button = (Button) findViewById(R.id.button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns the boolean result into text for the toast.
                Toast.makeText(TestActivity.this, ""+Utill.isDateGreaterThanCurrentDate("16-12-2017"),Toast.LENGTH_LONG).show();
            }
        });

        Map<String, String> prams = new HashMap<String, String>();
        prams.put("action", "getAttendance");
        prams.put("name", "ABC");
        prams.put("mobile", "598655");

        // The request is given the application object as its context, not the activity.
        new API_Response(getApplication(), prams, API_Response.REQUEST_METHOD_POST, "qerpapp.asp") {
            @Override
            public void doWorkInUiThread(final String output) {

                JSONObject jsonObject = null;
                // A reply that is not JSON, or that lacks total_present, throws JSONException,
                // which is printed and ignored; status is not used after it is read.
                try {
                    jsonObject = new JSONObject(output);
                    String status =jsonObject.getString("total_present");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
