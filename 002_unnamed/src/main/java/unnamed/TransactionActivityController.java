/*
 * Keeps per-member table models of reporting messages, fed by inquire data as a batch load and by
 * subscribe data as live updates. Each payload is parsed into a field map, checked for member,
 * message id and date, given a date-plus-id row key and added to that member's KeyedTableModel.
 * Three static synchronized maps, shared by every instance and keyed by requested member, hold the
 * table model, a count of open requests and the loaded units. setTitle opens a request, and the
 * first one triggers loadTransactions; setIntValue closes one, and at zero it releases the unit
 * and empties or drops the model.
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

/**
 * Controller di tabelle per messaggistica EMIR
 */
public class TransactionActivityController extends AbstractReportingDataComponent {
    /**
     * Row key column of every model created here; because it equals MESSAGE_ID_KEY, the row key
     * and the message id share one map entry.
     */
    public static final String COL_KEY = ReportingConstants.MESSAGE_ID_KEY;
    /**
     * Per requested member, a map from the description passed to setTitle to the object returned
     * by loadTransactions.
     */
    private static Map units = Collections.synchronizedMap(new HashMap());
    /**
     * Per requested member, an Integer count of open requests, raised by setTitle and lowered by
     * setIntValue.
     */
    private static Map requests = Collections.synchronizedMap(new HashMap());
    /**
     * Per requested member, its KeyedTableModel; being static, the same model is shared by all
     * controllers.
     */
    private static Map models = Collections.synchronizedMap(new HashMap());

    public final String CLASS_NAME = "TransactionActivityController::";
	/**
	 * Buffer of decoded new rows collected across batched inquire messages; it is created lazily
	 * and set back to null once a batch completes.
	 */
	private ArrayList tmpfiles;

    /**
     * Constructs a new TransactionActivityController.
     */
    public TransactionActivityController(final String className, final DataComponentListener listener, final ToolIdentifier unit, final Service service, final boolean loadOnStartup) {
        super(className, listener, unit, service, loadOnStartup);
    }

    /**
     * Logs the inquire and, for this tool's inquire classes, updates the loaded state.
     */
    @Override
    public void handleInquire(final Inquire inquire) {
        if (listener.isLoggable(Level.INFO)) listener.log(Level.INFO, inquire.toString());
        String className = inquire.getClassName();
        if (className.equals(ReportingConstants.INQUIRE_CLASS) || className.equals(ReportingConstants.INQUIRE_RESPONSE_CLASS)) {
           // A result inquire marks the activity as not yet loaded; a non-result one marks it as
           // loaded.
           setActivityLoaded(!inquire.isResult());
        }
    }

	/**
     * Logs the inquire data and processes the transactions it carries as a batch.
     */
    @Override
    public void handleInquireData(final InquireData inquireData) {
        if (listener.isLoggable(Level.INFO)) listener.log(Level.INFO, inquireData.toString());
        if (inquireData.getClassName().equals(ReportingConstants.INQUIRE_CLASS)) {
        	// The batch counts as complete on the last chunk or on any non-result reply; the same
        	// flag decides when buffered rows are flushed.
        	boolean isComplete = inquireData.isLastOne() || !inquireData.isResult();
        	setActivityLoaded(isComplete);
            final String data = inquireData.getData();
            // Returning here leaves the loaded state already set above, so a null payload still
            // ends a batch.
            if (data == null) {
                listener.log(Level.SEVERE, "Data is null. " + inquireData.toString());
                return;
            }
            // The payload is parsed with Constants.semicolonSign as separator into the field map
            // that processTransactions checks.
            final Map map = PropertyParser.parse(data, Constants.semicolonSign);
            processTransactions(map, true, isComplete);
        }
    }

	/**
	 * Logs the subscribe data and processes the transaction it carries as a single update.
	 */
	@Override
	public void handleSubscribeData(final SubscribeData subscribeData) {
		if (listener.isLoggable(Level.INFO)) listener.log(Level.INFO, subscribeData.toString());
		if (subscribeData.getClassName().equals(ReportingConstants.SUBSCRIBE_CLASS)) {
			final String data = subscribeData.getData();
			if (data == null) {
				listener.log(Level.SEVERE, "Data is null. " + subscribeData.toString());
				return;
			}
            final Map map = PropertyParser.parse(data, Constants.semicolonSign);
			// Live updates skip the buffer: batched is false, and each one counts as complete.
			processTransactions(map, false, true);
		}
	}

