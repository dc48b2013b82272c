/*
 * Login screen that checks a user id and password either against the locally stored user or, when
 * started with registration extras, against the server. On success,
 * rememberUserAndRedirectToDashboard saves or clears the remembered password, shows the
 * location-settings request, and then opens NavigationDrawer. On the server path,
 * restoreDeviceRegistration first writes the user and company data into the local database.
 * checkver asks the server whether the app version is current and shows a non-cancelable update
 * dialog if it is not.
 */
package com.lorvinor.aim.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.lorvinor.aim.R;
import com.lorvinor.aim.entity.CompanyEnt;
import com.lorvinor.aim.entity.UserEntity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Login extends AppCompatActivity{


	private Button loginBtn;
	private EditText userId, password;
	private DB_Manager db_manager;

	private UserEntity userEntity;
	private SharedPreferences prefs;
	private TextView txt_eye;
	/**
	 * 1 while the password is masked, 0 while it is shown; the eye view toggles it.
	 */
	private int ptype;
	private ImageView iv_settings;

	private static final int REQUEST_LOCATION = 1;
	private FusedLocationProviderClient mFusedLocationClient;
	private LocationManager locationManager;
	private double lattitude,longitude;
	static final String KEY_USERNAME = "username";
	static final String KEY_PASSWORD = "password";
	/**
	 * registeredInfo has the form "userId[:...]:companyData", e.g. "u1:x:cdata" gives user fields
	 * ["u1","x"] and company data "cdata". It stays null without extras, which selects the local
	 * login path.
	 */
	private String registeredInfo=null, imei;
	private CheckBox remember,show_password;
	private LinearLayout loginLayout, attendance_layout,main_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getSupportActionBar().setTitle( Html.fromHtml("<font color='#e2e712'>Login</font>") );

		loginLayout = (LinearLayout) findViewById(R.id.login_layout);
		main_layout = (LinearLayout) findViewById(R.id.login_layout_main);

		userId = (EditText) findViewById(R.id.login_user_id);
		password = (EditText) findViewById(R.id.password);

		txt_eye=(TextView)findViewById(R.id.txteye);
		ptype=1;
		txt_eye.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ptype==1)
				{
					ptype = 0;
					password.setTransformationMethod(null);
					// Moves the cursor to the end, so changing the transformation does not leave
					// it at the start.
					if(password.getText().length()>0)	password.setSelection( password.getText().length());
					txt_eye.setBackgroundResource(R.drawable.eyeopen);
				}
				else
				{
					ptype = 1;
					password.setTransformationMethod(new PasswordTransformationMethod());
					if(password.getText().length()>0)	password.setSelection( password.getText().length());
					txt_eye.setBackgroundResource(R.drawable.eye);
				}
			}
		});

		remember = (CheckBox) findViewById(R.id.remember);

		loginBtn = (Button) findViewById(R.id.login_btn);
		iv_settings=(ImageView) findViewById(R.id.iv_settings);

		db_manager = new DB_Manager(this);
		userEntity = db_manager.getUserInfo();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		password.requestFocus();


		// A password is present here only if it was saved with "remember" checked.
		String prefsPass  = prefs.getString(KEY_PASSWORD, null);

		//----------read params from intent----
		Bundle extras = getIntent().getExtras();
		if (extras != null){
			registeredInfo = extras.getString("user_info");
			imei = extras.getString("imei");

			// Precondition: user_info must contain at least one ':', or the substring call throws.
			String usrId = registeredInfo.substring(0,registeredInfo.lastIndexOf(":")).split(":")[0];

			userId.setText(usrId);
			extras.clear();
		}
		else {
				if(userEntity.getUserId() != null)
					userId.setText( userEntity.getUserId());

			// The remembered password is filled in only on the local path; server logins always
			// need it typed.
			if(prefsPass != null){
				remember.setChecked(true);
				password.setText(prefsPass);
			}
		}

				loginBtn.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("ResourceType")
					public void onClick(View v) {
						String uId = getText(userId);
						String pass = getText(password);
						// Both values are trimmed, so whitespace-only input counts as empty.
						if (!uId.isEmpty() && !pass.isEmpty()) {

							// Server path: posts login=1, imei, loginname and password, and
							// accepts only the reply "Successfull", compared case-insensitively.
							if (registeredInfo != null) {
								final Map<String, String> params = new HashMap<String, String>();
								params.put("login", "1");
								params.put("imei", imei);
								params.put("loginname", uId);
								params.put("password", pass);
								new API_Response(Login.this, params, API_Response.REQUEST_METHOD_POST, "qerpapp.asp") {
									public void doWorkInUiThread(String output) {
										if (output != null && output.equalsIgnoreCase("Successfull")) {
											// The local registration is rebuilt only after the
											// server accepts the credentials; a database failure
											// shows the retry toast.
											if (restoreDeviceRegistration(registeredInfo, imei)) {
												rememberUserAndRedirectToDashboard();
											}
											else
												showToastLengthLong("Ops fail, please try again!");
										} else
											showToastLengthShort("Invalid UserId/Password!");
									}
								}.execute();
							} else {

								// Local path: the trimmed input must match the stored user id and
								// password exactly.
								if (userEntity != null && uId.equals(userEntity.getUserId())
										&& pass.equals(userEntity.getPassword())) {
									rememberUserAndRedirectToDashboard();
								} else
									showToastLengthShort("Please Enter Valid Username/Password!");
							}
						}
						else
							showToastLengthShort("Please Enter Username & Password!");
					}
		});

		iv_settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes after starting SetUrl, so Back does not return to this screen.
				startActivity(new Intent(Login.this,SetUrl.class));
				finish();
			}
		});



	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For REQUEST_LOCATION, RESULT_OK goes to NavigationDrawer, while cancelling only shows a
		// toast and stays here.
		switch(requestCode){
			case REQUEST_LOCATION:
				switch(resultCode){
					case Activity.RESULT_OK:
					{
						// proceed to Menu screen
						Intent intent = new Intent(Login.this, NavigationDrawer.class);
						startActivity(intent);
						finish();
						break;
					}
					case Activity.RESULT_CANCELED:
						showToastLengthLong("Location Is Mandatory");
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Sends cmd=checkver with the installed versionName. The reply is handled in
	 * doWorkInBackground and moved to the UI thread: an empty reply or "OK" does nothing, and a
	 * reply starting with "Please Update your App" opens the update dialog.
	 */
	public void checkver() {

		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo( getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = pInfo.versionName;

		final Map<String, String> params = new HashMap<>();

		params.put("cmd", "checkver");
		params.put("ver", version);

		new API_Response(Login.this, params, API_Response.REQUEST_METHOD_POST, "erpapp.asp",80) {
			@Override
			public void doWorkInUiThread(String output) {}
			public void doWorkInBackground(final String result) {
				Login.this.runOnUiThread(new Runnable() {
					public void run() {
						if(!result.equals("")) {
							if (result.equals("OK")) {} else {
								if (result.startsWith("Please Update your App")) {
									showOldVerDialog();
								}
							}
						}
					}
				});
			}
		}.execute();
	}

	/**
	 * The dialog cannot be cancelled by touching outside it. UPDATE opens the store app and falls
	 * back to the store web page if no app handles the market URI. CANCEL or Back closes every
	 * activity in the task on API 16 and up, and otherwise only this one.
	 */
	public void showOldVerDialog(){
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Alert")
				.setMessage(Html.fromHtml("New Version Found!\nPlease update your app"))
				.setPositiveButton("UPDATE", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final String appPackageName = getPackageName();
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
						}
					}
				})
				.setNegativeButton("CANCEL", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialogInterface, int i){
						dialogInterface.dismiss();
						if (Build.VERSION.SDK_INT >= 16)
							finishAffinity();
						else
							finish();

					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialogInterface.dismiss();
					if (Build.VERSION.SDK_INT >= 16)
							finishAffinity();
						else
							finish();
					// Returning true consumes Back, so the dialog's own handling does not run.
					return true;
				}
				return false;
			}
		})
				.setCancelable(false)
				.show();
	}

	private void rememberUserAndRedirectToDashboard(){
		// Writes the password only when "remember" is checked; otherwise it stores null, so the
		// next launch does not prefill it.
		SharedPreferences.Editor ed = prefs.edit();
		if(remember.isChecked())
			ed.putString(KEY_PASSWORD, getText(password));
		else
			ed.putString(KEY_PASSWORD, null);

		// commit writes synchronously before the location request starts.
		ed.commit();
		ed.clear();

		new DisplayGoogleLocationRequest(this, false){
			@Override
			public void displayLoctionResult( String output) {

				
				Intent intent = new Intent(Login.this, NavigationDrawer.class);
				startActivity(intent);

				finish();

			}
		}.displayLocationSettingsRequest();
	}


	//Returns true if the last attendance date is the current date
	private boolean checkAttendanceStatus(String getLastAttendanceDate){

		// Both dates are parsed as dd-MM-yyyy; a parse failure leaves the result false.
		DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		boolean status = false;

		try {
			Date d1 = df.parse(Utill.getCurrentDate());
			Date d2 = df.parse(getLastAttendanceDate);
			if(d1.equals(d2))
				status = true;

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Splits dataStr at its last ':' into user fields and company data, fills a new UserEntity
	 * from the first field and the typed password, and stores it with the companies. The result is
	 * true only when deviceRegistration returns a non-zero value.
	 */
	private boolean restoreDeviceRegistration(String dataStr, final String imei){
		String[] userInfo = dataStr.substring(0,dataStr.lastIndexOf(":")).split(":");
		String compInfo = dataStr.substring(dataStr.lastIndexOf(":")+1, dataStr.length());
		List<CompanyEnt> companyList = DeviceRegistration.serializeDataString(compInfo);

		UserEntity userEntity = new UserEntity();
		boolean status = false;

		if(userInfo != null && userInfo.length >= 1){

			// Also overwrites the visible user id with the registered one.
			userId.setText(userInfo[0]);
			userEntity.setUserId(getText(userId));
			userEntity.setPassword(getText(password));
			userEntity.setIMEI(imei);
			userEntity.setMobile("");
			userEntity.setExpiryDate("");

			if(db_manager.deviceRegistration(userEntity, companyList) != 0)
				status = true;
		}
		return status;
	}

	private void showToastLengthShort(String message){
		// Centered toast.
		Toast toast = Toast.makeText(Login.this, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void showToastLengthLong(String message){
		Toast toast = Toast.makeText(Login.this, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Trimmed field text, used for every comparison and save on this screen.
	 */
	private String getText(EditText object) {
		return object.getText().toString().trim();
	}

	private boolean isEmpty(EditText object) {
		return object.getText().toString().trim().isEmpty();
	}
}
