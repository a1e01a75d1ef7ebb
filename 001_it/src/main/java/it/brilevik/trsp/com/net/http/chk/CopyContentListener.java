package it.brilevik.trsp.com.net.http.chk;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    /**
     * Copies the whole text area content to the clipboard through Admin.
     */
    class CopyContentListener implements ActionListener {

    final ConnectionCheck connectionCheck;
        
    CopyContentListener(final ConnectionCheck connectionCheck) {
        this.connectionCheck = connectionCheck;
    }//CopyContentListener
        
    public void actionPerformed(final ActionEvent event) {
        connectionCheck.admin.copyToClipboard(connectionCheck.jTextArea.getText());
    }//actionPerformed
}
