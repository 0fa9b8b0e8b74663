package com.solvozo.base.application.dnd;

import java.io.Serializable;

/**
 * Inteface which all classes which can be transferred per Drag and Drop, must implement.
 */
public interface IDnDData extends Serializable {
}
