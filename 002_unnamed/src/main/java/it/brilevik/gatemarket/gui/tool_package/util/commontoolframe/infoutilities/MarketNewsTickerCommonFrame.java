package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import unnamed.FilterStateListener;
import it.brilevik.gatemarket.util.Market;
import unnamed.OrderListener;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.TradeConstants;

public abstract class MarketNewsTickerCommonFrame extends OptionListenerToolFrame
                                                  implements OrderListener, FilterStateListener, TableDataListener, GTableModelListener {

    protected static final String gif_TOGGLE_VIEW = "gif_TOGGLE_VIEW";
    protected static final String PRCNFO_TOGGLE_VIEW = "PRCNFO_TOGGLE_VIEW";


    protected String filterTitle;

    protected JPopupMenu mktPopup;


    protected Map mapOfCheckBox = new HashMap();


    protected JToolBar toolBar;
    public GTable gTable;


    private boolean filterOn = false;

    protected Map namesForeground;
    protected Map namesBackground;

    public static final String[] TRADE_TYPE_VALUES = {"",
        TradeConstants.OTC_LABEL,
        TradeConstants.OTC_CANCELLATION_LABEL

    };


    protected abstract void onAction(ActionEvent e);

    protected abstract void showPopup(MouseEvent e);

    protected abstract void refreshTable();

    protected abstract void clearFilters();

    protected abstract void updateView();



    /**
     *  Define behaviour to populate the Market menu.
     *
     * @param menu <code>JMenu</code>.
     */
    protected void populateMarketMenu (JMenu menu)
    {
        // Listeners are created once and shared by every market item, so repopulating does not add
        // duplicate listener objects.
        List markets = service.getMarkets(toolFrameListener.getToolID());

        if (checkBoxItemListener == null)
            checkBoxItemListener = new FrameItemStateListener(this);

        if (propertyChangeListener == null)
            propertyChangeListener = new FramePropertyChangeListener(this);


        for (int i = 0; i < markets.size(); i++) {

            String marketName = ((Market)markets.get(i)).marketName;

            // Subclasses decide which markets appear; skipped markets get no entry in
            // mapOfCheckBox.
            if (!shouldShowMarket(marketName))
                continue;

            addMarketMenuItem(menu, marketName, marketName, 0);
        }

        // store the market popup menu
        mktPopup = menu.getPopupMenu();
    }


    protected void addMarketMenuItem (JMenu menu,
                                      String marketName,
                                      String displayName,
                                      int count)
    {
        JCheckBoxMenuItem item = new TypedCheckBoxMenuItem(marketName,
                                                           displayName,
                                                           count);
        // Keyed by market name; an item with the same name replaces the earlier state in the map.
        mapOfCheckBox.put(marketName, new MarketCheckBoxState(item));
        item.addItemListener(checkBoxItemListener);
        // Only changes to the "enabled" property are forwarded, which fire as MarketCheckBoxState
        // counts move to or from zero.
        item.addPropertyChangeListener("enabled", propertyChangeListener);
        menu.add(item);
    }

    /**
     * Allows subclasses to decide wether to include or not a menu item
     * depending on the given <code>marketName</code>.
     *
     * @param marketName name of the market to decide wether to create a menu item or not.
     *
     * @return <code>true</code> if menu the item should be added.
     */
    protected abstract boolean shouldShowMarket (String marketName);


    protected ItemListener checkBoxItemListener;

    /**
     * The listener that listens to enabled state of controls.
     */
    protected PropertyChangeListener propertyChangeListener;

    /** Define the property change response. */
    protected abstract void onPropertyChange(PropertyChangeEvent e);


    /**
     * Verify which market menu item has been toggled and calls
     * the corresponding selection method.
     *
     * @param e <code>ItemEvent</code> generated by the menu items.
     */
    protected void onItemStateChanged(ItemEvent e) {
        // Disabled items are ignored even though the item event still arrives.
        boolean mustBeAdded = (e.getStateChange() == ItemEvent.SELECTED);
        JCheckBoxMenuItem cb = (JCheckBoxMenuItem)e.getSource();

        if (!(cb.isEnabled()))
            return;

        // Selection works by display name, which may differ from the map key used in
        // mapOfCheckBox.
        String item = ((TypedCheckBoxMenuItem)e.getItem()).getDisplayName();
        if (mustBeAdded)
            selectMarket(item);
        else
            deselectMarket(item);
        System.out.println("market " + item + " selected <" + mustBeAdded + ">");
    }

    /**
     * Deselect a market and apply filter.
     *
     * @param item the name of the market to deselect.
     */
    protected abstract void deselectMarket(String item);


    /**
     * Select a market and apply filter if not already selected.
     *
     * @param item the name of the market to select.
     */
    protected abstract void selectMarket(String item);

    /**
     * Apply the given row filters.
     *
     * @param filterOptions the row filters to apply to the frame.
     */
    @Override
    public void applyFilters(TableFilter[] filterOptions) {
        onFiltersChanged(filterOptions);
    }


    protected abstract void onFiltersChanged(TableFilter[] filterOptions);




    @Override
    public void revertFilters() {}


    /** Apply filter settings. */
    @Override
    public void commitFilters (TableFilter[] filterOptions) {
        onFiltersChanged(filterOptions);
    }


    /**
     * Decrement by 1 the given key value and update the enabled state of
     * its corresponding <code>JCheckBoxMenuItem</code>.
     *
     * @param marketName the string key of the entry in the map.
     */
    protected void decrementMarketCount(String marketName) {
        ((MarketCheckBoxState)mapOfCheckBox.get(marketName)).decrementValue();
    }



    /**
     *  Utility method that can be used by subclasses to de-select
     *  all selected  market menu items and update their status appropriately.
     *
     *  Prerequisite: market menu items must have been created.
     *  If not, it will have NO effect.
     */
    public void deselectAllMarkets() {
        Iterator iter = mapOfCheckBox.values().iterator();
        while (iter.hasNext()) {
            JCheckBoxMenuItem cb = ((MarketCheckBoxState)iter.next()).getMenuItem();
            if (cb.isSelected()) {
                // reset the state of the menu item
                cb.setState(false);
            }
        }
    }

    /////////// TABLE RELATED

    /**
     * Register listeners.
     *
     * @param table the configurable table whom listener is to be assigned.
     */
    protected void registerTableListeners(GTable table) {
        table.addGTableListener((TableDataListener)this);
        table.addGTableModelListener((GTableModelListener)this);
    }


    @Override
    public void columnChanged(String message) {}

    @Override
    public void setFilters(GTable table, TableFilter[] rowFilter) {
        // An empty filter array means no filter is active.
        if (rowFilter.length == 0)
            filterOn = false;
        else
            filterOn = true;
        updateStatusBar();
    }





    /**
     * Called when an individual cell changes.
     * @param data the underlying data.
     * @param index the index of the tuple.
     * @param attrIndex the index of the modified attribute.
     */
    @Override
    public void rowChanged(Object data, int index, int attrIndex){}

    /**
     * Called when rows change in the underlying model.
     * @param index the starting index of the updated rows.
     * @param length the number of rows updated.
     */
    @Override
    public void repaintEvent(int model, int index, int length){}


    /**
     * Inserts are always accepted; the status bar is refreshed on every insert, cell change and
     * structure event.
     */
    @Override
    public boolean rowsInserted(GTableModelEvent event) {
        updateStatusBar();
       return true;
    }

    @Override
    public boolean rowsUpdated(GTableModelEvent event) {
        return false;
    }
    @Override
    public boolean structureChanged(GTableModelEvent event) {
        return false;
    }
    @Override
    public boolean cellUpdated(GTableModelEvent event) {
        return false;
    }
    @Override
    public boolean rowsDeleted(GTableModelEvent event) {
        updateStatusBar();
        return false;
    }
    @Override
    public boolean dataChanged(GTableModelEvent event) {
        updateStatusBar();
        return false;
    }



    /**
     * Needs gTable to be set; "visible" counts the filtered table and "total" counts the model.
     * When the filter is off, the filtered count is shown as the total.
     */
    private void updateStatusBar() {
        if (filterOn) {
            setStatusBarText("Filter: ON - " +
                        gTable.getRowController().getRowCount() +
                        " visible rows - " +
                        gTable.getModel().getRowCount() +
                        " total rows");
        }
        else {
            setStatusBarText("Filter: OFF - " +
                        gTable.getRowController().getRowCount() +
                        " total rows");
        }

    }




    ////////////////  INTERFACE OrderListener
    @Override
    public void onDisconnect() {}
    @Override
    public boolean accepts(ReceiveMessage order) {return(false);}


    /**
     * Maps each resolved resource value back to its key. If two keys resolve to the same string,
     * the later key replaces the earlier one.
     */
    protected void setupTableColors(GTable table)
    {

        //-------------------------------------------------
        // Configure foreground table color
        //-------------------------------------------------

        Object[] fgParams = new Object[2];

        namesForeground = new HashMap();

        String key = ResourceBundleRegistry.getString (getToolIdentifier().getToolId(), "Table.ForegroundOdd");

        namesForeground.put (key, "Table.ForegroundOdd");
        key = ResourceBundleRegistry.getString (getToolIdentifier().getToolId(), "Table.SelectedCellForeground");
        namesForeground.put (key, "Table.SelectedCellForeground");

        final int[] STATES = {InfoUtilities.STATE_CONNECTION_WARNING,
                              InfoUtilities.STATE_CONNECTION_DOWN};
        for (int i = 0; i < STATES.length; i++) {
            String state = InfoUtilities.getForegroundKey (STATES[i]);
            key = ResourceBundleRegistry.getString (getToolIdentifier().getToolId(), state);
            namesForeground.put (key, state);
        }
        fgParams[0] = namesForeground;
        fgParams[1] = table.getViewSettings().getColorProperties();
        table.setSettingObjects ("Foreground", fgParams);

        //-------------------------------------------------
        // Configure background table color
        //-------------------------------------------------
        Object[] bgParams = new Object[2];
        namesBackground = new HashMap();
        key = ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "Table.BackgroundOdd");
        namesBackground.put (key, "Table.BackgroundOdd");
        key = ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "Table.BackgroundEven");
        namesBackground.put (key, "Table.BackgroundEven");
        key = ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "Table.SelectedCellBackground");
        namesBackground.put (key, "Table.SelectedCellBackground");

        for (int i = 0; i < STATES.length; i++) {
            String state = InfoUtilities.getBackgroundKey(STATES[i]);
            key = ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), state);
            namesBackground.put(key, state);
        }

        bgParams[0] = namesBackground;
        bgParams[1] = table.getViewSettings().getColorProperties();

        table.setSettingObjects ("Background", bgParams);

    }

}
