/*
 * Table that adds two behaviours to cell editing: a started edit selects all text in a text-field
 * editor, and editing the "Portfolio" column loads the portfolio list into that cell's combo
 * editor. The table registers itself as item and popup listener on that combo; closing the popup
 * discards the editor, and a selection made while the popup is open detaches both listeners again.
 * Loading blocks the calling thread on the registry until it is notified.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingTool;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableModel;

import unnamed.PortfolioRegistry;

public class PortfolioCellTable extends JTable implements ItemListener, PopupMenuListener {

	final ContributionItemsPanel parentSetupView;

	public PortfolioCellTable(ContributionItemsPanel quotingSetupDialog2, TableModel model) {
		super(model);

		this.parentSetupView = quotingSetupDialog2;
	}

	@Override
	public boolean editCellAt(int row, int column) {
		// Both editCellAt overloads pass their result to onEditStarted, so every way of starting
		// an edit gets the same handling.
		boolean started = super.editCellAt(row, column);
		onEditStarted(started, row, column);
		return started;
	}

	@Override
	public boolean editCellAt(int row, int column, EventObject e) {
		boolean started = super.editCellAt(row, column, e);
		onEditStarted(started, row, column);
		return started;
	}

	private void onEditStarted(boolean started, int row, int column) {
		// A successful edit pre-selects text-field contents; the combo wiring below runs only
		// when editCellAt returned true.
		if (started) {
			try {
				Component component = ((DefaultCellEditor) getCellEditor(row,
						column)).getComponent();
				if (component instanceof JTextField) {
					JTextField jtextfield = (JTextField) component;
					jtextfield.selectAll();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		} else {
			return;
		}

		if (!getModel().getColumnName(column).equals("Portfolio")) {
			return;
		}
		
		// Assumes the Portfolio column's editor is a DefaultCellEditor wrapping a JComboBox.
		JComboBox combo  = (JComboBox) ((DefaultCellEditor) getCellEditor(row, column)).getComponent();

		// take necessary countermeasures to limit the number of listeners an item can have
		ItemListener listener [] = combo.getItemListeners();
		boolean b = false;
		for (ItemListener i : listener) {
			if (i.equals(this)) {
				b = true;
				break;
			}
		}
		if (!b) {
			combo.addItemListener(this);		
		}

		
		// take necessary countermeasures to limit the number of listeners an item can have
		PopupMenuListener popups [] = combo.getPopupMenuListeners();
		boolean c = false;
		for (PopupMenuListener i : popups) {
			if (i.equals(this)) {
				c = true;
				break;
			}
		}
		if (!c) {
			combo.addPopupMenuListener(this);		
		}
		
		
		this.loadPortfolios(combo, row, column);
	}

	private void loadPortfolios(JComboBox combo, int row, int column) {
		
		QuotingTool qt = this.parentSetupView.frame.getQuotingTool();
		// A new registry is built for each edit with a copy of the tool unit. reload() starts
		// inside the lock, and wait() releases it until the registry is notified; the caller,
		// normally the event thread, blocks meanwhile.
		final PortfolioRegistry portfolioRegistry = new PortfolioRegistry ("Portfolio", qt, qt.getToolUnit().copy());

		synchronized (portfolioRegistry) {
			portfolioRegistry.reload();
			try {
				portfolioRegistry.wait();

				if (!portfolioRegistry.isSuccessful()) {
					JOptionPane.showMessageDialog(this,
							"Error on loading Portfolios: "
									+ portfolioRegistry
											.getErrorMessage(), "Error",
							JOptionPane.ERROR_MESSAGE);
				}
			} catch (InterruptedException iee) {
				// On interruption the trace is printed and the list is still built from what
				// PortfolioRegistry.getPortfolios returns.
				iee.printStackTrace();
			}
		}

		// Blank first entry stands for no portfolio, followed by the static registry list. The list
		// goes in a new model holding the cell's value, so the edit under way is not ended.
		Vector coll = new Vector(PortfolioRegistry.getPortfolios());
		coll.add(0, ""); //$NON-NLS-1$
		DefaultComboBoxModel model = new DefaultComboBoxModel(coll);
		// The cell's current value is selected in the new model before the model is set on the
		// combo.
		model.setSelectedItem(getValueAt(row, column));
		combo.setModel(model);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only a selection made while the list is open detaches the table; deselection events are
		// ignored.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			JComboBox c = (JComboBox) e.getSource();
			if (c.isPopupVisible()) {
				c.removeItemListener(this);
				c.removePopupMenuListener(this);
			}

			return;
		} else {
			return;
		}
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		// Closing the list, by choice or by cancel, discards the editor with removeEditor while
		// editing is still active.
		if (this.isEditing()) {
			this.removeEditor();
		}
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
	}

}
