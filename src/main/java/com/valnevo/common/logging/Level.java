package com.valnevo.common.logging;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The levels a {@link Logger} writes messages with, ordered by their int value.
 */
public final class Level implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final Level OFF = new Level("OFF", Integer.MAX_VALUE);
    public static final Level SEVERE = new Level("SEVERE", 1000);
    public static final Level WARNING = new Level("WARNING", 900);
    public static final Level INFO = new Level("INFO", 800);
    public static final Level CONFIG = new Level("CONFIG", 700);
    public static final Level FINE = new Level("FINE", 500);
    public static final Level FINER = new Level("FINER", 400);
    public static final Level FINEST = new Level("FINEST", 300);
    public static final Level ALL = new Level("ALL", Integer.MIN_VALUE);

    private static final Level[] LEVELS = {OFF, SEVERE, WARNING, INFO, CONFIG, FINE, FINER, FINEST, ALL};

    private final String name;
    private final int value;

    private Level(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int intValue() {
        return value;
    }

    /**
     * @return all levels, from the highest to the lowest
     */
    public static Level[] getLevels() {
        return LEVELS.clone();
    }

    /**
     * Returns the level with the given name (case does not matter) or int value.
     *
     * @throws IllegalArgumentException if no level has that name or value
     */
    public static Level parse(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Unspecified level name.");
        }
        String trimmed = name.trim();
        for (Level level : LEVELS) {
            if (level.name.equalsIgnoreCase(trimmed)) {
                return level;
            }
        }
        try {
            int intValue = Integer.parseInt(trimmed);
            for (Level level : LEVELS) {
                if (level.value == intValue) {
                    return level;
                }
            }
        } catch (NumberFormatException e) {
            // not a number either
        }
        throw new IllegalArgumentException("Bad level \"" + name + "\"");
    }

    @Override
    public String toString() {
        return name;
    }

    private Object readResolve() throws ObjectStreamException {
        for (Level level : LEVELS) {
            if (level.value == value && level.name.equals(name)) {
                return level;
            }
        }
        return this;
    }
}
