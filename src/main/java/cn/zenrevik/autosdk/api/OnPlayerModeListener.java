/*
 * Reports the player mode as one of four int constants defined here.
 */
package cn.zenrevik.autosdk.api;

/**
 * 播放模式回调接口
 * 
 */
public interface OnPlayerModeListener {
	int MODE_SINGLE_CIRCLE =0 ;
	int MODE_ALL_ORDER = 1;
	int MODE_ALL_CIRCLE = 2;
	int MODE_ALL_RANDOM = 3;

	/**
	 * 播放模式回调
	 * 
	 */
	void onPlayerMode(int mode);

}
