package unnamed;

import it.brilevik.gatemarket.main.PropertyStore;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.StringTokenizer;

/**
 * Adapter exposing the market data API. Calls answer with int codes rather than exceptions: 0
 * success, 1 configuration error, 4 I/O or busy, 5 not initialized, 6 already initialized, 7 bad
 * context, 16 bad argument or notification type.
 */
public class ClientRequestHandler implements ApiFunctions {

    TraceLogger logger;

    protected HashMap config;
    ReleasableContext[] contexts;
    IndexedCache callbackQueue;

    int[] channelIds;
    int[] statusCodes;
    int[] codeMap;

    boolean initialized;
    int clientId;
    boolean applicationWindowOff;
    private boolean closed = false;
    /**
     * Set once per class load and shared by every instance.
     */
    private static String prefix;

    private static final String KEY_SEND_MULTIPLE = "SEND_MULTIPLE";
    private static final String FIELD_DATA_TYPE_OPTION = "USE_FIELD_DATA_TYPE";
    private static final String CLIENT_INFO_OPTION = "USE_CLIENT_INFO";
    private static final String KEY_SEND_TIMER_DELAY = "SEND_TIMER_DELAY";

    static {

        Date d = new Date();
        prefix = (new SimpleDateFormat("yyyyMMddHHmmssSSS")).format(d);
    }

    public ClientRequestHandler() {
        applicationWindowOff = false;
        config = new HashMap();
        // Slot 0 of each lookup table is never filled by initialize, so valid internal codes start
        // at 1.
        channelIds = new int[5];
        statusCodes = new int[4];
        // Holds internal codes 1 to 24, so a code of 25 or more would fall outside the table.
        codeMap = new int[25];
        initialized = false;
        // Until initialize runs this acts as the trace level passed to the logger. It is replaced
        // by the configured TRACE_LEVEL.
        clientId = 3;
    }

    /**
     * Fills only element 0 of each output array, so every array must have at least one slot.
     * Always returns 0.
     */
    @Override
    public int connect(String[] gkVendor, String[] gkVersion,
            String[] gkDateTime, String[] gkServer) {
        gkVendor[0] = "Example Vendor Software";
        gkVersion[0] = "1.2.23";
        gkDateTime[0] = "19/09/2007";
        gkServer[0] = "Market Data API";
        return 0;
    }

