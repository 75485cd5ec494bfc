/*
 * Lifecycle states of an arena, stored as lowercase names. parse accepts any casing and maps
 * unrecognized text to WAITING.
 */
package com.dornelor.cricketfight.arena;

import java.util.Locale;

public enum ArenaState {
    WAITING,
    RUNNING,
    FINISHED;

    public String serializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static ArenaState parse(String value) {
        try {
            return ArenaState.valueOf(value.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            return WAITING;
        }
    }
}
