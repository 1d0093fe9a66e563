package holders;

/** Up to four values held together; the remote config's fetch parts, or a camera's events in fourth. */
public final class MultiHolder {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public MultiHolder(Object first, Object second, Object third) {
        this(first, second, third, null);
    }

    public MultiHolder(Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
