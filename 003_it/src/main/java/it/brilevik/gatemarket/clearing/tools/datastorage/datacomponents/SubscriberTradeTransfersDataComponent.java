/*
 * Requests the day's contract transfers and overrides only inquire and an empty
 * validateProperties, so the parent handles the responses. The request matches the split-contracts
 * one in body and delivery. It differs only in the inquire name, used for both the message and the
 * OBJ_ID suffix.
 */
package it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import unnamed.ComponentListener2;
import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

/**
 * <p>
 * Description: SubscriberTradeTransfersDataComponent class
 * </p>
 */

public class SubscriberTradeTransfersDataComponent extends DataComponent {

    public SubscriberTradeTransfersDataComponent(String name,
                                                 ComponentListener2 listener,
                                                 ToolIdentifier unit,
                                                 String subscribeName,
                                                 String notifyName,
                                                 List fieldDefinitions) {
        super(name,
              listener,
              unit,
              subscribeName,
              notifyName,
              fieldDefinitions);
    }

    @Override
    protected void validateProperties(Map properties) {

        // void
    }


    /**
     * Inquire
     */
    @Override
    protected void inquire() {

        // The body is GKMarket=CCG; followed by any on-behalf-of fields and today's ContractDate
        // in yyyyMMdd form, each field ending with the field separator.
        StringBuilder body = new StringBuilder();

        // always use the key: GKMarket=CCG
        body.append("GKMarket=CCG;");

        appendOnBehalfOf(body);

        // append contract date
        body.append("ContractDate")
            .append(Constants.KEY_VALUE_SEPARATOR)
            .append(new SimpleDateFormat("yyyyMMdd").format(ClearingConstants.today))
            .append(Constants.FIELD_SEPARATOR);

        Delivery session = new Delivery("100", "CCG", null);

        // OBJ_ID is set on the result of copy(), not on this.unit, as the component ID plus
        // .InquireContractTransfers.
        ToolIdentifier unit = this.unit.copy();

        String inquireName = "InquireContractTransfers";

        unit.setProperty("OBJ_ID", getDataComponentID() + "." + inquireName);

        InquireMessage inquire = new InquireMessage(unit,
            new String[]{inquireName, body.toString(),
                         String.valueOf(Constants.TIMEOUT)});

        inquire.setDelivery(session);

        // The message goes out through the listener, which receives this component as the sender.
        listener.send(this, inquire);
    }
}
