/*
 * Binds icon-and-text rows for a sound effects list using a row layout id supplied by the caller.
 * getView reuses a recycled row when there is one. For icon items it sets the icon and text from
 * resource ids and tags the row view with the item's id.
 */
package com.draratro.esremote.str.viewadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.esremote.str.R;
import com.draratro.esremote.str.entity.IconListItem;
import com.draratro.esremote.str.viewadapter.item.ListItem;

import java.util.List;

public class SoundEffectsListAdapter extends  ArrayAdapter<ListItem>{

    /*
     * ListVIew
     */
    private LayoutInflater inflater;
    /**
     * The layout id is passed both to ArrayAdapter and to inflate, so every row uses the caller's
     * layout.
     */
    private int mTextViewResourceId;

    /**
     * Custom Constructor
     * @param context
     */
    public SoundEffectsListAdapter(Context context ,int textViewResourceId,
                                   List<ListItem> sensorList) {
        super(context, textViewResourceId, sensorList);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mTextViewResourceId = textViewResourceId;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ListItem i = getItem(position);

        if (v == null) {
            /*
		 * ListView resource layout inflate
		 */
            v = inflater.inflate(this.mTextViewResourceId, null);
        }

        // Rows for items that are not icon items are returned as inflated or recycled, with
        // nothing set.
        if (i.isIconItem()) {
            IconListItem item = (IconListItem) i;

            ImageView imgView_type = (ImageView)v.findViewById(R.id.list_item_icon_soundeffects);
            imgView_type.setImageResource(item.getIconResId());

            TextView textView_type = (TextView) v.findViewById(R.id.list_item_text_soundeffects);
            // setText with an int resolves a string resource id rather than printing the number.
            textView_type.setText(item.getTextResId());

            v.setTag(item.getId());
        }
        return v;
    }
}
