package it.brilevik.trsp.com.net.http.chk;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import unnamed.Log;
import unnamed.Protocol;

/**
 * Sends the check command on the Swing event thread and appends the server reply to the text area.
 */
class TestButtonListener implements ActionListener {

    final ConnectionCheck connectionCheck;
    
    TestButtonListener(final ConnectionCheck connectionCheck) {
        this.connectionCheck = connectionCheck;
    }//TestButtonListener

    public void actionPerformed(final ActionEvent event) {
        if (Log.isLoggable(Level.INFO)) {
            Log.log(Level.INFO, "Calling check!");
        }
        connectionCheck.jTextArea.append(">Calling " + (connectionCheck.url == null ? "url=?" : connectionCheck.url.toString()) + "..." + "\n");

        final StringBuilder sBuilder;
        String str;
        sBuilder = new StringBuilder();
        // The reply is collected into sBuilder; the final true argument is passed to
        // exchangeWithServer unchanged.
        connectionCheck.admin.exchangeWithServer(connectionCheck.url, Protocol.CHECK_COMMAND, null, Protocol.CHECK_OPTION, Protocol.CHECK_MODE, sBuilder, true);
        // keep only what follows the record separator (0x1E), if any
        str = (str = sBuilder.toString()).indexOf(30) == -1 ? str : str.substring(str.indexOf(30) + 1);
        // The reply always shows with a leading ">" and a trailing newline, so it matches the
        // other lines in the area.
        str = str.startsWith(">") ? str : ">" + str;
        str = str.endsWith("\n") ? str : str + "\n";
        connectionCheck.jTextArea.append(str);
    }//actionPerformed
}
