/*
 * Callback telling a listener why playback ended, as a PlayEndType.
 */
package cn.zenrevik.autosdk.api;

/**
 * 播放结束回调
 */
public interface OnPlayEndListener {
	void onPlayEnd(PlayEndType type);
}
