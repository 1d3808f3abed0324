/*
 * Builds command frames for a sound device as hex strings and parses the device's hex-string
 * replies into fields that plain getters return. Most features come as a trio: a set...Request
 * method frames a new value, a set...DataRequest method frames a query, and a get...DataRequest
 * method checks a reply's length against its byte-count field, copies data bytes into fields and
 * reports whether it accepted the reply. The class sends nothing itself, so a caller sends the
 * query, passes the reply to the matching parser and only then reads the getter. Sound field,
 * HD-DCS, PLIIz, TrueConcert, calibration, relocation and optimizer values sit in static fields
 * shared by every instance, while the remaining values belong to one instance.
 */
package com.draratro.esremote.str.cisip;

import com.draratro.esremote.str.upnp.util.StringUtil;

public class SoundAdaptor {
	/**
	 * Runtime simple class name, so a subclass reports its own name rather than SoundAdaptor.
	 */
	protected final String TAG = getClass().getSimpleName();

	// ----------------------------------------------------------------------
	// Constant
	
	public static final int INVALID_VOLUME = 0x7fff;
	
	// ----------------------------------------------------------------------
	// Sound Optimizer

	public static final class OptimizerSetting{
		/**
		 * On and Normal share the code 01, so a reply byte of 01 matches both names; Low is 02.
		 */
		public static final String Off = "00";
		public static final String On  = "01";
		public static final String Low = "02";
		public static final String Normal = "01";
	};

	// ----------------------------------------------------------------------
	// SoundField Control

	public static final class SFLock{
		public static final String Off = "00";
		public static final String On  = "01";
	};

	public static final class EffectType{
		public static final String Studio   = "00";
		public static final String Theater  = "01";
		public static final String Dynamic  = "02";
	};

	public static final class Gain{
		public static final String Low  = "00";
		public static final String Mid  = "01";
		public static final String High = "02";
	};
	
	public static final class EffectLevel{
		public static final String Low  = "00";
		public static final String Mid  = "01";
		public static final String High = "02";
	};

	public static final class CalibrationType{
		public static final String Off            = "00";
		public static final String UserReference  = "01";
		public static final String FrontReference = "02";
		public static final String Engineer       = "03";
		public static final String FullFlat       = "04";
	};

	public static final class SpRelocationType{
		public static final String Off   = "00";
		public static final String TypeA = "01";
		public static final String TypeB = "02";
	};
	
	/**
	 * Static, like the other fields down to mOptimizerSetting, so a reply parsed by one instance
	 * is what every instance's getter returns; each stays null until its parser accepts a reply.
	 */
	private static String mSurroundPreset;

	/**
	 * Second data byte of the sound field status reply; getSoundFieldLock returns it.
	 */
	private static String mData1;

	private static String mEffectType;

	private static String mGain;
	
	private static String mTrueConcertEffectLevel;

	private static String mCalibrationStatus;

	private static String mCalibrationType;

	private static String mSpRelocationStatus;

	private static String mSpRelocationType;

	private static String mOptimizerStatus;

	private static String mOptimizerSetting;

	// ----------------------------------------------------------------------
	// Content Data 

	private String mBerlinPhilEffectLevel;

	/**
	 * Content and AP-data fields from here on are per instance, unlike the static ones above, and
	 * start as null, 0 or 0.0 until their parser accepts a reply.
	 */
	private String mMusikVereinEffectLevel;

	// ----------------------------------------------------------------------
	// AP Data 
	
	public static final class DLLSetting {
		public static final String OFF   = "00";
		public static final String AUTO1 = "01";
		public static final String AUTO2 = "02";
	};
	
	public static final class FrontRefSetting {
		public static final String LR    = "00";
		public static final String LEFT  = "01";
		public static final String RIGHT = "02";
	};

	public static final class SPPairMatchSetting {
		public static final String OFF   = "00";
		public static final String SUR   = "01";
		public static final String ALL   = "02";
	};
	
	public static final class APMSetting{
		public static final String OFF = "00";
		public static final String ON  = "01";
		public static final String AUTO  = "02";
	};
	
	public static final class VirtualFHSetting{
		public static final String OFF = "00";
		public static final String ON  = "01";
	};
	
	private String mAPMSetting;
	
	private String mSPPairMatchSetting;
	
	private String mFrontRefSetting;

	/**
	 * Value in 0.5 steps decoded by convertLFETAValue2fl, for example 2.0 or -1.5.
	 */
	private float mLFETASetting;

	private String mDllSetting;
	
	private String mVirtualFHSetting;
	
	/**
	 * The three All values come from the last six data bytes of the equalizer reply, decoded by
	 * StringUtil.dBVolStrToInt.
	 */
	private int mAllBass;

	private int mAllMid;

	private int mAllTreble;

	/**
	 * Each Size field and its partner come from the same reply byte, read by
	 * StringUtil.getSpeakerBit with index 1 for the Size field and 0 for the other.
	 */
	private int mFrontSpeakerSize;

	private int mFrontSpeaker;

	private int mCenterSpeakerSize;

	private int mCenterSpeaker;

	private int mSurroundSpeakerSize;

	private int mSurroundSpeaker;

	/**
	 * Only the surround back byte is also read at index 2.
	 */
	private int mSurroundBackSpeakerDual;

	private int mSurroundBackSpeakerSize;
	
	private int mSurroundBackSpeaker;

	private int mFrontHighSpeakerSize;

	private int mFrontHighSpeaker;

	/**
	 * Taken from the last speaker byte at index 0 only.
	 */
	private int mSubWoofer;
	
	/**
	 * Ten channel levels from the speaker level reply, each set only when the reply is long enough
	 * to hold it.
	 */
	private int mFrontLLevel;

	private int mFrontRLevel;

	private int mCenterLevel;

	private int mSurLLevel;

	private int mSurRLevel;

	private int mSBLLevel;

	private int mSBRLevel;

	private int mFHLLevel;
	
	private int mFHRLevel;

	private int mSubwooferLevel;

	/**
	 * Bass, mid and treble per speaker group, decoded from the equalizer reply in the order front,
	 * center, SUR/SB, FH.
	 */
	private int mFrontBass;

	private int mFrontMid;

