// Stand-in of the Bukkit API (org.bukkit.entity.Player): an offline-mode player of the stand-in server.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements CommandSender {
    private final String name;
    private final UUID uuid;
    private final Inventory inventory = new Inventory(36, "Inventory");
    private InventoryView openView;
    private boolean op;

    public Player(String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public Player getPlayer() {
        return this;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** An operator has every permission; others only those whose plugin.yml default is true. */
    @Override
    public boolean hasPermission(String permission) {
        // Unlike Bukkit, an operator here also gets permissions whose default is false.
        return op || Bukkit.getServer().isDefaultPermission(permission);
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public InventoryView getOpenInventory() {
        // Null until openInventory is called, whereas Bukkit always returns a view.
        return openView;
    }

    /** Opens the inventory and prints its title and filled slots. */
    public InventoryView openInventory(Inventory top) {
        // No inventory open or close event is fired here, unlike Bukkit.
        openView = new InventoryView(this, top);
        StringBuilder shown = new StringBuilder("[" + name + "] opened " + openView.getTitle());
        for (int slot = 0; slot < top.getSize(); slot++) {
            if (top.getItem(slot) != null) {
                shown.append("\n  slot ").append(slot).append(": ").append(top.getItem(slot));
            }
        }
        Bukkit.getServer().print(shown.toString());
        return openView;
    }
}
