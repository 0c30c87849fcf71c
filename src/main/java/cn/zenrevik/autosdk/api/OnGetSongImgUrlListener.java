package cn.zenrevik.autosdk.api;

/**
 * The address of a song's picture, or why there is none.
 */
public interface OnGetSongImgUrlListener {
	void onSuccess(String url);

	/**
	 * The reason comes as text, not as a code.
	 */
	void onError(String error);
}
