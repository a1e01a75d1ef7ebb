package unnamed;

import java.util.Iterator;
import java.util.Properties;

/** On the event thread: a quote of an instrument goes to the strategy panel's legs on it. */
class ApplyLegPropertiesTask implements Runnable {
    final StrategyOrderPanel panel;
    final String instrument;
    final Properties properties;

    ApplyLegPropertiesTask(StrategyOrderPanel panel, String instrument, Properties properties) {
        this.panel = panel;
        this.instrument = instrument;
        this.properties = properties;
    }

    public void run() {
        if (panel.table == null)
            return;
        for (Iterator it = panel.getLegs().iterator(); it.hasNext();) {
            OrderSide leg = (OrderSide) it.next();
            if (leg.getId().equals(instrument))
                panel.applyProperties(leg, properties);
        }
    }
}