    /**
     * Loads the INI setup file, builds the logger, allocates the contexts and fills the code
     * tables. Missing or malformed required keys return 1 before anything is allocated. I/O
     * failures return 4.
     */
    @Override
    public int initialize(String gkSrvConf) {
        // A second call is refused with 6 and does not reload the configuration. The logger is set
        // up before initialized becomes true, so it exists at this point.
        if (initialized) {
            if (logger.isEnabledFor(clientId, 100)) {
                logger.logWithLevelId(clientId, "INITIALIZE_A", "KO", 100, "");
            }
            return 6;
        }
        int rc;

        StringBuffer buffer = new StringBuffer();
        try {

            InputStream configurationStream = ResourceLoader
                    .getResourceAsStream(gkSrvConf);
            if (configurationStream == null) {
                throw new RuntimeException("Unable to load setup file: "
                        + gkSrvConf);
            }

            // The whole file is buffered once, because each key lookup below needs a fresh
            // ByteArrayInputStream over the same bytes. A consumed stream could not be read again.
            byte[] rawBytes = new byte[configurationStream.available()];
            configurationStream.read(rawBytes);
            configurationStream.close();

            // Until the logger exists, errors can only go to System.err. The trace file itself is
            // one of the keys being read.
            rc = TextUtils.readIniValue("TRACE_FILE", "GENERIC_SETTINGS",
                    new ByteArrayInputStream(rawBytes), buffer);
            if (rc == 0) {
                System.err.println("Cannot find TRACE_FILE key into "
                        + "configuration file: " + gkSrvConf);
                return 1;
            }
            String traceValue = buffer.toString();
            // Relocates the trace file under LogConfig.logDirectory. String.replace removes every
            // "log", not just the leading one. For example, "log\trace.txt" becomes "\trace.txt"
            // and is then joined to the directory with another backslash.
            if ("Y".equals(PropertyStore.get("log.dir.is.user.home"))) {
                if (traceValue.startsWith("log"))
                    traceValue = traceValue.replace("log", "");
                traceValue = LogConfig.logDirectory + "\\" + traceValue;
            }
            config.put("TRACE_FILE", traceValue.toString());

            rc = TextUtils.readIniValue("MESSAGE_FILE", "GENERIC_SETTINGS",
                    new ByteArrayInputStream(rawBytes), buffer);
            if (rc == 0) {
                System.err.println("Cannot find MESSAGE_FILE key into "
                        + "configuration file: " + gkSrvConf);
                return 1;
            }
            config.put("MESSAGE_FILE", buffer.toString());

            rc = TextUtils.readIniValue("TRACE_LEVEL", "GENERIC_SETTINGS",
                    new ByteArrayInputStream(rawBytes), buffer);
            if (rc == 0) {
                System.err.println("Cannot find TRACE_LEVEL key into "
                        + "configuration file: " + gkSrvConf);
                return 1;
            }
            config.put("TRACE_LEVEL", buffer.toString());

            rc = TextUtils.readIniValue("CALLBACK_QUEUE_SIZE",
                    "GENERIC_SETTINGS", new ByteArrayInputStream(rawBytes),
                    buffer);
            if (rc == 0) {
                System.err.println("Cannot find CALLBACK_QUEUE_SIZE key into "
                        + "configuration file: " + gkSrvConf);
                return 1;
            }
            try {
                // A non-numeric queue size returns 1. The message reports rc as the line number.
                config.put("CALLBACK_QUEUE_SIZE", new Integer(buffer.toString()));
            } catch (NumberFormatException e) {
                System.err.println("Config file: " + gkSrvConf
                        + ", syntax error line: " + rc);
                return 1;

            }

            rc = TextUtils.readIniValue("MAX_NUMBER_OF_CONTEXT",
                    "GENERIC_SETTINGS", new ByteArrayInputStream(rawBytes),
                    buffer);
            if (rc == 0) {
                System.err.println("Cannot find MAX_NUMBER_OF_CONTEXT key into "
                        + "configuration file: " + gkSrvConf);
                return 1;
            }
            try {
                config.put("MAX_NUMBER_OF_CONTEXT",
                        new Integer(buffer.toString()));
            } catch (NumberFormatException e) {
                System.err.println("Config file: " + gkSrvConf
                        + ", syntax error line: " + rc);
                return 1;
            }

            // Defaults are stored first so the keys exist even when the branches below do not
            // overwrite them.
            config.put(KEY_SEND_MULTIPLE, "Y");
            config.put(FIELD_DATA_TYPE_OPTION, "N");
            config.put(CLIENT_INFO_OPTION, "Y");

            String useClientInfo;
            // USE_CLIENT_INFO is optional. When it is absent, "Y" is used and the note goes to
            // stdout, not stderr.
            rc = TextUtils.readIniValue(CLIENT_INFO_OPTION, "GENERIC_SETTINGS",
                    new ByteArrayInputStream(rawBytes), buffer);
            if (rc == 0) {
                System.out.println("Cannot find " + CLIENT_INFO_OPTION
                        + " key into " + "configuration file: " + gkSrvConf);
                useClientInfo = "Y";
            } else {
                useClientInfo = buffer.toString();
            }

            config.put(CLIENT_INFO_OPTION, useClientInfo);

            // The client info setting decides which optional keys are read. With "Y",
            // SEND_MULTIPLE and USE_FIELD_DATA_TYPE are ignored, the stored defaults stay, and the
            // window size is forced to 0.
            if (!useClientInfo.equals("Y")) {
                String sendMultiple;
                rc = TextUtils.readIniValue(KEY_SEND_MULTIPLE,
                        "GENERIC_SETTINGS", new ByteArrayInputStream(rawBytes),
                        buffer);
                if (rc == 0) {
                    System.out.println("Cannot find " + KEY_SEND_MULTIPLE
                            + " key into " + "configuration file: " + gkSrvConf);
                    sendMultiple = "Y";
                } else {
                    sendMultiple = buffer.toString();
                }
                // SEND_MULTIPLE "Y" turns the application window off. The closed flag then follows
                // USE_FIELD_DATA_TYPE, which defaults to "N".
                if (sendMultiple.equals("Y")) {
                    applicationWindowOff = true;
                    String useFieldDateType;
                    rc = TextUtils
                            .readIniValue(FIELD_DATA_TYPE_OPTION,
                                    "GENERIC_SETTINGS",
                                    new ByteArrayInputStream(rawBytes), buffer);
                    if (rc == 0) {
                        System.out.println("Cannot find "
                                + FIELD_DATA_TYPE_OPTION + " key into "
                                + "configuration file: " + gkSrvConf);
                        useFieldDateType = "N";
                    } else {
                        useFieldDateType = buffer.toString();
                    }

                    if (useFieldDateType.equals("Y")) {
                        closed = true;
                    } else {
                        closed = false;
                    }
                    config.put("USE_FIELD_DATA_TYPE", useFieldDateType);

                } else {
                    // Without multiple sends, field data types are always used and the configured
                    // window size is read for each server.
                    closed = true;
                    config.put("USE_FIELD_DATA_TYPE", "Y");
                }
                config.put(KEY_SEND_MULTIPLE, sendMultiple);

            } else {
                closed = (false);
                applicationWindowOff = true;
            }
            // SEND_TIMER_DELAY is optional and defaults to 50. Its value is parsed here without
            // the NumberFormatException handling used for the other numeric keys.
            rc = TextUtils.readIniValue(KEY_SEND_TIMER_DELAY,
                    "GENERIC_SETTINGS", new ByteArrayInputStream(rawBytes),
                    buffer);
            if (rc == 0) {
                System.err.println("Cannot find " + KEY_SEND_TIMER_DELAY
                        + " key into " + "configuration file: " + gkSrvConf);
                config.put(KEY_SEND_TIMER_DELAY, new Integer("50"));
            } else {
                config.put(KEY_SEND_TIMER_DELAY, new Integer(buffer.toString()));
            }

            // SERVER_LIST is the only key read from the GATEMARKET_SERVERS section. Its entries
            // are separated by ";". StringTokenizer skips empty entries, so "a;;b" yields two
            // servers.
            rc = TextUtils.readIniValue("SERVER_LIST", "GATEMARKET_SERVERS",
                    new ByteArrayInputStream(rawBytes), buffer);
            if (rc == 0) {
                System.err.println("Cannot find GATEMARKET_SERVERS key into "
                        + "configuration file: " + gkSrvConf);
                return 1;
            }
            StringTokenizer serverListToken = new StringTokenizer(buffer
                    .toString(), ";");
            LinkedList serverList = new LinkedList();
            while (serverListToken.hasMoreTokens()) {
                serverList.addLast(serverListToken.nextToken());
            }

            // Each listed server has its own section with connection settings
            while (serverList.size() > 0) {
                // The server name is both the INI section to read and the key under which its
                // settings map is stored in config. A name listed twice is parsed twice and the
                // last result wins.
                String currentServer = (String) serverList.removeFirst();
                HashMap serverElement = new HashMap();

                rc = TextUtils.readIniValue("TCP_IP", currentServer,
                        new ByteArrayInputStream(rawBytes), buffer);
                if (rc == 0) {
                    System.err.println("Cannot find TCP_IP("
                            + currentServer + ") key into "
                            + "configuration file: " + gkSrvConf);
                    return 1;
                }
                serverElement.put("TCP_IP", buffer.toString());

                rc = TextUtils.readIniValue("TCP_PORT", currentServer,
                        new ByteArrayInputStream(rawBytes), buffer);
                if (rc == 0) {
                    System.err.println("Cannot find TCP_PORT("
                            + currentServer + ") key into "
                            + "configuration file: " + gkSrvConf);
                    return 1;
                }
                try {
                    serverElement.put("TCP_PORT", new Integer(buffer.toString()));
                } catch (NumberFormatException e) {
                    System.err.println("Config file: " + gkSrvConf
                            + ", syntax error line: " + rc);
                    return 1;
                }

                rc = TextUtils.readIniValue("KEEPALIVE_TIMEOUT", currentServer,
                        new ByteArrayInputStream(rawBytes), buffer);
                if (rc == 0) {
                    System.err.println("Cannot find KEEPALIVE_TIMEOUT("
                            + currentServer + ") key into "
                            + "configuration file: " + gkSrvConf);
                    return 1;
                }
                try {
                    serverElement.put("KEEPALIVE_TIMEOUT", new Integer(buffer.toString()));
                } catch (NumberFormatException e) {
                    System.err.println("Config file: " + gkSrvConf
                            + ", syntax error line: " + rc);
                    return 1;
                }

                // A window size of 0 marks the application window as off. The per-server
                // APPLICATION_WINDOW_SIZE key is then not required.
                if (applicationWindowOff) {
                    serverElement.put("APPLICATION_WINDOW_SIZE", new Integer(0));

                } else {

                    rc = TextUtils.readIniValue("APPLICATION_WINDOW_SIZE",
                            currentServer, new ByteArrayInputStream(rawBytes),
                            buffer);
                    if (rc == 0) {
                        System.err.println("Cannot find "
                                + "APPLICATION_WINDOW_SIZE(" + currentServer
                                + ") key into " + "configuration file: "
                                + gkSrvConf);
                        return 1;
                    }
                    try {
                        serverElement.put("APPLICATION_WINDOW_SIZE",
                                new Integer(buffer.toString()));
                    } catch (NumberFormatException e) {
                        System.err.println("Config file: " + gkSrvConf
                                + ", syntax error line: " + rc);
                        return 1;
                    }
                }

                rc = TextUtils.readIniValue("TRANSACTION_BUFFER_SIZE",
                        currentServer, new ByteArrayInputStream(rawBytes),
                        buffer);
                if (rc == 0) {
                    System.err.println("Cannot find TRANSACTION_BUFFER_SIZE("
                            + currentServer + ") key into "
                            + "configuration file: " + gkSrvConf);
                    return 1;
                }
                try {
                    serverElement.put("TRANSACTION_BUFFER_SIZE",
                            new Integer(buffer.toString()));
                } catch (NumberFormatException e) {
                    System.err.println("Config file: " + gkSrvConf
                            + ", syntax error line: " + rc);
                    return 1;
                }

                rc = TextUtils.readIniValue("SUBSCRIPTION_BUFFER_SIZE",
                        currentServer, new ByteArrayInputStream(rawBytes),
                        buffer);
                if (rc == 0) {
                    System.err.println("Cannot find SUBSCRIPTION_BUFFER_SIZE("
                            + currentServer + ") key into "
                            + "configuration file: " + gkSrvConf);
                    return 1;
                }
                try {
                    serverElement.put("SUBSCRIPTION_BUFFER_SIZE",
                            new Integer(buffer.toString()));
                } catch (NumberFormatException e) {
                    System.err.println("Config file: " + gkSrvConf
                            + ", syntax error line: " + rc);
                    return 1;
                }

                rc = TextUtils.readIniValue("INQUIRE_BUFFER_SIZE",
                        currentServer, new ByteArrayInputStream(rawBytes),
                        buffer);
                if (rc == 0) {
                    System.err.println("Cannot find INQUIRE_BUFFER_SIZE("
                            + currentServer + ") key into "
                            + "configuration file: " + gkSrvConf);
                    return 1;
                }
                try {
                    serverElement.put("INQUIRE_BUFFER_SIZE", new Integer(buffer.toString()));
                } catch (NumberFormatException e) {
                    System.err.println("Config file: " + gkSrvConf
                            + ", syntax error line: " + rc);
                    return 1;
                }

                rc = TextUtils.readIniValue("TCP_BUFFER_SIZE", currentServer,
                        new ByteArrayInputStream(rawBytes), buffer);
                if (rc == 0) {
                    System.err.println("Cannot find TCP_BUFFER_SIZE("
                            + currentServer + ") key into "
                            + "configuration file: " + gkSrvConf);
                    return 1;
                }
                try {
                    serverElement.put("TCP_BUFFER_SIZE", new Integer(buffer.toString()));
                } catch (NumberFormatException e) {
                    System.err.println("Config file: " + gkSrvConf
                            + ", syntax error line: " + rc);
                    return 1;
                }

                rc = TextUtils.readIniValue("TRACE_LEVEL", currentServer,
                        new ByteArrayInputStream(rawBytes), buffer);
                if (rc == 0) {
                    System.err.println("Cannot find TRACE_LEVEL("
                            + currentServer + ") key into "
                            + "configuration file: " + gkSrvConf);
                    return 1;
                }
                try {
                    // The per-server TRACE_LEVEL is stored as the level parsed by LogLevel, not as
                    // the raw text.
                    serverElement.put("TRACE_LEVEL", new Integer(LogLevel
                            .parseLevel(buffer.toString())));
                } catch (NumberFormatException e) {
                    System.err.println("Config file: " + gkSrvConf
                            + ", syntax error line: " + rc);
                    return 1;
                }
                config.put(currentServer, serverElement);
            }
        } catch (FileNotFoundException e) {
            System.err.println("Cannot find configuration file: " + gkSrvConf);
            return 1;
        } catch (IOException e) {
            System.err.println("I/O error");
            return 4;
        }

        try {
            // Created only after the whole configuration parses, so every earlier failure leaves
            // the logger null.
            logger = new TraceLogger((String) config.get("TRACE_FILE"),
                    (String) config.get("MESSAGE_FILE"));
        } catch (IOException e) {
            System.out.println("IOException = " + e.getMessage());
            return 4;
        } catch (ConfigReadException e) {
            System.out.println("MsgFileException = " + e.getMessage());
            return 4;
        }

        // From here on, every log call is filtered by the configured global trace level.
        clientId = LogLevel.parseLevel((String) config.get("TRACE_LEVEL"));
        try {
            logger.logWithLevel(clientId, 3, "INITIALIZE_A", "OK",
                    "GKApi_ver[1.2.23]");
        } catch (IOException e) {
            return 4;
        }

        // Every slot starts null. Only the first 32 get a ReleasableContext, so
        // MAX_NUMBER_OF_CONTEXT must be at least 32 or this loop overruns the array. Slots above
        // 31 remain null and are rejected as bad contexts (7) by callers.
        contexts = new ReleasableContext[((Integer)config.get("MAX_NUMBER_OF_CONTEXT"))
                                         .intValue()];
        for (int i = 0; i < contexts.length; ++i) {
            contexts[i] = null;
        }
        int contextInitializationBatch = 32;
        for (int i = 0; i < contextInitializationBatch; ++i) {
            contexts[i]= new ReleasableContext();
        }

        // Lookup tables translating internal codes to API codes
        channelIds[1] = 2;
        channelIds[2] = 0;
        channelIds[3] = 1;
        channelIds[4] = 3;

        statusCodes[1] = 0;
        statusCodes[2] = 1;
        statusCodes[3] = 2;

        codeMap[1] = 0;
        codeMap[2] = 1;
        codeMap[3] = 18;
        codeMap[4] = 19;
        codeMap[5] = 20;
        codeMap[6] = 1;
        codeMap[7] = 1;
        codeMap[8] = 0;
        codeMap[9] = 1;
        codeMap[10] = 1;
        codeMap[11] = 3;
        codeMap[12] = 4;
        codeMap[13] = 5;
        codeMap[14] = 6;
        codeMap[15] = 7;
        codeMap[16] = 8;
        codeMap[17] = 9;
        codeMap[18] = 10;
        codeMap[19] = 11;
        codeMap[20] = 12;
        codeMap[21] = 13;
        codeMap[22] = 14;
        codeMap[23] = 15;
        codeMap[24] = 16;

        // The callback queue capacity comes from CALLBACK_QUEUE_SIZE. getConnectionStatus treats
        // its indices as notification ids.
        callbackQueue = new IndexedCache(((Integer) config.get("CALLBACK_QUEUE_SIZE")).intValue());
        if (logger.isEnabledFor(clientId, 200)) {
            logger
                    .logWithLevelId(clientId, "INITIALIZE_A", "OK", 200, "");
        }
        // Set only after every step succeeds, so a failed initialize can be retried.
        this.initialized = true;
        return 0;
    }

