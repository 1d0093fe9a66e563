/*
 * Keeps the client id source passed in, in one final field.
 */
package data;

import clientid.ClientIdSource;

public final class ClientIdRepository {
    public final ClientIdSource source;

    public ClientIdRepository(ClientIdSource source) {
        this.source = source;
    }
}
