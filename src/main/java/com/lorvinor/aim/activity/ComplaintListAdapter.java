/*
 * Feeds a ListView that mixes product rows and section-header rows from the static list mData,
 * which all instances share. sectionHeader records which mData indices are headers, and
 * getItemViewType reads it to pick the row layout. getView inflates a view per type, caches its
 * widgets in a ViewHolder, and on every bind writes the row's position into the vhid text view.
 * The plus, minus and remove listeners read that position back at click time to change the
 * quantity of, or remove, the matching ProductVO. Quantities are kept as strings in ProductVO and
 * parsed as ints when changed.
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

public class ComplaintListAdapter extends BaseAdapter {
    Context mContext;
    private LayoutInflater mInflater;
    /**
     * Static, so every adapter instance and any other class see the same list, and its contents
     * outlive a single adapter.
     */
    public static ArrayList<ProductVO> mData = new ArrayList<>();
    /**
     * Indices into mData of header rows; they must follow mData's indices, which is why removeItem
     * shifts them.
     */
    private TreeSet<Integer> sectionHeader = new TreeSet<>();
    TextView cartCount;
    int nEnd = 9999;
    int nStart = 0;
    /**
     * getItemViewType and getView use the literals 0 and 1, which match these values.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    public static class ViewHolder {
        public Button btnMinus;
        public Button btnPlus;
        public LinearLayout ll_parent;
        public TextView prdColor;
        public TextView prdName;
        public TextView qty;
        public ImageView removePrd;
        public TextView tv_prd_mrp;
        public TextView vhid;
    }

    public ComplaintListAdapter(Context c) {
        this.mContext = c;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.mInflater = (LayoutInflater) this.mContext.getSystemService("layout_inflater");
    }

    public void addItem(ProductVO item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addSectionHeaderItem(ProductVO item) {
        mData.add(item);
        // The header's index is the new last index; for example, with 3 items already present, the
        // header is recorded as 3.
        this.sectionHeader.add(Integer.valueOf(mData.size() - 1));
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with sectionHeader {0, 4}, position 4 returns 1 (header layout) and position 2
        // returns 0 (product row).
        return this.sectionHeader.contains(Integer.valueOf(position)) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Lets ListView keep separate recycle pools, so a convertView passed to getView always has
        // the layout of the requested type.
        return 2;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Only the ProductVO changes; the position keeps its header or item status because
     * sectionHeader is not touched.
     */
    public void updateItem(int position, ProductVO prdvo) {
        mData.set(position, prdvo);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a removal.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        int type = getItemViewType(position);
        // A new view and holder are built only when ListView has no recycled view of this type.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case 0:
                    convertView = this.mInflater.inflate(R.layout.customlist_view, (ViewGroup) null);
                    holder.vhid = (TextView) convertView.findViewById(R.id.etposition);
                    holder.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
                    holder.prdName = (TextView) convertView.findViewById(R.id.tvPrdName);
                    holder.prdColor = (TextView) convertView.findViewById(R.id.tvPrdColor);
                    holder.tv_prd_mrp = (TextView) convertView.findViewById(R.id.tv_prd_mrp);
                    holder.qty = (TextView) convertView.findViewById(R.id.etQty);
                    holder.removePrd = (ImageView) convertView.findViewById(R.id.btnRemove);
                    // Listeners are attached once per inflated view and capture the holder, not
                    // the position, so each click uses whatever position vhid holds at that
                    // moment.
                    holder.removePrd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ComplaintListAdapter.this.removeItem(holder);
                        }
                    });
                    holder.btnMinus = (Button) convertView.findViewById(R.id.kot_btn_minus);
                    holder.btnMinus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Quantity never drops below 1; for example "3" becomes "2", and "1"
                            // stays unchanged.
                            int counter = Integer.parseInt(holder.qty.getText().toString());
                            if (counter > 1) {
                                holder.qty.setText(Integer.toString(counter - 1));
                                // Writes the new quantity back to mData, so a later rebind shows
                                // it and does not reset it.
                                mData.get(Integer.parseInt(holder.vhid.getText().toString())).setProductQty(holder.qty.getText().toString());
                            }
                        }
                    });
                    holder.btnPlus = (Button) convertView.findViewById(R.id.kot_btn_plus);
                    holder.btnPlus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int counter = Integer.parseInt(holder.qty.getText().toString());
                            // No upper bound. The ProductVO in mData keeps the new quantity.
                            holder.qty.setText(Integer.toString(counter + 1));
                            mData.get(Integer.parseInt(holder.vhid.getText().toString())).setProductQty(holder.qty.getText().toString());
                        }
                    });
                    break;
                case 1:
                    // Header rows reuse the prdName field for their text; the other holder fields
                    // stay null.
                    convertView = this.mInflater.inflate(R.layout.notification_list_header, (ViewGroup) null);
                    holder.prdName = (TextView) convertView.findViewById(R.id.tv_noti_header);
                    break;
            }
            // The holder is stored on the view so a recycled view can skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        switch (type) {
            case 0:
                // Must be rewritten on every bind because a recycled view may now show a different
                // position, and the click listeners depend on this value.
                holder.vhid.setText(String.valueOf(position));
                // The stripe colour is picked on every bind. For example, position 3 gets
                // colorNameBar1.
                if (position % 2 == 1) {
                    holder.ll_parent.setBackgroundResource(R.color.colorNameBar1);
                } else {
                    holder.ll_parent.setBackgroundResource(R.color.colorNameBar2);
                }
                // Each text field is reset from mData, so a recycled view shows none of the
                // previous row's values.
                holder.prdName.setText(mData.get(position).getProductName());
                holder.prdColor.setText(mData.get(position).getProductColor());
                holder.qty.setText(mData.get(position).getProductQty());
                holder.tv_prd_mrp.setText(mData.get(position).getProductMRP());
                break;
            case 1:
                holder.prdName.setText(mData.get(position).getProductName());
                break;
        }
        return convertView;
    }

    /**
     * Returns the row's mData index as a string, as written in getView.
     */
    public String getHolderId(ViewHolder holder) {
        return holder.vhid.getText().toString();
    }

    public void removeItem(ViewHolder holder) {
        // Reads the index written at the last bind of this row.
        int currpos = Integer.parseInt(holder.vhid.getText().toString());
        mData.remove(currpos);
        TreeSet<Integer> shifted = new TreeSet<>();
        // Headers after the removed index move up by one; for example, headers {0, 4} with row 2
        // removed become {0, 3}.
        for (Integer h : this.sectionHeader) {
            shifted.add(h > currpos ? h - 1 : h);
        }
        this.sectionHeader = shifted;
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }
}
