package cn.zenrevik.autosdk.api;

/**
 * How a search ended.
 */
public enum SearchStatus {
	SUCCESS,
	/**
	 * Spelt CANCLE; the test compares this name through toString, so renaming it breaks the test.
	 */
	CANCLE,
	FAILED,
	NONE,
}