	private int mFrontTreble;

	private int mCenterBass;

	private int mCenterMid;

	private int mCenterTreble;

	private int mSURSBBass;

	private int mSURSBMid;

	private int mSURSBTreble;

	private int mFHBass;

	private int mFHMid;

	private int mFHTreble;
	/**
	 * First data byte of the speaker reply, kept as its raw two hex digits.
	 */
	private String mSpeakerPattern;
	
	// ----------------------------------------------------------------------
	// SoundField Control
	
	public static final class SoundFieldNo {
		/**
		 * Two-digit lowercase hex codes, the same form as the single data byte framed by
		 * setSoundFieldSelectRequest. Concertgebouw and ConcertHallA share 1e, and ConcertHallB
		 * and MusikvereinVienna share 1f, so a code read back cannot tell those names apart;
		 * Karaoke 2f sits out of numeric order between 2a and 2b.
		 */
		public static final String AnalogDirect     = "02";
		public static final String AutoFormat       = "01";
		public static final String SurroundOff      = "00";
		public static final String NormalSurround   = "03";
		public static final String CinemaExA        = "04";
		public static final String CinemaExB        = "05";
		public static final String CinemaExC        = "06";
		public static final String SemiCinemaExA    = "07";
		public static final String SemiCinemaExB    = "08";
		public static final String SemiCinemaExC    = "09";
		public static final String NightTheater     = "0a";
		public static final String MonoMovie        = "0b";
		public static final String StereoMovie      = "0c";
		public static final String HeadphoneTheater = "0d";
		public static final String VirtualDimension = "0e";
		public static final String VirtualRear      = "0f";
		public static final String VirtualSemiDimension = "10";
		public static final String VirtualSurroundA = "11";
		public static final String VirtualSurroundB = "12";
		public static final String SmallHall        = "13";
		public static final String LargeHall        = "14";
		public static final String OperaHouse       = "15";
		public static final String JazzClub         = "16";
		public static final String DiscoClub        = "17";
		public static final String Church           = "18";
		public static final String LiveHouse        = "19";
		public static final String Arena            = "1a";
		public static final String Stadium          = "1b";
		public static final String Game             = "1c";
		public static final String VirtualMatrix    = "1d";
		public static final String Concertgebouw    = "1e";
		public static final String ConcertHallA     = "1e";
		public static final String ConcertHallB     = "1f";
		public static final String MusikvereinVienna= "1f";
		public static final String Sports           = "20";
		public static final String AfdAuto          = "21";
		public static final String AfdProLogic      = "22";
		public static final String AfdPl2Movie      = "23";
		public static final String AfdPl2Music      = "24"; 
		public static final String AfdNeo6Cinema    = "25";
		public static final String AfdNeo6Music     = "26";
		public static final String AfdMultiStereo   = "27";
		public static final String MultiChIn1       = "28"; 
		public static final String MultiChIn2       = "29";  
		public static final String AfdPlGame        = "2a";
		public static final String Karaoke          = "2f";
		public static final String AfdPlxMovie      = "2b";
		public static final String AfdPlxMusic      = "2c";
		public static final String AfdPlxGame       = "2d";
		public static final String SForce           = "2e";
		public static final String PortableAudio    = "30";
		public static final String NeuralSurround   = "31";
		public static final String EnhancedSurround = "32";
		public static final String HDDCS            = "33";
		public static final String Reserved1        = "34";
		public static final String NeoXCinema       = "35";
		public static final String NeoXMusic        = "36";
		public static final String NeoXGame         = "37";
		public static final String BerlinPhilhamonic= "38";
		public static final String BivlBerlinMode   = "39";
		public static final String VocalHeight      = "3a";
		public static final String MovieHeight      = "3b";
		public static final String AfdPlzHeightMovie = "3c";
		public static final String AfdPlzHeightMusic = "3d";
		
		/**
		 * The headphone codes lie at 80 to 85 plus ff, above Special at 7f and the 00 to 3d range
		 * above.
		 */
		public static final String HeadphoneSpecial        = "ff";		
		public static final String HeadphoneSurroundOff    = "80";
		public static final String HeadphoneDirect         = "82";
		public static final String HeadphoneThear          = "83";
		public static final String HeadphoneMulti1         = "84";
		public static final String HeadphoneMulti2         = "85";
		
		public static final String Special        = "7f";
	};

	// ----------------------------------------------------------------------
	// Command / Status codes

	public static final class Command {
		/**
		 * Each query code is its set code plus 0x40: 42 and 82, 44 and 84, on through 57 and 97,
		 * then 60 and a0, 71 and b1, 75 and b5. SFModePlus has no query, and SpeakerReq b0 has no
		 * set code here.
		 */
		public static final String SFModePlus             = "09";
		public static final String SFSelect               = "42";
		public static final String SFStatusReq            = "82";
		public static final String HdDcsSet               = "44";
		public static final String HdDcsDataReq           = "84";
		public static final String PLIIzSet               = "45";
		public static final String PLIIzDataReq           = "85";
		public static final String TrueConcertSet         = "46";
		public static final String TrueConcertDataReq     = "86";
		public static final String BerlinPhilSet          = "47";
		public static final String BerlinPhilDataReq      = "87";
		public static final String MusikVereinSet         = "48";
		public static final String MusikVereinDataReq     = "88";
		public static final String CalibrationTypeSelect  = "50";
		public static final String CalibrationTypeDataReq = "90";
		public static final String SpRelocationSelect     = "51";
		public static final String SpRelocationDataReq    = "91";
		public static final String SoundOptimizerSet      = "52";
		public static final String SoundOptimizerDataReq  = "92";
		public static final String DllSet                 = "53";
		public static final String DllReq                 = "93";
		public static final String LfeTimeAlignmentSet    = "54";
		public static final String LfeTimeAlignmentReq    = "94";
		public static final String FrontRefTypeSet        = "55";
		public static final String FrontRefTypeReq        = "95";
		public static final String SpPairMatchSet         = "56";
		public static final String SpPairMatchReq         = "96";
		public static final String ApmSet                 = "57";
		public static final String ApmReq                 = "97";
		public static final String EqualizerSet           = "60";
		public static final String EqualizerReq           = "a0";
		public static final String SpeakerLevelSet        = "71";
		public static final String SpeakerLevelReq        = "b1";
		public static final String SpeakerReq             = "b0";
		public static final String VirtualFHSet           = "75";
		public static final String VirtualFHReq           = "b5";
	};

