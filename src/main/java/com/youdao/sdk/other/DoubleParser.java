/*
 * Converts a Number or numeric text to Double; null, other types and unparsable text all end in a
 * ClassCastException naming the value.
 */
package com.youdao.sdk.other;

public abstract class DoubleParser {

    public static Double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof String) {
            try {
                return Double.valueOf((String) value);
            } catch (NumberFormatException e) {
                // Will throw ClassCastException below.
            }
        }

        throw new ClassCastException("Unable to parse " + value + " as double.");
    }

}
