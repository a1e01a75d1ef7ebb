package it.brilevik.gatemarket.clearing.tools.inforeport;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens the info report from the clearing report menu (the machine has no PDF reader, so the tool
 * warns first): each firm's tab lists the report types the user receives (stubs/gateway/CS.ReportList.txt), and the
 * firm's own tab the size of each file the clearing house sent it for the day (Clearing.ReportSent.txt); Show > TXT on
 * a row downloads that file, zipped (Clearing.ZipReportData.txt), and shows its text, whose Print Preview shows its
 * pages; an earlier date picked in the date field lists that day's files. Break during a download (the file comes in
 * pieces, one every half second) stops it, and the tool downloads again.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InfoReportToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static final String FRAME = "it.brilevik.gatemarket.clearing.tools.inforeport.InfoReportToolFrame";
    static final String VIEWER = "it.brilevik.gatemarket.clearing.tools.inforeport.ReportViewerFrame";
    static final String DOWNLOAD = "it.brilevik.gatemarket.clearing.tools.inforeport.DownloadProgressDialog";

    static Workstation ws;

    @BeforeClass
    public static void start() throws Exception
    {
        ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        open(ws);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ws.gateway.close();
    }

    @Test
    public void opensFromItsMenuListsTheReportsOfADayAndShowsOne() throws Exception
    {
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the reports of the day", () -> {
            rows.clear();
            Window frame = ws.windowWith(FRAME);
            if (frame == null)
                return false;
            JTabbedPane tabs = (JTabbedPane) Desk.find(frame, JTabbedPane.class.getName()).get(0);
            for (int t = 0; t < tabs.getTabCount(); t++)
                for (Component c : Desk.find((Container) tabs.getComponentAt(t), DescriptionTable.class.getName()))
                {
                    JTable table = (JTable) c;
                    for (int r = 0; r < table.getRowCount(); r++)
                        rows.add(cell(table, r, "type") + " (" + cell(table, r, "descr")
                            + ") txt " + cell(table, r, "txt") + " pdf " + cell(table, r, "pdf"));
                }
            rows.sort(null);
            return rows.size() == 4 && rows.get(1).contains("txt 231");
        });
        assertEquals("[MARGINS (Daily margin statement) txt  pdf , MARGINS (Daily margin statement) txt 231 pdf 5120,"
            + " POSITIONS (End of day positions) txt  pdf , POSITIONS (End of day positions) txt 412 pdf ]", rows.toString());
        // Show > TXT on the firm's margins row downloads the zipped file and shows its text
        showTxt("231");
        Window report = viewer("MARGINS_01001.txt");
        assertEquals("DAILY MARGIN STATEMENT 01001\nHouse account initial margin 12000.00 EUR\n"
            + "Client account initial margin 3500.00 EUR",
            ((JTextArea) Desk.find(report, JTextArea.class.getName()).get(0)).getText());
        // the viewer's first button, Print Preview: a window titled as the report, with its pages
        SwingUtilities.invokeLater(() -> Desk.click(((AbstractButton) Desk.find(report, "unnamed.HoverIconButton").get(0))));
        ws.waitFor("the print preview", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && "MARGINS_01001.txt".equals(((JDialog) w).getTitle()))
                    return !Desk.find(w, JLabel.class.getName()).isEmpty();
            return false;
        });
        // an earlier business date picked in the date field: that day's files
        Desk.onEdt(() -> {
            Component button = Desk.find(Desk.find(ws.windowWith(FRAME), "org.jdesktop.swingx.JXDatePicker").get(0), JButton.class.getName()).get(0);
            Controls.click(button, new Rectangle(button.getSize()));
            return null;
        });
        ws.waitFor("the date picker's calendar", () -> {
            for (Window w : Window.getWindows())
                for (Component c : Desk.find(w, "org.jdesktop.swingx.JXMonthView"))
                    if (c.isShowing())
                    {
                        Controls.day(c, new SimpleDateFormat("yyyyMMdd").parse("20260601"));
                        return true;
                    }
            return false;
        });
        ws.waitFor("the reports of 1 June", () -> {
            rows.clear();
            JTable table = firmTable(ws.windowWith(FRAME));
            for (int r = 0; table != null && r < table.getRowCount(); r++)
                rows.add(cell(table, r, "type") + " txt " + cell(table, r, "txt") + " pdf " + cell(table, r, "pdf"));
            rows.sort(null);
            return rows.toString().contains("2048");
        });
        assertEquals("[MARGINS txt 231 pdf 5120, POSITIONS txt 412 pdf 2048]", rows.toString());
    }

    @Test
    public void breakStopsADownloadAndTheToolGoesOn() throws Exception
    {
        ws.waitFor("the firm's reports", () -> firmTable(ws.windowWith(FRAME)) != null);
        // the file comes in pieces, one every half second: Break once the first is in
        showTxt("412");
        ws.waitFor("the download under way", () -> {
            Window dialog = ws.windowWith(DOWNLOAD);
            if (dialog == null || !Desk.texts(dialog).contains("Downloading report"))
                return false;
            Desk.click(Desk.button(dialog, "Break"));
            return true;
        });
        ws.waitFor("the download interrupted", () -> Desk.texts(ws.windowWith(DOWNLOAD)).contains("Download interrupted")
            && Desk.button(ws.windowWith(DOWNLOAD), "Close").isEnabled());
        Thread.sleep(2000);
        assertEquals("no more of the file", true, Desk.onEdt(() -> Desk.texts(ws.windowWith(DOWNLOAD))
            .contains("Download interrupted") && viewerTitled("POSITIONS_01001.txt") == null));
        Desk.onEdt(() -> {
            Desk.click(Desk.button(ws.windowWith(DOWNLOAD), "Close"));
            return null;
        });
        ws.waitFor("the tool usable again", () -> ws.windowWith(DOWNLOAD) == null && ws.windowWith(FRAME).isEnabled());
        showTxt("412");
        assertEquals("END OF DAY POSITIONS 01001\nIT0000001001 long 10 short 0\nIT0000001002 long 4 short 6",
            ((JTextArea) Desk.find(viewer("POSITIONS_01001.txt"), JTextArea.class.getName()).get(0)).getText());
    }

    /** Show > TXT on the firm's row whose text file has that size. */
    private static void showTxt(String size) throws Exception
    {
        Desk.onEdt(() -> {
            JTable table = firmTable(ws.windowWith(FRAME));
            int row = 0;
            while (!size.equals(cell(table, row, "txt")))
                row++;
            Controls.click(table, row, 0, MouseEvent.BUTTON3, 1);
            return null;
        });
        Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                for (Component menu : Desk.find(w, JMenu.class.getName()))
                    if (menu.isShowing() && "Show".equals(((JMenu) menu).getText()))
                        for (int i = 0; i < ((JMenu) menu).getItemCount(); i++)
                            if ("TXT".equals(((JMenu) menu).getItem(i).getText()))
                                Desk.click(((JMenu) menu).getItem(i));
            return null;
        });
    }

    /** Waits for the report viewer of that file. */
    private static Window viewer(String file) throws Exception
    {
        ws.waitFor("the text of " + file, () -> viewerTitled(file) != null);
        return viewerTitled(file);
    }

    private static Window viewerTitled(String file)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && !Desk.find(w, VIEWER).isEmpty() && file.equals(((JFrame) w).getTitle()))
                return w;
        return null;
    }

    /** Clicks the menu item (from another thread: the missing PDF reader's warning holds it) and closes the warning. */
    private static void open(Workstation ws) throws Exception
    {
        new Thread(() -> {
            try
            {
                ws.clickMenu("Clearing Report", "Report Info Report");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }).start();
        ws.waitFor("the missing PDF reader warning", () -> warning() != null);
        Desk.onEdt(() -> {
            Desk.click(Desk.button(warning(), "OK"));
            return null;
        });
    }

    /** The table of the tab that holds the firm's reports (the one whose margins row has a file). */
    private static JTable firmTable(Window frame)
    {
        for (Component c : Desk.find(frame, DescriptionTable.class.getName()))
        {
            JTable table = (JTable) c;
            for (int r = 0; r < table.getRowCount(); r++)
                if ("231".equals(cell(table, r, "txt")))
                    return table;
        }
        return null;
    }

    private static Object cell(JTable table, int row, String column)
    {
        for (int c = 0; c < table.getColumnCount(); c++)
            if (column.equals(table.getColumnName(c)))
                return table.getValueAt(row, c);
        return null;
    }

    private static Window warning()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && !Desk.find(w, JOptionPane.class.getName()).isEmpty())
                return w;
        return null;
    }
}
