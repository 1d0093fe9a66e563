/*
 * Holds an int kind chosen at construction and has no behaviour.
 */
package clientid;

public final class ClientIdSource {
    public final int kind;

    public ClientIdSource(int kind) {
        this.kind = kind;
    }
}
