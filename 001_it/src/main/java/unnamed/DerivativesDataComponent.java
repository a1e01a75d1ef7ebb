package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.QuotationHelper;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A price quotation pane with its popup (DerivativesTableTool, whose messages name it): each item
 * acts on the instrument of the row clicked. The book, summary and trading conditions go to the
 * price info tool, the orders to the desk's order entry, the intraday trades and the quote request
 * open their windows.
 */
public abstract class DerivativesDataComponent extends DerivativesTableTool {

    public DerivativesDataComponent(String id, SessionChannel listener, ToolIdentifier unit, PriceQuotationPanel panel) {
        super(id, listener, unit, panel);
    }

    private Instrument instrumentOf(Object rowKey) {
        return (Instrument) model.getValueAt(rowKey, "instr");
    }

    @Override
    protected String getInstrumentLabel(Instrument instr) {
        return instr.getProperty("VisibleCode");
    }

    /** The instrument's dictionary fields, in a message. */
    @Override
    protected void onDictionary(Object rowKey, String name, String cmd, ActionEvent e) {
        Instrument instr = instrumentOf(rowKey);
        if (instr == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Iterator i = new TreeMap(instr.getProperties()).entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        ToolFrame.getMessagePane((JFrame) SwingUtilities.getWindowAncestor(table), false, getInstrumentLabel(instr),
                text.toString(), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
    }

    @Override
    protected void onNewOrder(Object rowKey, String name, String cmd, ActionEvent e) {
        placeOrder(QuotationHelper.TO, sideOf(cmd), cmd);
    }

    @Override
    protected void onNewTriggerOrder(Object rowKey, String name, String cmd, ActionEvent e) {
        placeOrder(QuotationHelper.TO, sideOf(cmd), cmd);
    }

    private static int sideOf(String cmd) {
        return cmd.startsWith("Buy") ? QuotationHelper.BUY : cmd.startsWith("Sell") ? QuotationHelper.SELL : QuotationHelper.NONE;
    }

    @Override
    protected void onCrossOrder(Object rowKey, String name, ActionEvent e) {
        Instrument instr = instrumentOf(rowKey);
        if (instr != null) {
            requestCrossOrder(instr);
        }
    }

    @Override
    protected void onIntraday(Object rowKey, String name) {
        Instrument instr = instrumentOf(rowKey);
        if (instr != null) {
            showTickerHistory(instr);
        }
    }

    @Override
    protected void onInstrumentSummary(Object rowKey, String name) {
        requestInstrumentSummary(instrumentOf(rowKey));
    }

    @Override
    protected void onBook(Object rowKey, String name) {
        openInstrument(instrumentOf(rowKey));
    }

    @Override
    protected void onPrivBook(Object rowKey, String name) {
        requestOboBook(instrumentOf(rowKey));
    }

    @Override
    protected void onTradingConditions(Object rowKey, String name) {
        requestTradingConditions(instrumentOf(rowKey));
    }

    @Override
    protected void onSendQuote(Object rowKey, String name) {
        Instrument instr = instrumentOf(rowKey);
        if (instr != null) {
            showRequestQuote(instr);
        }
    }

    /** The row's book: the price info tool's book window of its instrument. */
    @Override
    protected void onBookInRow(Object rowKey) {
        openInstrument(instrumentOf(rowKey));
    }
    /** A window's subscription, sent for it by the pane. */
    public void subscribe(UnitDelivery2 delivery, String className, String requestParams, int mode, boolean arg4,
            boolean snapshot) {
        SubscribeMessage sm = new SubscribeMessage(delivery.toolIdentifier,
                new String[] { className, requestParams, String.valueOf(mode) }, true, false, arg4);
        sm.setSnapshot(snapshot);
        sm.setDelivery(delivery.delivery);
        listener.send(this, sm);
    }

    public void unsubscribe(UnitDelivery2 delivery) {
        UnsubscribeMessage um = new UnsubscribeMessage(delivery.toolIdentifier);
        um.setDelivery(delivery.delivery);
        listener.send(this, um);
    }

    public void resubscribe(String className, String subscribeName, UnitDelivery2 delivery, Delivery serverKey) {
        subscribe(new UnitDelivery2(delivery.toolIdentifier, serverKey), className, subscribeName,
                Constants.DEFAULT_QUALIFIER, true, true);
    }
}
