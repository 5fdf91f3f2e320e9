// Stand-in for Minecraft 26.x: whether and when one criterion was obtained.
package net.minecraft.advancements;

import java.time.Instant;
import org.jetbrains.annotations.Nullable;

public class CriterionProgress {
    @Nullable private Instant obtained;
    public CriterionProgress() {}
    public boolean isDone() { return obtained != null; }
    public void grant() { obtained = Instant.now(); }
}
