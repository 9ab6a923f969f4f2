/*
 * Signature pad: finger moves draw black, round-capped lines onto an off-screen bitmap, and onDraw
 * copies that bitmap to the screen. The bitmap is recreated and painted white on every size
 * change. getCachebBitmap hands it out only after at least one stroke since the last clear.
 */
package com.newland.mpos.jsums.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * @ClassName: HandwritePad
 * @Description: 手写签名板，手指划过处画黑线，签名保存在与控件同大的白底位图上
 */
public class HandwritePad extends View {
	private Bitmap cacheBitmap;
	private Canvas cacheCanvas;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastX;
	private float lastY;
	/** 清空后是否画过 */
	private boolean signed;

	public HandwritePad(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		// The stroke is 3dp, converted to pixels for the screen density.
		paint.setStrokeWidth(Dimension.dip2px(3, context));
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * A new size starts a new, empty pad.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero size keeps the old bitmap, or leaves none, in place.
		if (w > 0 && h > 0) {
			cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			cacheCanvas = new Canvas(cacheBitmap);
			clear();
		}
	}

	/**
	 * 签名位图；还没签名时为 null
	 */
	public Bitmap getCachebBitmap() {
		return signed ? cacheBitmap : null;
	}

	public void clear() {
		signed = false;
		if (cacheCanvas != null) {
			cacheCanvas.drawColor(Color.WHITE);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cacheBitmap != null) {
			canvas.drawBitmap(cacheBitmap, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before the first layout there is no canvas, so touches are not consumed.
		if (cacheCanvas == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		// Only moves draw; a down event just records the starting point below, so a tap without
		// movement leaves no mark and does not count as signed.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			cacheCanvas.drawLine(lastX, lastY, x, y, paint);
			signed = true;
			invalidate();
		}
		lastX = x;
		lastY = y;
		return true;
	}
}
