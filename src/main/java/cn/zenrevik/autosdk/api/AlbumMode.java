package cn.zenrevik.autosdk.api;

import cn.zenrevik.autosdk.bean.notproguard.BaseQukuItem;

/**
 * Asks for the albums of one singer.
 */
public class AlbumMode {
	/**
	 * Its id goes as the singer parameter of the albums call.
	 */
	public final BaseQukuItem singer;

	public AlbumMode(BaseQukuItem singer) {
		this.singer = singer;
	}
}
