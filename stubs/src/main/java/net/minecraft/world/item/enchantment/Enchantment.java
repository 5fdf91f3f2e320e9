// Stand-in for Minecraft 26.x: a data-driven enchantment read from data/<ns>/enchantment/<name>.json (description, supported items, levels, slots).
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import java.util.List;

public final class Enchantment {
    private static final Codec<String> TRANSLATE = RecordCodecBuilder.create(i -> i.group(Codec.STRING.fieldOf("translate").forGetter(s -> s)).apply(i, s -> s));
    /**
     * A plain string description is kept as a translation key here, while the game reads it as
     * literal text.
     */
    private static final Codec<String> DESCRIPTION = Codec.withAlternative(TRANSLATE, Codec.STRING);
    private static final Codec<List<String>> ID_LIST = Codec.withAlternative(Codec.STRING.listOf(), Codec.STRING.xmap(List::of, l -> l.get(0)));

    public static final Codec<Enchantment> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            DESCRIPTION.optionalFieldOf("description", "").forGetter(e -> e.descriptionKey),
            ID_LIST.optionalFieldOf("supported_items", List.of()).forGetter(e -> e.definition.supportedItems()),
            ID_LIST.optionalFieldOf("primary_items", List.of()).forGetter(e -> e.definition.primaryItems()),
            Codec.INT.optionalFieldOf("weight", 1).forGetter(e -> e.definition.weight()),
            Codec.INT.optionalFieldOf("max_level", 1).forGetter(e -> e.definition.maxLevel()),
            Codec.INT.optionalFieldOf("anvil_cost", 1).forGetter(e -> e.definition.anvilCost()),
            Codec.STRING.listOf().optionalFieldOf("slots", List.of()).forGetter(e -> e.definition.slots())
    ).apply(i, (desc, supported, primary, weight, max, anvil, slots) -> new Enchantment(desc, new EnchantmentDefinition(supported, primary, weight, max, anvil, slots))));

    private final String descriptionKey;
    private final Component description;
    private final EnchantmentDefinition definition;

    public Enchantment(String descriptionKey, EnchantmentDefinition definition) {
        this.descriptionKey = descriptionKey;
        this.description = Component.translatable(descriptionKey);
        this.definition = definition;
    }

    public record EnchantmentDefinition(List<String> supportedItems, List<String> primaryItems, int weight, int maxLevel, int anvilCost, List<String> slots) {}

    public Component description() { return description; }
    public int getMaxLevel() { return definition.maxLevel(); }

    /**
     * The game also colours the name, red for curses and grey otherwise; this stub leaves it
     * unstyled.
     */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        MutableComponent name = enchantment.value().description().copy();
        if (level != 1 || enchantment.value().getMaxLevel() != 1) name.append(" ").append(Component.translatable("enchantment.level." + level));
        return name;
    }

    @Override public String toString() { return "Enchantment " + descriptionKey; }
}
