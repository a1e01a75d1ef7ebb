package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.util.Market;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import unnamed.MarketService;

/**
 * The instrument dialog's instrument choice: it offers only the instruments of the allowed markets
 * (market keys; null allows every market of the tool).
 */
class ValidatingEditor extends JComboBox {

    Set allowedMarkets;

    void reload(MarketService service, int toolId) {
        AuthorizationComparator accept = new AuthorizationComparator(this);
        List offered = new ArrayList();
        for (Iterator m = service.getMarkets(toolId).iterator(); m.hasNext();) {
            List instruments = service.getInstruments((Market) m.next());
            for (Iterator i = instruments == null ? new ArrayList().iterator() : instruments.iterator(); i.hasNext();) {
                Object instrument = i.next();
                if (accept.compareTo(instrument) == 0) {
                    offered.add(instrument);
                }
            }
        }
        setModel(new DefaultComboBoxModel(offered.toArray()));
    }
}
