/*
 * Defines four separate groups of int constants: setting keys 0 to 13, customer ids, platform ids
 * 0 to 26 and chip ids 0 to 10. Each group reserves 0 for its NULL entry, which equals the default
 * of an unassigned int field. The groups reuse the same numbers, so 1 is at once KEY_USE_CAR_EQ,
 * CUSTOMER_ID_DEBUG, PLATFORM_5002 and CHIP_MST786. Which group a value belongs to must therefore
 * come from where it is used, not from the number.
 */
package share;

/**
 * 公有常量
 */
public class FinalShare {

	/**
	 * Key values run from 0 to 13 with no gaps or repeats, so each key maps to one distinct int.
	 */
	public static final int KEY_TV_TYPE = 0; //电视模式
	public static final int KEY_USE_CAR_EQ = 1; //原车eq设置
	public static final int KEY_USE_AMP_EQ = 2; //amp eq设置
	public static final int KEY_MODULE_ID_SOUND = 3; //KEY_MODULE_ID_SOUND control sound
	public static final int KEY_MODULE_ID_DVD = 4; //KEY_MODULE_ID_DVD control dvd
	public static final int KEY_MODULE_ID_AMP = 5; //KEY_MODULE_ID_AMP control amp
	public static final int KEY_MODULE_ID_TPMS = 6; //KEY_MODULE_ID_TPMS control tpms
	public static final int KEY_MODULE_ID_OBD = 7; //KEY_MODULE_ID_OBD control obd
	public static final int KEY_EXT_DVR_TYPE = 8; //KEY_EXT_DVR_TYPE control dvr type
	public static final int KEY_CUSTOMER_ID = 9; //客户ID
	public static final int KEY_PLATFORM_ID = 10; //平台ID
	public static final int KEY_CUSTOMER_UIID = 11; //UIID
	public static final int KEY_CUSTOMER_FOR_THIRD = 12; //KEY_CUSTOMER_FOR_THIRD
	/**
	 * With KEY_CUSTOMER_FOR_THIRD at 12 and this key at 13, the next unused key value is 14.
	 */
	public static final int KEY_CHIP_ID = 13; //KEY_CHIP_ID

	// 客户ID
	public static final int CUSTOMER_ID_NULL = 0;
	/**
	 * Customer ids run from 1 to 35 in order, then the sequence breaks: 36 is not used, and the
	 * later entries are not sorted.
	 */
	public static final int CUSTOMER_ID_DEBUG = 1;
	public static final int CUSTOMER_ID_SYU = 2;
	public static final int CUSTOMER_ID_QLTC = 3;
	public static final int CUSTOMER_ID_YG = 4;
	public static final int CUSTOMER_ID_MTU = 5;
	public static final int CUSTOMER_ID_ZYC = 6;
	public static final int CUSTOMER_ID_RL = 7;
	public static final int CUSTOMER_ID_KYD = 8;
	public static final int CUSTOMER_ID_PCBA = 9;
	public static final int CUSTOMER_ID_CXJ = 10;
	public static final int CUSTOMER_ID_ZX = 11;
	public static final int CUSTOMER_ID_YL = 12;
	public static final int CUSTOMER_ID_SBD = 13;
	public static final int CUSTOMER_ID_DC = 14;
	public static final int CUSTOMER_ID_KQ = 15;
	public static final int CUSTOMER_ID_CML = 16;
	public static final int CUSTOMER_ID_FFD = 17;
	public static final int CUSTOMER_ID_ZAT = 18;
	public static final int CUSTOMER_ID_BYZH = 19;
	public static final int CUSTOMER_ID_GM = 20;
	public static final int CUSTOMER_ID_JYT = 21;
	public static final int CUSTOMER_ID_KBT = 22;
	public static final int CUSTOMER_ID_HY = 23;
	public static final int CUSTOMER_ID_RB = 24;
	public static final int CUSTOMER_ID_SYZH = 25;
	public static final int CUSTOMER_ID_BJ = 26;
	public static final int CUSTOMER_ID_XJL = 27;
	public static final int CUSTOMER_ID_OHA = 28;
	public static final int CUSTOMER_ID_KSH = 29;
	public static final int CUSTOMER_ID_FXT = 30;
	public static final int CUSTOMER_ID_AIY = 31;
	public static final int CUSTOMER_ID_PSD = 32;
	public static final int CUSTOMER_ID_KZ = 33;
	public static final int CUSTOMER_ID_FY = 34;
	public static final int CUSTOMER_ID_WK = 35;
	public static final int CUSTOMER_ID_JLH  = 37;
	public static final int CUSTOMER_ID_AB =  38;
	/**
	 * From here the values are 53, then 56 to 60, then 49, 42 and 43. Every customer id in the
	 * class is distinct, while 36, 39 to 41, 44 to 48, 50 to 52, 54 and 55 are unassigned.
	 */
	public static final int CUSTOMER_ID_ZH = 53;
	public static final int CUSTOMER_ID_DM = 56;
	public static final int CUSTOMER_ID_ZTFR = 57;
	public static final int CUSTOMER_ID_CT = 58;
	public static final int CUSTOMER_ID_XPH = 59;
	public static final int CUSTOMER_ID_XYT = 60;
	public static final int CUSTOMER_ID_SMS = 49;
	public static final int CUSTOMER_ID_SP = 42;
	public static final int CUSTOMER_ID_JY = 43;