    /**
     * Attaches the listener to the session of an existing context. The long id is truncated to int
     * for indexing.
     */
    @Override
    public int addContextListener(long context, ResponseListener listener) {
        Long contextId = new Long(context);

        if (logger.isEnabledFor(clientId, 361)) {
            StringBuffer b = new StringBuffer();
            b.append(" Context[").append(contextId.toString())
                    .append("]; CallBackListener[").append(listener.toString())
                    .append("]");
            logger.logWithLevelId(clientId, "ADD_CONTEXT_LISTENER_A", "WRK",
                    361, b.toString());
        }

        // The request is traced before this check, so the trace line appears even when 5 is
        // returned.
        if (!this.initialized) {
            if (logger.isEnabledFor(clientId, 101)) {
                logger.logWithLevelId(clientId, "ADD_CONTEXT_LISTENER_A", "KO",
                        101, "");
            }
            return 5;
        }

        ContextSession connection = null;
        ReleasableContext ctx = null;
        try {
            // An out-of-range id and an empty slot both give 7, but they are traced under
            // different ids (122 and 123) so they can be told apart.
            ctx = contexts[contextId.intValue()];
            connection = ctx.state;
        } catch (IndexOutOfBoundsException e) {
            if (logger.isEnabledFor(clientId, 122)) {
                logger.logWithLevelId(clientId, "ADD_CONTEXT_LISTENER_A", "KO",
                        122, "");
            }
            return 7;
        } catch (NullPointerException e) {
            if (logger.isEnabledFor(clientId, 123)) {
                logger.logWithLevelId(clientId, "ADD_CONTEXT_LISTENER_A", "KO",
                        123, "");
            }
            return 7;
        }

        // The context is acquired before the session is touched. A busy context returns 4 here,
        // while dispatchWithId returns 11 for the same case.
        try {
            ctx.acquire();
        } catch (ContextBusyException e) {
            if (logger.isEnabledFor(clientId, 124)) {
                logger.logWithLevelId(clientId, "ADD_CONTEXT_LISTENER_A", "KO",
                        124, "");
            }
            return 4;
        }

        try {

            // Checked only after acquiring, so the finally below still releases the context on
            // this path.
            if (connection == null) {
                if (logger.isEnabledFor(clientId, 125)) {
                    logger.logWithLevelId(clientId, "ADD_CONTEXT_LISTENER_A",
                            "KO", 125, "");
                }
                return 7;

            }

            connection.session = listener;

            if (ctx.isLogEnabled(logger, 300)) {
                ctx.logWithContext(logger, "ADD_CONTEXT_LISTENER_A", "OK", 300,
                        "");
            }

            return 0;
        } finally {
            ctx.release();
        }

    }

