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
import java.util.List;

/**
 * Android service that hosts the UPnP control point. The browse flags are static, so every
 * instance of this service shares one browse state.
 */
public class EsRemoteCommService extends Service {
	protected final String TAG = getClass().getSimpleName();
    
	/**
	 * True while setDmsBrowse is paging. Every exit path of setDmsBrowse resets both flags to
	 * false.
	 */
	private static boolean mCDmsBrowseing = false;
	/**
	 * Polled after each broadcast entry and after each page. Setting it makes the browse stop
	 * early and report TYPE "05".
	 */
	private static boolean mCancelDmsBrowse = false;
    
    private Device mDmsDev;
    private Device mDmrDev;
	private List<String> mDmrSinkList;

    /**
     * Control point that runs Browse on mDmsDev and queries mDmrDev. Results go out as broadcasts,
     * not return values.
     */
    public class CtrlPoint extends ControlPoint implements NotifyListener, EventListener, SearchResponseListener {
		/**
		 * Pages through the direct children of objectID, 10 per request. Each accepted entry is
		 * broadcast as DMS_EVENT TYPE "02". The browse ends with one DMS_EVENT of TYPE "04"
		 * (finished or failed) or "05" (cancelled), carrying readIndex and startIndex.
		 */
		public void setDmsBrowse(String objectID, String Content){

			Debug.message(TAG, "setDmsBrowse");
			if(mDmsDev != null){
				mCDmsBrowseing = true;
				// StartingIndex advances by whole pages. readIndex counts only the entries
				// actually processed, so the two differ after a cancel.
				int StartingIndex = 0;
				int RequestedCount = 10;
				int readIndex = 0;
				int subcount = 0;
                while(true){
                    // The action is fetched again for each page, and all arguments are set again
                    // before each post.
                    Action act = mDmsDev.getAction("Browse");
                    // A null Content ends the browse at once, the same way as a server without
                    // Browse: TYPE "04" with both indices 0.
                    if(act != null && Content != null)
                    {
                        act.setArgumentValue("ObjectID", objectID);
                        act.setArgumentValue("BrowseFlag", "BrowseDirectChildren");
                        // Only these three Content values set a Filter. Any other value leaves
                        // Filter as the action already holds it.
                        if(Content.equalsIgnoreCase("object.item.audioItem"))
                        {
                            act.setArgumentValue("Filter", "dc:title,res");
                        }
                        else if(Content.equalsIgnoreCase("object.item.videoItem"))
                        {
                            act.setArgumentValue("Filter", "dc:title,res");
                        }
                        else if(Content.equalsIgnoreCase("object.item.imageItem"))
                        {
                            act.setArgumentValue("Filter","dc:title,res,upnp:albumArtURI,upnp:albumArtURI@dlna:profileID");
                        }
                        act.setArgumentValue("StartingIndex", StartingIndex);
                        act.setArgumentValue("RequestedCount", RequestedCount);
                        act.setArgumentValue("SortCriteria", "");
                    }
                    else
                    {
                        Debug.message(TAG, "ActionName not found");
                        mCancelDmsBrowse = false;
                        mCDmsBrowseing = false;
                        Intent evtIntent = new Intent();
                        evtIntent.putExtra("TYPE", "04");
                        evtIntent.putExtra("readIndex", 0);
                        evtIntent.putExtra("startIndex", 0);
                        evtIntent.setAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
                        sendBroadcast(evtIntent);
                        break;
                    }

                    // アクション送信
                    boolean res = act.postControlAction();
                    if(res){
                    	String Result ="";
                    	String TotalMatches = "";
                        ArgumentList argList = act.getOutputArgumentList();
                        int n = argList.size();
                        for(int j = 0; j < n; ++j){
                            Argument arg = argList.getArgument(j);
                            String key = arg.getName();
                            if(key.equalsIgnoreCase("Result"))
                            {
                            	Result = arg.getValue();
                            }
							else if(key.equalsIgnoreCase("NumberReturned"))
                            {
								arg.getValue();
                            }
							else if(key.equalsIgnoreCase("TotalMatches"))
                            {
								TotalMatches = arg.getValue();
                            }
							else if(key.equalsIgnoreCase("UpdateID"))
                            {
								arg.getValue();
                            }
						}
						// TotalMatches is capped at 999, which caps the loop. If the server
						// reports 1500, StartingIndex reaches 1000 after 100 pages of 10, and the
						// browse stops there.
						int iTotalMatches = Integer.parseInt(TotalMatches);
						if(iTotalMatches > 999) {
							iTotalMatches = 999;
                        }

						Parser parser = UPnP.getXMLParser();
						Node nodeRoot = new Node();
						Node nodeChild = new Node();
						Node nodeSubChild = new Node();
						String typ = "";
						boolean CompleteCheck = true;
						try{
							nodeRoot = parser.parse(Result);
							int childnodecount = nodeRoot.getNNodes();
							String resUri = "";
							String artUri = "";
							String title = "";
							String childnodevalue = "";
							for(int i =0; i < childnodecount; i++) {
								// Holds the index of the last child handled. After a cancel break
								// it is the cancelled child, so readIndex below adds subcount + 1.
								subcount = i;
								nodeChild = nodeRoot.getNode(i);
								typ = nodeChild.getName();

								String rootid = "";
								String id = nodeChild.getAttributeValue("id");
								title = nodeChild.getNodeValue("dc:title");
								String contetnstype = nodeChild.getNodeValue("upnp:class");
								String album = nodeChild.getNodeValue("upnp:album");
								String artist = nodeChild.getNodeValue("upnp:artist");
								artUri = nodeChild.getNodeValue("upnp:albumArtURI");
								// A music album with no art gets its class string as ARTURI, so
								// receivers can still tell it apart.
								if(artUri.length() == 0 &&
										contetnstype.toLowerCase().equalsIgnoreCase("object.container.album.musicAlbum") == true)
								{
									artUri = "object.container.album.musicAlbum";
								}
								resUri = nodeChild.getNodeValue("res");

                                if(typ.equalsIgnoreCase("container")){
                                    rootid = nodeChild.getAttributeValue("parentID");
									if(Content.equalsIgnoreCase("object.item.audioItem")){
										int subnodecount = nodeChild.getNNodes();
										String wavUri = "";
										String mp3Uri = "";
										String wmaUri = "";
										for(int j =0; j < subnodecount; j++) {
											nodeSubChild = nodeChild.getNode(j);
											childnodevalue = nodeSubChild.getName();
											rootid = nodeChild.getAttributeValue("parentID");
											if(childnodevalue.equalsIgnoreCase("res"))
											{
												String ProtocolInfo = nodeSubChild.getAttributeValue("protocolInfo");
												// A thumbnail res is used as art only when no
												// albumArtURI was given. It is still classified
												// below; without "SM" or "MED" it lands in wmaUri.
												if(ProtocolInfo.indexOf("DLNA.ORG_PN=JPEG_TN")!=-1 )
												{
													String tempartUri = nodeSubChild.getValue();
													if(artUri.equalsIgnoreCase(""))
													{
														artUri = tempartUri;
													}
												}
												// Within one kind, the last matching res wins.
												// "DLNA.ORG_CI=1" (converted content) is skipped for
												// MED and other kinds, but not for SM.
												if(ProtocolInfo.indexOf("SM")!=-1 )
												{
													wavUri = nodeSubChild.getValue();
												}
												else if(ProtocolInfo.indexOf("MED")!=-1 )
												{
													if(ProtocolInfo.indexOf("DLNA.ORG_CI=1")==-1) {
														mp3Uri = nodeSubChild.getValue();
													}
												}
												else
												{
													if(ProtocolInfo.indexOf("DLNA.ORG_CI=1")==-1) {
														wmaUri = nodeSubChild.getValue();
													}
												}
											}
										}
										// Preference order is wav, then mp3, then wma. If none was
										// found, resUri keeps the first res value read above.
										if(!wavUri.equals(""))
										{
											resUri = wavUri;
										}
										else if(!mp3Uri.equals(""))
										{
											resUri = mp3Uri;
										}
										else if(!wmaUri.equals(""))
										{
											resUri = wmaUri;
										}

									}
                                }
                                if(typ.equalsIgnoreCase("item")){
									int subnodecount = nodeChild.getNNodes();
									String wavUri = "";
									String mp3Uri = "";
									String wmaUri = "";
									for(int j =0; j < subnodecount; j++) {
										nodeSubChild = nodeChild.getNode(j);
										childnodevalue = nodeSubChild.getName();
										rootid = nodeChild.getAttributeValue("parentID");
										if(childnodevalue.equalsIgnoreCase("res"))
										{
											String ProtocolInfo = nodeSubChild.getAttributeValue("protocolInfo");
											if(ProtocolInfo.indexOf("DLNA.ORG_PN=JPEG_TN")!=-1 )
											{
												String tempartUri = nodeSubChild.getValue();
												if(artUri.equalsIgnoreCase(""))
												{
													artUri = tempartUri;
												}
											}
											// Protocol-based selection runs only for image and
											// audio browsing. Video keeps the default res, but its
											// URI is blanked before broadcast anyway.
											if(Content.equalsIgnoreCase("object.item.imageItem") ||
													Content.equalsIgnoreCase("object.item.audioItem")){
												if(ProtocolInfo.indexOf("SM")!=-1 )
												{
													wavUri = nodeSubChild.getValue();
												}
												else if(ProtocolInfo.indexOf("MED")!=-1 )
												{
													if(ProtocolInfo.indexOf("DLNA.ORG_CI=1")==-1) {
														mp3Uri = nodeSubChild.getValue();
													}
												}
												else
												{
													if(ProtocolInfo.indexOf("DLNA.ORG_CI=1")==-1) {
														wmaUri = nodeSubChild.getValue();
													}
												}
											}
										}
									}

									if(Content.equalsIgnoreCase("object.item.imageItem") ||
											Content.equalsIgnoreCase("object.item.audioItem")){
										if(!wavUri.equals(""))
										{
											resUri = wavUri;
										}
										else if(!mp3Uri.equals(""))
										{
											resUri = mp3Uri;
										}
										else if(!wmaUri.equals(""))
										{
											resUri = wmaUri;
										}
									}
                                }
								// At the root ("0"), containers are filtered by title. Root items
								// fall through to the branch below. Root broadcasts carry no
								// TotalMatches extra.
								if(objectID.equals("0") != false &&
										(contetnstype.toLowerCase().indexOf("object.container")!=-1) != false)
								{
									// Root containers whose titles name another media type are hidden
                                    String compTitle = "";
									boolean flag = false;
									if(Content.equals("object.item.audioItem"))
									{
										// Matching is a case-insensitive substring test on the
										// title. For an audio browse, "My Photos" contains "photo"
										// and is hidden. For any other Content value the list
										// stays empty, so every root container is shown.
										compTitle = "Photo,Image,Picture,フォト,イメージ,ピクチャ,写真,画像,静止画";
										compTitle += ",Foto,";
										compTitle += "Video,Movie,ビデオ,ムービー,映像,動画,Vidéo,Vídeo";
									}
									else if(Content.equals("object.item.videoItem"))
									{
										compTitle = "Photo,Image,Picture,フォト,イメージ,ピクチャ,写真,画像,静止画";
										compTitle += ",Foto,";
										compTitle += "Music,Audio,ミュージック,オーディオ,音楽,Musique,Musik,Música";
									}
									else if(Content.equals("object.item.imageItem"))
									{
										compTitle = "Video,Movie,ビデオ,ムービー,映像,動画,Vidéo,Vídeo";
										compTitle += ",";
										compTitle += "Music,Audio,ミュージック,オーディオ,音楽,Musique,Musik,Música";
									}
									int complen = compTitle.length();
									int istart = 0;
									int iend = 0;
									while(istart < complen)	{
										iend = compTitle.indexOf(",",istart);
										if(iend == -1) {
											iend = complen;
                                        }
										String sCompdata = compTitle.substring(istart,iend);
										if((title.toLowerCase().indexOf(sCompdata.toLowerCase()) != -1) != false) {
											flag = true;
											break;
										}
										// Steps past the comma. When iend == complen this ends the
										// loop.
										istart = (iend)+1;
									}
									if(flag == false)
									{
										// Video entries are always broadcast with an empty URI.
										if(Content.equalsIgnoreCase("object.item.videoItem"))
										{
											resUri = "";
										}
										Intent evtIntent = new Intent();
										evtIntent.putExtra("TYPE", "02");
										evtIntent.putExtra("ROOTID", rootid);
										evtIntent.putExtra("CONTENTSTYPE", typ);
										evtIntent.putExtra("OBJECTID", id);
										evtIntent.putExtra("TITLE", title);
										evtIntent.putExtra("URI", resUri);
										evtIntent.putExtra("ALBUM", album);
										evtIntent.putExtra("ARTIST", artist);
										evtIntent.putExtra("ARTURI", artUri);
										evtIntent.setAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
										sendBroadcast(evtIntent);
									}
								}
								else if(contetnstype.indexOf("object.container") != -1 || contetnstype.indexOf(Content) != -1) {
									if(Content.equalsIgnoreCase("object.item.videoItem"))
									{
										resUri = "";
									}
									Intent evtIntent = new Intent();
									evtIntent.putExtra("TYPE", "02");
									evtIntent.putExtra("ROOTID", rootid);
									evtIntent.putExtra("CONTENTSTYPE", typ);
									evtIntent.putExtra("OBJECTID", id);
									evtIntent.putExtra("TITLE", title);
									evtIntent.putExtra("URI", resUri);
									evtIntent.putExtra("ALBUM", album);
									evtIntent.putExtra("ARTIST", artist);
									evtIntent.putExtra("ARTURI", artUri);
									evtIntent.putExtra("TotalMatches", iTotalMatches);
									evtIntent.setAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
									sendBroadcast(evtIntent);
								}
								// Checked only after an entry has been broadcast, so the current
								// entry is always sent before stopping.
								if(mCancelDmsBrowse != false)
								{
									CompleteCheck = false;
									break; }
							}
							// Per-page broadcast. CompleteCheck is false only when the page was
							// cut short by a cancel.
							Intent evtIntent = new Intent();
							evtIntent.putExtra("CompleteCheck", CompleteCheck);
							evtIntent.setAction("03");
							sendBroadcast(evtIntent);
							// Advances by the full page even after a cancel. With a page of 10
							// cancelled at the 4th entry, StartingIndex grows by 10 and readIndex
							// by 4.
							StartingIndex = StartingIndex + childnodecount;
							if (childnodecount > 0) {
								readIndex = readIndex + subcount + 1;
							}
						}catch(ParserException exception){
							Intent evtIntent = new Intent();
							evtIntent.putExtra("TYPE", "04");
							evtIntent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
    						Log.e(getClass().getName(), "Exceptions", exception);
						}catch(Exception exception){
							Intent evtIntent = new Intent();
							evtIntent.putExtra("TYPE", "04");
							evtIntent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
							Log.e(getClass().getName(), "Exceptions", exception);
						}
						// Stops on cancel or once the (capped) total is reached. Otherwise the
						// loop requests the next page.
						if(mCancelDmsBrowse != false || iTotalMatches <= StartingIndex) {
							Intent evtIntent = new Intent();
							if(mCancelDmsBrowse != false) {
								evtIntent.putExtra("TYPE", "05");
							}
							else {
								evtIntent.putExtra("TYPE", "04");
							}
							mCancelDmsBrowse = false;
							mCDmsBrowseing = false;
							evtIntent.putExtra("readIndex", readIndex);
							evtIntent.putExtra("startIndex", StartingIndex);
							evtIntent.setAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
							sendBroadcast(evtIntent);
                            break;
                        }

                    }

                    else{
                        // The action failed: the status code gets the "spe:" prefix and goes to
                        // checkCisAction. Then the browse ends with TYPE "04" and indices 0.
                        UPnPStatus err = act.getStatus();
                        String strErr= Integer.toString(err.getCode());
                        strErr = "spe:" + strErr;
                        Debug.message(TAG, "dmr : " + strErr );
                        outputLog("dmr : " + strErr);
                        checkCisAction(strErr);
                        mCDmsBrowseing = false;
                        mCancelDmsBrowse = false;
                        Intent evtIntent = new Intent();
                        evtIntent.putExtra("TYPE", "04");
                        evtIntent.putExtra("readIndex", 0);
                        evtIntent.putExtra("startIndex", 0);
                        evtIntent.setAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
                        sendBroadcast(evtIntent);
                        break;
                    }
                }

            }
			else
			{
				// No server device: reports an immediate end with TYPE "04" and indices 0.
				mCancelDmsBrowse = false;
				mCDmsBrowseing = false;
				Intent evtIntent = new Intent();
				evtIntent.putExtra("TYPE", "04");
				evtIntent.putExtra("readIndex", 0);
				evtIntent.putExtra("startIndex", 0);
				evtIntent.setAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
				sendBroadcast(evtIntent);
			}

		}
		//----------------------------------------------------------------------------------------------
		public void setDmrGetProtocolInfo(){

			Debug.message(TAG, "setDmrGetProtocolInfo");
			if(mDmrDev != null){
				Action act = mDmrDev.getAction("GetProtocolInfo");

				if(act == null){
					Debug.message(TAG, "ActionName not found");
				}
				else{

					boolean res = act.postControlAction();

					if(res){
						String strSink ="";
						ArgumentList argList = act.getOutputArgumentList();
						int n = argList.size();
						for(int j = 0; j < n; ++j){
							Argument arg = argList.getArgument(j);
							String key = arg.getName();

							if(key.equalsIgnoreCase("Sink"))
							{
								strSink = arg.getValue();
							}
						}
						Debug.message(TAG, "sinkValue:" + strSink);
						// The list is replaced on every successful call. If Sink is absent or
						// empty, the list ends up empty. A failed action leaves the list
						// untouched.
						mDmrSinkList.clear();
						int iend = 0;
						int istart = 0;
						int dataLen = strSink.length();
						while(istart < dataLen)	{
							iend = strSink.indexOf(",",istart);

							if(iend == -1) {
								iend = dataLen;
                            }
							String cdata = strSink.substring(istart,iend);
							String data = cdata;
							int ResLen = data.indexOf(";");
							if(ResLen != -1){
								data = data.substring(0,ResLen);
                            }
							mDmrSinkList.add(data);
							// Adjacent commas yield an empty entry in the list.
							istart = (iend)+1;
						}
					}

					else{
						// Renderer errors get the "rpe:" prefix, unlike the "spe:" used for the
						// server.
						UPnPStatus err = act.getStatus();
						String strErr= Integer.toString(err.getCode());
						strErr = "rpe:" + strErr;
						Debug.message(TAG, "dmr : " + strErr );
						outputLog("dmr : " + strErr);
						checkCisAction(strErr);
					}
				}
			}
		}
		//----------------------------------------------------------------------------------------------
		public void setDmrGetMediaInfo(){

			Debug.message(TAG, "setDmrGetMediaInfo");
			if(mDmrDev != null){
				Action act = mDmrDev.getAction("GetMediaInfo");

				if(act == null){
					Debug.message(TAG, "ActionName not found");
				}
				else{

					act.setArgumentValue("InstanceID","0");

					// アクション送信
					boolean res = act.postControlAction();

					if(res){
						String idValue ="";
						ArgumentList argList = act.getOutputArgumentList();
						int n = argList.size();
						for(int j = 0; j < n; ++j){
							Argument arg = argList.getArgument(j);
							String key = arg.getName();
							Debug.message(TAG, "getName:" + key);
							String value = "";
							value = arg.getValue();
							Debug.message(TAG, "getValue:" + value);
							// idValue ends as the value of the last output argument, whatever its
							// name.
							idValue = value;
						}
						Debug.message(TAG, "idValue:" + idValue);
						Parser parser = UPnP.getXMLParser();
						Node nodeRoot = new Node();
						Node nodeChild = new Node();

						// An empty value skips parsing entirely.
						if(idValue.equals("") != true){
	                        try
	                        {
	                        	nodeRoot = parser.parse(idValue);
	                        	if(nodeRoot != null){
	                        		Debug.message(TAG, "getNNodes:" + nodeRoot.getNNodes());
	                        		for(int i =0; i < nodeRoot.getNNodes(); i++)
	                        		{
	                        			nodeChild = nodeRoot.getNode(i);
	                        			String childnodename = nodeChild.getName();
	                        			Debug.message(TAG, "getNodeName:" + childnodename);
	                        		}
	                        	}
	                        }catch(ParserException exception){
	                        	Intent evtIntent = new Intent();
	        					evtIntent.putExtra("TYPE", "04");
	        					evtIntent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
	                			Log.e(getClass().getName(), "Exceptions", exception);
	                        }catch(Exception exception){
	                        	Intent evtIntent = new Intent();
	        					evtIntent.putExtra("TYPE", "04");
	        					evtIntent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
	                			Log.e(getClass().getName(), "Exceptions", exception);
	                        }
	                	}
					}

					else{
						UPnPStatus err = act.getStatus();
						String strErr= Integer.toString(err.getCode());
						strErr = "rpe:" + strErr;
						Debug.message(TAG, "dmr : " + strErr );
						outputLog("dmr : " + strErr);
						checkCisAction(strErr);
					}
				}
			}
		}
	}

}
