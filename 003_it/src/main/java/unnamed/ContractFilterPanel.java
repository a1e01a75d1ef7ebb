/*
 * Filter bar with a market combo and a member (ABI code) combo, whose values feed the table query.
 * initComponents creates both combos, so reset, getMarketId and onEnabledChanged rely on it having
 * run first. reset refills the markets from the enabled products in ClearingDataStore and selects
 * the current product. Each market selection runs MarketSelectionListener5, which refills the ABI
 * code combo. The refresh listener, QueryActionListener, reads both combos and dateFormat.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.util.Market;

public class ContractFilterPanel extends FilterPanel{

	 /**
	  * Package-private so the listeners in this package can read and update the combos directly.
	  */
	 JComboBox marketIdComboBox;
	 JComboBox abiCodeComboBox;

  /**
   * Created here but installed on abiCodeComboBox, and filled, only by MarketSelectionListener5.
   */
  ComboBoxListModel abiCodeComboModel;
 
  /**
   * QueryActionListener uses this to format the query date; a SimpleDateFormat instance is not
   * thread-safe, so it should only be used from the Swing event thread.
   */
  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

  public ContractFilterPanel(DatedToolPanel toolPanel) {
    super(toolPanel);    
  }
  
  @Override
  public void reset() {
    // refreshMarketCombo sets mktDefaultIndex as a side effect, so it must run before the index is
    // used. Selecting the index fires the combo's action listener, which refills the ABI codes; an
    // index of -1 clears the selection instead.
    refreshMarketCombo();
    marketIdComboBox.setSelectedIndex(mktDefaultIndex);
  }
  
  @Override
  public String getMarketId() {
    // Returns null if nothing is selected, since getSelectedItem returns null.
    Market marketId = (Market)marketIdComboBox.getSelectedItem();
    return marketId == null ? null : marketId.getId();
  }

  @Override
  protected ActionListener createRefreshListener() {
    return new QueryActionListener(this);    
  }
  
	@Override
	protected void initComponents() {
		JLabel abiCodeLabel = new JLabel(ResourceBundleRegistry.getString( 
          toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "ABI_CODE"));
    abiCodeComboModel = new ComboBoxListModel();
    abiCodeComboBox = new JComboBox();		
		abiCodeComboBox.setEditable(false);

		//Combo dei mercati
		JLabel marketLabel = new JLabel(ResourceBundleRegistry.getString( 
      toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "MARKET"));
		marketIdComboBox = new JComboBox();
    marketIdComboBox.setRenderer(new MarketCellRenderer());
    marketIdComboBox.setSelectedItem(null);
		marketIdComboBox.setEditable(false);
		// The listener is attached after setSelectedItem(null), so that call does not trigger it.
		marketIdComboBox.addActionListener(new MarketSelectionListener5(this));
    add(marketLabel);
    add(marketIdComboBox);
		add(abiCodeLabel);
		add(abiCodeComboBox);

	}

  
  /**
   * Position of the current product in the list built by loadMarkets, or -1 when it is not among
   * the enabled products.
   */
  private int mktDefaultIndex; //seleziona come default il mercato corrente
  /**
   * Example: enabled products A, B, C with current product id "B" give index 1. If several markets
   * share the current id, the last match wins.
   */
  private Vector loadMarkets() {
    Collection productCollection = ClearingDataStore.getInstance().getEnabledProducts();
    Vector marketsCombo = new Vector();
    Iterator mit = productCollection.iterator();
    int k=0; 
    mktDefaultIndex = -1;
    while (mit.hasNext()) {
            Market m = (Market)mit.next();
      marketsCombo.add(m);
      if (m.getId().equals(ClearingDataStore.getInstance().getCurrentProductId()) ) {
        mktDefaultIndex = k; 
    }
      k++;
  }
    return marketsCombo;
}  

  @Override
  protected void onEnabledChanged(boolean enabled){ 
    marketIdComboBox.setEnabled(enabled);
    abiCodeComboBox.setEnabled(enabled);
  }
  

	private void refreshMarketCombo() {
		Vector vi = loadMarkets();
    DefaultComboBoxModel cm = (DefaultComboBoxModel)marketIdComboBox.getModel();

		// After the model is cleared, DefaultComboBoxModel selects the first element added, so the
		// first market is briefly selected until reset applies mktDefaultIndex.
		cm.removeAllElements();
		Iterator it = vi.iterator();
		while (it.hasNext()) {	
			cm.addElement(it.next());
		}
	} 



}
