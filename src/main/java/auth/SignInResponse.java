package auth;

// A credential provider's answer to a sign-in request.
public final class SignInResponse {
}
