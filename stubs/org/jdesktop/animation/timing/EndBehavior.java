// Stand-in for the top-level EndBehavior of a later timing framework release (the served timing framework 1.0 has it only as Animator.EndBehavior).
package org.jdesktop.animation.timing;

/**
 * What an animation does at its end: hold its final value or reset to its start value. The constants
 * carry the names of {@link Animator.EndBehavior}, so <code>Animator.EndBehavior.valueOf(b.name())</code>
 * gives the behaviour that drives the served {@link Animator}.
 */
public enum EndBehavior {
	HOLD,
	RESET
}
