package unnamed;

/**
 * A sheet cell's value as table cells hold it: its value, and its formula when it is a formula cell.
 */
public interface CellValue2 {

    Object getValue();

    boolean isFormula();

    Object getFormula();

    /** The kind of the cell for the status bar (Number, Text, Formula, Link). */
    String getTypeName();

    /** The value as the status bar shows it. */
    String getValueText();

    boolean isEmpty();

    /** False while the data behind a linked cell is out of reach. */
    boolean isConnected();
}
