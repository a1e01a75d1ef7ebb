package unnamed;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

public class XlsExporter {
    
    private static final DateFormat dateFormat = new SimpleDateFormat("");
    private static File defaultDirectory;
    private static final String emptyString = "";
    private static final String[] dateFormats = new String[] { "", "",
            "" };
    
    private static int MAX_ROWS_PER_SHEET = 65534;
    
    static {
        String dir = System.getProperty("user.dir");
        defaultDirectory = new File(dir);
    }
    
    /**
     * Export to Excel
     */
    public static void export(Window parent, SplitTable table,
            String sheetName) {
        HSSFWorkbook workbook = null;
        JFileChooser jfc = new JFileChooser();
        ExtensionFileFilter eff = new ExtensionFileFilter();
        eff.addExtension(""); //$NON-NLS-1$
        eff.setDescription("Microsoft Excel");
        jfc.setFileFilter(eff);
        if (jfc.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
            return;
        File f = jfc.getSelectedFile();
        if (f == null)
            return;
        if (!f.getName().endsWith("")) //$NON-NLS-1$
            f = new File(f.getAbsolutePath() + ""); //$NON-NLS-1$
        if (!f.exists()) {
            workbook = new HSSFWorkbook();
        } else {
            try {
                POIFSFileSystem fileSystem = new POIFSFileSystem(
                        new FileInputStream(f));
                workbook = new HSSFWorkbook(fileSystem);
            } catch (Exception e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(parent, e.toString(),
                        ResourceBundleRegistry.getString("ERROR"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        try {
            // ---------------- HEADERS --------------------------------------
            TableColumnModel tcm = table.getLockedTable().getColumnModel();
            int headerSize = tcm.getColumnCount();
            List headers = new ArrayList();
            List idList = new ArrayList();
            Object id;
            for (int i = 0; i < headerSize; ++i) {
                TableColumn tc = tcm.getColumn(i);
                if (tc == null) {
                    System.err.println("Exporter. Table Column is null " //$NON-NLS-1$
                            + "[idx]" + i); //$NON-NLS-1$
                    continue;
                }
                Object l = tc.getHeaderValue();
                id = tc.getIdentifier();
                if (l == null || id == null) {
                    System.err.println("Exporter. Header Value is null. " //$NON-NLS-1$
                            + id);
                    continue;
                }
                idList.add(id);
                headers.add(l.toString());
            }
            tcm = table.getScrollableTable().getColumnModel();
            headerSize = tcm.getColumnCount();
            for (int i = 0; i < headerSize; ++i) {
                TableColumn tc = tcm.getColumn(i);
                if (tc == null) {
                    System.err.println("Exporter. Table Column is null " //$NON-NLS-1$
                            + "[idx]" + i); //$NON-NLS-1$
                    continue;
                }
                Object l = tc.getHeaderValue();
                id = tc.getIdentifier();
                if (l == null || id == null) {
                    System.err.println("Exporter. Header Value is null. " //$NON-NLS-1$
                            + id);
                    continue;
                }
                idList.add(id);
                headers.add(l.toString());
            }
            // ------------------- EXPORT DATA -----------------------------
            int rowNum = table.getRowCount();
            int nSubSets = rowNum / MAX_ROWS_PER_SHEET
                    + ((rowNum % MAX_ROWS_PER_SHEET == 0) ? 0 : 1);
            
            for (int setIdx = 0; setIdx < nSubSets; ++setIdx) {
                HSSFSheet sheet = workbook.createSheet(timestampedSheetName(sheetName
                        + "-" + (setIdx + 1)));
                // Create a row
                HSSFRow xssfTableRow = sheet.createRow(0);
                for (int i = 0; i < headers.size(); ++i) {
                    String s = (String) headers.get(i);
                    // Set Cell Value
                    HSSFCell xssfCell = xssfTableRow.createCell((short) i);
                    xssfCell.setCellValue(s);
                }
                // insert data
                for (int j = 1; j <= MAX_ROWS_PER_SHEET
                        && j + (setIdx * MAX_ROWS_PER_SHEET) <= rowNum; ++j) {
                    xssfTableRow = sheet.createRow(j);
                    for (int i = 0; i < idList.size(); ++i) {
                        Object o = table
                                .getVisibleValue(
                                        table.getRowController().convertRowViewToRowKey(
                                                j
                                                        + (setIdx * MAX_ROWS_PER_SHEET)
                                                        - 1), (String) idList
                                        .get(i));
                        String[] lines = new String[] { o.toString() };
                        int nLines = 0;
                        do {
                            String val = lines[nLines];
                            
                            if (val.startsWith("=")) {
                                StringBuffer t = new StringBuffer(val);
                                val = t.insert(0, '\'').toString();
                            }
                            // Create a cell in a row to contain the data
                            HSSFCell xssfCell = xssfTableRow.createCell((short) i);
                            // Set Cell Value
                            xssfCell.setCellValue(val);
                        } while (++nLines < lines.length);
                    }
                }
            }
            FileOutputStream out = new FileOutputStream(f);
            try {
                workbook.write(out);
            } finally {
                out.close();
            }
            JOptionPane
            .showMessageDialog(
                    parent,
                    "File <" + f + "> successfully created",
                    ResourceBundleRegistry.getString("INFO_DIALOG_TITLE"),
                    JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(parent, e.getMessage(),
                    ResourceBundleRegistry.getString("ERROR"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }
    
    public static void export(Window parent,
            GTable table, String sheetName) {
        HSSFWorkbook workbook = null;
        JFileChooser jfc = new JFileChooser();
        ExtensionFileFilter eff = new ExtensionFileFilter();
        eff.addExtension(""); //$NON-NLS-1$
        eff.setDescription("Microsoft Excel");
        jfc.setFileFilter(eff);
        if (jfc.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
            return;
        File f = jfc.getSelectedFile();
        if (f == null)
            return;
        if (!f.getName().endsWith("")) //$NON-NLS-1$ 
            f = new File(f.getAbsolutePath() + ""); //$NON-NLS-1$ 
        if (!f.exists()) {
            workbook = new HSSFWorkbook();
        } else
            try {
            POIFSFileSystem fileSystem = new POIFSFileSystem(
                    new FileInputStream(f));
            workbook = new HSSFWorkbook(fileSystem);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(parent, e.toString(),
                    ResourceBundleRegistry.getString("ERROR"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        try {
            // ---------------- HEADERS -------------------------------------- 
            TableColumnModel tcm = table.getColumnModel();
            int headerSize = tcm.getColumnCount();
            List headers = new ArrayList();
            List idList = new ArrayList();
            Object id;
            for (int i = 0; i < headerSize; ++i) {
                TableColumn tc = tcm.getColumn(i);
                if (tc == null) {
                    System.err.println("Exporter. Table Column is null " //$NON-NLS-1$
                            + "[idx]" + i); //$NON-NLS-1$
                    continue;
                }
                Object l = tc.getHeaderValue();
                id = tc.getIdentifier();
                if (l == null || id == null) {
                    System.err.println("Exporter. Header Value is null. " //$NON-NLS-1$
                            + id);
                    continue;
                }
                idList.add(id);
                headers.add(l.toString());
            }
            // ------------------- EXPORT DATA ----------------------------- 
            int rowNum = table.getRowCount();
            int nSubSets = rowNum / MAX_ROWS_PER_SHEET
                    + ((rowNum % MAX_ROWS_PER_SHEET == 0) ? 0 : 1);
            
            for (int setIdx = 0; setIdx < nSubSets; ++setIdx) {
                HSSFSheet sheet = workbook.createSheet(timestampedSheetName(sheetName
                        + "-" + (setIdx + 1)));
                // Create a row
                HSSFRow xssfTableRow = sheet.createRow(0);
                for (int i = 0; i < headers.size(); ++i) {
                    String s = (String) headers.get(i);
                    // Set Cell Value
                    HSSFCell xssfCell = xssfTableRow.createCell((short) i);
                    xssfCell.setCellValue(s);
                }
                // insert data
                for (int j = 1; j <= MAX_ROWS_PER_SHEET
                        && j + (setIdx * MAX_ROWS_PER_SHEET) <= rowNum; ++j) {
                    xssfTableRow = sheet.createRow(j);
                    for (int i = 0; i < idList.size(); ++i) {
                        Object o = table
                                .getVisibleValue(
                                        table.getRowController().convertRowViewToRowKey(
                                                j
                                                        + (setIdx * MAX_ROWS_PER_SHEET)
                                                        - 1), (String) idList
                                        .get(i));
                        String[] lines = {o.toString()};
                                int nLines = 0;
                                do {
                                    String val = lines[nLines];
                                    
                                    if (val.startsWith("=")) {
                                        StringBuffer t = new StringBuffer(val);
                                        val = t.insert(0, '\'').toString();
                                    }
                                    // Create a cell in a row to contain the data 
                                    HSSFCell xssfCell = xssfTableRow.createCell((short) i);
                                    // Set Cell Value 
                                    xssfCell.setCellValue(val);
                                } while (++nLines < lines.length);
                    }
                }
            }
            FileOutputStream out = new FileOutputStream(f);
            try {
                workbook.write(out);
            } finally {
                out.close();
            }
            JOptionPane
            .showMessageDialog(
                    parent,
                    "File <" + f + "> successfully created",
                    ResourceBundleRegistry.getString("INFO_DIALOG_TITLE"),
                    JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(parent, e.getMessage(),
                    ResourceBundleRegistry.getString("ERROR"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Writes an export's rows into one sheet named by the title, each cell in the style of its
     * column (one style a column).
     */
    public static void export(Window parent, String sheetName, ExcelExportData data) {
        JFileChooser jfc = new JFileChooser();
        if (jfc.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
            return;
        File f = jfc.getSelectedFile();
        if (f == null)
            return;
        HSSFWorkbook workbook = new HSSFWorkbook();
        java.util.Map styles = new java.util.HashMap();
        try {
            HSSFSheet sheet = workbook.createSheet(timestampedSheetName(sheetName));
            for (int r = 0; r < data.rows.size(); r++) {
                ExcelRow row = (ExcelRow) data.rows.get(r);
                HSSFRow sheetRow = sheet.createRow(row.index);
                for (int c = 0; c < row.cells.size(); c++) {
                    CellValue3 cell = (CellValue3) row.cells.get(c);
                    HSSFCellStyle style = (HSSFCellStyle) styles.get(cell.column);
                    if (style == null) {
                        style = workbook.createCellStyle();
                        cell.column.customizeStyle(workbook, style);
                        styles.put(cell.column, style);
                    }
                    HSSFCell sheetCell = sheetRow.createCell(cell.index);
                    sheetCell.setCellStyle(style);
                    sheetCell.setCellValue(cell.toString());
                }
            }
            FileOutputStream out = new FileOutputStream(f);
            try {
                workbook.write(out);
            } finally {
                out.close();
            }
            JOptionPane.showMessageDialog(parent, "File <" + f + "> successfully created",
                    ResourceBundleRegistry.getString("INFO_DIALOG_TITLE"), JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(parent, e.getMessage(), ResourceBundleRegistry.getString("ERROR"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    private static String timestampedSheetName(String sheetName) {
        String badSheetName = getDateTime() + " " + sheetName;
        if (badSheetName.length() > 30)
            return badSheetName.substring(0, 30);
        return badSheetName;
    }
    
    private static String getDateTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(
        "");
        return sdf.format(cal.getTime());
    }
    
    public static void saveWorkbook(Component c, String title,
            SheetData... sheetData) {
        // Ask for a filename to export to
        JFileChooser fs = createFileChooser(c, false, false,
                defaultDirectory, XlsFileSaver.getInstance());
        fs.setDialogTitle(title);
        ExtensionFileFilter xlsx = new ExtensionFileFilter();
        xlsx.addExtension("");
        xlsx.setDescription("Microsoft Excel");
        fs.setFileFilter(xlsx);
        int result = fs.showSaveDialog(c);
        if (result != JFileChooser.APPROVE_OPTION)
            return;
        File localfile = fs.getSelectedFile();
        if (localfile == null)
            return;
        File file = XlsFileSaver.withXlsExtension(localfile);
        defaultDirectory = file.getParentFile();
        HSSFFont boldFont = null;
        // Create a workbook to write
        HSSFWorkbook workbook = new HSSFWorkbook();
        // Write out sheets
        try {
            for (int i = 0; i < sheetData.length; ++i)
                writeSheet(workbook, sheetData[i].sheetName, sheetData[i]);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                workbook.write(fos);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            String msg = e.getMessage();
            JOptionPane.showMessageDialog(c,
                    "File Cannot Be Saved <" + e.toString()
                    + ">", ResourceBundleRegistry.getString("ERROR"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        Toolkit.getDefaultToolkit().beep();
    }
    
    private static JFileChooser createFileChooser(Component c,
            boolean append, boolean useShellFolder, File defaultDir,
            FileValidator fileSaveValidator) {
        ValidatingFileChooser fs = new ValidatingFileChooser(defaultDir,
                fileSaveValidator, c, append, useShellFolder);
        return fs;
    }
    
    private static void writeSheet(HSSFWorkbook workbook, String sheetName,
            SheetData sheetData) {
        // Create an empty worksheet
        HSSFSheet hssfSheet = workbook.createSheet(sanitizeSheetName(sheetName));
        // Determine size of data set
        int maxColumns = 0;
        HSSFFont boldFont = workbook.createFont();
        boldFont.setBold(true);
        // Determine max number of columns
        for (int idx = 0; idx < sheetData.rows.size(); ++idx) {
            RowData rd = (RowData) sheetData.rows.get(idx);
            for (int i = 0; i < rd.cells.size(); ++i) {
                CellData cd = (CellData) rd.cells.get(i);
                maxColumns = Math.max(maxColumns, cd.columnIndex + 1);
            }
        }
        // Initialize width information for all defined columns
        int[] columnMaxWidths = new int[maxColumns];
        for (int i = 0; i < columnMaxWidths.length; ++i) 
            columnMaxWidths[i] = 0;
        // Write data to excel
        HSSFFont arialFont = workbook.createFont();
        arialFont.setBold(false);
        Font font = new Font(arialFont.getFontName(), Font.PLAIN, arialFont
                .getFontHeightInPoints());
        // Canvas->renderer for measuring string width
        FontMetrics fm = (new Canvas()).getFontMetrics(font);
        Date excelDate = null;
        HSSFRow hssfRow = null;
        HSSFCell xssfCell = null;
        HSSFCellStyle xssfCellStyle = null;
        java.util.Map styles = new java.util.HashMap();
        for (int idx = 0; idx < sheetData.rows.size(); ++idx) {
            RowData rd = (RowData) sheetData.rows.get(idx);
            hssfRow = hssfSheet.createRow(rd.rowIndex);
            for (short col = 0; col < rd.cells.size(); ++col) {
                CellData cd = (CellData) rd.cells.get(col);
                xssfCell = hssfRow.createCell(cd.columnIndex);
                String dataFormat = null;
                // Obtain value to write to excel
                String val = emptyString;
                Object o = cd.value;
                Double d = ((o != null) ? tryParseDouble(o)
                        : null);
                int colWidth = -1;
                if (d != null) {
                    dataFormat = "#,##0.#######";
                    // Try exporting with full precision
                    double dd = d.doubleValue();
                    xssfCell.setCellValue(dd);
                    val = String.valueOf(dd);
                } else {
                    val = ((o != null) ? o.toString() : emptyString);
                    String[] dateFormatResults = new String[1];
                    excelDate = parseDate(val, dateFormatResults);
                    if (excelDate != null) {
                        dataFormat = dateFormatResults[0];
                        xssfCell.setCellValue(excelDate);
                    } else
                        xssfCell.setCellValue(val);
                }
                // Apply the style information
                xssfCellStyle = cellStyle(workbook, styles, cd, dataFormat);
                xssfCell.setCellStyle(xssfCellStyle);
                colWidth = fm.stringWidth(val);
                if (columnMaxWidths[cd.columnIndex] < colWidth)
                    columnMaxWidths[cd.columnIndex] = colWidth;
            }
        }
        // Now set the widths
        for (int col = 0; col < columnMaxWidths.length; ++col) {
            if (columnMaxWidths[col] > 0)
                hssfSheet.setColumnWidth((short) col,
                        (short) (55 * columnMaxWidths[col]));
        }
    }
    
    /** 
     * Truncates the sheet name to 31 characters and replaces rejected
     * characters, and apostrophes at the start or end, with '-'.
     */
    private static String sanitizeSheetName(String sheetName) {
        String temp;
        if (sheetName.length() < 31)
            temp = sheetName;
        else
            temp = sheetName.substring(0, 31);
        StringBuilder toRet = new StringBuilder();
        for (int i = 0; i < temp.length(); ++i) {
            char c = temp.charAt(i);
            boolean badChar = "".indexOf(c) != -1;
            //Allow apostrophe except as the first and last characters
            badChar |= i == 0 || i == temp.length() - 1 ? c == '\'' : false;
            toRet.append(badChar ? '-' : c);
        }
        return toRet.toString();
    }
    
    private static HSSFCellStyle cellStyle(HSSFWorkbook workbook, java.util.Map styles,
            CellData cd, String dataFormat) {
        List key = java.util.Arrays.asList(new Object[] { cd.styler, dataFormat });
        HSSFCellStyle style = (HSSFCellStyle) styles.get(key);
        if (style == null) {
            style = workbook.createCellStyle();
            cd.styler.applyStyle(workbook, style);
            if (dataFormat != null)
                style.setDataFormat(workbook.createDataFormat().getFormat(dataFormat));
            styles.put(key, style);
        }
        return style;
    }
    
    private static void applyHeaderStyle(HSSFCellStyle boldStyle, HSSFFont boldFont) {
        boldStyle.setAlignment(HorizontalAlignment.CENTER);
        boldStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        boldStyle.setFont(boldFont);
        boldStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.PALE_BLUE.getIndex());
        boldStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        boldStyle.setBorderLeft(BorderStyle.THIN);
        boldStyle.setBorderRight(BorderStyle.THIN);
        boldStyle.setBorderTop(BorderStyle.THIN);
        boldStyle.setBorderBottom(BorderStyle.THIN);
    }
    
    private static Double tryParseDouble(Object o) {
        Double d = null;
        try {
            d = new Double(o.toString());
        } 
        catch (NumberFormatException e) {
            // not a number
        }
        return d;
    }
    
    private static Date parseDate(String val, String[] dateFormatResults) {
        boolean found = false;
        Date d = null;
        int i = 0;
        while (i < dateFormats.length && !found) {
            try {
            	d = (new SimpleDateFormat(dateFormats[i])).parse(val);
            	if (val != null && val.length() == dateFormats[i].length()) {
            		found = true;
            		String fmt = dateFormats[i];
            		StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < fmt.length(); ++j) {
                        char c = fmt.charAt(j);
                        sb.append(c == 'S' ? '0' : c);
                    }
                    dateFormatResults[0] = sb.toString();
            	}
            	else
            		d = null;
            }
            catch (ParseException e) {
                // try the next format
            }
            ++i;
        }
        return d;
    }
    
}
