/*
 * Holds a parsed authentication challenge and answers it. Basic sends base64 of user:password;
 * Digest sends an MD5 response over the credentials, realm, nonce, method and URI.
 */
package rtsp;

import android.net.Uri;
import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** A WWW-Authenticate challenge: scheme 1 is Basic, 2 is Digest. */
public final class AuthInfo {
    public final int scheme;
    public final String realm;
    public final String nonce;
    public final String opaque;

    public AuthInfo(int scheme, String realm, String nonce, String opaque) {
        this.scheme = scheme;
        this.realm = realm;
        this.nonce = nonce;
        this.opaque = opaque;
    }

    /** The Authorization header value that answers this challenge for a request. */
    public String header(Credentials credentials, Uri uri, int method) {
        // Any scheme other than 1 is answered as Digest.
        if (scheme == 1) {
            String pair = credentials.username + ":" + credentials.password;
            // NO_WRAP keeps the base64 text free of line breaks.
            return "Basic " + Base64.encodeToString(pair.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
        String ha1 = md5(credentials.username + ":" + realm + ":" + credentials.password);
        String ha2 = md5(MessageUtil.methodName(method) + ":" + uri);
        String header = "Digest username=\"" + credentials.username + "\", realm=\"" + realm + "\", nonce=\"" + nonce
                + "\", uri=\"" + uri + "\", response=\"" + md5(ha1 + ":" + nonce + ":" + ha2) + "\"";
        // Parsing leaves opaque empty when the challenge lacks it, and then it is not echoed.
        return opaque.isEmpty() ? header : header + ", opaque=\"" + opaque + "\"";
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest positive, and %032x restores the leading zeros that
            // BigInteger drops, giving 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
