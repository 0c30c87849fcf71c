package cn.zenrevik.autosdk.api;

/**
 * Playing commands, sent as the EXTRA of the music app's MEDIA_BUTTON action; the values do not
 * collide with PlayMode's.
 */
public enum PlayState {
	/**
	 * PlayMode starts at 10, so commands here must stay below 10 to keep EXTRA unambiguous.
	 */
	STATE_PLAY(0),
	STATE_PAUSE(1),
	STATE_PRE(2),
	STATE_NEXT(3);

	private final int playState;

	PlayState(int playState) {
		this.playState = playState;
	}

	public int getPlayState() {
		return playState;
	}
}
