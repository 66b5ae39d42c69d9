package com.youdao.sdk.other;

import android.location.Location;

public abstract class LocationUtils {
    private static final long TWO_MINUTES = 2 * 60 * 1000;

    /**
     * Whether location is better than current: any fix beats none, a fix over two minutes newer
     * wins, one over two minutes older loses; otherwise the more accurate wins, and at equal
     * accuracy the newer.
     */
    public static boolean isBetterLocation(Location location, Location current) {
        if (location == null) {
            return false;
        }
        if (current == null) {
            return true;
        }
        long timeDelta = location.getTime() - current.getTime();
        if (timeDelta > TWO_MINUTES) {
            return true;
        }
        if (timeDelta < -TWO_MINUTES) {
            return false;
        }
        float accuracyDelta = location.getAccuracy() - current.getAccuracy();
        return accuracyDelta < 0 || (accuracyDelta == 0 && timeDelta > 0);
    }

    /** The text with each macro replaced by the value; null stays null. */
    public static String replaceMacro(String text, String macro, String value) {
        return text != null ? text.replace(macro, value) : null;
    }
}
