package unnamed;

/**
 * The price cell of a row of a price ladder book table: the row's price and the bid and ask levels
 * it shows (0 where a side has none). A row of empty levels has no price of its own (its level is
 * parked at an infinite price); the table shows the best price of its side in it instead. Rows
 * sort by price; with reversed prices (yields) a higher price is a worse one. The book's direction
 * and whether the price came with its first data are the table's business.
 */
public class LevelPrice implements Comparable {

    private double price;

    private final boolean nullPrice;

    private int bidLevel;

    private int askLevel;

    private final boolean reversePrices;

    public LevelPrice(double price, int bidLevel, int askLevel, boolean reverseBook, byte order, boolean initializing,
            boolean reversePrices) {
        this.price = price;
        this.nullPrice = Double.isInfinite(price);
        this.bidLevel = bidLevel;
        this.askLevel = askLevel;
        this.reversePrices = reversePrices;
    }

    public double getPrice() {
        return price;
    }

    /** The price shown in a row of empty levels; the row stays one without a price of its own. */
    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isNullPrice() {
        return nullPrice;
    }

    public boolean hasBLevel() {
        return bidLevel != 0;
    }

    public boolean hasALevel() {
        return askLevel != 0;
    }

    /** The side's level left the row. */
    public void clearLevel(boolean bidSide) {
        if (bidSide) {
            bidLevel = 0;
        } else {
            askLevel = 0;
        }
    }

    /** In the book's order, the higher price first (the table's order 1); reversed for reversed prices. */
    @Override
    public int compareTo(Object o) {
        int result = Double.compare(((LevelPrice) o).price, price);
        return reversePrices ? -result : result;
    }

    @Override
    public String toString() {
        return Double.isInfinite(price) || Double.isNaN(price) ? "" : String.valueOf(price);
    }
}
