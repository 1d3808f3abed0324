package com.draratro.esremote.str;

import android.app.Service;
import android.content.Intent;
import android.util.Log;
import com.draratro.esremote.str.upnp.upnp.Action;
import com.draratro.esremote.str.upnp.upnp.Argument;
import com.draratro.esremote.str.upnp.upnp.ArgumentList;
import com.draratro.esremote.str.upnp.upnp.ControlPoint;
import com.draratro.esremote.str.upnp.upnp.Device;
import com.draratro.esremote.str.upnp.upnp.UPnP;
import com.draratro.esremote.str.upnp.upnp.UPnPStatus;
import com.draratro.esremote.str.upnp.upnp.device.NotifyListener;
import com.draratro.esremote.str.upnp.upnp.device.SearchResponseListener;
import com.draratro.esremote.str.upnp.upnp.event.EventListener;
import com.draratro.esremote.str.upnp.util.Debug;
import com.draratro.esremote.str.upnp.xml.Node;
import com.draratro.esremote.str.upnp.xml.Parser;
import com.draratro.esremote.str.upnp.xml.ParserException;

public class EsRemoteCommService extends Service {

	/**
	 * The runtime class name is used, so a subclass logs under its own name.
	 */
	protected final String TAG = getClass().getSimpleName();

	private Device mDmrDev;
	private Device mDmsDev;

