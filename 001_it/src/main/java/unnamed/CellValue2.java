package unnamed;

/**
 * A sheet cell's value as table cells hold it: its value, and its formula when it is a formula cell.
 */
public interface CellValue2 {

    Object getValue();

    boolean isFormula();

    Object getFormula();
}
