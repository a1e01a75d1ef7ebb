package unnamed;

import java.util.Iterator;
import java.util.Properties;

/**
 * Hands a market update of one instrument to the combination's legs on that instrument (run on
 * the event thread).
 */
class DataReceivedRunnable implements Runnable {
    final CombinationLegsPanel panel;
    final String code;
    final Properties properties;

    DataReceivedRunnable(CombinationLegsPanel panel, String code, Properties properties) {
        this.panel = panel;
        this.code = code;
        this.properties = properties;
    }

    public void run() {
        for (Iterator it = panel.getLegs().iterator(); it.hasNext();) {
            OrderSide leg = (OrderSide) it.next();
            if (leg.getId().equals(code))
                panel.applyLegProperties(leg, properties);
        }
    }
}
