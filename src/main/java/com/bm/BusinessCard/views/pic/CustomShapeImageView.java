/*
 * Draws the image through a circular clip when shape is circle; any other value lets ImageView
 * draw it unchanged. The shape is read once at construction, and one Path is reused on every draw.
 */
package com.bm.BusinessCard.views.pic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bm.BusinessCard.R;

/**
 * 按属性shape显示的图片：circle（默认）裁成圆形，rectangle按原矩形显示
 */
public class CustomShapeImageView extends ImageView {
	/** 与attrs中shape的枚举值一致 */
	private static final int SHAPE_CIRCLE = 1;
	private static final int SHAPE_RECTANGLE = 2;

	private int shape;
	private Path path = new Path();

	public CustomShapeImageView(Context context) {
		this(context, null);
	}

	public CustomShapeImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomShapeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomShapeImageView);
		// Without attrs or without a shape attribute, the view falls back to the circle.
		shape = a.getInt(R.styleable.CustomShapeImageView_shape, SHAPE_CIRCLE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shape != SHAPE_CIRCLE) {
			super.onDraw(canvas);
			return;
		}
		int width = getWidth();
		int height = getHeight();
		path.reset();
		// Radius is half the shorter side: a 200x120 view gets radius 60 centred at (100, 60), so
		// the circle always fits inside the view.
		path.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		// save/restore keeps the clip from affecting later drawing on this canvas.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
