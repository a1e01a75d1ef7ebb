/*
 * Handles "BookListener" property changes by passing the new Instrument to both the watcher's
 * ticker data component and its book container data component. Events for any other property name
 * are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class BookListenerChangeHandler implements PropertyChangeListener {

		final PriceInfoWatcher watcher;
		
		BookListenerChangeHandler (PriceInfoWatcher w) { 
			super();
			watcher = w;
		}
		
		@Override
		public void propertyChange(PropertyChangeEvent p) {
			if (p.getPropertyName().equals("BookListener")) {
				// The new value must be an Instrument or null, or this cast throws.
				Instrument i = (Instrument)p.getNewValue();
				watcher.tickerDataComponent.setCurrentInstr(i);
				watcher.watcherBookContainerDataComponent.setInstrument(i);				
			}
		}	
	}
