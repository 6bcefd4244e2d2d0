// Stand-in for Minecraft's StringTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class StringTag implements Tag {
    private final String data;

    private StringTag(String data) {
        this.data = data;
    }

    /** valueOf */
    public static StringTag m_129297_(String data) {
        return new StringTag(data);
    }

    public String getAsString() {
        return data;
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    @Override
    public StringTag m_6426_() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeUTF(data);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag other && data.equals(other.data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        // Adds double quotes and escapes nothing, unlike Minecraft, which escapes backslashes and
        // matching quotes.
        return '"' + data + '"';
    }
}
