/*
 * Rewrites outgoing subscription requests for services 20 and 300, depending on which
 * disseminators are registered. registerMarket fills a static list, shared by all instances, with
 * the names of markets that carry flag 10. encode reads the GKDisseminator field from the
 * request's class data. For a registered disseminator it rebuilds the class data through
 * applyMarketFields and moves the delivery to the service ID left there; otherwise it appends
 * service 20 and the disseminator as Market. A RequestException is printed to standard error and
 * leaves the message unchanged, and the three filter methods pass their messages straight through.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;

public class ServiceRequestEncoder 
{
    /**
     * Static, so it is shared by every encoder instance and by isRegistered; it holds market
     * names, each at most once.
     */
    private static List registeredClasses = new ArrayList();  

    public static boolean isRegistered(String className)
    {
        return registeredClasses!=null && registeredClasses.contains(className);   
    }

    /**
     * Adds the market's name only when flag 10 is set and the name is not already listed, so
     * registering the same market again changes nothing.
     */
    public void registerMarket(Market market)
    {
        if (market.hasFlag(10) )
        {
            if (!registeredClasses.contains(market.marketName))
                registeredClasses.add(market.marketName);
        }
    }

    /**
     * Returns the same message object it received, changed in place. Messages of other types or
     * services are returned untouched.
     */
    public SendMessage encode(SendMessage msg)
    {
        if (msg instanceof SubscribeMessage)
            try
            {
                SubscribeMessage subMsg = (SubscribeMessage)msg; 
                Delivery key = subMsg.getDelivery();
                String service = key.getServiceID();
                
                // Only service IDs 20 and 300 are rewritten; a null ID skips the request.
                if (service!=null && (service.equals("20") || service.equals("300") ))
                {
                    String fieldData = subMsg.getClassData();
                    // The class data is parsed into a separate Properties object, so edits to data
                    // reach the message only through setClassData below.
                    Properties data = PropertyParser.parse(fieldData, ';');
                    String className = subMsg.getClassName();
                    String disseminator = getGkDisseminator(data, className); 
                    String newFieldData = fieldData;
                    
                    // The disseminator is matched against the registered market names.
                    if (registeredClasses.contains(disseminator))
                    {
                        newFieldData = applyMarketFields(disseminator, data, subMsg.isSnapshot(), className);
                        // The new service ID is read back from data. applyMarketFields stored 300
                        // there before merging the instrument key fields, so those fields can
                        // replace it.
                        key.setServiceID(data.getProperty(GuiConstants.SERVICE_ID_KEY));
                    }
                    else
                    {
                        // Unregistered disseminators stay on service 20 with the disseminator as market.
                        newFieldData = new StringBuffer(newFieldData)
                        .append(Constants.FIELD_SEPARATOR)
                        .append(GuiConstants.SERVICE_ID_KEY)
                        .append(Constants.KEY_VALUE_SEPARATOR)
                        .append("20")
                        .append(Constants.FIELD_SEPARATOR)
                        .append("Market")
                        .append(Constants.KEY_VALUE_SEPARATOR)
                        .append(disseminator)
                        .append(Constants.FIELD_SEPARATOR)
                        .toString();
                    }
                    // Runs for both branches.
                    subMsg.setClassData(newFieldData);
                    
                    // The log text is built only when INFO is enabled for the main window logger.
                    if (AppLogger.isLoggable(MainWindow.LOGGER_NAME, Level.INFO))
                    {
                        StringBuilder sb = new StringBuilder();
                        sb.append("encode ")
                        .append(fieldData)
                        .append(" -> ")
                        .append(newFieldData)
                        .append("\n")
                        .append("service <")
                        .append(service)
                        .append("> -> ")
                        .append("service <")
                        .append("300")
                        .append(">\n");
                        AppLogger.log(MainWindow.LOGGER_NAME, Level.INFO, sb.toString());
                    }
                }
            }
            catch (RequestException e)
            {
                // The message is returned with its class data and service ID unchanged, since the
                // exception is thrown before either is set.
                System.err.println(e.toString());
            }
        return msg;
    }
 
    /**
     * Fills data in place and returns it serialized, with service ID 300, Market and BusSnapshot
     * (Y or N from busSnap). A nonempty InstrumentID is replaced by that instrument's key fields
     * and its SubMarketEx. Throws RequestException when no instrument matches the market,
     * SubMarketEx and ID.
     */
    public static String applyMarketFields(String market, 
            Properties data, 
            boolean busSnap, 
            String className) throws RequestException
    {
        data.put(GuiConstants.SERVICE_ID_KEY, "300");
        // Read before the lookup: the incoming SubMarketEx narrows the instrument search and is
        // then overwritten with the instrument's own value.
        String subMarketEx = (String)data.get("SubMarketEx");
        // Removed even when empty, so the incoming ID does not appear in the output.
        String instrumentId =  (String)data.remove("InstrumentID");
        
        if (instrumentId!=null && instrumentId.length()!=0)
        {
            Instrument instrument = InstrumentRegistry.getInstrument(market, subMarketEx, instrumentId);
            
            if (instrument==null)
                throw new RequestException("Instrument not found. Market <" + 
                        market + ">, " + 
                        "SubMarketEx <" + 
                        subMarketEx + "> " +
                        "InstrumentID <" + 
                        instrumentId + ">");
            
            Properties instrumentKey = PropertyParser.parse(instrument.getProperty("InstrumentFieldKey"), Constants.FIELD_SEPARATOR);        
            data.putAll(instrumentKey);
            // Example: for class PrivNotAggrBook and an instrument whose SubMarketEx is X, the
            // field becomes RTF-X; any other class gets X.
            data.put("SubMarketEx", 
                    className.equals("PrivNotAggrBook")? 
                    "RTF-" + instrument.getProperty("SubMarketEx"):
                        instrument.getProperty("SubMarketEx"));
        }
        
        data.put("Market", market);
        data.put("BusSnapshot",  busSnap ? "Y" : "N");
        
        return serializeProperties( data );
    }
    
    /**
     * Joins each key and value with KEY_VALUE_SEPARATOR and the entries with FIELD_SEPARATOR, in
     * the Properties hash order rather than insertion order. Entries (a,1) and (b,2) give a,
     * KEY_VALUE_SEPARATOR, 1, FIELD_SEPARATOR, b, KEY_VALUE_SEPARATOR, 2, FIELD_SEPARATOR.
     */
    private static String serializeProperties(Properties data)
    {
        StringBuffer fieldData = new StringBuffer();
        
        for (Iterator i = data.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry e = (Map.Entry)i.next();
            Object key = e.getKey();
            Object value = e.getValue();
            fieldData.append(key).append(Constants.KEY_VALUE_SEPARATOR).append(value);
            
            if (i.hasNext())
                fieldData.append(Constants.FIELD_SEPARATOR);
        }
        
        // The trailing separator is added even when data is empty, so the result is then just one
        // FIELD_SEPARATOR.
        fieldData.append(Constants.FIELD_SEPARATOR);
        return fieldData.toString();
    }
 
    /**
     * Returns its argument unchanged, as do filterQuote and filterSubscribeData.
     */
    public SubscribeMessageStatus filterSubscribeStatus(SubscribeMessageStatus filteredmsg)
    { 
        return filteredmsg;
    }
    
    public SubscribeMessageNotify filterQuote(SubscribeMessageNotify filteredmsg)
    {
        return filteredmsg;
    }
    
    public SubscribeMessageData filterSubscribeData(SubscribeMessageData filteredmsg)
    {
        return filteredmsg;
    }
    
    /**
     * Returns the GKDisseminator property; a missing or empty value throws RequestException naming
     * the class data and class name.
     */
    public String getGkDisseminator(Properties data, String className) throws RequestException
    {
    	String gkDisseminator = data.getProperty("GKDisseminator");
        
        if (gkDisseminator==null || gkDisseminator.length()==0)
            throw new RequestException("Missing Field " +  "GKDisseminator" +
                    " in Class Data <" + data + "> for Class Name " + className);
        
        return gkDisseminator;
    }
}
