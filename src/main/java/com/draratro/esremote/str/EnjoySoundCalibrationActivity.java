/*
 * Shows calibration settings in one of two forms. Models 1 and 2 get a radio-button screen; demo
 * mode, models 3 to 5 and any unknown number get a list screen. getViewLayoutId picks the layout,
 * and initView uses the same rule to bind that layout's views before it creates the view model.
 * The list form builds its rows in a fixed order and passes them to CalibrationSetupListAdapter.
 * Lifecycle, back key, forced end, input change, network and dialog callbacks are handled by the
 * parent where it overrides them and then forwarded to the view model.
 */
package com.draratro.esremote.str;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.CustomTwoLineListItem;
import com.draratro.esremote.str.viewadapter.CalibrationSetupListAdapter;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.str.viewmodel.EnjoySoundCalibrationViewModel;
import com.draratro.esremote.utils.ViewHelper;

import java.util.ArrayList;

/**
 * This activity displays different calibration information according to whether demo is enabled and the model number.
 * 
 */
public class EnjoySoundCalibrationActivity extends AbstractSoundEffectsActivity {
    /** Unique tag for logging. ログ出力用タグ。 **/
    private static final String LOG_TAG = "ESREMOTE";

    /** The class name for this class. ログ出力用のクラス名。 **/
    private static final String CLASS_NAME = EnjoySoundCalibrationActivity.class.getSimpleName();

    /** The flag to enable the debug logging. デバッグログを表示するか否かのフラグ。 **/
    private static final boolean LOG_DEV = false;

    /**
     * Views of view_es_calibration, bound only for models 1 and 2; they stay null in the list
     * form.
     */
    public ScrollView scrollView;
    public ImageView calibrationImage;
    public ImageView calibSeparator;
    public RadioButton calibrationRadioButton_Off;
    public RadioButton calibrationRadioButton_Flat;
    public RadioButton calibrationRadioButton_Engineer;
    public RadioButton calibrationRadioButton_FrontReference;
    public RadioButton calibrationRadioButton_UserReference;
    public LinearLayout calibrationControlOffLayout;
    public LinearLayout calibrationControlFlatLayout;
    public LinearLayout calibrationControlEngineerLayout;
    public LinearLayout calibrationControlFrontReferenceLayout;
    public LinearLayout calibrationControlUserReferenceLayout;

    private EnjoySoundCalibrationViewModel model;

    /**
     * Rows and list views of the list form; they stay null on models 1 and 2. The front reference
     * and speaker pair rows are also null unless the device is in demo mode or is model 3.
     */
    public CustomTwoLineListItem calibrationTypeItem;
    public CustomTwoLineListItem frontReferenceTypeItem;
    public CustomTwoLineListItem speakerPairMatchTypeItem;
    public CustomTwoLineListItem autoPhaseMatchingTYpeItem;
    public ListView calibrationSetupListView;
    public CalibrationSetupListAdapter calibrationSetupListAdapter;
    /**
     * initViewCalibrationSetup appends to this list without clearing it, so it holds the rows of
     * the one initView call per instance.
     */
    public ArrayList<ListItem> calibrationItemList = new ArrayList<ListItem>();

    /**
     * Row identifiers passed to each CustomTwoLineListItem. They match list positions only when
     * all four rows are present. On model 4, for example, the list is [type (0), auto phase (3)],
     * so position 1 holds ID 3.
     */
    public static final int ID_CALIBRATION_TYPE = 0;
    public static final int ID_FRONT_REFERENCE_TYPE = 1;
    public static final int ID_SPEAKER_PAIRE_MATCH_TYPE = 2;
    public static final int ID_AUTO_PHASE_MATCHING_TYPE = 3;
    private static final int ID_DEFAULT_STRING = -1;
    
    /*
     * (非 Javadoc)
     * 
     * @see com.draratro.esremote.str.AbstractActivity#getViewLayoutId()
     */
    @Override
    protected int getViewLayoutId() {
        int viewLayoutId;

        // Demo mode returns the list layout before the model number is read, so a demo never gets
        // view_es_calibration.
        if (getApplicationSetting().getDemoStatus()) {
            viewLayoutId = (R.layout.view_calibration_setup);
            return viewLayoutId;
        }
        int modelNumber;
        
        modelNumber = getApplicationSetting().getDeviceInfoModelNumber();

        switch (modelNumber) {
        case 1:
        case 2:
            viewLayoutId = (R.layout.view_es_calibration);
            break;
        case 3:
        case 4:
        case 5:
            viewLayoutId = (R.layout.view_calibration_setup);
            break;
        default:
            viewLayoutId = (R.layout.view_calibration_setup);
            break;
        }
        return viewLayoutId;
    }

