/*
 * Builds a cart of spare parts for a complaint and, on save, records the items either as used
 * spares or as spare requests, depending on the request_spare argument. onCreateView binds views
 * and listeners, reads the complaint, category and image arguments into static fields, sets the
 * toolbar title and fills the party name. The autocomplete sets prdCode, the item click loads the
 * price and code for it, and the add button validates the entry and appends a priced ProductVO to
 * the list adapter. Save writes one row per cart item into spare_used or req_spare. afterSave then
 * totals and clears the cart and moves to BillReceipt, back a screen, or to a new ServiceFragment.
 */
package com.lorvinor.aim.fragment.zebcare_service;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.ProductListAdapter;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.ProductVO;
import com.lorvinor.aim.fragment.BillReceipt;

import java.util.ArrayList;

public class AddProductForJob extends Fragment {
    /**
     * Static, so the complaint id, category id and image are shared by all instances and keep
     * their values after this screen is gone; afterSave passes catId and strImg on to BillReceipt.
     */
    public static String comp_id,catId,strImg;
    ListView listView;
    EditText etPartyName,etPrdCode,etPrdQty,etAmount;
    AutoCompleteTextView etProductNameSearch;
    ProductListAdapter mAdapter;
    Button btnSave,btnup,btnAdd,btnDown;
    String prdCode;
    /**
     * request_spare switches the product search, the save target and the navigation between
     * request mode and used-spare mode; saved is set by afterSave.
     */
    Boolean saved = false,request_spare=false;
    /**
     * Holds the line total from the latest add; each add overwrites it.
     */
    double  prdMrp;
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public AddProductForJob() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_product_for_job, container, false);
        NavigationDrawer.fragment = new ServiceFragment();
        NavigationDrawer.fragmentTag = "JOB DETAILS";
        castView(v);
        populatePartySearch();
        partySearchClick();
        btnAdd();
        btnSave();

        // Arguments are optional here: with none, the static comp_id, catId and strImg keep
        // whatever an earlier instance set, and request_spare stays false.
        Bundle bundle = this.getArguments();
        if(bundle != null) {
            comp_id = bundle.getString("ComplaintId");
            catId = bundle.getString("CatId");
            strImg= bundle.getString("PrdImage");
            if(bundle.containsKey("request_spare")){
                request_spare = bundle.getBoolean("request_spare");
            }
        }
        if(request_spare){
            ((NavigationDrawer)getActivity()).setToolbarTitle("REQUEST SPARE");
        }else{
            ((NavigationDrawer)getActivity()).setToolbarTitle("ADD SPARE");
        }


        // getting the Party Name From DataBase
        DB_Manager mydb = new DB_Manager(getActivity());
        Cursor c = mydb.getPartyName(comp_id);
        if (c.getCount() > 0) {
            c.moveToFirst();
            etPartyName.setText(Utill.getCursorString(c,"cust_name"));
        }
        c.close();


        return v;
    }

    /**
     * With a non-empty cart, each item becomes its own row with a new generated record id.
     * Used-spare mode writes to spare_used with code, quantity and line total; request mode writes
     * to req_spare with code, quantity and approved set to 0.
     */
    private void btnSave() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ProductVO> prdList;
                prdList = mAdapter.mData;
                // An empty cart in used-spare mode opens a dialog asking whether to go on without
                // spares; in request mode it only shows a toast.
                if(prdList.size()>0){
                    int prdCount = 0;
                    for (int i = 0; i < mAdapter.mData.size(); i++) {

                        if (!request_spare) {
                            ContentValues cv = new ContentValues();
                            cv.put("spare_recid", Utill.RecordNumberGenerator());
                            cv.put("comp_id", comp_id);
                            cv.put("prd_code", prdList.get(i).getProductCode());
                            cv.put("qty", prdList.get(i).getProductQty());
                            cv.put("price", prdList.get(i).getProductMRP());


                            DB_Manager dh = new DB_Manager(getActivity());
                            long result = dh.insertTableData(getActivity(), "spare_used", cv);
                            // insertTableData returning -1 marks a failed insert, which is left
                            // out of prdCount.
                            if (result != -1) {
                                prdCount++;
                            }
                        } else {
                            ContentValues cv = new ContentValues();
                            cv.put("req_recid", Utill.RecordNumberGenerator());
                            cv.put("comp_id", comp_id);
                            cv.put("prod_code", prdList.get(i).getProductCode());
                            cv.put("prd_qty", prdList.get(i).getProductQty());
                            cv.put("approved", 0);

                            DB_Manager dh = new DB_Manager(getActivity());
                            long result = dh.insertTableData(getActivity(), "req_spare", cv);
                            if (result != -1) {
                                prdCount++;
                            }

                        }
                    }
                    afterSave();
                }else if (!request_spare)
                    showErrorDialog();
                else
                    Toast.makeText(getActivity(),"Cart is Empty",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Non-cancelable dialog for an empty used-spare cart. CONTINUE runs afterSave with an empty
     * cart, so the total passed on is 0; ADD SPARE and the back key only dismiss it and leave the
     * screen as it was.
     */
    public void showErrorDialog(){
        new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Alert")
                .setMessage(Html.fromHtml("Continue with Empty Cart ?"))
                .setPositiveButton("CONTINUE", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        afterSave();
                    }
                })

                .setNegativeButton("ADD SPARE", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialogInterface.dismiss();
                            return true;
                        }
                        return false;
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Same suggestion setup as in AddProduct, except that the operator string given to
     * getProductName depends on the mode.
     */
    private void populatePartySearch() {
        String[] fromColumns = {
                "prod_name"
        };
        int[] toViews = {android.R.id.text1};

        SimpleCursorAdapter mAdapter = new SimpleCursorAdapter(getActivity(),
                android.R.layout.simple_list_item_1,
                null,
                fromColumns,
                toViews,
                0);

        // Converting a chosen row to text stores its _id in prdCode and returns an empty string;
        // the item click then puts the real name into the box.
        mAdapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            @Override
            public CharSequence convertToString(android.database.Cursor cur) {
                cur.getColumnIndexOrThrow("prod_name");
                prdCode = cur.getString(cur.getColumnIndexOrThrow("_id"));
                return "";
            }
        });


        mAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {

                Cursor cur;
                DB_Manager helper = new DB_Manager(getActivity());
                // request_spare is read on each filter pass, so request mode passes "==" and
                // used-spare mode "!="; onCreateView sets the flag from the arguments before the
                // user can type.
                if(request_spare){
                    cur = helper.getProductName(constraint,"==");
                }else {
                    cur = helper.getProductName(constraint,"!=");
                }
                return cur;
            }
        });

        // autocmplete
        etProductNameSearch.setAdapter(mAdapter);
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        etProductNameSearch.setDropDownWidth(width);


    }


    /**
     * Loads the product whose id the converter stored in prdCode. When several rows come back,
     * each one overwrites the three fields in turn and the last row's values remain.
     */
    public void partySearchClick() {
        etProductNameSearch.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(android.widget.AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {

                DB_Manager mydb = new DB_Manager(getActivity());
                Cursor c = mydb.getProductName(prdCode);

                int rows = c.getCount();
                if (rows > 0) {
                    c.moveToFirst();

                    for (int i = 0; i < rows; i++) {

                        etProductNameSearch.setText(Utill.getCursorString(c,"prod_name"));
                        etAmount.setText(Utill.getCursorString(c,"prd_price"));
                        etPrdCode.setText(Utill.getCursorString(c,"prod_code"));
                        c.moveToNext();
                    }


                }
                c.close();
            }
        });
    }

    /**
     * Totals the cart before clearing it. Each ProductMRP string is parsed and added, for example
     * lines of 76.5 and 40.0 give 116.5. Clearing first would make the total 0.
     */
    protected void afterSave() {
        saved = true;
        double cartTotal = 0;
        for (ProductVO prd : mAdapter.mData) {
            cartTotal += Double.parseDouble(String.valueOf(prd.getProductMRP()));
        }
        mAdapter.mData.clear();
        resetFields();
        if(!request_spare) {
            DB_Manager mydb = new DB_Manager(getActivity());
            // When checkZeroApproval returns "0", the bill receipt opens. It gets the cart total as
            // amount, and it goes on the back stack under this class's name so back returns here.
            // Otherwise the spares are confirmed and this screen is popped.
            if (mydb.checkZeroApproval(comp_id).equals("0")){
                Bundle b = new Bundle();
                b.putString("ComplaintId", comp_id);
                b.putDouble("amount",cartTotal);
                // CategoryId and PrdImage come from the static fields, so when this instance got
                // no arguments they carry values an earlier instance set.
                b.putString("CategoryId",catId);
                b.putString("PrdImage",strImg);
                Fragment fr = new BillReceipt();
                fr.setArguments(b);
                getFragmentManager().beginTransaction().replace(R.id.content_frame,fr).addToBackStack(AddProductForJob.class.getName()).commit();

            }else{
                Toast.makeText(getActivity(),"SPARES SAVED", Toast.LENGTH_LONG).show();
                getFragmentManager().popBackStack();
            }
        }else{
            // Request mode rebuilds ServiceFragment from its static complaintId and categoryId and
            // sets "requested" to "1".
            Toast.makeText(getActivity(),"REQUEST SAVED", Toast.LENGTH_LONG).show();
            ServiceFragment serviceFragment = new ServiceFragment();
            Bundle bundle = new Bundle();
            bundle.putString("ComplaintId", ServiceFragment.complaintId);
            bundle.putString("CatId", ServiceFragment.categoryId);
            bundle.putString("requested","1");
            serviceFragment.setArguments(bundle);
            // The entry that ServiceFragment pushed for this screen goes first, so a later pop to
            // ServiceFragment's name does not bring back this job.
            getFragmentManager().popBackStack();
            getFragmentManager().beginTransaction().replace(R.id.content_frame,serviceFragment).commit();
        }

    }

    /**
     * Binds the views and step buttons as in AddProduct, and also disables the price field, so the
     * unit price can come only from the product lookup.
     */
    void castView(View v){
        etPartyName = (EditText)v.findViewById(R.id.etPartyName);
        etPartyName.setEnabled(false);
        etPrdCode = (EditText)v.findViewById(R.id.etPrdCode);
        etProductNameSearch = (AutoCompleteTextView)v.findViewById(R.id.etProductNameSearch);
        etPrdQty = (EditText) v.findViewById(R.id.etPrdQty);
        etAmount = (EditText) v. findViewById(R.id.etAmount);
        etAmount.setEnabled(false);
        listView = (ListView)v.findViewById(R.id.listView);
        listView.setEmptyView(v.findViewById(android.R.id.empty));
        mAdapter = new ProductListAdapter(getActivity());
        listView.setAdapter(mAdapter);
        btnAdd = (Button)v.findViewById(R.id.btnAdd);
        btnSave = (Button) v.findViewById(R.id.btnSave);
        btnup = (Button)v.findViewById(R.id.btnUp);
        btnDown = (Button)v.findViewById(R.id.btnDown);

        btnup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!etPrdQty.getText().toString().equals("")){
                    int t = Integer.parseInt(etPrdQty.getText().toString().trim());
                    // Up only acts on a non-empty quantity and stops at 1000: 999 becomes 1000,
                    // and 1000 is left as it is.
                    if(t<=999) {
                        t++;
                        etPrdQty.setText(String.valueOf(t));
                    }
                }

            }
        });

        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!etPrdQty.getText().toString().equals("")){
                    int t = Integer.parseInt(etPrdQty.getText().toString().trim());

                    // Down never goes below 1: 2 becomes 1, and 1 stays 1.
                    if(t>1) {
                        t--;
                        etPrdQty.setText(String.valueOf(t));
                    }
                }

            }
        });
    }


    /**
     * Validation must return an empty string before the row is added. The line total is price
     * times quantity, for example 120 and 2 give 240.0, stored in ProductMRP as the text "240.0"
     * and summed later by afterSave.
     */
    public void btnAdd() {
        btnAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String msg =btnAddValidation();
                if(msg.equals("")){
                    prdMrp = Double.parseDouble(etAmount.getText().toString())*Double.parseDouble(etPrdQty.getText().toString());
                    ProductVO prdVo = new ProductVO();
                    prdVo.setProductCode(etPrdCode.getText().toString());
                    prdVo.setProductName(etProductNameSearch.getText().toString());
                    prdVo.setProductMRP(String.valueOf(prdMrp));
                    prdVo.setProductQty(etPrdQty.getText().toString());
                    mAdapter.addItem(prdVo);

                    ((ProductListAdapter) listView.getAdapter()).notifyDataSetChanged();
                    ((ProductListAdapter) listView.getAdapter()).notifyDataSetInvalidated();

                    resetFields();

                }else{
                    Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
                }

            }


        });
    }

    /**
     * Every failed check appends its own newline-ended message, so several problems are reported
     * together in one toast and an empty result means the entry is accepted.
     */
    public String btnAddValidation(){
        String str = "";
        if(etPrdCode.getText().toString().equals("")){
            str+="Can't find Product Id\n";
        }
        if(etProductNameSearch.getText().toString().equals("")){
            str+="Product Name can't be blank\n";
        }
        if(etPrdQty.getText().toString().equals("")){
            str+="Product Quantity can't be blank\n";
        }
        if(etPrdQty.getText().toString().equals("0")){
            str+="Product Quantity can't be 0\n";
        }
        return str;
    }

    /**
     * Called after each add and after a save; it leaves quantity at 1 so the step buttons have a
     * number to work from.
     */
    public void resetFields(){
        etProductNameSearch.setText("");
        etPrdCode.setText("");
        etAmount.setText("");
        etPrdQty.setText("1");
    }

    /**
     * The root view is made focusable and given focus so that its key listener receives the back
     * key. Back on key down pops one back-stack entry whether or not the cart was saved, and the
     * key is consumed; other keys return false so they are handled normally.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if( event.getAction() == KeyEvent.ACTION_DOWN){
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        if(saved==false) {
                           getFragmentManager().popBackStack();
                        }else{
                            getFragmentManager().popBackStack();
                        }
                        return true;
                    }
                }
                return false;
            }
        });

    }
}
