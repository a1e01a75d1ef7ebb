/*
 * A filter bar with a labelled combo box of markets. initComponents, called from the FilterPanel
 * constructor, creates the date format, the label and an empty combo box. reset fills the box with
 * the enabled products from ClearingDataStore and selects the one matching the current product id,
 * falling back to the first entry. getMarketId returns the selected market's id, which the refresh
 * listener sends as the market filter.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;

import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import it.brilevik.gatemarket.util.Market;

/**
 * A {@link FilterPanel} with a market chooser.
 *
 */
public class MarketFilterPanel extends FilterPanel {

    /** A label for the market field. */
    private JLabel marketIdLabel;

    /** The market field. */
    private JComboBox marketIdComboBox;
    
    /**
     * Assigned in initComponents; MarketRefreshListener uses it to turn the tool panel's date into
     * yyyyMMdd text.
     */
    SimpleDateFormat dateFormat;

    /**
     * Constructor.
     * @param gTableToolPanel the parent tool frame panel
     */
    public MarketFilterPanel(DatedToolPanel gTableToolPanel) {
        super(gTableToolPanel);
    }

    @Override
    protected ActionListener createRefreshListener() {
        return new MarketRefreshListener(this);
    }

    @Override
    protected void initComponents() {
        dateFormat = new SimpleDateFormat("yyyyMMdd");
        marketIdLabel = new JLabel(ResourceBundleRegistry.getString(null, "MARKET"));
        marketIdComboBox = new JComboBox();
        marketIdComboBox.setRenderer(new MarketCellRenderer());
        marketIdComboBox.setSelectedItem(null);

        add(marketIdLabel);
        add(marketIdComboBox);
    }

    private Vector fetchMarkets() {
        Collection availableMarkets = ClearingDataStore.getInstance().getEnabledProducts();
        Vector markets = new Vector();

        for (Object availableMarket : availableMarkets) {
            markets.add(availableMarket);
        }
        return markets;
    }

    @Override
    protected void onEnabledChanged(boolean b) {
        // Keeps the combo box in step with the refresh button.
        marketIdComboBox.setEnabled(b);
    }

    @Override
    public String getMarketId() {
        // After reset the items are Market objects; before any reset the selection is null, and a
        // non-Market item is cast to String.
        if (marketIdComboBox.getSelectedItem() instanceof Market){
            return ((Market)marketIdComboBox.getSelectedItem()).getId();
        } else {
            return (String)marketIdComboBox.getSelectedItem();
        }
    }

    @Override
    public void reset() {
        Vector newModel = this.fetchMarkets();
        DefaultComboBoxModel comboModel = (DefaultComboBoxModel) marketIdComboBox.getModel();
        comboModel.removeAllElements();
        for (Object aNewModel1 : newModel) {
            comboModel.addElement(aNewModel1);
        }
        boolean found = false;
        // Each item is cast to Market, and every match is selected in turn, so with duplicate ids
        // the last one wins.
        for (int i = 0; i < marketIdComboBox.getItemCount(); i++) {
            if (((Market) marketIdComboBox.getItemAt(i)).getId().equals(
                    ClearingDataStore.getInstance().getCurrentProductId())) {
                marketIdComboBox.setSelectedItem(marketIdComboBox.getItemAt(i));
                found = true;
            }
        }
        if (!found) {
            // With no enabled products, getItemAt(0) yields null and the selection is cleared.
            marketIdComboBox.setSelectedItem(marketIdComboBox.getItemAt(0));
        }
    }
}
