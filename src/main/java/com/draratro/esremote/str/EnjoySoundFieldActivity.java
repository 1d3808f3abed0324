package com.draratro.esremote.str;

import android.widget.ImageView;
import android.widget.ListView;

import com.draratro.esremote.str.viewmodel.EnjoySoundFieldViewModel;
import com.draratro.esremote.utils.ViewHelper;

/**
 * This Activity is used to display the Sound Field list. The list itself is a
 * {@link ListView}, driven by {@link EnjoySoundFieldViewModel}.
 * 
 * サウンドフィールド一覧を表示するクラス。
 * 
 */
public class EnjoySoundFieldActivity extends AbstractSoundEffectsActivity {

    public ImageView listBackImage;
    public ListView soundList;
    private EnjoySoundFieldViewModel model;
    
    /**
     * One layout for every model and for demo mode.
     */
    @Override
    protected int getViewLayoutId() {
        return R.layout.view_soundfield_list;
    }
    
    @Override
    protected void initView() {
        super.initView();
        
        // Both views are looked up before the view model is built. loadSetting then runs once per
        // initView call, not on every resume.
        listBackImage = (ImageView)ViewHelper.findView(this, R.id.listBackImage);
        soundList = (ListView)ViewHelper.findView(this, R.id.contentList);
        model = new EnjoySoundFieldViewModel(this);
        
        model.loadSetting();
    }
    
    @Override
    protected void onResume() {
        System.gc();
        super.onResume();

        if (!isBackground) {
            // Resumes only while isBackground is false; onPause pauses the model on every pause.
            model.resumeViewModel();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        model.pauseViewModel();
        System.gc();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleans up the views under root_se_soundfield after the base class has been destroyed.
        cleanupView(findViewById(R.id.root_se_soundfield));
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
     * This is parent handling. Sub handling should be placed in the {@link EnjoySoundFieldViewModel#wifiConnected()}.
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
     * This is parent handling. Sub handling should be placed in the {@link EnjoySoundFieldViewModel#wifiDisconnected()}.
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
     * This is parent handling. Sub handling should be placed in the {@link EnjoySoundFieldViewModel#networkConnected()}.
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
     * This is parent handling. Sub handling should be placed in the {@link EnjoySoundFieldViewModel#networkDisconnected()}.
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
        // Closes the view model's open dialog before showing the new one, so two dialogs are never
        // open at once.
        model.dialogClose();
        showDialog(resId);
    }
}
