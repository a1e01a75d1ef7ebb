package unnamed;

/**
 * The instrument a dictionary view looks for: its filter's comparable tells, for each row's
 * instrument, whether it is the one (0) or which side of it the row lies.
 */
public class InstrumentHolder {

    final Filter filter;

    public InstrumentHolder(Comparable comparable) {
        filter = new Filter(comparable);
    }

    static class Filter {
        final Comparable comparable;

        Filter(Comparable comparable) {
            this.comparable = comparable;
        }
    }
}
