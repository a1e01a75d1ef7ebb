package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import java.util.Map;

/**
 * Puts a new instrument into the entry, on the event thread.
 */
class InstrumentChangedTask implements Runnable {

    final OrderEntryController controller;
    final Instrument instrument;
    final Map map;
    final boolean clearSelection;

    InstrumentChangedTask(OrderEntryController controller, Instrument instrument, Map map, boolean clearSelection) {
        this.controller = controller;
        this.instrument = instrument;
        this.map = map;
        this.clearSelection = clearSelection;
    }

    @Override
    public void run() {
        if (this.instrument == null) {
            this.controller.clearInstrument(this.clearSelection);
        } else {
            OrderEntryController.runUpdateInstrument(this.controller, this.instrument, this.map, this.clearSelection);
        }
    }
}
