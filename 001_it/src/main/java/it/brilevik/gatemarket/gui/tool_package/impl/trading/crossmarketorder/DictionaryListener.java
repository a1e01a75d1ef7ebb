package it.brilevik.gatemarket.gui.tool_package.impl.trading.crossmarketorder;

import java.util.logging.Level;

import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.DataComponent;
import unnamed.SessionChannel;

/** The dialog's channel when it runs on its own (its main): it prints what would be sent or logged. */
class DictionaryListener implements SessionChannel {

    public void send(DataComponent component, SendMessage message) {
        System.out.println(message);
    }

    public void log(Level level, String text) {
        System.out.println(level + " " + text);
    }

    public boolean isLog(Level level) {
        return true;
    }

    public void lock(DataComponent component) {
    }

    public void unlock(DataComponent component) {
    }
}
