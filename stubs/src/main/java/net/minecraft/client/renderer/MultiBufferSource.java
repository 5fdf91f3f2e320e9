// Stand-in for Minecraft 26.x: vertex buffers by render type (the stand-in's buffers record vertices).
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.RecordingVertexConsumer;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, RecordingVertexConsumer> buffers = new LinkedHashMap<>();

        /**
         * Buffers here only record and are never drawn; the real source draws them in endBatch.
         */
        @Override public VertexConsumer getBuffer(RenderType renderType) { return buffers.computeIfAbsent(renderType, t -> new RecordingVertexConsumer()); }
        public RecordingVertexConsumer recorded(RenderType renderType) { return buffers.get(renderType); }
        public void clear() { buffers.clear(); }
    }
}
