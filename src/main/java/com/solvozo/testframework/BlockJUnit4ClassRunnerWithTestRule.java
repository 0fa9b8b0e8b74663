/*
 * Runs JUnit 4 test classes like the standard block runner, but wraps each non-ignored test method
 * in the rule returned by createDefaultTestRule. By default that is a MaxFailCountTestRule
 * allowing five attempts with a 500 ms pause between them. Subclasses choose another rule by
 * overriding that factory method.
 */
package com.solvozo.testframework;

import java.util.Arrays;

import org.junit.Ignore;
import org.junit.rules.RunRules;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;

/**
 * Runner that wraps every test method in a default test rule.
 */
public class BlockJUnit4ClassRunnerWithTestRule extends BlockJUnit4ClassRunner {
    public BlockJUnit4ClassRunnerWithTestRule(Class<?> klass) throws InitializationError {
        super(klass);
    }

    @Override
    protected void runChild(FrameworkMethod method, RunNotifier notifier) {
        Description description = describeChild(method);
        // Ignored methods are only reported and never run, so the rule is never applied to them.
        if (method.getAnnotation(Ignore.class) != null) {
            notifier.fireTestIgnored(description);
        } else {
            // The rule wraps the whole methodBlock, which includes befores, afters and method
            // rules, so each retry repeats all of them.
            runLeaf(new RunRules(methodBlock(method), Arrays.asList(createDefaultTestRule()), description), description, notifier);
        }
    }

    protected TestRule createDefaultTestRule() {
        // A new rule is created for each test method.
        return new MaxFailCountTestRule(5, 500L);
    }
}
