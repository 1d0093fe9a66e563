package text;

public final class Formats {
    private Formats() {
    }

    /** pair(5, 3, "index: ", ", size: ") is "index: 5, size: 3". */
    public static String pair(int first, int second, String firstLabel, String secondLabel) {
        return firstLabel + first + secondLabel + second;
    }
}
