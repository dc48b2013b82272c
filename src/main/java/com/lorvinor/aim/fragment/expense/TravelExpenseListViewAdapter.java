/*
 * Binds a list of travel expense records to list rows, one row per record, filling in dates,
 * route, travel mode, fares and remark, and showing a bill image when the record has an
 * attachment. getView inflates the row layout only when no recycled view is passed in, and keeps
 * that row's child views in a ViewHolder stored as the view's tag. On every call it then rewrites
 * each field from the record at that position. Tapping the bill image opens a dialog with no title
 * bar and a transparent background that shows the decoded bitmap.
 */
package com.lorvinor.aim.fragment.expense;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.ModelExpense;
import com.lorvinor.aim.fragment.Expenses;

import java.util.ArrayList;

public class TravelExpenseListViewAdapter extends BaseAdapter {
	Activity activity;	
	/**
	 * This is the caller's own list, not a copy, and getCount and getView read it on every call,
	 * so rows follow list order.
	 */
	public ArrayList<ModelExpense> list;
	Context context;
	
	public TravelExpenseListViewAdapter(Activity activity, ArrayList<ModelExpense> list, Context context) {
		this.activity = activity;
		this.list = list;
		this.context = context;
	  }
   public int getCount() 
	{
		return list.size();
	}

	public Object getItem(int i) 
	{
		return list.get(i);
	}

	public long getItemId(int i) 
	{
		// Every row reports the same ID, so IDs cannot tell rows apart.
		return 0;		
	}
	
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder holder;
		final LayoutInflater inflater = activity.getLayoutInflater();
		// Only a new view is inflated and searched; a recycled view brings back its holder through
		// its tag, so the findViewById calls are skipped.
		if (view == null) 
		{
			view=inflater.inflate(R.layout.travel_expense_list, null);
			holder=new ViewHolder();

			holder.sno = (TextView) view.findViewById(R.id.snumber);
			holder.claim_date=(TextView) view.findViewById(R.id.travel_date);
			holder.fromdate=(TextView) view.findViewById(R.id.Fromdate);
			holder.todate=(TextView) view.findViewById(R.id.Todate);
			holder.locationFrom=(TextView) view.findViewById(R.id.FromLocation);
			holder.locationTo=(TextView) view.findViewById(R.id.ToLocation);
			holder.mode=(TextView) view.findViewById(R.id.mode);
			holder.bustype=(TextView) view.findViewById(R.id.bus_type);
			holder.quota=(TextView) view.findViewById(R.id.train_quota);
			holder.fare=(TextView) view.findViewById(R.id.travel_fare);
			holder.agentfare=(TextView) view.findViewById(R.id.agent_fare);
			holder.revenue=(TextView) view.findViewById(R.id.revenue_gen);
			holder.remark=(TextView) view.findViewById(R.id.remark);
			holder.bill_img=(ImageView) view.findViewById(R.id.bill_image);
			holder.totalfare=(TextView) view.findViewById(R.id.total_expense);

			view.setTag(holder);
		} 
		else 
		{
			holder=(ViewHolder)view.getTag();
		}

		// A recycled view still shows the previous row's values, so every field below must be set
		// on each call.
		final ModelExpense item = list.get(position);
		
		// The serial number is 1-based, so position 0 shows "1".
		holder.sno.setText(""+(position+1));

		String cdate = Expenses.getClaimDateNormal(item.getStrClaimDate());
		holder.claim_date.setText(cdate);

		String strfrom = Expenses.getClaimDateNormal(item.getStrFromDate());
		String strto = Expenses.getClaimDateNormal(item.getStrToDate());
		
		holder.fromdate.setText(strfrom);
		holder.todate.setText(strto);
		holder.locationFrom.setText(item.getStrFrom());
		holder.locationTo.setText(item.getStrTo());
		holder.mode.setText(item.getStrMode());

		// Both fields are cleared first, so a recycled row does not keep old quota or type text
		// when the mode matches none of the branches below.
		holder.quota.setText("");
		holder.bustype.setText("");
		// The mode is read back from the text just set from getStrMode. By Train puts the class in
		// bustype and the quota in quota, while By Bus, Air, Bike and Car put the type in bustype.
		if(holder.mode.getText().toString().equals("By Bus"))
		{
			holder.bustype.setText(item.getStrType());
		}
		if(holder.mode.getText().toString().equals("By Train"))
		{
			if(item.getStrQuota().equals(""))
			{
				holder.quota.setText("");
			}
			else
			{
				holder.quota.setText(item.getStrQuota());
			}			
			
			holder.bustype.setText(item.getStrClass());
		}
		if(holder.mode.getText().toString().equals("By Air"))
		{
			holder.bustype.setText(item.getStrType());
		}
		if(holder.mode.getText().toString().equals("By Bike"))
		{
			holder.bustype.setText(item.getStrType());
		}
		if(holder.mode.getText().toString().equals("By Car"))
		{
			holder.bustype.setText(item.getStrType());
		}	

