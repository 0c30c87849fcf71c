/*
 * Fixed set of log category constants, running from MAIN through the generic LOG1 to LOG4.
 */
package com.pelvoto.auto;

public enum LogType {
	/**
	 * 主启动信息
	 */
	MAIN,
	RADIO,
	BT,
	DVD,
	CANBUS,
	REVERSING,
	AUDIO,
	AUDIO_FOUCS,
	MCU,
	NAVI,
	ZLINK,

	LOG1,

	LOG2,

	LOG3,

	LOG4
}
