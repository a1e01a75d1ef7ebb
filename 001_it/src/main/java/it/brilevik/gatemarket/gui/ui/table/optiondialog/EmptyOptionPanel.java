/*
 * A ColumnOptionPanel on which nearly every method has an empty body, so it can stand where a
 * panel is required without affecting the table. Reload on column change is switched off, and the
 * panel and item queries return null.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.ui.table.popup.ColumnType;
import it.brilevik.gatemarket.gui.ui.table.popup.SubMenu;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;

import unnamed.TextSettings;

public class EmptyOptionPanel extends ColumnOptionPanel
{
	public EmptyOptionPanel(String name, TableContext t, ContainerSettings cs, TextSettings ts)
	{
		super(name, t, cs, ts);
	}

	    /**
	     * Returning false stops ColumnChangeListener from calling reload on a column add, remove
	     * or move.
	     */
	    protected boolean isReloadOnColumnChange()
	    {
	        return false;
	    }

	    /**
	     * Still reached from ColumnChangeListener after column changes when columns is non-empty;
	     * the value is discarded here.
	     */
	    protected void applyValue(Object value)
	    {
	    }

	    protected void cancelValue(Object value)
	    {
	    }

	    protected void okValue(Object value)
	    {
	    }

	    protected void previewValue(Object value)
	    {
	    }

	    public void setSetting(String s, String s1)
	    {
	    }

	    public void addUserSettingsListener(UserSettingsListener usersettingslistener)
	    {
	    }

	    public void removeUserSettingsListener(String key, UserSettingsListener listener)
	    {
	    }

	    public void setName(String name)
	    {
	    }

	    public void setObject(String key, Object object)
	    {
	    }

		public void setObjects(String key, Object[] objects)
		{
		}
		public void setItemLists(List list, List list1, List list2)
		{
		}

	    public void changeSetting(String s, String s1)
	    {
	    }

	    public void apply()
	    {
	    }

	    public void cancel()
	    {
	    }

	    /**
	     * The only method with an effect: it drops the table reference, so later code that reads
	     * table sees null.
	     */
	    public void destroy()
	    {
	        table = null;
	    }

	    /**
	     * Callers that embed the result must handle null, as no panel is ever built.
	     */
	    public JPanel getPanel()
	    {
	        return null;
	    }

	    protected void initPanel(ContainerSettings containersettings, TextSettings textsettings)
	    {
	    }

	    protected void setContext(TableContext tablecontext)
	    {
	    }

	    protected void setItems(List list)
	    {
	    }

	    
		/**
		 * ok, like apply and cancel, skips the superclass versions entirely.
		 */
		@Override
		public void ok() {
		}
		
		public void setObject(Object object){ 			
		}

		@Override
		public void setObjects(Object[] objects) 		{
		}
		@Override
	    public void reload() 		{
		}
		
		
				@Override
			    public void preview() 		{
				}

				@Override
				protected void updateSelection(List currentItems, List selectedItems) 			{
				}

				@Override
				public void addUserSettingsListener(String name, UserSettingsListener usersettingslistener) 			{
				}

				@Override
				public void removeUserSettingsListener(UserSettingsListener usersettingslistener) 			{
				}

				/**
				 * Both item queries return null rather than an empty collection.
				 */
				@Override
				public Collection getSelectedItems() 			{
					return null;
				}

				@Override
				public Collection getItems() 			{
					return null;
				}

				@Override
				protected void addMenuItem(String name, ColumnType columnType,
						Integer columnIndex, SubMenu sub) 			{
				}

				@Override
				protected void fillMenu(TableContext tablecontext, SubMenu sub) {
				}

}
