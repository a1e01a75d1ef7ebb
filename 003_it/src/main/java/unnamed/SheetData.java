/*
 * Mutable sheet holder: a sheet name and an initially empty, untyped list of rows.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SheetData {
    String sheetName; 
    public List rows; 
    public SheetData(String sheetName) {
        super(); 
        this.sheetName = sheetName; 
        this.rows = new ArrayList(); 
    }
}
