package cn.zenrevik.autosdk.api;

/**
 * 监听退出回调
 * 当接入方调用exitAPP退出酷我之后，酷我会有回调
 * @see KWAPI#exitAPP(android.content.Context)
 * @see KWAPI#exitAPP()
 *
 */
public interface OnExitListener {

	/**
	 * 退出回调
	 */
	void onExit();
}
