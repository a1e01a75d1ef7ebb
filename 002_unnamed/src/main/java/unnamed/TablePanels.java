/*
 * Splits one table description into column slices and shows each slice as its own GTable, side by
 * side in a single-row grid inside a scroll pane. Each table and its sliced descriptor are
 * appended to a caller-supplied list as a TableBinding. applyProperties and refreshTables later
 * walk such a list and cast every entry to TableBinding, so they expect the list createPagedPanel
 * filled.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.TableFactory;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

public class TablePanels {
	
	/** createPagedPanel - creazione di una tabella divisa in pagine orizzontali 
	 * @param tables - lista di appoggio dell'oggetto tabella + metadati sulla struttura
	 * */
	public static JPanel createPagedPanel(int pages, TableDescriptor model, final int minRows, final int visibleRows, final int maxRows,
			 String persistenceName, RowStatusSource status, boolean sortable, List tables) {
		final JPanel panel = new JPanel(new BorderLayout());
		// imposto la ScrollPane di contenimento
		final JScrollPane sp = new JScrollPane();
		panel.add(sp, BorderLayout.CENTER);
		// One grid column per requested page, even when fewer slices result.
		final JPanel subPanel = new JPanel(new GridLayout(1, pages));
		sp.setViewportView(subPanel);
		// Calcolo varie suddivisioni delle colonne
		final int tot = model.getColumnNames().size();
		// Slice width rounds up: 10 columns on 3 pages gives 4, so the slices are 0-4, 4-8 and
		// 8-10.
		int divisore=(int)Math.ceil((double)tot/pages);
		boolean finito=false;
		int c=0;
		// At least one table is always made; 9 columns on 4 pages gives width 3 and only three
		// slices, since the third reaches the end.
		while (!finito) {
			int from=c*divisore;
			int to=((c+1)*divisore);
			if (to>=tot) {
				finito=true;
				to=tot;
			}
			TableDescriptor m2 = subsetModel(model, from, to);
			GTable table = TableFactory.createTable(m2, true, minRows, visibleRows, maxRows, persistenceName, status, sortable);
			table.setRowSelectionAllowed(false);
			table.setColumnSelectionAllowed(false);
			// A one-pixel black right edge separates adjacent slices.
			table.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1,Color.BLACK));
			table.setShowHorizontalLines(false);
			table.setShowVerticalLines(false);
			c++;
			subPanel.add(table);
			TableBinding tb = new TableBinding(table, m2);
			// The list must accept additions, and its entries keep slice order.
			tables.add(tb);
		}
		return panel;
	}

	/** subsetModel - creo un oggetto TableColumnConfig su un intervallo di colonne di quelle disponibili
	 * @param model - l'oggetto TableColumnConfig d'origine
	 * @param a - lower index (compreso)
	 * @param z - upper index (escluso)
	 * */
	private static TableDescriptor subsetModel(TableDescriptor model, int a, int z) {
		// Columns a to z-1 are copied with their column object, name, format and comparator, while
		// renderer, settings and colors are set fresh.
		TableDescriptor m2 = new TableDescriptor();
		List names = model.getColumnNames();
		for (int i = a; i < z; i++) {
			String name = (String) names.get(i);
			// aggiungo colonna
			m2.addColumn(model.getColumn(name));
			m2.addColumnName(name);
			// aggiungo indici delle colonne
			List columnIndices = model.getAlignments();
			// Alignments and comparators are matched by position in the source lists; columns past
			// the end of either list get none.
			if (i < columnIndices.size()) {
				m2.addAlignment((Integer) columnIndices.get(i));
			}
			// aggiungo comparatori
			List comparators = model.getComparators();
			if (i < comparators.size()) {
				// In the slice, comparators are keyed by column name.
				m2.setComparator(name, (Comparator) comparators.get(i));
			}
			m2.setFormat(name, model.getFormat(name));
		}
		m2.setContainerSettings(new FontAndLocaleProvider());
		m2.setTextSettings(new MessageBundleStrings());
		m2.setCellRenderer(new StatusCellRenderer(null));
		Map defaultLabels = new HashMap();
		// A fixed color map is applied to every slice, whatever the source model holds.
		defaultLabels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
		defaultLabels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
		defaultLabels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
		defaultLabels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
		defaultLabels.put("Table.SelectedCellForeground",TradeConstants.BLACK_BORDER);
		defaultLabels.put("Table.SelectedCellBackground",TradeConstants.LAVENDER);
		defaultLabels.put("Table.ConnectionDownCellBackground",TradeConstants.RED);
		defaultLabels.put("Table.ConnectionDownCellForeground",TradeConstants.WHITE_TEXT);
		defaultLabels.put("Table.ConnectionWarningCellBackground",TradeConstants.SALMON);
		defaultLabels.put("Table.ConnectionWarningCellForeground",TradeConstants.WHITE_ALT);
		defaultLabels.put("Table.InactiveStatusCellBackground",TradeConstants.YELLOW);
		defaultLabels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
		m2.setColors(defaultLabels);
		return m2;
	}	
	
	public static void applyProperties(Properties props, List tables) {
		Properties p;
    	GTable table;
    	TableDescriptor model;
		KeyedTableModel m;
    	for (Iterator it = tables.iterator(); it.hasNext();) {
			TableBinding tb = (TableBinding)it.next();
			model = tb.getData();
	    	// Fresh properties for each table, holding only entries whose keys are that slice's
	    	// column names.
	    	p = new Properties();
			for (Iterator it2 = model.getColumnNames().iterator(); it2.hasNext();) {
				String colname = (String)it2.next();
				String value = props.getProperty(colname);
				if (value != null) {
					p.setProperty(colname, value);
				}
			}
			table = tb.getTable();
			// Assumes each table's model is a KeyedTableModel; any other model type makes this
			// cast throw.
			m = (KeyedTableModel) table.getModel();
			TableFactory.applyProperties(m, model, p);
    	}
	}	

	public static void refreshTables(List tables) {
		KeyedTableModel m;
		for (Iterator it = tables.iterator(); it.hasNext();) {
			TableBinding tb = (TableBinding)it.next();
			GTable table = tb.getTable();
			m = (KeyedTableModel) table.getModel();
			// Refreshes each slice's model in list order.
			TableFactory.refreshModel(m);
		}
	}
	
}
