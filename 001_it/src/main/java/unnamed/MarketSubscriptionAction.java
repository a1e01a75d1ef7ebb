/*
 * Toggle action that subscribes or unsubscribes market data for a list of symbol/market entries.
 * Callers add entries with addMarket and call createAction, which stores the target model and tool
 * id and builds the Swing action with this object as its listener. Each toggle runs
 * actionPerformed, which drops every entry's existing PriceLevel subscriptions and creates fresh
 * ones when the button is selected. destroy runs the Runnables collected in the list handed to the
 * action factory, then destroys every PriceLevel.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;

public class MarketSubscriptionAction extends DataComponent implements ActionListener {

    /**
     * Null until createAction; filled by ActionFactory.createAction, and destroy runs each entry
     * as a Runnable.
     */
    private List listOfRemovableObjects;
    private KeyedTableModel model;
    private int toolId;

    /**
     * Registered SymbolInfo entries in insertion order; each holds its live PriceLevel array, or
     * null when not subscribed.
     */
    List lst = new ArrayList();

    public void destroy() {
        if (listOfRemovableObjects != null) {
            // An exception from one cleanup Runnable is swallowed so the remaining ones still run.
            for (Iterator i = listOfRemovableObjects.iterator(); i.hasNext();) {
                try {
                    ((Runnable) i.next()).run();
                } catch (Exception e) {
                    // ignored
                }
            }
            listOfRemovableObjects.clear();
        }
        listOfRemovableObjects = null;
        model = null;
        // PriceLevels are destroyed directly here, without the unsubscribe calls that
        // actionPerformed makes. Afterwards lst is null, so addMarket or a later toggle throws
        // NullPointerException.
        for (Iterator i = lst.iterator(); i.hasNext();) {
            SymbolInfo elem = (SymbolInfo) i.next();
            PriceLevel[] levels = elem.levels;
            if (levels != null) {
                for (PriceLevel priceLevel : levels) {
                    priceLevel.destroy();
                }
            }
            levels = null;
        }
        lst.clear();
        lst = null;
    }

    public MarketSubscriptionAction(String divisa, SessionChannel context, ToolIdentifier unit) {
        super(divisa, context, unit);
    }

    /**
     * Must run before the first toggle, because subscribe uses model and toolId. A second call
     * replaces the cleanup list, so destroy no longer runs tasks from the first call. The "mi"
     * value joins its parts with a dot: subs "X" and grp "Y" give "X.Y".
     */
    public Action createAction(KeyedTableModel model, int toolId, String cmd, String subs, String grp) {
        this.model = model;
        this.toolId = toolId;
        listOfRemovableObjects = new ArrayList();
        Action al = createSubscriptionAction(cmd);
        al.putValue("mi", subs + '.' + grp);
        return (al);
    }

    public void addMarket(String symbol, String market, int type) {
        SymbolInfo sin = new SymbolInfo(symbol, market, type);
        lst.add(sin);
    }

    private Action createSubscriptionAction(String cmd) {
        ListenerAction al = ActionFactory.createAction(cmd, null, cmd, cmd, this, listOfRemovableObjects);
        // The action starts unselected, matching entries that have no subscriptions yet.
        al.putValue("SwingSelectedKey", Boolean.FALSE);
        return (al);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The event source must be an AbstractButton; its selection state after the click decides
        // the direction.
        boolean doSubscribe = ((AbstractButton) event.getSource()).isSelected();
        for (Iterator i = lst.iterator(); i.hasNext();) {
            SymbolInfo sis = (SymbolInfo) i.next();
            boolean isExternal = sis.type == 1;

            if (doSubscribe) {
                // Unsubscribing first keeps a repeated select from leaving two sets of PriceLevels
                // on one entry.
                unsubscribe(sis);
                subscribe(sis);
            } else {
                unsubscribe(sis);
            }
        }
    }

    protected void unsubscribe(SymbolInfo sis) {
        // Skips entries that were never subscribed or are already unsubscribed.
        if (sis.levels == null) {
            return;
        }
        boolean isExternal = sis.type == 1;

        String mkt = sis.mkt;
        // Type 1 marks an external entry: it uses an empty symbol and a single level at index 0.
        String smb = isExternal == false ? sis.symbol : "";

        // The loop bound comes from a fresh call rather than levels.length, so it assumes the same
        // count as when levels was built.
        int[] req = isExternal ? new int[]{0} : subscriptionIndexes(mkt);
        for (int i = 0; i < req.length; i++) {
            sis.levels[i].unsubscribe(mkt, smb);
        }
        sis.levels = null;
    }

    protected void subscribe(SymbolInfo sis) {
        boolean isExternal = sis.type == 1;

        String mkt = sis.mkt;
        String smb = isExternal == false ? sis.symbol : "";

        int[] req = isExternal ? new int[]{0} : subscriptionIndexes(mkt);
        // Creates one PriceLevel per index, each with its own unit.copy(). The subscription key is
        // the external OTC key, or the MarketDataKeys.SUBSCRIPTION entry at that index.
        sis.levels = new PriceLevel[req.length];
        for (int i = 0; i < req.length; i++) {
            sis.levels[i] = new PriceLevel("subs.elem", this.listener, this.unit.copy());
            sis.levels[i].configure(
                    isExternal
                            ? "Subscribe.DS.ExternalMarketOTCPrices"
                            : MarketDataKeys.SUBSCRIPTION[req[i]],
                    model,
                    toolId);
            sis.levels[i].subscribe(mkt, smb);
        }
    }

    /**
     * Returns the indexes 0..n-1. When ToolInstance.converterEnginer is non-null, n is 1.
     * Otherwise, markets that pass supportsAllLevels get every SUBSCRIPTION key, and all others
     * get every key but the last. MTF, EE1 and EURONEXT are tested first, so they always get the
     * shorter list. With four keys, that gives {0,1,2,3} versus {0,1,2}.
     */
    private static int[] subscriptionIndexes(String mkt) {
        if ((mkt.equals("MTF")) || mkt.equals("EE1") || (mkt.equals("EURONEXT"))) {
            int[] xref = new int[ToolInstance.converterEnginer == null ? MarketDataKeys.SUBSCRIPTION.length - 1 : 1];
            for (int i = 0; i < xref.length; i++) {
                xref[i] = i;
            }
            return (xref);
        } else if (GuiConstants.supportsAllLevels(mkt)) {
            int[] xref = new int[ToolInstance.converterEnginer == null ? MarketDataKeys.SUBSCRIPTION.length : 1];
            for (int i = 0; i < xref.length; i++) {
                xref[i] = i;
            }
            return (xref);
        } else {
            int[] xref = new int[ToolInstance.converterEnginer == null ? MarketDataKeys.SUBSCRIPTION.length - 1 : 1];
            for (int i = 0; i < xref.length; i++) {
                xref[i] = i;
            }
            return (xref);
        }
    }

}
