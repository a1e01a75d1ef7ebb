package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/**
 * Holds filter state before its table exists. Objects and the active flag are cached here and
 * pushed into the table when it is created.
 */
public abstract class ColumnFilter implements FilterChangeListener,
        ValueChangeListener2
{
    protected ContainerSettings containerSettings;

    protected TextSettings textSettings;

    private boolean isActive = false;

    protected String settingsName;

    protected ValueChangeListener2 tabListener;

    protected ConfigurablePanel tableView;

    protected AbstractNamedTableValue settingsStore;

    /** if not null, will be applied to the table when it gets created */
    private Object[] pendingObjects;

    public ColumnFilter(ContainerSettings containerSettings, TextSettings textSettings, String settingsName,
            ValueChangeListener2 tabListener)
    {
        this.containerSettings = containerSettings;
        this.textSettings = textSettings;
        this.settingsName = settingsName;
        this.tabListener = tabListener;
    }

    public void onValueChanged(String key, boolean directToInt) 
    {
        tabListener.onValueChanged(key, directToInt);
    }

    public ConfigurablePanel getOrCreateTable()
    {
        if (tableView == null)
        {
            // createTable must assign tableView, otherwise the next line throws
            // NullPointerException.
            createTable(containerSettings, textSettings, settingsName);
            tableView.setObjects(pendingObjects);
            tableView.setActive(isActive);
            // The table now holds the values, so the pending copy is dropped.
            pendingObjects = null;
        }
        return tableView;
    }

    public void applyObjects(Object[] objs)
    {
        // settingsStore always receives the objects, whether or not the table exists yet.
        settingsStore.setValues(objs);
        if (tableView != null)
        {
            tableView.setObjects(objs);
        }
        else
        {
            pendingObjects = objs;
        }
    }

    public abstract Object[] getObjects();

    public abstract TableFilter getTableModel();

    protected abstract void createTable(ContainerSettings containerSettings, TextSettings textSettings,
            String settingsName);

    protected abstract void resetState();

    protected abstract void collectSettings(String agent, List settings);

    protected abstract Object loadValue(String key);

    /**
     * Loads the specified settings into the table or, if the table has not
     * been created yet, into the pending objects list
     * 
     * @param agent
     *            the configurationName to load
     */
    public void setSettings(String agent)
    {
        Object settingsValue = loadValue(agent);
        settingsStore.setValue(settingsValue);
        if (tableView != null)
            tableView.applySettings(settingsValue);
        else
        {
            // The index map goes from key index to pendingObjects slot. With one entry, the whole
            // value fills that slot. Otherwise the value must be an Object[]: for example, map
            // {0->2, 1->0} with value [a, b] gives pending[2]=a and pending[0]=b. pendingObjects
            // must already be large enough.
            Map indexMap = settingsStore.getProperties();
            boolean onlyOne = indexMap.size() == 1;
            if (onlyOne && settingsValue instanceof Object[])
            {
                // Only logged. The array is still stored as a single value below.
                System.err.println("Incompatibilità di tipi nel setSettings");
            }
            for (Iterator it = indexMap.entrySet().iterator(); it.hasNext();)
            {
                Entry entry = (Entry) it.next();
                Integer index = (Integer) entry.getValue();
                Integer keyIdx = (Integer) entry.getKey();
                if (onlyOne)
                {
                    pendingObjects[index.intValue()] = settingsValue;
                }
                else
                {
                    Object[] store = (Object[]) settingsValue;
                    pendingObjects[index.intValue()] = store[keyIdx.intValue()];
                }
            }
        }
    }

    public boolean isActive()
    {
        // Once the table exists, its own flag takes precedence over the cached one.
        return tableView != null ? tableView.isActive() : isActive;
    }

    public void setActive(boolean state)
    {
        isActive = state;
        if (tableView != null)
            tableView.setActive(state);
    }

    public void onFilterReplaced(TableFilter[] filters)
    {
        isActive = isActive();
    }

    public void onFilterCancelled()
    {
        setActive(isActive);
    }

    public void onFilterApplied(TableFilter[] filters)
    {
        isActive = isActive();
    }

    /**
     * saves this configuration settings into the specified collection of
     * settings
     * 
     * @param agentName
     *            Configuration name
     * @param settings
     *            collection to save in
     * @param dumpBuffer
     *            receives the configuration name when this filter is active
     */
    public void appendTo(String agentName, List settings, StringBuffer dumpBuffer)
    {
        if (isActive())
        {
            dumpBuffer.append(agentName).append(Constants.SEPARATOR);
        }
        collectSettings(agentName, settings);
    }

    public AbstractNamedTableValue getActiveSettings()
    {
        // Reads the cached field, not isActive(). It follows the table only after an onFilter*
        // callback resyncs it.
        return isActive ? settingsStore : null;
    }

    /**
     * @return the value of the objects
     */
    public Object[] getObjectValues()
    {
        // Before applyObjects or table creation, this returns null.
        return tableView != null ? getObjects() : pendingObjects;
    }
}
