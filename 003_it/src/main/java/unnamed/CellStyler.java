/*
 * Callback that applies styling to an HSSF cell style within its workbook.
 */
package unnamed;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public interface CellStyler {
	void applyStyle(HSSFWorkbook workbook, HSSFCellStyle xssfCellStyle);
}
