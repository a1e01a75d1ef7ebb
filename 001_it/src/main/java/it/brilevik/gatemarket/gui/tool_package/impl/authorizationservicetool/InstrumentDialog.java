package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.MarketService;
import unnamed.ResourceBundleRegistry;
import unnamed.UiUtils;

/** Picks an instrument of the markets offered, and an order type, for a row of the instrument tables. */
class InstrumentDialog extends JDialog implements ActionListener {

    private final int toolID;
    private final MarketService service;
    private final InstrumentDialogListener listener;
    private final ValidatingEditor instruments = new ValidatingEditor();
    private final JComboBox orderTypes = new JComboBox(UiUtils.ORDER_TYPES);

    InstrumentDialog(JFrame parent, boolean modal, int toolID, MarketService service, InstrumentDialogListener listener,
            String toolName) {
        super(parent, modal);
        this.toolID = toolID;
        this.service = service;
        this.listener = listener;
        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        fields.add(new JLabel(ResourceBundleRegistry.getString(toolName, "INSTRUMENT")));
        fields.add(instruments);
        fields.add(new JLabel("OrderType"));
        fields.add(orderTypes);
        JButton add = new JButton(ResourceBundleRegistry.getString(toolName, "LABEL_BUTTON_ADD"));
        add.addActionListener(this);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(add, BorderLayout.SOUTH);
        pack();
    }

    /** The markets whose instruments are offered. */
    void setMarkets(List markets) {
        Set keys = new HashSet();
        for (Iterator it = markets.iterator(); it.hasNext();) {
            Market m = (Market) it.next();
            keys.add(Market.formatName(m.marketName, m.subMarketName));
        }
        instruments.allowedMarkets = keys;
        instruments.reload(service, toolID);
        pack();
    }

    @Override
    public void setVisible(boolean visible) {
        ToolFrame.setWaitState((JFrame) getOwner(), !visible);
        super.setVisible(visible);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (instruments.getSelectedItem() != null) {
            listener.instrumentSelected((Instrument) instruments.getSelectedItem(), (String) orderTypes.getSelectedItem());
        }
    }
}
