package unnamed;

import java.util.List;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/**
 * Base for filter pages; remembers the active state at the last OK or APPLY so CANCEL can restore
 * it.
 */
public abstract class AbstractFilterPanel implements FilterStateListener, ValueChangeListener
{
	protected ContainerSettings containerSettings;
	protected TextSettings textSettings;
	private boolean isActive;
	protected String key;
	protected ValueChangeListener tabListener;
	
	public AbstractFilterPanel(
			ContainerSettings containerSettings, 
			TextSettings textSettings,
			String key,
			ValueChangeListener tabListener)
	{
		this.containerSettings = containerSettings;
		this.textSettings = textSettings;
		this.key = key;
		this.tabListener = tabListener;
	}
	
    /**
     * Forwards tab state changes from the inner panel to the tab listener unchanged.
     */
    public void valueChanged(String key, boolean value)
    {
        tabListener.valueChanged(key, value);
    }

	/**
	 * Returns the panel that is placed in the dialog.
	 */
	abstract public JPanel getPanel();

	/**
	 * Initializes the panel from the given objects.
	 * It is up to the subclasses to define what the
	 * objects are.
	 * @param filterPanelObjects
	 */
	abstract public void setObjects(Object[] filterPanelObjects);

	abstract public Object[] getObjects();

	/**
	 * Returns a RowFilter based on the settings on this
	 * panel.
	 */
	abstract public TableFilter getFilter();

	/**
	 * Returns whether the output of this filterpanel will
	 * be active or not
	 */
	abstract public boolean isActive();

	/**
	 * Subclasses that override this must call super, otherwise revertFilters has no remembered
	 * state to restore.
	 */
	public void setActive(boolean active)
	{
		isActive = active;
	}

	/**
	 * Invoked when the OK button is pressed; remembers
	 * the current active state.
	 */
	public void commitFilters(TableFilter[] globalFilters)
	{
		isActive = isActive();
	}

	/**
	 * Restores the active state remembered at the last
	 * commit or apply.
	 */
	public void revertFilters()
	{
		// Calls the possibly overridden setActive, so the visible panel is reset as well as the
		// stored flag.
		setActive(isActive);
	}

	/**
	 * Invoked when the APPLY button is pressed; remembers
	 * the current active state.
	 */
	public void applyFilters(TableFilter[] globalFilters)
	{
		isActive = isActive();
	}

	/**
	 * Writes the settings of this panel for the given field
	 * into the list.
	 * @param fieldName
	 * @param list
	 */
	abstract protected void writeFilter(String fieldName, List list);

	/**
	 * Appends the field name and a separator to the buffer
	 * when this panel is active, then writes its settings.
	 */
	public void appendTo(String fieldName, List list, StringBuffer buffer)
	{
		// The field name is written only for active panels, but the settings are written in every
		// case.
		if(isActive())
		{
			buffer.append(fieldName);
			buffer.append(Constants.commaChar);
		}
		writeFilter(fieldName, list);
	}
		
	/**
	 * Restores the settings of the panel from the given string.
	 * @param settings
	 */
	abstract public void loadFromString(String settings);

}
