/*
 * Holds the fixed strings for talking to a UPnP MediaServer: the device and service type URNs, the
 * ContentDirectory and ConnectionManager action, state variable and argument names, plus DIDL-Lite
 * element names, upnp:class prefixes, Browse filter lists and a root object id. A Browse request
 * is put together from ActionName.Browse, the ActionArgument element names and values such as
 * ObjectID_Root, BrowseFlag and one of the filter strings. The reply's Result is DIDL-Lite XML,
 * read with the element names and class prefixes kept here. A separate Filter class keeps
 * multilingual lists of folder titles as comma-separated strings.
 */
package com.draratro.esremote.str.dlna;

public class MediaServer {

    /**
     * 必要なXML要素値
     */
    public static final class Xml {

        /** サーバーデバイスタイプ */
        public static final String DeviceType = "urn:schemas-upnp-org:device:MediaServer:1";

        /** サーバーサービスタイプ */
        public static final class ServiceType {

            /**
             * ContentDirectory is the service that lists and browses the server's media objects.
             */
            public static final String ContentDirectory = "urn:schemas-upnp-org:service:ContentDirectory:1";

            /**
             * Same text as MediaRenderer.Xml.ServiceType.ConnectionManager.
             */
            public static final String ConnectionManager = "urn:schemas-upnp-org:service:ConnectionManager:1";

        }

        /** ContentDirectoryサービスのタグと値 */
        public static final class ContentDirectory {

            /**
             * upnp:class values of subclasses add further dot-separated segments, such as
             * object.item.audioItem.musicTrack, so an exact equality test against these strings
             * would miss them.
             */
            public static final class StateValue {

                public static final String Music = "object.item.audioItem";
                public static final String Video = "object.item.videoItem";
                public static final String Photo = "object.item.imageItem";

                /**
                 * Every folder-like object has a class starting with this text, for example
                 * object.container.storageFolder.
                 */
                public static final String Container     = "object.container";

            }


            /**
             * Mixes ContentDirectory state variable names with DIDL-Lite element and attribute
             * names read from a Browse Result.
             */
            public static final class StateName {

                // A_ARG_TYPE_XXX
                public static final String A_ARG_TYPE_ObjectID     = "A_ARG_TYPE_ObjectID";
                public static final String A_ARG_TYPE_BrowseFlag    = "A_ARG_TYPE_BrowseFlag";
                public static final String A_ARG_TYPE_Filter     = "A_ARG_TYPE_Filter";
                public static final String A_ARG_TYPE_SortCriteria    = "A_ARG_TYPE_SortCriteria";
                public static final String A_ARG_TYPE_Index     = "A_ARG_TYPE_Index";
                public static final String A_ARG_TYPE_Count     = "A_ARG_TYPE_Count";
                public static final String A_ARG_TYPE_UpdateID    = "A_ARG_TYPE_UpdateID";
                public static final String A_ARG_TYPE_Result     = "A_ARG_TYPE_Result";
                public static final String SearchCapabilities     = "SearchCapabilities";
                public static final String SortCapabilities     = "SortCapabilities";
                public static final String SystemUpdateID     = "SystemUpdateID";

                /**
                 * Lowercase "id" is the DIDL-Lite attribute, distinct from the capitalised
                 * ActionArgument.Id.
                 */
                public static final String Id             = "id";
                public static final String Container     = "container";
                public static final String Item         = "item";
                /**
                 * Prefixed names include their namespace prefix, so they match only the qualified
                 * element name as written in DIDL-Lite.
                 */
                public static final String Class         = "upnp:class";
                public static final String Res             = "res";
                public static final String MusicAlbums     = "MusicAlbums";
                public static final String Title         = "dc:title";
                public static final String Artist         = "upnp:artist";
                public static final String Album         = "upnp:album";
                public static final String Creator         = "dc:creator";
                public static final String AlbumArtURI     = "upnp:albumArtURI";

                /**
                 * In the UPnP ContentDirectory standard the object id "0" always denotes the root
                 * container.
                 */
                public static final String ObjectID_Root = "0";

                /**
                 * Filter values are comma-separated property lists; the music and video filter
                 * asks only for the title and the res resource element.
                 */
                public static final String Filter_Music_Video = "dc:title,res";
                public static final String Filter_Photo = "dc:title,res,upnp:albumArtURI,upnp:albumArtURI@dlna:profileID";

                /**
                 * Broader filter that also asks for attributes in name@attribute form, such as
                 * res@duration in H:MM:SS and res@size in bytes.
                 */
                public static final String Filter = "av:liveType,av:mediaClass,dc:date,res,res@duration,res@resolution,res@size,upnp:album,upnp:albumArtURI,upnp:albumArtURI@dlna:profileID,upnp:artist,upnp:artist@role,upnp:genre,dc:creator";

