/*
 * Shows a form for entering a secondary customer, checks it, saves it to the local database and
 * then starts a sync of secondary customers to the server. onCreateView binds the fields, loads
 * the state list into the spinner and wires the add button. The button runs setValidate, and only
 * if it returns true does it run addSecondaryCustomer. The chosen state is kept in stateName by
 * onItemSelected, and setValidate and addSecondaryCustomer read it from there. After a successful
 * save, resetValues empties the form for the next entry.
 */
package com.lorvinor.aim.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.SecCustomerEnt;

import java.util.ArrayList;
import java.util.Map;

public class AddDealer extends Fragment implements AdapterView.OnItemSelectedListener{
    EditText dealerName, address1, address2, address3, mobile, city, district, pin,  contactPerson, emailId;
    Spinner state;
    ArrayList<String> stateList;
    ArrayList<SecCustomerEnt> secCustomerEnt;
    private DB_Manager db;
    private String IMEI, stateName = "";
    FloatingActionButton fab;
    Map<String, String> params;
    ScrollView scrollView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_dealer,container,false);
        // Any exception during setup is caught and its message shown as a toast. The inflated view
        // is still returned, possibly with only some fields bound.
        try {
            // Sets a Dashboard and the "DASHBOARD" tag as the static fragment and tag held by
            // NavigationDrawer while this screen is open.
            NavigationDrawer.fragment =new Dashboard();
            NavigationDrawer.fragmentTag="DASHBOARD";
            ((NavigationDrawer) getActivity()).setToolbarTitle("ADD SECONDARY CUSTOMER");
            dealerName = (EditText) view.findViewById(R.id.dealerName);
            address1 = (EditText) view.findViewById(R.id.dealerAdd1);
            address2 = (EditText) view.findViewById(R.id.dealerAdd2);
            address3 = (EditText) view.findViewById(R.id.dealerAdd3);
            mobile = (EditText) view.findViewById(R.id.dealerMobile);
            city = (EditText) view.findViewById(R.id.dealerCity);
            district = (EditText) view.findViewById(R.id.dealerDistrict);
            pin = (EditText) view.findViewById(R.id.dealerPin);
            state = (Spinner) view.findViewById(R.id.dealerState);
            contactPerson = (EditText) view.findViewById(R.id.dealerContactPerson);
            emailId = (EditText) view.findViewById(R.id.dealerEmail);
            fab = (FloatingActionButton) view.findViewById(R.id.btnAdd);
            scrollView = (ScrollView) view.findViewById(R.id.scrollView);
            db = new DB_Manager(getActivity());
            // The IMEI comes from the stored user record, so that record must exist before this
            // screen opens.
            IMEI = db.getUserInfo().getIMEI();
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saving happens only when every required field passes validation.
                    if(setValidate()) {
                        addSecondaryCustomer();
                    }
                }
            });
            stateList = new ArrayList<String>();
            // The spinner's position 0 is the first entry of this list, and onItemSelected treats
            // that position as "no state chosen".
            stateList = db.getAllStates();
            state.setOnItemSelectedListener(this);
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),R.layout.custom_spinner,stateList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            state.setAdapter(dataAdapter);
            // Raises the button to the top of its parent's drawing order, so the scroll view does
            // not cover it.
            fab.bringToFront();
        }
        catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getActivity(), ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }
    /*
    * Check Validation
    * */
    public boolean setValidate() {
        // Stays false unless every check passes. Checks run in form order and stop at the first
        // empty field, which gets a toast and focus. Text is not trimmed, so a field holding only
        // spaces counts as filled. Address2 and address3 are optional.
        boolean valid = false;
        if (dealerName.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please Enter Customer Name.", Toast.LENGTH_SHORT).show();
            dealerName.requestFocus();
        }else if (address1.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please Enter Address1.", Toast.LENGTH_SHORT).show();
            address1.requestFocus();
        }else if (mobile.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please Enter Mobile Number.", Toast.LENGTH_SHORT).show();
            mobile.requestFocus();
        }else if (city.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please Enter City.", Toast.LENGTH_SHORT).show();
            city.requestFocus();
        }else if (district.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please Enter District.", Toast.LENGTH_SHORT).show();
            district.requestFocus();
        }else if (pin.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please Enter Pincode.", Toast.LENGTH_SHORT).show();
            pin.requestFocus();
        }else if (stateName.equals("")) {
            Toast.makeText(getActivity(), "Please Select State.", Toast.LENGTH_SHORT).show();
        }else if (contactPerson.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please Enter Contanct Person Name.", Toast.LENGTH_SHORT).show();
            contactPerson.requestFocus();
        }else if (emailId.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please Enter Email-id.", Toast.LENGTH_SHORT).show();
            emailId.requestFocus();
        }
        else
            valid = true;
        return valid;
    }
    /*
    * make secondary customer object to save local storage
    * */
    public void addSecondaryCustomer() {
        // A new one-element list is built for each save, so only the current form is passed to the
        // database.
        secCustomerEnt = new ArrayList<SecCustomerEnt>();
        // Utill.RecordNumberGenerator supplies the record number. The spinner value is taken from
        // stateName, not read from the spinner.
        secCustomerEnt.add(new SecCustomerEnt(Utill.RecordNumberGenerator(),dealerName.getText().toString(), contactPerson.getText().toString(),
                mobile.getText().toString(), emailId.getText().toString(),address1.getText().toString(),
                address2.getText().toString(), address3.getText().toString(),
                city.getText().toString(),district.getText().toString(), stateName,pin.getText().toString()));

        // A result above zero counts as success. Only then is the form cleared and the server sync
        // started. On failure the entered values stay in place.
        if(db.addSecondaryCustomer(secCustomerEnt) > 0){
            Toast.makeText(getActivity(), "Customer Added Successfully!", Toast.LENGTH_SHORT).show();
            resetValues();
            /*
            * Auto sync to server
            * */
            SyncToServer syncToServer = new SyncToServer();
            syncToServer.syncSecondaryCustomer(getActivity());
        }else{
            Toast.makeText(getActivity(), "Customer Not Added", Toast.LENGTH_SHORT).show();
        }
    }
    /*
    * reset all values in fields
    * */
    public void resetValues(){
        dealerName.setText("");
        contactPerson.setText("");
        mobile.setText("");
        emailId.setText("");
        address1.setText("");
        address2.setText("");
        address3.setText("");
        city.setText("");
        district.setText("");
        pin.setText("");
        // Position 0 is the "no state" entry, matching the empty stateName that onItemSelected
        // sets for it.
        state.setSelection(0);
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Only reacts to the state spinner. Picking position 0 sets stateName back to empty, which
        // makes validation fail at the state check.
        if(adapterView == state) {
            if (i != 0)
                stateName = state.getItemAtPosition(i).toString();
            else
                stateName = "";
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
