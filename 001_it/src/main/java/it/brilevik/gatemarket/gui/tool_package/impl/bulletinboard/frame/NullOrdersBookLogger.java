/*
 * SessionChannel that discards everything for the order book frame. isLog reports false for every
 * level, and lock, log, send and unlock are empty, so a component given this channel has its
 * messages and lock requests dropped.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

import java.util.logging.Level;

import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.SessionChannel;

class NullOrdersBookLogger implements SessionChannel {

    final OrdersBookToolFrame that;
    NullOrdersBookLogger(OrdersBookToolFrame that) {
        this.that=that;
    }
    public boolean isLog(Level level) {
        return false;
    }

    public void lock(DataComponent dataComponent) {
    }

    public void log(Level level, String message) {
    }

    public void send(DataComponent caller, SendMessage message) {
    }

    public void unlock(DataComponent dataComponent) {
    }

}
