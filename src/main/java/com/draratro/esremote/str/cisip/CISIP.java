/*
 * Holds the fixed string vocabulary of a device-control protocol as constants. It includes
 * two-character codes for command and status categories, codes for the actions and events within
 * each category, key names carried beside those codes, whole fixed packets, broadcast action names
 * and XML service identifiers. Every member is a public static final String in a nested static
 * final class, so all values are compile-time constants with no shared state and no call order.
 * The same value often appears in several classes, so the enclosing class, not the value, decides
 * which meaning applies. Some codes such as "0g" are not hexadecimal, so treat them only as exact,
 * case-sensitive strings.
 */
package com.draratro.esremote.str.cisip;

public class CISIP {
	
	/**
	 * EventType and CommandType hold the same text "TYPE", so a lookup under either name reads the
	 * same key.
	 */
	public static final String EventType = "TYPE";
	
	public static final String EventRes = "EVENT_RES";
	
	public static final String CommandType = "TYPE";
	
	/*
	 *  [XML data]
	 */
	public static final class Xml {
		
		public static final String ModelDescription = "IPSTR";
		
		/**
		 * DeviceType and ServiceType follow the UPnP URN form of domain, kind (device or service),
		 * type name and version, here version 1; a lookup must match the whole string, including
		 * the version.
		 */
		public static final String DeviceType = "urn:schemas-upnp-org:device:Basic:1";
		public static final String ServiceType = "urn:schemas-sony-com:service:X_CIS:1";
		
		/**
		 * ActionName names the action, and ActionArgument and ActionResponse name the argument
		 * sent with it and the argument read back. All three must match the remote side character
		 * for character.
		 */
		public static final String ActionName = "X_CIS_Command";
		public static final String ActionArgument = "CISDATA";
		public static final String ActionResponse = "Res_CISDATA";
		
		/**
		 * EventStatus is a name separate from the action names above, so changing one does not
		 * change the other.
		 */
		public static final String EventStatus = "X_CISStatus";
		
	}

	/*
	 *  [Category]
	 */
	public static final class Category {
		
		/**
		 * These two values equal Packet.Nack and Packet.Ack ("fe" and "fd"); the two classes must
		 * stay in step if either changes.
		 */
		public static final String NackResponse = "fe";
		public static final String AckResponse = "fd";

		/**
		 * Each command category has a status category whose code is 8 higher in hexadecimal: amp
		 * "a0" + 8 = "a8", tuner "a1" + 8 = "a9", network "a5" + 8 = "ad", lighting "70" + 8 =
		 * "78". The 8 is added to the low digit only, with no carry in any pair here.
		 */
		public static final String AmpCommand = "a0";
		public static final String TunerCommand = "a1";
		public static final String NetworkCommand = "a5";
		public static final String SHOUTcastCommand = "94";
		public static final String RhapsodyCommand = "95";
		public static final String SIRIUSCommand = "a2";
		public static final String LightingCommand = "70";
		public static final String SoundAdaptorCommand = "a3";
		
		/**
		 * The status codes mirror the command codes above in the same order. For example, "a3" + 8
		 * gives "ab", because 3 + 8 = 11 is the hex digit b.
		 */
		public static final String AmpStatus = "a8";
		public static final String TunerStatus = "a9";
		public static final String NetworkStatus = "ad";
		public static final String SHOUTcastStatus = "9c";
		public static final String RhapsodyStatus = "9d";
		public static final String SIRIUSStatus = "aa";
		public static final String LightingStatus = "78";
		public static final String SoundAdaptorStatus = "ab";
		
		/**
		 * The media categories keep the same offset of 8: "41" becomes "49", "42" becomes "4a" and
		 * "43" becomes "4b".
		 */
		public static final String MusicCommand = "41";
		public static final String PhotoCommand = "42";
		public static final String VideoCommand = "43";
		
		public static final String MusicStatus = "49";
		public static final String PhotoStatus = "4a";
		public static final String VideoStatus = "4b";
		
		/**
		 * These two codes form the last two characters of the fixed packets in Packet: AmpNoExec
		 * "0202a80e" ends in "0e", and LightingNoFunc "0202780f" ends in "0f".
		 */
		public static final String StatusNoExecutable = "0e";
		public static final String StatusNoFunction = "0f";
		
		public static final String CommandCurrentStatusReq = "82";

	}
	
	/*
	 *  [CIP-AMP Command]
	 */
	public static final class AmpCommand {
		
		/**
		 * The class mixes two forms of value: two-character codes that select an amp action, and
		 * upper-case words such as "POWER" that name a parameter. A value's form, not its name,
		 * shows which role it plays.
		 */
		public static final String Status = "00";
		
		public static final String Power = "POWER";
		
		public static final String Mute = "MUTE";
		
		public static final String Zone = "ZONE";
		
		public static final String Volume = "VOLUME";
		/**
		 * The volume codes step 01, 02, 03 for status, up and down. VolumeSet ("04") is declared
		 * further down, so declaration order does not follow code order.
		 */
		public static final String VolumeStatus = "01";
		public static final String VolumeUp = "02";
		public static final String VolumeDown = "03";
		
