/*
 * String list helpers for joining and removing duplicates.
 */
package com.youdao.sdk.other;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class StringListUtils {
    /**
     * Joins from the last element to the first, e.g. [a, b, c] with a comma gives c,b,a. An empty
     * list gives an empty string; a null list throws.
     */
    public static String join(List<String> stringList, String separator) {
        if (stringList.size() < 1) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        int lastIndex = stringList.size() - 1;
        sb.append(stringList.get(lastIndex));
        for (int i = lastIndex - 1; i >= 0; i--) {
            sb.append(separator);
            sb.append(stringList.get(i));
        }
        return sb.toString();
    }

    /**
     * Keeps only the last occurrence of each string in the order of those occurrences: scanning
     * backwards and then reversing turns [a, b, a] into [b, a].
     */
    public static List<String> distinct(List<String> rawList) {
        List<String> result = new ArrayList<String>(10);
        Map<String, Object> elementMap = new HashMap<String, Object>();
        Object existSignal = new Object();
        int rawLastIndex  = rawList.size() - 1;
        for (int i = rawLastIndex; i >= 0; i--) {
            String element = rawList.get(i);

            // 相同的URL只保留最后一个
            if (elementMap.get(element) == null) {
                result.add(element);
                elementMap.put(element, existSignal);
            }
        }

        Collections.reverse(result);

        return result;
    }
}
