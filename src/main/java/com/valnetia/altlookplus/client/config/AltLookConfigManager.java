/*
 * The settings object is replaced, never edited, by load and resetAll, so a reference taken from
 * get() goes stale after either call, while save always writes whichever object is current. load
 * starts from fresh defaults and overlays what Gson reads from the file. It falls back to those
 * defaults when the file is absent, empty or unreadable, and only logs the error. save creates the
 * config folder if needed and raises write failures as unchecked exceptions.
 */
package com.valnetia.altlookplus.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import net.fabricmc.loader.api.FabricLoader;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Holds the one AltLookConfig and keeps it as JSON in alt_look_plus.json under the config folder.
 */
public final class AltLookConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static AltLookConfig config = new AltLookConfig();

    private AltLookConfigManager() {
    }

    public static AltLookConfig get() {
        return config;
    }

    public static void load() {
        // Resetting first means a missing or broken file yields defaults, not whatever an earlier
        // load left behind.
        config = new AltLookConfig();
        Path file = file();
        if (!Files.exists(file)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            // Settings missing from the file keep their defaults, and so does an empty file.
            AltLookConfig read = GSON.fromJson(reader, AltLookConfig.class);
            config = read != null ? read : config;
        } catch (IOException | JsonParseException e) {
            // An unreadable file leaves the defaults, and the next save replaces it.
            System.err.println("[alt_look_plus] " + file + ": " + e);
        }
    }

    public static void save() {
        Path file = file();
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void resetAll() {
        config = new AltLookConfig();
        save();
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("alt_look_plus.json");
    }
}
