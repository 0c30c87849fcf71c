/*
 * Holds the service's binder interface in a volatile field that onServiceConnected sets and
 * onServiceDisconnected clears. Each call copies the field to a local first, so a disconnect
 * between the null check and the call cannot cause a NullPointerException. A RemoteException is
 * logged, and the default is returned where there is one. The defaults are 0 for counts and times,
 * null for the playing song, an empty list for favorites, INIT for the player status and -1 for a
 * setting.
 */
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
	/**
	 * Created eagerly; every caller of getInstance shares this object's binder and listener.
	 */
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
		// asInterface wraps the raw binder in the service's typed interface before any call can
		// use it.
		service = IAutoSdkService.Stub.asInterface(binder);
		// The listener is told only at the moment of connecting, so one set afterwards misses the
		// event.
		if (onConnectedListener != null) {
			onConnectedListener.onConnected();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Later calls see null and return their defaults until the next connect.
		service = null;
	}

	/** 1 while the music app runs. */
	public int getActivityStatus() {
		IAutoSdkService bound = service;
		try {
			if (bound != null) {
				return bound.getActivityStatus();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "getActivityStatus", e);
		}
		return 0;
	}

	public PlayerStatus getPlayerStatus() {
		int code = 0;
		IAutoSdkService bound = service;
		try {
			if (bound != null) {
				code = bound.getPlayerStatus();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "getPlayerStatus", e);
		}
		// The code is taken as a PlayerStatus ordinal, and only 1 up to the last index is used. A
		// code of 0, a negative or too large code, and an unbound service all give INIT. For
		// example, code 2 gives values()[2] when the enum has more than two constants.
		return code > 0 && code < PlayerStatus.values().length ? PlayerStatus.values()[code] : PlayerStatus.INIT;
	}

	public int getCurrentPos() {
		IAutoSdkService bound = service;
		try {
			if (bound != null) {
				return bound.getCurrentPos();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "getCurrentPos", e);
		}
		return 0;
	}

	public int getCurrentMusicDuration() {
		IAutoSdkService bound = service;
		try {
			if (bound != null) {
				return bound.getCurrentMusicDuration();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "getCurrentMusicDuration", e);
		}
		return 0;
	}

	public Music getNowPlayingMusic() {
		IAutoSdkService bound = service;
		try {
			if (bound != null) {
				return bound.getNowPlayingMusic();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "getNowPlayingMusic", e);
		}
		return null;
	}

	public int sizeNowPlayingList() {
		IAutoSdkService bound = service;
		try {
			if (bound != null) {
				return bound.sizeNowPlayingList();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "sizeNowPlayingList", e);
		}
		return 0;
	}

	public void playControlSeek(int progress) {
		IAutoSdkService bound = service;
		try {
			if (bound != null) {
				bound.playControlSeek(progress);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "playControlSeek", e);
		}
	}

	public void clearPlayList() {
		IAutoSdkService bound = service;
		try {
			if (bound != null) {
				bound.clearPlayList();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "clearPlayList", e);
		}
	}

	public List<Music> getFavoriteMusics() {
		List<Music> favorites = null;
		IAutoSdkService bound = service;
		try {
			if (bound != null) {
				favorites = bound.getFavoriteMusics();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "getFavoriteMusics", e);
		}
		// Never null: a null from the service and a missing service both give a new empty list.
		return favorites != null ? favorites : new ArrayList<Music>();
	}

	public void setSettingValue(String key, boolean value) {
		IAutoSdkService bound = service;
		try {
			if (bound != null) {
				bound.setSettingValue(key, value);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "setSettingValue", e);
		}
	}

	/** 1 or 0 for the stored setting, -1 while unbound. */
	public int getSettingValue(String key) {
		IAutoSdkService bound = service;
		try {
			if (bound != null) {
				return bound.getSettingValue(key);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "getSettingValue", e);
		}
		return -1;
	}
}
