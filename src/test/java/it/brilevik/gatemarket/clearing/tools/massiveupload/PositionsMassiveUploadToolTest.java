package it.brilevik.gatemarket.clearing.tools.massiveupload;

import it.brilevik.gatemarket.main.support.Controls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.border.TitledBorder;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens Clearing Positions > Massive Upload and uploads a file of rectifications: the file's first line
 * is the heading the upload schema sets for its kind (etc/client/massiveuploadschemas/CSVSchemas.xml), its rows show in
 * the rectify dialog, and OK sends one rectification a row; each row shows the stand-in's answer to its own request (a
 * position the firm holds is rectified, one it does not hold is refused). An Excel file of the same rows is read
 * through its CSV copy in the user's home folder. A file of sub-account changes is sent the same way, and a filter on
 * one half of its table filters both.
 */
public class PositionsMassiveUploadToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String FRAME = "it.brilevik.gatemarket.clearing.tools.massiveupload.positions.PositionsMassiveUploadToolFrame";
    static final String DIALOG = "unnamed.RectifyPanel";

    @Test
    public void uploadsRectificationsAndShowsTheAnswerOfEachRow() throws Exception
    {
        File file = folder.newFile("rectifications.csv");
        Files.write(file.toPath(), ("AbiCode,AccountType,SubAccount,ISINCode,Operation,Volume\n"
            + "01001,P,,IT0000001001,+,5\n"
            + "01001,P,,IT0000009999,-,2\n").getBytes("UTF-8"));
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Positions", "Massive Upload");
        ws.waitFor("the upload window", () -> ws.windowWith(FRAME) != null);
        upload(ws, file);
        ws.waitFor("the rows in the rectify dialog", () -> ws.windowWith(DIALOG) != null && column(ws, "ISINCode").size() == 2
            && Desk.button(ws.windowWith(DIALOG), "OK").isEnabled());
        assertEquals("[IT0000001001, IT0000009999]", column(ws, "ISINCode").toString());
        assertEquals("[5, 2]", column(ws, "Volume").toString());
        Desk.onEdt(() -> {
            Desk.click(Desk.button(ws.windowWith(DIALOG), "OK"));
            return null;
        });
        ws.waitFor("the answers", () -> !column(ws, "Result").contains("null"));
        List<String> results = column(ws, "Result");
        assertEquals("Request Accepted", results.get(0));
        assertNotEquals("Request Accepted", results.get(1));
        assertNotEquals("", results.get(1));

        Desk.onEdt(() -> {
            Desk.click(Desk.button(ws.windowWith(DIALOG), "Close"));
            return null;
        });
        File excel = folder.newFile("rectifications.xls");
        try (HSSFWorkbook workbook = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(excel))
        {
            Sheet sheet = workbook.createSheet();
            String[][] rows = { { "AbiCode", "AccountType", "SubAccount", "ISINCode", "Operation", "Volume" },
                                { "01001", "C", "", "IT0000001003", "-", "3" } };
            for (int r = 0; r < rows.length; r++)
            {
                Row row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++)
                    row.createCell(c).setCellValue(rows[r][c]);
            }
            workbook.write(out);
        }
        ws.waitFor("the rectify dialog closed", () -> ws.windowWith(DIALOG) == null);
        upload(ws, excel);
        ws.waitFor("the Excel file's row", () -> ws.windowWith(DIALOG) != null && column(ws, "ISINCode").size() == 1);
        assertEquals("[IT0000001003]", column(ws, "ISINCode").toString());
        assertEquals("[3]", column(ws, "Volume").toString());

        // sub-account changes: each row shows its sub-account in the row's own list, the first row's additional info is
        // copied to every row, and OK sends one change a row
        Desk.onEdt(() -> {
            Desk.click(Desk.button(ws.windowWith(DIALOG), "Close"));
            return null;
        });
        File changes = folder.newFile("subaccounts.csv");
        Files.write(changes.toPath(), ("AbiCode,AccountType,OrigSubAccount,ISINCode,PositionType,Quantity,SubAccount,GrossPositionRectification,AdditionalInfo\n"
            + "01001,C,,IT0000001003,S,1,SUB01,N,a\n"
            + "01001,P,,IT0000001001,L,2,SUB01,N,b\n").getBytes("UTF-8"));
        ws.waitFor("the rectify dialog closed", () -> ws.windowWith(DIALOG) == null);
        upload(ws, FRAME, "Sub Account Changes", changes);
        String subAccounts = "unnamed.PositionRectifyDialog";
        ws.waitFor("the sub-account changes", () -> ws.windowWith(subAccounts) != null && column(ws, subAccounts, "SubAccount").size() == 2
            && Desk.button(ws.windowWith(subAccounts), "OK").isEnabled());
        assertEquals("[SUB01, SUB01]", column(ws, subAccounts, "SubAccount").toString());
        Desk.onEdt(() -> {
            for (Component it : Desk.find(ws.windowWith(subAccounts), JTable.class.getName()))
                for (int c = 0; c < ((JTable) it).getColumnCount(); c++)
                    if ("AdditionalInfo".equals(((JTable) it).getColumnName(c)))
                        Controls.edit((JTable) it, 0, c, "moved");
            return null;
        });
        ws.waitFor("the info copied down", () -> "[moved, moved]".equals(column(ws, subAccounts, "AdditionalInfo").toString()));
        Desk.onEdt(() -> {
            Desk.click(Desk.button(ws.windowWith(subAccounts), "OK"));
            return null;
        });
        ws.waitFor("their answers", () -> "[Request Accepted, Request Accepted]".equals(column(ws, subAccounts, "Result").toString()));
        // uploaded again, a filter asked on one half of its split table (Shift+click on a heading, a value typed in the
        // popup) reaches both halves: beside the one position left shows its own quantity
        Desk.onEdt(() -> {
            Desk.click(Desk.button(ws.windowWith(subAccounts), "Close"));
            return null;
        });
        ws.waitFor("the sub-account changes closed", () -> ws.windowWith(subAccounts) == null);
        upload(ws, FRAME, "Sub Account Changes", changes);
        ws.waitFor("the changes again", () -> ws.windowWith(subAccounts) != null && column(ws, subAccounts, "Quantity").size() == 2);
        filter(ws, subAccounts, "ISINCode", "IT0000001001");
        ws.waitFor("the filtered position", () -> column(ws, subAccounts, "ISINCode").size() == 1);
        assertEquals("[IT0000001001]", column(ws, subAccounts, "ISINCode").toString());
        assertEquals("[2]", column(ws, subAccounts, "Quantity").toString());
        ws.gateway.close();
    }

    /** Shift+clicks the heading of that column in the dialog, types the value in the filter popup it shows, and OKs it. */
    static void filter(Workstation ws, String dialog, String column, String value) throws Exception
    {
        Desk.onEdt(() -> {
            for (Component it : Desk.find(ws.windowWith(dialog), JTable.class.getName()))
            {
                JTable table = (JTable) it;
                for (int c = 0; c < table.getColumnCount(); c++)
                    if (column.equals(table.getColumnName(c)))
                    {
                        Rectangle r = table.getTableHeader().getHeaderRect(c);
                        Component header = Desk.reachable(table.getTableHeader());
                        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
                            header.dispatchEvent(new MouseEvent(header, id, System.currentTimeMillis(), InputEvent.SHIFT_DOWN_MASK
                                | (id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0), r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
                    }
            }
            JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            Controls.type(Desk.find(popup, JTextField.class.getName()).get(0), value);
            Desk.click(Desk.button(popup, "Ok"));
            return null;
        });
    }

    static void upload(Workstation ws, File file) throws Exception
    {
        upload(ws, FRAME, "Rectifications", file);
    }

    /** Types the file's path in the panel of that kind of the upload window and presses its Upload. */
    static void upload(Workstation ws, String frame, String kind, File file) throws Exception
    {
        Desk.onEdt(() -> {
            Container panel = titled(ws.windowWith(frame), kind);
            Controls.type(Desk.find(panel, JTextField.class.getName()).get(0), file.getPath());
            Desk.click(Desk.button(panel, "Upload"));
            return null;
        });
    }

    /** The panel of the upload window titled so. */
    static Container titled(Component root, String title)
    {
        for (Component c : Desk.find(root, JComponent.class.getName()))
            if (((JComponent) c).getBorder() instanceof TitledBorder
                && title.equals(((TitledBorder) ((JComponent) c).getBorder()).getTitle()))
                return (Container) c;
        throw new AssertionError("no panel " + title);
    }

    static List<String> column(Workstation ws, String name)
    {
        return column(ws, DIALOG, name);
    }

    /** The values of that column of the table of the dialog holding that panel, in row order. */
    static List<String> column(Workstation ws, String dialog, String name)
    {
        List<String> values = new ArrayList<String>();
        for (Component it : Desk.find(ws.windowWith(dialog), JTable.class.getName()))
        {
            JTable table = (JTable) it;
            for (int c = 0; c < table.getColumnCount(); c++)
                if (name.equals(table.getColumnName(c)))
                    for (int r = 0; r < table.getRowCount(); r++)
                        values.add(String.valueOf(table.getValueAt(r, c)));
        }
        return values;
    }
}
