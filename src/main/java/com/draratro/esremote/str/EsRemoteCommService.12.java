package com.draratro.esremote.str;

import android.app.Service;
import android.content.Intent;
import android.util.Log;
import com.draratro.esremote.str.upnp.upnp.ControlPoint;
import com.draratro.esremote.str.upnp.upnp.UPnP;
import com.draratro.esremote.str.upnp.upnp.device.NotifyListener;
import com.draratro.esremote.str.upnp.upnp.device.SearchResponseListener;
import com.draratro.esremote.str.upnp.upnp.event.EventListener;
import com.draratro.esremote.str.upnp.util.Debug;
import com.draratro.esremote.str.upnp.xml.Node;
import com.draratro.esremote.str.upnp.xml.Parser;
import com.draratro.esremote.str.upnp.xml.ParserException;

public class EsRemoteCommService extends Service {
    protected final String TAG = getClass().getSimpleName();

    private String mDmrAvtState = "STOPPED";
    private static boolean mATVInitFG = false;


    public class CtrlPoint extends ControlPoint
            implements NotifyListener, EventListener, SearchResponseListener {

        /**
         * Parses an AVTransport event notification and broadcasts the changes.
         */
        public boolean eventNotifyAnalizeAVTransport(String res) {
            Debug.message(TAG, "eventNotifyAnalizeAVTransport:" + res);
            boolean ret=false;
            String state="";
        	String uri="";
        	String avtstate="";
            // The event body is expected to hold InstanceID elements whose children carry their
            // value in a "val" attribute.
            Parser xmlParser = UPnP.getXMLParser();
            Node rootNode = new Node();
            Node cNode = new Node();
            Node ccNode = new Node();
            String NotifyCurrentTrack = "";
            boolean SetNotifyCurrentTrack = false;

            try {
                rootNode = xmlParser.parse(res);
                int rootNodeCnt = rootNode.getNNodes();
                for (int i=0; i<rootNodeCnt; i++) {
                    cNode = rootNode.getNode(i);
                    String name = cNode.getName();
                    // Only direct children of InstanceID elements are read. If several InstanceIDs
                    // appear, later values overwrite earlier ones.
                    if (name.equalsIgnoreCase("InstanceID") == true) {
	                    int cNodeCnt = cNode.getNNodes();
	                    for (int j=0; j<cNodeCnt; j++) {
			                    ccNode = cNode.getNode(j);
		                        name = ccNode.getName();
		                        if(name.equalsIgnoreCase("TransportState") == true) {
		                        	avtstate = ccNode.getAttributeValue("val");
		        	                Debug.message(TAG, "[eventNotifyAnalizeAVTransport]getAttributeValue:" + state);
		                        }
		                        else if(name.equalsIgnoreCase("AVTransportURI") == true) {
		                        	uri = ccNode.getAttributeValue("val");
		        	                Debug.message(TAG, "[eventNotifyAnalizeAVTransport]getAttributeValue:" + state);
		                        }
		                        else if(name.equalsIgnoreCase("CurrentTrack") == true) {
		                        	state = ccNode.getAttributeValue("val");
		        	                Debug.message(TAG, "[eventNotifyAnalizeAVTransport]getAttributeValue:" + state);
		        	                // mATVInitFG is static, so it is shared by every service
		        	                // instance. While it is set, the first CurrentTrack seen is
		        	                // dropped and the flag is cleared, so only later CurrentTrack
		        	                // values get reported.
		        	                if (!mATVInitFG) {
				                        NotifyCurrentTrack = state;
				                        SetNotifyCurrentTrack = true;
		        	                }
		        	                else {
		        	                	mATVInitFG = false;
		        	                }
		                        }
		                        else if(name.equalsIgnoreCase("CurrentTrackMetaData") == true) {
		                         	String objId;
		                        	state = ccNode.getAttributeValue("val");
		                        	Parser MetaxmlParser = UPnP.getXMLParser();
		                        	try {
					                	// The metadata is a nested document held in the val
					                	// attribute, so it needs a parse of its own. A
					                	// ParserException here is swallowed, and the outer loop
					                	// goes on to the next InstanceID child.
					                	Node MetarootNode = MetaxmlParser.parse(state);
					                	if (MetarootNode != null) {
						                	int MetaxmrootNodeCnt = MetarootNode.getNNodes();
						                	for (int c=0; c<MetaxmrootNodeCnt; c++) {
						                       Node MetacNode = MetarootNode.getNode(c);
	
						                       // A null child is reported as a TYPE 09 network
						                       // event, and the scan continues with the remaining
						                       // children.
						                       if(MetacNode == null) {
	            		        				   Intent intent = new Intent();
	        					                   intent.putExtra("TYPE", "09");
	        					                   intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
	        					                   sendBroadcast(intent);
							                       continue;
	                                            }
	
							                       String Metaname = MetacNode.getName();
							                       if (Metaname.equalsIgnoreCase("item")) {
							                    	   objId = MetacNode.getAttributeValue("id");
							                    	   // The first item after a CurrentTrack in the same
							                    	   // event is paired with that track number in one
							                    	   // NotifyCurrentTrack broadcast. The flag is then
							                    	   // cleared, so later items only send NotifyObjID.
							                    	   // This pairing works only if CurrentTrack comes
							                    	   // before the metadata element in the event.
							                    	   if (SetNotifyCurrentTrack) {
							                    		   SetNotifyCurrentTrack = false;
							            				    Intent intent = new Intent();
							            				    intent.putExtra("NotifyObjID", objId);
							            				    intent.putExtra("NotifyCurrentTrack", NotifyCurrentTrack);
							            				    intent.setAction("NotifyCurrentTrack");
							            				    sendBroadcast(intent);
							            					// Removing pending message 20 before reposting it
							            					// collapses a burst of notifications into one
							            					// message, fired 500 ms after the last one.
							            					mhandler.removeMessages(20);
							            					mhandler.sendEmptyMessageDelayed(20,500);
							                    	   }
							                    	   else {
							            				    Intent intent = new Intent();
							            				    intent.putExtra("NotifyObjID", objId);
							            				    intent.setAction("NotifyObjID");
							            				    sendBroadcast(intent);
							                    	   }
							                       }
						                	}
					                	}
					                	else {
        		        				   Intent intent = new Intent();
        					                intent.putExtra("TYPE", "09");
        					                intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
        					                sendBroadcast(intent);
					                	}
					                }
					                catch (ParserException e) {
									}
		              	        	catch (Exception e) {
									    Intent intent = new Intent();
					                    intent.putExtra("TYPE", "04");
					                    intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
									    Log.e(getClass().getName(),"Exceptions", e);
									}
		                        }
		                        else if (name.equalsIgnoreCase("AVTransportURIMetaData") == true) {
		                        	// This is handled the same way as CurrentTrackMetaData.
		                        	// Whichever of the two comes first after CurrentTrack takes
		                        	// the pairing.
		                        	state = ccNode.getAttributeValue("val");
		                        	String objId;
		                        	Parser MetaxmlParser = UPnP.getXMLParser();
		                        	try {
					                	Node MetarootNode = MetaxmlParser.parse(state);
					                	if (MetarootNode != null) {
						                	int MetaxmrootNodeCnt = MetarootNode.getNNodes();
						                	for (int c=0; c<MetaxmrootNodeCnt; c++) {
						                       Node MetacNode = MetarootNode.getNode(c);
	
						                       if(MetacNode == null) {
	            		        				   Intent intent = new Intent();
	        					                   intent.putExtra("TYPE", "09");
	        					                   intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
	        					                   sendBroadcast(intent);
					    		               continue;
	                                            }
	
						                       String Metaname = MetacNode.getName();
						                       if (Metaname.equalsIgnoreCase("item")) {
						                    	   objId = MetacNode.getAttributeValue("id");
					                    	   if (SetNotifyCurrentTrack) {
					                    		   SetNotifyCurrentTrack = false;
					            				    Intent intent = new Intent();
					            				    intent.putExtra("NotifyObjID", objId);
					            				    intent.putExtra("NotifyCurrentTrack", NotifyCurrentTrack);
					            				    intent.setAction("NotifyCurrentTrack");
					            				    sendBroadcast(intent);
					            					mhandler.removeMessages(20);
					            					mhandler.sendEmptyMessageDelayed(20,500);
					                    	   }
					                    	   else {
					            				    Intent intent = new Intent();
					            				    intent.putExtra("NotifyObjID", objId);
					            				    intent.setAction("NotifyObjID");
					            				    sendBroadcast(intent);
					                    	   }
						                       }
						                	}
					                	}
					                	else {
        		        				   Intent intent = new Intent();
        					                intent.putExtra("TYPE", "09");
        					                intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
        					                sendBroadcast(intent);
					                	}
					                }
					                catch (ParserException e) {
									}
		              	        	catch (Exception e) {
									    Intent intent = new Intent();
					                    intent.putExtra("TYPE", "04");
					                    intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
									    Log.e(getClass().getName(),"Exceptions", e);
									}
		                        }
                    }
                }
            }
            }
   	        catch (ParserException e) {
			    Intent intent = new Intent();
                intent.putExtra("TYPE", "04");
                intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
			    Log.e(getClass().getName(),"Exceptions", e);
		    }
	        catch (Exception e) {
			    Intent intent = new Intent();
                intent.putExtra("TYPE", "04");
                intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
			    Log.e(getClass().getName(),"Exceptions", e);
			}
            // This runs when a CurrentTrack was reported but no metadata item claimed it, either
            // because no metadata followed or because parsing failed. The track number is still
            // sent, with an empty object id.
            if (SetNotifyCurrentTrack) {
			    Intent intent = new Intent();
			    intent.putExtra("NotifyObjID", "");
			    intent.putExtra("NotifyCurrentTrack", NotifyCurrentTrack);
			    intent.setAction("NotifyCurrentTrack");
			    sendBroadcast(intent);
				mhandler.removeMessages(20);
				mhandler.sendEmptyMessageDelayed(20,500);
            }
            Debug.message(TAG, "AVT:000:[eventNotifyAnalizeAVTransport]getAttributeValue:" + state);
            // avtstate starts as "" and is only filled from a TransportState element. An event
            // without one resets mDmrAvtState to "".
            mDmrAvtState = avtstate;
            // Only these values produce a DMR_EVENT broadcast. An absent or unlisted state updates
            // mDmrAvtState but broadcasts nothing.
            if (avtstate.equalsIgnoreCase("STOPPED") ||
            	avtstate.equalsIgnoreCase("PLAYING")||
            	avtstate.equalsIgnoreCase("TRANSITIONING")||
            	avtstate.equalsIgnoreCase("NO_MEDIA_PRESENT")||
            	avtstate.equalsIgnoreCase("AVTransportURI")||
            	avtstate.equalsIgnoreCase("PAUSED_PLAYBACK")) {
            			mDmrAvtState = avtstate;
	                	if (avtstate.equalsIgnoreCase("PLAYING")) {
	                		// PLAYING schedules message 20 unless the init flag is set. The flag
	                		// is cleared either way, so the next PLAYING does schedule it.
	                		if (!mATVInitFG) {
		                		mhandler.removeMessages(20);
		                		mhandler.sendEmptyMessageDelayed(20,500);
	                		}
	                		mATVInitFG = false;
	                	}
		                Intent intent = new Intent();
		                intent.putExtra("TYPE", "00");
		                intent.putExtra("AVTSTATE", avtstate);
		                intent.putExtra("AVTURI", uri);
		                intent.setAction("com.draratro.esremote.str.comm.action.DMR_EVENT");
	                	sendBroadcast(intent);
            }
            // ret is never assigned after its declaration, so this always returns false.
            return ret;
        }


	}
}
