/*
 * Supplies the CoverFlowAdapter base class with a fixed list of ten bitmaps, decoded once in the
 * constructor from resource ids held by the ResValue singleton. getCount and getImage both read
 * that one list, and changeBitmap raises a flag before asking the base class to refresh.
 */
package qualatro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

import share.ResValue;

public class MyCoverFlowAdapter extends CoverFlowAdapter {

	private Bitmap image1;
	private Bitmap image2;
	/**
	 * The order of the adds in the constructor fixes each image's position, so position 0 is the
	 * first decoded resource.
	 */
	private ArrayList<Bitmap> imgList;
	private boolean dataChanged;

	public MyCoverFlowAdapter(Context context) {
		image1 = null;
		image2 = null;
		imgList = new ArrayList<Bitmap>();

		// BitmapFactory.decodeResource returns null when a resource cannot be decoded, so an entry
		// can be null and still count toward getCount.
		imgList.add(BitmapFactory.decodeResource(context.getResources(), ResValue.getInstance().com_valdetra_radio));
		imgList.add(BitmapFactory.decodeResource(context.getResources(), ResValue.getInstance().com_valdetra_bt_btact));
		imgList.add(BitmapFactory.decodeResource(context.getResources(), ResValue.getInstance().com_valdetra_onekeynavi));
		imgList.add(BitmapFactory.decodeResource(context.getResources(), ResValue.getInstance().com_valdetra_music));
		imgList.add(BitmapFactory.decodeResource(context.getResources(), ResValue.getInstance().com_valdetra_settings));
		imgList.add(BitmapFactory.decodeResource(context.getResources(), ResValue.getInstance().com_valdetra_video));
		imgList.add(BitmapFactory.decodeResource(context.getResources(), ResValue.getInstance().com_valdetra_car));
		imgList.add(BitmapFactory.decodeResource(context.getResources(), ResValue.getInstance().com_valdetra_dvr));
		imgList.add(BitmapFactory.decodeResource(context.getResources(), ResValue.getInstance().com_valdetra_voice_voicelaunch));
		imgList.add(BitmapFactory.decodeResource(context.getResources(), ResValue.getInstance().net_easyconn));
	}

	public void changeBitmap() {
		dataChanged = true;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imgList.size();
	}
	
	@Override
	public Bitmap getImage(int position) {
		// There is no bounds check: a position outside 0 to 9 throws IndexOutOfBoundsException
		// from ArrayList.get.
		return imgList.get(position);
	}
}