   /*
     * (非 Javadoc)
     * 
     * @see com.draratro.esremote.str.AbstractActivity#initView()
     */
    @Override
    protected void initView() {

        super.initView();

        // Follows the same branches as getViewLayoutId, so each bound id belongs to the inflated
        // layout. A change to one method must be made in the other.
        if (getApplicationSetting().getDemoStatus()) {
            initViewCalibrationSetup();
        } else {
            int modelNumber = getApplicationSetting().getDeviceInfoModelNumber();
            switch (modelNumber) {
            case 1:
            case 2:
                initViewCalibrationType();
                break;
            default:
                initViewCalibrationSetup();
                break;
            }
        }
        // Created after the view fields are assigned, so they are set before its constructor runs.
        model = new EnjoySoundCalibrationViewModel(this);
    }

    /**
     * This is used to initialize the view to enable or disable the calibration type according to calibration mode selection.
     */
    private void initViewCalibrationType() {
        scrollView = (ScrollView) ViewHelper.findView(this, R.id.scrollView);
        calibrationImage = (ImageView) ViewHelper.findView(this, R.id.calibrationImage);
        calibSeparator = (ImageView) ViewHelper.findView(this, R.id.calibSeparator);
        calibrationRadioButton_Off = (RadioButton) ViewHelper.findView(this,
                R.id.calibrationControlRadioButton_off);
        calibrationRadioButton_Flat = (RadioButton) ViewHelper.findView(this,
                R.id.calibrationControlRadioButton_flat);
        calibrationRadioButton_Engineer = (RadioButton) ViewHelper.findView(this,
                R.id.calibrationControlRadioButton_engineer);
        calibrationRadioButton_FrontReference = (RadioButton) ViewHelper.findView(
                this, R.id.calibrationControlRadioButton_freference);
        calibrationRadioButton_UserReference = (RadioButton) ViewHelper.findView(
                this, R.id.calibrationControlRadioButton_ureference);
        calibrationControlOffLayout = (LinearLayout) ViewHelper.findView(this,
                R.id.calibrationControlOffLayout);
        calibrationControlFlatLayout = (LinearLayout) ViewHelper.findView(this,
                R.id.calibrationControlFlatLayout);
        calibrationControlEngineerLayout = (LinearLayout) ViewHelper.findView(this,
                R.id.calibrationControlEngineerLayout);
        calibrationControlFrontReferenceLayout = (LinearLayout) ViewHelper.findView(
                this, R.id.calibrationControlFrontReferenceLayout);
        calibrationControlUserReferenceLayout = (LinearLayout) ViewHelper.findView(
                this, R.id.calibrationControlUserReferenceLayout);
    }

    /**
     * This is used to initialize the view to enable or disable the calibration type according to different calibration sub menu.
     */
    private void initViewCalibrationSetup() {

        // Calibration type
        calibrationTypeItem = new CustomTwoLineListItem(ID_CALIBRATION_TYPE,
                R.string.ui_calibrationsetup_calibrationtype,
                R.string.list_calibrationtype_off);
        // Rows are added in a fixed order: type, front reference, speaker pair match, auto phase.
        // The adapter shows them in this order.
        calibrationItemList.add(calibrationTypeItem);

        // Front reference type
        if (getApplicationSetting().getDemoStatus()
                || (3 == getApplicationSetting().getDeviceInfoModelNumber())) {
            frontReferenceTypeItem = new CustomTwoLineListItem(ID_FRONT_REFERENCE_TYPE,
                    R.string.ui_calibrationsetup_referencetype, R.string.list_referencetype_lr);
            calibrationItemList.add(frontReferenceTypeItem);

            // Speaker pair match type
            speakerPairMatchTypeItem = new CustomTwoLineListItem(ID_SPEAKER_PAIRE_MATCH_TYPE,
                    R.string.ui_calibrationsetup_speakerpairematch,
                    R.string.list_speakerpairematch_off);
            calibrationItemList.add(speakerPairMatchTypeItem);
        }
        
        // Auto phase matching type
        autoPhaseMatchingTYpeItem = new CustomTwoLineListItem(ID_AUTO_PHASE_MATCHING_TYPE,
                R.string.ui_calibrationsetup_autophasematching,
                R.string.list_autophasematching_off);
        calibrationItemList.add(autoPhaseMatchingTYpeItem);

        calibrationSetupListView = (ListView) ViewHelper.findView(this, R.id.calibration_setup_list);
        // The adapter receives the list object itself, so it holds the same rows this method
        // added.
        calibrationSetupListAdapter = new CalibrationSetupListAdapter(this,
                R.layout.list_item_calibration, calibrationItemList);
        calibrationSetupListView.setAdapter(calibrationSetupListAdapter);
        calibrationSetupListView.setSelector(R.drawable.a_list_focus_pr);
    }

