// Stand-in for Minecraft 26.x: a mob head's block entity (optional custom name and note block sound).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jetbrains.annotations.Nullable;

public class SkullBlockEntity extends BlockEntity {
    @Nullable private Identifier noteBlockSound;
    @Nullable private Component customName;

    public SkullBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityTypes.SKULL, pos, state); }

    @Override protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (noteBlockSound != null) output.putString("note_block_sound", noteBlockSound.toString());
        // Saves only the name's plain text, losing styling; the game keeps the full component plus
        // an owner profile.
        if (customName != null) output.putString("custom_name", customName.getString());
    }
    @Override protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        noteBlockSound = input.getString("note_block_sound").map(Identifier::tryParse).orElse(null);
        customName = input.getString("custom_name").map(s -> (Component) Component.literal(s)).orElse(null);
    }
}
