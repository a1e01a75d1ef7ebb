/*
 * Exports the rows of a GTable to an Excel .xls workbook chosen in a save dialog. exportToExcel
 * opens the file if it exists or else starts a new workbook. It adds one sheet named from the
 * result title and getDateTime's timestamp, writes a header row of column titles and then one row
 * per table row, and saves the workbook to that file.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class ExcelExporter
{

    public static void exportToExcel(ToolFrame frame, GTable table, String resultTitle)
    {

        HSSFWorkbook wb = null;

        JFileChooser fc = new JFileChooser();
        ExtensionFileFilter ft = new ExtensionFileFilter();
        ft.addExtension("xls");
        ft.setDescription("Microsoft Excel");
        fc.setFileFilter(ft);
        int choice = fc.showSaveDialog(frame);
        File f = fc.getSelectedFile();
        // A cancelled or closed dialog, or one with no selected file, writes nothing.
        if (choice != JFileChooser.APPROVE_OPTION || f == null) return;
        // A name without the .xls suffix gets it appended, so "report" is saved as "report.xls".
        if (!f.getName().endsWith(".xls")) f = new File(f.getAbsolutePath()
                + ".xls");
        
        // An existing workbook is loaded, so the new sheet is added beside its current sheets
        // rather than replacing them.
        if (f.exists())
        {
            POIFSFileSystem fs = null;
            try
            {
                fs = new POIFSFileSystem(new FileInputStream(f));
                wb = new HSSFWorkbook(fs);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            wb = new HSSFWorkbook();
        }

        try
        {
            HSSFSheet sheet;
            // Column ids from getHiddenColumns are each mapped to their display title for the
            // header row.
            List intestazioni = table.getColumnController().getHiddenColumns();
            List intestinilizzate = new ArrayList();
            for (int j = 0; j < intestazioni.size(); j++) {
                intestinilizzate.add(table.getColumnController().getColumnTitle((String) intestazioni.get(j)));
            }
            
            sheet = wb.createSheet(resultTitle + " " + getDateTime());
            HSSFRow row = sheet.createRow(0);

            for (int col = 0; col < intestinilizzate.size(); col++)
            {
                HSSFCell cell = row.createCell((short) col);
                cell.setCellValue((String) intestinilizzate.get(col));
            }

            int numRows = table.getRowCount();
            // Sheet row 0 holds the headers, so sheet row i holds view row i-1, converted to a row
            // key before its value is read.
            for (int i = 1; i <= numRows; i++)
            {
                row = sheet.createRow(i);
                for (int j = 0; j < table.getHiddenColumns().size(); j++)
                {
                    HSSFCell cell = row.createCell((short) j);
                    String vo = table.getVisibleValue(table.getRowController()
                            .convertRowViewToRowKey(i - 1), (String) table.getHiddenColumns().get(j)).toString();
                    cell.setCellValue(vo);
                }
            }

            // The whole workbook, earlier sheets included, is written over the chosen file.
            FileOutputStream fileOut = new FileOutputStream(f);
            try
            {
                wb.write(fileOut);
            }
            finally
            {
                fileOut.close();
            }

        }
        catch (Exception e)
        {
            // Any failure while building or writing the sheet is shown in an error dialog titled
            // from the tool's resource bundle.
            JOptionPane.showMessageDialog(frame, e.getMessage(), ResourceBundleRegistry.getString(frame.getToolIdentifier().getToolId(),"ERROR_DIALOG_TITLE"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Builds a day-month-year, hour-minute-second stamp from the local clock. Month is shifted up
     * from Calendar's zero-based index, and the year keeps all but its first digit, so a
     * four-digit year gives three digits.
     */
    private static String getDateTime()
    {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);

        String days = String.valueOf(day);
        String months = String.valueOf(month + 1);
        String years = String.valueOf(year);

        // Each field is at most two digits, so one leading zero suffices: day 5 becomes 05, and
        // month index 0 becomes 01.
        if (days.length() != 2) days = "0" + days;
        if (months.length() != 2) months = "0" + months;
        years = years.substring(1);

        String today = days + "" + months + "" + years;

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);

        String h = String.valueOf(hour);
        String m = String.valueOf(min);
        String s = String.valueOf(sec);

        if (h.length() != 2) h = "0" + h;
        if (m.length() != 2) m = "0" + m;
        if (s.length() != 2) s = "0" + s;

        String time = h + "" + m + "" + s;

        return today + " " + time;
    }
}
