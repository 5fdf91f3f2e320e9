// Stand-in for Minecraft 26.x: an item, a count and a patch of data components over the item's defaults.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentHolder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import org.jetbrains.annotations.Nullable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public final class ItemStack implements DataComponentHolder {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    private static final Codec<Item> ITEM_ID_CODEC = Identifier.CODEC.xmap(id -> BuiltInRegistries.ITEM.getValue(id), item -> BuiltInRegistries.ITEM.getKey(item));
    /**
     * The count field is read as any int with a default of 1 and the id may name air, whereas the
     * game's codec rejects air and limits count to 1 through 99.
     */
    public static final MapCodec<ItemStack> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ITEM_ID_CODEC.fieldOf("id").forGetter(ItemStack::getItem),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(ItemStack::getComponentsPatch)
    ).apply(i, (item, count, patch) -> { ItemStack s = new ItemStack(item, count); s.applyComponents(patch); return s; }));
    public static final Codec<ItemStack> CODEC = MAP_CODEC.codec();
    /**
     * The game writes the item as its numeric registry id. This stub writes it as the id text.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(ItemStack::write, ItemStack::read);
    /**
     * This is the same codec as the optional one here, so empty stacks are encoded and decoded as
     * count 0, unlike the game's STREAM_CODEC, which throws on an empty stack.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = OPTIONAL_STREAM_CODEC;

    @Nullable private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Optional<Object>> patch = new LinkedHashMap<>();
    private int popTime;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.asItem(); this.count = count; }

    private static void write(RegistryFriendlyByteBuf buf, ItemStack stack) {
        if (stack.isEmpty()) { buf.writeVarInt(0); return; }
        buf.writeVarInt(stack.count);
        buf.writeUtf(BuiltInRegistries.ITEM.getKey(stack.item).toString());
        DataComponentPatch.STREAM_CODEC.encode(buf, stack.getComponentsPatch());
    }
    private static ItemStack read(RegistryFriendlyByteBuf buf) {
        int n = buf.readVarInt();
        if (n <= 0) return EMPTY;
        ItemStack s = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(buf.readUtf())), n);
        s.applyComponents(DataComponentPatch.STREAM_CODEC.decode(buf));
        return s;
    }

    // identity and count
    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public Holder<Item> getItemHolder() { return getItem().builtInRegistryHolder(); }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return !isEmpty() && getItemHolder().is(tag); }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int c) { if (this != EMPTY) count = c; }
    public void grow(int n) { setCount(getCount() + n); }
    public void shrink(int n) { grow(-n); }
    public void limitSize(int max) { if (!isEmpty() && count > max) setCount(max); }
    public void consume(int n, @Nullable LivingEntity entity) { if (entity == null || !(entity instanceof Player p && p.getAbilities().instabuild)) shrink(n); }
    public int getMaxStackSize() { return isEmpty() ? 64 : getItem().getMaxStackSize(this); }
    public boolean isStackable() { return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged()); }
    public ItemStack split(int n) { int k = Math.min(n, getCount()); ItemStack c = copyWithCount(k); shrink(k); return c; }
    public ItemStack copy() { if (isEmpty()) return EMPTY; ItemStack c = new ItemStack(item, count); c.patch.putAll(patch); c.popTime = popTime; return c; }
    public ItemStack copyWithCount(int n) { if (isEmpty()) return EMPTY; ItemStack c = copy(); c.setCount(n); return c; }
    public ItemStack copyAndClear() { if (isEmpty()) return EMPTY; ItemStack c = copy(); setCount(0); return c; }
    public void setPopTime(int t) { popTime = t; }

    // components
    @Override
    @SuppressWarnings("unchecked")
    @Nullable public <T> T get(DataComponentType<? extends T> type) {
        if (isEmpty()) return null;
        Optional<Object> p = patch.get(type);
        if (p != null) return (T) p.orElse(null);
        return item.defaultComponent(type);
    }
    @Override public DataComponentMap getComponents() {
        if (isEmpty()) return DataComponentMap.EMPTY;
        Map<DataComponentType<?>, Object> m = new LinkedHashMap<>(item.defaultComponentValues());
        patch.forEach((t, v) -> { if (v.isPresent()) m.put(t, v.get()); else m.remove(t); });
        return Item.buildMap(m);
    }
    @Override public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { T v = get(type); return v != null ? v : fallback; }
    @Override public boolean has(DataComponentType<?> type) { return get(type) != null; }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DataComponentPatch getComponentsPatch() {
        if (patch.isEmpty()) return DataComponentPatch.EMPTY;
        DataComponentPatch.Builder b = DataComponentPatch.builder();
        patch.forEach((t, v) -> { if (v.isPresent()) b.set((DataComponentType) t, v.get()); else b.remove(t); });
        return b.build();
    }
    @Nullable public <T> T set(DataComponentType<T> type, @Nullable T value) {
        if (this == EMPTY || item == null) return null;
        T old = get(type);
        if (value == null) { remove(type); return old; }
        if (Objects.equals(item.defaultComponent(type), value)) patch.remove(type); else patch.put(type, Optional.of(value));
        return old;
    }
    @Nullable public <T> T remove(DataComponentType<? extends T> type) {
        if (this == EMPTY || item == null) return null;
        T old = get(type);
        if (item.defaultComponentValues().containsKey(type)) patch.put(type, Optional.empty()); else patch.remove(type);
        return old;
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void applyComponents(DataComponentPatch p) {
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : p.entrySet()) {
            if (e.getValue().isPresent()) set((DataComponentType) e.getKey(), e.getValue().get()); else remove(e.getKey());
        }
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void applyComponents(DataComponentMap m) { for (DataComponentType<?> t : m.keySet()) set((DataComponentType) t, m.get(t)); }

    // damage
    public boolean isDamageableItem() { return !isEmpty() && getItem().isDamageable(this); }
    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }
    public int getDamageValue() { Integer d = get(DataComponents.DAMAGE); return d == null ? 0 : Math.max(0, Math.min(d, getMaxDamage())); }
    public void setDamageValue(int d) { set(DataComponents.DAMAGE, Math.max(0, Math.min(d, getMaxDamage()))); }
    public int getMaxDamage() { Integer m = get(DataComponents.MAX_DAMAGE); return m == null ? 0 : m; }

    // enchantments (NeoForge getEnchantmentLevel)
    public ItemEnchantments getEnchantments() { return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY); }
    public boolean isEnchanted() { return !getEnchantments().isEmpty(); }
    /**
     * Only enchantment decides this here, whereas the game first honours the
     * ENCHANTMENT_GLINT_OVERRIDE component and then asks the item's isFoil.
     */
    public boolean hasFoil() { return isEnchanted(); }
    public int getEnchantmentLevel(Holder<Enchantment> e) { return getEnchantments().getLevel(e); }
    /**
     * The component value is returned as it is, whereas the game raises the rarity of an enchanted
     * stack, turning common and uncommon into rare and rare into epic.
     */
    public Rarity getRarity() { return getOrDefault(DataComponents.RARITY, Rarity.COMMON); }

    // behaviour delegated to the item
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }
    public InteractionResult useOn(UseOnContext ctx) { return getItem().useOn(ctx); }
    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return getItem().finishUsingItem(this, level, entity); }
    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }
    public void onUseTick(Level level, LivingEntity entity, int remaining) { getItem().onUseTick(level, entity, this, remaining); }
    public void inventoryTick(Level level, Entity entity, @Nullable EquipmentSlot slot) { if (popTime > 0) popTime--; if (level instanceof ServerLevel sl) getItem().inventoryTick(this, sl, entity, slot); }
    public void hurtEnemy(LivingEntity target, LivingEntity attacker) { getItem().hurtEnemy(this, target, attacker); }
    public void postHurtEnemy(LivingEntity target, LivingEntity attacker) { getItem().postHurtEnemy(this, target, attacker); }
    /**
     * The amount is ignored, and no crafted statistic is awarded, unlike the game.
     */
    public void onCraftedBy(Player player, int amount) { getItem().onCraftedBy(this, player); }
    public boolean isBarVisible() { return getItem().isBarVisible(this); }
    public int getBarWidth() { return getItem().getBarWidth(this); }

    // names and tooltips
    public Component getHoverName() { Component c = get(DataComponents.CUSTOM_NAME); return c != null ? c : getItem().getName(this); }
    public List<Component> getTooltipLines(Item.TooltipContext ctx, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName().copy().withStyle(getRarity().color()));
        // The stack's own TOOLTIP_DISPLAY component is ignored here. Only the name, the item's
        // text, enchantments, durability and id are listed, and the game's attribute and other
        // component lines are absent.
        TooltipDisplay display = TooltipDisplay.DEFAULT;
        getItem().appendHoverText(this, ctx, display, lines::add, flag);
        ItemEnchantments stored = get(DataComponents.STORED_ENCHANTMENTS);
        if (stored != null) stored.addToTooltip(lines::add);
        getEnchantments().addToTooltip(lines::add);
        if (flag.isAdvanced() && !isEmpty()) {
            if (isDamaged()) lines.add(Component.translatable("item.durability", getMaxDamage() - getDamageValue(), getMaxDamage()));
            lines.add(Component.literal(BuiltInRegistries.ITEM.getKey(getItem()).toString()).withStyle(ChatFormatting.DARK_GRAY));
        }
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag, ctx));
        return lines;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        return a.getItem() == b.getItem() && a.patch.equals(b.patch);
    }
    public static boolean matches(ItemStack a, ItemStack b) { return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }
    public static int hashItemAndComponents(@Nullable ItemStack s) { return s == null || s.isEmpty() ? 0 : 31 * s.getItem().hashCode() + s.patch.hashCode(); }
    @Override public String toString() { return getCount() + " " + getItem() + (patch.isEmpty() ? "" : " " + patch); }
}
