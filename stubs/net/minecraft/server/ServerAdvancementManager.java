// Stand-in for Minecraft's ServerAdvancementManager: the advancements read from data/*/advancements/**.json on the class path.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ClasspathResources;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager() {
        // Advancements are read once, here, from class path files only; Minecraft's manager loads
        // them from data packs on every resource reload, and it logs and skips a file that fails
        // where this throws.
        ClasspathResources.listFiles("data", "advancements").forEach((file, url) -> {
            if (!file.getPath().endsWith(".json")) {
                return;
            }
            ResourceLocation id = new ResourceLocation(file.getNamespace(), file.getPath().substring(0, file.getPath().length() - 5));
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                List<String> criteria = new ArrayList<>(json.getAsJsonObject("criteria").keySet());
                ResourceLocation parent = json.has("parent") ? ResourceLocation.parse(json.get("parent").getAsString()) : null;
                String title = id.toString();
                if (json.has("display")) {
                    JsonElement titleJson = json.getAsJsonObject("display").get("title");
                    title = titleJson.isJsonObject() && titleJson.getAsJsonObject().has("translate")
                            ? Language.getInstance().format(titleJson.getAsJsonObject().get("translate").getAsString(), new Object[0])
                            : titleJson.isJsonObject() ? titleJson.getAsJsonObject().get("text").getAsString() : titleJson.getAsString();
                }
                // Only criterion names, the parent and a plain title string are kept; rewards,
                // requirements and the rest of the display are dropped.
                advancements.put(id, new Advancement(id, parent, title, criteria));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** getAdvancement: null for an unknown id */
    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }
}
