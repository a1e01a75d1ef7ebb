/*
 * Mutable row holder: a row index and an initially empty, untyped list of cells.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RowData {
    public int rowIndex; 
    public List cells; 
    public RowData(int rowIndex) {
        super(); 
        this.rowIndex = rowIndex; 
        this.cells = new ArrayList(); 
    }
}