		public static final String No = "NO";
		
		/**
		 * MuteSet "05" is declared before VolumeSet "04". Each code from "00" through "0h" appears
		 * once in this class, so look up by value, not by declaration position.
		 */
		public static final String MuteSet = "05";
		public static final String VolumeSet = "04";
		
		public static final String InputData = "07";
		
		public static final String Func = "FUNC";
		/**
		 * IgnoreStatus is a parameter word, while InputStatusIgnore further down is the
		 * two-character code "0c"; the two are not interchangeable.
		 */
		public static final String IgnoreStatus = "IGNORESTS";
		
		public static final String InputSelect = "08";
		
		public static final String Ctrl = "CTRL";
		
		public static final String GuiSet = "06";
		public static final String PowerSet = "09";
		
		public static final String InputPlus = "0a";
		
		public static final String EasyAutomation = "0b";
		
		public static final String Scene = "SCENE";
		
		public static final String InputStatusIgnore = "0c";
		
		public static final String InputListData = "0d";
		
		/**
		 * SleepSet and SleepStatus reuse "0e" and "0f", the same text as
		 * Category.StatusNoExecutable and StatusNoFunction. They mean different things only
		 * because they sit in a different class.
		 */
		public static final String SleepSet = "0e";
		public static final String SleepStatus = "0f";
		public static final String SleepTime = "SLEEPTIME";
		
		/**
		 * The sequence runs past "0f" to "0g" and "0h", so these codes cannot be parsed as
		 * hexadecimal; Integer.parseInt with radix 16 throws NumberFormatException on "0g".
		 */
		public static final String EasyAutomationSave = "0g";
		
		public static final String DisplayControl = "0h";
		
	}
	
	/*
	 *  [CIP-AMP Event]
	 */
	public static final class AmpEvent {
		
		/**
		 * The event codes run "00" to "07", apart from the command codes. AmpEvent.InputData is
		 * "02", while AmpCommand.InputData is "07".
		 */
		public static final String Status = "00";
		
		public static final String Zone = "ZONE";
		
		public static final String VolumeStatus = "01";
		/**
		 * The event key for volume is "VOL", while AmpCommand.Volume is "VOLUME". Reading an event
		 * with the command key would find nothing.
		 */
		public static final String Volume = "VOL";
		public static final String VolAtr = "ATR";
		
		public static final String Mute = "MUTE";
		
		public static final String InputData = "02";
		/**
		 * DATA1 and DATA2 are two separate keys, and InputDataComplete "03" is a code of its own.
		 */
		public static final String Data1 = "DATA1";
		public static final String Data2 = "DATA2";
		public static final String InputDataComplete = "03";
		
		public static final String InputStatus = "04";
		public static final String Cust = "CUST";
		
		public static final String MuteStatus = "05";
		
		public static final String MySelfSelect = "06";
		public static final String SleepStatus = "07";
		
		public static final String SleepStatusValue = "SLEEPSTATUS";
		
		public static final String Org = "ORG";
		
		public static final String No = "NO";
		
		/**
		 * The sleep time is spread over three keys, HOUR, MINUTE and SECOND, instead of one value,
		 * so all three are needed to rebuild it.
		 */
		public static final String SleepTimeHour = "HOUR";
		public static final String SleepTimeMin = "MINUTE";
		public static final String SleepTimeSec = "SECOND";
		
		public static final String NowAudio = "NOWAUDIO";
		public static final String Audio = "AUDIO";
		public static final String Video = "VIDEO";
		
		public static final String Icon = "ICON";
		public static final String Skip = "SKIP";
		
	}
	/*
	 *  [CIS-DLNA DMR Command]
	 */
	public static final class DmrCommand {
		/**
		 * The codes run "00" through "09" and then "10" for GetArturi, so here the step after "09"
		 * is decimal. AmpCommand instead goes from "0f" to "0g"; no single counting rule covers
		 * every class.
		 */
		public static final String UriSet = "00";
		public static final String Play = "01";
		public static final String Pause = "02";
		public static final String Stop = "03";
		public static final String Next = "04";
		public static final String Prev = "05";
		public static final String Seek = "06";
		
		public static final String UriContainer = "07";
		public static final String GetAlbumAndArtist = "08";
		
		public static final String NextUriSet = "09";
		
		public static final String GetArturi = "10";
		
		/**
		 * Title, ObjectIndex, ContainerID, ObjectID and CurrentURI are parameter keys, not codes.
		 * ObjectID has the same text as DmsCommand.ObjectID and DmsEvent.ObjectID.
		 */
		public static final String Title = "TITLE";
		
		public static final String ObjectIndex = "OBJECTINDEX";
		
		public static final String ContainerID = "CONTAINERID";
		public static final String ObjectID = "OBJECTID";
		
		public static final String CurrentURI = "CURRENTURI";
	}
	
	/*
	 *  [CIS-DLNA DMR Event]
	 */
	public static final class DmrEvent {
		public static final String TransportState = "00";
		
