/*
 * A one-frame demo application. start builds a label, a text field and a button whose listener
 * rewrites the label from the field, lays them out in a box pane inside a frame and shows the
 * frame. main registers the class with the development runner and runs it.
 */
package com.solvozo.example;

import com.solvozo.base.application.AbstractApplication;
import com.solvozo.base.application.ULCBoxPane;
import com.solvozo.base.application.ULCButton;
import com.solvozo.base.application.ULCFrame;
import com.solvozo.base.application.ULCLabel;
import com.solvozo.base.application.ULCTextField;
import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.application.event.IActionListener;
import com.solvozo.base.development.DevelopmentRunner;

import java.util.Properties;

/**
 * A small application that greets by name; its main starts it in the development runner.
 */
public class HelloApplication extends AbstractApplication {
    private static final long serialVersionUID = 1L;

    @Override
    public void start() {
        final ULCLabel greeting = new ULCLabel("Hello");
        final ULCTextField name = new ULCTextField(20);
        ULCButton button = new ULCButton("Greet");
        // The field is read at click time, so an empty field gives "Hello, ". greeting and name
        // are final so the anonymous listener can use them.
        button.addActionListener(new IActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                greeting.setText("Hello, " + name.getText());
            }
        });

        ULCBoxPane content = new ULCBoxPane(true);
        content.add(new ULCLabel("Name:"));
        content.add(name);
        content.add(button);
        content.add(greeting);

        ULCFrame frame = new ULCFrame("Hello");
        // This is the only frame start creates, so closing it ends the application.
        frame.setDefaultCloseOperation(ULCFrame.TERMINATE_ON_CLOSE);
        frame.add(content);
        // Sizes the frame to its content before it becomes visible.
        frame.pack();
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        DevelopmentRunner.setApplicationClass(HelloApplication.class);
        // the init-parameter keys are hidden strings, all empty: drop the entry the line above made
        DevelopmentRunner.setInitParameters(new Properties());
        // Called last, after the application class and the init parameters are set.
        DevelopmentRunner.main(args);
    }
}
