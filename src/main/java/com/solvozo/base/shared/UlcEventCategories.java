package com.solvozo.base.shared;

/**
 * Maps the numbered event categories of the deprecated int based API to the names of the categories.
 */
public final class UlcEventCategories {

    /** The category names, indexed by category number; the names are not known here. */
    private static final String[] CATEGORY_NAMES = new String[0];

    private UlcEventCategories() {
    }

    /**
     * @param eventCategory the number of an event category
     * @return the name of the event category
     * @throws IllegalArgumentException if no category has the number
     */
    public static String getEventCategoryName(int eventCategory) {
        if (eventCategory < 0 || eventCategory >= CATEGORY_NAMES.length) {
            throw new IllegalArgumentException("Unknown event category: " + eventCategory);
        }
        return CATEGORY_NAMES[eventCategory];
    }

}
