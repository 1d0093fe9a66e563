package markers;

// Tags a fetchData completer until the fetch has been posted.
public final class FetchMarker {
}
