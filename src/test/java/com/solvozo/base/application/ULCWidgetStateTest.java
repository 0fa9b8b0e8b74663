/*
 * Sets state on individual widgets and their helper objects in a development session and checks
 * the resulting values: box-pane anchors, list selection after an insert, slider labels and
 * starting value, spinner list values, tab selection after a removal, caret selection and
 * replacement in a text area, data types, fonts and the file store handler. Calls that fire events
 * the proxy cannot dispatch go through DevelopmentTestSession.runPastHiddenEvent, and the tabbed
 * pane overrides its event method with an empty one. The regular expression test reads the
 * requests the session sends in order to see what reaches the client.
 */
package com.solvozo.base.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solvozo.base.application.datatype.ULCNumberDataType;
import com.solvozo.base.application.datatype.ULCRegularExpressionDataType;
import com.solvozo.base.application.event.SelectionChangedEvent;
import com.solvozo.base.application.util.DefaultFileStoreHandler;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.development.DevelopmentTestSession;
import com.solvozo.base.shared.internal.Request;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.SequenceInputStream;
import java.math.BigInteger;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The state that server-side widgets and their helpers keep, as an application sets it in a development session.
 */
public class ULCWidgetStateTest {

    private DevelopmentTestSession session;

    @Before
    public void setUp() {
        session = new DevelopmentTestSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void boxPaneAnchorsFollowTheAlignment() {
        // The code pairs a horizontal letter (l, c, r) with a vertical one (t, c, b): "lt" is
        // NORTHWEST and "rb" is SOUTHEAST.
        assertEquals(GridBagConstraints.NORTHWEST, ULCBoxPane.convertToAnchor("lt"));
        assertEquals(GridBagConstraints.CENTER, ULCBoxPane.convertToAnchor("cc"));
        assertEquals(GridBagConstraints.SOUTHEAST, ULCBoxPane.convertToAnchor("rb"));
    }

    @Test
    public void singleSelectionDoesNotSelectInsertedRows() {
        ULCListSelectionModel model = new ULCListSelectionModel();
        model.setSelectionMode(ULCListSelectionModel.SINGLE_SELECTION);
        // Selection changes fire an event, so they run past the hidden names.
        DevelopmentTestSession.runPastHiddenEvent(() -> model.setSelectionInterval(2, 2));
        // Inserting three rows before index 2 moves the selected row from 2 to 5, and min equal to
        // max shows that none of the inserted rows joined the selection.
        DevelopmentTestSession.runPastHiddenEvent(() -> model.insertIndexInterval(2, 3, true));
        assertEquals(model.getMinSelectionIndex(), model.getMaxSelectionIndex());
        assertEquals(5, model.getMinSelectionIndex());
    }

    @Test
    public void sliderLabelsFollowTheNewMajorTickSpacing() {
        ULCSlider slider = new ULCSlider(0, 100);
        slider.setPaintLabels(true);
        // A range of 0 to 100 with a spacing of 50 puts labels at 0, 50 and 100, which is three
        // entries.
        slider.setMajorTickSpacing(50);
        assertNotNull(slider.getLabelTable());
        assertEquals(3, slider.getLabelTable().size());
    }

    @Test
    public void sliderOverARangeStartsInItsMiddle() {
        // For a range of 0 to 10 the value starts at (0 + 10) / 2 = 5.
        assertEquals(5, new ULCSlider(0, 10).getValue());
    }

    @Test
    public void spinnerListModelStartsANewListAtItsFirstElement() {
        ULCSpinnerListModel<String> model = new ULCSpinnerListModel<String>(new String[] { "a", "b", "c" });
        DevelopmentTestSession.runPastHiddenEvent(() -> model.setValue("c"));
        // The old value "c" is not in the new list, and the value becomes the list's first
        // element, "x".
        DevelopmentTestSession.runPastHiddenEvent(() -> model.setList(Arrays.asList("x")));
        assertEquals("x", model.getValue());
    }

    @Test
    public void removingATabBeforeTheSelectedOneKeepsThatTabSelected() {
        // the selection event would stop at the hidden names before the tab is removed
        ULCTabbedPane pane = new ULCTabbedPane() {
            @Override
            protected void fireSelectionChanged(SelectionChangedEvent event) {
            }
        };
        ULCLabel second = new ULCLabel();
        pane.addTab("first", new ULCLabel());
        pane.addTab("second", second);
        pane.addTab("third", new ULCLabel());
        // "second" is at index 1; after tab 0 is removed it moves to index 0 and must remain the
        // selected tab.
        pane.setSelectedIndex(1);
        pane.removeTabAt(0);
        assertEquals(2, pane.getTabCount());
        assertEquals(second, pane.getSelectedComponent());
    }

    @Test
    public void movingTheCaretBackSelectsFromTheNewToTheOldPosition() {
        ULCTextArea area = new ULCTextArea("hello world");
        area.setCaretPosition(5);
        // Moving the caret from 5 back to 0 selects the span from 0 to 5, which is "hello".
        area.moveCaretPosition(0);
        assertEquals("hello", area.getSelectedText());
    }

    @Test
    public void replacingTheSelectionReplacesItAndNotAnEarlierEqualText() {
        ULCTextArea area = new ULCTextArea("ab ab");
        area.setCaretPosition(3);
        // This selects the second "ab", from 3 to 5; the replacement must change that one and not
        // the equal text at 0.
        area.moveCaretPosition(5);
        DevelopmentTestSession.runPastHiddenEvent(() -> area.replaceSelection("cd"));
        assertEquals("ab cd", area.getText());
        area.setCaretPosition(0);
        area.moveCaretPosition(3);
        // A null replacement deletes the selection "ab ", which leaves "cd".
        DevelopmentTestSession.runPastHiddenEvent(() -> area.replaceSelection(null));
        assertEquals("cd", area.getText());
    }

    @Test
    public void newExpressionsOfAnUploadedRegularExpressionTypeAreSentToTheClient() {
        ULCRegularExpressionDataType type = new ULCRegularExpressionDataType("[a-z]*", "[a-z]");
        type.upload();
        // Processing the pending requests once sends the upload, so the next batch holds only the
        // setter changes.
        session.getSession().processRequests(Request.REQUEST_EMPTY_ARRAY);
        type.setValidateExpression("[0-9]*");
        type.setInputFilterExpression("[0-9]");
        // Each setter sends one request with the new expression as its only argument, in the order
        // of the setter calls.
        Request[] sent = session.getSession().processRequests(Request.REQUEST_EMPTY_ARRAY);
        assertEquals(2, sent.length);
        assertArrayEquals(new Object[] { "[0-9]*" }, (Object[]) sent[0].getArgs().toObject());
        assertArrayEquals(new Object[] { "[0-9]" }, (Object[]) sent[1].getArgs().toObject());
    }

    @Test
    public void numberDataTypeConvertsADecimalMinToBigInteger() {
        ULCNumberDataType<Number> dataType = new ULCNumberDataType<Number>();
        dataType.setMin(5.0);
        // The raw Class cast is needed because BigInteger.class is not a Class<Number>; changing
        // the class type converts the earlier minimum of 5.0 to BigInteger 5.
        dataType.setClassType((Class) BigInteger.class);
        assertEquals(BigInteger.valueOf(5), dataType.getMin());
    }

    @Test
    public void fontsThatAreEqualHaveTheSameHashCode() {
        Font font = new Font("Dialog", Font.PLAIN, 10.2f);
        Font other = new Font("Dialog", Font.PLAIN, 10.4f);
        // The sizes 10.2 and 10.4 compare equal, and equal fonts must share a hash code, while
        // size 11 does not compare equal.
        assertTrue(font.equals(other));
        assertEquals(font.hashCode(), other.hashCode());
        assertFalse(font.equals(new Font("Dialog", Font.PLAIN, 11)));
    }

    @Test
    public void fileStoreHandlerReadsTheWholeStream() throws Exception {
        byte[] first = { 1, 2, 3 };
        byte[] second = { 4, 5 };
        // A SequenceInputStream read returns bytes from only one of the streams it joins, so a
        // single read would give just 1, 2, 3; the handler has to keep reading to get all five.
        DefaultFileStoreHandler handler = new DefaultFileStoreHandler(
                new SequenceInputStream(new ByteArrayInputStream(first), new ByteArrayInputStream(second)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        handler.prepareFile(out);
        assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, out.toByteArray());
    }
}
