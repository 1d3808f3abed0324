package com.draratro.esremote.str;

import android.app.Service;
import android.content.Intent;
import com.draratro.esremote.str.cisip.CISIPOneSocket;
import com.draratro.esremote.str.upnp.upnp.Action;
import com.draratro.esremote.str.upnp.upnp.Argument;
import com.draratro.esremote.str.upnp.upnp.ArgumentList;
import com.draratro.esremote.str.upnp.upnp.ControlPoint;
import com.draratro.esremote.str.upnp.upnp.Device;
import com.draratro.esremote.str.upnp.upnp.UPnPStatus;
import com.draratro.esremote.str.upnp.upnp.device.NotifyListener;
import com.draratro.esremote.str.upnp.upnp.device.SearchResponseListener;
import com.draratro.esremote.str.upnp.upnp.event.EventListener;
import com.draratro.esremote.str.upnp.util.Debug;
import java.util.List;

/**
 * サービスクラス.
 */
public class EsRemoteCommService extends Service {
	private Device mCisDev;

	private Device mDmsDev;

	private List<String> mDmsSourceList;

	/** ログ用タグ */
	protected final String TAG = getClass().getSimpleName();

	private CISIPOneSocket oneSocket = CISIPOneSocket.getInstance();


	/**
	 * デバイスコントロールクラス.
	 */
	public class CtrlPoint extends ControlPoint implements NotifyListener,
														EventListener,
														SearchResponseListener{

		/**
		 * CIS送信.
		 */
		public String setCisAction(String cisXml){
			String resMsg = "";
			String pdc;

            // Without a CIS device the result is "cpe", so checkCisAction broadcasts TYPE "04".
            if(mCisDev==null){
                Debug.message(TAG, "setCisAction mCisDev=null");
                resMsg = "cpe";
            } else {
			
            	// Characters 4 and 5 are taken as the PDC, so cisXml must be non-null and at least
            	// 6 characters long, or this throws. PDC "a5" always goes over SOAP, even while
            	// the one socket is running.
            	pdc = cisXml.substring(4,6);
	            //OneSocketによるCIS送信
	            if(oneSocket.isRunning() && (!pdc.equals("a5"))){
	                //PDCがa5以外はOneSocket
	    			Debug.message(TAG, "cis:onesocket cmd:"+cisXml);

	    			resMsg = oneSocket.sendCISCommand(cisXml);
	    			Debug.message(TAG, "cis:onesocket resMsg:"+resMsg);
	            } else {
	                //CISApiによるSOAP送信
	    			Debug.message(TAG, "cis:NOT onesocket cmd:"+cisXml);
	            	
	                Action act = mCisDev.getAction("X_CIS_Command");
	                // Returns without the response logging below.
	                if(act==null) return "cpe";
	
	                //---------------------------------------------------------
	                // CIS コマンド実行
	                //---------------------------------------------------------
	                act.setArgumentValue("CISDATA", cisXml);
	    			Debug.message(TAG, "cis:cmd:"+cisXml);
	    			outputLog("cis:cmd : "+cisXml);
	                boolean result = act.postControlAction();
	                if(result){
	                    ArgumentList outArgList = act.getOutputArgumentList();
	                    int nArgs = outArgList.size();
	                    // No output arguments counts as failure. Several values are joined with
	                    // commas, for example "01" and "ff" give "01,ff".
	                    if(nArgs==0) resMsg = "cpe";
	                    for(int n=0;n<nArgs;n++){
	                        Argument arg = outArgList.getArgument(n);
	                        String value = arg.getValue();
	                       	resMsg += value;
	                        if(n<nArgs-1) resMsg += ",";
	                    }
	                } else {
	                    UPnPStatus status = act.getStatus();
	                    // A failed post gives "cpe:<code>", for example "cpe:403", which
	                    // checkCisAction reports as a restriction instead of dropping the device.
	                    resMsg = "cpe:" + Integer.toString(status.getCode());
	    				Debug.message(TAG, "cis:cmd : "+status.getDescription() + " :" + cisXml);
	    				outputLog("cis:cmd : "+status.getDescription() + " :" + cisXml);
	                }
	            }
                Debug.message(TAG, "cis:res:"+resMsg);
                outputLog("cis:res : "+resMsg);
            }
			
			return resMsg;
		}

		/**
		 * CIS 実行結果チェック.
		 */
		public boolean checkCisAction(String res){
			// Returns true only for a non-null response that matches none of the checks below. A
			// null response returns false and broadcasts nothing.
			boolean status = false;

			if(res!=null) {
				if(res.equalsIgnoreCase("fe")) {
					// 規制中
					Intent intent = new Intent();
					intent.putExtra("TYPE", "com.draratro.esremote.str.comm.action.ReceiverRestrict");

					//ブロードキャストの送信
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
				else if(res.indexOf("cpe")!=-1) {
                    // CIS の処理失敗
                    Intent intent = new Intent();
					if(res.equalsIgnoreCase("cpe:403")) {
						//通信規制
						intent.putExtra("TYPE", "com.draratro.esremote.str.comm.action.ReceiverRestrict");

					} else {
						// Any CIS failure other than 403 drops the device, so every later
						// setCisAction returns "cpe" until a device is set again.
						mCisDev = null;
						intent.putExtra("TYPE", "04");
					}
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
                    sendBroadcast(intent);
                }
				else if(res.toLowerCase().indexOf("0202a80e")!=-1){
                    Intent intent = new Intent();
					intent.putExtra("TYPE", "05");
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
				else if(res.toLowerCase().indexOf("0202a90e")!=-1){
                    Intent intent = new Intent();
					intent.putExtra("TYPE", "05");
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
				else if(res.toLowerCase().indexOf("0202aa0e")!=-1){
                    Intent intent = new Intent();
					intent.putExtra("TYPE", "05");
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
				else if(res.toLowerCase().indexOf("0202ab0e")!=-1){
                    Intent intent = new Intent();
					intent.putExtra("TYPE", "05");
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
				else if(res.toLowerCase().indexOf("0202ad0e")!=-1){
                    Intent intent = new Intent();
					intent.putExtra("TYPE", "05");
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
				else if(res.indexOf("rpe")!=-1){
                    Intent intent = new Intent();
					// Only the exact "rpe:403" gives TYPE "06". Any other "rpe" response gives
					// "05".
					if(res.equalsIgnoreCase("rpe:403")){
						intent.putExtra("TYPE", "06");
					}else{
						intent.putExtra("TYPE", "05");
					}
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
				else if(res.indexOf("spe")!=-1){
					//DMSのアクション失敗
                    Intent intent = new Intent();
					intent.putExtra("TYPE", "05");
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
				else if(res.indexOf("ut")!=-1){
                    Intent intent = new Intent();
					intent.putExtra("TYPE", "05");
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
				// Lightingの場合
				else if(res.toLowerCase().indexOf("0202780e")!=-1){
					//実行不可
                    Intent intent = new Intent();
					String type = "LightingNoExec";
					intent.putExtra("TYPE", type);
					intent.setAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");
					sendBroadcast(intent);
				}
				// Lightingの場合
				else if(res.toLowerCase().indexOf("0202780f")!=-1){
					//非対応
                    Intent intent = new Intent();
					String type = "LightingNoFunc";
					intent.putExtra("TYPE", type);
					intent.setAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");
					sendBroadcast(intent);
				}

				else {
					status = true;
				}
			}

			return status;
		}

		/**
		 * DMSからProtocolInfoを取得.
		 */
		public void setDmsGetProtocolInfo(){
			Debug.message(TAG, "setDmsGetProtocolInfo");

			// With no DMS device the source list is left unchanged.
			if(mDmsDev==null) return;

			Action dmrAct = mDmsDev.getAction("GetProtocolInfo");
			if(dmrAct==null){
				Debug.message(TAG, "ActionName not found");
				return;
			}

			boolean dmrRes = dmrAct.postControlAction();
			if(dmrRes){
				String sourceValue = "";
				ArgumentList outArgList = dmrAct.getOutputArgumentList();
				int nArgs = outArgList.size();
				for(int n=0;n<nArgs;n++){
					Argument arg = outArgList.getArgument(n);
					String name = arg.getName();
					// If several Source arguments come back, the last one wins. If none does, the
					// list ends up empty.
					if(name.equalsIgnoreCase("Source")){
						sourceValue = arg.getValue();
					}
				}
				Debug.message(TAG, "sourceValue:"+sourceValue);

				// The list is cleared only on success, and it must already exist.
				mDmsSourceList.clear();
				int sPos;
				int ePos;
				String dat1;
				String dat2;
				int dPos;
				int len = sourceValue.length();
				sPos=0;
				// Each comma-separated entry is cut at its first ";". For example "p1;x,,p2" gives
				// ["p1", "", "p2"], and a trailing comma adds no empty entry.
				while(sPos<len){
					ePos = sourceValue.indexOf(",", sPos);
					if(ePos==-1){
						ePos=len;
					}
					dat1 = sourceValue.substring(sPos,ePos);

					dat2 = dat1;
					dPos = dat1.indexOf(";");
					if(dPos!=-1){
						dat2 = dat1.substring(0, dPos);
					}
					mDmsSourceList.add(dat2);

					sPos = ePos+1;
				}

			} else {
				UPnPStatus status = dmrAct.getStatus();
				String res = "spe:" + Integer.toString(status.getCode());
				Debug.message(TAG, "dmr : "+res);
        		outputLog("dmr : "+res);
				// A failure is reported as "spe:<code>" so that checkCisAction broadcasts TYPE
				// "05".
				checkCisAction(res);
				return;
			}
		}

	}

}
