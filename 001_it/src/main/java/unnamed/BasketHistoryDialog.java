package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFrame;

import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

/**
 * The history of a basket order: one row a state the trading service sent, in the basket window's table's columns,
 * laid out as its locked and main parts (their column settings).
 */
public class BasketHistoryDialog extends JDialog {

	private KeyedTableModel model;

	/** The table takes the font of the window it is opened from. */
	public BasketHistoryDialog(JFrame parent, String lockedColumns, String mainColumns, Font font) {
		super(parent, false);
		try {
			SplitTable table = TableFactory.createTable(SortableSplitTable.class, KeyedTableModel.class, GTable.class, GTable.class,
					TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(TableLayoutCache.FX_BASKET_TB_ID)),
					TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(TableLayoutCache.BASKET_TB_ID)), null, true, null,
					null, false, true, true, false, false, false, false, false, null);
			table.setDefaultCellRenderer(new BaseCellRenderer());
			table.getMainTable().setGTableColumnSettings(mainColumns, true);
			table.getLockedTable().setGTableColumnSettings(lockedColumns, true);
			if (font != null) {
				table.setFont(font);
			}
			model = table.getModel();
			getContentPane().add(table, BorderLayout.CENTER);
		} catch (DescriptorException ex) {
			ex.printStackTrace();
		}
		setPreferredSize(new Dimension(700, 250));
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	/** A state of the basket order, added as the last row (on the event thread: states come on the tool's). */
	public void setProperties(final Properties state) {
		if (model != null)
			GuiConstants.runOnEdt(() -> model.addRow(state));
	}
}