	/**
	 * Posts AVTransport actions to mDmrDev and Browse to mDmsDev; both fields may be null, and
	 * each call then returns without posting.
	 */
	public class CtrlPoint extends ControlPoint implements NotifyListener,
			EventListener, SearchResponseListener {

		/**
		 * Browses mDmsDev for the metadata of ObjID and broadcasts the art URI found for each
		 * child of the result root as a DMR_EVENT intent.
		 */
		public void setDmrAVTransportGetArturi(String ObjID, int index,
				String title) {
			String resultValue = "";
			boolean retval = false;

			Action action;

			if (mDmsDev == null) {
				return;
			}

			action = mDmsDev.getAction("Browse");

			if (action == null) {
				Debug.message(TAG, "ActionName not found");
				return;
			}

			action.setArgumentValue("ObjectID", ObjID);

			// BrowseMetadata returns the object itself, not its children, so the Result holds only
			// this ObjectID's entry.
			action.setArgumentValue("BrowseFlag", "BrowseMetadata");

			action.setArgumentValue("Filter",
					"av:liveType,av:mediaClass,dc:date,"
							+ "res"
							+ ","
							+ "res@duration,res@resolution,res@size,upnp:album,upnp:albumArtURI,"
							+ "upnp:albumArtURI@dlna:profileID,upnp:artist,upnp:artist@role,upnp:genre,dc:creater");

			// RequestedCount 0 asks the server for all matching entries.
			action.setArgumentValue("StartingIndex", 0);
			action.setArgumentValue("RequestedCount", 0);

			action.setArgumentValue("SortCriteria", "");

			retval = action.postControlAction();

			// A failed Browse sends no broadcast at all.
			if (retval == true) {
				ArgumentList argumentList = action.getOutputArgumentList();
				int n = argumentList.size();
				String variableVal;
				for (int i = 0; i < n; i++) {
					Argument arg = argumentList.getArgument(i);
					String nameAction = arg.getName();
					// If several outputs are named Result, the last one wins; if none are,
					// resultValue stays "" and parsing gets an empty string.
					if (nameAction.equalsIgnoreCase("Result")) {
						variableVal = arg.getValue();
						resultValue = variableVal;
					}
				}
			} else {
				return;
			}

			Debug.message(TAG, "resultValue:" + resultValue);
			Debug.message(TAG, "AVT:resultValue:" + resultValue);
			Parser p;
			Node rootnode = new Node();
			Node node = new Node();
			Node subnode = new Node();
			try {
				String artUri = "";
				p = UPnP.getXMLParser();
				rootnode = p.parse(resultValue);
				Debug.message(TAG, "AVT:getNodeName=" + rootnode.getName());

				Debug.message(TAG, "AVT:getNNodes=" + rootnode.getNNodes());
				int rootnodecount = rootnode.getNNodes();
				for (int i = 0; i < rootnodecount; i++) {
					node = rootnode.getNode(i);
					String type = node.getName();
					// Read for every child before the type check, so non-item children broadcast
					// with only their albumArtURI value, which may be empty.
					artUri = node.getNodeValue("upnp:albumArtURI");

					Debug.message(TAG, "AVT:type=" + type);
					// An item child broadcasts only if it has a JPEG_TN res; otherwise the method
					// returns, so no broadcast goes out for it or for any later child.
					if (type.equalsIgnoreCase("item")) {
						boolean flag = true;
						int nodecount = node.getNNodes();
						for (int j = 0; j < nodecount; j++) {
							subnode = node.getNode(j);
							String nodeName = subnode.getName();
							if (nodeName.equalsIgnoreCase("res")) {
								String protocol = subnode
										.getAttributeValue("protocolInfo");
								// the thumbnail resource stands in when no album art is given
								if ((protocol.indexOf("DLNA.ORG_PN=JPEG_TN")) != -1) {
									String thumUri = subnode.getValue();
									Debug.message(TAG, "thumUri_5:" + thumUri);
									// Album art wins; the thumbnail only fills an empty artUri,
									// and the first JPEG_TN res found ends the scan.
									if (artUri.equalsIgnoreCase("")) {
										artUri = thumUri;
									}
									flag = false;
									break;
								}
							}
						}
						if (flag == true) {
							Debug.message(TAG, "AVT:Bad Video");
							return;
						}
					}
					// Index and TITLE are echoed back unchanged, so receivers can match the reply
					// to their own request.
					Intent intent1 = new Intent();
					intent1.putExtra("TYPE", "00");
					intent1.putExtra("AVTSTATE", "NOTIFY_ARTURI");
					intent1.putExtra("ArtUri", artUri);
					intent1.putExtra("ObjID",ObjID);
					intent1.putExtra("Index", index);
					intent1.putExtra("TITLE", title);
					intent1.setAction("com.draratro.esremote.str.comm.action.DMR_EVENT");
					sendBroadcast(intent1);
				}
			} catch (ParserException e) {
				Intent intent2 = new Intent();
				intent2.putExtra("TYPE", "04");
				intent2.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
				// Inside CtrlPoint this is the inner class's full name, not TAG.
				String tag = getClass().getName();
				String desc = "Exceptions";
				Log.e(tag, desc, e);
			} catch (Exception e) {
				Intent intent2 = new Intent();
				intent2.putExtra("TYPE", "04");
				intent2.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
				String tag = getClass().getName();
				String desc = "Exceptions";
				Log.e(tag, desc, e);
			}

		}

		/**
		 * Queues the next track on mDmrDev, using Browse metadata from mDmsDev; an empty or null
		 * uri is replaced by a playable res from that metadata.
		 */
		public void setDmrNextAVTransportUri(String uri, String ObjID) {
			String resultValue = "";
			boolean retval = false;

			Debug.message(TAG, "setDmrAVTransportUri:" + uri + " :" + ObjID);

			if (mDmsDev == null) {
				return;
			}

			Action action = mDmsDev.getAction("Browse");

			if (action == null) {
				Debug.message(TAG, "ActionName not found");
				return;
			}

			action.setArgumentValue("ObjectID", ObjID);

			action.setArgumentValue("BrowseFlag", "BrowseMetadata");

			action.setArgumentValue("Filter",
					"av:liveType,av:mediaClass,dc:date,res,res@duration,res@resolution,res@size,upnp:album,upnp:albumArtURI,upnp:albumArtURI@dlna:profileID,upnp:artist,upnp:artist@role,upnp:genre,dc:creater");
			action.setArgumentValue("StartingIndex", 0);
			action.setArgumentValue("RequestedCount", 0);
			action.setArgumentValue("SortCriteria", "");

			retval = action.postControlAction();

			// If Browse fails, resultValue stays "" and uri is not derived, but the code still
			// goes on to post SetNextAVTransportURI with the given uri.
			if (retval == true) {
				ArgumentList argumentList = action.getOutputArgumentList();
				int n = argumentList.size();
				String variableVal;
				for (int i = 0; i < n; i++) {
					Argument arg = argumentList.getArgument(i);
					String nameAction = arg.getName();
					if (nameAction.equalsIgnoreCase("Result")) {
						variableVal = arg.getValue();
						resultValue = variableVal;
					}
				}
				Debug.message(TAG, "resultValue:" + resultValue);
				Debug.message(TAG, "AVT:resultValue:" + resultValue);

				// without a given URI, take the first playable resource from the metadata
				if ((uri == null) || (uri.equalsIgnoreCase(""))) {
					Parser p;
					Node rootnode = new Node();
					Node node = new Node();
					Node subnode = new Node();
					try {
						p = UPnP.getXMLParser();
						rootnode = p.parse(resultValue);
						Debug.message(TAG, "AVT:getNodeName=" + rootnode.getName());

						Debug.message(TAG, "AVT:getNNodes=" + rootnode.getNNodes());
						int rootnodecount = rootnode.getNNodes();
						for (int i = 0; i < rootnodecount; i++) {
							node = rootnode.getNode(i);
							String type = node.getName();
							Debug.message(TAG, "AVT:type=" + type);
							if (type.equalsIgnoreCase("item")) {
								boolean flag = true;
								int nodecount = node.getNNodes();
								for (int j = 0; j < nodecount; j++) {
									subnode = node.getNode(j);
									String nodeName = subnode.getName();
									if (nodeName.equalsIgnoreCase("res")) {
										String protocol = subnode
												.getAttributeValue("protocolInfo");
										Debug.message(TAG, "AVT:Check protocolInfo="+protocol);
										// Takes the first res that has no JPEG profile and no
										// DLNA.ORG_CI=1 flag; later res entries are never checked.
										if (((protocol.indexOf("DLNA.ORG_PN=JPEG")) == -1) 
												&& (protocol.indexOf("DLNA.ORG_CI=1")) == -1) {
											uri = subnode.getValue();
											Debug.message(TAG, "AVT:uri=" + uri);
											Debug.message(TAG, "AVT:protocolInfo="
													+ protocol);
											flag = false;
											break;
										}
									}
								}
								// An item with no such res returns here, so SetNextAVTransportURI
								// is never posted.
								if (flag == true) {
									Debug.message(TAG, "AVT:Bad Video");
									return;
								}
							}
						}
					} catch (ParserException e) {
						Intent intent2 = new Intent();
						intent2.putExtra("TYPE", "04");
						intent2.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
						String tag = getClass().getName();
						String desc = "Exceptions";
						Log.e(tag, desc, e);
					} catch (Exception e) {
						Intent intent2 = new Intent();
						intent2.putExtra("TYPE", "04");
						intent2.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
						String tag = getClass().getName();
						String desc = "Exceptions";
						Log.e(tag, desc, e);
					}

				}
			}
			// Checked only after Browse has already been posted to mDmsDev.
			if (mDmrDev == null) {
				return;
			}
			action = mDmrDev.getAction("SetNextAVTransportURI");

			if (action == null) {
				Debug.message(TAG, "ActionName not found");
				return;
			}

			action.setArgumentValue("InstanceID", "" + 0);
			action.setArgumentValue("NextURI", uri);
			// Sends the raw Result XML from Browse unchanged, or "" when Browse failed.
			action.setArgumentValue("NextURIMetaData", resultValue);

			retval = action.postControlAction();

			if (!(retval)) {
				UPnPStatus upnpStatus = action.getStatus();
				String res;
				// Error text has the form "rpe:" plus the UPnP status code, for example code 701
				// gives "rpe:701".
				res = "rpe:" + Integer.toString(upnpStatus.getCode());
				Debug.message(TAG, "dmr : " + res);
	        	outputLog("dmr : " + res);
				checkCisAction(res);

			}
		}

		/**
		 * Sends Play at normal speed, "1", on AVTransport instance 0.
		 */
		public void setDmrAVTransportPlay() {
			Debug.message(TAG, "setDmrAVTransportPlay");
			if (mDmrDev == null) {
				return;
			}
			Action action = mDmrDev.getAction("Play");

			if (action == null) {
				Debug.message(TAG, "ActionName not found");
				return;
			}
			action.setArgumentValue("InstanceID", "" + 0);
			// AVTransport takes Speed as a string, so the value is passed as "1".
			action.setArgumentValue("Speed", "" + 1);

			boolean retval = action.postControlAction();

			if (!(retval)) {
				UPnPStatus upnpStatus = action.getStatus();
				String res;
				res = "rpe:" + Integer.toString(upnpStatus.getCode());
				Debug.message(TAG, "dmr : " + res);
	        	outputLog("dmr : " + res);
				checkCisAction(res);

			}
		}

		public void setDmrAVTransportPause() {
			Debug.message(TAG, "setDmrAVTransportPause");
			if (mDmrDev == null) {
				return;
			}
			Action action = mDmrDev.getAction("Pause");

			if (action == null) {
				Debug.message(TAG, "ActionName not found");
				return;
			}
			action.setArgumentValue("InstanceID", "" + 0);

			boolean retval = action.postControlAction();

			if (!(retval)) {
				UPnPStatus upnpStatus = action.getStatus();
				String res;
				res = "rpe:" + Integer.toString(upnpStatus.getCode());
				Debug.message(TAG, "dmr : " + res);
	        	outputLog("dmr : " + res);
				checkCisAction(res);

			}
		}

		public void setDmrAVTransportStop() {
			Debug.message(TAG, "setDmrAVTransportStop");
			if (mDmrDev == null) {
				return;
			}
			Action action = mDmrDev.getAction("Stop");

			if (action == null) {
				Debug.message(TAG, "ActionName not found");
				return;
			}
			action.setArgumentValue("InstanceID", "" + 0);

			boolean retval = action.postControlAction();

			if (!(retval)) {
				UPnPStatus upnpStatus = action.getStatus();
				String res;
				res = "rpe:" + Integer.toString(upnpStatus.getCode());
				Debug.message(TAG, "dmr : " + res);
	        	outputLog("dmr : " + res);
				checkCisAction(res);

			}
		}

		public void setDmrAVTransportNext() {
			Debug.message(TAG, "setDmrAVTransportNext");
			if (mDmrDev == null) {
				return;
			}
			Action action = mDmrDev.getAction("Next");

			if (action == null) {
				Debug.message(TAG, "ActionName not found");
				return;
			}
			action.setArgumentValue("InstanceID", "" + 0);

			boolean retval = action.postControlAction();

			if (!(retval)) {
				UPnPStatus upnpStatus = action.getStatus();
				String res;
				res = "rpe:" + Integer.toString(upnpStatus.getCode());
				Debug.message(TAG, "dmr : " + res);
	        	outputLog("dmr : " + res); 
				checkCisAction(res);

			}
		}


		public void setDmrAVTransportPrev() {
			Debug.message(TAG, "setDmrAVTransportPrev");
			if (mDmrDev == null) {
				return;
			}
			Action action = mDmrDev.getAction("Previous");

			if (action == null) {
				Debug.message(TAG, "ActionName not found");
				return;
			}
			action.setArgumentValue("InstanceID", "" + 0);
			
			boolean retval = action.postControlAction();

			if (!(retval)) {
				UPnPStatus upnpStatus = action.getStatus();
				String res;
				res = "rpe:" + Integer.toString(upnpStatus.getCode());
				Debug.message(TAG, "dmr : " + res);
	        	outputLog("dmr : " + res); 
				checkCisAction(res);

			}
		}

		/**
		 * Every failed post below is reported the same way, as "rpe:" plus the status code,
		 * through outputLog and checkCisAction.
		 */
		public void setDmrAVTransportSeek() {
			Debug.message(TAG, "setDmrAVTransportSeek");
			if (mDmrDev == null) {
				return;
			}
			Action action = mDmrDev.getAction("Seek");

			if (action == null) {
				Debug.message(TAG, "ActionName not found");
				return;
			}
			action.setArgumentValue("InstanceID", "" + 0);
			// Seeks by track number to track 1, that is, back to the first track.
			action.setArgumentValue("Unit", "TRACK_NR");
			action.setArgumentValue("Target", "1");

			boolean retval = action.postControlAction();

			if (!(retval)) {
				UPnPStatus upnpStatus = action.getStatus();
				String res;
				res = "rpe:" + Integer.toString(upnpStatus.getCode());
				Debug.message(TAG, "dmr : " + res);
	        	outputLog("dmr : " + res); 
				checkCisAction(res);

			}
		}


	}
}
