/*
 * Runnable that keeps the whole update inside the controller: it selects the first instrument, or
 * null for a null or empty array, then calls applyInstruments with the full array and the same
 * params.
 */
package unnamed;

import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class ArrayUpdateTask implements Runnable {
  final Instrument[] items;
  final Map   params;
  final OrderEntryController2 controller;
  
 ArrayUpdateTask (final OrderEntryController2 controller, final Instrument[] items,
      final Map params) {
    this.controller = controller;
    this.items = items;
    this.params = params;
  }
  
  @Override
  public void run() {
    //  Selects the first item, then applies all items
    Instrument  instrument = null;
    if(this.items != null && this.items.length != 0)
      instrument = this.items[0];
    this.controller.selectInstrument(instrument, this.params);
    this.controller.applyInstruments(this.items, this.params);
  }

}
