/*
 * Defines a message whose perform takes no action on the given base.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages.submit;

import it.brilevik.gatemarket.messages.GenericMessage;
import it.brilevik.gatemarket.messages.Messages;

public class xxx extends GenericMessage {
    public void perform(Messages _base) {
    }
}
