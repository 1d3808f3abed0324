package com.draratro.esremote.str.viewadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratro.esremote.str.R;
import com.draratro.esremote.str.entity.SettingItem;
import com.draratro.esremote.str.viewadapter.item.ListItem;

import java.util.List;

/**
 * Creates an ArrayAdapter to handle Zone SettingList screen.
 */
public class ZoneSettingListAdapter extends ArrayAdapter<ListItem> {
    private LayoutInflater inflater;

    public ZoneSettingListAdapter(Context context, List<ListItem> objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    /**
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     * @param position
     *            position
     * @param convertView
     *            convertView
     * @param parent
     *            parent
     * @return the row view, filled in for a SettingItem
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = convertView;
        ListItem listint = getItem(position);
        if (mView == null) {
            mView = inflater.inflate(R.layout.list_item_zone, null);
        }

        if (listint instanceof SettingItem) {
            SettingItem listItem = (SettingItem) listint;
            TextView textView = (TextView) mView.findViewById(R.id.oneitemText);
            // The status goes in the primary text and the name in the secondary text, the reverse
            // of the zone select rows.
            textView.setText(listItem.getSettingStatus());
            // The name is optional. With a null name the secondary text is cleared and keeps
            // whatever visibility the layout or a recycled row gave it.
            if (listItem.getName() != null) {
                TextView textView2 = (TextView) mView.findViewById(R.id.oneitemText2);
                textView2.setText(listItem.getName());
                textView2.setVisibility(View.VISIBLE);
            } else {
                ((TextView) mView.findViewById(R.id.oneitemText2)).setText("");
            }
            ((RelativeLayout) mView.findViewById(R.id.moreButtonLayout2)).setVisibility(View.VISIBLE);
            ((RelativeLayout) mView.findViewById(R.id.moreButtonLayout2)).setClickable(false);
        }
        return mView;
    }
}
