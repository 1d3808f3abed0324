/*
 * Shows the current band's tuner presets as a vertical strip of full-height pages inside an
 * InfinityScroll, and lets the user step through them. The band comes from the setting name of the
 * BrowseItem in the launching intent: "2e" uses the FM calls, "2f" the AM calls and "2d" the
 * Sirius calls. loadPlayViewItem fills StationListItem from demo data or EsRemoteComm, builds one
 * page per station plus a padding page at each end, and positions the strip at dataPosition. Touch
 * moves, flicks and the up/down buttons change dataPosition with wraparound and animate the strip
 * to it. Tuner and Sirius broadcasts update dataPosition, rebuild the pages and post a delayed
 * scroll. The receiver is registered in resumeViewModel and removed in pauseViewModel.
 */
package com.draratro.esremote.str.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.HTControlActivity;
import com.draratro.esremote.str.HomeActivity;
import com.draratro.esremote.str.InputIconActivity;
import com.draratro.esremote.str.InternetContentsActivity;
import com.draratro.esremote.str.MediaPlayerActivity;
import com.draratro.esremote.str.PresetStationActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.TunerPlayerActivity;
import com.draratro.esremote.str.UsbCursorActivity;
import com.draratro.esremote.str.cisip.InputItem;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.BrowseItem;
import com.draratro.esremote.str.entity.StationItem;
import com.draratro.esremote.str.view.InfinityScroll;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

import java.util.ArrayList;
import java.util.List;

/**
 * dataPosition is a zero-based index into StationListItem. The page for index n is child n+1 of
 * windowParent, because child 0 is a leading padding page; every scroll target below uses
 * (dataPosition + 1) for that reason.
 */
public class TunerPlayerViewModel extends AbstractContentsViewModel<TunerPlayerActivity> {
    private BrowseItem browseItem;
    private ApplicationSetting setting;

    /**
     * Shared by the touch listener and StartScroll. It is cleared on each ACTION_DOWN, and once
     * set it makes the rest of that gesture's moves be consumed, so one drag changes at most one
     * page.
     */
    ScrollLock scrolllock = new ScrollLock();

    /**
     * Read at resume from the saved per-band preset, moved by the flick and button actions, set
     * from preset numbers in broadcasts, and written back by saveEnd.
     */
    private int dataPosition;
    /**
     * Replaced as a whole list in loadPlayViewItem. dataSetView casts each element to StationItem.
     */
    private List<ListItem> StationListItem = new ArrayList<ListItem>();

    private TunerPlayerViewReceiver mReceiver = null;

    /**
     * True while pages show preset information, false while a manual frequency is shown. It is the
     * second argument dataSetView receives on loadPlayViewItem and broadcast rebuilds.
     */
    private boolean presetNumberJudge = true;
    /**
     * Holds the band code of the loaded list so ResetListAction knows which select call to send.
     * It stays empty until loadPlayViewItem matches one of the three codes, and then
     * ResetListAction sends no select.
     */
    private String band = "";

