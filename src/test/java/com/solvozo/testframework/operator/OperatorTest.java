/*
 * Tests ULC operators against a plain Swing frame: each operator finds its component under an
 * AWTFrameOperator through a ComponentByNameChooser and then reads or drives it. setUp installs a
 * TestContext test case and a client adapter whose invokeClient runs the command at once in the
 * calling thread, then builds and shows the frame on the event thread; the frame operator is
 * created only after that returns. tearDown disposes the frame and clears the context.
 */
package com.solvozo.testframework.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvozo.testframework.AbstractTestCase;
import com.solvozo.testframework.IClientTestEnvironmentAdapter;
import com.solvozo.testframework.TestContext;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.netbeans.jemmy.JemmyProperties;
import org.netbeans.jemmy.TestOut;

/**
 * The operators find a Swing component by the chooser they are given and drive it through Jemmy.
 * A plain Swing frame stands for the client; the commands run directly in the test thread, as
 * the client test environment adapters do. Needs a display (Xvfb).
 */
public class OperatorTest {

    private static final String TITLE = "OperatorTest frame";

    private JFrame frame;

    /**
     * Incremented on the event thread and read on the test thread, hence atomic.
     */
    private final AtomicInteger pushes = new AtomicInteger();

    private AWTFrameOperator frameOperator;

    @Before
    public void setUp() throws Exception {
        // Silences Jemmy's trace output.
        JemmyProperties.setCurrentOutput(TestOut.getNullOutput());
        // An empty anonymous subclass fills the current test case slot.
        TestContext.setCurrentTestCase(new AbstractTestCase("operator") {
        });
        TestContext.setCurrentClientTestEnvironmentAdapter(new IClientTestEnvironmentAdapter() {
            public void setUpClient() {
            }

            public void tearDownClient() {
            }

            public void invokeClient(Runnable command) {
                command.run();
            }
        });
        // Swing components are built and shown on the event dispatch thread; invokeAndWait blocks
        // until setVisible has run, so the operator below can find the frame by its title.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                frame = new JFrame(TITLE);
                JButton button = new JButton("OK");
                button.setName("ok");
                button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        pushes.incrementAndGet();
                    }
                });
                JTextField field = new JTextField(20);
                field.setName("name");
                // Three rows by two columns, so the table test expects 3 and 2, finds "b" in row 1
                // and reads "3" at row 2, column 1.
                JTable table = new JTable(new Object[][] { { "a", "1" }, { "b", "2" }, { "c", "3" } },
                        new Object[] { "letter", "number" });
                table.setName("table");
                frame.getContentPane().add(button, BorderLayout.NORTH);
                frame.getContentPane().add(field, BorderLayout.SOUTH);
                frame.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
                frame.pack();
                frame.setVisible(true);
            }
        });
        frameOperator = new AWTFrameOperator(TITLE);
    }

    @After
    public void tearDown() throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // frame stays null when setUp failed before the frame was built.
                if (frame != null) {
                    frame.dispose();
                }
            }
        });
        TestContext.setCurrentClientTestEnvironmentAdapter(null);
        TestContext.setCurrentTestCase(null);
    }

    @Test
    public void buttonOperatorPushesButtonFoundByName() throws Exception {
        ULCButtonOperator button = new ULCButtonOperator(frameOperator, new ComponentByNameChooser("ok"));
        assertEquals("OK", button.getText());
        button.push();
        // The action event of the push may be handled after push returns; the flush lets it run
        // before the counter is read.
        flushEvents();
        assertTrue(pushes.get() > 0);
    }

    @Test
    public void textFieldOperatorTypesIntoFieldFoundByName() throws Exception {
        ULCTextFieldOperator field = new ULCTextFieldOperator(frameOperator, new ComponentByNameChooser("name"));
        field.typeText("hello");
        // Waits until the field shows the typed text before reading it.
        field.waitText("hello");
        assertEquals("hello", field.getText());
        field.clearText();
        assertEquals("", field.getText());
        assertTrue(field.getJemmyJTextFieldOperator().getSource() instanceof JTextField);
    }

    @Test
    public void tableOperatorSelectsCellInTableFoundByName() throws Exception {
        ULCTableOperator table = new ULCTableOperator(frameOperator, new ComponentByNameChooser("table"));
        assertEquals(3, table.getRowCount());
        assertEquals(2, table.getColumnCount());
        assertEquals(1, table.findCellRow("b"));
        table.selectCell(2, 1);
        flushEvents();
        assertEquals(2, table.getSelectedRow());
        assertEquals(1, table.getSelectedRowCount());
        assertEquals("3", table.getValueAt(2, 1));
    }

    /**
     * Posts an empty task and waits for it, so every event queued before it has been dispatched.
     */
    private static void flushEvents() throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }
}
