// Stand-in for the top-level RepeatBehavior of a later timing framework release (the served timing framework 1.0 has it only as Animator.RepeatBehavior).
package org.jdesktop.animation.timing;

/**
 * How a repeated animation runs each further cycle: again from the start, or backwards. The constants
 * carry the names of {@link Animator.RepeatBehavior}, so <code>Animator.RepeatBehavior.valueOf(b.name())</code>
 * gives the behaviour that drives the served {@link Animator}.
 */
public enum RepeatBehavior {
	LOOP,
	REVERSE
}
