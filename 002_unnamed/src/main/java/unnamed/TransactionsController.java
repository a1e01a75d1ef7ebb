/*
 * Turns service responses about transactions into table data for the TransactionsFilter viewer.
 * Inquired rows arrive through onInquireData and are buffered, then flushed into the member's
 * model; subscribed rows from onSubscribeData go straight to updateMapModel. The static maps
 * units, requests and models are keyed by requestedMember and shared by every controller instance:
 * setTitle counts a new request and loads activities on the first one, and setIntValue counts it
 * down and, at zero, releases the activity channel and empties or drops the member's model, so the
 * two calls need to be paired.
 */
package unnamed;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.AbstractReportingDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.FieldNameMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

public class TransactionsController extends AbstractReportingDataComponent
{
    public static final String COL_KEY = "KeyID";

    /**
     * Per member, a map from the name passed to setTitle to the UnitDeliveryKey returned by
     * loadActivities.
     */
    private static Map units = Collections.synchronizedMap(new HashMap());

    // Hold the count of the requests pending for the member
    private static Map requests = Collections.synchronizedMap(new HashMap());

    /**
     * Per member KeyedTableModel, created on demand by createTableModel and shared by all
     * controllers for that member.
     */
    private static Map models = Collections.synchronizedMap(new HashMap());

    private static final String CLASS_NAME = "TransactionsController::";

    /**
     * Buffer of decoded inquired rows; null until the first one and reset to null after the last
     * block.
     */
    private ArrayList tmpTransactions;

    /**
     * Create an instance of TransactionsController
     * 
     * @param name
     *            Name of the object
     * @param listener
     *            Real executer of the actions
     * @param state
     *            Configuration of the viewer
     * @param service
     *            Service object for this context
     * @param isReadOnly
     *            Whether the component is read only
     */
    public TransactionsController(String name, DataComponentListener listener, ToolIdentifier state, Service service, boolean isReadOnly)
    {
        super(name, listener, state, service, isReadOnly);
    }

    /**
     * Updates the loaded flag when an inquire on the transaction classes is answered.
     * 
     * @param response
     *            Parsed response
     */
    @Override
    public void onInquire(Inquire response) 
    {
        if (listener.isLoggable(Level.INFO)) {
            String xListener = response.toString();
            listener.log(Level.INFO, xListener);
        }

        String className = response.getClassName();

        if (className.equals(ReportingConstants.TRANSACTION_CLASS) || className.equals(ReportingConstants.TRANSACTION_STATUS_CLASS)) 
        {
            // Loaded only once no more data is pending for either class.
            setTransactionLoaded(!response.hasMoreData());
        }
    }

    /**
     * Sends the outcome of a transaction update to the viewer.
     * 
     * @param response
     *            Parsed response
     */
    @Override
    public void onSubmit(Submit response) 
    {
        if (listener.isLoggable(Level.INFO)) {
            String xListener = response.toString();
            listener.log(Level.INFO, xListener);
        }

        if (response.getClassName().equals(ReportingConstants.TRANSACTION_UPDATE_CLASS)) {
            boolean result = response.isSuccessful();

            String action = response.getAction();
            ToolIdentifier args = response.getArguments();
            String member = args.getProperty(ReportingConstants.MEMBER_FIELD);
            String time = args.getProperty("Time");
            // With no member or an empty one, the user id stays "-" and undo stays null; with
            // member X the viewer gets X and TRUE.
            Boolean undo = null;
            String userId = "-";
            if (member != null && !member.isEmpty()) {
                userId = member;
                undo = Boolean.TRUE;
            }
            String unit = args.getProperty(ReportingConstants.UNIT_FIELD);
            ((TransactionsFilter) viewer).showTransactionResult(unit, result, userId, action, undo, time);
        }
    }

