/*
 * Checks the table's and the table-tree's focus handlers against one JTable placed in a frame
 * beside a button, with a second button in a dialog owned by that frame. For each handler, the
 * test starts an edit, reports the focus moving to the dialog button and then to the button beside
 * the table, and expects the edit to survive the first move and end after the second. moveFocus
 * reports a move by sending the handler a permanentFocusOwner property change from a focus manager
 * that returns the given owner.
 */
package com.solvozo.base.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The handlers of the table and the table tree finish a cell edit when the focus moves to another component of the
 * table's window, and keep it while the focus is in another window, such as a dialog the user opened.
 */
public class CellEditorFocusTest {

    private static void moveFocus(PropertyChangeListener handler, final Component focusOwner) {
        // The stub focus manager returns the chosen component as the permanent focus owner, so the
        // handler sees the same owner the event reports.
        DefaultKeyboardFocusManager focusManager = new DefaultKeyboardFocusManager() {
            @Override
            public Component getPermanentFocusOwner() {
                return focusOwner;
            }
        };
        handler.propertyChange(new PropertyChangeEvent(focusManager, "permanentFocusOwner", null, focusOwner));
    }

    @Test
    public void editingStopsOnlyWhenTheFocusStaysInTheTablesWindow() throws Exception {
        JTable table = new JTable(2, 2);
        JButton buttonBesideTable = new JButton();
        JFrame frame = new JFrame();
        frame.getContentPane().add(table);
        frame.getContentPane().add(buttonBesideTable);
        JButton dialogButton = new JButton();
        // The dialog is owned by the frame but is a separate window, so its button stands for
        // focus in another window.
        new JDialog(frame).getContentPane().add(dialogButton);

        // The table-tree handler is a nested class that is reached by its binary name and then
        // built through its JTable constructor.
        Constructor<?> tableTreeHandler = Class.forName(UITableTree.class.getName() + "$CellEditorFocusHandler")
                .getDeclaredConstructor(JTable.class);
        // setAccessible lets the test call this constructor whatever its access.
        tableTreeHandler.setAccessible(true);
        PropertyChangeListener[] handlers = {new UIAbstractTable.StopCellEditorHandler(table),
                (PropertyChangeListener) tableTreeHandler.newInstance(table)};
        for (PropertyChangeListener handler : handlers) {
            // Each pass starts a new edit, because the pass before it ended with editing stopped.
            assertTrue(table.editCellAt(0, 0));
            moveFocus(handler, dialogButton);
            assertTrue(table.isEditing());
            moveFocus(handler, buttonBesideTable);
            // The button shares the table's frame, so focus moving to it ends the edit.
            assertFalse(table.isEditing());
        }
        frame.dispose();
    }
}
