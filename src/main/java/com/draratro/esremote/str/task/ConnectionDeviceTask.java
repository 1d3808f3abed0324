package com.draratro.esremote.str.task;

import android.app.Activity;

import com.draratro.esremote.str.EsRemoteComm;

/**
 * Waits in the background until the communication service has started and, for a UUID argument,
 * until the receiver is found and connected, showing a progress dialog with message resId
 * meanwhile. The UUID path runs three timed stages: the service-start wait, the receiver scan, and
 * the wait for connectCompleted. Each stage checks isCancelled on every pass. Any timeout, cancel
 * or interrupt returns false, and true means the last stage succeeded. Any other argument only
 * waits for the service to start.
 */
public class ConnectionDeviceTask extends AbstractCancellableProgressTask<String, Integer, Boolean> {

   	private int resId;

   	public ConnectionDeviceTask(Activity activity, int resId) {
   		super(activity);

   		this.resId = resId;
   	}

	@Override
	protected int getProgressMessageId() {
		// A resId of 0 means no dialog is shown.
		return (resId);
	}

	@Override
	protected Boolean doInBackground(String... uuid) {

		boolean isConnected = false;

		int ii;

		// An argument containing "uuid:" takes the full connect path; any other value only waits
		// for the service.
		if (uuid[0].indexOf("uuid:") != -1) {
			// サービスの起動待ち

	    	for (ii = 0; ii < 6; ii++) {


	            if (isCancelled() == true) {
	            	// 処理をキャンセルされた
	            	return false;
	            }

	    		// Up to 6 checks, each followed by ten 50 ms sleeps with cancel checks, giving
	    		// about 3 s in total.
	    		isConnected = EsRemoteComm.isServiceStarted();

	    		if (isConnected == true) {
	    			break;
	    		}

	    		// ０．５秒待ち
    	    	for (int index = 0; index < 10; index++) {

    	            if (isCancelled() == true) {
    	            	// 処理をキャンセルされた
    	            	return false;
    	            }

    	            // ５０ミリ秒待つ
    	            try {
    	                Thread.sleep(50);
    	            } catch (InterruptedException e) {
    	                return false;

    	            }
    	    	}
	    	}

	    	if (isConnected == false) {
	    		// サービス起動にタイムアウトした
	    		return false;
	    	}

	    	// レシーバのenableフラグをfalse
	    	EsRemoteComm.setCconnectCompletedReceiver(false);

	    	// サービス起動成功

	    	// レシーバの検索待ち

	    	boolean searchFlag = false;
	    	// Up to 10 scans for the receiver, with a 50 ms sleep after each miss.
	    	for (ii = 0; ii < 10; ii++) {

	            if (isCancelled() == true) {
	            	// 処理をキャンセルされた
	            	return false;
	            }



	            // レシーバ検索開始
	    		searchFlag = EsRemoteComm.scanReceiver(uuid[0]);

	    		if (searchFlag == true) {
	    			// レシーバが検索された
	    			break;
	    		}

    			// ５０ミリ秒待つ
    	        try {
    	            Thread.sleep(50);
    	        } catch (InterruptedException e) {
    	            return false;

    	        }
	    	}

	    	if (searchFlag == false) {
	    		// レシーバ検索にタイムアウトした
	    		return false;
	    	}

	    	// レシーバが検索された

	    	// レシーバと接続
	    	EsRemoteComm.connectReceiver(uuid[0]);

	    	// 接続処理開始
	    	for (ii = 0; ii < 30; ii++) {

	            // Up to 30 polls 500 ms apart, about 15 s. The completion flag was set to false
	            // before the scan, so only a completion after this connectReceiver call ends the
	            // wait with true.
	            if (isCancelled() == true) {
	            	// 処理をキャンセルされた
	            	return false;
	            }

	    		// enableフラグがtrueになっているか？
	    		if (EsRemoteComm.isCconnectCompletedReceiver() == true) {
	    			return true;
	    		}

    			// ０．５秒待つ
    	        try {
    	            Thread.sleep(500);
    	        } catch (InterruptedException e) {
    	            return false;

    	        }
	    	}

	    	return false;

		} else {

	    	// Service wait only: up to 20 checks, each after a 50 ms sleep, about 1 s. The loop
	    	// breaks as soon as the check is true, so a cancel or an interrupt leaves isConnected
	    	// false.
	    	for (ii = 0; ii < 20; ii++) {

	            if (isCancelled() == true) {
	            	// 処理をキャンセルされた
	            	break;
	            }

	            // ５０ミリ秒待つ
	            try {
	                Thread.sleep(50);
	            } catch (InterruptedException e) {
	                isConnected = false;
	                break;
	            }

	    		isConnected = EsRemoteComm.isServiceStarted();

	    		if (isConnected == true) {
	    			break;
	    		}
	    	}
		}

		return isConnected;
	}
}
