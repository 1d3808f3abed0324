/*
 * Optimizer sound-effect screen: it inflates R.layout.view_es_optimizer, binds an image, a label,
 * a check box and a layout into public fields, and passes the screen's behaviour to an
 * EnjoySoundOptimizerViewModel built from this activity. initView assigns every view field before
 * the model is created and its setting loaded. Lifecycle and connectivity hooks run the superclass
 * first and then the model. Back-key, forced-end and input-change events go straight to the model
 * with no superclass call.
 */
package com.draratro.esremote.str;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.esremote.str.viewmodel.EnjoySoundOptimizerViewModel;
import com.draratro.esremote.utils.ViewHelper;

public class EnjoySoundOptimizerActivity extends AbstractSoundEffectsActivity
{
    /*-------------------------------------------------------------*/
    /* member                                                      */
    /*-------------------------------------------------------------*/
	/** EnjoySound Optimizer ImageView	*/
	public ImageView optimizerImage;
	/** optimizerControlCheck TextView	*/
	public TextView checkboxText;
	/** EnjoySound Optimizer CheckBox	*/
	public CheckBox optimizerControlCheck;
	/** EnjoySound Optimizer LinearLayout	*/
	public LinearLayout optimizerControlLayout;
    /*-------------------------------------------------------------*/
    /* view model                                                  */
    /*-------------------------------------------------------------*/
    private EnjoySoundOptimizerViewModel model;
	
    /*-------------------------------------------------------------*/
    /* Activity							                           */
    /*-------------------------------------------------------------*/
    /**
     *  getViewLayoutId
     * 
     */
    protected int getViewLayoutId()
    {
		// Layout id returned to the superclass; onDestroy starts its cleanup from the
		// root_se_optimizer view in this layout.
		return R.layout.view_es_optimizer;
	}
	
    /**
     *  initView
     * 
     */
    protected void initView()
    {
        super.initView();
        
        optimizerImage = (ImageView)ViewHelper.findView(this,R.id.optimizerImage);
        checkboxText = (TextView)ViewHelper.findView(this,R.id.checkboxText);
        
        // The check box is found under the settingControlCheck id, not an optimizer-named id.
        optimizerControlCheck = (CheckBox)ViewHelper.findView(this,R.id.settingControlCheck);
        optimizerControlLayout = (LinearLayout)ViewHelper.findView(this,R.id.optimizerControlLayout);
       
        /********************************************************/
        /* create view model                                    */
        /********************************************************/
        model = new EnjoySoundOptimizerViewModel(this);
        
        // The stored setting is loaded once, during initView, right after the model exists; the
        // relocation screen makes no such call.
        model.loadSetting();
	}

    /**
     *  onResume
     * 
     */
    protected void onResume()
    {	
        // System.gc only asks the runtime to collect; it may do nothing.
        System.gc();
        
        super.onResume();
        
        // isBackground is owned by the superclass; the model resumes only when it is false, while
        // onPause pauses the model every time.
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
        
        // After the superclass is destroyed, views under root_se_optimizer go to the inherited
        // cleanupView; the model gets no destroy call.
        cleanupView(findViewById(R.id.root_se_optimizer));
        
        System.gc();
    }
    
    /**
     *  BackKeyDownAction
     * 
     */
    protected void BackKeyDownAction()
    {
    	// Back-key, forced-end and input-change handling is left wholly to the model.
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
    	// Base-class connection handling runs before the model is told.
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
    	// Dialogs are created through the Activity showDialog mechanism with the caller's id.
    	showDialog(id);
    }
}
