package cn.zenrevik.autosdk.api;

/**
 * 监听进入回调
 *
 */
public interface OnEnterListener {
	/**
	 * 进入回调
	 */
	void onEnter();
}
