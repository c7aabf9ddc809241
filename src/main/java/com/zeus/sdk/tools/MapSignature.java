/*
 * Builds the parameter text that gets signed, ordered by key so the same parameters always give
 * the same string.
 */
package com.zeus.sdk.tools;

import java.util.Map;
import java.util.TreeMap;

public class MapSignature {

    /**
     * 按key排序拼接为k=v&k=v，值为null的参数不参与拼接
     */
    public static String buildSortedStr(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        // TreeMap sorts keys in String order, so uppercase keys come before lowercase; its copy
        // constructor rejects a null map or a null key with NullPointerException. Example:
        // {productID=p, money=100, extension=null} gives "money=100&productID=p", and an empty map
        // gives "".
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() != null) {
                // The separator is written only before the second and later pairs, so null values
                // skipped at the start leave no leading '&'.
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return builder.toString();
    }
}
