package com.solvozo.base.application.enabler;

/**
 * A source whose changes are watched by a {@link ULCHasChangedEnabler}.
 */
public interface IHasChangedSource {
}
