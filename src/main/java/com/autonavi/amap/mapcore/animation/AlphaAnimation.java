/*
 * Fades alpha linearly from fromAlpha to toAlpha by the interpolated time, keeping the latest
 * value in currentAlpha and writing it to the Transformation.
 */
package com.autonavi.amap.mapcore.animation;

public class AlphaAnimation extends BaseAnimation {
	public float fromAlpha = 0f;
	public float toAlpha = 1f;
	public float currentAlpha = 0f;

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		currentAlpha = fromAlpha+(toAlpha - fromAlpha)*interpolatedTime;
		t.alpha = currentAlpha;
	}

	public AlphaAnimation(float fromAlpha, float toAlpha) {
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
	}
}
