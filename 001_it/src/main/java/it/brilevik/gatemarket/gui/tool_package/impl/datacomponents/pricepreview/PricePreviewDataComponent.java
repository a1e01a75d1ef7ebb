package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.SessionChannel;
import unnamed.ToolDescriptor;

/**
 * A price preview of a book's price and size for its instrument, on the channel of the window
 * that asked it (which keeps it under its id until it is done). Its window shows the preview panel
 * started from the book's data; the panel's request goes to the gateway as an inquiry of the money
 * market's price preview, whose answer fills the panel's result fields. Close ends it.
 */
public class PricePreviewDataComponent extends DataComponent implements ActionEntry {

    static final String INQUIRE = "Inquire.DS.MMFPricePreview", NOTIFY = "Notify.DS.MMFPricePreview";

    private final PositionData info;
    private final int toolID;
    private final PricePreviewPanel panel;
    private final JFrame frame = new JFrame("Price Preview");

    private PricePreviewDataComponent(String name, SessionChannel channel, ToolIdentifier unit, int toolID, PositionData info) {
        super(name, channel, unit);
        this.toolID = toolID;
        this.info = info;
        if (EnterKeyListener.dictionarySettings == null) {
            EnterKeyListener.dictionarySettings = new ToolDescriptor(service, null, toolID, true, null, null, false, true, false);
        }
        panel = new PricePreviewPanel(this);
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                handlePanelAction();
            }
        });
        frame.getContentPane().add(panel);
        frame.pack();
    }

    /** Opens the preview window on the book's instrument, rate and size. */
    public static PricePreviewDataComponent create(String name, SessionChannel channel, ToolIdentifier unit, int toolID,
            PositionData info) {
        PricePreviewDataComponent component = new PricePreviewDataComponent(name, channel, unit.copy(), toolID, info);
        component.panel.applyState(info);
        component.frame.setLocationRelativeTo(null);
        component.frame.setVisible(true);
        return component;
    }

    public PositionData getInfo() {
        return info;
    }

    public int getToolID() {
        return toolID;
    }

    public PricePreviewPanel getPanel() {
        return panel;
    }

    public void sendPreviewRequest(StringBuffer request, String isin) {
        if (listener != null) {
            listener.send(this, new InquireMessage(unit.copy(), new String[] { INQUIRE, request.toString() }, false));
        }
    }

    public void handlePanelAction() {
        frame.dispose();
        if (listener instanceof PricePreviewListener) {
            ((PricePreviewListener) listener).removeDataComponent(this);
        }
    }

    /** The preview's answer: its values fill the panel's result fields of the same names. */
    public void onInquireData(InquireMessageData message) {
        if (message.isResult() && NOTIFY.equals(message.getClassName()) && message.getData() != null) {
            Map values = PropertyParser.parse(message.getData(), Constants.FIELD_SEPARATOR);
            SwingUtilities.invokeLater(() -> panel.setFieldValues(values));
        }
    }
}
