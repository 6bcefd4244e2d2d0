// Stand-in for Minecraft's MutableComponent: a component with style and siblings that can be added.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> style = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    String getText() {
        return text;
    }

    public String getKey() {
        return key;
    }

    Object[] getArgs() {
        return args;
    }

    /** withStyle(format) */
    public MutableComponent m_130940_(ChatFormatting format) {
        style.add(format);
        return this;
    }

    /** append(sibling) */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? text : Language.getInstance().format(key, args));
        for (Component sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    @Override
    public String toString() {
        // Returns the plain text here, unlike Minecraft, whose toString gives a debug description
        // of the content and style.
        return getString();
    }
}
