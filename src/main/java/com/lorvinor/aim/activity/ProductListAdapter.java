/*
 * Feeds a ListView with two row kinds drawn from one list: product rows with minus, plus and
 * remove controls, and header rows whose positions are kept in a sorted set. Each product row
 * stores its own list position as text in a hidden view, and every click handler parses that text
 * back to find the product it acts on. Quantity changes are written into the ProductVO and rescale
 * its MRP. Removals delete the entry, shift later header positions down by one and ask the list to
 * redraw.
 */
package com.lorvinor.aim.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.entity.ProductVO;

import java.util.ArrayList;
import java.util.TreeSet;

public class ProductListAdapter extends BaseAdapter {

	/**
	 * Static, so all adapter instances share this one product list.
	 */
	public static ArrayList<ProductVO> mData = new ArrayList<ProductVO>();

	/**
	 * Positions in mData that are drawn as header rows instead of product rows.
	 */
	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();

	private LayoutInflater mInflater;
	Context mContext;

	/**
	 * View type ids returned by getItemViewType; ListView needs them to stay within 0 to
	 * getViewTypeCount() - 1.
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	int nStart = 0;
	int nEnd = 9999;
	TextView cartCount;

	public ProductListAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(final ProductVO prdVO) {
		mData.add(prdVO);
		notifyDataSetChanged();
	}

	public void addSectionHeaderItem(final ProductVO prdVO) {
		mData.add(prdVO);
		// The header's index is the list size after the add, minus one; for example, the third
		// entry added gets index 2.
		sectionHeader.add(mData.size() - 1);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// ListView only hands back a recycled view of the same type, so a header view is never
		// rebound as a product row.
		return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
						ViewGroup parent) {
		ViewHolder holder = null;
		int rowType = getItemViewType(position);

		// Child views and listeners are set up only when there is no recycled view; a recycled
		// view already carries its holder in its tag, so only the bind step below runs for it.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (rowType) {

				case TYPE_ITEM:
					convertView = mInflater.inflate(
							R.layout.product_row_view, null);

					holder.vhid = (TextView) convertView
							.findViewById(R.id.etposition);

					holder.ll_parent = (LinearLayout) convertView
							.findViewById(R.id.ll_parent);
					if (position % 2 == 1) {

						holder.ll_parent.setBackgroundResource(R.color.colorNameBar1);
					} else {

						holder.ll_parent
								.setBackgroundResource(R.color.colorNameBar2);
					}

					holder.prdName = (TextView) convertView
							.findViewById(R.id.tvPrdName);
					holder.tvMRP = (TextView) convertView
							.findViewById(R.id.tvMRP);

					holder.qty = (TextView) convertView
							.findViewById(R.id.etQty);

					holder.removePrd = (ImageView) convertView.findViewById(R.id.btnRemove);
					// The listeners capture the holder rather than the position, because the view
					// is reused for other positions; they reach the current product through
					// holder.vhid, which is rewritten on every bind.
					final ProductListAdapter.ViewHolder rowHolder = holder;
					holder.removePrd.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							removeItem(rowHolder);
						}
					});

					holder.btnMinus = (Button) convertView.findViewById(R.id.kot_btn_minus);
					holder.btnMinus.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The quantity comes from the row's text, and decreasing stops at 1: 2
							// becomes 1, but 1 stays 1; non-numeric text makes parseInt throw.
							int counter = Integer.parseInt(rowHolder.qty.getText().toString());
							if (counter>1){
								rowHolder.qty.setText(Integer.toString(counter-1));
								setRowQty(rowHolder, counter, counter - 1);
							}
						}
					});

					holder.btnPlus = (Button) convertView.findViewById(R.id.kot_btn_plus);
					holder.btnPlus.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// No upper limit is applied when increasing.
							int qtyValue =Integer.parseInt(rowHolder.qty.getText().toString());
							rowHolder.qty.setText(Integer.toString(qtyValue + 1));
							setRowQty(rowHolder, qtyValue, qtyValue + 1);
						}
					});

					break;

				case TYPE_SEPARATOR:
					convertView = mInflater.inflate(R.layout.notification_list_header, null);
					// Header rows reuse the prdName field so the bind step can set their title
					// through the same holder type.
					holder.prdName = (TextView) convertView.findViewById(R.id.tv_noti_header);
					break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		switch (rowType) {

			case TYPE_ITEM:
				// Writes the position as hidden text; setRowQty and removeItem parse it back to
				// index mData.
				holder.vhid.setText(String.valueOf(position));
				holder.prdName
						.setText(mData.get(position).getProductName());
				holder.tvMRP.setText(mData.get(position).getProductMRP());
				holder.qty.setText(mData.get(position).getProductQty());
				// Odd positions get colorNameBar1 and even positions get colorNameBar2; this is
				// set again on every bind because a recycled view may come from a row of the other
				// parity.
				holder.ll_parent.setBackgroundResource(position % 2 == 1 ? R.color.colorNameBar1 : R.color.colorNameBar2);
				break;

			case TYPE_SEPARATOR:
				holder.prdName.setText(mData.get(position).getProductName());
				break;
		}
		return convertView;
	}

	/** Keeps the row's new quantity in its product. The MRP is the line total, so it scales too. */
	private void setRowQty(ViewHolder holder, int oldQty, int newQty) {
		// The MRP is scaled by new quantity over old, for example MRP 150 at quantity 3 going to 4
		// gives 150 / 3 * 4 = 200.0; it is stored as a double string, so it keeps a decimal part.
		ProductVO prd = mData.get(Integer.parseInt(holder.vhid.getText().toString()));
		prd.setProductQty(String.valueOf(newQty));
		prd.setProductMRP(String.valueOf(Double.parseDouble(prd.getProductMRP()) / oldQty * newQty));
		holder.tvMRP.setText(prd.getProductMRP());
	}

	public String getHolderId(ViewHolder holder) {
		// Returns the row's current list position as text.
		return holder.vhid.getText().toString();
	}

	public void removeItem(ViewHolder holder) {
		// Header positions after the removed index move down by one, and a header at that index is
		// dropped; for example, headers {0, 4} become {0, 3} after removing position 2.
		int currpos=Integer.parseInt(holder.vhid.getText().toString());
		mData.remove(currpos);
		TreeSet<Integer> shifted = new TreeSet<Integer>();
		for (Integer h : sectionHeader) if (h != currpos) shifted.add(h > currpos ? h - 1 : h);
		sectionHeader = shifted;

		notifyDataSetChanged();
		// Also tells the list its current data is invalid, so rows are rebuilt against the shifted
		// positions.
		notifyDataSetInvalidated();
	}


	/**
	 * Caches a row's child views in the row's tag; header rows fill only prdName.
	 */
	public static class ViewHolder {

		public TextView vhid;
		public ImageView removePrd;
		public Button btnPlus,btnMinus;

		public TextView prdName, tvMRP;
		public TextView qty;
		public LinearLayout ll_parent;

	}
}
