package com.solvozo.base.development;

import org.junit.Test;

/**
 * The runner's command-line options are hidden strings (empty here): any argument that is not one of them is refused.
 */
public class DevelopmentRunnerArgumentsTest {

    @Test(expected = IllegalArgumentException.class)
    public void rejectsAnUnknownOption() {
        DevelopmentRunner.parseMainArgs(new String[] { "-no-such-option" });
    }

    @Test
    public void acceptsNoArguments() {
        DevelopmentRunner.parseMainArgs(new String[0]);
    }
}
