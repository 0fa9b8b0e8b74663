// Stand-in for BouncingType of a later timing framework release (not in the served timing framework 1.0).
package org.jdesktop.animation.timing.interpolation;

/**
 * Where a {@link BounceInterpolator} bounces: at the start, at the end, or at both.
 */
public enum BouncingType {
	BOUNCE_IN,
	BOUNCE_OUT,
	BOUNCE_IN_OUT
}
