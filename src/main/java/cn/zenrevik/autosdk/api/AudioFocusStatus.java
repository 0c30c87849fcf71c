package cn.zenrevik.autosdk.api;

/**
 * The music app's audio focus, as OnAudioFocusChangeListener receives it.
 */
public enum AudioFocusStatus {
	/**
	 * Only loss and gain are told apart here.
	 */
	AUDIOFOCUS_LOSS,
	AUDIOFOCUS_GAIN,
}
