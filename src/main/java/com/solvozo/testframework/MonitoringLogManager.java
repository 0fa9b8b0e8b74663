/*
 * Wraps another LogManager so that loggers requested under one chosen name count, for each
 * registered regular expression, how many messages contain a match, while passing every call on to
 * the real logger. Tests set patterns with setPatterns, run code that logs, call
 * verifyLogHasHappened or verifyLogHasNotHappened, and use reset to clear the counts. Each wrapper
 * reads the outer manager's matchers set on every message. Replacing the patterns therefore also
 * affects wrappers that were handed out earlier. Loggers for any other name come back from the
 * delegate unchanged.
 */
package com.solvozo.testframework;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.LogManager;
import com.valnevo.common.logging.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * A LogManager that monitors the messages of one logger for patterns. If any of the registered patterns match a log
 * message, the pattern matcher counts this match. Tests can later verify, that a certain pattern has been written to
 * the log via assertions.
 */
public class MonitoringLogManager extends LogManager {
    private final LogManager delegatee;
    private final String loggerName;
    /**
     * Starts empty, so both verify methods pass until patterns are set.
     */
    private Set<PatternCounter> matchers = new HashSet<PatternCounter>();

    public MonitoringLogManager(LogManager delegatee, String loggerName) {
        // These are Java assert statements, checked only when assertions are enabled at runtime.
        assert (delegatee != null) : messages[2];
        assert (loggerName != null) : messages[1];
        this.delegatee = delegatee;
        this.loggerName = loggerName;
    }

    public LogManager getDelegatee() {
        return delegatee;
    }

    public void setPatterns(Pattern[] patterns) {
        AssertUtilities.assertNotNull(patterns, messages[0]);
        // Replaces the set with new counters at zero, so earlier counts are discarded, not carried
        // over.
        this.matchers = createMatchers(patterns);
    }

    public void verifyLogHasNotHappened() {
        boolean notHappened = true;
        for (PatternCounter counter : matchers) {
            // Any counter above zero fails the check; the loop does not stop early but visits
            // every counter.
            notHappened &= (counter.count == 0);
        }
        if (!notHappened) {
            throw new AssertionError(messages[3]);
        }
    }

    public void verifyLogHasHappened() {
        // Every pattern must have matched at least once, not just one of them. Example: patterns A
        // and B, where A matched twice and B never; happened becomes false and the assertion
        // fails.
        boolean happened = true;
        for (PatternCounter counter : matchers) {
            happened &= counter.count > 0;
        }
        if (!happened) {
            throw new AssertionError(messages[4]);
        }
    }

    public void reset() {
        for (PatternCounter counter : matchers) {
            // Keeps the patterns and only sets their counts back to zero.
            counter.count = 0;
        }
    }

    private static Set<PatternCounter> createMatchers(Pattern[] patterns) {
        // PatternCounter keeps identity equality, so the same pattern listed twice gives two
        // separate counters.
        Set<PatternCounter> matchers = new HashSet<PatternCounter>(patterns.length);
        for (int i = 0; i < patterns.length; i++) {
            matchers.add(new PatternCounter(patterns[i]));
        }
        return matchers;
    }

    @Override
    public Logger getLoggerFor(String name) {
        // The delegate is always asked first; its logger is the one either wrapped or returned.
        Logger logger = delegatee.getLoggerFor(name);
        // Exact, case-sensitive name match. Each call creates a new wrapper, but all wrappers
        // share the outer counters.
        if (loggerName.equals(name)) {
            return new LoggerWrapper(logger);
        }

        return logger;
    }

    private static final class PatternCounter {
        final Pattern pattern;
        int count;

        private PatternCounter(Pattern pattern) {
            this.pattern = pattern;
        }
    }

    private final class LoggerWrapper extends Logger {
        private Logger delegate = null;

        LoggerWrapper(Logger delegate) {
            assert (delegate != null) : loggerMessage;
            this.delegate = delegate;
        }

