/*
 * Shows a radio frequency as a row of six image slots placed left to right, fed with strings
 * through a static Handler. Construction builds the row and preloads five characters, leaving the
 * last slot blank. The image array is static, so each newly built instance replaces the row that
 * later messages update. A sender posts a Message whose what is MESSAGE_WHAT and whose obj is a
 * String.
 */
package com.belvetra.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import share.ResValue;

public class RadioFreqView extends RelativeLayout {

	private Context mContext;
	private static ImageView[] mImageViews;
	private static final int DATAS_LENGTH = 6;
	/**
	 * Indexes 0 to 9 hold the images for the matching digits and index 10 holds the decimal point;
	 * init and refreshView both rely on this order.
	 */
	private static int[] mImageDatas = new int[] {
			ResValue.getInstance().radio_num00, ResValue.getInstance().radio_num01, ResValue.getInstance().radio_num02,
			ResValue.getInstance().radio_num03, ResValue.getInstance().radio_num04, ResValue.getInstance().radio_num05,
			ResValue.getInstance().radio_num06, ResValue.getInstance().radio_num07, ResValue.getInstance().radio_num08,
			ResValue.getInstance().radio_num09, ResValue.getInstance().radio_num_point };

	public RadioFreqView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.mContext = context;
		init();
	}

	public RadioFreqView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		init();
	}

	public RadioFreqView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public RadioFreqView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public static final int MESSAGE_WHAT = 1000;

	/**
	 * Created once when the class loads, so it binds to that thread's Looper; messages with
	 * another what or a null obj are ignored.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg == null)
				return;
			switch (msg.what) {
			case MESSAGE_WHAT:
				String freq = (String) msg.obj;
				if (freq != null) {
					refreshView(freq);
				}
				break;
			}
		}

	};

	private void init() {
		// Each view sits right of the previous one by generated id, so slot order matches
		// character positions in the string.
		mImageViews = new ImageView[DATAS_LENGTH];
		for (int i = 0; i < mImageViews.length; i++) {
			mImageViews[i] = new ImageView(mContext);
			mImageViews[i].setId(View.generateViewId());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (i == 0) {
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				addView(mImageViews[i], params);
			} else {
				params.addRule(RelativeLayout.RIGHT_OF, mImageViews[i - 1].getId());
				addView(mImageViews[i], params);
			}
		}
		// 初始化成 87.50
		mImageViews[0].setBackgroundResource(mImageDatas[8]);
		mImageViews[1].setBackgroundResource(mImageDatas[7]);
		mImageViews[2].setBackgroundResource(mImageDatas[10]);
		mImageViews[3].setBackgroundResource(mImageDatas[5]);
		mImageViews[4].setBackgroundResource(mImageDatas[0]);
	}

	private static void refreshView(String freq) {
		if (mImageViews == null || mImageViews.length != DATAS_LENGTH)
			return;
		// Clearing every slot first means a shorter string leaves no stale digits from the
		// previous frequency.
		for (ImageView imgV : mImageViews) {
			imgV.setBackground(null);
		}
		char[] freqs = freq.toCharArray();
		// Other characters leave their slot blank. For example, "101.7" fills slots 0 to 4 with 1,
		// 0, 1, point and 7, and leaves slot 5 empty.
		for (int i = 0; i < freqs.length; i++) {
			switch (freqs[i]) {
			case '0':
				mImageViews[i].setBackgroundResource(mImageDatas[0]);
				break;
			case '1':
				mImageViews[i].setBackgroundResource(mImageDatas[1]);
				break;
			case '2':
				mImageViews[i].setBackgroundResource(mImageDatas[2]);
				break;
			case '3':
				mImageViews[i].setBackgroundResource(mImageDatas[3]);
				break;
			case '4':
				mImageViews[i].setBackgroundResource(mImageDatas[4]);
				break;
			case '5':
				mImageViews[i].setBackgroundResource(mImageDatas[5]);
				break;
			case '6':
				mImageViews[i].setBackgroundResource(mImageDatas[6]);
				break;
			case '7':
				mImageViews[i].setBackgroundResource(mImageDatas[7]);
				break;
			case '8':
				mImageViews[i].setBackgroundResource(mImageDatas[8]);
				break;
			case '9':
				mImageViews[i].setBackgroundResource(mImageDatas[9]);
				break;
			case '.':
				mImageViews[i].setBackgroundResource(mImageDatas[10]);
				break;
			}
		}

	}

}
