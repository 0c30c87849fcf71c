package cn.zenrevik.autosdk.api;

import android.graphics.Bitmap;

import cn.zenrevik.base.bean.Music;

/**
 * 歌曲图片获取状态回调，无论成功还是失败
 * @see #sendSyncNotice_HeadPicStart(Music)
 * 开始获取图片的时候会有回调
 * @see #sendSyncNotice_HeadPicFinished(Music, Bitmap)
 * 图片获取完成回调
 * @see #sendSyncNotice_HeadPicNone(Music)
 * 没有图片调用
 * @see #sendSyncNotice_HeadPicFailed(Music)
 * 图片获取失败回调
 *
 */
public interface OnGetSongImgListener {
	/**
	 * 图片开始索取时调用
	 *
	 *@param music
	 *接口调用者传入的Music
	 */
	
	void sendSyncNotice_HeadPicStart(Music music);

	/**
	 * 图片索取完成时调用
	 * @param music
	 * 接口调用者传入的Music
	 * @param headpic
	 * 返回的图片
	 */
	void sendSyncNotice_HeadPicFinished(Music music, Bitmap headpic);

	/**
	 * 酷我服务器没有图片调用
	 * @param music
	 * 接口调用者传入的Music
	 */
	void sendSyncNotice_HeadPicNone(Music music);

	/**
	 * 索取图片发生错误调用
	 * @param music
	 * 接口调用者传入的Music
	 */
	void sendSyncNotice_HeadPicFailed(Music music);

}
