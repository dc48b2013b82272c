// Stand-in for the unserved library io.apptik.widget:multiselectspinner. Written from the calls
// in TeamReport only (the members it uses), not from the library's source.
package io.apptik.widget.multiselectspinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.Spinner;

import java.util.Arrays;

/**
 * A Spinner that shows a summary of the selected items: the all-checked text, the all-unchecked
 * text, or the selected items joined with ", ". A click opens a dialog with a check box per item;
 * when the dialog closes, the listener gets the selection (one flag per item).
 */
public abstract class BaseMultiSelectSpinner extends Spinner {

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }

    protected ListAdapter listAdapter;
    protected boolean[] selected = new boolean[0];
    private MultiSpinnerListener listener;
    private String allCheckedText;
    private String allUncheckedText;
    private int minSelectedItems = 0;

    public BaseMultiSelectSpinner(Context context) {
        super(context);
    }

    public BaseMultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMultiSelectSpinner setListener(MultiSpinnerListener listener) {
        this.listener = listener;
        return this;
    }

    public BaseMultiSelectSpinner setAllCheckedText(String allCheckedText) {
        this.allCheckedText = allCheckedText;
        showSelection();
        return this;
    }

    public BaseMultiSelectSpinner setAllUncheckedText(String allUncheckedText) {
        this.allUncheckedText = allUncheckedText;
        showSelection();
        return this;
    }

    public BaseMultiSelectSpinner setSelectAll(boolean selectAll) {
        Arrays.fill(selected, selectAll);
        showSelection();
        return this;
    }

    /**
     * In the dialog, unticking an item is undone when fewer than this many would stay ticked.
     */
    public BaseMultiSelectSpinner setMinSelectedItems(int minSelectedItems) {
        this.minSelectedItems = minSelectedItems;
        return this;
    }

    /**
     * Takes the items from the adapter; the selection starts empty.
     */
    protected void bindListAdapter(ListAdapter adapter) {
        listAdapter = adapter;
        selected = new boolean[adapter.getCount()];
        showSelection();
    }

    @Override
    public boolean performClick() {
        CharSequence[] labels = new CharSequence[selected.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(listAdapter.getItem(i));
        }
        // The dialog writes each tick straight into selected before calling the listener below.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(labels, selected, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (!isChecked && countSelected() < minSelectedItems) {
                            selected[which] = true;
                            ((AlertDialog) dialog).getListView().setItemChecked(which, true);
                        }
                    }
                })
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showSelection();
                if (listener != null) {
                    listener.onItemsSelected(selected.clone());
                }
            }
        });
        dialog.show();
        return true;
    }

    private int countSelected() {
        int count = 0;
        for (boolean isSelected : selected) {
            if (isSelected) {
                count++;
            }
        }
        return count;
    }

    private void showSelection() {
        int count = countSelected();
        String text;
        if (count == 0 && allUncheckedText != null) {
            text = allUncheckedText;
        } else if (count == selected.length && allCheckedText != null) {
            text = allCheckedText;
        } else {
            StringBuilder joined = new StringBuilder();
            for (int i = 0; i < selected.length; i++) {
                if (selected[i]) {
                    if (joined.length() > 0) {
                        joined.append(", ");
                    }
                    joined.append(String.valueOf(listAdapter.getItem(i)));
                }
            }
            text = joined.toString();
        }
        super.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, new String[]{text}));
    }
}
