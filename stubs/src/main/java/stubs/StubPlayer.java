// Stand-in (stubs/): a player of the host, with an offline-mode UUID.
package stubs;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.inventory.*;

public final class StubPlayer extends StubSender implements Player {

    private final UUID uuid;
    /**
     * The holder is null here, whereas Bukkit's player inventory is held by its player.
     */
    private final StubInventory inventory = new StubInventory(null, 36, null);
    private ItemStack cursor = new ItemStack(Material.AIR);
    String ip;
    boolean online;
    InventoryView view;

    StubPlayer(StubServer server, String name) {
        super(server, name);
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory top) {
        view = new InventoryView() {
            @Override
            public Inventory getTopInventory() {
                return top;
            }

            @Override
            public HumanEntity getPlayer() {
                return StubPlayer.this;
            }
        };
        sendMessage("opened " + top);
        return view;
    }

    @Override
    public InventoryView getOpenInventory() {
        return view;
    }

    @Override
    public ItemStack getItemOnCursor() {
        return cursor;
    }

    @Override
    public void setItemOnCursor(ItemStack item) {
        cursor = item == null ? new ItemStack(Material.AIR) : item;
    }

    @Override
    public Location getLocation() {
        // Always the same point, wherever the player is.
        return new Location(getWorld(), 0, 64, 0);
    }

    @Override
    public World getWorld() {
        return server.world;
    }

    @Override
    public InetSocketAddress getAddress() {
        return ip == null ? null : new InetSocketAddress(ip, 25565);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }
}
