/*
 * Groups child animations and runs them as one. Setting duration, fill, repeat mode or start
 * offset on the set records a bit in flags, and start() pushes each flagged value down to every
 * child before starting it. addAnimation keeps the matrix and bounds bits and the set's own
 * duration in step with the children it adds. advance() runs every child against one output
 * Transformation and reports start and end to the set's listener from the children's combined
 * state.
 */
package com.autonavi.amap.mapcore.animation;

import android.view.animation.Interpolator;

import com.amap.api.maps.model.animation.Animation;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends BaseAnimation {

	private static final int PROPERTY_FILL_AFTER_MASK = 0x1;
	private static final int PROPERTY_FILL_BEFORE_MASK = 0x2;
	private static final int PROPERTY_REPEAT_MODE_MASK = 0x4;
	private static final int PROPERTY_START_OFFSET_MASK = 0x8;
	private static final int PROPERTY_SHARE_INTERPOLATOR_MASK = 0x10;
	private static final int PROPERTY_DURATION_MASK = 0x20;
	private static final int PROPERTY_MORPH_MATRIX_MASK = 0x40;
	private static final int PROPERTY_BOUNDS_MASK = 0x80;

	/**
	 * Bits mark properties set explicitly on the set, which start() copies to children; the matrix
	 * and bounds bits instead collect what added children report.
	 */
	private int flags = 0;
	private ArrayList<BaseAnimation> animations = new ArrayList<BaseAnimation>();
	private boolean dirty;
	private Transformation tmpTransformation = new Transformation();
	/**
	 * The set's start offset plus the span covered by its children, kept by setDuration and
	 * addAnimation.
	 */
	private long totalDuration;
	/**
	 * The children's own offsets, kept while the set's offset is added to them; reset restores them.
	 */
	private long[] storedOffsets;

	public AnimationSet(boolean shareInterpolator) {
		setFlag(PROPERTY_SHARE_INTERPOLATOR_MASK, shareInterpolator);
		initStartTime();
	}

	private void setFlag(int mask, boolean value) {
		if (value) {
			flags |= mask;
		} else {
			flags &= ~mask;
		}
	}

	private void initStartTime() {
		startTime = 0;
	}

	@Override
	public void setFillBefore(boolean fillBefore) {

		// The bit is set even when false is passed, so an explicit false also overrides the
		// children at start().
		flags |= PROPERTY_FILL_BEFORE_MASK;

		super.setFillBefore(fillBefore);

	}

	@Override
	public void setStartTime(long startTime) {

		super.setStartTime(startTime);

		final int animations = this.animations.size();
		final ArrayList<BaseAnimation> childAnimations = this.animations;

		for (int i = 0; i < animations; ++i) {
			// The base setStartTime also clears each child's started, ended and repeat state.
			childAnimations.get(i).setStartTime(startTime);
		}

	}

	@Override
	public void start() {
		// Set all of the children to our desired mode

		super.start();

		final boolean duration = (flags & PROPERTY_DURATION_MASK) == PROPERTY_DURATION_MASK;
		final boolean fillAfter = (flags & PROPERTY_FILL_AFTER_MASK) == PROPERTY_FILL_AFTER_MASK;
		final boolean fillBefore = (flags & PROPERTY_FILL_BEFORE_MASK) == PROPERTY_FILL_BEFORE_MASK;
		final boolean repeatMode = (flags & PROPERTY_REPEAT_MODE_MASK) == PROPERTY_REPEAT_MODE_MASK;
		final boolean interpolator = (flags & PROPERTY_SHARE_INTERPOLATOR_MASK) == PROPERTY_SHARE_INTERPOLATOR_MASK;
		final boolean startOffset = (flags & PROPERTY_START_OFFSET_MASK) == PROPERTY_START_OFFSET_MASK;

		if (interpolator) {
			// Creates the default only when no interpolator was set, so one given earlier is kept
			// and shared.
			initInterpolator();
		}

		final ArrayList<BaseAnimation> childAnimations = animations;
		final int childCount = childAnimations.size();
		// Read once so every child receives the same values.
		long duration0 = this.duration;
		final boolean fillAfter0 = this.fillAfter;
		final boolean fillBefore0 = this.fillBefore;
		final int repeatMode0 = this.repeatMode;
		final Interpolator interpolator0 = this.interpolator;
		final long startOffset0 = this.startOffset;
		if (startOffset) {
			// super.start() has already run reset(), which restored the offsets saved by the
			// previous start.
			storedOffsets = new long[childCount];
		}

		for (int i = 0; i < childCount; ++i) {
			final BaseAnimation a = childAnimations.get(i);
			if (duration) {
				a.setDuration(duration0);
			}
			if (fillAfter) {
				a.setFillAfter(fillAfter0);
			}
			if (fillBefore) {
				a.setFillBefore(fillBefore0);
			}
			if (repeatMode) {
				a.setRepeatMode(repeatMode0);
			}
			if (interpolator) {
				a.setInterpolator(interpolator0);
			}
			if (startOffset) {
				// The set's offset adds to each child's own offset; reset (run by every start)
				// restores the child's own offset first, so repeated starts do not increase it.
				storedOffsets[i] = a.getStartOffset();
				// Example: a child offset of 100 and a set offset of 50 give 150 on every start,
				// not 200 on the second.
				a.setStartOffset(storedOffsets[i] + startOffset0);
			}
			// Each child is started only after the set's properties are applied to it.
			a.start();
		}
	}

	@Override
	public void reset() {
		super.reset();
		if (storedOffsets != null) {
			// Bounded by both lengths so children added or cleared since start() cannot index past
			// either.
			for (int i = 0; i < storedOffsets.length && i < animations.size(); i++) {
				animations.get(i).setStartOffset(storedOffsets[i]);
			}
			storedOffsets = null;
		}

	}

	@Override
	public boolean willChangeBounds() {
		// True only once an added child reported changing bounds; the bit is never cleared, not
		// even by clearAnimations.
		return ((flags & PROPERTY_BOUNDS_MASK) == PROPERTY_BOUNDS_MASK);

	}

	@Override
	public boolean willChangeTransformationMatrix() {
		return ((flags & PROPERTY_MORPH_MATRIX_MASK) == PROPERTY_MORPH_MATRIX_MASK);

	}

	public void clearAnimations(){
		// Flags, duration and totalDuration keep their values.
		this.animations.clear();
	}
	
	public List<BaseAnimation> getAnimations(){
		// The live list itself, so changes made through it change the set.
		return this.animations;
	}
	
	@Override
	public void setFillAfter(boolean fillAfter) {
		flags |= PROPERTY_FILL_AFTER_MASK;
		super.setFillAfter(fillAfter);

	}

	@Override
	public void setRepeatMode(int repeatMode) {
		flags |= PROPERTY_REPEAT_MODE_MASK;
		super.setRepeatMode(repeatMode);

	}

	@Override
	public AnimationSet clone() throws CloneNotSupportedException {

		// The shallow copy would share the child list and scratch transform, so both are replaced
		// and each child is cloned.
		final AnimationSet clone = (AnimationSet) super.clone();
		clone.tmpTransformation = new Transformation();

		final ArrayList<BaseAnimation> animations = this.animations;
		final int count = animations.size();
		final ArrayList<BaseAnimation> otherAnimations = clone.animations = new ArrayList<BaseAnimation>();
		for (int i = 0; i < count; ++i) {
			otherAnimations.add(animations.get(i).clone());
		}

		return clone;

	}

	@Override
	public void setDuration(long durationMillis) {
		// From now on getDuration returns this value instead of the longest child, and start()
		// gives it to every child. Example: 300 with offset 100 makes totalDuration 400.
		this.flags |= PROPERTY_DURATION_MASK;
		super.setDuration(durationMillis);
		// Force total duration to be recalculated.
		this.totalDuration = this.duration + startOffset;
	}

	@Override
	public void setStartOffset(long startOffset) {
		// start() will add this offset to each child's own offset.
		this.flags |= PROPERTY_START_OFFSET_MASK;
		super.setStartOffset(startOffset);
	}

	@Override
	public long getDuration() {
		final ArrayList<BaseAnimation> animations = this.animations;
		final int count = animations.size();
		long totalDuration = 0;
		// Without an explicit duration, the longest child duration is used, ignoring child
		// offsets; e.g. children of 200 and 500 give 500, and an empty set gives 0.
		boolean durationSet = ((flags & PROPERTY_DURATION_MASK) == PROPERTY_DURATION_MASK);
		if (durationSet) {
			totalDuration = this.duration;
		} else {
			for (int i = 0; i < count; i++) {
				totalDuration = Math.max(totalDuration, animations.get(i).getDuration());
			}
		}
		return totalDuration;

	}

	/**
	 * Adds the animation's underlying animation to this set and updates the
	 * flags and the total duration.
	 */
	public void addAnimation(Animation a) {
		animations.add(a.glAnimation);

		// Bits only ever turn on, so one child changing the matrix or bounds is enough for the
		// whole set.
		boolean noMatrix = (flags & PROPERTY_MORPH_MATRIX_MASK) == 0;
		if (noMatrix && a.glAnimation.willChangeTransformationMatrix()) {
			flags |= PROPERTY_MORPH_MATRIX_MASK;
		}

		boolean noBounds = (flags & PROPERTY_BOUNDS_MASK) == 0;
		if (noBounds && a.glAnimation.willChangeBounds()) {
			flags |= PROPERTY_BOUNDS_MASK;
		}

		// An explicit duration is fixed; children do not stretch it.
		if ((flags & PROPERTY_DURATION_MASK) == PROPERTY_DURATION_MASK) {
			this.totalDuration = this.startOffset + this.duration;
		} else if (animations.size() == 1) {
			// The first child sets the span: offset 100 and duration 400 give 500, and a set
			// offset of 50 gives a total of 550.
			this.duration = a.glAnimation.getStartOffset() + a.glAnimation.getDuration();
			this.totalDuration = this.startOffset + this.duration;
		} else {
			// Later children extend the total to the latest end: a child with offset 0 and
			// duration 700 gives max(550, 750) = 750 and a duration of 700.
			this.totalDuration = Math.max(this.totalDuration, this.startOffset + a.glAnimation.getStartOffset() + a.glAnimation.getDuration());
			this.duration = this.totalDuration - this.startOffset;
		}

		dirty = true;
	}

	@Override
	public boolean advance(long currentTime, Transformation transformToApply) {

		// The first advance starts the set, pushing flagged properties to the children.
		if (!initialized) {
			start();
		}
		final int size = this.animations.size();
		final ArrayList<BaseAnimation> animations = this.animations;
		Transformation temp = tmpTransformation;
		// Cleared once; every child then writes its own fields into the same object.
		transformToApply.clear();
		boolean ended = true;
		boolean started = false;
		boolean moreFrames = false;
		for (int i = size - 1; i >= 0; --i) {
			final BaseAnimation a = animations.get(i);
			temp.clear();
			// The child call comes first in the OR, so each child is advanced even when an earlier
			// one already asked for frames.
			moreFrames = (a.advanceWithScale(currentTime, transformToApply, getScale())) || moreFrames;
			// started becomes true when any child has started, ended stays true only when all have
			// ended.
			started = a.hasStarted() || started;

			ended = a.hasEnded() && ended;
		}
		try {
			// Reported once until setStartTime clears this.started.
			if (started && !this.started) {
				if (this.listener != null) {
					this.listener.onAnimationStart();
				}
				this.started = true;
			}

			// Any change of the combined ended state calls onAnimationEnd and stores the new
			// state.
			if (ended != this.ended) {
				if (this.listener != null) {
					this.listener.onAnimationEnd();
				}
				this.ended = ended;
			}
		} catch (Throwable e) {
			// A throwing listener is printed instead of propagated, so the frame result is still
			// returned.
			e.printStackTrace();
		}

		return moreFrames;

	};
}