		public static final String State = "AVTSTATE";
		
		/**
		 * Title is upper case, but the other keys here ("Index", "Artist", "Album", "ArtUri",
		 * "RootID", "ObjID") are mixed case. DmsEvent spells the same ideas in upper case
		 * ("ARTIST", "ALBUM"), and string matching is case-sensitive, so the two sets cannot be
		 * swapped.
		 */
		public static final String Title = "TITLE";
		public static final String Index = "Index";
		public static final String Artist = "Artist";
		public static final String Album = "Album";
		
		public static final String TransportUri = "AVTURI";
		
		public static final String ArtUri = "ArtUri";
		
		public static final String RootID = "RootID";
		public static final String ObjID = "ObjID";
	}
	
	/*
	 *  [CIS-ADP Command]
	 */
	public static final class AdpCommand {
		
		/**
		 * AdpType is a key word ("ADP_TYPE"); the two-character codes below are sent as its
		 * values.
		 */
		public static final String AdpType = "ADP_TYPE";
		
		/**
		 * Most settings here come as a pair of a setting code and the status code one step after
		 * it in the sequence 0–9 then a–z. The two groups that start at "09" and "0c" add a third
		 * ReStatus code, so "09", "0a", "0b" form one group.
		 */
		public static final String CalibratinoType = "09";
		public static final String CalibrationTypeStatus = "0a";
		public static final String CalibrationTypeReStatus = "0b";
		
		public static final String SpRelocationType = "0c";
		public static final String SpRelocationTypeStatus = "0d";
		public static final String SpRelocationTypeReStatus = "0e";
		
		public static final String OptimizerSetting = "0f";
		public static final String OptimizerSettingStatus = "0g";
		
		public static final String BerlinPhil = "0h";
		public static final String BerlinPhilStatus = "0i";
		
		public static final String MusikVerein = "0j";
		public static final String MusikVereinStatus = "0k";
		
		public static final String HdDcs = "03";
		public static final String HdDcsStatus = "04";
		
		public static final String PlIIz = "05";
		public static final String PlIIzStatus = "06";
		
		public static final String TrueConcert = "07";
		public static final String TrueConcertStatus = "08";
		
		/**
		 * A worked pair: DLL "0l" is followed by DllStatus "0m", LFETA "0n" by "0o", and FrontRef
		 * "0p" by "0q". Both digits must be kept together when a pair is moved.
		 */
		public static final String DLL = "0l";
		public static final String DllStatus = "0m";
		
		public static final String LFETA = "0n";
		public static final String LFETAStatus = "0o";
		
		public static final String FrontRef = "0p";
		public static final String FrontRefStatus = "0q";
		
		public static final String SPPairMatch = "0r";
		public static final String SPPairMatchStatus = "0s";
		
		/**
		 * Equalizer "0y" and EqualizerStatus "0z" are declared after VirtualFH "0w"/"0x", though
		 * they sit later in the sequence than it.
		 */
		public static final String Equalizer = "0y";
		public static final String EqualizerStatus = "0z";
		
		public static final String VirtualFH = "0w";
		public static final String VirtualFHStatus = "0x";
		
		public static final String EffectType = "EFFECTTYPE";
		public static final String EffectLevel = "EFFECTLEVEL";
		
		public static final String SLSpeaker = "SL_SPEAKER";
		/**
		 * After "0z", the speaker level codes continue at "10" and "11". SpeakerStatus ("0v") and
		 * SpeakerLevelStatus ("11") are declared apart from their setting codes.
		 */
		public static final String SpeakerLevel = "10";
		public static final String SLLevel = "SL_LEVEL";
		
		public static final String EQSpeaker = "EQ_SPEAKER";
		public static final String EQBASS = "EQ_BASS";
		public static final String EQTREBLE = "EQ_TREBLE";
		public static final String EQMID = "EQ_MID";
		
		public static final String SpeakerStatus = "0v";
		public static final String SpeakerLevelStatus = "11";
		
		/**
		 * The sound-field codes begin the sequence: SFModePlus "00", SFSelect "01", SFStatus "02".
		 * SFSelectNo is a key, not a code.
		 */
		public static final String SFSelect = "01";
		public static final String SFModePlus = "00";
		
		public static final String SFStatus = "02";
		public static final String SFSelectNo = "SFSELECTNO";
		
		public static final String Gain = "GAIN";
			
		/**
		 * These setting keys have the same text in AdpEvent. The member names differ in case
		 * (DllSetting here, DLLSetting there), but both hold "DLL_SETTING".
		 */
		public static final String AdpReType = "ADP_RETYPE";
		
		public static final String DllSetting = "DLL_SETTING";
		public static final String LFETASetting = "LFETA_SETTING";
		public static final String FrontRefSetting = "FRONTREF_SETTING";
		public static final String SPPairMatchSetting = "SPPAIRMATCH_SETTING";
		public static final String APMSetting = "APM_SETTING";
		public static final String VirtualFHSetting = "VIRTUALFH_SETTING";
		public static final String AdpSetting = "ADP_SETTING";
		