	public static final class Status {
		/**
		 * Reply codes repeat the query code they answer, such as 82 for SFStatusReq; 0e and 0f
		 * match no query. The parsers in this class check only a reply's length, not these codes.
		 */
		public static final String NoExecutable        = "0e";
		public static final String NoFunction          = "0f";
		public static final String SFStatusData        = "82";
		public static final String HdDcsData           = "84";
		public static final String PLIIzData           = "85";
		public static final String TrueConcertData     = "86";
		public static final String BerlinPhilData      = "87";
		public static final String MusikVereinData     = "88";
		public static final String CalibrationTypeData = "90";
		public static final String SpRelocationData    = "91";
		public static final String SoundOptimizerData  = "92";
		public static final String DllData             = "93";
		public static final String LFETAData           = "94";
		public static final String FrontRefTypeData    = "95";
		public static final String SpPairMatchData     = "96";
		public static final String APMData             = "97";
		public static final String EqualizerData       = "a0";
		public static final String SpeakerData         = "b0";
		public static final String SpeakerLevelData    = "b1";
		public static final String VirtualFHData       = "b5";
	};
	
	// ----------------------------------------------------------------------
	// Command Control
	
	public String setSoundFieldModePlus() {
		// Layout used by every builder: stx 02, a byte count bc, pdc a3, the command, any data
		// bytes, then a trailing 00. bc counts the bytes from pdc through the last data byte, so
		// here pdc and cmd give 02 and the result is 0202a30900, five bytes, which is bc plus 3.
		final String stx = "02";
		final String bc  = "02";
		final String pdc = "a3";
		final String cmd = Command.SFModePlus;
		final String cs  = "00";
		return stx + bc + pdc + cmd + cs;			
	}
	
	/**
	 * One data byte raises bc to 03. SFNo is inserted as given, so it must be exactly two hex
	 * digits for bc to stay right; LargeHall 14 yields 0203a3421400.
	 */
	public String setSoundFieldSelectRequest(final String SFNo) {
		String cmd = Command.SFSelect;
		final String stx  = "02";
		final String bc   = "03";
		final String pdc  = "a3";
		final String dat1 = SFNo;
		final String cs   = "00";
		return stx + bc + pdc + cmd + dat1 + cs;
	}
	
	/**
	 * Query only; its reply goes to getSoundFieldStatusRequest.
	 */
	public String setSoundFieldStatusRequest() {
		String cmd = Command.SFStatusReq;
		final String stx = "02";
		final String bc  = "02";
		final String pdc = "a3";
		final String cs  = "00";
		return stx + bc + pdc + cmd + cs;
	}
	
	/**
	 * Accepts the reply only when its length in hex digits equals (bc + 3) * 2, where bc is the
	 * byte count at positions 2 to 4 and the 3 covers stx, bc and the trailing byte. For
	 * 0204a382030100, bc 04 gives 14, which matches, so the preset becomes 03 and mData1 becomes
	 * 01. Fewer than four characters returns false, and a non-hex bc throws NumberFormatException.
	 * The two reads need 12 characters, so a reply with bc 02 passes the check and then throws
	 * StringIndexOutOfBoundsException.
	 */
	public boolean getSoundFieldStatusRequest(final String res) {
		boolean ret = false;
		
		if (res.length() >= 4){
			int len = (Integer.parseInt(res.substring(2,4),16)+3)*2;
			int resLen = res.length();
			if (len == resLen) {
				mSurroundPreset = res.substring(8, 10);
				mData1 = res.substring(10, 12);
				ret = true;
			}		
		}	
		return ret;		
	}
	
	/**
	 * Same single-data-byte frame as setSoundFieldSelectRequest, with command 44; effectType is
	 * inserted unchecked.
	 */
	public String setHdDcsRequest(final String effectType){
		final String cmd = Command.HdDcsSet;
		final String stx = "02";
		final String bc  = "03";
		final String pdc = "a3";
		final String dat1 = effectType;
		final String cs  = "00";
		return stx + bc + pdc + cmd + dat1 + cs;	
	}
	
	/**
	 * Query whose reply getHdDcsDataRequest parses.
	 */
	public String setHdDcsDataRequest(){
		final String cmd = Command.HdDcsDataReq;
		final String stx = "02";
		final String bc  = "02";
		final String pdc = "a3";
		final String cs  = "00";
		return stx + bc + pdc + cmd + cs;	
	}

	/**
	 * Same length check as getSoundFieldStatusRequest, but keeps only the first data byte, at
	 * positions 8 to 10, right after the command byte.
	 */
	public boolean getHdDcsDataRequest(final String res) {
		boolean ret = false;
		
		if (res.length() >= 4){
			int len = (Integer.parseInt(res.substring(2,4),16)+3)*2;
			int resLen = res.length();
			if (len == resLen) {
				mEffectType = res.substring(8, 10);
				ret = true;
			}		
		}	
		return ret;		
	}

	/**
	 * Frames command 45 with gain as its one data byte.
	 */
	public String setPlIIzHeightRequest(final String gain){
		final String cmd = Command.PLIIzSet;
		final String stx = "02";
		final String bc  = "03";
		final String pdc = "a3";
		final String dat1 = gain;
		final String cs  = "00";
		return stx + bc + pdc + cmd + dat1 + cs;	
	}
	
	public String setPlIIzHeightDataRequest(){
		final String cmd = Command.PLIIzDataReq;
		final String stx = "02";
		final String bc  = "02";
		final String pdc = "a3";
		final String cs  = "00";
		return stx + bc + pdc + cmd + cs;	
	}

	/**
	 * Like getHdDcsDataRequest, storing the first data byte in the static mGain.
	 */
	public boolean getPlIIzHeightDataRequest(final String res) {
		boolean ret = false;
		
		if (res.length() >= 4){
			int len = (Integer.parseInt(res.substring(2,4),16)+3)*2;
			int resLen = res.length();
			if (len == resLen) {
				mGain= res.substring(8, 10);
				ret = true;
			}		
		}	
		return ret;		
	}

