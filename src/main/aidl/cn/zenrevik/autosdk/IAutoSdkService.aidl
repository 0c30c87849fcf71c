package cn.zenrevik.autosdk;

import cn.zenrevik.base.bean.Music;

/** The music app's AutoSdkService; player status uses the codes of its PLAYER_STATUS broadcast. */
interface IAutoSdkService {
    int getActivityStatus();
    int getPlayerStatus();
    int getCurrentPos();
    int getCurrentMusicDuration();
    Music getNowPlayingMusic();
    int sizeNowPlayingList();
    void playControlSeek(int progress);
    void clearPlayList();
    List<Music> getFavoriteMusics();
    void setSettingValue(String key, boolean value);
    int getSettingValue(String key);
}
