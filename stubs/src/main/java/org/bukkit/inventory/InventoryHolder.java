// Stand-in for the Paper API (stubs/).
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
