/*
 * Swing test frame for a TreeTable backed by a row-keyed TreeTableModel. showWindow runs
 * buildTable first, which creates table and model and sets up columns, renderers, colours, sorting
 * and a SubTable drawing setup. It then adds a search button and settings panels, shows the frame
 * and only after that calls fillTable. fillTable drives the model through adds, updates, a removal
 * and a child load by row key, starts a TreeRandomValueWriter thread on this frame, and prints the
 * table's saved settings. cols is shared state: buildTable replaces its first entry, and its later
 * entries name the data columns used by every other method.
 */
package test;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.ObjectComparator;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.SubTable;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColorSettingsItem;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColumnOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.FontOptionPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import unnamed.TreeTable;
import unnamed.TreeTableCellRenderer2;
import unnamed.TreeTableModel;

public class TreeTest extends JFrame {

    /**
     * Set by buildTable, so every other method needs buildTable to have run first.
     */
    TreeTable table;
    TreeTableModel model;
    /**
     * Name of the key entry; fillTable puts each row's key under it.
     */
    private String key = "ID";
    /**
     * cols[0] starts equal to key, but buildTable overwrites it with "Hidden"; cols[1] to cols[3]
     * are the data columns.
     */
    String[] cols = {key, "Val1", "Val2", "Val3"};

    /**
     * Header entries matched to cols by index; only indexes 1 to 3 are read, so "A" never becomes
     * a header.
     */
    private String[] extName = {"A", "B", "C", "DDD"};

    private TableFilter filter1 = new RowFilter();

    static int cont = 99;


    public static void main(String[] args) {
        new TreeTest().showWindow();
    }

    private void showWindow() {
        buildTable();
        JScrollPane sp = new JScrollPane(table);
        getContentPane().add(sp, BorderLayout.CENTER);
        JPanel p1 = new JPanel();
        JButton b1 = new JButton("Search");
        p1.add(b1);
        b1.addActionListener(new TreeTestButtonListener(this));
        getContentPane().add(p1, BorderLayout.NORTH);

        // Val1 and Val2 are searchable and Val3 is not.
        table.setSearchable(cols[1], true);
        table.setSearchable(cols[2], true);
        table.setSearchable(cols[3], false);
        List names = new ArrayList();
        names.add("columns");
        names.add("font");
        names.add("background");
        names.add("foreground");
        // Parallel to names: "columns" gets a ColumnOptionPanel, "font" a FontOptionPanel, and
        // both colour entries a ColorSettingsItem.
        List classNames = new ArrayList();
        classNames.add(ColumnOptionPanel.class.getName());
        classNames.add(FontOptionPanel.class.getName());
        classNames.add(ColorSettingsItem.class.getName());
        classNames.add(ColorSettingsItem.class.getName());
        table.addSettingsController(names, classNames);
        List l = new ArrayList();
        l.add("B"); l.add("C"); l.add("D");
        // Input for the columns panel: all columns, the visible columns, and the list "B", "C",
        // "D".
        Object[] objs = new Object[3];
        objs[0] = table.getColumns();
        objs[1] = table.getVisibleColumns();
        objs[2] = l;
        table.setSettingObjects("columns", objs);

        objs = new Object[1];
        objs[0] = table.getViewSettings().getCurrentFont();
        table.setSettingObjects("font", objs);

        objs = new Object[2];
        // Each label maps to a colour property key; "SS" and "1SS" to "10SS" are given colours in
        // the property map below.
        Map m = new HashMap();
        m.put("odd rows", "Table.BackgroundOdd");
        m.put("even rows", "Table.BackgroundEven");
        m.put("sadssdfdfdfdfdfdfgfggfgfgfgf", "SS");
        m.put("1", "1SS"); m.put("2", "2SS"); m.put("3", "3SS");
        m.put("4", "4SS"); m.put("5", "5SS"); m.put("6", "6SS");
        m.put("7", "7SS"); m.put("8", "8SS"); m.put("9", "9SS");
        m.put("10", "10SS");
        objs[0] = m;
        // The colour map comes from the view settings and gets the new entries in place before it
        // is passed on.
        objs[1] = table.getViewSettings().getColorProperties();
        ((Map)objs[1]).put("SS", Color.PINK);
        ((Map)objs[1]).put("1SS", Color.GRAY);
        ((Map)objs[1]).put("2SS", Color.WHITE);
        ((Map)objs[1]).put("3SS", Color.YELLOW);
        ((Map)objs[1]).put("4SS", Color.BLACK);
        ((Map)objs[1]).put("5SS", Color.RED);
        ((Map)objs[1]).put("6SS", Color.DARK_GRAY);
        ((Map)objs[1]).put("7SS", Color.CYAN);
        ((Map)objs[1]).put("8SS", Color.BLUE);
        ((Map)objs[1]).put("9SS", Color.MAGENTA);
        ((Map)objs[1]).put("10SS", Color.ORANGE);
        table.setSettingObjects("background", objs);

        pack();
        show();
        // Rows are added only after the frame is visible.
        fillTable();
    }

