/*
 * Turns each streamed series record into an Instrument, adds it to the clearing data store, and
 * signals completion when the last record arrives. processData parses the record and adds the
 * instrument only when the store is already loaded or the record's market is enabled. In that case
 * it also passes the record to the parent. onInquireData counts inquire callbacks to drive a
 * progress bar, and both paths post their events on the event bus.
 */
package it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.util.IntHolder;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.List;
import java.util.Map;

import unnamed.ComponentListener2;
import unnamed.EventBus;
import unnamed.ProgressMessages;
import unnamed.BrokerMessage;
import unnamed.Instrument;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;

/**
 * <p>
 * Description: SubscribeSeriesDataComponent class
 * </p>
 */

public class SubscribeSeriesDataComponent extends DataComponent {

    /**
     * Counts progress callbacks for the series download and is reset when the last record
     * arrives, so a second download starts counting from zero.
     */
    private int counter;

    public SubscribeSeriesDataComponent(String name,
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

        counter = 0;
    }

    @Override
    protected void validateProperties(Map properties) {

        // void
    }
    
    @Override
    public void processData(String stringStreamData, boolean subscribe,
                            boolean lastRecord) {
        
        // A null or empty record returns at once, even when flagged as the last one, so neither
        // the end-of-data store call nor SeriesDownloadCompleted happens for it.
        if (stringStreamData == null || stringStreamData.isEmpty()) {
            
            return;
        }
        
        Map serverData = PropertyParser.parse(stringStreamData, ';');

        ClearingDataStore cds = ClearingDataStore.getInstance();
        
        final String marketCode = (String)serverData.get("MarketId");
        
        // While the store is still loading, records for markets that are not enabled are dropped;
        // once isLoaded is true every record is accepted. Either way the lastRecord handling below
        // still runs.
        if (cds.isLoaded() || cds.isMarketEnabled(marketCode)) {
            
            // Each server field is copied into an Instrument setter by a fixed name pairing. A
            // field missing from the record sets null.
            Instrument instrument = new Instrument();
            
            instrument.setShortName((String)serverData.get("ISINCode"));
            instrument.setMarketId((String)serverData.get("MarketId"));
            instrument.setSymbol((String)serverData.get("Symbol"));
            instrument.setType((String)serverData.get("ProductType"));
            instrument.setCurrency((String)serverData.get("ExpiryPeriod"));
            instrument.setExchange((String)serverData.get("StrikePrice"));
            instrument.setDescription((String)serverData.get("PutCall"));
            instrument.setLongName((String)serverData.get("ExpirationDate"));
            instrument.setMinTick((String)serverData.get("LastTradingDay"));
            instrument.setMaxQty((String)serverData.get("ClosingPrice"));
            instrument.setLotSize((String)serverData.get("LastDayPrice"));
            instrument.setGroup((String)serverData.get("ClosingPriceDate"));
            instrument.setExpiry((String)serverData.get("UnderlyingPrice"));
            instrument.setStrike((String)serverData.get("OpenInterest"));
            instrument.setRight((String)serverData.get("Volatility"));
            instrument.setId((String)serverData.get("SeriesId"));
            instrument.setFeed((String)serverData.get("ProductGroup"));
            instrument.setSubType((String)serverData.get("SubType"));

            // The store receives the lastRecord flag together with the instrument, before the
            // parent processes the same record.
            cds.addContract(instrument, lastRecord);

            super.processData(stringStreamData, subscribe, lastRecord);
        }

        if (lastRecord) {

            // If the store is still not loaded at the end, a final storeData call with no key or
            // data carries the end flag. This happens whether or not the last record itself was
            // accepted.
            if (!cds.isLoaded()) {

                storeData(null, null, false, true);
            }

            BrokerMessage event =
                new BrokerMessage("SeriesDownloadCompleted");

            EventBus.post(event);
         }

    }

    @Override
    public void onInquireData(InquireMessageData message) {

        super.onInquireData(message);

        // Counts callbacks, not records: three callbacks give progress values 1, 2 and 3. The one
        // marked last resets the count to 0 after its update is posted.
        counter++;

        BrokerMessage event =
            ProgressMessages.startOrUpdateProgress(
                ResourceBundleRegistry.getString("SERIES_PROGRESS_BAR_TITLE"),
                new IntHolder(counter));
        
        // startOrUpdateProgress may return null, and then nothing is posted.
        if (event != null) {

            EventBus.post(event);
        }

        if (message.isLastOne()) {

            counter = 0;
        }

    }

}
