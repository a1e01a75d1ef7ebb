package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * A data component that follows one instrument at a time for the parts of a window (the watcher's
 * ticker and book); a new instrument is handed to onInstrumentSelected.
 */
public class CompositeDataComponent extends DataComponent {

    protected Instrument current;

    public CompositeDataComponent(String title, SessionChannel listener, ToolIdentifier unit) {
        super(title, listener, unit);
    }

    public void setInstrument(Instrument instrument) {
        this.current = instrument;
        onInstrumentSelected(instrument);
    }

    public void onInstrumentSelected(Instrument instrument) {
    }

    public void destroy() {
        this.current = null;
        detachListener();
    }
}
