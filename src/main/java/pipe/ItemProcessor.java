package pipe;

import java.util.function.Consumer;

/** Processes the items a queue hands it, one at a time. */
public final class ItemProcessor {
    public final Consumer<Object> action;

    public ItemProcessor(Consumer<Object> action) {
        this.action = action;
    }

    public void process(Object item) {
        action.accept(item);
    }
}
