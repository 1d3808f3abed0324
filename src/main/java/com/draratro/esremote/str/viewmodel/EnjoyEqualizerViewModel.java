/*
 * Drives an equalizer screen where the user picks a speaker group and sets its bass, mid and
 * treble levels with three seek bars. Levels are stored and exchanged as integer tenths of a
 * decibel, shown as floats from -10.0 to +10.0 snapped to 0.5 steps, and kept on the bars as
 * progress 0 to 200. Picking a list row or receiving a status broadcast pushes one group's values
 * into the bars, labels and graph through dataSetChanged. Releasing a bar sends the graph's
 * current values either to local settings in demo mode or to the device. The receiver is
 * registered on resume and removed on pause.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.draratro.esremote.str.EnjoyEqualizerActivity;
import com.draratro.esremote.str.EnjoySoundActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.component.EqualizerSetting;
import com.draratro.esremote.str.entity.SpeakerItem;
import com.draratro.esremote.str.view.EqualizerLinearLayout;
import com.draratro.esremote.str.viewadapter.SpeakerListAdapter;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

import java.util.ArrayList;
import java.util.List;

public class EnjoyEqualizerViewModel
extends AbstractSoundEffectsViewModel<EnjoyEqualizerActivity>
implements AdapterView.OnItemClickListener {
    /**
     * Receives device events from the broadcast registered in resumeViewModel and reacts only to
     * TYPE "16", which carries all fifteen equalizer levels as integer tenths.
     */
    class EnjoyEqualizerViewReceiver
    extends BroadcastReceiver {
        EnjoyEqualizerViewReceiver() {}

        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // The speaker group passed to dataSetChanged is the one already selected, so this
            // refresh never switches groups or changes which sliders are visible.
            if (bundle.getString("TYPE").equalsIgnoreCase("16")) {
                EqualizerSetting setting = new EqualizerSetting();
                setting.frontBass = bundle.getInt("EQ_FRONT_BASS");
                setting.frontMid = bundle.getInt("EQ_FRONT_MID");
                setting.frontTreble = bundle.getInt("EQ_FRONT_TREBLE");
                setting.centerBass = bundle.getInt("EQ_CENTER_BASS");
                setting.centerMid = bundle.getInt("EQ_CENTER_MID");
                setting.centerTreble = bundle.getInt("EQ_CENTER_TREBLE");
                setting.sursbBass = bundle.getInt("EQ_SURSB_BASS");
                setting.sursbMid = bundle.getInt("EQ_SURSB_MID");
                setting.sursbTreble = bundle.getInt("EQ_SURSB_TREBLE");
                setting.fhBass = bundle.getInt("EQ_FH_BASS");
                setting.fhMid = bundle.getInt("EQ_FH_MID");
                setting.fhTreble = bundle.getInt("EQ_FH_TREBLE");
                setting.allBass = bundle.getInt("EQ_ALL_BASS");
                setting.allMid = bundle.getInt("EQ_ALL_MID");
                setting.allTreble = bundle.getInt("EQ_ALL_TREBLE");
                // Show the values of the currently selected speaker group.
                int speaker = EnjoyEqualizerViewModel.this.activity.equalizerLinear.getSpeaker();
                // A group outside 0 to 4 leaves all three at 0.0, so the display drops to flat.
                // For example, EQ_FRONT_BASS = -25 with group 1 gives bass -2.5.
                float bass = 0.0f, mid = 0.0f, treble = 0.0f;
                switch (speaker) {
                case 0:
                    bass = setting.allBass / 10.0f;
                    mid = setting.allMid / 10.0f;
                    treble = setting.allTreble / 10.0f;
                    break;
                case 1:
                    bass = setting.frontBass / 10.0f;
                    mid = setting.frontMid / 10.0f;
                    treble = setting.frontTreble / 10.0f;
                    break;
                case 2:
                    bass = setting.centerBass / 10.0f;
                    mid = setting.centerMid / 10.0f;
                    treble = setting.centerTreble / 10.0f;
                    break;
                case 3:
                    bass = setting.sursbBass / 10.0f;
                    mid = setting.sursbMid / 10.0f;
                    treble = setting.sursbTreble / 10.0f;
                    break;
                case 4:
                    bass = setting.fhBass / 10.0f;
                    mid = setting.fhMid / 10.0f;
                    treble = setting.fhTreble / 10.0f;
                    break;
                default:
                    break;
                }
                dataSetChanged(bass, mid, treble, speaker);
            }
        }
    }

    /**
     * Slider steps per decibel; stored tenths and progress both use this factor.
     */
    private static final int seekscale = 10;
    /**
     * Progress that stands for 0 dB: |-10| * 10 = 100.
     */
    private static final int seekoffset = (int)(Math.abs(-10f) * seekscale);
    /**
     * Top progress value, 100 + 100 = 200, so progress 0..200 maps to -10.0..+10.0 dB.
     */
    private static final int seekmax = (int)(100f + seekoffset);
    private SpeakerListAdapter adapter;
    private AlertDialog dlg;
    private ApplicationSetting setting;
    private EnjoyEqualizerViewReceiver mReceiver = null;
    /**
     * Created with the thread that builds this object, so posted runnables run later on that
     * thread's message queue.
     */
    private Handler mHandler = new Handler();
    /**
     * Shared by the touch listeners of all three seek bars, not kept per bar.
     */
    boolean onTouchFlag = false;

    public EnjoyEqualizerViewModel(EnjoyEqualizerActivity activity) {
        super(activity);
    }

    /**
     * Sets each slider's range to 0..200 and starts it at 0 dB, which is progress 100 with the
     * label " 0.0" plus the dB unit.
     */
    protected void initViewModel(EnjoyEqualizerActivity activity) {
        // ApplicationSetting
        this.setting = new ApplicationSetting(activity);
        // Display the equalizer layout
        activity.equalizerLinear.setVisibility(View.VISIBLE);
        // Set parameters
        activity.speakerList.setVerticalFadingEdgeEnabled(true);
        activity.speakerList.setFadingEdgeLength(100);
        activity.bassSeekBar.setOnSeekBarChangeListener(getToneSeekAction());
        activity.bassSeekBar.setOnTouchListener(getToneSeekTouchAction());
        activity.bassSeekBar.setMax(seekmax);
        updateBassPoint(0.0f);
        activity.midSeekBar.setOnSeekBarChangeListener(getToneSeekAction());
        activity.midSeekBar.setOnTouchListener(getToneSeekTouchAction());
        activity.midSeekBar.setMax(seekmax);
        updateMidPoint(0.0f);
        activity.trebleSeekBar.setOnSeekBarChangeListener(getToneSeekAction());
        activity.trebleSeekBar.setOnTouchListener(getToneSeekTouchAction());
        activity.trebleSeekBar.setMax(seekmax);
        updateTreblePoint(0.0f);
    }

    /**
     * The group list's order matches the switch indices used elsewhere: 0 all, 1 front, 2 center,
     * 3 sursb, 4 front high. The stored "all" values are shown first. The device is then asked for
     * its current levels, and its reply arrives later through the receiver and overwrites them.
     */
    public void loadSetting() {
        setting.getDeviceInfoModelNumber();
        // speaker
        List<ListItem> speakerListItem = new ArrayList<ListItem>();
        speakerListItem.add(
            new SpeakerItem(ResourceUtils.getString(R.string.list_speakername_all) ,
            0 , 0));
        speakerListItem.add(
            new SpeakerItem(ResourceUtils.getString(R.string.list_speakername_front) ,
            0 , 1));
        speakerListItem.add(
            new SpeakerItem(ResourceUtils.getString(R.string.list_speakername_center) ,
            0 , 2));
        speakerListItem.add(
            new SpeakerItem(ResourceUtils.getString(R.string.list_speakername_sursb) ,
            0 , 3));
        speakerListItem.add(
            new SpeakerItem(ResourceUtils.getString(R.string.list_speakername_fronthigh) ,
            0 , 4));
        adapter = new SpeakerListAdapter(this.activity , speakerListItem,this);
        this.activity.speakerList.setAdapter(adapter);
        this.activity.speakerList.setOnItemClickListener(this);
        this.activity.speakerList.setSelection(0);
        EqualizerLinearLayout.EqualizerTone tone = getNeutralTone(0);
        dataSetChanged(tone.bass, tone.mid, tone.treble, 0);
        // Need to get equalizer parameters initially.
        EsRemoteComm.getEqualizerStatus();
    }

    /**
     * Set dialog information.
     *
     * @param dlg
     */
    public void setDialogInfo(AlertDialog dlg) {
        // Keeps only the most recent dialog; an earlier one is no longer reachable through this
        // model.
        this.dlg = dlg;
    }

    /**
     * Close dialog.
     */
    public void dialogClose() {
        // The null check and reset let this be called repeatedly without error.
        if (dlg != null) {
            dlg.dismiss();
            dlg = null;
        }
    }

    /**
     * Shows the values stored in settings for the tapped group, not values fetched from the
     * device, and then marks the row as selected in the adapter.
     */
    public void onItemClick(AdapterView<?> adapter , View viwe , int position , long id) {
        ListItem items = (ListItem)adapter.getItemAtPosition(position);
        if (items instanceof SpeakerItem) {
            SoundEffects.playTap();
            SpeakerItem item = (SpeakerItem)items;
            EqualizerLinearLayout.EqualizerTone tone = getNeutralTone(item.getFieldNo());
            dataSetChanged(tone.bass, tone.mid, tone.treble, item.getFieldNo());
            SpeakerListAdapter adt = (SpeakerListAdapter)(adapter.getAdapter());
            adt.setSelectedPosition(position);
        }
    }

    /**
     * Characteristic graph display.
     *
     * @param changedSpeakerGroup
     */
    private void setEqualizerLayout(int changedSpeakerGroup) {
        // Only group 2, on a model other than 4 or 5, shows the mid slider and its label. Groups
        // 0, 1, 3 and 4 hide them, and any other value leaves visibility unchanged.
        switch (changedSpeakerGroup) {
        case 0 :
        case 1 :
        case 3 :
        case 4 :
            activity.midSeekBar.setVisibility(View.INVISIBLE);
            activity.midTextLinear.setVisibility(View.INVISIBLE);
            break;
        case 2 :
            // model number check
            int model = setting.getDeviceInfoModelNumber();
            if (model == 4 || model == 5) {
                activity.midSeekBar.setVisibility(View.INVISIBLE);
                activity.midTextLinear.setVisibility(View.INVISIBLE);
            } else {
                activity.midSeekBar.setVisibility(View.VISIBLE);
                activity.midTextLinear.setVisibility(View.VISIBLE);
            }
            break;
        default :
            break;
        }
    }

    /**
     * Obtain current speaker values.
     *
     * @param  speaker The speaker group currently selected.
     * @return
     */
    public EqualizerLinearLayout.EqualizerTone getNeutralTone(int speaker) {
        // Returns the stored tenths of the given group as decibels, for example a stored 15
        // becoming 1.5. An unknown group yields 0.0 for all three tones. The result is an
        // inner-class instance bound to the activity's graph view.
        int bass = 0 , mid = 0 , treble = 0;
        EqualizerSetting seqsetting = this.setting.getEqualizerSetting();
        switch (speaker) {
        case 0 :
            bass = seqsetting.allBass ;
            mid = seqsetting.allMid ;
            treble = seqsetting.allTreble ;
            break;
        case 1 :
            bass = seqsetting.frontBass ;
            mid = seqsetting.frontMid ;
            treble = seqsetting.frontTreble ;
            break;
        case 2 :
            bass = seqsetting.centerBass ;
            mid = seqsetting.centerMid ;
            treble = seqsetting.centerTreble ;
            break;
        case 3 :
            bass = seqsetting.sursbBass ;
            mid = seqsetting.sursbMid ;
            treble = seqsetting.sursbTreble ;
            break;
        case 4 :
            bass = seqsetting.fhBass ;
            mid = seqsetting.fhMid ;
            treble = seqsetting.fhTreble ;
            break;
        default :
            break;
        }

        EqualizerLinearLayout.EqualizerTone tone = this.activity.equalizerLinear.new EqualizerTone();
        tone.bass = bass / 10.0f ; tone.mid = mid / 10.0f ; tone.treble = treble / 10.0f ;
        return tone;
    }

    /**
     * SeekBar processing.
     *
     * @return
     */
    private SeekBar.OnSeekBarChangeListener getToneSeekAction() {
        return new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar arg0) {
                // nothing.
            }

            public void onProgressChanged(final SeekBar seekBar , final int progress ,
                final boolean isTouch) {
                // Deferring the work to the handler means the slider reads its progress when the
                // runnable runs, not the value passed to this callback.
                mHandler.post(new Runnable() {
                    public void run() {
                        float mid = 0;
                        float treble = 0;
                        float bass = 0;
                        int i = 0;
                        int id = seekBar.getId();
                        switch (id) {
                        case R.id.equalizerMidSeekBar : {
                            // Progress is turned into decibels as (p - 100) / 10, so progress 125
                            // gives 2.5 and progress 73 gives -2.7, whose label shows -2.5 after
                            // rounding.
                            mid =(float)( seekBar.getProgress() - seekoffset) / (float)seekscale ;
                            // change display information
                            activity.midText.setText(
                                toNumString(toNumRound(mid)) +
                                ResourceUtils.getString(R.string.text_valume_control_db));
                            // change equarizerLinear
                            activity.equalizerLinear.setMid( toNumRound(mid));
                            // Tone index 1, 2 or 3 tells the graph which curve to redraw. A bar
                            // with another id leaves it at 0.
                            i = 2;
                            break;
                        }
                        case R.id.equalizerTrebleSeekBar : {
                            treble =(float)( seekBar.getProgress() - seekoffset) / (float)seekscale ;
                            // change display information
                            activity.trebleText.setText(
                                toNumString(toNumRound(treble)) +
                                ResourceUtils.getString(R.string.text_valume_control_db));
                            // change equarizerLinear
                            activity.equalizerLinear.setTreble( toNumRound(treble));
                            i = 3;
                            break;
                        }
                        case R.id.equalizerBassSeekBar : {
                            bass =(float)( seekBar.getProgress() - seekoffset) / (float)seekscale ;
                            // change display information
                            activity.bassText.setText(
                                toNumString(toNumRound(bass)) +
                                ResourceUtils.getString(R.string.text_valume_control_db));
                            // change equarizerLinear
                            activity.equalizerLinear.setBass( toNumRound(bass));
                            i = 1;
                            break;
                        }
                        default :
                            break;
                        }
                        activity.equalizerLinear.invalidate(i);
                    }
                });
            }

            // Sends values read back from the graph view, not from the slider, after multiplying
            // them by 10 into integer tenths, so 2.5 becomes 25. Demo mode passes the group number
            // to local settings, while the device call takes the graph's string form of the group.
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.post(new Runnable() {
                    public void run() {
                        // equalizer message
                        if (setting.getDemoStatus()) {
                            setting.updateEqualizer(
                                activity.equalizerLinear.getSpeaker() ,
                                (int)(activity.equalizerLinear.getBass() * seekscale) ,
                                (int)(activity.equalizerLinear.getMid() * seekscale) ,
                                (int)(activity.equalizerLinear.getTreble() * seekscale));
                        } else {
                            EsRemoteComm.setEqualizer(
                                activity.equalizerLinear.getSpeakerStr() ,
                                (int)(activity.equalizerLinear.getBass() * seekscale) ,
                                (int)(activity.equalizerLinear.getMid() * seekscale) ,
                                (int)(activity.equalizerLinear.getTreble() * seekscale));
                        }
                    }
                });
            }
        };
    }

    private View.OnTouchListener getToneSeekTouchAction() {
        return new View.OnTouchListener() {
            public boolean onTouch(View view , MotionEvent event) {
                // A finger lift always passes through to the bar and drops its focus. The flag is
                // reset before returning.
                onTouchFlag = event.getAction() == MotionEvent.ACTION_UP;
                if (onTouchFlag) {
                    view.clearFocus();
                    onTouchFlag = false;
                    return false;
                }
                // Only let the seek bar handle touches near its thumb (within 30 steps).
                int dtventH = (((SeekBar)view).getMax() -
                    (int)((event.getY() * ((SeekBar)view).getMax()) / ((SeekBar)view).getHeight()));
                // A touch is handed to the bar (false) only when it lies strictly within 30 steps
                // of the thumb. With progress 140, any value from 111 to 169 qualifies. Touches
                // farther away are consumed (true), so tapping elsewhere on the track does not
                // jump the thumb.
                if (dtventH < (((SeekBar)view).getProgress() + 30) &&
                    dtventH > (((SeekBar)view).getProgress() - 30)) {
                    onTouchFlag = true;
                    return false;
                }
                return true;
            }
        };
    }

    /**
     * Parameter (0.5) rounding.
     *
     * @param number Value to round to a 0.5 step.
     * @return
     */
    private float toNumRound(float number) {
        // Works on the magnitude in tenths. A remainder modulo 5 above 2 rounds up to the next
        // half step, and otherwise it rounds down. For 2.3 the value is 23, the remainder 3, and
        // the result 25 becomes 2.5. For -1.1 the value is 11, the remainder 1, and the result 10
        // becomes 1.0, which becomes -1.0 once the sign is restored.
        float newnumber;
        // Round off fractional portion.
        float tennum = (float)Math.abs(number * 10) % 5; // mantissa
        if (tennum > 2.0f) { // If higher than 2 , round up. (otherwise down).
            newnumber = ((float)Math.abs(number * 10)) + 5 - tennum ;
        } else {
            newnumber = ((float)Math.abs(number * 10)) - tennum ;
        }
        newnumber /= 10f;
        // The sign is only restored for a nonzero result, so rounding a small negative value gives
        // 0.0, not -0.0.
        if (number < 0 && newnumber != 0) {
            newnumber = - newnumber;
        }
        return newnumber;
    }

    /**
     * Adds a sign column: 2.5 gives "+2.5", 0 gives " 0.0", and -1.0 keeps its own "-1.0".
     */
    private String toNumString(float number) {
        String str = number + "";
        if (number == 0) {
            str = " " + str;
        } else if (number > 0) {
            str = "+" + str;
        }
        return str;
    }

    public void resumeViewModel() {
        super.resumeViewModel();
        // The null guard prevents a second registration when resume runs twice without a pause in
        // between.
        if (mReceiver == null) {
            //////////////////////////////////////////////
            //  Add to the broadcast receiver filter.
            //////////////////////////////////////////////
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
            //  Create a receiver.
            mReceiver = new EnjoyEqualizerViewReceiver();
            //  Register the broadcast receiver.
            this.activity.registerReceiver(mReceiver , filter);
        }

    }

    public void pauseViewModel() {
        super.pauseViewModel();
        // Setting the field back to null lets the next resume register a fresh receiver.
        if (mReceiver != null) {
            //  Release the broadcast receiver.
            this.activity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    public void dataSetChangedAdapter() {
        // Depends on loadSetting having created the adapter.
        adapter.notifyDataSetChanged();
    }

    /**
     * Updates a single tone: 1 for bass, 2 for mid, 3 for treble. Any other value changes nothing
     * but still redraws. The graph receives the rounded value, while the update methods get the
     * raw value and round it only for the label.
     */
    public void dataSetChanged(float newnumber , int changedToneGroup , int changedSpeakerGroup) {
        if (activity.equalizerLinear.getSpeaker() != changedSpeakerGroup) {
            setEqualizerLayout(changedSpeakerGroup);
            this.activity.equalizerLinear.setSpeaker(changedSpeakerGroup);
        }
        switch (changedToneGroup) {
        case 1 : // Bass
            // Change equarizerLinear
            this.activity.equalizerLinear.setBass(toNumRound(newnumber));
            // Change display information (Updates both)
            updateBassPoint(newnumber);
            break;
        case 2 : // Mid
            // Change equarizerLinear
            this.activity.equalizerLinear.setMid(toNumRound(newnumber));
            // Change display information (Updates both)
            updateMidPoint(newnumber);
            break;
        case 3 : // Treble
            // Change equarizerLinear
            this.activity.equalizerLinear.setTreble(toNumRound(newnumber));
            // Change display information (Updates both)
            updateTreblePoint(newnumber);
            break;
        default :
            break;
        }
        // Characteristic graph rendering.
        this.activity.equalizerLinear.invalidate(changedToneGroup);
    }

    /**
     * Tone value changes.
     *
     * @param newbass
     * @param newmid
     * @param newtreble
     * @param changedSpeakerGroup
     */
    public void dataSetChanged(float newbass , float newmid , float newtreble ,
        int changedSpeakerGroup) {
        // Slider visibility is recomputed only when the group actually changes, before the new
        // group is stored in the graph.
        if (this.activity.equalizerLinear.getSpeaker() != changedSpeakerGroup) {
            setEqualizerLayout(changedSpeakerGroup);
            this.activity.equalizerLinear.setSpeaker(changedSpeakerGroup);
        }
        // tone
        this.activity.equalizerLinear.setTone(toNumRound(newbass) , toNumRound(newmid) ,
            toNumRound(newtreble));
        updateBassPoint(newbass);
        updateMidPoint(newmid);
        updateTreblePoint(newtreble);
        // rendering
        this.activity.equalizerLinear.invalidate(0);
    }

    private void updateBassPoint( float bass ){
        // Maps decibels to progress as dB * 10 + 100 and truncates it, so -2.5 gives 75 and 10.0
        // gives 200.
        this.activity.bassSeekBar.setProgressAndThumb((int)(bass * seekscale + seekoffset));
        this.activity.bassText.setText(toNumString(toNumRound(bass)) +
            ResourceUtils.getString(R.string.text_valume_control_db));
    }

    private void updateMidPoint(float mid) {
        this.activity.midSeekBar.setProgressAndThumb((int)(mid * seekscale + seekoffset));
        this.activity.midText.setText(toNumString(toNumRound(mid)) +
            ResourceUtils.getString(R.string.text_valume_control_db));
    }

    private void updateTreblePoint(float treble) {
        this.activity.trebleSeekBar.setProgressAndThumb((int)(treble * seekscale + seekoffset));
        this.activity.trebleText.setText(toNumString(toNumRound(treble)) +
            ResourceUtils.getString(R.string.text_valume_control_db));
    }

    protected String getScreenTitleNameText() {
        return ResourceUtils.getString(R.string.ui_es_equalizer);
    }

    /**
     * The back key always returns to the sound screen and closes this one, rather than relying on
     * the back stack.
     */
    public void onBackKeyDownAction() {
        Intent intent =
            new Intent(this.activity.getApplicationContext() , EnjoySoundActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    public void onWindowFocusChanged() {
        DisplayMetrics disp = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(disp);
        // adjust equalizer
        float f = 1.0f;
        // When the graph's width differs from the screen's, the graph is stretched to screen width
        // and its height is scaled by the same factor. For example, width 480 on a 720-pixel
        // screen gives f = 1.5, and height 300 becomes 450. Otherwise f stays 1.0.
        if (this.activity.equalizerLinear.getWidth() != disp.widthPixels) {

            f = (float)disp.widthPixels / (float)this.activity.equalizerLinear.getWidth();
            ViewGroup.LayoutParams prm = this.activity.equalizerLinear.getLayoutParams();
            prm.width = disp.widthPixels;
            prm.height = (int)(this.activity.equalizerLinear.getHeight() * f);
            this.activity.equalizerLinear.setLayoutParams(prm);
        }
        // The map's size is scaled by f and its padding removed to get the drawing box. The bass
        // bar's left and right padding is also taken off the box height.
        int widtheqbox = (int)(this.activity.equalizerMap.getWidth() * f) -
            this.activity.equalizerMap.getPaddingLeft() -
            this.activity.equalizerMap.getPaddingRight();
        int heighteqbox = (int)(this.activity.equalizerMap.getHeight() * f) -
            this.activity.equalizerMap.getPaddingTop() -
            this.activity.equalizerMap.getPaddingBottom();
        // Drawing area to satisfy the above size.
        float topeqxpoint = this.activity.equalizerMap.getTop() * f +
            this.activity.equalizerMap.getPaddingTop();
        // The first offset argument is the map's scaled vertical middle, and the second is its
        // scaled left edge plus left padding.
        int topeqxx = (int)(topeqxpoint + (this.activity.equalizerMap.getHeight() * f) / 2);
        int topeqyy = (int)(this.activity.equalizerMap.getLeft() * f) +
            this.activity.equalizerMap.getPaddingLeft();
        this.activity.equalizerLinear.setEqualizerDisplaySize(widtheqbox ,
            heighteqbox - this.activity.bassSeekBar.getPaddingLeft() -
                this.activity.bassSeekBar.getPaddingRight());
        this.activity.equalizerLinear.setEqualizerOffsetPoint(topeqxx , topeqyy);
    }

    public void onInputSelectChangeAction() {
        // Forwards to the superclass handling with no screen-specific work.
        super.inputSelectChangeAction();
    }
}
