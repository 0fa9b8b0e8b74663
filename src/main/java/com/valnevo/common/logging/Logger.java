/*
 * Writes timestamped text records for a named source to System.err. Each log, level and tracing
 * method hands its arguments to doLog. doLog asks the overridable isLoggable whether to go on,
 * fills the parameters into the message and passes the result to publish, which builds the record.
 * The level check lives in isEnabledFor, whose threshold is the logger's own level, or INFO when
 * none is set; subclasses can replace it. Loggers are obtained through the static getLogger
 * methods, which ask the current LogManager.
 */
package com.valnevo.common.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Writes messages of a named source as plain text to <code>System.err</code>.
 */
public class Logger {

    private final String name;
    /**
     * Volatile so a level set in one thread is seen at once by threads that log; null leaves the
     * threshold to the default in isEnabledFor.
     */
    private volatile Level level;

    protected Logger() {
        this("");
    }

    protected Logger(String name) {
        this.name = name;
    }

    public static Logger getLogger(Class<?> clazz) {
        return LogManager.getLogger(clazz.getName());
    }

    public static Logger getLogger(String name) {
        return LogManager.getLogger(name);
    }

    public String getName() {
        return name;
    }

    /**
     * @return the level set on this logger, or <code>null</code> if the manager's level applies
     */
    public Level getLevel() {
        return level;
    }

    public void setLevel(Level newLevel) {
        this.level = newLevel;
    }

    public boolean isEnabledFor(Level messageLevel) {
        // Without an own level the threshold is INFO (800): FINE (500) fails and WARNING (900)
        // passes. OFF is checked by identity because its value, Integer.MAX_VALUE, would otherwise
        // let a message of level OFF through.
        Level threshold = level != null ? level : Level.INFO;
        return threshold != Level.OFF && messageLevel.intValue() >= threshold.intValue();
    }

    public boolean isLoggable(Level messageLevel) {
        return isEnabledFor(messageLevel);
    }

    public boolean isSevereEnabled() {
        return isEnabledFor(Level.SEVERE);
    }

    public boolean isWarningEnabled() {
        return isEnabledFor(Level.WARNING);
    }

    public boolean isInfoEnabled() {
        return isEnabledFor(Level.INFO);
    }

    public boolean isFineEnabled() {
        return isEnabledFor(Level.FINE);
    }

    public boolean isFinerEnabled() {
        return isEnabledFor(Level.FINER);
    }

    public boolean isFinestEnabled() {
        return isEnabledFor(Level.FINEST);
    }

    public void log(Level messageLevel, String message) {
        doLog(messageLevel, null, null, message, null, null);
    }

    public void log(Level messageLevel, String message, Object param) {
        // A single parameter is wrapped even when it is null, so formatMessage sees one element
        // and still formats the message.
        doLog(messageLevel, null, null, message, new Object[] {param}, null);
    }

    public void log(Level messageLevel, String message, Object[] params) {
        doLog(messageLevel, null, null, message, params, null);
    }

    public void log(Level messageLevel, String message, Throwable thrown) {
        doLog(messageLevel, null, null, message, null, thrown);
    }

    public void log(Level messageLevel, String sourceClass, String sourceMethod, String message, Object[] parameters) {
        doLog(messageLevel, sourceClass, sourceMethod, message, parameters, null);
    }

    public void severe(String message) {
        log(Level.SEVERE, message);
    }

    public void warning(String message) {
        log(Level.WARNING, message);
    }

    public void info(String message) {
        log(Level.INFO, message);
    }

    public void config(String message) {
        log(Level.CONFIG, message);
    }

    public void fine(String message) {
        log(Level.FINE, message);
    }

    public void finer(String message) {
        log(Level.FINER, message);
    }

    public void finest(String message) {
        log(Level.FINEST, message);
    }

    public void entering(String sourceClass, String sourceMethod) {
        // Entry, exit and throw tracing use FINER, so these records only appear when the threshold
        // is FINER or lower.
        doLog(Level.FINER, sourceClass, sourceMethod, "ENTRY", null, null);
    }

    public void entering(String sourceClass, String sourceMethod, Object param1) {
        doLog(Level.FINER, sourceClass, sourceMethod, "ENTRY {0}", new Object[] {param1}, null);
    }

    public void entering(String sourceClass, String sourceMethod, Object[] params) {
        doLog(Level.FINER, sourceClass, sourceMethod, "ENTRY", params, null);
    }

    public void exiting(String sourceClass, String sourceMethod) {
        doLog(Level.FINER, sourceClass, sourceMethod, "RETURN", null, null);
    }

    public void exiting(String sourceClass, String sourceMethod, Object result) {
        doLog(Level.FINER, sourceClass, sourceMethod, "RETURN {0}", new Object[] {result}, null);
    }

    public void throwing(String sourceClass, String sourceMethod, Throwable t) {
        doLog(Level.FINER, sourceClass, sourceMethod, "THROW", null, t);
    }

    /**
     * Decides whether a message of the given level is written; the level check of {@link #isEnabledFor(Level)} by default.
     */
    protected boolean isLoggable(Level messageLevel, String message) {
        return isEnabledFor(messageLevel);
    }

    private void doLog(Level messageLevel, String sourceClass, String sourceMethod, String message, Object[] params,
            Throwable thrown) {
        // A null level drops the message silently; formatting comes after the check, so a rejected
        // message costs no MessageFormat work.
        if (messageLevel == null || !isLoggable(messageLevel, message)) {
            return;
        }
        publish(messageLevel, sourceClass, sourceMethod, formatMessage(message, params), thrown);
    }

    protected void publish(Level messageLevel, String sourceClass, String sourceMethod, String message, Throwable thrown) {
        StringBuilder sb = new StringBuilder();
        // A new formatter is made for each record, so no SimpleDateFormat instance is shared
        // between logging threads.
        sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
        sb.append(' ').append(messageLevel.getName());
        sb.append(" [").append(Thread.currentThread().getName()).append("] ");
        // A given source class stands in place of the logger name, e.g. "Foo.bar: msg" instead of
        // "logger.name: msg".
        sb.append(sourceClass != null ? sourceClass : name);
        if (sourceMethod != null) {
            sb.append('.').append(sourceMethod);
        }
        sb.append(": ").append(message);
        if (thrown != null) {
            StringWriter stackTrace = new StringWriter();
            PrintWriter writer = new PrintWriter(stackTrace);
            thrown.printStackTrace(writer);
            writer.flush();
            String trace = stackTrace.toString();
            // Trailing line breaks of the printed trace are cut off so that println ends the
            // record with exactly one line break.
            while (trace.endsWith("\n") || trace.endsWith("\r")) {
                trace = trace.substring(0, trace.length() - 1);
            }
            sb.append(System.getProperty("line.separator", "\n")).append(trace);
        }
        System.err.println(sb);
    }

    private static String formatMessage(String message, Object[] params) {
        String text = message == null ? "" : message;
        if (params == null || params.length == 0) {
            return text;
        }
        // MessageFormat is tried only when the text has a brace: "count {0}" with [3] gives "count
        // 3". Plain "count" with [3], or a bad pattern such as "a {" that makes MessageFormat
        // throw, gives the text followed by " [3]".
        if (text.indexOf('{') >= 0) {
            try {
                return MessageFormat.format(text, params);
            } catch (IllegalArgumentException e) {
                // not a pattern: the parameters are appended below
            }
        }
        return text + ' ' + Arrays.toString(params);
    }
}
