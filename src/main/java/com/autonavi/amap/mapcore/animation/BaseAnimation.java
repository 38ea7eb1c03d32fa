package com.autonavi.amap.mapcore.animation;

import android.graphics.RectF;
import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.amap.api.maps.model.animation.Animation;

/**
 * Abstraction for an Animation. That is the base class for all animations.
 */
public class BaseAnimation implements Cloneable {

	/**
	 * Whether the end of the animation has been reported.
	 */
	boolean ended = false;

	/**
	 * Whether the start of the animation has been reported.
	 */
	boolean started = false;

	/**
	 * Whether the current pass runs backwards (reverse repeat mode).
	 */
	boolean reversing = false;

	/**
	 * Set by start(), cleared by reset().
	 */
	boolean initialized = false;

	/**
	 * Whether the transformation is applied before the animation begins.
	 */
	boolean fillBefore = true;

	/**
	 * Whether the transformation is applied after the animation ends.
	 */
	boolean fillAfter = false;
	/**
	 * If true, the normalized time is clamped to [0, 1] after the fill checks
	 * instead of before them.
	 */
	boolean clamp = false;
	/**
	 * The start time in milliseconds, or -1 to take it from the next advance
	 * call.
	 */
	long startTime = -1;
	/**
	 * The duration of this animation in milliseconds.
	 */
	long duration = 500;
	/**
	 * How many times the animation repeats; -1 repeats forever.
	 */
	int repeatCount = 0;
	/**
	 * How many repeats have been run so far.
	 */
	int repeatedCount = 0;
	/**
	 * The repeat mode: 1 restarts, 2 reverses.
	 */
	int repeatMode = 1;
	/**
	 * The interpolator applied to the normalized time.
	 */
	Interpolator interpolator;
	/**
	 * Delay in milliseconds before the animation starts.
	 */
	long startOffset;
	/**
	 * Set by advanceWithScale before each advance; AnimationSet passes its own scale to every
	 * child this way.
	 */
	private float scale = 1;
	private boolean scaleSet = false;
	/**
	 * Whether more frames are needed.
	 */
	private boolean moreFrames = true;
	/**
	 * Whether one more frame is reported after the animation has finished.
	 */
	private boolean needsFinalFrame = true;
	/**
	 * Handler used to post the listener callbacks; when null the listener is
	 * called directly.
	 */
	private Handler handler;
	/**
	 * Posted to the handler to report the start.
	 */
	private Runnable startRunnable;
	/**
	 * Posted to the handler to report the end.
	 */
	private Runnable endRunnable;
	RectF bounds = new RectF();
	RectF tmpBounds = new RectF();
	Transformation transformation = new Transformation();
	Animation.AnimationListener listener;

