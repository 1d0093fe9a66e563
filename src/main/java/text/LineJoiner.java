/*
 * Joins list items with the separator placed only between them: [a, b, c] with ", " gives "a, b,
 * c", and an empty list gives "".
 */
package text;

import java.util.List;

public final class LineJoiner {
    public final String separator;

    public LineJoiner(String separator) {
        this.separator = separator;
    }

    public String join(List parts) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                out.append(separator);
            }
            out.append(parts.get(i));
        }
        return out.toString();
    }
}