        private void recordMessage(String message) {
            for (PatternCounter counter : matchers) {
                // find looks for a match anywhere in the text, not a whole-string match, and a
                // message adds at most 1 per pattern. Example: pattern err against "error, err"
                // adds 1.
                final int countAdd = counter.pattern.matcher(message).find() ? 1 : 0;
                counter.count += countAdd;
            }
        }

        private final String formatThrowable(Throwable t) {
            return t.toString();
        }

        @Override
        public void log(Level level, String sourceClass, String sourceMethod, String message, Object[] parameters) {
            // Counting happens before delegating, so a message is counted even if the delegate
            // drops it for its level. Only the raw message text is matched; parameters are not
            // substituted into it first.
            recordMessage(message);
            delegate.log(level, sourceClass, sourceMethod, message, parameters);
        }

        @Override
        public void config(String message) {
            recordMessage(message);
            delegate.config(message);
        }

        @Override
        public void fine(String message) {
            recordMessage(message);
            delegate.fine(message);
        }

        @Override
        public void finer(String message) {
            recordMessage(message);
            delegate.finer(message);
        }

        @Override
        public void finest(String message) {
            recordMessage(message);
            delegate.finest(message);
        }

        @Override
        public void info(String message) {
            recordMessage(message);
            delegate.info(message);
        }

        @Override
        public void log(Level level, String message, Object param) {
            recordMessage(message);
            delegate.log(level, message, param);
        }

        @Override
        public void log(Level level, String message, Object[] params) {
            recordMessage(message);
            delegate.log(level, message, params);
        }

        @Override
        public void log(Level level, String message, Throwable thrown) {
            recordMessage(message);
            delegate.log(level, message, thrown);
        }

        @Override
        public void log(Level level, String message) {
            recordMessage(message);
            delegate.log(level, message);
        }

        @Override
        public void severe(String message) {
            recordMessage(message);
            delegate.severe(message);
        }

        @Override
        public void throwing(String sourceClass, String sourceMethod, Throwable t) {
            // The patterns see Throwable.toString, which is the class name and message; the source
            // class and method are not matched.
            recordMessage(formatThrowable(t));
            delegate.throwing(sourceClass, sourceMethod, t);
        }

        @Override
        public void warning(String message) {
            recordMessage(message);
            delegate.warning(message);
        }

        @Override
        public void entering(String sourceClass, String sourceMethod, Object param1) {
            // Entry, exit and level calls are passed through without being counted.
            delegate.entering(sourceClass, sourceMethod, param1);
        }

        @Override
        public void entering(String sourceClass, String sourceMethod, Object[] params) {
            delegate.entering(sourceClass, sourceMethod, params);
        }

        @Override
        public void entering(String sourceClass, String sourceMethod) {
            delegate.entering(sourceClass, sourceMethod);
        }

        @Override
        public void exiting(String sourceClass, String sourceMethod, Object result) {
            delegate.exiting(sourceClass, sourceMethod, result);
        }

        @Override
        public void exiting(String sourceClass, String sourceMethod) {
            delegate.exiting(sourceClass, sourceMethod);
        }

        @Override
        public void setLevel(Level newLevel) {
            delegate.setLevel(newLevel);
        }

        @Override
        public Level getLevel() {
            return delegate.getLevel();
        }

        @Override
        public boolean isEnabledFor(Level level) {
            return delegate.isEnabledFor(level);
        }
    }

    /**
     * Filled in the static block below. Indexes 0 to 2 are the null-check messages and 3 and 4 are
     * the two verify failures.
     */
    private static final String[] messages;

    // Assertion message of the logger wrapper.
    private static final String loggerMessage = decodeWrapperMessage("");

    static {
        messages = new String[5];
        messages[0] = decode("");
        messages[1] = decode("");
        messages[2] = decode("");
        messages[3] = decode("");
        messages[4] = decode("");
    }

    // Restores an XOR-encoded string literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    // Restores an XOR-encoded string literal of the logger wrapper.
    private static String decodeWrapperMessage(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
