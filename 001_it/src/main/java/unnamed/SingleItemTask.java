/*
 * Runnable wrapping a single controller call: when run, it passes the stored instrument and
 * params, either of which may be null, to applyInstrumentSelection.
 */
package unnamed;

import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class SingleItemTask implements Runnable {
  final Instrument item;
  final Map  params;
  final OrderEntryController2 controller;
  
  SingleItemTask (final OrderEntryController2 controller, final Instrument item, final Map params){
    this.controller = controller;
    this.item = item;
    this.params = params;
  }
  
  @Override
  public void run() {
    controller.applyInstrumentSelection(item, params);
  }

}
