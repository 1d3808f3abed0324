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
     * mDmrDev receives SetAVTransportURI and mDmsDev receives Browse. Each method returns early
     * when the device it needs is null.
     */
    private Device mDmrDev;
    private Device mDmsDev;
    
    protected final String TAG = getClass().getSimpleName();

    /**
     * All three methods run a BrowseMetadata on mDmsDev first. Two of them then post
     * SetAVTransportURI to mDmrDev.
     */
    public class CtrlPoint extends ControlPoint implements

    NotifyListener, EventListener, SearchResponseListener {

        // コンテナ ID、リソース ID、リソースインデックスから DMR の CurrentURI
        // を設定する
        // @param containerId DMS の Browse アクションで取得のコンテナ ID
        // @param objId DMS の Browse アクションで取得のリソース ID
        // @param objIndex DMS の Browse アクションで取得のリソースインデックス
        public void setDmrAVTransportUriContainer(String containerId,
                String objId, String objIndex) {
            Debug.message(TAG, "setDmrAVTransportUriContainer:" + containerId
                    + " :" + objId + " :" + objIndex);
            // Without a DMS there is nothing to browse, and the DMR step below also needs the DMS
            // UDN, so the whole call is skipped.
            if (mDmsDev == null) {
                return;
            }

            Action act = mDmsDev.getAction("Browse");
            if (act == null) {
                Debug.message(TAG, "ActionName not found");
                return;
            }

            act.setArgumentValue("ObjectID", objId);
            act.setArgumentValue("BrowseFlag",
                    "BrowseMetadata");
            act
                    .setArgumentValue(
                            "Filter",
                            "av:liveType,av:mediaClass,dc:date,res,res@duration,res@resolution,res@size,"
                                    + "upnp:album,upnp:albumArtURI,upnp:albumArtURI@dlna:profileID,upnp:artist,upnp:artist@role,"
                                    + "upnp:genre,dc:creater");
            // With BrowseMetadata the ObjectID itself is described. StartingIndex 0 and
            // RequestedCount 0 ask for all results, as the ContentDirectory service defines.
            act.setArgumentValue("StartingIndex", 0);
            act.setArgumentValue("RequestedCount", 0);
            act.setArgumentValue("SortCriteria", "");

            // The SetAVTransportURI step below runs whether or not this Browse succeeded.
            boolean result = act.postControlAction();
            String resultValue = "";
            if (result == true) {
                // Get Action output arguments
                ArgumentList argumentList = act.getOutputArgumentList();
                int nArgs = argumentList.size();
                for (int n = 0; n < nArgs; n++) {
                    Argument arg = argumentList.getArgument(n);
                    String name = arg.getName();
                    // If several arguments are named Result, the last one is kept. If none is,
                    // resultValue stays "" and the parse below works on an empty string.
                    if (name.equalsIgnoreCase("Result")) {
                        resultValue = arg.getValue();
                    }
                }
                Debug.message(TAG, "resultValue:" + resultValue);

                Parser parser = UPnP.getXMLParser();
                Node node = new Node();
                Node cNode = new Node();
                Node ccNode = new Node();
                try {
                    node = parser.parse(resultValue);

                    Debug.message(TAG, "getNodeName:" + node.getName());
                    Debug.message(TAG, "getNNodes:" + node.getNNodes());
                 // DIDL_Liteの子階層 loop
                    int rootNodeCnt = node.getNNodes();
                    for (int i = 0; i < rootNodeCnt; i++) {
                        cNode = node.getNode(i);
                        String type = cNode.getName();
                        Debug.message(TAG, "AVT:getName:" + type);
                        String thumUri = "";
                        String devUri = "";
                        String artUri = cNode.getNodeValue("upnp:albumArtURI");
                        String album = cNode.getNodeValue("upnp:album");
                        String[] splitstr = album.split(",");
                        if (splitstr.length == 2) {
                            // Reorders a "Last, First" album name only when there is exactly one
                            // comma. "Beatles, The" becomes "The Beatles". Names with no comma or
                            // with two or more commas are left as they are, and only the second
                            // part is trimmed.
                            album = splitstr[1].trim()+" "+splitstr[0];
                        }
                        String artist = cNode.getNodeValue("dc:creator");
                        Debug.message(TAG, "AVT:Creator=" + artist);

                        // dc:creator wins when present. Otherwise upnp:artist is used, and for an
                        // item the first upnp:artist child whose role is Performer
                        // (case-insensitive) replaces it.
                        if (artist==null || artist.equals("")) {
                            Debug.message(TAG, "AVT:Not Creator");
                            artist = cNode.getNodeValue("upnp:artist");
                            if (type.equalsIgnoreCase("item")) {
                                int cNodeCnt = cNode.getNNodes();
                                for (int j = 0; j < cNodeCnt; j++) {
                                    ccNode = cNode.getNode(j);
                                    if (ccNode.getName()
                                            .equalsIgnoreCase("upnp:artist")) {
                                        String prot = ccNode
                                                .getAttributeValue("role");
                                        Debug.message(TAG, "AVT:role=" + prot);

                                        if (prot != null
                                                && prot.equalsIgnoreCase("Performer")) {
                                            artist = ccNode.getValue();

                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        if (type.equalsIgnoreCase("item")) {
                            int cNodeCnt = cNode.getNNodes();
                            for (int j = 0; j < cNodeCnt; j++) {
                                ccNode = cNode.getNode(j);
                                if (ccNode.getName()
                                        .equalsIgnoreCase("res")) {
                                    String prot = ccNode
                                            .getAttributeValue("protocolInfo");
                                    
                                    // JPEG_TN res entries are thumbnails. There is no break, so
                                    // thumUri ends as the last match, but artUri takes only the
                                    // first one and only when upnp:albumArtURI was empty.
                                    if ( prot.indexOf("DLNA.ORG_PN=JPEG_TN") != -1 ) {
                                        thumUri = ccNode.getValue();
                                        Debug.message(TAG, "thumUri_2:"+thumUri);
                                        if (artUri.equalsIgnoreCase("")) {
                                            artUri = thumUri;
                                        }
                                    }
                                }
                            }
                        }
                        Debug.message(TAG, "AVT:cNode=" + cNode.toString());
                        Debug.message(TAG, "AVT:upnp:album:" + album );
                        Debug.message(TAG, "AVT:upnp:artist:" +artist);
                        Debug.message(TAG, "AVT:upnp:artUri:" +artUri);

                        // The broadcast goes out once per child of the root, keyed by the caller's
                        // objIndex and marked DATA_GET.
                        Intent intent = new Intent();
                        intent.putExtra("TYPE", "00");
                        intent.putExtra("AVTSTATE", "DATA_GET");
                        intent.putExtra("AVTURI", devUri);
                        intent.putExtra("Album", album);
                        intent.putExtra("Artist", artist);
                        intent.putExtra("ArtUri", artUri);
                        intent.putExtra("Index", objIndex);
                        intent.setAction("com.draratro.esremote.str.comm.action.DMR_EVENT");
                        sendBroadcast(intent);
                    }

                } catch (ParserException e) {
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "04");
                    intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
                    Log.e(getClass().getName(), "Exceptions", e);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "04");
                    intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
                    Log.e(getClass().getName(), "Exceptions", e);
                }
              
            }
            /*
             * DMRのCurrentURIとCurrentURIMetaDataを設定する。
             */
            if (mDmrDev != null) {
                // mDmsDev is non-null here because of the early return at the top.
                // CurrentURIMetaData is sent empty, and this block runs even when the Browse above
                // failed.
                String uuid = mDmsDev.getUDN();
                String serviceid = "urn:schemas-upnp-org:service:ContentDirectory:1";
                String protocolInfo = "dlna-playcontainer://"+ uuid + "?sid="+ serviceid+"&cid="+ containerId+"&fid="+ objId+"&fii="+ objIndex;
                // DMR の AVTransport サービスの SetAVTransportURI アクションを取得
                act = mDmrDev.getAction("SetAVTransportURI");
                // A missing SetAVTransportURI action ends the call with no broadcast or error
                // report.
                if (act == null) {
                    Debug.message(TAG, "ActionName not found");
                    return;
                }

                // InstanceID "0" addresses the renderer's default AVTransport instance.
                act.setArgumentValue("InstanceID", "0");
                act.setArgumentValue("CurrentURI", protocolInfo);
                act.setArgumentValue("CurrentURIMetaData", "");
                result = act.postControlAction();
                // The failure is reported as "rpe:" followed by the UPnP status code, and that
                // same text goes to outputLog and checkCisAction.
                if (result == false) {
                    UPnPStatus err = act.getStatus();
                    String msg = "rpe:"+ Integer.toString(err.getCode());
                    Debug.message(TAG,"dmr : "+ msg);
                    outputLog("dmr : "+msg);
                    
                    checkCisAction(msg);
                }
            }

        }

    // DMS の Browse アクションでアルバムタイトルとアーティスト名・アルバムカバーを取得し通知する
    // @param objId DMS の Browse アクションで取得のリソース ID
    // @param objIndex DMS の Browse アクションで取得のリソースインデックス
    public void setDmrAVTransportGetAlbumAndArtist(String objId,
            String objIndex) {

        if (mDmsDev == null) {
            return;
        }

        Action act = mDmsDev.getAction("Browse");
        if (act == null) {
            Debug.message(TAG, "ActionName not found");
            return;
        }

        act.setArgumentValue("ObjectID", objId);
        act.setArgumentValue("BrowseFlag", "BrowseMetadata");
        act
                .setArgumentValue(
                        "Filter",
                        "av:liveType,av:mediaClass,dc:date,res,res@duration,res@resolution,res@size,"
                                + "upnp:album,upnp:albumArtURI,upnp:albumArtURI@dlna:profileID,upnp:artist,upnp:artist@role,"
                                + "upnp:genre,dc:creater");
        act.setArgumentValue("StartingIndex", 0);
        act.setArgumentValue("RequestedCount", 0);
        act.setArgumentValue("SortCriteria", "");

        // Nothing is broadcast when Browse fails, because the whole parse sits inside this branch.
        boolean result = act.postControlAction();
        String resultValue = "";
        if (result == true) {
            // Get Action output arguments
            ArgumentList argumentList = act.getOutputArgumentList();
            int nArgs = argumentList.size();
            for (int n = 0; n < nArgs; n++) {
                Argument arg = argumentList.getArgument(n);
                String name = arg.getName();
                if (name.equalsIgnoreCase("Result")) {
                    resultValue = arg.getValue();
                }
            }
            Debug.message(TAG, "resultValue:" + resultValue);

            Parser parser = UPnP.getXMLParser();
            Node node = new Node();
            Node cNode = new Node();
            Node ccNode = new Node();
            try {
                node = parser.parse(resultValue);

                Debug.message(TAG, "getNodeName:" + node.getName());
                Debug.message(TAG, "getNNodes:" + node.getNNodes());
             // DIDL_Liteの子階層 loop
                int rootNodeCnt = node.getNNodes();
                for (int i = 0; i < rootNodeCnt; i++) {
                    cNode = node.getNode(i);
                    String type = cNode.getName();
                    String thumUri = "";
                    String devUri = "";
                    String artUri = cNode.getNodeValue("upnp:albumArtURI");
                    String album = cNode.getNodeValue("upnp:album");
                    String[] splitstr = album.split(",");
                    if (splitstr.length == 2) {
                        // "Beatles, The" becomes "The Beatles". Only an album name with exactly
                        // one comma is reordered.
                        album = splitstr[1].trim()+" "+splitstr[0];
                    }
                    String artist = cNode.getNodeValue("dc:creator");
                    Debug.message(TAG, "AVT:Creator=" + artist);

                    if (artist==null || artist.equals("")) {
                        Debug.message(TAG, "AVT:Not Creator");
                        artist = cNode.getNodeValue("upnp:artist");
                        if (type.equalsIgnoreCase("item")) {
                            int cNodeCnt = cNode.getNNodes();
                            for (int j = 0; j < cNodeCnt; j++) {
                                ccNode = cNode.getNode(j);
                                if (ccNode.getName()
                                        .equalsIgnoreCase("upnp:artist")) {
                                    String prot = ccNode
                                            .getAttributeValue("role");
                                    Debug.message(TAG, "AVT:role=" + prot);

                                    if (prot != null
                                            && prot.equalsIgnoreCase("Performer")) {
                                        artist = ccNode.getValue();

                                        break;
                                    }
                                }
                            }
                        }
                    }
                    
                    if (type.equalsIgnoreCase("item")) {
                        int cNodeCnt = cNode.getNNodes();
                        for (int j = 0; j < cNodeCnt; j++) {
                            ccNode = cNode.getNode(j);
                            if (ccNode.getName()
                                    .equalsIgnoreCase("res")) {
                                String prot = ccNode
                                        .getAttributeValue("protocolInfo");
                                
                                // Same rule as in setDmrAVTransportUriContainer: the first JPEG_TN
                                // thumbnail fills artUri only when upnp:albumArtURI is empty.
                                if ( prot.indexOf("DLNA.ORG_PN=JPEG_TN") != -1 ) {
                                    thumUri = ccNode.getValue();
                                    Debug.message(TAG, "thumUri_3:"+thumUri);
                                    if (artUri.equalsIgnoreCase("")) {
                                        artUri = thumUri;
                                    }
                                }
                            }
                        }
                    }
                    Debug.message(TAG, "AVT:cNode=" + cNode.toString());
                    Debug.message(TAG, "AVT:upnp:album2:" + album );
                    Debug.message(TAG, "AVT:upnp:artist2:" +artist);
                    Debug.message(TAG, "AVT:upnp:artUri2:" +artUri);

                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "00");
                    intent.putExtra("AVTSTATE", "DATA_GET");
                    intent.putExtra("AVTURI", devUri);
                    intent.putExtra("Album", album);
                    intent.putExtra("Artist", artist);
                    intent.putExtra("ArtUri", artUri);
                    intent.putExtra("Index", objIndex);
                    intent.setAction("com.draratro.esremote.str.comm.action.DMR_EVENT");
                    sendBroadcast(intent);
                }

            } catch (ParserException e) {
                Intent intent = new Intent();
                intent.putExtra("TYPE", "04");
                intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
                Log.e(getClass().getName(), "Exceptions", e);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.putExtra("TYPE", "04");
                intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
                Log.e(getClass().getName(), "Exceptions", e);
            }
            
        }
    }

    // CurrentURI とリソース ID から DMR の CurrentURI と CurrentURIMetaData
    // を設定する
    // @param currentUri 設定する URI（空のときはリソースから取得する）
    // @param objId DMS の Browse アクションで取得のリソース ID
    public void setDmrAVTransportUri(String currentUri, String objId) {
        Debug.message(TAG, "setDmrAVTransportUri:" + currentUri + " :"
                + objId);
        // Returning here also skips setting the DMR, even when currentUri was supplied.
        if (mDmsDev == null) {
            return;
        }

        /*
         * リソースIDからCurrentURIMetaDataを取得し、CurrentURI未指定時はURIも取得する。
         */
        Action act = mDmsDev.getAction("Browse"); // リソースのメタデータ取得
        if (act == null) {
            Debug.message(TAG, "ActionName not found");
            return;
        }

        act.setArgumentValue("ObjectID", objId);
        act
                .setArgumentValue("BrowseFlag",
                        "BrowseMetadata");
        act
                .setArgumentValue(
                        "Filter",
                        "av:liveType,av:mediaClass,dc:date,res,res@duration,res@resolution,res@size,"
                                + "upnp:album,upnp:albumArtURI,upnp:albumArtURI@dlna:profileID,upnp:artist,upnp:artist@role,"
                                + "upnp:genre,dc:creater");
        act.setArgumentValue("StartingIndex", 0);
        act.setArgumentValue("RequestedCount", 0);
        act.setArgumentValue("SortCriteria", "");

        /*
         * 音楽ファイルのURIとデータも取得しDMRのCurrentURIとCurrentURIMetaDataを設定する。
         */
        boolean result = act.postControlAction();
        String resultValue = "";
        if (result == true) {
            // Get Action output arguments
            ArgumentList argumentList = act.getOutputArgumentList();
            int nArgs = argumentList.size();
            for (int n = 0; n < nArgs; n++) {
                Argument arg = argumentList.getArgument(n);
                String name = arg.getName();
                if (name.equalsIgnoreCase("Result")) {
                    resultValue = arg.getValue();
                }
            }
            Debug.message(TAG, "resultValue:" + resultValue);
            Debug.message(TAG, "AVT:resultValue:" + resultValue);
            // The Browse result is parsed only when the caller gave no URI. Otherwise resultValue
            // is used only as the metadata for SetAVTransportURI.
            if (currentUri==null || currentUri.equalsIgnoreCase("")) {
                Parser parser = UPnP.getXMLParser();
                Node node = new Node();
                Node cNode = new Node();
                Node ccNode = new Node();
                try {
                    node = parser.parse(resultValue);
                    Debug.message(TAG, "AVT:getNodeName=" + node.getName());
                    Debug.message(TAG, "AVT:getNNodes=" + node.getNNodes());
                    
                    // DIDL_Liteの子階層 loop
                    int rootNodeCnt = node.getNNodes();
                    // Every child of the DIDL-Lite root is handled, and currentUri is overwritten
                    // per item, so with several items the last playable one is sent. Non-item
                    // children skip the res scan, leave currentUri untouched and still get a
                    // GET_ARTURI broadcast.
                    for (int i = 0; i < rootNodeCnt; i++) {
                        
                        cNode = node.getNode(i);
                            String type = cNode.getName();
                            String thumUri = "";
                            String artUri = cNode
                                    .getNodeValue("upnp:albumArtURI");
                            Debug.message(TAG, "AVT:type=" + type);
                            
                            // Only item nodes are scanned for res children. A container keeps
                            // currentUri as passed in.
                            if (type.equalsIgnoreCase("item")) {
                                int cNodeCnt = cNode.getNNodes();
                                int j;
                                
                                // Only the first JPEG_TN res is used here, because of the break.
                                // artUri takes it only when upnp:albumArtURI was empty.
                                for (j = 0; j < cNodeCnt; j++) {
                                    ccNode = cNode.getNode(j);
                                    if (ccNode.getName().equalsIgnoreCase(
                                            "res")) {
                                        String prot = ccNode
                                                .getAttributeValue("protocolInfo");
                                        
                                        if ( prot.indexOf("DLNA.ORG_PN=JPEG_TN") != -1 ) {
                                            thumUri = ccNode.getValue();
                                            Debug.message(TAG, "thumUri_4:"+thumUri);
                                            if (artUri.equalsIgnoreCase("")) {
                                                artUri = thumUri;
                                            }
                                            break;
                                        }
                                    }
                                }
                                
                                // This second pass restarts at child 0 and is independent of the
                                // thumbnail pass above. The break in it is what leaves j below
                                // cNodeCnt for the check that follows.
                                for (j = 0; j < cNodeCnt; j++) {
                                    ccNode = cNode.getNode(j);
                                    if (ccNode.getName().equalsIgnoreCase(
                                            "res")) {
                                        
                                        String prot = ccNode
                                                .getAttributeValue("protocolInfo");
                                        Debug.message(TAG, "AVT:Check protocolInfo="
                                                + prot);
                                        
                                        // Takes the first res whose protocolInfo carries no JPEG
                                        // profile at all and no DLNA.ORG_CI=1 flag. Any JPEG
                                        // profile, not only JPEG_TN, is skipped, and so is content
                                        // flagged as converted.
                                        if (prot.indexOf("DLNA.ORG_PN=JPEG") == -1) {
                                            if (prot
                                                    .indexOf("DLNA.ORG_CI=1") == -1) {
                                                currentUri = ccNode.getValue();
                                                Debug.message(TAG, "AVT:uri="
                                                        + currentUri);
                                                Debug.message(TAG,
                                                        "AVT:protocolInfo="
                                                                + prot);
                                                
                                                break;
                                            }
                                        }
                                    }
                                }
                                // j equals cNodeCnt only when the second loop found no playable
                                // res, including an item with no children. The return leaves the
                                // whole method, so no GET_ARTURI broadcast goes out for this item
                                // and SetAVTransportURI is never posted, even if earlier items
                                // were handled.
                                if (j == cNodeCnt) {
                                    Debug.message(TAG, "AVT:Bad Video");
                                    return;
                                }
                            }
                            // Unlike the DATA_GET broadcasts, this one is keyed by ObjID and
                            // carries only the art URI.
                            Intent intent = new Intent();
                            intent.putExtra("TYPE", "00");
                            intent.putExtra("AVTSTATE", "GET_ARTURI");
                            intent.putExtra("ObjID", objId);
                            intent.putExtra("ArtUri", artUri);
                            intent.setAction("com.draratro.esremote.str.comm.action.DMR_EVENT");
                            sendBroadcast(intent);
                        }
                    
                } catch (ParserException e) {
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "04");
                    intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
                    Log.e(getClass().getName(), "Exceptions", e);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "04");
                    intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
                    Log.e(getClass().getName(), "Exceptions", e);
                }
            }
        }
        /*
         * DMRのCurrentURI と CurrentURIMetaData を設定する。
         */
        if (mDmrDev != null) {
            
            // DMR の AVTransport サービスの SetAVTransportURI アクションを取得
            act = mDmrDev.getAction("SetAVTransportURI");
            if (act == null) {
                Debug.message(TAG, "ActionName not found");
                
                return;
            }
            act.setArgumentValue("InstanceID", "0");
            // If Browse failed and the caller passed null or "", this is still posted with that
            // value.
            act.setArgumentValue("CurrentURI", currentUri);
            // The raw DIDL-Lite text from Browse is sent as the metadata. It is "" when Browse
            // failed or returned no Result argument.
            act.setArgumentValue("CurrentURIMetaData", resultValue);
            result = act.postControlAction();
            if (result == false) {
                UPnPStatus err = act.getStatus();
                String msg = "rpe:"+ Integer.toString(err.getCode());
                Debug.message(TAG,"dmr : "+ msg);
                outputLog("dmr : "+msg);
                checkCisAction(msg);
            }
        }
    }
}
}
