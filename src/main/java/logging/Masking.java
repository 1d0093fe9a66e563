package logging;

public final class Masking {
    /** Keeps the first and last four characters of a value longer than eight, so that logs never show a whole token. */
    public static String mask(String value) {
        return value.length() <= 8 ? "****" : value.substring(0, 4) + "****" + value.substring(value.length() - 4);
    }
}
