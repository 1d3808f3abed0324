/*
 * Binds list rows for two kinds of items, station entries and media entries, into one shared row
 * layout. getView reuses a recycled row when it is given one and fills its text fields. For media
 * entries it picks a thumbnail source from four inputs: the media mode and demo flag in
 * ApplicationSetting, the item's thumbnail string and type, and the view model's scroll state. A
 * thumbnail comes from a drawable named by the thumbnail string in demo mode, from a
 * DownloadImageTask when the string names an image and the list is not scrolling, or otherwise
 * from fixed placeholder icons.
 */
package com.draratro.esremote.str.viewadapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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
import com.draratro.esremote.str.entity.StationItem;
import com.draratro.esremote.str.task.DownloadImageTask;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.str.viewmodel.BrowseServersViewModel;

import java.util.List;

public class PresetStationListAdapter extends ArrayAdapter<ListItem> {

    /**
     * Obtained from the context's layout inflater service; it builds a row only when getView is
     * not handed a recycled view.
     */
    private LayoutInflater inflater;
    /**
     * Read during media binding for the media mode and the demo flag.
     */
    private ApplicationSetting setting = null;
    /**
     * Set only by the three-argument constructor and left null by the two-argument one; media rows
     * that reach the download check call its scrollState().
     */
    private BrowseServersViewModel model;

