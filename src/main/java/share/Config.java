/*
 * Holds process-wide settings and string keys shared across the app. The four int ids and two
 * boolean flags are public, static and mutable, so whatever code assigns them sets them for every
 * reader; until then the ints hold 0 and the flags hold false. All other members are final String
 * constants with fixed literal values that act as identifiers. Java compares String content with
 * equals, so the exact spelling and case of each value must match, not the constant's name.
 */
package share;

public class Config {

	/** 当前平台对应的customerID */
	public static int CUSTOMER_ID;
	/** 当前平台对应的平台ID */
	public static int PLATFORM_ID;
	/** 当前项目的platformUiid */
	public static int USER_UIID;
	/** 当前项目的CHIP_UIID */
	public static int CHIP_UIID;
	//
	public static boolean EXISTAMPAUTO = false;// 判断是否有自动搜台,true有，false没有
	/**
	 * Like EXISTAMPAUTO, this is a non-final static, so a value written here replaces the default
	 * false for every later read in the process.
	 */
	public static boolean EXISTVOICE = false;// 判断是否有语音,true有，false没有
	/**
	 * The plain keys mix casing in their values, such as "Radio" next to "BRIGHT" and "UNICAR", so
	 * lookups should go through the constant rather than retyping the text.
	 */
	public static final String RADIO = "Radio";
	public static final String KLFM = "Klfm";
	public static final String EQ = "Eq";
	public static final String BT = "Bluetooth";
	public static final String TIME = "Time";
	public static final String SOUND = "Sound";
	public static final String DVR = "Dvr";
	public static final String BRIGHT = "BRIGHT";
	public static final String MUSIC = "Music";
	public static final String VOICE = "Voice";
	public static final String UNICAR = "UNICAR";
	public static final String BTAV = "Btav";
	public static final String NAVI = "Navi";
	public static final String VIDEO = "Video";

	public static final String LIGHT = "Light";
	public static final String CLOLSESOUND = "CloseSound";
	public static final String CLOLSESCREEN = "CLOLSESCREEN";
	public static final String ALLAPP = "ALLAPP";
	public static final String KUWO = "Kuwo";// 酷我
	public static final String ECAR = "ECAR";// 易车服务
	public static final String Fourcamera2 = "Fourcamera2";
	/**
	 * ”相册“
	 * */
	public static final String Gallery = "Gallery";
	public static final String SETTING = "Setting";// 单键界面设置
	public static final String WIFI = "Wifi";
	public static final String HONGFANS = "HONGFANS";

	/**
	 * Every key in this group starts its value with WS_, which keeps it distinct from the plain
	 * keys above, for example "WS_Video" versus "Video".
	 */
	public static final String WS_Video = "WS_Video";
	public static final String WS_Car = "WS_Car";
	public static final String WS_CarUi = "WS_CarUi";
	public static final String WS_Carlink = "WS_Carlink";
	public static final String WS_Navi = "WS_Navi";
	public static final String WS_Steer = "WS_Steer";
	public static final String WS_Allapps = "WS_Allapps";
	public static final String WS_Aux = "WS_Aux";
	public static final String WS_Bt = "WS_Bt";
	public static final String WS_MusicIV = "WS_MusicIV";
	public static final String WS_Guide = "WS_Guide";
	public static final String WS_Media = "WS_Media";
	public static final String WS_Dvd = "WS_Dvd";
	public static final String WS_Dvr = "WS_Dvr";
	public static final String WS_Gaode = "WS_Gaode";
	public static final String WS_EQ = "WS_EQ";
	public static final String WS_CLOLSESCREEN = "WS_CLOLSESCREEN";
	public static final String WS_BRIGHT = "WS_BRIGHT";
	public static final String WS_Kuwo = "WS_Kuwo";
	/**
	 * The value here is "WS_Klfm", which differs in case from the constant's name, so text
	 * compared against it must use that casing.
	 */
	public static final String WS_KLFM = "WS_Klfm";

	/**
	 * 易联通车机服务app
	 * */
	public static final String WS_Easyconn = "WS_Easyconn";

	/**
	 * The three Dvr sub-keys add a suffix to WS_Dvr but are separate strings, so an equals check
	 * against WS_Dvr does not match them.
	 */
	public static final String WS_Dvr_Rec = "WS_Dvr_Rec";
	public static final String WS_Dvr_Catch = "WS_Dvr_Catch";
	public static final String WS_Dvr_Lock = "WS_Dvr_Lock";

	/** 首页 */
	public static final String WS_Widget1 = "WS_Widget1";
	/** 2页 */
	public static final String WS_Widget2 = "WS_Widget2";
	/** 收音机 */
	public static final String WS_Radio = "WS_Radio";
	/** 收音机2 */
	public static final String WS_Radio2 = "WS_Radio2";
	/** 音乐 */
	public static final String WS_Music = "WS_Music";
	public static final String WS_Music2 = "WS_Music2";
	/** 在线音乐 */
	public static final String WS_Online = "WS_Online";
	/** 浏览器 */
	public static final String WS_Browser = "WS_Browser";
	public static final String WS_Gallery = "WS_Gallery";
	public static final String WS_Music_Two = "WS_Music_Two";
	public static final String WS_File = "WS_File";
	/** 时间 */
	public static final String WS_Time = "WS_Time";
	/** 时间 */
	public static final String WS_Time_Two = "WS_Time_Two";
	/** 轮胎 */
	public static final String WS_Tire = "WS_Tire";
	/** 语音 */
	public static final String WS_Voice = "WS_Voice";
	public static final String WS_Chrome = "WS_Chrome";
	/** Youtube */
	public static final String WS_Youtube = "WS_Youtube";
	/** 充值类 */
	public static final String WS_Recharge = "WS_Recharge";

	public static final String WS_Sound_Up = "WS_Sound_Up";
	public static final String WS_Sound_Down = "WS_Sound_Down";
	public static final String WS_Miudrive = "WS_Miudrive";
	public static final String WS_Settings = "WS_Settings";
}