	// 平台名称
	public static final int PLATFORM_NULL = 0;
	/**
	 * The number in each platform name is not its value: PLATFORM_5002 is 1 and PLATFORM_802 is
	 * 26, so ids must be compared through these constants, not by the digits in the name.
	 */
	public static final int PLATFORM_5002 = 1;
	public static final int PLATFORM_5003 = 2;
	public static final int PLATFORM_5005 = 3;
	public static final int PLATFORM_5006 = 4;
	public static final int PLATFORM_5007 = 5;
	public static final int PLATFORM_5008 = 6;
	public static final int PLATFORM_6006 = 7;
	public static final int PLATFORM_5009 = 8;
	public static final int PLATFORM_2009 = 9;
	public static final int PLATFORM_5011= 10;
	public static final int PLATFORM_6021= 11;

	/**
	 * Blank lines split the platform list, but the values continue without gaps from 12 up to 26.
	 */
	public static final int PLATFORM_6023 = 12;
	public static final int PLATFORM_6013 = 13;
	public static final int PLATFORM_6011 = 14;
	public static final int PLATFORM_6012 = 15;
	public static final int PLATFORM_6022 = 16;
	public static final int PLATFORM_6025 = 17;

	public static final int PLATFORM_6121 = 18;
	public static final int PLATFORM_6122 = 19;
	public static final int PLATFORM_6111 = 20;
	public static final int PLATFORM_6112 = 21;
	public static final int PLATFORM_800 = 22;
	public static final int PLATFORM_801 = 23;
	public static final int PLATFORM_6321 = 24;
	public static final int PLATFORM_6015 = 25;
	public static final int PLATFORM_802 = 26;

	// 芯片名称
	public static final int CHIP_Null = 0;
	/**
	 * Chip ids likewise run from 1 to 10 without gaps, and names such as CHIP_7731 carry digits
	 * unrelated to their value, which is 8.
	 */
	public static final int CHIP_MST786 = 1;
	public static final int CHIP_SPHE8700 = 2;
	public static final int CHIP_RKPX3 = 3;
	public static final int CHIP_SOFIA = 4;
	public static final int CHIP_SG9832 = 5;
	public static final int CHIP_RKPX5 = 6;
	public static final int CHIP_9853 = 7;
	public static final int CHIP_7731 = 8;
	public static final int CHIP_7862 = 9;
	public static final int CHIP_9863 = 10;
}
