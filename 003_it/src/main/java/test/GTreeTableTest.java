/*
 * Builds a test window around a TreeTable. The model gets ten data columns plus the key column
 * "0", and the view gets columns "2" to "10" with the key as tree column. Styling, sorting and a
 * flash animation on column "4" are then set up. Three buttons on the right hand the frame to
 * listeners that add, modify or remove rows. The listeners reach into the package-private table
 * and model fields and call createRowMap, which draws every value from the shared val counter.
 */
package test;

import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.CellFlashManager;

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
import javax.swing.SwingConstants;

import unnamed.TreeTable;
import unnamed.TreeTableCellRenderer2;
import unnamed.TreeTableModel;

public class GTreeTableTest extends JFrame {
	TreeTable table;

	TreeTableModel model;

	/**
	 * Name of the key column. createRowMap also stores a row's primary key under it, and
	 * ModifyRowListener removes that entry by the literal "0".
	 */
	private static final String key = "0";

	private String[] cols = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
	/**
	 * Running counter behind createRowMap. It only grows, so each generated key and value is a new
	 * number within one run.
	 */
	private int val = 0;
	
	public GTreeTableTest(String title) {
		super(title);

		model = new TreeTableModel(key, "Tree");
		table = new TreeTable(model, new FontAndLocaleProvider(), new MessageBundleStrings());
		
		List colNames = new ArrayList(cols.length+1);
		for(int i=0; i<cols.length; i++)
			colNames.add(cols[i]);
		colNames.add(key);
		
		model.addColumns(colNames);

		List colInfos = new ArrayList();
		ColumnInfo colInfo;
		// Starts at index 1, giving nine ColumnInfos for "2" to "10", each 100 wide with entry and
		// key equal to the name.
		for(int i=1; i<cols.length; i++) {
			colInfo = new ColumnInfo();
			colInfo.setEntry(cols[i]);
			colInfo.setKey(cols[i]);
			colInfo.setWidth(100);
			colInfos.add(colInfo);
		}

		table.addColumns(colInfos);
		
		colInfo = new ColumnInfo();
		colInfo.setEntry(key);
		colInfo.setKey(key);
		colInfo.setWidth(100);
		// The key column is added on its own as the tree column, after the other view columns.
		table.setTreeColumn(colInfo);
		
		table.setSortOnClickEnabled(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setSaveSettingsSeparators("=", ",", ";","+");
		
		// The key and every data column are shown; cols[0] has no view column, so it stays out.
		table.show(key, true);

		for (int i = 0; i < cols.length; i++)
			table.show(cols[i], true);
		
		// Set after construction, so this italic font differs from the plain one
		// FontAndLocaleProvider supplies.
		table.setFont(new Font("Dialog", Font.ITALIC, 12));
		table.setDefaultAlignment(SwingConstants.CENTER);
		table.setDefaultForeground(Color.BLACK);
		table.setSelectionBackground(Color.ORANGE);
		table.setColorProperty("Table.BackgroundEven", Color.YELLOW);
		table.setColorProperty("Table.BackgroundOdd", Color.PINK);
		
		table.setDefaultCellRenderer(new ColorCellRendererBase());
		
		TreeTableCellRenderer2 renderer = new TreeTableCellRenderer2();
		table.setColumnCellRenderer(key, renderer);
		
		// Only columns "3" and "4" can be sorted.
		table.setSortable(cols[2], new ColumnEditor());
		table.setSortable(cols[3], new ColumnEditor());
		
		table.setCellSelectionEnabled(true);

		CellFlashManager filter = new CellFlashManager(table.getViewSettings());
		filter.setDefaultSorter(new ColumnEditor());
		filter.setIncreaseEnd("MYCOLOR");

		filter.setIncreaseStart(Color.PINK);

		filter.setDuration(3000);
		filter.setSteps(30);

		filter.setDecreaseEnd(Color.GREEN);
		filter.setDecreaseStart(Color.RED);
		// The flash manager draws the changes of column "4", a column sorted with a ColumnEditor.
		table.setDrawingAlghoritm(filter, cols[3]);

		
		setLayout(new BorderLayout());

		JScrollPane scrollPane = new JScrollPane(table);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		
		// Three rows and one column: one cell per button, stacked in the east region.
		JPanel buttonPanel = new JPanel(new GridLayout(3,1));
		getContentPane().add(buttonPanel, BorderLayout.EAST);
		
		// add row buttons
		JButton button = new JButton("Add row");
		buttonPanel.add(button);
		button.addActionListener(new AddRowListener(this));
		
		// modify row buttons
		button = new JButton("Modify row");
		buttonPanel.add(button);
		button.addActionListener(new ModifyRowListener(this));

		// remove row button
		button = new JButton("Remove row");
		buttonPanel.add(button);
		button.addActionListener(new RemoveRowListener(this));
		
		// Sizes the frame to its components' preferred sizes before main makes it visible.
		pack();
	}
	
	private void showFrame() {
		setVisible(true);
	}
	
	/**
	 * Builds a row map holding the key column and every name in cols. A null pk takes the
	 * counter's value as a string key, and each column then gets the next counter value as an
	 * Integer. Example with val = 0 and pk null: the key is "0", columns "1" to "10" get 1 to 10,
	 * and val ends at 11. A pk that is passed in is stored as given, and only the ten values use
	 * the counter.
	 */
	final Map createRowMap(Object parentKey, Object pk) {
		Map row = new HashMap();

		if (pk == null) {
			pk = val + "";
			val++;
		}
		
		row.put(key, pk);
		
		for (int i=0; i<cols.length; i++) {
			row.put(cols[i], val);
			val++;
		}
		
		return row;
	}
	
	public static void main(String[] args) {
		GTreeTableTest testFrame = new GTreeTableTest("Test GTreeTable");
		testFrame.showFrame();
	}
	
}
