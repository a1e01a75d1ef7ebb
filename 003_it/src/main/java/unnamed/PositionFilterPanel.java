/*
 * Filter bar for the positions view, with three combo boxes for market, account type and position
 * type and the refresh button from FilterPanel. Each box has a change listener that enables
 * refresh only when all three hold a selection. Refresh runs PositionSearchListener, which turns
 * the selections into a filter map. reset fills the market list from the enabled products in the
 * clearing data store and selects the current product. initComponents must have created the boxes
 * before reset, getMarketId or the listeners use them.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.util.Market;

public class PositionFilterPanel extends FilterPanel {
    private JLabel marketIdLabel;
    private JLabel accTypeLabel;
    private JLabel typePosLabel;

    /**
     * These are package-private so the change and search listeners can read the selections
     * directly.
     */
    JComboBox marketIdComboBox;
    JComboBox accTypeComboBox;
    JComboBox typePosComboBox;


    public PositionFilterPanel(final DatedToolPanel toolPanel) {
        super(toolPanel);
    }

    @Override
    public String getMarketId() {
        // After reset the items are Market objects, and the id is read from them; any other item
        // is cast to String. Nothing selected gives null.
        if (marketIdComboBox.getSelectedItem() instanceof Market) {
            return ((Market) marketIdComboBox.getSelectedItem()).getId();
        }
        return (String) marketIdComboBox.getSelectedItem();
    }


    /**
     * Factory method
     *
     * @return listener implementation specific for this panel
     */
    @Override
    protected ActionListener createRefreshListener() {
        return new PositionSearchListener(this);
    }


    @Override
    protected void initComponents() {
        marketIdLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "MARKET"));
        accTypeLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "ACCOUNT_TYPE"));
        typePosLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "POSITION_PANEL_TYPEPOS_LABEL"));

        marketIdComboBox = new JComboBox();

        // MarketCellRenderer draws the Market items that reset adds.
        marketIdComboBox.setRenderer(new MarketCellRenderer());


        // The panel starts with no selection so refresh stays off until every filter has a value.
        marketIdComboBox.setSelectedItem(null);
        marketIdComboBox.addActionListener(new MarketIdChangeListener(this));


        //ACC TYPE
        Vector accTypeItems = new Vector();
        // The labels come from the resource bundle. PositionSearchListener compares the selection
        // with the same HOUSE text to send "P", and anything else becomes "C".
        accTypeItems.add(ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "HOUSE"));
        accTypeItems.add(ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "CLIENT"));
        accTypeComboBox = new JComboBox(accTypeItems);

        accTypeComboBox.setSelectedItem(null);
        accTypeComboBox.addActionListener(new AccTypeChangeListener(this));


        //TYPEPOS
        Vector typePosItems = new Vector();
        // Only the ordinary position type is offered, so reset's setSelectedIndex(0) selects it
        // and the search sends "O".
        typePosItems.add(ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "POSITION_PANEL_ORDINARY_POSTYPE"));
        typePosComboBox = new JComboBox(typePosItems);

        typePosComboBox.setSelectedItem(null);
        typePosComboBox.addActionListener(new TypePosChangeListener(this));

        // Refresh is off at start because none of the three filters has a selection yet.
        refreshButton.setEnabled(false);

        //pannello laterale
        add(marketIdLabel);
        add(marketIdComboBox);

        add(accTypeLabel);
        add(accTypeComboBox);

        add(typePosLabel);
        add(typePosComboBox);


    }


    private Vector loadMarkets() {
        // Copies the enabled products into a Vector in the collection's iteration order.
        Collection colle = ClearingDataStore.getInstance().getEnabledProducts();
        Vector mk = new Vector();

        Iterator iter = colle.iterator();
        while (iter.hasNext()) {
            mk.add(iter.next());
        }
        return mk;
    }


    /**
     * Refresh and all three filters are switched together, but enabling the panel turns refresh on
     * only when every filter has a selection.
     */
    @Override
    public void onEnabledChanged(boolean status) {
        // For example, status true with account type still unselected enables the three boxes but
        // leaves refresh off.
        refreshButton.setEnabled(status && hasAllSelections());

        //per coerenza aggiorniamo la grafica secondo il nuovo status
        marketIdComboBox.setEnabled(status);
        accTypeComboBox.setEnabled(status);
        typePosComboBox.setEnabled(status);
    }

    /**
     * Unlike onEnabledChanged, this leaves the refresh button as it is.
     */
    public void setFiltersEnabled(boolean status) {
        marketIdComboBox.setEnabled(status);
        accTypeComboBox.setEnabled(status);
        typePosComboBox.setEnabled(status);
    }


    public boolean hasAllSelections() {
        return (marketIdComboBox.getSelectedItem() != null && accTypeComboBox.getSelectedItem() != null &&
                typePosComboBox.getSelectedItem() != null);
    }


    @Override
    public void reset() {
        Vector mk = loadMarkets();
        // The cast holds because the box was built with the no-argument JComboBox constructor,
        // whose model is a DefaultComboBoxModel.
        DefaultComboBoxModel dcbm = (DefaultComboBoxModel) marketIdComboBox.getModel();
        dcbm.removeAllElements();
        for (Iterator iter = mk.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            dcbm.addElement(element);
        }

        boolean isMarketFound = false;

        // Every item is cast to Market, so the list must hold only Market objects. The loop keeps
        // going after a match, so the last item whose id equals the current product id is the one
        // left selected.
        for (int i = 0; i < marketIdComboBox.getItemCount(); i++) {
            if (((Market) marketIdComboBox.getItemAt(i)).getId().equals(ClearingDataStore.getInstance().getCurrentProductId())) {
                marketIdComboBox.setSelectedItem(marketIdComboBox.getItemAt(i));
                isMarketFound = true;
            }
        }
        if (!isMarketFound) {
            // This falls back to the first market. With an empty list getItemAt(0) returns null
            // and no market is selected.
            marketIdComboBox.setSelectedItem(marketIdComboBox.getItemAt(0));
        }
        // Account type is cleared, so refresh stays off until the user picks house or client.
        accTypeComboBox.setSelectedIndex(-1);
        typePosComboBox.setSelectedIndex(0);
    }

}
