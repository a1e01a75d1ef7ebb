/*
 * Hosts each market's administration panel as a docked view inside one tab window of a root
 * window. It saves and restores both that root layout and each panel's own root window layout.
 * getFrameData writes the principal layout records first and then each panel's records, as
 * key=value fields ending in a page flag. On load, setFrameData buffers incoming records by item
 * prefix, and setFrameDataSetting must then be called once to apply and discard them. Transport
 * events lock the status bar while the link is down and unlock it otherwise.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.awt.BorderLayout;
import java.awt.event.WindowListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import net.infonode.docking.RootWindow;
import net.infonode.docking.TabWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.ViewMap;

import unnamed.Constants;
import it.brilevik.trsp.TrspEvent;

public class GTraderAdministrationFrame extends ToolFrame {

    /**
     * Item-name prefix for layout records of the frame's own root window; setFrameData routes
     * incoming records by this prefix.
     */
    public final String PRINCIPAL_ROOT = "PRNCDOCK";
    /**
     * Item-name prefix for layout records of each market panel's root window, written as
     * prefix_key_index.
     */
    public final String INTERNAL_ROOT = "MKTDOCK";

    /**
     * Layout records buffered by setFrameData; the field is null until the first matching record
     * arrives and is reset to null by setFrameDataSetting.
     */
    private List listOfPrincipalRootWindowSavedData = null;
    /**
     * Maps a market key to the list of that panel's buffered layout records, with the same null
     * lifecycle as the principal buffer.
     */
    private Map listOfInternalRootWindowSavedData = null;
    private ViewMap viewMap;
    private RootWindow rootWindow;
    private Map components;
    public TabWindow tab;

    /**
     * Costruisce la finestra di amministrazione trader con i componenti specificati
     *
     * @param components N.B. non deve essere null ne' vuoto.
     */
    public GTraderAdministrationFrame(Map components) {

        // The tab window and the root window are built from these entries. Every value must be a
        // TraderAdministratorPanel or the cast below fails.
        if(components == null || components.isEmpty()) {
            throw new IllegalArgumentException("GTraderAdministrationFrame components can not be null");
        }

        this.components = components;
        createStatusBar();

        setTitle(TraderAdminConstants.TITLE);

        viewMap = new ViewMap();

        // creo i pannelli da aggancia alla finestra
        tab = DockingUtils.createTabWindow();
        // Each entry becomes a View titled by its key and indexed by the current view count, so
        // the first view is 0, the next 1, and so on.
        Iterator iterator = components.entrySet().iterator();
        List list = new ArrayList();
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            View view = DockingUtils.createView((String)entry.getKey(), null, (TraderAdministratorPanel)entry.getValue());
            viewMap.addView(viewMap.getViewCount(), view);
            list.add(view);
        }

        rootWindow = DockingUtils.createRootWindow(viewMap, true);
        // Called before the tabs are attached. When the constructor runs on the event dispatch
        // thread, the properties are queued and take effect only after the constructor returns.
        applyRootWindowProperties(rootWindow);

        // aggiungo i pannelli al tab window
        for(Iterator iterator2 = list.iterator(); iterator2.hasNext(); DockingUtils.addTab(tab, (View)iterator2.next()));

        // aggiungo il tab window al root window
        DockingUtils.setWindow(rootWindow, tab);

        // aggiungo il root window al frame
        this.add(rootWindow, BorderLayout.CENTER);

    }

    public synchronized void addFrameWindowListener(WindowListener listener)
    {
        super.addWindowListener(listener);
    }

    @Override
    public String[] getFrameData()
    {
        // Principal records come first and panel records follow, so the page flag below marks the
        // first and last records of the whole sequence.
        List list = new ArrayList();
        addPrincipalLayoutData(list);
        addInternalLayoutData(list);
        String as[] = new String[list.size()];
        for(int i = 0; i < list.size(); i++)
        {
            StringBuffer stringbuffer = (StringBuffer)list.get(i);
            // Page flag by position: a lone record gets -1, the first of several gets 1, the last
            // gets 0 and any in between get 2; for example, three records are flagged 1, 2, 0.
            if(i == 0)
            {
                if(list.size() == 1)
                    stringbuffer.append(GuiConstants.FRAME_PAGE_KEY).append(Constants.KEY_VALUE_SEPARATOR).append("-1").append(Constants.FIELD_SEPARATOR);
                else
                    stringbuffer.append(GuiConstants.FRAME_PAGE_KEY).append(Constants.KEY_VALUE_SEPARATOR).append('1').append(Constants.FIELD_SEPARATOR);
            }
            else
            if(i == list.size() - 1)
                stringbuffer.append(GuiConstants.FRAME_PAGE_KEY).append(Constants.KEY_VALUE_SEPARATOR).append('0').append(Constants.FIELD_SEPARATOR);
            else
                stringbuffer.append(GuiConstants.FRAME_PAGE_KEY).append(Constants.KEY_VALUE_SEPARATOR).append('2').append(Constants.FIELD_SEPARATOR);
            as[i] = stringbuffer.toString();
        }

        // The array is empty when neither layout yields any record.
        return as;
    }

    @Override
    public void setFrameData(String item, String data)
    {
        // The base class sees every record first; only items with the two layout prefixes are
        // buffered here.
        super.setFrameData(item, data);
        if(item.startsWith(PRINCIPAL_ROOT))
        {
            if(listOfPrincipalRootWindowSavedData == null)
                listOfPrincipalRootWindowSavedData = new ArrayList();
            listOfPrincipalRootWindowSavedData.add(data);
        } else
        if(item.startsWith(INTERNAL_ROOT))
        {

            if(listOfInternalRootWindowSavedData == null)
                listOfInternalRootWindowSavedData = new HashMap();
            // Items follow INTERNAL_ROOT_key_index as built in addInternalLayoutData, so the text
            // between the first and second underscore is the market key; for example, MKTDOCK_A_3
            // gives A. The item must contain a second underscore after the key.
            String marketKey = item.substring(item.indexOf('_') + 1);
            marketKey = marketKey.substring(0, marketKey.indexOf('_'));

            List list = (List)listOfInternalRootWindowSavedData.get(marketKey);
            if(list == null)
            {
                list = new ArrayList();
                listOfInternalRootWindowSavedData.put(marketKey, list);
            }

            // Records are kept in arrival order and later passed to restoreLayout as they are.
            list.add(data);
        }
    }

    @Override
    public void setFrameDataSetting()
    {
        // The frame's own root layout is restored before the market panels' layouts.
        super.setFrameDataSetting();
        if(listOfPrincipalRootWindowSavedData != null && !listOfPrincipalRootWindowSavedData.isEmpty())
        {
            DockingUtils.restoreLayout(rootWindow, listOfPrincipalRootWindowSavedData);
            listOfPrincipalRootWindowSavedData.clear();
            listOfPrincipalRootWindowSavedData = null;
        }
        if(listOfInternalRootWindowSavedData != null && !listOfInternalRootWindowSavedData.isEmpty())
        {
            Map.Entry entry;
            for(Iterator iterator = listOfInternalRootWindowSavedData.entrySet().iterator(); iterator.hasNext(); )
            {
                entry = (Map.Entry)iterator.next();
                String key = (String) entry.getKey();

                TraderAdministratorPanel panel =  (TraderAdministratorPanel)components.get(key);
                // Saved layouts for market keys that have no panel in this frame are skipped.
                if(panel == null)
                    continue;
                List list = (List)entry.getValue();
                DockingUtils.restoreLayout(panel.getRootWindow(), list);
                list.clear();
                list = null;
            }

            // Clearing and nulling the buffers makes a later load start empty, and a second call
            // without new records does nothing.
            listOfInternalRootWindowSavedData.clear();
            listOfInternalRootWindowSavedData = null;
        }
    }

    private void addInternalLayoutData(List list)
    {
        Map.Entry entry;
        for(Iterator iterator = components.entrySet().iterator(); iterator.hasNext(); )
        {
            entry = (Map.Entry)iterator.next();
            String key = (String) entry.getKey();

            TraderAdministratorPanel panel =  (TraderAdministratorPanel)entry.getValue();
            // Each record's item carries the market key plus its index; for example, key A with
            // two layout strings gives MKTDOCK_A_0 and MKTDOCK_A_1, the form setFrameData parses
            // back.
            String itemName = new StringBuffer().append(INTERNAL_ROOT).append('_').append(key).toString();
            List list1 = DockingUtils.saveLayout(panel.getRootWindow());
            int size = list1.size();
            for(int i = 0; i < size; i++)
            {
                StringBuffer stringbuffer1 = new StringBuffer();
                // Each record holds four key=value fields, each ended by FIELD_SEPARATOR;
                // getFrameData appends the page field afterwards.
                stringbuffer1.append("userName=").append(getToolFrameListener().getUserName()).append(Constants.FIELD_SEPARATOR);
                stringbuffer1.append("wndID=").append(getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
                stringbuffer1.append("item=").append(itemName).append('_').append(i).append(Constants.FIELD_SEPARATOR);
                stringbuffer1.append("data=");
                stringbuffer1.append((String)list1.get(i));
                stringbuffer1.append(Constants.FIELD_SEPARATOR);
                list.add(stringbuffer1);
            }

        }

    }

    private void addPrincipalLayoutData(List list)
    {
        // Records are named PRNCDOCK_0, PRNCDOCK_1 and so on, one per string that saveLayout
        // returns.
        List list1 = DockingUtils.saveLayout(rootWindow);
        int i = list1.size();
        for(int j = 0; j < i; j++)
        {
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append("userName=").append(getToolFrameListener().getUserName()).append(Constants.FIELD_SEPARATOR);
            stringbuffer.append("wndID=").append(getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
            stringbuffer.append("item=").append(PRINCIPAL_ROOT).append('_').append(j).append(Constants.FIELD_SEPARATOR);
            stringbuffer.append("data=");
            stringbuffer.append((String)list1.get(j));
            stringbuffer.append(Constants.FIELD_SEPARATOR);
            list.add(stringbuffer);
        }

        return;
    }

    @Override
    public void setStatusBarLocked(boolean locked, String msg)
    {
        super.setStatusBarLocked(locked, msg);
    }

    public void onTransportEvent(TrspEvent event)
    {
        // Any event id other than LNK_DOWN unlocks the status bar; the event description is passed
        // to the status bar in both cases.
        if("LNK_DOWN".equals(event.getEventId()))
            setStatusBarLocked(true, event.getDescription());
        else
            setStatusBarLocked(false, event.getDescription());
    }

    public void applyRootWindowProperties(RootWindow rootWindow) {

        RootWindowLayoutTask rwp = new RootWindowLayoutTask(this, rootWindow);
        // Off the event dispatch thread the caller blocks until the properties are set, and an
        // interruption or an exception inside the task is only printed. On that thread
        // invokeAndWait would throw, so the task is queued instead.
        if(!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(rwp);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            }
        } else {
            SwingUtilities.invokeLater(rwp);
        }
    }
}
