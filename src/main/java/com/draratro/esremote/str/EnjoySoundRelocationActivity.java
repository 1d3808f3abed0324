/*
 * Relocation sound-effect screen: it inflates R.layout.view_es_relocation, binds an image, three
 * radio buttons (off, A, B) and a layout for each into public fields, and hands the screen's
 * behaviour to an EnjoySoundRelocationViewModel built from this activity. The model is created
 * only after every view field is set. Unlike the optimizer screen, initView asks the model to load
 * no setting. onResume and onPause bracket the model's active period. Connectivity hooks run the
 * superclass before the model, while back-key, forced-end and input-change events go only to the
 * model.
 */
package com.draratro.esremote.str;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.draratro.esremote.str.viewmodel.EnjoySoundRelocationViewModel;
import com.draratro.esremote.utils.ViewHelper;

public class EnjoySoundRelocationActivity extends AbstractSoundEffectsActivity
{
    /*-------------------------------------------------------------*/
    /* member                                                      */
    /*-------------------------------------------------------------*/
	/** Enjoy Sound Relocation 画像	*/
    public ImageView relocationImage;
	/** Enjoy Sound Relocation OFFラジオボタン	*/
    public RadioButton relocationRadioButton_off;
    /** Enjoy Sound Relocation Aラジオボタン	*/
    public RadioButton relocationRadioButton_a;
    /** Enjoy Sound Relocation Bラジオボタン	*/
    public RadioButton relocationRadioButton_b;
    /** Enjoy Sound Relocation OFFレイアウト	*/
    public LinearLayout relocationControlOffLayout;
    /** Enjoy Sound Relocation Aレイアウト	*/
    public LinearLayout relocationControlALayout;
    /** Enjoy Sound Relocation Bレイアウト	*/
    public LinearLayout relocationControlBLayout;
    /*-------------------------------------------------------------*/
    /* view model                                                  */
    /*-------------------------------------------------------------*/
    private EnjoySoundRelocationViewModel model;
	
    /*-------------------------------------------------------------*/
    /* Activity							                           */
    /*-------------------------------------------------------------*/
    /**
     *  getViewLayoutId
     * 
     */
    protected int getViewLayoutId()
    {
		// onDestroy starts cleanup from the root_se_relocation view inside this layout.
		return R.layout.view_es_relocation;
	}
	
    /**
     *  initView
     * 
     */
    protected void initView()
    {
        super.initView();
        
        relocationImage = (ImageView)ViewHelper.findView(this,R.id.relocationImage);
        
        relocationRadioButton_off = (RadioButton)ViewHelper.findView(this,R.id.relocationControlRadioButton_off);
        relocationRadioButton_a = (RadioButton)ViewHelper.findView(this,R.id.relocationControlRadioButton_a);
        relocationRadioButton_b = (RadioButton)ViewHelper.findView(this,R.id.relocationControlRadioButton_b);
        
        // One layout per choice, in the same off, A, B order as the radio buttons.
        relocationControlOffLayout  = (LinearLayout)ViewHelper.findView(this,R.id.relocationControlOffLayout);
        relocationControlALayout    = (LinearLayout)ViewHelper.findView(this,R.id.relocationControlALayout);
        // The model is constructed last, once all seven view fields hold their views.
        relocationControlBLayout    = (LinearLayout)ViewHelper.findView(this,R.id.relocationControlBLayout);
       
        /********************************************************/
        /* create view model                                    */
        /********************************************************/
        model = new EnjoySoundRelocationViewModel(this);
	}

    /**
     *  onResume
     * 
     */
    protected void onResume()
    {	
        // Collection is only requested; the runtime may ignore it.
        System.gc();
        
        super.onResume();
        
        // When the superclass flag isBackground is true the model stays paused; onPause pauses it
        // regardless.
        if(isBackground == false)
        {
            // resume view model
            model.resumeViewModel();
        }
    }
    
    /**
     *  onPause
     * 
     */
    protected void onPause()
    {
        // The superclass pauses first, then the model.
        super.onPause();
        
        // pause view model
        model.pauseViewModel();
        
        System.gc();
    }

    /**
     *  onDestroy 
     * 
     */
    protected void onDestroy()
    {
        super.onDestroy();
        
        // Cleanup walks from root_se_relocation after the superclass is destroyed; the model
        // receives no destroy call.
        cleanupView(findViewById(R.id.root_se_relocation));
        
        System.gc();
    }
    
    /**
     *  BackKeyDownAction
     * 
     */
    protected void BackKeyDownAction()
    {
    	// No superclass handling runs; the model alone decides what the back key does.
    	model.onBackKeyDownAction();
    }
    
    /**
     *  forcedEndTask
     * 
     */
    protected void forcedEndTask()
    {
    	model.onForcedEndTask();
    }
    
    /**
     *  InputSelectChangeAction
     * 
     */
    protected void InputSelectChangeAction()
    {
        model.onInputSelectChangeAction();
    }
    
    /**
     *  wifiConnected
     * 
     */
    protected void wifiConnected()
    {
    	// Wi-Fi and network hooks keep the base-class handling and then forward to the model.
    	super.wifiConnected();
        model.wifiConnected();
    }

    /**
     *  wifiDisconnected
     * 
     */
    protected void wifiDisconnected()
    {
    	super.wifiDisconnected();
        model.wifiDisconnected();
    }
    
    @Override
	protected void networkConnected() {
    	super.networkConnected();
        model.networkConnected();
    }

	@Override
	protected void networkDisconnected() {
    	super.networkDisconnected();
        model.networkDisconnected();
	}
	
    /**
     *  AlertDialogAction
     * 
     * @param id
     */
    protected void AlertDialogAction(int id)
    {
    	// Shows a managed dialog for id through Activity.showDialog.
    	showDialog(id);
    }
}
