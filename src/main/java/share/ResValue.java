/*
 * Collects the launcher's drawable resource IDs in one shared object, so widget code picks images
 * by field name through getInstance(). The fields are grouped as clock parts, radio digits and app
 * icons.
 */
package share;

import com.android.launcher51.R;

/**
 * The drawables the widgets draw, by name, in one place.
 */
public class ResValue {
	/**
	 * Created when the class loads, so getInstance() needs no locking and returns this one object.
	 */
	private static final ResValue INSTANCE = new ResValue();

	public static ResValue getInstance() {
		return INSTANCE;
	}

	public final int clock_bg = R.drawable.clock_bg;
	public final int clock_hour = R.drawable.clock_hour;
	public final int clock_minute = R.drawable.clock_minute;
	public final int clock_second = R.drawable.clock_second;

	/**
	 * These are separate fields, not an array, so code that maps a digit 0 to 9 to its image must
	 * list them itself.
	 */
	public final int radio_num00 = R.drawable.radio_num00;
	public final int radio_num01 = R.drawable.radio_num01;
	public final int radio_num02 = R.drawable.radio_num02;
	public final int radio_num03 = R.drawable.radio_num03;
	public final int radio_num04 = R.drawable.radio_num04;
	public final int radio_num05 = R.drawable.radio_num05;
	public final int radio_num06 = R.drawable.radio_num06;
	public final int radio_num07 = R.drawable.radio_num07;
	public final int radio_num08 = R.drawable.radio_num08;
	public final int radio_num09 = R.drawable.radio_num09;
	public final int radio_num_point = R.drawable.radio_num_point;

	public final int com_valdetra_radio = R.drawable.com_valdetra_radio;
	public final int com_valdetra_bt_btact = R.drawable.com_valdetra_bt_btact;
	public final int com_valdetra_onekeynavi = R.drawable.com_valdetra_onekeynavi;
	public final int com_valdetra_music = R.drawable.com_valdetra_music;
	public final int com_valdetra_settings = R.drawable.com_valdetra_settings;
	public final int com_valdetra_video = R.drawable.com_valdetra_video;
	/**
	 * Named differently from its drawable, com_valdetra_canbus, so a search by the drawable's name
	 * will not find this field.
	 */
	public final int com_valdetra_car = R.drawable.com_valdetra_canbus;
	public final int com_valdetra_dvr = R.drawable.com_valdetra_dvr;
	public final int com_valdetra_voice_voicelaunch = R.drawable.com_valdetra_voice_voicelaunch;
	public final int net_easyconn = R.drawable.net_easyconn;
}
