package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's key mapping: a named binding to a key that is down while that key is
 * held. Keyboard and mouse input reach the mappings through the lookup that resetMapping rebuilds.
 */
public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private static final Map<InputConstants.Key, List<KeyMapping>> MAP = new LinkedHashMap<>();

    private final String name;
    private final InputConstants.Key defaultKey;
    private final Category category;
    private InputConstants.Key key;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.defaultKey = type.getOrCreate(keyCode);
        this.key = defaultKey;
        this.category = category;
        ALL.put(name, this);
        resetMapping();
    }

    /** Host: a key or mouse button going down or up, as the game's input handlers report it. */
    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping mapping : MAP.getOrDefault(key, List.of())) {
            // Only the held state changes; the game's KeyMapping also counts each press for
            // consumeClick.
            mapping.setDown(down);
        }
    }

    public static void resetMapping() {
        MAP.clear();
        for (KeyMapping mapping : ALL.values()) {
            MAP.computeIfAbsent(mapping.key, k -> new ArrayList<>()).add(mapping);
        }
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public boolean same(KeyMapping other) {
        return key.equals(other.key);
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    public InputConstants.Key getDefaultKey() {
        return defaultKey;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public Component getTranslatedKeyMessage() {
        return key.getDisplayName();
    }

    /** Host: the bound key as options.txt writes it. */
    public String saveString() {
        return key.getName();
    }

    public enum Category {
        GAMEPLAY,
        MISC
    }
}
