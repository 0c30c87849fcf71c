/*
 * Draws an analog clock face with hour, minute and second hands from ResValue bitmaps, centered on
 * a point taken from integer resources rather than the view's measured size. A Handler loop
 * invalidates the view every second. Each onDraw reads the current time from Calendar and rotates
 * each hand around that center. The Handler is created in the constructor, so the view must be
 * built on a thread with a Looper.
 */
package com.belvetra.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.android.launcher51.LauncherApplication;
import com.android.launcher51.R;

import java.util.Calendar;

import share.ResValue;

public class MyAnalogView extends View {
	/**
	 * The drawing area comes from integer resources read through the application singleton, so
	 * LauncherApplication.sApp must be set before any instance is created.
	 */
	int availableWidth = LauncherApplication.sApp.getResources().getInteger(R.integer.analogwidth);
	int availableHeight = LauncherApplication.sApp.getResources().getInteger(R.integer.analogheight);

	String timeZoneStr;
	
    public MyAnalogView(Context context, String timezoneStr) {
        super(context);
        timeZoneStr = timezoneStr;
        mBmpHour = BitmapFactory.decodeResource(getResources(),
        		ResValue.getInstance().clock_hour);
        mBmpMinute = BitmapFactory.decodeResource(getResources(),
        		ResValue.getInstance().clock_minute);
        mBmpSecond = BitmapFactory.decodeResource(getResources(),
        		ResValue.getInstance().clock_second);
        mBmpBg = BitmapFactory.decodeResource(getResources(),
        		ResValue.getInstance().clock_bg);
        bmdBg = new BitmapDrawable(getResources(), mBmpBg);
        bmdHour = new BitmapDrawable(getResources(), mBmpHour);
        bmdMinute = new BitmapDrawable(getResources(), mBmpMinute);
        bmdSecond = new BitmapDrawable(getResources(), mBmpSecond);

        mWidth = mBmpBg.getWidth();
        mHeight = mBmpBg.getHeight();
        // The center is half the resource-defined area, not half the background bitmap; an area of
        // 200 by 200 puts the pivot at (100, 100).
        centerX = availableWidth / 2;
        centerY = availableHeight / 2;
        
        mPaint = new Paint();
        mPaint.setColor(Color.BLUE);
        
        // Ticking starts at construction; detaching the view stops it and attaching starts it again.
        run();
    }
   
    public MyAnalogView(Context context) {
		this(context, "GMT+8：00");
	}
    
    public MyAnalogView(Context context, AttributeSet attrs) {
		this(context, "GMT+8：00");
	}
    
    public MyAnalogView(Context context, AttributeSet attrs, int defStyle) {
    	this(context, "GMT+8：00");
	}

	Handler tickHandler;
    /**
     * Each run requests a redraw and queues itself again one second later, repainting once per
     * second until its callbacks are removed.
     */
    private Runnable tickRunnable = new Runnable(){
        public void run() {
        	postInvalidate();
            tickHandler.postDelayed(tickRunnable, 1000);
        }
    };
    
    public void run() {
        tickHandler = new Handler();
        tickHandler.post(tickRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a single chain queued, since the constructor has already posted one
        // and a second post would double the repaint rate.
        tickHandler.removeCallbacks(tickRunnable);
        tickHandler.post(tickRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        tickHandler.removeCallbacks(tickRunnable);
    }
	
    int mTempWidth;
    int mTempHeight;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        Calendar cal = Calendar.getInstance();
        // 时针
        int hour = cal.get(Calendar.HOUR);
        // 分针
        int minute = cal.get(Calendar.MINUTE);
        // 秒针
        int second = cal.get(Calendar.SECOND);
        
        // Calendar.HOUR runs from 0 to 11, so each hour is 30 degrees plus half a degree per
        // minute; at 3:30 this gives 90 + 15 = 105 degrees, and the minute hand gets 30 * 6 = 180.
        float hRotate = hour * 30 + (float) minute / 60 * 30;
        float mRotate = minute * 6;
        float sRotate = second * 6;
        
	    boolean canvaRestore = false;
        // This only shrinks the face. The smaller ratio keeps it inside both limits: an area of
        // 200x200 with a 300x250 face gives min(0.667, 0.8) = 0.667, applied around the center.
        if (availableWidth < mWidth || availableHeight < mHeight) {
	    	canvaRestore = true;
		    float scale = Math.min(((float)availableWidth / mWidth), ((float)availableHeight / mHeight));
		    canvas.save();
		    canvas.scale(scale, scale, centerX, centerY);
        }
        
        //底盘
        bmdBg.setBounds(centerX - mWidth / 2, centerY - mHeight / 2, centerX + mWidth / 2, centerY + mHeight / 2);
        // The background and every hand are bounded by rectangles centered on the pivot, so each
        // hand image must have its rotation point at its own center.
        bmdBg.draw(canvas);
        
        //分
         {
	        canvas.save();
	        mTempWidth = bmdMinute.getIntrinsicWidth();
	        mTempHeight = bmdMinute.getIntrinsicHeight();

	        canvas.save();
	        canvas.rotate(mRotate, centerX, centerY);
		    bmdMinute.setBounds(centerX - mTempWidth / 2, centerY - mTempHeight / 2, centerX + mTempWidth / 2, centerY + mTempHeight / 2);
		    bmdMinute.draw(canvas);
		    try{
		    	canvas.restore();
		    } catch (Exception e){
		    }
         }
        
        //时
         {
	        mTempWidth = bmdHour.getIntrinsicWidth();
	        mTempHeight = bmdHour.getIntrinsicHeight();
	        
	        canvas.rotate(hRotate, centerX, centerY);
		    bmdHour.setBounds(centerX - mTempWidth / 2, centerY - mTempHeight / 2, centerX + mTempWidth / 2, centerY + mTempHeight / 2);
		    bmdHour.draw(canvas);
		    try{
			    canvas.restore();
		    } catch (Exception e){
		    }
         }
        
         //秒
         {
	        mTempWidth = bmdSecond.getIntrinsicWidth();
	        mTempHeight = bmdSecond.getIntrinsicHeight();
	        canvas.rotate(sRotate, centerX, centerY);
		    bmdSecond.setBounds(centerX - mTempWidth / 2, centerY - mTempHeight / 2, centerX + mTempWidth / 2, centerY + mTempHeight / 2);
		    bmdSecond.draw(canvas);
		    canvas.save();
		    try{
			    canvas.restore();
		    } catch (Exception e){
		    	Log.d("gdy", " 22 canvas.restore ");
		    }
         }
         
         if(canvaRestore){
        	 try{
        		 canvas.restore();
  		    } catch (Exception e){
  		    	Log.d("gdy", " 33 canvas.restore ");
  		    }
         }
    }

    Paint mPaint;

    Bitmap mBmpBg;
    Bitmap mBmpHour;
    Bitmap mBmpMinute;
    Bitmap mBmpSecond;

    BitmapDrawable bmdBg;
    BitmapDrawable bmdHour;
    BitmapDrawable bmdMinute;
    BitmapDrawable bmdSecond;

    int mWidth;
    int mHeight;

    // 中心坐标
    int centerX;
    int centerY;
}
