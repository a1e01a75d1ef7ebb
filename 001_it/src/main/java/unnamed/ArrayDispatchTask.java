/*
 * Runnable that hands an instrument array to the controller and then to its instrument listeners:
 * run() selects the first element, or null when the array is null or empty, with the stored
 * params, then passes the whole array, unchanged and possibly null, to each listener in
 * controller.instrumentListeners.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class ArrayDispatchTask implements Runnable {
  final Instrument[] items;
  final Map          params;
  final OrderEntryController2 controller;
  
  ArrayDispatchTask (final OrderEntryController2 controller, final Instrument[] items,
      final Map params){
    this.controller = controller;
    this.items = items;
    this.params = params;
  }
  
  @Override
  public void run() {
    //  Selects the first item, then forwards all items to the listeners
    Instrument  instrument = null;
    if(this.items != null && this.items.length != 0)
      instrument = this.items[0];
    this.controller.selectInstrument(instrument, this.params);
    
    // A null listener collection skips only the forwarding; the selection above has already been
    // made.
    if(this.controller.instrumentListeners != null)
      for(final Iterator iter=this.controller.instrumentListeners.iterator(); iter.hasNext(); ) {
        final BrokerListener2  listener = (BrokerListener2)iter.next();
        listener.handleComponents(this.items, this.params);
      }
  }

}
