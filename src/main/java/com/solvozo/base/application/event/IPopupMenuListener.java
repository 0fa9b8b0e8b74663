package com.solvozo.base.application.event;

/**
 * The listener interface for popup menu events.
 */
public interface IPopupMenuListener extends IEventListener {

    void popupMenuHasBecomeVisible(PopupMenuEvent e);

    void popupMenuHasBecomeInvisible(PopupMenuEvent e);

    void popupMenuCanceled(PopupMenuEvent e);

}
