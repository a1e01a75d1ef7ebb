package unnamed;

import java.util.Properties;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.PropertyParser;

/**
 * The full (not aggregated) order depth of an instrument: each notification holds its orders by
 * level; the listener is given them as properties.
 */
public class FullOrderDepth implements OrderDepth {

    private Instrument instrument;
    private PropertiesListener listener;

    public FullOrderDepth(Instrument instrument, PropertiesListener listener) {
        this.instrument = instrument;
        this.listener = listener;
    }

    public String getOrders(String data) throws OrderDepthException {
        if (data == null || instrument == null) {
            throw new OrderDepthException("no order depth of " + instrument);
        }
        Properties orders = PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR);
        listener.applyProperties(orders);
        return data;
    }

    public void destroy() {
        instrument = null;
        listener = null;
    }
}
