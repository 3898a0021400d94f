/*
 * Joins two strings; a null argument appears as the text "null".
 */
package common;

public final class Helpers {
    public static String concat(String first, String second) {
        return first + second;
    }
}
