// Stand-in for Minecraft's ListTag: an ordered list of tags of one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag set(int index, Tag tag) {
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return list.remove(index);
    }

    /** The type of the elements, or TAG_END while empty. */
    public int getElementType() {
        return list.isEmpty() ? TAG_END : list.get(0).getId();
    }

    /** getCompound(index): the element as a compound, or an empty compound if it is not one. */
    public CompoundTag m_128728_(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag compound) {
            return compound;
        }
        return new CompoundTag();
    }

    public String getString(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof StringTag string) {
            return string.getAsString();
        }
        return "";
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag tag : list) {
            copy.add(tag.m_6426_());
        }
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(getElementType());
        out.writeInt(list.size());
        for (Tag tag : list) {
            tag.write(out);
        }
    }
}
