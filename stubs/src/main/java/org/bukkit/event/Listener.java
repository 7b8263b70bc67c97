// Stand-in for the Paper API (stubs/).
package org.bukkit.event;

public interface Listener {
}