    /**
     * Processes a block of inquired transactions.
     * 
     * @param response
     *            Parsed response
     */
    @Override
    public void onInquireData(InquireData response) 
    {
        if (listener.isLoggable(Level.INFO)) {
            String xListener = response.toString();
            listener.log(Level.INFO, xListener);
        }

        if (response.getClassName().equals(ReportingConstants.TRANSACTION_CLASS)) 
        {
            // Set the flag that the transaction data are available
            boolean newTransactionSession = response.isFinished() ? true : !response.hasMoreData();
            // With finished false and more data true this is false, so the row stays buffered
            // until 100 are held; finished true gives true whatever hasMoreData says.
            setTransactionLoaded(newTransactionSession);
            String data = response.getData();
            // The loaded flag above is already set when a block without data is dropped.
            if (data == null) {
                String xListener = "Data is null. " + response.toString();
                listener.log(Level.SEVERE, xListener);
                return;
            }
            Map args = PropertyParser.parse(data, Condition.AND_CHAR);
            processTransactions(args, true, newTransactionSession);
        }
    }

    /**
     * Processes the transactions received through the subscription.
     * 
     * @param response
     *            Parsed response
     */
    @Override
    public void onSubscribeData(SubscribeData response) 
    {
        if (listener.isLoggable(Level.INFO)) {
            String xListener = response.toString();
            listener.log(Level.INFO, xListener);
        }

        if (response.getClassName().equals(ReportingConstants.TRANSACTION_DATA_CLASS)) 
        {
            String data = response.getData();
            if (data == null) {
                String xListener = "Data is null. " + response.toString();
                listener.log(Level.SEVERE, xListener);
                return;
            }
            Map args = PropertyParser.parse(data, Condition.AND_CHAR);
            // Subscribed rows skip the buffer: isSubscription false sends them to updateMapModel,
            // and lastFiveDays is not read on that path.
            processTransactions(args, false, true);
        }
    }

    /**
     * Refreshes the data once a subscription on the transaction classes is
     * confirmed and the last five days are already loaded.
     * 
     * @param response
     *            Parsed response
     */
    @Override
    public void onSubscribe(Subscribe response) 
    {
        if (listener.isLoggable(Level.INFO)) {
            String xListener = response.toString();
            listener.log(Level.INFO, xListener);
        }

        String className = response.getClassName();

        if ((className.equals(ReportingConstants.TRANSACTION_DATA_CLASS) 
                || className.equals(ReportingConstants.TRANSACTION_SUBSCRIPTION_CLASS)) 
                && requestedMember.isLastFiveDaysAlreadyLoaded()) 
        {
            refreshData(this, unit, requestedMember);
        }
    }

    /**
     * Method used to initialize the Viewer data. <br>
     * This method gets the table model of the member and invokes the initViewer method.
     */
    @Override
    public void loadViewerData(boolean isLoaded) 
    {
        initViewer(1, this, createTableModel(), isLoaded);
    }

    /**
     * Returns the table model of the requested member, creating it on first use.
     */
    @Override
    protected KeyedTableModel createTableModel() 
    {
        // The first call for a member creates a model keyed on KeyID; later calls, from any
        // controller, return that same model.
        KeyedTableModel model = (KeyedTableModel) models.get(requestedMember);
        if (model == null) {
            model = new KeyedTableModel(TransactionsController.COL_KEY);
            models.put(requestedMember, model);
        }
        return model;
    }

    @Override
    public void setTitle(String name) 
    {
        // No entry gives 1 and an entry of 2 gives 3; only the value 1 starts the activity load
        // below.
        Integer count = (Integer) requests.get(requestedMember);
        int val = 1;
        if (count == null) {
            val = 1;
        } else {
            val = count.intValue();
            val++;
        }
        requests.put(requestedMember, Integer.valueOf(val));
        if (val == 1) {
            Map data = (Map) units.get(requestedMember);
            if (data == null) {
                data = Collections.synchronizedMap(new HashMap());
                units.put(requestedMember, data);
            }
            // A member whose map still holds a channel does not load activities again.
            if (data.isEmpty()) {
                UnitDeliveryKey channel = ((ReportingListener) listener).loadActivities(this, unit, requestedMember);
                // Stored under name; setIntValue later removes it under its unit argument, so the
                // two strings must match for the channel to be released.
                data.put(name, channel);
            }
        }
    }