    private void buildTable() {
        model = new TreeTableModel(key, "Tree");
        table = new TreeTable(model, new FontAndLocaleProvider(), new MessageBundleStrings());
        

        // simulate dynamic columns
        List ll = new ArrayList(cols.length + 1);
        // The model gets "Hidden" where "ID" was, while key itself still holds "ID".
        cols[0] = "Hidden";
        // Copies all of cols and then appends "Tree", giving Hidden, Val1, Val2, Val3, Tree, which
        // fills the capacity of cols.length + 1 = 5.
        for (int i = 1; i <= cols.length; i++) {
            ll.add(cols[i - 1]);
        }
        ll.add("Tree");
        
        model.addColumns(ll);
                

        // columns settings
        List cl = new ArrayList();
        // Starts at 1, so Hidden gets no ColumnInfo; Val1, Val2 and Val3 get the headers "B", "C"
        // and "DDD", each 100 wide.
        for (int i = 1; i < cols.length; i++) {
            ColumnInfo c = new ColumnInfo();
            c.setKey(cols[i]);
            c.setEntry(extName[i]);
            c.setWidth(100);
            cl.add(c);
        }
        table.addColumns(cl);
        ColumnInfo c = new ColumnInfo();
        c.setKey("Tree");
        c.setEntry("Albero");
        c.setWidth(100);
        table.setTreeColumn(c);
        table.showTreeRoot( true );

        // initial header visibilities
        table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        // These four separators shape the settings text that fillTable prints at the end.
        table.setSaveSettingsSeparators( "=", ",", ";", "+" );
        // Tree and the three data columns are shown; Hidden is never shown.
        table.show("Tree", true);
        for (int i = 1; i < cols.length; i++) {
            table.show(cols[i], true);
        }

        
        
        table.setFont(new Font("Dialog", Font.ITALIC, 12));
        table.setDefaultAlignment(SwingConstants.CENTER);
        table.setDefaultForeground(Color.BLACK);
        table.setColorSelectionBackground(Color.ORANGE);
        table.setColorProperty("Table.BackgroundEven", Color.YELLOW);
        table.setColorProperty("Table.BackgroundOdd", Color.PINK);

        table.setDefaultCellRenderer(new BaseCellRenderer2());        
        
        table.setColumnCellRenderer("Tree", new TreeTableCellRenderer2());
        

        // test sorting
        table.setSortable(cols[2], new ObjectComparator());
        table.setSortable(cols[3], new ObjectComparator());

        table.setCellSelectionEnabled(true);
        
        SubTable subTable = new SubTable(table.getViewSettings());
        subTable.setComparator(new ObjectComparator());
        subTable.setMaxDelay(2);
        // "MYCOLOR" is a colour property name that fillTable sets to white and later to blue.
        subTable.setIncreaseEnd("MYCOLOR");
        subTable.setFocusColor(Color.WHITE);
        subTable.setAltFont(new Font("Dialog", Font.PLAIN, 10));
        subTable.setBackgroundColor(Color.PINK);
        subTable.setSelectedColor(Color.BLACK);
        subTable.setDelay(3000);
        subTable.setBlinkMode(30);
        subTable.setMinDelay(SwingConstants.RIGHT);
        subTable.setSelectedForeground(Color.GREEN);
        subTable.setHoverColor(Color.BLACK);
        
        subTable.setFont(new Font("Dialog", Font.PLAIN, 15));
        subTable.setSelectedBackground(Color.RED);
        subTable.setBaseColor(Color.GREEN);
        
        // The SubTable drawing setup is tied to Val3 only.
        table.setDrawingAlghoritm(subTable, cols[3]);
    }

