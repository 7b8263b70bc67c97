// Stand-in for the Paper API (stubs/).
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
