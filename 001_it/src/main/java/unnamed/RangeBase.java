package unnamed;

/**
 * A range of values; {@link NumericRange} holds one of numbers.
 */
public class RangeBase {
}
