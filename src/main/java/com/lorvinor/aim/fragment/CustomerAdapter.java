/*
 * Shows customers in a list with name, customer id, party code and first address line, and narrows
 * them by typed text. The filter searches tempCustomer, a copy of the list taken at construction.
 * publishResults replaces the adapter's contents with the matches, so later clears and adds do not
 * shrink the set searched.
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
import com.lorvinor.aim.entity.CustomerEnt;

import java.util.ArrayList;

public class CustomerAdapter extends ArrayAdapter<CustomerEnt> {
    ArrayList<CustomerEnt> customers,tempCustomer,suggestions;
    ViewGroup.LayoutParams params = null;

    public CustomerAdapter(Context context, ArrayList<CustomerEnt> objects) {
        super(context ,android.R.layout.simple_list_item_1,objects);
        this.customers = objects;
        // customers is the same list ArrayAdapter holds, so clear and add change it; tempCustomer
        // is a separate copy used as the search source.
        this.tempCustomer = new ArrayList<CustomerEnt>(objects);
        this.suggestions = new ArrayList<CustomerEnt>(objects);
    }

    @Override
    public View getView(int position, View container, ViewGroup parent) {
        CustomerEnt people = this.getItem(position);
        // Padding and the white background are applied only when a row is inflated; recycled rows
        // keep them.
        if (container == null) {
            container = LayoutInflater.from(getContext()).inflate(R.layout.customer_row, parent, false);
            container.setPadding(10,0,10,10);
            container.setBackgroundColor(Color.WHITE);
        }

        TextView customerName = (TextView) container.findViewById(R.id.customer_name);
        TextView customerCode = (TextView) container.findViewById(R.id.customer_code);
        TextView partyCode = (TextView) container.findViewById(R.id.party_code);
        TextView address = (TextView) container.findViewById(R.id.address);

        // Each field is null-checked, so a row layout lacking one of these ids still binds the
        // rest.
        if (customerName != null) {

            customerName.setText(people.getCustomerName());
        }
        if (customerCode != null) {
            customerCode.setText(people.getCustomerId());
        }
        if (partyCode != null) {
            partyCode.setText(people.getPartyCode());
        }
        if (address != null) {
            address.setText(people.getAddress1());
        }

        return container;
    }

    @Override
    public Filter getFilter() {
        return myFilter;
    }

    Filter myFilter = new Filter()    {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            CustomerEnt customer = (CustomerEnt)(resultValue);
            return customer.getCustomerName();
        }

        // Runs off the main thread, as Filter does. It keeps names starting with the typed text,
        // ignoring case, so ra keeps Rahul and RAJ but not Bharat. A null constraint returns a
        // result with count 0.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if(constraint != null) {
                ArrayList<CustomerEnt> suggestions = new ArrayList<CustomerEnt>();
                for (CustomerEnt people : tempCustomer) {
                    if(people.getCustomerName().toLowerCase().startsWith(constraint.toString().toLowerCase())){
                        suggestions.add(people);
                    }
                }
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<CustomerEnt> c = (ArrayList<CustomerEnt>) results.values;
            // With no matches or a null constraint, the current list is left as it was rather than
            // emptied.
            if(results != null && results.count > 0) {
                clear();
                for (CustomerEnt customer : c) {
                    add(customer);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