	/**
	 * Frames command 46 with effectLevel as its one data byte.
	 */
	public String setTrueConcertRequest(final String effectLevel){
		final String cmd = Command.TrueConcertSet;
		final String stx = "02";
		final String bc  = "03";
		final String pdc = "a3";
		final String dat1 = effectLevel;
		final String cs  = "00";
		return stx + bc + pdc + cmd + dat1 + cs;	
	}
	
	public String setTrueConcertDataRequest(){
		final String cmd = Command.TrueConcertDataReq;
		final String stx = "02";
		final String bc  = "02";
		final String pdc = "a3";
		final String cs  = "00";
		return stx + bc + pdc + cmd + cs;	
	}

	/**
	 * Stores the first data byte in a static field, as the HD-DCS and PLIIz parsers do.
	 */
	public boolean getTrueConcertDataRequest(final String res) {
		boolean ret = false;
		
		if (res.length() >= 4){
			int len = (Integer.parseInt(res.substring(2,4),16)+3)*2;
			int resLen = res.length();
			if (len == resLen) {
				mTrueConcertEffectLevel = res.substring(8, 10);
				ret = true;
			}		
		}	
		return ret;		
	}

	/**
	 * Frames command 50 with type as its one data byte; the reply to setCalibrationTypeDataRequest
	 * goes to getCalibrationTypeDataRequest.
	 */
	public String setCalibrationTypeSelectRequest(final String type){
		final String cmd = Command.CalibrationTypeSelect;
		final String stx = "02";
		final String bc  = "03";
		final String pdc = "a3";
		final String dat1 = type;
		final String cs  = "00";
		return stx + bc + pdc + cmd + dat1 + cs;	
	}
	
	public String setCalibrationTypeDataRequest(){
		final String cmd = Command.CalibrationTypeDataReq;
		final String stx = "02";
		final String bc  = "02";
		final String pdc = "a3";
		final String cs  = "00";
		return stx + bc + pdc + cmd + cs;	
	}

	/**
	 * Takes two data bytes, status then type, so it needs 12 characters and a bc of at least 03; a
	 * reply with bc 02 passes the length check and then throws.
	 */
	public boolean getCalibrationTypeDataRequest(final String res) {
		boolean ret = false;
		
		if (res.length() >= 4){
			int len = (Integer.parseInt(res.substring(2,4),16)+3)*2;
			int resLen = res.length();
			if (len == resLen) {
				mCalibrationStatus = res.substring(8, 10);
				mCalibrationType = res.substring(10, 12);
				ret = true;
			}		
		}	
		return ret;		
	}

	/**
	 * Frames command 51 with type as its one data byte.
	 */
	public String setSpRelocationSelectRequest(final String type){
		final String cmd = Command.SpRelocationSelect;
		final String stx = "02";
		final String bc  = "03";
		final String pdc = "a3";
		final String dat1 = type;
		final String cs  = "00";
		return stx + bc + pdc + cmd + dat1 + cs;	
	}
	
	public String setSpRelocationDataRequest(){
		final String cmd = Command.SpRelocationDataReq;
		final String stx = "02";
		final String bc  = "02";
		final String pdc = "a3";
		final String cs  = "00";
		return stx + bc + pdc + cmd + cs;	
	}

	/**
	 * Same two-byte layout as getCalibrationTypeDataRequest: status at 8 to 10, type at 10 to 12.
	 */
	public boolean getSpRelocationDataRequest(final String res) {
		boolean ret = false;
		
		if (res.length() >= 4){
			int len = (Integer.parseInt(res.substring(2,4),16)+3)*2;
			int resLen = res.length();
			if (len == resLen) {
				mSpRelocationStatus = res.substring(8, 10);
				mSpRelocationType = res.substring(10, 12);
				ret = true;
			}		
		}	
		return ret;		
	}

	/**
	 * Frames command 52 with setting as its one data byte.
	 */
	public String setSoundOptimizerSetRequest(final String setting){
		final String cmd = Command.SoundOptimizerSet;
		final String stx = "02";
		final String bc  = "03";
		final String pdc = "a3";
		final String dat1 = setting;
		final String cs  = "00";
		return stx + bc + pdc + cmd + dat1 + cs;	
	}
	
	public String setSoundOptimizerDataRequest(){
		final String cmd = Command.SoundOptimizerDataReq;
		final String stx = "02";
		final String bc  = "02";
		final String pdc = "a3";
		final String cs  = "00";
		return stx + bc + pdc + cmd + cs;	
	}

	/**
	 * Status byte then setting byte, as in the calibration parser; a setting byte of 01 matches
	 * both OptimizerSetting.On and OptimizerSetting.Normal.
	 */
	public boolean getSoundOptimizerDataRequest(final String res) {
		boolean ret = false;
		
		if (res.length() >= 4){
			int len = (Integer.parseInt(res.substring(2,4),16)+3)*2;
			int resLen = res.length();
			if (len == resLen) {
				mOptimizerStatus= res.substring(8, 10);
				mOptimizerSetting = res.substring(10, 12);
				ret = true;
			}		
		}	
		return ret;		
	}

	/**
	 * Returns the static value from the last reply accepted by any instance, or null if none has
	 * been accepted.
	 */
	public String getSoundFieldSurroundPreset() {
		return mSurroundPreset;
	}
	
	public String getSoundFieldLock() {
		return mData1;
	}

	public String getHdDcsEffectType() {
		return mEffectType;
	}
	
	public String getPlIIzHeightGain() {
		return mGain;
	}

	public String getTrueConcertEffectLevel() {
		return mTrueConcertEffectLevel;
	}

	public String getCalibrationStatus() {
		return mCalibrationStatus;
	}

	public String getCalibrationType() {
		return mCalibrationType;
	}

	public String getSpRelocationStatus() {
		return mSpRelocationStatus;
	}

	public String getSpRelocationType() {
		return mSpRelocationType;
	}

	public String getOptimizerStatus() {
		return mOptimizerStatus;
	}

	public String getSoundOptimizerSetting() {
		return mOptimizerSetting;
	}

