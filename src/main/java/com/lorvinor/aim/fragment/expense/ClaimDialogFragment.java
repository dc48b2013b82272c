/*
 * Shows a dialog holding a RecyclerView filled by one of several adapters. Callers build it
 * through one of two newInstance overloads, which put a dialog number, a message and an optional
 * title into the arguments and keep the list itself in a static field. onCreateView matches the
 * "msg" argument against fixed names to choose the adapter and which static list it gets, and
 * onCreateDialog sets the title. Because the lists live in static fields, each newInstance call
 * replaces the list seen by any instance created earlier.
 */
package com.lorvinor.aim.fragment.expense;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvinor.aim.R;
import com.lorvinor.aim.entity.ReceiptVO;
import com.lorvinor.aim.fragment.CollectionRecyclerViewAdapter;

import java.util.ArrayList;

public class ClaimDialogFragment extends DialogFragment{

    private AlertDialog.Builder builder;
    /**
     * Shared by every instance; set by the expense-claim overload and read by the five expense
     * adapters.
     */
    public static ArrayList<TravelClaimClass> claimList;
    /**
     * Set by the receipt overload and read only when the message is "TravelReport".
     */
    public static ArrayList<ReceiptVO> claimList1;
    public RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    public static ClaimDialogFragment newInstance(int dialogNo, String title,String msg,ArrayList<TravelClaimClass>lst) {
        ClaimDialogFragment fragment = new ClaimDialogFragment();
        fragment.setStyle(STYLE_NORMAL, R.style.MyDialogFragmentStyle);

        Bundle args = new Bundle();
        args.putInt("dialogNo", dialogNo);
        args.putString("title", title);
        args.putString("msg", msg);
        // Only the list's toString text goes into the arguments; onCreateView reads the static
        // field instead.
        args.putString("list",lst.toString());
        fragment.setArguments(args);
        claimList=lst;
        return fragment;
    }

    /**
     * Unlike the other overload, this one stores no title, so onCreateDialog sets a null title for
     * these dialogs.
     */
    public static ClaimDialogFragment newInstance(int dialogNo,String msg,ArrayList<ReceiptVO>lst) {
        ClaimDialogFragment fragment = new ClaimDialogFragment();
        fragment.setStyle(STYLE_NORMAL, R.style.MyDialogFragmentStyle);

        Bundle args = new Bundle();
        args.putInt("dialogNo", dialogNo);
        args.putString("msg", msg);
        args.putString("list",lst.toString());
        fragment.setArguments(args);
        claimList1=lst;
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On KitKat and older, the dialog window gets a fully transparent background.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
        View view = inflater.inflate(R.layout.activity_recycle, container, false);
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView = (RecyclerView)view.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(false);

        // The "msg" argument selects which adapter fills the list
        if(getArguments().get("msg").toString().equals("TravelDialog")){

            TravelAdapter travelAdapter = new TravelAdapter(getContext(),claimList);
            recyclerView.setAdapter(travelAdapter);
        }else if(getArguments().get("msg").toString().equals("LodgingDialog")){

            LodgeAdapter lodgeAdapter = new LodgeAdapter(getContext(),claimList);
            recyclerView.setAdapter(lodgeAdapter);
        }else if(getArguments().get("msg").toString().equals("MealDialog")){

            MealAdapter mealAdapter = new MealAdapter(getContext(),claimList);
            recyclerView.setAdapter(mealAdapter);
        }else if(getArguments().get("msg").toString().equals("LocalConveyanceDialog")){

            LocalConveyAdapter locAdapter = new LocalConveyAdapter(getContext(),claimList);
            recyclerView.setAdapter(locAdapter);
    }else if(getArguments().get("msg").toString().equals("OtherExpenseDialog")){

            OtherExpenseAdapter otherExpenseAdapter = new OtherExpenseAdapter(getContext(),claimList);
            recyclerView.setAdapter(otherExpenseAdapter);
        }else if(getArguments().get("msg").toString().equals("TravelReport")) {
            // This is the only branch that uses claimList1. A message that matches none of the
            // names leaves the list with no adapter.
            CollectionRecyclerViewAdapter collectionAdapter = new CollectionRecyclerViewAdapter(getContext(), claimList1);
            recyclerView.setAdapter(collectionAdapter);
        }
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    /**
     * The title comes only from the arguments; the dialog itself is the default one that
     * DialogFragment builds.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int dialogNo = getArguments().getInt("dialogNo");
        String title = getArguments().getString("title");

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(title);
        return dialog;
    }

    /**
     * Needs recyclerView to have been set by onCreateView; otherwise the builder is given a null
     * view.
     */
    private Dialog showList(){
        builder =new AlertDialog.Builder(getActivity());
        builder.setTitle("Hello");
        builder.setView(recyclerView);
        return builder.create();
    }

}
