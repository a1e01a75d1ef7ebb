package it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents;

import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ComponentListener2;

public class SubscriberTradesDataComponent
    extends DataComponent {


    private Map customKeyToKey = new HashMap();    

    /**
     * Constructor
     * 
     * @param name
     * @param listener
     * @param unit
     * @param subscribeName
     * @param notifyName
     * @param fieldDefinitions
     */
    public SubscriberTradesDataComponent(String name,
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
     * Need delayed removal
     * 
     * @param source The map that may need a delayed removal
     *
     * @param updateType The update type
     *
     * @return boolean true if the processed data needs a delayed removal,
     *             false otherwise
     */
    @Override
    protected boolean needsDelayedRemoval(Map source, String updateType) {
    	
    	// Trades whose ContractState is "R" are removed with a delay instead of immediately.
    	return "R".equals((String)source.get("ContractState"));
    }


    /**
     * Store in an internal field the hidden key (generated in a supercall
     * DataComponent.storeHiddenKey()) and return it
     *
     * @param map Map
     *
     * @return String the hidden key
     */
    @Override
    protected String storeHiddenKey(Map map) {

        // store unique keys
        String hiddenKey = super.storeHiddenKey(map);
        // Indexes the row so it can be found by date, number and side as well as by its hidden
        // key. A later row with the same custom key replaces the mapping.
        customKeyToKey.put(buildCustomKey(map), hiddenKey);

        return hiddenKey;
    }


    /**
     * 
     * @param source contract
     *
     * @return String for customKey
     */
    public String buildCustomKey(Map source) {

        // Plain concatenation with no separator. For example, date 20240101, number 12 and side B
        // give "2024010112B". Different splits of the fields can therefore collide, and a null
        // field is appended as "null". A null ContractDate throws NullPointerException.
        StringBuilder builder =
            new StringBuilder((String)source.get("ContractDate"));

        builder.append((String)source.get("ContractNumber"));
        builder.append((String)source.get("Side"));

        return builder.toString();
    }


    /**
     * Get contract by customKey
     * 
     * @param customKey
     * 
     * @return map
     */
    public Map getTradeByCustomKey(String customKey) {

    	String value = (String)customKeyToKey.get(customKey);
    	
		// For an unknown custom key the lookup is made with a null key.
		return getTableModel().getRow(value);
    }

}