	// ----------------------------------------------------------------------
	// Content Setting
	
	public String setBerlinPhilRequest(final String effectLevel){
		// Frames command 47 like the other one-byte setters.
		final String cmd = Command.BerlinPhilSet;
		final String stx = "02";
		final String bc  = "03";
		final String pdc = "a3";
		final String dat1 = effectLevel;
		final String cs  = "00";
		return stx + bc + pdc + cmd + dat1 + cs;	
	}
	
	public String setBerlinPhilDataRequest(){
		final String cmd = Command.BerlinPhilDataReq;
		final String stx = "02";
		final String bc  = "02";
		final String pdc = "a3";
		final String cs  = "00";
		return stx + bc + pdc + cmd + cs;	
	}

	/**
	 * Stores into an instance field, so unlike the sound field values this one is not shared
	 * between instances.
	 */
	public boolean getBerlinPhilDataRequest(final String res) {
		boolean ret = false;
		
		if (res.length() >= 4){
			int len = (Integer.parseInt(res.substring(2,4),16)+3)*2;
			int resLen = res.length();
			if (len == resLen) {
				mBerlinPhilEffectLevel = res.substring(8, 10);
				ret = true;
			}		
		}	
		return ret;		
	}

	/**
	 * null until this instance accepts a BerlinPhil reply.
	 */
	public String getBerlinPhilEffectLevel() {
		return mBerlinPhilEffectLevel;
	}

	public String setMusikVereinRequest(final String effectLevel){
		// Command 48; MusikVerein follows the same set, query and parse pattern as BerlinPhil.
		final String cmd = Command.MusikVereinSet;
		final String stx = "02";
		final String bc  = "03";
		final String pdc = "a3";
		final String dat1 = effectLevel;
		final String cs  = "00";
		return stx + bc + pdc + cmd + dat1 + cs;	
	}
	
	public String setMusikVereinDataRequest(){
		final String cmd = Command.MusikVereinDataReq;
		final String stx = "02";
		final String bc  = "02";
		final String pdc = "a3";
		final String cs  = "00";
		return stx + bc + pdc + cmd + cs;	
	}

	/**
	 * Same as getBerlinPhilDataRequest, storing the first data byte per instance.
	 */
	public boolean getMusikVereinDataRequest(final String res) {
		boolean ret = false;
		
		if (res.length() >= 4){
			int len = (Integer.parseInt(res.substring(2,4),16)+3)*2;
			int resLen = res.length();
			if (len == resLen) {
				mMusikVereinEffectLevel = res.substring(8, 10);
				ret = true;
			}		
		}	
		return ret;		
	}

	public String getMusikVereinEffectLevel() {
		return mMusikVereinEffectLevel;
	}

	// ----------------------------------------------------------------------
	// AP Data	

	public String setDLLRequest(final String setting){
		// Frames command 53 with setting as its one data byte.
		final String cmd = Command.DllSet;
		final String stx = "02";
		final String bc  = "03";
		final String pdc = "a3";
		final String dat1 = setting;
		final String cs  = "00";
		return stx + bc + pdc + cmd + dat1 + cs;	
	}
	
	public String setDLLDataRequest(){
		final String cmd = Command.DllReq;
		final String stx = "02";
		final String bc  = "02";
		final String pdc = "a3";
		final String cs  = "00";
		return stx + bc + pdc + cmd + cs;	
	}

	/**
	 * Unlike the sound field parsers, this reads the second data byte at 10 to 12 and ignores the
	 * first, so it needs a bc of at least 03; with bc 02 the length check passes and substring
	 * throws.
	 */
	public boolean getDLLDataRequest(final String res) {
		boolean ret = false;
		
		if (res.length() >= 4){
			int len = (Integer.parseInt(res.substring(2,4),16)+3)*2;
			int resLen = res.length();
			if (len == resLen) {	
				mDllSetting = res.substring(10, 12);
				ret = true;
			}		
		}	

		return ret;	
	}

	public String getDllSetting() {
		return mDllSetting;
	}
	
	/**
	 * Takes a float rather than a code; convertLFETAValue2Str turns it into the one data byte, so
	 * 2.0 gives 0203a3540400.
	 */
	public String setLFETARequest(final float setting){
		final String cmd = Command.LfeTimeAlignmentSet;
		final String stx = "02";
		final String bc  = "03";
		final String pdc = "a3";
		final String dat1 = convertLFETAValue2Str(setting);
		final String cs  = "00";
		return stx + bc + pdc + cmd + dat1 + cs;	
	}
	
	/**
	 * Encodes setting in 0.5 steps as one two's-complement byte. The cast truncates toward zero:
	 * 2.0 gives 4, which becomes 04; -1.5 gives -3, and adding 256 gives 253, which becomes fd;
	 * 1.2 gives 2.4, truncated to 2, which is 02 and decodes back as 1.0. A single digit is padded
	 * to two, and only quotients from -256 to 255 produce two digits, which keeps bc 03 correct.
	 */
	private String convertLFETAValue2Str(float setting){
		String strVal;
		int tmpVal = (int)(setting / 0.5f);
		if ( tmpVal >= 0 ){	// Plus
			strVal = Integer.toString(tmpVal,16);
		}else{ // Minus
			strVal = Integer.toString(tmpVal+256,16);
		}
		if ( strVal.length() == 1 ) {
			strVal = "0"+strVal;
		}
		return strVal;
	}

	/**
	 * Decodes one hex byte back to 0.5 steps. Values below 128 are positive, so "04" gives 4 * 0.5
	 * = 2.0. The rest are taken as negative, so "fd" gives 253 - 256 = -3, and -3 * 0.5 = -1.5. A
	 * non-hex string throws NumberFormatException.
	 */
	private float convertLFETAValue2fl(String setting){
		float flVal;
		int tmpVal = Integer.parseInt(setting,16);
		if ( tmpVal < 128 ){	// Plus
			flVal = (float)tmpVal * 0.5f;
		}else{ 					// Minus
			flVal = (float)(tmpVal-256) * 0.5f;
		}
		return flVal;
	}
	
