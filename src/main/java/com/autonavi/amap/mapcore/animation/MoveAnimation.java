/*
 * Stores a LatLng position, given at construction, in a public field alongside the inherited
 * timing.
 */
package com.autonavi.amap.mapcore.animation;

import com.amap.api.maps.model.LatLng;

public class MoveAnimation extends BaseAnimation {
	public LatLng position;

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {

	}

	public MoveAnimation(LatLng _position) {
		position = _position;
	}
}
