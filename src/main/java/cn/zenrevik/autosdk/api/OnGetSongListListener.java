/*
 * Returns a requested song list on success, or an error message.
 */
package cn.zenrevik.autosdk.api;

import cn.zenrevik.base.bean.Music;

import java.util.List;

public interface OnGetSongListListener {

	

	void onSuccess(List<Music> list);

	/**
	 * 请求歌曲列表失败
	 * 
	 * @param error
	 */
	void onError(String error);
	
}