	public String setLFETADataRequest(){
		final String cmd = Command.LfeTimeAlignmentReq;
		final String stx = "02";
		final String bc  = "02";
		final String pdc = "a3";
		final String cs  = "00";
		return stx + bc + pdc + cmd + cs;	
	}

	/**
	 * Adds its own check that the reply has at least 12 characters, so a reply with bc 02 returns
	 * false rather than throwing. For 0204a39400fd00, bc 04 gives 14, which matches, and the
	 * second data byte fd decodes to -1.5. A non-hex data byte throws NumberFormatException from
	 * the decoder.
	 */
	public boolean getLFETADataRequest(final String res) {
		boolean ret = false;
		
		if (res.length() >= 4){
			int resLen = res.length();
			int bc = Integer.parseInt(res.substring(2,4),16);
			int len = (bc+3)*2;
			if ((len == resLen) && (resLen >= 12)){	
				final String settingVal = res.substring(10, 12);
				mLFETASetting = convertLFETAValue2fl(settingVal);
				ret = true;
			}		
		}	
		return ret;	
	}

	/**
	 * 0.0 until this instance accepts a reply.
	 */
	public float getLFETASetting() {
		return mLFETASetting;
	}

	/**
	 * Command 55; the FrontRef, SPPairMatch and APM trios below follow the DLL pattern, including
	 * reading the second data byte.
	 */
	public String setFrontRefRequest(final String setting){
		final String cmd = Command.FrontRefTypeSet;
		final String stx = "02";
		final String bc  = "03";
		final String pdc = "a3";
		final String dat1 = setting;
		final String cs  = "00";
		return stx + bc + pdc + cmd + dat1 + cs;	
	}
	
	public String setFrontRefDataRequest(){
		final String cmd = Command.FrontRefTypeReq;
		final String stx = "02";
		final String bc  = "02";
		final String pdc = "a3";
		final String cs  = "00";
		return stx + bc + pdc + cmd + cs;	
	}

	/**
	 * Reads the second data byte at 10 to 12, like getDLLDataRequest; a reply with bc 02 passes
	 * the length check and then throws.
	 */
	public boolean getFrontRefDataRequest(final String res) {
		boolean ret = false;
		
		if (res.length() >= 4){
			int len = (Integer.parseInt(res.substring(2,4),16)+3)*2;
			int resLen = res.length();
			if (len == resLen) {
				mFrontRefSetting = res.substring(10, 12);
				ret = true;
			}		
		}	
		return ret;				
	}

	public String getFrontRefSetting() {
		return mFrontRefSetting;
	}

	public String setSPPairMatchRequest(final String setting){
		final String cmd = Command.SpPairMatchSet;
		final String stx = "02";
		final String bc  = "03";
		final String pdc = "a3";
		final String dat1 = setting;
		final String cs  = "00";
		return stx + bc + pdc + cmd + dat1 + cs;	
	}
	
	public String setSPPairMatchDataRequest(){
		final String cmd = Command.SpPairMatchReq;
		final String stx = "02";
		final String bc  = "02";
		final String pdc = "a3";
		final String cs  = "00";
		return stx + bc + pdc + cmd + cs;	
	}

	/**
	 * Second data byte only, with the same bc rule as getDLLDataRequest.
	 */
	public boolean getSPPairMatchDataRequest(final String res) {
		boolean ret = false;
		
		if (res.length() >= 4){
			int len = (Integer.parseInt(res.substring(2,4),16)+3)*2;
			int resLen = res.length();
			if (len == resLen) {
				mSPPairMatchSetting = res.substring(10, 12);
				ret = true;
			}		
		}	
		return ret;	
	}

	public String getSPPairMatchSetting() {
		return mSPPairMatchSetting;
	}

	public String setAPMRequest(final String setting){
		final String cmd = Command.ApmSet;
		final String stx = "02";
		final String bc  = "03";
		final String pdc = "a3";
		final String dat1 = setting;
		final String cs  = "00";
		return stx + bc + pdc + cmd + dat1 + cs;	
	}
	
	public String setAPMDataRequest(){
		final String cmd = Command.ApmReq;
		final String stx = "02";
		final String bc  = "02";
		final String pdc = "a3";
		final String cs  = "00";
		return stx + bc + pdc + cmd + cs;	
	}

	/**
	 * Second data byte only, with the same bc rule as getDLLDataRequest.
	 */
	public boolean getAPMDataRequest(final String res) {
		boolean ret = false;
		
		if (res.length() >= 4){
			int len = (Integer.parseInt(res.substring(2,4),16)+3)*2;
			int resLen = res.length();
			if (len == resLen) {
				mAPMSetting = res.substring(10, 12);
				ret = true;
			}		
		}	
		return ret;	
	}

	public String getAPMSetting() {
		return mAPMSetting;
	}

	// ----------------------------------------------------------------------
	// Speaker Control
	
	public String setSpeakerDataRequest(){
		// Speaker configuration query; this class has no matching set command, and
		// getSpeakerDataRequest parses the reply.
		final String cmd = Command.SpeakerReq;
		final String stx = "02";
		final String bc  = "02";
		final String pdc = "a3";
		final String cs  = "00";		
		return stx + bc + pdc + cmd + cs;	
	}

