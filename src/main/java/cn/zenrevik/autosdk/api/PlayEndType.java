package cn.zenrevik.autosdk.api;

/**
 * Why a song stopped: it ended, the user stopped it, or it failed.
 */
public enum PlayEndType {
	/**
	 * The music app's codes 0, 1 and 2 map to these three, in this order.
	 */
	END_COMPLETE,
	END_USER,
	END_ERROR,
}
