// Stand-in of the Bukkit API (org.bukkit.inventory.Inventory): numbered slots of item stacks of at
// most 64.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    /**
     * Every item type stacks to 64 here, unlike Bukkit, which also caps by the material's own
     * maximum.
     */
    private static final int MAX_STACK = 64;
    final String title;
    private final ItemStack[] slots;

    public Inventory(int size, String title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }

    /** Fills similar stacks first, then empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < items.length; n++) {
            int amount = items[n].getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < slots.length && amount > 0; i++) {
                    if (pass == 0 ? items[n].isSimilar(slots[i]) : slots[i] == null) {
                        if (slots[i] == null) {
                            slots[i] = items[n].clone();
                            slots[i].setAmount(0);
                        }
                        int moved = Math.min(amount, MAX_STACK - slots[i].getAmount());
                        slots[i].setAmount(slots[i].getAmount() + moved);
                        amount -= moved;
                    }
                }
            }
            if (amount > 0) {
                left.put(n, rest(items[n], amount));
            }
        }
        return left;
    }

    /** Takes similar stacks; returns what could not be taken, by argument index. */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < items.length; n++) {
            int amount = items[n].getAmount();
            for (int i = 0; i < slots.length && amount > 0; i++) {
                if (items[n].isSimilar(slots[i])) {
                    int taken = Math.min(amount, slots[i].getAmount());
                    slots[i].setAmount(slots[i].getAmount() - taken);
                    amount -= taken;
                    if (slots[i].getAmount() == 0) {
                        slots[i] = null;
                    }
                }
            }
            if (amount > 0) {
                left.put(n, rest(items[n], amount));
            }
        }
        return left;
    }

    /** True when the similar stacks add up to at least amount. */
    public boolean containsAtLeast(ItemStack item, int amount) {
        int found = 0;
        for (ItemStack slot : slots) {
            // A null item throws here, whereas Bukkit returns false.
            if (item.isSimilar(slot)) {
                found += slot.getAmount();
            }
        }
        return found >= amount;
    }

    private static ItemStack rest(ItemStack item, int amount) {
        ItemStack rest = item.clone();
        rest.setAmount(amount);
        return rest;
    }
}
