package unnamed;

/**
 * A set of on/off flags by index, read together as the bits of an int (flag i is bit i).
 */
public class FlagSet {

    private int flags;

    /** A set of the given number of flags (at most 32), all off. */
    public FlagSet(int size) {
    }

    /** A set of 32 flags, all off. */
    public FlagSet() {
    }

    public void setFlag(int index, boolean on) {
        if (on) {
            flags |= 1 << index;
        } else {
            flags &= ~(1 << index);
        }
    }

    public boolean isSet(int index) {
        return (flags & (1 << index)) != 0;
    }

    public int getFlags() {
        return flags;
    }
}
