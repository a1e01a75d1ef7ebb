package unnamed;

import javax.swing.Action;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * The window that holds a watcher's book container: it carries out the container's actions on the instrument the
 * container shows, and lends it its TMC and strategy wizard actions.
 */
public interface WatcherDataComponentOwner {

    Action getTmcAction();

    Action getStrategyWizardAction();

    void showInstrumentSummary(Instrument instrument);

    void showIntraday(Instrument instrument);

    void openNewOrder(Instrument instrument);

    void openNewTriggerOrder(Instrument instrument);

    void sendQuoteRequest(Instrument instrument);

    void showTradingConditions(Instrument instrument);

    void openCrossOrder(Instrument instrument);
}
