/*
 * Binds a list of Item objects to grid cells. Each cell is inflated from the supplied layout once,
 * and its two views are cached in a RecordHolder kept as the view's tag so recycled cells skip the
 * lookups.
 */
package com.lorvinor.aim.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.entity.Item;

import java.util.ArrayList;

/**
 * Dashboard tiles: each cell shows the Item's image above its title, in the given cell layout
 * (R.layout.row_grid).
 */
public class CustomGridViewAdapter extends ArrayAdapter<Item> {

    private Context context;
    private int layoutResourceId;

    public CustomGridViewAdapter(Context context, int layoutResourceId, ArrayList<Item> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder;
        // A null convertView means the grid has no recycled cell to offer. Inflating with
        // attachToRoot false lets the grid add the view itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
            holder = new RecordHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.item_text);
            holder.imageItem = (ImageView) convertView.findViewById(R.id.item_image);
            convertView.setTag(holder);
        } else {
            // Cells created above carry a RecordHolder tag, so a recycled cell can reuse its
            // cached views without calling findViewById again.
            holder = (RecordHolder) convertView.getTag();
        }

        Item item = getItem(position);
        // Both views are set on every call, because a recycled cell still shows the title and
        // bitmap of whatever item it held before.
        holder.txtTitle.setText(item.getTitle());
        holder.imageItem.setImageBitmap(item.getImage());
        return convertView;
    }

    static class RecordHolder {
        TextView txtTitle;
        ImageView imageItem;
    }
}
