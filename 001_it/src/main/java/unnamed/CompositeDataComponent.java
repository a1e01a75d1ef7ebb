package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * A data component that follows one instrument at a time for the parts of a window (the watcher's
 * ticker and book); a new instrument is handed to onInstrumentSelected.
 */
public class CompositeDataComponent extends DataComponent {

    protected Instrument current;

    /** A book container's books, by price and of each order, made by init; they follow the instrument. */
    protected WatcherBookDataComponent bookAggrDataComponent;
    protected WatcherBookDataComponent bookNotAggrDataComponent;

    /** Tasks that release what the component's parts hold (their actions); run on destroy. */
    protected final List listOfRemovableObjects = new ArrayList();

    public CompositeDataComponent(String title, SessionChannel listener, ToolIdentifier unit) {
        super(title, listener, unit);
    }

    public void setInstrument(Instrument instrument) {
        this.current = instrument;
        onInstrumentSelected(instrument);
    }

    /** Makes the component's books, each on a copy of its unit. */
    public void init(int toolId) {
        bookAggrDataComponent = new WatcherBookDataComponent("BookAggr", listener, unit.copy(), true);
        bookNotAggrDataComponent = new WatcherBookDataComponent("BookNotAggr", listener, unit.copy(), false);
    }

    /** The books' tables, one tab each (none before init). */
    public JComponent getComponent() {
        JTabbedPane tabs = new JTabbedPane(JTabbedPane.BOTTOM);
        if (bookAggrDataComponent != null) {
            tabs.addTab("Price Depth", bookAggrDataComponent.getComponent());
            tabs.addTab("Order Depth", bookNotAggrDataComponent.getComponent());
        }
        return tabs;
    }

    public void onInstrumentSelected(Instrument instrument) {
        if (bookAggrDataComponent != null) {
            bookAggrDataComponent.setInstrument(instrument);
            bookNotAggrDataComponent.setInstrument(instrument);
        }
    }

    public void destroy() {
        this.current = null;
        onInstrumentSelected(null);
        for (Iterator i = listOfRemovableObjects.iterator(); i.hasNext();) {
            ((Runnable) i.next()).run();
        }
        listOfRemovableObjects.clear();
        detachListener();
    }
}