		// An empty fare shows as "₹ 0"; otherwise the raw string is appended, so "450" shows as "₹
		// 450". The same rule applies to agent fare, revenue and total.
		if(item.getStrFare().equals(""))
			holder.fare.setText(Html.fromHtml("\u20b9 0"));
		else
			holder.fare.setText(Html.fromHtml("\u20b9 "+item.getStrFare()));
			
		if(item.getStrAgentfare().equals(""))
			holder.agentfare.setText(Html.fromHtml("\u20b9 0"));
		else
			holder.agentfare.setText(Html.fromHtml("\u20b9 "+item.getStrAgentfare()));
		
		if(item.getStrRevGen().equals(""))
			holder.revenue.setText(Html.fromHtml("\u20b9 0"));
		else
			holder.revenue.setText(Html.fromHtml("\u20b9 "+item.getStrRevGen()));

		holder.remark.setText(item.getStrRemark());
		
		if(item.getStrTotalFare().equals(""))
			holder.totalfare.setText(Html.fromHtml("\u20b9 0"));
		else
			holder.totalfare.setText(Html.fromHtml("\u20b9 "+item.getStrTotalFare()));
	
		// "No Attachment" marks a record without a bill. The total fare's layout weight is 2.54
		// when the image is shown and 2.4 when it is gone, which changes its share of the row. The
		// params are set back on every bind because recycled rows keep the previous weight.
		if(!item.getStrAttach().equals("No Attachment"))
		{
			holder.bill_img.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) holder.totalfare.getLayoutParams();
			p.weight = (float) 2.54;
			holder.totalfare.setLayoutParams(p);
		}
		else
		{
			holder.bill_img.setVisibility(View.GONE);
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) holder.totalfare.getLayoutParams();
			p.weight = (float) 2.4;
			holder.totalfare.setLayoutParams(p);
			
		}
		
		String str = item.getStrAttach();
		
		// The attachment string is decoded on every bind, before any tap, and the click listener
		// captures the bitmap.
		final Bitmap bm=Utill.decodeBase64EnImageToBitmap(str); 
		
		holder.bill_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
            	// Each tap builds a new dialog, and the cancel button dismisses that dialog.
            	AlertDialog.Builder builder = new AlertDialog.Builder(context);
            	final AlertDialog dialog = builder.create();

            	
            	LayoutInflater inflater = activity.getLayoutInflater();
                View dialoglayout = inflater.inflate(R.layout.bill_image_layout, null);
                final ImageButton btnCancel = (ImageButton)dialoglayout.findViewById(R.id.btnCancel);

                btnCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
                
                dialog.setView(dialoglayout);
                // requestWindowFeature only takes effect before the dialog is shown, so it runs
                // before show().
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));   
                // The image is found in onShow because the dialog's content view, and the image
                // inside it, exist only once the dialog is shown.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {

               	 @Override
               	    public void onShow(DialogInterface dialogInterface) {
               		 ImageView image = (ImageView) dialog.findViewById(R.id.goDialogImage);
               		 image.setImageBitmap(bm);
               	 }
               	});
                
                dialog.show();
                
            }
        });		
        return view;
	}

	/**
	 * Holds the row's child views, found once when the row is inflated, so rebinding avoids the
	 * lookups.
	 */
	private class ViewHolder
	{
		
		public TextView quota;
		public TextView claim_id;
		public TextView trainclass;
		public TextView agentfare;
		public ImageView bill_img;
		public TextView bill_img1;
		public TextView remark;
		public TextView totalfare;
		public TextView revenue;
		public TextView fare;
		public TextView txtquota;
		public TextView airclass;
		public TextView bustype;
		public TextView mode;
		public TextView todate;
		public TextView fromdate;
		public TextView claim_date;
		public TextView locationTo;
		public TextView locationFrom;
		public TextView txtclass;
		public TextView sno;
	}
}
