package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/** Configuration > Info: the window's title and the node shown. */
class InfoActionListener implements ActionListener {

    final AuthorizationServiceToolFrame frame;

    InfoActionListener(AuthorizationServiceToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JOptionPane.showMessageDialog(frame, frame.getTitle(), frame.getTitle(), JOptionPane.INFORMATION_MESSAGE);
    }
}
