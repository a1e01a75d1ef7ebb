/*
 * Wraps ClientRequestHandler so that each API call is delegated to the parent first, and its
 * arguments and result code are then written to a file logger named apiClient, mostly at CONFIG
 * level. initialize reads LOG_FILE and LOG_LEVEL from the GENERIC_SETTINGS section of the setup
 * file, sets up the logger and creates the two shared maps, so it must return 0 before any other
 * logged method runs. getMarketData gives each created context a sequential id kept in
 * contextIdMap, later log lines show that id, and releaseContext drops it. The getter overrides
 * log nonzero results at SEVERE and append their output values to a per-context StringBuffer held
 * in map, when one exists.
 */
package unnamed;

import it.brilevik.gatemarket.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggingApiClient extends ClientRequestHandler {

    private static final String LOGGER_NAME = "apiClient";

    private static final String TRX_TAG = "trx";

    private static final String SUB_TAG = "sub";

    private static final String INQ_TAG = "inq";

    private static final String DTA_TAG = "dta";

    private static final String CTX_TAG = "ctx";

    private static final String ID = "id";

    private static final String TAG_TAG = "tag";

    /**
     * Per-context StringBuffer keyed by the boxed long context; the getter overrides append to it
     * only when an entry is present. It is a synchronized map once initialize creates it.
     */
    Map map;

    /**
     * Maps a boxed Long context to the Integer id from nextId; lookups box a long, so keys must
     * stay Long to match.
     */
    private Map contextIdMap;

    /**
     * Labels carry trailing spaces so that entries in the same group have a shared width and the
     * fields after them line up in the log.
     */
    private static final String CREATE_LABEL = "create                  ";

    private static final String RELEASE_LABEL = "release                 ";

    private static final String CONNECT_LABEL = "connect                 ";

    private static final String CONNECT_CALLBACK_RESP_LABEL = "connectCallBackResp     ";

    private static final String DISCONNECT_LABEL = "disconnect              ";

    private static final String DISCONNECT_CALLBACK_RESP_LABEL = "disconnectCallBackResp  ";

    private static final String CONNECT_CALLBACK_MKT_STATUS_LABEL = "connectCallBackMktStatus";

    private static final String INQUIRE_LABEL = "inquire           ";

    private static final String INQ_CALLBACK_DATA_LABEL = "inqCallBackData   ";

    private static final String INQ_CALLBACK_RESP_LABEL = "inqCallBackResp   ";

    private static final String SUBSCRIBE = "subscribe         ";

    private static final String SUBS_CALLBACK_DATA_LABEL = "subsCallBackData  ";

    private static final String SUBS_CALLBACK_RESP_LABEL = "subsCallBackResp  ";

    private static final String SUBS_CALLBACK_STATUS_LABEL = "subsCallBackStatus";

    private static final String UNSUBSCRIBE_LABEL = "unsubscribe       ";

    private static final String UNSUBS_CALLBACK_RESP_LABEL = "unsubsCallBackResp";

    private static final String SUBMIT = "submit            ";

    private static final String SUBMIT_BINARY_LABEL = "submitBinary      ";

    private static final String SUBM_CALLBACK_RESP_LABEL = "submCallBackResp  ";

    private static final String SUBM_BINARY_CALLBACK_RESP_LABEL = "submBinaryCallBackResp  ";

    private static final String CREATE_TRX_LABEL = "create trx        ";

    private static final String DESTROY_TRX_LABEL = "destroy trx       ";

    private static final String TRX_CALLBACK_STATUS_LABEL = "trxCallBackStatus ";

    private static final String NOTIFY_PERIOD_CALLBACK_RESPONSE_LABEL = "notifyPeriodCallBackResponse";

    private static final String INQ_CALLBACK_BINARY_DATA_LABEL = "inqCallBackBinaryData";

    /**
     * Shared by every instance; read and advanced only inside nextId.
     */
    private static int id = 0;

    /**
     * Synchronized on the class so concurrent callers get distinct ids; post-increment makes the
     * first id 0, then 1, 2 and so on.
     */
    private static synchronized int nextId() {
        return id++;
    }
    
    @Override
    public int addContextListener(long ctxId, ResponseListener listener) {
        // The parent registers a LoggingCallback built from this client and the caller's listener,
        // not the listener itself.
        final ResponseListener newResponseListener = new LoggingCallback(this, listener);
        return super.addContextListener(ctxId, newResponseListener);
    }

    @Override
    public int initialize(String apiConfigFileName) {
        // A nonzero code from the parent skips all logging setup and is returned unchanged.
        final int result = super.initialize(apiConfigFileName);
        if (result == 0) {
            StringBuffer buf = new StringBuffer();
            // Returns 1 for a missing file or key and 4 for any other I/O failure; otherwise the
            // parent's result.
            try {
                InputStream is = ResourceLoader.getResourceAsStream(apiConfigFileName);
                if (is == null) {
                    // A RuntimeException is not caught by the handlers below, so a missing
                    // resource reaches the caller as an exception rather than an error code.
                    throw new RuntimeException("Unable to load setup file: " + apiConfigFileName);
                }
                // The whole file is read until end of stream and the stream is always closed;
                // the bytes are then read again as a fresh in-memory stream for each key lookup.
                byte[] buffer;
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    int n;
                    while ((n = is.read(chunk)) != -1) {
                        out.write(chunk, 0, n);
                    }
                    buffer = out.toByteArray();
                } finally {
                    is.close();
                }
                is = null;
                is = new ByteArrayInputStream(buffer);
                // Returns 1 when the key is absent, before the logger or either map has been
                // created.
                if (TextUtils.readIniValue("LOG_FILE", "GENERIC_SETTINGS", is, buf) == 0) {
                    System.err.println("Cannot find LOG_FILE key into configuration file: " + apiConfigFileName);
                    return 1;
                }
                config.put("LOG_FILE", buf.toString());
                is = new ByteArrayInputStream(buffer);
                if (TextUtils.readIniValue("LOG_LEVEL", "GENERIC_SETTINGS", is, buf) == 0) {
                    System.err.println("Cannot find LOG_LEVEL key into configuration file: " + apiConfigFileName);
                    return 1;
                }
                config.put("LOG_LEVEL", buf.toString());
                // Level.parse accepts a standard level name such as FINE or a numeric value and
                // throws IllegalArgumentException otherwise, which is not caught here.
                setupFileLogger((String) config.get("LOG_FILE"), "apiClient", Level.parse((String) config.get("LOG_LEVEL")));
                map = Collections.synchronizedMap(new HashMap());
                contextIdMap = Collections.synchronizedMap(new HashMap());
            } catch (FileNotFoundException e) {
                System.err.println("Cannot find configuration file: " + apiConfigFileName);
                return 1;
            } catch (IOException e) {
                System.err.println("I/O error");
                return 4;
            }
        }
        return result;
    }

    private void setupFileLogger(String fileName, String name, Level level) {
        // 1024 * 1024 * 10 = 10,485,760 bytes is passed as the size limit and 10 as the file count
        // to AppLogger.createFileHandler.
        int limit = 1024 * 1024 * 10; // 10 Mb
        int numLogFiles = 10;
        Logger logger = AppLogger.configureLogger(name, level);
        AppLogger.createFileHandler(fileName, limit, numLogFiles, logger, getFormatter());
    }

    private void logMessage(Level level, String message) {
        // Every line goes to the logger under LOGGER_NAME, the same name setupFileLogger
        // configures.
        AppLogger.log(LOGGER_NAME, level, message);
    }

    private boolean isLoggable(Level level) {
        // Checked before each message is built, so the string work is skipped when CONFIG is
        // disabled.
        return AppLogger.isLoggable(LOGGER_NAME, level);
    }

    @Override
    public int getMarketData(String className, long[] context, int[] status) {
        // context[0] is read after the parent call, so the array needs at least one slot.
        final int result = super.getMarketData(className, context, status);
        if(result == 0) {
            int id = nextId();
            // Only a successful create gets an id; after a failure the log line below shows -1 for
            // the context.
            contextIdMap.put(context[0], id);
        }
        if (isLoggable(Level.CONFIG)) {
            StringBuilder buf = new StringBuilder();
            int error = result;
            buf.append(CREATE_LABEL).append("\t");
            buf.append(CTX_TAG + " <" + context[0] + ">\t");
            buf.append(ID + " <" + getId(context[0]) + ">\t\t");
            buf.append("<" + className + "> ");
            // The result code indexes ApiErrorCode.NAMES, so it must lie within that array's
            // bounds; the same holds in every method below.
            buf.append("<" + ApiErrorCode.NAMES[error] + ">\n");
            logMessage(Level.CONFIG, buf.toString());
        }
        return result;
    }

    final int getId(long context) {
        final Integer id = (Integer) contextIdMap.get(context);
        // -1 marks a context with no recorded id, such as one from a failed getMarketData or one
        // already released.
        return id != null ? id.intValue() : -1;
    }

    @Override
    public int releaseContext(long _context) {
        final int result = super.releaseContext(_context);
        // The mapping is removed after the log line is built, so the release entry shows the
        // context's id.
        final boolean loggable = isLoggable(Level.CONFIG);
        if (loggable) {
            StringBuilder buf = new StringBuilder();
            int error = result;
            buf.append(RELEASE_LABEL).append(" ");
            buf.append(CTX_TAG + " <" + _context + ">\t");
            buf.append(ID + " <" + getId(_context) + ">\t");
            buf.append("<" + ApiErrorCode.NAMES[error] + ">\n");
            logMessage(Level.CONFIG, buf.toString());
        }
        // After removal, getId returns -1 for this context.
        contextIdMap.remove(new Long(_context));

        return result;
    }

    @Override
    public int connect(long _context, String name, String password, String member, long address) {
        final int result = super.connect(_context, name, password, member, address);
        if (isLoggable(Level.CONFIG)) {
            StringBuilder buf = new StringBuilder();

            buf.append(CONNECT_LABEL).append("\t");
            buf.append(CTX_TAG + " <" + _context + ">\t");
            buf.append(ID + " <" + getId(_context) + ">\t\t");
            buf.append("<" + name + "> ");
            // The password is not written; a fixed mask appears in its place.
            buf.append("<****> ");
            buf.append("<" + member + "> ");
            buf.append("<" + ApiErrorCode.NAMES[result] + ">\n");
            logMessage(Level.CONFIG, buf.toString());
        }
        return result;
    }

    @Override
    public int connect(long _context, String name, String password, String member, String ip, String data, long tag) {
        final int result = super.connect(_context, name, password, member, ip, data, tag);
        if (isLoggable(Level.CONFIG)) {
            StringBuilder buf = new StringBuilder();

            buf.append(CONNECT_LABEL).append("\t");
            buf.append(CTX_TAG + " <" + _context + ">\t");
            buf.append(ID + " <" + getId(_context) + ">\t");
            buf.append("UserName<" + name + "> ");
            buf.append("Pwd<****> ");
            buf.append("Member<" + member + "> ");
            buf.append("ClientIP<" + ip + "> ");
            buf.append("ClientData<" + appendApiVersion(data) + "> ");
            // The line records the local address and the withPrefix value derived from it,
            // alongside the client's own IP and the data after appendApiVersion.
            String ip2 = getLocalAddress();
            buf.append("API IP<" + ip2 + "> ");
            buf.append("ClientTag<" + withPrefix(ip2) + "> ");
            buf.append("Result<" + ApiErrorCode.NAMES[result] + ">\n");
            logMessage(Level.CONFIG, buf.toString());
        }
        return result;
    }
    
    @Override
    public int disconnect(long _context, long clientId) {
        final int result = super.disconnect(_context, clientId);        
        if (isLoggable(Level.CONFIG)) {
            StringBuilder buf = new StringBuilder();

            buf.append(DISCONNECT_LABEL).append(" ");
            buf.append(CTX_TAG + " <" + _context + ">\t");
            buf.append(ID + " <" + getId(_context) + ">\t");
            buf.append("<" + ApiErrorCode.NAMES[result] + ">\n");
            logMessage(Level.CONFIG, buf.toString());
        }

        return result;
    }

    @Override
    public int inquire(long _context, Transaction transaction, long time, long[] notification) {
        final int result = super.inquire(_context, transaction, time, notification);
        if (isLoggable(Level.CONFIG)) {
            StringBuilder buf = new StringBuilder();

            buf.append(INQUIRE_LABEL).append("\t");
            buf.append(CTX_TAG + " <" + _context + ">\t");
            buf.append(ID + " <" + getId(_context) + ">\t");
            buf.append(INQ_TAG + " ");
            // notification[0] is read after the delegate call, so the logged value is whatever
            // that call left in the first slot.
            buf.append("<" + notification[0] + ">\t");
            // The transaction is appended through its toString.
            buf.append(transaction);
            buf.append(" ").append(TAG_TAG).append(" ");
            buf.append("<" + time + ">");
            buf.append(" <" + ApiErrorCode.NAMES[result] + ">\n");
            logMessage(Level.CONFIG, buf.toString());
        }

        return result;
    }

    @Override
    public int inquireData(long _context, Transaction transaction, long tag, long[] subId) {
        int result = super.inquireData(_context, transaction, tag, subId);
        if (isLoggable(Level.CONFIG)) {
            StringBuilder buf = new StringBuilder();

            // Logged under the subscribe label with the sub tag and subId[0], read after the
            // delegate call.
            buf.append(SUBSCRIBE).append("\t");
            buf.append(CTX_TAG + " <" + _context + ">\t");
            buf.append(ID + " <" + getId(_context) + ">\t");
            buf.append(SUB_TAG + " ");
            buf.append("<" + subId[0] + ">\t");
            buf.append(transaction);
            buf.append(" ").append(TAG_TAG).append(" ");
            buf.append("<" + tag + ">");
            buf.append(" <" + ApiErrorCode.NAMES[result] + ">\n");
            logMessage(Level.CONFIG, buf.toString());
        }
        return result;
    }

    @Override
    public int unsubscribe(long _context, long subId, long tag) {
        final int result = super.unsubscribe(_context, subId, tag);
        if (isLoggable(Level.CONFIG)) {
            StringBuilder buf = new StringBuilder();
            buf.append(UNSUBSCRIBE_LABEL).append("\t");
            buf.append(CTX_TAG + " <" + _context + ">\t");
            buf.append(ID + " <" + getId(_context) + ">\t");
            buf.append(SUB_TAG + " ");
            buf.append("<" + subId + ">\t");
            buf.append(" ").append(TAG_TAG).append(" ");
            buf.append("<" + tag + ">");
            buf.append(" <" + ApiErrorCode.NAMES[result] + ">\n");
            logMessage(Level.CONFIG, buf.toString());
        }
        return result;
    }

    @Override
    public int submitWithTransaction(long _context, long assignedTransaction, Transaction transaction, long tag) {
        int result = super.submitWithTransaction(_context, assignedTransaction, transaction, tag);
        if (isLoggable(Level.CONFIG)) {
            StringBuilder buf = new StringBuilder();
            buf.append(SUBMIT).append("\t");
            buf.append(CTX_TAG + " <" + _context + ">\t");
            buf.append(ID + " <" + getId(_context) + ">\t");
            buf.append(TRX_TAG + " ");
            // Logs the assignedTransaction passed in by the caller, not a value produced by the
            // parent.
            buf.append("<" + assignedTransaction + ">\t");
            buf.append(transaction);
            buf.append(" ").append(TAG_TAG).append(" ");
            buf.append("<" + tag + ">");
            buf.append(" <" + ApiErrorCode.NAMES[result] + ">\n");
            logMessage(Level.CONFIG, buf.toString());
        }
        return result;
    }
    @Override
    public int submitBinary(long context, long assignedTrx, BinaryTransaction transaction, long tag, byte dataType, byte subType) {
        final int result = super.submitBinary(context, assignedTrx, transaction, tag, dataType, subType);
        if (isLoggable(Level.CONFIG)) {
            StringBuilder buf = new StringBuilder();
            buf.append(SUBMIT_BINARY_LABEL).append("\t");
            buf.append(CTX_TAG + " <" + context + ">\t");
            buf.append(ID + " <" + getId(context) + ">\t");
            buf.append(TRX_TAG + " ");
            buf.append("<" + assignedTrx + ">\t");
            buf.append(transaction);
            buf.append(" ").append(TAG_TAG).append(" ");
            buf.append("<" + tag + ">");
            buf.append(" <" + ApiErrorCode.NAMES[result] + ">\n");
            logMessage(Level.CONFIG, buf.toString());
        }
        return result;
    }

    @Override
    public int createTransaction(long _context, long[] createdTransactionId) {
        final int result = super.createTransaction(_context, createdTransactionId);
        if (isLoggable(Level.CONFIG)) {
            StringBuilder buf = new StringBuilder();
            buf.append(CREATE_TRX_LABEL).append("\t");
            buf.append(CTX_TAG + " <" + _context + "> ");
            buf.append(ID + " <" + getId(_context) + ">\t");
            buf.append(TRX_TAG + " ");
            // createdTransactionId[0] is read after the parent call returns.
            buf.append("<" + createdTransactionId[0] + ">\t");
            buf.append("<" + ApiErrorCode.NAMES[result] + ">\n");
            logMessage(Level.CONFIG, buf.toString());
        }

        return result;
    }

    @Override
    public int destroyTransaction(long _context, long stopTransaction) {
        final int result = super.destroyTransaction(_context, stopTransaction);
        if (isLoggable(Level.CONFIG)) {
            StringBuilder buf = new StringBuilder();
            buf.append(DESTROY_TRX_LABEL).append("\t");
            buf.append(CTX_TAG + " <" + _context + "> ");
            buf.append(ID + " <" + getId(_context) + ">\t");
            buf.append(TRX_TAG + " ");
            buf.append("<" + stopTransaction + ">\t");
            buf.append("<" + ApiErrorCode.NAMES[result] + ">\n");
            logMessage(Level.CONFIG, buf.toString());
        }
        return result;
    }

    @Override
    public int getTransactionStatus(long context, long id[]) {
        int result = super.getTransactionStatus(context, id);
        // Errors are logged at SEVERE whatever the CONFIG setting, under the operation name given
        // to formatError.
        if(result != 0) {
            logMessage(Level.SEVERE, formatError("getTransactionID", context, result));
        }
        if (isLoggable(Level.CONFIG)) {
            // Appends only when map already holds a buffer for this context; otherwise the value
            // is not recorded at CONFIG.
            StringBuffer buf = (StringBuffer) map.get(context);
            if(buf != null) {
                buf.append(TRX_TAG).append(" <" + id[0] + ">\t");
            }
        }
        return result;
    }

    private String formatError(String msg, long context, int error) {
        // Example: formatError("getInquire", 7, 3) yields getInquire, a tab, then dta <7>
        // <ApiErrorCode.NAMES[3]> <3>.
        return formatMessage(msg, context, error, null);
    }
    
    private String formatMessage(String msg, long context, int error, String message) {
        StringBuilder buf = new StringBuilder();
        buf.append(msg).append("\t").append(DTA_TAG).append(" <");
        buf.append(context).append("> <");
        buf.append(ApiErrorCode.NAMES[error]).append("> <");
        buf.append(error).append(">");
        // A null message adds nothing; otherwise it is appended in angle brackets after the
        // numeric code.
        if(message != null) {
            buf.append(" <");
            buf.append(message);
            buf.append(">");
        }
        return buf.toString();
    }
    
    @Override
    public int  getNotifications(long context, long[] id) {
        int result = super.getNotifications(context, id);
        if(result != 0) {
            logMessage(Level.SEVERE, formatError("getInquire", context, result));
        }
        if (isLoggable(Level.CONFIG)) {
            StringBuffer buf = (StringBuffer) map.get(context);
            if(buf != null) {
                buf.append(INQ_TAG).append(" <" + id[0] + ">\t");
            }
        }
        return result;
    }
    
    @Override
    public int getClassInfo(long context, int[] status, String[] message) {
        int result = super.getClassInfo(context, status, message);
        if(result != 0) {
            // The error line includes message[0] as left by the parent call.
            logMessage(Level.SEVERE, formatMessage("getMarketResponse", context, result, message[0]));
        }
        if (isLoggable(Level.CONFIG)) {
            StringBuffer buf = (StringBuffer) map.get(context);
            if(buf != null) {
                // status[0] indexes RequestStatus.NAMES, so it must be within that array's bounds.
                buf.append("<" + RequestStatus.NAMES[status[0]] + "> ");
                // message[0] must be non-null here; an empty message adds nothing.
                if(message[0].length() > 0) {
                    buf.append("<" + message[0] + "> ");
                }
            }
        }

        return result;
    }
    @Override
    public int getConnectionStatus(long context, int[] status) {
        final int result = super.getConnectionStatus(context, status);
        if(result != 0) {
            logMessage(Level.SEVERE, formatError("getConnectionStatus", context, result));
        }
        if (isLoggable(Level.CONFIG)) {
            StringBuffer buf = (StringBuffer) map.get(context);
            if(buf != null) {
                // status[0] indexes ConnectionState.NAMES, so it must be within that array's
                // bounds.
                buf.append("<" + ConnectionState.NAMES[status[0]] + "> ");
            }
        }
        return result;
    }
    @Override
    public int getChannelId(long context, long[] id) {
        int result = super.getChannelId(context, id);
        if(result != 0) {
            logMessage(Level.SEVERE, formatError("getSubscription", context, result));
        }
        if (isLoggable(Level.CONFIG)) {
            StringBuffer buf = (StringBuffer) map.get(context);
            if(buf != null) {
                buf.append(SUB_TAG).append(" <" + id[0] + ">\t");
            }
        }
        return result;

    }
    @Override
    public int getFieldsByName(long context, String className[], long[] data) {
        int result = super.getFieldsByName(context, className, data);
        if(result != 0) {
            logMessage(Level.SEVERE, formatError("getClassName", context, result));
        }
        if (isLoggable(Level.CONFIG)) {
            StringBuffer buf = (StringBuffer) map.get(context);
            if(buf != null) {
                buf.append("<" + className[0] + "> <" + data[0] + ">");
            }
        }
        return result;
    }
    
    @Override
    public int getNotificationsChain(long context, long[] status) {
        int result = super.getNotificationsChain(context, status);
        if(result != 0) {
            logMessage(Level.SEVERE, formatError("getChain", context, result));
        }
        if (isLoggable(Level.CONFIG)) {
            StringBuffer buf = (StringBuffer) map.get(context);
            if(buf != null) {
                // The long status is narrowed to int to index DataStatus2.NAMES.
                buf.append("<" + DataStatus2.NAMES[(int) status[0]] + "> ");
            }
        }
        return result;
    }
    
    @Override
    public int getBinaryValues(long context, byte[][] data) {
        int result = super.getBinaryValues(context, data);
        if(result != 0) {
            logMessage(Level.SEVERE, formatError("decodeBinaryData", context, result));
        }
        if (isLoggable(Level.CONFIG)) {
            StringBuffer buf = (StringBuffer) map.get(context);
            if(buf != null) {
                // The bytes are decoded with the platform default charset.
                buf.append(" <" + new String(data[0]) + "> ");
            }
        }
        return result;
    }
    
    @Override
    public int getClassNames(long context, String name[]) {
        final int result = super.getClassNames(context, name);
        if(result != 0) {
            logMessage(Level.SEVERE, formatError("decodeData", context, result));
        }
        if (isLoggable(Level.CONFIG)) {
            StringBuffer buf = (StringBuffer) map.get(context);
            if(buf != null) {
                buf.append("\t<" + name[0] + "> ");
            }
        }
        return result;
    }

    private static Formatter getFormatter() {
        // Each call creates a new LogFormatter, handed to the file handler built in
        // setupFileLogger.
        return new LogFormatter();
    }   
}
