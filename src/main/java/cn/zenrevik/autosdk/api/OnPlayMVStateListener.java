package cn.zenrevik.autosdk.api;

import cn.zenrevik.base.bean.Music;

/**
 * 监听MV状态的回调
 * 
 */
public interface OnPlayMVStateListener {
	/**
	 * MV 的状态,成功启动
	 */
	int MV_STATE_OPEN = 0;
	/**
	 * MV的状态,收起
	 */
	int MV_STATE_CLOSE = 1;

	/**
	 * MV的状态,开始播放mv
	 */
	int MV_STATE_PLAY = 2;
	/**
	 * MV的状态,暂停
	 */
	int MV_STATE_PAUSE = 3;
	/**
	 * MV的状态,完成
	 */
	int MV_STATE_COMPLETE = 4;
	/**
	 * MV的状态,失败
	 */
	int MV_STATE_FAIL = 5;

	/**
	 * 
	 * @param status
	 *            MV状态
	 * @param music
	 *            播放的歌曲
	 */
	void OnPlayMVState(int status, Music music);
}
