/*
 * Binds zone-selection rows. Each SettingItem row shows the item's name, its status text and a
 * radio button checked from the item's selection flag. Rows are recycled, so each bind of a
 * SettingItem sets all three views again.
 */
package com.draratro.esremote.str.viewadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.draratro.esremote.str.R;
import com.draratro.esremote.str.entity.SettingItem;
import com.draratro.esremote.str.viewadapter.item.ListItem;

import java.util.List;

/**
 * Creates an ArrayAdapter to handle ZoneSelect screen.
 */
public class ZoneSelectAdapter extends ArrayAdapter<ListItem> {

    private LayoutInflater inflater;

    /**
     * Resource id 0 goes to the superclass because getView inflates list_item_zoneselect itself.
     */
    public ZoneSelectAdapter(Context context, List<ListItem> objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = convertView;
        ListItem listint = getItem(position);
        if (mView == null) {
            mView = inflater.inflate(R.layout.list_item_zoneselect, null);
        }

        // Other ListItem types are returned without binding, either as a fresh layout or as the
        // recycled row.
        if (listint instanceof SettingItem) {
            SettingItem listItem = (SettingItem) listint;
            TextView textView = (TextView) mView.findViewById(R.id.oneitemText);
            textView.setText(listItem.getName());
            TextView textView2 = (TextView) mView.findViewById(R.id.oneitemText2);
            textView2.setText(listItem.getSettingStatus());
            RadioButton rb = (RadioButton) mView.findViewById(R.id.zoneSelectControlRadioButton);
            // setChecked runs on every bind; without it a recycled row would keep the previous
            // item's check state.
            rb.setChecked(listItem.getSettingSelect());
        }
        return mView;
    }
}
