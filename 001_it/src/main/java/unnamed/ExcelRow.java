package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of an Excel export: its index in the sheet and its cells (CellValue3).
 */
public class ExcelRow {

    public final int index;
    public final List cells = new ArrayList();

    public ExcelRow(int index) {
        this.index = index;
    }
}