    /**
     * Reads the status flags of a pending notification. A null output array gives 16. Errors from
     * getNotificationType are passed through unchanged.
     */
    @Override
    public int getConnectionStatus(long contextId, int[] marketStatus) {
        int[] notificationType = new int[1];
        int rc;

        if (marketStatus == null) {
            return 16;
        }
        rc = getNotificationType(contextId, notificationType);
        if (rc != 0) {
            return rc;
        }
        // Here contextId is used as a notification index into the callback queue, not as a context
        // slot. An index outside the queue gives 3.
        if (contextId >= 0 && contextId < callbackQueue.getCount()) {
            Ticket notificationIssued = (Ticket) callbackQueue.get((int) contextId);
            if (notificationIssued == null) {

                if (logger.isEnabledFor(clientId, 401)) {
                    logger.logWithLevelId(clientId, "GET_CONNECTION_STATUS_A",
                            "KO", 401, "");
                }

                return 3;
            }
            // The ticket's timestamp field holds the index of the owning context. That context is
            // used only to trace an unknown notification type.
            ReleasableContext ctx = contexts[(int) notificationIssued.timestamp];
            // Only notification types 0, 3 and 4 carry flags. Each stores a different payload
            // class, and any other type returns 16.
            switch (notificationType[0]) {
            case 0:
                FlagHolder currentEntry = (FlagHolder) notificationIssued.payload;
                marketStatus[0] = currentEntry.flags;
                break;
            case 3:
                Envelope currentEntryEnv = (Envelope) notificationIssued.payload;
                marketStatus[0] = currentEntryEnv.flags;
                break;
            case 4:
                Header rowData = (Header) notificationIssued.payload;
                marketStatus[0] = rowData.flags;
                break;
            default:
                if (ctx.isLogEnabled(logger, 402)) {
                    ctx.logWithContext(logger, "GET_CONNECTION_STATUS_A", "KO",
                            402, "(getConnectionStatus)");
                }
                return 16;
            }
            if (logger.isEnabledFor(clientId, 353)) {
                String parms = "marketStatus[" + marketStatus[0] + "]";
                logger.logWithLevelId(clientId, "GET_CONNECTION_STATUS_A", "OK",
                        353, parms);
            }
            return 0;
        } else if (logger.isEnabledFor(clientId, 400)) {
            logger.logWithLevelId(clientId, "GET_CONNECTION_STATUS_A", "KO",
                    400, "");
        }
        return 3;
    }

