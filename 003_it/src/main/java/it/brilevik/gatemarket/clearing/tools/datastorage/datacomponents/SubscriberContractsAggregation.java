/*
 * Requests contract aggregation data and reshapes each property map passed to validateProperties.
 * inquire sends a request for today's contracts with the same market key as the other clearing
 * components. validateProperties rewrites every incoming map in place through aggregateContracts.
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
 * Title: SubscriberContractsAggregation Component
 * </p>
 */
public class SubscriberContractsAggregation extends DataComponent {


    private static final String ORIG_CONTRACT_NUMBER   = "OrigContractNumber";
    private static final String SEPARATOR              = " - ";


	public SubscriberContractsAggregation(String name,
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
	
    /* (Valida proprietà)
     * @see it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponent#validateProperties(java.util.Map)
     */
    @Override
    protected void validateProperties(Map properties) {

    	// The map is changed in place, so the caller of validation sees the joined list and the
    	// renamed fields afterwards.
    	aggregateContracts(properties);
    }
    

    /**
     * Inquire
     */
    @Override
    protected void inquire() {

        StringBuilder body = new StringBuilder();

        // always use the key: GKMarket=CCG
        body.append("GKMarket=CCG;");

        appendOnBehalfOf(body);

        // append contract date
        body.append("ContractDate")
                .append(Constants.KEY_VALUE_SEPARATOR)
                .append(new SimpleDateFormat("yyyyMMdd").format(ClearingConstants.today))
                .append(Constants.FIELD_SEPARATOR);

		// Unlike the sibling components, the delivery is built empty and given only its market ID.
		Delivery session = new Delivery();
		session.setMarketID("CCG");

		ToolIdentifier unit = this.unit.copy();

        String inquireName = "InquireContractsAggregation";

        // OBJ_ID combines the component ID with .InquireContractsAggregation, set on the object
        // returned by copy().
        unit.setProperty("OBJ_ID", getDataComponentID() + "." + inquireName);

		InquireMessage inquire = new InquireMessage(unit,
            new String[]{inquireName, body.toString(),
                         String.valueOf(Constants.TIMEOUT)});

		inquire.setDelivery(session);

		listener.send(this, inquire);
	}


    /**
     * Joins the original contract numbers into one list field and renames
     * the price and quantity fields
     *
     * @param properties Map
     */
    public static void aggregateContracts(Map properties) {

    	StringBuilder list = new StringBuilder();
    	String contractNumber = null;


    	// Genera la lista Numeri di contratto
    	for (int i = 1; i <= 8; i++) {
    		// Only suffixes 1 to 8 are read. Each one is removed from the map whether or not it is
    		// kept, and a higher suffix such as OrigContractNumber9 stays untouched.
    		contractNumber = (String)(properties.remove(ORIG_CONTRACT_NUMBER + i));

    		if (contractNumber != null && !contractNumber.isEmpty() && !contractNumber.equals("0")) {
    			list.append(contractNumber).append(SEPARATOR);
    		}
    	}


    	// Trims the trailing separator: for 1=A, 2=0, 3=B the builder holds "A - B - " and the
    	// stored OrigContractNumbersList is "A - B". With nothing kept, lastIndexOf gives -1,
    	// Math.max makes it 0 and the list is empty.
    	properties.put(ORIG_CONTRACT_NUMBER + "sList", list.substring(0, Math.max(0, list.lastIndexOf(SEPARATOR))));
    	// Renames by remove and put, so the old keys disappear. An absent ContractPrice or
    	// ContractQuantity puts whatever remove returns for a missing key.
    	properties.put("Price", properties.remove("ContractPrice"));  
    	properties.put("Quantity", properties.remove("ContractQuantity"));
    }

}
