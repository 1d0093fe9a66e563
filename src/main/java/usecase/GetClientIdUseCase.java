/*
 * Only holds the client-id repository it is constructed with; no methods.
 */
package usecase;

import data.ClientIdRepository;

public final class GetClientIdUseCase {
    public final ClientIdRepository repository;

    public GetClientIdUseCase(ClientIdRepository repository) {
        this.repository = repository;
    }
}
