/*
 * Declares the whole surface a client drives: MV and player commands, app start and exit, and
 * playing by list, local address, search terms, lyric or theme. It also covers the service queries
 * and the online catalogue, search and picture calls. Every register call except
 * registerConnectedListener has an unregister counterpart that takes only a context. The
 * play-by-name, by-lyric, by-theme and local-address calls each come as a pair, one of which adds
 * an enterBackground flag.
 */
package cn.zenrevik.autosdk.api;

import android.content.Context;
import android.widget.ImageView;

import cn.zenrevik.autosdk.bean.notproguard.BaseQukuItem;
import cn.zenrevik.base.bean.Music;

import java.util.List;

/**
 * What KWAPI asks of the music app: its events, commands, playing, service and online calls.
 */
public interface IKwCommonApi {
	void MvPause(Context context);
	void MvPlayNext(Context context);
	void MvPlayPre(Context context);
	void MvStart(Context context);
	boolean bindAutoSdkService(Context context);
	void clearPlayList();
	void collectMusic(boolean collect);
	void displayImage(Music music, ImageView iv, int defaultRes);
	void exitAPP(Context context);
	void exitMvFragment(Context context);
	/**
	 * These queries share name and signature with AutoSdkServiceConnection's methods, which, while
	 * unbound, answer 0, null, an empty list or INIT.
	 */
	int getCurrentMusicDuration();
	int getCurrentPos();
	List<Music> getFavoriteMusics();
	/**
	 * OnGetLyricsListener's callbacks are a start notice and then finished with the text, none or
	 * failed.
	 */
	void getLyrics(Music music, OnGetLyricsListener resultListener);
	Music getNowPlayingMusic();
	PlayerStatus getPlayerStatus();
	/**
	 * OnGetSongImgUrlListener has onSuccess with an address and onError with a message.
	 */
	void getSongPicUrl(Music music, OnGetSongImgUrlListener listener);
	boolean isKuwoRunning(Context context);
	void openFavoriteMusics(Context context);
	void openLyrics(boolean open);
	void openOrCloseToast(Context context, boolean open_toast);
	void openPlayingList(boolean open);
	void playBackGroundMusic(Context context);
	void playClientMusics(Context context, String songName, String singer, String album);
	void playClientMusics(Context context, boolean enterBackground, String songName, String singer, String album);
	void playClientMusicsByLrc(Context context, String lrc);
	void playClientMusicsByLrc(Context context, boolean enterBackground, String lrc);
	void playClientMusicsByTheme(Context context, String theme);
	void playClientMusicsByTheme(Context context, boolean enterBackground, String theme);
	void playControlSeek(int progress);
	void playLocalMusic(Context context, String localURL);
	void playLocalMusic(Context context, boolean enterBackground, String localURL);
	/**
	 * The three flags are positional booleans, so their order matters at every call site:
	 * enterBackground, enterFavorate, replacelistplay.
	 */
	void playMusic(Context context, List<Music> musicList, int index, boolean enterBackground, boolean enterFavorate, boolean replacelistplay);
	void randomPlayMusic(Context context);
	void registerAudioFocusChangeListener(Context context, OnAudioFocusChangeListener listener);
	/**
	 * Unlike the other registrations it takes no context, and it has no unregister call.
	 */
	void registerConnectedListener(OnConnectedListener listener);
	void registerEnterListener(Context context, OnEnterListener listener);
	void registerExitListener(Context context, OnExitListener listener);
	void registerKuwoRunStateChangeListener(Context context, OnKuwoRuningStateChangeListener listener);
	void registerMVStateListener(Context context, OnPlayMVStateListener listener);
	void registerPlayClientMusicsListener(Context context, OnPlayClientMusicsListener listener);
	void registerPlayEndListener(Context context, OnPlayEndListener listener);
	void registerPlayPaySongListener(Context context, OnPlayPaySongListener listener);
	void registerPlayerModeListener(Context context, OnPlayerModeListener listener);
	void registerPlayerStatusListener(Context context, OnPlayerStatusListener listener);
	void searchAndPlayMusicBySongListId(String id, String digest);
	/**
	 * The four searches line up with SearchHelper: a key alone, then name with singer and album,
	 * theme and lyric, the last three matching searchByMode's default, THEME and LRC branches.
	 */
	void searchOnlineMusic(String key, OnSearchListener listener);
	void searchOnlineMusic(String songName, String singer, String album, OnSearchListener listener);
	void searchOnlineMusicByTheme(String theme, OnSearchListener listener);
	void searchOnlineMusicBylrc(String lrc, OnSearchListener listener);
	void setFavoriteSong(Context context);
	void setFullScreen(Context context, boolean full_screen);
	/**
	 * The listener type has four callbacks: a start notice, then finished with a Bitmap, none or
	 * failed.
	 */
	void setMusicImg(Music music, OnGetSongImgListener resultListener);
	void setPlayMode(Context context, PlayMode playMode);
	void setPlayState(Context context, PlayState playState);
	/**
	 * These four take num first and match TopListController's category, classify, song-list and
	 * top-list requests in their listener types.
	 */
	void showCategoryList(int num, BaseQukuItem item, OnGetBaseOnlineListener listener);
	void showClassifyList(int num, OnGetBaseOnlineListListener listener);
	void showSongList(int num, BaseQukuItem item, OnGetSongListListener listener);
	void showTopList(int num, OnGetBaseOnlineListener listener);
	int sizeNowPlayingList();
	void startAPP(Context context, boolean isSystemApp);
	void unBindKuWoApp(Context context);
	void unReegisterMVStateListener(Context context);
	void unRegisterAudioFocusChangeListener(Context context);
	void unRegisterEnterListener(Context context);
	void unRegisterExitListener(Context context);
	void unRegisterKuwoRunStateChangeListener(Context context);
	void unRegisterPlayClientMusicsListener(Context context);
	void unRegisterPlayEndListener(Context context);
	void unRegisterPlayerModeListener(Context context);
	void unRegisterPlayerStatusListener(Context context);
	void unbindAutoSdkService(Context context);
	void unregisterPlayPaySongListener(Context context);
}
