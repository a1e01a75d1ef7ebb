package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;

import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import it.brilevik.gatemarket.util.Market;

/**
 * the filter panel for the give up tool
 */
public class GiveUpFilterPanel extends FilterPanel
{
    private JLabel marketIdLabel;
    private JLabel abiCodeLabel;
    private JLabel accTypeLabel;
    JComboBox marketIdComboBox;
    JComboBox abiCodeComboBox;
    JComboBox accTypeComboBox;

    /**
     * initialize the filter panel for the give up tool
     * @param giveOutPanel
     */
    public GiveUpFilterPanel(GiveOutPanel giveOutPanel)
    {
        super(giveOutPanel);

    }

    /**
     * resets the options in this panel to their defaults
     */
    @Override
    public void reset()
    {
        boolean selected = false;

        // The loop does not break, so if several markets match the default id, the last match
        // stays selected.
        for (int i = 0; i < marketIdComboBox.getItemCount(); i++)
        {
            if (((Market)marketIdComboBox.getItemAt(i)).getId().equals(ClearingDataStore.getInstance().getCurrentProductId()))
            {
                marketIdComboBox.setSelectedItem(marketIdComboBox.getItemAt(i));
                selected = true;
            }
        }

        if (!selected)
        {
            // Falls back to the first market; getItemAt(0) returns null when the combo is empty.
            marketIdComboBox.setSelectedItem(marketIdComboBox.getItemAt(0));
        }

        // Index -1 clears the selection, so isComplete returns false until an account type is
        // chosen.
        accTypeComboBox.setSelectedIndex(-1);

        if (abiCodeComboBox.getItemCount() == 0)
        {
            refreshButton.setEnabled(false);
        }
    }


    /** returns the current market identifier
     * @return the current market identifier
     */
    @Override
    public String getMarketId()
    {
        if (marketIdComboBox.getSelectedItem() instanceof Market)
        {
            return ((Market) marketIdComboBox.getSelectedItem()).getId();
        }
        else
        {
            // The selection may be null, or a String if the combo is ever edited; the cast keeps
            // null as null.
            return (String) marketIdComboBox.getSelectedItem();
        }
    }

    /**
     * creates the listener for the refresh button click
     */
    @Override
    protected ActionListener createRefreshListener()
    {
        return new FilterRefreshListener(this);
    }


    /** overrides FilterPanel.initComponents
     *  in order to initialize all the components of filter.
     */
    @Override
    protected void initComponents()
    {
      // This is called from the FilterPanel constructor, so toolPanel and refreshButton must
      // already exist by then.
      marketIdLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "MARKET"));
      abiCodeLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "DELIVER_MEMBER"));
      accTypeLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "ACCOUNT_TYPE"));
      refreshButton.setEnabled(true);
      abiCodeComboBox = new JComboBox();
      //market combobox creation
      Collection markets = ClearingDataStore.getInstance().getProducts();
      Vector marketObjs = new Vector();
      for (Iterator i = markets.iterator(); i.hasNext(); )
      {
          Object marketObj = i.next();
          marketObjs.add(marketObj);
      }

      marketIdComboBox = new JComboBox(marketObjs);
      marketIdComboBox.setRenderer(new MarketCellRenderer());
      // No market is selected at first, so the abi combo stays empty until a market is chosen.
      marketIdComboBox.setSelectedItem(null);

      marketIdComboBox.addActionListener(new MarketSelectionListener2(this));

      Vector types = new Vector();
      // The empty first entry means any account type, and FilterRefreshListener sends it as "".
      types.add("");
      types.add(ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "HOUSE"));
      types.add(ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "CLIENT"));

      accTypeComboBox = new JComboBox(types);
      accTypeComboBox.addActionListener(new AccountTypeChangeListener(this));

      add(marketIdLabel);
      add(marketIdComboBox);

      add(abiCodeLabel);
      add(abiCodeComboBox);

      add(accTypeLabel);
      add(accTypeComboBox);

      // The account type combo starts disabled, and nothing here ever enables it.
      accTypeComboBox.setEnabled(false);
    }

    /**
     * sets the enabled flag for this panel
     * @param enabled the new enabled flag
     */
    @Override
    protected void onEnabledChanged(boolean enabled)
    {
        marketIdComboBox.setEnabled(enabled);
    }

    /** enables/disables the market combobox.
     * @param enabled the enabled parameter
     */
    public void setMarketEnabled(boolean enabled)
    {
        marketIdComboBox.setEnabled(enabled);
    }

    /** returns if the values for this filter panel are complete; i.e., that a market and an account type are selected
     * @return if the values for this filter panel are complete
     */
    public boolean isComplete()
    {
        // Account type must be selected too; the empty "" entry still counts as a selection.
        return (marketIdComboBox.getSelectedItem() != null && accTypeComboBox.getSelectedItem() != null);
    }
}
