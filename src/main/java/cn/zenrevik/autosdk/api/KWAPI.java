/*
 * Creates a single shared facade and passes nearly every call to one of two delegates built in the
 * private constructor. kwIntentApi, a KwCommonApi, handles playback, listener registration,
 * search, MV control and images. kwPowerApi, a PowerApiImpl, handles settings, singer and album
 * browsing, album playback and scroll control of image loading. Both delegates get the same
 * context, a Handler on the main looper and the auth key. createKWAPI must run before getKWAPI,
 * and each method without a Context parameter reuses the stored context. Enter, exit and pay-song
 * callbacks live in fields that bridge listeners, registered once in init, read when an event
 * arrives.
 */
package cn.zenrevik.autosdk.api;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.zenrevik.autosdk.KwCommonApi;
import cn.zenrevik.autosdk.PowerApiImpl;
import cn.zenrevik.autosdk.bean.notproguard.BaseQukuItem;
import cn.zenrevik.autosdk.utils.SdkUtils;
import cn.zenrevik.base.bean.Music;

import java.util.List;

/**
 * 酷我车联SDK
 */
public class KWAPI {

	/**
	 * Tag for the init error log; the version line in init logs under the literal "Tag" instead.
	 */
	private static final String TAG = "KWAPI";

	/**
	 * Context given to createKWAPI; every overload without a Context parameter passes this one to
	 * the delegates.
	 */
	private Context context;
	/**
	 * Built from context.getMainLooper() in the constructor and handed to both delegates.
	 */
	private Handler mainHandler;

	/**
	 * Target of the enter bridge registered in init; while it is null, enter events are dropped.
	 */
	private OnEnterListener enterListener;
	/**
	 * Target of the exit bridge registered in init; while it is null, exit events are dropped.
	 */
	private OnExitListener exitListener;
	/**
	 * Target of the pay-song bridge registered in init; while it is null, pay-song events are
	 * dropped.
	 */
	private OnPlayPaySongListener playPaySongListener;
	/**
	 * Delegate for most calls, built with the same context, handler and key as kwPowerApi.
	 */
	private IKwCommonApi kwIntentApi;
	/**
	 * Delegate for settings, browsing and scroll control; it also receives this facade itself.
	 */
	private IKwPowerApi kwPowerApi;
	/**
	 * Shared instance: null until createKWAPI runs, and getKWAPI throws while it is null.
	 */
	private static KWAPI mKwapi = null;

	private KWAPI() {

	}

	/**
	 * context must not be null, because getMainLooper is called on it here, before init's null
	 * check. The handler is created first since both delegates take it.
	 */
	private KWAPI(Context context, String authKey) {
		this.context = context;
		mainHandler = new Handler(context.getMainLooper());
		kwPowerApi = new PowerApiImpl(context, mainHandler, this, authKey);
		kwIntentApi = new KwCommonApi(context, mainHandler, authKey);
	}

	/**
	 * 初始化KwAPI
	 *初始化KwAPI后，就可以直接调用getKwAPI()来获得KwAPI的单例
	 * @return 返回Kwapi
	 * 
	 */
	public static KWAPI createKWAPI(Context context, String authKey) {
		// Only the first call builds the instance. Later calls return it and ignore their context
		// and key, so the key is checked just once.
		if (mKwapi == null) {
			// The key is checked before anything is built, so construction and init come after the
			// check.
			SdkUtils.checkKey(context, authKey);
			mKwapi = new KWAPI(context, authKey);
			// init runs on the new instance to register the bridge listeners with kwIntentApi.
			mKwapi.init(context);
		}
		return mKwapi;
	}

