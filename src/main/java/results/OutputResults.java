package results;

// What a capture saved to its output file; passed on, not read, by the pipeline.
public final class OutputResults {
}