		/**
		 * APM "0t" and APMStatus "0u" fill the gap between the "0r"/"0s" pair and SpeakerStatus
		 * "0v". Together, the codes in this class cover "00" through "0z" and then "10" and "11"
		 * with no repeats.
		 */
		public static final String APM = "0t";
		public static final String APMStatus = "0u";
	}
	
	/*
	 *  [CIS-ADP Event]
	 */
	public static final class AdpEvent {

		/**
		 * The event data codes run "00" to "17". SpeakerData "14" is declared after EqualizerData
		 * "16", so declaration order does not follow code order here either.
		 */
		public static final String SFStatus = "00";
		public static final String HdDcsData = "01";
		public static final String PlIIzHeightData = "02";
		public static final String TrueConcertData = "03";
		public static final String CalibrationTypeData = "04";
		public static final String SpRelocationTypeData = "05";
		public static final String OptimizerSettingData = "06";
		public static final String BerlinPhilData = "07";
		public static final String MusikVereinData = "08";
		public static final String DllData = "09";
		public static final String LFETAData = "10";
		public static final String FrontRefData = "11";
		public static final String SPPairMatchData = "12";
		public static final String APMData = "13";
		public static final String VirtualFHData = "15";
		public static final String EqualizerData = "16";
		public static final String SpeakerData = "14";
		public static final String SpeakerLevelData = "17";
		
		public static final String EffectType = "EFFECTTYPE";
		public static final String EffectLevel = "EFFECTLEVEL";
		
		public static final String Gain = "GAIN";
		
		public static final String AdpType = "ADP_TYPE";
		public static final String AdpReType = "ADP_RETYPE";
		
	    /**
	     * From here on, every value is a key name carried beside an event code. Speaker entries
	     * use a presence key and a _SIZE key, and the surround-back entry adds a _DUAL key.
	     */
	    public static final String SurroundPreset = "SURROUNDPRESET";
		
	    public static final String SurroundSpeaker = "SURROUND_SPEAKER";
	    public static final String SurroundSpeakerSize = "SURROUND_SPEAKER_SIZE";
	    
	    public static final String FrontSpeaker = "FRONT_SPEAKER";
	    public static final String FrontSpeakerSize = "FRONT_SPEAKER_SIZE";
	    
	    public static final String CenterSpeaker = "CENTER_SPEAKER";
	    public static final String CenterSpeakerSize = "CENTER_SPEAKER_SIZE";
	    
	    public static final String FrontHighSpeaker = "FRONTHIGH_SPEAKER";
	    public static final String FrontHighSpeakerSize = "FRONTHIGH_SPEAKER_SIZE";
	        
	    public static final String SurroundBackSpeaker = "SURROUNDBACK_SPEAKER";
	    public static final String SurroundBackSpeakerDual = "SURROUNDBACK_SPEAKER_DUAL";
	    public static final String SurroundBackSpeakerSize = "SURROUNDBACK_SPEAKER_SIZE";
		
	    public static final String SubWoofer = "SUBWOOFER";	
		/**
		 * The per-channel level keys all share the prefix "SL_". AdpCommand.SLLevel is the single
		 * key "SL_LEVEL" without a channel.
		 */
		public static final String FrontLLevel = "SL_FRONT_L_LEVEL";
		public static final String FrontRLevel = "SL_FRONT_R_LEVEL";
		public static final String SurLLevel = "SL_SUR_L_LEVEL";
		public static final String SurRLevel = "SL_SUR_R_LEVEL";
		public static final String SBLLevel = "SL_SB_L_LEVEL";
		public static final String SBRLevel = "SL_SB_R_LEVEL";
		public static final String FHLLevel = "SL_FH_L_LEVEL";
		public static final String FHRLevel = "SL_FH_R_LEVEL";
		public static final String CenterLevel = "SL_CENTER_LEVEL";
		public static final String SubwooferLevel = "SL_SUBWOOFER_LEVEL";
		
		
		/**
		 * Each equalizer group (front, center, surround/surround-back, front-high and all) has
		 * three keys for treble, bass and mid. That makes fifteen keys, built as EQ_, the group,
		 * and the band.
		 */
		public static final String EQFRONTTREBLE = "EQ_FRONT_TREBLE";
		public static final String EQFRONTBASS = "EQ_FRONT_BASS";
		public static final String EQFRONTMID = "EQ_FRONT_MID";
		public static final String EQCENTERTREBLE = "EQ_CENTER_TREBLE";
		public static final String EQCENTERBASS = "EQ_CENTER_BASS";
		public static final String EQCENTERMID = "EQ_CENTER_MID";
		public static final String EQSURSBTREBLE = "EQ_SURSB_TREBLE";
		public static final String EQSURSBBASS = "EQ_SURSB_BASS";
		public static final String EQSURSBMID = "EQ_SURSB_MID";
		public static final String EQFHTREBLE = "EQ_FH_TREBLE";
		public static final String EQFHBASS = "EQ_FH_BASS";
		public static final String EQFHMID = "EQ_FH_MID";
		public static final String EQALLTREBLE = "EQ_ALL_TREBLE";
		public static final String EQALLBASS = "EQ_ALL_BASS";
		public static final String EQALLMID = "EQ_ALL_MID";
		
