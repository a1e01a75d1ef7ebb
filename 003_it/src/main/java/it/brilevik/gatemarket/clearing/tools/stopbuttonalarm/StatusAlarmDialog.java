/*
 * Builds a modal dialog that shows one message, which may be HTML, over a background chosen by a
 * status code, with a Close button that disposes it. The constructor only lays the parts out;
 * callers pack, place and show it.
 */
package it.brilevik.gatemarket.clearing.tools.stopbuttonalarm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusAlarmDialog extends JDialog {

    private JButton closeBtn;

    public StatusAlarmDialog(Frame owPanel, String title, String market, String message) {
        // Passing true makes the dialog modal, so setVisible(true) blocks its caller until Close
        // disposes it.
        super(owPanel, true);
        
        this.setTitle(title);
        this.setResizable(false);
        this.setLayout(new BorderLayout());

        Color pnlColor;
        Color msgColor;
        // The third argument is read as a status code: A gives one fixed background with black
        // text, D red with white text, and anything else, null included, a third background with
        // black text.
        if ("A".equals(market)) {
            pnlColor = new Color(173, 255, 47);
            msgColor = Color.black;
        } else if ("D".equals(market)) {
            pnlColor = Color.red;
            msgColor = Color.white;
        } else {
            pnlColor = new Color(255, 215, 00);
            msgColor = Color.black;
        }

        this.getContentPane().setBackground(pnlColor);

        this.closeBtn = new JButton("Close");
        this.closeBtn.addActionListener(ae -> this.closeDialog());

        JLabel msgLbl = new JLabel(message);
        // The label and centre panel are transparent so the content pane colour shows behind the
        // message.
        msgLbl.setOpaque(false);
        msgLbl.setForeground(msgColor);

        FlowLayout centerFlow = new FlowLayout(FlowLayout.CENTER);
        centerFlow.setHgap(20);
        centerFlow.setVgap(20);
        
        JPanel centerPanel = new JPanel(centerFlow);
        centerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        centerPanel.setOpaque(false);
        centerPanel.add(msgLbl);

        JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        southPanel.add(this.closeBtn);

        this.add(centerPanel, BorderLayout.CENTER);
        this.add(southPanel, BorderLayout.SOUTH);
    }

    private void closeDialog() {
        this.dispose();
    }
}
