/*
 * Tool frame whose content is a global cancellation panel built for a session channel.
 * buildContent turns saving off and creates the panel from a fixed name, the connection and the
 * result of copy() on the frame's tool identifier. It then puts the panel's component in the
 * center of a BorderLayout on the content pane.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.FrameManager;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import unnamed.SessionChannel;

public class GlobalCancellationToolFrame extends OptionListenerToolFrame {

    public GlobalCancellationToolFrame() {
    }

    public GlobalCancellationToolFrame(FrameManager toolFrameListener, ToolIdentifier toolIdentifier, ToolFrame toolFrame) {
        super(toolFrameListener, toolIdentifier, toolFrame);
    }

    public void buildContent(SessionChannel connection) {
        setSaveEnabled(false);

        GlobalCancellationPanel panel = new GlobalCancellationPanel("globalcancellation", connection, getToolIdentifier().copy());

        JComponent component = panel.getComponent();

        JPanel topPanel = (JPanel) getContentPane();
        // The BorderLayout lets the single CENTER child take all the space; the cast requires the
        // content pane to be a JPanel.
        topPanel.setLayout(new BorderLayout());
        topPanel.add(component, BorderLayout.CENTER);
    }
}
