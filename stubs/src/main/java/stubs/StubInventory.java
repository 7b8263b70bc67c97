// Stand-in (stubs/): a chest or player inventory of the host.
package stubs;

import java.util.HashMap;
import java.util.StringJoiner;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

final class StubInventory implements PlayerInventory {

    private final InventoryHolder holder;
    private final ItemStack[] slots;
    private final Component title;

    StubInventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.slots = new ItemStack[size];
        this.title = title;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            int left = item.getAmount();
            // The first pass tops up similar stacks, the second starts new ones in empty slots.
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < slots.length && left > 0; slot++) {
                    if (pass == 1 && slots[slot] == null) {
                        slots[slot] = item.clone();
                        slots[slot].setAmount(0);
                    }
                    if (item.isSimilar(slots[slot])) {
                        // Every type stacks to 64 here, where Bukkit uses each material's own
                        // maximum stack size.
                        int moved = Math.min(left, 64 - slots[slot].getAmount());
                        slots[slot].setAmount(slots[slot].getAmount() + moved);
                        left -= moved;
                    }
                }
            }
            if (left > 0) {
                item.setAmount(left);
                leftover.put(i, item);
            }
        }
        return leftover;
    }

    @Override
    public String toString() {
        StringJoiner filled = new StringJoiner(", ", title == null ? "" : PlainTextComponentSerializer.plainText().serialize(title) + ": ", "");
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] != null) {
                filled.add(slot + " " + slots[slot]);
            }
        }
        return filled.toString();
    }
}
