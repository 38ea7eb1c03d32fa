package com.autonavi.amap.mapcore.animation;

/**
 * What an animation applies to a marker at one moment: alpha, rotation, scale and translation
 * (the translation in degrees of longitude/latitude, see TranslateAnimation).
 */
public class Transformation {
	public float alpha;
	public float rotation;
	public float scaleX;
	public float scaleY;
	public double translationX;
	public double translationY;

	public Transformation() {
		// A new instance starts at the identity, so an animation that sets only rotation leaves
		// alpha, scale and translation neutral.
		clear();
	}

	/**
	 * Back to the identity: opaque, unrotated, unscaled, untranslated.
	 */
	public void clear() {
		alpha = 1.0f;
		rotation = 0f;
		scaleX = 1.0f;
		scaleY = 1.0f;
		translationX = 0d;
		translationY = 0d;
	}
}
