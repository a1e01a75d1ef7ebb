package unnamed;

/**
 * The size of one level of one side of an aggregated book, as the size bar shows it.
 */
public class SizeLevel {

    private final boolean bid;

    private final double size;

    public SizeLevel(boolean bid, double size) {
        this.bid = bid;
        this.size = size;
    }

    public boolean isBid() {
        return bid;
    }

    public double getSize() {
        return size;
    }
}
