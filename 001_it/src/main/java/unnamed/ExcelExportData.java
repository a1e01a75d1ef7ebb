package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What an Excel export writes: its title and its rows (ExcelRow).
 */
public class ExcelExportData {

    public final String title;
    public final List rows = new ArrayList();

    public ExcelExportData(String title) {
        this.title = title;
    }
}
