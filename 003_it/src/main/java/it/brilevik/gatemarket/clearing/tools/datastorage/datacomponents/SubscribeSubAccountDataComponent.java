package it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import unnamed.ComponentListener2;
import unnamed.Constants;

/**
 * <p>
 * Description: SubscribeSubAccountDataComponent class
 * </p>
 */

public class SubscribeSubAccountDataComponent extends DataComponent {

    /**
     * Each record is passed to the parent first and then registered as an account in the clearing
     * data store, including its status; the store takes it in with the last record, or at once when
     * it is an update.
     */
    public SubscribeSubAccountDataComponent(String name,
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

    @Override
    public void processData(String stringStreamData, boolean subscribe,
                            boolean lastRecord) {
        
        super.processData(stringStreamData, subscribe, lastRecord);
        
        if (stringStreamData == null || stringStreamData.isEmpty()) {
            
            return;
        }
        
        Properties serverData = PropertyParser.parse(stringStreamData,
                                                     Constants.FIELD_SEPARATOR);

        String subAccount = serverData.getProperty("SubAccount");

        String subAccountStatus = serverData.getProperty("SubAccountStatus");

        ClearingDataStore clearingDataStore =
            ClearingDataStore.getInstance();

        clearingDataStore.addAccount(serverData, subAccount, subAccountStatus, lastRecord || subscribe);   
    }

}
