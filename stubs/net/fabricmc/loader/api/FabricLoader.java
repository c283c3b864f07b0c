/*
 * Fabric Loader weaves mixins into classes as they load; here nothing is woven, and handlers run
 * only when runMixins is called. runMixins scans each mod's client mixin list and reflectively
 * calls every handler whose @Mixin target matches and whose method names the call.
 */
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.matcher.ElementMatchers;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.util.Annotations;

/**
 * Stand-in for Fabric Loader, the host that loads the mod: the game folder (run/, or the system
 * property minecraft.gameDir) and its config folder. Host parts: the mods' fabric.mod.json files,
 * their entrypoints, and their client mixins run where the game would run them, without a Mixin
 * transformer.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private static final ClassLoader LOADER = FabricLoader.class.getClassLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Path.of(System.getProperty("minecraft.gameDir", "run"));
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    /** Host: the fabric.mod.json of each mod on the class path. */
    public List<JsonObject> mods() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(LOADER.getResources("fabric.mod.json"))) {
                mods.add(json(url));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return mods;
    }

    /** Host: a JSON file of the class path, or null when there is none. */
    public static JsonObject json(URL url) throws Exception {
        if (url == null) {
            return null;
        }
        try (InputStream in = url.openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Host: creates the entrypoints that the mods name under key. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        try {
            for (JsonObject mod : mods()) {
                for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
                    entrypoints.add(type.cast(Class.forName(name.getAsString()).getConstructor().newInstance()));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return entrypoints;
    }

    /**
     * Host: runs the handlers that the mods' client mixins inject into method of target. An @Inject
     * handler gets the args it takes and a CallbackInfo. Returns whether one cancelled.
     */
    public boolean runMixins(Object target, String method, Object... args) {
        boolean cancelled = false;
        try {
            for (JsonObject mod : mods()) {
                for (JsonElement name : mod.getAsJsonArray("mixins")) {
                    JsonObject config = json(LOADER.getResource(name.getAsString()));
                    for (JsonElement mixin : config.getAsJsonArray("client")) {
                        cancelled |= runHandlers(Class.forName(config.get("package").getAsString() + "." + mixin.getAsString()), target, method, args);
                    }
                }
            }
        } catch (Exception e) {
            throw e instanceof RuntimeException runtime ? runtime : new IllegalStateException(e);
        }
        return cancelled;
    }

    private static boolean runHandlers(Class<?> mixin, Object target, String method, Object[] args) throws Exception {
        // @Mixin is kept in the class file only.
        ClassNode node = new ClassNode();
        try (InputStream in = LOADER.getResourceAsStream(mixin.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        boolean targeted = false;
        for (Type type : Annotations.<Type>getValue(Annotations.getInvisible(node, Mixin.class), "value", true)) {
            targeted |= Class.forName(type.getClassName()).isInstance(target);
        }
        if (!targeted) {
            return false;
        }
        // A subclass whose abstract (@Shadow) methods call those of target.
        Object joined = new ByteBuddy().subclass(mixin)
            .method(ElementMatchers.isAbstract())
            .intercept(InvocationHandlerAdapter.of((self, shadow, values) -> {
                Method shadowed = target.getClass().getDeclaredMethod(shadow.getName(), shadow.getParameterTypes());
                shadowed.setAccessible(true);
                return shadowed.invoke(target, values);
            }))
            .make().load(LOADER).getLoaded().getConstructor().newInstance();
        boolean cancelled = false;
        for (Method handler : mixin.getDeclaredMethods()) {
            Inject inject = handler.getAnnotation(Inject.class);
            Redirect redirect = handler.getAnnotation(Redirect.class);
            handler.setAccessible(true);
            if (inject != null && Arrays.asList(inject.method()).contains(method)) {
                CallbackInfo ci = new CallbackInfo(method, inject.cancellable());
                // The handler gets the call's args cut or null-padded to its parameter count, with
                // the last slot replaced by the CallbackInfo; unlike Mixin, @At is not read.
                Object[] values = Arrays.copyOf(args, handler.getParameterCount());
                values[values.length - 1] = ci;
                handler.invoke(joined, values);
                cancelled |= ci.isCancelled();
            } else if (redirect != null && Arrays.asList(redirect.method()).contains(method)) {
                // Unlike Mixin, the redirect is not placed at the targeted invoke; it is simply
                // called once with the given args.
                handler.invoke(joined, args);
            }
        }
        return cancelled;
    }
}