	/**
	 * Reads six data bytes: the pattern at 8 to 10, then bytes for front, center, surround,
	 * surround back, front high and subwoofer at 10 to 22. Each of those bytes goes to
	 * StringUtil.getSpeakerBit with a bit index: 0 and 1 for most, 0 to 2 for surround back, 0
	 * only for the subwoofer. The reads need 22 characters, a bc of at least 08 since (8 + 3) * 2
	 * = 22, so a shorter frame that matches its own bc throws.
	 */
	public boolean getSpeakerDataRequest(final String res) {
		boolean ret = false;
		
		if (res.length() >= 4){
			String lenData = res.substring(2,4);
			int len = (Integer.parseInt(lenData,16)+3)*2;
			int resLen = res.length();
			if (len == resLen) {
				mSpeakerPattern = res.substring(8, 10);
				mFrontSpeakerSize = StringUtil.getSpeakerBit(res.substring(10, 12),  1);
				mFrontSpeaker =     StringUtil.getSpeakerBit(res.substring(10, 12),  0);	
				mCenterSpeakerSize =     StringUtil.getSpeakerBit(res.substring(12, 14),  1);
				mCenterSpeaker =    StringUtil.getSpeakerBit(res.substring(12, 14),  0);	
				mSurroundSpeakerSize =    StringUtil.getSpeakerBit(res.substring(14, 16),  1);
				mSurroundSpeaker=   StringUtil.getSpeakerBit(res.substring(14, 16),  0);
				mSurroundBackSpeakerDual=     StringUtil.getSpeakerBit(res.substring(16, 18),  2);
				mSurroundBackSpeakerSize =     StringUtil.getSpeakerBit(res.substring(16, 18),  1);
				mSurroundBackSpeaker=     StringUtil.getSpeakerBit(res.substring(16, 18),  0);
				mFrontHighSpeakerSize =     StringUtil.getSpeakerBit(res.substring(18, 20),  1);
				mFrontHighSpeaker=     StringUtil.getSpeakerBit(res.substring(18, 20),  0);
				mSubWoofer =     StringUtil.getSpeakerBit(res.substring(20, 22),  0);
				ret = true;
			}		
		}	
		return ret;
	}
	
	/**
	 * Flags from the last speaker reply this instance accepted; 0 before any.
	 */
	public int getFrontSpeakerSize() {
		return mFrontSpeakerSize;
	}

	public int getFrontSpeaker() {
		return mFrontSpeaker;
	}

	public int getCenterSpeakerSize() {
		return mCenterSpeakerSize;
	}

	public int getCenterSpeaker() {
		return mCenterSpeaker;
	}

	public int getSurroundSpeakerSize() {
		return mSurroundSpeakerSize;
	}

	public int getSurroundSpeaker() {
		return mSurroundSpeaker;
	}

	public int getSurroundBackSpeakerDual() {
		return mSurroundBackSpeakerDual;
	}
		
	public int getSurroundBackSpeakerSize() {
		return mSurroundBackSpeakerSize;
	}

	public int getSurroundBackSpeaker() {
		return mSurroundBackSpeaker;
	}
	
	public int getFrontHighSpeakerSize() {
		return mFrontHighSpeakerSize;
	}

	public int getFrontHighSpeaker() {
		return mFrontHighSpeaker;
	}

	public int getSubWoofer() {
		return mSubWoofer;
	}

	/**
	 * Raw pattern byte; null before any speaker reply is accepted.
	 */
	public String getSpeakerPattern() {
		return mSpeakerPattern;
	}
	
	/**
	 * Frames command 75 with setting as its one data byte.
	 */
	public String setVirtualFHRequest(final String setting){
		final String cmd = Command.VirtualFHSet;
		final String stx = "02";
		final String bc  = "03";
		final String pdc = "a3";
		final String dat1 = setting;
		final String cs  = "00";
		return stx + bc + pdc + cmd + dat1 + cs;	
	}
	
	public String setVirtualFHDataRequest(){
		final String cmd = Command.VirtualFHReq;
		final String stx = "02";
		final String bc  = "02";
		final String pdc = "a3";
		final String cs  = "00";
		return stx + bc + pdc + cmd + cs;	
	}

	/**
	 * Unlike the other AP-data parsers, this reads the first data byte at 8 to 10.
	 */
	public boolean getVirtualFHDataRequest(final String res) {
		boolean ret = false;
		
		if (res.length() >= 4){
			int len = (Integer.parseInt(res.substring(2,4),16)+3)*2;
			int resLen = res.length();
			if (len == resLen) {
				mVirtualFHSetting = res.substring(8, 10);
				ret = true;
			}		
		}	
		return ret;
	}

	public String getVirtualFHSetting() {
		return mVirtualFHSetting;
	}
	
	/**
	 * bc 09 counts pdc, cmd and the speaker byte, leaving six bytes, so speaker must be two hex
	 * digits and each StringUtil.volIntToStr result four hex digits for the frame to match bc.
	 */
	public String setEqualizerRequest(final String speaker, final int bass, final int mid, final int treble){
		final String cmd = Command.EqualizerSet;
		final String stx = "02";
		final String bc  = "09";
		final String pdc = "a3";
		final String dat1 = speaker;//input speaker
		final String dat2 = StringUtil.volIntToStr(bass);
		final String dat3 = StringUtil.volIntToStr(mid);
		final String dat4 = StringUtil.volIntToStr(treble);
		final String cs  = "00";
		return stx + bc + pdc + cmd + dat1 + dat2 + dat3 + dat4 + cs;	
	}
	
	/**
	 * One query returns all fifteen equalizer values, so the request carries no speaker byte.
	 */
	public String setEqualizerDataRequest(){
		final String cmd = Command.EqualizerReq;
		final String stx = "02";
		final String bc  = "02";
		final String pdc = "a3";
		final String cs  = "00";
		return stx + bc + pdc + cmd + cs;
	}

	/**
	 * Reads fifteen four-digit values from 8 to 68, each built from two adjacent bytes and decoded
	 * by StringUtil.dBVolStrToInt, in bass, mid and treble groups for front, center, SUR/SB, FH
	 * and All. Reading up to 68 needs a bc of at least 0x1f, since (31 + 3) * 2 = 68, so a shorter
	 * frame that matches its own bc throws.
	 */
	public boolean getEqualizerDataRequest(final String res) {
		boolean ret = false;
		
		if (res.length() >= 4){
			String lenData = res.substring(2,4);
			int len = (Integer.parseInt(lenData,16)+3)*2;
			int resLen = res.length();
			if (len == resLen) {
				mFrontBass = StringUtil.dBVolStrToInt(res.substring(8, 10)+res.substring(10, 12));
				mFrontMid = StringUtil.dBVolStrToInt(res.substring(12, 14)+res.substring(14, 16));
				mFrontTreble = StringUtil.dBVolStrToInt(res.substring(16, 18)+res.substring(18, 20));
				mCenterBass = StringUtil.dBVolStrToInt(res.substring(20, 22)+res.substring(22, 24));
				mCenterMid = StringUtil.dBVolStrToInt(res.substring(24, 26)+res.substring(26, 28));
				mCenterTreble = StringUtil.dBVolStrToInt(res.substring(28, 30)+res.substring(30, 32));
				mSURSBBass = StringUtil.dBVolStrToInt(res.substring(32, 34)+res.substring(34, 36));								
				mSURSBMid = StringUtil.dBVolStrToInt(res.substring(36, 38)+res.substring(38, 40));
				mSURSBTreble = StringUtil.dBVolStrToInt(res.substring(40, 42)+res.substring(42, 44));
				mFHBass = StringUtil.dBVolStrToInt(res.substring(44, 46)+res.substring(46, 48));
				mFHMid = StringUtil.dBVolStrToInt(res.substring(48, 50)+res.substring(50, 52));
				mFHTreble = StringUtil.dBVolStrToInt(res.substring(52, 54)+res.substring(54, 56));
				mAllBass = StringUtil.dBVolStrToInt(res.substring(56, 58)+res.substring(58, 60));
				mAllMid= StringUtil.dBVolStrToInt(res.substring(60, 62)+res.substring(62, 64));
				mAllTreble= StringUtil.dBVolStrToInt(res.substring(64, 66)+res.substring(66, 68));
				ret = true;
			}		
		}	
		return ret;
	}

