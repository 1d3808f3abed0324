/*
 * Renders calibration setup rows from one layout resource passed to the constructor. Two-line
 * items get both text lines filled from string resources and their id stored as an Integer tag on
 * the row view, where click handling can read it back.
 */
package com.draratro.esremote.str.viewadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draratro.esremote.str.R;
import com.draratro.esremote.str.entity.CustomTwoLineListItem;
import com.draratro.esremote.str.viewadapter.item.ListItem;

import java.util.List;

/**
 * Adapter for the calibration setup list.
 */
public class CalibrationSetupListAdapter extends ArrayAdapter<ListItem> {

    private LayoutInflater inflater;
    private int mTextViewResourceId;

    public CalibrationSetupListAdapter(Context context, int textViewResourceId, List<ListItem> objects) {
        super(context, textViewResourceId, objects);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTextViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ListItem listItem = getItem(position);

        // A recycled view is reused as is, which works because every row uses the same layout
        // resource.
        if (view == null) {
            view = inflater.inflate(mTextViewResourceId, null);
        }

        // Rows that are not two-line items get no text set, so a recycled view keeps whatever it
        // showed before.
        if (listItem.isTwoLineItem()) {
            CustomTwoLineListItem item = (CustomTwoLineListItem) listItem;
            TextView tvItem1 = (TextView) view.findViewById(R.id.list_item_calibration_text1);
            tvItem1.setText(item.getText1ResId());
            TextView tvItem2 = (TextView) view.findViewById(R.id.list_item_calibration_text2);
            tvItem2.setText(item.getText2ResId());
            // The second line is forced visible in case the layout hides it by default.
            tvItem2.setVisibility(View.VISIBLE);
            // Boxed id kept on the row so a caller holding only the view can identify the chosen
            // item.
            view.setTag(Integer.valueOf(item.getId()));
        }
        return view;
    }

}