		public static final String AdpSetting = "ADP_SETTING";
		public static final String DLLSetting = "DLL_SETTING";
		public static final String LFETASetting = "LFETA_SETTING";
		public static final String FrontRefSetting = "FRONTREF_SETTING";
		public static final String SPPairMatchSetting = "SPPAIRMATCH_SETTING";
		public static final String VirtualFHSetting = "VIRTUALFH_SETTING";
		public static final String APMSetting = "APM_SETTING";
		
	    /**
	     * SpeakerPattern and SoundFieldLock are further event keys. SoundFieldLock is written as
	     * one word with no underscore, unlike the keys above it.
	     */
	    public static final String SpeakerPattern = "SPEAKER_PATTERN";
		
	    public static final String SoundFieldLock = "SOUNDFIELDLOCK";
		
	}
	
	/*
	 *  [CIS-NET Command]
	 */
	public static final class NetCommand {
		/**
		 * The network command codes run "00" to "07". Uuid is a key with the same text as
		 * NetEvent.ReceiverUuid and DmsEvent.ServerUuid.
		 */
		public static final String Connect = "00";
		public static final String Disconnect = "01";
		public static final String Search = "02"; 
		public static final String Delete = "03";
		public static final String InitialData = "04";
		public static final String Rescan =  "05";
		public static final String SearchDmr = "06";
		public static final String SearchDms = "07";
		
		public static final String Uuid = "UUID";
	}
	
	/*
	 *  [CIS-NET Event]
	 */
	public static final class NetEvent {
		/**
		 * The declarations are not in code order: ReceiverUnavailable "05" follows
		 * ReceiverAccessDenied "06", and ReceiverConnect "07" comes last.
		 */
		public static final String ReceiverAdd = "00";
		public static final String ReceiverDel = "01";
		public static final String ReceiverDown = "02";
		public static final String ReceiverError = "04";
		public static final String ReceiverAccessDenied = "06";
		public static final String ReceiverUnavailable = "05";
		public static final String Rederer_access_denied = "08";
		public static final String ObjIDGetError = "09";
		public static final String ReceiverConnect = "07";
		
		/**
		 * The receiver fields are keys; ReceiverModel and ReceiverIp have the same text as
		 * DmsEvent.ServerModel and ServerIp.
		 */
		public static final String ReceiverModel = "MODEL";
		public static final String ReceiverRegion = "REGION";
		public static final String ReceiverMac = "MAC"; 
	    public static final String ReceiverIp = "IP";
	    public static final String ReceiverUuid = "UUID";
	}
	
	/*
	 *  [CIS-DMS Command]
	 */
	public static final class DmsCommand {
	    public static final String MediaType = "MEDIATYPE";
	    public static final String ObjectID = "OBJECTID";
		
	    /**
	     * Browse is "00" as a command but "02" as DmsEvent.Browse, so the same member name has
	     * different codes in the two directions.
	     */
	    public static final String Browse = "00";
	    
	}
	
	/*
	 *  [CIS-DMS Event]
	 */
	public static final class DmsEvent {
		/**
		 * The server events run "00" to "08". Add and delete come first, and the browse life cycle
		 * goes from "02" through "07", then "08" clears the buffer.
		 */
		public static final String ServerAdd = "00";
		public static final String ServerDel = "01";
		
	    public static final String ServerUuid = "UUID";
	    public static final String ServerName = "NAME";
	    public static final String ServerModel = "MODEL";
	    public static final String ServerIp = "IP";
	    public static final String ServerIconURL = "ICONURL";
	    public static final String ServerManufacturer = "MANUFACTURER";
		
	    public static final String Browse = "02";
		public static final String BrowseComplete = "03";
		public static final String EndBrowse = "04";
		public static final String FinBrowse = "05";
		public static final String FailureBrowse = "06";
		public static final String WatchdogTimeOver = "07";
		public static final String ClearBuffer = "08";
		
	    public static final String Uri = "URI";
	    public static final String ContentsType = "CONTENTSTYPE";
	    public static final String Title = "TITLE";
	    
	    public static final String ArtUri = "ARTURI";
	    public static final String Album = "ALBUM";
	    public static final String Artist = "ARTIST";
	    
	    public static final String RootID = "ROOTID";
	    public static final String ObjectID = "OBJECTID";
	    
	    /**
	     * CompleteCheck and TotalMatches are mixed case, unlike the upper-case keys above, and
	     * must be matched exactly as written.
	     */
	    public static final String CompleteCheck = "CompleteCheck";
	    public static final String TotalMatches = "TotalMatches";
	}
	
	/*
	 *  [CIS-SERVICE Event]
	 */
	public static final class ServiceEvent {
		/**
		 * The service event is a whole word, not a two-character code, so it cannot collide with
		 * any code above.
		 */
		public static final String ServiceStarted = "SERVICE_STARTED";
	}
	
