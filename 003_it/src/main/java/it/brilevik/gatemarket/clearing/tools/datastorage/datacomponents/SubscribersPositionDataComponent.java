package it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents;

import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ComponentListener2;

/**
 * <p>
 * Title: Positions Data Component
 * </p>
 */

public class SubscribersPositionDataComponent extends DataComponent {

    private Map customKeyToKey = new HashMap();

    public SubscribersPositionDataComponent(String name,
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


    /*
     * (Validate properties)
     * @see it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponent#validateProperties(java.util.Map)
     */
    @Override
    protected void validateProperties(Map properties) {

        // void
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
        // The most recent row with a given account, ABI code, ISIN and subaccount owns the custom
        // key.
        customKeyToKey.put(buildCustomKey(map), hiddenKey);

        return hiddenKey;
    }


    /**
     *
     * @param source Map
     *
     * @return String
     */
    public String buildCustomKey(Map source) {

        StringBuilder builder = null;

        // Fields are joined with no separator, so distinct tuples can produce the same key. A null
        // AccountType throws NullPointerException.
        builder = new StringBuilder((String)source.get("AccountType"));
        builder.append((String)source.get("AbiCode"));
        builder.append((String)source.get("ISINCode"));
        builder.append((String)source.get("SubAccount"));

        return builder.toString();
    }


    /**
     * Get position map from custom key
     *
     * @param customKey String
     *
     * @return Map
     */
    public Map getPositionByCustomKey(String customKey) {

    	String value = (String)customKeyToKey.get(customKey);

    	// For an unknown custom key the lookup is made with a null key.
    	return this.getTableModel().getRow(value);
    }

}
