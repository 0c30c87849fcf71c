/*
 * Reports a player status change along with the current Music item.
 */
package cn.zenrevik.autosdk.api;

import cn.zenrevik.base.bean.Music;

/**
 * 播放状态回调接口
 */
public interface OnPlayerStatusListener {

	void onPlayerStatus(PlayerStatus playerStatus,  Music currentPlayItem);
}
