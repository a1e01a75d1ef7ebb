/*
 * Builds a demo frame around a tree column table and fills it with rows. initTable sets up the
 * model columns, the visible column specs, the renderers and the comparators. initGui wraps the
 * table in a scroll pane with a Search button and registers settings data for the columns, font
 * and background. It then shows the frame and calls fillTable. fillTable inserts, updates and
 * removes rows through the model, starts a background writer thread and prints the serialized
 * table. initTable must run before anything else touches table or model.
 */
package test;

import it.brilevik.gatemarket.gui.ui.table.AbstractComparator;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.ColorFlashRenderer;
import it.brilevik.gatemarket.gui.ui.table.ColumnSpec;
import it.brilevik.gatemarket.gui.ui.table.RowFilter;
import it.brilevik.gatemarket.gui.ui.table.TableException;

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

import unnamed.ColorRenderer;
import unnamed.ColumnChooserPanel;
import unnamed.FontEditor;
import unnamed.StripedTableCellRenderer;
import unnamed.TreeColumnTable;
import unnamed.TreeTableModel;

public class TreeTest extends JFrame {
    TreeColumnTable table;
    TreeTableModel model;
    /**
     * Name of the key column in every row map. It stays "ID" even after cols[0] is overwritten.
     */
    private String key="ID";
    /**
     * Entry 0 starts as the key name but is replaced with "Hidden" in initTable. Entries 1 to 3
     * are the value columns.
     */
    String[] cols={key, "Val1", "Val2", "Val3"};
    /**
     * Read only at indices 1 to 3 in initTable, so the visible titles are B, C and DDD.
     */
    private String[] extName={"A", "B", "C", "DDD"};
    private RowFilter filter1=new ValFilter();
    public static void main(String[] Param) {
        new TreeTest().initGui();
    }
    private void initGui() {
        // table and model are null until initTable runs, and every line below uses them.
        initTable();
        JScrollPane jsp=new JScrollPane(table);
        getContentPane().add(jsp, BorderLayout.CENTER);
        JPanel jp=new JPanel();
        JButton jb=new JButton("Search");
        jp.add(jb);
        jb.addActionListener(new TreeTestButtonListener(this));
        getContentPane().add(jp, BorderLayout.NORTH);
        // After initTable, cols[1..3] are Val1, Val2 and Val3, so search is on for Val1 and Val2
        // and off for Val3.
        table.setSearchEnabled(cols[1], true);
        table.setSearchEnabled(cols[2], true);
        table.setSearchEnabled(cols[3], false);
        // The two lists line up by index: "columns" with the column chooser, "font" with the font
        // editor, and both "background" and "foreground" with the color renderer.
        List<String> settings = new ArrayList<String>();
        settings.add("columns");
        settings.add("font");
        settings.add("background");
        settings.add("foreground");
        List<String> versions = new ArrayList<String>();
        versions.add(ColumnChooserPanel.class.getName());
        versions.add(FontEditor.class.getName());
        versions.add(ColorRenderer.class.getName());
        versions.add(ColorRenderer.class.getName());
        table.addSettingsKeys(settings, versions);
        List<String> hiddenColumns= new ArrayList<String>();
        hiddenColumns.add("B");
        hiddenColumns.add("C");
        hiddenColumns.add("D");
        // Columns setting: [0] all column keys, [1] the currently hidden columns, [2] the list B,
        // C, D.
        Object[] myColumns=new Object[3];
        myColumns[0]=table.getColumnKeys();
        myColumns[1]=table.getHiddenColumns();
        myColumns[2]=hiddenColumns;
        table.putSettingsArray("columns", myColumns);

        Object[] content = new Object[1];
        content[0] = table.getTableView().getTableFont();
        table.putSettingsArray("font", content);
        Object[] content6 = new Object[2];
        // Maps each display label to a color key. The color map from the table view then gets a
        // color under each of the "SS" keys.
        Map<String, String> mapColumns = new HashMap<String, String>();
        mapColumns.put("odd rows", "Table.BackgroundOdd");
        mapColumns.put("even rows", "Table.BackgroundEven");
        mapColumns.put("sadssdfdfdfdfdfdfgfggfgfgfgf", "SS");
        mapColumns.put("1", "1SS");
        mapColumns.put("2", "2SS");
        mapColumns.put("3", "3SS");
        mapColumns.put("4", "4SS");
        mapColumns.put("5", "5SS");
        mapColumns.put("6", "6SS");
        mapColumns.put("7", "7SS");
        mapColumns.put("8", "8SS");
        mapColumns.put("9", "9SS");
        mapColumns.put("10", "10SS");
        content6[0] = mapColumns;
        content6[1] = table.getTableView().getColorMap();
        ((Map<String, Color>) content6[1]).put("SS", Color.PINK);
        ((Map<String, Color>) content6[1]).put("1SS", Color.GRAY);
        ((Map<String, Color>) content6[1]).put("2SS", Color.WHITE);
        ((Map<String, Color>) content6[1]).put("3SS", Color.YELLOW);
        ((Map<String, Color>) content6[1]).put("4SS", Color.BLACK);
        ((Map<String, Color>) content6[1]).put("5SS", Color.RED);
        ((Map<String, Color>) content6[1]).put("6SS", Color.DARK_GRAY);
        ((Map<String, Color>) content6[1]).put("7SS", Color.CYAN);
        ((Map<String, Color>) content6[1]).put("8SS", Color.BLUE);
        ((Map<String, Color>) content6[1]).put("9SS", Color.MAGENTA);
        ((Map<String, Color>) content6[1]).put("10SS", Color.ORANGE);
        table.putSettingsArray("background", content6);
        // The frame is packed and shown before fillTable, so rows are added to a table that is
        // already on screen.
        pack();
        setVisible(true);
        fillTable();
    }//initGui
    private void initTable() {
        model=new TreeTableModel("ID", "Tree");
        FontAndLocaleProvider settings=new FontAndLocaleProvider();
        MessageBundleStrings messages= new MessageBundleStrings();
        table=new TreeColumnTable(model, settings, messages);
        //primary columns
        List<String> listTemp=new ArrayList<String>(cols.length+1);
        // Done before the model columns are added, so the model gets Hidden, Val1, Val2, Val3 and
        // Tree. That is 5 columns, matching the capacity cols.length+1.
        cols[0]="Hidden";
        // Runs i from 1 to cols.length and adds cols[i-1], so all four entries are added,
        // including "Hidden".
        for (int i=1; i<=cols.length; i++) {
            listTemp.add(cols[i-1]);
        }
        listTemp.add("Tree");
        model.addColumns(listTemp);
        // columns
        List<ColumnSpec> columnSpecs=new ArrayList<ColumnSpec>();
        // Specs are built only for indices 1 to 3, so the "Hidden" model column gets no
        // ColumnSpec.
        for (int i=1; i<cols.length; i++) {
            ColumnSpec cs=new ColumnSpec();
            cs.setName(cols[i]);
            cs.setTitle(extName[i]);
            cs.setWidth(100);
            columnSpecs.add(cs);
        }
        table.addColumns(columnSpecs);
        // Tree column
        ColumnSpec treeColumn=new ColumnSpec();
        // The name matches the "Tree" column added to the model above.
        treeColumn.setName("Tree");
        treeColumn.setTitle("Albero");
        treeColumn.setWidth(100);
        table.setTreeColumn(treeColumn);
        table.setTreeRootVisible(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setSeparators("=", ",", ";", "+");
        table.setColumnVisible("Tree", true);
        for (int i=1; i<cols.length; i++) {
            table.setColumnVisible(cols[i], true);
        }
        table.setFont(new Font("Dialog", Font.ITALIC, 12));
        table.setGridGap(0);
        table.setRowSelectionColor(Color.BLACK);
        table.setSelectionBackgroundFor(Color.ORANGE);
        // Uses the same color keys that initGui maps to the "even rows" and "odd rows" labels.
        table.setHighlightColor("Table.BackgroundEven", Color.YELLOW);
        table.setHighlightColor("Table.BackgroundOdd", Color.PINK);
        table.setDefaultRenderer(new BaseCellRenderer2());
        table.setColumnRendererObject("Tree", new StripedTableCellRenderer());
        // Only Val2 and Val3 get a comparator.
        table.setColumnComparator(cols[2], new AbstractComparator());
        table.setColumnComparator(cols[3], new AbstractComparator());
        table.setCellSelectionEnabled(true);
        ColorFlashRenderer renderer1=new ColorFlashRenderer(table.getTableView());
        renderer1.setSorter(new AbstractComparator());
        renderer1.setMaxDelay(2);
        // "MYCOLOR" is the key that fillTable later sets to white and then to blue with
        // setHighlightColor.
        renderer1.setIncreaseEnd("MYCOLOR");
        renderer1.setFocusColor(Color.WHITE);
        renderer1.setAltFont(new Font("Dialog", Font.PLAIN, 10));
        renderer1.setIncreaseStart(Color.PINK);
        renderer1.setSelectedColor(Color.BLACK);
        renderer1.setDuration(3000);
        renderer1.setSteps(30);
        renderer1.setMinDelay(4);
        renderer1.setDecreaseEnd(Color.GREEN);
        renderer1.setHoverColor(Color.BLACK);
        renderer1.setFont(new Font("Dialog", Font.PLAIN, 15));
        renderer1.setDecreaseStart(Color.RED);
        renderer1.setBaseColor(Color.GREEN);
        // Attaches the flash renderer to the Val3 column.
        table.getCellRendererFor(renderer1, cols[3]);
    }//initTable
    private void fillTable() {
        // One map is reused for every insert and update and is cleared between uses. A row's key
        // goes under "ID".
        Map<String,String> mapColumns=new HashMap<String, String>();
        mapColumns.put(key, "KEY");
        try {
            // Inserts row KEY with only its key.
            model.insertRow(mapColumns);
            table.setRootNode(null);
            // Val2 "XXXX" and Val3 "A", applied to KEY only later, after KEY2 is inserted.
            Map<String, String> m1=new HashMap<String, String>();
            m1.put(cols[2], "XXXX");
            m1.put(cols[3], "A");
            table.setCellFont("KEY", cols[2], new Font("Dialog", Font.PLAIN, 6));
            table.setHighlightColor("MYCOLOR", Color.WHITE);
            mapColumns.clear();
            mapColumns.put(key, "KEY2");
            mapColumns.put(cols[1], "FFF");
            mapColumns.put(cols[3], "B");
            // KEY2 is inserted here and removed a few steps later.
            model.insertRow(mapColumns);
            table.refreshCell("KEY2", "MYCOLOR");
            model.updateRow("KEY",m1);
            mapColumns.clear();
            mapColumns.put(key, "KEY3");
            mapColumns.put(cols[2], "DDD");
            model.insertRow(mapColumns);
            model.removeRow("KEY2");
            mapColumns.clear();
            mapColumns.put(key, "KEY4");
            mapColumns.put(cols[1], "1");
            mapColumns.put(cols[2], "2");
            mapColumns.put(cols[3], "3");
            // Row KEY4 is loaded with KEY as its parent.
            model.loadFromParent(mapColumns, "KEY");
            mapColumns.clear();
            // This map has no key entry, so the row is named only by the "KEY4" argument and only
            // Val2 changes.
            mapColumns.put(cols[2], "NEW");
            model.updateRow("KEY4", mapColumns);
            table.setHighlightColor("MYCOLOR", Color.BLUE);
            // The writer thread starts before the loops, so it runs while the remaining rows are
            // inserted.
            new Thread(new TreeRandomValueWriter(this)).start();
            // Inserts K0, K1 and K2 with Val1..Val3 set to V1, V2, V3, then updates Val3 to V0, V1
            // and V2 in turn.
            for (int i=0; i<3; i++) {
                mapColumns.clear();
                mapColumns.put(key, "K"+i);
                for (int j=1; j<cols.length; j++) mapColumns.put(cols[j], "V"+j);
                model.insertRow(mapColumns);
                mapColumns.put(cols[3], "V"+i);
                model.updateRow("K"+i, mapColumns);
            }
            for (int i=0; i<3; i++) {
                mapColumns.clear();
                // "K"+i+3 is string concatenation, giving K03, K13 and K23, not K3 to K5.
                mapColumns.put(key, "K"+i+3);
                for (int j=1; j<cols.length; j++) mapColumns.put(cols[j], "V"+j);
                model.insertRow(mapColumns);
                mapColumns.put(cols[3], "V"+i);
                model.updateRow("K"+i+3, mapColumns);
            }
            // Updates the same K03, K13 and K23 rows without inserting, setting Val3 to J0, J1 and
            // J2.
            for (int i=0; i<3; i++) {
                mapColumns.clear();
                mapColumns.put(key, "K"+i+3);
                for (int j=1; j<cols.length; j++) mapColumns.put(cols[j], "V"+j);
                mapColumns.put(cols[3], "J"+i);
                model.updateRow("K"+i+3, mapColumns);
            }
            
            // The final table state is serialized and printed to standard output.
            String buffer = table.serialize();
            System.out.println(buffer);
        } catch (TableException te) {
            te.printStackTrace();
        }
    }//fillTable
    final void removeTestRow() {
        Map<String, String> hash=new HashMap<String, String>();
        hash.put(key, "ZZZ");
        hash.put(cols[2], "TREE");
        // Removes KEY4, the row loaded under parent KEY in fillTable.
        model.removeRow("KEY4");
    }//removeTestRow
    static int cont=99;
}//TreeTest
