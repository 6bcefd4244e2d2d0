// Stand-in for Minecraft's Component: chat text, literal or translated through the language file.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;

public interface Component {
    /** The plain text, translations resolved, siblings appended. */
    String getString();

    List<Component> getSiblings();

    /** literal(text) */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** translatable(key) */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    /** translatable(key, args) */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    class Serializer {
        private Serializer() {
        }

        /** toJson */
        public static String m_130703_(Component component) {
            return toJsonTree(component).toString();
        }

        private static JsonObject toJsonTree(Component component) {
            JsonObject json = new JsonObject();
            if (component instanceof MutableComponent mutable && mutable.getKey() != null) {
                json.addProperty("translate", mutable.getKey());
                JsonArray with = new JsonArray();
                for (Object arg : mutable.getArgs()) {
                    with.add(arg instanceof Component c ? toJsonTree(c) : new com.google.gson.JsonPrimitive(String.valueOf(arg)));
                }
                if (with.size() > 0) {
                    json.add("with", with);
                }
            } else {
                // Styles set with withStyle never reach the JSON in this stub, unlike Minecraft,
                // which writes them as fields such as color and bold.
                json.addProperty("text", component instanceof MutableComponent mutable ? mutable.getText() : component.getString());
            }
            if (!component.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                component.getSiblings().forEach(sibling -> extra.add(toJsonTree(sibling)));
                json.add("extra", extra);
            }
            return json;
        }
    }
}
