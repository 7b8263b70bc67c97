// Stand-in for the Paper API (stubs/).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private static final String TYPE_KEY = "==";

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try {
                // A read or YAML error throws here; Bukkit logs it and returns an empty
                // configuration.
                config.loadFromString(Files.readString(file.toPath()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    @SuppressWarnings("unchecked")
    public void loadFromString(String contents) {
        Object data = new Yaml().load(contents);
        root = data instanceof Map ? (Map<String, Object>) convert(data, false) : new LinkedHashMap<>();
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(convert(root, true));
    }

    /** Saving turns each ItemStack into a map whose "==" key names its class; loading turns it back. */
    @SuppressWarnings("unchecked")
    private static Object convert(Object value, boolean saving) {
        // Only ItemStack gets the '==' form; Bukkit does the same for every
        // ConfigurationSerializable.
        if (saving && value instanceof ItemStack item) {
            Map<String, Object> map = new LinkedHashMap<>(Map.of(TYPE_KEY, ItemStack.class.getName()));
            map.putAll(item.serialize());
            return map;
        }
        if (!saving && value instanceof Map<?, ?> map && ItemStack.class.getName().equals(map.get(TYPE_KEY))) {
            return ItemStack.deserialize((Map<String, Object>) map);
        }
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            map.forEach((key, child) -> copy.put(String.valueOf(key), convert(child, saving)));
            return copy;
        }
        return value instanceof List<?> list ? list.stream().map(child -> convert(child, saving)).toList() : value;
    }
}
