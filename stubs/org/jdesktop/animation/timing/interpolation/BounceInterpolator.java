// Stand-in for BounceInterpolator of a later timing framework release (not in the served timing framework 1.0).
package org.jdesktop.animation.timing.interpolation;

/**
 * An {@link Interpolator} that bounces like a ball dropped on the floor: the fraction reaches its end
 * value and falls back three times with ever smaller bounces.
 */
public class BounceInterpolator implements Interpolator {

	private final BouncingType bouncingType;

	public BounceInterpolator(BouncingType bouncingType) {
		if (bouncingType == null) {
			throw new IllegalArgumentException("bouncingType must not be null");
		}
		this.bouncingType = bouncingType;
	}

	/**
	 * @param fraction the elapsed fraction of the animation, from 0 to 1.
	 * @return the interpolated fraction, 0 at the start and 1 at the end.
	 */
	public float interpolate(float fraction) {
		final float t = Math.max(0f, Math.min(1f, fraction));
		switch (bouncingType) {
			case BOUNCE_IN:
				return 1f - bounceOut(1f - t);
			case BOUNCE_IN_OUT:
				return t < 0.5f ? (1f - bounceOut(1f - 2f * t)) / 2f : (1f + bounceOut(2f * t - 1f)) / 2f;
			default:
				return bounceOut(t);
		}
	}

	/**
	 * A falling ball (a parabola reaching 1 at t = 1 / 2.75) followed by three bounces, each a parabola
	 * touching 1 at its ends, of heights 0.25, 0.0625 and 0.015625 below 1.
	 */
	private static float bounceOut(float t) {
		final float k = 7.5625f;
		if (t < 1f / 2.75f) {
			return k * t * t;
		} else if (t < 2f / 2.75f) {
			t -= 1.5f / 2.75f;
			return k * t * t + 0.75f;
		} else if (t < 2.5f / 2.75f) {
			t -= 2.25f / 2.75f;
			return k * t * t + 0.9375f;
		} else {
			t -= 2.625f / 2.75f;
			return k * t * t + 0.984375f;
		}
	}
}
