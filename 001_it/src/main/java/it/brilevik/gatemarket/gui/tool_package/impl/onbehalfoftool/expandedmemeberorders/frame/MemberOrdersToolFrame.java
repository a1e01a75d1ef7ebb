/*
 * Shows a member's order query filter above a table of that member's orders, and keeps the table
 * title and status bar in step with events from both. After construction, initDataComponents must
 * run: it creates the remove and modify actions, the two data components, the property-change
 * wiring between them and this frame, and the layout. Listener bindings made along the way are
 * queued in listOfRemovableObjects, and a window listener runs them when the frame closes.
 * Settings of both components are saved by getFrameData as chained records and restored by
 * setFrameData calls followed by setFrameDataSetting.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.expandedmemeberorders.frame;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.FrameManager;
import it.brilevik.gatemarket.util.ActionMenuItem;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.ListenerBinding;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.TitledBorder;

import unnamed.BrokerMessageListener;
import unnamed.Constants;
import unnamed.MemberConfig;
import unnamed.MemberOrdersPanel;
import unnamed.OrdersQueryDataComponent;
import unnamed.KeyBindings;
import unnamed.StatusPair;
import unnamed.TableUtils;
import java.awt.Font;

/**
 * Finestra che mostra il filtro di ricerca degli ordini (pannello superiore)
 * e la tabella degli ordini del membro (pannello inferiore).<br>
 * Alla chiusura della finestra i componenti vengono distrutti e i listener rimossi.
 */