    /**
     * Waits up to timeout_ms for activity on a context's connection. The answer is 0 when data or
     * a tolerated error arrives, 17 on timeout or lost connection, and 8 for the ReportTableModel
     * error.
     */
    @Override
    public int dispatchWithId(int ctx, long timeout_ms) {
        if (logger.isEnabledFor(clientId, 371)) {
            StringBuffer b = new StringBuffer();
            b.append(" Context[").append(ctx).append("]; ").append(
                    " timeout_ms[").append(timeout_ms).append("]");
            logger.logWithLevelId(clientId, "SELECT_A", "WRK", 371, b
                    .toString());
        }
        long context = ctx;
        if (!this.initialized) {
            if (logger.isEnabledFor(clientId, 101)) {
                logger.logWithLevelId(clientId, "SELECT_A", "KO", 101, "");
            }
            return 5;
        }
        ContextSession connection = null;
        ReleasableContext selectContext = null;
        try {
            selectContext = contexts[(int) context];
            connection = selectContext.state;
        } catch (IndexOutOfBoundsException e) {
            if (logger.isEnabledFor(clientId, 122)) {
                logger.logWithLevelId(clientId, "SELECT_A", "KO", 122, "");
            }

            return 7;
        } catch (NullPointerException e) {
            if (logger.isEnabledFor(clientId, 123)) {
                logger.logWithLevelId(clientId, "SELECT_A", "KO", 123, "");
            }

            return 7;
        }
        if (connection == null) {
            if (logger.isEnabledFor(clientId, 125)) {
                logger.logWithLevelId(clientId, "SELECT_A", "KO", 125, "");
            }
            return 7;
        }

        // Traced before acquiring, so the trace appears even when the context is busy.
        if (selectContext.isLogEnabled(logger, 37)) {
            selectContext.logWithContext(logger, "SELECT_A", "WRK", 37, "");
        }
        try {
            selectContext.acquire();
        } catch (ContextBusyException e) {
            if (logger.isEnabledFor(clientId, 124)) {
                logger.logWithLevelId(clientId, "SELECT_A", "KO", 124, "");
            }

            return 11;
        }
        try {

            int res;
            try {
                // The exceptions below are ranked by outcome. Argument, server, value and
                // server-timeout errors are logged and then reported as success (0). Only a
                // connection failure (17) and ReportTableModel (8) reach the caller as errors.
                res = connection.connection.select(timeout_ms);
            } catch (ArgumentException e) {

                if (selectContext.isLogEnabled(logger, 187)) {
                    selectContext.logWithContext(logger, "SELECT_A", "KO", 187,
                            TextUtils.sanitize(e.getMessage()));
                }
                return 0;
            } catch (ServerError e) {

                if (selectContext.isLogEnabled(logger, 188)) {
                    selectContext.logWithContext(logger, "SELECT_A", "KO", 188,
                            TextUtils.sanitize(e.getMessage()));
                }
                return 0;
            } catch (ConnectionException e) {

                if (selectContext.isLogEnabled(logger, 189)) {
                    selectContext.logWithContext(logger, "SELECT_A", "KO", 189,
                            TextUtils.sanitize(e.getMessage()));
                }
                return 17;
            } catch (ReportTableModel rx) {
                if (selectContext.isLogEnabled(logger, 191)) {
                    selectContext.logWithContext(logger, "SELECT_A", "KO", 191,
                            TextUtils.sanitize(rx.getMessage()));
                }
                return 8;
            } catch (TextValue e) {
                if (selectContext.isLogEnabled(logger, 74)) {
                    selectContext.logWithContext(logger, "SELECT_A", "KO", 74,
                            TextUtils.sanitize(e.getMessage()));
                }
                return 0;
            } catch (NamedValue e) {
                if (selectContext.isLogEnabled(logger, 74)) {
                    selectContext.logWithContext(logger, "SELECT_A", "KO", 74,
                            TextUtils.sanitize(e.getMessage()));
                }
                return 0;
            } catch (ServerTimeoutException e) {
                if (selectContext.isLogEnabled(logger, 74)) {
                    selectContext.logWithContext(logger, "SELECT_A", "KO", 74,
                            TextUtils.sanitize(e.getMessage()));
                }
                return 0;
            }
            // A select result of 0 means the wait expired. It is reported with the same code 17 as
            // a lost connection.
            if (res == 0) {
                if (selectContext.isLogEnabled(logger, 74)) {
                    selectContext.logWithContext(logger, "SELECT_A", "KO", 74,
                            "res=0. return GK_Reply_t.GK_TIMEOUT");
                }
                return 17;
            }
            if (selectContext.isLogEnabled(logger, 348)) {
                selectContext.logWithContext(logger, "SELECT_A", "OK", 348, "");
            }

            return 0;
        } finally {
            selectContext.release();
        }
    }

}