	/**
	 * Each equalizer getter returns 0 until this instance accepts an equalizer reply.
	 */
	public int getFrontBass() {
		return mFrontBass;
	}

	public int getFrontMid() {
		return mFrontMid;
	}

	public int getFrontTreble() {
		return mFrontTreble;
	}

	public int getCenterBass() {
		return mCenterBass;
	}

	public int getCenterMid() {
		return mCenterMid;
	}

	public int getCenterTreble() {
		return mCenterTreble;
	}

	public int getSURSBBass() {
		return mSURSBBass;
	}

	public int getSURSBMid() {
		return mSURSBMid;
	}

	public int getSURSBTreble() {
		return mSURSBTreble;
	}

	public int getFHBass() {
		return mFHBass;
	}

	public int getFHMid() {
		return mFHMid;
	}

	public int getFHTreble() {
		return mFHTreble;
	}

	public int getAllBass() {
		return mAllBass;
	}

	public int getAllMid() {
		return mAllMid;
	}

	public int getAllTreble() {
		return mAllTreble;
	}
	
	/**
	 * bc 05 counts pdc, cmd, the speaker byte and two level bytes, so speaker must be two hex
	 * digits and the volIntToStr result four.
	 */
	public String setSpeakerLevelRequest(final String speaker, int level){
		final String cmd = Command.SpeakerLevelSet;
		final String stx = "02";
		final String bc  = "05";
		final String pdc = "a3";
		final String dat1 = speaker;//input speaker
		final String dat2 = StringUtil.volIntToStr(level);
		final String cs  = "00";
		return stx + bc + pdc + cmd + dat1 + dat2 + cs;	
	}
	
	/**
	 * One query returns every level; getSpeakerLevelDataRequest parses the reply.
	 */
	public String setSpeakerLevelDataRequest(){
		final String cmd = Command.SpeakerLevelReq;
		final String stx = "02";
		final String bc  = "02";
		final String pdc = "a3";
		final String cs  = "00";
		return stx + bc + pdc + cmd + cs;
	}
	
	/**
	 * A frame is accepted whenever its length matches its bc, even if it carries fewer levels than
	 * there are fields, and levels it omits keep their earlier values. For bc 05 the length is 16,
	 * so FrontL and FrontR are set and the other eight are left as they were; a bc of 0x15 or more
	 * reaches the subwoofer at 48.
	 */
	public boolean getSpeakerLevelDataRequest(final String res) {
		boolean ret = false;
		
		if (res.length() >= 4){
			int resLen = res.length();
			String lenData = res.substring(2,4);
			int len = (Integer.parseInt(lenData,16)+3)*2;
			if (len == resLen) {
				// Only the levels fully contained in the response are updated
				if (resLen >= 12)
					mFrontLLevel = StringUtil.dBVolStrToInt(res.substring(8, 10)+res.substring(10, 12));
				if (resLen >= 16)				
					mFrontRLevel = StringUtil.dBVolStrToInt(res.substring(12, 14)+res.substring(14, 16));
				if (resLen >= 20)				
					mCenterLevel = StringUtil.dBVolStrToInt(res.substring(16, 18)+res.substring(18, 20));
				if (resLen >= 24)
					mSurLLevel = StringUtil.dBVolStrToInt(res.substring(20, 22)+res.substring(22, 24));
				if (resLen >= 28)				
					mSurRLevel = StringUtil.dBVolStrToInt(res.substring(24, 26)+res.substring(26, 28));
				if (resLen >= 32)
					mSBLLevel = StringUtil.dBVolStrToInt(res.substring(28, 30)+res.substring(30, 32));								
				if (resLen >= 36)				
					mSBRLevel = StringUtil.dBVolStrToInt(res.substring(32, 34)+res.substring(34, 36));
				if (resLen >= 40)				
					mFHLLevel = StringUtil.dBVolStrToInt(res.substring(36, 38)+res.substring(38, 40));
				if (resLen >= 44)				
					mFHRLevel = StringUtil.dBVolStrToInt(res.substring(40, 42)+res.substring(42, 44));
				if (resLen >= 48)				
					mSubwooferLevel = StringUtil.dBVolStrToInt(res.substring(44, 46)+res.substring(46, 48));
				ret = true;
			}		
		}	
		return ret;
	}

	/**
	 * Each level getter returns 0 until an accepted reply reaches that level's field; later
	 * shorter replies leave it unchanged.
	 */
	public int getFrontLLevel() {
		return mFrontLLevel;
	}

	public int getFrontRLevel() {
		return mFrontRLevel;
	}

	public int getCenterLevel() {
		return mCenterLevel;
	}

	public int getSurLLevel() {
		return mSurLLevel;
	}

	public int getSurRLevel() {
		return mSurRLevel;
	}

	public int getSBLLevel() {
		return mSBLLevel;
	}

	public int getSBRLevel() {
		return mSBRLevel;
	}

	public int getFHLLevel() {
		return mFHLLevel;
	}

	public int getFHRLevel() {
		return mFHRLevel;
	}

	public int getSubwooferLevel() {
		return mSubwooferLevel;
	}
}
