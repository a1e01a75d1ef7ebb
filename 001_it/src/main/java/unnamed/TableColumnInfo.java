package unnamed;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * How a column's cells look in an Excel export: it sets the cell style of the column's cells.
 */
public interface TableColumnInfo {

    void customizeStyle(HSSFWorkbook workbook, HSSFCellStyle style);
}
