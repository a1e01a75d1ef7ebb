/*
 * Provides the filter bar for the give-up table. It has a market combo, a receiver combo that
 * MarketSelectionListener4 fills from the chosen market, and an account type combo with a blank
 * entry. Receiver and account type changes run isFormComplete again to enable the inherited
 * refresh button. That button's SearchActionListener turns the three selections into the table
 * filter. reset, getMarketId and the listeners assume initComponents has already built the combo
 * boxes.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;

import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import it.brilevik.gatemarket.util.Market;

public class GiveUpFilterPanel2 extends FilterPanel {

  private JLabel marketIdLabel;
  private JLabel receiverAbiCodeLabel;
  private JLabel accTypeLabel;

  JComboBox marketIdComboBox;
  JComboBox receiverAbiCodeComboBox;
  JComboBox accTypeComboBox;

  public GiveUpFilterPanel2(final TakeUpPanel takeUpPanel) {
    super(takeUpPanel);
  }

  @Override
  public void reset() {

    // Selects the market matching the store's current product id, falling back to the first item.
    // Selecting fires MarketSelectionListener4, which refills the receiver list for that market.
    boolean found = false;
    for (int i = 0; i < this.marketIdComboBox.getItemCount(); i++ ) {

      if ( ((Market)this.marketIdComboBox.getItemAt(i)).getId().equals(ClearingDataStore.getInstance().getCurrentProductId())) {

        this.marketIdComboBox.setSelectedItem( (Market)this.marketIdComboBox.getItemAt(i));
        found = true;
        }
    }
    if (!found) {

      this.marketIdComboBox.setSelectedItem(this.marketIdComboBox.getItemAt(0));
    }

    // Index -1 clears the account type. The action this fires lets AccTypeSelectionListener
    // disable refresh, because isFormComplete then sees null.
    this.accTypeComboBox.setSelectedIndex(-1);
    if (this.receiverAbiCodeComboBox.getItemCount() == 0) {
      refreshButton.setEnabled(false);
    }

  }

  @Override
  public String getMarketId() {

    // Store items are Market objects, so the String branch covers any other selection; a null
    // selection is returned as null.
    if (this.marketIdComboBox.getSelectedItem() instanceof Market) {
    return ((Market) this.marketIdComboBox.getSelectedItem()).getId();
    }
    return (String) this.marketIdComboBox.getSelectedItem();
  }

  @Override
  protected ActionListener createRefreshListener() {

    return new SearchActionListener(this);

  }

  @Override
  protected void initComponents() {

      this.marketIdLabel = new JLabel( ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(),"MARKET") );
      this.receiverAbiCodeLabel = new JLabel( ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(),"RECEIVER_MEMBER") );
      this.accTypeLabel = new JLabel( ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(),"ACCOUNT_TYPE") );

      refreshButton.setEnabled(true);
      receiverAbiCodeComboBox = new JComboBox();
      receiverAbiCodeComboBox.addActionListener(new ReceiverSelectionListener(this));

      Collection marketList = ClearingDataStore.getInstance().getProducts();
      Vector marketl = new Vector();
      Iterator it = marketList.iterator();

      while (it.hasNext()){
          marketl.add(it.next());
      }

      this.marketIdComboBox = new JComboBox(marketl);
      this.marketIdComboBox.setRenderer(new MarketCellRenderer());
      // JComboBox preselects the first product, so the selection is cleared here. This happens
      // before the listener is attached, so no listener runs for it.
      this.marketIdComboBox.setSelectedItem(null);
      this.marketIdComboBox.addActionListener(new MarketSelectionListener4(this));

      Vector accTypeL = new Vector();
      // The blank first entry is a real, non-null choice: isFormComplete accepts it, and
      // SearchActionListener maps it to an empty account type filter.
      accTypeL.add("");
      accTypeL.add(ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(),"HOUSE"));
      accTypeL.add(ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(),"CLIENT"));

      this.accTypeComboBox = new JComboBox(accTypeL);
      this.accTypeComboBox.setSelectedItem(null);
      this.accTypeComboBox.addActionListener(new AccTypeSelectionListener(this));

      add(this.marketIdLabel);
      add(marketIdComboBox);
      add(receiverAbiCodeLabel);
      add(receiverAbiCodeComboBox);
      add(accTypeLabel);
      add(accTypeComboBox);

  }

  @Override
  protected void onEnabledChanged(boolean enabled) {

    // Toggles only the market and account type combos; the receiver combo keeps its own state.
    this.marketIdComboBox.setEnabled(enabled);
    this.accTypeComboBox.setEnabled(enabled);

  }

  /**
   * Same effect as onEnabledChanged, but callable from outside the panel.
   */
  public void setFieldsEnabled(final boolean enabled){

    this.marketIdComboBox.setEnabled(enabled);
    this.accTypeComboBox.setEnabled(enabled);

  }

  public boolean isFormComplete() {

    // True once all three combos have a non-null selection; the blank account type counts as
    // selected.
    return this.marketIdComboBox.getSelectedItem() != null &&
                this.accTypeComboBox.getSelectedItem() != null &&
                    this.receiverAbiCodeComboBox.getSelectedItem() != null;
  }

}
