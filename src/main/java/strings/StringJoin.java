/*
 * Concatenates three strings; a null argument appears as the text null.
 */
package strings;

public final class StringJoin {
    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
