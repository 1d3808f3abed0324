/*
 * Binds rows of a sortable album list to MyAlbumItem entries and colours them from the selected
 * and hover positions that the list view sets through the SortableAdapter calls. Each row shows
 * its 1-based number and, when a media item is present, text and a thumbnail: demo mode uses the
 * album name and a bundled image, otherwise the player status text and an image read from the
 * thumbnail URL. Changing either position triggers a redraw so getView can recolour the rows.
 */
package com.draratro.esremote.str.viewadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.esremote.str.R;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.MediaItem;
import com.draratro.esremote.str.entity.MyAlbumItem;
import com.draratro.esremote.str.view.CustomListView;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class MyAlbumsListAdapter extends ArrayAdapter<ListItem> implements
        CustomListView.SortableAdapter {
    /**
     * Both colours are resolved once, when the class is loaded.
     */
    private static final int SELECTED_BG_COLOR = ResourceUtils.getColor(
            R.color.myAlbumsSelectedbg);
    private static final int HOVER_BG_COLOR = ResourceUtils.getColor(
            R.color.myAlbumsHoverbg);

    private ApplicationSetting mSetting;
    private LayoutInflater mInflater;

    /**
     * -1 means no selected row and no hover row.
     */
    private int selectedPosition = -1;
    private int hoverPosition = -1;

    public MyAlbumsListAdapter(Context context, List<ListItem> objects) {
        super(context, 0, objects);

        mSetting = new ApplicationSetting(context);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ListItem item = getItem(position);

        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_stationtext, null);
        }

        // Rows holding another item type keep whatever the inflated or recycled view shows but
        // still get a background below.
        if (item instanceof MyAlbumItem) {
            MyAlbumItem myalbumItem = (MyAlbumItem) item;
            MediaItem mediaItem = myalbumItem.getMediaItem();


            ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            TextView number = (TextView) view.findViewById(R.id.displayNumberText);
            // Row numbers follow list position, so they change when rows are reordered.
            number.setText(String.valueOf(position + 1));

            // An empty slot shows blank text and the placeholder thumbnail.
            if (mediaItem == null) {
                ((TextView) view.findViewById(R.id.oneitemText)).setText("");
                ((ImageView) view.findViewById(R.id.separatorLine)).setVisibility(View.VISIBLE);
                thumbnail.setVisibility(View.VISIBLE);
                thumbnail.setImageResource(R.drawable.a_thumbnail_icon_music_square);
            } else {
                if (mSetting.getDemoStatus()) {
                    ((TextView) view.findViewById(R.id.oneitemText)).setText(mediaItem.getAlbumName());
                } else {

                    ( (TextView) view.findViewById(R.id.oneitemText)).setText(myalbumItem.getMediaPlayerStatus());
                }


                ((ImageView) view.findViewById(R.id.separatorLine)).setVisibility(View.VISIBLE);
                thumbnail.setVisibility(View.VISIBLE);
                if (mSetting.getDemoStatus()) {
                    thumbnail.setImageResource(R.drawable.a_music_01);
                } else {
                    // An empty URL string goes straight to the placeholder without opening a
                    // connection.
                    if (mediaItem.getMediaThumbnail().length() > 0) {
                        try {
                            // The image is fetched and decoded within getView each time the row is
                            // bound.
                            URL url = new URL(mediaItem.getMediaThumbnail());
                            InputStream in = (InputStream) url.getContent();
                            Drawable draw;
                            // The stream is closed in finally even when decoding throws.
                            try {
                                draw = Drawable.createFromStream(in, "src");
                            } finally {
                                in.close();
                            }
                            // createFromStream returns null for data it cannot decode, which also
                            // falls back to the placeholder.
                            if (draw != null) {
                                thumbnail.setImageDrawable(draw);
                            } else {
                                thumbnail.setImageResource(R.drawable.a_thumbnail_icon_music_square);
                            }
                        } catch (MalformedURLException e) {
                            // A malformed URL or a read failure is logged and the placeholder is
                            // shown.
                            Log.e(getClass().getName(), "Exceptions", e);
                            thumbnail.setImageResource(R.drawable.a_thumbnail_icon_music_square);
                        } catch (java.io.IOException e) {
                            Log.e(getClass().getName(), "Exceptions", e);
                            thumbnail.setImageResource(R.drawable.a_thumbnail_icon_music_square);
                        }
                    } else {
                        thumbnail.setImageResource(R.drawable.a_thumbnail_icon_music_square);
                    }
                }
            }
        }

        // Equal positions, including both -1, give that row the hover colour; with both -1 every
        // row gets the app selector, otherwise the platform one. With no selection, rows other
        // than the hover row get the app selector.
        if (selectedPosition == hoverPosition) {
            if (position == selectedPosition) {
                view.setBackgroundColor(HOVER_BG_COLOR);
            } else if (-1 != selectedPosition) {
                view.setBackgroundResource(android.R.drawable.list_selector_background);
            } else {
                view.setBackgroundResource(R.drawable.a_list_selector_background);
            }
        } else {
            // With distinct positions the selected colour wins, then hover; e.g. selected 2 and
            // hover 5 colour rows 2 and 5, and the rest get the platform selector.
            if (position == selectedPosition) {
                view.setBackgroundColor(SELECTED_BG_COLOR);
            } else if (position == hoverPosition) {
                view.setBackgroundColor(HOVER_BG_COLOR);
            } else if (-1 != selectedPosition) {
                view.setBackgroundResource(android.R.drawable.list_selector_background);
            } else {
                view.setBackgroundResource(R.drawable.a_list_selector_background);
            }
        }

        return view;
    }

    /**
     * Redraws only on change, so repeated calls with the same position rebuild nothing.
     */
    @Override
    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public void setHoverPosition(int position) {
        if (hoverPosition != position) {
            hoverPosition = position;
            notifyDataSetChanged();
        }
    }

}
