/*
 * An ImageView drawn inside a rounded rectangle that covers the whole view. The corner radii come
 * from the roundWidth and roundHeight attributes and default to 5dp converted to pixels. onDraw
 * clips the canvas to that shape and then lets the normal ImageView drawing fill it.
 */
package com.bm.BusinessCard.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bm.BusinessCard.R;

/**
 * 圆角图片：圆角大小由属性roundWidth、roundHeight设置
 */
public class RoundCornerImageView extends ImageView {
	private float roundWidth;
	private float roundHeight;
	/**
	 * Reused on every draw to avoid allocating in onDraw, and rebuilt each time because the view
	 * size can change.
	 */
	private Path path = new Path();
	private RectF rect = new RectF();

	public RoundCornerImageView(Context context) {
		this(context, null);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// For example, at a density of 2.0 the default radius is 5 × 2.0 = 10 px.
		float defaultRound = 5 * context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
		roundWidth = a.getDimension(R.styleable.RoundAngleImageView_roundWidth, defaultRound);
		roundHeight = a.getDimension(R.styleable.RoundAngleImageView_roundHeight, defaultRound);
		// Every attribute value is read before recycling, because the TypedArray must not be used
		// after it is returned.
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
		// save and restore keep the clip to this view's own drawing, so later drawing on the
		// shared canvas is not clipped.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
