package it.brilevik.gatemarket.gui.ui.table.popup;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import unnamed.TextSettings;

/**
 * The popup menu of a table: one controller per controller class, each adding its menu items for
 * the clicked column. The controllers' groups follow their registered order, separated by a line;
 * the menu items added through addMenuItem come last.
 */
public class DefaultPopupManager implements ColumnType
{
	private TableContext table;
	private ContainerSettings containerSettings;
	private TextSettings textSettings;
	private Map popups = new HashMap();
	private List menuItems = new ArrayList();
	private JPopupMenu popupMenu;

	public DefaultPopupManager(TableContext table, ContainerSettings containerSettings, TextSettings textSettings)
	{
		this.table = table;
		this.containerSettings = containerSettings;
		this.textSettings = textSettings;
	}

	/**
	 * Returns the controller of the given class, or null when it was not added.
	 */
	@Override
	public AbstractPopupController getPopup(Class popupClass)
	{
		return (AbstractPopupController) popups.get(popupClass);
	}

	/**
	 * Creates the controller through its (ColumnType, TableContext, ContainerSettings,
	 * TextSettings) constructor, unless one of that class is already there.
	 */
	@Override
	public AbstractPopupController addPopup(Class popupClass)
	{
		AbstractPopupController popup = getPopup(popupClass);
		if(popup != null)
			return popup;
		try
		{
			popup = (AbstractPopupController) popupClass.getConstructor(ColumnType.class, TableContext.class,
					ContainerSettings.class, TextSettings.class).newInstance(this, table, containerSettings, textSettings);
		}
		catch(Exception e)
		{
			throw new IllegalArgumentException("Cannot create the popup " + popupClass.getName(), e);
		}
		popups.put(popupClass, popup);
		return popup;
	}

	@Override
	public void showPopup(String column, MouseEvent me)
	{
		hidePopup();
		popupMenu = new JPopupMenu();
		List classes = new ArrayList(popups.keySet());
		Collections.sort(classes, new Comparator() {
			@Override
			public int compare(Object a, Object b)
			{
				return AbstractPopupController.getClassOrder((Class) a).compareTo(AbstractPopupController.getClassOrder((Class) b));
			}
		});
		for(Iterator iter = classes.iterator(); iter.hasNext();)
		{
			AbstractPopupController popup = (AbstractPopupController) popups.get(iter.next());
			popup.updateForColumn(column, me);
			List items = new ArrayList();
			popup.addMenuItems(items);
			addGroup(items);
		}
		addGroup(menuItems);
		if(popupMenu.getComponentCount() > 0)
			popupMenu.show(me.getComponent(), me.getX(), me.getY());
	}

	private void addGroup(List items)
	{
		if(items.isEmpty())
			return;
		if(popupMenu.getComponentCount() > 0)
			popupMenu.addSeparator();
		for(Iterator iter = items.iterator(); iter.hasNext();)
			popupMenu.add((JMenuItem) iter.next());
	}

	@Override
	public void hidePopup()
	{
		if(popupMenu != null)
			popupMenu.setVisible(false);
	}

	@Override
	public void destroy()
	{
		hidePopup();
		popupMenu = null;
		for(Iterator iter = popups.values().iterator(); iter.hasNext();)
			((AbstractPopupController) iter.next()).destroy();
		popups.clear();
		menuItems.clear();
		table = null;
	}

	/**
	 * The classes of the controllers added.
	 */
	@Override
	public Set getOpenPopups()
	{
		return new HashSet(popups.keySet());
	}

	@Override
	public void removePopup(Class popupClass)
	{
		AbstractPopupController popup = (AbstractPopupController) popups.remove(popupClass);
		if(popup != null)
			popup.destroy();
	}

	@Override
	public void addMenuItem(JMenuItem mi)
	{
		menuItems.add(mi);
	}

	@Override
	public void removeMenuItem(JMenuItem mi)
	{
		menuItems.remove(mi);
	}
}
