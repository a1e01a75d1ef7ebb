/*
 * Builds a keyed GTable over four columns, applies a row filter, registers data for several
 * settings panels and shows the frame. It then drives the model with adds, updates and a removal
 * before printing the settings string. buildAndShow fixes the order: initModel creates the model,
 * and initTable wraps it in a table with renderers, sort comparators, a flashing renderer and a
 * groupable header. fillSampleData runs only after the frame is visible. openInFrame opens a
 * second table on the same model. cols is shared state, and every method that builds key lists
 * overwrites its first slot with "Hidden".
 */
package test;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.ColumnGroup;
import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.GroupableTableHeader;
import it.brilevik.gatemarket.gui.ui.table.AbstractComparator;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.SubTable;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColorSettingsItem;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColumnOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.FontOptionPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import unnamed.SortPanel;

/**
 * It builds and shows a ConfigurableTable, fills it with
 * sample rows and finally serializes the table to a string
 * that is written on standard output.
 */
public class Test extends JFrame {

    GTable table;
    KeyedTableModel model;

    /**
     * Row key of the model; cols[0] starts as this value but is replaced by "Hidden" in initModel,
     * so afterwards "ID" no longer appears in cols.
     */
    private String key = "ID";
    String[] cols = { key, "Val1", "Val2", "Val3"};
    /**
     * Matched to cols by index; index 0 is never read because the column loops start at 1, so
     * Val1, Val2 and Val3 get the entries "B", "C" and "DDD".
     */
    private String extName[] = { "A", "B", "C", "DDD"};

    /**
     * Single filter, applied right after the table is built and cleared again in openInFrame by
     * passing null.
     */
    private TableFilter filter1 = new RowFilter();

        private String set =
            "Val1,Val2,Val3;" +
            "Val3=100,Val2=100,Val1=100;" +
            "1SS=128+128+128," +
            "5SS=255+0+0," +
            "SS=255+175+175," +
            "2SS=255+255+255," +
            "4SS=0+0+0," +
            "8SS=0+0+255," +
            "7SS=0+255+255," +
            "9SS=255+0+255," +
            "6SS=64+64+64," +
            "Table.BackgroundEven=255+255+0," +
            "3SS=255+255+0," +
            "10SS=255+200+0," +
            "Table.BackgroundOdd=255+175+175," +
            "MYCOLOR=0+0+255;" +
            "Dialog,2,12;" +
        "0+CUSTOM SORT #1=__NULL__=0=__NULL__=0=__NULL__=0," +
        "CUSTOM SORT #2=__NULL__=0=__NULL__=0=__NULL__=0," +
        "CUSTOM SORT #3=__NULL__=0=__NULL__=0=__NULL__=0," +
        "CUSTOM SORT #4=__NULL__=0=__NULL__=0=__NULL__=0," +
        "CUSTOM SORT #5=__NULL__=0=__NULL__=0=__NULL__=0";

    static int cont = 99;

    public static void main(String[] args) {
        Test t = new Test();
        t.buildAndShow();
    }