	/**
	 * Checks the member, message id and date fields, builds the row key and updates the member's table model.
	 */
	private void processTransactions(Map map, boolean batched, boolean isComplete) {
        // Each of the three required fields that is missing is logged with the whole map, and the
        // message is dropped.
        final String memberCode = (String) map.get("Member");
        if (memberCode == null) {
            String message = "onNotifyTransactionsActivity" + ". Missing field <RequestedMember>. " + map.toString();
            listener.log(Level.SEVERE, message);
            return;
        }

        final String messageID = (String) map.get(ReportingConstants.MESSAGE_ID_KEY);
        if (messageID == null) {
            String message = "onNotifyTransactionsActivity" + ". Missing field <MessageID>. " + map.toString();
            listener.log(Level.SEVERE, message);
            return;
        }

        final String date = (String) map.get(ReportingConstants.DATE_KEY);
        if (date == null) {
            String message = "onNotifyTransactionsActivity" + ". Missing field <Date>. " + map.toString();
            listener.log(Level.SEVERE, message);
            return;
        }

        // Example: date D and id 42 give D + SEP + 42, and the date prefix keeps equal ids from
        // different dates on separate rows.
        final String dateAndMessageID = date + ReportingConstants.SEP + messageID;
        map.put(ReportingConstants.MESSAGE_ID_KEY, dateAndMessageID);
        final String keycode = EmirTextUtils.unescapeDelimiters(dateAndMessageID);
        // Since COL_KEY equals MESSAGE_ID_KEY, this overwrites the value just stored with its
        // unescaped form, which is also the row key.
        map.put(COL_KEY, keycode);

		if (batched) {
			// If no model is stored for the member, nothing is buffered, but the flush check below
			// still runs.
			final KeyedTableModel keymodel = (KeyedTableModel) models.get(findMember(memberCode));
	
			if (tmpfiles == null) tmpfiles = new ArrayList();
			if (keymodel != null) {
				final Object objects = keymodel.getRow(keycode);
				// Only rows whose key is not yet in the model are buffered, so a message already
				// shown is not added again.
				if (objects == null) {
					tmpfiles.add(FieldNameMapper.decodeMapValues(map));
				}
			}
			// Flushes on completion or once 100 rows are buffered; for example, 250 new rows flush
			// at 100 and at 200, and the last 50 wait for the completing chunk.
			if (isComplete || tmpfiles.size() >= 100) {
				boolean fired = updateModel(keymodel, memberCode, tmpfiles);
				// The buffer is cleared only when updateModel reports that it fired; otherwise the
				// rows stay for the next attempt.
				if (fired) tmpfiles.clear();
				// Setting the buffer to null ends the batch, so the next batched message starts a
				// fresh list.
				if (isComplete) tmpfiles = null;
			}
		} else {
			// Live rows go through updateMapModel under the escaped date-plus-id rather than the
			// unescaped row key.
			updateMapModel(models, memberCode, dateAndMessageID, map, batched);
		}
    }
	
    @Override
    public void handleReply(final Subscribe subscribe) {
        if (listener.isLoggable(Level.INFO)) listener.log(Level.INFO, subscribe.toString());
        String className = subscribe.getClassName();
        // Activities are requested again on a status or subscribe reply only once
        // requestedMember.isLastFiveDaysAlreadyLoaded() is true.
        if ((className.equals(ReportingConstants.SUBSCRIBE_STATUS_CLASS) || className.equals(ReportingConstants.SUBSCRIBE_CLASS)) && requestedMember.isLastFiveDaysAlreadyLoaded()) {
            requestActivities(this, unit, requestedMember);
        }
    }

    /**
     * Loads data into the viewer.
     */
    @Override
    public void loadViewerData(final boolean isSelected) {
        // Viewer index 0 gets the member's shared model, so reopening a member shows the rows it
        // already holds.
        final int viewer = 0;
        final KeyedTableModel model = createTableModel();
        initViewer(viewer, this, model, isSelected);
    }

