/*
 * Configures the shared cursor-control screen for AV receiver use: it sets the control mode and
 * button labels, hides the indicator, transport and ten-key layouts, and sets pageCount to 0. On
 * resume, loadAvReceiver copies two saved values from ApplicationSetting into activity fields and
 * then runs the base loadSetting. saveEnd writes the same two fields back.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draratro.esremote.str.AvReceiverActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.utils.ResourceUtils;

/**
 * Av Receiver ViewModel Class
 */
public class AvReceiverViewModel extends AbstractCursorControlViewModel<AvReceiverActivity>{

    private ApplicationSetting setting;


    public AvReceiverViewModel(AvReceiverActivity activity) {
        super(activity);
    }


    @Override
    protected void initViewModel(AvReceiverActivity activity) {
        // Sets the control mode before anything else in initialization.
        super.setControlMode(ControlMode.AV_RECEIVER);

        setting = new ApplicationSetting(activity);


        /* Save Activity result  */
        Intent returnIntent = new Intent();
        activity.setResult(Activity.RESULT_OK, returnIntent);

        // The two setCursorGuideButton calls set the guide button's label and then its click
        // action.
        activity.setCursorGuideButton(R.string.ui_button_display);
        activity.setCursorGuideButton(getDisplayButtonAction());
        activity.setCursorPrevButton(R.string.ui_button_ampmenu);
        activity.setCursorMenuButton(R.string.ui_button_home);
        // don't display Transit Indicators/display Layout/Tenkey Display Layout
        activity.indicatorLayout.setVisibility(View.INVISIBLE);
        activity.viewTransportDisplayLayout.setVisibility(View.GONE);
        activity.viewTenKeyDisplayLayout.setVisibility(View.GONE);


        /* don't display Page Layout */
        activity.pageCount = 0;
    }


    @Override
    public void resumeViewModel() {
        super.resumeViewModel();
        loadAvReceiver();
    }


    public void loadAvReceiver() {

        // Both activity fields are filled before super.loadSetting() runs.
        activity.remoteStatus = setting.getAvReceiverStatusDisplay();
        activity.displayFullCursorPageStatus = setting.getAvReceiverStatus();
        super.loadSetting();
    }

    public void saveEnd() {

        // Reverses loadAvReceiver, storing the activity's current values under the same two
        // settings.
        setting.setAvReceiverStatusDisplay(activity.remoteStatus);
        setting.setAvReceiverStatus(activity.displayFullCursorPageStatus);
    }


    @Override
    public void onBackKeyDownAction() {
        // Replaces the RESULT_OK set in initViewModel, so leaving by the back key reports
        // cancellation.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onInputSelectChangeAction() {
    }


    @Override
    protected String getScreenTitleNameText() {
        return ResourceUtils.getString(R.string.ui_menu_avreceiver);
    }
}
