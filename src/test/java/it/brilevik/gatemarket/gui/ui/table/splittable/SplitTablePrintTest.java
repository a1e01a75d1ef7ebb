package it.brilevik.gatemarket.gui.ui.table.splittable;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.junit.Test;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.TableFactory;
import unnamed.TableDescriptor;

/**
 * A split table prints its locked and scrollable parts: every row lands on a page and the pages
 * end after the last row.
 */
public class SplitTablePrintTest {

    private static TableDescriptor descriptor(String... keys) {
        TableDescriptor descriptor = new TableDescriptor();
        for (String key : keys) {
            ColumnInfo column = new ColumnInfo();
            column.setKey(key);
            column.setEntry(key);
            descriptor.addColumn(column);
            descriptor.addColumnName(key);
            descriptor.addAlignment(SwingConstants.LEFT);
            descriptor.setComparator(key, String.CASE_INSENSITIVE_ORDER);
        }
        descriptor.setContainerSettings(TableFactory.DEFAULT_STYLE_PROVIDER);
        descriptor.setTextSettings(TableFactory.DEFAULT_MODEL_SETTINGS);
        descriptor.setCellRenderer(new BaseCellRenderer());
        return descriptor;
    }

    private static int pages(Printable printable) throws Exception {
        BufferedImage image = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        PageFormat format = new PageFormat();
        int page = 0;
        while (page < 100 && printable.print(graphics, format, page) == Printable.PAGE_EXISTS)
            page++;
        return page;
    }

    private static SplitTable table(int rows) throws Exception {
        SplitTable table = TableFactory.createTable(SplitTable.class, KeyedTableModel.class, GTable.class, GTable.class,
                descriptor("Key", "Name"), descriptor("Qty", "Price"), "Key", true, null, null, true, true, true, true,
                true, false, false, false, null);
        KeyedTableModel model = table.getModel();
        for (int row = 0; row < rows; row++) {
            Map values = new HashMap();
            values.put("Key", "K" + row);
            values.put("Name", "name " + row);
            values.put("Qty", String.valueOf(row * 10));
            values.put("Price", String.valueOf(100 + row));
            model.addRow(values);
        }
        return table;
    }

    @Test
    public void theRowsArePrintedOnPagesThatEndAfterTheLastRow() throws Exception {
        Printable few = table(3).getPrintable(JTable.PrintMode.FIT_WIDTH, new MessageFormat("Positions"),
                new MessageFormat("Page {0}"));
        assertEquals(1, pages(few));

        Printable many = table(200).getPrintable(JTable.PrintMode.FIT_WIDTH, new MessageFormat("Positions"),
                new MessageFormat("Page {0}"));
        int count = pages(many);
        assertEquals(true, count > 1 && count < 50);
    }

    @Test
    public void aTableSavedToAFileKeepsItsNumbers() throws Exception {
        JTable plain = new JTable(new Object[][] { { "K1", Integer.valueOf(12) } }, new Object[] { "Key", "Qty" });
        // as the page setup's File saves it: header, an empty line, then the rows
        assertEquals("Key Qty\n\nK1 12", unnamed.TableExporter.exportTable(plain, true, true, false, " ", 1, "\n"));
    }

    @Test
    public void aPageAskedAgainKeepsTheLaterPagesOneAfterTheOther() throws Exception {
        MessageFormat header = new MessageFormat("Positions");
        MessageFormat footer = new MessageFormat("Page {0}");
        int count = pages(table(200).getPrintable(JTable.PrintMode.NORMAL, header, footer));
        Printable printable = table(200).getPrintable(JTable.PrintMode.NORMAL, header, footer);
        Graphics graphics = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB).getGraphics();
        PageFormat format = new PageFormat();
        for (int page : new int[] { 0, 1, 2, 0 })
            printable.print(graphics, format, page);
        int page = 3;
        while (page < 100 && printable.print(graphics, format, page) == Printable.PAGE_EXISTS)
            page++;
        assertEquals(count, page);
    }
}
