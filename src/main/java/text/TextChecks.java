/*
 * True for empty or whitespace-only text; a null argument throws.
 */
package text;

public final class TextChecks {
    private TextChecks() {
    }

    public static boolean isBlank(String text) {
        return text.isBlank();
    }
}
