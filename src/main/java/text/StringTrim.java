package text;

public final class StringTrim {
    /** The first n characters, or all when shorter. */
    public static String take(String text, int n) {
        return text.substring(0, Math.min(n, text.length()));
    }
}
