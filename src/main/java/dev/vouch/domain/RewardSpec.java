package dev.vouch.domain;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

/** One reward as configured at a path: money, items and console commands. */
public final class RewardSpec {

    private final double money;
    private final List<ItemStack> items;
    private final List<String> commands;

    public RewardSpec(FileConfiguration config, String path) {
        // A missing section gives 0 money and empty item and command lists.
        this.money = config.getDouble(path + ".money");
        // Entries that are not ItemStacks are skipped, as the reward editor skips them.
        List<?> configured = config.getList(path + ".items");
        // The list is unmodifiable both when empty and when filtered.
        this.items = configured == null ? List.of() : configured.stream()
                .filter(ItemStack.class::isInstance)
                .map(ItemStack.class::cast)
                .toList();
        this.commands = config.getStringList(path + ".commands");
    }

    public double getMoney() {
        return money;
    }

    public List<ItemStack> getItems() {
        return items;
    }

    public List<String> getCommands() {
        return commands;
    }
}