                // 固定値 B => メタデータ取得、BDC => データ取得
                public static final String BrowseFlag     = "BrowseDirectChildren";

            }

            /**
             * The action names available on ContentDirectory.
             */
            public static final class ActionName {
                public static final String Browse = "Browse";
                public static final String GetSearchCapabilities = "GetSearchCapabilities";
                public static final String GetSortCapabilities = "GetSortCapabilities";
                public static final String GetSystemUpdateID = "GetSystemUpdateID";
            }

            /**
             * Browse inputs are ObjectID, BrowseFlag, Filter, StartingIndex, RequestedCount and
             * SortCriteria; outputs are Result, NumberReturned, TotalMatches and UpdateID. For
             * paging, with a RequestedCount of 50 and TotalMatches of 120, StartingIndex runs 0,
             * 50 and 100, and the last call returns 20 objects.
             */
            public static final class ActionArgument {
                public static final String Id             = "Id";
                public static final String ObjectID     = "ObjectID";
                public static final String TotalMatches = "TotalMatches";
                public static final String UpdateID     = "UpdateID";
                public static final String NumberReturned = "NumberReturned";
                public static final String RequestedCount = "RequestedCount";
                public static final String StartingIndex = "StartingIndex";
                public static final String BrowseFlag    = "BrowseFlag";
                public static final String SortCriteria = "SortCriteria";
                public static final String Result         = "Result";
                public static final String Filter     = "Filter";
                public static final String SearchCaps = "SearchCaps";
            }
        }

        /** ConnectionManagerサービスのタグと値 */
        public static final class ConnectionManager {

            /**
             * Same action names as the renderer's ConnectionManager, repeated here for the server
             * side.
             */
            public static final class ActionName {
                public static final String PrepareForConnection     = "PrepareForConnection";
                public static final String ConnectionComplete         = "ConnectionComplete";
                public static final String GetCurrentConnectionIDs     = "GetCurrentConnectionIDs";
                public static final String GetCurrentConnectionInfo = "GetCurrentConnectionInfo";
                public static final String GetProtocolInfo     = "GetProtocolInfo";
            }

            /**
             * The A_ARG_TYPE_ entries only give argument types; the last three are evented
             * variables.
             */
            public static final class StateName {
                // --- A_ARG_TYPE Information variables[In/Out] ---
                public static final String A_ARG_TYPE_ProtocolInfo        = "A_ARG_TYPE_ProtocolInfo";
                public static final String A_ARG_TYPE_ConnectionManager   = "A_ARG_TYPE_ConnectionManager";
                public static final String A_ARG_TYPE_Direction           = "A_ARG_TYPE_Direction";
                public static final String A_ARG_TYPE_RcsID               = "A_ARG_TYPE_RcsID";
                public static final String A_ARG_TYPE_AVTransportID       = "A_ARG_TYPE_AVTransportID";
                public static final String A_ARG_TYPE_ConnectionStatus    = "A_ARG_TYPE_ConnectionStatus";
                public static final String A_ARG_TYPE_ConnectionID        = "A_ARG_TYPE_ConnectionID";

                public static final String CurrentConnectionIDs    = "CurrentConnectionIDs";
                public static final String SourceProtocolInfo    = "SourceProtocolInfo";
                public static final String SinkProtocolInfo    = "SinkProtocolInfo";
            }

            /**
             * Argument element names for ConnectionManager SOAP bodies, matching those in
             * MediaRenderer.
             */
            public static final class ActionArgument {
                public static final String Source             = "Source";
                public static final String Sink               = "Sink";
                public static final String Direction          = "Direction";
                public static final String ConnectionIDs      = "ConnectionIDs";

                public static final String ProtocolInfo       = "ProtocolInfo";

                public static final String RemoteProtocolInfo = "RemoteProtocolInfo";
                public static final String PeerConnectionManager = "PeerConnectionManager";

                public static final String PeerConnectionID   = "PeerConnectionID";
                public static final String RcsID              = "RcsID";
                public static final String AVTransportID      = "AVTransportID";
                public static final String ConnectionID      = "ConnectionID";

                public static final String Status      = "Status";
            }
        }

    }

    /**
     * Each list holds folder titles in several languages, joined by commas that no title itself
     * contains. Splitting on "," gives 8 entries for Music, 8 for Video and 10 for Photo.
     */
    public static final class Filter {
        public static final String Music = "Music,Audio,ミュージック,オーディオ,音楽,Musique,Musik,Música";
        public static final String Video = "Video,Movie,ビデオ,ムービー,映像,動画,Vidéo,Vídeo";
        public static final String Photo = "Photo,Image,Picture,フォト,イメージ,ピクチャ,写真,画像,静止画,Foto";
    }
}
