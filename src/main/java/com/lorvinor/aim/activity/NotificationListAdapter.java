/*
 * Callers append rows through addItem or addSectionHeaderItem, and each call appends to mData and
 * refreshes the list; the header variant also records the new row's index. getItemViewType checks
 * that index set. getView then inflates and fills the matching layout and caches its text views in
 * a ViewHolder tag, so recycled rows skip the lookups.
 */
package com.lorvinor.aim.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.entity.NotificationEnt;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * List adapter over the static mData. It has two row types: notifications (title, message, time)
 * and section headers (the time of the notification added as header), whose positions are kept
 * in sectionHeader.
 */
public class NotificationListAdapter extends BaseAdapter {

    /**
     * Static, so every adapter instance shares and grows this same list. sectionHeader is per
     * instance, so only the adapter that added a header marks that row as one.
     */
    public static ArrayList<NotificationEnt> mData = new ArrayList<NotificationEnt>();

    /**
     * An index is recorded once and never shifted, so it matches its row only while rows are
     * appended at the end.
     */
    private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();

    private LayoutInflater mInflater;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    public NotificationListAdapter(Activity activity) {
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(final NotificationEnt notificationEnt) {
        mData.add(notificationEnt);
        notifyDataSetChanged();
    }

    public void addSectionHeaderItem(final NotificationEnt notificationEnt) {
        mData.add(notificationEnt);
        // The header's index is the last slot after the add: with three rows already present, the
        // header goes in at index 3 and 3 is recorded.
        sectionHeader.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // This must cover both type constants, 0 and 1, so the list keeps header and item views in
        // separate recycle pools; getView relies on that.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int rowType = getItemViewType(position);

        if (convertView == null) {
            holder = new ViewHolder();
            // A header row fills only header, and an item row fills title, message and createdAt,
            // so the other type's holder fields stay null.
            switch (rowType) {
                case TYPE_SEPARATOR:
                    convertView = mInflater.inflate(R.layout.notification_list_header, parent, false);
                    holder.header = (TextView) convertView.findViewById(R.id.tv_noti_header);
                    break;
                default:
                    convertView = mInflater.inflate(R.layout.notification_list_item, parent, false);
                    holder.title = (TextView) convertView.findViewById(R.id.tv_noti_title);
                    holder.message = (TextView) convertView.findViewById(R.id.tv_noti_message);
                    holder.createdAt = (TextView) convertView.findViewById(R.id.tv_noti_created);
                    break;
            }
            convertView.setTag(holder);
        } else {
            // Because views are pooled by type, a recycled view here already has the layout for
            // rowType, and its holder has the fields that the switch below uses.
            holder = (ViewHolder) convertView.getTag();
        }

        NotificationEnt notificationEnt = mData.get(position);
        switch (rowType) {
            case TYPE_SEPARATOR:
                // A header row shows only the created-at text of the entry stored at its own
                // position.
                holder.header.setText(notificationEnt.getCreatedat());
                break;
            default:
                holder.title.setText(notificationEnt.getTitle());
                holder.message.setText(notificationEnt.getMessage());
                holder.createdAt.setText(notificationEnt.getCreatedat());
                break;
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView header;
        public TextView title;
        public TextView message;
        public TextView createdAt;
    }
}
