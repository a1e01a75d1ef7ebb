package unnamed;

import java.awt.Frame;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.TableFactory;

/**
 * This class manages a dialog with one tab page per filter
 * panel. The dialog implements the ok, apply and cancel 
 * buttons and also a checkbox which, when selected, switches
 * the filters of all panels off.
 *
 * Registered listeners are told when the filters are 
 * committed, applied or reverted.
 */
public class FilterManager implements SettingsDialogListener, ValueChangeListener
{
	private ContainerSettings containerSettings;
	private TextSettings textSettings;
	private Map panelMap;
	private List listeners;
	private SettingsDialog dialog;
	private SplitTable table;

	/**
	 * Constructs the manager together with its dialog.
	 *
	 * @param frame The owner of the dialog.
	 */
	public FilterManager(
			Frame frame,
			ContainerSettings containerSettings,
			TextSettings textSettings)
	{
		super();
		this.containerSettings = containerSettings;
		this.textSettings = textSettings;
		panelMap = new HashMap();
		listeners = new ArrayList();
		dialog = new SettingsDialog(frame, containerSettings, textSettings);
		dialog.setListener(this);
	}

	public void addListener(FilterStateListener l)
	{
		listeners.add(l);
	}

	public void removeListener(FilterStateListener l)
	{
		listeners.remove(l);
	}

	/*
	 * @param keys	The panel keys, also used as tab titles
	 * @param tabpanenames The class names of the panels
	 */
	public void createPanels(List keys, List tabpanenames)
	{
		instantiatePanels(keys, keys, tabpanenames);
	}

