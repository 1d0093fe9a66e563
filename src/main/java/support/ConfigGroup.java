/*
 * Combines the use cases' session configs through a Builder the first time they are needed, then
 * stamps the built Info onto frame states.
 */
package support;

import java.util.Set;

import cameracore.PendingEntry;
import lang.LazyValue;
import session.Builder;
import session.FrameState;

/** The session configs of a set of use cases, combined once. */
public final class ConfigGroup {
    public final boolean primary;
    public final LazyValue builder;
    public final LazyValue info;

    public ConfigGroup(Set<PendingEntry> useCases, boolean primary) {
        this.primary = primary;
        // Neither lambda runs until info is first read. At that point each use case's sessionInfo
        // is added once, and every later apply reuses the same built Info.
        this.builder = new LazyValue(() -> {
            Builder combined = new Builder();
            for (PendingEntry useCase : useCases) {
                combined.add(useCase.sessionInfo);
            }
            return combined;
        });
        this.info = new LazyValue(() -> ((Builder) builder.getValue()).build());
    }

    public void apply(FrameState state) {
        state.config = (session.Info) info.getValue();
    }
}
