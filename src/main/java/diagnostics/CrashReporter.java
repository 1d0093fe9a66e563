/*
 * A method-free marker type, implemented by the conditional, reflective and stub reporters.
 */
package diagnostics;

public interface CrashReporter {
}
