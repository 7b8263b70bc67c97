// Stand-in for the Paper API (stubs/).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {

    public abstract Inventory getTopInventory();

    public abstract HumanEntity getPlayer();

    public ItemStack getCursor() {
        return getPlayer().getItemOnCursor();
    }
}
