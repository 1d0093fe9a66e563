// Stand-in for androidx.credentials' Play Services provider: its two lambdas hand the error or the response to the callback.
package androidx.credentials.playservices;

import auth.SignInResponse;

import credentials.CredentialCallback;

public final class CredentialProviderPlayServicesImpl {
    public static void $r8$lambda$AS0yfz0pVQO1Ewzm5zGeHqWtm6I(CredentialCallback callback, Exception error) {
        callback.onError(error);
    }

    public static void $r8$lambda$EfEsA0oxTYc7AqOZZSNy2cLCz_o(CredentialCallback callback, SignInResponse response) {
        callback.onResult(response);
    }
}
