/*
 * Drives the display-device remote screen. Init reports success by default, sets up the cursor
 * buttons, shows only the device ten-key pad and its colour-button row, and binds their views into
 * the activity's fields. When the activity's fitVal is above 1, it scales fonts, image layouts and
 * margins, using the textsize field as a guard. Each resume sets the control mode, then copies two
 * saved statuses from ApplicationSetting into the activity before loading the base settings;
 * saveEnd writes the same two values back. The back key replaces the result with a cancel and
 * closes the screen.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.esremote.str.DisplayDeviceActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.ViewHelper;

public class DisplayDeviceViewModel extends AbstractCursorControlViewModel<DisplayDeviceActivity> {
	
	/**
	 * Created in initViewModel and read by loadDisplayDevice and saveEnd, so init must run before
	 * either of them.
	 */
	private ApplicationSetting setting;
	/**
	 * Zero means the fitVal scaling has not run yet. After scaling it holds the scaled
	 * channel-plus text size in pixels, which keeps later init calls on this instance from scaling
	 * again.
	 */
	private float textsize = 0;
			
	public DisplayDeviceViewModel(DisplayDeviceActivity activity) {
		super(activity);
	}
	
	@Override
	protected void initViewModel(final DisplayDeviceActivity activity){	
		
		setting = new ApplicationSetting(activity);
		
		// The result is set to OK with an empty intent first, so a normal finish reports success.
		// onBackKeyDownAction replaces it with RESULT_CANCELED.
		Intent returnIntent = new Intent();
		activity.setResult(Activity.RESULT_OK,returnIntent);
		
		// The guide button gets its label first, then the click action returned by
		// getGuideButtonAction. The previous button is hidden because this screen has a single
		// page.
		activity.setCursorGuideButton(R.string.ui_button_guide);
		activity.setCursorGuideButton(this.getGuideButtonAction());
		activity.setHiddenCursorPrevButton();

		activity.setCursorMenuButton(R.string.ui_button_menu);

		activity.setCursorOptionsButton(R.string.ui_button_info);

		// Only the device ten-key pad and the colour-button row stay visible. Each lookup below
		// searches inside one of these two layouts, so every ID must exist in the layout it is
		// looked up in.
		activity.viewTransportDisplayLayout.setVisibility(View.GONE);
		activity.viewTenKeyDisplayLayout.setVisibility(View.GONE);
		activity.viewTenKeyDeviceLayout.setVisibility(View.VISIBLE);
		activity.colorButtonTenKeyLayout.setVisibility(View.VISIBLE);
		// Colour buttons, images, labels and containers come from colorButtonTenKeyLayout. Number,
		// asterisk, sharp and channel keys come from viewTenKeyDeviceLayout.
		activity.buttonColorRedUC = (Button) ViewHelper.findView(activity.colorButtonTenKeyLayout, R.id.buttonColorRedUC);		
		activity.buttonColorYellowUC = (Button) ViewHelper.findView(activity.colorButtonTenKeyLayout, R.id.buttonColorYellowUC);
		activity.buttonColorGreenUC = (Button) ViewHelper.findView(activity.colorButtonTenKeyLayout, R.id.buttonColorGreenUC);
		activity.buttonColorBlueUC = (Button) ViewHelper.findView(activity.colorButtonTenKeyLayout, R.id.buttonColorBlueUC);
		activity.tenKeyNumber1Button = (Button) ViewHelper.findView(activity.viewTenKeyDeviceLayout, R.id.tenKeyNumber1Button);
		activity.tenKeyNumber2Button = (Button) ViewHelper.findView(activity.viewTenKeyDeviceLayout, R.id.tenKeyNumber2Button);
		activity.tenKeyNumber3Button = (Button) ViewHelper.findView(activity.viewTenKeyDeviceLayout, R.id.tenKeyNumber3Button);
		activity.tenKeyNumber4Button = (Button) ViewHelper.findView(activity.viewTenKeyDeviceLayout, R.id.tenKeyNumber4Button);
		activity.tenKeyNumber5Button = (Button) ViewHelper.findView(activity.viewTenKeyDeviceLayout, R.id.tenKeyNumber5Button);
		activity.tenKeyNumber6Button = (Button) ViewHelper.findView(activity.viewTenKeyDeviceLayout, R.id.tenKeyNumber6Button);
		activity.tenKeyNumber7Button = (Button) ViewHelper.findView(activity.viewTenKeyDeviceLayout, R.id.tenKeyNumber7Button);
		activity.tenKeyNumber8Button = (Button) ViewHelper.findView(activity.viewTenKeyDeviceLayout, R.id.tenKeyNumber8Button);
		activity.tenKeyNumber9Button = (Button) ViewHelper.findView(activity.viewTenKeyDeviceLayout, R.id.tenKeyNumber9Button);
		activity.tenKeyNumber0Button = (Button) ViewHelper.findView(activity.viewTenKeyDeviceLayout, R.id.tenKeyNumber0Button);
		activity.tenKeyAsteriskButton = (Button) ViewHelper.findView(activity.viewTenKeyDeviceLayout, R.id.tenKeyAsterisk);
		activity.tenKeySharpButton= (Button) ViewHelper.findView(activity.viewTenKeyDeviceLayout, R.id.tenKeySharpButtons);
		activity.tenKeyChMinusButton = (Button) ViewHelper.findView(activity.viewTenKeyDeviceLayout, R.id.tenKeyChMinusButton);
		activity.tenKeyChPlusButton = (Button) ViewHelper.findView(activity.viewTenKeyDeviceLayout, R.id.tenKeyChPlusChButton);

		activity.tenKeyAsteriskButton = (Button) ViewHelper.findView(activity.viewTenKeyDeviceLayout, R.id.tenKeyAsterisk);
		activity.tenKeySharpButton = (Button) ViewHelper.findView(activity.viewTenKeyDeviceLayout, R.id.tenKeySharpButtons);
		activity.tenKeyChMinusButton = (Button) ViewHelper.findView(activity.viewTenKeyDeviceLayout, R.id.tenKeyChMinusButton);
		activity.tenKeyChPlusButton = (Button) ViewHelper.findView(activity.viewTenKeyDeviceLayout, R.id.tenKeyChPlusChButton);
		
		activity.imageColorRedUC = (ImageView) ViewHelper.findView(activity.colorButtonTenKeyLayout, R.id.imageColorRedUC);
		activity.imageColorYellowUC = (ImageView) ViewHelper.findView(activity.colorButtonTenKeyLayout, R.id.imageColorYellowUC);
		activity.imageColorGreenUC = (ImageView) ViewHelper.findView(activity.colorButtonTenKeyLayout, R.id.imageColorGreenUC);
		activity.imageColorBlueUC = (ImageView) ViewHelper.findView(activity.colorButtonTenKeyLayout, R.id.imageColorBlueUC);
		activity.textColorRedUC  = (TextView) ViewHelper.findView(activity.colorButtonTenKeyLayout, R.id.textColorRedUC);
		activity.textColorYellowUC = (TextView) ViewHelper.findView(activity.colorButtonTenKeyLayout, R.id.textColorYellowUC);
		activity.textColorGreenUC = (TextView) ViewHelper.findView(activity.colorButtonTenKeyLayout, R.id.textColorGreenUC);
		activity.textColorBlueUC = (TextView) ViewHelper.findView(activity.colorButtonTenKeyLayout, R.id.textColorBlueUC);
		activity.ColorRedUCLayout = (LinearLayout) ViewHelper.findView(activity.colorButtonTenKeyLayout, R.id.ColorRedUCLayout);	
		activity.ColorGreenUCLayout  = (LinearLayout) ViewHelper.findView(activity.colorButtonTenKeyLayout, R.id.ColorGreenUCLayout);
		activity.ColorYellowUCLayout  = (LinearLayout) ViewHelper.findView(activity.colorButtonTenKeyLayout, R.id.ColorYellowUCLayout);
		activity.ColorBlueUCLayout  = (LinearLayout) ViewHelper.findView(activity.colorButtonTenKeyLayout, R.id.ColorBlueUCLayout);
		// getTextSize returns pixels, so the new size is set with COMPLEX_UNIT_PX to keep the
		// units the same. The default scaled-pixel unit would apply display density a second time.
		// For example, with fitVal 1.5 a 20 px label becomes 30 px. A fitVal of 1 or less skips
		// the block, so sizes are never reduced.
		if (textsize == 0 && activity.fitVal > 1.0f) {
			activity.textColorRedUC.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.textColorRedUC.getTextSize()*activity.fitVal);
			activity.textColorBlueUC.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.textColorBlueUC.getTextSize()*activity.fitVal);
			activity.textColorGreenUC.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.textColorGreenUC.getTextSize()*activity.fitVal);
			activity.textColorYellowUC.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.textColorYellowUC.getTextSize()*activity.fitVal);
			// Each colour image's layout is resized through the activity helper, alongside its
			// label font.
			activity.resizeLauout(activity.imageColorRedUC);
			activity.resizeLauout(activity.imageColorBlueUC);
			activity.resizeLauout(activity.imageColorGreenUC);
			activity.resizeLauout(activity.imageColorYellowUC);
			activity.tenKeyNumber1Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.tenKeyNumber1Button.getTextSize()*activity.fitVal);
			activity.tenKeyNumber2Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.tenKeyNumber2Button.getTextSize()*activity.fitVal);
			activity.tenKeyNumber3Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.tenKeyNumber3Button.getTextSize()*activity.fitVal);
			activity.tenKeyNumber4Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.tenKeyNumber4Button.getTextSize()*activity.fitVal);
			activity.tenKeyNumber5Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.tenKeyNumber5Button.getTextSize()*activity.fitVal);
			activity.tenKeyNumber6Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.tenKeyNumber6Button.getTextSize()*activity.fitVal);
			activity.tenKeyNumber7Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.tenKeyNumber7Button.getTextSize()*activity.fitVal);
			activity.tenKeyNumber8Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.tenKeyNumber8Button.getTextSize()*activity.fitVal);
			activity.tenKeyNumber9Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.tenKeyNumber9Button.getTextSize()*activity.fitVal);
			activity.tenKeyNumber0Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.tenKeyNumber0Button.getTextSize()*activity.fitVal);
			activity.tenKeyAsteriskButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.tenKeyAsteriskButton.getTextSize()*activity.fitVal);
			activity.tenKeySharpButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.tenKeySharpButton.getTextSize()*activity.fitVal);
			activity.tenKeyChMinusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.tenKeyChMinusButton.getTextSize()*activity.fitVal);
			activity.tenKeyChPlusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.tenKeyChPlusButton.getTextSize()*activity.fitVal);

			
			// Label margins are adjusted first, then the margins of the four colour containers, so
			// the row grows along with the larger text.
			activity.resizeMargins(activity.textColorRedUC);
			activity.resizeMargins(activity.textColorBlueUC);
			activity.resizeMargins(activity.textColorGreenUC);
			activity.resizeMargins(activity.textColorYellowUC);

			
			activity.resizeMargins(activity.ColorRedUCLayout);
			activity.resizeMargins(activity.ColorGreenUCLayout);
			activity.resizeMargins(activity.ColorYellowUCLayout);
			activity.resizeMargins(activity.ColorBlueUCLayout);
			// Records a non-zero size after scaling, so the textsize == 0 check fails on any later
			// init with this instance.
			textsize = activity.tenKeyChPlusButton.getTextSize();
		}
		activity.indicatorLayout.setVisibility(View.VISIBLE);
		activity.pageCount = 1;
	}
	
	
	@Override
	public void resumeViewModel() {
		// The base resume runs first. Then the control mode is set, and then the saved state is
		// loaded.
		super.resumeViewModel();
		
		// ボタンモードの設定
		this.setControlMode(ControlMode.DISPLAY_DEVICE);
		
		// ディスプレイ状態を更新
		this.loadDisplayDevice();
	}
		
	// restore the saved display device state
	public void loadDisplayDevice(){
		((DisplayDeviceActivity) activity).remoteStatus =  setting.getDisplayDeviceStatusDisplay();
		((DisplayDeviceActivity) activity).displayFullCursorPageStatus = setting.getDisplayDeviceStatus();
		// Base-class settings are loaded only after remoteStatus and displayFullCursorPageStatus
		// have been filled in from ApplicationSetting.
		super.loadSetting();
	}
	// save the display device state
	public void saveEnd(){
		// Writes the same two settings that loadDisplayDevice reads, so the next resume restores
		// what was saved here.
		setting.setDisplayDeviceStatusDisplay(((DisplayDeviceActivity) activity).remoteStatus);
		setting.setDisplayDeviceStatus(((DisplayDeviceActivity) activity).displayFullCursorPageStatus);
	}		
	
	@Override
	protected String getScreenTitleNameText() {
		// Screen title text comes from the display-device menu string.
		return ResourceUtils.getString(R.string.ui_menu_displaydevice);
	}
	

	/**
	 * Input-selection changes are ignored here, whereas EasyAutomationViewModel resumes again on
	 * the same event.
	 */
	@Override
	public void onInputSelectChangeAction() {
	}
	
	@Override
	public void onBackKeyDownAction() {
		// Overrides the RESULT_OK set during init, so a back-key exit reports a cancel.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
