package cn.zenrevik.autosdk.api;

/**
 * 描述:酷我运行状态，<br>
 * FOREGROUND=前台，<br>
 * BACKGROUND=后台，<br>
 * EXIT=退出
 * @see OnKuwoRuningStateChangeListener
 *
 */
public enum KuwoRunState {
	/**
	 * These states arrive through OnKuwoRuningStateChangeListener.onRunStateChanged.
	 */
	FOREGROUND,
	BACKGROUND,
	EXIT,
}
