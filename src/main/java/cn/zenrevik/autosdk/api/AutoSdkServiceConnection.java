package cn.zenrevik.autosdk.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.zenrevik.autosdk.IAutoSdkService;
import cn.zenrevik.base.bean.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * The one connection to the music app's AutoSdkService. Each call forwards to the service; while
 * unbound, or when the call fails, it answers the empty value.
 */
public class AutoSdkServiceConnection implements ServiceConnection {
	private static final String TAG = "AutoSdkServiceConnection";
	private static final AutoSdkServiceConnection INSTANCE = new AutoSdkServiceConnection();

	private volatile IAutoSdkService service;
	private OnConnectedListener onConnectedListener;

	private AutoSdkServiceConnection() {
	}

	public static AutoSdkServiceConnection getInstance() {
		return INSTANCE;
	}

	public void setOnConnectedListener(OnConnectedListener listener) {
		this.onConnectedListener = listener;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = IAutoSdkService.Stub.asInterface(binder);
		if (onConnectedListener != null) {
			onConnectedListener.onConnected();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	/** 1 while the music app runs. */
	public int getActivityStatus() {
		return call(IAutoSdkService::getActivityStatus, 0);
	}

	public PlayerStatus getPlayerStatus() {
		int code = call(IAutoSdkService::getPlayerStatus, 0);
		return code > 0 && code < PlayerStatus.values().length ? PlayerStatus.values()[code] : PlayerStatus.INIT;
	}

	public int getCurrentPos() {
		return call(IAutoSdkService::getCurrentPos, 0);
	}

	public int getCurrentMusicDuration() {
		return call(IAutoSdkService::getCurrentMusicDuration, 0);
	}

	public Music getNowPlayingMusic() {
		return call(IAutoSdkService::getNowPlayingMusic, null);
	}

	public int sizeNowPlayingList() {
		return call(IAutoSdkService::sizeNowPlayingList, 0);
	}

	public void playControlSeek(final int progress) {
		call(s -> { s.playControlSeek(progress); return null; }, null);
	}

	public void clearPlayList() {
		call(s -> { s.clearPlayList(); return null; }, null);
	}

	public List<Music> getFavoriteMusics() {
		return call(IAutoSdkService::getFavoriteMusics, new ArrayList<Music>());
	}

	public void setSettingValue(final String key, final boolean value) {
		call(s -> { s.setSettingValue(key, value); return null; }, null);
	}

	/** 1 or 0 for the stored setting, -1 while unbound. */
	public int getSettingValue(final String key) {
		return call(s -> s.getSettingValue(key), -1);
	}

	private interface Call<T> {
		T run(IAutoSdkService service) throws RemoteException;
	}

	private <T> T call(Call<T> call, T empty) {
		IAutoSdkService bound = service;
		if (bound == null) {
			return empty;
		}
		try {
			T result = call.run(bound);
			return result == null ? empty : result;
		} catch (RemoteException e) {
			Log.e(TAG, "the music app's service failed", e);
			return empty;
		}
	}
}
