package core;

/** Tells one state apart from the next by identity. */
public final class StateToken {
}
