package unnamed;

/**
 * The key of a row of a price ladder book table. A row shared by a bid and an ask level is the
 * row of their price (mergeable: the other side's level at that price joins it); a row that holds
 * one level alone is that level's (bid levels negative, ask levels positive).
 */
public class RowKey {

    private final double price;

    private final int level;

    private final boolean mergeable;

    public RowKey(double price, int level, int oppositeLevel) {
        this.price = price;
        this.level = level;
        this.mergeable = oppositeLevel != 0;
    }

    public boolean isMergeable() {
        return mergeable;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RowKey)) {
            return false;
        }
        RowKey other = (RowKey) o;
        if (mergeable != other.mergeable) {
            return false;
        }
        return mergeable ? Double.compare(price, other.price) == 0 : level == other.level;
    }

    @Override
    public int hashCode() {
        return mergeable ? Double.hashCode(price) : level;
    }

    @Override
    public String toString() {
        return mergeable ? "price " + price : "level " + level;
    }
}
