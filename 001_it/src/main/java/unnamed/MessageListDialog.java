/*
 * Gathers messages into a scrollable list inside an OK/Cancel message pane from ToolFrame. Each
 * addMessage shows the pane, but a message is listed only the first time its key appears.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

class MessageListDialog {

    it.brilevik.gatemarket.gui.core.MessageDialog messagePane;

    JList list;
    DefaultListModel listModel;

    /**
     * Maps each "wack\flux" key to the first message recorded for it.
     */
    Map messageKeys = new HashMap();

    public MessageListDialog(ToolFrame owner) {

        listModel = new DefaultListModel();
        list = new JList(listModel);

        JScrollPane pane = new JScrollPane(list);
        pane.setPreferredSize(new Dimension(420, 100));

        messagePane = ToolFrame.getMessagePane(owner, false, owner.getTitle(), pane, JOptionPane.OK_CANCEL_OPTION, -1);

        MessageFrameListener listener = new MessageFrameListener(this, owner);
        messagePane.getOptionPane().addPropertyChangeListener(listener);

        this.messagePane.pack();

    }

    public void addMessage(int wack, String flux, String message) {

        StringBuilder builder = new StringBuilder();
        // The key is wack, then one backslash, then flux; for example, 7 and "abc" give "7\abc".
        builder.append(wack).append("\\").append(flux);
        String key = builder.toString();

        if (!this.messageKeys.containsKey(key)) {
            this.messageKeys.put(key, message);
            listModel.addElement(flux + ": " + message);
        }
        // The pane is shown even when a duplicate was skipped.
        this.messagePane.setVisible(true);
    }

}
