package com.draratro.esremote.str.task;

import android.app.Activity;

import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.entity.ButtonItem;

public class InitialConnectionSrvTask extends ConnectionDeviceTask {
	ButtonItem mButtonItem = null;
	
	public InitialConnectionSrvTask(Activity activity, int resId) {
		super(activity, resId);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	/**
	 * params[0] and params[1] go to addBrowseTreeItem and params[2] to connectServer. Only a null
	 * params returns false. Any exception, including too few params, is printed and false is
	 * returned.
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		Boolean result = true;
		
		if(params == null ) {
			return false;
		}
		
		try {
			EsRemoteComm.resetMasterMediaListItem();
			EsRemoteComm.resetBrowseTreeItem();
			EsRemoteComm.addBrowseTreeItem(params[0], params[1]);
			EsRemoteComm.connectServer(params[2]);
		} catch(Exception ex) {
			ex.printStackTrace();
			result = false;
		}
			
		return result;
	}
}
