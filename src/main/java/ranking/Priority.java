/*
 * A plain holder for a priority level fixed at construction.
 */
package ranking;

public class Priority {
    public final int level;

    public Priority(int level) {
        this.level = level;
    }
}
