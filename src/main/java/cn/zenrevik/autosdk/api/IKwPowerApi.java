/*
 * Settings are written as a boolean but read back as an int, each named by a Mode and an ISetting
 * of that mode. The show methods take a type or a catalogue item and answer through the listeners
 * they are given rather than by a return value, showSingerList through two of them.
 * getScrollListener and onScrollStateChanged let the lists report their scrolling.
 */
package cn.zenrevik.autosdk.api;

import android.content.Context;
import android.widget.AbsListView;

import cn.zenrevik.autosdk.bean.notproguard.BaseQukuItem;

/**
 * What KWAPI asks of the power API: singers, albums, pad home sections, settings and the list
 * scroll listener.
 */
public interface IKwPowerApi {
	void setContext(Context context);

	void setSettingValue(SettingMode.Mode mode, SettingMode.ISetting setting, boolean value);

	int getSettingValue(SettingMode.Mode mode, SettingMode.ISetting setting);

	void showAlbumList(AlbumMode albumMode, OnGetBaseOnlineListener listener);

	void showSingerCategoryList(int type, OnGetBaseOnlineListener listener);

	void showSingerList(int type, BaseQukuItem item, OnGetBaseOnlineListener listener,
			OnGetBaseOnlineListListener listListener);

	void showPadHomeList(int type, OnGetBaseOnlineListListener listener);

	void showArtistSongList(int type, BaseQukuItem item, OnGetSongListListener listener);

	void playAlbum(BaseQukuItem albumItem);

	AbsListView.OnScrollListener getScrollListener();

	void onScrollStateChanged(int scrollState);
}