    @Override
    protected String getClassName() 
    {
        return CLASS_NAME;
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    public void setIntValue(String unit, Integer value) 
    {
        if (unit == null) {
            return;
        }
        // A member with no pending count is ignored, so extra calls cannot push the count below
        // zero.
        Integer count = (Integer) requests.get(requestedMember);
        if (count == null || count.intValue() == 0) {
            return;
        }
        int val = count.intValue();
        val--;
        // A count of 3 becomes 2 and is stored; 1 becomes 0, the entry is removed and the cleanup
        // below runs.
        if (val <= 0) {
            requests.remove(requestedMember);
        } else {
            requests.put(requestedMember, Integer.valueOf(val));
        }
        if (val == 0) {
            ReportingListener home = (ReportingListener) listener;
            Map data = (Map) units.remove(requestedMember);
            // Channel release and model cleanup run only when the member's units map still held
            // entries.
            if (data != null && !data.isEmpty()) {
                UnitDeliveryKey  channel = (UnitDeliveryKey)data.remove(unit);
                if (channel != null) {
                    // The channel goes to displayActivities before the unit's subscription is
                    // removed from requestedMember.
                    home.displayActivities(this, channel);
                    channel = null;
                    requestedMember.removeSubscription(unit);
                }
                data.clear();
                // With value 4 the model stays registered but all its rows are removed, passing
                // first index 0 and last index rows - 1; any other value unregisters the model and
                // calls removeInternalStruct.
                if (value.intValue() == 4) {
                    KeyedTableModel model = (KeyedTableModel) models.get(requestedMember);
                    int rows = model.getRowCount();
                    if (rows > 0) {
                        model.removeRow(0, rows - 1);
                    }
                } else {
                    KeyedTableModel model = (KeyedTableModel) models.remove(requestedMember);
                    if (model != null) {
                        model.removeInternalStruct();
                        model = null;
                    }
                }
            }
        }
    }

    @Override
    public void finishLoading() {
        // Refreshes the viewer for the current unit and member, as onSubscribe does once the last
        // five days are loaded.
        refreshData(this, unit, requestedMember);
    }

    private void processTransactions(Map args, boolean isSubscription, boolean lastFiveDays) 
    {
        String member = (String) args.get("Member");
        // Rows lacking Member or the transaction id field are logged as SEVERE and dropped before
        // any buffering.
        if (member == null) {
            String xListener = "onNotifyTransactions" + ". Missing field <RequestedMember>. " + args.toString();
            listener.log(Level.SEVERE, xListener);
            return;
        }
        String id = (String) args.get(ReportingConstants.TRANSACTION_ID_FIELD);
        if (id == null) {
            String xListener = "onNotifyTransactions" + ". Missing field <" + ReportingConstants.TRANSACTION_ID_FIELD + ">. "+ "Data :" + args.toString();
            listener.log(Level.SEVERE, xListener);
            return;
        }
        // The unescaped id becomes the KeyID value, the model's key column, and is what the
        // duplicate check below uses.
        String key = EmirTextUtils.unescapeDelimiters(id);
        args.put(TransactionsController.COL_KEY, key);
        if (isSubscription) {
            // The model is looked up through resolveMember, while updateModel below still gets the
            // raw member string.
            KeyedTableModel model = (KeyedTableModel) models.get(resolveMember(member));

            if (tmpTransactions == null) {
                tmpTransactions = new ArrayList();
            }

            // A row is buffered only when the member already has a model and that model lacks the
            // key; rows already shown are skipped.
            if (model != null && model.getRow(key) == null) {
                tmpTransactions.add(FieldNameMapper.decodeMapValues(args));
            }

            // Flush in blocks of 100 rows or when the last block arrives
            if (!lastFiveDays && tmpTransactions.size() < 100) {
                return;
            } else {
                // The buffer is cleared only when updateModel returns true; otherwise it keeps
                // growing past 100 and a flush is retried on every later row.
                if (updateModel(model, member, tmpTransactions)) {
                    tmpTransactions.clear();
                }
                // After the final block the buffer is dropped whatever updateModel returned, and
                // the next inquired row starts a new one.
                if (lastFiveDays) {
                    tmpTransactions = null;
                }
            }
        } else {
            // Passes the raw id, not the unescaped key, along with the whole argument map.
            updateMapModel(models, member, id, args, isSubscription);
        }
    }
}
