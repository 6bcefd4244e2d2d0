// Stand-in for Minecraft's CompoundTag: named tags in insertion order.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here, so key sets, written output and text follow it, while the
     * game's compound uses a hash map with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    /** put: stores a tag and returns the previous one. */
    public Tag m_128365_(String key, Tag tag) {
        // A null tag is stored here, while the game's put rejects it with an
        // IllegalArgumentException.
        return tags.put(key, tag);
    }

    /** putString */
    public void m_128359_(String key, String value) {
        tags.put(key, StringTag.m_129297_(value));
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        tags.put(key, new NumericTag(TAG_INT, value));
    }

    /** putBoolean, stored as a byte */
    public void m_128379_(String key, boolean value) {
        tags.put(key, new NumericTag(TAG_BYTE, (byte) (value ? 1 : 0)));
    }

    public void putLong(String key, long value) {
        tags.put(key, new NumericTag(TAG_LONG, value));
    }

    public void putFloat(String key, float value) {
        tags.put(key, new NumericTag(TAG_FLOAT, value));
    }

    public void putDouble(String key, double value) {
        tags.put(key, new NumericTag(TAG_DOUBLE, value));
    }

    public void putShort(String key, short value) {
        tags.put(key, new NumericTag(TAG_SHORT, value));
    }

    public void putByte(String key, byte value) {
        tags.put(key, new NumericTag(TAG_BYTE, value));
    }

    /** putUUID, stored as an int array of four */
    public void m_128362_(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    /** hasUUID: the key holds an int array of length 4 */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag array && array.getAsIntArray().length == 4;
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        if (!(tags.get(key) instanceof IntArrayTag array) || array.getAsIntArray().length != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4 at " + key);
        }
        int[] a = array.getAsIntArray();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /** contains(key) */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** contains(key, type); 99 matches any number */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) {
            return false;
        }
        if (tag.getId() == type) {
            return true;
        }
        return type == TAG_ANY_NUMERIC && tag instanceof NumericTag;
    }

    private Number number(String key) {
        return tags.get(key) instanceof NumericTag numeric ? numeric.value() : 0;
    }

    /** getInt: 0 if missing */
    public int m_128451_(String key) {
        return number(key).intValue();
    }

    public long getLong(String key) {
        return number(key).longValue();
    }

    public float getFloat(String key) {
        return number(key).floatValue();
    }

    public double getDouble(String key) {
        return number(key).doubleValue();
    }

    public short getShort(String key) {
        return number(key).shortValue();
    }

    public byte getByte(String key) {
        return number(key).byteValue();
    }

    /** getBoolean */
    public boolean m_128471_(String key) {
        return number(key).byteValue() != 0;
    }

    /** getString: "" if missing */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag string ? string.getAsString() : "";
    }

    /** getCompound: a new empty compound if missing */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /** getList(key, elementType): an empty list if missing or of another element type */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.m_6426_()));
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            out.writeByte(entry.getValue().getId());
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