    /**
     * {@inheritDoc} Overrides
     * {@link com.draratro.esremote.str.AbstractActivity#onResume()}.
     */
    @Override
    protected void onResume() {
        System.gc();
        super.onResume();

        // The view model is resumed only when the activity is not flagged as in the background. It
        // was created in initView.
        if (!isBackground) {
            model.resumeViewModel();
        }
    }

    /**
     * {@inheritDoc} Overrides
     * {@link com.draratro.esremote.str.AbstractActivity#onPause()}.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The view model is paused after the parent's pause has run.
        model.pauseViewModel();
        System.gc();
    }

    /**
     * {@inheritDoc} Do memory cleaning here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleans up from the root view of the calibration layouts.
        cleanupView(findViewById(R.id.root_se_calibration));
        System.gc();
    }

    /**
     * {@inheritDoc} Overrides
     * {@link com.draratro.esremote.str.AbstractActivity#BackKeyDownAction()}.
     */
    @Override
    protected void BackKeyDownAction() {
        model.onBackKeyDownAction();
    }

    /**
     * {@inheritDoc} Overrides
     * {@link com.draratro.esremote.str.AbstractActivity#forcedEndTask()}.
     */
    @Override
    protected void forcedEndTask() {
        model.onForcedEndTask();
    }

    /**
     * {@inheritDoc} Overrides
     * {@link com.draratro.esremote.str.AbstractActivity#InputSelectChangeAction()}
     * .
     */
    @Override
    protected void InputSelectChangeAction() {
        model.onInputSelectChangeAction();
    }

    /**
	 * This is parent handling. Sub handling should be placed in the
	 * {@link EnjoySoundCalibrationViewModel#wifiConnected()}.
	 * 
	 * {@inheritDoc} Overrides
	 * {@link com.draratro.esremote.str.AbstractActivity#wifiConnected()}.
	 * 
	 */
    @Override
    protected void wifiConnected() {
        super.wifiConnected();
        model.wifiConnected();
    }

    /**
     * This is parent handling. Sub handling should be placed in the
     * {@link EnjoySoundCalibrationViewModel#wifiDisconnected()}.
     * 
     * {@inheritDoc} Overrides
     * {@link com.draratro.esremote.str.AbstractActivity#wifiDisconnected()}.
     * 
     */
    @Override
    protected void wifiDisconnected() {
        super.wifiDisconnected();
        model.wifiDisconnected();
    }
    
    /**
     * This is parent handling. Sub handling should be placed in the
     * {@link EnjoySoundCalibrationViewModel#networkConnected()}.
     * 
     * {@inheritDoc} Overrides
     * {@link com.draratro.esremote.str.AbstractActivity#networkConnected()}.
     * 
     */
    @Override
    protected void networkConnected() {
        super.networkConnected();
        model.networkConnected();
    }

    /**
     * This is parent handling. Sub handling should be placed in the
     * {@link EnjoySoundCalibrationViewModel#networkDisconnected()}.
     * 
     * {@inheritDoc} Overrides
     * {@link com.draratro.esremote.str.AbstractActivity#networkDisconnected()}.
     * 
     */
    @Override
    protected void networkDisconnected() {
        super.networkDisconnected();
        model.networkDisconnected();
    }

    /**
     * {@inheritDoc} Overrides
     * {@link com.draratro.esremote.str.AbstractActivity#AlertDialogAction(int)}.
     */
    @Override
    protected void AlertDialogAction(int resId) {
        showDialog(resId);
    }

    /**
     * Creates the setting object lazily on first use; getViewLayoutId and initView both obtain it
     * through here.
     */
    private ApplicationSetting getApplicationSetting() {
        if (setting == null) {
            setting = new ApplicationSetting(this);
        }

        return setting;
    }
}
