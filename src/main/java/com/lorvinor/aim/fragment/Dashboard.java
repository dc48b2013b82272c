/*
 * Builds the home screen as a grid of tiles and sends each tap to the matching screen or action.
 * On creation it reads the latest attendance row to fill an hours/minutes counter and the latest
 * job-visit flag to show or hide the out-for-job label. It then fills the grid, with three tiles
 * gated by stored settings. Out and return taps save a located visit and reload this screen.
 * Sign-off saves a located time-out and posts every attendance row to the server as XML. If the
 * stored account expiry is missing or past, the upload screen replaces this one.
 */
package com.lorvinor.aim.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.API_Response;
import com.lorvinor.aim.activity.CustomGridViewAdapter;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.LocationDependentTask;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.SetUrl;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.AttendanceEnt;
import com.lorvinor.aim.entity.Item;
import com.lorvinor.aim.entity.JobVisitEnt;
import com.lorvinor.aim.entity.SyncResponse;
import com.lorvinor.aim.entity.VisitEntity;
import com.lorvinor.aim.fragment.zebcare_service.ServiceFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Dashboard extends Fragment {
	private ImageButton signoff;
	private ImageButton joblist;
	private ImageButton syncToServer;
	private ImageButton syncFromServer;
	private ImageButton settings;
	private ImageButton notification;
	private ImageButton expenseClaim;
	private FragmentManager fm;

	Configuration configuration;
	private AttendanceEnt attendance;
	TextView tv_hour;
	TextView tv_min;
	TextView tv_out_for_job;
	private DB_Manager db;
	GridView gridView;
	NavigationDrawer nd;
	/**
	 * Static, so the values are shared by every instance; each Job List tap overwrites them before
	 * opening the service screen.
	 */
	public static String complaintId,categoryId;
	/**
	 * Holds the complaints returned by getCurrentComplaint at the most recent Job List tap.
	 */
	ArrayList<VisitEntity> visitList;
	/**
	 * Custom Grid View Adapter
	 */
	CustomGridViewAdapter customGridAdapter;

	/**
	 * Constructor of the fragment
	 */
	public Dashboard() {
		
	}

	/**
	 * Data Source
	 */
	ArrayList<Item> gridArray = new ArrayList<Item>();

	private Intent intent;

	/**
	 * Called when the Dashboard's View is set
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_dashboard2, container, false);

		((NavigationDrawer) getActivity()).showItem();
		((NavigationDrawer) getActivity()).search.setVisibility(View.GONE);
		((NavigationDrawer) getActivity()).filter.setVisibility(View.GONE);

		tv_hour = (TextView) view.findViewById(R.id.tv_hour);
		tv_min = (TextView) view.findViewById(R.id.tv_min);
		tv_out_for_job = (TextView) view.findViewById(R.id.tv_out_for_job);
		db = new DB_Manager(getActivity());

		// The counter shows time for the latest attendance row, measured from time-in to the
		// stored time-out if there is one, otherwise to the current time.
		AttendanceEnt attendanceEnt = db.getLastAttendance();
		if (attendanceEnt != null && attendanceEnt.getTimeIn() != null && !attendanceEnt.getTimeIn().equals("")) {
			// Both timestamps are parsed with the same 12-hour pattern with an AM/PM marker, so
			// stored strings must use that pattern for the difference to make sense.
			Date date1 = Utill.getDateFromString(attendanceEnt.getTimeIn(), "yyyy-MM-dd hh:mm:ss a");
			String currenttime;
			if (attendanceEnt != null && attendanceEnt.getTimeOut() != null && !attendanceEnt.getTimeOut().trim().equals("")) {
				currenttime = attendanceEnt.getTimeOut();
			} else {
				currenttime = Utill.getCurrentDate("yyyy-MM-dd hh:mm:ss a");
			}

			Date date2 = Utill.getDateFromString(currenttime, "yyyy-MM-dd hh:mm:ss a");
			long mills = date1.getTime() - date2.getTime();
			Log.v("Data1", "" + date1.getTime());
			Log.v("Data2", "" + date2.getTime());
			// Integer division drops the remainder, e.g. mills 5,400,000 gives hours 5,400,000 /
			// 3,600,000 = 1 and mins (5,400,000 / 60,000) % 60 = 90 % 60 = 30.
			int hours = (int) (mills / (1000 * 60 * 60));
			int mins = (int) (mills / (1000 * 60)) % 60;

			// Both counters animate upward from zero to the computed value.
			animateTextView(0, hours, tv_hour);
			animateTextView(0, mins, tv_min);
		}

		// The label is shown only when the latest visit flag is exactly "O"; a missing row, a
		// blank flag or any other flag hides it.
		JobVisitEnt jobVisitEnt = db.getLastJobVisitStatus();

		if (jobVisitEnt != null) {
			if (jobVisitEnt.getVisit_flag() == null || jobVisitEnt.getVisit_flag().trim().equals("")) {
				tv_out_for_job.setVisibility(View.GONE);
			} else {
				if (jobVisitEnt.getVisit_flag().equals("O")) {
					tv_out_for_job.setVisibility(View.VISIBLE);
				} else {
					tv_out_for_job.setVisibility(View.GONE);
				}
			}
		} else {
			tv_out_for_job.setVisibility(View.GONE);
		}

		// Kept in a field because the click handler and saveJobVisit both use it later to swap
		// screens.
		fm = getFragmentManager();

		Bitmap sync_from_server = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sync_from_server);
		Bitmap sync_to_server = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sync_to_server);
		Bitmap out_icon = BitmapFactory.decodeResource(getResources(), R.drawable.out_icon);
		Bitmap in_icon = BitmapFactory.decodeResource(getResources(), R.drawable.in_icon);
		Bitmap joblist = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_order);
		Bitmap free_visit = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_visit);
		Bitmap sign_off = BitmapFactory.decodeResource(getResources(), R.mipmap.logoff4);
		Bitmap expense_claim = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_expense_claim);
		Bitmap notification = BitmapFactory.decodeResource(getResources(), R.mipmap.notification_icon);
		Bitmap setting = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_settings);


		// Tile titles are also the keys of the click switch below, so a renamed title needs its
		// case renamed too.
		gridArray.add(new Item("Sync From Server", sync_from_server));
		gridArray.add(new Item("Sync To Server", sync_to_server));
		gridArray.add(new Item("Out For Job", out_icon));
		gridArray.add(new Item("Returned From Job", in_icon));


		// Each of these three tiles is added only when getSetting returns "1" for its key.
		if (db.getSetting("JOBLIST", "1").equals("1")) {
			gridArray.add(new Item("Job List", joblist));
		}
		if (db.getSetting("OTHERVISIT", "1").equals("1")) {
			gridArray.add(new Item("Other Visit", free_visit));
		}
		if (db.getSetting("EXPENSE", "1").equals("1")) {
			gridArray.add(new Item("Expense Claim", expense_claim));
		}
		gridArray.add(new Item("Notifications", notification));
		gridArray.add(new Item("Sign Off", sign_off));
		gridArray.add(new Item("Settings", setting));

		gridView = (GridView) view.findViewById(R.id.gridView1);
		customGridAdapter = new CustomGridViewAdapter(getActivity(), R.layout.row_grid, gridArray);
		gridView.setAdapter(customGridAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Routing by title rather than position stays correct even though the optional
				// tiles shift the positions of the tiles after them.
				switch (gridArray.get(position).getTitle()) {
					case "Sync From Server":
						fm.beginTransaction()
								.replace(R.id.content_frame, new SyncFromServer())
								.commit();
						break;
					case "Sync To Server":
						fm.beginTransaction()
								.replace(R.id.content_frame, new SyncToServer())
								.commit();
						break;
					case "Out For Job":
						// Re-read at tap time rather than reusing the value from screen creation,
						// so a visit saved since then is seen. Going out is allowed with no prior
						// visit or any last flag other than "O"; a blank flag is reported as junk
						// data.
						JobVisitEnt jobVisitEnt = db.getLastJobVisitStatus();

						if (jobVisitEnt != null) {
							if (jobVisitEnt.getVisit_flag() == null || jobVisitEnt.getVisit_flag().trim().equals("")) {
								Utill.showCustomToast("RED", "Alert!", "Ops error, junk data found!", getActivity());
							} else {
								if (!jobVisitEnt.getVisit_flag().equals("O")) {
									saveJobVisit("O");
								} else {
									Utill.showCustomToast("RED", "Alert!", "You are already out for job", getActivity());
								}
							}
						} else {
							saveJobVisit("O");
						}

						break;
					case "Returned From Job":
						// Returning is allowed only when the last flag is "O"; having no visit at
						// all counts as not being out.
						JobVisitEnt jobVisitEnt1 = db.getLastJobVisitStatus();

						if (jobVisitEnt1 != null) {
							if (jobVisitEnt1.getVisit_flag() == null || jobVisitEnt1.getVisit_flag().trim().equals("")) {
								Utill.showCustomToast("RED", "Alert!", "Ops error, junk data found!", getActivity());
							} else {
								if (jobVisitEnt1.getVisit_flag().equals("O")) {
									saveJobVisit("R");
								} else {
									Utill.showCustomToast("RED", "Alert!", "You are not out for job", getActivity());

								}
							}
						} else {
							Utill.showCustomToast("RED", "Alert!", "You are not out for job", getActivity());
						}
						break;
					case "Job List":

						// With current complaints, the loop leaves complaintId set from the last
						// entry, and categoryId from that entry's first category row. If that
						// entry has no category row, categoryId keeps whatever it held before. The
						// service screen then opens directly; with no current complaints the job
						// list opens instead.
						visitList = new ArrayList<VisitEntity>();
						visitList = db.getCurrentComplaint();
						if (visitList.size()>0) {
							for (int k = 0; k < visitList.size(); k++) {
								complaintId = visitList.get(k).getCompId();

								Cursor cursor = db.getProductCategory2(complaintId);
								if (cursor.getCount() > 0) {
									cursor.moveToFirst();
									categoryId = Utill.getCursorIndexValues(cursor, "category_id");
								}
								// Each cursor is closed inside the loop, so only one is open at a
								// time.
								cursor.close();
							}
							ServiceFragment serviceFragment = new ServiceFragment();
							Bundle bundle = new Bundle();
							bundle.putString("ComplaintId",complaintId);
							bundle.putString("CatId",categoryId);

							serviceFragment.setArguments(bundle);
							fm.beginTransaction()
									.replace(R.id.content_frame, serviceFragment)
									.commit();
						} else {
							fm.beginTransaction()
									.replace(R.id.content_frame, new JobList())
									.commit();
						}
						break;
					case "Other Visit":
						fm.beginTransaction()
								.replace(R.id.content_frame, new FreeVisit())
								.commit();
						break;
					case "Expense Claim":
						fm.beginTransaction()
								.replace(R.id.content_frame, new Expenses())
								.commit();
						break;
					case "Notifications":
						fm.beginTransaction()
                                .replace(R.id.content_frame, new Notifications())
								.commit();
						break;
					case "Sign Off":
						doUserSignOffandSync();
						break;
					case "Settings":
						// The host activity is finished after starting the settings activity, so
						// going back does not return to this screen.
						startActivity(new Intent(getActivity(),SetUrl.class));
						getActivity().finish();
						break;
					default:
						break;
				}
			}
		});

		// An expired account skips the title and lands on the upload screen, which the toast from
		// checkUserAccountValidity tells the user to use.
		if (checkUserAccountValidity())
			((NavigationDrawer) getActivity()).setToolbarTitle("DASHBOARD");
		else
			fm.beginTransaction().replace(R.id.content_frame, new SyncToServer()).commit();

		return view;

	}

	/**
	 * Saves an out ("O") or return ("R") visit at the current position. All work runs in the
	 * location callback, and nothing is saved without a fix. The position is stored as a
	 * "lat,long" string. The code treats a -1 record number as a failed insert. On success it
	 * starts the job-visit upload and replaces this fragment with a fresh Dashboard so the label
	 * and counter reload. Any exception is shown in a toast instead of being thrown.
	 */
	void saveJobVisit(final String job_flag) {
		new Utill(getActivity()).getCurrentLocation(new LocationDependentTask() {

			@Override
			public void toDoWork(Location location) {
				try {
					JobVisitEnt jobVisitEnt;
					if (location != null) {
						jobVisitEnt = new JobVisitEnt(Utill.RecordNumberGenerator(), Utill.getCurrentDateTime(), job_flag,
								location.getLatitude() + "," + location.getLongitude());
						long recNo = new DB_Manager(getActivity())
							.doJobVisit(jobVisitEnt);

						if (recNo != -1) {
							Utill.showCustomToast("GREEN", "Alert!", "Successfully checked in at current place!", getActivity());

							SyncToServer syncToServer = new SyncToServer();
							syncToServer.sync_job_visit_volley(getActivity());

							fm.beginTransaction()
									.replace(R.id.content_frame, new Dashboard(), "DASHBOARD")
									.commit();
						} else {
							Utill.showCustomToast("RED", "Alert!", "Ops error, please try again!", getActivity());
						}
					} else {
						Utill.showCustomToast("RED", "Alert!", "Location not found, please try again!", getActivity());
					}
				} catch (Exception e) {
					Utill.showCustomToast("RED", "Alert!", "Exp: " + e.getMessage(), getActivity());
				}
			}
		});
	}

	/**
	 * Pads to two digits: 7 becomes "07" and 12 stays "12". Any value below 10, negatives
	 * included, gets a leading "0".
	 */
	public String convertDate(int input) {
		if(input >= 10)
			return String.valueOf(input);
		else
			return "0"+String.valueOf(input);
	}
	/**
	 * Posts one text update per integer from the smaller to the larger value on a Handler bound to
	 * the calling thread's looper, so it must run on a thread with a looper. Each update is
	 * delayed by the interpolated fraction times 100, rounded, times the count. Later numbers
	 * therefore arrive further apart, and the highest count is shown last.
	 */
	public void animateTextView(int initialValue, int finalValue, final TextView textview) {

		final int start = Math.min(initialValue, finalValue);
		int end = Math.max(initialValue, finalValue);
		int difference = Math.abs(finalValue - initialValue);
		// Decelerating interpolator function used 0.8 as its factor
		final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(0.8f);
		Handler handler = new Handler();
		for (int count = start; count <= end; count++) {
			final int finalCount = count;
			// Tracing finalValue 3 with the factor 0.8 curve 1-(1-t)^1.6: count 1 gives t=1/3,
			// 0.477*100 rounds to 48, so 48 ms; count 3 gives t=1, so 100*3 = 300 ms. When both
			// values are 0, 0f/0f is NaN, Math.round gives 0, and the single update posts at once.
			int time = Math.round(decelerateInterpolator.getInterpolation((float) count / (float) difference) * 100) * count;
			handler.postDelayed(new Runnable() {
				public void run() {
					if(initialValue > finalValue) {
						textview.setText(String.valueOf(convertDate(initialValue - finalCount)));
					}else
					{
						textview.setText(String.valueOf(convertDate(finalCount)));
					}
				}
			}, time);
		}
	}

	/**
	 * Starts the attendance upload before any dialog is shown. It asks for confirmation only when
	 * the current attendance has a time-in and an empty or missing time-out. With no attendance
	 * row neither branch runs, and the tap does nothing beyond that upload.
	 */
	@SuppressWarnings("deprecation")
	private void doUserSignOffandSync() {

		attendance = db.getAttendance();

		SyncToServer syncToServer = new SyncToServer();
		syncToServer.sync_attendance_volley(getActivity());

		if (attendance != null && attendance.getTimeIn() != null && (attendance.getTimeOut() == null || attendance.getTimeOut().equals(""))) {
			new AlertDialog.Builder(getActivity())
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Closing Application")
					.setMessage(
							"Are you sure you want to do Time Out? You would not be able to access the features which are available on making attendance!")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									new Utill(getActivity()).getCurrentLocation(new LocationDependentTask() {

										@Override
										public void toDoWork(Location location) {

											if (location != null) {
												// The sign-off is written locally before the
												// attendance rows are read, so the XML built next
												// reflects whatever signOff stored.
												String userId = db.getUserInfo().getUserId();
												String lat_long = location.getLatitude() + "," + location.getLongitude();
												db.signOff(userId, lat_long);
												((NavigationDrawer) getActivity()).stopLocationService();
												// A single recdata element wraps the fields of every
												// row, appended in cursor order.
												String xmlstr = "<?xml version='1.0'?><itemdata><recdata>";

												Cursor c = db.getAttendanceData();
												if (c.getCount() > 0) {
													c.moveToFirst();
													for (int i = 0; i < c.getCount(); i++) {
														xmlstr = xmlstr + "<time_in>" + Utill.getCursorIndexValues(c, "time_in") + "</time_in>";
														xmlstr = xmlstr + "<recid>" + Utill.getCursorIndexValues(c, "rec_no") + "</recid>";
														xmlstr = xmlstr + "<time_out>" + Utill.getCursorIndexValues(c, "time_out") + "</time_out>";
														xmlstr = xmlstr + "<atttype>" + Utill.getCursorIndexValues(c, "attendance_type") + "</atttype>";
														// Only the leave reason is HTML-escaped; the other
														// values are inserted as read.
														xmlstr = xmlstr + "<leave_reason>" + TextUtils.htmlEncode(Utill.getCursorIndexValues(c, "leave_reason")) + "</leave_reason>";
														if (!Utill.getCursorIndexValues(c, "in_location").equals("")) {
															// A stored "12.5,77.6" becomes
															// <inlat>12.5</inlat><inlong>77.6</inlong>. An empty
															// location produces empty tags, so every row carries
															// the same set of elements.
															String[] latlng = Utill.getCursorIndexValues(c, "in_location").split(",");
															xmlstr = xmlstr + "<inlat>" + latlng[0] + "</inlat>";
															xmlstr = xmlstr + "<inlong>" + latlng[1] + "</inlong>";
														} else {
															xmlstr = xmlstr + "<inlat></inlat>";
															xmlstr = xmlstr + "<inlong></inlong>";

														}
														if (!Utill.getCursorIndexValues(c, "out_location").equals("")) {
															String[] latlng = Utill.getCursorIndexValues(c, "out_location").split(",");
															xmlstr = xmlstr + "<outlat>" + latlng[0] + "</outlat>";
															xmlstr = xmlstr + "<outlong>" + latlng[1] + "</outlong>";
														} else {
															xmlstr = xmlstr + "<outlat></outlat>";
															xmlstr = xmlstr + "<outlong></outlong>";

														}
														c.moveToNext();
													}
												}
												c.close();
												xmlstr = xmlstr + "</recdata></itemdata>";
												String imeiId = db.getUserInfo().getIMEI();

												Map<String, String> params = new HashMap<String, String>();

												try {
													params.put("ver", getActivity()
                                                            .getPackageManager()
                                                            .getPackageInfo(
                                                                    getActivity()
                                                                            .getPackageName(),
                                                                    0).versionName);
												} catch (Exception e2) {
													// If the package version cannot be read, "0" is sent
													// instead.
													params.put("ver", "0");
													e2.printStackTrace();
												}

												params.put("imei", imeiId);
												params.put("cmd", "SYNCATTENDANCE");
												params.put("xmlstr", xmlstr);
												params.put("compid", "");


												// Captured now because getActivity returns null once
												// the fragment is detached, and the background
												// callback may run after that.
												final Activity activity = getActivity();
												new API_Response(activity, params, API_Response.REQUEST_METHOD_POST, "erpapp.asp", 80) {

													@Override
													public void doWorkInUiThread(String output) {

													}

													@Override
													public void doWorkInBackground(String output) {
														Log.e("Sync ATTENDANCE Table: ", "Completed...");
														// The reply is parsed and saved on the background
														// thread. Only the resulting status is shown on the
														// UI thread, with "SYNC SUCCESSFUL" reduced to
														// "Synced".
														final String syncStatus = db.saveServerResponse(SyncResponse.syncResponseJsonData(output, "ATTENDANCE"), "user_attendance");
														activity.runOnUiThread(new Runnable() {

															@Override
															public void run() {
																if (syncStatus.equals("SYNC SUCCESSFUL")) {
																	Toast.makeText(activity, "Synced", Toast.LENGTH_SHORT).show();
																} else {
																	Toast.makeText(activity, syncStatus, Toast.LENGTH_SHORT).show();
																}
															}
														});

													}

												}.execute();
												// Shown as soon as the request starts, not when the
												// server replies.
												Toast.makeText(getActivity(), "Successfully signed off!", Toast.LENGTH_SHORT).show();
											} else {
												Toast.makeText(getActivity(), "Location not found, Pls try again!", Toast.LENGTH_SHORT).show();
											}
										}
									});
								}
							}).setNegativeButton("No", null).show();
		} else if (attendance != null && attendance.getTimeOut() != null) {
			// Reached when the time-out is already set, including when no time-in exists.
			Toast.makeText(getActivity(), "You already have Signed Off!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true only when the stored expiry is non-empty and isDateGreaterThanCurrentDate
	 * accepts it. Otherwise it shows a long toast and returns false. The user info row must exist,
	 * or getExpiryDate is called on null.
	 */
	boolean checkUserAccountValidity() {
		boolean isValid = true;
		String expDate = new DB_Manager(getActivity()).getUserInfo().getExpiryDate();
		if (expDate == null || expDate.isEmpty() || !Utill.isDateGreaterThanCurrentDate(expDate)) {
			isValid = false;
			Toast.makeText(getActivity(), "User account has been expired, Please sync local data to server to update expiry date!", Toast.LENGTH_LONG).show();
		}
		return isValid;
	}
}
