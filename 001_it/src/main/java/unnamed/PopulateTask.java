package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

/**
 * Makes the first instrument committed in the entry's selector the entry's instrument and hands it
 * on to the book listeners; none committed leaves the entry as it is.
 */
class PopulateTask implements Runnable {

    final OrderEntryController controller;
    final Instrument[] instruments;
    final Map map;

    PopulateTask(OrderEntryController controller, Instrument[] instruments, Map map) {
        this.controller = controller;
        this.instruments = instruments;
        this.map = map;
    }

    @Override
    public void run() {
        if (this.instruments == null || this.instruments.length == 0) {
            return;
        }
        OrderEntryController.runUpdateInstrument(this.controller, this.instruments[0], this.map, true);
        this.controller.propagateInstrument(this.instruments[0], this.map);
    }
}
