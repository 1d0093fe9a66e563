package rtsp;

import app.dispatch.DispatchTask;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executor;

import text.LineJoiner;

/** Writes RTSP messages to the connection's output stream on the sender's executor. */
public final class MessageSender {
    public final OutputStream output;
    public final Executor executor;

    public MessageSender(OutputStream output, Executor executor) {
        this.output = output;
        this.executor = executor;
    }

    /** Sends a message given as lines: start line, headers, an empty line, the body. */
    public void send(List lines) {
        byte[] bytes = new LineJoiner(MessageUtil.LINE_BREAK).join(lines).getBytes(StandardCharsets.UTF_8);
        executor.execute(new DispatchTask(this, bytes, lines));
    }
}
