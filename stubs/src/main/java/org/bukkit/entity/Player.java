// Stand-in for the Paper API (stubs/).
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;

public interface Player extends HumanEntity, OfflinePlayer {

    InetSocketAddress getAddress();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