    /**
     * Returns the table model that will be assigned into the table.
     *
     * @return a KeyedTableModel associated to the requested member
     */
    @Override
    protected KeyedTableModel createTableModel() {
        // Get or create: every controller for the same requested member receives the same model
        // instance.
        final KeyedTableModel keymodel = (KeyedTableModel) models.get(requestedMember);
        if (keymodel == null) {
            final KeyedTableModel model = new KeyedTableModel(COL_KEY);
            models.put(requestedMember, model);
            return model;
        }
        return keymodel;
    }

    /**
     * Increments the request counter of the requested member and loads its transactions on the first request.
     */
    @Override
    public void setTitle(final String memberDescription) {
        // The first call gives the member a count of 1, and each further call adds one.
        Integer intW = (Integer) requests.get(requestedMember);
        final int counter;
        if (intW == null) {
            counter = 1;
        } else {
            counter = intW.intValue() + 1;
        }

        requests.put(requestedMember, counter);

        // Makes sure a model exists even when createTableModel has not run yet.
        KeyedTableModel keymodel = (KeyedTableModel) models.get(requestedMember);
        if (keymodel == null) {
            // create the table model if missing
            final KeyedTableModel model = new KeyedTableModel(COL_KEY);
            models.put(requestedMember, model);
        }

        // Only the first request loads transactions; later requests reuse what is already stored.
        if (counter == 1) {
            Map map = (Map) units.get(requestedMember);
            if (map == null) {
                map = Collections.synchronizedMap(new HashMap());
                units.put(requestedMember, map);
            }

            // The result is stored under memberDescription, and setIntValue later removes the
            // entry by its member argument, so both calls must pass the same string.
            if (map.isEmpty()) {
                final Object current = ((ReportingListener) listener).loadTransactions(this, unit, requestedMember);
                map.put(memberDescription, current);
            }
        }
    }

    @Override
    protected String getClassName() {return CLASS_NAME;}

    /**
     * Nothing is held per instance; the shared maps are cleaned up in setIntValue.
     */
    @Override
    protected void releaseResources() {
    }

    /**
     * Decrements the request counter of the requested member; when it reaches zero the unit stored
     * under the given key is released and the member's table model is emptied (code 4) or dropped.
     */
    @Override
    public void setIntValue(final String member, final Integer trades) {
        // The count is keyed by requestedMember; the member argument only selects which unit entry
        // to release.
        if (member == null) return;
        Integer intW = (Integer) requests.get(requestedMember);
        // With no open request the call does nothing, so the count never goes below zero.
        if (intW == null || intW.intValue() == 0) return;
        // Example: after two setTitle calls the count is 2; the first setIntValue stores 1, and
        // the second removes the entry and releases the member's data.
        int counter = intW.intValue() - 1;

        if (counter <= 0) {
            requests.remove(requestedMember);
        } else {
            requests.put(requestedMember, counter);
        }

        if (counter == 0) {
            Map map = (Map) units.remove(requestedMember);
            // A missing or empty unit map returns here and also skips the model cleanup below.
            if (map == null || map.isEmpty()) return;
            DataUnit remove = (DataUnit) map.remove(member);
            if (remove != null) {
                // remove subscription key
                requestedMember.removeSubscription(member);
                ((ReportingListener) listener).displayReport(this, remove);
                remove = null; //inutile
            }
            map.clear();
            
            // trades is unboxed here, so it must not be null once the count reaches zero; 4 keeps
            // the model but removes its rows, and any other value drops it from the map.
            if(trades.intValue() == 4) {
	            final KeyedTableModel model = (KeyedTableModel) models.get(requestedMember);
	            int rowCount = model.getRowCount();
	            // Removes rows 0 through rowCount-1, which is every row; an empty model is left as
	            // it is.
	            if (rowCount > 0) model.removeRow(0, rowCount-1);
            } else {
	            KeyedTableModel model = (KeyedTableModel) models.remove(requestedMember);
	            if (model != null) {
	                model.removeInternalStruct();
	                model = null; //inutile
	            }
            }
        }
    }


	@Override
	public void finishLoading() {
		// When loading finishes, requestActivities is called for this unit and the requested
		// member.
		requestActivities(this, unit, requestedMember);
	}
}
