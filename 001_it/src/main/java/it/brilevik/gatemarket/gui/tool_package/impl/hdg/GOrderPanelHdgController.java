/*
 * Drives an OrderEntryController2 from code. The constructor builds it once from the tool frame's
 * identifier and the user name, profile and tool ID held by the frame listener. send loads an
 * instrument and a message of price, size, portfolio and accounts into it and submits.
 * submitNotify passes submit callbacks back to that same controller.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

import unnamed.OrderEntryController2;
import unnamed.OrderMessage;
import unnamed.SessionChannel;

public class GOrderPanelHdgController
{
    private OrderEntryController2 orderPanel;
    
    public GOrderPanelHdgController(SessionChannel sessionChannel, ToolFrame toolFrame)
    {
        orderPanel = new OrderEntryController2("orderPanel", 
                                              sessionChannel,
                                              toolFrame.getToolIdentifier(),
                                              null, 0, null, 
                                              null, null, 
                                              toolFrame.getToolFrameListener().getUserName(),
                                              toolFrame.getToolFrameListener().getUserProfile(), true, 
                                              toolFrame.getToolFrameListener().getToolID());
        // Confirmation is switched off before any send, so each submit goes out without that step.
        orderPanel.setConfirmEnabled(false);
    }
    
    public void send(Instrument instr, String price, String size, 
                     String portfSymb, 
                     String account, String settlAccount, boolean activeOrderMode)
    {
        // set instrument in the orderPanel
        orderPanel.setInstrument(instr, null);

        OrderMessage msg = new OrderMessage();

        // All five values are passed as the caller's strings, under fixed property names.
        msg.setProperty("Price", price);
        msg.setProperty("Size", size);
        msg.setProperty("Portfolio",    portfSymb);
        msg.setProperty("Account",      account);
        msg.setProperty("SettlementAccount", settlAccount);
        
        orderPanel.submitOrder(msg);
        // After submitting, active-order mode calls setActive(false); otherwise setReadOnly(false)
        // is called instead.
        if (activeOrderMode)
            orderPanel.setActive(false);
        else
            orderPanel.setReadOnly(false);
    }
    
    public void submitNotify(SubmitMessageNotify e)
    {
        orderPanel.onSubmitNotify(e);
    }
}
