package cn.zenrevik.autosdk.api;

import cn.zenrevik.base.bean.Music;

/**
 * Told when the music app plays a song that must be paid for; music is null when it sent no name.
 */
public interface OnPlayPaySongListener {
	/**
	 * need_pay comes from the broadcast's flag; it is 1 when the broadcast carries no flag.
	 */
	void onPlayPaySong(int need_pay, Music playlistItem);
}