	/*
	 *  [CIS-BIVL Command]
	 */
	public static final class BivlCommand {
		public static final String SDPUrlGet = "00";
	}
	
	/*
	 *  [CIS-BIVL Event]
	 */
	public static final class BivlEvent {
		/**
		 * SDPUrl is the key, and SDPUrlGet "00" has the same text as BivlCommand.SDPUrlGet,
		 * pairing the request with its event.
		 */
		public static final String SDPUrl = "SDPURL";
		
		public static final String SDPUrlGet = "00";
	}
	
	/*
	 *  [CIS-TUNER Command]
	 */
	public static final class TunerCommand {
		
		/**
		 * The FM and AM codes alternate with list and select: "01" and "02" for FM, "03" and "04"
		 * for AM. Select "05" tunes directly.
		 */
		public static final String Status = "00";
		public static final String FmPreset = "01";
		public static final String FmPresetSelect = "02";
		public static final String AmPreset = "03";
		public static final String AmPresetSelect = "04";
		public static final String Select = "05";
		
		public static final String Data = "DATA";
		
		public static final String No = "NO";
	}
	
	/*
	 *  [CIS-TUNER Event]
	 */
	public static final class TunerEvent {
		
		/**
		 * PresetComplete "03" and PresetNotComplete "04" have the same codes as in SiriusEvent.
		 * Only the enclosing event class tells them apart.
		 */
		public static final String FmPreset = "00";
		public static final String AmPreset = "01";
		public static final String TunerStatus = "02";
		public static final String PresetComplete = "03";
		public static final String PresetNotComplete = "04";
		
		public static final String No = "NO";
		public static final String Status = "STATUS";
		public static final String Data = "DATA";
		
		public static final String Freq = "FREQ";
		public static final String Name = "NAME";
	}
	
	/*
	 *  [CIS-SIRIUS Command]
	 */
	public static final class SiriusCommand {
		public static final String Status = "00";
		public static final String Preset = "01";
		public static final String PresetSelect = "02";
		public static final String Select = "03";
		public static final String ChText = "04";
		
		public static final String No = "NO";
	}
	
	/*
	 *  [CIS-SIRIUS Event]
	 */
	public static final class SiriusEvent {
		
		public static final String Preset = "00";
		public static final String Info = "01";
		public static final String Status = "02";
		public static final String PresetComplete = "03";
		public static final String PresetNotComplete = "04";
		
		public static final String No = "NO";
		
		/**
		 * STATUS1 and STATUS2 are two separate status keys. The next section also mixes "Channel"
		 * and "Category" in mixed case with upper-case keys.
		 */
		public static final String Status1 = "STATUS1";
		public static final String Status2 = "STATUS2";
		
		public static final String Channel = "Channel";
		public static final String Freq = "FREQ";
		
		public static final String Category = "Category";
		public static final String Song = "SONG";
		public static final String Artist = "ARTIST";
		public static final String Name = "NAME";
	}
	
	/*
	 *  [CIS-PACKET]
	 */
	public static final class Packet {
		/**
		 * Each fixed packet is Stx "02", then "02", then a status category code from Category,
		 * then StatusNoExecutable or StatusNoFunction. For example, "02" + "02" + "a8" + "0e"
		 * gives AmpNoExec "0202a80e".
		 */
		public static final String AmpNoExec = "0202a80e";
		public static final String TunerNoExec = "0202a90e";
		public static final String NetNoExec = "0202ad0e";
		public static final String SiriusNoExec = "0202aa0e";
		public static final String AdpNoExec = "0202ab0e";
		public static final String LightingNoExec = "0202780e";
		public static final String LightingNoFunc = "0202780f";
		
		/**
		 * UnavailableTemporarily "ut" uses letters outside hexadecimal, so it cannot be confused
		 * with any category code.
		 */
		public static final String UnavailableTemporarily = "ut";
		public static final String Ack = "fd";
		public static final String Nack = "fe";
		
		/**
		 * Stx equals the first two characters of every fixed packet above.
		 */
		public static final String Stx = "02";
		public static final String CheckSum = "00";
		
		/**
		 * The three post-error values are three characters long, unlike the two-character codes,
		 * so a length check alone separates them.
		 */
		public static final String DmsPostError = "spe";
		public static final String DmrPostError = "rpe";
		public static final String CisPostError = "cpe";
		
	}
	
	/*
	 *  [CIS-BROADCAST]
	 */
	public static final class Broadcast {
		
		/**
		 * All broadcast names share one prefix and differ only in the last word. Each area has a
		 * _COMMAND and an _EVENT name, except that the service area has only an event, and sender
		 * and receiver must use the same string.
		 */
		public static final String ES_REMOTE_AMP_COMMAND = "com.draratro.esremote.str.comm.action.AMP_COMMAND";
		public static final String ES_REMOTE_TUNER_COMMAND = "com.draratro.esremote.str.comm.action.TUNER_COMMAND";
		public static final String ES_REMOTE_NET_COMMAND = "com.draratro.esremote.str.comm.action.NET_COMMAND";
		public static final String ES_REMOTE_SIRIUS_COMMAND = "com.draratro.esremote.str.comm.action.SIRIUS_COMMAND";
		public static final String ES_REMOTE_ADP_COMMAND = "com.draratro.esremote.str.comm.action.ADP_COMMAND";
		public static final String ES_REMOTE_LIGHTING_COMMAND = "com.draratro.esremote.str.comm.action.LIGHTING_COMMAND";
		
