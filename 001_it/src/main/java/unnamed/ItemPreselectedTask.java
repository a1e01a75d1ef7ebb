package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

/**
 * Hands an instrument preselected in the entry's selector on to the entry's book listeners.
 */
class ItemPreselectedTask implements Runnable {

    final OrderEntryController controller;
    final Instrument instrument;
    final Map map;

    ItemPreselectedTask(OrderEntryController controller, Instrument instrument, Map map) {
        this.controller = controller;
        this.instrument = instrument;
        this.map = map;
    }

    @Override
    public void run() {
        this.controller.propagateInstrument(this.instrument, this.map);
    }
}
