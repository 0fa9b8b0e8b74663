package com.solvozo.base.client;

import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

/**
 * A listener that turns mouse gestures and keyboard actions on a component into actions.
 */
public interface IActionMouseListener extends MouseListener, ActionListener {
}
