package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Fabric Loader's FabricLoader: finds entrypoints in every fabric.mod.json on the
 * class path. It reads the plain form only: each entrypoint a class name in a list.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private static final Pattern ENTRYPOINTS = Pattern.compile("\"entrypoints\"\\s*:\\s*\\{([^}]*)}");
    private static final Pattern QUOTED = Pattern.compile("\"([^\"]*)\"");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The game's run directory is the working directory. */
    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    /** Creates each class listed under key, in the order listed. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        Pattern listed = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\\[([^]]*)]");
        List<T> entrypoints = new ArrayList<>();
        try {
            Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                String json;
                try (InputStream in = files.nextElement().openStream()) {
                    json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                Matcher block = ENTRYPOINTS.matcher(json);
                Matcher list = block.find() ? listed.matcher(block.group(1)) : null;
                if (list == null || !list.find()) {
                    continue;
                }
                Matcher name = QUOTED.matcher(list.group(1));
                while (name.find()) {
                    Class<? extends T> entrypoint = Class.forName(name.group(1)).asSubclass(type);
                    entrypoints.add(entrypoint.getConstructor().newInstance());
                }
            }
        } catch (IOException | ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot load the " + key + " entrypoints", exception);
        }
        return entrypoints;
    }
}
