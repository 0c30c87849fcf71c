package cn.zenrevik.autosdk.api;

/**
 * The music app's player status; the order is the int code the music app sends (0 to 4).
 */
public enum PlayerStatus {
	/**
	 * Code 0; reordering or inserting a value shifts every code after it.
	 */
	INIT,
	PLAYING,
	BUFFERING,
	PAUSE,
	STOP,
}
