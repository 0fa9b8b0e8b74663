package com.solvozo.applicationframework.application;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.IAction;
import com.solvozo.base.application.ULCButton;
import com.solvozo.base.application.ULCToolBar;

import java.io.Serializable;

/**
 * Builds tool bars and tool bar buttons for the actions of an {@link ApplicationActionMap}.
 */
public class ToolBarFactory implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ApplicationActionMap fActionMap;

    public ToolBarFactory(ApplicationActionMap actionMap) {
        AssertUtilities.assertNotNull(actionMap, "action map");
        fActionMap = actionMap;
    }

    /**
     * Creates a tool bar with one button per action key. A key made only of dashes, such as "-", adds a separator.
     */
    public ULCToolBar createToolBar(String... actionKeys) {
        AssertUtilities.assertNotNull(actionKeys, "action keys");
        ULCToolBar toolBar = new ULCToolBar();
        for (String actionKey : actionKeys) {
            AssertUtilities.assertNotNull(actionKey, "action key");
            if (actionKey.matches("-+")) {
                toolBar.addSeparator();
            } else {
                toolBar.add(createToolBarButton(actionKey));
            }
        }
        return toolBar;
    }

    /**
     * Creates a button for the named action, which must exist in the action map or one of its parents.
     */
    public ULCButton createToolBarButton(String name) {
        IAction action = fActionMap.get(name);
        if (action == null) {
            throw new IllegalArgumentException("no action named '" + name + "'");
        }
        ULCButton button = new ULCButton(action);
        // Tool bar buttons do not take the focus away from the component the user works in.
        button.setFocusable(false);
        return button;
    }
}
