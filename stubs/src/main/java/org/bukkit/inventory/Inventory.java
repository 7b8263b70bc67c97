// Stand-in for the Paper API (stubs/).
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {

    InventoryHolder getHolder();

    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
