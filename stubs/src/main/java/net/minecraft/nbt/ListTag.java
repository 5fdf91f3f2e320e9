// Stand-in for Minecraft 26.x: an NBT list (mixed element types are wrapped in compounds when written).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.*;

public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;
    public ListTag() { this(new ArrayList<>()); }
    public ListTag(List<Tag> list) { this.list = list; }

    public byte getId() { return TAG_LIST; }
    byte elementType() {
        byte t = 0;
        for (Tag e : list) { if (t == 0) t = e.getId(); else if (t != e.getId()) return TAG_COMPOUND; }
        return t;
    }
    public void write(DataOutput out) throws IOException {
        byte type = elementType();
        out.writeByte(type); out.writeInt(list.size());
        for (Tag e : list) {
            if (type == TAG_COMPOUND && !(e instanceof CompoundTag)) { CompoundTag w = new CompoundTag(); w.put("", e); w.write(out); } else e.write(out);
        }
    }
    /** Unwraps compounds of the form {"": value} made for mixed lists. */
    static Tag unwrap(Tag t) { return t instanceof CompoundTag c && c.size() == 1 && c.contains("") ? c.get("") : t; }
    public ListTag copy() { List<Tag> c = new ArrayList<>(); for (Tag t : list) c.add(t.copy()); return new ListTag(c); }
    @Override public Optional<ListTag> asList() { return Optional.of(this); }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int i, Tag t) { return list.set(i, t); }
    @Override public void add(int i, Tag t) { list.add(i, t); }
    @Override public Tag remove(int i) { return list.remove(i); }
    @Override public boolean add(Tag t) { return list.add(t); }

    private Optional<Tag> at(int i) { return i >= 0 && i < list.size() ? Optional.of(list.get(i)) : Optional.empty(); }
    public Optional<CompoundTag> getCompound(int i) { return at(i).flatMap(Tag::asCompound); }
    public Optional<ListTag> getList(int i) { return at(i).flatMap(Tag::asList); }
    public Optional<Integer> getInt(int i) { return at(i).flatMap(Tag::asInt); }
    public Optional<Long> getLong(int i) { return at(i).flatMap(Tag::asLong); }
    @Override public String toString() { StringBuilder b = new StringBuilder("["); for (int i = 0; i < list.size(); i++) b.append(i == 0 ? "" : ",").append(list.get(i)); return b.append(']').toString(); }
}
