/*
 * Filter bar for contract retrieval: a market combo, an account-type combo and a trade-side combo,
 * plus the refresh button from FilterPanel. Listeners keep the refresh button's state in step with
 * the date and selections, and refresh turns combo texts into codes ("P"/"C", "B"/"S") before
 * asking the context for contracts. When the date is today the account and side filters are
 * disabled and cleared, and contracts are fetched over a whole-day time window. reset reloads the
 * markets and clears the other two combos.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.util.DateUtil;

import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import it.brilevik.gatemarket.util.Market;

public class TradeFilterPanel extends FilterPanel
{
    /**
     * Start time to use for current day contract retrieval
     */
    private String startTime = "000000";
    /**
     * End time to use for current day contract retrieval
     */
    private String endTime = "240000";

    private JLabel marketIdLabel;
    private JLabel accTypeLabel;
    private JLabel tradeSideLabel;
    /**
     * Package-visible so RefreshEnableListener can read the selected market.
     */
    JComboBox marketIdComboBox;
    private JComboBox accTypeComboBox;
    private JComboBox tradeSideComboBox;
    /**
     * Shared by the account and side combos; the constructor detaches it while clearing them.
     */
    private RefreshEnableListener refreshEnabler;
    private RefreshButtonUpdater marketIdListener;


    public TradeFilterPanel(ContractsPanel toolPanel)
    {
        super(toolPanel);
        /* enable AccType and TradeSide fields according to the selected date */
        if (DateUtil.daysBetween(toolPanel.getDate(), ClearingConstants.today) == 0)
        {
            // The body reads combos built by initComponents. For today (zero days apart) refresh
            // ignores disabled combos, so they are disabled, emptied and refresh is enabled
            // whatever the market.
            accTypeLabel.setEnabled(false);
            accTypeComboBox.setEnabled(false);
            tradeSideLabel.setEnabled(false);
            tradeSideComboBox.setEnabled(false);
            /* clear the comboboxes without notifying the listener */
            accTypeComboBox.removeActionListener(this.refreshEnabler);
            // setSelectedIndex(-1) fires an action event, so refreshEnabler is removed around each
            // call and re-added afterwards.
            accTypeComboBox.setSelectedIndex(-1);
            accTypeComboBox.addActionListener(this.refreshEnabler);
            tradeSideComboBox.removeActionListener(this.refreshEnabler);
            tradeSideComboBox.setSelectedIndex(-1);
            tradeSideComboBox.addActionListener(this.refreshEnabler);
            refreshButton.setEnabled(true);
        }
        else if (toolPanel.getDate() != null)
        {
            // A date other than today: the filters are enabled and refresh needs all three combos
            // to have a selection.
            accTypeLabel.setEnabled(true);
            accTypeComboBox.setEnabled(true);
            tradeSideLabel.setEnabled(true);
            tradeSideComboBox.setEnabled(true);
            /* check if enabling Refresh Button */
            if ((marketIdComboBox.getSelectedItem() != null) && (accTypeComboBox.getSelectedItem() != null) && (tradeSideComboBox.getSelectedItem() != null))
            {
                refreshButton.setEnabled(true);
            }
            else
            {
                refreshButton.setEnabled(false);
            }
        }
        else
        {
            // No date chosen: refresh stays disabled.
            refreshButton.setEnabled(false);
        }

    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void initComponents()
    {
        // Listeners are created first because the combos built below register them.
        this.refreshEnabler = new RefreshEnableListener(this);
        this.marketIdListener = new RefreshButtonUpdater(this);
        /* init refresh button */
        refreshButton.setEnabled(false);
        /* Market Id */
        marketIdLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolId(), "MARKET"));
        marketIdComboBox = new JComboBox();
        marketIdComboBox.setRenderer(new MarketCellRenderer());
        marketIdComboBox.setSelectedItem(null);
        /* add market listener */
        marketIdComboBox.addActionListener(marketIdListener);
        /* HouseAccount filter */
        Vector accComboItems = new Vector();
        // The blank first entry means no account filter; refresh and getAccTypeCode turn it into
        // null.
        accComboItems.add("");
        accComboItems.add(ResourceBundleRegistry.getString(toolPanel.getToolId(), "HOUSE"));
        accComboItems.add(ResourceBundleRegistry.getString(toolPanel.getToolId(), "CLIENT"));
        accTypeLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolId(), "ACCOUNT_TYPE"));
        accTypeComboBox = new JComboBox(accComboItems);
        // Starts with nothing selected, so isFilterComplete is false until the user picks a value.
        accTypeComboBox.setSelectedItem(null);
        accTypeComboBox.addActionListener(this.refreshEnabler);
        /* init TradeSide field */
        Vector tradeComboItems = new Vector();
        tradeComboItems.add("");
        tradeComboItems.add(ResourceBundleRegistry.getString(toolPanel.getToolId(), "TRADESIDE_COMBOBOX_BUY"));
        tradeComboItems.add(ResourceBundleRegistry.getString(toolPanel.getToolId(), "TRADESIDE_COMBOBOX_SELL"));
        tradeSideLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolId(), "TRANSFER_PANEL_TRADESIDE_LABEL"));
        tradeSideComboBox = new JComboBox(tradeComboItems);
        tradeSideComboBox.setSelectedItem(null);
        /* add listener */
        tradeSideComboBox.addActionListener(this.refreshEnabler);
        /* add elements to panel */
        add(marketIdLabel);
        add(marketIdComboBox);
        add(accTypeLabel);
        add(accTypeComboBox);
        add(tradeSideLabel);
        add(tradeSideComboBox);

    }

    /**
     * Copies the data store's enabled products into a Vector in iteration order, for reset to fill
     * the market combo.
     */
    private Vector loadMarkets()
    {
        Collection products = ClearingDataStore.getInstance().getEnabledProducts();
        Vector v = new Vector();
        for (Object o : products)
        {
            v.add(o);
        }

        return v;
    }

    @Override
    protected ActionListener createRefreshListener()
    {
        return new RefreshActionListener(this);
    }


    /**
     * refresh Table. Retrieve the contracts of the selected date.
     */
    public void refresh()
    {
        Date selectedDate = this.toolPanel.getDate();
        int differenceInDays = DateUtil.daysBetween(selectedDate, ClearingConstants.today);
        // Unless the capability value is 2, the day difference must lie in 0..10 inclusive; 11 or
        // -1 shows an error dialog and returns without fetching.
        if (toolPanel.getToolFrame().getContext().getToolCapability() != 2 && (differenceInDays < 0 || differenceInDays > 10))
        {
            JOptionPane.showMessageDialog(toolPanel.getToolFrame().getFrame(),
                  ResourceBundleRegistry.getString("MSG_WRONG_BUSINESS_DATE"), ResourceBundleRegistry.getString("MSG_WRONG_BUSINESS_DATE_TITLE"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        //Retrieve productId
        if (this.marketIdComboBox.getSelectedItem() == null)
        {
            return;
        }
        // The cast relies on reset filling the combo with Market objects.
        String prodId = ((Market) this.marketIdComboBox.getSelectedItem()).getId();
        String acc = null;
        String tradeSide = null;
        Object selectedValue = accTypeComboBox.getSelectedItem();
        // A disabled combo gives no filter even if it still shows a value; a blank entry also
        // gives null, the house label "P", and any other text "C".
        if ((accTypeComboBox.isEnabled()) && (selectedValue != null))
        {
            if (((String) selectedValue).trim().isEmpty())
            {
                acc = null;
            }
            else if (selectedValue.equals(ResourceBundleRegistry.getString(toolPanel.getToolId(), "HOUSE")))
            {
                acc = "P";
            }
            else
            {
                acc = "C";
            }
        }
        /* retrieve tradeSide */
        selectedValue = this.tradeSideComboBox.getSelectedItem();
        // Same rule for side: disabled or blank gives null, the buy label "B", anything else "S".
        if ((this.tradeSideComboBox.isEnabled()) && (selectedValue != null))
        {
            if (((String) selectedValue).trim().isEmpty())
            {
                tradeSide = null;
            }
            else if (selectedValue.equals(ResourceBundleRegistry.getString(toolPanel.getToolId(), "TRADESIDE_COMBOBOX_BUY")))
            {
                tradeSide = "B";
            }
            else
            {
                tradeSide = "S";
            }
        }
        this.toolPanel.refreshTable();
        // For today the account and side codes are not sent; contracts are asked for between
        // startTime and endTime. Other dates use inquireContracts with the codes, which may be
        // null.
        if (differenceInDays == 0)
        {
            toolPanel.getToolFrame().getContext().inquireContractsByTime(prodId, startTime, endTime, ClearingConstants.format(this.toolPanel.getDate()));
        }
        else
        {
            toolPanel.getToolFrame().getContext().inquireContracts(selectedDate, prodId, acc, tradeSide, ClearingConstants.format(this.toolPanel.getDate()));
        }
        ((ContractsPanel) toolPanel).setContractsLoaded(false);

    }

    public void disableSideFilters()
    {
        // Same state as the constructor's today branch, but the combos keep their selections.
        this.accTypeLabel.setEnabled(false);
        this.accTypeComboBox.setEnabled(false);
        this.tradeSideLabel.setEnabled(false);
        this.tradeSideComboBox.setEnabled(false);
        this.refreshButton.setEnabled(true);
    }

    /**
     * get the selected market ID.
     *
     * @return String representing productId
     */
    @Override
    public String getMarketId()
    {
        // The combo may hold a Market or a plain String: a Market gives its id, anything else is
        // cast to String, and no selection returns null.
        if (this.marketIdComboBox.getSelectedItem() instanceof Market)
        {
            return ((Market) this.marketIdComboBox.getSelectedItem()).getId();
        }
        return (String) this.marketIdComboBox.getSelectedItem();
    }

    public String getTradeSideCode()
    {
        // Null unless all three combos have a selection; a blank side also gives null. Unlike
        // refresh, the enabled state is not checked.
        if (!this.isFilterComplete())
        {
            return null;
        }
        if (((String) this.tradeSideComboBox.getSelectedItem()).trim().isEmpty())
        {
            return null;
        }
        // Any non-blank text other than the buy label maps to "S".
        String tradeSide = (this.tradeSideComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(toolPanel.getToolId(), "TRADESIDE_COMBOBOX_BUY"))) ? "B" : "S";
        return tradeSide;
    }

    public String getAccTypeCode()
    {
        // Same rules as getTradeSideCode: incomplete or blank gives null, the house label "P",
        // otherwise "C".
        if (!isFilterComplete())
        {
            return null;
        }
        if (((String) this.accTypeComboBox.getSelectedItem()).trim().isEmpty())
        {
            return null;
        }
        String accCode = (this.accTypeComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(toolPanel.getToolId(), "HOUSE"))) ? "P" : "C";
        return accCode;
    }

    public Date getSelectedDate()
    {
        return this.toolPanel.getDate();
    }


    @Override
    protected void onEnabledChanged(boolean enabled)
    {
        // Only the two combos follow the flag; the market combo and labels are left as they are.
        this.accTypeComboBox.setEnabled(enabled);
        this.tradeSideComboBox.setEnabled(enabled);
    }

    public void updateAccFields(boolean isEnabled)
    {
        boolean accFieldsUpdated = false;
        // Enabling on today's date goes through disableSideFilters, so the combos stay disabled
        // and refresh is enabled; in every other case both combos take isEnabled.
        if (isEnabled && DateUtil.daysBetween(this.toolPanel.getDate(), ClearingConstants.today) == 0)
        {
            this.disableSideFilters();
            accFieldsUpdated = true;
        }
        if (!accFieldsUpdated)
        {
            this.accTypeComboBox.setEnabled(isEnabled);
            this.tradeSideComboBox.setEnabled(isEnabled);
        }

    }

    public boolean isFilterComplete()
    {
        // Tests selection only: a blank entry counts as selected, so a blank account or side still
        // completes the filter.
        return (this.marketIdComboBox.getSelectedItem() != null) && (this.accTypeComboBox.getSelectedItem() != null) && (this.tradeSideComboBox.getSelectedItem() != null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void reset()
    {
        Vector products = loadMarkets();
        DefaultComboBoxModel model = (DefaultComboBoxModel) this.marketIdComboBox.getModel();
        // Adding to an empty DefaultComboBoxModel selects the first element, so the combo has a
        // selection before the match below.
        model.removeAllElements();
        for (Object o : products)
        {
            model.addElement(o);
        }
        boolean binded = false;
        /* select the current product, if present */
        for (int i = 0; i < marketIdComboBox.getItemCount(); i++)
        {
            if (((Market) marketIdComboBox.getItemAt(i)).getId().equals(ClearingDataStore.getInstance().getCurrentProductId()))
            {
                marketIdComboBox.setSelectedItem(marketIdComboBox.getItemAt(i));
                binded = true;
            }
        }
        if (!binded)
        {
            marketIdComboBox.setSelectedItem(marketIdComboBox.getItemAt(0));
        }
        // Clearing both combos leaves the filter incomplete after every reset.
        this.accTypeComboBox.setSelectedIndex(-1);
        this.tradeSideComboBox.setSelectedIndex(-1);
    }

    @Override
    public void setPanelEnabled(boolean enabled)
    {
        // A complete filter only toggles the refresh button; an incomplete one switches the
        // account and side combos through updateAccFields.
        if (this.isFilterComplete())
        {
            this.setRefreshEnabled(enabled);
        }
        else
        {
            this.updateAccFields(enabled);
        }
    }
}
