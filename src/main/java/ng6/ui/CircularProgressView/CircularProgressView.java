/*
 * Nothing moves until startAnimation is called. It replaces any running animator with one that
 * sweeps from 0 to 360 every 1200 ms at constant speed, forever, storing each value as startAngle
 * and invalidating, so onDraw redraws a 270-degree stroke from that angle.
 */
package ng6.ui.CircularProgressView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * An indeterminate circular spinner: an arc that turns until the view is detached.
 */
public class CircularProgressView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private ValueAnimator rotateAnimator;
	private float startAngle;

	public CircularProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		// 8 dp in pixels; at density 2 the stroke is 16 px wide.
		paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
		paint.setColor(0xFF283593);
	}

	public void startAnimation() {
		// Cancelling first keeps two animators from driving startAngle at once.
		if (rotateAnimator != null) {
			rotateAnimator.cancel();
		}
		rotateAnimator = ValueAnimator.ofFloat(0f, 360f);
		rotateAnimator.setDuration(1200);
		rotateAnimator.setInterpolator(new LinearInterpolator());
		rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
		rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				startAngle = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		rotateAnimator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (rotateAnimator != null) {
			rotateAnimator.cancel();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insetting by half the stroke keeps it inside the view: with a 16 px stroke on a 100 px
		// square, the arc's box runs from 8 to 92.
		float inset = paint.getStrokeWidth() / 2;
		bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(bounds, startAngle, 270f, false, paint);
	}
}
