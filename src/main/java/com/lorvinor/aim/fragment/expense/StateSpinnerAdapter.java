/*
 * Turns a list of StateVO items into checkbox rows for a spinner, and uses the same row for the
 * closed view and the dropdown. Ticking the first row selects or clears every item. Other rows
 * toggle only their own item. Each change redraws all rows through notifyDataSetChanged, and the
 * list handed to the constructor is the one that gets mutated.
 */
package com.lorvinor.aim.fragment.expense;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.entity.StateVO;

import java.util.ArrayList;
import java.util.List;

public class StateSpinnerAdapter extends ArrayAdapter<StateVO> {

	 private Context mContext;
	 private ArrayList<StateVO> listState;
	 private StateSpinnerAdapter myAdapter;
	 /**
	  * Raised while a row is being bound, so that checkbox callbacks fired by setChecked are
	  * ignored instead of being treated as user taps.
	  */
	 private boolean isFromView = false;
	
	 public StateSpinnerAdapter(Context context, int resource, List<StateVO> objects) {
	 super(context, resource, objects);
	 mContext = context;
	 // The caller must pass an ArrayList, because this cast throws ClassCastException for any
	 // other List type.
	 this.listState = (ArrayList<StateVO>) objects;
	 this.myAdapter = this;

	 }

	 @Override
	 public View getDropDownView(int position, View convertView, ViewGroup
	parent) {
	 return getCustomView(position, convertView, parent);
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	 return getCustomView(position, convertView, parent);
	 }

	 /**
	  * Inflates custom_spinner2 only when no recycled row is given and caches its children in a
	  * ViewHolder tag, then binds the checked state and title for this position.
	  */
	 public View getCustomView(final int position, View convertView, ViewGroup parent) {

	 ViewHolder holder = null;

	 if (convertView == null) {

	 LayoutInflater layoutInflator = LayoutInflater.from(mContext);
	 convertView = layoutInflator.inflate(R.layout.custom_spinner2, null);
	 holder = new ViewHolder();
	 holder.mCheckBox = (CheckBox)convertView.findViewById(R.id.checkbox);
	 holder.rel = (RelativeLayout) convertView.findViewById(R.id.rel);

	 convertView.setTag(holder);

	 } else {

	 holder = (ViewHolder) convertView.getTag();
	 }
	// Index of the item titled "Go", or -1 when there is none; checking that position selects
	// nothing and leaves TeamReport.user untouched.
	int n= indexOfTitle("Go");
	 // A recycled row's checkbox still carries the listener from an earlier binding, so setChecked
	 // would fire it; the flag makes that listener return without changing the list.
	 isFromView = true;
	 holder.mCheckBox.setChecked(listState.get(position).isSelected());
	 holder.mCheckBox.setText(listState.get(position).getTitle());
	 isFromView = false;
	 holder.mCheckBox.setTag(position);
	 holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

	 @Override
	 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	 int getPosition = (Integer) buttonView.getTag();
	 if (!isFromView) {
	 Log.e("isFromView", !isFromView + "");
	 if (isChecked) {
	 // Position 0 acts as a select-all row: checking it marks every item, itself included.
	 if(position==0)	{
	        for (int k = 0; k < listState.size(); k++) { 			
	            listState.get(k).setSelected(true);
	        }
	 }else if(position!=n){
	 listState.get(position).setSelected(true);

	 // After a single item is checked, TeamReport.user is set back to its first entry.
	 TeamReport.user.setSelection(0);
	 }
	 } else {
		 // Unchecking position 0 clears every item, while any other position, "Go" included,
		 // clears only itself.
		 if(position==0)	{
		        for (int k = 0; k < listState.size(); k++) { 			
 		            listState.get(k).setSelected(false);
		        }
		 }else{
		 listState.get(position).setSelected(false);
		 }
	 }
	 // Redraws every row so that select-all changes reach every checkbox.
	 myAdapter.notifyDataSetChanged();

	 }
	 }
	 });
	 return convertView;
	 }

	/**
	 * Linear scan by exact title match that returns the first hit.
	 */
	private int indexOfTitle(String title) {
	 for (int k = 0; k < listState.size(); k++) {
	 if (title.equals(listState.get(k).getTitle())) {
	 return k;
	 }
	 }
	 return -1;
	}

	/**
	 * Cached child views of one row, stored as that row's tag.
	 */
	private class ViewHolder {

	 private TextView mTextView;
	 private CheckBox mCheckBox;
	 private RelativeLayout rel;
	 }
}
