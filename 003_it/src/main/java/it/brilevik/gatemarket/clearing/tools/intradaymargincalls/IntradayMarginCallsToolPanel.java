/*
 * Content panel of the frame, using BorderLayout. addTabPane puts the tab pane in the centre so it
 * fills the panel, and getOwner returns the frame given to the constructor.
 */
package it.brilevik.gatemarket.clearing.tools.intradaymargincalls;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Panel of the IntradayMarginCallsTool frame
 */
public class IntradayMarginCallsToolPanel extends JPanel {
    private IntradayMarginCallsToolFrame intradayMarginCallsToolFrame;

    public IntradayMarginCallsToolPanel(IntradayMarginCallsToolFrame intradayMarginCallsToolFrame2) {
        this.intradayMarginCallsToolFrame = intradayMarginCallsToolFrame2;
        setLayout(new BorderLayout());
    }

    public void addTabPane(JTabbedPane tabbedPane) {
        this.add(tabbedPane, BorderLayout.CENTER);
    }

    public IntradayMarginCallsToolFrame getOwner() {
        return intradayMarginCallsToolFrame;
    }

}