    /**
     * Message 0 snaps the strip to the page for dataPosition, minus one line margin per page.
     * Example: dataPosition 2, displayHeigh 400 and a margin of 10 give 3*400 - 30 = 1170. The
     * message is posted by setHandler and removed on pause.
     */
    private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ResourceUtils.setLogText(TAG, "scrollTo dataPosition:"
						+ dataPosition);
				InfinityScroll infinityScroll = activity.playerviewLayout;
				int displayHeight = activity.displayHeigh;
				infinityScroll
						.scrollTo(
								0,
								(dataPosition + 1)
										* displayHeight
										- ((int) (activity.playerviewLayout
												.getLineMargin() * (dataPosition + 1))));
			}
		}
	};

    public TunerPlayerViewModel(TunerPlayerActivity activity) {
        super(activity);
    }

    @Override
    protected void initViewModel(TunerPlayerActivity activity) {
        // setting must exist before anything reads browseItem. browseItem is read from the intent
        // with no null check, and later methods call getSettingName on it, so the extra is
        // required.
        setting = new ApplicationSetting(activity);
        browseItem = (BrowseItem) activity.getIntent().getSerializableExtra(
                "AbstractContentsActivity.BROWSE_DATA");
        activity.UpButton.setOnClickListener(getUpButtonAction());
        activity.LowButton.setOnClickListener(getLowButtonAction());

        // Station pages are added to windowParent, not directly to the scroll view, which is why
        // every rebuild clears and refills windowParent.
        activity.playerviewLayout.addView(activity.windowParent);
        activity.playerviewLayout.setHorizontalFadingEdgeEnabled(false);
        activity.playerviewLayout.setOnTouchListener(getTunerTouchListenerAction());

        // Touches outside the strip go to a separate gesture detector from the one the strip uses.
        activity.flickerLayout.setOnTouchListener(getScreenTouchListnerAction());
    }

    @Override
    public void resumeViewModel() {
        super.resumeViewModel();
        activity.displaySettingFooterNowplayingButton(View.INVISIBLE);
        // The null check keeps a second resume without an intervening pause from registering the
        // receiver twice.
        if (mReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
            filter.addAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");
            mReceiver = new TunerPlayerViewReceiver();
            activity.registerReceiver(mReceiver, filter);
        }
        // This runs before loadPlayViewItem. If the device's current function no longer matches
        // this screen's band, onInputSelectChangeAction may switch to another activity, or reload
        // this one in place.
        checkPlayerFunc();
        loadPlayViewItem();
    }

    public void checkPlayerFunc() {
        // Uses a case-sensitive equals, while the band checks elsewhere use equalsIgnoreCase.
        if (!browseItem.getSettingName().equals(setting.getPlayerFunc())) {
            onInputSelectChangeAction();
        }
    }

    private View.OnTouchListener getScreenTouchListnerAction() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return activity.tunerScreenGestureDetector
                        .onTouchEvent(motionEvent);
            }
        };
    }
    
    /**
     * Every event goes to tunerGestureDetector first. Its return value is passed on unless a
     * branch below overrides it. firstRawY belongs to this listener instance and is only
     * meaningful after an ACTION_DOWN.
     */
    private View.OnTouchListener getTunerTouchListenerAction() {
        return new View.OnTouchListener() {
            private float firstRawY;
            @Override
            public boolean onTouch(View v, MotionEvent event) { 
                boolean result = activity.tunerGestureDetector
                            .onTouchEvent(event);
                // Starting a gesture unlocks the strip so this drag can move one page.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    firstRawY = event.getRawY();
                    scrolllock.setLock(false);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // scrollFlg is read from the activity and not set here. When it is set, the
                    // strip snaps to the current page and the activity's drag counters are reset.
                    if (activity.scrollFlg) {
                        StartScroll();
                        activity.distanceCount = 1;
                        activity.slideLimitFlg = 0;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // After a page change or a long drag, later moves in the same gesture are
                    // swallowed so the strip does not follow the finger.
                    if (scrolllock.isLock()) {
                        result = true;
                    } else {
                       // A drag longer than 95% of one line locks the strip without changing the
                       // page. Example: with a lineSize of 400 the threshold is 380 px of raw
                       // vertical travel.
                       float walkLen = Math.abs(event.getRawY() - firstRawY);
                       if (walkLen > activity.playerviewLayout.getLineSize() * 0.95) {
                           scrolllock.setLock(true);
                           result = true;
                       } else {
                            // 0: no scroll, 1: scroll down, 2: scroll up
                            switch (activity.slideLimitFlg) {
                                // slideLimitFlg is set outside this listener and reset to 0 here
                                // after it is acted on. Case 1 lowers dataPosition through
                                // DownFlickerAction and case 2 raises it through UpFlickerAction.
                                // Each case then locks the strip and animates to the new page.
                                case 0:
                                    activity.slideLimitFlg = 0;
                                    break;
                                case 1:
                                    scrolllock.setLock(true);
                                    ResourceUtils.setLogText(TAG, "SCROLL_DOWN");
                                    DownFlickerAction(false);
                                    StartScroll();
                                    activity.distanceCount++;
                                    activity.slideLimitFlg = 0;
                                    break;
                                case 2:
                                    scrolllock.setLock(true);
                                    ResourceUtils.setLogText(TAG, "SCROLL_UP");
                                    UpFlickerAction(false);
                                    StartScroll();
                                    activity.distanceCount++;
                                    activity.slideLimitFlg = 0;
                                    break;
                            }
                       }
                    }
                } else {
                    result = true;
                }
                return result;
            }
        };
    }

    public void loadPlayViewItem() {
        // Restores the last saved preset index for the band. Any other setting name starts at 0.
        if (browseItem.getSettingName().equalsIgnoreCase("2e")) {
            dataPosition = setting.getPresetStationFM();
        } else if (browseItem.getSettingName().equalsIgnoreCase(
                "2f")) {
            dataPosition = setting.getPresetStationAM();
        } else if (browseItem.getSettingName().equalsIgnoreCase(
                "2d")) {
            dataPosition = setting.getPresetStationSirius();
        } else {
            dataPosition = 0;
        }
        
        // The Sirius panel is only ever made visible here, never hidden again.
        if (browseItem.getSettingName().equalsIgnoreCase("2d")) {
            activity.siriusLayout.setVisibility(View.VISIBLE);
        }
        
        // In demo mode the lists come from PresetDataModel and no select or status calls reach the
        // device.
        if (setting.getDemoStatus()) {
            PresetDataModel pdatamodel = new PresetDataModel(activity.getApplicationContext());
            if (browseItem.getSettingName().equalsIgnoreCase("2e")) {
                band = "2e";
                StationListItem  = pdatamodel.getFMStationListItem();
            } else if (browseItem.getSettingName().equalsIgnoreCase("2f")) {
                band = "2f";
                StationListItem  = pdatamodel.getAMStationListItem();
            } else if (browseItem.getSettingName().equalsIgnoreCase("2d")) {
                band = "2d";
                StationListItem  = pdatamodel.getSiriusStationListItem();
            }
        } else {
            if (browseItem.getSettingName().equalsIgnoreCase("2e")) {
                EsRemoteComm.getTunerStatus();
                // A stored manual frequency suppresses reselecting the saved preset. A saved index
                // of -1 also skips the select.
                if (!isManualTuning()) {
                    if (dataPosition != -1)
                        EsRemoteComm.selectFM(dataPosition);
                }
                getFMPreset();
                band = "2e";
                StationListItem = EsRemoteComm.getFMStationListItem();
            } else if (browseItem.getSettingName().equalsIgnoreCase("2f")) {
                EsRemoteComm.getTunerStatus();
                if (!isManualTuning()) {
                    if (dataPosition != -1)
                        EsRemoteComm.selectAM(dataPosition);
                }
                getAMPreset();
                band = "2f";
                StationListItem = EsRemoteComm.getAMStationListItem();
            } else if (browseItem.getSettingName().equalsIgnoreCase("2d")) {
                EsRemoteComm.getSiriusStatus();
                // For Sirius the reselect depends on the manual-Sirius flag. dataSetView sets that
                // flag true when it builds preset pages and false when it builds the manual page.
                if (setting.getManualSiriusFrequency()) {
                    if (dataPosition != -1) {
                        EsRemoteComm.selectSirius(dataPosition);
                    }
                }
                band = "2d";
                StationListItem = EsRemoteComm.getSiriusStationListItem();
            }
        }
        
        ResourceUtils.setLogText(TAG, "isManualTuning():" + isManualTuning());
        // Preset display is the inverse of isManualTuning for all bands, Sirius included. It
        // depends on the manual station frequency string, not on the Sirius flag.
        if (!isManualTuning()) {
            presetNumberJudge = true;
        } else {
            presetNumberJudge = false;
        }
        activity.windowParent.removeAllViews();
        // The loop builds size + 2 pages. dataSetView clamps the indices, so the end pages repeat
        // the first and last stations. Example: 3 stations give pages showing stations 0,0,1,2,2.
        // An empty list still gives two blank pages.
        for (int i = -1; i <= StationListItem.size(); i++) {
            activity.windowParent.addView(dataSetView(i, presetNumberJudge));
        }
        
        activity.playerviewLayout.settingBand(band);
        InfinityScroll infinityScroll = activity.playerviewLayout;
        int displayHeight = activity.displayHeigh;
        // Sets the strip's initial offset with the same margin-adjusted formula the handler uses.
        infinityScroll.settingValue((dataPosition + 1) * displayHeight - ((int) (activity.playerviewLayout.getLineMargin() * (dataPosition + 1))));
       
        setData();
    }
    
    @Override
    public void pauseViewModel() {
        if (mReceiver != null) {
            activity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Drops a pending delayed scroll so the handler does not move the strip after the screen
        // is paused.
        mhandler.removeMessages(0);
        super.pauseViewModel();
    }

    @Override
	public void destroyViewModel() {
		super.destroyViewModel();
	}

    /**
     * Stores dataPosition under the key that loadPlayViewItem reads for the same band. Other
     * setting names store nothing.
     */
    public void saveEnd() {
        if (browseItem.getSettingName().equalsIgnoreCase("2e")) {
            setting.setPresetStationFM(dataPosition);
        } else if (browseItem.getSettingName().equalsIgnoreCase(
                "2f")) {
            setting.setPresetStationAM(dataPosition);
        } else if (browseItem.getSettingName().equalsIgnoreCase(
                "2d")) {
            setting.setPresetStationSirius(dataPosition);
        }
    }
    
    /**
     * Builds one page for index pos. The local dataPosition shadows the field and is only a
     * clamped copy of pos. The view is inflated with windowParent for its layout params but not
     * attached; the caller adds it.
     */
    private View dataSetView(int pos, boolean isPresetInfo) {
        LayoutInflater inflater;
        inflater = (LayoutInflater) (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View view = inflater.inflate(R.layout.tuner_item, activity.windowParent, false);
        int dataPosition = pos;

        // With no stations the inflated page is returned unfilled.
        if (StationListItem.size() == 0) {
            return view;
        } else {
            // Clamps the padding indices: -1 maps to station 0 and size maps to the last station.
            if (dataPosition < 0) {
                dataPosition = 0;
            } else if (dataPosition >= StationListItem.size()) {
                dataPosition = StationListItem.size() - 1;
            }
            StationItem stationItem;
            stationItem = (StationItem) StationListItem.get(dataPosition);

            ImageView channelNumberImage;
            ImageView channelNumberImageBase;

            TextView frequencyTitleText;
            TextView frequencySubTitleText;
            TextView stationNameTitleText;

            channelNumberImage = (ImageView) view
                    .findViewById(R.id.channelNumberImage);
            channelNumberImageBase = (ImageView) view
                    .findViewById(R.id.channelNumberImageBase);
            frequencyTitleText = (TextView) view
                    .findViewById(R.id.frequencyTitleText);
            frequencySubTitleText = (TextView) view
                    .findViewById(R.id.frequencySubTitleText);
            stationNameTitleText = (TextView) view
                    .findViewById(R.id.stationNameTitleText);

            // Fit
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Scale factor relative to a 360 dp-wide screen. Examples: 1080 px at density 3 gives
            // 1.0, and 1080 px at density 2 gives 1.5.
            float fitVal = ((float) metrics.widthPixels / 360F) / metrics.density;

            TextView tunerTopSpacer;
            TextView tunerBottomSpacer;
            tunerTopSpacer = (TextView) view.findViewById(R.id.tunerTopSpacer);
            tunerBottomSpacer = (TextView) view.findViewById(R.id.tunerBottomSpacer);

            LinearLayout frequencyLayout;
            frequencyLayout = (LinearLayout) view.findViewById(R.id.frequencyLayout);

            ViewGroup.LayoutParams prm;
            
            prm = (ViewGroup.LayoutParams) view.getLayoutParams();
            // Each page is exactly displayHeigh tall, so page n starts at n*displayHeigh, matching
            // the scroll targets used elsewhere.
            prm.height = activity.displayHeigh;
            view.setLayoutParams(prm);

            prm = (ViewGroup.LayoutParams) tunerTopSpacer.getLayoutParams();
            // The spacer heights from the layout are multiplied by fitVal.
            prm.height = (int) ((float) prm.height * fitVal);
            int spacerhieght = prm.height;
            tunerTopSpacer.setLayoutParams(prm);

            prm = (ViewGroup.LayoutParams) tunerBottomSpacer.getLayoutParams();
            prm.height = (int) ((float) prm.height * fitVal);
            spacerhieght += prm.height;
            tunerBottomSpacer.setLayoutParams(prm);

            prm = (ViewGroup.LayoutParams) channelNumberImageBase
                    .getLayoutParams();
            // The preset badge and its base are square and as wide as the display minus the left
            // padding twice. Example: width 1080 and padding 40 give 1000 x 1000.
            prm.height = activity.displayWidth - view.getPaddingLeft() * 2;
            prm.width = activity.displayWidth - view.getPaddingLeft() * 2;

            channelNumberImageBase.setLayoutParams(prm);

            prm = (ViewGroup.LayoutParams) channelNumberImage.getLayoutParams();
            prm.height = activity.displayWidth - view.getPaddingLeft() * 2;
            prm.width = activity.displayWidth - view.getPaddingLeft() * 2;

            channelNumberImage.setLayoutParams(prm);

            prm = (ViewGroup.LayoutParams) frequencyLayout.getLayoutParams();
            prm.height = (int) ((float) prm.height * fitVal);
            frequencyLayout.setLayoutParams(prm);

            // getTextSize returns pixels, so each size is set back in pixels after multiplying by
            // fitVal.
            frequencyTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (frequencyTitleText.getTextSize() * fitVal));
            frequencySubTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (frequencySubTitleText.getTextSize() * fitVal));
            stationNameTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (stationNameTitleText.getTextSize() * fitVal));

            // Looks up the preset badge drawable by name: display number "7" becomes
            // a_presetno_07. getIdentifier returns 0 when no such drawable exists. Integer.valueOf
            // throws if the display number is not numeric.
            int presetId = activity.getResources().getIdentifier(
                    "a_presetno_"
                            + String.format("%02d", Integer.valueOf(stationItem
                                    .getDisplayNumber())), "drawable",
                    activity.getPackageName());
            // Sirius pages leave the frequency sub-title empty.
            if (browseItem.getSettingName().equalsIgnoreCase("2d")) {
                frequencySubTitleText.setText("");
            } else {
                frequencySubTitleText.setText(stationItem.getFrequency());
            }
            
            // The manual page hides the preset badge, shows a_presetnone and shows the manual
            // frequency. For Sirius it shows the stored channel and frequency instead and clears
            // the manual-Sirius flag. Building a page therefore changes settings, and every page
            // in one rebuild writes the same value.
            if (!isPresetInfo){
                channelNumberImageBase.setVisibility(View.INVISIBLE);
                channelNumberImage.setBackgroundResource(R.drawable.a_presetnone);
                frequencyTitleText.setText(setting.getManualStationFrequency());
                if (browseItem.getSettingName().equalsIgnoreCase("2d")) {
                    stationNameTitleText.setText(setting.getSiriusChannel());
                    frequencyTitleText.setText(setting.getSiriusFrequency());
                    setting.setManualSiriusFrequency(false);
                } else {
                    stationNameTitleText.setText("- - -");
                }
            } else {
                if (browseItem.getSettingName().equalsIgnoreCase("2d")) {
                    setting.setManualSiriusFrequency(true);
                }
                channelNumberImageBase.setVisibility(View.VISIBLE);
                channelNumberImage.setBackgroundResource(presetId);
                frequencyTitleText.setText(stationItem.getFrequencyNumber());
                stationNameTitleText.setText(stationItem.getName());
            }

        }
        return view;
    }

    /**
     * Only the Sirius band fills the artist and song texts, taken from the stored Sirius settings.
     */
    private void setData() {
        if (browseItem.getSettingName().equalsIgnoreCase("2d")) {
            activity.artistNameText.setText(setting.getSiriusArtist());
            activity.songNameText.setText(setting.getSiriusSong());
        }
    }

    /**
     * Locks the strip and animates from the current offset by the distance to (dataPosition + 1) *
     * displayHeigh. Unlike the handler and settingValue, this target has no line-margin
     * correction.
     */
    private void StartScroll() {
		if (!scrolllock.isLock()) {
			scrolllock.setLock(true);
		}
		InfinityScroll infinityScroll = activity.playerviewLayout;
		int scrollY = activity.playerviewLayout.getScrollY();
		int displayHeight = activity.displayHeigh;
		infinityScroll
				.smoothScrollTo(scrollY, (dataPosition + 1) * displayHeight
						- activity.playerviewLayout.getScrollY(), 700);
	}

    /**
     * A mutable flag object, so the anonymous touch listener and StartScroll share one lock state.
     */
    class ScrollLock{
        boolean lock = false;
        public boolean isLock(){
            return this.lock;
        }

        public void setLock(boolean lock){
            this.lock = lock;
        }
    }

    /**
     * Negative velocity moves to the next preset and positive velocity moves to the previous one;
     * zero does nothing. In manual mode, or with the Sirius flag false, a flick resets to the
     * first preset instead. This method only changes dataPosition; FlickScroll does the animation.
     */
    public void flickAction(float velocityY){
        if(velocityY < 0){
            if (!browseItem.getSettingName().equalsIgnoreCase(
                    "2d")) {
                if (!isManualTuning()) {
                    UpFlickerAction(false);
                } else {
                    ResetListAction();
                }
            } else {
                if (setting.getManualSiriusFrequency()) {
                    UpFlickerAction(false);
                } else {
                    ResetListAction();
                }
            }
        } else if(velocityY > 0){
            if (!browseItem.getSettingName().equalsIgnoreCase(
                    "2d")) {
                if (!isManualTuning()) {
                    DownFlickerAction(false);
                } else {
                    ResetListAction();
                }
            } else {
                if (setting.getManualSiriusFrequency()) {
                    DownFlickerAction(false);
                } else {
                    ResetListAction();
                }
            }
        }
    }


    /**
     * Passing true to UpFlickerAction skips the flick sound because the tap sound has already
     * played. The scroll is started here because the action itself does not animate.
     */
    private View.OnClickListener getUpButtonAction() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.playTap();
                if (!browseItem.getSettingName().equalsIgnoreCase(
                        "2d")) {
                    if (!isManualTuning()) {
                        UpFlickerAction(true);
                        StartScroll();
                    } else {
                        ResetListAction();
                    }
                } else {
                    if (setting.getManualSiriusFrequency()) {
                        UpFlickerAction(true);
                        StartScroll();
                    } else {
                        ResetListAction();
                    }
                }
            }
        };
    }

    private View.OnClickListener getLowButtonAction() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.playTap();
                if (!browseItem.getSettingName().equalsIgnoreCase(
                        "2d")) {
                    if (!isManualTuning()) {
                        DownFlickerAction(true);
                        StartScroll();
                    } else {
                        ResetListAction();
                    }
                } else {
                    if (setting.getManualSiriusFrequency()) {
                        DownFlickerAction(true);
                        StartScroll();
                    } else {
                        ResetListAction();
                    }
                }
            }
        };
    }

	/**
	 * Steps to the previous preset. Going below 0 wraps to the last one: the pages are rebuilt,
	 * and the strip jumps to the trailing padding page so the following StartScroll animates back
	 * onto the last station. Example: 5 stations, 0 becomes 4, the jump goes to 6*h and the
	 * animation target is 5*h.
	 */
	public void DownFlickerAction(boolean buttonAction) {
		dataPosition--;
		if (dataPosition == -1) {
			SoundEffects.playCursorJump();
			dataPosition = StationListItem.size() - 1;
			activity.windowParent.removeAllViews();
			for (int i = -1; i <= StationListItem.size(); i++) {
                activity.windowParent.addView(dataSetView(i, true));
            }
			activity.playerviewLayout.scrollTo(0, activity.displayHeigh
					* (StationListItem.size() + 1));
		} else {
			if (!buttonAction) {
                SoundEffects.playFlick();
            }
		}
        setData();
	}

    /**
     * Animates to the page set by flickAction or another earlier step.
     */
    public void FlickScroll() {
		StartScroll();
	}

    /**
     * Steps to the next preset. Reaching size wraps to 0: the strip jumps to the leading padding
     * page and the pages are rebuilt, so StartScroll then animates forward onto station 0.
     */
    public void UpFlickerAction(boolean buttonAction) {
        dataPosition++;
        if (dataPosition == StationListItem.size()) {
            SoundEffects.playCursorJump();
            dataPosition = 0;
            activity.windowParent.removeAllViews();
            activity.playerviewLayout.scrollTo(0, 0);
            for (int i = -1; i <= StationListItem.size(); i++) {
                activity.windowParent.addView(dataSetView(i, true));
            }
        } else {
            if (!buttonAction) {
                SoundEffects.playFlick();
            }
        }
        setData();
    }

    /**
     * Manual tuning means a non-empty stored manual frequency. ResetListAction is the place in
     * this class that clears it.
     */
    public boolean isManualTuning() {
        return !setting.getManualStationFrequency().equals(
                "");
    }

    /**
     * Leaves manual mode by clearing the stored frequency, going to the first preset and
     * rebuilding the preset pages. The strip jumps to station 0's page without animation, and then
     * station 0 is selected on the device for the loaded band.
     */
    public void ResetListAction() {
        setting.setManualStationFrequency("");
        dataPosition = 0;
        activity.windowParent.removeAllViews();
        for (int i = -1; i <= StationListItem.size(); i++) {
            activity.windowParent.addView(dataSetView(i, true));
        }
        SoundEffects.playCursorJump();
        activity.playerviewLayout.scrollTo(0, activity.displayHeigh
                * (dataPosition + 1));
        if (band.equalsIgnoreCase("2f")) {
            EsRemoteComm.selectAM(dataPosition);
        } else if (band.equalsIgnoreCase("2e")) {
            EsRemoteComm.selectFM(dataPosition);
        } else if (band.equalsIgnoreCase("2d")) {
            // The Sirius flag is set true before selecting so later flicks and button presses step
            // through presets instead of resetting.
            setting.setManualSiriusFrequency(true);
            EsRemoteComm.selectSirius(dataPosition);
        }
    }
    
    @Override
    public void onBackKeyDownAction() {
        // Returns to the preset list for the same band rather than just finishing.
        Intent intent = new Intent(activity.getApplicationContext(),
                PresetStationActivity.class);
        intent.putExtra("AbstractContentsActivity.BROWSE_DATA", browseItem);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
	public void onInputSelectChangeAction() {

		// Chooses the next screen from the device's current function. The three tuner codes leave
		// intent null, which later reloads this screen in place. Any unlisted code goes home and
		// returns early. onForcedEndTask always runs first.
		String func = setting.getPlayerFunc();
		Intent intent = null;

		int modelDest = setting.getDeviceInfoDestination();
		int modelNumber = setting.getDeviceInfoModelNumber();

		onForcedEndTask();

		if (func.equalsIgnoreCase("2e")
				|| func.equalsIgnoreCase("2f")
				|| func.equalsIgnoreCase("2d")) {

		} else if (func.equalsIgnoreCase("05")
				|| func.equalsIgnoreCase("04")
				|| func.equalsIgnoreCase("20")
				|| func.equalsIgnoreCase("00")
				|| func.equalsIgnoreCase("1d")
				|| func.equalsIgnoreCase("1b")
				|| func.equalsIgnoreCase("19")
				|| func.equalsIgnoreCase("02")
				|| func.equalsIgnoreCase("1c")
				|| func.equalsIgnoreCase("16")
				|| func.equalsIgnoreCase("10")
				|| func.equalsIgnoreCase("11")
				|| func.equalsIgnoreCase("12")
				|| func.equalsIgnoreCase("13")
				|| func.equalsIgnoreCase("14")
				|| func.equalsIgnoreCase("33")) {
			// HTControlActivity is chosen only for model numbers 3 or 4 when the stored
			// destination equals the destination_uc resource id; every other device opens
			// InputIconActivity.
			if ((3 == modelNumber || 4 == modelNumber)
					&& R.string.destination_uc == modelDest) {
				intent = new Intent(activity.getApplicationContext(),
						HTControlActivity.class);
			} else {
				intent = new Intent(activity.getApplicationContext(),
						InputIconActivity.class);
			}
		} else if (func.equalsIgnoreCase("1a")
				|| func.equalsIgnoreCase("01")
				|| func.equalsIgnoreCase("0f")) {
			intent = new Intent(activity.getApplicationContext(),
					InputIconActivity.class);
		} else if (func.equalsIgnoreCase("36")) {
			// These three codes differ only in the media mode stored before UsbCursorActivity
			// opens. The 58/59/5a branches below follow the same pattern for MediaPlayerActivity,
			// after restoring the browse and media lists.
			setting.setMediaMode(0);
			intent = new Intent(activity.getApplicationContext(),
					UsbCursorActivity.class);
		} else if (func.equalsIgnoreCase("37")) {
			setting.setMediaMode(1);
			intent = new Intent(activity.getApplicationContext(),
					UsbCursorActivity.class);
		} else if (func.equalsIgnoreCase("38")) {
			setting.setMediaMode(2);
			intent = new Intent(activity.getApplicationContext(),
					UsbCursorActivity.class);
		} else if (func.equalsIgnoreCase("58")) {
			setting.setMediaMode(0);
			EsRemoteComm.restoreBrowseTreeItem();
			EsRemoteComm.restoreMdeiaListItem();
			intent = new Intent(activity.getApplicationContext(),
					MediaPlayerActivity.class);
			intent.putExtra("MediaPlayerActivity.NAME",
					setting.getMediaPlayerStatus());
		} else if (func.equalsIgnoreCase("59")) {
			setting.setMediaMode(1);
			EsRemoteComm.restoreBrowseTreeItem();
			EsRemoteComm.restoreMdeiaListItem();
			intent = new Intent(activity.getApplicationContext(),
					MediaPlayerActivity.class);
			intent.putExtra("MediaPlayerActivity.NAME",
					setting.getMediaPlayerStatus());
		} else if (func.equalsIgnoreCase("5a")) {
			setting.setMediaMode(2);
			EsRemoteComm.restoreBrowseTreeItem();
			EsRemoteComm.restoreMdeiaListItem();
			intent = new Intent(activity.getApplicationContext(),
					MediaPlayerActivity.class);
			intent.putExtra("MediaPlayerActivity.NAME",
					setting.getMediaPlayerStatus());
		} else if (func.equalsIgnoreCase("3a")
				|| func.equalsIgnoreCase("3b")
				|| func.equalsIgnoreCase("3c")) {
			intent = new Intent(activity.getApplicationContext(),
					InternetContentsActivity.class);
		} else {
			Intent intentHome = new Intent(
					activity.getApplicationContext(), HomeActivity.class);
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intentHome);
			activity.finish();
			return;
		}

		// The first pass finds the input matching func and derives the browse mode from its hex
		// group-skip value. Example: "30" has the 0x10 bit, so it gives watch. A value with
		// neither bit leaves the stored mode unchanged.
		int zoneIntSet = setting.getZoneSelectSetting();
		String zoneStrSet = EsRemoteComm.getZoneInt2String(zoneIntSet);
		List<InputItem> browseItems = EsRemoteComm.getInputListItem(zoneStrSet);
		int brMode = 0;
		int i = 0;
		// Group skip bits: 0x10 = watch, 0x20 = listen, 0x01 = skipped
		for (; i < browseItems.size(); i++) {
			if (func.equalsIgnoreCase(browseItems.get(i).getAudioFunction())) {
				// Integer.parseInt throws if the group-skip string is not hexadecimal.
				brMode = Integer.parseInt(browseItems.get(i).getGroupSkip(),
						16);
				if ((brMode & 0x10) == 0x10) {
					setting.setBrowseMode(R.string.title_screentitle_watch);
				} else if ((brMode & 0x20) == 0x20) {
					setting.setBrowseMode(R.string.title_screentitle_listen);
				}
				break;
			}
		}

		int browseMode = setting.getBrowseMode();
		// The second pass skips inputs marked skipped, input "59" at the destination_jp
		// destination, and inputs outside the current browse group. Listen mode requires bit 0x20;
		// any other mode requires watch mode together with bit 0x10. So if the mode is neither,
		// every input is skipped.
		for (i = 0; i < browseItems.size(); i++) {
			brMode = Integer.parseInt(browseItems.get(i).getGroupSkip(), 16);

			if (((brMode & 0x01) == 0x01)
					|| (browseItems
							.get(i)
							.getAudioFunction()
							.equalsIgnoreCase("59") && setting
							.getDeviceInfoDestination() == R.string.destination_jp)
					|| (browseMode == R.string.title_screentitle_listen
							? (brMode & 0x20) != 0x20
							: !(browseMode == R.string.title_screentitle_watch
									&& (brMode & 0x10) == 0x10))) {
				continue;
			}
			if (func.equalsIgnoreCase(browseItems.get(i).getAudioFunction())) {
				String iconTypeStr = browseItems.get(i).getIconType();
				String iconTypeRes = EsRemoteComm
						.getIconType2Res(iconTypeStr);
				int iconTypeId = activity.getResources().getIdentifier(
						iconTypeRes, "drawable", activity.getPackageName());
				String customName = browseItems.get(i).getCustomName();

				// The last visible match replaces browseItem. If nothing matches, the old
				// browseItem is kept.
				browseItem = new BrowseItem(customName, iconTypeId, func);
			}
		}

		EsRemoteComm.wakeUpZone(zoneIntSet);

		// A null intent is the tuner case. The base handler runs, and then loadPlayViewItem
		// redraws this screen for the possibly new band.
		if (browseItem == null || intent == null) {
			super.inputSelectChangeAction();
			activity.displaySettingFooterNowplayingButton(View.INVISIBLE);
			loadPlayViewItem();
			return;
		}

		intent.putExtra("AbstractContentsActivity.BROWSE_DATA", browseItem);
		// The request code comes from a string resource parsed as an int. This activity finishes
		// right after starting the next one.
		activity.startActivityForResult(intent, Integer.parseInt(ResourceUtils
				.getString(R.string.activity_resultcode_home)));

		activity.finish();
	}

    @Override
    protected String getScreenTitleNameText() {
        return browseItem.getName();
    }

    public void setHandler(){
        // Removing the pending message first means a burst of broadcasts produces a single scroll
        // 500 ms after the last one.
        mhandler.removeMessages(0);
        mhandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Both actions end with a full page rebuild and a delayed scroll, even when the type matches
     * no branch.
     */
    class TunerPlayerViewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            String type = null;
            if (bundle != null)
                type = bundle.getString("TYPE");

            if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.TUNER_EVENT")) {
                // Only type "02" is handled. NO is a hex preset number, and 1 to 30 maps to index
                // NO-1 only when the event's band code matches this screen's band. Example: NO
                // "0A" is 10, which gives dataPosition 9. presetNumberJudge becomes true even when
                // the band does not match.
                if (type != null && !type.equalsIgnoreCase("00")
                        && !type.equalsIgnoreCase("01")
                        && type.equalsIgnoreCase("02")) {
                    String status3 = bundle.getString("DATA");
                    int presetno = Integer.parseInt(bundle
                                .getString("NO"), 16);
                    if (presetno > 0
                                && presetno <= 30) {
                        presetNumberJudge = true;
                        // Band "80" = FM, "81" = AM
                        if (status3.equalsIgnoreCase("80")) {
                            if (browseItem.getSettingName().equalsIgnoreCase(
                                        "2e")) {
                                dataPosition = presetno - 1;
                            }
                        } else if (status3.equalsIgnoreCase("81")) {
                            if (browseItem.getSettingName().equalsIgnoreCase(
                                        "2f")) {
                                dataPosition = presetno - 1;
                            }
                        }
                    } else {
                        presetNumberJudge = false;
                        dataPosition = 0;
                    }
                }
            } else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.SIRIUS_EVENT")) {
                // Type "01" refreshes the artist and song. For type "02", bit 0x20 of the hex
                // STATUS1 requests the Sirius presets and otherwise shows an error dialog. The
                // preset number is then applied without any band check.
                if (type != null && !type.equalsIgnoreCase("00")) {
                    if (type.equalsIgnoreCase("01")) {
                        setData();
                    } else if (type.equalsIgnoreCase("02")) {
                        String status = bundle.getString("STATUS1");
                        if (status != null) {
                            int status1 = Integer.parseInt(status, 16);
                            if ((status1 & 0x20) == 0x20) {
                                ResourceUtils.setLogText(TAG, "getSiriusPreset()");
                                getSiriusPreset();
                            } else {
                                activity.showDialog(R.string.dialog_alert_sirius_errors_caused);
                            }

                            int presetno = Integer.parseInt(bundle.getString(
                                    "NO"), 16);
                            if (presetno > 0
                                    && presetno <= 30) {
                                presetNumberJudge = true;
                                dataPosition = presetno - 1;
                            } else {
                                presetNumberJudge = false;
                                dataPosition = 0;
                            }
                        }
                    }
                }
            }
            // Rebuilds the pages with the preset flag decided above. The scroll to dataPosition is
            // left to the delayed handler message.
            activity.windowParent.removeAllViews();
            for (int i = -1; i <= StationListItem.size(); i++) {
                activity.windowParent.addView(dataSetView(i, presetNumberJudge));
            }
            setHandler();
        }
    }
}
