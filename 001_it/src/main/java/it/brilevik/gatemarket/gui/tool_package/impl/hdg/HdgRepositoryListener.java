/*
 * Follows order proposals from the repository for one basket frame and reports their outcome back
 * to it. The constructor registers on the frame's service for the proposals data set, and close
 * clears the map, unregisters and drops the frame. Event 0 maps each proposal's order key to the
 * basket value the frame derives from its client order ID. Event 1 looks that value up and passes
 * an outcome type, executed size and the value to the frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.RepositoryListener;
import it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket.BasketFrame;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.HashMap;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.Proposal;
import unnamed.RepositoryDataSource;

public class HdgRepositoryListener implements RepositoryListener
{
    private BasketFrame basketFrame;
    /**
     * Maps order key to basket key value; filled on event 0, read on event 1 and emptied only by
     * close.
     */
    private HashMap proposalKeys = new HashMap();
            
    public HdgRepositoryListener(BasketFrame basketFrame)
    {
        this.basketFrame = basketFrame;
        ((RepositoryDataSource) basketFrame.toolFrame.service).addRepositoryListener("RepositoryData", 
                                         "proposals", this);
    }

    public void _onUnitStatusData(ToolIdentifier toolIdentifier,
                                  Delivery serverKey,
                                  String unitStatus,
                                  long timeIndex,
                                  ReceiveMessage dataListener) {}


    public void data(String dataSetIdentifier,
                     int event,
                     Object data, int reqID)
    {
        if (event == 0) {
            String proposalID = ((Proposal) data).getClientOrderID();
            String proposalKey = ((Proposal) data).getOrderKey();
            proposalKeys.put(proposalKey, basketFrame.getPropIDToKeyValue(proposalID));
        } else if (event == 1) {
            Proposal proposal = (Proposal)data;
            String proposalKey = proposal.getOrderKey();
            Object basketKeyValue = proposalKeys.get(proposalKey);
            // Updates for order keys never recorded on event 0 are ignored, as are event codes
            // other than 0 and 1.
            if (basketKeyValue != null) {
                String sts = proposal.getStatus();
                Object executedSize = proposal.getOrderData().get("ExeSize");
                // 0 executed, 1 rejected, 2 canceled
                int type = 0;
                // Example: status RJ gives type 1 with no executed size; CA or CL gives type 2;
                // any other status stays type 0 and keeps ExeSize.
                if (sts.equals("RJ")) {
                    type = 1;
                    executedSize = null;
                } else if (sts.equals("CA") || sts.equals("CL")){
                    type = 2;
                }
                basketFrame.data(type, executedSize, basketKeyValue);
            }
        }
    }

    public void close()
    {
        proposalKeys.clear();
        ((RepositoryDataSource) basketFrame.toolFrame.service).removeRepositoryListener("RepositoryData", 
                                         "proposals", this);
        basketFrame = null;
    }
}
