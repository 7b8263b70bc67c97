/*
 * Provides inventory menus for editing the two configured item reward lists. open shows a root
 * menu with two buttons. Clicking one opens a 54-slot items menu: its top 45 slots are loaded from
 * that reward's config list, and a bottom row of glass panes holds back, save and clear buttons.
 * The click and drag handlers tell the menus apart by the custom holder on the top inventory, and
 * for the items menu that holder also supplies the config path to write. Edits stay in the open
 * inventory until save writes them to the config, saves it and reloads the plugin.
 */
package dev.vouch.editor;

import dev.vouch.Vouch;
import dev.vouch.util.Text;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class RewardEditor implements Listener {

    private static final int ROOT_SIZE = 27;
    private static final int INVITEE_REWARD_SLOT = 11;
    private static final int INVITER_REWARD_SLOT = 15;
    /**
     * Top slots 0 to 44 form the editable item area; this bound is exclusive, so it equals
     * BACK_SLOT, the first slot of the bottom button row.
     */
    private static final int ITEM_AREA_END = 45;
    private static final int BACK_SLOT = 45;
    private static final int SAVE_SLOT = 49;
    private static final int CLEAR_SLOT = 53;
    private static final String INVITEE_PATH = "invitee-reward";
    private static final String INVITER_PATH = "inviter-reward";

    private final Vouch plugin;

    public RewardEditor(Vouch plugin) {
        this.plugin = plugin;
    }

    public void open(Player player) {
        RootHolder holder = new RootHolder();
        Inventory inventory = plugin.getServer().createInventory(holder, ROOT_SIZE,
                Text.of("<gradient:#f7971e:#ffd200>RallyRefer Editor</gradient>"));
        holder.setInventory(inventory);
        fill(inventory, Material.BLACK_STAINED_GLASS_PANE);
        inventory.setItem(INVITEE_REWARD_SLOT, item(Material.DIAMOND, "<aqua><bold>New player reward", "<gray>Items given to the invited player.", "<yellow>Click to edit."));
        inventory.setItem(INVITER_REWARD_SLOT, item(Material.EMERALD, "<green><bold>Inviter reward", "<gray>Items given to the referring player.", "<yellow>Click to edit."));
        player.openInventory(inventory);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // The holder is read from the top inventory, so a click in the player's own inventory
        // while a menu is open still routes here.
        InventoryHolder holder = event.getView().getTopInventory().getHolder();
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (holder instanceof RootHolder) {
            // Every player click with the root menu on top is cancelled, including clicks in the
            // player's own inventory, so nothing in the root menu can be moved; only raw slots 11
            // and 15 act.
            event.setCancelled(true);
            if (event.getRawSlot() == INVITEE_REWARD_SLOT) {
                openItems(player, INVITEE_PATH, "New player reward items");
            } else if (event.getRawSlot() == INVITER_REWARD_SLOT) {
                openItems(player, INVITER_PATH, "Inviter reward items");
            }
            return;
        }
        if (holder instanceof ItemsHolder itemsHolder) {
            handleItemsClick(event, player, itemsHolder);
        }
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        if (!(event.getView().getTopInventory().getHolder() instanceof ItemsHolder)) {
            return;
        }
        // A drag is cancelled when any dragged slot lands in the editable area (raw slots below
        // 45), so items only enter it through the copy-on-click handling.
        if (event.getRawSlots().stream().anyMatch(slot -> slot < ITEM_AREA_END)) {
            event.setCancelled(true);
        }
    }

    private void handleItemsClick(InventoryClickEvent event, Player player, ItemsHolder holder) {
        int slot = event.getRawSlot();
        // Raw slots at or past the top size belong to the player's inventory; normal clicks there
        // are allowed, but shift-clicks and double-clicks are cancelled because they would push
        // items into the editor or collect its items to the cursor.
        if (slot >= event.getView().getTopInventory().getSize()) {
            if (event.isShiftClick() || event.getClick() == ClickType.DOUBLE_CLICK) {
                event.setCancelled(true);
            }
            return;
        }

        // From here on the click is in the top inventory and is always cancelled; the item area is
        // changed by hand below instead of by normal item movement.
        event.setCancelled(true);
        if (slot >= 0 && slot < ITEM_AREA_END) {
            ItemStack cursor = event.getCursor();
            // The cursor is copied, not moved: the slot gets a clone and the cancelled event
            // leaves the cursor as it was, while an air cursor clears the slot. For example,
            // clicking slot 3 while holding 16 diamonds puts 16 diamonds in slot 3 and the player
            // still holds 16.
            holder.getInventory().setItem(slot, cursor.getType().isAir() ? null : cursor.clone());
            player.playSound(player.getLocation(), cursor.getType().isAir()
                    ? Sound.ENTITY_ITEM_BREAK : Sound.ENTITY_ITEM_PICKUP, 0.7f, 1.2f);
            return;
        }

        // Slot 45 equals ITEM_AREA_END, so it fails the range check above and reaches this button
        // branch.
        if (slot == BACK_SLOT) {
            open(player);
        } else if (slot == SAVE_SLOT) {
            // Save runs before the root menu is reopened; the back button skips it, so edits made
            // in this menu are discarded.
            save(holder);
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.7f, 1.1f);
            player.sendMessage(Text.of("<green>RallyRefer item rewards saved and reloaded."));
            open(player);
        } else if (slot == CLEAR_SLOT && event.isShiftClick()) {
            for (int itemSlot = 0; itemSlot < ITEM_AREA_END; itemSlot++) {
                holder.getInventory().setItem(itemSlot, null);
            }
            player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 0.7f, 0.8f);
        }
    }

    private void openItems(Player player, String path, String title) {
        ItemsHolder holder = new ItemsHolder(path);
        Inventory inventory = plugin.getServer().createInventory(holder, 54, Text.of("<gold>" + title));
        holder.setInventory(inventory);
        // Only ItemStack entries are placed, packed from slot 0 in list order. The slot advances
        // only when an item is placed, so other entries leave no gap, and items after the 45th are
        // not shown.
        List<?> configured = plugin.getConfig().getList(path + ".items");
        if (configured != null) {
            int slot = 0;
            for (Object value : configured) {
                if (value instanceof ItemStack item && slot < ITEM_AREA_END) {
                    inventory.setItem(slot++, item.clone());
                }
            }
        }
        // Fills the bottom row, slots 45 to 53, with panes; the three buttons then overwrite their
        // slots.
        for (int slot = ITEM_AREA_END; slot < inventory.getSize(); slot++) {
            inventory.setItem(slot, item(Material.BLACK_STAINED_GLASS_PANE, " "));
        }
        inventory.setItem(BACK_SLOT, item(Material.ARROW, "<yellow>Back", "<gray>Discard unsaved changes."));
        inventory.setItem(SAVE_SLOT, item(Material.NETHER_STAR, "<green><bold>Save & reload"));
        inventory.setItem(CLEAR_SLOT, item(Material.BARRIER, "<red>Clear all", "<gray>Shift-click to confirm."));
        player.openInventory(inventory);
        player.sendMessage(Text.of("<gray>Pick up an item, then click a top slot to copy it. Click a filled slot with an empty cursor to remove it."));
    }

    /**
     * Collects the item area in slot order and skips empty and air slots, so gaps vanish: items in
     * slots 0 and 7 are saved as a two-element list. An empty area saves an empty list.
     */
    private void save(ItemsHolder holder) {
        List<ItemStack> items = new ArrayList<>();
        for (int slot = 0; slot < ITEM_AREA_END; slot++) {
            ItemStack item = holder.getInventory().getItem(slot);
            if (item != null && !item.getType().isAir()) {
                items.add(item.clone());
            }
        }
        plugin.getConfig().set(holder.path() + ".items", items);
        plugin.saveConfig();
        // The config is set and saved first, so anything reloadInternals reads back from the
        // config file already holds the new list.
        plugin.reloadInternals();
    }

    /**
     * Builds a display-only item with a formatted name and lore; with no lore arguments the lore
     * is an empty list.
     */
    private ItemStack item(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Text.of(name));
        meta.lore(Text.list(List.of(lore)));
        item.setItemMeta(meta);
        return item;
    }

    private void fill(Inventory inventory, Material material) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            inventory.setItem(slot, item(material, " "));
        }
    }

    /**
     * Marker holder for the root menu; onClick recognises the menu by this type alone.
     */
    private static final class RootHolder implements InventoryHolder {
        private Inventory inventory;

        /**
         * The holder must exist before createInventory, so the inventory is attached afterwards;
         * getInventory returns null until then.
         */
        private void setInventory(Inventory inventory) {
            this.inventory = inventory;
        }

        @Override
        public Inventory getInventory() {
            return inventory;
        }
    }

    /**
     * Carries the config path the items menu was loaded from, so save writes back to the same
     * list.
     */
    private static final class ItemsHolder implements InventoryHolder {
        private final String path;
        private Inventory inventory;

        private ItemsHolder(String path) {
            this.path = path;
        }

        private String path() {
            return path;
        }

        private void setInventory(Inventory inventory) {
            this.inventory = inventory;
        }

        @Override
        public Inventory getInventory() {
            return inventory;
        }
    }
}
