/*
 * Refills the member-code combo box each time a market is selected. It looks up the sorted series
 * stored for the selected market's id and copies each entry's id into a fresh model. It then
 * preselects the first id and turns Insert on or off.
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

	class MarketSelectionListener10 implements ActionListener
	{
		
		final SubAccountPanel panel;
		
		MarketSelectionListener10(SubAccountPanel panel)
		{
			super();
			this.panel = panel;
		}
		
		@Override
		public void actionPerformed(ActionEvent ae)
        {
        	// get the selected Market Id
            String mId = ((Market)panel.marketIdComboBox.getSelectedItem()).getId();

            // get the member codes collection
            Collection meCol = ClearingDataStore.getInstance().getSortedSeriesForMarket( mId );
            
            // get the corresponding ids and construct an id's vector
            Vector idList = new Vector();
            Iterator iter = meCol.iterator();
            while( iter.hasNext() )
            {
                // Each element is cast to MarketEntry, and only its id goes into the combo, not
                // the entry itself.
                MarketEntry me = (MarketEntry)iter.next();
                idList.add( me.getId() );
            }
            
            // set the member codes combobox with a new model
            panel.abiComboBox.setModel( new DefaultComboBoxModel(idList) );
            
            // With one or more ids, the first is selected and Insert is enabled unless the tool
            // capability is 1, the same value init uses to disable it. With none, Insert is
            // disabled whatever the capability.
            if ( panel.abiComboBox.getItemCount() >= 1 ) {
                panel.abiComboBox.setSelectedItem( panel.abiComboBox.getItemAt(0) );
                if( panel.tool.getToolCapability() != 1 ) 
                    panel.insertButton.setEnabled( true) ; 
            }else if( panel.abiComboBox.getItemCount() == 0 ){ 
                panel.insertButton.setEnabled(false) ;
            }
        }
	}
