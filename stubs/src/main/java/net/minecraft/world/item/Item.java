// Stand-in for Minecraft 26.x: an item type with its default components and the overridable use/tooltip/bar hooks.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    public static final int DEFAULT_MAX_STACK_SIZE = 64;
    public static final int MAX_BAR_WIDTH = 13;
    protected static final Identifier BASE_ATTACK_DAMAGE_ID = Identifier.withDefaultNamespace("base_attack_damage");
    protected static final Identifier BASE_ATTACK_SPEED_ID = Identifier.withDefaultNamespace("base_attack_speed");

    private final DataComponentMap components;
    private final Map<DataComponentType<?>, Object> componentValues;
    @Nullable private final Item craftingRemainingItem;
    @Nullable private final ResourceKey<Item> id;
    @Nullable private String descriptionId;
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
        // Minecraft also adds default item_name and item_model components derived from the id.
        // This stub keeps only the components that Properties set.
        this.componentValues = new LinkedHashMap<>(properties.components);
        this.components = buildMap(componentValues);
        this.craftingRemainingItem = properties.craftingRemainingItem;
        this.id = properties.id;
        this.descriptionId = properties.descriptionId;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static DataComponentMap buildMap(Map<DataComponentType<?>, Object> values) {
        DataComponentMap.Builder b = DataComponentMap.builder();
        values.forEach((t, v) -> b.set((DataComponentType) t, v));
        return b.build();
    }

    @Override public Item asItem() { return this; }
    public Holder<Item> builtInRegistryHolder() { return BuiltInRegistries.ITEM.wrapAsHolder(this); }
    @SuppressWarnings("unchecked")
    <T> T defaultComponent(DataComponentType<? extends T> type) { return (T) componentValues.get(type); }
    Map<DataComponentType<?>, Object> defaultComponentValues() { return componentValues; }

    public String getDescriptionId() {
        if (descriptionId == null) {
            // Minecraft fixes the description id in the constructor and throws if Properties has
            // no id. This stub instead falls back to the registry key on the first call.
            Identifier key = id != null ? id.identifier() : BuiltInRegistries.ITEM.getKey(this);
            descriptionId = properties.blockDescriptionPrefix ? key.toLanguageKey("block") : key.toLanguageKey("item");
        }
        return descriptionId;
    }
    public Component getName() { return Component.translatable(getDescriptionId()); }
    /**
     * This stub ignores the stack's item_name component, which Minecraft returns here.
     */
    public Component getName(ItemStack stack) { return getName(); }
    public ItemStack getCraftingRemainder(ItemStack stack) { return craftingRemainingItem == null ? ItemStack.EMPTY : new ItemStack(craftingRemainingItem); }

    // overridable behaviour
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        if (consumable != null) return consumable.startConsuming(player, stack, hand);
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        if (equippable != null && equippable.swappable()) return equippable.swapWithEquipmentSlot(stack, player);
        // This stub returns PASS for a stack with a blocks_attacks component. Minecraft starts
        // using such a stack so that it can block.
        return InteractionResult.PASS;
    }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        return consumable != null ? consumable.onConsume(level, entity, stack) : stack;
    }
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        return consumable != null ? consumable.consumeTicks() : 0;
    }
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        return consumable != null ? consumable.animation() : ItemUseAnimation.NONE;
    }
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {}
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, @Nullable EquipmentSlot slot) {}
    public void onCraftedBy(ItemStack stack, Player player) {}
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {}
    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {}
    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {}
    public boolean isBarVisible(ItemStack stack) { return stack.isDamaged(); }
    public int getBarWidth(ItemStack stack) { return Mth.clamp(Math.round(MAX_BAR_WIDTH - stack.getDamageValue() * 13.0F / stack.getMaxDamage()), 0, 13); }
    public int getBarColor(ItemStack stack) {
        int max = stack.getMaxDamage();
        float f = Math.max(0.0F, ((float) max - stack.getDamageValue()) / max);
        int r = Math.round(255 * Math.min(1F, 2F * (1F - f))), g = Math.round(255 * Math.min(1F, 2F * f));
        return r << 16 | g << 8;
    }

    // NeoForge IItemExtension
    public int getMaxStackSize(ItemStack stack) { return stack.getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) { return slotChanged || !ItemStack.isSameItemSameComponents(oldStack, newStack); }
    public boolean isDamageable(ItemStack stack) { return stack.has(DataComponents.MAX_DAMAGE); }

    protected static BlockHitResult getPlayerPOVHitResult(Level level, Player player, ClipContext.Fluid fluid) {
        Vec3 eye = player.getEyePosition();
        Vec3 to = eye.add(player.getViewVector(1.0F).scale(player.blockInteractionRange()));
        return level.clip(new ClipContext(eye, to, ClipContext.Block.OUTLINE, fluid, player));
    }

    @Override public String toString() { Identifier k = BuiltInRegistries.ITEM.getKey(this); return k != null ? k.toString() : getClass().getSimpleName(); }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
            @Nullable public HolderLookup.Provider registries() { return null; }
            public float tickRate() { return 20.0F; }
        };
        @Nullable HolderLookup.Provider registries();
        float tickRate();
        static TooltipContext of(@Nullable Level level) {
            if (level == null) return EMPTY;
            return new TooltipContext() {
                public HolderLookup.Provider registries() { return level.registryAccess(); }
                // This stub reports a fixed 20 ticks per second. Minecraft reports the level's
                // current tick rate.
                public float tickRate() { return 20.0F; }
            };
        }
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        @Nullable Item craftingRemainingItem;
        @Nullable ResourceKey<Item> id;
        @Nullable String descriptionId;
        boolean blockDescriptionPrefix;

        public Properties() {
            // This stub sets only three defaults. Minecraft's common item components also include
            // lore, repair cost, attribute modifiers and tooltip display, among others.
            components.put(DataComponents.MAX_STACK_SIZE, DEFAULT_MAX_STACK_SIZE);
            components.put(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
            components.put(DataComponents.RARITY, Rarity.COMMON);
        }
        public Properties food(FoodProperties food) { return food(food, Consumable.defaultFood().build()); }
        public Properties food(FoodProperties food, Consumable consumable) { return component(DataComponents.FOOD, food).component(DataComponents.CONSUMABLE, consumable); }
        public Properties stacksTo(int max) { return component(DataComponents.MAX_STACK_SIZE, max); }
        public Properties durability(int max) { component(DataComponents.MAX_DAMAGE, max); component(DataComponents.MAX_STACK_SIZE, 1); return component(DataComponents.DAMAGE, 0); }
        public Properties craftRemainder(Item item) { craftingRemainingItem = item; return this; }
        public Properties rarity(Rarity rarity) { return component(DataComponents.RARITY, rarity); }
        public Properties jukeboxPlayable(ResourceKey<JukeboxSong> song) { return component(DataComponents.JUKEBOX_PLAYABLE, new JukeboxSong.Playable(song)); }
        public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) { return weapon(material, attackDamage, attackSpeed, Tool.sword(material)); }
        public Properties hoe(ToolMaterial material, float attackDamage, float attackSpeed) { return weapon(material, attackDamage, attackSpeed, Tool.forMineable(material, net.minecraft.tags.BlockTags.MINEABLE_WITH_HOE)); }
        // Damage and speed are added to the holder's base values (1.0 and 4.0 for a player) while in the main hand.
        private Properties weapon(ToolMaterial material, float attackDamage, float attackSpeed, Tool tool) {
            // Minecraft's tool materials also add the repairable and enchantable components. This
            // stub adds neither.
            durability(material.durability());
            component(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.builder()
                    .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(BASE_ATTACK_DAMAGE_ID, attackDamage + material.attackDamageBonus(), AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                    .add(Attributes.ATTACK_SPEED, new AttributeModifier(BASE_ATTACK_SPEED_ID, attackSpeed, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND).build());
            return component(DataComponents.TOOL, tool);
        }
        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            // This stub adds no armour attribute modifiers and no enchantable or repairable
            // components. Armour built here therefore gives no armour points, unlike Minecraft.
            durability(type.getDurability(material.durability()));
            return component(DataComponents.EQUIPPABLE, Equippable.builder(type.getSlot()).setEquipSound(material.equipSound()).setAsset(material.assetId()).build());
        }
        public <T> Properties component(DataComponentType<T> type, T value) { if (value == null) components.remove(type); else components.put(type, value); return this; }
        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
        public Properties useBlockDescriptionPrefix() { blockDescriptionPrefix = true; descriptionId = null; return this; }
    }
}
