/*
 * Builds filter tabs by reflection from class names, keeps them in a key-sorted map, and gathers
 * their row filters for the DialogListeners when the dialog confirms or applies. The
 * SettingsDialog is created lazily on the first showDialog. Until then, tab titles wait in
 * pendingTitles and the busy flag stands in for the dialog's active check box; createDialog moves
 * both into the dialog. Each created tab is also registered as a listener and gets this manager as
 * its ChangeCallback, so tab state changes come back through notifyValue. cancel, confirm and
 * isVisible expect the dialog to exist already.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.RowFilter;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Class that manages filter items and creates and interacts with SettingsDialog
 *
 */
public class FilterDialogManager implements DialogActions, ChangeCallback
{
    private ContainerSettings containerSettings;
    private TextSettings textSettings;

    /**
     * Maps each key to its AbstractFilterTab. It is a TreeMap, so tabs are added to the dialog and
     * filters are collected in the keys' natural string order.
     */
    private Map items;
    private List listeners;
    protected SettingsDialog dialog;
    protected Frame owner;
    /**
     * Holds the busy state only while no dialog exists. Once the dialog exists, its active check
     * box is the busy state (see setBusy and isBusy).
     */
    private boolean busy=false;
    /**
     * Maps key to tab title for tabs added before the dialog exists; createDialog drains it.
     */
    private Map pendingTitles=new HashMap();

    public FilterDialogManager(Frame owner, ContainerSettings containerSettings, TextSettings textSettings)
    {
        this.containerSettings=containerSettings;
        this.textSettings=textSettings;

        items=new TreeMap();
        listeners=new ArrayList();
        this.owner=owner;
    }

    protected void createDialog()
    {
        // The dialog is built only once; later calls keep the existing one.
        if(dialog!=null)
            return;
        dialog=new SettingsDialog(owner,containerSettings,textSettings);
        dialog.setListener(this);

        // The frame is needed only to construct the dialog, and the early return above keeps this
        // code from running again.
        owner=null;
        for(Iterator it=items.entrySet().iterator();it.hasNext();)
        {
            Map.Entry entry=(Map.Entry)it.next();
            String k=(String)entry.getKey();
            // Tabs added before the dialog get the title saved in pendingTitles, and remove
            // empties each entry as it is used.
            dialog.addTab(k, (String)pendingTitles.remove(k) ,((AbstractFilterTab)entry.getValue()).getPanel());
            // notifyValue drops calls while there is no dialog, so each tab's current active state
            // is pushed here to catch up.
            dialog.onValueChanged(k,((AbstractFilterTab)entry.getValue()).isActive());
        }
        pendingTitles.clear();
        // Hands the busy flag to the dialog and resets it; from here on, isBusy reads the dialog.
        dialog.setActiveChecked(busy);
        busy=false;
    }

    public SettingsDialog getDialog()
    {
        return dialog;
    }

    public void addListener(DialogListener listener)
    {
        listeners.add(listener);
    }

    public void removeListener(DialogListener listener)
    {
        listeners.remove(listener);
    }

    public void loadItems(List itemKeys, List itemClassNames)
    {
        // Each key also serves as its own tab title.
        createItems(itemKeys,itemKeys,itemClassNames);
    }


    /**
     * keys, titles and itemClassNames are read at the same index up to titles.size(), so keys and
     * itemClassNames must be at least that long. Each class needs a public constructor taking
     * (ContainerSettings, TextSettings, String, ChangeCallback) and must be an AbstractFilterTab.
     * A class that fails to load, construct or cast prints its stack trace and is skipped, and
     * later entries still run.
     */
    public void createItems(List keys, List titles, List itemClassNames)
    {
        Object[] args=null;
        Class[] argTypes=new Class[4];

        AbstractFilterTab item=null;
        // One array is reused for every construction; only slot 2, the key, changes per item, and
        // slot 3 makes this manager each tab's callback.
        args=new Object[]{containerSettings,textSettings,null,this};
        String className="";
        String itemKey="";
        String dialogTitle="";
        for(int i=0;i<titles.size();i++)
        {
            itemKey=(String)keys.get(i);
            dialogTitle=(String)titles.get(i);
            className=(String)itemClassNames.get(i);
            args[2]=itemKey;
            try
            {
                argTypes[0]=Class.forName(ContainerSettings.class.getName());
                argTypes[1]=Class.forName(TextSettings.class.getName());
                argTypes[2]=Class.forName(String.class.getName());
                argTypes[3]=Class.forName(ChangeCallback.class.getName());
                item=(AbstractFilterTab)Class.forName(className).getConstructor(argTypes).newInstance(args);
                // The tab is registered as a DialogListener before it is stored, so it also
                // receives onConfirm, onApply and onCancel.
                addListener(item);
                addItem(itemKey,dialogTitle,item);
            }
            catch(Exception e)
            {
                e.printStackTrace();

            }
        }
    }

    /**
     * A repeated key replaces the earlier tab in items. Without a dialog, the title is parked in
     * pendingTitles and the tab joins the dialog in createDialog.
     */
    private void addItem(String key, String title, AbstractFilterTab item)
    {
        items.put(key,item);
        if(dialog!=null)
            dialog.addTab(key,title,item.getPanel());
        else
            pendingTitles.put(key,title);
        notifyValue(key,item.isActive());
    }

    public void showDialog(String title)
    {
        createDialog();
        dialog.setTitle(title);
        dialog.setVisible(true);
    }