	/*
	 * Each panel class needs a constructor taking 
	 * (ContainerSettings, TextSettings, String, ValueChangeListener).
	 * @param keys	The panel keys
	 * @param tabs	The tab titles
	 * @param tabpanenames The class names of the panels
	 */
	public void instantiatePanels(List keys, List tabs, List tabpanenames)
	{
		AbstractFilterPanel panel = null;
		Class[] constructorArgumentTypes = {
				null,null,null,null
		};
		Object[] constructorArgumentValues = {
				containerSettings,
				textSettings,
				null,
				this
		};
		Constructor c = null;
		
		for(int i=0; i<tabs.size(); i++)
		{
			String key = (String)keys.get(i);
			String tab = (String)tabs.get(i);
			String tabpanename = (String)tabpanenames.get(i);
			// The argument array is reused, so only the key changes from one panel to the next.
			constructorArgumentValues[2] = key;
			try
			{
				constructorArgumentTypes[0] = Class.forName(ContainerSettings.class.getName());
				constructorArgumentTypes[1] = Class.forName(TextSettings.class.getName());
				constructorArgumentTypes[2] = Class.forName(String.class.getName());
				constructorArgumentTypes[3] = Class.forName(ValueChangeListener.class.getName());
				Class clazz = Class.forName(tabpanename);
				c = clazz.getConstructor(constructorArgumentTypes);
				panel = (AbstractFilterPanel)c.newInstance(constructorArgumentValues);
				// Each panel becomes a state listener, so OK, APPLY and CANCEL reach it without
				// extra wiring.
				addListener(panel);
				registerPanel(key, tab, panel);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	private void registerPanel(String key, String tab, AbstractFilterPanel panel)
	{
		// A duplicate key replaces the earlier panel in the map, but its tab and listener stay
		// registered.
		panelMap.put(key, panel);
		dialog.addTab(key, tab, panel.getPanel());
		// Colours the new tab to match the panel's initial state.
		valueChanged(key, panel.isActive());
	}

	/** The dialog of the filters, which waits while a filter is applied. */
	public SettingsDialog getWaitableFrame()
	{
		return dialog;
	}

	public void showDialog(String dialogTitle)
	{
		dialog.setTitle(dialogTitle);
		dialog.setVisible(true);
	}

	public void setTitle(String dialogTitle)
	{
		dialog.setTitle(dialogTitle);
	}

	public void setPanelObjects(String key, Object[] filterPanelObjects)
	{
		AbstractFilterPanel panel = (AbstractFilterPanel)panelMap.get(key);
		if(panel != null)
		{
			panel.setObjects(filterPanelObjects);
		}
	}

	public Map getAllObjects()
	{
		Map result = new HashMap();
		for(Iterator i = panelMap.keySet().iterator(); i.hasNext(); )
		{
			String k = (String)i.next();
			result.put(k, ((AbstractFilterPanel)panelMap.get(k)).getObjects());
		}
		return result;
	}

	/**
	 * Returns a shallow copy, so callers can change the map without affecting the panels
	 * registered here.
	 */
	public Map getPanelMap()
	{
		Map result = new HashMap();
		result.putAll(panelMap);
		return result;
	}

	public Set getActiveKeys() 
	{
		Set result = new HashSet();
		for(Iterator i = panelMap.keySet().iterator(); i.hasNext(); )
		{
			String k = (String)i.next();
			if(((AbstractFilterPanel)panelMap.get(k)).isActive())
			{
				result.add(k);
			}
		}
		return result;
	}

	public void setActiveKeys(Set set)
	{
		for(Iterator i = panelMap.keySet().iterator(); i.hasNext(); )
		{
			String k = (String)i.next();
			((AbstractFilterPanel)panelMap.get(k)).setActive(set.contains(k));
		}
	}

	/**
	 * When the dialog's checkbox is selected every panel is skipped and an empty array is
	 * returned. Panels that return null are left out.
	 */
	public TableFilter[] getResults() 
	{
		List filtersList = new ArrayList();

		/* skip the filters if the global filter is active */
		if(!isActiveSelected())
		{
			for(Iterator i = panelMap.values().iterator(); i.hasNext(); )
			{
				AbstractFilterPanel p = (AbstractFilterPanel)i.next();
				TableFilter f = p.getFilter();
				if(f != null)
				{
					filtersList.add(f);
				}
			}
		}
		
		TableFilter f[] = new TableFilter[filtersList.size()];
		for(int i=0; i<f.length; i++)
		{
			f[i] = (TableFilter)filtersList.get(i);
		}
		return f;
	}

	/**
	 * Listeners get the filters but the dialog stays open.
	 */
	public void onApply()
	{
		TableFilter[] filters = getResults();

		/* Notfies all listeners that this button was pressed.
		 */
		for(int i=0; i<listeners.size(); i++)
		{
			((FilterStateListener)listeners.get(i)).applyFilters(filters);
		}
	}

	/**
	 * Reverts first and then hides the dialog.
	 */
	public void cancel()
	{
		/* Notfies all listeners that this button was pressed.
		 */
		for(int i=0; i<listeners.size(); i++)
		{
			((FilterStateListener)listeners.get(i)).revertFilters();
		}

		dialog.setVisible(false);
	}

	/**
	 * Builds the same filters as getResults, then commits them and hides the dialog.
	 */
	public void onOk()
	{
		List filtersList = new ArrayList();

		/* skip the filters if the global filter is active */
		if(!isActiveSelected())
		{
			for(Iterator i = panelMap.values().iterator(); i.hasNext(); )
			{
				AbstractFilterPanel p = (AbstractFilterPanel)i.next();
				TableFilter f = p.getFilter();
				if(f != null)
				{
					filtersList.add(f);
				}
			}
		}
		
		TableFilter f[] = new TableFilter[filtersList.size()];
		for(int i=0; i<f.length; i++)
		{
			f[i] = (TableFilter)filtersList.get(i);
		}

		/* Notfies all listeners that this button was pressed.
		 */
		for(int i=0; i<listeners.size(); i++)
		{
			((FilterStateListener)listeners.get(i)).commitFilters(f);
		}
			
		dialog.setVisible(false);
	}

	public boolean isVisible()
	{
		return dialog.isVisible();
	}

	/**
	 * Returns the title of the settings dialog that is represented by this
	 * component.
	 * 
	 *  @return The header that is displayed at the top of this dialog.
	 */
	public String getTitle()
	{
		return dialog.getTitle();
	}

	/** The table whose rows this component filters, the one its export writes. */
	public void setTable(SplitTable table)
	{
		this.table = table;
	}

	/** Exports the rows the filtered table shows to an Excel sheet named by the title. */
	public void export(String title)
	{
		XlsExporter.export(SwingUtilities.getWindowAncestor(table), table, title == null ? "" : title);
	}

	public void valueChanged(String key, boolean b) 
	{
		dialog.setTabActive(key, b);
	}

	public void setActiveSelected(boolean b) 
	{
		dialog.setActiveSelected(b);
	}

	public boolean isActiveSelected() 
	{
		return dialog.isActiveSelected();
	}

	public void loadSettings(List settings) 
	{
		TableFactory.loadFilters(settings, this);
	}
	
	public void saveSettings(List settings)
	{
		TableFactory.saveFilters(settings, this);
	}

	public AbstractFilterPanel getPanel(String identifier) 
	{
		return (AbstractFilterPanel)panelMap.get(identifier);
	}
}
