/*
 * Shows dealers as rows of name, id, code and first address line, and filters them by name prefix.
 * tempDealer keeps a copy of the starting list, so every filter pass searches all dealers even
 * after the displayed list has been cleared and refilled with matches. Filter results replace the
 * adapter contents, and a picked result turns back into its dealer name.
 */
package com.lorvinor.aim.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.entity.DealerEnt;

import java.util.ArrayList;

public class DealerAdapter extends ArrayAdapter<DealerEnt> {

    /**
     * The same list object the adapter displays, so clear and add in publishResults change it and
     * the caller's list too.
     */
    ArrayList<DealerEnt> dealers;
    /**
     * A copy taken once at construction and not changed afterwards; it is the source for every
     * filter pass.
     */
    ArrayList<DealerEnt> tempDealer;
    ArrayList<DealerEnt> suggestions;

    ViewGroup.LayoutParams params = null;

    public DealerAdapter(Context context, ArrayList<DealerEnt> objects) {
        super(context, android.R.layout.simple_list_item_1, objects);
        dealers = objects;
        tempDealer = new ArrayList<DealerEnt>(objects);
        suggestions = new ArrayList<DealerEnt>(objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DealerEnt dealer = getItem(position);
        if (convertView == null) {

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.dealer_row, parent, false);

            // Padding and background are set only when a row is first inflated; recycled rows keep
            // them.
            convertView.setPadding(10, 0, 10, 10);
            convertView.setBackgroundColor(Color.WHITE);
        }

        TextView dealerName = (TextView) convertView.findViewById(R.id.dealer_name);
        TextView dealerCode = (TextView) convertView.findViewById(R.id.dealer_code);
        TextView partyCode = (TextView) convertView.findViewById(R.id.party_code);
        TextView address = (TextView) convertView.findViewById(R.id.address);

        // The null checks let the row layout leave out any of the four views. The dealer_code view
        // shows the dealer id, and party_code shows the dealer code.
        if (dealerName != null)
            dealerName.setText(dealer.getDealerName());
        if (dealerCode != null)
            dealerCode.setText(dealer.getDealerId());
        if (partyCode != null)
            partyCode.setText(dealer.getDealerCode());
        if (address != null)
            address.setText(dealer.getAddress1());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return myFilter;
    }

    Filter myFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            DealerEnt dealer = (DealerEnt) resultValue;
            return dealer.getDealerName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults filterResults;
            if (constraint != null) {
                suggestions = new ArrayList<DealerEnt>();
                for (DealerEnt people : tempDealer) {
                    if (people.getDealerName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(people);
                    }
                }
                filterResults = new Filter.FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            } else
                filterResults = new Filter.FilterResults();

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<DealerEnt> dealerList = (ArrayList<DealerEnt>) results.values;
            if (results != null && results.count > 0) {
                clear();
                for (DealerEnt dealer : dealerList) {
                    add(dealer);
                    notifyDataSetChanged();
                }
            }
        }
    };

}
