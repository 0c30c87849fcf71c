package cn.zenrevik.autosdk.api;

/**
 * 酷我前后台或退出监听状态改变
 *
 * @see KuwoRunState
 * @see KWAPI#registerKuwoRunStateChangeListener(android.content.Context, OnKuwoRuningStateChangeListener)
 * @see KWAPI#unRegisterKuwoRunStateChangeListener(android.content.Context)
 *
 */
public interface OnKuwoRuningStateChangeListener {

	/**
	 * 当前状态
	 */
	void onRunStateChanged(KuwoRunState state);
}
