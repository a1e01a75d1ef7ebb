package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A market index and the instruments the index dictionary puts in it. One handler stands for
 * each index instrument for the whole session; the ticker rows that show the index listen to it.
 * It is also an item of the settings dialog's content combo, shown by its description.
 */
public class AlgorithmComboHandler {

    private static final Map handlers = new LinkedHashMap();

    private final Instrument instrument;

    private final List instruments = new ArrayList();

    private final List listeners = new ArrayList();

    private AlgorithmComboHandler(Instrument instrument) {
        this.instrument = instrument;
    }

    /** The handler of the index, or null when none was made for it. */
    public static synchronized AlgorithmComboHandler findFor(Instrument index) {
        return (AlgorithmComboHandler) handlers.get(index);
    }

    /** The handler of the index, made on first use. */
    public static synchronized AlgorithmComboHandler getFor(Instrument index) {
        AlgorithmComboHandler handler = findFor(index);
        if (handler == null) {
            handler = new AlgorithmComboHandler(index);
            handlers.put(index, handler);
        }
        return handler;
    }

    /** Every index handler, in the order they were made. */
    public static synchronized Collection getAlgorithms() {
        return new ArrayList(handlers.values());
    }

    public Instrument getInstrument() {
        return instrument;
    }

    /** The code a ticker row shows for the index: its description, the ticker's default code. */
    public String getCode() {
        return instrument.getProperty(HorizontalTickerToolFrame.DESCRIPTION);
    }

    /** The index's instruments; callers sort this list in place. */
    public List getInstruments() {
        return instruments;
    }

    public synchronized void addListener(TickerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Puts an instrument in the index; the listeners hear of it once. */
    public void setIndexInstrument(Instrument member) {
        Object[] targets;
        synchronized (this) {
            if (instruments.contains(member)) {
                return;
            }
            instruments.add(member);
            targets = listeners.toArray();
        }
        for (int i = 0; i < targets.length; i++) {
            ((TickerListener) targets[i]).onIndexAdded(this, member);
        }
    }

    @Override
    public String toString() {
        return getCode();
    }
}
