/*
 * Holds the fixed strings for talking to a UPnP MediaRenderer: the device type URN, the URNs of
 * its three services, and, per service, the SOAP action names, state variable names and argument
 * element names. Every value is a public static final String inside nested holder classes, so
 * callers reach them as MediaRenderer.Xml.<Service>.<Kind>.<Name> and nothing is created or
 * changed at runtime. Besides the standard names it keeps some extra element names, a path
 * fragment and URL pieces under Bivl. It also keeps a TransportState set that mixes the standard
 * AVTransport states with further values not defined by the UPnP standard.
 */
package com.draratro.esremote.str.dlna;

/**
 * Carries no fields or methods of its own; every value sits in the nested Xml class.
 */
public class MediaRenderer {

    /**
     * 必要なXML要素値
     */
    public static final class Xml {

        /**
         * The trailing ":1" is the device version, so an exact string comparison against this
         * constant accepts only version 1 descriptions.
         */
        public static final String DeviceType = "urn:schemas-upnp-org:device:MediaRenderer:1";

        /**
         * The URNs of the three services a MediaRenderer declares in its device description; the
         * ConnectionManager URN is the same text as the one in MediaServer.Xml.ServiceType.
         */
        public static final class ServiceType {

            public static final String ConnectionManager = "urn:schemas-upnp-org:service:ConnectionManager:1";

            public static final String AVTransport       = "urn:schemas-upnp-org:service:AVTransport:1";

            public static final String RenderingControl  = "urn:schemas-upnp-org:service:RenderingControl:1";

        }

        /**
         * Two of these names carry the "av:" namespace prefix inside the string, so they match an
         * element only by its prefixed qualified name, not by its local name alone.
         */
        public static final class Bivl {
            public static final String X_S2MTV_DeviceInfo = "av:X_S2MTV_DeviceInfo";
            public static final String X_S2MTV_BaseURL    = "av:X_S2MTV_BaseURL";

            /**
             * The value ends in "/", so an identifier appended to it becomes the next path segment
             * without another separator.
             */
            public static final String SSDgetDeviceInfo = "SSDgetDeviceInfo/";

            public static final String ReferrerId = "referrer_id";

            public static final String Product   = "product";
            public static final String Sony      = "sony";

            /**
             * Url1 ends with "referrer_id=" and Url2 starts with "&", so a full query is built in
             * the order Url1, referrer value, Url2, ssd_id value, then optionally one of the
             * category suffixes below.
             */
            public static final String Url1 = "https://internet.sony.tv/SDP/SDPdisplayApp/?referrer_id=";
            public static final String Url2 = "&ui=1&ssd_id=";

            /**
             * Both suffixes start with "&", so they only form a valid query when appended after
             * the ssd_id value, as the last parameter.
             */
            public static final String Url_video = "&service_category=Video";
            public static final String Url_music = "&service_category=Music";

        }

        /**
         * Names for the renderer's ConnectionManager service; the same strings appear again under
         * MediaServer.Xml.ConnectionManager.
         */
        public static final class ConnectionManager {

            /**
             * Each value is used both as the action part of the SOAPAction header and as the
             * element name of the request in the SOAP body.
             */
            public static final class ActionName {
                public static final String GetProtocolInfo           = "GetProtocolInfo";

                public static final String PrepareForConnection      = "PrepareForConnection";

                public static final String ConnectionComplete        = "ConnectionComplete";

                public static final String GetCurrentConnectionIDs   = "GetCurrentConnectionIDs";

                public static final String GetCurrentConnectionInfo  = "GetCurrentConnectionInfo";
            }

            /**
             * The A_ARG_TYPE_ variables only give the types of action arguments and are never
             * evented; the evented variables follow below.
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


                // --- Evented StateVariables ---
                public static final String SourceProtocolInfo     = "SourceProtocolInfo";
                public static final String SinkProtocolInfo       = "SinkProtocolInfo";

                /**
                 * In the UPnP standard this variable holds a comma-separated list of connection
                 * ids, for example "0".
                 */
                public static final String CurrentConnectionIDs = "CurrentConnectionIDs";
            }

            /**
             * Element names of action arguments inside the SOAP body: Source and Sink are the
             * outputs of GetProtocolInfo, while Direction, RemoteProtocolInfo and
             * PeerConnectionManager are inputs of PrepareForConnection.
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
                public static final String ConnectionID       = "ConnectionID";

                public static final String Status             = "Status";


            }
        }

        /**
         * Names for the AVTransport service, which carries playback: setting the media URI, play,
         * pause, stop, seek and status queries.
         */
        public static final class AVTransport {

            /**
             * In the UPnP standard every one of these actions takes an InstanceID argument, which
             * is "0" for a renderer with a single transport.
             */
            public static final class ActionName {
                public static final String SetAVTransportURI           = "SetAVTransportURI";
                public static final String SetNextAVTransportURI       = "SetNextAVTransportURI";

