/*
 * Lets a user build a cart of spare parts for one complaint and then moves on to the bill receipt.
 * onCreateView binds the views, wires the product autocomplete and the add and save buttons, reads
 * comp_id from the arguments and fills the read-only party name from the database. Choosing a
 * suggestion stores its _id in prdCode, and the item click then loads the name, price and code for
 * that id. The add button validates these fields, multiplies price by quantity and appends a
 * ProductVO to the list adapter. Saving a non-empty cart clears it and replaces the screen with
 * BillReceipt.
 */
package com.lorvinor.aim.fragment.zebcare_service;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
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

public class AddProduct extends Fragment {
    ListView listView;
    EditText etPartyName,etPrdCode,etPrdQty,etAmount;
    AutoCompleteTextView etProductNameSearch;
    ProductListAdapter mAdapter;
    Button btnSave,btnup,btnAdd,btnDown;
    /**
     * prdCode holds the _id of the last row the autocomplete adapter converted to text;
     * partySearchClick reads it to look up the chosen product.
     */
    String prdCode,comp_id;
    /**
     * Set to true in afterSave; the back-key handler uses it to decide whether ServiceDetails is
     * opened with the complaint id.
     */
    Boolean saved = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.add_products, container, false);
        ((NavigationDrawer)getActivity()).setTitle("ADD SPARE");
        NavigationDrawer.fragment = new ServiceDetails();
        NavigationDrawer.fragmentTag = "SERVICE DETAILS";
        // castView has to run first, because the setup calls that follow attach adapters and
        // listeners to the fields it assigns.
        castView(v);
        populatePartySearch();
        partySearchClick();
        btnAdd();
        btnSave();
        // comp_id is read from the "comp_id" argument; the party name lookup below is keyed on it.
        Bundle b = getArguments();
        if(b!=null) {
            comp_id = b.getString("comp_id");
        }
        else{
            Bundle bundle = this.getArguments();
            comp_id = bundle.getString("comp_id");
        }

        // getting the Party Name From DataBase
        DB_Manager mydb = new DB_Manager(getActivity());
        Cursor c = mydb.getPartyName( comp_id);
        // Only the first row is used when the lookup returns any; with no rows the party name
        // field stays empty.
        if (c.getCount() > 0) {
            c.moveToFirst();
            etPartyName.setText(Utill.getCursorString(c,"cust_name"));
        }
        c.close();


        return v;
    }

    /**
     * Save needs at least one cart row; with an empty list it only shows a toast. With rows it
     * goes on to afterSave, which clears the cart and leaves for the receipt.
     */
    private void btnSave() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ProductVO> prdList = mAdapter.mData;
                if(prdList.size()>0){
                    for (int i = 0; i < mAdapter.mData.size(); i++) {
                        ContentValues cv = new ContentValues();

                    }
                    afterSave();
                }else{
                    Toast.makeText(getActivity(),"Cart is Empty",Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Builds the autocomplete's suggestion adapter. It starts with no cursor; each typed
     * constraint runs a new product query through the filter provider, and each row shows
     * prod_name in the platform's one-line list item.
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

        // Converting a chosen row to text records that row's _id in prdCode and returns an empty
        // string, so the text box is blanked until the item click fills it from the database.
        mAdapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            @Override
            public CharSequence convertToString(android.database.Cursor cur) {
                cur.getColumnIndexOrThrow("prod_name");
                prdCode = cur.getString(cur.getColumnIndexOrThrow("_id"));
                return "";
            }
        });


        // Each filter pass opens a new DB_Manager and calls getProductName with the typed
        // constraint and the operator string "!="; the adapter then shows the returned cursor's
        // rows.
        mAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {

                DB_Manager helper = new DB_Manager(getActivity());
                Cursor cur = helper.getProductName(constraint,"!=");
                return cur;
            }
        });

        // autocmplete
        etProductNameSearch.setAdapter(mAdapter);
        // The drop-down is widened to the full display width in pixels, for example 1080 on a
        // screen 1080 pixels wide.
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        etProductNameSearch.setDropDownWidth(width);


    }


    /**
     * The click arrives after the converter has set prdCode for the chosen row, so the lookup
     * loads that product. The loop visits every returned row and overwrites the same three fields
     * each time, so the last row's values are the ones left showing.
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

                        etProductNameSearch.setText(c.getString(c.getColumnIndex("prod_name")));
                        etAmount.setText(c.getString(c.getColumnIndex("prd_price")));
                        etPrdCode.setText(c.getString(c.getColumnIndex("prod_code")));
                        c.moveToNext();
                    }


                }
                c.close();
            }
        });
    }

    /**
     * Marks the cart as saved, empties the adapter's list and resets the inputs before replacing
     * the screen with BillReceipt, passing comp_id as ComplaintId. This transaction is not added
     * to the back stack.
     */
    protected void afterSave() {
        saved = true;
        mAdapter.mData.clear();
        resetFields();
        Bundle b = new Bundle();
        b.putString("ComplaintId", comp_id);
        Fragment fr = new BillReceipt();
        fr.setArguments(b);
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fr).commit();
    }

    /**
     * Looks up each view in the inflated layout, creates the cart adapter and attaches the
     * quantity step buttons. The party name box is disabled, so it only shows the name looked up
     * from the database.
     */
    void castView(View v){
        etPartyName = (EditText)v.findViewById(R.id.etPartyName);
        etPartyName.setEnabled(false);
        etPrdCode = (EditText)v.findViewById(R.id.etPrdCode);
        etProductNameSearch = (AutoCompleteTextView)v.findViewById(R.id.etProductNameSearch);
        etPrdQty = (EditText) v.findViewById(R.id.etPrdQty);
        etAmount = (EditText) v. findViewById(R.id.etAmount);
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
                // Up only acts on a non-empty quantity and stops at 1000: 999 becomes 1000, and
                // 1000 stays 1000.
                if(!etPrdQty.getText().toString().equals("")){
                    int t = Integer.parseInt(etPrdQty.getText().toString().trim());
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

                    // Down keeps the quantity at 1 or more: 2 becomes 1, and 1 stays 1.
                    if(t>1) {
                        t--;
                        etPrdQty.setText(String.valueOf(t));
                    }
                }

            }
        });
    }


    /**
     * A row is added only when validation returns an empty message. The line total is unit price
     * times quantity, for example price 25.5 and quantity 3 give 76.5, stored as text in
     * ProductMRP.
     */
    public void btnAdd() {
        btnAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String msg =btnAddValidation();
                if(msg.equals("")){
                    double prdMrp = Double.parseDouble(etAmount.getText().toString())*Double.parseDouble(etPrdQty.getText().toString());
                    ProductVO prdVo = new ProductVO();
                    prdVo.setProductCode(etPrdCode.getText().toString());
                    prdVo.setProductName(etProductNameSearch.getText().toString());
                    prdVo.setProductMRP(String.valueOf(prdMrp));
                    prdVo.setProductQty(etPrdQty.getText().toString());
                    mAdapter.addItem(prdVo);

                    ((ProductListAdapter) listView.getAdapter()).notifyDataSetChanged();
                    ((ProductListAdapter) listView.getAdapter()).notifyDataSetInvalidated();

                    // Clearing after each add puts the quantity back to 1, ready for the next
                    // product.
                    resetFields();

                }else{
                    Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
                }

            }


        });
    }

    /**
     * Each failed check appends its own newline-ended message, so an empty result means the entry
     * may be added and a non-empty one is shown whole in a toast.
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



    public void resetFields(){
        etProductNameSearch.setText("");
        etPrdCode.setText("");
        etAmount.setText("");
        etPrdQty.setText("1");
    }

    /**
     * The root view is made focusable and given focus so that its key listener receives the back
     * key. Back on key down opens ServiceDetails, with ComplaintId set to comp_id only after a
     * save, and consumes the key; every other key returns false and is handled as usual.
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
                            getFragmentManager().beginTransaction().replace(R.id.content_frame, new ServiceDetails()).commit();
                        }else{
                            Fragment fr = new ServiceDetails();
                            Bundle b = new Bundle();
                            b.putString("ComplaintId",  comp_id);
                            fr.setArguments(b);
                            getFragmentManager().beginTransaction().replace(R.id.content_frame, fr).commit();


                        }
                        return true;
                    }
                }
                return false;
            }
        });

    }

}
