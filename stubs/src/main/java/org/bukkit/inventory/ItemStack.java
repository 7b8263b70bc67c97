// Stand-in for the Paper API (stubs/).
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {

    private final Material type;
    private int amount;
    private Meta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public ItemMeta getItemMeta() {
        // Gives a meta even for AIR, where Bukkit gives null.
        return meta == null ? new Meta() : meta.copy();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = ((Meta) meta).copy();
        return true;
    }

    /** Same type, and the same meta or none. */
    public boolean isSimilar(ItemStack other) {
        // Meta is compared by reference, not by equality as in Bukkit. Two stacks given equal
        // names through separate setItemMeta calls are not similar, while clones share one meta
        // and are.
        return other != null && type == other.type && meta == other.meta;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        // A meta is copied in and out and never changed in place, so clones may share it.
        copy.meta = meta;
        return copy;
    }

    /** The fields a config keeps; the meta is not kept. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        map.put("amount", amount);
        return map;
    }

    public static ItemStack deserialize(Map<String, Object> map) {
        return new ItemStack(Material.valueOf((String) map.get("type")), ((Number) map.getOrDefault("amount", 1)).intValue());
    }

    @Override
    public String toString() {
        String name = meta == null || meta.displayName == null ? ""
                : " \"" + PlainTextComponentSerializer.plainText().serialize(meta.displayName) + "\"";
        return type + " x" + amount + name;
    }

    private static final class Meta implements ItemMeta {
        private Component displayName;
        private List<Component> lore;

        @Override
        public void displayName(Component displayName) {
            this.displayName = displayName;
        }

        @Override
        public void lore(List<Component> lore) {
            this.lore = lore;
        }

        private Meta copy() {
            Meta copy = new Meta();
            copy.displayName = displayName;
            copy.lore = lore;
            return copy;
        }
    }
}