    /**
     * The parameter named title is used as the item key; unknown keys are ignored.
     */
    public void setItemValues(String title, Object[] values)
    {
        AbstractFilterTab item=(AbstractFilterTab)items.get(title);
        if(item!=null)
            item.setValues(values);
    }

    public Map getValues()
    {
        Map map=new HashMap();
        for(Iterator it=items.keySet().iterator();it.hasNext();)
        {
            String item=(String)it.next();
            map.put(item,((AbstractFilterTab)items.get(item)).getValues());
        }
        return map;
    }

    public Map getItemMap()
    {
        Map ret=new HashMap();
        // Returns a new map, so callers can change its membership without touching items; the tab
        // objects themselves are shared.
        ret.putAll(items);
        return ret;
    }

    public Set getActiveKeys()
    {
        Set s=new HashSet();
        for(Iterator it=items.keySet().iterator();it.hasNext();)
        {
            String k=(String)it.next();
            if(((AbstractFilterTab)items.get(k)).isActive())
                s.add(k);
        }
        return s;
    }

    /**
     * Tabs whose key is absent from activeItems are deactivated, and keys with no tab are ignored.
     */
    public void setActiveKeys(Set activeItems)
    {
        for(Iterator it=items.keySet().iterator();it.hasNext();)
        {
            String k=(String)it.next();
            ((AbstractFilterTab)items.get(k)).setActive(activeItems.contains(k));
        }
    }

    /**
     * While busy, the result is an empty array. Otherwise it holds each tab's non-null
     * getActiveFilter result, in key order.
     */
    public RowFilter[] getFilters()
    {
        List ret=new ArrayList();
        if(!isBusy())
        {
            for(Iterator it=items.values().iterator();it.hasNext();)
            {
                AbstractNamedTableValue filter=((AbstractFilterTab)it.next()).getActiveFilter();
                if(filter!=null)
                {
                    ret.add(filter);
                }
            }
        }
        RowFilter[] allRules=new RowFilter[ret.size()];
        for(int i=0;i<allRules.length;i++)
        {
            allRules[i]=(RowFilter)ret.get(i);
        }
        return allRules;
    }

    /**
     * Collects filters the same way as confirm, but leaves the dialog open. When busy, listeners
     * still get called with an empty array.
     */
    @Override
    public void apply()
    {
        List ret=new ArrayList();
        if(!isBusy())
        {
            for(Iterator it=items.values().iterator();it.hasNext();)
            {
                RowFilter filter=((AbstractFilterTab)it.next()).getRowFilter();
                if(filter!=null)
                {
                    ret.add(filter);
                }
            }
        }
        RowFilter[] allRules=new RowFilter[ret.size()];
        for(int i=0;i<allRules.length;i++)
        {
            allRules[i]=(RowFilter)ret.get(i);
        }
        for(int i=0;i<listeners.size();i++)
        {
            ((DialogListener)listeners.get(i)).onApply(allRules);
        }
    }

    /**
     * Listeners are told before the dialog is hidden.
     */
    @Override
    public void cancel()
    {
        for(int i=0;i<listeners.size();i++)
        {
            ((DialogListener)listeners.get(i)).onCancel();
        }
        dialog.setVisible(false);
    }

    /**
     * Tabs whose getRowFilter returns null, such as an inactive RangeItem, are left out. Listeners
     * get the array in key order, and then the dialog is hidden.
     */
    @Override
    public void confirm()
    {
        List ret=new ArrayList();
        if(!isBusy())
        {
            for(Iterator it=items.values().iterator();it.hasNext();)
            {
                RowFilter filter=((AbstractFilterTab)it.next()).getRowFilter();
                if(filter!=null)
                {
                    ret.add(filter);
                }
            }
        }
        RowFilter[] allRules=new RowFilter[ret.size()];
        for(int i=0;i<allRules.length;i++)
        {
            allRules[i]=(RowFilter)ret.get(i);
        }
        for(int i=0;i<listeners.size();i++)
        {
            ((DialogListener)listeners.get(i)).onConfirm(allRules);
        }
        dialog.setVisible(false);
    }

    public boolean isVisible()
    {
        return dialog.isVisible();
    }

    /**
     * Before the dialog exists, this falls back to the configured filter dialog title.
     */
    public String getTitle()
    {
        return dialog!=null?dialog.getTitle():textSettings.getFilterDialogTitle();
    }

    /**
    * Allows tabs to communicate to dialog if they are active/have filters to apply.
    */
    @Override
    public void notifyValue(String key, boolean b)
    {
        // Calls made while there is no dialog are dropped, because createDialog replays each tab's
        // current state.
        if(dialog!=null)
            dialog.onValueChanged(key,b);
    }

    /**
     * Before the dialog exists, the value is kept in busy and handed over by createDialog.
     */
    public void setBusy(boolean v)
    {
        if(dialog!=null)
            dialog.setActiveChecked(v);
        else
            busy=v;
    }

    public boolean isBusy()
    {
        return dialog!=null?dialog.isActiveChecked():busy;
    }

    /**
     * Delegates to TableFactory, passing this manager.
     */
    public void attachItems(List columnKeys)
    {
        TableFactory.attachItems(columnKeys,this);
    }

    public void detachItems(List columnKeys)
    {
        TableFactory.detachItems(columnKeys,this);
    }

    public AbstractFilterTab getItem(String key)
    {
        return (AbstractFilterTab)items.get(key);
    }

    public void updateActive(String key, boolean val)
    {
        TableFactory.updateActive(key,this,val);
    }
}
