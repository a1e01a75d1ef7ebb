package it.brilevik.gatemarket.gui.ui.table.popup;

import it.brilevik.gatemarket.gui.ui.table.BaseOptionPanel;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * A menu item that initiates an action to hide a specific columns of a table
 */
public class ColumnHideMenuItem extends JMenuItem implements MenuEntry, ActionListener
{
	/**
	 * The action listener
	 */
	ColumnActionEnabler listener;

	/**
	 * The internal column identifier
	 */
	private String internalColumn;

	/**
	 * Shared by every instance, scaled from 24x24 to 18x18.
	 */
	private static ImageIcon icon;

	static
	{
		Image img = new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/column_hide.png"))
				.getImage()
				.getScaledInstance(18, 18, Image.SCALE_DEFAULT);
		icon = new ImageIcon(img);
	}

	/**
	 * Creates a new instance of this menu item, related to the given table
	 * 
	 * @param listener The parent column listener
	 */
	public ColumnHideMenuItem(ColumnActionEnabler listener)
	{
		super();
		bindListener(listener);
	}

	/**
	 * Creates a new instance of this menu item, related to the given table
	 * 
	 * @param listener The parent column listener
	 * @param text The initial item text
	 */
	public ColumnHideMenuItem(String text, ColumnActionEnabler listener)
	{
		super(text);
		bindListener(listener);
	}

	/**
	 * Creates a new instance of this menu item, related to the given table
	 * 
	 * @param icon The initial item icon
	 * @param listener The parent column listener
	 */
	public ColumnHideMenuItem(Icon icon, ColumnActionEnabler listener)
	{
		super(icon);
		bindListener(listener);
	}

	/**
	 * Creates a new instance of this menu item, related to the given table
	 * 
	 * @param action The associated action
	 * @param listener The parent column listener
	 */
	public ColumnHideMenuItem(Action action, ColumnActionEnabler listener)
	{
		super(action);
		bindListener(listener);
	}

	/**
	 * Creates a new instance of this menu item, related to the given table
	 * 
	 * @param text The initial item text
	 * @param icon The initial item icon
	 * @param listener The parent column listener
	 */
	public ColumnHideMenuItem(String text, Icon icon, ColumnActionEnabler listener)
	{
		super(text, icon);
		bindListener(listener);
	}

	/**
	 * Creates a new instance of this menu item, related to the given table
	 * 
	 * @param text The initial item text
	 * @param mnemonic The associated keyboard mnemonic
	 * @param listener The parent column listener
	 */
	public ColumnHideMenuItem(String text, int mnemonic, ColumnActionEnabler listener)
	{
		super(text, mnemonic);
		bindListener(listener);
	}

	/**
	 * Every constructor goes through here, so any icon passed in, including an Action's icon, is
	 * replaced by the shared one.
	 */
	private void bindListener(ColumnActionEnabler listener)
	{
		this.listener = listener;
		addActionListener(this);

		setIcon(icon);
	}

	@Override
	public void destroy()
	{
		// After this, forwardMouseEvent and actionPerformed fail because listener is null.
		removeActionListener(this);
		listener = null;
	}

	@Override
	public JMenuItem getMenuItem()
	{
		return this;
	}
	@Override
	public boolean isHidden()
	{
		return true;
	}


	@Override
	public Integer getOrder()
	{
		// Always 0, the order used for sorting among the popup entries.
		return 0;
	}

	/**
	 * This item keeps no per-table state.
	 */
	@Override
	public void updateForTable(BaseOptionPanel panel, String tag)
	{
	}

	@Override
	public void forwardMouseEvent(String column, MouseEvent me)
	{
		// The item is hidden while the listener is disabled; the column is recorded only when it
		// is enabled, so the previous one is kept otherwise.
		boolean enable = listener.isEnabled();
		setVisible(enable);
		if(!enable)
			return;

		internalColumn = column;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Uses the column recorded by the last enabled forwardMouseEvent; null if there was none.
		listener.actionPerformed(e, internalColumn);
	}

	@Override
	public void setItemVisible(String key, boolean value)
	{
		super.setVisible(value);
	}
}
