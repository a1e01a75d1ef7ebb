package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import java.util.Map;

/**
 * The instruments chosen in the dictionary go into the entry as those it is given.
 */
class AcceptInstrumentsTask implements Runnable {

    final OrderEntryController controller;
    final Instrument[] instruments;
    final Map map;

    AcceptInstrumentsTask(OrderEntryController controller, Instrument[] instruments, Map map) {
        this.controller = controller;
        this.instruments = instruments;
        this.map = map;
    }

    @Override
    public void run() {
        this.controller.populate(this.instruments, this.map);
    }
}
