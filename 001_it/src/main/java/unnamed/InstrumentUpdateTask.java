package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

/**
 * Takes an instrument into the member order entry; none clears the entry's instrument.
 */
class InstrumentUpdateTask implements Runnable {

    final OrderEntryController controller;
    final Instrument instrument;
    final Map map;

    InstrumentUpdateTask(OrderEntryController controller, Instrument instrument, Map map) {
        this.controller = controller;
        this.instrument = instrument;
        this.map = map;
    }

    @Override
    public void run() {
        if (this.instrument == null) {
            this.controller.clearInstrument(true);
        } else {
            OrderEntryController.runUpdateInstrument(this.controller, this.instrument, this.map, true);
        }
    }
}
