// Stand-in for a UI engine's method channel: its UI side is not in the project, so each invoke is recorded and printed.
package channel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InvokeChannel {
    public final String name;
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public InvokeChannel(String name) {
        this.name = name;
    }

    public void invoke(String method, Object arguments, Object resultCallback) {
        String call = method + " " + arguments;
        calls.add(call);
        System.out.println(name + ": " + call);
    }
}
