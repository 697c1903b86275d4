// Stand-in for Minecraft 1.20.1 (not the real game): a stack of items.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private final int count;
    /** Host side: damage taken. */
    public int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    public Item m_41720_() {
        return item;
    }

    public int m_41613_() {
        return count;
    }

    /** Whether it can take damage. */
    public boolean m_41763_() {
        return item != null && item.maxDamage() > 0;
    }

    public int m_41776_() {
        return item == null ? 0 : item.maxDamage();
    }

    public int m_41773_() {
        return damage;
    }
}
