package com.drarazo.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar chart of six values: six axes from the centre, a web of rings, and the values joined as a
 * polygon, each scaled so that the maximum reaches the outer ring.
 */
public class RadarView extends View {
	/** Axis names in the order FreeSecondActivity hands its values over, the first one at the top. */
	private static final String[] TITLES = {"倒立撑", "俯卧撑", "深蹲", "桥", "引体向上", "举腿"};
	private static final int COUNT = 6;
	private static final int RINGS = 4;

	private float maxValue = 1;
	private int[] data = new int[COUNT];

	private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		webPaint.setStyle(Paint.Style.STROKE);
		webPaint.setStrokeWidth(density);
		webPaint.setColor(Color.GRAY);
		valuePaint.setColor(Color.rgb(0x2e, 0x8b, 0x57));
		valuePaint.setStrokeWidth(2 * density);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	/** The value that reaches the outer ring. */
	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
		invalidate();
	}

	/** The six values, one per axis. */
	public void setData(int[] data) {
		this.data = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// leaves room around the web for the axis names: a line above and below, four characters
		// beside the slanted axes
		float textSize = textPaint.getTextSize();
		// cos(1) is cos(-30°), about 0.866, the horizontal reach of the slanted axes. Example:
		// width 400, text 30px gives (200 - 135) / 0.866, about 75.
		float radius = Math.min(getHeight() / 2f - textSize * 2, (getWidth() / 2f - textSize * 4.5f) / cos(1));
		if (radius <= 0) {
			return;
		}
		// rings
		for (int ring = 1; ring <= RINGS; ring++) {
			float r = radius * ring / RINGS;
			path.reset();
			for (int i = 0; i < COUNT; i++) {
				float x = centerX + r * cos(i);
				float y = centerY + r * sin(i);
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			path.close();
			canvas.drawPath(path, webPaint);
		}
		// axes and their names
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		for (int i = 0; i < COUNT; i++) {
			canvas.drawLine(centerX, centerY, centerX + radius * cos(i), centerY + radius * sin(i), webPaint);
			// names right of the centre start at their axis end, names left of it end there
			if (cos(i) > 0.1f) {
				textPaint.setTextAlign(Paint.Align.LEFT);
			} else if (cos(i) < -0.1f) {
				textPaint.setTextAlign(Paint.Align.RIGHT);
			} else {
				textPaint.setTextAlign(Paint.Align.CENTER);
			}
			float textX = centerX + (radius + textSize / 2) * cos(i);
			// Names sit one text size beyond the axis end along its direction. The metrics term
			// centres them vertically.
			float textY = centerY + (radius + textSize) * sin(i) - (metrics.ascent + metrics.descent) / 2;
			canvas.drawText(TITLES[i], textX, textY, textPaint);
		}
		// the values
		if (maxValue <= 0) {
			return;
		}
		path.reset();
		// A shorter data array draws only the values it has.
		for (int i = 0; i < COUNT && i < data.length; i++) {
			// Values above maxValue stop at the outer ring.
			float r = radius * Math.min(data[i] / maxValue, 1f);
			float x = centerX + r * cos(i);
			float y = centerY + r * sin(i);
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
			// The points are filled, so the style is set back from the STROKE the previous frame's
			// outline left.
			valuePaint.setStyle(Paint.Style.FILL);
			valuePaint.setAlpha(255);
			canvas.drawCircle(x, y, valuePaint.getStrokeWidth() * 1.5f, valuePaint);
		}
		path.close();
		// The polygon is drawn twice: a translucent fill, then an opaque outline.
		valuePaint.setAlpha(110);
		canvas.drawPath(path, valuePaint);
		valuePaint.setStyle(Paint.Style.STROKE);
		valuePaint.setAlpha(255);
		canvas.drawPath(path, valuePaint);
	}

	/** Axis i points 60 degrees further clockwise than axis i-1; axis 0 points up. */
	private static float cos(int i) {
		// Screen y points down, so -90° is straight up. Axis 1 is at -30°, upper right.
		return (float) Math.cos(Math.toRadians(-90 + 60 * i));
	}

	private static float sin(int i) {
		return (float) Math.sin(Math.toRadians(-90 + 60 * i));
	}
}
