/*
 * Receives a sign-in response through onResult or a failure through onError.
 */
package credentials;

import auth.SignInResponse;

public interface CredentialCallback {
    void onResult(SignInResponse response);

    void onError(Exception error);
}
