/*
 * Shows the sound-effect screen for the connected device: the layout and the set of views bound to
 * it both depend on the model number, and demo mode counts as model 3. initView must run before
 * loadView, because the resize helpers read the metrics field that initView fills. Each onResume
 * creates a new view model, registers a receiver for the "SelectMultiIn" broadcast, and resumes
 * the model unless the activity is in the background; onPause undoes both. enableSoundField is
 * derived by the same rule in loadView and in the receiver, and the receiver then asks the model
 * to rebuild its item buttons.
 */
package com.draratro.esremote.str;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.viewmodel.EnjoySoundViewModel;
import com.draratro.esremote.utils.ViewHelper;

/**
 * This Activity displays Enjoy Sound functions. According to the demo/model number, different layout is loaded.
 * Please see {@link #getViewLayoutId()}.
 * 
 * 各機種のEnjoysound機能を制御するクラス。
 * 対応するlayoutについては、{@link #getViewLayoutId()}を参照。
 * サウンドフィールド機能の有効/無効判断についてはSoundEffectsReceiverを参照。
 * 
 */
public class EnjoySoundActivity extends AbstractContentsActivity {

    /** Unique tag for logging. ログ出力用タグ。**/
    private static final String LOG_TAG = "ESREMOTE";

    /** The class name for this class. ログ出力用のクラス名。**/
    private static final String CLASS_NAME = EnjoySoundActivity.class.getSimpleName();

    /** The flag to enable the debug logging. デバッグログを表示するか否かのフラグ。**/
    private static final boolean LOG_DEV = false;

    /**
     * Views of the view_enjoysound layout, bound only for models 1 and 2; they stay null on every
     * other model.
     */
    public LinearLayout backgroundLayout;
    public RelativeLayout enjoysound1Layout, enjoysound2Layout, enjoysound3Layout,enjoysound4Layout;

    /**
     * Views of the sound-effects list layout, bound only for models 3 to 5; the images are shared,
     * but enjoysoundImage5 and the text views exist only in this variant.
     */
    public LinearLayout soundEffect1Layout, soundEffect2Layout, soundEffect3Layout,soundEffect4Layout,soundEffect5Layout;
    public ImageView enjoysoundImage1, enjoysoundImage2, enjoysoundImage3,enjoysoundImage4,enjoysoundImage5;
    public TextView enjoysoundText1, enjoysoundText2, enjoysoundText3,enjoysoundText4,enjoysoundText5; 
    
    /**
     * Filled by initView and read by all three resize helpers.
     */
    DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Replaced on every onResume, so it is null until the first resume.
     */
    private EnjoySoundViewModel model;

    @Override
    protected int getViewLayoutId() {
        // Demo mode always maps to model 3, so a demo gets the list layout whatever device is
        // stored. Models 1 and 2 get view_enjoysound, and 3, 4, 5 or any unknown number get the
        // list layout. loadView applies the same mapping and must stay in step with it.
        int modelNumber;
        if (getApplicationSetting().getDemoStatus()) {
            modelNumber = 3;
        } else {
            modelNumber = getApplicationSetting().getDeviceInfoModelNumber();
        }
        int viewLayoutId;
        switch (modelNumber) {
        case 1:
        case 2:
            viewLayoutId = (R.layout.view_enjoysound);
            break;
        case 3:
        case 4:
        case 5:
            viewLayoutId = (R.layout.view_soundeffects_list);
            break;
        default:
            viewLayoutId = (R.layout.view_soundeffects_list);
        break;    
        }
        return viewLayoutId;
    }
    
    @Override
    protected void initView() {
        super.initView();
        // Get metrics for current display.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // If the stored zone 1 power flag is off, the flag is saved as on before the power command
        // for "00" is sent. The amp status request that follows runs on every initView, whether or
        // not power was sent.
        if(!getApplicationSetting().getPowerControlSettingZone1()){
            setting.updatePowerControlSettingZone1(true);
            EsRemoteComm.setPower("00", true);
        }
        EsRemoteComm.getAmpStatus("00", false);
        
    }
    
