// Stand-in for the Paper API (stubs/).
package org.bukkit.plugin;

public interface Plugin {

    String getName();
}
