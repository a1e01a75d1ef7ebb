package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The publishers of each instrument side's working sizes (an InstrumentKey to its list of MessagePublisher), changed
 * and read on the working size notifier's thread alone.
 */
class WorkingSizeRegistry {

    static final Map listeners = new HashMap();

    /** Whether the notifier logs each change of the lists. */
    static boolean debug;

    private WorkingSizeRegistry() {
    }

    static void log(String text) {
        System.out.println("WorkingSizeRegistry: " + text);
    }
}
