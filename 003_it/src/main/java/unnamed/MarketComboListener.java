/*
 * Rebuilds the receiver combo for the market chosen in the filter panel. The market's id fetches
 * its sorted series from the shared data store, and their ids become the new combo model. The
 * refresh button is enabled when at least one entry exists and disabled otherwise.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.util.Market;

/**
 * Láscoltatore scatenato dalla variazione del filtro del mercato
 */
class MarketComboListener 
       implements ActionListener {

    // Receiver Filter Panel
    final ReceiverFilterPanel panel;

    MarketComboListener( ReceiverFilterPanel panel_ ) {
        panel = panel_;
    }

    @Override
    public void actionPerformed( ActionEvent event ) {
        // A null selection disables refresh and leaves the receiver list as it is.
        if (panel.marketIdComboBox.getSelectedItem() == null) {
            panel.refreshButton.setEnabled(false);
            return;
        }
        String productId = ((Market)panel.marketIdComboBox.getSelectedItem()).getId();

        Collection members = ClearingDataStore.getInstance().getSortedSeriesForMarket( productId );
        Vector data = new Vector();
        // A series id of "*ALL" for the market puts an empty first entry in front of the series
        // ids.
        String tmp = ClearingDataStore.getInstance().getSeriesIdForMarket( productId );
        if( tmp != null && tmp.equals( "*ALL" ) )
            data.add( "" );

        for (Iterator iter = members.iterator(); iter.hasNext();)
        {
            MarketEntry me = (MarketEntry) iter.next();
            data.add( me.getId() );
        }

        panel.receiverAbiCodeComboBox.setModel(new DefaultComboBoxModel( data ));
        if (panel.receiverAbiCodeComboBox.getItemCount() >= 1) {
            // Selecting the first entry fires the receiver combo's own listener, which sets the
            // refresh button from isFilled. The next line then enables it regardless, so the
            // button ends up enabled even with no account type chosen.
            panel.receiverAbiCodeComboBox.setSelectedItem( panel.receiverAbiCodeComboBox.getItemAt(0) );             
            panel.refreshButton.setEnabled( true );
        } 
        else
        if (panel.receiverAbiCodeComboBox.getItemCount() == 0) {
            panel.refreshButton.setEnabled(false);
        }
    }
}
