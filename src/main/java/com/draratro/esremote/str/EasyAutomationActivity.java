/*
 * Builds a four-scene screen (movie, music, party, night) over one background layout, where each
 * scene has a focus layout and a second layout. It scales all of them to the display width before
 * handing control to an EasyAutomationViewModel. The scale factor comes from the background's
 * declared width. The same factor is applied to the eight scene layouts and four scene labels, so
 * their proportions stay fixed. Lifecycle, back-key, forced-end, input-change and network
 * callbacks are then forwarded to the model.
 */
package com.draratro.esremote.str;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.esremote.str.viewmodel.EasyAutomationViewModel;
import com.draratro.esremote.utils.ViewHelper;

public class EasyAutomationActivity extends AbstractContentsActivity {

    public LinearLayout backgroundLayout;
    
	/**
	 * Each focus layout is scaled by the same factor as its matching scene layout, so the two keep
	 * their size ratio after fitting.
	 */
	public LinearLayout movie_focusLayout;
    public LinearLayout music_focusLayout;
    public LinearLayout party_focusLayout;
    public LinearLayout night_focusLayout;
	
	public LinearLayout movie_Layout;
    public LinearLayout music_Layout;
    public LinearLayout party_Layout;
    public LinearLayout night_Layout;

    public TextView textScene1;
    public TextView textScene2;
    public TextView textScene3;
    public TextView textScene4;
    
    private EasyAutomationViewModel model;
 
    @Override
	protected int getViewLayoutId() {
		return R.layout.view_easyautomation;
	}

    @Override
	protected void initView() {
		super.initView();
		
        backgroundLayout = (LinearLayout)ViewHelper.findView(this, R.id.easyautomation_background_Layout);
        movie_focusLayout = (LinearLayout)ViewHelper.findView(this, R.id.easyautomation_movie_focusLayout);
        music_focusLayout = (LinearLayout)ViewHelper.findView(this, R.id.easyautomation_music_focusLayout);
        party_focusLayout = (LinearLayout)ViewHelper.findView(this, R.id.easyautomation_party_focusLayout);
        night_focusLayout = (LinearLayout)ViewHelper.findView(this, R.id.easyautomation_night_focusLayout);
		
        movie_Layout = (LinearLayout)ViewHelper.findView(this, R.id.easyautomation_movie_Layout);
        music_Layout = (LinearLayout)ViewHelper.findView(this, R.id.easyautomation_music_Layout);
        party_Layout = (LinearLayout)ViewHelper.findView(this, R.id.easyautomation_party_Layout);
        night_Layout = (LinearLayout)ViewHelper.findView(this, R.id.easyautomation_night_Layout);
        
        // fitVal is the screen width divided by the background's layout width. For example, 1080
        // px over a declared 540 px gives 2.0, which doubles every size below.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The background width must be a fixed positive pixel value; MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2) would make fitVal negative.
        ViewGroup.LayoutParams prm = backgroundLayout.getLayoutParams();
        float fitVal = (float)metrics.widthPixels / prm.width;
        // Height is scaled before width, but fitVal was already computed from the original width,
        // so the order of these two lines does not matter; 300 px high at 2.0 becomes 600.
        prm.height = (int)(prm.height * fitVal);
        prm.width = (int)((float)prm.width * fitVal);
        backgroundLayout.setLayoutParams(prm);
        
        // Every scaled size is cast to int, which truncates: 45 px at 1.5 gives 67.5 and becomes
        // 67.
        prm = movie_focusLayout.getLayoutParams();
        prm.height = (int)((float)prm.height * fitVal);
        prm.width = (int)((float)prm.width * fitVal);
        movie_focusLayout.setLayoutParams(prm);
        
        prm = music_focusLayout.getLayoutParams();
        prm.height = (int)((float)prm.height * fitVal);
        prm.width = (int)((float)prm.width * fitVal);
        music_focusLayout.setLayoutParams(prm);
        
        prm = party_focusLayout.getLayoutParams();
        prm.height = (int)((float)prm.height * fitVal);
        prm.width = (int)((float)prm.width * fitVal);
        party_focusLayout.setLayoutParams(prm);
        
        prm = night_focusLayout.getLayoutParams();
        prm.height = (int)((float)prm.height * fitVal);
        prm.width = (int)((float)prm.width * fitVal);
        night_focusLayout.setLayoutParams(prm);
        
        prm = movie_Layout.getLayoutParams();
        prm.height = (int)((float)prm.height * fitVal);
        prm.width = (int)((float)prm.width * fitVal);
        movie_Layout.setLayoutParams(prm);
        
        prm = music_Layout.getLayoutParams();
        prm.height = (int)((float)prm.height * fitVal);
        prm.width = (int)((float)prm.width * fitVal);
        music_Layout.setLayoutParams(prm);
        
        prm = party_Layout.getLayoutParams();
        prm.height = (int)((float)prm.height * fitVal);
        prm.width = (int)((float)prm.width * fitVal);
        party_Layout.setLayoutParams(prm);
        
        prm = night_Layout.getLayoutParams();
        prm.height = (int)((float)prm.height * fitVal);
        prm.width = (int)((float)prm.width * fitVal);
        night_Layout.setLayoutParams(prm);
        
        textScene1 = (TextView)ViewHelper.findView(this, R.id.textScene1);
        textScene2 = (TextView)ViewHelper.findView(this, R.id.textScene2);
        textScene3 = (TextView)ViewHelper.findView(this, R.id.textScene3);
        textScene4 = (TextView)ViewHelper.findView(this, R.id.textScene4);
        
        // getTextSize returns pixels, so the new size is set in COMPLEX_UNIT_PX. Setting it in the
        // default scaled unit would apply display density on top of fitVal. A 20 px label at 2.0
        // becomes 40 px.
        textScene1.setTextSize(TypedValue.COMPLEX_UNIT_PX , (float)(textScene1.getTextSize() * fitVal));
        textScene2.setTextSize(TypedValue.COMPLEX_UNIT_PX , (float)(textScene2.getTextSize() * fitVal));
        textScene3.setTextSize(TypedValue.COMPLEX_UNIT_PX , (float)(textScene3.getTextSize() * fitVal));
        textScene4.setTextSize(TypedValue.COMPLEX_UNIT_PX , (float)(textScene4.getTextSize() * fitVal));
        
        // Created last, once every public view field above has been found and resized.
        model = new EasyAutomationViewModel(this);
	}

	@Override
	protected void onResume() {
	    System.gc();
	    super.onResume();
		
		// Resume is skipped while isBackground is true, but onPause still pauses the model.
		if(!isBackground) {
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

		// The id has to be the root of view_easyautomation, because findViewById searches this
		// activity's own view tree.
		cleanupView(findViewById(R.id.root_easyautomation));
		System.gc();
	}

	@Override
	protected void BackKeyDownAction() {
		model.onBackKeyDownAction();
	}
	
	@Override
	protected void forcedEndTask() {
		model.onForcedEndTask();
	}
	
	@Override
	protected void InputSelectChangeAction() {
		model.onInputSelectChangeAction();
	}
	
	@Override
	protected void wifiConnected() {
		super.wifiConnected();
		model.wifiConnected();
	}
	
	@Override
	protected void wifiDisconnected() {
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
	
	@Override
	protected void AlertDialogAction(int dialogId) {
		showDialog(dialogId);
	}

}