                public static final String GetMediaInfo                = "GetMediaInfo";
                public static final String GetTransportInfo            = "GetTransportInfo";
                public static final String GetPositionInfo             = "GetPositionInfo";

                public static final String GetDeviceCapabilities       = "GetDeviceCapabilities";
                public static final String GetTransportSettings        = "GetTransportSettings";

                public static final String Stop                        = "Stop";
                public static final String Play                        = "Play";
                public static final String Pause                       = "Pause";

                public static final String Next                        = "Next";
                public static final String Previous                    = "Previous";

                public static final String SetPlayMode                 = "SetPlayMode";

                public static final String Seek                        = "Seek";

                public static final String GetCurrentTransportActions  = "GetCurrentTransportActions";
            }

            /**
             * Names of AVTransport state variables; when evented they arrive as child elements
             * inside the XML carried by LastChange rather than as separate variables.
             */
            public static final class StateName {
                public static final String NumberOfTracks               = "NumberOfTracks";

                public static final String CurrentTrack                 = "CurrentTrack";
                public static final String CurrentTrackDuration         = "CurrentTrackDuration";

                public static final String CurrentTrackURI              = "CurrentTrackURI";
                public static final String CurrentTrackMetaData         = "CurrentTrackMetaData";

                public static final String NextAVTransportURI           = "NextAVTransportURI";
                public static final String NextAVTransportURIMetaData   = "NextAVTransportURIMetaData";

                public static final String TransportState               = "TransportState";
                public static final String TransportStatus              = "TransportStatus";

                public static final String TransportPlaySpeed               = "TransportPlaySpeed";
                public static final String CurrentPlayMode              = "CurrentPlayMode";

                public static final String PlaybackStorageMedium              = "PlaybackStorageMedium";
                public static final String PossiblePlaybackStorageMedia     = "PossiblePlaybackStorageMedia";

                public static final String RecordStorageMedium              = "RecordStorageMedium";
                public static final String PossibleRecordStorageMedia     = "PossibleRecordStorageMedia";

                public static final String PossibleRecordQualityModes              = "PossibleRecordQualityModes";
                public static final String CurrentRecordQualityMode              = "CurrentRecordQualityMode";

                public static final String RecordMediumWriteStatus              = "RecordMediumWriteStatus";

                public static final String AbsoluteTimePosition              = "AbsoluteTimePosition";
                public static final String RelativeTimePosition              = "RelativeTimePosition";

                public static final String AbsoluteCounterPosition              = "AbsoluteCounterPosition";
                public static final String RelativeCounterPosition              = "RelativeCounterPosition";

                public static final String CurrentTransportActions              = "CurrentTransportActions";

                public static final String CurrentMediaDuration              = "CurrentMediaDuration";


                public static final String AVTransportURI         = "AVTransportURI";
                public static final String AVTransportURIMetaData = "AVTransportURIMetaData";

                // --- A_ARG_TYPE Information variables[In/Out] ---
                public static final String A_ARG_TYPE_InstanceID = "A_ARG_TYPE_InstanceID";

                // Simple Evented StateVariables ---
                // Used to notify a change on the AVTransport service
                public static final String LastChange     = "LastChange";
                /**
                 * Type of the Seek action's Unit argument, whose standard values include REL_TIME
                 * and TRACK_NR.
                 */
                public static final String A_ARG_TYPE_SeekMode = "A_ARG_TYPE_SeekMode";

                /**
                 * Same text as ActionArgument.InstanceID, so either constant yields the identical
                 * element name.
                 */
                public static final String InstanceID          = "InstanceID";


                public static final String NotifyCurrentTrack = "NotifyCurrentTrack";
                public static final String NotifyObjID = "NotifyObjID";
                public static final String A_ARG_TYPE_SeekTarget = "A_ARG_TYPE_SeekTarget";

            }

            /**
             * Element names of AVTransport action arguments; RelTime and AbsTime are
             * GetPositionInfo outputs in H:MM:SS form, for example "0:01:30".
             */
            public static final class ActionArgument {
                public static final String NrTracks             = "NrTracks";

                public static final String MediaDuration        = "MediaDuration";

                public static final String CurrentURI           = "CurrentURI";
                public static final String CurrentURIMetaData   = "CurrentURIMetaData";

                public static final String NextURI              = "NextURI";
                public static final String NextURIMetaData      = "NextURIMetaData";

                public static final String PlayMedium           = "PlayMedium";
                public static final String RecordMedium         = "RecordMedium";

                public static final String WriteStatus          = "WriteStatus";

                /**
                 * Output of GetTransportInfo, whose value is compared against the strings in
                 * TransportState.
                 */
                public static final String CurrentTransportState = "CurrentTransportState";

