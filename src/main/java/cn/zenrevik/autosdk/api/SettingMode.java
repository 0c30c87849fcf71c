package cn.zenrevik.autosdk.api;

/**
 * Names one of the music app's settings: a mode and a setting of that mode.
 */
public class SettingMode {
	public enum Mode {
		PLAYER,
		DISPLAY,
	}

	/**
	 * Both setting enums implement this so one method takes either; Enum supplies name().
	 */
	public interface ISetting {
		String name();
	}

	public enum PlayerSetting implements ISetting {
		AUTO_PLAY,
	}

	public enum DisplaySetting implements ISetting {
		FULL_SCREEN,
	}
}
