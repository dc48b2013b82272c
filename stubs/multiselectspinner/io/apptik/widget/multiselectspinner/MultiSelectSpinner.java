// Stand-in for the unserved library io.apptik.widget:multiselectspinner. Written from the calls
// in TeamReport only (the members it uses), not from the library's source.
package io.apptik.widget.multiselectspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import java.util.List;

/**
 * A BaseMultiSelectSpinner whose items come from a list of strings or from a ListAdapter (the
 * text of each adapter item). Setting new items clears the selection.
 */
public class MultiSelectSpinner extends BaseMultiSelectSpinner {

    public MultiSelectSpinner(Context context) {
        super(context);
    }

    public MultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiSelectSpinner setItems(List<String> items) {
        bindListAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_multiple_choice, items));
        return this;
    }

    public BaseMultiSelectSpinner setListAdapter(ListAdapter adapter) {
        bindListAdapter(adapter);
        return this;
    }
}
