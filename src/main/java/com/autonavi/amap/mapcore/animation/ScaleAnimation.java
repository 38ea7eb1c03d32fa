/*
 * Scales X and Y independently, each linearly between its from and to value by the interpolated
 * time, and writes both factors to the Transformation.
 */
package com.autonavi.amap.mapcore.animation;

public class ScaleAnimation extends BaseAnimation {
	private float fromScaleX;
	private float toScaleX;
	private float fromScaleY;
	private float toScaleY;
	private float pivotX;
	private float pivotY;

	public ScaleAnimation(float fromScaleX, float toScaleX, float fromScaleY, float toScaleY) {
		this.fromScaleX = fromScaleX;
		this.toScaleX = toScaleX;
		this.fromScaleY = fromScaleY;
		this.toScaleY = toScaleY;
		this.pivotX = 0;
		this.pivotY = 0;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float sx = 1.0f;
		float sy = 1.0f;

		// An axis whose from and to are both 1 stays exactly 1; otherwise, for example, from 1 to
		// 2 at time 0.25 gives 1.25.
		if (!(fromScaleX == 1.0f && toScaleX == 1.0f)) {
			sx = (fromScaleX + (toScaleX - fromScaleX) * interpolatedTime);
		}
		if (!(fromScaleY == 1.0f && toScaleY == 1.0f)) {
			sy = (fromScaleY + (toScaleY - fromScaleY) * interpolatedTime);
		}

		t.scaleX = sx;
		t.scaleY = sy;
	}

}
