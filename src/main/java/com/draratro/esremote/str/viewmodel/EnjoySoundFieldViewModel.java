/*
 * Builds the sound field list, grouped under 2ch, A.F.D., Movie and Music separators, and keeps
 * the shown selection in step with device reports. loadSetting picks the entries from the stored
 * model number, or model 3 in demo mode. It then shows the thumbnail of the stored selection and
 * wires up the adapter and click listener. A tap stores the field code, redraws the list and sends
 * the code through EsRemoteComm. Between resume and pause, a receiver passes device events to
 * EsRemoteComm, redraws the selection and may return the user to EnjoySoundActivity. initViewModel
 * must run before loadSetting, and loadSetting before any click or broadcast, because these use
 * setting and adapter.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.draratro.esremote.str.EnjoySoundActivity;
import com.draratro.esremote.str.EnjoySoundFieldActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.SeparatorItem;
import com.draratro.esremote.str.entity.SoundItem;
import com.draratro.esremote.str.viewadapter.SoundListAdapter;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

import java.util.ArrayList;
import java.util.List;

public class EnjoySoundFieldViewModel extends
        AbstractSoundEffectsViewModel<EnjoySoundFieldActivity> implements
        AdapterView.OnItemClickListener {
    /**
     * Created in loadSetting. onItemClick, dataSetChanged and the receiver all dereference it, so
     * they rely on loadSetting having run first.
     */
    private SoundListAdapter adapter;
    private ApplicationSetting setting;
    /**
     * Dialog handed in through setDialogInfo. dialogClose dismisses it and clears the field, so a
     * second call does nothing.
     */
    private AlertDialog dlg;
    /**
     * Three labels passed as the fifth SoundItem argument of the HD-D.C.S. entry; entries without
     * such labels pass null there.
     */
    private CharSequence movie_HD[] = {"Dynamic", "Theater", "Studio"};
    /**
     * Three labels shared by both PLIIz Height entries and, depending on the model, by the Berlin,
     * True Concert and Concertgebouw/Vienna entries.
     */
    private CharSequence movie_PLIIz[] = {"Low", "Mid", "High"};
    /**
     * Non-null exactly while registered: set in resumeViewModel and cleared in pauseViewModel,
     * which keeps registration and unregistration paired.
     */
    private EnjoySoundFieldViewReceiver mReceiver = null;

    public EnjoySoundFieldViewModel(EnjoySoundFieldActivity activity) {
        super(activity);
    }

    @Override
    protected void initViewModel(EnjoySoundFieldActivity activity) {
        // Settings are created here, so loadSetting and the receiver, which both read them, need
        // initViewModel to have run first.
        setting = new ApplicationSetting(activity);
        activity.soundList
                .setVerticalFadingEdgeEnabled(true);
        // The fade length is given in pixels, so it does not scale with screen density.
        activity.soundList.setFadingEdgeLength(100);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);

        // keep the background image at a 480:270 aspect ratio
        ViewGroup.LayoutParams prm = activity.listBackImage
                .getLayoutParams();
        prm.width = metrics.widthPixels;
        // Multiplying before dividing keeps precision, and integer math truncates: a
        // 1080-pixel-wide screen gives 1080*270/480 = 607.5, stored as 607.
        prm.height = ((metrics.widthPixels * 270) / 480);
        activity.listBackImage
                .setLayoutParams(prm);
    }

    public void loadSetting() {
        int modelId;
        // Demo mode forces model 3, which is the case that adds the most entries, whatever model
        // number is stored.
        if (setting.getDemoStatus()) {
            modelId = 3;
        } else {
            modelId = setting.getDeviceInfoModelNumber();
        }

        // The order of adds is the on-screen order; each SeparatorItem comes just before the
        // entries that share its group name. The last SoundItem argument is the field code that is
        // sent to the device and matched against the stored selection.
        List<ListItem> soundListItem = new ArrayList<ListItem>();

        soundListItem.add(new SeparatorItem("2ch"));
        soundListItem.add(new SoundItem("2ch",
            "2ch Stereo",
            R.drawable.a_2chstereo,
            "2ch St.",
            null,
            "00"));
        soundListItem.add(new SoundItem("2ch",
            "2ch Analog Direct",
            R.drawable.a_2chanalogdirect,
            "A. Direct",
            null,
            "02"));

        soundListItem.add(new SeparatorItem("A.F.D."));
        soundListItem.add(new SoundItem("A.F.D.",
                "A.F.D. Auto",
                R.drawable.a_afdamuto,
                "A.F.D. Auto",
                null,
                "21"));
        soundListItem.add(new SoundItem("A.F.D.",
                "Multi Stereo",
                R.drawable.a_multistereo,
                "Multi St.",
                null,
                "27"));

        soundListItem.add(new SeparatorItem("Movie"));
        soundListItem.add(new SoundItem("Movie",
                "HD-D.C.S.",
                R.drawable.a_hd_dcs,
                "HD-D.C.S.",
                movie_HD,
                "33"));
        // Only model 3, which includes demo mode, lists Movie Height.
        if (modelId == 3) {
            soundListItem.add(new SoundItem("Movie",
                    "Movie Height",
                    R.drawable.a_movie_height,
                    "Movie Height",
                    null,
                    "3b"));
        }
        soundListItem.add(new SoundItem("Movie",
                "PLII Movie",
                R.drawable.a_plii,
                "PLII Movie",
                null,
                "23"));
        soundListItem.add(new SoundItem("Movie",
                "PLIIx Movie",
                R.drawable.a_pliix,
                "PLIIx Movie",
                null,
                "2b"));

        // Models 1 and 3 get the pliiz91 image; every other model number, including unlisted ones,
        // gets pliiz71. The code 3c is the same either way.
        if (modelId == 1 ||
            modelId == 3) {
            soundListItem.add(new SoundItem("Movie",
                    "PLIIz Height",
                    R.drawable.a_pliiz91,
                    "PLIIz",
                    movie_PLIIz,
                    "3c"));
        } else {
            soundListItem.add(new SoundItem("Movie",
                    "PLIIz Height",
                    R.drawable.a_pliiz71,
                    "PLIIz",
                    movie_PLIIz,
                    "3c"));
        }

        // Models 1 and 3 list Neo:X Cinema with code 35; all other model numbers list Neo:6 Cinema
        // with code 25 instead.
        if (modelId == 1 ||
            modelId == 3) {
            soundListItem.add(new SoundItem("Movie",
                    "Neo:X Cinema",
                    R.drawable.a_neox_91,
                    "Neo:X Cin",
                    null,
                    "35"));
        } else {
            soundListItem.add(new SoundItem("Movie",
                    "Neo:6 Cinema",
                    R.drawable.a_neo6_71,
                    "Neo:6 Cin",
                    null,
                    "25"));
        }

        soundListItem.add(new SeparatorItem("Music"));
        // The Berlin entry has code 38 on every model; only model 3 attaches the level labels to
        // it.
        if (modelId == 3) {
            soundListItem.add(new SoundItem("Music",
                    "Berlin Philharmonic Hall",
                    R.drawable.a_berlinerphilharmoniker,
                    "Berlin",
                    movie_PLIIz,
                    "38"));
        } else {
            soundListItem.add(new SoundItem("Music",
                    "Berlin Philharmonic Hall",
                    R.drawable.a_berlinerphilharmoniker,
                    "Berlin",
                    null,
                    "38"));
        }
        // True Concert A and B appear only for model 1, with labels, and for model 2, without
        // them.
        if (modelId == 1) {
            soundListItem.add(new SoundItem("Music",
                    "True Concert Mapping A",
                    R.drawable.a_trueconcertmappinga,
                    "T. Concert A",
                    movie_PLIIz,
                    "1e"));
            soundListItem.add(new SoundItem("Music",
                    "True Concert Mapping B",
                    R.drawable.a_trueconcertmappingb,
                    "T. Concert B",
                    movie_PLIIz,
                    "1f"));
        } else if (modelId == 2) {
            soundListItem.add(new SoundItem("Music",
                    "True Concert Mapping A",
                    R.drawable.a_trueconcertmappinga,
                    "T. Concert A",
                    null,
                    "1e"));
            soundListItem.add(new SoundItem("Music",
                    "True Concert Mapping B",
                    R.drawable.a_trueconcertmappingb,
                    "T. Concert B",
                    null,
                    "1f"));
        }
        // Concertgebouw and Vienna reuse codes 1e and 1f, and no model lists both these and True
        // Concert A/B. Model 3 gets labels; models 4 and 5 get none. Example: model 2 shows True
        // Concert A/B, model 4 shows Concertgebouw/Vienna, and an unlisted number such as 0 shows
        // neither pair.
        if (modelId == 3) {
            soundListItem.add(new SoundItem("Music",
                    "Concertgebouw",
                    R.drawable.a_concertgebouw,
                    "Concertgebouw",
                    movie_PLIIz,
                    "1e"));
            soundListItem.add(new SoundItem("Music",
                    "Musikverein Vienna",
                    R.drawable.a_musikverein_vienna,
                    "Vienna",
                    movie_PLIIz,
                    "1f"));
        } else if (modelId == 4 ||
                   modelId == 5) {
            soundListItem.add(new SoundItem("Music",
                    "Concertgebouw",
                    R.drawable.a_concertgebouw,
                    "Concertgebouw",
                    null,
                    "1e"));
            soundListItem.add(new SoundItem("Music",
                    "Musikverein Vienna",
                    R.drawable.a_musikverein_vienna,
                    "Vienna",
                    null,
                    "1f"));
        }
        // Vocal Height is listed only for models 1 and 3.
        if (modelId == 1 ||
            modelId == 3) {
            soundListItem.add(new SoundItem("Music",
                    "Vocal Height",
                    R.drawable.a_projector,
                    "Vocal Height",
                    null,
                    "3a"));
        }
        soundListItem.add(new SoundItem("Music",
                "Jazz Club",
                R.drawable.a_jazzclub,
                "Jazz",
                null,
                "16"));
        soundListItem.add(new SoundItem("Music",
                "Live Concert",
                R.drawable.a_liveconcert,
                "Concert",
                null,
                "19"));
        soundListItem.add(new SoundItem("Music",
                "Stadium",
                R.drawable.a_stadium,
                "Stadium",
                null,
                "1b"));
        soundListItem.add(new SoundItem("Music",
                "Sports",
                R.drawable.a_sports,
                "Sports",
                null,
                "20"));
        soundListItem.add(new SoundItem("Music",
                "Portable Audio",
                R.drawable.a_portableaudio,
                "Portable",
                null,
                "30"));
        soundListItem.add(new SoundItem("Music",
            "PLII Music",
            R.drawable.a_plii,
            "PLII Music",
            null,
            "24"));
        soundListItem.add(new SoundItem("Music",
                "PLIIx Music",
                R.drawable.a_pliix,
                "PLIIx Music",
                null,
                "2c"));
        // The Music PLIIz entry uses code 3d, against 3c in the Movie group; its image follows the
        // same model rule.
        if (modelId == 1 ||
            modelId == 3) {
            soundListItem.add(new SoundItem("Music",
                    "PLIIz Height",
                    R.drawable.a_pliiz91,
                    "PLIIz",
                    movie_PLIIz,
                    "3d"));
        } else {
            soundListItem.add(new SoundItem("Music",
                    "PLIIz Height",
                    R.drawable.a_pliiz71,
                    "PLIIz",
                    movie_PLIIz,
                    "3d"));
        }
        // Neo:X Music and Neo:X Game are listed only for models 1 and 3, and Neo:6 Music only for
        // models 2, 4 and 5. Any other model number gets none of the three.
        if (modelId == 1 ||
            modelId == 3) {
            soundListItem.add(new SoundItem("Music",
                    "Neo:X Music",
                    R.drawable.a_neox_91,
                    "Neo:X Mus",
                    null,
                    "36"));
        }
        if (modelId == 4 ||
            modelId == 5 ||
            modelId == 2) {
            soundListItem.add(new SoundItem("Music",
                    "Neo:6 Music",
                    R.drawable.a_neo6_71,
                    "Neo:6 Mus",
                    null,
                    "26"));
        }
        if (modelId == 1 ||
            modelId == 3) {
            soundListItem.add(new SoundItem("Music",
                    "Neo:X Game",
                    R.drawable.a_neox_91,
                    "Neo:X Gam",
                    null,
                    "37"));
        }

        // show the image of the currently selected sound field
        for (int i = 0; i < soundListItem.size(); i++) {
            ListItem item = soundListItem.get(i);
            // The stored code is reread on each pass and compared case-insensitively. Every match
            // calls setBackImage, so if several entries share the code, the last one's thumbnail
            // is shown; if none matches, no image is set here.
            String selectId = setting.getSelectFiled();

            if (item instanceof SoundItem) {
                SoundItem soundItem = (SoundItem) item;
                if (selectId.equalsIgnoreCase(soundItem.getFieldNo())) {
                    setBackImage(soundItem.getThumnailResource());
                }
            }
        }

        // The adapter receives the finished list and this view model only after the selection
        // scan.
        adapter = new SoundListAdapter(activity, soundListItem, this);
        activity.soundList.setAdapter(adapter);
        activity.soundList.setOnItemClickListener(this);
    }

    /**
     * Also forces the image visible on every call, so callers need not track its visibility.
     */
    public void setBackImage(int redId) {
        activity.listBackImage
                .setBackgroundResource(redId);
        activity.listBackImage.setVisibility(View.VISIBLE);
    }

    public void setDialogInfo(AlertDialog dlg) {
        this.dlg = dlg;
    }

    public void dialogClose() {
        // The null check makes calls harmless when no dialog is set or when it has already been
        // closed.
        if (dlg != null) {
            dlg.dismiss();
            dlg = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View viwe, int position,
            long id) {
        // Positions count separator rows too; a tap on a separator fails the type check below and
        // does nothing.
        ListItem item = (ListItem) adapter.getItemAtPosition(position);

        if (item instanceof SoundItem) {
            SoundEffects.playTap();
            SoundItem soundItem = (SoundItem) item;

            // The choice is stored and the list redrawn before the code is sent, so the screen
            // updates ahead of the EsRemoteComm call.
            setting.setSelectFiled(soundItem.getFieldNo());
            setBackImage(soundItem.getThumnailResource());
            dataSetChanged();

            String no = soundItem.getFieldNo();
            EsRemoteComm.setSoundField(no);
        }
    }

    @Override
    public void resumeViewModel() {
        super.resumeViewModel();

        // The guard stops a second receiver being registered if resume runs twice without a pause.
        if (mReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
            // Two actions are handled: the device event broadcast, and SelectMultiIn, which
            // carries the headphone flag.
            filter.addAction("SelectMultiIn");
            mReceiver = new EnjoySoundFieldViewReceiver();
            activity.registerReceiver(mReceiver,
                    filter);
        }
    }

    @Override
    public void pauseViewModel() {
        super.pauseViewModel();

        // Unregister and clear so that the next resume registers a fresh receiver; broadcasts are
        // not handled while paused.
        if (mReceiver != null) {
            activity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Requires adapter, so loadSetting must have run first.
     */
    public void dataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String getScreenTitleNameText() {
        return ResourceUtils
                .getString(R.string.ui_es_soundfield);
    }

    @Override
    public void onBackKeyDownAction() {
        // Back starts EnjoySoundActivity and finishes this activity, rather than returning through
        // the back stack.
        Intent intent = new Intent(activity
                .getApplicationContext(),
                EnjoySoundActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onInputSelectChangeAction() {
        super.inputSelectChangeAction();
    }

    /**
     * Routes device reports to the matching EsRemoteComm update, refreshes the shown selection,
     * then decides whether this screen may stay open.
     */
    class EnjoySoundFieldViewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            // Stays false for device events; only SelectMultiIn sets it, from HeadPhoneIn.
            boolean headPhoneStatus = false;

            if (action.equalsIgnoreCase("SelectMultiIn")) {
                headPhoneStatus = bundle.getBoolean("HeadPhoneIn");
            } else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.ADP_EVENT")) {
                String event = bundle.getString("TYPE");

                // An event without TYPE returns at once, skipping both the redraw and the
                // navigation check below.
                if (event == null) {
                    return;
                }

                // TYPE codes 00, 01, 02, 03, 07 and 08 each pass one extra to their own
                // EsRemoteComm update. Codes 03, 07 and 08 skip the call when EFFECTLEVEL is
                // missing, and any other code updates nothing but still reaches the redraw.
                if (event.equalsIgnoreCase("00")) {
                    String preset = bundle.getString("SURROUNDPRESET");
                    EsRemoteComm.updateSoundField(preset);
                } else if (event.equalsIgnoreCase("01")) {
                    String effectType = bundle.getString("EFFECTTYPE");
                    EsRemoteComm.updateHdDcs(effectType);
                } else if (event.equalsIgnoreCase("02")) {
                    String gain = bundle.getString("GAIN");
                    EsRemoteComm.updatePlIIzHeight(gain);
                } else if (event.equalsIgnoreCase("03")) {
                    String effectLevel = bundle.getString("EFFECTLEVEL");
                    if (effectLevel != null) {
                        EsRemoteComm.updateTrueConcert(effectLevel);
                    }
                } else if (event.equalsIgnoreCase("07")) {
                    String effectLevel = bundle.getString("EFFECTLEVEL");
                    if (effectLevel != null) {
                        EsRemoteComm.updateBerlinPhil(effectLevel);
                    }
                } else if (event.equalsIgnoreCase("08")) {
                    String effectLevel = bundle.getString("EFFECTLEVEL");
                    if (effectLevel != null) {
                        EsRemoteComm.updateMusikVerein(effectLevel);
                    }
                }

                // Rereads the stored selection so the image follows whatever code is stored now;
                // unlike loadSetting, this scan stops at the first match.
                String sfNo = setting.getSelectFiled();
                for (int i = 0; i < adapter.getCount(); i++) {
                    ListItem item = (ListItem) adapter.getItem(i);
                    if (item instanceof SoundItem) {
                        SoundItem soundItem = (SoundItem) item;
                        if (sfNo.equalsIgnoreCase(soundItem.getFieldNo())) {
                            setBackImage(soundItem.getThumnailResource());
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            // Returns to EnjoySoundActivity when the stored player function code is 20 or
            // headphones were reported; otherwise it returns only when sound effects are off. The
            // screen therefore stays open only when neither condition holds and effects are on.
            if (setting.getPlayerFunc().equalsIgnoreCase("20") ||
                    headPhoneStatus) {
                Intent i = new Intent(activity
                        .getApplicationContext(),
                        EnjoySoundActivity.class);
                activity.startActivity(i);
                activity.finish();
            } else {
                if (!setting.getSoundEffectsStatus()) {
                    Intent i = new Intent(activity
                            .getApplicationContext(),
                            EnjoySoundActivity.class);
                    activity.startActivity(i);
                    activity.finish();
                }
            }
        }
    }
}
