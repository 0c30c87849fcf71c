/*
 * Stand-in for the music app's AutoSdkService (package cn.zenrevik.kwmusiccar), which is not
 * available here: it keeps whether the music app's activity runs, a play list whose first song is
 * now playing, a position, a status, favourites and settings, and answers from them. Register it
 * for KwCommonApi's bind intent to have the launcher reach it.
 */
package cn.zenrevik.autosdk;

import cn.zenrevik.base.bean.Music;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoSdkServiceStandIn extends IAutoSdkService.Stub {
    /** The PLAYER_STATUS codes it answers: 0 INIT, 1 PLAYING. */
    private static final int INIT = 0;
    private static final int PLAYING = 1;

    private final List<Music> playList;
    private final List<Music> favorites;
    private final Map<String, Boolean> settings = new HashMap<String, Boolean>();
    private boolean running = true;
    private int position;
    private int status;

    /** The music app plays the first song of the list. */
    public AutoSdkServiceStandIn(List<Music> playList, List<Music> favorites) {
        this.playList = new ArrayList<Music>(playList);
        this.favorites = new ArrayList<Music>(favorites);
        this.status = playList.isEmpty() ? INIT : PLAYING;
    }

    /** What the host tells of the music app's activity: running unless told otherwise. */
    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public int getActivityStatus() {
        return running ? 1 : 0;
    }

    @Override
    public int getPlayerStatus() {
        return status;
    }

    @Override
    public int getCurrentPos() {
        return position;
    }

    @Override
    public int getCurrentMusicDuration() {
        return playList.isEmpty() ? 0 : playList.get(0).duration;
    }

    @Override
    public Music getNowPlayingMusic() {
        return playList.isEmpty() ? null : playList.get(0);
    }

    @Override
    public int sizeNowPlayingList() {
        return playList.size();
    }

    @Override
    public void playControlSeek(int progress) {
        position = progress;
    }

    @Override
    public void clearPlayList() {
        playList.clear();
        position = 0;
        status = INIT;
    }

    @Override
    public List<Music> getFavoriteMusics() {
        return new ArrayList<Music>(favorites);
    }

    @Override
    public void setSettingValue(String key, boolean value) {
        settings.put(key, value);
    }

    @Override
    public int getSettingValue(String key) {
        return Boolean.TRUE.equals(settings.get(key)) ? 1 : 0;
    }
}