    public void loadView() {

        // Repeats the model choice of getViewLayoutId, so the ids looked up here exist in the
        // layout that was inflated.
        int modelNumber;
        if (getApplicationSetting().getDemoStatus()) {
            modelNumber = 3; //Default model number
        } else {
            modelNumber = getApplicationSetting().getDeviceInfoModelNumber();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        switch (modelNumber) {
        case 1:
        case 2:
            backgroundLayout = (LinearLayout) ViewHelper.findView(this, R.id.enjoySound_background_Layout);
            enjoysound1Layout = (RelativeLayout) ViewHelper.findView(this, R.id.enjoysound1Layout);
            enjoysound2Layout = (RelativeLayout) ViewHelper.findView(this, R.id.enjoysound2Layout);
            enjoysound3Layout = (RelativeLayout) ViewHelper.findView(this, R.id.enjoysound3Layout);
            enjoysound4Layout = (RelativeLayout) ViewHelper.findView(this, R.id.enjoysound4Layout);
            
            enjoysoundImage1 = (ImageView) ViewHelper.findView(this, R.id.enjoysoundImage1);
            enjoysoundImage2 = (ImageView) ViewHelper.findView(this, R.id.enjoysoundImage2);
            enjoysoundImage3 = (ImageView) ViewHelper.findView(this, R.id.enjoysoundImage3);
            enjoysoundImage4 = (ImageView) ViewHelper.findView(this, R.id.enjoysoundImage4);
                
            ViewGroup.LayoutParams prm = backgroundLayout.getLayoutParams();
            float f = (float) metrics.widthPixels / (float) prm.width;
            // The layouts are scaled before their child images. resizeLauout only changes sizes
            // and resizeLauoutImageES only changes margins, so the two steps do not overwrite each
            // other.
            resizeLauout(backgroundLayout);
            resizeLauout(enjoysound1Layout);
            resizeLauout(enjoysound2Layout);
            resizeLauout(enjoysound3Layout);
            resizeLauout(enjoysound4Layout);
            resizeLauoutImageES(enjoysoundImage1);
            resizeLauoutImageES(enjoysoundImage2);
            resizeLauoutImageES(enjoysoundImage3);
            resizeLauoutImageES(enjoysoundImage4);
            
            break;
        case 3:
        case 4:
        case 5:
               
            // These ids are the same as the RelativeLayout ids in the other branch but are cast to
            // LinearLayout here, because the view class depends on which layout file was inflated.
            soundEffect1Layout = (LinearLayout)ViewHelper.findView(this, R.id.enjoysound1Layout);
            soundEffect2Layout = (LinearLayout)ViewHelper.findView(this, R.id.enjoysound2Layout);
            soundEffect3Layout = (LinearLayout)ViewHelper.findView(this, R.id.enjoysound3Layout);
            soundEffect4Layout = (LinearLayout)ViewHelper.findView(this, R.id.enjoysound4Layout);
            soundEffect5Layout = (LinearLayout)ViewHelper.findView(this, R.id.enjoysound5Layout);
            
            enjoysoundImage1 = (ImageView) ViewHelper.findView(this, R.id.enjoysoundImage1);
            enjoysoundImage2 = (ImageView) ViewHelper.findView(this, R.id.enjoysoundImage2);
            enjoysoundImage3 = (ImageView) ViewHelper.findView(this, R.id.enjoysoundImage3);
            enjoysoundImage4 = (ImageView) ViewHelper.findView(this, R.id.enjoysoundImage4);
            enjoysoundImage5 = (ImageView) ViewHelper.findView(this, R.id.enjoysoundImage5);
            
            resizeLauoutImageSE(enjoysoundImage1);
            resizeLauoutImageSE(enjoysoundImage2);
            resizeLauoutImageSE(enjoysoundImage3);
            resizeLauoutImageSE(enjoysoundImage4);
            resizeLauoutImageSE(enjoysoundImage5);
            
            // Screen width in dp divided by a 360 dp base. For example, 1440 px at density 3.0
            // gives 480 dp and fitVal 1.333, so 42 px text becomes 56 px. Text scales down too
            // when fitVal is below 1, unlike resizeLauoutImageSE.
            float fitVal = metrics.widthPixels/360f/metrics.density;
            
            enjoysoundText1 = (TextView)ViewHelper.findView(this, R.id.textSoundEffect1);
            enjoysoundText2 = (TextView)ViewHelper.findView(this, R.id.textSoundEffect2);
            enjoysoundText3 = (TextView)ViewHelper.findView(this, R.id.textSoundEffect3);
            enjoysoundText4 = (TextView)ViewHelper.findView(this, R.id.textSoundEffect4);
            enjoysoundText5 =  (TextView)ViewHelper.findView(this, R.id.textSoundEffect5);
            
            // getTextSize returns pixels, so the new size is set in COMPLEX_UNIT_PX to keep the
            // density from being applied a second time.
            enjoysoundText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, enjoysoundText1.getTextSize() * fitVal );
            enjoysoundText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, enjoysoundText2.getTextSize() * fitVal );
            enjoysoundText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, enjoysoundText3.getTextSize() * fitVal );
            enjoysoundText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, enjoysoundText4.getTextSize() * fitVal );
            enjoysoundText5.setTextSize(TypedValue.COMPLEX_UNIT_PX, enjoysoundText5.getTextSize() * fitVal );
            
            // In demo mode the sound field is always enabled; otherwise the stored sound-effects
            // status is used.
            if (getApplicationSetting().getDemoStatus()) {
                enableSoundField = true;
            } else {
                enableSoundField = setting.getSoundEffectsStatus();
            }

            // Player function "20" overrides the result: the flag is set to false and false is
            // saved back into the settings. SoundEffectsReceiver applies the same rule, so a
            // change here must be made in both places.
            if (setting.getPlayerFunc().equalsIgnoreCase("20")) {
                enableSoundField = false;
                setting.updateSoundEffectsStatus(false);
            }
            
            break;
        default:
            break;
        }
    }

    /**
     * Multiplies the stored width and height by the same dp ratio. For example, 1080 px at density
     * 3.0 gives 360 dp and fitVal 1.0, which leaves the size unchanged. The params must hold
     * explicit pixel sizes, because the values are multiplied as they are.
     */
    @Override
    public void resizeLauout(View v) {
        float fitVal = metrics.widthPixels/360f/metrics.density;
        ViewGroup.LayoutParams prm = v.getLayoutParams();
        prm.height = (int) (prm.height * fitVal);
        prm.width = (int) (prm.width * fitVal);
    }
    /**
     * Scales only the four margins, truncating each to int. A left margin of 20 at fitVal 1.5
     * becomes 30. The params must be MarginLayoutParams, or the cast throws ClassCastException.
     */
    public void resizeLauoutImageES(View v) {
        float fitVal = (metrics.widthPixels)/360f/metrics.density;

        ViewGroup.LayoutParams prm = v.getLayoutParams();
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) prm;
        mp.setMargins((int) (mp.leftMargin * fitVal), (int) (mp.topMargin * fitVal), (int) (mp.rightMargin * fitVal),
                (int) (mp.bottomMargin * fitVal));
        v.setLayoutParams(prm);
    }
    
    public void resizeLauoutImageSE(View v) {
        ViewGroup.LayoutParams prm = v.getLayoutParams();
        float fitVal = (metrics.widthPixels)/360f/metrics.density;
        
        // Only enlarge; screens at or below the base width keep the layout size.
        if(fitVal <= 1.0f)return;
        
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) prm;
        
        // Makes a square from a 53-unit base minus both vertical margins. At fitVal 1.5 with
        // topMargin 4, this gives 79.5 - 8 = 71.5, truncated to 71 for both width and height.
        int wh =(int)(53f*fitVal - mp.topMargin*2);
        
        prm.height = wh ;
        prm.width = wh ;
        
        v.setLayoutParams(prm);
    }
    /**
     * Non-null only between onResume and onPause.
     */
    private SoundEffectsReceiver mReceiver = null;
    /**
     * {@inheritDoc}
     * Overrides {@link com.draratro.esremote.str.AbstractActivity#onResume()}.
     */
    @Override
    protected void onResume() {
        model = new EnjoySoundViewModel(this);
        super.onResume();
        // The null check stops a second registration. onPause sets the field back to null, so the
        // next resume registers again.
        if (mReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("SelectMultiIn");

            mReceiver = new SoundEffectsReceiver();
            registerReceiver(mReceiver, filter);
        }
        // Check if isBackground flag is false, then, proceed to init
        if (!isBackground) {
            model.resumeViewModel();
        }
    }

    /**
     * {@inheritDoc}
     * Overrides {@link com.draratro.esremote.str.AbstractActivity#onPause()}.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The model is paused before the receiver is removed.
        model.pauseViewModel();

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * {@inheritDoc}
     * Do memory cleaning here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanupView(findViewById(R.id.root_soundeffects));
        System.gc();
    }

    /**
     * {@inheritDoc}
     * Overrides {@link com.draratro.esremote.str.AbstractActivity#BackKeyDownAction()}.
     */
    @Override
    protected void BackKeyDownAction() {
        model.onBackKeyDownAction();
    }

    /**
     * {@inheritDoc}
     * Overrides {@link com.draratro.esremote.str.AbstractActivity#forcedEndTask()}.
     */
    @Override
    protected void forcedEndTask() {
        model.onForcedEndTask();
    }

    /**
     * {@inheritDoc}
     * Overrides {@link com.draratro.esremote.str.AbstractActivity#InputSelectChangeAction()}.
     */
    @Override
    protected void InputSelectChangeAction() {
        model.onInputSelectChangeAction();
    }

    /**
     * This is parent handling. Sub handling should be placed in the {@link EnjoySoundViewModel#wifiConnected()}.
     * 
     * {@inheritDoc}
     * Overrides {@link com.draratro.esremote.str.AbstractActivity#wifiConnected()}.
     * 
     */
    @Override
    protected void wifiConnected() {
        super.wifiConnected();
        model.wifiConnected();
    }
    
    /**
     * This is parent handling. Sub handling should be placed in the {@link EnjoySoundViewModel#wifiDisconnected()}.
     * 
     * {@inheritDoc}
     * Overrides {@link com.draratro.esremote.str.AbstractActivity#wifiDisconnected()}.
     * 
     */
    @Override
    protected void wifiDisconnected() {
        super.wifiDisconnected();
        model.wifiDisconnected();
    }

    /**
     * This is parent handling. Sub handling should be placed in the {@link EnjoySoundViewModel#networkConnected()}.
     * 
     * {@inheritDoc}
     * Overrides {@link com.draratro.esremote.str.AbstractActivity#networkConnected()}.
     * 
     */
    @Override
    protected void networkConnected() {
        super.networkConnected();
        model.networkConnected();
    }    
    
    /**
     * This is parent handling. Sub handling should be placed in the {@link EnjoySoundViewModel#networkDisconnected()}.
     * 
     * {@inheritDoc}
     * Overrides {@link com.draratro.esremote.str.AbstractActivity#networkDisconnected()}.
     * 
     */
    @Override
    protected void networkDisconnected() {
        super.networkDisconnected();
        model.networkDisconnected();
    }   

    /**
     * {@inheritDoc}
     * Overrides {@link com.draratro.esremote.str.AbstractActivity#AlertDialogAction(int)}.
     */
    @Override
    protected void AlertDialogAction(int resId) {
    	showDialog(resId);
    }

    /**
     * Starts false, so the sound field is treated as disabled until loadView or the receiver sets
     * it.
     */
    public boolean enableSoundField = false;
    /**
     * This BroadcastReceiver enables or disables Enjoy Sound. EnjoySoundActivity listens to
     * the SelectMultiIn broadcast. When listening to this broadcast, enableSoundField flag is renewed.
     * And then {@link EnjoySoundViewModel#loadItemButtonLayout()} is called.
     */
    class SoundEffectsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// A receiver registered without a handler runs on the main thread, so this write is
        	// made on the same thread as loadView.
        	if (getApplicationSetting().getDemoStatus()) {
        		enableSoundField = true;
        	} else {
        		enableSoundField = setting.getSoundEffectsStatus();
        	}
			
			if (setting.getPlayerFunc().equalsIgnoreCase("20")){
			    enableSoundField = false;
			    setting.updateSoundEffectsStatus(false);
			}
        	// Runs after the flag is final, so the rebuilt buttons use the new value.
        	model.loadItemButtonLayout();
		}
    }

    /**
     * Creates the setting object lazily. Code that reads setting directly, such as loadView and
     * the receiver, first calls this method, which guarantees setting is non-null there.
     */
    private ApplicationSetting getApplicationSetting() {
        if (setting == null) {
            setting = new ApplicationSetting(this);
        }
        return setting;
    }
}
