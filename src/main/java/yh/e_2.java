package yh;

/** The default (CPU) dispatcher. */
public final class e_2 {
}