		public static final String ES_REMOTE_AMP_EVENT = "com.draratro.esremote.str.comm.action.AMP_EVENT";
		public static final String ES_REMOTE_TUNER_EVENT = "com.draratro.esremote.str.comm.action.TUNER_EVENT";
		public static final String ES_REMOTE_NET_EVENT = "com.draratro.esremote.str.comm.action.NET_EVENT";
		public static final String ES_REMOTE_SIRIUS_EVENT = "com.draratro.esremote.str.comm.action.SIRIUS_EVENT";
		public static final String ES_REMOTE_ADP_EVENT = "com.draratro.esremote.str.comm.action.ADP_EVENT";
		public static final String ES_REMOTE_SERVICE_EVENT = "com.draratro.esremote.str.comm.action.SERVICE_EVENT";
		public static final String ES_REMOTE_LIGHTING_EVENT = "com.draratro.esremote.str.comm.action.LIGHTING_EVENT";
		
		public static final String ES_REMOTE_DMS_COMMAND = "com.draratro.esremote.str.comm.action.DMS_COMMAND";
		public static final String ES_REMOTE_DMR_COMMAND = "com.draratro.esremote.str.comm.action.DMR_COMMAND";
		public static final String ES_REMOTE_DMS_EVENT = "com.draratro.esremote.str.comm.action.DMS_EVENT";
		public static final String ES_REMOTE_DMR_EVENT = "com.draratro.esremote.str.comm.action.DMR_EVENT";
		
		public static final String ES_REMOTE_BIVL_COMMAND = "com.draratro.esremote.str.comm.action.BIVL_COMMAND";
		public static final String ES_REMOTE_BIVL_EVENT = "com.draratro.esremote.str.comm.action.BIVL_EVENT";
	}
	
	/*
	 *  [CIS-FUNCTION]
	 */
	public static final class Function {
		
		/**
		 * The function codes are two characters, mostly in hexadecimal order. LD "15" is declared
		 * after SAT_TV "16", and AM "2f" after FM "2e", so look them up by value.
		 */
		public static final String Tuner  = "00";
		public static final String Phono  = "01";
		public static final String CD     = "02";
		public static final String DAT    = "03";
		public static final String MD     = "04";
		public static final String Tape1   = "05";
		public static final String Tape2   = "06";
		public static final String Digital1   = "07";
		public static final String Digital2   = "08";
		public static final String Digital3   = "09";
		public static final String Aux1   = "0a";
		public static final String Aux2   = "0b";
		public static final String MD_WM  = "0c";
		public static final String MD2  = "0d";
		public static final String MS  = "0e";
		public static final String Source  = "0f";
		public static final String Video1  = "10";
		public static final String Video2  = "11";
		public static final String Video3  = "12";
		public static final String Video4  = "13";
		public static final String Video5  = "14";
		public static final String SAT_TV    = "16";
		public static final String LD    = "15";
		public static final String DBS    = "17";
		public static final String VCD    = "18";
		public static final String DVD    = "19";
		public static final String TV_CEC    = "1a";
		public static final String BD    = "1b";
		public static final String Game    = "1c";
		public static final String PC    = "1d";
		/**
		 * The multi-input and HDMI codes start a new block at "20", with HDMI1 through HDMI6 at
		 * "21" through "26".
		 */
		public static final String MultiIn    = "20";
		public static final String HDMI1    = "21";
		public static final String HDMI2    = "22";
		public static final String HDMI3    = "23";
		public static final String HDMI4    = "24";
		public static final String HDMI5    = "25";
		public static final String HDMI6    = "26";
		public static final String XM_Radio    = "2a";
		public static final String DMPORT1    = "2b";
		public static final String DMPORT2    = "2c";
		public static final String SIRIUS    = "2d";
		public static final String AM    = "2f";
		public static final String FM    = "2e";
		public static final String Server    = "30";
		public static final String Rhapsody    = "31";
		public static final String SHOUTcast    = "32";
		public static final String BlueTooth    = "33";
		public static final String USB    = "34";
		public static final String AIRPLAY    = "35";
		public static final String Media_Music    = "36";
		public static final String Media_Video    = "37";
		public static final String Media_Photo    = "38";
		public static final String Internet_Contents    = "39";
		public static final String Internet_Music    = "3a";
		public static final String Internet_Video    = "3b";
		public static final String Internet_Photo    = "3c";
		public static final String Internet_Network    = "3d";
		public static final String Qriocity    = "3e";
		/**
		 * The three server codes form a separate block from "58" to "5a", apart from the media and
		 * internet codes "36" to "3e".
		 */
		public static final String Server_Music    = "58";
		public static final String Server_Video    = "59";
		public static final String Server_Photo    = "5a";
	}
	
