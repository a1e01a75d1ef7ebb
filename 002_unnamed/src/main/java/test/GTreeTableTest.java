/*
 * Builds a tree table with a hidden-root tree column keyed "0" and ten data columns named "1" to
 * "10". It configures colors, comparators and a flashing renderer on one column, then places the
 * table in a frame with three buttons for adding, modifying and removing rows. The constructor
 * does all of the wiring and packs the frame, and main then shows it. createRow builds row maps
 * whose values come from the counter val, and each button listener receives this frame.
 */
package test;

import it.brilevik.gatemarket.gui.ui.table.AbstractComparator;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.ColorFlashRenderer;
import it.brilevik.gatemarket.gui.ui.table.ColumnSpec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import unnamed.StripedTableCellRenderer;
import unnamed.TreeColumnTable;
import unnamed.TreeTableModel;

public class GTreeTableTest extends JFrame {
    TreeColumnTable table;
    TreeTableModel model;

    /**
     * Key of the tree column; it is added to the model after the data keys and becomes the tree
     * column instead of getting a regular ColumnSpec.
     */
    private static final String key = "0";
    private String[] cols = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    /**
     * Counter feeding createRow; it only grows, so the values differ across all rows built by one
     * frame.
     */
    private int val = 0;

    public GTreeTableTest(String title) {
        super(title);

        model = new TreeTableModel(key, "Tree");
        table = new TreeColumnTable(model, new FontAndLocaleProvider(), new MessageBundleStrings());
        // Model keys are the ten data keys followed by the tree key, eleven in all, hence the
        // capacity cols.length + 1.
        List keys = new ArrayList(cols.length + 1);
        for (int i = 0; i < cols.length; i++) {
            keys.add(cols[i]);
        }
        keys.add(key);

        model.addColumns(keys);

        List columns = new ArrayList();
        // The loop starts at 1, so only columns "2" to "10" get a ColumnSpec; column "1" is in the
        // model and is made visible below but has no spec.
        for (int i = 1; i < cols.length; i++) {
            ColumnSpec cs = new ColumnSpec();
            cs.setKey(cols[i]);
            cs.setHeader(cols[i]);
            cs.setWidth(100);
            columns.add(cs);
        }
        table.addColumns(columns);

        ColumnSpec cs = new ColumnSpec();
        cs.setKey(key);
        cs.setHeader(key);
        cs.setWidth(100);
        table.setTreeColumn(cs);
        table.setTreeRootVisible(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        table.setSeparators("=", ",", ";", "+");

        table.setColumnVisible(key, true);

        for (int i = 0; i < cols.length; i++) {
            table.setColumnVisible(cols[i], true);
        }
        table.setFont(new Font("Dialog", Font.ITALIC, 12));
        table.setGridGap(0);

        table.setRowSelectionColor(Color.BLACK);
        table.setSelectionBackgroundFor(Color.ORANGE);

        table.setHighlightColor("Table.BackgroundEven", Color.YELLOW);
        table.setHighlightColor("Table.BackgroundOdd", Color.PINK);

        table.setDefaultRenderer(new BaseCellRenderer2());
        table.setColumnRendererObject(key, new StripedTableCellRenderer());

        // cols[2] and cols[3] are the columns "3" and "4"; the flash renderer below is attached to
        // "4", the same column as the second comparator.
        table.setColumnComparator(cols[2], new AbstractComparator());
        table.setColumnComparator(cols[3], new AbstractComparator());

        table.setCellSelectionEnabled(true);

        // setting the color flash renderer
        ColorFlashRenderer ccr = new ColorFlashRenderer(table.getTableView());
        ccr.setSorter(new it.brilevik.gatemarket.gui.ui.table.AbstractComparator());
        ccr.setMaxDelay(2);
        // Unlike the other color setters, this one takes the name "MYCOLOR" rather than a Color.
        ccr.setIncreaseEnd("MYCOLOR");
        ccr.setFocusColor(Color.WHITE);
        ccr.setAltFont(new Font("Dialog", Font.PLAIN, 10));
        ccr.setIncreaseStart(Color.PINK);
        ccr.setSelectedColor(Color.BLACK);
        ccr.setDuration(3000);
        ccr.setSteps(30);
        ccr.setMinDelay(4);
        ccr.setDecreaseEnd(Color.GREEN);
        ccr.setHoverColor(Color.BLACK);
        ccr.setFont(new Font("Dialog", Font.PLAIN, 15));
        ccr.setDecreaseStart(Color.RED);
        ccr.setBaseColor(Color.GREEN);
        table.getCellRendererFor(ccr, cols[3]);

        setLayout(new BorderLayout());

        // adding the table and the panel for buttons

        JScrollPane sp = new JScrollPane(table);
        this.getContentPane().add(sp, BorderLayout.CENTER);

        // One grid row per button; each listener is constructed with this frame.
        JPanel buttonPanel = new JPanel(new GridLayout(3, 1));
        this.getContentPane().add(buttonPanel, BorderLayout.EAST);
        JButton add = new JButton("Add row");
        buttonPanel.add(add);
        add.addActionListener(new RowUpdateListener(this));
        JButton update = new JButton("Modify row");
        buttonPanel.add(update);
        update.addActionListener(new RowSaveListener(this));
        JButton remove = new JButton("Remove row");
        buttonPanel.add(remove);
        remove.addActionListener(new RowDeleteListener(this));

        pack();

    }

    private void display() {
        setVisible(true);
    }

    /**
     * The tree key gets background, or, if that is null, the current counter as a String, after
     * which the counter advances; each data column then gets the counter as an autoboxed Integer,
     * advancing it each time. Example with val 0 and a null background: "0" maps to "0", columns
     * "1" to "10" map to 1 to 10, and val ends at 11. A second call with background "x" maps "0"
     * to "x" and the columns to 11 to 20, leaving val at 21.
     */
    final Map createRow(Object nodeObject, Object background) {
        Map m = new HashMap();

        if (background == null) {
            background = "" + val;
            val++;
        }
        m.put(this.key, background);
        for (int i = 0; i < cols.length; i++) {
            m.put(cols[i], val);
            val++;
        }
        return m;
    }

    /**
     * The frame is built and packed in the constructor, then shown, all on the main thread.
     */
    public static void main(String[] args) {
        String title = "Test GTreeTable";
        GTreeTableTest t = new GTreeTableTest(title);
        t.display();
    }

}
