// Stand-in for the Paper API (stubs/).
package org.bukkit;

public enum Sound {
    ENTITY_ITEM_BREAK, ENTITY_ITEM_PICKUP, ENTITY_PLAYER_LEVELUP
}