    private void fillTable() {
        Map data = new HashMap();
        data.put(key, "KEY");
        try {
            // The key-only row "KEY" is added first, then expandNode(null) is called.
            model.addRow(data);
            table.expandNode(null);

            // data1 has no key entry; the row it changes is named in the later update call.
            Map data1 = new HashMap();
            data1.put(cols[2], "XXXX");
            data1.put(cols[3], "A");
            // Sets the font of a single cell: row KEY, column Val2.
            table.setFont("KEY", cols[2], new Font("Dialog", Font.PLAIN, 6));
            table.setColorProperty("MYCOLOR", Color.WHITE);
            
            // data is cleared and reused for each row instead of building a new map.
            data.clear();
            data.put(key, "KEY2");
            data.put(cols[1], "FFF");
            data.put(cols[3], "B");
            model.addRow(data);

            table.setRowBackgroundColor("KEY2", "MYCOLOR");
            
            // Applies data1 to KEY, setting Val2 to "XXXX" and Val3 to "A".
            model.update("KEY", data1);

            data.clear();
            data.put(key, "KEY3");
            data.put(cols[2], "DDD");
            model.addRow(data);

            // KEY2, which was given the MYCOLOR row background, is removed just after KEY3 is
            // added.
            model.removeRow("KEY2");

            data.clear();
            data.put(key, "KEY4");
            data.put(cols[1], "1");
            data.put(cols[2], "2");
            data.put(cols[3], "3");
            // KEY4 is loaded under parent KEY with Val1 to Val3 set to "1", "2" and "3".
            model.loadFromParent(data, "KEY");
            
            data.clear();
            data.put(cols[2], "NEW");
            model.update("KEY4", data);
            
            // MYCOLOR is changed after rows already refer to it by name.
            table.setColorProperty("MYCOLOR", Color.BLUE);
            
            (new Thread(new TreeRandomValueWriter(this))).start();
            
            
            // Adds K0 to K2 with Val1 to Val3 set to V1, V2, V3, then updates Val3 to "V" + i, so
            // K2 ends with Val3 "V2".
            for (int i = 0; i < 3; i++) {
                data.clear();
                data.put(key, "K" + i);
                for (int k = 1; k < cols.length; k++) data.put(cols[k], "V" + k);
                model.addRow(data);
                
                data.put(cols[3], "V" + i);
                model.update("K"+i, data);
            }
            for (int i = 0; i < 3; i++) {
                data.clear();
                // "K" + i + 3 is string concatenation, not addition: i = 0 gives "K03", then "K13"
                // and "K23".
                data.put(key, "K" + i+3);
                for (int k = 1; k < cols.length; k++) data.put(cols[k], "V" + k);
                model.addRow(data);
                
                data.put(cols[3], "V" + i);
                model.update("K"+i+3, data);
            }
            // Adds no rows; it only updates K03, K13 and K23, setting Val3 to "J0", "J1" and "J2".
            for (int i = 0; i < 3; i++) {
                data.clear();
                data.put(key, "K" + i+3);
                for (int k = 1; k < cols.length; k++) data.put(cols[k], "V" + k);
                
                data.put(cols[3], "J" + i);
                model.update("K"+i+3, data);
            }

            String gSettings = table.getGTableSettings();
            System.out.println(gSettings);
        } catch (TableException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the KEY4 child row that fillTable loaded under KEY.
     */
    final void clearRows() {
        Map data = new HashMap();
        data.put(key, "ZZZ");
        data.put(cols[2], "TREE");
        model.removeRow("KEY4");
    }

}
