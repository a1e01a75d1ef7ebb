/*
 * No-op SessionChannel given to the management frame's error overlay. isLog always returns false,
 * and lock, log, send and unlock do nothing, so the overlay works without a live session and
 * everything it sends is dropped.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

import java.util.logging.Level;

import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.SessionChannel;

class NullManagementLogger implements SessionChannel {

    final OrdersManagementToolFrame that;
    NullManagementLogger(OrdersManagementToolFrame that) {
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
