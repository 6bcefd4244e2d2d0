// Stand-in for Minecraft's Language: en_us translations read from every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.resources.ClasspathResources;

public final class Language {
    private static Language instance;
    private final Map<String, String> translations;

    private Language(Map<String, String> translations) {
        this.translations = translations;
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language(loadAll());
        }
        return instance;
    }

    private static Map<String, String> loadAll() {
        Map<String, String> map = new HashMap<>();
        ClasspathResources.listFiles("assets", "lang").forEach((location, url) -> {
            // Only English is read here, whatever language the game would have selected.
            if (!location.getPath().equals("en_us.json")) {
                return;
            }
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                json.entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return map;
    }

    public boolean has(String key) {
        return translations.containsKey(key);
    }

    /** The translation with %s and %d style arguments filled in, or the key itself when unknown. */
    public String format(String key, Object[] args) {
        String pattern = translations.getOrDefault(key, key);
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            plain[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        try {
            // String.format accepts any Java specifier here, while the game's translated text
            // fills only %s and numbered %1$s forms.
            return String.format(pattern, plain);
        } catch (java.util.IllegalFormatException e) {
            return pattern;
        }
    }
}
