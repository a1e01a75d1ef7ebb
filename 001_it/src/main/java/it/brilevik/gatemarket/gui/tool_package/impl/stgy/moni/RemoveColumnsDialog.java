package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog listing a checkbox per column, sorted by name, for choosing columns to remove.
 */
public class RemoveColumnsDialog extends JDialog /* dialog to show remove-columns checkboxes */

{
	public RemoveColumnsDialog(
			Map columnsMap,
			List listColNames, // List<String>
			SplitTable table, Point location, StgyMonitorToolFrame psc) {
		// The true flag makes the dialog modal, so the frame is blocked until it is closed.
		super(psc, ToolInstance.getI18NString(psc.getToolIdentifier(), "REMCOLS"), true);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		getContentPane().setLayout(new BorderLayout());

		Object[] colnames = listColNames.toArray();
		Arrays.sort(colnames);

		// One grid row per column name; with an empty list the grid gets zero rows, which
		// GridLayout accepts when the column count is non-zero.
		JPanel pCent = new JPanel(new GridLayout(listColNames.size(), 1, 5, 0)); // center panel contains column checkboxes
		JCheckBox cb;
		JCheckBox[] cb_array = new JCheckBox[colnames.length];

		for (int i = 0; i < colnames.length; i++) {
			cb = new JCheckBox((String) colnames[i]);
			// Columns that are keys of columnsMap get a disabled checkbox, so they can't be ticked
			// for removal.
			cb.setEnabled(!columnsMap.containsKey(colnames[i])); // columns in the map cannot be removed
			pCent.add(cb);
			cb_array[i] = cb;
		}

		colnames = null;

		JScrollPane sp = new JScrollPane(pCent); // scrollable center
		getContentPane().add(sp, BorderLayout.CENTER); // panel with checkboxes

		//// south: bottom panel with buttons etc

		final JPanel pSouth = new JPanel(); // south panel: select-all & ok/cancel PANEL
		
		// "select all" checkbox
		final JCheckBox cbSelAll = new JCheckBox(
				ToolInstance.getI18NString(psc.getToolIdentifier(), "SELUNSELALL"));
		
		// The select-all listener receives the full checkbox array, including disabled ones.
		cbSelAll.addItemListener(new SelectAllListener(this ,cb_array, cbSelAll)); 
		pSouth.add(cbSelAll);

		// ok/cancel panel
		JPanel pButtons = new JPanel();

		JButton button1 = new JButton(ToolInstance.getI18NString(psc.getToolIdentifier(), "OK"));
		// The OK listener reads the checkbox array to decide which columns of the table change
		// visibility.
		button1.addActionListener(new ColumnVisibilityApplyListener(this, psc, table, cb_array));
		pButtons.add(button1);

		JButton button2 = new JButton(ToolInstance.getI18NString(psc.getToolIdentifier(), "CANCEL"));
		button2.addActionListener(new CancelListener(this));
		pButtons.add(button2);

		pSouth.add(pButtons);

		pSouth.setPreferredSize(new Dimension(170, 70));
		getContentPane().add(pSouth, BorderLayout.SOUTH);

		setLocation(location);
		setSize(new Dimension(200, 400));

	}

	/** the dialog's own closing handling, run once its choice is applied */
	@Override
	protected void processWindowEvent(java.awt.event.WindowEvent e) {
		super.processWindowEvent(e);
	}

}// class RemoveColumnsDialog
