package cn.zenrevik.autosdk.api;

import cn.zenrevik.base.bean.Music;

/**
 * 歌词获取状态回调，无论成功还是失败
 * @see #sendSyncNotice_LyricsStart(Music)
 * 开始获取歌词的时候会有回调
 * @see #sendSyncNotice_LyricsFinished(Music, String)
 * 歌词获取完成回调
 * @see #sendSyncNotice_LyricsNone(Music)
 * 没有歌词调用
 * @see #sendSyncNotice_LyricsFailed(Music)
 * 歌词获取失败回调
 *
 */
public interface OnGetLyricsListener {
	/**
	 * 歌词开始索取时调用
	 *
	 *@param music
	 *接口调用者传入的Music
	 */
	void sendSyncNotice_LyricsStart(Music music);

	/**
	 * 歌词索取完成时调用
	 * @param music
	 * 接口调用者传入的Music
	 * @param lrc
	 * 返回的歌词
	 */
	void sendSyncNotice_LyricsFinished(Music music, String lrc);

	/**
	 * 酷我服务器没有歌词调用
	 * @param music
	 * 接口调用者穿入的Music
	 */
	void sendSyncNotice_LyricsNone(Music music);

	/**
	 * 索取歌词发生错误调用
	 * @param music
	 * 接口调用者传入的Music
	 */
	void sendSyncNotice_LyricsFailed(Music music);

}
