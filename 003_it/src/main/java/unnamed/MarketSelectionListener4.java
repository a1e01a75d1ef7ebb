/*
 * Rebuilds the filter panel's receiver list whenever the market combo fires. It collects the ids
 * of the market's sorted entries from ClearingDataStore into a new model and selects the first
 * one, enabling refresh. When the list is empty it disables refresh instead.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import it.brilevik.gatemarket.util.Market;

class MarketSelectionListener4 implements ActionListener {

    final GiveUpFilterPanel2 panel;

    MarketSelectionListener4(final GiveUpFilterPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {

        // A null selection disables refresh and leaves the receiver list as it is.
        if (this.panel.marketIdComboBox.getSelectedItem() == null) {
            this.panel.refreshButton.setEnabled(false);
            return;
        }
        String marketID = ((Market) this.panel.marketIdComboBox.getSelectedItem()).getId();

        Collection sortedEntries = ClearingDataStore.getInstance().getSortedSeriesForMarket( marketID );
        Vector modEntryIds = new Vector();

        String seriesID = ClearingDataStore.getInstance().getSeriesIdForMarket( marketID );

        // A series id of *ALL adds a blank first receiver. With two entries the list becomes
        // blank, first id, second id, and the blank is selected.
        if ( seriesID != null && seriesID.equals("*ALL") ) {
            modEntryIds.add("");
        }

        Iterator iterator = sortedEntries.iterator();
        while (iterator.hasNext()) {
            MarketEntry me = (MarketEntry) iterator.next();
            modEntryIds.add( me.getId() );
        }

        // setModel swaps the whole list. The explicit selection below fires
        // ReceiverSelectionListener, and only after that is refresh enabled.
        this.panel.receiverAbiCodeComboBox.setModel( new DefaultComboBoxModel(modEntryIds) );

        if ( this.panel.receiverAbiCodeComboBox.getItemCount() >= 1 ) {
            this.panel.receiverAbiCodeComboBox.setSelectedItem(this.panel.receiverAbiCodeComboBox.getItemAt(0));
            this.panel.refreshButton.setEnabled(true);
        }
        else if ( this.panel.receiverAbiCodeComboBox.getItemCount() == 0 ) {

        this.panel.refreshButton.setEnabled(false);
    }
    }

}
