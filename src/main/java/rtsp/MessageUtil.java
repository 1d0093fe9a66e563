/*
 * Parses and names the parts of RTSP messages: status and request lines, method codes, URI
 * credentials, and WWW-Authenticate, Public, Session and control-URL values. Bad headers raise
 * MalformedDataException, and an unknown method name raises IllegalArgumentException.
 */
package rtsp;

import android.net.Uri;

import errors.MalformedDataException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MessageUtil {
    public static final Pattern STATUS_LINE = Pattern.compile("RTSP/1\\.0 (\\d+) (.+)");
    public static final Pattern REQUEST_LINE = Pattern.compile("([A-Z_]+) (.*) RTSP/1\\.0");
    public static final String LINE_BREAK = "\r\n";
    /**
     * A session id, then an optional timeout in seconds after a semicolon; group 2 is null when
     * the timeout is absent.
     */
    static final Pattern SESSION = Pattern.compile("([\\w$\\-.+]+)(?:;\\s?timeout=(\\d+))?");
    static final Pattern CHALLENGE = Pattern.compile("(Basic|Digest) (.+)");
    static final Pattern PARAMETER = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    /** Method codes are indexes: 2 DESCRIBE, 4 OPTIONS, 5 PAUSE, 6 PLAY, 10 SETUP. */
    static final List<String> METHODS = Arrays.asList("", "ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE",
            "PLAY", "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN");

    public static String methodName(int method) {
        // Code 0 gives the empty string, and a code above 12 throws IndexOutOfBoundsException.
        return METHODS.get(method);
    }

    public static int parseMethod(String name) {
        int method = METHODS.indexOf(name);
        // indexOf gives -1 for an unknown name and 0 for the empty string, so both are rejected.
        if (method < 1) {
            throw new IllegalArgumentException("Unknown RTSP method: " + name);
        }
        return method;
    }

    /** The user:password of the URI, or null when it has none. */
    public static Credentials parseCredentials(Uri uri) {
        String userInfo = uri.getUserInfo();
        // Splits at the first colon, so "user:pa:ss" gives the password "pa:ss". User info without
        // a colon yields null.
        int colon = userInfo == null ? -1 : userInfo.indexOf(':');
        return colon < 0 ? null : new Credentials(userInfo.substring(0, colon), userInfo.substring(colon + 1));
    }

    public static AuthInfo parseAuthHeader(String value) {
        Matcher matcher = CHALLENGE.matcher(value);
        if (!matcher.matches()) {
            throw MalformedDataException.create("Invalid WWW-Authenticate header: " + value, null);
        }
        // Parameters absent from the challenge stay empty. Only quoted name="value" pairs are
        // read, and unknown names are ignored, so Digest realm="cam", nonce="42" gives scheme 2,
        // realm cam, nonce 42 and an empty opaque.
        String realm = "";
        String nonce = "";
        String opaque = "";
        Matcher parameter = PARAMETER.matcher(matcher.group(2));
        while (parameter.find()) {
            String name = parameter.group(1);
            if (name.equals("realm")) {
                realm = parameter.group(2);
            } else if (name.equals("nonce")) {
                nonce = parameter.group(2);
            } else if (name.equals("opaque")) {
                opaque = parameter.group(2);
            }
        }
        return new AuthInfo(matcher.group(1).equals("Basic") ? 1 : 2, realm, nonce, opaque);
    }

    /** The method codes of a Public header; empty when it is absent. */
    public static List parsePublicHeader(String value) {
        ArrayList methods = new ArrayList();
        if (value != null) {
            for (String name : value.split(",")) {
                // Names are trimmed, so "OPTIONS, DESCRIBE" gives [4, 2]; an unknown name throws.
                methods.add(parseMethod(name.trim()));
            }
        }
        return methods;
    }

    /** "id[;timeout=seconds]"; the timeout defaults to 60 s. */
    public static SessionHeader parseSessionHeader(String value) {
        Matcher matcher = SESSION.matcher(value);
        if (!matcher.matches()) {
            throw MalformedDataException.create("Invalid Session header: " + value, null);
        }
        String timeout = matcher.group(2);
        // Seconds become milliseconds: "abc;timeout=30" gives 30000, and "abc" alone gives 60000.
        return new SessionHeader(matcher.group(1), timeout == null ? 60000 : Long.parseLong(timeout) * 1000);
    }

    /** A track's control URL: absolute, or relative to the session URI ("*" is the session itself). */
    public static Uri resolveUri(Uri base, String control) {
        if (control.equals("*")) {
            return base;
        }
        return control.startsWith("rtsp://") ? Uri.parse(control) : Uri.parse(base + "/" + control);
    }
}
