/*
 * Column style customizer that sets the supplied cell style's font to a freshly created non-bold
 * font from the given workbook.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import unnamed.TableColumnInfo;

class NormalStyleFormatter implements TableColumnInfo
{
    final AuthorizationServiceToolFrame frame;
    
    NormalStyleFormatter(AuthorizationServiceToolFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public void customizeStyle(HSSFWorkbook w, HSSFCellStyle s) {
        // Bold is cleared explicitly, and a new font is added on every call rather than reused.
        HSSFFont f = w.createFont();
        f.setBold(false);
        s.setFont(f);
    }
    
}
