package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

/**
 * Map corresponding to a set of flags that can be set using the setFlag()
 * method. It can also be reset by calling reset() method.
 */
public class BitFlagSet {
    /**
     * Flags live in one int. Java shifts use only the low five bits, so index 32 maps to bit 0.
     */
    private int flags;
    private int size;


    public BitFlagSet() {
        this.flags = 0;
        size = 0;
    }

    /**
     * size is the highest index ever used, including reads through isFlagSet.
     */
    private void ensureSize(int index) {
        if (index > size)
            size = index;
    }

    public void reset() {
        flags = 0;
    }

    public BitFlagSet(BitFlagSet flagSet) {
        this.flags = flagSet.flags;
        this.size = flagSet.size;
    }

    public BitFlagSet setFlag(int index, boolean value) {
        ensureSize(index);

        if (value)
            flags |= (1 << index);
        else
            flags &= ~(1 << index);

        return this;
    }

    public boolean isFlagSet(int index) {
        ensureSize(index);

        int mask = 1 << index;
        return (flags & mask) == mask;
    }


    /**
     * Checks bits 0 through size inclusive. Example: after only setFlag(2, true), it returns false
     * because bit 0 is clear.
     */
    public boolean allFlagsSet() {
        boolean res = true;

        for (int i = 0; i < size + 1 && res; i++)
            res = isFlagSet(i);

        return res;
    }
}
