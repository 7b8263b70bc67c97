// Stand-in for the Paper API (stubs/).
package org.bukkit;

public enum Material {
    AIR, ARROW, BARRIER, BLACK_STAINED_GLASS_PANE, BREAD, DIAMOND, EMERALD, GOLD_INGOT, NETHER_STAR, STONE;

    public boolean isAir() {
        return this == AIR;
    }
}