	/**
	 * @return KwAPI 自身引用
	 */
	public static KWAPI getKWAPI() {
		// Calling this before createKWAPI throws UnsupportedOperationException instead of
		// returning null.
		if (mKwapi == null) {
			throw new UnsupportedOperationException("请在Application里调用 "
					+ "KWAPI createKWAPI(Context context,String key)");
		}

		return mKwapi;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void init(final Context context) {
		// Logs the SDK version name and the current time in milliseconds, before the null check.
		Log.e("Tag", "当前版本号：" + SdkUtils.VERSION_NAME + "日期："+System.currentTimeMillis());
		if (context == null) {
			Log.e(TAG, "初始化错误context为null");
			return;
		}
		// Each bridge reads its field when the event fires, so registerEnterListener and the
		// others can swap or clear the target later without registering with kwIntentApi again.
		if (kwIntentApi != null) {
			kwIntentApi.registerEnterListener(context,
					new OnEnterListener() {

						@Override
						public void onEnter() {
							if (enterListener != null) {
								enterListener.onEnter();
							}
						}
					});
			kwIntentApi.registerExitListener(context, new OnExitListener() {

				@Override
				public void onExit() {
					if (exitListener != null) {
						exitListener.onExit();
					}
				}
			});
			// Forwards need_pay and the Music item unchanged to whatever playPaySongListener is
			// set at that moment.
			kwIntentApi.registerPlayPaySongListener(context, new OnPlayPaySongListener() {
				
				@Override
				public void onPlayPaySong(int need_pay, Music playlistItem) {
					if(playPaySongListener!=null){
						playPaySongListener.onPlayPaySong(need_pay, playlistItem);
					}
				}
			});
		}
		if (kwPowerApi != null) {
			// Passes the context to kwPowerApi again, even though its constructor already received
			// it.
			kwPowerApi.setContext(context);
		}
	}

	/**
	 * 注册歌曲播放结束监听
	 * 
	 * @param context
	 * @param listener
	 */
	public void registerPlayEndListener(Context context,
			OnPlayEndListener listener) {
		kwIntentApi.registerPlayEndListener(context, listener);

	}

	/**
	 * Same as the two-argument form, using the stored context; every other Context-free overload
	 * here follows this pattern.
	 */
	public void registerPlayEndListener(OnPlayEndListener listener) {
		registerPlayEndListener(context, listener);

	}

	/**
	 * 注销歌曲播放结束监听
	 * 
	 * @param context
	 */
	public void unRegisterPlayEndListener(Context context) {
		kwIntentApi.unRegisterPlayEndListener(context);
	}

	public void unRegisterPlayEndListener() {
		unRegisterPlayEndListener(context);
	}

	/**
	 * 注册播放状态改变监听
	 * 
	 * @param context
	 * @param listener
	 */
	public void registerPlayerStatusListener(Context context,
			OnPlayerStatusListener listener) {
		kwIntentApi.registerPlayerStatusListener(context, listener);

	}

	public void registerPlayerStatusListener(OnPlayerStatusListener listener) {
		registerPlayerStatusListener(context, listener);

	}

	/**
	 * 注销播放状态改变监听
	 * 
	 * @param context
	 */
	public void unRegisterPlayerStatusListener(Context context) {
		kwIntentApi.unRegisterPlayerStatusListener(context);
	}

	public void unRegisterPlayerStatusListener() {
		unRegisterPlayerStatusListener(context);
	}

	/**
	 * 注册播放模式改变监听
	 * 
	 * @param context
	 * @param listener
	 */
	public void registerPlayerModeListener(Context context,
			OnPlayerModeListener listener) {
		kwIntentApi.registerPlayerModeListener(context, listener);

	}

	public void registerPlayerModeListener(OnPlayerModeListener listener) {
		registerPlayerModeListener(context, listener);

	}

	/**
	 * 注销播放模式改变监听
	 * 
	 * @param context
	 */
	public void unRegisterPlayerModeListener(Context context) {
		kwIntentApi.unRegisterPlayerModeListener(context);
	}

	public void unRegisterPlayerModeListener() {
		unRegisterPlayerModeListener(context);
	}

	/**
	 * 注册MV播放状态监听
	 * 
	 * @param listener
	 */
	public void registerMVStateListener(OnPlayMVStateListener listener) {
		registerMVStateListener(context, listener);
	}

	public void registerMVStateListener(Context context,
			OnPlayMVStateListener listener) {
		kwIntentApi.registerMVStateListener(context, listener);
	}

	/**
	 * The listener argument is not used; unregistering goes only through the stored context.
	 */
	public void unReegisterMVStateListener(OnPlayMVStateListener listener) {
		unReegisterMVStateListener(context);
	}

	public void unReegisterMVStateListener(Context context) {
		kwIntentApi.unReegisterMVStateListener(context);
	}

	/**
	 * 注册进入到后台播放监听
	 * 
	 * @param context
	 * @param listener
	 */
	public void registerEnterListener(Context context, OnEnterListener listener) {
		// The context argument is not used; this only stores the listener in the field that the
		// init bridge reads.
		registerEnterListener(listener);

	}

	public void registerEnterListener(OnEnterListener enterListener) {
		this.enterListener = enterListener;

	}

	public void unRegisterEnterListener(Context context) {
		// Forwards to kwIntentApi with the given context; the enterListener field is left as it
		// was.
		kwIntentApi.unRegisterEnterListener(context);
	}

	/**
	 * 注销进入到后台播放监听
	 */
	public void unRegisterEnterListener() {
		unRegisterEnterListener(context);
	}

	/**
	 * 注册退出酷我播放监听，传入context
	 * 
	 * @param context
	 * @param listener
	 */
	public void registerExitListener(Context context, OnExitListener listener) {
		// The context argument is not used; the call only replaces exitListener.
		registerExitListener(listener);
	}

	/**
	 * 注册退出酷我播放监听，传入listener
	 * 
	 * @param listener
	 */
	public void registerExitListener(OnExitListener listener) {
		this.exitListener = listener;
	}

	/**
	 * 注销退出酷我播放监听，传入context
	 * 
	 * @param context
	 */
	public void unRegisterExitListener(Context context) {
		// Forwards to kwIntentApi; the exitListener field is left as it was.
		kwIntentApi.unRegisterExitListener(context);
	}

	/**
	 * 注销退出酷我播放监听 ,不传context
	 * 
	 */
	public void unRegisterExitListener() {
		unRegisterExitListener(context);
	}

	/**
	 * 注册监听酷我状态改变
	 * 
	 * @param context
	 * @param listener
	 */
	public void registerKuwoRunStateChangeListener(Context context,
			OnKuwoRuningStateChangeListener listener) {
		kwIntentApi.registerKuwoRunStateChangeListener(context, listener);
	}

	/**
	 * 注销监听酷我状态改变
	 * 
	 * @param context
	 */
	public void unRegisterKuwoRunStateChangeListener(Context context) {
		kwIntentApi.unRegisterKuwoRunStateChangeListener(context);
	}

	
	
	/**
	 * 注册播放客户端音乐成功失败回调，当调用PlayClientMusics("歌曲名", "歌手", "专辑") 时，会接收到回调
	 * @param context
	 * @param listener
	 */
	public void registerPlayClientMusicsListener(Context context,OnPlayClientMusicsListener listener){
		kwIntentApi.registerPlayClientMusicsListener(context, listener);
	}
	/**
	 * 注册播放客户端音乐成功失败回调，当调用PlayClientMusics("歌曲名", "歌手", "专辑") 时，会接收到回调
	 * @param listener
	 */
	public void registerPlayClientMusicsListener(OnPlayClientMusicsListener listener){
		registerPlayClientMusicsListener(context, listener);
		
	}
	/**
	 * 注销播放客户端音乐的成功失败回调
	 * @param context
	 */
	public void unRegisterPlayClientMusicsListener(Context context){
		kwIntentApi.unRegisterPlayClientMusicsListener(context);
	}
	/**
	 * 注销播放客户端音乐的成功失败回调
	 */
	public void unRegisterPlayClientMusicsListener(){
		unRegisterPlayClientMusicsListener(context);
	}
	
	
	
	/**
	 * 注册监听音频焦点改变
	 * 
	 * @param context
	 * @param listener
	 */
	public void registerAudioFocusChangeListener(Context context,
			OnAudioFocusChangeListener listener) {
		kwIntentApi.registerAudioFocusChangeListener(context, listener);
	}

	/**
	 * 注册监听音频焦点改变
	 * 
	 * @param listener
	 */
	public void registerAudioFocusChangeListener(
			OnAudioFocusChangeListener listener) {
		registerAudioFocusChangeListener(context, listener);
	}
	/**
	 * 
	 * 注册自动连接酷我成功的回调
	 */
	public void registerConnectedListener(OnConnectedListener listener){
		// Takes no context; the listener is handed straight to kwIntentApi.
		kwIntentApi.registerConnectedListener(listener);
	}

	/**
	 * 注销监听音频焦点改变
	 * 
	 * @param context
	 */
	public void unRegisterAudioFocusChangeListener(Context context) {
		kwIntentApi.unRegisterAudioFocusChangeListener(context);
	}
	
    /**
	 * 注销监听酷我交互的付费歌曲状态
	 * 
	 * @param context
	 */
	public void unregisterPlayPaySongListener(Context context) {
		// Forwards to kwIntentApi; the playPaySongListener field that the init bridge reads is
		// left as it was.
		kwIntentApi.unregisterPlayPaySongListener(context);
	}

	/**
	 * 注销监听音频焦点改变，不传context
	 */
	public void unRegisterAudioFocusChangeListener() {
		unRegisterAudioFocusChangeListener(context);
	}

	/**
	 * 注册监听付费歌曲状态，如果返回是付费歌曲，请使用移动端SDK播放
	 * 
	 * @param listener
	 */
	public void registerPlayPaySongListener(OnPlayPaySongListener listener){
		// Only stores the listener; events still arrive through the bridge that init registered.
		this.playPaySongListener=listener;
	}

	/**
	 * 1.启动酷我当前界面，传context参数
	 * 
	 * @param context
	 * @param isShow
	 */
	public void startAPP(Context context, boolean isShow) {
		kwIntentApi.startAPP(context, isShow);

	}

	/**
	 * 1.启动酷我当前界面，不传context
	 * 
	 * @param isShow
	 */
	public void startAPP(boolean isShow) {
		startAPP(context, isShow);
	}

	/**
	 * 2.退出酷我播放器，传context
	 * 
	 * @param context
	 */
	public void exitAPP(Context context) {
		kwIntentApi.exitAPP(context);
	}

	/**
	 * 2.退出酷我播放器，不传context
	 */
	public void exitAPP() {
		exitAPP(context);
	}

	/**
	 * 3. 退出mvFragment
	 */
	public void exitMvFragment() {
		exitMvFragment(context);
	}

	public void exitMvFragment(Context context) {
		// Passes the stored this.context, not the parameter, so the argument has no effect.
		// MvPause, MvStart, MvPlayNext and MvPlayPre below do the same.
		kwIntentApi.exitMvFragment(this.context);
	}

	/**
	 * 4. 暂停mv
	 */
	public void MvPause() {
		MvPause(context);
	}

	public void MvPause(Context context) {
		// The parameter is not used; the stored context is passed.
		kwIntentApi.MvPause(this.context);
	}

	/**
	 * 5. 开始播放mv
	 */
	public void MvStart() {
		MvStart(context);
	}

	public void MvStart(Context context) {
		// The parameter is not used; the stored context is passed.
		kwIntentApi.MvStart(this.context);
	}

	/**
	 * 6. 下一首mv
	 */
	public void MvPlayNext() {
		MvPlayNext(context);
	}

	public void MvPlayNext(Context context) {
		// The parameter is not used; the stored context is passed.
		kwIntentApi.MvPlayNext(this.context);
	}

	/**
	 * 7. 上一首mv
	 */
	public void MvPlayPre() {
		MvPlayPre(context);
	}

	public void MvPlayPre(Context context) {
		// The parameter is not used; the stored context is passed.
		kwIntentApi.MvPlayPre(this.context);
	}
	
	/**
	 * 8. 打开音乐切换通知Toast 请传context
	 * 
	 * @param context
	 */
	@Deprecated
	public void openToast(Context context) {
		// Uses the given context, whereas closeToast below passes the stored one.
		kwIntentApi.openOrCloseToast(context, true);
	}
	
	/**
	 * 9. 关闭音乐切换通知Toast 请传context
	 * 
	 * @param context
	 */
	@Deprecated
	public void closeToast(Context context) {
		// The context parameter is not used; the stored context is passed with false.
		kwIntentApi.openOrCloseToast(this.context, false);
	}

	/**
	 * 8 9.打开或关闭音乐切换通知Toast不用传Context
	 * 
	 * @param flag
	 *            true:打开 false：关闭
	 */
	public void openOrCloseToast(boolean flag) {
		// One call for both cases. For example, true behaves like openToast and false like
		// closeToast, both with the stored context.
		kwIntentApi.openOrCloseToast(context, flag);
	}
	
	/**
	 * 10. 设置酷我播放器播放模式，传context
	 * 
	 * @param context
	 * @param playMode
	 */
	public void setPlayMode(Context context, PlayMode playMode) {
		kwIntentApi.setPlayMode(context, playMode);
	}

	/**
	 * 10. 设置酷我播放器播放模式
	 * 
	 * @param playMode
	 */
	public void setPlayMode(PlayMode playMode) {
		setPlayMode(context, playMode);
	}


	/**
	 * 11. 设置酷我播放器播放状态，传context
	 * 
	 * @param context
	 * @param playState
	 */
	public void setPlayState(Context context, PlayState playState) {
		kwIntentApi.setPlayState(context, playState);
	}
	
	/**
	 * 12 设置当前播放歌曲为喜爱，传context
	 * @param context
	 */
	public void setFavoriteSong(Context context){
		kwIntentApi.setFavoriteSong(context);
	}
	
	/**
	 * 13 打开酷我喜爱歌单，传context
	 * @param context
	 */
	public void openFavoriteMusics(Context context){
		kwIntentApi.openFavoriteMusics(context);
	}
	

	/**
	 * 11. 设置酷我播放器播放状态,不传context
	 * 
	 * @param playState
	 */
	public void setPlayState(PlayState playState) {
		setPlayState(context, playState);
	}
	
	
	

	/**
	 * 本地播放，传context
	 * @param context
	 * @param filePath
	 */
	public void playLocalMusic(Context context, String filePath) {
		// Calls the kwIntentApi overload that takes no CCRC flag; the three-argument form below
		// passes the flag explicitly.
		kwIntentApi.playLocalMusic(context, filePath);
	}
	/**
	 * 本地播放.传context
	 * @param context
	 * @param isEnableCCRC 是否需要进行ccrc校验
	 * @param filePath 文件路径
	 */
	public void playLocalMusic(Context context,boolean isEnableCCRC, String filePath)
	{
		kwIntentApi.playLocalMusic(context,isEnableCCRC, filePath);
	}

	/**
	 * 本地播放，不传context
	 * 
	 * @param filePath
	 */
	public void playLocalMusic(String filePath) {
		// Goes through the overload without a CCRC flag, using the stored context.
		playLocalMusic(context, filePath);
	}
	
	/**
	 * 在线搜索,以回调方式返回
	 * @param searchKey
	 * @param listener
	 */
	 @Deprecated
	public void searchOnlineMusic(String searchKey, OnSearchListener listener) {
		kwIntentApi.searchOnlineMusic(searchKey, listener);

	}
	/**
	 * 播放客户端音乐
	 * @param context
	 * @param songName 歌曲名
	 * @param singerName 歌手名
	 * @param paramAlbumName 专辑名
	 */
	public void playClientMusics(Context context,
								 String songName, 
								 String singerName,
								 String paramAlbumName) {
		kwIntentApi.playClientMusics(context, songName, singerName,paramAlbumName);
	}
	

	/**
	 * 播放客户端音乐
	 * @param context
	 * @param isEnableCCRC 是否需要进行CCRC校验
	 * @param songName 歌曲名
	 * @param singerName 歌手名
	 * @param paramAlbumName 专辑名
	 */
	public void playClientMusics(Context context,
								 boolean isEnableCCRC,
								 String songName, 
								 String singerName,
								 String paramAlbumName) {
		kwIntentApi.playClientMusics(context, isEnableCCRC,songName, singerName,paramAlbumName);
	}
	
	/**
	 * 播放背景音乐
	 */
	public void playBackGroundMusic(){
		// There is no Context overload; the stored context is always used.
		kwIntentApi.playBackGroundMusic(context);
	}

	/**
	 * 播放客户端音乐
	 * @param songName 歌曲名
	 * @param singerName 歌手名
	 * @param paramAlbumName 专辑名
	 */
	public void playClientMusics(String songName, 
								 String singerName,
								 String paramAlbumName) {
		// Goes through the overload without a CCRC flag, using the stored context.
		playClientMusics(context, songName, singerName,paramAlbumName);

	}
	

	/**
	 * 根据歌词播放客户端歌曲
	 * @param context
	 * @param lrcStr 歌词
	 */
	public void playClientMusicsByLrc(Context context,
			 String lrcStr) {
		kwIntentApi.playClientMusicsByLrc(context, lrcStr);
	}
	
	public void playClientMusicsByLrc(Context context,
									  boolean isEnableCCRC,
									  String lrcStr) {
		kwIntentApi.playClientMusicsByLrc(context, isEnableCCRC,lrcStr);
	}
	/**
	 * 根据歌词播放客户端歌曲
	 * @param lrcStr 歌词
	 */
	public void playClientMusicsByLrc(
			String lrcStr) {
		// Goes through the overload without a CCRC flag, using the stored context.
		playClientMusicsByLrc(context, lrcStr);
	}
	
	/**
	 * 播放指定风格的音乐
	 * @param context
	 * @param theme
	 */
	public void playClientMusicsByTheme(Context context, String theme) {
		kwIntentApi.playClientMusicsByTheme(context, theme);
	}
	
	

	/**
	 * 播放指定风格的音乐
	 * @param context
	 * @param isEnableCCRC
	 * @param theme
	 */
	public void playClientMusicsByTheme(Context context,
										boolean isEnableCCRC,
			String theme) {
		kwIntentApi.playClientMusicsByTheme(context, isEnableCCRC,theme);
	}

	/**
	 * 播放指定风格的音乐
	 * @param theme 风格
	 */
	public void playClientMusicsByTheme(
			String theme) {
		// Goes through the overload without a CCRC flag, using the stored context.
		playClientMusicsByTheme(context, theme);
	}

	/**
	 * 有回调方式搜索酷我音乐
	 * 
	 * @param songName
	 *            歌名
	 * @param singerName
	 *            歌手名
	 * @param album
	 *            专辑名
	 * @param listener
	 *            搜索监听回调
	 */
	public void searchOnlineMusic(String songName, String singerName,String album,
			OnSearchListener listener) {
		kwIntentApi.searchOnlineMusic(songName, singerName,album, listener);
	}


	/**
	 * 有回调方式根据歌词文字搜索在线音乐
	 * 
	 * @param lrcStr
	 * @param listener
	 */
	public void searchOnlineMusicBylrc(String lrcStr, OnSearchListener listener) {
		kwIntentApi.searchOnlineMusicBylrc(lrcStr, listener);
	}


	/**
	 * 有回调方式根据指定主题搜索音乐
	 * 
	 * @param theme
	 * @param listener
	 */
	public void searchOnlineMusicByTheme(String theme,
			OnSearchListener listener) {
		kwIntentApi.searchOnlineMusicByTheme(theme, listener);
	}
	
	
	

	/**
	 * 返回酷我是否正在运行,可以传入context
	 * 
	 * @param context
	 * @return
	 */
	public boolean isKuwoRunning(Context context) {
		return kwIntentApi.isKuwoRunning(context);
	}

	/**
	 * 酷我是否正在运行,不传入context
	 * 
	 * @return
	 */
	public boolean isKuwoRunning() {
		return isKuwoRunning(context);
	}

	/**
	 * 播放音乐
	 * 
	 * @param context
	 * @param playList
	 * @param playIndex
	 *            开始播放索引
	 * @param isPlayerMode
	 *            播放模式 true为顺序播放，false为随机播放
	 * @param isShowPlayer
	 *            是否播放后跳转到播放界面
	 * @param isReplacePlayList
	 *            是否替换播放列表
	 */
	public void playMusic(Context context, List<Music> playList,
			int playIndex, boolean isPlayerMode, boolean isShowPlayer,
			boolean isReplacePlayList) {
		// All six arguments are passed unchanged; playIndex is taken as an index into playList.
		kwIntentApi.playMusic(context, playList, playIndex, isPlayerMode,
				isShowPlayer, isReplacePlayList);
	}

	/**
	 * 播放音乐
	 * 
	 * @param playList
	 * @param playIndex
	 *            开始播放索引
	 * @param isPlayerMode
	 *            播放模式 true为顺序播放，false为随机播放
	 * @param isShowPlayer
	 *            是否播放后跳转到播放界面
	 * @param isReplacePlayList
	 *            是否替换播放列表
	 */
	public void playMusic(List<Music> playList, int playIndex,
			boolean isPlayerMode, boolean isShowPlayer, boolean isReplacePlayList) {
		playMusic(context, playList, playIndex, isPlayerMode, isShowPlayer,
				isReplacePlayList);

	}

	/**
	 * 播放音乐,不替换播放列表
	 * 
	 * @param playList
	 * @param playIndex
	 *            开始播放索引
	 * @param isPlayerMode
	 *            播放模式 true为顺序播放，false为随机播放
	 * @param isShowPlayer
	 *            是否播放后跳转到播放界面
	 */
	public void playMusic(List<Music> playList, int playIndex,
			boolean isPlayerMode, boolean isShowPlayer) {
		// Fixes isReplacePlayList to false. For example, playMusic(list, 2, true, false) becomes
		// playMusic(context, list, 2, true, false, false).
		playMusic(playList, playIndex, isPlayerMode, isShowPlayer, false);

	}

	/**
	 * 播放音乐，替换播放列表
	 * 
	 * @param playList
	 * @param playIndex
	 * @param isPlayerMode
	 * @param isShowPlayer
	 */
	public void playMusicReplacePlayList(List<Music> playList, int playIndex,
			boolean isPlayerMode, boolean isShowPlayer) {
		// Same as the four-argument playMusic but with isReplacePlayList fixed to true.
		playMusic(playList, playIndex, isPlayerMode, isShowPlayer, true);
	}

	/**
	 * 设置横竖屏，传context
	 * 
	 * @param context
	 * @param isFull
	 */
	public void setFullScreen(Context context, boolean isFull) {
		kwIntentApi.setFullScreen(context, isFull);

	}
	/**
	 * 打开或关闭歌词，传true时打开歌词，传false时关闭歌词
	 * @param open
	 */
	public void openLyrics(boolean open){
		kwIntentApi.openLyrics(open);
	}
	
	/**
	 * 
	 * 打开或关闭歌单：true为打开歌单，false为关闭歌单
	 */
	public void openPlayingList(boolean open){
		kwIntentApi.openPlayingList(open);
	}
	

	/**
	 * 设置横竖屏,不传context
	 * 
	 * @param isFull
	 */
	public void setFullScreen(boolean isFull) {
		setFullScreen(context, isFull);
	}

	/**
	 * 获取播放状态
	 * 
	 * @return PlayerStatus
	 */
	public PlayerStatus getPlayerStatus() {
		// Read from kwIntentApi without any context.
		return kwIntentApi.getPlayerStatus();
	}

	/**
	 * 绑定服务,传入context
	 * 
	 * @param context
	 * @return 绑定结果
	 */
	public boolean bindAutoSdkService(Context context) {
		return kwIntentApi.bindAutoSdkService(context);

	}

	/**
	 * 绑定服务，不传入context
	 * 
	 * @return 绑定结果
	 */
	public boolean bindAutoSdkService() {
		// Returns the result from kwIntentApi for the stored context.
		return bindAutoSdkService(context);
	}

	/**
	 * 解绑服务,传入context
	 * 
	 * @param context
	 */
	public void unbindAutoSdkService(Context context) {
		kwIntentApi.unbindAutoSdkService(context);
	}

	/**
	 * 解绑服务，不传入context
	 */
	public void unbindAutoSdkService() {
		unbindAutoSdkService(context);
	}

	/**
	 * 获取当前音乐播放位置毫秒数
	 * 
	 * @return
	 */
	public int getCurrentPos() {
		return kwIntentApi.getCurrentPos();
	}

	/**
	 * 获取当前音乐的总时间，如果返回0说明还没有歌曲或错误
	 * 
	 * @return 歌曲总时间
	 */
	public int getCurrentMusicDuration() {
		// The value comes straight from kwIntentApi; per the doc above, 0 means no song is loaded
		// or an error occurred.
		return kwIntentApi.getCurrentMusicDuration();
	}

	/**
	 * 当前播放单歌曲总数
	 * 
	 * @return
	 */
	public int sizeNowPlayingList() {
		return kwIntentApi.sizeNowPlayingList();
	}

	/**
	 * 随机播放，传context
	 * 
	 * @param context
	 */
	public void randomPlayMusic(Context context) {
		kwIntentApi.randomPlayMusic(context);

	}

	/**
	 * 随机播放，不传context
	 */
	public void randomPlayMusic() {
		randomPlayMusic(context);
	}
	
	/**
	 * 解绑酷我app
	 */
	public void unBindKuWoApp() {
		// Has no Context overload; always uses the stored context.
		kwIntentApi.unBindKuWoApp(context);
	}
	
	/**
	 * 获取当前播放歌曲
	 */
	public  Music getNowPlayingMusic(){
		return kwIntentApi.getNowPlayingMusic();
	}

	/** 
	 * 获取歌曲图片地址
	 */
	public void getSongPicUrl(Music music,OnGetSongImgUrlListener listener){
		kwIntentApi.getSongPicUrl(music, listener);
	}
	
	/**
	 * 显示歌曲图片
	 */
	public void displayImage(Music music,ImageView imageView, int mDefaultImageId){
		kwIntentApi.displayImage(music, imageView, mDefaultImageId);
	}
	
	/**
	 * 设置Setting的值
	 * 
	 */
	public void setSettingValue(SettingMode.Mode mode,
			SettingMode.ISetting setting, boolean value){
		// Settings go to kwPowerApi. The value is written as a boolean, but getSettingValue
		// returns an int.
		kwPowerApi.setSettingValue(mode, setting, value);
	}
	
	/**
	 * 获取Setting的值
	 * 
	 * @param mode
	 *            设置模式,详见SettingMode.Mode
	 * @param setting
	 *            设置项
	 * @see SettingMode.Mode # SettingMode
	 */
	public int getSettingValue(SettingMode.Mode mode,
			SettingMode.ISetting setting) {
		return  kwPowerApi.getSettingValue(mode, setting);
	}
	
	/**
	 * 展示某歌手专辑
	 */
	public void showAlbumList(AlbumMode albumMode,OnGetBaseOnlineListener listener){
		// Album lists come from kwPowerApi, while classify, category and top lists below go to
		// kwIntentApi.
		kwPowerApi.showAlbumList(albumMode, listener);
	}
	
	/**
	 * 展示全部分类
	 */
	public void showClassifyList(int type,OnGetBaseOnlineListListener listener){
		kwIntentApi.showClassifyList(type, listener);
	}
	
	
	/**
	 * 展示分类下的歌单
	 */
	public void showCategoryList(int type,BaseQukuItem item,OnGetBaseOnlineListener listener){
		kwIntentApi.showCategoryList(type, item, listener);
	}
	
	/**
	 * 获取歌手分类列表
	 */
	public void showSingerCategoryList(int type,OnGetBaseOnlineListener listener){
		// Singer categories, singer lists, the pad home list and artist song lists all go to
		// kwPowerApi.
		kwPowerApi.showSingerCategoryList(type, listener);
	}
	
	/**
	 * 展示歌手列表
	 */
	public void showSingerList(int type,BaseQukuItem item,OnGetBaseOnlineListener listener, OnGetBaseOnlineListListener listListener ){
		kwPowerApi.showSingerList(type, item, listener, listListener);
	}
	
	/**
	 * 展示PAD版
	 */
	public void showPadHomeList(int type,OnGetBaseOnlineListListener listener){
		kwPowerApi.showPadHomeList(type, listener);
	}
	
	/**
	 * 获取榜单列表
	 */
	public void showTopList(int type,OnGetBaseOnlineListener listener){
		kwIntentApi.showTopList(type, listener);
	}
	
	/**
	 * 展示某榜单列表
	 * @param type
	 * @param baseQukuItem
	 * @param listener
	 */
	
	public void showSongList(int type,BaseQukuItem baseQukuItem, OnGetSongListListener listener){
		kwIntentApi.showSongList(type, baseQukuItem, listener);
	}
	
	/**
	 * 展示歌手下的,某一歌单
	 */
	public void showArtistSongList(int type,BaseQukuItem item, OnGetSongListListener listener){
		kwPowerApi.showArtistSongList(type, item, listener);
	}
	
	
	/**
	 * 获取歌曲图片，返回Bitmap
	 * @param music
	 * @param listener
	 */
	public void setMusicImg(Music music,OnGetSongImgListener listener){
		kwIntentApi.setMusicImg(music, listener);
	}
	
	/**
	 * 返回用于列表滚动时控制图片加载的监听，请设置到自己的listview上
	 */
	public AbsListView.OnScrollListener getScrollListener(){
		// Comes from kwPowerApi; apps that keep their own scroll listener call
		// onScrollStateChanged instead.
		return kwPowerApi.getScrollListener();
	}
	
	
	/**
	 * 在自己的onScrollStateChanged()中调用此方法，可以控制是否加载图片
	 */
	public void onScrollStateChanged(int scrollState){
		// Forwards the raw scroll state to kwPowerApi, which decides whether images load.
		kwPowerApi.onScrollStateChanged(scrollState);
	}

	/**
	 * 获取歌曲的歌词
	 * @param music
	 * @param listener
	 */
	public void getLyrics(Music music,OnGetLyricsListener listener){
		kwIntentApi.getLyrics(music, listener);
	}
	/**
	 * 播放专辑歌曲,传context
	 * @param albumItem 包含专辑姓名，专辑ID
	 */
	@Deprecated
	public void playAlbum(Context context,BaseQukuItem albumItem){
		// The context parameter is not used; this does the same as the one-argument playAlbum.
		kwPowerApi.playAlbum(albumItem);
	}
	
	/**
	 * 播放专辑歌曲，不传context
	 * @param albumItem 包含专辑姓名，专辑ID
	 */
	public void playAlbum(BaseQukuItem albumItem){
		kwPowerApi.playAlbum(albumItem);
	}
	
	/**
	 * 控制当前歌曲的播放进度
	 * 
	 */
	public void playControlSeek(int seekto){
		// seekto is passed unchanged; the doc for getCurrentPos above gives positions in
		// milliseconds.
		kwIntentApi.playControlSeek( seekto);
	}
	/**
	 * 清空播放列表
	 */
	public void clearPlayList(){
		kwIntentApi.clearPlayList();
		
	}
	/**
	 * 获取喜爱列表
	 * @return
	 */
	public List<Music> getFavoriteMusics(){
		 return kwIntentApi.getFavoriteMusics();
	}
	
	/**
	 * 收藏歌曲
	 * @param isCollect 是否收藏
	 */
	public void collectMusic(boolean isCollect){
		kwIntentApi.collectMusic(isCollect);
	}
	
	public void searchAndPlayMusicBySongListId(String PagerId,String Keyword){
		// Both strings are passed unchanged to kwIntentApi, which has no context here.
		kwIntentApi.searchAndPlayMusicBySongListId(PagerId,Keyword);
	}

}
