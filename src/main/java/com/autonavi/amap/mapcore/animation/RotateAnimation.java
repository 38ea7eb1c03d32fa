/*
 * Rotates linearly from the start angle to the end angle by the interpolated time, writing the
 * angle to the Transformation's rotation; the scale and type arguments are not stored.
 */
package com.autonavi.amap.mapcore.animation;

/**
 * 旋转动画类
 */

public class RotateAnimation extends BaseAnimation {
	private float fromRotation = 0f;
	private float toRotation = 1f;

	/**
	 * Only the start and end rotation are used.
	 */
	public RotateAnimation(float fromDegree, float toDegree, float scaleX, float scaleY, float animationType) {
		this.fromRotation = fromDegree;
		this.toRotation = toDegree;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		t.rotation = fromRotation + (toRotation - fromRotation) * interpolatedTime;
	}
}
