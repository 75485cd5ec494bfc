/*
 * Names the two arena sides and converts them to and from lowercase text. parse ignores letter
 * case and gives empty, not an exception, for an unknown name.
 */
package com.dornelor.cricketfight.arena;

import java.util.Locale;
import java.util.Optional;

public enum ArenaTeam {
    RED,
    BLUE;

    public String serializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static Optional<ArenaTeam> parse(String value) {
        try {
            // Locale.ROOT keeps the case mapping the same under any default locale. A null value
            // throws NullPointerException, since only IllegalArgumentException is caught.
            return Optional.of(ArenaTeam.valueOf(value.toUpperCase(Locale.ROOT)));
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }
}
