/*
 * A two-valued state, active or inactive, that carries no other data.
 */
package state;

public enum ActiveState {
    ACTIVE,
    INACTIVE
}
