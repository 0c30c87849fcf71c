package cn.zenrevik.autosdk.api;

/**
 * The music app's play modes, sent as the EXTRA of its MEDIA_BUTTON action; the values do not
 * collide with PlayState's.
 */
public enum PlayMode {
	/**
	 * 10 to 13 stay clear of PlayState's 0 to 3, so one EXTRA tells them apart.
	 */
	MODE_SINGLE_CIRCLE(10),
	MODE_ALL_ORDER(11),
	MODE_ALL_CIRCLE(12),
	MODE_ALL_RANDOM(13);

	private final int playMode;

	PlayMode(int playMode) {
		this.playMode = playMode;
	}

	public int getPlayMode() {
		return playMode;
	}
}
