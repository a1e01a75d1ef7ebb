/*
 * Shared table renderer that shows a non-null cell value as the selected item of a combo box,
 * using alternating backgrounds for even and odd rows. A null value falls back to a plain
 * DefaultTableCellRenderer. As DefaultTableCellRenderer does, it turns revalidate and property
 * change firing into no-ops, except for "text" changes.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.UiDefaults;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class ComboCellTableRenderer extends JComboBox implements TableCellRenderer
{

	private static ComboCellTableRenderer threeStateComboCellTableRenderer = null;

	/**
	 * Creates one instance on first use and shares it with every caller.
	 */
	public static synchronized ComboCellTableRenderer getInstance()
	{
		if (threeStateComboCellTableRenderer == null)
		{
			threeStateComboCellTableRenderer = new ComboCellTableRenderer();
		}
		return threeStateComboCellTableRenderer;
	}

	private ComboItemModel model;

	private DefaultTableCellRenderer labelTableCellRenderer = new DefaultTableCellRenderer();

	private ComboCellTableRenderer()
	{
		Font f = new Font("Dialog", Font.PLAIN, 9);
		this.setOpaque(true);
		model = new ComboItemModel();
		this.setModel(model);
		this.setFont(f);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
												   boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (value != null)
		{
			// we assume that the value comes from just
			// one cell of the table so we use it to refresh
			// the list model attached to the combo box
			model.insertElementAt(value, 0);
			// Index 0 holds the value just inserted above.
			this.setSelectedIndex(0);

			// The colors are looked up on every call; for example, row 3 gets
			// Table.oddCellBackground.
			if (row % 2 == 0)
			{
				this.setBackground(
						UiDefaults.getColor("Table.evenCellBackground"));
			}
			else
			{
				this.setBackground(
						UiDefaults.getColor("Table.oddCellBackground"));
			}
			return this;
		}
		else
		{
			this.setSelectedItem(null);
			// For null, clears the combo selection and returns the label renderer as it is.
			return labelTableCellRenderer;
		}
	}

	@Override
	public boolean isOpaque()
	{
		return true;
	}

	@Override
	public void revalidate()
	{
	}

	/**
	 * Passes on only "text" property changes and drops all others.
	 */
	@Override
	protected void firePropertyChange(String propertyName,
									  Object oldValue, Object newValue)
	{
		// Strings get interned...
		if (propertyName == "text")
		{
			super.firePropertyChange(propertyName, oldValue, newValue);
		}
	}

	/**
	 * Drops every boolean property change.
	 */
	@Override
	public void firePropertyChange(String propertyName,
								   boolean oldValue, boolean newValue)
	{
	}
}
