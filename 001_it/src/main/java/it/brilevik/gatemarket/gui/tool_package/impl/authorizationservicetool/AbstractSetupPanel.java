package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;

import javax.swing.JOptionPane;

/**
 * A filter submit's answer, handled on the event thread: a refused change is shown to the user with
 * the service's reason (the filter rows come back as the service holds them).
 */
class AbstractSetupPanel implements Runnable {

    final AuthorizationServiceTool tool;
    final boolean result;
    final String typeOf;
    final String status;

    AbstractSetupPanel(AuthorizationServiceTool tool, boolean result, String typeOf, String status) {
        this.tool = tool;
        this.result = result;
        this.typeOf = typeOf;
        this.status = status;
    }

    @Override
    public void run() {
        AuthorizationServiceToolFrame frame = tool.authorizationServiceToolFrame;
        if (!result && frame != null) {
            MessageDialog m = ToolFrame.getMessagePane(frame, false, typeOf, status, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            m.setVisible(true);
        }
    }
}
