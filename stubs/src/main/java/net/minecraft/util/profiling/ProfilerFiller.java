// Stand-in for Minecraft 26.x: receives profiler sections (the stand-in keeps the current path only).
package net.minecraft.util.profiling;

import java.util.function.Supplier;

public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() { public void push(String s) {} public void pop() {} };
    void push(String name);
    void pop();
}
