/*
 * Shows a logo that fades in over nine timed steps, and after three seconds hands off to
 * Utill.checkPermissions. When the permission result for request code 101 holds at least six
 * entries and the first six are all granted, it opens DeviceRegistration and closes; otherwise it
 * shows a toast and stays.
 */
package com.lorvinor.aim.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvinor.aim.R;

public class SplashScreen extends AppCompatActivity {

    private final int SPLASH_DISPLAY_LENGTH = 3000;
    /**
     * opacity[i] is applied at time[i] milliseconds, so the two arrays must be the same length;
     * the steps run 200 ms apart from 600 to 2200 ms, with alpha rising from 0.1 to 0.9.
     */
    private float opacity[] = {0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f};
    private int time[] = {600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200};

    private ImageView logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getSupportActionBar().hide();

        logo = (ImageView) findViewById(R.id.logo);
        logo.setVisibility(View.INVISIBLE);

        // Fires at 3000 ms, after the last fade step at 2200 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utill.checkPermissions(SplashScreen.this);
            }
        }, SPLASH_DISPLAY_LENGTH);

        // Fade the logo in step by step
        for (int i = 0; i < opacity.length; i++) {
            splashLogo(time[i], opacity[i]);
        }
    }

    private void splashLogo(final int time, final float opacity){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The exact float comparison holds because both sides are the same 0.1f literal
                // taken from opacity[0], so the first step, at 600 ms, makes the logo visible.
                if (opacity == 0.1f) {
                    logo.setVisibility(View.VISIBLE);
                }
                logo.setAlpha(opacity);
            }
        }, time);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        switch (requestCode) {
            case 101:

                // More than five results are required, and indexes 0 to 5 must each be granted;
                // entries beyond index 5 are not checked.
                if ((grantResults.length > 5
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        && grantResults[4] == PackageManager.PERMISSION_GRANTED
                        && grantResults[3] == PackageManager.PERMISSION_GRANTED
                        && grantResults[5] == PackageManager.PERMISSION_GRANTED)) {
                    Intent intent=new Intent(SplashScreen.this, DeviceRegistration.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "All Permissions Not Granted", Toast.LENGTH_LONG).show();
                }

                break;
            default:
                break;
        }
    }
}
