package unnamed;

/**
 * A source of a data component's rows; a {@link ClientRecord} keeps its pending, buy and sell orders in three.
 */
public interface DataComponentSource {
}
