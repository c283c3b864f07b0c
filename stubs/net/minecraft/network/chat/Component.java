package net.minecraft.network.chat;

import com.google.gson.JsonObject;

import net.fabricmc.loader.api.FabricLoader;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the game's text: a literal, or a translation read from each mod's
 * assets/<id>/lang/en_us.json, with %s and %1$s filled from the arguments. A key without a
 * translation, such as the game's own, shows as itself.
 */
public final class Component {
    private static Map<String, String> language;

    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component translatable(String key, Object... args) {
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            // Arguments become plain strings at once, where the game keeps them as components.
            values[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        String pattern = language().get(key);
        // String.format throws on a pattern it cannot fill, such as one with too few arguments,
        // where the game shows the key instead.
        return new Component(pattern == null ? key : String.format(Locale.ROOT, pattern, values));
    }

    public String getString() {
        return text;
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try {
                for (JsonObject mod : FabricLoader.getInstance().mods()) {
                    String id = mod.get("id").getAsString();
                    JsonObject lang = FabricLoader.json(Component.class.getClassLoader().getResource("assets/" + id + "/lang/en_us.json"));
                    if (lang != null) {
                        lang.entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return language;
    }
}
