// Stand-in for the Paper API (stubs/).
package org.bukkit.event.inventory;

public enum ClickType {
    /**
     * Bukkit has many more click types, RIGHT among them.
     */
    LEFT, SHIFT_LEFT, DOUBLE_CLICK
}
