package tasks;

/** A completion source whose result or error ends its task. */
public final class TaskSource extends CompletionSource {
    public final Task task = new Task();

    @Override
    public void setResult(Object result) {
        super.setResult(result);
        task.finish(result, null);
    }

    @Override
    public void setError(Exception error) {
        super.setError(error);
        task.finish(null, error);
    }
}
