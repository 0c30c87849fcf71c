/*
 * Reports a search status and matching songs after a client-music play request.
 */
package cn.zenrevik.autosdk.api;

import cn.zenrevik.base.bean.Music;

import java.util.List;

public interface OnPlayClientMusicsListener {
	void onPlayClientMusics(SearchStatus status,List<Music> list);
}