    /**
     * Custom Constructor
     */
    public PresetStationListAdapter(Context context, List<ListItem> sensorList) {
        // Resource id 0 is passed because getView inflates its own row layout instead of using the
        // ArrayAdapter default.
        super(context, 0, sensorList);

        this.setting = new ApplicationSetting(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Custom Constructor
     */
    public PresetStationListAdapter(Context context,
                                    List<ListItem> sensorList,
                                    BrowseServersViewModel model) {
        super(context, 0, sensorList);

        this.setting = new ApplicationSetting(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.model = model;

    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps whatever text and visibility the previous item left on it, unless
        // the branches below overwrite them.
        View v = convertView;

        // Any exception while binding is printed, and the row is returned in whatever state it had
        // reached.
        try {
            ListItem i = getItem(position);

             /*
            * Preset Station Item
            */
            if (v == null) {
                // Inflated with no parent, so the root's layout parameters from the XML are not
                // applied against the list.
                v = inflater.inflate(R.layout.list_item_stationtext, null);
            }

            /*
             * Initialize a station item
             */
            if (i instanceof StationItem) {
                // The frequency prefix is used only when the unit is exactly "MHz" or "kHz". For
                // example, a frequency number printing as 89.1 with unit "MHz" and name "X" gives
                // "89.1MHz X".
                StationItem station = (StationItem) i;

            /*
             * if frequency info is available
 			 */
                if (station.getFrequency() != null && (
                        station.getFrequency().equals("MHz") || station.getFrequency().equals("kHz"))) {
                    ((TextView) v.findViewById(R.id.oneitemText)).setText(String.valueOf(station.getFrequencyNumber())
                            + station.getFrequency()
                            + " "
                            + station.getName());

                } else {
                    ((TextView) v.findViewById(R.id.oneitemText)).setText(station.getName());

                }

                ((TextView) v.findViewById(R.id.displayNumberText)).setText(String.valueOf(station
                        .getDisplayNumber()));

            }

            /*
             * Initialize a MediaContentItem.
             */
            if (i instanceof MediaItem) {
                // Media rows reuse the station layout but hide the display number and separator
                // line, leaving the title and an optional thumbnail.
                MediaItem contentItem = (MediaItem) i;

                ImageView image = (ImageView) v.findViewById(R.id.thumbnail);


                ((TextView) v.findViewById(R.id.oneitemText)).setText(contentItem.getMediaTitle());
                ((TextView) v.findViewById(R.id.displayNumberText)).setVisibility(View.GONE);
                ((ImageView) v.findViewById(R.id.separatorLine)).setVisibility(View.GONE);

                // The thumbnail starts hidden and is shown only by a branch below that chooses an
                // image for it.
                image.setVisibility(View.GONE);
                // Media modes: 0 music, 1 movies, 2 photo
                int mediaMode = this.setting.getMediaMode();

                // The thumbnail string serves three roles below: a drawable name in demo mode, a
                // type name compared against the music album class, and a download address.
                String imageStr = contentItem.getMediaThumbnail();
                // Photo mode (2) and movie mode (1) always take this path. Music mode (0) takes it
                // only for "container" items with a non-empty thumbnail string; every other music
                // row falls to the final folder check.
                if(mediaMode == 2
                        ||  mediaMode == 1
                        || (mediaMode == 0 &&
                           contentItem.getMediaType() != null &&
                           contentItem.getMediaType().equalsIgnoreCase("container") &&
                           !imageStr.isEmpty())) {

                    image.setVisibility(View.VISIBLE);
                    boolean isDemo = setting.getDemoStatus();

                    if (isDemo) {
                        // Looks up a drawable whose resource name equals the thumbnail string;
                        // getIdentifier returns 0 when no such drawable exists.
                        int resID = getContext().getResources().getIdentifier(imageStr, "drawable", getContext().getPackageName());

                        Resources r = getContext().getResources();
                        Bitmap image_path = BitmapFactory.decodeResource(r, resID);
                        if (image_path != null) {
                            try {
                                int w = image_path.getWidth();
                                int h = image_path.getHeight();
                                // Crops a centred square with the shorter side as its edge. For a
                                // 200x120 bitmap, size is 120, the x offset is (200-120)/2 = 40
                                // and the y offset is 0.
                                int size = Math.min(h, w);

                                Matrix matrix = new Matrix();
                                // An identity scale, so the crop keeps its pixel size.
                                matrix.postScale(1.0f, 1.0f);

                                image_path = Bitmap.createBitmap(image_path, (w - size) / 2,
                                        (h - size) / 2, size, size, matrix, false);

                            } catch (Exception e) {
                                // If cropping throws, the uncropped decoded bitmap is still set
                                // below.
                                Log.e(getClass().getName(), "Exceptions", e);
                            }

                            image.setImageBitmap(image_path);
                        } else {
                            // When decoding returns null, the resource id is handed straight to
                            // the ImageView.
                            image.setImageResource(resID);
                        }

                    }
					else if(imageStr.toLowerCase().equalsIgnoreCase("object.container.album.musicAlbum")){
                        // A thumbnail string equal to the music album class name gets the music
                        // icon without any download.
                        image.setImageResource(R.drawable.a_thumbnail_icon_music_square);
					}
					else if(!model.scrollState() &&
							(imageStr.toLowerCase().lastIndexOf("jpg") != -1 || imageStr.toLowerCase().lastIndexOf("jpeg") != -1 || imageStr.toLowerCase().lastIndexOf("png") != -1 || imageStr.toLowerCase().lastIndexOf("thumbnail") != -1 || (mediaMode == 2 && "item".equalsIgnoreCase(contentItem.getMediaType())))) {

							    // The view is tagged with the thumbnail string it is being loaded
							    // for, replacing any tag left by an earlier item.
							    image.setTag(imageStr);
							// Chooses the placeholder passed to the task: the photo icon for
							// "item" types and the folder icon for anything else.
							int resId;
							if ("item".equalsIgnoreCase(contentItem.getMediaType()))
										resId = R.drawable.a_thumbnail_icon_photo_square;
                            else {
							    resId = R.drawable.a_list_folder_square;
							}
                            try {
								// Start background task to download an image from the thumbnail url
								DownloadImageTask task = new DownloadImageTask(getContext(), image, resId);
								// The ImageView, its placeholder and the thumbnail string are all
								// handed to the task, which performs the download.
								task.execute(imageStr);

							} catch (Exception e) {
                                // If creating or starting the task throws, a fixed icon for the
                                // current media mode is set instead.
                                if(mediaMode == 2){
                                    image.setImageResource(R.drawable.a_thumbnail_icon_photo_square);
                                }
                                else if(mediaMode == 1){
                                    image.setImageResource(R.drawable.a_thumbnail_icon_video_square);
                                }
                                if(mediaMode == 0){
                                    image.setImageResource(R.drawable.a_thumbnail_icon_music_square);
                                }

                            }
                        } else if ("container".equalsIgnoreCase(contentItem.getMediaType())) {
                            // Also reached while the view model reports scrolling, so placeholders
                            // are shown instead of starting downloads. Containers get the music
                            // icon in music mode and the folder icon otherwise.
                            if(mediaMode == 0){
                                image.setImageResource(R.drawable.a_thumbnail_icon_music_square);
                            }
                            else {
                                // Folder
                                image.setImageResource(R.drawable.a_list_folder_square);
                                // The tag here holds the folder resource id rather than a
                                // thumbnail string.
                                image.setTag(R.drawable.a_list_folder_square);
                            }
                        }else{
                              // Non-container rows without a downloadable thumbnail get the icon
                              // for their mode: photo for 2, video for 1 and music for 0.
                              if(mediaMode == 2){
                                     image.setImageResource(R.drawable.a_thumbnail_icon_photo_square);
                              }
                            else {
                                if (mediaMode == 1) {
                                    image.setImageResource(R.drawable.a_thumbnail_icon_video_square);
                                }
                            }
                              if(mediaMode == 0){
                            image.setImageResource(R.drawable.a_thumbnail_icon_music_square);
                              }
                        }
                } else if ("container".equalsIgnoreCase(contentItem.getMediaType())) {
                    // Folder
                    image.setVisibility(View.VISIBLE);
                    // Music-mode containers that failed the outer test still get a visible folder
                    // icon; other such rows keep the thumbnail hidden.
                    image.setImageResource(R.drawable.a_list_folder_square);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Returned even after an exception, possibly only partly bound.
        return v;

    }

}
