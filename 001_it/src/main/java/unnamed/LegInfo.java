package unnamed;

/** A leg of a book row's instrument: its ratio and its side (true: the leg goes with the row's side, false: against). */
public class LegInfo {

    public final int ratio;
    public final boolean side;

    public LegInfo(int ratio, boolean side) {
        this.ratio = ratio;
        this.side = side;
    }
}
