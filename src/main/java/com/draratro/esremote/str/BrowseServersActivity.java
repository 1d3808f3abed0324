/*
 * Shows a list of servers in a ListView and hands the list work to a BrowseServersViewModel
 * created in initView. A nested BroadcastReceiver is registered while the screen is active and
 * unregistered in onPause. It turns two broadcast actions into model calls: action "03" refreshes
 * the list, and a DMS_EVENT whose TYPE is "05" clears it. Lifecycle, back-key, forced-end,
 * input-change and network callbacks are forwarded to the model, so initView must run before any
 * of them.
 */
package com.draratro.esremote.str;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.draratro.esremote.str.viewmodel.BrowseServersViewModel;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.ViewHelper;

public class BrowseServersActivity extends AbstractContentsActivity {
	
	/**
	 * Keys for Intent extras. Intent lookups match on these string values, so a changed value no
	 * longer matches extras put under the old one.
	 */
	public static final String INTENT_SERVER_BROWSEID = "BrowseServersActivity.SERVER_PROWSEID";
	public static final String INTENT_SERVER_BACKUPBROWSEID = "BrowseServersActivity.SERVER_INTENT_SERVER_BACKUPBROWSEID";
	public static final String INTENT_SERVER_POSITION = "BrowseServersActivity.SERVER_POSITON";
	public static final String INTENT_SERVER_MOVEMENT_SCREENID = "BrowseServersActivity.INTENT_SERVER_MOVEMENT_SCREENID";
	public static final String INTENT_SERVER_BROWSE_CLASSCOUNT = "BrowseServersActivity.SERVER_BROWSE_CLASSCOUNT";
	
	public boolean isStart = false;
	
    public ListView listenlist;

    private BrowseServersViewModel model;
    /**
     * Null whenever no receiver is registered; onPause resets it so that the next onResume can
     * register a fresh one.
     */
    private BrowseServersReceiver mReceiver = null;
	
	@Override
	protected int getViewLayoutId() {
		return R.layout.view_basic_list;
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		listenlist = (ListView)ViewHelper.findView(this, R.id.contentList);
		model = new BrowseServersViewModel(this);
		
		// The null check keeps initView and onResume from registering two receivers for the same
		// actions.
		if (mReceiver==null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("03");
			filter.addAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
			mReceiver = new BrowseServersReceiver();
			registerReceiver(mReceiver, filter);
		}
	}
	
	@Override
	protected void onResume() {
	    System.gc();
		super.onResume();
		if (mReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("03");
			filter.addAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
			mReceiver = new BrowseServersReceiver();
			registerReceiver(mReceiver, filter);
		}
		// The model is resumed only while isBackground is false, but onPause pauses it
		// unconditionally.
		if(!isBackground) {
			model.resumeViewModel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		model.pauseViewModel();
		// Unregistering and nulling here pairs with the null check in onResume, so each pause and
		// resume cycle has exactly one registration.
		if (mReceiver != null) {
		    unregisterReceiver(mReceiver);
		    mReceiver = null;
		}
	    System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cleanupView(findViewById(R.id.root_basic_list));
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
	
	class BrowseServersReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            // TYPE stays null when the broadcast carries no extras, and a null TYPE makes the
            // DMS_EVENT branch ignore the broadcast.
            String param = null;
            if (bundle != null) {
            	param = bundle.getString("TYPE");
            }
            
            if (action.equalsIgnoreCase("03")) {
				// CompleteCheck is only logged, and it reads false when there are no extras;
				// updateList runs whether the flag is true, false or absent.
				boolean completeCheck = bundle != null && bundle.getBoolean("CompleteCheck");
				ResourceUtils.setLogText(TAG, "completeCheck:" + completeCheck);

				model.updateList();
            }else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.DMS_EVENT") && param!=null) {
            	// TYPE "04" only logs, "05" also empties the list, and any other TYPE is ignored.
            	if (param.equalsIgnoreCase("04")){
            		ResourceUtils.setLogText(TAG, "EndBrowse");
    			}else
    			if (param.equalsIgnoreCase("05")){
    				ResourceUtils.setLogText(TAG, "FinBrowse");
    				model.clearList();
    			}
            }
        }
	}
}
