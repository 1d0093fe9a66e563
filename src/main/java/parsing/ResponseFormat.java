package parsing;

/** How a response is read; DEFAULT is kind 0 of ResponseReader, the body as text. */
public enum ResponseFormat {
    DEFAULT
}
