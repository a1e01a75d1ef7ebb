package unnamed;

/**
 * The cells a sheet formula reads.
 */
public interface Sheet {

    /** The cell's value: a number, a text, or null when empty. */
    Object getValue(int row, int col);

    /** The cell's value as a number; an empty or non-numeric cell counts 0. */
    Number getNumber(int row, int col);
}