    /**
     * Order matters: the model must exist before initTable wraps it, and the filter can only be
     * applied once the table exists. The sample rows are added after setVisible, so they go into a
     * table that is already on screen.
     */
    private void buildAndShow() {
        initModel();
        initTable();
        table.applyFilter(new TableFilter[]{filter1});

        JScrollPane sp = new JScrollPane(table);

        this.getContentPane().add(sp, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        JButton search = new JButton("Search");
        buttonPanel.add(search);
        search.addActionListener(new TestButtonListener(this));

        this.getContentPane().add(buttonPanel, BorderLayout.NORTH);

        // Val1 and Val2 are searchable and Val3 is not; Val1 and Val3 are selectable and Val2 is
        // not.
        table.setSearchable(cols[1], true);
        table.setSearchable(cols[2], true);
        table.setSearchable(cols[3], false);
        table.setSelectionable(cols[1], true);
        table.setSelectionable(cols[2], false);
        table.setSelectionable(cols[3], true);

        // Parallel lists: the settings name at index i pairs with the panel class name at index i,
        // and "background" and "foreground" share ColorSettingsItem.
        List keys = new ArrayList();
        keys.add("columns");
        keys.add("font");
        keys.add("background");
        keys.add("foreground");
        keys.add("sort");
        List values = new ArrayList();
        values.add(ColumnOptionPanel.class.getName());
        values.add(FontOptionPanel.class.getName());
        values.add(ColorSettingsItem.class.getName());
        values.add(ColorSettingsItem.class.getName());
        values.add(SortPanel.class.getName());
        

        List cols2 = new ArrayList();
        cols2.add("B");
        cols2.add("C");
        cols2.add("D");
        
        // Each setSettingObjects call gets a positional Object array built for that setting;
        // params is reassigned each time, so no array is shared between settings.
        Object[] params;
        params = new Object[]{
                table.getColumns(),
                table.getVisibleColumns(),
                 cols2
                };
        table.setSettingObjects("columns", params);
        
        params = new Object[]{
                table.getViewSettings().getCurrentFont()
                };
        table.setSettingObjects("font", params);

        // Background settings take two slots: a map from display label to color-property key, then
        // the table's color-property map.
        params = new Object[2];
        
        Map color2 = new HashMap();
        color2.put("odd rows", "Table.BackgroundOdd");
        color2.put("even rows", "Table.BackgroundEven");
        color2.put("sadssdfdfdfdfdfdfgfggfgfgfgf", "SS");
        color2.put("1", "1SS");
        color2.put("2", "2SS");
        color2.put("3", "3SS");
        color2.put("4", "4SS");
        color2.put("5", "5SS");
        color2.put("6", "6SS");
        color2.put("7", "7SS");
        color2.put("8", "8SS");
        color2.put("9", "9SS");
        color2.put("10", "10SS");
        params[0] = color2;

        // The keys "SS" and "1SS" to "10SS" are put into the map returned by getColorProperties,
        // so each label in color2 names a key that has a Color in params[1]. The odd and even row
        // keys get their colors in initTable.
        params[1] = table.getViewSettings().getColorProperties();
        ((Map)params[1]).put("SS", Color.PINK);
        ((Map)params[1]).put("1SS", Color.GRAY);
        ((Map)params[1]).put("2SS", Color.WHITE);
        ((Map)params[1]).put("3SS", Color.YELLOW);
        ((Map)params[1]).put("4SS", Color.BLACK);
        ((Map)params[1]).put("5SS", Color.RED);
        ((Map)params[1]).put("6SS", Color.DARK_GRAY);
        ((Map)params[1]).put("7SS", Color.CYAN);
        ((Map)params[1]).put("8SS", Color.BLUE);
        ((Map)params[1]).put("9SS", Color.MAGENTA);
        ((Map)params[1]).put("10SS", Color.ORANGE);
        table.setSettingObjects("background", params);
        
        // Sort settings: all columns, the cols2 names and two null slots.
        params = new Object[] {
                table.getColumns(),
                cols2,
                null,
                null
                };
        table.setSettingObjects("sort", params);
        
        this.pack();

        this.setVisible(true);

        fillSampleData();

    }
/*
 * Setting up and initializing the table model
 */
    private void initModel() {
        // The model is keyed by "ID", but the column list built next starts with "Hidden" because
        // cols[0] is overwritten first; the index i - 1 runs from 0 to 3 and adds all four names.
        model = new KeyedTableModel(key);
        List keys = new ArrayList(cols.length + 1);
        cols[0] = "Hidden";
        for (int i = 1; i <= cols.length; i++) {
            keys.add(cols[i - 1]);
        }
        model.addColumns(keys);

    }

    private void initTable() {
        table = new GTable(model, new FontAndLocaleProvider(), new MessageBundleStrings());
        List keys = new ArrayList(cols.length + 1);
        cols[0] = "Hidden";
        for (int i = 1; i <= cols.length; i++) {
            keys.add(cols[i - 1]);
        }
        model.addColumns(keys);

        // The loop starts at 1, which skips "Hidden": only Val1 to Val3 get a ColumnInfo with
        // width 100 and entry extName[i], and only they are shown below.
        List columns = new ArrayList();
        for (int i = 1; i < cols.length; i++) {
            ColumnInfo cs = new ColumnInfo();
            cs.setKey(cols[i]);
            cs.setEntry(extName[i]);
            cs.setWidth(100);
            columns.add(cs);
        }

        table.addColumns(columns);

        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        table.setSaveSettingsSeparators("=", ",", ";", "+");

        for (int i = 1; i < cols.length; i++) {
            table.show(cols[i], true);
        }
        table.setFont(new Font("Dialog", Font.ITALIC, 12));
        table.setDefaultAlignment(0);

        table.setDefaultForeground(Color.BLACK);
        table.setColorSelectionBackground(Color.ORANGE);

        table.setColorProperty("Table.BackgroundEven", Color.YELLOW);
        table.setColorProperty("Table.BackgroundOdd", Color.PINK);

        table.setDefaultCellRenderer(new BaseCellRenderer2());

        // A comparator is set for "Hidden" too, although it has no ColumnInfo.
        table.setSortable(cols[0], new AbstractComparator());
        table.setSortable(cols[1], new AbstractComparator());
        table.setSortable(cols[2], new AbstractComparator());
        table.setSortable(cols[3], new AbstractComparator());

        // setting the color flash renderer
        SubTable ccr = new SubTable(table.getViewSettings());
        ccr.setComparator(new it.brilevik.gatemarket.gui.ui.table.AbstractComparator());
        ccr.setMaxDelay(2);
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
        table.setDrawingAlghoritm(ccr, cols[3]);

        // HEADER AGGIUNTIVO
        Point[] groups = new Point[]{ new Point(0, 0), new Point(0, 0)};
        TableColumnModel cm1 = table.getColumnModel();
        GroupableTableHeader header = new GroupableTableHeader(cm1);
        ColumnGroup g_prova = new ColumnGroup(groups[0]);
        // Adds the same column 20 five times; the groups are added only when the column model
        // holds more than 25 columns.
        if (cm1.getColumnCount() > 25) {
            g_prova.add(cm1.getColumn(20));
            g_prova.add(cm1.getColumn(20));
            g_prova.add(cm1.getColumn(20));
            g_prova.add(cm1.getColumn(20));
            g_prova.add(cm1.getColumn(20));
            ColumnGroup g_prova2 = new ColumnGroup(groups[1]);
            g_prova2.add(cm1.getColumn(25));
            g_prova2.add(cm1.getColumn(25));
            g_prova2.add(cm1.getColumn(25));
            g_prova2.add(cm1.getColumn(25));
            g_prova2.add(cm1.getColumn(25));

            header.addColumnGroup(g_prova);
            header.addColumnGroup(g_prova2);
        }
        // Every column, grouped or not, gets the header's default renderer before the header is
        // installed on the table.
        for (int i = 0; i < cm1.getColumnCount(); i++) {
            cm1.getColumn(i).setHeaderRenderer(header.getDefaultRenderer());
        }
        table.setTableHeader(header);
    }

    /**
     * All steps share one try block, so a TableException stops the rest of the sequence, including
     * the settings dump, and is only printed.
     */
    private void fillSampleData() {
        // m is reused for every row: it is cleared and refilled before each addRow or update call.
        Map m = new HashMap();
        m.put(key, "KEY");
        try {
            model.addRow(m);

            // Built here but applied only after KEY2 exists, as an update of KEY that sets Val2 to
            // "XXXX" and Val3 to "A".
            Map m2 = new HashMap();
            m2.put(cols[2], "XXXX");
            m2.put(cols[3], "A");
            // Sets a 6-point font on the cell at row KEY, column Val2.
            table.setFont("KEY", cols[2], new Font("Dialog", Font.PLAIN, 6));

            table.setColorProperty("MYCOLOR", Color.WHITE);
            m.clear();
            m.put(key, "KEY2");
            m.put(cols[1], "FFF");
            m.put(cols[3], "B");
            model.addRow(m);

            // KEY2's background is given by the color-property name "MYCOLOR" rather than by a
            // Color; KEY2 is removed a few steps later.
            table.setRowBackgroundColor("KEY2", "MYCOLOR");
            model.update("KEY", m2);

            m.clear();
            m.put(this.key, "KEY3");
            m.put(cols[2], "DDD");
            model.addRow(m);

            model.removeRow("KEY2");

            m.clear();
            m.put(this.key, "KEY4");
            m.put(cols[1], "1");
            m.put(cols[2], "2");
            m.put(cols[3], "3");
            model.addRow(m);

            m.clear();
            m.put(cols[2], "NEW");
            // This map carries no key entry, so the row is named by the first argument; only Val2
            // is given, as "NEW".
            model.update("KEY4", m);
            table.setColorProperty("MYCOLOR", Color.BLUE);
            // Starts a RandomValueWriter on a new thread, so it runs at the same time as the rows
            // added below on this thread.
            new Thread(new RandomValueWriter(this)).start();

            // Adds K0, K1 and K2 with Val1 to Val3 set to "V1", "V2" and "V3", then updates each
            // one with Val3 set to "V" + i, so K0 ends with Val3 "V0".
            for (int i = 0; i < 3; i++) {
                m.clear();
                m.put(key, "K" + i);
                for (int j = 1; j < cols.length; j++) {
                    m.put(cols[j], "V" + j);
                }
                model.addRow(m);
                m.put(cols[3], "V" + i);
                model.update("K" + i, m);
            }
            for (int i = 0; i < 3; i++) {
                m.clear();
                // This is string concatenation, not addition: "K" + i + 3 gives "K03", "K13" and
                // "K23", never "K3" to "K5".
                m.put(key, "K" + i + 3);
                for (int j = 1; j < cols.length; j++) {
                    m.put(cols[j], "V" + j);
                }
                model.addRow(m);
                m.put(cols[3], "V" + i);
                model.update("K" + i + 3, m);
            }
            // Updates the same rows K03, K13 and K23 again, with Val3 now "J0", "J1" and "J2".
            for (int i = 0; i < 3; i++) {
                m.clear();
                m.put(key, "K" + i + 3);
                for (int j = 1; j < cols.length; j++) {
                    m.put(cols[j], "V" + j);
                }
                m.put(cols[3], "J" + i);
                model.update("K" + i + 3, m);
            }

            String ser = table.getGTableSettings();
            System.out.println(ser);

        } catch (TableException ex) {
            ex.printStackTrace();
        }
    }

    final void openInFrame() {
        // Clears the filter on the existing table before a second GTable is built over the same
        // model, with the same three visible columns and entries, in a frame of its own.
        table.applyFilter(null);
        GTable newTable = new GTable(model, new FontAndLocaleProvider(), new MessageBundleStrings());
        List keys = new ArrayList(cols.length + 1);
        cols[0] = "Hidden";
        for (int i = 1; i <= cols.length; i++) {
            keys.add(cols[i - 1]);
        }
        List columns = new ArrayList();
        for (int i = 1; i < cols.length; i++) {
            ColumnInfo cs = new ColumnInfo();
            cs.setKey(cols[i]);
            cs.setEntry(extName[i]);
            cs.setWidth(100);
            columns.add(cs);
        }

        newTable.addColumns(columns);

        newTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 1; i < cols.length; i++) {
            newTable.show(cols[i], true);
        }
        JFrame tf = new JFrame();
        JScrollPane sp = new JScrollPane(newTable);
        tf.getContentPane().add(sp);

        // The frame is made visible before pack runs.
        tf.setVisible(true);
        tf.pack();

    }

}