	/*
	 *  [CIS-ICON TYPE]
	 */
	public static final class IconType {
		/**
		 * The icon codes are a separate numbering from Function: BD is "1b" in Function but "01"
		 * here. The enclosing class decides which table a code belongs to.
		 */
		public static final String None  = "00";
		public static final String BD  = "01";
		public static final String DVD  = "02";
		public static final String BD_DVD  = "03";
		public static final String Game  = "04";
		public static final String SAT_TV  = "05";
		public static final String Video  = "06";
		public static final String TV  = "07";
		public static final String Tape  = "08";
		public static final String MD  = "09";
		public static final String CD  = "0a";
		public static final String Tuner  = "0b";
		public static final String AM_FM  = "0c";
		public static final String SIRIUS  = "0d";
		public static final String Phono  = "0e";
		public static final String MultiIn  = "0f";
		public static final String PC  = "10";
		public static final String DLNA_Music  = "11";
		public static final String DLNA_Video  = "12";
		public static final String DLNA_Photo  = "13";
		public static final String Internet_Music  = "14";
		public static final String Internet_Video  = "15";
		public static final String Internet_Photo  = "16";
		public static final String Internet_Other  = "17";
		public static final String Qriocity  = "18";
		public static final String DSC  = "1a";
		public static final String Camcoder  = "1b";
		public static final String Walkman  = "1d";
		public static final String BlueTooth  = "1e";
		/**
		 * BD_Mega "19" and Alpha "1c" are declared last, but they fall inside the "00"–"1e" range
		 * above.
		 */
		public static final String BD_Mega  = "19";
		public static final String Alpha  = "1c";
		
		/**
		 * The server and source icons form a block at "64"–"67", with Source "64" declared after
		 * the other three.
		 */
		public static final String Music_Servers  = "65";
		public static final String Video_Servers  = "66";
		public static final String Photo_Servers  = "67";
		public static final String Source  = "64";
	}
	
	/*
	 *  [CIS-LIGHTING Command]
	 */
	public static final class LightingCommand {
		/**
		 * The lighting command codes run "00" to "05"; the upper-case values below are keys that
		 * go with them.
		 */
		public static final String TotalNumberStatus = "00";
		public static final String LightStatus = "01";
		public static final String LightConfig = "02";
		public static final String SceneConfig = "03";
		public static final String Light = "04";
		public static final String SceneSelect = "05";
		
		public static final String LightControlDimmer = "LIGHT_CONTROL_DIMMER";
		public static final String LightControlSwitch = "LIGHT_CONTROL_SWITCH";
		
		/**
		 * The registration and config keys come as number, first and last, describing a range of
		 * lights or scenes by its two ends.
		 */
		public static final String LightRegNum = "LIGHT_REGISTRATION_NUM";
		public static final String LightConfigFirst = "LIGHT_CONFIG_FIRST";
		public static final String LightConfigLast = "LIGHT_CONFIG_LAST";
		public static final String SceneRegNum = "SCENE_REGISTRATION_NUM";
		public static final String SceneConfigFirst = "SCENE_CONFIG_FIRST";
		public static final String SceneConfigLast = "SCENE_CONFIG_LAST";
	}
	
	/*
	 *  [CIS-LIGHTING Event]
	 */
	public static final class LightingEvent {
		/**
		 * The lighting events use their own codes "00" to "04"; "04" carries a status update
		 * instead of one of the data sets.
		 */
		public static final String TotalNumberData = "00";
		public static final String LightStatusData = "01";
		public static final String LightConfigData = "02";
		public static final String SceneConfigData = "03";
		public static final String StatusUpdateConfigData = "04";
		
		public static final String TotalNumScene = "TOTAL_NUM_SCENE";
		public static final String SceneFirstNum = "SCENE_FIRST_NUM";
		public static final String SceneLastNum = "SCENE_LAST_NUM";
		public static final String TotalNumLight = "TOTAL_NUM_LIGHT";
		public static final String LightFirstNum = "LIGHT_FIRST_NUM";
		public static final String LightLastNum = "LIGHT_LAST_NUM";
		public static final String SceneConfigUpdated = "SCENE_CONFIG_UPDATED";
		public static final String LightConfigUpdated = "LIGHT_CONFIG_UPDATED";
		public static final String LightConfigs = "LIGHT_CONFIGS";
		public static final String LightStatuses = "LIGHT_STATUSES";
		
		/**
		 * These values are plain words. The members with the same names in Packet hold whole
		 * packet strings ("0202780f", "0202780e"), so the class prefix decides which one a
		 * reference gets.
		 */
		public static final String LightingNoFunc = "LightingNoFunc";
		public static final String LightingNoExec = "LightingNoExec";
	}
	
	/**
	 * The region codes are not all the same length: "U" and "J" are one character and "CE" is two,
	 * so compare them whole, not by a fixed-length prefix.
	 */
	public static final class Region {
		public static final String NorthAmerica = "U";
		public static final String Japan = "J";
		public static final String Europe = "CE";
	}
}