                public static final String RelTime                = "RelTime";
                public static final String AbsTime                = "AbsTime";

                public static final String RelCount               = "RelCount";
                public static final String AbsCount               = "AbsCount";

                public static final String RecQualityModes              = "RecQualityModes";

                public static final String Actions              = "Actions";

                /**
                 * Input of SetPlayMode, taking standard values such as NORMAL, SHUFFLE or
                 * REPEAT_ALL.
                 */
                public static final String NewPlayMode = "NewPlayMode";

                public static final String InstanceID = "InstanceID";

                public static final String TrackURI = "TrackURI";
                /**
                 * The Play action requires this argument; normal playback uses the value "1".
                 */
                public static final String Speed = "Speed";
                public static final String Track = "Track";
                public static final String TrackDuration = "TrackDuration";
                public static final String TrackMetaData = "TrackMetaData";

                public static final String PlayMedia = "PlayMedia";
                public static final String Unit = "Unit";
                /**
                 * Seek pairs Unit with Target: with Unit REL_TIME, a Target of "0:01:30" moves to
                 * 90 seconds into the track.
                 */
                public static final String Target = "Target";

                public static final String RecMedia = "RecMedia";

            }

            /**
             * The first five values are the TransportState strings defined by UPnP AVTransport and
             * are what a renderer reports.
             */
            public static final class TransportState {
                public static final String PLAYING          = "PLAYING";
                /**
                 * The field name is shorter than its value; a reported paused state reads
                 * "PAUSED_PLAYBACK", not "PAUSED".
                 */
                public static final String PAUSED           = "PAUSED_PLAYBACK";
                public static final String STOPPED          = "STOPPED";
                public static final String TRANSITIONING    = "TRANSITIONING";
                public static final String NO_MEDIA         = "NO_MEDIA_PRESENT";

                /**
                 * From here on the values are not defined by the UPnP standard, so a renderer does
                 * not report them as its TransportState.
                 */
                public static final String ERR_AVT          = "ERROR_AVT";
                public static final String FailPrev         = "FailPrev";

                public static final String GET_DATA         = "DATA_GET";
                public static final String PLAY_DATA        = "DATA_PLAY";

                public static final String GET_ARTURI       = "GET_ARTURI";
                public static final String NOTIFY_ARTURI    = "NOTIFY_ARTURI";

                public static final String AVTransportURI   = "AVTransportURI";
            }
        }

        // RenderingControl Service StateVariables
        public static final class RenderingControl {

            /**
             * In the UPnP standard every RenderingControl action takes InstanceID, and the mute
             * and volume actions also take Channel, usually "Master".
             */
            public static final class ActionName {
                public static final String ListPresets     = "ListPresets";
                public static final String SelectPreset    = "SelectPreset";

                public static final String GetMute         = "GetMute";
                public static final String SetMute         = "SetMute";

                /**
                 * Volume is an unsigned integer from 0 up to a maximum that each device declares
                 * in its service description.
                 */
                public static final String GetVolume       = "GetVolume";
                public static final String SetVolume       = "SetVolume";

                /**
                 * In the UPnP standard VolumeDB is a signed value in units of 1/256 dB, so -2560
                 * stands for -10 dB.
                 */
                public static final String GetVolumeDB     = "GetVolumeDB";
            }

            /**
             * LastChange here has the same text as the AVTransport one; which service sent it is
             * known only from the event subscription.
             */
            public static final class StateName {
                public static final String PresetNameList  = "PresetNameList";

                public static final String Mute            = "Mute";
                public static final String Volume          = "Volume";
                // Used to notify a change on the RenderingControl service
                public static final String LastChange      = "LastChange";
                public static final String VolumeDB        = "VolumeDB";

                // --- A_ARG_TYPE Information variables[In/Out] ---
                public static final String A_ARG_TYPE_Channel    = "A_ARG_TYPE_Channel";
                public static final String A_ARG_TYPE_InstanceID = "A_ARG_TYPE_InstanceID";
                public static final String A_ARG_TYPE_PresetName = "A_ARG_TYPE_PresetName";
            }

            /**
             * CurrentX names are the outputs of the matching GetX action and DesiredX names are
             * the inputs of SetX; Mute values are "0" or "1".
             */
            public static final class ActionArgument {
                public static final String PresetName            = "PresetName";
                public static final String CurrentPresetNameList = "CurrentPresetNameList";

                public static final String InstanceID = "InstanceID";
                public static final String Channel = "Channel";

                public static final String CurrentMute = "CurrentMute";
                public static final String DesiredMute = "DesiredMute";

                public static final String CurrentVolume = "CurrentVolume";
                public static final String DesiredVolume = "DesiredVolume";
            }
        }
    }



}
