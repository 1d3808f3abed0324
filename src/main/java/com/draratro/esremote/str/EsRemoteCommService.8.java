package com.draratro.esremote.str;

import android.app.Service;
import android.content.Intent;
import android.util.Log;
import com.draratro.esremote.str.cisip.Receiver;
import com.draratro.esremote.str.cisip.Server;
import com.draratro.esremote.str.upnp.upnp.Action;
import com.draratro.esremote.str.upnp.upnp.Argument;
import com.draratro.esremote.str.upnp.upnp.ArgumentList;
import com.draratro.esremote.str.upnp.upnp.ControlPoint;
import com.draratro.esremote.str.upnp.upnp.Device;
import com.draratro.esremote.str.upnp.upnp.Services;
import com.draratro.esremote.str.upnp.upnp.UPnP;
import com.draratro.esremote.str.upnp.upnp.UPnPStatus;
import com.draratro.esremote.str.upnp.upnp.device.NotifyListener;
import com.draratro.esremote.str.upnp.upnp.device.SearchResponseListener;
import com.draratro.esremote.str.upnp.upnp.event.EventListener;
import com.draratro.esremote.str.upnp.util.Debug;
import com.draratro.esremote.str.upnp.xml.Node;
import com.draratro.esremote.str.upnp.xml.Parser;
import com.draratro.esremote.str.upnp.xml.ParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class EsRemoteCommService extends Service {

	protected final String TAG = getClass().getSimpleName();

	private CtrlPoint mCtrlPoint = null;

	private Device mDmsDev = null;
	private Device mDmrDev = null;
	private Device mCisDev = null;

	private List<String> mDmsSourceList;
	private List<String> mDmrSinkList;
	private List<String> mSinkMediaList;
	/**
	 * Receiver entries are keyed by IP. One entry merges the CIS and the DMR device seen at the
	 * same address, whichever is discovered first.
	 */
	private List<Receiver> mReceiverList;
	private List<Server> mServerList;

	/**
	 * Control point that handles DMR playback events, receiver and server
	 * device bookkeeping, and device information lookups.
	 */
	public class CtrlPoint extends ControlPoint implements NotifyListener,
	EventListener, SearchResponseListener {

		/**
		 * Unsubscribes every known receiver but keeps all list entries. The server selection in
		 * mDmsDev is left unchanged.
		 */
		public boolean disconnectAllReceiverDevices(){

			for(int i = 0; i < mReceiverList.size(); i++){

				Device dev = mReceiverList.get(i).getCisDev();

				if(dev != null){
					mCtrlPoint.unsubscribe(dev);
				}

				dev = mReceiverList.get(i).getDmrDev();

				if(dev != null){
					mCtrlPoint.unsubscribe(dev);
				}

			}

			mCisDev = null;
			mDmrDev = null;

			return true;
		}

		public boolean connectRendererDevices(String uuid){

			Debug.message(TAG, "connectRendererDevices:" + uuid);

			boolean result = false;

			try{

				int i = searchReceiverDevicesCisUuid(uuid);

				if(i != -1){

					mDmrDev = mReceiverList.get(i).getDmrDev();

					setDmrGetProtocolInfo();

					Services service = mDmrDev.getService("urn:schemas-upnp-org:service:AVTransport:1");

					// 1800 is the requested subscription timeout. The result is true only if the
					// AVTransport subscription succeeded, and any exception also yields false.
					if(mCtrlPoint.subscribe(service, 1800)){
						result = true;
						Debug.message(TAG, "connectRendererDevices:subscribe:true");
					}
					else{
						Debug.message(TAG, "connectRendererDevices:subscribe:false");
					}

				}

			}
			catch(Exception e){
				Log.e(TAG, "connectRendererDevices:" + uuid);
				e.printStackTrace();
			}

			return result;			

		}

		public boolean disconnectRendererDevices(String uuid){

			Device dev = null;
			boolean result = false;
			int i = searchReceiverDevicesCisUuid(uuid);

			if(i != -1){

				dev = mReceiverList.get(i).getDmrDev();

				mCtrlPoint.unsubscribe(dev);

				mDmrDev = null;

				result = true;
			}


			return result;

		}


		public boolean connectServerDevices(String uuid){

			boolean result = false;

			int i = searchServerDevicesUuid(uuid);

			if(i != -1){

				mDmsDev = mServerList.get(i).getDev();

				setDmsGetProtocolInfo();

				// The list is rebuilt from scratch on every connect, so it reflects only the
				// latest server against the current mDmrSinkList.
				mSinkMediaList.clear();

				int len1, len2, cnt1, cnt2;

				len1 = mDmsSourceList.size();

				for(cnt1 = 0; cnt1 < len1; cnt1++){

					String source = mDmsSourceList.get(cnt1);

					// The wildcard form drops the trailing "*" before matching. For example,
					// source "abc*" is stored as "abc" and matches sink "abcd". Either way a sink
					// is matched by prefix, and each source is added at most once because of the
					// break.
					if(source.endsWith("*")){

						// Wildcard source: match sinks by the prefix before "*"
						source = source.substring(0, source.length()-1);

						len2 = mDmrSinkList.size();

						for(cnt2 = 0; cnt2 < len2; cnt2++){

							String sink = mDmrSinkList.get(cnt2);

							if(sink.startsWith(source)){
								Debug.message(TAG, "sinkMedia1:" + source);
								mSinkMediaList.add(source);
								break;
							}

						}

					}
					else{

						len2 = mDmrSinkList.size();

						for(cnt2 = 0; cnt2 < len2; cnt2++){

							String sink = mDmrSinkList.get(cnt2);

							if(sink.startsWith(source)){
								Debug.message(TAG, "sinkMedia2:" + source);
								mSinkMediaList.add(source);
								break;
							}

						}

					}

				}

				result = true;

			}

			return result;

		}

		public boolean connectReceiverDevicesCisUuid(String uuid){

			boolean result = false;

			int i = searchReceiverDevicesCisUuid(uuid);

			if(i != -1){

				mCisDev = mReceiverList.get(i).getCisDev();
				mDmrDev = mReceiverList.get(i).getDmrDev();

				Services service = mCisDev.getService("urn:schemas-sony-com:service:X_CIS:1");

				// Subscription failures are only logged. The method still returns true once the
				// receiver is found.
				if(mCtrlPoint.subscribe(service, 1800)){
					Debug.message(TAG, "CIS Subscribe:true");
				}
				else{
					Debug.message(TAG, "CIS Subscribe:false");
				}

				// The DMR subscription is skipped while this receiver has no DMR device yet.
				if(mDmrDev != null){
					service = mDmrDev.getService("urn:schemas-upnp-org:service:AVTransport:1");

					if(mCtrlPoint.subscribe(service, 1800)){
						Debug.message(TAG, "DMR Subscribe:true");
					}
					else{
						Debug.message(TAG, "DMR Subscribe:false");
					}
				}

				result = true;
			}

			return result;

		}

		public boolean disconnectReceiverDevicesCisUuid(String uuid){

			Device dev = null;
			boolean result = false;

			int i = searchReceiverDevicesCisUuid(uuid);

			if(i != -1){

				dev = mReceiverList.get(i).getCisDev();

				if(dev != null){

					mCtrlPoint.unsubscribe(dev);

					// The current device fields are cleared only when the disconnected device is
					// the one currently selected, compared by identity.
					if(dev == mCisDev){
						mCisDev = null;
					}

				}

				dev = mReceiverList.get(i).getDmrDev();

				if(dev != null){

					mCtrlPoint.unsubscribe(dev);

					if(dev == mDmrDev){
						mDmrDev = null;
					}

				}

				result = true;
			}

			return result;

		}

		public boolean disconnectServerDevices(String uuid){

			Device dev = null;
			boolean result = false;

			int i = searchServerDevicesUuid(uuid);

			if(i != -1){

				dev = mServerList.get(i).getDev();

				mCtrlPoint.unsubscribe(dev);

				mDmsDev = null;

				result = true;
			}


			return result;

		}

		public void setDmrAVTransportGetPositionInfo(){

			Debug.message(TAG, "setDmrAVTransportGetMediaInfo)");
			
			if(mDmrDev != null){

				Action dmrAct = mDmrDev.getAction("GetPositionInfo");

				if (dmrAct == null) {

					Debug.message(TAG, "ActionName not found");

				}else {
					dmrAct.setArgumentValue("InstanceID", "0");

					boolean dmrRes = dmrAct.postControlAction();

					if (dmrRes == true) {
						ArgumentList outArgList = dmrAct.getOutputArgumentList();
						int nArgs = outArgList.size();

						String index = "";

						for (int n = 0; n < nArgs; n++) {
							Argument arg = outArgList.getArgument(n);

							// Track must precede TrackMetaData in the output list; otherwise Index
							// is broadcast as an empty string.
							String name = arg.getName();

							if(name.equalsIgnoreCase("Track")){
								index = arg.getValue().trim();
							}
							if(name.equalsIgnoreCase("TrackMetaData")){
								String resultValue = arg.getValue(); 
								Parser xmlParser = UPnP.getXMLParser();	
								Node responseNode = new Node();
								Node reslutNode = new Node();
								Node cNode = new Node();

								try{
									responseNode = xmlParser.parse(resultValue);
									if(responseNode != null){

										Debug.message(TAG, "getNodeName:" + responseNode.getName());
										Debug.message(TAG, "getNNodes:" + responseNode.getNNodes());

										int responseCnt = responseNode.getNNodes();
										String objId = "";
										String rootId = "";

										// One DMR_EVENT broadcast is sent per child node of the
										// metadata. objId and rootId are declared outside the
										// loop, so a non-item node reuses the last item's ids.
										for(int i = 0; i < responseCnt; i++){					
											cNode = responseNode.getNode(i);

											if(cNode != null){
												String type =  cNode.getName();
												String artUri = cNode.getNodeValue("upnp:albumArtURI");	
												String album = cNode.getNodeValue("upnp:album");
												String title = cNode.getNodeValue("dc:title");

												// "Last, First" album names are shown as "First Last"
												String []splitstr = album.split(",");
												// Only an exact two-part split is reordered, e.g.
												// "B, A" becomes "A B". "a,b,c" and names without a
												// comma pass through unchanged.
												if (splitstr.length == 2) {
													album = splitstr[1].trim() + " " + splitstr[0];
												}

												if(type.equalsIgnoreCase("item")){
													objId = cNode.getAttributeValue("id");
													rootId = cNode.getAttributeValue("parentID");
												}

												String artist = cNode.getNodeValue("dc:creator");
												// Fall back to upnp:artist, preferring the "Performer" role
												if(artist == null || artist.equals("")){
													artist = cNode.getNodeValue("upnp:artist");
													if(type.equalsIgnoreCase("item")){
														int cCnt = cNode.getNNodes();
														reslutNode = new Node();
														// The first upnp:artist child with role "Performer"
														// replaces the plain upnp:artist value. If there is
														// none, that plain value stays.
														for(int j = 0; j < cCnt; j++){
															reslutNode = cNode.getNode(j);
															if(reslutNode != null){
																if(reslutNode.getName().equalsIgnoreCase("upnp:artist")){
																	String value = reslutNode.getAttributeValue("role");
																	if(value != null){
																		if(value.equalsIgnoreCase("Performer")){
																			artist = reslutNode.getValue();				
																			break;
																		}
																	}
																}
															}
														}
													}
												}
												// Use a JPEG thumbnail resource when no album art URI is given
												if(type.equalsIgnoreCase("item")){
													int cCnt = cNode.getNNodes();
													reslutNode = new Node();

													for(int j = 0; j < cCnt; j++){
														reslutNode = cNode.getNode(j);
														if(reslutNode != null){

															if(reslutNode.getName().equalsIgnoreCase("res")){
																String value = reslutNode.getAttributeValue("protocolInfo");
																if(value.indexOf("DLNA.ORG_PN=JPEG_TN") != -1){
																	String thumUri = reslutNode.getValue();
																	Debug.message(TAG, "thumUri_6:" + thumUri);
																	// Once artUri is set, later JPEG_TN resources no
																	// longer replace it, so the first matching res wins.
																	if (artUri.equalsIgnoreCase("")) {
																		artUri = thumUri;																		
																	}

																}
															}
														}
													}
												}

												Debug.message(TAG, "AVT:cNode=" + cNode.toString());
												Intent intent = new Intent();
												intent.putExtra("TYPE", "00");
												intent.putExtra("AVTSTATE", "DATA_PLAY");
												intent.putExtra("TITLE", title);
												intent.putExtra("Album", album);
												intent.putExtra("Artist", artist);
												intent.putExtra("ArtUri", artUri);
												intent.putExtra("ObjID", objId);
												intent.putExtra("RootID", rootId);
												intent.putExtra("Index", index);
												intent.setAction("com.draratro.esremote.str.comm.action.DMR_EVENT");
												sendBroadcast(intent);

											}
										}
									}
								}
								catch (ParserException ee){
									Intent intent = new Intent();
									intent.putExtra("TYPE", "04");
									intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
									Log.e(getClass().getName(), "Exceptions", ee);

								}catch (Exception ee) {
									Intent intent = new Intent();
									intent.putExtra("TYPE", "04");
									intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
									Log.e(getClass().getName(), "Exceptions", ee);
								}     
							}
						}

					}else{
						// On a failed action, the status code is passed on as "rpe:<code>".
						UPnPStatus status = dmrAct.getStatus();
						String res = "rpe:" + Integer.toString(status.getCode());

						Debug.message(TAG, "dmr : " + res);
						outputLog(("dmr : " + res));
						checkCisAction(res);
					}
				}
			}

		}

		/**
		 * Returns the first case-insensitive match, or -1 for no match or a null uuid.
		 */
		public int searchReceiverDevicesCisUuid(String uuid){

			if(uuid != null){

				for(int i = 0; i < mReceiverList.size(); i++){

					if(uuid.equalsIgnoreCase(mReceiverList.get(i).getCisUuid())){

						return i;

					}

				}

				return -1;

			}
			else{
				return -1;
			}

		}

		public void checkCisDevices(Device dev, String ip){

			int index = -1;
			String uuid = dev.getUDN();
			// Devices with an empty UDN are never added.
			if(!uuid.equals("")){

				index = searchReceiverDevicesCisUuid(uuid);

				if(index == -1){

					Debug.message(TAG, "CIS-IP device found:" + uuid + " :" + ip);

					Receiver rxDev = new Receiver();

					index = searchReceiverDevicesIp(ip);

					if(index == -1){
						Debug.message(TAG, "New Receiver Device:" + uuid);

						rxDev.setCisDev(dev);
						rxDev.setCisUuid(uuid);
						rxDev.setIp(ip);
						rxDev.setStatus(3);
						mReceiverList.add(rxDev);
					}
					else{

						// Same IP already known: keep its DMR data and referrer id
						Debug.message(TAG, "Exist Receiver Device:" + uuid);

						rxDev.setCisDev(dev);
						rxDev.setCisUuid(uuid);
						rxDev.setDmrDev(mReceiverList.get(index).getDmrDev());
						rxDev.setDmrUuid(mReceiverList.get(index).getDmrUuid());
						rxDev.setIp(ip);
						rxDev.setReferrerId(mReceiverList.get(index).getReferrerId());
						rxDev.setStatus(3);
						mReceiverList.set(index, rxDev);
					}
				}
			}else{
				Debug.message(TAG, "uuidが空");
			}
		}

		public int searchReceiverDevicesDmrUuid(String uuid){

			for(int i = 0; i < mReceiverList.size(); i++){

				if(uuid.equalsIgnoreCase(mReceiverList.get(i).getDmrUuid())){

					return i;

				}

			}

			return -1;

		}

		public int searchReceiverDevicesIp(String ip){

			for(int i = 0; i < mReceiverList.size(); i++){

				if(ip.equalsIgnoreCase(mReceiverList.get(i).getIp())){

					return i;

				}

			}

			return -1;

		}
		/**
		 * Returns the first entry whose status equals sts, or -1.
		 */
		public int searchReceiverDevicesSts(int sts){

			for(int i = 0; i < mReceiverList.size(); i++){

				if(mReceiverList.get(i).getStatus() == sts){

					return i;

				}

			}

			return -1;

		}

		public void checkDmrDevices(Device dev, String ip){

			int index = -1;
			String uuid = dev.getUDN();

			// A DMR uuid that is already listed leaves the list untouched. Entries whose DMR uuid
			// is null never match here.
			index = searchReceiverDevicesDmrUuid(uuid);

			if(index == -1){

				Debug.message(TAG, "DMR device found:" + uuid);

				Receiver rxDev = new Receiver();

				index = searchReceiverDevicesIp(ip);

				if(index == -1){
					rxDev.setDmrDev(dev);
					rxDev.setDmrUuid(uuid);
					rxDev.setIp(ip);
					rxDev.setReferrerId("");

					mReceiverList.add(rxDev);

					return;
				}
				else{
					// Same IP already known: keep its CIS data and device details
					rxDev.setCisDev(mReceiverList.get(index).getCisDev());
					rxDev.setCisUuid(mReceiverList.get(index).getCisUuid());
					rxDev.setDmrDev(dev);
					rxDev.setDmrUuid(uuid);
					rxDev.setIp(ip);
					rxDev.setReferrerId("");
					rxDev.setStatus(mReceiverList.get(index).getStatus());
					rxDev.setMacAddress(mReceiverList.get(index).getMacAddress());
					rxDev.setModelName(mReceiverList.get(index).getModelName());
					rxDev.setRegion(mReceiverList.get(index).getRegion());
					rxDev.setDeviceName(mReceiverList.get(index).getDeviceName());

					mReceiverList.set(index, rxDev);
					return;
				}
			}

			return;
		}

		public String getDmrSDPDeviceInfo(){

			return "";

		}

		public String getSPDgetDeviceInfoUrl(Device dev){

			String baseURL="";

			Node responseNode = new Node();
			responseNode = dev.getDeviceNode();
			Node cNode = new Node();

			int responseCnt = responseNode.getNNodes();

			for(int i = 0; i < responseCnt; i++){					
				cNode = responseNode.getNode(i);
				String name = cNode.getName();
				// Only the first av:X_S2MTV_DeviceInfo child is used. The base URL is expected to
				// end with "/", since the path is appended directly.
				if (name.equalsIgnoreCase("av:X_S2MTV_DeviceInfo")) {
					baseURL = cNode.getNodeValue("av:X_S2MTV_BaseURL");
					break;
				}
			}
			// An empty result means no base URL was found; the path is never appended to "".
			if(!baseURL.equals("")){
				baseURL += "SSDgetDeviceInfo/";
			}

			return baseURL;
		}


		public String getBivlReferrerId(String urlStr){

			URL url;

			String referrerId ="";

			String str ="";

			try {

				url = new URL(urlStr);
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				conn.setRequestMethod("GET");
				conn.connect();
				InputStream in = conn.getInputStream();
				if (in!=null){
					// At most 2048 bytes are taken from a single read call. Unused bytes stay zero
					// before the String is built.
					byte[] data = new byte[2048];
					in.read(data);
					in.close();
					conn.disconnect();
					str = new String(data);
				}
			} catch (MalformedURLException e) {
				Log.e(getClass().getName(), "Exceptions", e);
			} catch (IOException e) {
				Log.e(getClass().getName(), "Exceptions", e);
			}


			Parser xmlParser = UPnP.getXMLParser();	
			Node responseNode = new Node();
			Node reslutNode = new Node();
			Node cNode = new Node();

			try{
				responseNode = xmlParser.parse(str);
				if(responseNode != null){

					int responseCnt = responseNode.getNNodes();

					for(int i = 0; i < responseCnt; i++){					
						cNode = responseNode.getNode(i);
						String name = cNode.getName();
						if (name.equalsIgnoreCase("sony")) {

							int cCnt = cNode.getNNodes();

							// Only the first child of "sony" is examined
							int j = 0;
							if(j < cCnt){					
								reslutNode = cNode.getNode(j);
								name = reslutNode.getName();

								if (name.equalsIgnoreCase("product")) {

									referrerId = reslutNode.getNodeValue("referrer_id");
								}

							}
						}
					}
					return referrerId;
				}
			}
			catch (ParserException eee){
				Intent intent = new Intent();
				intent.putExtra("TYPE", "04");
				intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
				Log.e(getClass().getName(), "Exceptions", eee);

			}catch (Exception eee) {
				Intent intent = new Intent();
				intent.putExtra("TYPE", "04");
				intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
				Log.e(getClass().getName(), "Exceptions", eee);

			}

			return referrerId;

		}
	}
}
