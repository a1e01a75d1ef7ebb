/*
 * Builds and runs a ticker table of market data: setupTool creates the model, one toggle action
 * per distinct market name plus an optional OTC action, the popup of check items and the table
 * panel, and it must run before any other method that touches component, items or model. Table
 * model changes and filter changes queue update on the Swing event thread, which rewrites the
 * border title with the filter status and capped row counts. A toggle button filters rows to the
 * current instrument, settings save and restore the table layout and each action's selected state,
 * and dragging exports the instruments of the selected rows. Cleanup runnables gathered during
 * setup run once in destroy.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.JTable;
import javax.swing.JViewport;

public class TickerTool extends DataComponent implements DragDropHandler, ItemListener, PropertyChangeListener, TableModelListener
{
    
    /**
     * Cleanup runnables that destroy runs in insertion order: the ListenerRemover from
     * setupComponents, then the CleanupTask from setupTool.
     */
    private List listOfRemovableObjects;
    TablePanel3 component;
    private KeyedTableModel model;
    /**
     * One subscription per action name; a later market with the same name joins the existing
     * subscription instead of creating a new action.
     */
    Map map;
    private int toolId;
    public String currentKey;
    private Action items[];
    TickerTransferHandler transferHandler;
    /**
     * The active instrument filter, or null when rows are unfiltered; update reads it to choose
     * the border status text.
     */
    private TableFilter currentFilter;
    /**
     * Last instrument passed to setCurrentInstr, kept even while the filter button is off so that
     * switching the button on filters by it.
     */
    private Instrument currentInstr;

    public void destroy()
    {
        // Each task runs under its own catch, so a failing task does not stop the rest; nulling
        // the list afterwards makes a second destroy do nothing.
        if(listOfRemovableObjects != null)
        {
            for(Iterator iterator = listOfRemovableObjects.iterator(); iterator.hasNext();)
                try
                {
                    ((Runnable)iterator.next()).run();
                }
                catch(Exception exception) { }

            listOfRemovableObjects.clear();
        }
        listOfRemovableObjects = null;
    }

    public TickerTool(String name, SessionChannel cx, ToolIdentifier gateTool)
    {
        super(name, cx, gateTool);
        currentKey = null;
        map = new HashMap();
        listOfRemovableObjects = new ArrayList();
    }

    public Map getSettings()
    {
        Map settings = new HashMap();
        // Saved shape: "table" holds the GTable settings string and "actions" maps each action's
        // "mi" value to its selected Boolean, the same keys applySettings reads back.
        settings.put("table", component.table.getGTableSettings());
        Map actionStates = new HashMap();
        Action actions[] = items;
        for(int i = 0; i < actions.length; i++)
        {
            Action action = actions[i];
            actionStates.put((String)action.getValue("mi"), (Boolean)action.getValue("SwingSelectedKey"));
        }

        settings.put("actions", actionStates);
        return settings;
    }

    public void applySettings(Map settings)
    {
        if(settings == null)
            return;
        // The table layout is restored even when no action states were saved.
        component.table.setGTableSettings((String)settings.get("table"));
        Map actionStates = (Map)settings.get("actions");
        if(actionStates == null)
            return;
        // Actions are indexed by their "mi" value, so saved entries whose key matches no current
        // action are skipped.
        Map actionsByKey = new HashMap();
        Action actions[] = items;
        int count = actions.length;
        for(int j = 0; j < count; j++)
        {
            Action action = actions[j];
            actionsByKey.put((String)action.getValue("mi"), action);
        }

        for(Iterator iterator = actionStates.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            Action action = (Action)actionsByKey.get((String)entry.getKey());
            if(action != null)
            {
                // The saved Boolean becomes the action's selected state whether or not the action
                // is fired below.
                action.putValue("SwingSelectedKey", entry.getValue());
                boolean selected = ((Boolean)entry.getValue()).booleanValue();
                // only selected actions are fired again to restore their subscription
                if(selected)
                {
                    String command = (String)action.getValue("ActionCommandKey");
                    action.actionPerformed(new ActionEvent(new ToggleSource(this, selected), ActionEvent.ACTION_PERFORMED, command));
                }
            }
        }

    }

    public Action[] setupTool(int i)
    {
        // toolId must be set before buildActions, since createTickerAction passes it to each new
        // subscription's action.
        toolId = i;
        // The translated OTC label goes into a static field, so it is shared by every instance and
        // becomes the name of the OTC action.
        MarketDataKeys.OTC = ToolInstance.getI18NString(unit, "OTC");
        TableDescriptor descriptor = service.getTableDescriptor(i, "8");
        // The model has to exist before buildActions because createTickerAction hands it to every
        // action it creates.
        model = new TickerTableModel(this, MarketDataKeys.ROW_KEY);
        // Hidden columns stay in the model but are not shown; createTransferable reads InstrColumn
        // to find each row's instrument.
        model.addHiddenColumn("Category");
        model.addHiddenColumn("InstrColumn");
        model.addHiddenColumn("InstrumentID");
        model.addHiddenColumn("sub");
        model.addHiddenColumn("sts");
        items = buildActions(i);
        JPopupMenu menu = new TickerPopupMenu(this);
        for(int j = 0; j < items.length; j++)
            menu.add(new JCheckBoxMenuItem(items[j]));

        setupComponents(descriptor, model, menu);
        // Added after setupComponents has queued its ListenerRemover, so destroy detaches the
        // listeners before this task runs.
        listOfRemovableObjects.add(new CleanupTask(this));
        return items;
    }

    private Action[] buildActions(int i)
    {
        List markets = service.getMarkets(i);
        List actions = new ArrayList();
        if(markets != null)
        {
            // Markets are visited in list order; a null action means the name was already used, so
            // two markets with the same string share one menu item. With a null list and no OTC
            // kind the result is an empty array.
            for(int j = 0; j < markets.size(); j++)
            {
                Market market = (Market)markets.get(j);
                Action action = createTickerAction(market.toString(), market.marketName, market.subMarketName, 0);
                if(action != null)
                    actions.add(action);
            }

        }
        // The OTC action, when present, always comes last and is registered with kind 1, against 0
        // for ordinary markets.
        String tradeKind = findTradeKind(i);
        if(tradeKind != null)
        {
            Action action1 = createTickerAction(MarketDataKeys.OTC, tradeKind, "", 1);
            if(action1 != null)
                actions.add(action1);
        }
        return (Action[])actions.toArray(new Action[0]);
    }

    // returns "MTA" when any market of the tool is traded there, otherwise null
    private String findTradeKind(int i)
    {
        String kind = null;
        List markets = service.getMarkets(i);
        if(markets != null)
        {
            Iterator iterator = markets.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                Market market = (Market)iterator.next();
                // Names are compared exactly and case-sensitively, and GuiConstants.isMtaMarket
                // adds any further names it accepts; the first match ends the search.
                if(market.marketName.equals("MOT") || market.marketName.equals("MTA") || market.marketName.equals("SEDEX") || GuiConstants.isMtaMarket(market.marketName))
                    return "MTA";
            } while(true);
        }
        return kind;
    }

    private static String joinKey(String first, String second)
    {
        // Produces first.second, e.g. "A" and "B" give "A.B"; a null part is appended as the text
        // "null".
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append('.');
        builder.append(second);
        return builder.toString();
    }

    @Override
    public void itemStateChanged(ItemEvent event)
    {
        boolean selected = event.getStateChange() == ItemEvent.SELECTED;
        Object source = event.getSource();
        // Only the filter toggle button is handled; selecting it filters by currentInstr, which
        // instead clears the filter while no instrument is set yet.
        if(source == component.bttListener)
        {
            component.bttListener.setToolTipText(selected ? ActionFactory.translate("REMOVE_FILTER", unit) : ActionFactory.translate("ADD_FILTER", unit));
            applyInstrFilter(selected ? currentInstr : null);
        }
    }

    public void setCurrentInstr(Instrument currInstr)
    {
        // An unchanged instrument, both null or equal, returns early so the filter is not rebuilt
        // needlessly.
        if((currentInstr == null && currInstr == null) || (currentInstr != null && currentInstr.equals(currInstr)))
            return;
        currentInstr = currInstr;
        if(component.bttListener.isSelected())
            applyInstrFilter(currentInstr);
    }

    private void applyInstrFilter(Instrument instr)
    {
        // A null instrument passes a null filter array to the table, removing filtering; otherwise
        // a single InstrFilter is applied.
        currentFilter = instr == null ? null : new InstrFilter(this, instr);
        component.table.applyFilter(instr == null ? null : new TableFilter[] {
            currentFilter
        });
        // The border title is refreshed afterwards because the filter changes how many rows are
        // shown.
        scheduleUpdate();
    }

    private void scheduleUpdate()
    {
        // Deferring to the event thread lets the table finish handling the current change before
        // rows are counted; each call queues its own UpdateTask.
        SwingUtilities.invokeLater(new UpdateTask(this));
    }

    final void update()
    {
        String status = ActionFactory.translate(currentFilter == null ? "TICKER_FILTER_OFF" : "TICKER_FILTER_ON", unit);
        // shown counts filtered view rows and total counts model rows, each capped at
        // InfoUtilities.MAX_ROWS; e.g. 250 model rows, 40 passing the filter and a cap of 100 give
        // total 100 and shown 40, passed in the order status, total, shown.
        int shown = Math.min(component.table.getRowCount(), InfoUtilities.MAX_ROWS);
        int total = Math.min(component.table.getModel().getRowCount(), InfoUtilities.MAX_ROWS);
        component.border.setTitle(ActionFactory.translate("TICKER_BORDER", new String[] {
            status, String.valueOf(total), String.valueOf(shown)
        }, unit));
    }

    private Action createTickerAction(String name, String code, String segment, int kind)
    {
        String key = name;
        MarketSubscriptionAction subscription = (MarketSubscriptionAction)map.get(key);
        Action action = null;
        // Only the first call for a name creates a subscription and returns its action; later
        // calls return null, which buildActions drops.
        if(subscription == null)
        {
            subscription = new MarketSubscriptionAction("ticker.subscriber", listener, unit.copy());
            action = subscription.createAction(model, toolId, name, code, segment);
            map.put(key, subscription);
        }
        // Every call, first or repeated, registers its market code, segment and kind with the
        // subscription for that name.
        subscription.addMarket(code, segment, kind);
        return action;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        if(event.getPropertyName().equals("rowHeight"))
        {
            // Keeps the combo toggle button square, each side equal to the table's row height.
            int i = component.table.getRowHeight();
            component.bttCombo.setPreferredSize(new Dimension(i, i));
        }
    }

    private void setupComponents(TableDescriptor descriptor, KeyedTableModel tableModel, JPopupMenu menu)
    {
        component = new TablePanel3();
        GTable table = createTable(descriptor, tableModel);
        component.setTable(table);
        TickerTool tickerTool = this;
        table.addPropertyChangeListener("rowHeight", tickerTool);
        tickerTool = this;
        component.bttListener.addItemListener(tickerTool);
        // Both filter icons are scaled to 12 by 12 pixels; the plain one shows while the button is
        // off and the remove one while it is on.
        Image image = ((ImageIcon)ActionFactory.getResource("gif_FILTER", unit)).getImage();
        image = image.getScaledInstance(12, 12, Image.SCALE_SMOOTH);
        component.bttListener.setIcon(new ImageIcon(image));
        image = ((ImageIcon)ActionFactory.getResource("gif_REMOVE_FILTER", unit)).getImage();
        image = image.getScaledInstance(12, 12, Image.SCALE_SMOOTH);
        component.bttListener.setSelectedIcon(new ImageIcon(image));
        // Starts with the add text to match the unselected button; itemStateChanged switches it
        // afterwards.
        component.bttListener.setToolTipText(ActionFactory.translate("ADD_FILTER", unit));
        component.bttListener.setFocusPainted(false);
        JToggleButton toggleButton = component.bttCombo;
        toggleButton.setModel(new FilterComboModel(this));
        toggleButton.setOpaque(true);
        ComboItemListener comboItemListener = new ComboItemListener(this, menu);
        toggleButton.addItemListener(comboItemListener);
        ComboMouseListener comboMouseListener = new ComboMouseListener(this, toggleButton, comboItemListener);
        toggleButton.addMouseListener(comboMouseListener);
        TickerPopupListener popuplistener = new TickerPopupListener(this, toggleButton, comboItemListener);
        menu.addPopupMenuListener(popuplistener);
        tickerTool = this;
        tableModel.addTableModelListener(tickerTool);
        // ListenerRemover receives every listener registered here so that destroy can detach them
        // from the button, menu, table and model.
        listOfRemovableObjects.add(new ListenerRemover(this, tickerTool, toggleButton, comboItemListener, comboMouseListener, menu, popuplistener, table, tickerTool, tableModel, tickerTool));
        // Sets the first border title, which shows the filter as off since currentFilter is still
        // null.
        update();
    }

    @Override
    public void tableChanged(TableModelEvent event)
    {
        // Any model change may alter the row counts, so the border title is refreshed on the event
        // thread.
        scheduleUpdate();
    }

    // keeps the visible rows in place when a row has been inserted at the top
    final void adjustViewport(int i)
    {
        // -1 means there is no row to account for; the view only moves when the table is taller
        // than the viewport, that is when it can scroll.
        if(i != -1)
        {
            Rectangle cellRect = component.table.getCellRect(0, 0, true);
            Rectangle viewRect = component.pane.getViewport().getViewRect();
            Rectangle bounds = component.table.getBounds();
            if(viewRect.height < bounds.height)
            {
                // The cast relies on createTable having installed a CellRenderer as the default
                // renderer.
                CellRenderer renderer = (CellRenderer)component.table.getViewSettings().getCellRenderer(null, null);
                renderer.refresh();
                // The view moves down by the height of row 0, e.g. a view at y 100 with 20-pixel
                // rows moves to y 120, so the same rows stay in sight.
                viewRect.translate(0, cellRect.height);
                RepaintManager.currentManager(component.pane.getViewport()).addDirtyRegion(component.table, cellRect.x, viewRect.y, viewRect.width, viewRect.height);
                int scrollMode = component.pane.getViewport().getScrollMode();
                // The previous mode is restored right after
                // the jump.
                component.pane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
                // In simple scroll mode this jump repaints the whole view instead of copying old
                // pixels.
                component.pane.getViewport().setViewPosition(viewRect.getLocation());
                component.pane.getViewport().setScrollMode(scrollMode);
            }
        }
    }

    public TablePanel3 getToolComponent()
    {
        // Null until setupTool has run.
        return component;
    }

    private GTable createTable(TableDescriptor descriptor, KeyedTableModel tableModel)
    {
        GTable table = TableFactory.createTable(descriptor, tableModel, true, null, null, true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        // Every column of the descriptor is made filterable.
        for(Iterator iterator = table.getColumnController().getColumnNames().iterator(); iterator.hasNext();)
            table.setFilterable((String)iterator.next(), true, null);
        table.setDefaultCellRenderer(new CellRenderer());
        table.setRowController(new TableRowController(table));
        transferHandler = new TickerTransferHandler(this);
        table.setDragEnabled(true);
        // The table fills the viewport height, so the empty area below the last row still belongs
        // to the table.
        table.setFillsViewportHeight(true);
        table.setTransferHandler(transferHandler);
        return table;
    }

    @Override
    public boolean canImport(TransferHandler.TransferSupport transferSupport)
    {
        // Drops are refused here and in importData, so the table only exports.
        return false;
    }

    @Override
    public Transferable createTransferable(JComponent c, boolean flag)
    {
        List instrs = null;
        if(c instanceof GTable)
        {
            GTable table = (GTable)c;
            RowController3 rowController = table.getRowController();
            KeyedTableModel tableModel = (KeyedTableModel)table.getModel();
            // Each selected view row is converted to its model key before reading InstrColumn,
            // since filtering makes view and model order differ.
            int selectedRows[] = table.getSelectedRows();
            if(selectedRows != null)
            {
                instrs = new ArrayList();
                for(int i = 0; i < selectedRows.length; i++)
                {
                    Object value = tableModel.getValueAt(rowController.convertRowViewToRowKey(selectedRows[i]), "InstrColumn");
                    // Cells that do not hold an Instrument are skipped.
                    if(value instanceof Instrument)
                        instrs.add((Instrument)value);
                }

            }
        }
        if(instrs == null || instrs.size() == 0)
        {
            // Returning null when no instrument was found means no drag or copy starts.
            return null;
        } else
        {
            // The instruments go under "Instrs", alongside the table's clipboard data from
            // geClipBoardData and the source component.
            HashMap data = new HashMap();
            data.put("Instrs", instrs);
            return new InstructionTransferable(data, ((GTable)c).geClipBoardData(), c);
        }
    }

    /**
     * Nothing is removed after an export, even for a move.
     */
    @Override
    public void exportDone(JComponent c, Transferable transferable, int i)
    {
    }

    @Override
    public int getSourceActions(JComponent c)
    {
        // Both copy and move are offered as source actions.
        return TransferHandler.COPY_OR_MOVE;
    }

    @Override
    public boolean importData(TransferHandler.TransferSupport transferSupport)
    {
        return false;
    }

}
