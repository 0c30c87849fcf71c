/*
 * Reports a new audio focus status and whether the player is playing.
 */
package cn.zenrevik.autosdk.api;

/**
 * 酷我音频焦点改变监听
 * 
 */
public interface OnAudioFocusChangeListener {
	void onAudioFocusChange(AudioFocusStatus status, boolean isPlayerPlaying);
}