	/**
	 * Creates the animation with the default interpolator.
	 */
	public BaseAnimation() {
		try {
			initInterpolator();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fires the listener that has been assigned to focus on this animation. It
	 * does this through firing the "onAnimationEnd()" message.
	 */
	private void notifyEnd() {
		if (listener != null) {
			if (handler == null) {
				listener.onAnimationEnd();
			} else {
				// Posted at the front of the queue so the end report runs before other pending
				// messages; endRunnable must be set whenever a handler is.
				handler.postAtFrontOfQueue(endRunnable);
			}
		}
	}

	/**
	 * Fires the listener that has been assigned to focus on this animation. It
	 * does this through firing the "onAnimationStart()" message.
	 */
	private void notifyStart() {
		if (listener != null) {
			if (handler != null) {
				handler.postAtFrontOfQueue(startRunnable);
			} else {
				listener.onAnimationStart();
			}

		}
	}

	/**
	 * Cancels the animation: reports the end if it was started but not yet
	 * ended, and stops requesting further frames.
	 */
	public void cancel() {

		// --- note ---
		// If we haven't already ended, then fire our notes.
		if (started && !ended) {
			notifyEnd();
			ended = true;
		}

		// Long.MIN_VALUE is not the -1 sentinel, so advance keeps this start time and sees the
		// animation as long expired.
		startTime = Long.MIN_VALUE;
		// Clearing this suppresses the extra final frame advance would otherwise report after
		// finishing.
		needsFinalFrame = false;
		moreFrames = false;

	}

	/**
	 * You can also set a start offset, that is, indicate how long your animated
	 * view should delay before starting the animation.
	 * 
	 * @param startOffset
	 *            = Total offset of this animation.
	 */
	public void setStartOffset(long startOffset) {

		this.startOffset = startOffset;

	}

	/**
	 * Sets the start time and resets the run state.
	 * 
	 * @param startTime
	 *            = The start time of this animation, in milliseconds.
	 */
	public void setStartTime(long startTime) {
		// Resets all run state except initialized, so a started animation can be rerun from a new
		// time without calling start again.
		this.startTime = startTime;
		this.ended = false;
		this.started = false;
		this.reversing = false;
		this.repeatedCount = 0;
		this.moreFrames = true;
	}

	public int getRepeatCount() {

		return repeatCount;

	}

	public int getRepeatMode() {

		return repeatMode;

	}

	/**
	 * Gets the scale currently applied to this number.
	 * 
	 * @return Returns a float representing the current scale in use.
	 */
	protected float getScale() {

		return scale;

	}

	public long getStartOffset() {

		return startOffset;

	}

	public boolean hasEnded() {
		return ended;

	}

	protected boolean hasStarted() {
		return started;

	}

	/**
	 * Resets the animation and marks it as initialized.
	 */
	public void start() {
		reset();
		initialized = true;

	}

	/**
	 * Resets the property data for the animation, but does NOT change its
	 * startTime.
	 * 
	 */
	public void reset() {

		// --- reset ---
		bounds.setEmpty();
		// --- values to transform to ---
		transformation.clear();
		initialized = false;
		reversing = false;
		repeatedCount = 0;
		moreFrames = true;
		needsFinalFrame = true;
		// Listener calls become direct until a handler is set again.
		this.handler = null;

	}

	/**
	 * Clears the start time so the next advance call sets it.
	 */
	public void resetStartTime() {
		this.setStartTime(-1);
	}

	public void startNow() {

		this.setStartTime(AnimationUtils.currentAnimationTimeMillis());

	}

	/**
	 * Sets what happens when the animation repeats: 1 restarts it, 2 reverses
	 * it.
	 * 
	 * @param repeatMode
	 *            = The repeat mode.
	 */
	public void setRepeatMode(int repeatMode) {

		this.repeatMode = repeatMode;

	}

	/*
	 * ------------------------------------------------------------------------
	 * 
	 * Clones
	 * 
	 * ------------------------------------------------------------------------
	 */

	@Override
	public BaseAnimation clone() throws CloneNotSupportedException {

		BaseAnimation clone;
		// The shallow copy would share bounds and transformation with the original, so each gets a
		// fresh instance; listener and interpolator stay shared.
		clone = (BaseAnimation) super.clone();
		clone.bounds = new RectF();
		clone.tmpBounds = new RectF();
		clone.transformation = new Transformation();
		return clone;

	}

	/**
	 * Sets whether the transformation is applied before the animation
	 * begins.
	 * 
	 * @param fillBefore
	 *            = Whether to fill before the start.
	 */
	public void setFillBefore(boolean fillBefore) {

		this.fillBefore = fillBefore;

	}

	/**
	 * Assign the interpolator to use when calculating the transformation. By
	 * default AccelerateDecelerateInterpolator is used.
	 * 
	 */
	protected void initInterpolator() {
		if (interpolator == null)
			interpolator = new AccelerateDecelerateInterpolator();
	}

	/**
	 * Assign the interpolator to use when calculating the transformation. By
	 * default AccelerateDecelerateInterpolator is used.
	 * 
	 * @param interpolator
	 *            : The interpolator to use.
	 */
	public void setInterpolator(Interpolator interpolator) {

		this.interpolator = interpolator;

	}

	/**
	 * Sets whether the normalized time is clamped after the fill checks
	 * instead of before them.
	 * 
	 * @param isClamp
	 *            : Whether to clamp after the fill checks.
	 */
	public void setClamp(boolean isClamp) {

		this.clamp = isClamp;

	}

	/**
	 * Sets the amount of time (in milliseconds) that the animation should
	 * take. Negative values are treated as 0.
	 * 
	 * @param durationMillis
	 *            = The length of the animation, in milliseconds.
	 */
	public void setDuration(long durationMillis) {
		// Zero duration makes advance jump straight to time 0 or 1 instead of dividing by zero.
		this.duration = durationMillis < 0 ? 0 : durationMillis;

	}

	public long getDuration() {
		return duration;
	}

	/**
	 * Sets how many times the animation repeats. Negative values make it
	 * repeat forever.
	 * 
	 */
	public void setRepeatCount(int repeatCount) {

		if (repeatCount < 0) {

			repeatCount = -1;

		}

		this.repeatCount = repeatCount;

	}

	/**
	 * Sets whether the transformation is applied after the animation ends.
	 * 
	 */
	public void setFillAfter(boolean fillAfter) {

		this.fillAfter = fillAfter;

	}

	/**
	 * Assign this animator a listener which listens for start and end
	 * events.
	 * 
	 */
	public void setAnimationListener(Animation.AnimationListener listener) {

		this.listener = listener;

	}

	/**
	 * Computes the transformation for the given time.
	 * 
	 * @param currentTime
	 *            - The current animation time in milliseconds.
	 * @param transformToApply
	 *            - Receives the computed transformation.
	 * @return whether more frames are needed.
	 */
	public boolean advance(long currentTime, Transformation transformToApply) {
		// -1 is the "not yet set" marker, so the first advance after resetStartTime or a repeat
		// starts the clock at currentTime.
		if (startTime == -1) {
			startTime = currentTime;

		}

		final long startOffset = getStartOffset();
		final long duration = this.duration;
		float normalizedTime;
		if (duration != 0) {
			// Time since start plus offset, over duration: start 1000, offset 200, duration 400,
			// current 1400 gives 0.5; before the offset it is negative.
			normalizedTime = ((float) (currentTime - (startTime + startOffset))) / (float) duration;
		} else {
			// time progresses backward
			if (currentTime < startTime + startOffset) {
				// With zero duration the animation is either not begun (still in its start offset)
				// or already complete.
				normalizedTime = 0.0f;
			} else {
				normalizedTime = 1.0f;
			}
		}

		// Decided before clamping, so a clamped value of exactly 1 still counts as expired.
		final boolean expired = normalizedTime >= 1.0f;
		moreFrames = !expired;

		if (!clamp) {
			// With clamp off the time is clamped here, so the fill check below always passes and
			// the start is reported even during the start offset.
			normalizedTime = Math.max(Math.min(normalizedTime, 1.0f), 0.0f);
		}

		// Outside [0, 1] the transformation is only applied if the matching fill flag allows it.
		if ((normalizedTime >= 0.0f || this.fillBefore) && (normalizedTime <= 1.0f || this.fillAfter)) {

			if (!started) {
				try {
					notifyStart();
				} catch (Throwable e) {
					e.printStackTrace();
				}
				started = true;
			}

			if (clamp) {
				normalizedTime = Math.max(Math.min(normalizedTime, 1.0f), 0.0f);
			}

			if (reversing) {
				normalizedTime = 1.0f - normalizedTime;
			}

			// interpolator must be non-null here; the constructor sets a default, but
			// setInterpolator(null) would break this call.
			float interpolatedTime = interpolator.getInterpolation(normalizedTime);
			applyTransformation(interpolatedTime, transformToApply);

		}

		if (expired) {
			// With repeatCount -1 this never matches, because repeatedCount only grows when
			// repeatCount is positive, so the animation loops forever.
			if (repeatCount == repeatedCount) {
				if (!ended) {
					ended = true;
					notifyEnd();
				}

			} else {
				if (repeatCount > 0) {
					repeatedCount++;
				}

				if (repeatMode == 2) {
					reversing = !reversing;
				}
				// Restarting from the next advance call's time keeps repeats back to back
				// regardless of frame timing.
				startTime = -1;
				moreFrames = true;
				onRepeat();
			}
		}

		// Returns true once more after the last frame so the caller draws the final state.
		if (!moreFrames && needsFinalFrame) {
			needsFinalFrame = false;
			return true;
		}

		return moreFrames;

	}

	/**
	 * Stores the scale and advances the animation.
	 * 
	 */
	public boolean advanceWithScale(long currentTime, Transformation transformToApply, float scale) {
		this.scale = scale;
		return advance(currentTime, transformToApply);

	}

	/**
	 * Called each time the animation repeats.
	 */
	private void onRepeat() {
	}

	/**
	 * Let children apply their transformation.
	 */
	protected void applyTransformation(float interpolatedTime, Transformation transformToApply) {
	}

	/**
	 * We must tell the animation whether it will change bounds of the canvas.
	 * 
	 */
	public boolean willChangeBounds() {
		return true;
	}

	/**
	 * We also need to be aware if we're changing the actual matrix of our
	 * canvas.
	 * 
	 */
	public boolean willChangeTransformationMatrix() {
		return true;
	}
}
