/*
 * Filter bar above the subaccount table, with three selectors: market, receiver and account type.
 * Choosing a market repopulates the receiver combo through MarketComboListener. The receiver and
 * account-type combos recompute the refresh button from isFilled, and the refresh action, a
 * SearchListener, reads all three selections to filter the table. reset, onEnabledChanged,
 * isFilled and getMarketId read the combos directly, so they rely on initComponents having created
 * them.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.util.Market;

/**
 * Questo pannello contiene un bottone di refresh e i menubox di selezione che consente di filtrare
 * i subaccount secondo i campi disponibili.
 */
public class ReceiverFilterPanel extends FilterPanel
{
   /**
    * Etichetta dell'id del mercato.
    */
    private JLabel marketIdLabel;
    /**
    * Etichetta del codice del membro ricevente.
    */
    private JLabel receiverAbiCodeLabel;
    /**
    * Etichetta del tipo di dei subaccount (P o C).
    */
    private JLabel accTypeLabel;

    /**
    * Casella di selezione per l'id mercato.
    */
    JComboBox marketIdComboBox;
    
    /**
    * Casella di selezione per l'id del entry.
    */
    JComboBox receiverAbiCodeComboBox;

    /**
    * Casella di selezione per il tipo di subaccount ("C" oppure "P").
    */
    JComboBox accTypeComboBox;

    public ReceiverFilterPanel( SubAccountPanel3 panel )
    {
        super( panel );
    }

    @Override
    protected ActionListener createRefreshListener()
    {
        return new SearchListener(this);
    }

    @Override
    protected void initComponents()
    {
        marketIdLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "MARKET"));
        receiverAbiCodeLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "RECEIVER_MEMBER"));
        accTypeLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "ACCOUNT_TYPE"));

        refreshButton.setEnabled( true );
        
        receiverAbiCodeComboBox = new JComboBox();
        receiverAbiCodeComboBox.addActionListener(new ReceiverComboListener(this));
        
        Collection col = ClearingDataStore.getInstance().getEnabledProducts();
        Vector markets = new Vector();
        for( Iterator iter = col.iterator(); iter.hasNext(); )
            markets.add( iter.next() );
        marketIdComboBox = new JComboBox( markets );
        marketIdComboBox.setRenderer( new MarketCellRenderer() );
        // Clearing the selection before the listener is attached leaves no market chosen and the
        // receiver combo empty, without triggering a receiver reload.
        marketIdComboBox.setSelectedItem( null );
        marketIdComboBox.addActionListener(new MarketComboListener(this));

        Vector accountTypes = new Vector();
        // The empty first entry lets the user choose no account type, which SearchListener turns
        // into an empty filter value. The HOUSE and CLIENT labels become "P" and "C".
        accountTypes.add( "" );
        accountTypes.add( ResourceBundleRegistry.getString( toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "HOUSE" ) );
        accountTypes.add( ResourceBundleRegistry.getString( toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "CLIENT" ) );
        accTypeComboBox = new JComboBox( accountTypes );        
        accTypeComboBox.setSelectedItem( null );
        accTypeComboBox.addActionListener(new AccTypeComboListener(this));

        this.add(marketIdLabel);
        this.add(marketIdComboBox);
        this.add(receiverAbiCodeLabel);
        this.add(receiverAbiCodeComboBox);
        this.add(accTypeLabel);
        this.add(accTypeComboBox);        
    }

    @Override
    protected void onEnabledChanged(boolean enabled)
    {
        // Only the market and account-type combos follow the flag; the receiver combo keeps its
        // own enabled state.
        marketIdComboBox.setEnabled(enabled);
        accTypeComboBox.setEnabled(enabled);
    }

    
    @Override
    public void reset()
    {
    	boolean selected = false;
        // Every item is compared with the data store's current product id, so if several match,
        // the last one stays selected. Each selection fires MarketComboListener, which reloads the
        // receivers.
        for (int i = 0; i < marketIdComboBox.getItemCount(); i++) 
        {
            if (((Market) marketIdComboBox.getItemAt(i)).getId().equals(ClearingDataStore.getInstance().getCurrentProductId()))
            {
            	marketIdComboBox.setSelectedItem(marketIdComboBox.getItemAt(i));
            	selected = true;
            }
        }
        if (!selected) 
        {
        	// Without a match the first market is chosen, which also reloads the receiver combo.
        	marketIdComboBox.setSelectedItem(marketIdComboBox.getItemAt(0));
        }
        
        
        // Index -1 removes any account-type selection, so isFilled returns false until the user
        // picks one again.
        accTypeComboBox.setSelectedIndex(-1);
        
        if (receiverAbiCodeComboBox.getItemCount() == 0)
            refreshButton.setEnabled(false);
    }

    public void setSelectorsEnabled(boolean enabled)
    {
        marketIdComboBox.setEnabled(enabled);
        accTypeComboBox.setEnabled(enabled);
    }

    public boolean isFilled()
    {
    	// The empty account-type entry counts as filled, since only a null selection fails the
    	// check.
    	return (       marketIdComboBox.getSelectedItem() != null
                    && accTypeComboBox.getSelectedItem() != null
    	            && receiverAbiCodeComboBox.getSelectedItem() != null);
    }

    @Override
    public String getMarketId() {
        // The combo holds Market objects, but a plain string selection is accepted too; with
        // nothing selected the cast yields null.
        if (marketIdComboBox.getSelectedItem() instanceof Market) {
            return ((Market) marketIdComboBox.getSelectedItem()).getId();
        }
        return (String) marketIdComboBox.getSelectedItem();
    }
}
