/*
 * Feeds a ListView with one row per OrderEnt, taken from a list the caller owns and keeps
 * refilling, so the caller must call notifyDataSetChanged after changing it. getView inflates the
 * order_report_list row only when there is no recycled view to reuse. It caches that row's nine
 * TextViews in a ViewHolder stored as the view's tag, then writes the item's fields into them.
 */
package com.lorvinor.aim.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.OrderEnt;

import java.util.ArrayList;

public class OrderListViewAdapter extends BaseAdapter{
	Activity activity;
	/**
	 * This is the same ArrayList object the caller passed in, not a copy, so rows show whatever
	 * the owning fragment adds or clears.
	 */
	public ArrayList<OrderEnt> list;
	Context context;
	
	public OrderListViewAdapter(Activity act, ArrayList<OrderEnt> list, Context context) {
		this.activity 	= act;
		this.list		= list;
		this.context	= context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Ids are just positions, so an id follows the slot, not the order, when the list changes.
		return arg0;
	}
	
	@Override  
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle; otherwise the holder saved by
		// setTag below is reused and the findViewById lookups are skipped.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_report_list, null);
			viewHolder = new ViewHolder();
			viewHolder.sno = (TextView) convertView.findViewById(R.id.snumber);
			viewHolder.custName = (TextView) convertView.findViewById(R.id.custName);
			viewHolder.createdAt = (TextView) convertView.findViewById(R.id.createdAt);
			viewHolder.address = (TextView) convertView.findViewById(R.id.address);
			viewHolder.orderNo = (TextView) convertView.findViewById(R.id.orderNo);
			viewHolder.prdCat = (TextView) convertView.findViewById(R.id.prdCat);
			viewHolder.qty = (TextView)convertView.findViewById(R.id.prdQty);
			viewHolder.productName = (TextView)convertView.findViewById(R.id.prdName);
		    viewHolder.mrp = (TextView) convertView.findViewById(R.id.orderValue);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		OrderEnt item = list.get(position);
		// The serial number is 1-based: position 0 shows 1.
		viewHolder.sno.setText(String.valueOf(position+1));
		// The created date goes through Utill.getDateNormal before display, while quantity and
		// order value are numbers turned into text with String.valueOf.
		String createdate=Utill.getDateNormal(item.getCreatedatdate());
		viewHolder.custName.setText(item.getCustName());
		viewHolder.createdAt.setText(createdate);
		viewHolder.address.setText(item.getAddress());
		viewHolder.orderNo.setText(item.getOrderno());
		viewHolder.prdCat.setText(item.getPrdCat());
		viewHolder.productName.setText(item.getPrdName());
		viewHolder.qty.setText(String.valueOf(item.getQty()));
		viewHolder.mrp.setText(String.valueOf(item.getOrderValue()));
		return convertView;
	}
	
	private class ViewHolder {
		public TextView sno;
		public TextView custName;
		public TextView createdAt;
		public TextView address;
		public TextView orderNo;
		public TextView prdCat;
		public TextView qty;
		public TextView productName;
		public TextView mrp;
	}

}
