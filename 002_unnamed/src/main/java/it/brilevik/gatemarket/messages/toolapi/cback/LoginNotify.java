/*
 * Reports the result of a login to a tool-API callback listener: the constructor records tool
 * identifier, result flag and specification, and perform passes the message to onLoginNotify.
 */
package it.brilevik.gatemarket.messages.toolapi.cback;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Relative al Login
 */

public class LoginNotify extends ReceiveMessage {

    /**
     * Unlike the submit, subscribe and inquire notifications, this constructor calls no
     * generateMessageID and sets no sendMessageID, which keeps ReceiveMessage's -1; delivery is
     * left null.
     */
    public LoginNotify( ToolIdentifier unit, boolean result, String spec ) {
        this.result = result ;
        this.specification = spec ;
        this.unit = unit ;
    }
    @Override
    public String getToken() {
        return "ON_CONNECT          " ;
    }

    /**
     * Notifica
     * @return stringa
     */
    @Override
    public String toString() {
        return new StringBuffer().
                  append(getToken()).
                  append(super.toString()).
                  toString() ;
    }

    @Override
    public void perform(Messages msg) {
        ((ToolApiCallBackListener)msg).onLoginNotify(this) ;
    }
}