public class MemberOrdersToolFrame extends OptionListenerToolFrame
    implements ActionListener
{
    /**
     * RemovableObjectsCleanupListener runs these Runnables in order on windowClosed. The field is
     * package-private so that listener and the tasks can reach it, and it is null after close.
     */
    List listOfRemovableObjects;
    OrdersQueryDataComponent ordersListQueryDataComponent;
    MemberOrdersPanel memberOrdersDataComponent;

    /**
     * Holds saved "piw" data pieces in arrival order until setFrameDataSetting decodes them
     * together; stays null until the first such piece arrives.
     */
    private List lsSaved;
    /** status map */
    private Map mapOfStatus;
    /** titolo della tabella degli ordini. */
    private TitledBorder tTitledBorder;
    /** action remove */
    private Action actionRemove;
    /** action modify */
    private Action actionModify;

    public MemberOrdersToolFrame(FrameManager toolFrameListener, ToolIdentifier toolIdentifier, ToolFrame baseToolFrame)
    {
        super(toolFrameListener, toolIdentifier, baseToolFrame);
        listOfRemovableObjects = new ArrayList();
        mapOfStatus = new HashMap();

        addWindowListener(new RemovableObjectsCleanupListener(this));
    }

    public MemberOrdersToolFrame()
    {
    	
        // Each constructor creates the cleanup list and status map and registers the close
        // listener that runs the cleanup.
        listOfRemovableObjects = new ArrayList();
        mapOfStatus = new HashMap();

        addWindowListener(new RemovableObjectsCleanupListener(this));
    }

    /**
     * Order matters: the actions must exist before the orders panel and its popup menu are built,
     * the orders panel must exist before the query component binds to its model, and buildLayout
     * needs both components.
     */
    public void initDataComponents(MemberConfig config, BrokerMessageListener toolFrameListener)
    {
        initActions();
        memberOrdersDataComponent = new MemberOrdersPanel("odatacomponent", toolFrameListener, getToolIdentifier().copy());
        memberOrdersDataComponent.initialize(Integer.MAX_VALUE, actionModify, actionRemove, createPopupMenu());
        memberOrdersDataComponent.addPropertyChangeListener("updateFilter", this);
        ordersListQueryDataComponent = new OrdersQueryDataComponent("qdatacomponent", toolFrameListener, getToolIdentifier().copy());
        ordersListQueryDataComponent.bindModel(memberOrdersDataComponent.getModel(), config);
        // The orders panel gets the query component's status, unsubscribe, remove, instrument
        // filter and update-end events directly, while this frame listens only for status and
        // updateFilter, from the query component here and from the orders panel above.
        ordersListQueryDataComponent.addPropertyChangeListener("status", memberOrdersDataComponent);
        ordersListQueryDataComponent.addPropertyChangeListener("unsubscribeInit", memberOrdersDataComponent);
        ordersListQueryDataComponent.addPropertyChangeListener("unsubscribeEnd", memberOrdersDataComponent);
        ordersListQueryDataComponent.addPropertyChangeListener("removeInit", memberOrdersDataComponent);
        ordersListQueryDataComponent.addPropertyChangeListener("removeEnd", memberOrdersDataComponent);
        ordersListQueryDataComponent.addPropertyChangeListener("instrFilter", memberOrdersDataComponent);
        ordersListQueryDataComponent.addPropertyChangeListener("updateEnd", memberOrdersDataComponent);
        ordersListQueryDataComponent.addPropertyChangeListener("status", this);
        ordersListQueryDataComponent.addPropertyChangeListener("updateFilter", this);
        // Entries run in the order they were added, so the popup bindings queued while the popup
        // menu was built run before this task, and the menu bar removers queued in buildLayout run
        // after it.
        listOfRemovableObjects.add(new DestroyComponentsTask(this));
        buildLayout();
    }

    private void initActions()
    {
        // Both actions start disabled; "removeorders" and "modifyorder" are the commands that
        // actionPerformed passes on to the orders panel.
        actionRemove = TableUtils.createAction(TableUtils.getLabel("REMOVE_ORDER", getToolIdentifier()), (Icon)TableUtils.getIcon("gif_ICON_REMOVE_SELECTED_ORDER", getToolIdentifier()), "removeorders", this, listOfRemovableObjects);
        actionModify = TableUtils.createAction(TableUtils.getLabel("MODIFY_ORDER", getToolIdentifier()), (Icon)TableUtils.getIcon("gif_ICON_MODIFY_SELECTED_ORDER", getToolIdentifier()), "modifyorder", this, listOfRemovableObjects);
        actionRemove.setEnabled(false);
        actionModify.setEnabled(false);
    }

    private void buildLayout()
    {
        createStatusBar();
        setJMenuBar(createMenuBar());
        JPanel contentPane = (JPanel)getContentPane();
        contentPane.setLayout(new BorderLayout());
        JPanel layoutPanel = new JPanel(new BorderLayout());
        contentPane.add(layoutPanel, "Center");
        JComponent queryDetailsPanel = ordersListQueryDataComponent.getComponent();
        queryDetailsPanel.setBorder(BorderFactory.createEtchedBorder());
        layoutPanel.add(queryDetailsPanel, "North");
        JComponent tradesDetailsPanel = memberOrdersDataComponent.getComponent();
        tTitledBorder = new RepaintingTitledBorder(this, BorderFactory.createEtchedBorder(), TableUtils.getLabel("MEMBER_ORDERS", getToolIdentifier()));
        tTitledBorder.setTitleFont(tTitledBorder.getTitleFont().deriveFont(Font.ITALIC));
        tradesDetailsPanel.setBorder(tTitledBorder);
        layoutPanel.add(tradesDetailsPanel, "Center");
    }

    private JPopupMenu createPopupMenu()
    {
        JPopupMenu jpopupmenu = new JPopupMenu();
        // The modify entry is added only when service.isToolAvailable(50) is true, while remove is
        // always added, so the popup has one or two items.
        if(service.isToolAvailable(50))
            jpopupmenu.add(createPopupItem(actionModify));
        jpopupmenu.add(createPopupItem(actionRemove));
        return jpopupmenu;
    }

    private JMenuItem createPopupItem(Action action)
    {
        // The key-binding name comes from the action's command key, and the accelerator is then
        // cleared so popup entries never show a shortcut, even when a key binding exists.
        JMenuItem jmenuitem = createRemovableMenuItem((String)action.getValue("ActionCommandKey"), action);
        jmenuitem.setAccelerator(null);
        return jmenuitem;
    }

    private JMenuItem createRemovableMenuItem(String s, Action action)
    {
        JMenuItem jmenuitem = getJMenuItem(s, action);
        // Whatever ListenerBinding.bind returns is queued for close-time cleanup and must be a
        // Runnable, because the cleanup listener casts each entry.
        listOfRemovableObjects.add(ListenerBinding.bind(jmenuitem, action));
        return jmenuitem;
    }

    private JMenuBar createMenuBar()
    {
        JMenuBar jmenubar = new JMenuBar();
        JMenu jmenu1 = new JMenu(TableUtils.getLabel("TXT_ORDERS", getToolIdentifier()));
        jmenubar.add(jmenu1);
        if(service.isToolAvailable(50))
            jmenu1.add(createMenuItem("modify", actionModify));
        jmenu1.add(createMenuItem("remove", actionRemove));
        return jmenubar;
    }

    private JMenuItem createMenuItem(String s, Action action)
    {
        // Menu bar items use the fixed binding names "modify" and "remove", and each gets a
        // remover that detaches the action from the item when the frame closes.
        JMenuItem jmenuitem = getJMenuItem(s, action);
        listOfRemovableObjects.add(new MenuItemActionRemover(this, jmenuitem, action));
        return jmenuitem;
    }

    @Override
    public JMenuItem getJMenuItem(String s, Action action)
    {
        ActionMenuItem actionmenuitem = new ActionMenuItem(action);
        // An accelerator is set only when KeyBindings has a keystroke for s.
        if(KeyBindings.getKeyStroke(s) != null)
            setMenuItemAccelerator(s, actionmenuitem);
        return actionmenuitem;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // All three known commands go unchanged to the orders panel; any other command is ignored.
        String s = e.getActionCommand();
        if(s.equals("options"))
            memberOrdersDataComponent.actionPerformed(e);
        else
        if(s.equals("removeorders"))
            memberOrdersDataComponent.actionPerformed(e);
        else
        if(s.equals("modifyorder"))
            memberOrdersDataComponent.actionPerformed(e);
    }

    @Override
    public String[] getFrameData()
    {
        // The two settings maps are encoded separately under "trades" and "query", then the whole
        // map is encoded again into a list of string chunks, and each chunk becomes one record.
        Map map = new HashMap();
        List recordBuilders = new ArrayList();
        Map tradesMap = memberOrdersDataComponent.getSettings();
        map.put("trades", DataConverter.encode(tradesMap));
        Map queryMap = ordersListQueryDataComponent.getSettings();
        map.put("query", DataConverter.encode(queryMap));
        List encoded = DataConverter.encode(map);
        int ds= encoded.size();
        for(int j = 0; j < ds; j++)
        {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("userName=").append(getToolFrameListener().getUserName()).append(Constants.FIELD_SEPARATOR);
            stringbuilder.append("wndID=").append(getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
            // Each record is tagged piw_ with its chunk index, and that prefix is what
            // setFrameData filters on.
            stringbuilder.append("item=").append("piw").append('_').append(j).append(Constants.FIELD_SEPARATOR);
            stringbuilder.append("data=");
            stringbuilder.append((String)encoded.get(j));
            stringbuilder.append(Constants.FIELD_SEPARATOR);
            recordBuilders.add(stringbuilder);
        }

        String records[] = new String[recordBuilders.size()];
        for(int i = 0; i < recordBuilders.size(); i++)
        {
            StringBuilder stringbuilder1 = (StringBuilder)recordBuilders.get(i);
            // The chain marker gives each record's position: a lone record gets -1, the first of
            // several 1, the last 0 and any middle one 2, so three chunks are marked 1, 2, 0.
            if(i == 0)
            {
                if(recordBuilders.size() == 1)
                    stringbuilder1.append("chain=-1;");
                else
                    stringbuilder1.append("chain=1;");
            } else
            if(i == recordBuilders.size() - 1)
                stringbuilder1.append("chain=0;");
            else
                stringbuilder1.append("chain=2;");
            records[i] = stringbuilder1.toString();
        }

        return records;
    }

    @Override
    public void setFrameData(String item, String data)
    {
        // Items without the piw prefix are ignored, and pieces are appended in call order, which
        // is the order decode later receives them in.
        if(item.startsWith("piw"))
        {
            if(lsSaved == null)
                lsSaved = new ArrayList();
            lsSaved.add(data);
    }
    }

    @Override
    public void setFrameDataSetting()
    {
        // Reverses getFrameData: the collected pieces decode to a map whose "trades" and "query"
        // entries are chunk lists, each decoded once more into a settings map. Every piece must
        // have been passed to setFrameData before this runs.
        Map map = (Map)DataConverter.decode(lsSaved);
        List tradesList = (List)map.get("trades");
        Map tradesMap = (Map)DataConverter.decode(tradesList);
        memberOrdersDataComponent.setSettings(tradesMap);
        
        List queryList = (List)map.get("query");
        Map queryMap = (Map)DataConverter.decode(queryList);
        ordersListQueryDataComponent.setSettings(queryMap);
    }

    @Override
    public void propertyChange(PropertyChangeEvent e)
    {
        String propertyName = e.getPropertyName();
        if(propertyName.equals("status"))
        {
            StatusPair statuspair = (StatusPair)e.getNewValue();
            String description = statuspair.getDescription();
            String status = statuspair.getStatus();
            // Only sources whose status is not CONNECTION_UP are kept, keyed by description, so a
            // source that comes back up drops out of the text, and the bar is empty once all
            // sources are up.
            if(status.equals("CONNECTION_UP"))
                mapOfStatus.remove(description);
            else
                mapOfStatus.put(description, status);
            StringBuilder stringbuilder = new StringBuilder();
            for(Iterator iterator = mapOfStatus.entrySet().iterator(); iterator.hasNext();)
            {
                java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                String sourceName = (String)entry.getKey();
                String statusLabel = TableUtils.getLabel((String)entry.getValue(), getToolIdentifier());
                stringbuilder.append(TableUtils.formatMessage("STATUS_TXT", new String[] {
                    sourceName, statusLabel
                }, getToolIdentifier()));
                // Entries are joined with "; " in HashMap iteration order, which need not match
                // the order the events arrived in.
                if(iterator.hasNext())
                    stringbuilder.append("; ");
            }

            setStatusBarText(stringbuilder.toString());
        } else
        if(propertyName.equals("updateFilter"))
        {
            String label = TableUtils.getLabel("MEMBER_ORDERS", getToolIdentifier());
            int rowCounts[] = memberOrdersDataComponent.getRowCounts();
            String counts = null;
            // A third row count of -1 or 0 picks the two-number message and any other value the
            // three-number one; for example {5, 10, 0} formats 5 and 10, while {5, 10, 3} also
            // formats 3.
            if(rowCounts[2] == -1 || rowCounts[2] == 0)
                counts = TableUtils.formatMessage("VISIBLE_VS_TOTAL", new String[] {
                    String.valueOf(rowCounts[0]), String.valueOf(rowCounts[1])
                }, getToolIdentifier());
            else
                counts = TableUtils.formatMessage("VISIBLE_TOTAL_SELECTED", new String[] {
                    String.valueOf(rowCounts[0]), String.valueOf(rowCounts[1]), String.valueOf(rowCounts[2])
                }, getToolIdentifier());
            // This border's setTitle also repaints the frame, so the new title shows at once.
            tTitledBorder.setTitle((new StringBuilder()).append(label).append(" - ").append(counts).toString());
        } else
        {
            super.propertyChange(e);
        }
    }

    @Override
    protected void newProposal(Boolean boolean1, String s)
    {
        memberOrdersDataComponent.newProposal(boolean1, s);
    }
}
