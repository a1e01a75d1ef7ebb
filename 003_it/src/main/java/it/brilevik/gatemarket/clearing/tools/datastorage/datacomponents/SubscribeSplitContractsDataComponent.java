/*
 * Requests the day's split contracts for one market and expands each response record into one
 * stored row per split. inquire builds a semicolon-separated request body with the market key, any
 * on-behalf-of data and today's contract date, then sends it through the listener. processData
 * reads the shared header fields once and walks the numbered ContractNumber, ClientCode,
 * ClientInfo and ContractQuantity fields. Each split gets its own map and hidden key before they
 * are stored in order.
 */
package it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ComponentListener2;
import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

/**
 * <p>
 * Description: SubscribeSplitContractsDataComponent class
 * </p>
 */
public class SubscribeSplitContractsDataComponent
    extends DataComponent {

    /**
     * Constructor
     *
     * @param name String
     * @param listener ComponentListener2
     * @param unit ToolIdentifier
     * @param subscribeName String
     * @param notifyName String
     * @param fieldDefinitions List
     */
    public SubscribeSplitContractsDataComponent(String name,
                                                ComponentListener2 listener,
                                                ToolIdentifier unit,
                                                String subscribeName,
                                                String notifyName,
                                                List fieldDefinitions) {
        super(name, listener, unit, subscribeName, notifyName, fieldDefinitions);
    }

    /**
     * Validate properties
     *
     * @param properties Map
     */
    @Override
    protected void validateProperties(Map properties) {

        // void
    }

    /**
     * Inquire
     */
    @Override
    protected void inquire() {

        // The body reads GKMarket=CCG; then whatever appendOnBehalfOf adds, then ContractDate with
        // today's date as eight digits in yyyyMMdd form. Each field is closed by the field
        // separator.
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

        // OBJ_ID is set on the object returned by copy(), not on the component's own unit. Its
        // value is the component ID followed by .InquireSplitContracts.
        ToolIdentifier unit = this.unit.copy();

        String inquireName = "InquireSplitContracts";

        unit.setProperty("OBJ_ID", getDataComponentID() + "." + inquireName);

        // The message arguments are the inquire name, the body and the timeout as a string, in
        // that order.
        InquireMessage inquire = new InquireMessage(unit,
            new String[]{inquireName, body.toString(),
                         String.valueOf(Constants.TIMEOUT)});

        inquire.setDelivery(session);

        listener.send(this, inquire);

    }

    /**
     * Process data
     *
     * @param stringStreamData String
     * @param subscribe boolean
     * @param lastRecord boolean
     *
     * @see it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponent#processData(java.lang.String,
     *      boolean,
     *      boolean)
     */
    @Override
    public void processData(String stringStreamData,
                            boolean subscribe,
                            boolean lastRecord) {

        // A null record skips all splitting and goes straight to the parent, which handles it
        // together with its lastRecord flag.
        if (stringStreamData == null) {

            super.processData(stringStreamData, subscribe, lastRecord);

            return;
        }

        Map source = PropertyParser.parse(stringStreamData, ';');

        // The subscribe event gets the parsed map before the numbered split fields are removed
        // from it below.
        if (subscribe) {

            publishSubscribeEvent(source);
        }

        // process split contracts

        String origContractNumber = (String)source.get("OrigContractNumber");
        String marketContractNumber = (String)source.get("MarketContractNumber");
        String contractDate = (String)source.get("ContractDate");
        String side = (String)source.get("Side");
        String accountType = (String)source.get("AccountType");
        String instrumentCode = (String)source.get("SeriesId");
        String marketId = (String)source.get("MarketId");
        String abiCode = (String)source.get("AbiCode");
        String requestDate = (String)source.get("RequestDate");
        String requestState = (String)source.get("RequestState");
        String requestKey = (String)source.get("RequestKey");
        // index of the current split contract
        int splitContracts = 0;

        // build list with all split
        List allSplitContracts = new ArrayList();

        // The header fields are read with get and stay in the map when present, so in that case
        // the loop ends through the break on a missing, empty or "0" contract number. For example,
        // ContractNumber1=A, ContractNumber2=B, ContractNumber3=0 yields two splits.
        while (!source.isEmpty()) {
            // increment index
            splitContracts++;

            // remove contract data
            String contractNumber = (String)source.remove("ContractNumber" + splitContracts);
            if (contractNumber == null ||
                contractNumber.equals("") ||
                contractNumber.equals("0")) {
                break;
            }

            // new map
            Map values = new HashMap();

            values.put("MarketId", marketId);
            values.put("AbiCode", abiCode);
            values.put("OrigContractNumber", origContractNumber);
            values.put("MarketContractNumber", marketContractNumber);
            values.put("ContractDate", contractDate);
            values.put("RequestDate", requestDate);
            values.put("Side", side);
            values.put("SeriesId", instrumentCode);
            values.put("AccountType", accountType);
            values.put("ContractNumber", contractNumber);
            // The numbered client and quantity fields are removed as they are read, so each split
            // takes its own values. A missing one is stored as null.
            values.put("ClientCode", source.remove("ClientCode" + splitContracts));
            values.put("ClientInfo", source.remove("ClientInfo" + splitContracts));
            values.put("ContractQuantity", source.remove("ContractQuantity" + splitContracts));
            values.put("RequestState", requestState);
            values.put("RequestKey", requestKey);

            String dataKey = null;
            // If storeHiddenKey rejects a split, the error is printed and the whole record is
            // abandoned. Splits built so far are not stored and no end-of-data call is made, even
            // for the last record.
            try {
                dataKey = storeHiddenKey(values);
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
                return;
            }
            // The hidden key is added only after storeHiddenKey has seen the map.
            values.put("HiddenKey", dataKey);

            // Splits keep their numbered order, and the loop below stores them in that order. With
            // three splits in a last record, the end flags passed to storeData are false, false,
            // true.
            allSplitContracts.add(values);
        }

        // no split contracts in the last message: the end of data is still stored
        if (allSplitContracts.isEmpty() && lastRecord) {

            storeData(null, null, false, true);
        }

        // loop over all split contracts
        for (int index = 0, limit = allSplitContracts.size(); index < limit; index++) {

            // retrieve split contract map
            Map splitContract = (Map)allSplitContracts.get(index);

            // retrieve key
            String dataKey = (String)splitContract.get("HiddenKey");

            // send final notification only if
            // a. last split contract
            // b. last message into response from server

            // create notification
            storeData(dataKey, splitContract, subscribe, lastRecord && index == limit - 1);
        }
    }

}
