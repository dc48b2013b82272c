package com.lorvinor.aim.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.entity.CompanyEnt;
import com.lorvinor.aim.entity.UserEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * First screen after the splash. A phone whose user_mst row already holds a user id goes straight
 * to Login. Otherwise it shows the phone id and registers the phone with the server
 * (qerpapp.asp register=1). The answer is the user_info string "userId:name:compInfo", which is
 * handed to Login with the phone id; Login stores it after the first online login.
 */
public class DeviceRegistration extends AppCompatActivity {

    private TextView tvPhoneId;
    private EditText etMobile;
    private Button btnRegister;
    private ImageView ivSettings;
    private String imei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DB_Manager db = new DB_Manager(this);
        UserEntity userEntity = db.getUserInfo();
        if (userEntity != null && userEntity.getUserId() != null && !userEntity.getUserId().isEmpty()) {
            startActivity(new Intent(DeviceRegistration.this, Login.class));
            finish();
            return;
        }

        // The server URL is read from the user_mst row (HttpRequestResponse, SetUrl), and Login's
        // deviceRegistration only updates that row, so it must exist before registering.
        if (userEntity == null) {
            db.saveURL(Const.SERVER_URL_1);
        }

        setContentView(R.layout.activity_device_registration);

        tvPhoneId = (TextView) findViewById(R.id.tv_phone_id);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        btnRegister = (Button) findViewById(R.id.btn_register);
        ivSettings = (ImageView) findViewById(R.id.iv_settings);

        imei = readPhoneId();
        tvPhoneId.setText("Phone Id: " + imei);

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

        // Lets the server URL be changed before registering. SetUrl's Back opens Login; Back from
        // there returns here.
        ivSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DeviceRegistration.this, SetUrl.class));
            }
        });
    }

    private void register() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("register", "1");
        params.put("imei", imei);
        params.put("mobile", etMobile.getText().toString().trim());
        new API_Response(DeviceRegistration.this, params, API_Response.REQUEST_METHOD_POST, Const.Q_ERP_API_PAGE) {
            @Override
            public void doWorkInUiThread(String output) {
                // Success is the user_info string, which has ':' separators; anything else is the
                // server's refusal text.
                if (output != null && output.contains(":")) {
                    Intent intent = new Intent(DeviceRegistration.this, Login.class);
                    intent.putExtra("user_info", output);
                    intent.putExtra("imei", imei);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(DeviceRegistration.this, output, Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    private String readPhoneId() {
        String deviceId = null;
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        }
        return deviceId == null ? "" : deviceId;
    }

    /**
     * Splits the company part of user_info. Records are separated by ',' and fields by '#':
     * cid#cname#serverNo#address#phone#email#gst, where the fields after cid may be missing.
     */
    public static List<CompanyEnt> serializeDataString(String compInfo) {
        List<CompanyEnt> companyList = new ArrayList<CompanyEnt>();
        if (compInfo == null || compInfo.equals("")) {
            return companyList;
        }
        String[] records = compInfo.split(",");
        for (int x = 0; x < records.length; x++) {
            String[] field = records[x].split("#");
            CompanyEnt companyEnt = new CompanyEnt();
            companyEnt.setCompId(field[0]);
            companyEnt.setCompName(fieldAt(field, 1));
            companyEnt.setServerId(fieldAt(field, 2));
            companyEnt.setAddress(fieldAt(field, 3));
            companyEnt.setPhone(fieldAt(field, 4));
            companyEnt.setEmail(fieldAt(field, 5));
            companyEnt.setGstId(fieldAt(field, 6));
            companyList.add(companyEnt);
        }
        return companyList;
    }

    private static String fieldAt(String[] fields, int index) {
        return fields.length > index ? fields[index] : "";
    }
}
