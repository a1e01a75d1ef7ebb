/*
 * Client side of a market gateway API: every call returns an int code and addresses one context in
 * a numbered table. initialize must succeed first; it reads the setup file into config, opens the
 * TraceLogger, sizes contexts and callbackQueue and fills the code tables. getMarketData claims a
 * context and builds its SessionState; request methods check that state, send a packet and park a
 * Slot under the returned sequence number. dispatch reads replies and routes them through
 * handleResponse to handlers that queue a Ticket and throw CallbackException. dispatchEvent then
 * calls the listener, which reads the ticket by its queue index through the get* accessors before
 * the ticket is removed.
 */
package unnamed;

import it.brilevik.gatemarket.main.PropertyStore;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Calendar;
import java.util.List;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.text.DecimalFormat;

/**
 * Calls name their target by an index into contexts. A ReleasableContext is acquired before its
 * SessionState is used and released in a finally block. SessionState fields are read and written
 * under the SessionState monitor, and callbackQueue is changed only under its own monitor. The
 * Javadoc below gives the codes: 5 for an uninitialized API, 7 for an unusable context, 14 for a
 * context not signed on, 15 for a full window, 9 for an unknown transaction and 11 for one still
 * in progress.
 */
public class ClientRequestHandler implements ApiFunctions {

    /**
     * Created by initialize and null before that, which is why the pre-initialization checks test
     * logger != null while later code calls it directly.
     */
    TraceLogger logger;

    /**
     * Filled only by initialize. Global keys map to Strings (TRACE_FILE, MESSAGE_FILE, TRACE_LEVEL
     * and the Y/N options) or to Integers (CALLBACK_QUEUE_SIZE, MAX_NUMBER_OF_CONTEXT,
     * SEND_TIMER_DELAY). Each server name from SERVER_LIST maps to its own HashMap of connection
     * settings, which getMarketData looks up by market name.
     */
    protected HashMap config;
    /**
     * Indexed by the context id that getMarketData hands out. An entry may be null, may hold a
     * context whose state is null (no live session) or may hold a context with a SessionState; the
     * API methods reject the first two with 7.
     */
    ReleasableContext[] contexts;
    /**
     * Holds one Ticket per notification awaiting delivery. The index that add returns is the id
     * passed to the listener and later given to the get* accessors, and dispatchEvent removes the
     * ticket when the callback returns. It is created in initialize with CALLBACK_QUEUE_SIZE
     * capacity, and add returns -1 when it is full.
     */
    IndexedCache callbackQueue;

    /**
     * Translates the state field of inquiry data messages into the timestamp stored in Payload2
     * and Instrument tickets. Indexes 0 to 4 are valid, and index 0 keeps its default of 0.
     */
    int[] channelIds;
    /**
     * Translates server status values 0 to 3 into the flags of FlagHolder, Envelope and Header
     * tickets. Index 0 keeps its default of 0, so for example status 3 becomes 2 and status 0
     * becomes 0.
     */
    int[] statusCodes;
    /**
     * Translates server reply codes 0 to 24 into the codes stored in tickets. Every handler checks
     * a code against codeMap.length before indexing with it.
     */
    int[] codeMap;

    /**
     * Set to true only as the last step of a successful initialize. Every API entry point returns
     * 5 while it is false, and initialize itself returns 6 once it is true.
     */
    boolean initialized;
    /**
     * Starts at 3 and is replaced in initialize by the level parsed from the global TRACE_LEVEL.
     * It is passed as the level to every logging call that is not tied to a particular context.
     */
    int clientId;
    /**
     * When true, no per-server APPLICATION_WINDOW_SIZE is read (the window is stored as 0) and
     * request methods skip incrementPending. Sign-off then also requires the connection's send
     * timer to be running.
     */
    boolean applicationWindowOff;
    /**
     * Set by initialize from the option table. When true, submitTransaction sends
     * FixedWidthRecord2 instead of FixedWidthRecord, and getClassNames strips the first character
     * of every value after an '='. This flag is not the ReleasableContext.closed flag that marks a
     * context slot as taken.
     */
    private boolean closed = false;
    /**
     * Class-load time formatted as yyyyMMddHHmmssSSS, a 17-digit string. withPrefix puts it in
     * front of the local address to build the client tag sent at sign-on.
     */
    private static String prefix;

    /**
     * Each name is used both as an INI key and as a config key. USE_FIELD_DATA_TYPE is also
     * written later under its literal string, which is the same key.
     */
    private static final String KEY_SEND_MULTIPLE = "SEND_MULTIPLE";
    private static final String FIELD_DATA_TYPE_OPTION = "USE_FIELD_DATA_TYPE";
    private static final String CLIENT_INFO_OPTION = "USE_CLIENT_INFO";
    private static final String KEY_SEND_TIMER_DELAY = "SEND_TIMER_DELAY";

    static {

        Date d = new Date();
        prefix = (new SimpleDateFormat("yyyyMMddHHmmssSSS")).format(d);
    }

    /**
     * Allocates the lookup tables at their final sizes. Their contents are filled by initialize,
     * so they hold zeros until then.
     */
    public ClientRequestHandler() {
        applicationWindowOff = false;
        config = new HashMap();
        channelIds = new int[5];
        statusCodes = new int[4];
        codeMap = new int[25];
        initialized = false;
        clientId = 3;
    }

    @Override
    public int connect(String[] gkVendor, String[] gkVersion,
            String[] gkDateTime, String[] gkServer) {
        // Reports fixed identification strings through the one-element output arrays and always
        // returns 0. It needs no initialize and touches no state.
        gkVendor[0] = "Example Vendor Software";
        gkVersion[0] = "1.2.23";
        gkDateTime[0] = "19/09/2007";
        gkServer[0] = "Market Data API";
        return 0;
    }

    @Override
    public int initialize(String gkSrvConf) {
        // A second call is refused with 6 and leaves the first configuration in place. logger is
        // non-null here because initialized is set only after logger was created.
        if (initialized) {
            if (logger.isEnabledFor(clientId, 100)) {
                logger.logWithLevelId(clientId, "INITIALIZE_A", "KO", 100, "");
            }
            return 6;
        }
        int rc;

        StringBuffer buffer = new StringBuffer();
        try {

            // A missing resource raises a RuntimeException. The IOException handlers at the end of
            // this block do not catch it, so it reaches the caller instead of becoming a return
            // code.
            InputStream configurationStream = ResourceLoader
                    .getResourceAsStream(gkSrvConf);
            if (configurationStream == null) {
                throw new RuntimeException("Unable to load setup file: "
                        + gkSrvConf);
            }

            // The whole file is buffered once so that each key lookup below can scan it from the
            // start through a fresh ByteArrayInputStream over rawBytes. A single shared stream
            // would be used up by the first readIniValue call.
            ByteArrayOutputStream collected = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int readCount;
            while ((readCount = configurationStream.read(chunk)) != -1) {
                collected.write(chunk, 0, readCount);
            }
            byte[] rawBytes = collected.toByteArray();
            configurationStream.close();

            // readIniValue returns 0 when the key is absent, which is fatal (return 1) for the
            // required GENERIC_SETTINGS keys. Otherwise buffer holds the value, and rc holds a
            // nonzero value that the numeric parse errors print as the line.
            rc = TextUtils.readIniValue("TRACE_FILE", "GENERIC_SETTINGS",
                    new ByteArrayInputStream(rawBytes), buffer);
            if (rc == 0) {
                System.err.println("Cannot find TRACE_FILE key into "
                        + "configuration file: " + gkSrvConf);
                return 1;
            }
            String traceValue = buffer.toString();
            // Relocates the trace file under LogConfig.logDirectory. Only the leading "log" is
            // removed. For example, "log\trace.txt" becomes "\trace.txt"
            // and is then joined to the directory with another backslash.
            if ("Y".equals(PropertyStore.get("log.dir.is.user.home"))) {
                if (traceValue.startsWith("log"))
                    traceValue = traceValue.substring(3);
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
            // Numeric settings are stored as Integer. A value such as abc makes new Integer throw
            // NumberFormatException, and initialize returns 1 with rc reported as the line.
            try {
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

            // Defaults are stored before the optional keys are read, so config holds these three
            // keys whichever branch below is taken.
            config.put(KEY_SEND_MULTIPLE, "Y");
            config.put(FIELD_DATA_TYPE_OPTION, "N");
            config.put(CLIENT_INFO_OPTION, "Y");

            String useClientInfo;
            // USE_CLIENT_INFO is optional and counts as Y when absent. With Y, SEND_MULTIPLE and
            // USE_FIELD_DATA_TYPE are never read and keep their defaults Y and N.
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

            // Option table. USE_CLIENT_INFO=Y gives closed=false and turns the window off.
            // Otherwise SEND_MULTIPLE=Y (the default) turns the window off and sets closed from
            // USE_FIELD_DATA_TYPE==Y (default N). Any other SEND_MULTIPLE gives closed=true,
            // forces USE_FIELD_DATA_TYPE to Y and leaves the window on, so every server must then
            // define APPLICATION_WINDOW_SIZE.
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

                    // Only the exact string Y counts; values such as y or YES leave closed false.
                    if (useFieldDateType.equals("Y")) {
                        closed = true;
                    } else {
                        closed = false;
                    }
                    config.put("USE_FIELD_DATA_TYPE", useFieldDateType);

                } else {
                    closed = true;
                    config.put("USE_FIELD_DATA_TYPE", "Y");
                }
                config.put(KEY_SEND_MULTIPLE, sendMultiple);

            } else {
                closed = (false);
                applicationWindowOff = true;
            }
            // SEND_TIMER_DELAY is optional and defaults to 50. Its value is parsed here with
            // the NumberFormatException handling used for the other numeric keys.
            rc = TextUtils.readIniValue(KEY_SEND_TIMER_DELAY,
                    "GENERIC_SETTINGS", new ByteArrayInputStream(rawBytes),
                    buffer);
            if (rc == 0) {
                System.err.println("Cannot find " + KEY_SEND_TIMER_DELAY
                        + " key into " + "configuration file: " + gkSrvConf);
                // A missing key falls back to 50, the same delay getMarketData uses when no value
                // is stored.
                config.put(KEY_SEND_TIMER_DELAY, new Integer("50"));
            } else {
                try {
                    config.put(KEY_SEND_TIMER_DELAY, new Integer(buffer.toString()));
                } catch (NumberFormatException e) {
                    System.err.println("Config file: " + gkSrvConf
                            + ", syntax error line: " + rc);
                    return 1;
                }
            }

            // SERVER_LIST is read from the GATEMARKET_SERVERS section; the error message names the
            // section rather than the key.
            rc = TextUtils.readIniValue("SERVER_LIST", "GATEMARKET_SERVERS",
                    new ByteArrayInputStream(rawBytes), buffer);
            if (rc == 0) {
                System.err.println("Cannot find GATEMARKET_SERVERS key into "
                        + "configuration file: " + gkSrvConf);
                return 1;
            }
            // StringTokenizer skips empty pieces, so A;;B; yields the two servers A and B. Each
            // name is then used as the name of the section holding that server's settings.
            StringTokenizer serverListToken = new StringTokenizer(buffer
                    .toString(), ";");
            LinkedList serverList = new LinkedList();
            while (serverListToken.hasMoreTokens()) {
                serverList.addLast(serverListToken.nextToken());
            }

            // Each listed server has its own section with connection settings
            while (serverList.size() > 0) {
                // Servers are taken in list order. A failure on any server returns 1 at once,
                // leaving the servers already processed in config but initialized still false.
                String currentServer = (String) serverList.removeFirst();
                HashMap serverElement = new HashMap();

                // Every key below is required for each server, except APPLICATION_WINDOW_SIZE when
                // the window is off. Ports, timeouts and buffer sizes must parse as integers.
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

                // With the window off the size is stored as 0, and request methods treat a maxSize
                // of 0 as no limit.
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
                    // The per-server level is converted by LogLevel.parseLevel and stored boxed;
                    // getMarketData uses it as the context's own log level.
                    serverElement.put("TRACE_LEVEL", new Integer(LogLevel
                            .parseLevel(buffer.toString())));
                } catch (NumberFormatException e) {
                    System.err.println("Config file: " + gkSrvConf
                            + ", syntax error line: " + rc);
                    return 1;
                }
                // The server map is keyed by its section name, which is the market name
                // getMarketData expects.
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
            // The logger can only be built after the keys are read, because it needs TRACE_FILE
            // and MESSAGE_FILE. A failure here returns 4 and leaves initialized false.
            logger = new TraceLogger((String) config.get("TRACE_FILE"),
                    (String) config.get("MESSAGE_FILE"));
        } catch (IOException e) {
            System.out.println("IOException = " + e.getMessage());
            return 4;
        } catch (ConfigReadException e) {
            System.out.println("MsgFileException = " + e.getMessage());
            return 4;
        }

        // From here on clientId holds the global trace level used by every logging call not tied
        // to a context.
        clientId = LogLevel.parseLevel((String) config.get("TRACE_LEVEL"));
        try {
            logger.logWithLevel(clientId, 3, "INITIALIZE_A", "OK",
                    "GKApi_ver[1.2.23]");
        } catch (IOException e) {
            return 4;
        }

        // Every slot starts null. At most the first 32 get a ReleasableContext, never more
        // than the array holds. Slots above
        // 31 remain null and are rejected as bad contexts (7) by callers.
        contexts = new ReleasableContext[((Integer)config.get("MAX_NUMBER_OF_CONTEXT"))
                                         .intValue()];
        for (int i = 0; i < contexts.length; ++i) {
            contexts[i] = null;
        }
        // Slots not filled here stay null until allocateSlot picks one and creates its
        // ReleasableContext, so a null slot is rejected only until getMarketData claims it.
        int contextInitializationBatch = 32;
        for (int i = 0; i < contextInitializationBatch && i < contexts.length; ++i) {
            contexts[i]= new ReleasableContext();
        }

        // Lookup tables translating internal codes to API codes
        channelIds[1] = 2;
        channelIds[2] = 0;
        channelIds[3] = 1;
        channelIds[4] = 3;

        // Example: a server status of 2 becomes 1 in the ticket, and status 3 becomes 2.
        statusCodes[1] = 0;
        statusCodes[2] = 1;
        statusCodes[3] = 2;

        // Example: reply code 8 becomes 0, code 3 becomes 18 and code 11 becomes 3; index 0 stays
        // 0.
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

        // The queue is created last, just before initialized is set. The notification accessors
        // call callbackQueue.getCount() and rely on initialize having completed.
        callbackQueue = new IndexedCache(((Integer) config.get("CALLBACK_QUEUE_SIZE")).intValue());
        if (logger.isEnabledFor(clientId, 200)) {
            logger
                    .logWithLevelId(clientId, "INITIALIZE_A", "OK", 200, "");
        }
        // Set only after every table, the logger and the queue exist, so any method that passes
        // the initialized check can use them.
        this.initialized = true;
        return 0;
    }

    /**
     * Installs listener as the callback target of an existing session. Returns 5 before
     * initialize, 7 for a bad index, an empty slot or a context without a session, 4 when the
     * context is busy, and 0 on success.
     */
    @Override
    public int addContextListener(long context, ResponseListener listener) {
        Long contextId = new Long(context);

        if (logger != null && logger.isEnabledFor(clientId, 361)) {
            StringBuffer b = new StringBuffer();
            b.append(" Context[").append(contextId.toString())
                    .append("]; CallBackListener[").append(listener.toString())
                    .append("]");
            logger.logWithLevelId(clientId, "ADD_CONTEXT_LISTENER_A", "WRK",
                    361, b.toString());
        }

        if (!this.initialized) {
            if (logger != null && logger.isEnabledFor(clientId, 101)) {
                logger.logWithLevelId(clientId, "ADD_CONTEXT_LISTENER_A", "KO",
                        101, "");
            }
            return 5;
        }

        ContextSession connection = null;
        ReleasableContext ctx = null;
        try {
            // A negative or too-large index throws ArrayIndexOutOfBoundsException, which is an
            // IndexOutOfBoundsException, and an empty slot throws NullPointerException on .state;
            // both become 7. The same lookup opens every context-based method below.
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

        try {
            // The context is acquired before the session is checked and released in the finally
            // block, so even the no-session exit releases it.
            ctx.acquire();
        } catch (ContextBusyException e) {
            if (logger.isEnabledFor(clientId, 124)) {
                logger.logWithLevelId(clientId, "ADD_CONTEXT_LISTENER_A", "KO",
                        124, "");
            }
            return 4;
        }

        try {

            if (connection == null) {
                if (logger.isEnabledFor(clientId, 125)) {
                    logger.logWithLevelId(clientId, "ADD_CONTEXT_LISTENER_A",
                            "KO", 125, "");
                }
                return 7;

            }

            // Replaces any earlier listener. dispatchEvent and throwMarketStatus reach the
            // listener's methods through session.session.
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
     * Reads the status flags of the ticket at index contextId in callbackQueue. The parameter is
     * the notification id given to the listener, not a context id. Only ticket types 0, 3 and 4
     * carry flags; any other type returns 16.
     */
    @Override
    public int getConnectionStatus(long contextId, int[] marketStatus) {
        int[] notificationType = new int[1];
        int rc;

        if (marketStatus == null) {
            return 16;
        }
        // getNotificationType already rejects out-of-range indexes and empty entries with 3 before
        // the range test below runs.
        rc = getNotificationType(contextId, notificationType);
        if (rc != 0) {
            return rc;
        }
        if (contextId >= 0 && contextId < callbackQueue.getCount()) {
            Ticket notificationIssued = (Ticket) callbackQueue.get((int) contextId);
            if (notificationIssued == null) {

                if (logger.isEnabledFor(clientId, 401)) {
                    logger.logWithLevelId(clientId, "GET_CONNECTION_STATUS_A",
                            "KO", 401, "");
                }

                return 3;
            }
            // The ticket's timestamp holds the id of the session it was created for. It is used
            // here only to pick the context whose log level applies to the error entry.
            ReleasableContext ctx = contexts[(int) notificationIssued.timestamp];
            // Type 0 tickets are queued by onConnectionStatus, enqueueRequest and
            // throwMarketStatus with a FlagHolder, type 3 by onTransactionStatus with an Envelope,
            // and type 4 by subscribeStatus with a Header.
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
     * Waits up to timeout_ms for network activity on a context through connection.select. Returns
     * 11 when the context is busy, 17 when select reports 0 or raises ConnectionException, and 8
     * for ReportTableModel. The other select failures return 0, the same as success.
     */
    @Override
    public int dispatchWithId(int ctx, long timeout_ms) {
        if (logger != null && logger.isEnabledFor(clientId, 371)) {
            StringBuffer b = new StringBuffer();
            b.append(" Context[").append(ctx).append("]; ").append(
                    " timeout_ms[").append(timeout_ms).append("]");
            logger.logWithLevelId(clientId, "SELECT_A", "WRK", 371, b
                    .toString());
        }
        long context = ctx;
        if (!this.initialized) {
            if (logger != null && logger.isEnabledFor(clientId, 101)) {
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
        // Unlike addContextListener, a missing session is detected before acquire, so this exit
        // needs no release.
        if (connection == null) {
            if (logger.isEnabledFor(clientId, 125)) {
                logger.logWithLevelId(clientId, "SELECT_A", "KO", 125, "");
            }
            return 7;
        }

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
            // A zero result returns 17, the same code a ConnectionException gives, so callers
            // cannot tell the two apart by return value.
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


    /** Creates a context for the named market server: opens the connection, sends the reset
     *  packet and sizes the session buffers from the market's configuration.
     *
     *  @param market       market server name from the configuration
     *  @param contextId    OUT: context id
     *  @param contextIntId OUT: context id as int
     *  @return 0 if ok, an error code otherwise
     */
    @Override
    public int getMarketData(String market, long contextId[], int contextIntId[])
    {
        SessionState session;
        HashMap      marketServer;

        if (logger != null && logger.isEnabledFor(clientId,363))
            logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "WRK", 363, (new StringBuffer().append(" GATEMarketserver[").append(market).append("]")).toString());
             
        
        System.out.println("Create context ......... " );

        if (initialized == false)
        {
            if (logger != null && logger.isEnabledFor(clientId,101))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 101, "");
            return 5;
        }

        // market must be one of the SERVER_LIST names. Any other name finds no map and returns 2
        // before any slot is taken.
        marketServer = (HashMap)config.get(market);
        if (marketServer == null)
        {
            if (logger.isEnabledFor(clientId,102))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 102, "");
            return 2;
        }

        // Grab a free context slot.
        int ctx = allocateSlot();
        // allocateSlot returns -1 when every slot is already in use.
        if (ctx == -1)
        {
            if (logger.isEnabledFor(clientId,103))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 103, "");
            return 4;
        }
        // From here on each failure calls releaseSlot, which closes the socket if one was opened
        // and clears the slot's in-use flag so it can be allocated again.
        ReleasableContext releasable = contexts[ctx];

        // Per-context log level: market override -> global config -> default.
        Integer lvl = (Integer)marketServer.get("TRACE_LEVEL");
        // initialize stores TRACE_LEVEL for every server, so after a successful initialize the
        // per-market branch is the one taken.
        if (lvl == null)
        {
            lvl = (Integer)config.get("TRACE_LEVEL");
            if (lvl == null)
                releasable.logLevel = 3;
            else
                releasable.logLevel = lvl.intValue();
        }
        else
        {
            releasable.logLevel = lvl.intValue();
        }
        // The context's own level governs entries about this context from here on; LogLevel.NAMES
        // turns it back into a name for the trace.
        if (logger.isEnabledFor(releasable.logLevel,353))
            logger.logWithLevelId(releasable.logLevel, "CREATE_CONTEXT_A", "WRK", 353, (new StringBuffer().append("Context_Trace_level[").append(LogLevel.NAMES[releasable.logLevel]).append("]")).toString());
        
        session = new SessionState();

        // Delay for the periodic send timer (default 50).
        int timerDelay = 50;
        // The configured SEND_TIMER_DELAY is unboxed into timerDelay; if the key were absent, the
        // 50 above would stay.
        try {
            Object delayObj = config.get(KEY_SEND_TIMER_DELAY);
            if (delayObj != null) timerDelay = (Integer)delayObj;
            // SocketConnection receives this handler, the context and the session, so it can call
            // back into this object.
            session.connection = new SocketConnection(this, releasable, session, logger, releasable.logLevel, timerDelay);
            // Passes the SEND_MULTIPLE string exactly as initialize stored it.
            session.connection.setMultiPacketEnabled((String)config.get("SEND_MULTIPLE"));
            session.connection.setPeerName(market);
            // sessionId and conn both record the slot index. That index later becomes the
            // timestamp of every ticket for this session and the way handlers find the context
            // again.
            session.sessionId = ctx;
            session.conn = ctx;
        } catch (ToolMessage ex){
            if (logger.isEnabledFor(clientId,121))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 121, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 4;
        } catch (ReportTableModel ex){
            if (logger.isEnabledFor(clientId,121))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 121, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 4;
        }

        // Open the TCP connection to the market server.
        try {
            if (false) throw (ArgumentException) null;
            // Connects to TCP_IP and TCP_PORT using TCP_BUFFER_SIZE; initialize already required
            // all three and checked that the numbers parse.
            session.connection.connect((String)marketServer.get("TCP_IP"), ((Integer)marketServer.get("TCP_PORT")).intValue(), ((Integer)marketServer.get("TCP_BUFFER_SIZE")).intValue());
        } catch (NamedBase ex){
            if (logger.isEnabledFor(clientId,104))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 104, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (ArgumentException ex){
            if (logger.isEnabledFor(clientId,105))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 105, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (ConnectionException ex){
            if (logger.isEnabledFor(clientId,106))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 106, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        }

        // Log connection endpoint.
        if (logger.isEnabledFor(releasable.logLevel,307))
            logger.logWithLevelId(releasable.logLevel, "CREATE_CONTEXT_A", "WRK", 307, (new StringBuffer().append((new StringBuffer().append("Server_ip[").append((String)marketServer.get("TCP_IP")).append("]")).toString()).append("Server_port[").append(((Integer)marketServer.get("TCP_PORT")).intValue()).append("]").toString()));

        // Send the reset packet.
        try {
            if (false) throw (ArgumentException) null;
            if (false) throw (ServerError) null;
            // The reset packet goes out before any caches are built. Every failure of it returns 8
            // and frees the slot.
            session.connection.sendResetPacket();
        } catch (ArgumentException ex){
            if (logger.isEnabledFor(clientId,107))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 107, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (ServerError ex){
            if (logger.isEnabledFor(clientId,108))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 108, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (ConnectionException ex){
            if (logger.isEnabledFor(clientId,109))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 109, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (TextValue ex){
            if (logger.isEnabledFor(clientId,110))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 110, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (NamedValue ex){
            if (logger.isEnabledFor(clientId,111))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 111, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (NamedEntity ex){
            if (logger.isEnabledFor(clientId,112))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 112, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (NamedItem2 ex){
            if (logger.isEnabledFor(clientId,113))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 113, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (TextFilter ex){
            if (logger.isEnabledFor(clientId,114))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 114, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (ServerTimeoutException ex){
            if (logger.isEnabledFor(clientId,144))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 144, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (ReportTableModel ex){
            if (logger.isEnabledFor(clientId,115))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 115, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        }

        // Copy tunables from this market's config into the session state.
        Integer val = (Integer)marketServer.get("KEEPALIVE_TIMEOUT");
        // Each tunable below must be present. A null value frees the slot and returns 4.
        if (val == null)
        {
            if (logger.isEnabledFor(clientId,119))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 119, "");
            releaseSlot(ctx, session.connection);
            return 4;
        }
        // The keepalive timeout in seconds is kept in flags, and createdAt is moved that far ahead
        // of now. For example, a timeout of 30 places createdAt 30 seconds in the future;
        // submitTransaction advances it again by the same amount at sign-on.
        session.flags     = val.intValue();
        session.createdAt = Calendar.getInstance();
        session.updatedAt = Calendar.getInstance();
        session.createdAt.add(Calendar.SECOND, session.flags);

        if (logger.isEnabledFor(releasable.logLevel,308))
            logger.logWithLevelId(releasable.logLevel, "CREATE_CONTEXT_A", "WRK", 308, "");

        // TRANSACTION_BUFFER_SIZE: capacity of the transaction cache.
        val = (Integer)marketServer.get("TRANSACTION_BUFFER_SIZE");
        if (val == null)
        {
            if (logger.isEnabledFor(clientId,116))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 116, "");
            releaseSlot(ctx, session.connection);
            return 4;
        }
        // store holds Metrics transaction records. The index that add returns there is the local
        // transaction id that getNotifications hands out.
        session.store = new IndexedCache(val.intValue());

        // SUBSCRIPTION_BUFFER_SIZE: capacity of the subscription cache.
        val = (Integer)marketServer.get("SUBSCRIPTION_BUFFER_SIZE");
        if (val == null)
        {
            if (logger.isEnabledFor(clientId,117))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 117, "");
            releaseSlot(ctx, session.connection);
            return 4;
        }
        // orders holds DetailedMetrics subscription records. The index that add returns there is
        // the subscription id that inquireData and subscribeEx hand out.
        session.orders = new IndexedCache(val.intValue());

        // INQUIRE_BUFFER_SIZE: capacity of the inquire cache.
        val = (Integer)marketServer.get("INQUIRE_BUFFER_SIZE");
        if (val == null)
        {
            if (logger.isEnabledFor(clientId,118))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 118, "");
            releaseSlot(ctx, session.connection);
            return 4;
        }
        // trades holds RollingCounters inquiry records. The index that add returns there is the
        // inquire id that inquire hands out.
        session.trades = new IndexedCache(val.intValue());

        // One Slot per sequence number. Request methods store a Slot at the index connection.send
        // returns, and reply handlers find and clear it by the sequence number in the reply.
        session.slots    = new Slot[65536];
        // startTime is the sign-on state: 0 here, 1 after submitTransaction sends its request, 2
        // once onServerConnect accepts it, and 3 after unsubscribe sends a sign-off.
        session.startTime = 0;
        // These maps go from remote ids to local records: cacheMap for transactions (filled by
        // onSubmit), ordersMap for subscriptions and tradesMap for inquiries.
        session.cacheMap  = new HashMap();
        session.ordersMap = new HashMap();
        session.tradesMap = new HashMap();

        // APPLICATION_WINDOW_SIZE: max in-flight transactions.
        session.pending = new LinkedList();
        val = (Integer)marketServer.get("APPLICATION_WINDOW_SIZE");
        if (val == null)
        {
            if (logger.isEnabledFor(clientId,120))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 120, "");
            releaseSlot(ctx, session.connection);
            return 4;
        }
        // maxSize is the window size and threshold the number of requests in flight. Request
        // methods refuse with 15 when maxSize is nonzero and threshold equals it.
        session.maxSize  = val.intValue();
        session.threshold = 0;

        // Return the context id to the user.
        contextId[0]    = ctx;
        // Both outputs receive the slot index. The state is attached only after every step has
        // succeeded, so until then other calls on this index see no session and return 7.
        contextIntId[0] = ctx;

        // Save session state inside the context for later lookup.
        releasable.state = session;

        if (releasable.isLogEnabled(logger,353))
            releasable.logWithContext(logger, "CREATE_CONTEXT_A", "OK", 353, (new StringBuffer().append((new StringBuffer().append("GATEMarket_Server[").append(market).append("]")).toString()).append(" Context[").append(ctx).append("]").toString()));
            
        return 0;
    }

    /** Dispatches the ticket stored under the given id to the session listener, according to
     *  the ticket's type, and removes the ticket afterwards. A disconnect ticket may also
     *  release the context and close its connection.
     *
     *  @param  session session state
     *  @param  context context owning the session
     *  @param  contextId context id, used for logging
     *  @param  solicitationId ticket id
     *  @param  chunk value passed on to the listener
     *  @return 0 on success, otherwise an error code
     */
    public int dispatchEvent(SessionState session, ReleasableContext context, long contextId, long solicitationId, long chunk)
    {
        Ticket ticket;
        
        // The ticket is read under the queue's monitor, but the callback runs outside it, so the
        // listener can call the get* accessors, which read the queue again.
        synchronized(callbackQueue)
        {
            ticket = (Ticket)callbackQueue.get((int)solicitationId);
        }

        // Unknown tickets are ignored.
        if(ticket != null)
        {
            // The WRK 350 entry is written only when the context's trace level is exactly 4.
            if (context.logLevel ==  4 && context.isLogEnabled(logger,350))
                context.logWithContext(logger, "DISPATCH_A", "WRK", 350, "");
            
            // ticket.count is the notification type set by the handler that queued the ticket.
            // Each case calls one listener method with the session id, the ticket index and chunk,
            // which is the user data carried by the CallbackException or pending entry.
            switch (ticket.count) {
                case 0:
                {
                    int[] appStatus = new int[1];
                    // For type 0 an extra integer field of the ticket is read through
                    // getIntFields. A value of 3 makes the method close the session after the
                    // listener returns.
                    int result = getIntFields(solicitationId,appStatus);
                    if(result == 0 && appStatus[0] == 3){
                        // Stop sending before the listener is told of the disconnect.
                        session.connection.stopSender();
                        if(session.connection.multiPacketEnabled) session.connection.clearMultiPacketBuffer();
                    }
                    // The listener is called for every type 0 ticket, whatever getIntFields
                    // returned.
                    session.session.onDisconnect(session.sessionId, solicitationId, chunk);

                    if (result != 0)
                        return 0;

                    if(appStatus[0] == 3){
                        // Release the context and close its connection.
                        try
                        {
                            // beginRelease fails with ContextBusyException or ReleaseException,
                            // both returned as 4. When it succeeds, the finally block below always
                            // calls endRelease.
                            context.beginRelease();
                        }
                        catch (ContextBusyException ex)
                        {
                            if (context.isLogEnabled(logger,142))
                                context.logWithDefault(logger, "dispatch", 142, ex.getMessage());
                            return 4;
                        }
                        catch (ReleaseException ex)
                        {
                            if (context.isLogEnabled(logger,143))
                                context.logWithDefault(logger, "dispatch", 143, ex.getMessage());
                            return 4;
                        }
                        try{
                            // session was already used above, so this check keeps the 7 code
                            // consistent with the other release paths.
                            if (session == null)
                            {
                                if (context.isLogEnabled(logger,125))
                                    context.logWithDefault(logger, "dispatch", 125, "");
                                return 7;
                            }

                            try
                            {
                                if (false) throw (ArgumentException) null;
                                if (false) throw (ServerError) null;
                                // Disconnect failures return 4 from inside the try, and endRelease
                                // still runs through the finally block.
                                session.connection.disconnect();
                            }
                            catch (ArgumentException ex)
                            {
                                if (context.isLogEnabled(logger,139))
                                    context.logWithDefault(logger, "dispatch", 139, ex.getMessage());
                                return 4;
                            }
                            catch (ServerError ex)
                            {
                                if (context.isLogEnabled(logger,140))
                                    context.logWithDefault(logger, "dispatch", 140, ex.getMessage());
                                return 4;
                            }
                            catch (ReportTableModel ex)
                            {
                                if (context.isLogEnabled(logger,141))
                                    context.logWithDefault(logger, "dispatch", 141, ex.getMessage());
                                return 4;
                            }
                        
                            if (context.isLogEnabled(logger,302))
                                context.logWithDefault(logger, "dispatch", 302, "");
                            // Clearing state makes every later call on this context return 7, and
                            // clearing closed lets allocateSlot reuse the slot. System.gc only
                            // requests a collection.
                            context.state = null;
                            context.closed = false;
                            System.gc();
                            if(logger.isEnabledFor(clientId,312))
                                logger.logWithLevelId(clientId, "DISPATCH_A", "WRK", 312, (new StringBuffer().append("context[").append(contextId).append("]").toString()));
                        }finally {
                            context.endRelease();    
                        }
                    }
                    break;
                }
                // The remaining types each reach exactly one listener method, and nothing else
                // about the session changes here.
                case 1:
                    session.session.onConnect(session.sessionId, solicitationId, chunk);
                    break;
                case 2:
                    session.session.onTransactionCreated(session.sessionId, solicitationId, chunk);
                    break;
                case 3:
                    session.session.onSubmitResponse(session.sessionId, solicitationId, chunk);
                    break;
                case 4:
                    session.session.onCancelResponse(session.sessionId, solicitationId, chunk);
                    break;
                case 5:
                    session.session.onInquireResponse(session.sessionId, solicitationId, chunk);
                    break;
                case 6:
                    session.session.onInquireData(session.sessionId, solicitationId, chunk);
                    break;
                case 7:
                    session.session.onSetNotificationPeriod(session.sessionId, solicitationId, chunk);
                    break;
                case 8:
                    session.session.onSubscribed(session.sessionId, solicitationId, chunk);
                    break;
                case 9:
                    session.session.onUnsubscribed(session.sessionId, solicitationId, chunk);
                    break;
                case 10:
                    session.session.onSubscribeStatus(session.sessionId, solicitationId, chunk);
                    break;
                case 11:
                    session.session.onTradeResponse(session.sessionId, solicitationId, chunk);
                    break;
                case 12:
                    session.session.onRejectResponse(session.sessionId, solicitationId, chunk);
                    break;
                case 13:
                    session.session.onAliveResponse(session.sessionId, solicitationId, chunk);
                    break;
            }

            // After a close the context has no state, so the trailing level-4 entry falls back to
            // the global logger.
            if (context.logLevel == 4 ){
                if(context.state != null)
                {
                    if(context.isLogEnabled(logger,351))
                        context.logWithContext(logger, "DISPATCH_A", "WRK", 351, "");
                }
                else
                    if(logger.isEnabledFor(clientId,351))
                        logger.logWithLevelId(clientId, "DISPATCH_A", "WRK", 351, "");
            }
        
            // Once removed, the index can be reused by callbackQueue, and accessors called with it
            // afterwards return 3.
            synchronized(callbackQueue)
            {
                // Remove the ticket from the table.
                callbackQueue.remove((int)solicitationId);
            }
        }
        
        return 0;
    }
    
    
    /** Handles a market status notification for the session: stops the sender, notifies the
     *  listener with status 3, then releases the context and closes its connection.
     *
     *  @param state session state
     *  @return 0 on success, 7 for an invalid context, 4 if releasing or disconnecting fails
     */
    public synchronized int notifyMarketStatus(SessionState state)
    {
        // The sender is stopped and the multi-packet buffer cleared before the listener hears of
        // the loss, so nothing more is queued on the failing connection.
        state.connection.stopSender();
        if(state.connection.multiPacketEnabled) state.connection.clearMultiPacketBuffer();
        
        ReleasableContext context;
        long contextFitken;

        synchronized (state)
        {
            // lastUpdate holds the gkTag of the latest sign-on or sign-off; it is handed to the
            // listener as user data.
            contextFitken = state.lastUpdate;
        }
        String location = "MARKET_STATUS_NOTIFICATION";

        if(logger.isEnabledFor(clientId,359))
            logger.logWithLevelId(clientId, location, "WRK", 359, "");
        
        // sessionId is the slot index assigned by getMarketData, so it leads back to the owning
        // context.
        long sessionId = state.sessionId;
        try
        {
            context = contexts[(int)sessionId];
        }
        catch (IndexOutOfBoundsException ex)
        {
            if (logger.isEnabledFor(clientId,122))
                logger.logWithLevelId(clientId, location, "KO", 122, "Exception IndexOutOfBoundsException. INVALID CONTEXT");
        
            return 7;
        }
        catch (NullPointerException ex)
        {
            if (logger.isEnabledFor(clientId,123))
                logger.logWithLevelId(clientId, location, "KO", 123, "Exception IndexOutOfBoundsException. INVALID CONTEXT");
        
            return 7;
        }
        
        if (context.isLogEnabled(logger,359))
            context.logWithDefault(logger, location, 359, " Calling ThrowMarketStatusNotification ...");
        
        // Queues a FlagHolder ticket with flags 3, calls connectCallBackMarketStatus on the
        // listener and removes the ticket again before returning.
        throwMarketStatus(state, 3, contextFitken);
        if (context.isLogEnabled(logger,359))
            context.logWithDefault(logger, location, 359, " Called ThrowMarketStatusNotification");
        
        try
        {
            if (context.isLogEnabled(logger,359))
                context.logWithDefault(logger, location, 359, " Releasing Context Prologue.....");
            
            // The release is guarded the same way as in dispatchEvent: a busy context or a failed
            // release returns 4 without tearing the session down.
            context.beginRelease();
            
            if (context.isLogEnabled(logger,359))
                context.logWithDefault(logger, location, 359, " Releasing Context Prologue OK");
        }
        catch (ContextBusyException ex)
        {
            if (context.isLogEnabled(logger,142))
                context.logWithDefault(logger, location, 142, ex.getMessage());
            return 4;
        }
        catch (ReleaseException ex)
        {
            if (context.isLogEnabled(logger,143))
                context.logWithDefault(logger, location, 143, ex.getMessage());
            return 4;
        }

        try
        {
            try
            {
                if (false) throw (ArgumentException) null;
                if (false) throw (ServerError) null;
                if (context.isLogEnabled(logger,359))
                    context.logWithDefault(logger, location, 359, " Disconnecting.....");
                
                state.connection.disconnect();
                
                if (context.isLogEnabled(logger,359))
                    context.logWithDefault(logger, location, 359, " Disconnect OK");
            }
            catch (ArgumentException ex) {
                if (context.isLogEnabled(logger,139))
                    context.logWithDefault(logger, location, 139, ex.getMessage());
                return 4;
            }
            catch (ServerError ex) {
                if (context.isLogEnabled(logger,140))
                    context.logWithDefault(logger, location, 140, ex.getMessage());
                return 4;
            }
            catch (ReportTableModel ex) {
                if (context.isLogEnabled(logger,141))
                    context.logWithDefault(logger, location, 141, ex.getMessage());
                return 4;
            }
    
            if (context.isLogEnabled(logger,359))
                context.logWithDefault(logger, location, 359, " CONNECTION CLOSED. RELEASING MEMORY...");
            
            // Same teardown as destroyTransaction: the state is cleared so the id is rejected with
            // 7, and closed is cleared so the slot can be allocated again.
            context.state = null;
            context.closed = false;
            System.gc();
            if(context.isLogEnabled(logger,359))
                context.logWithContext(logger, location, "OK", 359, (new StringBuffer().append("RELEASED context[").append(sessionId).append("]").toString()));
        }
        finally {
            context.endRelease();
        }

        return 0;

    }

   /**
    * Does one unit of work for a context: it either delivers one queued entry of session.pending
    * or reads one packet and handles it. Returns 5 before initialize, 7 for an invalid context or
    * one without session or connection, and 11 when busy; otherwise it returns the result of the
    * handler or failure path.
    */
   @Override
   public int dispatch(long handle) {
      String operation = "dispatch";
      if (logger != null && logger.isEnabledFor(clientId, 367)) {
         StringBuffer message = new StringBuffer();
         message.append(" Context[");
         message.append(handle);
         message.append("]; ");
         logger.logWithLevelId(clientId, "DISPATCH_A", "WRK", 367, message.toString());
      }

      if (!initialized) {
         if (logger != null && logger.isEnabledFor(clientId, 101)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 101, "");
         }

         return 5;
      }

      ReleasableContext context;
      SessionState session;
      try {
         context = this.contexts[(int)handle];
         session = context.state;
      } catch (IndexOutOfBoundsException e) {
         if (logger.isEnabledFor(clientId, 122)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 122, "");
         }

         return 7;
      } catch (NullPointerException e) {
         if (logger.isEnabledFor(clientId, 123)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 123, "");
         }

         return 7;
      }

      // This trace entry uses the context's traceId as its level and is written only when that
      // value is 4.
      if (context.traceId == 4 && logger.isEnabledFor(context.traceId, 37)) {
         logger.logWithLevelId(context.traceId, "DISPATCH_A", "WRK", 37, "");
      }

      // The context is acquired only inside this block, and every exit after acquire calls
      // finishContext, so handlers and listeners run with the context already released.
      if (session != null && session.connection != null) {
         try {
            try {
               context.acquire();
            } catch (ContextBusyException e) {
               if (logger.isEnabledFor(clientId, 124)) {
                  logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 124, "(" + operation + ")");
               }

               return 11;
            }

            PendingCallback pending = null;
            boolean empty;
            // The pending list is checked and popped under the session monitor, because
            // enqueueRequest appends to it under the same monitor.
            synchronized(session) {
               empty = session.pending.isEmpty();
               if (!empty) {
                  pending = (PendingCallback)session.pending.removeFirst();
               }
            }

            // a queued callback is delivered before reading the next packet
            if (!empty && pending != null) {
               // The context is released before the listener runs, so the listener's own API calls
               // on this context are not blocked by this dispatch.
               finishContext(context);
               System.out.println("Callback pendente handle " + pending.handle + " data " + pending.data);
               // The entry's handle serves as the ticket index and its data as the user data, as a
               // CallbackException would supply them.
               return this.dispatchEvent(session, context, handle, pending.handle, pending.data);
            }

            Packet2 packet;
            try {
               // keeps the checked catch clauses below reachable
               if (false) {
                  throw (ArgumentException) null;
               }

               if (false) {
                  throw (ServerError) null;
               }

               if (false) {
                  throw (NamedEntity) null;
               }

               // Read failures other than LabelledItem are treated as loss of the market:
               // notifyMarketStatus informs the listener and tears the session down.
               packet = session.connection.readPacket();
            } catch (ArgumentException var38) {
               if (logger.isEnabledFor(clientId, 108)) {
                  logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 108, var38.getMessage());
               }

               finishContext(context);
               return this.notifyMarketStatus(session);
            } catch (ServerError var39) {
               if (logger.isEnabledFor(clientId, 108)) {
                  logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 108, var39.getMessage());
               }

               finishContext(context);
               return this.notifyMarketStatus(session);
            } catch (TimeoutException var40) {
               if (context.isLogEnabled(logger, 148)) {
                  context.logWithContext(logger, "DISPATCH_A", "KO", 149, var40.getMessage());
               }

               if (context.isLogEnabled(logger, 311)) {
                  context.logWithContext(logger, "DISPATCH_A", "KO", 311, "");
               }

               finishContext(context);
               return this.notifyMarketStatus(session);
            } catch (NamedEntity var41) {
               if (logger.isEnabledFor(clientId, 108)) {
                  logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 108, var41.getMessage());
               }

               finishContext(context);
               return this.notifyMarketStatus(session);
            } catch (LabelledItem var42) {
               if (context.isLogEnabled(logger, 150)) {
                  context.logWithContext(logger, "DISPATCH_A", "KO", 150, var42.getMessage());
               }

               finishContext(context);
               // A LabelledItem goes to handleFailure, which finishes the connection but keeps the
               // session.
               return this.handleFailure(context, var42, session);
            }

            // A null packet means nothing complete was available; the call returns 0 without any
            // callback.
            if (packet == null) {
               finishContext(context);
               return 0;
            }

            // Type 81 wraps several records, which are handled in order; the loop stops at the
            // first nonzero result. For three records whose second handler returns 4, the method
            // returns 4 and the third is never handled. A record whose handler throws
            // CallbackException yields dispatchEvent's result, usually 0, so the loop goes on.
            if (packet.getType() == 81) {
               int result = 0;
               finishContext(context);
               RecordListReader packets = (RecordListReader)packet;
               if (context.isLogEnabled(logger, 356)) {
                  StringBuffer message = new StringBuffer();
                  message.append("Received MultiPacket. ");
                  message.append("SN[");
                  message.append(packet.getSequenceNumber());
                  message.append("] ");
                  message.append("Pcks[");
                  message.append(packets.getRecordCount());
                  message.append("]");
                  context.logWithContext(logger, "ON_SVR_MULTIPACKET_RESP", "WRK", 356, message.toString());
               }

               List child = packets.readRecords();

               for(int i = 0; i < child.size(); ++i) {
                  result = this.handleResponse(session, context, (Packet2)child.get(i), handle);
                  if (result != 0) {
                     return result;
                  }
               }

               return result;
            }

            finishContext(context);
            return this.handleResponse(session, context, packet, handle);
         } catch (NullPointerException e) {
            if (logger.isEnabledFor(clientId, 123)) {
               logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 123, "");
            }

            e.printStackTrace();
            finishContext(context);
            return 7;
         }
      }

      if (logger.isEnabledFor(clientId, 123)) {
         logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 123, "");
      }

      return 7;
   }

   /**
    * Single release point for dispatch, so every exit path releases the context it acquired.
    */
   private void finishContext(ReleasableContext context) {
      context.release();
   }

   /**
    * Routes a packet by type to its handler. A handler reports a queued notification by throwing
    * CallbackException with the ticket index and user data, which becomes an immediate
    * dispatchEvent call. ApplicationException, thrown for unmatched or invalid replies, ends the
    * session through notifyMarketStatus. Plain return values (0 for ignored packets, 4 for a full
    * queue) pass through, and unknown types return 0.
    */
   private int handleResponse(SessionState session, ReleasableContext context, Packet2 packet, long handle) {
      int result = 0;
      try {
         switch (packet.getType()) {
            // These four packet types are all handled as the sign-on reply.
            case 36:
            case 73:
            case 83:
            case 86:
               if (context.isLogEnabled(logger, 303)) {
                  context.logWithContext(logger, "ON_SVR_CONNECT", "WRK", 303, packet.toString());
               }

               result = this.onServerConnect((StatusMessage2)packet, handle);
               break;
            case 38:
               if (context.isLogEnabled(logger, 343)) {
                  context.logWithContext(logger, "ON_SVR_DISCONNECT", "WRK", 343, packet.toString());
               }

               result = this.disconnect((ReplyMessage)packet, handle);
               break;
            case 40:
               if (context.isLogEnabled(logger, 315)) {
                  context.logWithContext(logger, "ON_SVR_SUBMIT", "WRK", 315, packet.toString());
               }

               result = this.onSubmit((SpecificationReply)packet, handle);
               break;
            case 49:
               if (context.isLogEnabled(logger, 317)) {
                  context.logWithContext(logger, "ON_SVR_SUBMIT", "WRK", 317, packet.toString());
               }

               result = this.submit((OrderReply)packet, handle);
               break;
            case 51:
               if (context.isLogEnabled(logger, 324)) {
                  context.logWithContext(logger, "ON_SVR_SUBSCRIBE", "WRK", 324, packet.toString());
               }

               result = this.subscribe((SubscriptionReply)packet, handle);
               break;
            case 52:
               if (context.isLogEnabled(logger, 322)) {
                  context.logWithContext(logger, "ON_SVR_NOTIFY_DATA", "WRK", 322, packet.toString());
               }

               result = this.notifyData((SubscriptionData)packet, handle);
               break;
            case 54:
               if (context.isLogEnabled(logger, 338)) {
                  context.logWithContext(logger, "ON_SVR_UNSUBSCRIBE", "WRK", 338, packet.toString());
               }

               result = this.unsubscribe((SubscriptionDetailReply)packet, handle);
               break;
            case 56:
               if (context.isLogEnabled(logger, 339)) {
                  context.logWithContext(logger, "ON_SVR_INQUIRE_RESP", "WRK", 339, packet.toString());
               }

               result = this.inquireResponse((InquiryReply)packet, handle);
               break;
            case 57:
               if (context.isLogEnabled(logger, 340)) {
                  context.logWithContext(logger, "ON_SVR_INQUIRE_DATA", "WRK", 340, packet.toString());
               }

               result = this.inquireDataWithPayload((InquireMessage3)packet, handle);
               break;
            case 64:
               if (context.isLogEnabled(logger, 304)) {
                  context.logWithContext(logger, "ON_SVR_CONNECTION_STATUS", "WRK", 304, packet.toString());
               }

               result = this.onConnectionStatus((StatusCode)packet, handle);
               break;
            case 65:
               if (context.isLogEnabled(logger, 316)) {
                  context.logWithContext(logger, "ON_SVR_TRANSACTION_STATUS", "WRK", 316, packet.toString());
               }

               result = this.onTransactionStatus((TransactionStatus)packet, handle);
               break;
            case 66:
               if (context.isLogEnabled(logger, 323)) {
                  context.logWithContext(logger, "ON_SVR_SUBSCRIBE_STATUS", "WRK", 323, packet.toString());
               }

               result = this.subscribeStatus((SubscriptionStatus)packet, handle);
               break;
            case 68:
               if (context.isLogEnabled(logger, 344)) {
                  context.logWithContext(logger, "ON_SVR_SUBSCRIBE", "WRK", 344, packet.toString());
               }

               result = this.onSubscribe((ResponseMessage)packet, handle);
               break;
            case 71:
               if (context.isLogEnabled(logger, 347)) {
                  context.logWithContext(logger, "ON_SVR_SET_NOTIFICATION_PERIOD", "WRK", 347, packet.toString());
               }

               result = this.setNotificationPeriod((SubscriptionReplyMessage)packet, handle);
               break;
            case 84:
               if (context.isLogEnabled(logger, 340)) {
                  context.logWithContext(logger, "ON_SVR_INQUIRE_DATA", "WRK", 340, packet.toString());
               }

               result = this.inquireData((InquireMessage2)packet, handle);
               break;
            case 89:
               if (context.isLogEnabled(logger, 384)) {
                  context.logWithContext(logger, "ON_SVR_SUBMIT_BINARY", "WRK", 384, packet.toString());
               }

               result = this.onSubmitBinary((TransactionReply)packet, handle);
               break;
            case 96:
               if (context.isLogEnabled(logger, 383)) {
                  context.logWithContext(logger, "ON_SVR_SUBMIT_BINARY", "WRK", 383, packet.toString());
               }

               result = this.submitBinary((MarketQueryReply)packet, handle);
               break;
            default:
               break;
         }

         return result;
      } catch (CallbackException var6) {
         // A CallbackException means a ticket was queued, so the listener runs inside this same
         // dispatch call rather than on a later one.
         return this.dispatchEvent(session, context, handle, var6.getCallbackHandle(), var6.getUserData());
      } catch (ApplicationException var7) {
         // An unmatched or malformed reply is treated like loss of the connection.
         return this.notifyMarketStatus(session);
      }
   }

   /**
    * Calls connection.finish and returns 0 when it succeeds; any failure of that call is logged
    * and returns 8.
    */
   private int handleFailure(ReleasableContext context, LabelledItem exception, SessionState session) {
      try {
         if (false) {
            throw (ArgumentException) null;
         }

         if (false) {
            throw (ServerError) null;
         }

         session.connection.finish();
         if (context.isLogEnabled(logger, 308)) {
            context.logWithContext(logger, "DISPATCH_A", "KO", 308, "");
         }

         return 0;
      } catch (ArgumentException var5) {
         if (logger.isEnabledFor(clientId, 107)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 107, exception.getMessage());
         }

         return 8;
      } catch (ServerError var6) {
         if (logger.isEnabledFor(clientId, 108)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 108, exception.getMessage());
         }

         return 8;
      } catch (ConnectionException var7) {
         if (logger.isEnabledFor(clientId, 109)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 109, exception.getMessage());
         }

         return 8;
      } catch (TextValue var8) {
         if (logger.isEnabledFor(clientId, 110)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 110, exception.getMessage());
         }

         return 8;
      } catch (NamedValue var9) {
         if (logger.isEnabledFor(clientId, 111)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 111, exception.getMessage());
         }

         return 8;
      } catch (NamedEntity var10) {
         if (logger.isEnabledFor(clientId, 112)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 112, exception.getMessage());
         }

         return 8;
      } catch (NamedItem2 var11) {
         if (logger.isEnabledFor(clientId, 113)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 113, exception.getMessage());
         }

         return 8;
      } catch (TextFilter var12) {
         if (logger.isEnabledFor(clientId, 114)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 114, exception.getMessage());
         }

         return 8;
      } catch (ServerTimeoutException var13) {
         if (logger.isEnabledFor(clientId, 144)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 144, exception.getMessage());
         }

         return 8;
      } catch (ReportTableModel var14) {
         if (logger.isEnabledFor(clientId, 115)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 115, exception.getMessage());
         }

         return 8;
      }
   }

   /**
    * Closes the session of a context and frees its slot. Pending output is flushed first, and the
    * connection is reset if it asks for that; beginRelease then guards the teardown. Returns 4
    * when the context is busy or the release fails, 7 for an invalid context or one without
    * session, and 0 once the state is cleared.
    */
   @Override
   public int destroyTransaction(long handle) {
      System.out.println("Release context " + handle);
      if (logger != null && logger.isEnabledFor(clientId, 370)) {
         StringBuffer message = new StringBuffer();
         message.append(" Context[");
         message.append(handle);
         message.append("]; ");
         logger.logWithLevelId(clientId, "RELEASE_CONTEXT_A", "WRK", 370, message.toString());
      }

      if (!initialized) {
         if (logger != null && logger.isEnabledFor(clientId, 101)) {
            logger.logWithLevelId(clientId, "RELEASE_CONTEXT_A", "KO", 101, "");
         }

         return 5;
      }

      ReleasableContext context;
      SessionState session;
      try {
         context = this.contexts[(int)handle];
         session = context.state;
      } catch (IndexOutOfBoundsException var8) {
         if (logger.isEnabledFor(clientId, 122)) {
            logger.logWithLevelId(clientId, "RELEASE_CONTEXT_A", "KO", 122, "");
         }

         return 7;
      } catch (NullPointerException var9) {
         if (logger.isEnabledFor(clientId, 123)) {
            logger.logWithLevelId(clientId, "RELEASE_CONTEXT_A", "KO", 123, "");
         }

         return 7;
      }

      // Flushing runs before beginRelease and without acquiring the context, so it happens even
      // when the release is then refused.
      if (session != null && session.connection != null) {
         session.connection.flush();
         if (session.connection.needsReset) {
            session.connection.reset();
         }
      }

      try {
         // Failures of beginRelease return 4 before anything is closed, and the session stays
         // usable.
         context.beginRelease();
      } catch (ContextBusyException var11) {
         if (logger.isEnabledFor(clientId, 142)) {
            logger.logWithLevelId(clientId, "RELEASE_CONTEXT_A", "KO", 142, TextUtils.sanitize(var11.getMessage()));
         }

         return 4;
      } catch (ReleaseException var12) {
         if (logger.isEnabledFor(clientId, 143)) {
            logger.logWithLevelId(clientId, "RELEASE_CONTEXT_A", "KO", 143, TextUtils.sanitize(var12.getMessage()));
         }

         return 4;
      }

      try {
         // A context with a slot but no session is released again by the finally block and
         // reported as 7.
         if (session == null) {
            if (logger.isEnabledFor(clientId, 125)) {
               logger.logWithLevelId(clientId, "RELEASE_CONTEXT_A", "KO", 125, "");
            }

            return 7;
         }

         try {
            if (false) {
               throw (ArgumentException) null;
            }

            if (false) {
               throw (ServerError) null;
            }

            session.connection.close();
         } catch (ArgumentException var13) {
            if (context.isLogEnabled(logger, 139)) {
               context.logWithContext(logger, "RELEASE_CONTEXT_A", "KO", 139, var13.getMessage());
            }

            return 4;
         } catch (ServerError var14) {
            if (context.isLogEnabled(logger, 140)) {
               context.logWithContext(logger, "RELEASE_CONTEXT_A", "KO", 140, var14.getMessage());
            }

            return 4;
         } catch (ReportTableModel var15) {
            if (context.isLogEnabled(logger, 141)) {
               context.logWithContext(logger, "RELEASE_CONTEXT_A", "KO", 141, var15.getMessage());
            }

            return 4;
         }

         if (context.isLogEnabled(logger, 302)) {
            context.logWithContext(logger, "RELEASE_CONTEXT_A", "WRK", 302, "");
         }

         // As in dispatchEvent, clearing state and closed makes the id invalid for later calls and
         // free for allocateSlot.
         context.state = null;
         context.closed = false;
         System.gc();
         String var5 = "context[" + handle + "]";
         if (logger.isEnabledFor(clientId, 312)) {
            logger.logWithLevelId(clientId, "RELEASE_CONTEXT_A", "OK", 312, var5);
         }

         return 0;
      } finally {
         context.endRelease();
      }
   }

   /**
    * Sends the sign-on request for a context. Returns 11 while a sign-on (state 1) or sign-off
    * (state 3) is pending, 13 when already signed on (state 2), 7 when the context is busy or
    * invalid, and 4 when the send fails. On success the state becomes 1 and onServerConnect later
    * matches the reply.
    */
   @Override
   public int submitTransaction(long handle, String username, String password, String applicationId, String ClientIP, String clientData, long gkTag) {
      // An empty or null ClientIP is replaced by this host's address, which is the empty string
      // when the local host cannot be resolved.
      String localAddress = this.getLocalAddress();
      if (ClientIP == null || ClientIP.length() == 0) {
         ClientIP = localAddress;
      }

      // clientData always ends with the API version text. The client tag joins the class-load
      // timestamp and the local address, so two processes on one host send different tags.
      clientData = this.appendApiVersion(clientData);
      String clientTag = this.withPrefix(localAddress);
      if (logger != null && logger.isEnabledFor(clientId, 362)) {
         StringBuffer message = new StringBuffer();
         message.append(" Context[");
         message.append(handle);
         message.append("]; ");
         message.append("UserName[");
         message.append(username);
         message.append("]; ");
         message.append("Password[");
         // Only *** is written for the password, never its value.
         message.append("***");
         message.append("]; ");
         message.append("Member[");
         message.append(applicationId);
         message.append("]; ");
         message.append("ClientIP[");
         message.append(ClientIP);
         message.append("]; ");
         message.append("ClientData[");
         message.append(clientData);
         message.append("]; ");
         message.append("ClientTag[");
         message.append(clientTag);
         message.append("]; ");
         message.append("gkTag[");
         message.append(gkTag);
         message.append("]");
         logger.logWithLevelId(clientId, "SVR_CONNECT_A", "WRK", 362, message.toString());
      }

      if (!initialized) {
         if (logger != null && logger.isEnabledFor(clientId, 101)) {
            logger.logWithLevelId(clientId, "SVR_CONNECT_A", "KO", 101, "");
         }

         return 5;
      }

      ReleasableContext context;
      SessionState session;
      try {
         context = this.contexts[(int)handle];
         session = context.state;
      } catch (IndexOutOfBoundsException var68) {
         if (logger.isEnabledFor(clientId, 122)) {
            logger.logWithLevelId(clientId, "SVR_CONNECT_A", "KO", 122, "");
         }

         return 7;
      } catch (NullPointerException var69) {
         if (logger.isEnabledFor(clientId, 123)) {
            logger.logWithLevelId(clientId, "SVR_CONNECT_A", "KO", 123, "");
         }

         return 7;
      }

      boolean acquired = false;
      try {
         // connection.lock is taken before the context is acquired, the same order used by
         // unsubscribe, submitWithTransaction and the other senders that take this lock. A context
         // without a session fails here with NullPointerException, which the handler at the bottom
         // returns as 7.
         synchronized(session.connection.lock) {
            try {
               context.acquire();
               acquired = true;
            } catch (ContextBusyException var65) {
               if (logger.isEnabledFor(clientId, 124)) {
                  logger.logWithLevelId(clientId, "SVR_CONNECT_A", "KO", 124, "");
               }

               return 7;
            }

            try {
               if (session == null) {
                  if (logger.isEnabledFor(clientId, 125)) {
                     logger.logWithLevelId(clientId, "SVR_CONNECT_A", "KO", 125, "");
                  }

                  return 7;
               }

               long status;
               // startTime is read under the session monitor, which every writer of it holds.
               synchronized(session) {
                  status = session.startTime;
               }

               if (status == 1L) {
                  if (context.isLogEnabled(logger, 126)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 126, "");
                  }

                  return 11;
               }

               if (status == 3L) {
                  if (context.isLogEnabled(logger, 127)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 127, "");
                  }

                  return 11;
               }

               if (status == 2L) {
                  if (context.isLogEnabled(logger, 128)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 128, "");
                  }

                  return 13;
               }

               Packet2 request;
               // Record choice: USE_CLIENT_INFO=Y sends FixedWidthRecord3 with client tag, address
               // and data. Otherwise SEND_MULTIPLE=Y sends FixedWidthRecord2 when closed is true
               // and FixedWidthRecord when it is not; any other setting sends FixedWidthRecord4.
               // connection.prepare is called only in the first two cases.
               if (((String)this.config.get("USE_CLIENT_INFO")).equals("Y")) {
                  session.connection.prepare();
                  request = new FixedWidthRecord3(username, password, applicationId, clientTag, ClientIP, clientData);
               } else if (((String)this.config.get("SEND_MULTIPLE")).equals("Y")) {
                  session.connection.prepare();
                  if (this.closed) {
                     request = new FixedWidthRecord2(username, password, applicationId);
                  } else {
                     request = new FixedWidthRecord(username, password, applicationId);
                  }
               } else {
                  request = new FixedWidthRecord4(username, password, applicationId);
               }

               int sendResult;
               try {
                  if (false) {
                     throw (ServerError) null;
                  }

                  if (false) {
                     throw (TransportException) null;
                  }

                  // send returns the sequence number of the request. It is stored as endTime, and
                  // onServerConnect compares the reply's request number with it.
                  sendResult = session.connection.send(request);
               } catch (ConnectionException var70) {
                  if (context.isLogEnabled(logger, 131)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 131, var70.getMessage());
                  }

                  return 4;
               } catch (ServerError var71) {
                  if (context.isLogEnabled(logger, 147)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 147, var71.getMessage());
                  }

                  return 4;
               } catch (TextValue var72) {
                  if (context.isLogEnabled(logger, 132)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 132, var72.getMessage());
                  }

                  return 4;
               } catch (NamedValue var73) {
                  if (context.isLogEnabled(logger, 133)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 133, var73.getMessage());
                  }

                  return 4;
               } catch (NamedEntity var74) {
                  if (context.isLogEnabled(logger, 134)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 134, var74.getMessage());
                  }

                  return 4;
               } catch (NamedItem2 var75) {
                  if (context.isLogEnabled(logger, 135)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 135, var75.getMessage());
                  }

                  return 4;
               } catch (TextFilter var76) {
                  if (context.isLogEnabled(logger, 136)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 136, var76.getMessage());
                  }

                  return 4;
               } catch (TransportException var77) {
                  if (context.isLogEnabled(logger, 137)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 137, var77.getMessage());
                  }

                  return 4;
               } catch (ServerTimeoutException var78) {
                  if (context.isLogEnabled(logger, 138)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 138, var78.getMessage());
                  }

                  return 4;
               } catch (ReportTableModel var79) {
                  if (context.isLogEnabled(logger, 145)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 145, var79.getMessage());
                  }

                  return 4;
               }

               if (context.isLogEnabled(logger, 301)) {
                  String message = "Username[" + username + "] ";
                  message = message + "Password[" + "***" + "] ";
                  message = message + "Market[" + applicationId + "] ";
                  context.logWithContext(logger, "SVR_CONNECT_A", "WRK", 301, message);
               }

               synchronized(session) {
                  // lastUpdate keeps gkTag as the user data of later connection notifications.
                  // Calendar field 13 is SECOND, so createdAt moves forward by the keepalive
                  // timeout once more.
                  session.lastUpdate = gkTag;
                  session.startTime = 1L;
                  session.endTime = sendResult;
                  session.createdAt.add(13, session.flags);
               }

               if (context.isLogEnabled(logger, 353)) {
                  context.logWithContext(logger, "SVR_CONNECT_A", "OK", 353, "");
               }

               return 0;
            } finally {
               acquired = false;
               context.release();
            }
         }
      } catch (NullPointerException var67) {
         if (logger.isEnabledFor(clientId, 123)) {
            logger.logWithLevelId(clientId, "SVR_CONNECT_A", "KO", 123, "");
         }

         // This release runs only while the context is still held by this call, so it never
         // repeats the one in the finally block and never runs when acquire was not reached.
         if (acquired) context.release();
         return 7;
      }
   }
    
    
	/**
	 * Returns only the fixed version text when name is null or empty; otherwise it returns name,
	 * one space and then that text.
	 */
	protected String appendApiVersion(String name) {
        
		String apiInfo=new StringBuffer().
		append("ApiVersion=").append("1.2.23").append(";").
		append("ApiCreationDate=").append("19/09/2007").toString();

		if((name==null)||name.length()==0) return apiInfo;
		return new StringBuffer().append(name).append(" ").append(apiInfo).toString();
	}
        
	/**
	 * Prepends the 17-digit class-load timestamp to name.
	 */
	protected String withPrefix(String name) {
		return new StringBuffer().append(prefix).append(name).toString();
	}
	
	/**
	 * Falls back to the empty string when the local host cannot be resolved.
	 */
	protected String getLocalAddress() {
		String ip = "";
		try {
			ip = InetAddress.getLocalHost().getHostAddress();
		}
		catch (UnknownHostException e){}
		return ip;
	}


    /**
     * Forwards to submitTransaction, passing levelId, queryString and externalCacheKey as
     * username, password and application id and latency as the tag. Passing no client address
     * means the local one is used, and passing no client data means only the version text is sent.
     */
    @Override
    public int createTransaction(long contextId, String levelId, String queryString, String externalCacheKey, long latency)
    {
        return submitTransaction(contextId, levelId, queryString, externalCacheKey, null, null, latency);
    }

    /**
     * Sends the sign-off request. The context must be signed on (state 2): state 3 returns 11 and
     * any other state returns 14. On success startTime becomes 3, lastUpdate takes the tag and
     * endTime the sign-off's sequence number.
     */
    @Override
    public int unsubscribe(long contextId, long gkTag)
    {
        String operation = "disconnect";

        if(logger != null && logger.isEnabledFor(clientId, 366))
        {
            StringBuffer msg = new StringBuffer();
            msg.append(" Context[").append(contextId).append("]; ")
               .append("gkTag[").append(gkTag).append("]");
            logger.logWithLevelId(this.clientId, "SVR_DISCONNECT_A", "WRK", 366, msg.toString()); 
        }

        if(!initialized)
        {
            if(logger != null && logger.isEnabledFor(clientId, 101))
            {
                logger.logWithLevelId(clientId, "SVR_DISCONNECT_A", "KO", 101, "");
            }
            // not initialized
            return 5;
        }
        ReleasableContext pCntxt = null;
        SessionState pContext = null;
        
        try {
            pCntxt = contexts[(int)contextId]; 
            pContext = pCntxt.state;
        }
        catch (IndexOutOfBoundsException e) {
            if(logger.isEnabledFor(clientId, 122))
            {
                logger.logWithLevelId(clientId, "SVR_DISCONNECT_A", "KO", 122, "");
            }
            return 7;
        }        
        catch (NullPointerException e) {
            if(logger.isEnabledFor(clientId, 123))
            {
                logger.logWithLevelId(clientId, "SVR_DISCONNECT_A", "KO", 123, "");
            }
            return 7;
        }

        try {
        // Same lock order as submitTransaction: connection.lock first, then the context.
        synchronized(pContext.connection.lock){
            try {
                pCntxt.acquire();
            }
            catch(ContextBusyException e){
                if(logger.isEnabledFor(clientId, 124))
                {
                    logger.logWithLevelId(clientId, "SVR_DISCONNECT_A", "KO", 124, "");
                }
                return 7;
            }
            
            try {

            if(pContext ==null)
            {
                if(logger.isEnabledFor(clientId, 125))
                {
                    logger.logWithLevelId(clientId, "SVR_DISCONNECT_A", "KO", 125, "");
                }
                return 7;
            }
            else
            {
                long lngConnectionState;
                synchronized(pContext){ 
                    lngConnectionState = pContext.startTime;
                }

                // 3 = already disconnected
                if(lngConnectionState == 3L)
                {
                    if(pCntxt.isLogEnabled(logger, 181))
                    {
                        pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 181, "");
                    }
                    return 11;
                    
                }
                else
                {
                    // 2 = connected
                    if(lngConnectionState != 2L)
                    {
                        System.out.println("pContext.Status != GKI_ContextStatus.CONNECTED");
                    	if(pCntxt.isLogEnabled(logger, 181))
                    	{
                            pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 181, "pContext.Status[=" + pContext.startTime + "] != GKI_ContextStatus.CONNECTED");
                    	}
                        return 14;
                    
                    }
                }
            }

            // With the window off, sign-off is refused with 14 unless the connection's send timer
            // exists and is still alive.
            if((applicationWindowOff)
                    &&	((pContext.connection.sendTimer == null) || (pContext.connection.sendTimer.isAlive() == false))
                   ) 
            {
                System.out.println("pContext.gkf.sendTimer == null) || (!pContext.gkf.sendTimer.isRunning()");
                if(pCntxt.isLogEnabled(logger, 181))
                {
                    pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 181, "SEND TIMER IS STOPPED");
                }
                return 14;
            }

            EmptyBufferMessage emptyMessage = new EmptyBufferMessage();

            if(pCntxt.isLogEnabled(logger, 341))
            {
                pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "WRK", 341, "");
            }

            // With the window on, the in-flight count is lowered by one before the sign-off goes
            // out.
            if(!applicationWindowOff)
            {
                decrementPending(pContext);
            }

          int iDisconnectCode = 0;
          // Each send failure is only logged and flagged in its handler; the single
          // handleSendFailure call below then gives the return value.
          Boolean fAlsoReturn = false;
          try
          {
              iDisconnectCode = pContext.connection.send(emptyMessage);
          }
              catch (ConnectionException e)
              {
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger, 131))
                  {
                      pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 131, e.getMessage());
                  }
              }
              catch(ServerError serverError){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 147))
                  {
                      pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 147, serverError.getMessage());
                  }
              }
              catch(TextValue tv){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 132))
                  {
                      pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 132, tv.getMessage());
                  }
              }
              catch(NamedValue nv){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 133))
                  {
                      pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 133, nv.getMessage());
                  }
              }      
              catch(NamedEntity ne){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 134))
                  {
                      pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 134, ne.getMessage());
                  }
              }
              catch(NamedItem2 ni){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 135))
                  {
                      pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 135, ni.getMessage());
                  }
              }   
              catch(TextFilter tf){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 136))
                  {
                      pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 136, tf.getMessage());
                  }
              }
              catch(TransportException te){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 137))
                  {
                      pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 137, te.getMessage());
                  }
              }               
              catch(ServerTimeoutException ste){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 138))
                  {
                      pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 138, ste.getMessage());
                  }
              }
              catch(ReportTableModel rtm){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 145))
                  {
                      pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 145, rtm.getMessage());
                  }
              }

            if(fAlsoReturn)
            {
              // The state stays unchanged on this path, so the sign-off is not marked as sent.
              return handleSendFailure(pContext, pCntxt, "SVR_DISCONNECT_A");
            }
            
            if(pCntxt.isLogEnabled(logger, 342))
            {
                pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "WRK", 342, "(" + operation + ")");
            }

            // State 3 marks the sign-off as sent. Request methods then refuse new work with 14,
            // while reply handlers still accept replies in states 2 and 3.
            synchronized(pContext){
                pContext.lastUpdate = gkTag;
                pContext.startTime = 3L;
                pContext.endTime = iDisconnectCode;
            }

            if(pCntxt.isLogEnabled(logger, 353))
    	    {
                pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "OK", 353, "");
	        }
            
            return 0;
        }finally {
        	pCntxt.release();
        }
        }
        }
        catch (NullPointerException e) {
            if(logger.isEnabledFor(clientId, 123))
            {
                logger.logWithLevelId(clientId, "SVR_DISCONNECT_A", "KO", 123, "");
            }
            pCntxt.release();
            return 7;
        }
    }

    // getNotifications and subscribe actually are the createTransaction and destroyTransaction respectively

    @Override
    public int getNotifications(long contextId, long[] transIdPtr)
    {
        // Creates a local transaction record in session.store and returns its index through
        // transIdPtr[0]. Requires a signed-on session (state 2, otherwise 14). Nothing is sent, so
        // unlike the senders it acquires the context without taking connection.lock.
        StringBuffer contextStr = new StringBuffer();
        String trOutStr = "";
        
        if(logger != null && logger.isEnabledFor(clientId, 364))
        {
            contextStr.append(" Context[").append(contextId).append("]");
            logger.logWithLevelId(this.clientId, "SVR_CREATE_TRANSACTION_A", "WRK", 364, contextStr.toString());
        }

        if(!initialized)
        {
            
            if(logger != null && logger.isEnabledFor(clientId, 101))
            {
                logger.logWithLevelId(clientId, "SVR_CREATE_TRANSACTION_A", "KO", 101, "");
            }
            // not initialized
            return 5;
        }

        ReleasableContext pCntxt = null;
        SessionState pContext = null;

        try {
            pCntxt = contexts[(int)contextId]; 
            pContext = pCntxt.state;
        }
        catch (IndexOutOfBoundsException e) {
            if(logger.isEnabledFor(clientId, 122))
            {
                logger.logWithLevelId(clientId, "SVR_CREATE_TRANSACTION_A", "KO", 122, "");
            }
            return 7;
        }        
        catch (NullPointerException e) {
            if(logger.isEnabledFor(clientId, 123))
            {
                logger.logWithLevelId(clientId, "SVR_CREATE_TRANSACTION_A", "KO", 123, "");
            }
            return 7;
        }        

        try {
            pCntxt.acquire();
        }
        catch(ContextBusyException e){
            if(logger.isEnabledFor(clientId, 124))
            {
                logger.logWithLevelId(clientId, "SVR_CREATE_TRANSACTION_A", "KO", 124, "");
            }
            return 7;
        }

        try{
            
            // The session check runs after acquire, so the finally block releases the context on
            // this exit too.
            if(pContext ==null)
            {
                if(logger.isEnabledFor(clientId, 125))
                {
                    logger.logWithLevelId(clientId, "SVR_CREATE_TRANSACTION_A", "KO", 125, "");
                }
                return 7;
            }

            long connectionState;
            synchronized(pContext){ 
                connectionState = pContext.startTime;
            }
            
            // 2 = connected
            if(connectionState != 2L)
            {
                if(pCntxt.isLogEnabled(logger, 151))
                {
                    pCntxt.logWithContext(logger, "SVR_CREATE_TRANSACTION_A", "KO", 151, "");
                }
                return 14;
            }        
                    
            // A new record starts free (latency 1) and with msgIn 0, meaning no remote transaction
            // id has been received yet.
            Metrics pCallInfo = null;
        	pCallInfo = new Metrics();
            pCallInfo.setLatency(1);
            pCallInfo.setMsgIn(0);

            if(pCntxt.isLogEnabled(logger, 36))
            {
                trOutStr = "Status[FREE]";
                pCntxt.logWithContext(logger, "SVR_CREATE_TRANSACTION_A", "WRK", 36, trOutStr);
            }

            long handle;
            
            synchronized(pContext){ 
                handle = pContext.store.add(pCallInfo);
            }

            // A full store is logged but returns 0, with transIdPtr[0] left unchanged.
            if(handle == -1)
            {
                if(pCntxt.isLogEnabled(logger, 152))
                {
                    pCntxt.logWithContext(logger, "SVR_CREATE_TRANSACTION_A", "KO", 152, "");
                }
                return 0;

            }
            else
            {
                // bytesIn keeps the record's own local id, which later log entries and tickets
                // report.
                pCallInfo.setBytesIn(handle);

		  		transIdPtr[0] = handle;
                if(pCntxt.isLogEnabled(logger, 353))
                {
                    contextStr.setLength(0);
                    contextStr.append("Transaction_Id[").append(handle).append("]");
                    pCntxt.logWithContext(logger, "SVR_CREATE_TRANSACTION_A", "OK", 353, contextStr.toString());
                }
                return 0;
            }
        }
        finally {
        	pCntxt.release();
        }
    }

    /**
     * Destroys a local transaction record. Unknown ids return 9, and a record still awaiting a
     * reply (latency 0) returns 11. A record never confirmed by the server (msgIn 0) is just
     * removed. For a confirmed one, after the window check, a message with its remote id is sent,
     * and then the record and its cacheMap entry are removed.
     */
    @Override
    public int subscribe(long contextId, long cmdIdTrx)
    {
        StringBuffer contextStr = new StringBuffer();
        
        if(logger != null && logger.isEnabledFor(clientId, 365))
        {
            contextStr.append(" Context[").append(contextId).append("]; ")
                      .append("TransactionID[").append(cmdIdTrx).append("]");
            logger.logWithLevelId(this.clientId, "SVR_DESTROY_TRANSACTION_A", "WRK", 365, contextStr.toString());
        }

        
        if(!initialized)
        {
            
            if(logger != null && logger.isEnabledFor(clientId, 101))
            {
                logger.logWithLevelId(clientId, "SVR_DESTROY_TRANSACTION_A", "KO", 101, "");
            }
            // not initialized
            return 5;
        }

        ReleasableContext pCntxt = null;
        SessionState pContext = null;

        try {
            pCntxt = contexts[(int)contextId]; 
            pContext = pCntxt.state;
        }
        catch (IndexOutOfBoundsException e) {
            if(logger.isEnabledFor(clientId, 122))
            {
                logger.logWithLevelId(clientId, "SVR_DESTROY_TRANSACTION_A", "KO", 122, "");
            }
            return 7;
        }        
        catch (NullPointerException e) {
            if(logger.isEnabledFor(clientId, 123))
            {
                logger.logWithLevelId(clientId, "SVR_DESTROY_TRANSACTION_A", "KO", 123, "");
            }
            return 7;
        }        

        try{
            
        synchronized(pContext.connection.lock){
            try {
                pCntxt.acquire();
            }
            catch(ContextBusyException e){
                if(logger.isEnabledFor(clientId, 124))
                {
                    logger.logWithLevelId(clientId, "SVR_DESTROY_TRANSACTION_A", "KO", 124, "");
                }
                return 7;
            }

            try {
        
            if(pContext ==null)
            {
                if(logger.isEnabledFor(clientId, 125))
                {
                    logger.logWithLevelId(clientId, "SVR_DESTROY_TRANSACTION_A", "KO", 125, "");
                }
                return 7;
            }

            long connectionState;
            synchronized(pContext){ 
                connectionState = pContext.startTime;
            }
            
            // 2 = connected
            if(connectionState != 2L)
            {
                if(pCntxt.isLogEnabled(logger, 151))
                {
                    pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 151, "");
                }
                return 14;
            }        
            
            Metrics pCallInfo;
            synchronized(pContext){
                // cmdIdTrx is the index returned earlier by getNotifications.
                pCallInfo = (Metrics)pContext.store.get((int)cmdIdTrx);
            }

            if(pCallInfo == null)
            {
                if(pCntxt.isLogEnabled(logger, 154)) 
                {
                    pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 154, "");
                }
                // unknown transaction id
                return 9;
            }

            if(pCallInfo.getLatency()==0)
            {
                if(pCntxt.isLogEnabled(logger, 180))
                {
                    pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 180, "");
                }
                return 11;
            }

            // nothing was sent for this transaction: just free its id
            if(pCallInfo.getMsgIn() == 0)
            {
            	// Nothing was registered remotely for this record, so no message is sent and the
            	// window count is left alone.
            	synchronized(pContext  ){ 
            		pContext.store.remove((int)cmdIdTrx);
            	}            	
            	if(pCntxt.isLogEnabled(logger, 333))
                {
                    contextStr.setLength(0);
                    contextStr.append("Transaction_Id[").append(cmdIdTrx).append("]");
                    pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "OK", 333, contextStr.toString());
                }
                return 0;
            }

            // Window check: with maxSize 5 and threshold 5 the call returns 15, while a maxSize of
            // 0 disables the check.
            long Threshold;
            long maxSize;
            synchronized(pContext){ 
                Threshold = pContext.threshold;
                maxSize = pContext.maxSize;
            }
            // too many pending requests
            if((maxSize != 0) && (Threshold == maxSize))
            {
                if(pCntxt.isLogEnabled(logger, 153))
                {
                    pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 153, "");
                }
                return 15;
            }

            // bytesOut holds the remote transaction id stored by onSubmit, sent here in big-endian
            // form.
            BigEndianLongBytes bufferId = new BigEndianLongBytes(pCallInfo.getBytesOut());
            
            if(pCntxt.isLogEnabled(logger, 334))
            {
                contextStr.setLength(0);
                contextStr.append("Transaction_ID[").append(cmdIdTrx).append("]");
                pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "WRK", 334, contextStr.toString());
            }

            // The in-flight count rises before the send; on failure handleSendFailure decides what
            // follows.
            if(!applicationWindowOff)
            {
                incrementPending(pContext);
            }
            
            Boolean fAlsoReturn = false;
            
              try
              {
            	pContext.connection.send(bufferId);
              }
              catch (ConnectionException e){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger, 131))
                  {
                      pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 131, e.getMessage());
                  }
              }
              catch(ServerError serverError){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 147))
                  {
                      pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 147, serverError.getMessage());
                  }
              }
              catch(TextValue tv){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 132))
                  {
                      pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 132, tv.getMessage());
                  }
              }
              catch(NamedValue nv){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 133))
                  {
                      pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 133, nv.getMessage());
                  }
              }      
              catch(NamedEntity ne){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 134))
                  {
                      pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 134, ne.getMessage());
                  }
              }
              catch(NamedItem2 ni){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 135))
                  {
                      pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 135, ni.getMessage());
                  }
              }   
              catch(TextFilter tf){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 136))
                  {
                      pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 136, tf.getMessage());
                  }
              }
              catch(TransportException te){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 137))
                  {
                      pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 137, te.getMessage());
                  }
              }               
              catch(ServerTimeoutException ste){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 138))
                  {
                      pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 138, ste.getMessage());
                  }
              }
              catch(ReportTableModel rtm){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 145))
                  {
                      pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 145, rtm.getMessage());
                  }
              }

              if(fAlsoReturn)
              {
                  return handleSendFailure(pContext, pCntxt, "SVR_DESTROY_TRANSACTION_A");
              }
            
            if(pCntxt.isLogEnabled(logger, 335))
            {
                pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "WRK", 335, "");
            }
            
            // Now free the ID item
            synchronized(pContext){
            	// The local id is freed first, then the cacheMap entry keyed by the remote id as
            	// an Integer, the key type onSubmit used when inserting it.
            	pContext.store.remove((int)cmdIdTrx);
            }
            long bFEncodedData = pCallInfo.getBytesOut();
       	
            synchronized(pContext){
            	pContext.cacheMap.remove(new Integer((int)bFEncodedData));
            }  
            
          if(pCntxt.isLogEnabled(logger, 353)){
              pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "OK", 353, "");
          }
        return 0;
            }
            finally
            {
            	pCntxt.release();
            }
        }
        }
        catch (NullPointerException e) {
            if(logger.isEnabledFor(clientId, 123))
            {
                logger.logWithLevelId(clientId, "SVR_DESTROY_TRANSACTION_A", "KO", 123, "");
            }
            pCntxt.release();
            return 7;
        }
    }


	/**
	 * Both counters change threshold under the session monitor, the same monitor under which
	 * request methods read threshold and maxSize.
	 */
	public void decrementPending(SessionState pCell) {
		synchronized(pCell){
			pCell.threshold -= 1L;
		}
	}

	public void incrementPending(SessionState pCell) {
		synchronized(pCell){
			pCell.threshold += 1L;
		}
	}



    /**
     * Function called by the application program to send a transaction request
     * to the server.
     *
     * @param contextId the id number of the context under which the transaction
     *      is being sent.
     * @param transactionId the id number of the transaction being sent.
     * @param transaction the transaction object which contains the data of
     *      interest from the application level.
     * @param gkTag tag stored with the transaction record once the request is sent.
     * @return will be one of the following possible return codes:
     *      <ul>
     *      <li>0, if the function completes normally.</li>
     *      <li>5, if the API is not initialized.</li>
     *      <li>7, if the context cannot be accessed.</li>
     *      <li>14, if the context is not signed on.</li>
     *      <li>15, if the maximum number of requests is reached.</li>
     *      <li>9, if the transaction id is unknown.</li>
     *      <li>11, if the transaction is still being processed.</li>
     *      </ul>
     *  <br>
     */
	@Override
	public int submitWithTransaction(long contextId, long transactionId, Transaction transaction, long gkTag) {
		String methodName = "submit";
		if (logger != null && logger.isEnabledFor(clientId, 373))
		{
			StringBuffer buffBuff = new StringBuffer();
			buffBuff.append(" Context[").append(contextId).append("]; ");
			buffBuff.append(" ClassType[").append(transaction.getTransactionId()).append("]; ");
			buffBuff.append(" ClassName[").append(transaction.getClassName()).append("]; ");
			buffBuff.append(" Data[").append(transaction.getData()).append("]; ");
			buffBuff.append(" LocalTransactionId[").append(transaction.getLocalTrx()).append("]; ");
			buffBuff.append(" gkTag[").append(gkTag).append("]; ");
			logger.logWithLevelId(clientId, "SVR_SUBMIT_A", "WRK", 373, buffBuff.toString());
		}

		if (!this.initialized)
		{
			//Log
			if (logger != null && logger.isEnabledFor(clientId, 101))
			{
				logger.logWithLevelId(clientId, "SVR_SUBMIT_A", "KO", 101, "");
			}

			return 5;
		}
		ReleasableContext pContext = null;

		SessionState state = null;
		try
		{
			pContext = contexts[(int) contextId];
			state = pContext.state;
		}
		catch (IndexOutOfBoundsException e)
		{
			// Log
			if (logger.isEnabledFor(clientId, 122))
			{
				logger.logWithLevelId(clientId, "SVR_SUBMIT_A", "KO", 122, "");
			}

			return 7;
		}
		catch (NullPointerException e)
		{
			// Log
			if (logger.isEnabledFor(clientId, 123))
			{
				logger.logWithLevelId(clientId, "SVR_SUBMIT_A", "KO", 123, "");
			}

			return 7;
		}

		try
		{
			// Lock order as in submitTransaction: connection.lock, then the context. A context
			// without state throws NullPointerException here, which the handler at the bottom
			// returns as 7.
			synchronized (state.connection.lock)
			{
				try
				{
					pContext.acquire();
				}
				catch (ContextBusyException e)
				{
					// Log
					if (logger.isEnabledFor(clientId, 124))
					{
						logger.logWithLevelId(clientId, "SVR_SUBMIT_A", "KO", 124, "");
					}
					return 7;
				}

				try
				{
					if (state == null)
					{
						//Log
						if (logger.isEnabledFor(clientId, 125))
						{
							logger.logWithLevelId(clientId, "SVR_SUBMIT_A", "KO", 125, "");
						}

						return 7;
					}

					long signOn = 0;
					//Check if the context is already signed on
					synchronized (state)
					{
						signOn = state.startTime;
					}

					// Only a signed-on session (state 2) may submit; a pending sign-on or sign-off
					// gives 14.
					if (signOn != 2L)
					{
						// Log
						if (pContext.isLogEnabled(logger, 151))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 151, "");
						}

						return 14;
					}

					//Check client is not over the threshold
					long threshold = 0;
					long maxSize = 0;
					synchronized (state)
					{
						threshold = state.threshold;
						maxSize = state.maxSize;
					}

					if (maxSize != 0 && (threshold == maxSize))
					{
						// Log
						if (pContext.isLogEnabled(logger, 153))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 153, "");
						}

						return 15;
					}

					//Get a Metrics object
					Metrics metricsRequest = null;
					synchronized (state)
					{
						// transactionId is the local id from getNotifications.
						metricsRequest = (Metrics) state.store.get((int) transactionId);
					}

					if (metricsRequest == null)
					{
						// Log
						if (pContext.isLogEnabled(logger, 154))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 154, "");
						}

						return 9;
					}

					//Check if requestId is still being processed
					if (metricsRequest.getLatency() == 0)
					{
						// Log
						if (pContext.isLogEnabled(logger, 155))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 155, "");
						}

						return 11;
					}

					Packet2 pack = null;
					
					int transactionType = transaction.getTransactionId();
					String className = transaction.getClassName();
					String input = transaction.getData();

					// msgIn 1 means onSubmit recorded a remote id for this transaction, so an
					// OrderRequest carrying that id is sent; otherwise a SearchTask without it is
					// sent.
					if (metricsRequest.getMsgIn() == 1)
					{
						pack = new OrderRequest(metricsRequest.getBytesOut(), transactionType, className, input);
						if (pContext.isLogEnabled(logger, 313))
						{
							StringBuffer strBuff = new StringBuffer();
							strBuff.append("Transaction_ID[").append(transactionId).append("] ");
							strBuff.append("Class_Type[").append(transactionType).append("] ");
							strBuff.append("Class_Name[").append(className).append("] ");
							strBuff.append("Data[").append(input).append("]");
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "WRK", 313, strBuff.toString());
						}
					}
					else
					{
						pack = new SearchTask(transactionType, className, input);
						if (pContext.isLogEnabled(logger, 314))
						{
							StringBuilder strBuff = new StringBuilder();
							strBuff.append(GateConstants.LINE_SEPARATOR).append("\t Transaction_ID=" ).append(transactionId);
							strBuff.append(GateConstants.LINE_SEPARATOR).append("\t Class_Type    =" ).append(transactionType);
							strBuff.append(GateConstants.LINE_SEPARATOR).append("\t Class_Name    =" ).append(className);
							strBuff.append(GateConstants.LINE_SEPARATOR).append("\t Data    \t\t=" ).append(input);
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 314, "(" + methodName + "): " + strBuff.toString());
						}
					}

					// If application window is on, increment pending requests
					if (!this.applicationWindowOff)
					{
						// The count rises before the send; on a failed send enqueueRequest lowers
						// it again.
						incrementPending(state);
					}

					//Send the request
					int requestIndex = 0;
					boolean exception = false;

					try
					{
						requestIndex = state.connection.send(pack);
					}
					catch (ConnectionException ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 131))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 131, ex.getMessage());
						}
					}
					catch (ServerError ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 147))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 147, ex.getMessage());
						}
					}
					catch (TextValue ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 132))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 132, ex.getMessage());
						}
					}
					catch (NamedValue ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 133))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 133, ex.getMessage());
						}
					}
					catch (NamedEntity ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 134))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 134, ex.getMessage());
						}
					}
					catch (NamedItem2 ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 135))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 135, ex.getMessage());
						}
					}
					catch (TextFilter ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 136))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 136, ex.getMessage());
						}
					}
					catch (TransportException ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 137))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 137, ex.getMessage());
						}
					}
					catch (ServerTimeoutException ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 138))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 138, ex.getMessage());
						}
					}
					catch (ReportTableModel ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 145))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 145, ex.getMessage());
						}
					}

					// Every send failure ends in enqueueRequest, which returns 8, or -1 if
					// callbackQueue is full.
					if(exception)
					{
						return enqueueRequest(state, pContext, "SVR_SUBMIT_A");
					}

					// Log
					if (pContext.isLogEnabled(logger, 336))
					{
						pContext.logWithContext(logger, "SVR_SUBMIT_A", "WRK", 336, "");
					}

					//Mark metricsRequest object with latency = 0 to indicate it's being used
					metricsRequest.setErrors(gkTag);
					// errors keeps gkTag, which onSubmit later passes as user data. latency 0
					// marks the record busy, so a second submit or a destroy returns 11 until the
					// reply frees it.
					metricsRequest.setLatency(0L);

					if (pContext.isLogEnabled(logger, 36))
					{
						StringBuffer strBuff = new StringBuffer();
						strBuff.append("Status[BUSY] ");
						strBuff.append("ID[").append(metricsRequest.getBytesIn()).append("]");
						pContext.logWithContext(logger, "SVR_SUBMIT_A", "WRK", 36, strBuff.toString());
					}

					// Slot type 0 marks a transaction request; the submit reply handlers refuse a
					// reply whose slot has any other type.
					Slot pAccord = new Slot();
					pAccord.value = metricsRequest;
					pAccord.type = 0;
					
					// The slot is stored under the session monitor at the sequence number send
					// returned, which is where the reply handler looks for it.
					synchronized (state)
					{
						if (pContext.isLogEnabled(logger, 74))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "OK", 74,
									"pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + requestIndex + " newRequest " + pAccord.toString());
						}
						// Assign slot to context
						state.slots[requestIndex] = pAccord;
						
					}

					if (pContext.isLogEnabled(logger, 353))
					{
						pContext.logWithContext(logger, "SVR_SUBMIT_A", "OK", 353, "");
					}

					return 0;
				}
				finally
				{
					pContext.release();
				}			
			}
		}
		catch (NullPointerException e)
		{
			// Log
			if (logger.isEnabledFor(clientId, 123))
			{
				logger.logWithLevelId(clientId, "SVR_SUBMIT_A", "KO", 123, "");
			}
			// Reached when the state or its connection was null at the lock; the session is
			// treated as unusable and 7 is returned.
			pContext.release();
			return 7;
		}
	}


	/**
	 * Function called by the application program to send to the server a binary type
	 * of transaction request.
	 *
	 * @param contextId the id number of the context under which the transaction
	 *      is being sent.
	 * @param transactionId the id number of the transaction being sent.
	 * @param transaction the binary transaction object which contains the
	 *      the data from the application level.
	 * @param gkTag tag stored with the transaction record once the request is sent.
	 * @param gzip flag passed on to the outgoing packet.
	 * @param bAggressive not used by this method.
	 * @return will be one of the following possible return codes:
	 *      <ul>
	 *      <li>0, if the function completes normally.</li>
	 *      <li>5, if the API is not initialized.</li>
	 *      <li>7, if the context or any other required field cannot be accessed.</li>
	 *      <li>14, if the context is not signed on.</li>
	 *      <li>15, if the maximum number of requests is reached.</li>
	 *      <li>9, if the transaction id is unknown.</li>
	 *      <li>11, if the transaction is still being processed.</li>
	 *      </ul> 
	 */
	@Override
	public int submitBinary(long contextId, long transactionId, BinaryTransaction transaction, long gkTag, byte gzip, byte bAggressive) {
		String methodName = "submit";
		
		if (logger != null && logger.isEnabledFor(clientId, 380))
		{
			StringBuffer traceLogger= new StringBuffer();
			traceLogger.append(" Context[").append(contextId).append("]; ");
			traceLogger.append(" ClassType[").append(transaction.getTransactionId()).append("]; ");
			traceLogger.append(" ClassName[").append(transaction.getClassName()).append("]; ");
			traceLogger.append(" BData[").append(transaction.getBinaryData()).append("]; ");
			traceLogger.append(" Chain[").append(transaction.getDataType()).append("]; ");
			traceLogger.append(" Zip[").append(transaction.getSubType()).append("]; ");
			traceLogger.append(" LocalTransactionId[").append(transaction.getLocalTrx()).append("]; ");
			traceLogger.append(" gkTag[").append(gkTag).append("]; ");
			logger.logWithLevelId(clientId, "SVR_SUBMIT_BINARY_A", "WRK", 380, traceLogger.toString());
		}

		if (!this.initialized)
		{
			//Log
			if (logger != null && logger.isEnabledFor(clientId, 101))
			{
				logger.logWithLevelId(clientId, "SVR_SUBMIT_BINARY_A", "KO", 101, "");
			}

			return 5;
		}
		ReleasableContext pContext = null;
		SessionState state = null;
		try
		{
			pContext = contexts[(int) contextId];
			state = pContext.state;
		}
		catch (IndexOutOfBoundsException e)
		{
			// Log
			if (logger.isEnabledFor(clientId, 122))
			{
				logger.logWithLevelId(clientId, "SVR_SUBMIT_BINARY_A", "KO", 122, "");
			}

			return 7;
		}
		catch (NullPointerException e)
		{
			// Log
			if (logger.isEnabledFor(clientId, 123))
			{
				logger.logWithLevelId(clientId, "SVR_SUBMIT_BINARY_A", "KO", 123, "");
			}

			return 7;
		}

		try
		{
			synchronized (state.connection.lock)
			{
				try
				{
					pContext.acquire();
				}
				catch (ContextBusyException e)
				{
					// Log
					if (logger.isEnabledFor(clientId, 124))
					{
						logger.logWithLevelId(clientId, "SVR_SUBMIT_BINARY_A", "KO", 124, "");
					}

					return 7;
				}

				try{
					if (state == null)
					{
						//Log
						if (logger.isEnabledFor(clientId, 125))
						{
							logger.logWithLevelId(clientId, "SVR_SUBMIT_BINARY_A", "KO", 125, "");
						}

						return 7;
					}

					//Check if the context is already signed on
					long signOn = 0;
					synchronized (state)
					{
						signOn = state.startTime;
					}

					// Same state and window rules as submitWithTransaction: state 2 is required,
					// and a full window gives 15.
					if (signOn != 2L)
					{
						// Log
						if (pContext.isLogEnabled(logger, 151))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 151, "");
						}
						return 14;
					}

					//Check client is not over the threshold
					long threshold = 0;
					long maxSize = 0;
					synchronized (state)
					{
						threshold = state.threshold;
						maxSize = state.maxSize;
					}

					if (maxSize != 0 && (threshold == maxSize))
					{
						// Log
						if (pContext.isLogEnabled(logger, 153))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 153, "");
						}

						return 15;
					}

					//Get a Metrics object
					Metrics metricsRequest = null;
					synchronized (state)
					{
						metricsRequest = (Metrics) state.store.get((int) transactionId);
					}

					// An unknown local id returns 9 and a busy record returns 11, both before
					// anything is sent.
					if (metricsRequest == null)
					{
						// Log
						if (pContext.isLogEnabled(logger, 154))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 154, "");
						}

						return 9;
					}

					//Check if requestId is still being processed
					if (metricsRequest.getLatency() == 0)
					{
						// Log
						if (pContext.isLogEnabled(logger, 155))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 155, "");
						}

						return 11;
					}

					Packet2 pack = null;

					int transactionType = transaction.getTransactionId();
					String className = transaction.getClassName();
					byte [] BData = transaction.getBinaryData();
					byte dataType =	transaction.getDataType();
					byte subType = transaction.getSubType();
								
					// A confirmed record (msgIn 1) gets a MarketRequest with its remote id and the
					// transaction's data type. Otherwise a MessagePacket is built with the gzip
					// argument in that position.
					if (metricsRequest.getMsgIn() == 1)
					{
						pack = new MarketRequest(metricsRequest.getBytesOut(), transactionType, className,
								BData, dataType, subType);

						if (pContext.isLogEnabled(logger, 381))
						{						
							StringBuffer strBuff = new StringBuffer();
							strBuff.append("Transaction_ID[").append(transactionId).append("] ");
							strBuff.append("Class_Type[").append(transactionType).append("] ");
							strBuff.append("Class_Name[").append(className).append("] ");
							strBuff.append("BData[").append(BData).append("]");
							strBuff.append("Chain[").append(dataType).append("]");
							strBuff.append("Zip[").append(subType).append("]");
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "WRK", 381, strBuff.toString());
						}
					}
					else
					{
						pack = new MessagePacket(transactionType, className, BData, gzip, subType);
						if (pContext.isLogEnabled(logger, 382))
						{
							// Log
							StringBuffer strBuff = new StringBuffer();

							strBuff.append(GateConstants.LINE_SEPARATOR).append("\t Transaction_ID=" ).append(transactionId);
							strBuff.append(GateConstants.LINE_SEPARATOR).append("\t Class_Type    =" ).append(transactionType);
							strBuff.append(GateConstants.LINE_SEPARATOR).append("\t Class_Name    =" ).append(className);
							strBuff.append(GateConstants.LINE_SEPARATOR).append("\t Data    \t\t=" ).append(BData);
							strBuff.append(GateConstants.LINE_SEPARATOR).append("\t Chain    \t\t=" ).append(dataType);
							strBuff.append(GateConstants.LINE_SEPARATOR).append("\t Zip    \t\t=" ).append(subType);

							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 382,
									"(" + methodName + "): " + strBuff.toString());

						}
					}

					// If application window is on, increment pending requests
					if (!this.applicationWindowOff)
					{
						// The window count rises before the send and is lowered again by
						// enqueueRequest on failure.
						incrementPending(state);
					}					

					//Send the request
					int requestIndex = 0;
					boolean exception = false;

					try
					{
						requestIndex = state.connection.send(pack);
					}
					catch (ConnectionException ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 131))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 131, ex.getMessage());
						}
					}
					catch (ServerError ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 147))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 147, ex.getMessage());
						}
					}
					catch (TextValue ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 132))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 132, ex.getMessage());
						}
					}
					catch (NamedValue ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 133))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 133, ex.getMessage());
						}
					}
					catch (NamedEntity ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 134))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 134, ex.getMessage());
						}
					}
					catch (NamedItem2 ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 135))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 135, ex.getMessage());
						}
					}
					catch (TextFilter ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 136))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 136, ex.getMessage());
						}
					}
					catch (TransportException ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 137))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 137, ex.getMessage());
						}
					}
					catch (ServerTimeoutException ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 138))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 138, ex.getMessage());
						}
					}
					catch (ReportTableModel ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 145))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 145, ex.getMessage());
						}
					}

					if (exception)
					{
						// Send failures go through enqueueRequest, which returns 8, or -1 when the
						// callback queue is full.
						return enqueueRequest(state, pContext, "SVR_SUBMIT_BINARY_A");
					}

					if (pContext.isLogEnabled(logger, 385))
					{
						// Log
						pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "WRK", 385, "");
					}

					//Mark metricsRequest object with latency = 0 to indicate it's being used
					metricsRequest.setErrors(gkTag);
					metricsRequest.setLatency(0L);

					if (pContext.isLogEnabled(logger, 36))
					{
						StringBuilder strBuff = new StringBuilder();
						strBuff.append("Status[BUSY] ");					
						strBuff.append("ID[").append(metricsRequest.getBytesIn()).append("]");
						pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "WRK", 36, strBuff.toString());
					}

					// Slot type 0 again, completed by the binary submit reply handlers.
					Slot pAccord = new Slot();
					pAccord.value = metricsRequest;
					pAccord.type = 0;
				
					
					synchronized (state)
					{
						if (pContext.isLogEnabled(logger, 74))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "OK", 74,
									"pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + requestIndex + " newRequest " + pAccord.toString());
						}
						// Assign slot to context
						state.slots[requestIndex] = pAccord;
						
					}

					if (pContext.isLogEnabled(logger, 353))
					{
						pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "OK", 353, "");
					}
					return 0;
				} finally
				{
					pContext.release();
				}					
			}
		}
		catch (NullPointerException e)
		{
			// Log
			if (logger.isEnabledFor(clientId, 123))
			{
				logger.logWithLevelId(clientId, "SVR_SUBMIT_BINARY_A", "KO", 123, "");
			}
			pContext.release();
			return 7;
		}
	}

   /** Suscribe el contexto a la clase y los datos indicados en la transaccion */
   @Override
   public int inquireData(long pContext, Transaction pTrx,
                            long gkTag, long[] pSubscriptionIndex) 
   {
      // Sends a subscription request and records it in orders; the local subscription id is
      // returned through pSubscriptionIndex[0].
      final String caller = "subscribe";
      
      if (logger != null && logger.isEnabledFor(clientId, 374)){
         StringBuffer  msgConBuff = new StringBuffer();

         msgConBuff.append(" Context[").append(pContext).append("]; ");
         msgConBuff.append(" ClassType[").append(pTrx.getTransactionId()).append("]; ");
         msgConBuff.append(" ClassName[").append(pTrx.getClassName()).append("]; ");
         msgConBuff.append(" Data[").append(pTrx.getData()).append("]; ");
         msgConBuff.append(" LocalTransactionId[").append(pTrx.getLocalTrx()).append("]; ");
         msgConBuff.append(" gkTag[").append(gkTag).append("]; ");

         logger.logWithLevelId(clientId, "SVR_SUBSCRIBE_A", "WRK", 374, msgConBuff.toString());
      }
      
      if (!initialized) {
          // UNINITIALIZED
          if (logger != null && logger.isEnabledFor( clientId, 101)) {
        	  logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_A", "KO", 101, ""); 
          }
          return 5; 
      }  
      

      ReleasableContext c  = null;
      SessionState state = null;
      
      try {

          // Obtiene el contexto de la peticion.
          c = contexts[(int)pContext];

          // Sesion asociada al contexto.
          state = c.state;

      } 
      catch (IndexOutOfBoundsException e2) {

          if (logger.isEnabledFor(clientId, 122)) {
        	  logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_A", "KO", 122, "");  
          }
          return 7; 
      }
      catch (NullPointerException e3) {

          if (logger.isEnabledFor(clientId, 123)) {
        	  logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_A", "KO", 123, "");  
          }
          return 7; 
      }


      try {
      /*
       * Con el objeto de conexion sincronizado, adquirimos el contexto 
       * para estar seguro de que no se esta ejecutando paralelamente
       * en otros metodos de la API.
       */
      synchronized (state.connection.sendLock) {

          // This method and subscribeEx hold connection.sendLock, not connection.lock, while
          // acquiring the context.
          try {
              c.acquire();
          } catch (ContextBusyException e) {
              // CONTEXT_IS_BUSY
              if (logger.isEnabledFor(clientId, 124)){
            	  logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_A", "KO", 124, ""); 
              }
              return 7; 
          }
          
   
        try {
              
        	
        	 //Compruebo si la sesion es null
        	if (state == null)
            {
        		if(logger.isEnabledFor(clientId, 125)){
        			logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_A", "KO", 125, "");  
            	}
                return 7;
            }

            if (c.isLogEnabled(logger, 37)) {
            	c.logWithContext( logger, "SVR_SUBSCRIBE_A", "WRK", 37, ""); 
            }
        	
            // request de subscribe
            RequestPacket request;

            Slot         newRequest = null;
            long          sessionState;
            synchronized (state){
            	// Only a signed-on session (state 2) may subscribe; anything else returns 14
            	// before the window check.
            	sessionState = state.startTime;
            }
            //Se comprueba si la sesion se ha inicializado
            if (sessionState != 2L){
                // SESSION WITHOUT INIT
                if (c.isLogEnabled(logger, 151)) {
                	c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 151, ""); 
                }
                return 14;
            }
         
            long threshold, maxSize;
            synchronized(state)
            {
                threshold = state.threshold;
            	maxSize = state.maxSize;
            }
            // The window check happens before the transaction lookup, so a full window returns 15
            // even for an unknown transaction.
            if(maxSize != 0 && threshold == maxSize)
            {
                if (c.isLogEnabled(logger, 153)) {
                	c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 153, ""); 
                }
                return 15;
            }
            
            int pTransactionId = pTrx.getTransactionId ();
            String pClassName = pTrx.getClassName ();
            String pData = pTrx.getData ();
            
            // With isUsingTrx the request refers to a local transaction. A confirmed one (msgIn 1)
            // gets its remote id written into pTrx as TransactionID, and a SubscriptionRequest is
            // sent. An unconfirmed busy one returns 11; otherwise a FixedRecord is sent. Without a
            // transaction a plain SubscriptionRequest goes out.
            Metrics   tmpStats = null;
            
            if (pTrx.isUsingTrx ()) {
                 
               // obtener el starts(latencyy, msgin..) a partir del localTrx
                	synchronized(state){
               	 tmpStats = (Metrics) state.store.get((int)pTrx.getLocalTrx());
                	}
               	 // An unknown local transaction id returns 9 before anything is sent.
               	 if( tmpStats == null ) {
               		if (c.isLogEnabled(logger, 158)){
               			String cadena = "Transaction_Id["+  pTrx.getLocalTrx()  + "]";
               			c.logWithContext(logger, "SVR_SUBSCRIBE_A", "KO", 158, cadena);
               		}
               		
               		return 9;
               	}
               	 // comprobar si ha llegado una respuesta a la peticion de subscribe
               	 
               	 if (tmpStats.getMsgIn () == 1) {
               		 
               		 // Almacenar el identificador remoto en la transaccion
               		 setStringValues (pTrx, "TransactionID", tmpStats.getBytesOut ());
           	         
           	         // The request carries the class type, class name and data; the remote id
           	         // travels in pTrx, not in the request.
           	         request   = new SubscriptionRequest( 
           	           pTransactionId,
           	           pClassName,
           	           pData
           	       );

           	         if (c.isLogEnabled(logger, 318)) {
           	             String cadena = "Class_Type["+  pTransactionId + "]" 				+ 
           	                             "Class_Name[" +  pClassName + "]" 			+ 
           	                             "Data["       +  pData + "]";

           	             c.logWithContext(logger, "SVR_SUBSCRIBE_A", "WRK", 318, cadena);
           	         }
					
           	     } else {
           	    	// Si la latencia es 0 no hay suscripcion
           	    	if(tmpStats.getLatency() == 0){
           	    		if (c.isLogEnabled(logger, 159)){
           	    			String cadena = "Local_Transaction_Id["+  tmpStats.getBytesIn() + "] ";
           	    			cadena += "Remote_Transaction_Id["+  tmpStats.getBytesOut() + "] " ;
           	    			c.logWithContext(logger, "SVR_SUBSCRIBE_A", "KO", 159, cadena);
           	    		}
           	    		
           	    		return 11;
           	    	}
           	    	else {
           	         request   = new FixedRecord( 
               	       pTransactionId,
               	       pClassName,
               	       pData
           	       );
           	         
           	         if (c.isLogEnabled(logger, 319)) {
           	             String cadena = "Class_Type["+  pTransactionId + "] " 				+ 
           	                             "Class_Name[" +  pClassName + "] " 			+ 
           	                             "Data["       +  pData + "] ";

           	             c.logWithContext(logger, "SVR_SUBSCRIBE_A", "WRK", 319, cadena);
           	         }
           	        }
           	        }

            } else {
            	//subscription request
            	request   = new SubscriptionRequest( 
            			pTransactionId,
            			pClassName,
            			pData
            	);
            	
            	if (c.isLogEnabled(logger, 318)) {
            		String cadena = "Class_Type["+  pTransactionId +  "] " 				+ 
            				"Class_Name[" +  pClassName + "] " 			+ 
            				"Data["       +  pData + "] ";
            		
            		c.logWithContext(logger, "SVR_SUBSCRIBE_A", "WRK", 318, cadena);
            	}
            }
             
            // The in-flight count rises before the send; enqueueRequest lowers it again if the
            // send fails.
            if (!applicationWindowOff)
            	incrementPending( state);
            int sequenceNumberSend = 0;
            int error = 0;
            try{
				sequenceNumberSend = state.connection.send( request);
        	
           } catch(ConnectionException connectionException){
            if (c.isLogEnabled(logger, 131)) {
            	c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 131, connectionException.getMessage() ); 
            }
            error=1;

           }catch(ServerError serverEncontradoException){
            if (c.isLogEnabled(logger, 147)) {
            	c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 147, serverEncontradoException.getMessage() ); 
            }
             error=1;

                 }catch(TextValue textValueException){
             if (c.isLogEnabled(logger, 132)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 132, textValueException.getMessage() ); 
             }
             error=1;

                 }catch(NamedValue namedValueException){
        	 if (c.isLogEnabled(logger, 133)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 133, namedValueException.getMessage() );
        	 }
             error=1;

                 }catch(NamedEntity namedEntityException){
             if (c.isLogEnabled(logger, 134)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 134, namedEntityException.getMessage() );
             }
             error=1;

                 }catch(NamedItem2 namedItem2Exception){
             if (c.isLogEnabled(logger, 135)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 135, namedItem2Exception.getMessage() );
             }
             error=1;

                 }catch(TextFilter textfilterException){
             if (c.isLogEnabled(logger, 136)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 136, textfilterException.getMessage() );
             }
             error=1;

           }catch(TransportException transport2Exception){
             if (c.isLogEnabled(logger, 137)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 137,  transport2Exception.getMessage() );
             }
             error=1;

        	}catch(ServerTimeoutException serverTimeoutException){
             if (c.isLogEnabled(logger, 138)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 138, serverTimeoutException.getMessage() );
             }
             error=1;

           }catch(ReportTableModel reportException){
             if (c.isLogEnabled(logger, 145)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 145,  reportException.getMessage() );
             }
             error=1;           } 
             
            // A failed send leaves no subscription record and no slot; the caller gets 8 or -1.
            if(error!=0){
				return enqueueRequest( state, c, "SVR_SUBSCRIBE_A" );
            }
            
           if (request instanceof FixedRecord)
           {
        	   if (c.isLogEnabled(logger, 321)) {
        		   c.logWithContext( logger, "SVR_SUBSCRIBE_A", "WRK", 321, "(" + caller + ")" ); 
        	   }
           } else if (c.isLogEnabled(logger, 320)) {
        	   c.logWithContext( logger, "SVR_SUBSCRIBE_A", "WRK", 320, ""); 
           }
           
            // Si se ha pedido ACK, pero no se ha obtenido respuesta, colocarla
            //in-busy
        	if (pTrx.isUsingTrx () &&  (tmpStats.getMsgIn () == 0)){
        		// A transaction not yet confirmed by the server is marked busy (latency 0) once
        		// the subscription request has gone out with it.
        		tmpStats.setLatency(0);
        		
        		if (c.isLogEnabled(logger, 36)){
        			String TransactionID = "Status[BUSY]" 						+ 
        					               " ID[" + tmpStats.getBytesIn() + "]";
        			c.logWithContext(logger, "SVR_SUBSCRIBE_A", "WRK", 36, "(" + caller + ")"+TransactionID);
        		}
        	}
        	

           // The new subscription record starts with msgIn 0 (no remote id yet), errors holding
           // gkTag, latency 1 (reply awaited) and peak 0 (no period change in progress).
           DetailedMetrics stats = new DetailedMetrics();

           stats.setMsgIn   ((long) 0);
           stats.setErrors  (gkTag);
           stats.setLatency (1);
           stats.setPeak    (0);
           long index = -1;
           synchronized(state){
              index = state.orders.add (stats);
           }
           // A full orders table is logged and returns 0 after the request was already sent, with
           // pSubscriptionIndex[0] not written and no slot stored.
           if (index == -1)
              {
                  // indice maximo de tabla de solicitudes de suscripcion.
               if (c.isLogEnabled(logger, 161)) {
               	c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 161,  "");
               }
                 return 0; 
              }
           // The record keeps its own local index, which the reply handler copies into the ticket.
           stats.setBytesIn (index);

           pSubscriptionIndex[0] = index;

           String cadena1 = "";
           cadena1 += "Subscription Id[" + index + "]";
           if(c.isLogEnabled(logger,326)){
        	   c.logWithContext( logger, "SVR_SUBSCRIBE_A", "WRK", 326, cadena1 );
           }

           // Crear nuevo objeto de control de rellamada.
           newRequest = new Slot ();
           newRequest.value = stats;
           // Slot type 1 marks subscription traffic; the subscribe, unsubscribe and
           // notification-period reply handlers all require it.
           newRequest.type = 1;

           
           // Mantener referencias para rellamada ritmo sub.
           synchronized (state) {
              if (c.isLogEnabled(logger, 74))
              {
            	  c.logWithContext( logger, "SVR_SUBSCRIBE_A", "OK", 74, "pContext.RequestIndex[sequenceNumberSend] = newRequest.  " + "sequenceNumberSend: " + sequenceNumberSend + " newRequest " + newRequest.toString()); 

              }
              // Stored at the sequence number that send returned, where the reply handler looks
              // for it.
              state.slots[(int)sequenceNumberSend] = newRequest;
           }

           if (c.isLogEnabled(logger, 353)) {
        	   c.logWithContext( logger, "SVR_SUBSCRIBE_A", "OK", 353, ""); 
           }
           return 0;  
           
        } // try externo: imprescindible para poder ejecutar el finally que desbloquea la operacion.
         finally { 
           // Liberamos el contexto
        	c.release(); 
         }
     }
      }
      catch (NullPointerException e) {
          if (logger.isEnabledFor(clientId, 123)) {
        	  logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_A", "KO", 123, "");  
          }
          c.release();
          return 7;
      }
   }
   
   /**
    * Encola una rellamada tras un error en el envio de la peticion.
    */
   private int enqueueRequest( SessionState state, ReleasableContext c, String section ) {
      
      // After a failed send the connection is aborted and reset, and the window increment made by
      // the caller is undone.
      state.connection.abort();
      state.connection.reset();
      if (!applicationWindowOff)
    	  decrementPending( state);
      Ticket ticket;                            
      // The ticket is type 0 with flags 3 and carries this session's id, the same shape
      // throwMarketStatus uses for a lost market.
      ticket = new Ticket();
      ticket.timestamp = state.sessionId;
      ticket.count     = 0;
      ticket.payload   = new FlagHolder();
      ((FlagHolder)ticket.payload).flags = 3;
      long index;
      synchronized(callbackQueue){
          index = callbackQueue.add (ticket);
      }
      // A full queue makes the caller return -1 instead of 8.
      if (index == -1)
      {
          if (c.isLogEnabled(logger, 148)) {
        	  c.logWithContext(logger, section, "KO", 148, "");
          }
          return -1;
      }
      // A Range with the ticket index as start and lastUpdate as end is appended to
      // session.pending, the list dispatch checks before reading the network.
      Range range = new Range();
      synchronized (state) {
          range.end = state.lastUpdate;
          range.start = index;
          state.pending.addLast(range);
      }
      // 8 is the code every request method returns after a failed send.
      return 8;
   }
   
   /** Suscribe el contexto con un periodo de notificacion */
   public int subscribeEx(long pContext, Transaction pTrx, 
                            long periodEx, long gkTag, long[] pSubscriptionIndex) 
   {
	   // Same flow as inquireData without a local transaction, except that an InstrumentRequest
	   // carrying periodEx is sent.
	   final String metodo="subscribeEx";
      
      if (logger != null && logger.isEnabledFor(clientId, 375)){
          StringBuffer msgConBuff  = new StringBuffer();

          msgConBuff.append(" Context[").append(pContext).append("]; ");
          msgConBuff.append(" ClassType[").append(pTrx.getTransactionId()).append("]; ");
          msgConBuff.append(" ClassName[").append(pTrx.getClassName()).append("]; ");
          msgConBuff.append(" Data[").append(pTrx.getData()).append("]; ");
          msgConBuff.append(" LocalTransactionId[").append(pTrx.getLocalTrx()).append("]; ");
          msgConBuff.append(" gkTag[").append(gkTag).append("]; ");

          logger.logWithLevelId(clientId, "SVR_SUBSCRIBE_EX_A", "WRK", 375, msgConBuff.toString());
       }
      
      
      if (!initialized) {
          // UNINITIALIZED
    	   if (logger != null && logger.isEnabledFor(clientId, 101))  
       	       logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_EX_A", "KO", 101, ""); 
           return 5;   
      }  
      
      
      //Session object
      ReleasableContext c  = null;
      SessionState state = null;
      
     try {
          // Obtiene el contexto de la peticion.
          c = contexts[(int)pContext];

          // Sesion asociada al contexto.
          state = c.state;

      } 
      catch (IndexOutOfBoundsException e2) {

          if (logger.isEnabledFor(clientId, 122))
         	  logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_EX_A", "KO", 122, "");  

          return 7;   
      }
      catch (NullPointerException e3) {

          if (logger.isEnabledFor(clientId, 123))
         	  logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_EX_A", "KO", 123, "");  

          return 7; 
      }
      
      try {
    /*
       * Con el objeto de conexion sincronizado, adquirimos el contexto 
       * para estar seguro de que no se esta ejecutando paralelamente
       * en otros metodos de la API.
       */
      synchronized (state.connection.sendLock) {

          try {
              c.acquire();
          } catch (ContextBusyException e) {
              // CONTEXT_IS_BUSY
              if (logger.isEnabledFor(clientId, 124))
            	  logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_EX_A", "KO", 124, ""); 
              return 7; 
          }
                 
        try {

        	//Compruebo si la sesion es null
        	if (state == null)
            {
        		if(logger.isEnabledFor(clientId, 125)){
        			logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_EX_A", "KO", 125, "");  
            	}
                return 7;
            }
        
        	long sessionState =-1;
        	//aqui se obtiene el tipo de sesion a partir del objeto session
        	synchronized(state){
        	sessionState=state.startTime;
        	}
            // State 2 is required, and a full window gives 15, exactly as in inquireData.
            if (sessionState != 2L)
            {
            	  // SESSION WITHOUT INIT
            	   if (c.isLogEnabled(logger, 151))
            		   c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 151, ""); 
                   return 14;
          }
            
            long threshold, maxSize;
            synchronized(state)
            {
                threshold = state.threshold;
            	maxSize = state.maxSize;
            }
            if(maxSize != 0 && threshold == maxSize)
            {
                // THRESHOLD_IS_ACHIEVED
            	if (c.isLogEnabled(logger, 153))
            		c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 153, ""); 
                return 15;
            }
          
            
            InstrumentRequest irequest   = null;
            Slot         newRequest = null;
            
          
            int pTransactionId = pTrx.getTransactionId ();
            String pClassName = pTrx.getClassName ();
            String pData = pTrx.getData ();
            
            
            // periodEx goes first in the request, ahead of the class type, name and data.
            irequest   = new InstrumentRequest ( 
                	 periodEx,
                     pTransactionId,
                     pClassName,
                     pData
                     );
            	
            	if (c.isLogEnabled(logger, 331)) {
            		String cadena = GateConstants.LINE_SEPARATOR +
            						"\t Notification periodo = "+ periodEx;
            		cadena += "Class_Type["+  pTransactionId +  "]" 	+ 
            			      " Class_Name[" +  pClassName + "]" 		+ 
            				  " Data["     +  pData + "]";
            		
            		c.logWithContext(logger, "SVR_SUBSCRIBE_EX_A", "WRK", 331, cadena);
            	}
            
             
            // The window count rises before the send; enqueueRequest undoes it on failure.
            if (!applicationWindowOff)
            	incrementPending( state);
          
            int sequenceNumberSend = 0;
            int error = 0;
            try{
				sequenceNumberSend = state.connection.send( irequest);
           } catch(ConnectionException connectionException){
            if (c.isLogEnabled(logger, 131)) {
            	c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 131, connectionException.getMessage()); 
            }
            error=1;

           }catch(ServerError serverEncontradoException){
            if (c.isLogEnabled(logger, 147)) {
            	c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 147, serverEncontradoException.getMessage()); 
            }
             error=1;

                 }catch(TextValue textValueException){
             if (c.isLogEnabled(logger, 132)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 132, textValueException.getMessage()); 
             }
             error=1;

                 }catch(NamedValue namedValueException){
        	 if (c.isLogEnabled(logger, 133)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 133, namedValueException.getMessage()); 
        	 }
             error=1;

                 }catch(NamedEntity namedEntityException){
             if (c.isLogEnabled(logger, 134)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 134, namedEntityException.getMessage()); 
             }
             error=1;

                 }catch(NamedItem2 namedItem2Exception){
             if (c.isLogEnabled(logger, 135)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 135, namedItem2Exception.getMessage()); 
             }
             error=1;

                 }catch(TextFilter textfilterException){
             if (c.isLogEnabled(logger, 136)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 136, textfilterException.getMessage()); 
             }
             error=1;

           }catch(TransportException transport2Exception){
             if (c.isLogEnabled(logger, 137)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 137, transport2Exception.getMessage()); 
             }
             error=1;

        	}catch(ServerTimeoutException serverTimeoutException){
             if (c.isLogEnabled(logger, 138)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 138, serverTimeoutException.getMessage());
             }
             error=1;

           }catch(ReportTableModel reportException){
             if (c.isLogEnabled(logger, 145)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 145, reportException.getMessage()); 
             }

             error=1;
           } 
             if(error!=0){
                    return enqueueRequest( state, c, "SVR_SUBSCRIBE_EX_A");
             }
         
         if (c.isLogEnabled(logger, 332)) {
             	c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "WRK", 332,  "(" + metodo + ")");  
               }
        	   
           // The new subscription record gets the same initial values as in inquireData.
           DetailedMetrics stats = new DetailedMetrics();

           stats.setMsgIn   ((long) 0);
           stats.setErrors  (gkTag);
           stats.setLatency (1);
           stats.setPeak    (0);
           long index = -1;
           synchronized(state){
              index = state.orders.add (stats);
           }
           // A full orders table returns 0 after the request was sent, leaving
           // pSubscriptionIndex[0] unset.
           if (index == -1)
              {
               if (c.isLogEnabled(logger, 161)) {
               		c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 161,"");
               }
                 return 0; 
              }
           
           stats.setBytesIn (index);

           pSubscriptionIndex[0] = index;

         
           if(c.isLogEnabled(logger,326)){
         		  c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "WRK", 326, 	"Subscription_Id["+ index + "]");
           }
           // Crear nuevo objeto de control de rellamada.
           newRequest = new Slot ();
           newRequest.value = stats;
           newRequest.type = 1;

           
           // Mantener referencias para rellamada ritmo sub.
           synchronized (state) {
              if (c.isLogEnabled(logger, 74))
              {
            	  c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "OK", 74, "pContext.RequestIndex[sequenceNumberSend] = newRequest.  " + 
                         "sequenceNumberSend: " + sequenceNumberSend + " newRequest " + newRequest.toString()); 
              }
              // Slot type 1, completed by the subscription reply handlers.
              state.slots[(int)sequenceNumberSend] = newRequest;
           }

           if (c.isLogEnabled(logger, 353))
        	   c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "OK", 353,  ""); 

           return 0;
           
   } // try externo: imprescindible para poder ejecutar el finally que desbloquea la operacion.
         finally { 
           // Liberamos el contexto
           c.release(); 
         }
     }
      }
      catch (NullPointerException e) {
          if (logger.isEnabledFor(clientId, 123))
         	  logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_EX_A", "KO", 123, "");  
          c.release();
          return 7;
      }
   }

  /**
   * <p>Sends an unsubscribe request for a subscription of the application context.</p>
   * @param contextId - the application context ID.
   * @param subscriptionId - the subscription ID.
   * @param gkTag - the tag stored on the subscription.
   * @return <code>OK</code> (0) if successful, error code otherwise.
   */
  @Override
  public int setNotificationPeriod(long contextId, long subscriptionId, long gkTag)
  {
  	/** LOG TRACE */
  	if(logger != null && logger.isEnabledFor(clientId, 376))
  	{
  	  StringBuffer traceBuffer = new StringBuffer();
  	  traceBuffer.append(" Context[").append(contextId).append("]; ").
  	  append(" SubscriptionID[").append(subscriptionId).append("]; ").
  	  append(" gkTag[").append(gkTag).append("]; ");
  	  logger.logWithLevelId(clientId, "SVR_UNSUBSCRIBE_A", "WRK", 376, traceBuffer.toString());
  	}  	  
  	// The lookup, lock order and state and window checks follow the other senders; the
  	// subscription-specific checks come after them.
  	ReleasableContext context;
    
    // the library must be initialized
    if (!initialized)
    {
      if(logger != null && logger.isEnabledFor(clientId, 101))
        logger.logWithLevelId(clientId, "SVR_UNSUBSCRIBE_A", "KO", 101, "");
      return 5;
    }
  
    SessionState contextState = null;
    try
    {
      context = contexts[(int)contextId];
      contextState = context.state;
    }
    catch (IndexOutOfBoundsException e)
    {
    	if(logger.isEnabledFor(clientId, 122))
    	logger.logWithLevelId(clientId, "SVR_UNSUBSCRIBE_A", "KO", 122, "");
      return 7;
    }
    catch (NullPointerException e)
    {
    	if(logger.isEnabledFor(clientId, 123))
      logger.logWithLevelId(clientId, "SVR_UNSUBSCRIBE_A", "KO", 123, "");
      return 7;
    }
    
    try
    {
      synchronized (contextState.connection.lock)
      {
      	try
      	{
	      	context.acquire();
      	}
      	catch(ContextBusyException e)
      	{
      		if(logger.isEnabledFor(clientId, 124))
      	  	logger.logWithLevelId(clientId, "SVR_UNSUBSCRIBE_A", "KO", 124, "");
      	  return 7;
      	}
        try
        {
	        if (contextState == null)
	        {
	        	if(logger.isEnabledFor(clientId, 125))
	        	{
	        	logger.logWithLevelId(clientId, "SVR_UNSUBSCRIBE_A", "KO", 125, "");
	        	}
	          return 7;
	        }
	        long contextState_startTime;
	        synchronized (contextState)
	        {
	        	contextState_startTime = contextState.startTime;
	        }
	        if (contextState_startTime != 2)
	        {
	        	if(context.isLogEnabled(logger, 151))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 151, "");
	          return 14;
	        }
	        long contextState_threshold;
	        long contextState_maxSize;
	        synchronized (contextState)
	        {
	        	contextState_threshold = contextState.threshold;
	        	contextState_maxSize = contextState.maxSize;
	        }
	        if ( (contextState_maxSize != 0) && (contextState_threshold == contextState_maxSize) )
	        {
	        	if(context.isLogEnabled(logger, 153))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 153, "");
	          return 15;
	        }
	
	        DetailedMetrics order = null;
	        synchronized (contextState)
	        {
	          // subscriptionId is the local index from inquireData or subscribeEx; an unknown id
	          // returns 10.
	          order = (DetailedMetrics)contextState.orders.get((int)subscriptionId);
	        }
	        if (order == null)
	        {
	        	if(context.isLogEnabled(logger, 176))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 176, "");
	          return 10;
	        }
	        // latency 1 means the subscribe reply is still awaited and 3 that an unsubscribe was
	        // already sent; both return 11. peak 1 means a notification-period change is in
	        // flight, which also returns 11.
	        if (order.getLatency() == 3 || order.getLatency() == 1)
	        {
	        	if(context.isLogEnabled(logger, 177))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 177, "");
	          return 11;
	        }
	        if (order.getPeak() == 1)
	        {
	        	if(context.isLogEnabled(logger, 178))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 178, "");
	          return 11;
	        }
	
	        // The message carries the remote subscription id held in bytesOut.
	        SubscriptionIdMessage message = 
	          new SubscriptionIdMessage(order.getBytesOut());
	        
	      	if(context.isLogEnabled(logger, 330))
	      	{
	      	  String traceBuffer = "Subscription_ID[" + subscriptionId + "]";
	      	  context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "WRK", 330, traceBuffer);
	      	}  	  
	        
	        // The count rises before the send; enqueueRequest lowers it on failure.
	        if (!applicationWindowOff)
	        {
	          incrementPending(contextState);
	        }
	        int sequenceNumberSend = 0;
	        boolean error = false;
	        try
	        {
	          if (false)
	            throw (ServerError) null;
	          if (false)
	            throw (TransportException) null;
	          sequenceNumberSend = contextState.connection.send(message);
	        }
	        catch (ConnectionException ce)
	        {
	        	if(context.isLogEnabled(logger, 131))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 131, ce.getMessage());
	          error = true;
	        }
	        catch (ServerError se)
	        {
	        	if(context.isLogEnabled(logger, 148))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 147, se.getMessage());
	          error = true;
	        }
	        catch (TextValue pve)
	        {
	        	if(context.isLogEnabled(logger, 132))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 132, pve.getMessage());
	          error = true;
	        }
	        catch (NamedValue nve)
	        {
	        	if(context.isLogEnabled(logger, 133))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 133, nve.getMessage());
	          error = true;
	        }
	        catch (NamedEntity ae)
	        {
	        	if(context.isLogEnabled(logger, 134))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 134, ae.getMessage());
	          error = true;
	        }
	        catch (NamedItem2 ae)
	        {
	        	if(context.isLogEnabled(logger, 135))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 135, ae.getMessage());
	          error = true;
	        }
	        catch (TextFilter ae)
	        {
	        	if(context.isLogEnabled(logger, 136))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 136, ae.getMessage());
	          error = true;
	        }
	        catch (TransportException te)
	        {
	        	if(context.isLogEnabled(logger, 137))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 137, te.getMessage());
	          error = true;
	        }
	        catch (ServerTimeoutException sve)
	        {
	        	if(context.isLogEnabled(logger, 138))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 138, sve.getMessage());
	          error = true;
	        }
	        catch (ReportTableModel sy)
	        {
	        	if(context.isLogEnabled(logger, 145))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 145, sy.getMessage());
	          error = true;
	        }
	        finally
	        {
		        // The failure check sits in finally, so when any handler above set error the
		        // method returns enqueueRequest's result from here.
		        if (error)
		        {
		          return enqueueRequest(contextState, context, "SVR_UNSUBSCRIBE_A");
		        }
	        }
	
	        if(context.isLogEnabled(logger, 337))
	        {
	          String traceBuffer = new String("Subscription_ID[" + order.getBytesOut() + "]");
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 337, traceBuffer);
	        }
	        // latency 3 marks the unsubscribe as sent; errors keeps gkTag, which the reply later
	        // passes as user data.
	        order.setErrors(gkTag);
	        order.setLatency(3);
	
	        Slot newRequest = new Slot();
	        newRequest.value = order;
	        newRequest.type = 1;
	        synchronized (contextState)
	        {
		        if(context.isLogEnabled(logger, 74))
		        	context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "OK", 74, "pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + sequenceNumberSend + " newRequest " + newRequest.toString());
	          // Slot type 1 again, completed by the unsubscribe reply handler.
	          contextState.slots[sequenceNumberSend] = newRequest;
	        }
	        if(context.isLogEnabled(logger, 353))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "OK", 353, "");
	        return 0;
        }
        finally
        {
          context.release();
        }
      }
    }
    catch (NullPointerException e)
    {
      if(logger.isEnabledFor(clientId, 123))
      	logger.logWithLevelId(clientId, "SVR_UNSUBSCRIBE_A", "KO", 123, "");
      context.release();
      return 7;
    }
  }

  /**
   * <p>Sends an <em>inquire</em> request for <code>context</code> built from the class type,
   * class name and data of the transaction.<p>
   * @param contextId - the application context ID.
   * @param transaction - the transaction payload object.
   * @param gkTag - the tag stored with the inquiry.
   * @param inquireIds - storage for the inquire ID.
   * @return <code>OK</code> (0) if successful, error code otherwise.
   */
  @Override
  public int inquire(long contextId, Transaction transaction, long gkTag, long[] inquireIds)
  {
  	/** LOG TRACE */
  	if(logger != null && logger.isEnabledFor(clientId, 369))
  	{
  	  StringBuffer traceBuffer = new StringBuffer();
  	  traceBuffer.append(" Context[").append(contextId).append("]; ").
  	  append(" ClassType[").append(transaction.getTransactionId()).append("]; ").
  	  append(" ClassName[").append(transaction.getClassName()).append("]; ").
  	  append(" Data[").append(transaction.getData()).append("]; ").
  	  append(" LocalTransactionId[").append(transaction.getLocalTrx()).append("]; ").
  	  append(" gkTag[").append(gkTag).append("]; ");
  	  logger.logWithLevelId(clientId, "SVR_INQUIRE_A", "WRK", 369, traceBuffer.toString());
  	}  	  
  	// Inquiry requests need a signed-on session and a free window slot, like the other senders,
  	// and take connection.lock before the context.
  	ReleasableContext context;
    // the library must be initialized
    
    if (!initialized)
    {
    	if(logger != null && logger.isEnabledFor(clientId, 101))
      logger.logWithLevelId(clientId, "SVR_INQUIRE_A", "KO", 101, "");
      return 5;
    }
    SessionState contextState = null;
    try
    {
      context = contexts[(int)contextId];
      contextState = context.state;
    }
    catch (IndexOutOfBoundsException e)
    {
    	if(logger.isEnabledFor(clientId, 122))
      logger.logWithLevelId(clientId, "SVR_INQUIRE_A", "KO", 122, "");
      return 7;
    }
    catch (NullPointerException e)
    {
    	if(logger.isEnabledFor(clientId, 123))
      logger.logWithLevelId(clientId, "SVR_INQUIRE_A", "KO", 123, "");
      return 7;
    }
   
    try
    {
      synchronized (contextState.connection.lock)
      {
      	try
      	{
      		context.acquire();
      	}
      	catch(ContextBusyException e)
      	{
      		if(logger.isEnabledFor(clientId, 124))
      		logger.logWithLevelId(clientId, "SVR_INQUIRE_A", "KO", 124, "");
      		return 7;
      	}
      	try
      	{
	        if (contextState == null)
	        {
		    	if(logger.isEnabledFor(clientId, 125))
		      	logger.logWithLevelId(clientId, "SVR_INQUIRE_A", "KO", 125, "");
	          return 7;
	        }
	        long contextState_startTime;
	        synchronized (contextState)
	        {
	        	contextState_startTime = contextState.startTime;
	        }
	        if (contextState_startTime != 2)
	        {
	        	if(context.isLogEnabled(logger, 151))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 151, "");
	          return 14;
	        }
	        long contextState_threshold;
	        long contextState_maxSize;
	        synchronized (contextState)
	        {
	        	contextState_threshold = contextState.threshold;
	        	contextState_maxSize = contextState.maxSize;
	        }
	        if ( (contextState_maxSize != 0) && (contextState_threshold == contextState_maxSize) )
	        {
	        	if(context.isLogEnabled(logger, 153))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 153, "");
	          return 15;
	        }
	        
	        int classType = transaction.getTransactionId();
	        String className = transaction.getClassName();
	        String data = transaction.getData();
	        
	        // The message is built only from the class type, class name and data; the local
	        // transaction id appears only in the trace.
	        FixedHeaderMessage message = 
	          new FixedHeaderMessage(classType, className, data);
	      	if(context.isLogEnabled(logger, 327))
	      	{
	      	  String traceBuffer = "Class_Type[" + classType + "]";
	      	  traceBuffer += "Class_Name[" + className + "]";
	      	  traceBuffer += "Data[" + data + "]";
	      	  context.logWithContext(logger, "SVR_INQUIRE_A", "WRK", 327, traceBuffer);
	      	}  	  
	        // The window count rises before the send; enqueueRequest lowers it on failure.
	        if (!applicationWindowOff)
	        {
	          incrementPending(contextState);
	        }
	        int sequenceNumberSend = 0;
	        boolean error = false;
	        
	        try
	        {
	          if (false)
	            throw (ServerError) null;
	          if (false)
	            throw (TransportException) null;
	          sequenceNumberSend = contextState.connection.send(message);
	          
	        }
	        catch (ConnectionException ce)
	        {
	        	if(context.isLogEnabled(logger, 131))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 131, ce.getMessage());
	          error = true;
	        }
	        catch (ServerError se)
	        {
	        	if(context.isLogEnabled(logger, 147))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 147, se.getMessage());
	          error = true;
	        }
	        catch (TextValue pve)
	        {
	        	if(context.isLogEnabled(logger, 132))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 132, pve.getMessage());
	          error = true;
	        }
	        catch (NamedValue nve)
	        {
	        	if(context.isLogEnabled(logger, 133))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 133, nve.getMessage());
	          error = true;
	        }
	        catch (NamedEntity ae)
	        {
	        	if(context.isLogEnabled(logger, 134))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 134, ae.getMessage());
	          error = true;
	        }
	        catch (NamedItem2 ae)
	        {
	        	if(context.isLogEnabled(logger, 135))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 135, ae.getMessage());
	          error = true;
	        }
	        catch (TextFilter ae)
	        {
	        	if(context.isLogEnabled(logger, 136))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 136, ae.getMessage());
	          error = true;
	        }
	        catch (TransportException te)
	        {
	        	if(context.isLogEnabled(logger, 137))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 137, te.getMessage());
	          error = true;
	        }
	        catch (ServerTimeoutException sve)
	        {
	        	if(context.isLogEnabled(logger, 138))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 138, sve.getMessage());
	          error = true;
	        }
	        catch (ReportTableModel sy)
	        {
	        	if(context.isLogEnabled(logger, 145))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 145, sy.getMessage());
	          error = true;
	        }
	        finally
	        {
		        // As in setNotificationPeriod, the failure return sits in finally and returns
		        // enqueueRequest's result.
		        if (error)
		        {
		          return enqueueRequest(contextState, context, "SVR_INQUIRE_A");
		        }
	        }
	        if(context.isLogEnabled(logger, 328))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 328, "");
	        // The inquiry record keeps gkTag in msgOut and starts with msgIn 0; its index in
	        // trades becomes the inquire id.
	        RollingCounters counters = new RollingCounters();
	        counters.msgIn = 0;
	        counters.msgOut = gkTag;
	        long x = -1;
	        synchronized (contextState)
	        {
	          x = contextState.trades.add(counters);
	        }
	        // A full trades table returns 0 after the request was sent, leaving inquireIds[0]
	        // unset.
	        if ( x == -1)
	        {
	        	if(context.isLogEnabled(logger, 161))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 161, "");
	          return 0;
	        }
	        
	        // The record keeps its own index so the reply handler can report it and free it on
	        // rejection.
	        counters.setBytesIn(x);
	        inquireIds[0] = x;
	        if(context.isLogEnabled(logger, 329))
	        {
	          String traceBuffer = "Inquire_Id[" + x + "]";
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 329, traceBuffer);
	        }
	        Slot newRequest = new Slot();
	        newRequest.value = counters;
	        // Slot type 2 marks an inquiry; only inquireResponse accepts it.
	        newRequest.type = 2;
	        synchronized (contextState)
	        {
	          if(context.isLogEnabled(logger, 74))
	          {
	            String traceBuffer = "pContext.RequestIndex[sequenceNumberSend] = newRequest.";
	            traceBuffer += "  sequenceNumberSend: " + sequenceNumberSend;
	            traceBuffer += " newRequest " + newRequest.toString();
	            context.logWithContext(logger, "SVR_INQUIRE_A", "OK", 74, traceBuffer);
		  
	          }
	          contextState.slots[sequenceNumberSend] = newRequest;
	        }
	        if(context.isLogEnabled(logger, 353))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "OK", 353, "");
	        return 0;
      	}
      	finally
      	{
      	  context.release();
      	}
      }
    }
    catch (NullPointerException e)
    {
    	if(logger.isEnabledFor(clientId, 123))
      logger.logWithLevelId(clientId, "SVR_INQUIRE_A", "KO", 123, "");
      context.release();
      return 7;
    }
  }
  

  /**
   * <p>Retrieves the inquire ID of the notification queued for the application context.</p>
   * @param contextId - the application context ID.
   * @param values - storage for the inquire ID value.
   * @return <code>OK</code> (0) if successful, error code otherwise.
   */
  @Override
  public int getTransactionStatus(long contextId, long[] values)
  {
    // Reads the inquire id from the notification at index contextId in callbackQueue. Types 8, 10
    // and 12 carry it; any other type returns 16.
    int type[] = new int[1];
    long inquireID;

    if (values == null)
      return 16;

    int result;
    if ((result = getNotificationType(contextId, type)) != 0)
      return result;

    // getNotificationType has already checked this range and the entry, returning 3 on failure.
    if ( contextId >= 0 && contextId < callbackQueue.getCount() )
    {
      Ticket cbQueue = 
        (Ticket)callbackQueue.get((int)contextId);
      if ( cbQueue == null )
      {
      	if(logger.isEnabledFor(clientId, 401))
        logger.logWithLevelId(clientId, "GET_INQUIRE_ID_A", "KO", 401, "");
        return 3;
      }

      // The ticket's session id selects the context whose log level governs the error entry.
      ReleasableContext context = contexts[(int)cbQueue.timestamp];
      switch (type[0])
      {
      case 8:
        InquireTicket ir = (InquireTicket)cbQueue.payload;
        inquireID = values[0] = ir.position;
        break;
      case 10:
        Xact_InquireTicket xir = (Xact_InquireTicket)cbQueue.payload;
        inquireID = values[0] = xir.position;
        break;
      case 12:
        Xact_InquireBinaryTicket xbir = (Xact_InquireBinaryTicket)cbQueue.payload;
        inquireID = values[0] = xbir.position;
        break;
      default:
      	if(context.isLogEnabled(logger, 402))
        context.logWithContext(logger, "GET_INQUIRE_ID_A", "KO", 402, "");
        return 16;
      }
      
	  if(logger.isEnabledFor(clientId, 353))
	  {
		String traceBuffer = "inquireID[" + inquireID + "]";
	    logger.logWithLevelId(clientId, "GET_INQUIRE_ID_A", "OK", 353, traceBuffer);
	  }
      return 0;
    }
	  if(logger.isEnabledFor(clientId, 400))
    logger.logWithLevelId(clientId, "GET_INQUIRE_ID_A", "KO", 400, "");
    return 3;
  }

  /**
   * <p>Retrieves the class name and class type of the notification queued for the
   * application context.</p>
   * @param contextId - the application context ID.
   * @param strValues - storage for the class name.
   * @param values  - storage for the class type.
   * @return <code>OK</code> (0) if successful, error code otherwise.
   */
  @Override
  public int getFieldsByName(long contextId, String[] strValues, long[] values)
  {
    // Copies the class name and class type of a data notification of type 9, 10 or 12 into
    // strValues[0] and values[0]. A null output array returns 16.
    int[] type = new int[1];
    
   
    if (strValues == null)
      return 16;

    if (values == null)
      return 16;
      
    int result;
    if ((result = getNotificationType(contextId, type)) != 0)
      return result;

    if ( contextId >= 0 )
    {
      if (  contextId  < callbackQueue.getCount() )
      {
        Ticket cbQueue = 
          (Ticket)callbackQueue.get((int)contextId);
        if ( cbQueue == null )
        {
        	if(logger.isEnabledFor(clientId, 401))
          logger.logWithLevelId(clientId, "GET_CLASS_NAME_A", "KO", 401, "");
          return 3;
        }

        ReleasableContext context = contexts[(int)cbQueue.timestamp];
        switch (type[0])
        {
        case 9:
          InstrumentRef cs = (InstrumentRef)cbQueue.payload;
          
          // In each of these types the name is held in symbol and the type in quantity.
          strValues[0] = cs.symbol;          
          values[0] = cs.quantity;
          
          break;
        case 10:
          Xact_InquireTicket c = (Xact_InquireTicket)cbQueue.payload;
          strValues[0] = c.symbol;          
          values[0] = c.quantity;
          
          break;
        case 12:
          Xact_InquireBinaryTicket cbir = (Xact_InquireBinaryTicket)cbQueue.payload;
          
          strValues[0] = cbir.symbol;
          values[0] = cbir.quantity;
          
          break;
        default:
        	if(context.isLogEnabled(logger, 402))
          context.logWithContext(logger, "GET_CLASS_NAME_A", "KO", 402, "");
          return 16;
        }
        
    	if(logger.isEnabledFor(clientId, 353))
    	{
    	  String traceBuffer = "className[" + strValues[0] + "]";
    	  traceBuffer += " classType[" + values[0] + "]";
    	  logger.logWithLevelId(clientId, "GET_CLASS_NAME_A", "OK", 353, traceBuffer);
    	}
        
        return 0;
      }
    }
    if(logger.isEnabledFor(clientId, 401))
    logger.logWithLevelId(clientId, "GET_CLASS_NAME_A", "KO", 401, "");
    return 3;
  }

  /**
   * <p>Retrieves the binary data of the notification queued for the application context.
   * Only valid when the notification type is 12.</p>
   * @param contextId - the application context ID.
   * @param binaryValue - storage for the binary data.
   * @return <code>OK</code> (0) if successful, error code otherwise.
   */
  @Override
  public int getBinaryValues(long contextId, byte[][] binaryValue)
  {
    // Only type 12 notifications carry binary data. binaryValue[0] receives the ticket's own
    // array, not a copy.
    int type[] = new int[1];
    if (binaryValue == null)
      return 16;
      
    int result;
    if ((result = getNotificationType(contextId, type)) != 0)
      return result;

    if ( contextId >= 0 && contextId < callbackQueue.getCount() )
    {
      Ticket cbQueue = 
        (Ticket)callbackQueue.get((int)contextId);
      if ( cbQueue == null )
      {
      	if(logger.isEnabledFor(clientId, 401))
        logger.logWithLevelId(clientId, "DECODE_DATA_A", "KO", 401, "");
        return 3;
      }

      ReleasableContext context = contexts[(int)cbQueue.timestamp];
      switch (type[0])
      {
      case 12:
        Xact_InquireBinaryTicket cbir = (Xact_InquireBinaryTicket)cbQueue.payload;
        byte[] dataCopy = cbir.data;
        binaryValue[0] = dataCopy;
        break;
      default:
      	if(context.isLogEnabled(logger, 402))
        context.logWithContext(logger, "DECODE_DATA_A", "KO", 402, "");
        return 16;
      }
      return 0;
    }
	if(logger.isEnabledFor(clientId, 400))
    logger.logWithLevelId(clientId, "DECODE_DATA_A", "KO", 400, "");
    return 3;
  }

  /**
   * <p>Retrieves the string data of the notification queued for the application context.
   * Only valid when the notification type is 9 or 10.</p>
   * @param contextId - the application context ID.
   * @param strValue - storage for the string data.
   * @return <code>OK</code> (0) if successful, error code otherwise.
   */
  @Override
  public int getClassNames(long contextId, String[] strValue)
  {
    // Returns the data string of a type 9 or 10 notification, with each value's leading type
    // character removed when closed is true.
    int type[] = new int[1];
    String className;
      
    if (strValue == null)
      return 16;
      
    int result;
    if ((result = getNotificationType(contextId, type)) != 0)
      return result;

    if ( contextId >= 0 && contextId < callbackQueue.getCount() )
    {
      Ticket cbQueue = 
        (Ticket)callbackQueue.get((int)contextId);
      if ( cbQueue == null )
      {
      	if(logger.isEnabledFor(clientId, 401))
        logger.logWithLevelId(clientId, "DECODE_DATA_A", "KO", 401, "");
        return 3;
      }

      ReleasableContext context = contexts[(int)cbQueue.timestamp];
      switch (type[0])
      {
      case 9:
        InstrumentRef cs = (InstrumentRef)cbQueue.payload;
        className = cs.exchange;
        break;
      case 10:
        Xact_InquireTicket c = (Xact_InquireTicket)cbQueue.payload;
        className = c.exchange;
        break;
      default:
      	if(context.isLogEnabled(logger, 402))
        context.logWithContext(logger, "DECODE_DATA_A", "KO", 402, "");
        return 16;
      }
      
      // closed is the handler-wide flag set from the options in initialize, so every notification
      // is treated the same way.
      if ( closed )
      {
        // keep the first token whole, drop the first character of each token after an '='
        strValue[0] = "";
        // Example: A=xB=yC splits on '=' into A, xB and yC and is rebuilt as A=B=C.
        StringTokenizer strTok = new StringTokenizer(className, "=");
        StringBuffer classNameCopy = new StringBuffer();
        if ( strTok.hasMoreElements() )
        {
          classNameCopy.append(strTok.nextToken());
          while ( strTok.hasMoreElements() )
          {
            classNameCopy.append('=');
            classNameCopy.append(strTok.nextToken().substring(1));
          }
          
        }
        strValue[0] = classNameCopy.toString();
      }
      else
      {
        strValue[0] = className;
      }
      return 0;
    }
	if(logger.isEnabledFor(clientId, 400))
    logger.logWithLevelId(clientId, "DECODE_DATA_A", "KO", 400, "");
    return 3;
  }

	/**
	 * Returns the channel value of an inquiry data notification of type 10 or 12, which the data
	 * handlers set from channelIds. For example, a message state of 3 is reported as 1.
	 */
	@Override
	public int getConnectionStatus(long context, long[] status) {
		int[] type = new int[1];

		if (status == null)
			return 16;
		
		{
			int error = getNotificationType(context, type);
			if (error != 0) return error;
		}
		
		if (context < 0 || (context >= callbackQueue.getCount())) {
			if (logger.isEnabledFor(clientId, 400)) 
				logger.logWithLevelId(clientId, "GET_CHAIN_A", "KO", 400, "");
			
			return 3;
		}
		 
		// extract callback data
		Ticket ticket = (Ticket)callbackQueue.get((int)context);
		if (ticket == null) {
			if (logger.isEnabledFor(clientId, 401)) 
				logger.logWithLevelId(clientId, "GET_CHAIN_A", "KO", 401, "");
			
			return 3;
		}
			
		// The ticket's session id selects the context for the error entry.
		ReleasableContext c = contexts[(int)ticket.timestamp];
		switch (type[0]) {
			case 10:
				status[0] = ((Instrument)ticket.payload).timestamp;
				break;
			case 12:
				status[0] = ((Payload2)ticket.payload).timestamp;
				break;
			default:
				// Error: invalid  or inconsistent data type contained in the callback
				if (c.isLogEnabled(logger, 402)) 
					c.logWithContext(logger, "GET_CHAIN_A", "KO", 402, "");
				
				return 16;
		}
			                     
		// success
		if (logger.isEnabledFor(clientId, 353)) {
			String param = "chain[" + status[0] + "]";
			logger.logWithLevelId(clientId, "GET_CHAIN_A", "OK", 353, param);
		}

		return 0;
	    }
	

	/**
	 * Returns the local transaction id held by a transaction status ticket (type 3) or a submit
	 * outcome (types 5 and 13).
	 */
	public int getTransactionId(long context, long[] id) {
		int[] type = new int[1];

		if (id == null)
			return 16;
		
		{
			int error = getNotificationType(context, type);
			if (error != 0) return error;
		}

		if (context < 0 || (context >= callbackQueue.getCount())) {
			if (logger.isEnabledFor(clientId, 400)) 
				logger.logWithLevelId(clientId, "GET_TRANSACTION_ID_A", "KO", 400, "");
			
			return 3;
		}
			 
		// extract callback data
		Ticket ticket = (Ticket)callbackQueue.get((int)context);
		if (ticket == null) {
			if (logger.isEnabledFor(clientId, 401)) 
				logger.logWithLevelId(clientId, "GET_TRANSACTION_ID_A", "KO", 401, "");
			
			return 3;
		}
			
		ReleasableContext c = contexts[(int)ticket.timestamp];
		switch (type[0]) {
			case 3:
				id[0] = ((Envelope)ticket.payload).timestamp;
				break;
			case 5:
			case 13:
				id[0] = ((SubmitOutcome)ticket.payload).timestamp;
				break;
			default:
				// Error: invalid  or inconsistent data type contained in the callback
				if (c.isLogEnabled(logger, 402)) 
					c.logWithContext(logger, "GET_TRANSACTION_ID_A", "KO", 402, "");
				return 16;
		}
			                     
		// success
		if (logger.isEnabledFor(clientId, 353)) {
			String param = "transactionID[" + id[0] + "]";
			logger.logWithLevelId(clientId, "GET_TRANSACTION_ID_A", "OK", 353, param);
		}

		return 0;
	    }

	
	/**
	 * Changes the notification period of a subscription by sending a BinaryKey of its remote id
	 * and the new period. After the usual state and window checks, the subscription must exist
	 * (else 10), be confirmed by the server (msgIn not 0), not be unsubscribing (latency 3) and
	 * have no change in flight (peak 1). The last three failures return 11.
	 */
	public int setNotificationPeriod(long context, long subscriptionID, long notificationPeriod, long cookieTag) {
		if (logger != null && logger.isEnabledFor(clientId, 372)) {
			StringBuffer s = new StringBuffer()
				.append(" Context[").append(context).append("]; ")
				.append(" SubscriptionID[").append(subscriptionID).append("]; ")
				.append(" NotificationPeriod_sec[").append(notificationPeriod).append("]; ")
				.append(" gkTag[").append(cookieTag).append("]; ");
			logger.logWithLevelId(clientId, "SVR_SET_NOTIFICATION_PERIOD_A", "WRK", 372, s.toString());
		}
		
		// CHECK INITIALIZATION
		if (!initialized) {                                                              
	        // Error: API not (correctly) initialized
			if (logger != null && logger.isEnabledFor(clientId, 101)) 
				logger.logWithLevelId(clientId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 101, "");
			
			return 5;
		}
		
		// extract the context
		int sequenceNumber;
		SessionState se = null;
		ReleasableContext c = null;       
		try { 
        	c = contexts[(int)context];
        	se = c.state;
		} catch (IndexOutOfBoundsException e) {
			// Error: Invalid context in argument
			if (logger.isEnabledFor(clientId, 122))
				logger.logWithLevelId(clientId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 122, "");
			
			return 7;
		} catch (NullPointerException e) {
			// Error: The context internal data is NULL :the context is invalid
			if (logger.isEnabledFor(clientId, 123))  
				logger.logWithLevelId(clientId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 123, "");
			
			return 7;
		}
		
		try {
		synchronized(se.connection.lock) {
			try {
				c.acquire();
			} catch (ContextBusyException e) {
				// Error: The context is not available
				if (logger.isEnabledFor(clientId, 124)) 
					logger.logWithLevelId(clientId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 124, "");
				
				return 7;
			}
			
			try {
		long thrd;
		
		// Reached only after acquire, so the finally block releases the context on this exit.
		if (se == null) {
			if (logger.isEnabledFor(clientId, 125)) 
				logger.logWithLevelId(clientId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 125, "");
			
			return 7;
		}
		synchronized (se) {
				thrd = se.startTime;
		}
		if (thrd != 2L) {
			// error: session is not running
			if (c.isLogEnabled(logger, 151))
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 151, "");
			
			return 14;
		}
	            
		// Throughput: check if the window is opened on this session
		long watermark;
		long maxNbRequest;
		
		synchronized (se) {
			watermark = se.threshold;
			maxNbRequest = se.maxSize;
		}
		if (maxNbRequest != 0L && (watermark == maxNbRequest)) {                       
			// Error: application window full
			if (c.isLogEnabled(logger, 153)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 153, "");
			
			return 15;
		}
		                
		// get subscription
		DetailedMetrics si;
		
		synchronized (se) {
			si = (DetailedMetrics)se.orders.get((int)subscriptionID);
		}
		
		if (si == null) {
			// Error: subscription not found
			if (c.isLogEnabled(logger, 176)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 176, "");
			
			return 10;
		} 
		
		// msgIn stays 0 until the subscribe reply stores the remote id, which the message below
		// needs.
		if (si.getMsgIn() == 0L) {
			// Error: subscription not finished
			if (c.isLogEnabled(logger, 186)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 186, "");
			
			return 11;
		}
		if (si.getLatency() == 3L) {
			if (c.isLogEnabled(logger, 177)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 177, "");
			
			return 11;
		}
		if (si.getPeak() == 1L) {
			// Error: flow update already sent
			if (c.isLogEnabled(logger, 178)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 178, "");
			
			return 11;
		}
		
		// bytesOut holds the remote subscription id.
		long sessionID = si.getBytesOut();
		
		BinaryKey msg= new BinaryKey(sessionID,notificationPeriod);
		
		if (c.isLogEnabled(logger, 345)) {
			String param = "Subscription_ID[" + sessionID + "]";
			c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "WRK", 345, param);
		}

		if (!applicationWindowOff) incrementPending(se);
		
		try {
			// This uses the connection's own setNotificationPeriod call, which returns the
			// sequence number; every failure returns enqueueRequest's result.
			sequenceNumber = se.connection.setNotificationPeriod(msg);
		} catch (ConnectionException e) {
			if (c.isLogEnabled(logger, 131))
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 131, e.getMessage());
			return enqueueRequest(se, c, "SVR_SET_NOTIFICATION_PERIOD_A");
		} catch (ServerError e) {
			if (c.isLogEnabled(logger, 147))
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 147, e.getMessage());
			return enqueueRequest(se, c, "SVR_SET_NOTIFICATION_PERIOD_A");
		} catch (TextValue e) {
			if (c.isLogEnabled(logger, 132)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 132, e.getMessage());
			return enqueueRequest(se, c, "SVR_SET_NOTIFICATION_PERIOD_A");
		} catch (NamedValue e) {
			if (c.isLogEnabled(logger, 133)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 133, e.getMessage());
			return enqueueRequest(se, c, "SVR_SET_NOTIFICATION_PERIOD_A");
		} catch (NamedEntity e) {
			if (c.isLogEnabled(logger, 134)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 134, e.getMessage());
			return enqueueRequest(se, c, "SVR_SET_NOTIFICATION_PERIOD_A");
		} catch (NamedItem2 e) {
			if (c.isLogEnabled(logger, 135))
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 135, e.getMessage());
			return enqueueRequest(se, c, "SVR_SET_NOTIFICATION_PERIOD_A");
		} catch (TextFilter e) {
			if (c.isLogEnabled(logger, 136)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 136, e.getMessage());
			return enqueueRequest(se, c, "SVR_SET_NOTIFICATION_PERIOD_A");
		} catch (TransportException e) {
			if (c.isLogEnabled(logger, 137)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 137, e.getMessage());
			return enqueueRequest(se, c, "SVR_SET_NOTIFICATION_PERIOD_A");
		} catch (ServerTimeoutException e) {
			if (c.isLogEnabled(logger, 138)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 138, e.getMessage());
			return enqueueRequest(se, c, "SVR_SET_NOTIFICATION_PERIOD_A");
		} catch (ReportTableModel e) {
			if (c.isLogEnabled(logger, 145)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 145, e.getMessage());
			return enqueueRequest(se, c, "SVR_SET_NOTIFICATION_PERIOD_A");
		}
		
		if (c.isLogEnabled(logger, 346)) 
			c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "WRK", 346, "");
		
		// peak 1 blocks further period changes and unsubscribes until the reply handler resets it
		// to 0; errors keeps cookieTag for the reply.
		si.setErrors(cookieTag);
		si.setPeak(1L);

		Slot newRequest = new Slot();  
		newRequest.value = si;
		newRequest.type = 1;

		synchronized (se) {
			if (c.isLogEnabled(logger, 74))
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "OK", 74, "pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + sequenceNumber + " newRequest " + newRequest.toString());
			// Slot type 1 lets the period reply handler find this subscription by sequence number.
			se.slots[sequenceNumber] = newRequest;
		}

		// success
		if (c.isLogEnabled(logger, 353)) 
			c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "OK", 353, "");
		
		return 0;
			} finally {
				c.release();
			}
		}
		} catch (NullPointerException e) {
			if (logger.isEnabledFor(clientId, 123))
				logger.logWithLevelId(clientId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 123, "");
			c.release();
			return 7;
		}
	}
	

	/**
	 * Returns the connection's SocketChannel through socketChannel[0] so the caller can wait on it
	 * directly. The context is acquired around the read, and a busy context returns 7.
	 */
	public int getSocketChannel(long context, SocketChannel[] socketChannel) {
		
		// CHECK INITIALIZATION
		if (!initialized) {                                                              
	        // Error: API not (correctly) initialized
			if (logger != null && logger.isEnabledFor(clientId, 101)) 
				logger.logWithLevelId(clientId, "GET_SOCKET_CHANNEL_A", "KO", 101, "");
			
			return 5;
		}
		
		// extract the context
		SessionState se = null;
		ReleasableContext c = null;
		try {
	    	c = contexts[(int)context];
	    	se  = c.state;
		} catch (IndexOutOfBoundsException e) {
			// Error: Invalid context in argument
			if (logger.isEnabledFor(clientId, 122)) {
				logger.logWithLevelId(clientId, "GET_SOCKET_CHANNEL_A", "KO", 122, "");
			}
			return 7;
		} catch (NullPointerException e) {
			// Error: The context internal data is NULL :the context is invalid
			if (logger.isEnabledFor(clientId, 123)) 
				logger.logWithLevelId(clientId, "GET_SOCKET_CHANNEL_A", "KO", 123, "");
			
			return 7;
		}

		try {
			c.acquire();
		} catch (ContextBusyException e) {
			// Error: The context is not available
			if (logger.isEnabledFor(clientId, 124)) 
				logger.logWithLevelId(clientId, "GET_SOCKET_CHANNEL_A", "KO", 124, "");
			
			return 7;
		}

		try {
		if (se == null) {
			if (logger.isEnabledFor(clientId, 125)) 
				logger.logWithLevelId(clientId, "GET_SOCKET_CHANNEL_A", "KO", 125, "");
			
			return 7;
		}
		synchronized (se) {
				// The connection field is read under the session monitor, the lock under which
				// session fields are changed.
				socketChannel[0] = se.connection.socketChannel;
			} 
		} finally {
			c.release();
		}		
		return 0;
	}	


	/**
	 * Same pattern as getSocketChannel for the Selector, except that a busy context returns 11.
	 */
	int getSelector(long context, Selector[] selector) {
		
		// CHECK INITIALIZATION
		if (!initialized) {                                                              
	        // Error: API not (correctly) initialized
			if (logger != null && logger.isEnabledFor(clientId, 101)) 
				logger.logWithLevelId(clientId, "GET_SELECTOR_A", "KO", 101, "");
			
			return 5;
		}
		
		// extract the context
		SessionState se = null;
		ReleasableContext c = null;
		try {
	    	c = contexts[(int)context];
	    	se  = c.state;
		} catch (IndexOutOfBoundsException e) {
			// Error: Invalid context in argument
			if (logger.isEnabledFor(clientId, 122)) {
				logger.logWithLevelId(clientId, "GET_SELECTOR_A", "KO", 122, "");
			}
			return 7;
		} catch (NullPointerException e) {
			// Error: The context internal data is NULL :the context is invalid
			if (logger.isEnabledFor(clientId, 123)) 
				logger.logWithLevelId(clientId, "GET_SELECTOR_A", "KO", 123, "");
			
			return 7;
		}

		try {
			c.acquire();
		} catch (ContextBusyException e) {
			// Error: The context is not available
			if (logger.isEnabledFor(clientId, 124)) 
				logger.logWithLevelId(clientId, "GET_SELECTOR_A", "KO", 124, "");
			
			return 11;
		}

		try {
		if (se == null) {
			if (logger.isEnabledFor(clientId, 125)) 
				logger.logWithLevelId(clientId, "GET_SELECTOR_A", "KO", 125, "");
			
			return 7;
		}
		synchronized (se) {
				selector[0] = se.connection.selector;
			} 
		} finally {
			c.release();
		}		
		return 0;
	}	


	/**
	 * Same pattern for the SelectionKey; its trace entries use the method name as the category.
	 */
	int getSelectionKey(long context, SelectionKey[] key) {
		String methodName = "getSelectionKey";
		
		// CHECK INITIALIZATION
		if (!initialized) {                                                              
	        // Error: API not (correctly) initialized
			if (logger != null && logger.isEnabledFor(clientId, 101)) 
				logger.logWithCategoryId(clientId, methodName, 101, "");
			
			return 5;
		}
		
		// extract the context
		SessionState se = null;
		ReleasableContext c = null;
		try {
	    	c = contexts[(int)context];
	    	se  = c.state;
		} catch (IndexOutOfBoundsException e) {
			// Error: Invalid context in argument
			if (logger.isEnabledFor(clientId, 122)) {
				logger.logWithCategoryId(clientId, methodName, 122, "");
			}
			return 7;
		} catch (NullPointerException e) {
			// Error: The context internal data is NULL :the context is invalid
			if (logger.isEnabledFor(clientId, 123)) 
				logger.logWithCategoryId(clientId, methodName, 123, "");
			
			return 7;
		}

		try {
			c.acquire();
		} catch (ContextBusyException e) {
			// Error: The context is not available
			if (logger.isEnabledFor(clientId, 124)) 
				logger.logWithCategoryId(clientId, methodName, 124, "");
			
			return 11;
		}

		try {
		if (se == null) {
			if (logger.isEnabledFor(clientId, 125)) 
				logger.logWithCategoryId(clientId, methodName, 125, "");
			
			return 7;
		}
		synchronized (se) {
				key[0] = se.connection.selectionKey;
			} 
		} finally {
			c.release();
		}		
		return 0;
	}	

	/**
	 * Finds dataName in the data string of a type 9 or 10 notification and returns its value
	 * without the leading type character. If no entry matches, value[0] is left unchanged and 0 is
	 * still returned.
	 */
	@Override
	public int getStringValues(long context, String dataName, String[] value) {
		int[] type = new int[1];

		if (value == null) 
			return 16;
		
		{
			int error = getNotificationType(context, type);
			if (error != 0) return error;
		}

		if (context < 0 || (context >= callbackQueue.getCount())) {
			if (logger.isEnabledFor(clientId, 400)) 
				logger.logWithLevelId(clientId, "GET_VALUE_STRING_A", "KO", 400, "");
			
			return 3;
		}
		 
		// extract callback data
		Ticket ticket = (Ticket)callbackQueue.get((int)context);
		if (ticket == null) {
			if (logger.isEnabledFor(clientId, 401)) 
				logger.logWithLevelId(clientId, "GET_VALUE_STRING_A", "KO", 401, "");
			
			return 3;
		}
			
		ReleasableContext c = contexts[(int)ticket.timestamp];
		String attributes;   
		switch (type[0]) {
			case 9:
				attributes = ((InstrumentRef)ticket.payload).exchange;
				break;
			case 10:
				attributes = ((Instrument)ticket.payload).exchange;
				break;
			default:
				// Error: invalid  or inconsistent data type contained in the callback
				if (c.isLogEnabled(logger, 402)) 
					c.logWithContext(logger, "GET_VALUE_STRING_A", "KO", 402, "");
				
				return 16;
		}
			// attributes are "name=<type><value>" pairs separated by ';'
			StringTokenizer stringTokenizer = new StringTokenizer(attributes, ";");
			// Example: with qty=3100;px=212.5 and dataName qty, the value 3100 loses its type
			// character 3 and 100 is returned.
			while (stringTokenizer.hasMoreTokens()){
				StringTokenizer subStringTokenizer = new StringTokenizer(stringTokenizer.nextToken(),"=");
				String key  = subStringTokenizer.nextToken();
				if (key.equals(dataName)) {          
					String val = subStringTokenizer.nextToken();
					// the first character is the type marker
					char ch = val.charAt(0);  
					val = val.substring(1);
					value[0] = val;
					break;
				}
			}
		// success
		if (logger.isEnabledFor(clientId, 353)) {
			String param = "value[" + value[0] + "]";
			logger.logWithLevelId(clientId, "GET_VALUE_STRING_A", "OK", 353, param);
		}

		return 0;
	    }

	/**
	 * Same lookup as getStringValues, but the value must be marked as type 3 and parse as a long;
	 * any other type digit or an unparsable number returns 12.
	 */
	@Override
	public int getLongValues(long context, String dataName, long[] value) {
		int[] type = new int[1];

		if (value == null) 
			return 16;
		
		{
			int error = getNotificationType(context, type);
			if (error != 0) return error;
		}

		if (context < 0 || (context >= callbackQueue.getCount())) {
			if (logger.isEnabledFor(clientId, 400)) 
				logger.logWithLevelId(clientId, "GET_VALUE_LONG_A", "KO", 400, "");
			
			return 3;
		}
		 
		// extract callback data
		Ticket ticket = (Ticket)callbackQueue.get((int)context);
		if (ticket == null) {
			if (logger.isEnabledFor(clientId, 401)) 
				logger.logWithLevelId(clientId, "GET_VALUE_LONG_A", "KO", 401, "");
			
			return 3;
		}
			
		ReleasableContext c = contexts[(int)ticket.timestamp];
		String attributes;   
		switch (type[0]) {
			case 9:
				attributes = ((InstrumentRef)ticket.payload).exchange;
				break;
			case 10:
				attributes = ((Instrument)ticket.payload).exchange;
				break;
			default:
				// Error: invalid  or inconsistent data type contained in the callback
				if (c.isLogEnabled(logger, 402)) 
					c.logWithContext(logger, "GET_VALUE_LONG_A", "KO", 402, "");
				
				return 16;
		}
			StringTokenizer stringTokenizer = new StringTokenizer(attributes, ";");
			while (stringTokenizer.hasMoreTokens()){
				StringTokenizer subStringTokenizer = new StringTokenizer(stringTokenizer.nextToken(),"=");
				String key  = subStringTokenizer.nextToken();
				if (!key.equals(dataName)) continue;     //skip if the key is not dataName            
				String val = subStringTokenizer.nextToken();
				char ch = val.charAt(0);  
				val = val.substring(1);
				// Character.getNumericValue('3') is 3, so qty=3100 gives 100, while qty=5100
				// returns 12.
				int valueType = Character.getNumericValue(ch);
				if (valueType != 3) {
					// Error: the value does not have the correct type
					return 12;
				}
								
				try {
					value[0] = Long.parseLong(val);
				} catch (NumberFormatException e) {
					return 12;
				}
				break;
			}
		// success
		if (logger.isEnabledFor(clientId, 353)) {
			String param = "value[" + value[0] + "]";
			logger.logWithLevelId(clientId, "GET_VALUE_LONG_A", "OK", 353, param);
		}

		return 0;
	    }


	/**
	 * Same as getLongValues but with Integer.parseInt, so a type-3 value outside the int range
	 * returns 12.
	 */
	@Override
	public int getIntValues(long context, String dataName, int[] value) {
		int[] type = new int[1];

		if (value == null) 
			return 16;
		
		{
			int error = getNotificationType(context, type);
			if (error != 0) return error;
		}

		if (context < 0 || (context >= callbackQueue.getCount())) {
			if (logger.isEnabledFor(clientId, 400)) 
				logger.logWithLevelId(clientId, "GET_VALUE_INT_A", "KO", 400, "");
			
			return 3;
		}
		 
		// extract callback data
		Ticket ticket = (Ticket)callbackQueue.get((int)context);
		if (ticket == null) {
			if (logger.isEnabledFor(clientId, 401)) 
				logger.logWithLevelId(clientId, "GET_VALUE_INT_A", "KO", 401, "");
			
			return 3;
		}
			
		ReleasableContext c = contexts[(int)ticket.timestamp];
		String attributes;   
		switch (type[0]) {
			case 9:
				attributes = ((InstrumentRef)ticket.payload).exchange;
				break;
			case 10:
				attributes = ((Instrument)ticket.payload).exchange;
				break;
			default:
				// Error: invalid  or inconsistent data type contained in the callback
				if (c.isLogEnabled(logger, 402)) 
					c.logWithContext(logger, "GET_VALUE_INT_A", "KO", 402, "");
				
				return 16;
		}
			StringTokenizer stringTokenizer = new StringTokenizer(attributes, ";");
			while (stringTokenizer.hasMoreTokens()){
				StringTokenizer subStringTokenizer = new StringTokenizer(stringTokenizer.nextToken(),"=");
				String key  = subStringTokenizer.nextToken();
				if (!key.equals(dataName)) continue;     //skip if the key is not dataName            
				String val = subStringTokenizer.nextToken();
				char ch = val.charAt(0);  
				val = val.substring(1);
				int valueType = Character.getNumericValue(ch);
				if (valueType != 3) {
					// Error: the value does not have the correct type
					return 12;
				}
								
				try {
					value[0] = Integer.parseInt(val);
				} catch (NumberFormatException e) {
					return 12;
				}
				break;
			}
		// success
		if (logger.isEnabledFor(clientId, 353)) {
			String param = "value[" + value[0] + "]";
			logger.logWithLevelId(clientId, "GET_VALUE_INT_A", "OK", 353, param);
		}

		return 0;
	}

    /**
     * Double version of the value getters: px=312.5 yields 12.5, and a type character other than 3
     * returns 12. As in the other getters, the first parameter is a callbackQueue index.
     */
    @Override
    public int getDoubleValues(long timeStamp, String key, double[] value) {
        int _return;
        int[] type = new int[1];
        if (value == null) {
            return 16;
        }
        if ((_return = getNotificationType(timeStamp, type)) != 0) {
            return _return;
        }
        if (timeStamp < 0L || timeStamp >= callbackQueue.getCount()) {
            if (logger.isEnabledFor(clientId, 400)) {
                logger.logWithLevelId(clientId, "GET_VALUE_DOUBLE_A", "KO", 400, "");
            }
            return 3;
        }
        Ticket ticket = (Ticket) callbackQueue.get((int) timeStamp);
        if (ticket == null) {
            if (logger.isEnabledFor(clientId, 401)) {
                logger.logWithLevelId(clientId, "GET_VALUE_DOUBLE_A", "KO", 401, "");
            }
            return 3;
        }
        ReleasableContext context = contexts[(int) ticket.timestamp];
        String values;
        switch (type[0]) {
            case 9:
                values = ((InstrumentRef) ticket.payload).exchange;
                break;
            case 10:
                values = ((Instrument) ticket.payload).exchange;
                break;
            default:
                if (context.isLogEnabled(logger, 402)) {
                    context.logWithContext(logger, "GET_VALUE_DOUBLE_A", "KO", 402, "");
                }
                return 16;
        }
        // entries look like key=<type digit><value>; type 3 is a double
        StringTokenizer keys = new StringTokenizer(values, ";");
        while (keys.hasMoreTokens()) {
            StringTokenizer k = new StringTokenizer(keys.nextToken(), "=");
            if (!k.nextToken().equals(key)) {
                continue;
            }
            String v = k.nextToken();
            char t = v.charAt(0);
            v = v.substring(1);
            if (3 != Character.getNumericValue(t)) {
                return 12;
            }
            try {
                value[0] = Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return 12;
            }
            break;
        }
        if (logger.isEnabledFor(clientId, 353)) {
            String msg = "value[" + value[0] + "]";
            logger.logWithLevelId(clientId, "GET_VALUE_DOUBLE_A", "OK", 353, msg);
        }
        return 0;

    }

    /**
     * Shared first step of every notification accessor. The index must lie within
     * callbackQueue.getCount() and hold a ticket, else the result is 3; the ticket's count is the
     * notification type.
     */
    public int getNotificationType(long timeStamp, int[] type) {
        if (type == null) {
            return 16;
        }
        if (timeStamp < 0L || timeStamp >= callbackQueue.getCount()) {
            if (logger.isEnabledFor(clientId, 400)) {
                logger.logWithLevelId(clientId, "GET_NOTIFYCATION_TYPE", "KO", 400, "");
            }
            return 3;
        }
        Ticket ticket = (Ticket) callbackQueue.get((int) timeStamp);
        if (ticket == null) {
            if (logger.isEnabledFor(clientId, 401)) {
                logger.logWithLevelId(clientId, "GET_NOTIFYCATION_TYPE", "KO", 401, "");
            }
            return 3;
        }
        type[0] = ticket.count;
        return 0;
    }

    /**
     * Returns null for a negative or too-large sequence number, so callers report it like an empty
     * slot.
     */
    private static Slot slotAt(SessionState state, int sequenceNumber) {
        if (sequenceNumber < 0 || sequenceNumber >= state.slots.length) {
            return null;
        }
        return state.slots[sequenceNumber];
    }

    /**
     * Synchronized so two getMarketData calls cannot claim the same index. Here closed on a
     * context means the slot is taken: the first slot that is null or not closed is chosen,
     * created if null, and marked closed. With flags true, true, false it returns 2; when every
     * slot is closed it returns -1.
     */
    synchronized int allocateSlot() {
        int i;
        for (i = 0; i < contexts.length; i++) {
            if (contexts[i] == null || !contexts[i].closed) {
                break;
            }
        }
        if (i == contexts.length) {
            return -1;
        }
        if (contexts[i] == null) {
            contexts[i] = new ReleasableContext();
        }
        contexts[i].closed = true;
        return i;
    }

    /**
     * Frees a slot after a failed getMarketData. The socket close is attempted first, and its
     * IOException is ignored so the slot is always freed.
     */
    void releaseSlot(int contextId, SocketConnection nbAPI) {
        try {
            if (nbAPI != null) {
                nbAPI.closeSocket();
            }
        } catch (IOException ex) {
            // a failed close still frees the slot
        }
        // Only the in-use flag is cleared; the context object stays in the table for reuse.
        contexts[contextId].closed = false;
    }

    /**
     * Returns the mapped reply code and the server's message for the notification types that carry
     * a reply. Null outputs or any other type return 16.
     */
    @Override
    public int getMarketResponse(long timeStamp, int[] reply, String[] specification) {
        int _return;
        int[] type = new int[1];
        if (reply == null) {
            return 16;
        }
        if (specification == null) {
            return 16;
        }
        if ((_return = getNotificationType(timeStamp, type)) != 0) {
            return _return;
        }
        if (timeStamp < 0L || timeStamp >= callbackQueue.getCount()) {
            if (logger.isEnabledFor(clientId, 400)) {
                logger.logWithLevelId(clientId, "GET_MARKET_RESPONSE_A", "KO", 400, "");
            }
            return 3;
        }
        Ticket ticket = (Ticket) callbackQueue.get((int) timeStamp);
        if (ticket == null) {
            if (logger.isEnabledFor(clientId, 401)) {
                logger.logWithLevelId(clientId, "GET_MARKET_RESPONSE_A", "KO", 401, "");
            }
            return 3;
        }
        ReleasableContext context = contexts[(int) ticket.timestamp];
        switch (type[0]) {
            case 1:
                reply[0] = ((ErrorRecord) ticket.payload).code;
                specification[0] = ((ErrorRecord) ticket.payload).message;
                break;
            case 2:
                reply[0] = ((ReplyRecord) ticket.payload).code;
                specification[0] = ((ReplyRecord) ticket.payload).message;
                break;
            case 5:
            // Types 5 and 13 both hold a SubmitOutcome, from onSubmit and onSubmitBinary respectively.
            case 13:
                reply[0] = ((SubmitOutcome) ticket.payload).code;
                specification[0] = ((SubmitOutcome) ticket.payload).message;
                break;
            case 6:
                reply[0] = ((SubscriptionReply) ticket.payload).code;
                specification[0] = ((SubscriptionReply) ticket.payload).message;
                break;
            case 7:
                reply[0] = ((SubscriptionChange) ticket.payload).code;
                specification[0] = ((SubscriptionChange) ticket.payload).message;
                break;
            case 8:
                reply[0] = ((ResultRecord) ticket.payload).code;
                specification[0] = ((ResultRecord) ticket.payload).message;
                break;
            case 11:
                reply[0] = ((SubscriptionResult) ticket.payload).code;
                specification[0] = ((SubscriptionResult) ticket.payload).message;
                break;
            default:
                if (context.isLogEnabled(logger, 402)) {
                    context.logWithContext(logger, "GET_MARKET_RESPONSE_A", "KO", 402, "");
                }
                return 16;
        }
        if (logger.isEnabledFor(clientId, 353)) {
            String msg = "pReply[" + reply[0] + "]";
            msg = msg + " specification[" + specification[0] + "]";
            logger.logWithLevelId(clientId, "GET_MARKET_RESPONSE_A", "OK", 353, msg);
        }
        return 0;
    }

    /**
     * Resets a request to the given name and type, with empty parameters and no link; it always
     * returns 0.
     */
    @Override
    public int initRequest(String name, int type, RequestMessage request) {
        request.setName(name);
        request.setType(type);
        request.setParameters("");
        request.setLinked(false);
        return 0;
    }

    @Override
    public int setParameters(RequestMessage request, String parameters) {
        request.setParameters(parameters);
        return 0;
    }

    /**
     * Appends key=value; to the parameter string: after initRequest, adding a=1 and then b=x gives
     * a=1;b=x;. A null parameter string is treated as empty, and a null value is written as the
     * text null.
     */
    @Override
    public int addParameter(RequestMessage request, String key, String value) {
        if (request == null) {
            return 16;
        }
        if (key == null) {
            return 16;
        }
        String parameters = request.getParameters();
        if (parameters == null) {
            request.setParameters(key + '=' + value + ';');
        } else {
            request.setParameters(parameters + key + '=' + value + ';');
        }
        return 0;
    }

    /**
     * The long and int versions append the decimal form, so key n with 42 adds n=42;.
     */
    @Override
    public int addParameter(RequestMessage request, String key, long value) {
        if (request == null) {
            return 16;
        }
        if (key == null) {
            return 16;
        }
        String parameters = request.getParameters();
        if (parameters == null) {
            request.setParameters(key + '=' + value + ';');
        } else {
            request.setParameters(parameters + key + '=' + value + ';');
        }
        return 0;
    }

    @Override
    public int addParameter(RequestMessage request, String key, int value) {
        if (request == null) {
            return 16;
        }
        if (key == null) {
            return 16;
        }
        String parameters = request.getParameters();
        if (parameters == null) {
            request.setParameters(key + '=' + value + ';');
        } else {
            request.setParameters(parameters + key + '=' + value + ';');
        }
        return 0;
    }

    /**
     * Doubles are written with at most six decimals and no trailing zeros, so 1.23456789 becomes
     * 1.234568 and 2.0 becomes 2. DecimalFormat uses the default locale, so the decimal separator
     * follows it.
     */
    @Override
    public int addParameter(RequestMessage request, String key, double value) {
        if (request == null) {
            return 16;
        }
        if (key == null) {
            return 16;
        }
        String parameters = request.getParameters();
        String formatted = new DecimalFormat("#.######").format(value);
        if (parameters == null) {
            request.setParameters(key + '=' + formatted + ';');
        } else {
            request.setParameters(parameters + key + '=' + formatted + ';');
        }
        return 0;
    }

    /**
     * Marks the request as linked and stores linkedId; a null request returns 16.
     */
    @Override
    public int linkRequest(RequestMessage request, long linkedId) {
        if (request == null) {
            return 16;
        }
        request.setLinked(true);
        request.setLinkedId(linkedId);
        return 0;
    }

    /**
     * Returns the subscription id held by notification types 4, 6, 7, 9 and 11; any other type
     * returns 16.
     */
    @Override
    public int getSubscriptionId(long timeStamp, long[] subscriptionId) {
        int _return;
        int[] type = new int[1];
        if (subscriptionId == null) {
            return 16;
        }
        if ((_return = getNotificationType(timeStamp, type)) != 0) {
            return _return;
        }
        if (timeStamp < 0L || timeStamp >= callbackQueue.getCount()) {
            if (logger.isEnabledFor(clientId, 400)) {
                logger.logWithLevelId(clientId, "GET_SUBSCRIPTION_ID_A", "KO", 400, "");
            }
            return 3;
        }
        Ticket ticket = (Ticket) callbackQueue.get((int) timeStamp);
        if (ticket == null) {
            if (logger.isEnabledFor(clientId, 401)) {
                logger.logWithLevelId(clientId, "GET_SUBSCRIPTION_ID_A", "KO", 401, "");
            }
            return 3;
        }
        ReleasableContext context = contexts[(int) ticket.timestamp];
        switch (type[0]) {
            case 4:
                subscriptionId[0] = ((SubscriptionRecord) ticket.payload).subscriptionId;
                break;
            case 6:
                subscriptionId[0] = ((SubscriptionReply) ticket.payload).subscriptionId;
                break;
            case 7:
                subscriptionId[0] = ((SubscriptionChange) ticket.payload).subscriptionId;
                break;
            case 9:
                subscriptionId[0] = ((InstrumentRef) ticket.payload).subscriptionId;
                break;
            case 11:
                subscriptionId[0] = ((SubscriptionResult) ticket.payload).subscriptionId;
                break;
            default:
                if (context.isLogEnabled(logger, 402)) {
                    context.logWithContext(logger, "GET_SUBSCRIPTION_ID_A", "KO", 402, "");
                }
                return 16;
        }
        if (logger.isEnabledFor(clientId, 353)) {
            String msg = "subscriptionID[" + subscriptionId[0] + "]";
            logger.logWithLevelId(clientId, "GET_SUBSCRIPTION_ID_A", "OK", 353, msg);
        }
        return 0;
    }

    /**
     * Delivers a market status to the listener right away. Returns -1 when state is null, the
     * queue is full or no listener is set, and 0 after the callback.
     */
    int throwMarketStatus(SessionState state, int status, long timeStamp) {
        if (logger.isEnabledFor(clientId, 359)) {
            logger.logWithLevelId(clientId, "ThrowMarketStatusNotification", "WRK", 359, " marketStatus " + status);
        }
        if (state == null) {
            return -1;
        }
        Ticket ticket = new Ticket();
        ticket.timestamp = state.sessionId;
        ticket.count = 0;
        ticket.payload = new FlagHolder();
        ((FlagHolder) ticket.payload).flags = status;
        long id;
        // The ticket only needs to live while the market-status callback runs: it is added, its
        // index is passed to the session, and it is removed afterwards. Returning early when
        // state.session is null also removes the ticket from the queue.
        synchronized (callbackQueue) {
            id = callbackQueue.add(ticket);
        }
        if (id == -1L) {
            return -1;
        }
        if (state.session == null) {
            synchronized (callbackQueue) {
                callbackQueue.remove(id);
            }
            return -1;
        }
        if (logger.isEnabledFor(clientId, 359)) {
            logger.logWithCategoryId(clientId, "ThrowMarketStatusNotification", 359, "Calling connectCallBackMarketStatus Context[" + state.sessionId + "]");
        }
        // The listener gets the session id, the ticket index and timeStamp as user data, and can
        // read the ticket by that index until it is removed below.
        state.session.connectCallBackMarketStatus(state.sessionId, id, timeStamp);
        if (logger.isEnabledFor(clientId, 359)) {
            logger.logWithCategoryId(clientId, "ThrowMarketStatusNotification", 359, "Called connectCallBackMarketStatus Context[" + state.sessionId + "]");
        }
        synchronized (callbackQueue) {
            callbackQueue.remove(id);
        }
        if (logger.isEnabledFor(clientId, 359)) {
            logger.logWithLevelId(clientId, "ThrowMarketStatusNotification", "OK", 359, "");
        }
        return 0;
    }

    /**
     * Handles the sign-on reply. It is accepted only in state 1, and a reply code outside codeMap
     * is ignored. A request number other than endTime aborts the sign-on (state 0) and queues a
     * type 1 ticket with code 1. Otherwise codes 8, 10 and 1 accept it (state 2, sender started),
     * other codes reject it (state 0), and a type 1 ticket with the mapped code is queued.
     */
    int onServerConnect(StatusMessage2 reply, long cb_arg)
            throws CallbackException {
        ReleasableContext context = contexts[(int) cb_arg];
        SessionState state = context.state;
        long startTime;
        synchronized (state) {
            startTime = state.startTime;
        }
        int code;
        if (startTime != 1L) {
            if (context.isLogEnabled(logger, 182)) {
                context.logWithContext(logger, "ON_SVR_CONNECT", "FTL", 182, "");
            }
            return 0;
        }
        code = reply.getMarketReply();
        if (code < 0 || code >= codeMap.length) {
            return 0;
        }
        String msg = reply.getSpecification();
        long endTime;
        synchronized (state) {
            endTime = state.endTime;
        }
        // endTime is the sequence number submitTransaction stored, so only the reply to that
        // request is taken.
        if (reply.getRequestSN() != endTime) {
            synchronized (state) {
                state.startTime = 0L;
            }
            Ticket ticket = new Ticket();
            long timeStamp;
            synchronized (state) {
                timeStamp = state.sessionId;
            }
            ticket.timestamp = timeStamp;
            ticket.count = 1;
            ticket.payload = new ErrorRecord();
            ((ErrorRecord) ticket.payload).code = 1;
            ((ErrorRecord) ticket.payload).message = msg;
            long index;
            synchronized (callbackQueue) {
                index = callbackQueue.add(ticket);
            }
            if (index == -1L) {
                if (context.isLogEnabled(logger, 148)) {
                    context.logWithContext(logger, "ON_SVR_CONNECT", "FTL", 148, "");
                }
                return 4;
            }
            if (context.isLogEnabled(logger, 354)) {
                context.logWithContext(logger, "ON_SVR_CONNECT", "KO", 354, "SN incorrect");
            }
            // Throwing the ticket index with lastUpdate makes handleResponse call dispatchEvent,
            // which passes the sign-on tag to the listener.
            throw new CallbackException(index, state.lastUpdate);
        }

        // Example: reply code 8 sets state 2 and the ticket's code becomes codeMap[8], which is 0;
        // code 3 sets state 0 and the ticket carries 18.
        if (code == 8 || code == 10 || code == 1) {
            synchronized (state) {
                state.startTime = 2L;
            }
            if (context.isLogEnabled(logger, 353)) {
                context.logWithContext(logger, "ON_SVR_CONNECT", "OK", 353, "Request Accepted");
            }
            // The sender starts only once the state is 2.
            state.connection.startSender();
        } else {
            synchronized (state) {
                state.startTime = 0L;
            }
            if (context.isLogEnabled(logger, 354)) {
                context.logWithContext(logger, "ON_SVR_CONNECT", "KO", 354, "Request Rejected");
            }
        }
        Ticket ticket = new Ticket();
        synchronized (state) {
            ticket.timestamp = state.sessionId;
        }
        ticket.count = 1;
        ticket.payload = new ErrorRecord();
        ((ErrorRecord) ticket.payload).code = codeMap[code];
        ((ErrorRecord) ticket.payload).message = msg;
        long index;
        synchronized (callbackQueue) {
            index = callbackQueue.add(ticket);
        }
        if (index == -1L) {
            if (context.isLogEnabled(logger, 148)) {
                context.logWithContext(logger, "ON_SVR_CONNECT", "FTL", 148, "");
            }
            return 4;
        }
        long last;
        synchronized (state) {
            last = state.lastUpdate;
        }
        throw new CallbackException(index, last);

    }

    /**
     * Turns a connection status of 0 to 3 into a type 0 FlagHolder ticket with the mapped flags;
     * values outside that range are ignored with 0.
     */
    int onConnectionStatus(StatusCode code, long cb_arg)
            throws CallbackException {
        ReleasableContext context = contexts[(int) cb_arg];
        SessionState state = context.state;

        long status = code.getCode();
        if (status < 0L || status >= statusCodes.length) {
            return 0;
        }
        Ticket ticket = new Ticket();
        synchronized (state) {
            ticket.timestamp = state.sessionId;
        }
        ticket.count = 0;
        ticket.payload = new FlagHolder();
        ((FlagHolder) ticket.payload).flags = statusCodes[(int) status];
        long index;
        synchronized (callbackQueue) {
            index = callbackQueue.add(ticket);
        }
        if (index == -1L) {
            if (context.isLogEnabled(logger, 148)) {
                context.logWithContext(logger, "ON_SVR_CONNECTION_STATUS", "FTL", 148, "");
            }
            return 4;
        }
        long last;
        synchronized (state) {
            last = state.lastUpdate;
        }
        if (context.isLogEnabled(logger, 353)) {
            context.logWithContext(logger, "ON_SVR_CONNECT", "OK", 353, "Connection Status Received");
        }
        throw new CallbackException(index, last);

    }

    /**
     * Finds the local transaction by remote id through cacheMap, which onSubmit fills for accepted
     * submits. Unknown ids and statuses outside 0 to 3 are ignored. A type 3 Envelope with the
     * mapped status and local id is queued, and the tag of the last submit is passed on.
     */
    int onTransactionStatus(TransactionStatus transactionStatus, long cb_arg)
            throws CallbackException {
        ReleasableContext context = contexts[(int) cb_arg];
        SessionState state = context.state;
        int transactionId = (int) transactionStatus.getTransactionId();
        Metrics metrics;
        synchronized (state) {
            metrics = (Metrics) state.cacheMap.get(new Integer(transactionId));
        }
        if (metrics == null) {
            if (context.isLogEnabled(logger, 157)) {
                String msg = "Remote_Transaction_ID[" + transactionId + "]";
                context.logWithContext(logger, "ON_SVR_TRANSACTION_STATUS", "FTL", 157, msg);
            }
            return 0;
        }
        long status = transactionStatus.getStatus();
        if (status < 0L || status >= statusCodes.length) {
            return 0;
        }
        Ticket ticket = new Ticket();
        synchronized (state) {
            ticket.timestamp = state.sessionId;
        }
        ticket.count = 3;
        ticket.payload = new Envelope();
        ((Envelope) ticket.payload).flags = statusCodes[(int) transactionStatus.getStatus()];
        ((Envelope) ticket.payload).timestamp = metrics.getBytesIn();
        long index;
        synchronized (callbackQueue) {
            index = callbackQueue.add(ticket);
        }
        if (index == -1L) {
            if (context.isLogEnabled(logger, 148)) {
                context.logWithContext(logger, "ON_SVR_TRANSACTION_STATUS", "FTL", 148, "");
            }
            return 4;
        }
        if (context.isLogEnabled(logger, 353)) {
            context.logWithContext(logger, "ON_SVR_TRANSACTION_STATUS", "KO", 353, "");
        }
        throw new CallbackException(index, metrics.getErrors());

    }

    /**
     * Completes a transaction submit. The in-flight count is lowered first, even when the reply is
     * then ignored. Replies count only in states 2 and 3, and the sequence number must point at a
     * type 0 slot; otherwise ApplicationException ends the session.
     */
    int onSubmit(SpecificationReply reply, long cb_arg)
            throws CallbackException, ApplicationException {
        ReleasableContext context = contexts[(int) cb_arg];
        SessionState state = context.state;
        decrementPending(state);
        long startTime;
        synchronized (state) {
            startTime = state.startTime;
        }
        if (startTime != 2L && startTime != 3L) {

            if (context.isLogEnabled(logger, 151)) {
                context.logWithContext(logger, "ON_SVR_SUBMIT", "FTL", 151, "");
            }
            return 0;
        }
        int sequenceNumber;
        synchronized (state) {
            sequenceNumber = reply.getRequestSN();
        }
        Slot slot = slotAt(state, sequenceNumber);
        if (slot == null || slot.type != 0) {
            String msg = "";
            if (slot == null) {
                msg = msg + "Sequence_Number[" + sequenceNumber + "]";
            } else {
                msg = msg + "Sequence_Number[" + sequenceNumber + "]";
                msg = msg + " Request_type[" + slot.type + "]";
            }
            if (context.isLogEnabled(logger, 156)) {
                context.logWithContext(logger, "ON_SVR_SUBMIT", "FTL", 156, msg);
            }
            throw new ApplicationException();
        }
        Metrics metrics = (Metrics) slot.value;
        // The slot is cleared before the reply is checked further, so a later reply with the same
        // number finds nothing.
        state.slots[sequenceNumber] = null;
        if (metrics == null) {
            if (context.isLogEnabled(logger, 184)) {
                context.logWithContext(logger, "ON_SVR_SUBMIT", "FTL", 184, "");
            }
            return 0;
        }
        // An out-of-range reply code raises ApplicationException after the slot has already been
        // cleared.
        int status = reply.getMarketReply();
        if (status < 0 || status >= codeMap.length) {
            throw new ApplicationException();
        }
        long transactionId = reply.getTransactionId();
        // bytesOut receives the server's transaction id, and msgIn becomes 1 only for the accepted
        // codes 8, 10 and 1. latency 1 frees the record again for submit or destroy.
        metrics.setBytesOut(transactionId);
        if (status == 8 || status == 10 || status == 1) {
            metrics.setMsgIn(1L);
        } else {
            metrics.setMsgIn(0L);
        }
        metrics.setLatency(1L);

        if (context.isLogEnabled(logger, 36)) {
            String msg = "Status[FREE] Local_transaction_ID[" + metrics.getBytesIn() + "]";
            context.logWithContext(logger, "ON_SVR_SUBMIT", "WRK", 36, msg);
        }
        if (context.isLogEnabled(logger, 167)) {
            String msg = "Local_transaction_id[" + metrics.getBytesIn() + "]";
            msg = msg + " Remote_transaction_id[" + transactionId + "]";
            context.logWithContext(logger, "ON_SVR_SUBMIT", "WRK", 167, msg);
        }
        synchronized (state) {
            if (status == 8 || status == 10 || status == 1) {
                // The key is an Integer, the same type onTransactionStatus and subscribe use to
                // look entries up and remove them; boxed keys of different types never compare
                // equal in a map.
                state.cacheMap.put(new Integer((int) transactionId), metrics);
            }
        }
        // A type 5 SubmitOutcome carries the local id, mapped code and message; errors holds the
        // submit's gkTag and becomes the user data.
        Ticket ticket = new Ticket();
        ticket.timestamp = state.sessionId;
        ticket.count = 5;
        ticket.payload = new SubmitOutcome();
        ((SubmitOutcome) ticket.payload).timestamp = metrics.getBytesIn();
        ((SubmitOutcome) ticket.payload).code = codeMap[status];
        ((SubmitOutcome) ticket.payload).message = reply.getSpecification();
        long index;
        synchronized (callbackQueue) {
            index = callbackQueue.add(ticket);
        }
        if (index == -1L) {
            if (context.isLogEnabled(logger, 148)) {
                context.logWithContext(logger, "ON_SVR_CONNECT", "FTL", 148, "");
            }
            return 4;
        }
        if (context.isLogEnabled(logger, 353)) {
            context.logWithContext(logger, "ON_SVR_SUBMIT", "OK", 353, "");
        }
        throw new CallbackException(index, metrics.getErrors());
    }

    /**
     * Binary counterpart of onSubmit, with the same checks and record updates; only the ticket
     * type, 13, and the log labels differ.
     */
    int onSubmitBinary(TransactionReply reply, long cb_arg)
            throws CallbackException, ApplicationException {
        ReleasableContext context = contexts[(int) cb_arg];
        SessionState state = context.state;
        decrementPending(state);
        long startTime;
        synchronized (state) {
            startTime = state.startTime;
        }
        if (startTime != 2L && startTime != 3L) {
            if (context.isLogEnabled(logger, 151)) {
                context.logWithContext(logger, "ON_SVR_SUBMIT_BINARY", "FTL", 151, "");
            }
            return 0;
        }
        int sequenceNumber;
        synchronized (state) {
            sequenceNumber = reply.getRequestSN();
        }
        Slot slot = slotAt(state, sequenceNumber);
        if (slot == null || slot.type != 0) {
            String msg = "";
            if (slot == null) {
                msg = msg + "Sequence_Number[" + sequenceNumber + "]";
            } else {
                msg = msg + "Sequence_Number[" + sequenceNumber + "]";
                msg = msg + " Request_type[" + slot.type + "]";
            }
            if (context.isLogEnabled(logger, 156)) {
                context.logWithContext(logger, "ON_SVR_SUBMIT_BINARY", "FTL", 156, msg);
            }
            throw new ApplicationException();
        }
        Metrics metrics = (Metrics) slot.value;
        state.slots[sequenceNumber] = null;
        if (metrics == null) {
            if (context.isLogEnabled(logger, 184)) {
                context.logWithContext(logger, "ON_SVR_SUBMIT_BINARY", "FTL", 184, "");
            }
            return 0;
        }
        int status = reply.getMarketReply();
        if (status < 0 || status >= codeMap.length) {
            throw new ApplicationException();
        }
        long transactionId = reply.getTransactionId();
        metrics.setBytesOut(transactionId);
        if (status == 8 || status == 10 || status == 1) {
            metrics.setMsgIn(1L);
        } else {
            metrics.setMsgIn(0L);
        }
        metrics.setLatency(1L);
        if (context.isLogEnabled(logger, 36)) {
            String msg = "Status[FREE] Local_transaction_ID[" + metrics.getBytesIn() + "]";
            context.logWithContext(logger, "ON_SVR_SUBMIT_BINARY", "WRK", 36, msg);
        }
        if (context.isLogEnabled(logger, 167)) {
            String msg = "Local_transaction_id[" + metrics.getBytesIn() + "]";
            msg = msg + " Remote_transaction_id[" + transactionId + "]";
            context.logWithContext(logger, "ON_SVR_SUBMIT_BINARY", "WRK", 167, msg);
        }
        synchronized (state) {
            if (status == 8 || status == 10 || status == 1) {
                state.cacheMap.put(new Integer((int) transactionId), metrics);
            }
        }
        Ticket ticket = new Ticket();
        ticket.timestamp = state.sessionId;
        ticket.count = 13;
        ticket.payload = new SubmitOutcome();
        ((SubmitOutcome) ticket.payload).timestamp = metrics.getBytesIn();
        ((SubmitOutcome) ticket.payload).code = codeMap[status];
        ((SubmitOutcome) ticket.payload).message = reply.getSpecification();
        long index;
        synchronized (callbackQueue) {
            index = callbackQueue.add(ticket);
        }
        if (index == -1L) {
            if (context.isLogEnabled(logger, 148)) {
                context.logWithContext(logger, "ON_SVR_SUBMIT_BINARY", "FTL", 148, "");
            }
            return 4;
        }
        if (context.isLogEnabled(logger, 353)) {
            context.logWithContext(logger, "ON_SVR_SUBMIT_BINARY", "OK", 353, "");
        }
        throw new CallbackException(index, metrics.getErrors());

    }

    /**
     * True for 0 <= index < length, so (24, 25) is true and (25, 25) is false.
     */
    private static boolean inBounds(long index, int length) {
        return index >= 0 && index < length;
    }

    /**
     * Completes a type-0 request for its sequence number. The slot is freed, the payload status is
     * set to 1, and a ticket with count 5 carrying a SubmitOutcome is queued.
     */
    int submit(MARKET_QUERY_REPLY msg, long serviceId) throws CallbackException, ApplicationException
    {
        int sequenceNumber;            // Sequence Number
        Ticket ticket;              // Ticket
        Metrics payload;          // Order Payload
        long result;                // Request Result
        unnamed.Slot slot;

        ReleasableContext context = contexts[(int)serviceId];
        SessionState state = context.state;
        // The window count drops as soon as a reply of this kind arrives, before the state and
        // slot checks.
        decrementPending(state);

        // Replies are only handled while the session is in state 2 or 3.
        long state_tmp;
        synchronized(state) {
            state_tmp = state.startTime;
        }
        // Replies are dropped with 0 unless the session is signed on or signing off.
        if(state_tmp != 2 && state_tmp != 3 ) {
            if (context.isTraceEnabled(logger, 151)) {
                context.trace(logger, "ON_SVR_SUBMIT", "FTL", 151, "");
            }
            return 0;
        }

        synchronized (state) {
            sequenceNumber = msg.getSequenceNumber();
        }

        // The reply code is checked before the slot, so an out-of-range code ends the session
        // without freeing the slot.
        if (!inBounds(msg.getReplyCode(), codeMap.length)) {
            throw new ApplicationException();
        }

        // Out-of-range sequence numbers give null and are treated like an empty slot.
        slot = inBounds(sequenceNumber, state.slots.length) ? state.slots[sequenceNumber] : null;

        // Check Sequence Number
        if (slot == null || slot.type != 0) {
            if (context.isTraceEnabled(logger, 156)) {
                String out_spec_2="";
                if( null == slot )
                    out_spec_2+="Sequence Number["+sequenceNumber+"]";
                else {
                    String out_spec_1 = out_spec_2+"Sequence_Number["+sequenceNumber+"]";
                    String out_spec_0 = out_spec_1+" Request_type["+slot.type+"]";
                    out_spec_2 = out_spec_0;
                }
                context.trace(logger, "ON_SVR_SUBMIT", "FTL", 156, out_spec_2);
            }
            throw new ApplicationException();
        }

        // Retrieve context
        payload = (Metrics) slot.payload;

        // Free the slot of this sequence number
        state.slots[sequenceNumber] = null;

        if (payload == null) {
            if (context.isTraceEnabled(logger, 184)) {
                context.trace(logger, "ON_SVR_SUBMIT", "FTL", 184, "");
            }
            return 0;
        }

        // Mark the payload as free
        payload.setStatus(1L);

        if (context.isTraceEnabled(logger, 36)) {
            String str = new StringBuilder().append("Status[").append("FREE").append("]").append(" ID[").append(payload.getId()).append("]").toString();
            context.trace(logger, "ON_SVR_SUBMIT", "WRK", 36, "(dispatch)" + str);
        }

        // Dispatch callback
        ticket = new Ticket();
        ticket.timestamp= state.sessionId;
        // Type 5 is the same notification type onSubmit queues, so the same accessors serve both.
        ticket.count = 5;
        ticket.payload= new SubmitOutcome();

        ((SubmitOutcome)ticket.payload).timestamp= payload.getId();
        ((SubmitOutcome)ticket.payload).code= codeMap[msg.getReplyCode()];
        ((SubmitOutcome)ticket.payload).message= msg.getSpecification();

        synchronized (callbackQueue) {
            result = callbackQueue.add(ticket);
        }

        if (result == -1) {
            if (context.isTraceEnabled(logger, 148)) {
                context.trace(logger, "ON_SVR_SUBMIT", "FTL", 148, "");
            }
            return 4;
        }

        if (context.isTraceEnabled(logger, 353)) {
            context.trace(logger, "ON_SVR_SUBMIT", "OK", 353, "");
        }

        // The payload's user data reaches the listener through the CallbackException.
        throw new CallbackException(result, payload.getUserData());
    }
    /**
     * Binary form of submit: same checks and slot handling, queuing a type 13 ticket instead of
     * type 5.
     */
    int submitBinary(unnamed.MESSAGE_BINARY_REPLY msg, long serviceId) throws CallbackException, ApplicationException
    {
        int sequenceNumber;            // Sequence Number
        Ticket ticket;              // Ticket
        Metrics payload;          // Order Payload
        long result;                // Request Result
        unnamed.Slot slot;

        ReleasableContext context = contexts[(int)serviceId];
        SessionState state = context.state;
        decrementPending(state);

        // Replies are only handled while the session is in state 2 or 3.
        long state_tmp;
        synchronized(state) {
            state_tmp = state.startTime;
        }
        if(state_tmp != 2 && state_tmp != 3 ) {
            if (context.isTraceEnabled(logger, 151)) {
                context.trace(logger, "ON_SVR_SUBMIT_BINARY", "FTL", 151, "");
            }
            return 0;
        }

        synchronized (state) {
            sequenceNumber = msg.getSequenceNumber();
        }

        if (!inBounds(msg.getReplyCode(), codeMap.length)) {
            throw new ApplicationException();
        }

        slot = inBounds(sequenceNumber, state.slots.length) ? state.slots[sequenceNumber] : null;

        // Check Sequence Number
        if (slot == null || slot.type != 0) {
            if (context.isTraceEnabled(logger, 156)) {
                String out_spec_2="";
                if( null == slot )
                    out_spec_2+="Sequence Number["+sequenceNumber+"]";
                else {
                    String out_spec_1 = out_spec_2+"Sequence_Number["+sequenceNumber+"]";
                    String out_spec_0 = out_spec_1+" Request_type["+slot.type+"]";
                    out_spec_2 = out_spec_0;
                }
                context.trace(logger, "ON_SVR_SUBMIT_BINARY", "FTL", 156, out_spec_2);
            }
            throw new ApplicationException();
        }

        // Retrieve context
        payload = (Metrics) slot.payload;

        // Free the slot of this sequence number
        state.slots[sequenceNumber] = null;

        if (payload == null) {
            if (context.isTraceEnabled(logger, 184)) {
                context.trace(logger, "ON_SVR_SUBMIT_BINARY", "FTL", 184, "");
            }
            return 0;
        }

        // Mark the payload as free
        payload.setStatus(1L);

        if (context.isTraceEnabled(logger, 36)) {
            String str = new StringBuilder().append("Status[").append("FREE").append("]").append(" ID[").append(payload.getId()).append("]").toString();
            context.trace(logger, "ON_SVR_SUBMIT_BINARY", "WRK", 36, "(dispatch)" + str);
        }

        // Dispatch callback
        ticket = new Ticket();
        ticket.timestamp= state.sessionId;
        ticket.count = 13;
        ticket.payload= new SubmitOutcome();

        ((SubmitOutcome)ticket.payload).timestamp= payload.getId();
        ((SubmitOutcome)ticket.payload).code= codeMap[msg.getReplyCode()];
        ((SubmitOutcome)ticket.payload).message= msg.getSpecification();

        synchronized (callbackQueue) {
            result = callbackQueue.add(ticket);
        }

        if (result == -1) {
            if (context.isTraceEnabled(logger, 148)) {
                context.trace(logger, "ON_SVR_SUBMIT_BINARY", "FTL", 148, "");
            }
            return 4;
        }

        if (context.isTraceEnabled(logger, 353)) {
            context.trace(logger, "ON_SVR_SUBMIT_BINARY", "OK", 353, "");
        }

        throw new CallbackException(result, payload.getUserData());
    }
    /**
     * Handles a subscribe reply. The slot must be type 1 and the record's request state 1,
     * otherwise the reply is dropped. The remote id is stored; accepted codes 8, 10 and 1 set
     * status 2 and register the record in ordersMap so notifyData and subscribeStatus can find it,
     * while a rejection removes it from orders. A type 6 Order ticket reports the result.
     */
    int subscribe(unnamed.SUBSCRIPTION_REPLY msg, long serviceId) throws CallbackException, ApplicationException
    {
        int sequenceNumber;            // Sequence Number
        Ticket ticket;              // Ticket
        DetailedMetrics payload;          // Order Payload
        long result;                // Request Result
        long id;                    // Remote Index
        unnamed.Slot slot;

        ReleasableContext context = contexts[(int)serviceId];
        SessionState state = context.state;
        decrementPending(state);

        // Replies are only handled while the session is in state 2 or 3.
        long state_tmp;
        synchronized(state) {
            state_tmp = state.startTime;
        }
        if(state_tmp != 2 && state_tmp != 3 ) {
            if (context.isTraceEnabled(logger, 151)) {
                context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 151, "");
            }
            return 0;
        }

        if (!inBounds(msg.getReplyCode(), codeMap.length)) {
            throw new ApplicationException();
        }

        sequenceNumber = msg.getSequenceNumber();
        slot = inBounds(sequenceNumber, state.slots.length) ? state.slots[sequenceNumber] : null;

        // Check Sequence Number
        if (slot == null || slot.type != 1) {
            String out_spec = "";
            if( null == slot )
                out_spec+="Sequence_Number["+sequenceNumber+"]";
            else {
                String out_spec_1 = out_spec+"Sequence_Number["+sequenceNumber+"]";
                String out_spec_0 = out_spec_1+" Request_type["+slot.type+"]";
                out_spec = out_spec_0;
            }
            if (context.isTraceEnabled(logger, 169)) {
                context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 169, out_spec);
            }
            throw new ApplicationException();
        }
        // Retrieve context
        payload = (DetailedMetrics) slot.payload;
        synchronized (state) {
            state.slots[sequenceNumber] = null;
        }

        if (payload == null) {
            if (context.isTraceEnabled(logger, 172)) {
                context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 172, "");
            }
            return 0;
        }

        if (payload.getRequestState() != 1) {
            if (context.isTraceEnabled(logger, 162)) {
                context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 162, "");
            }
            return 0;
        }

        // Found -> Retrieve Remote Index
        id = msg.getRemoteId();

        // Update remote index.
        payload.setRemoteId(id);
        // The remote id and remote state are stored whatever the reply code, before the accept or
        // reject branch.
        payload.setRemoteState(1);

        switch (msg.getReplyCode()) {
        case 8:
        case 10:
        case 1:

            if (context.isTraceEnabled(logger, 163)) {
                String out_spec_2="";
                String out_spec_1 = out_spec_2+"Remote_Id["+id+"]";
                String out_spec_0 = out_spec_1+" Local_Id["+payload.getId()+"]";
                out_spec_2 = out_spec_0;
                context.trace(logger, "ON_SVR_SUBSCRIBE", "OK", 163, "Request Accepted " + out_spec_2);
            }

            // Update status
            payload.setStatus(2);

            // Update map
            synchronized (state) {
                state.ordersMap.put(new Integer((int)id), payload);
            }
            break;

        // A rejected subscription loses its local id, so a later unsubscribe with that id returns
        // 10.
        default:
            if (context.isTraceEnabled(logger, 166)) {
                String out_spec_0 = "Local_Id["+payload.getId()+"]";
                context.trace(logger, "ON_SVR_SUBSCRIBE", "KO", 166, "Request Rejected " + out_spec_0);
            }

            // Remove local index
            state.orders.remove((int)payload.getId());

            break;
        }

        // Dispatch callback
        ticket = new Ticket();
        ticket.timestamp = state.sessionId;
        ticket.count = 6;
        ticket.payload = new Order();

        // Update Ticket
        ((Order)ticket.payload).timestamp= payload.getId();
        ((Order)ticket.payload).code = codeMap[msg.getReplyCode()];
        ((Order)ticket.payload).message = msg.getSpecification();

        synchronized (callbackQueue) {
            result = callbackQueue.add(ticket);
        }

        if (result == -1) {
            if (context.isTraceEnabled(logger, 148)) {
                context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 148, "");
            }
            return 4;
        }

        throw new CallbackException(result, payload.getUserData());
    }

    /**
     * Delivers subscription data, which answers no slot: no window change and no sequence check
     * take place. The record is found by remote id in ordersMap, and unknown ids are dropped with
     * 0. The type 9 ticket carries the local id, quantity, class name and the data string the
     * value getters parse.
     */
    int notifyData(unnamed.SUBSCRIPTION_DATA msg, long serviceId) throws CallbackException
    {
        Ticket ticket;              // Ticket
        DetailedMetrics payload;          // Order Payload
        long result;                // Request Result

        ReleasableContext context = contexts[(int)serviceId];
        SessionState state = context.state;

        // Data is only handled while the session is in state 2 or 3.
        long state_tmp;
        synchronized(state) {
            state_tmp = state.startTime;
        }
        if(state_tmp != 2 && state_tmp != 3 ) {
            if (context.isTraceEnabled(logger, 151)) {
                context.trace(logger, "ON_SVR_NOTIFY_DATA", "FTL", 151, "");
            }
            return 0;
        }

        // Retrieve context
        synchronized (state) {
            payload = (DetailedMetrics) state.ordersMap.get(new Integer((int)msg.getRemoteId()));
        }

        if (payload == null) {
            if (context.isTraceEnabled(logger, 165)) {
                String out_spec_0 = "Remote_subscription_id["+msg.getRemoteId()+"]";
                context.trace(logger, "ON_SVR_NOTIFY_DATA", "FTL", 165, out_spec_0);
            }
            return 0;
        }

        // Dispatch callback
        ticket = new Ticket();
        ticket.timestamp = state.sessionId;
        ticket.count = 9;
        ticket.payload = new InstrumentRef();

        ((InstrumentRef)ticket.payload).timestamp= payload.getId();
        ((InstrumentRef)ticket.payload).quantity= msg.getQuantity();
        ((InstrumentRef)ticket.payload).symbol= msg.getClassName();
        ((InstrumentRef)ticket.payload).exchange= msg.getData();

        synchronized (callbackQueue) {
            result = callbackQueue.add(ticket);
        }

        if (result == -1) {
            if (context.isTraceEnabled(logger, 148)) {
                context.trace(logger, "ON_SVR_NOTIFY_DATA", "FTL", 148, "");
            }
            return 4;
        }

        if (context.isTraceEnabled(logger, 353)) {
            context.trace(logger, "ON_SVR_NOTIFY_DATA", "OK", 353, "");
        }

        throw new CallbackException(result, payload.getUserData());
    }
    /**
     * Reports a status change of a registered subscription as a type 4 Header with the mapped
     * flags. Unlike the other handlers it does not check the session state.
     */
    int subscribeStatus(unnamed.SUBSCRIPTION_STATUS msg, long serviceId) throws CallbackException
    {
        Ticket ticket;              // Ticket
        DetailedMetrics payload;          // Order Payload
        long result;                // Request Result

        ReleasableContext context = contexts[(int)serviceId];
        SessionState state = context.state;

        int remoteId = (int)msg.getRemoteId();

        // Retrieve context
        synchronized (state) {
            payload = (DetailedMetrics) state.ordersMap.get(new Integer(remoteId));
        }

        if (payload == null) {
            if (context.isTraceEnabled(logger, 164)) {
                String out_spec_0 = "Remote_Subscription_ID["+remoteId+"]";
                context.trace(logger, "ON_SVR_SUBSCRIBE_STATUS", "FTL", 164, out_spec_0);
            }
            return 0;
        }

        // Statuses outside 0 to 3 are ignored with 0 after the record was found.
        if (!inBounds(msg.getStatus(), statusCodes.length)) {
            return 0;
        }

        // Dispatch callback
        ticket = new Ticket();
        synchronized (state) {
            ticket.timestamp = state.sessionId;
        }
        ticket.count = 4;
        ticket.payload = new Header();

        ((Header)ticket.payload).sequence = payload.getId();
        ((Header)ticket.payload).flags = statusCodes[(int)msg.getStatus()];

        synchronized (callbackQueue) {
            result = callbackQueue.add(ticket);
        }

        if (result == -1) {
            if (context.isTraceEnabled(logger, 148)) {
                context.trace(logger, "ON_SVR_SUBSCRIBE_STATUS", "FTL", 148, "");
            }
            return 4;
        }

        if (context.isTraceEnabled(logger, 353)) {
            context.trace(logger, "ON_SVR_SUBSCRIBE_STATUS", "KO", 353, "");
        }

        throw new CallbackException(result, payload.getUserData());
    }
    /**
     * Inquiry reply; the slot must be type 2. Accepted codes register the record in tradesMap
     * under the remote id for the data messages that follow, and a rejection frees the local
     * inquiry id. A type 8 Entry ticket reports the result.
     */
    int inquireResponse(unnamed.INQUIRY_REPLY msg, long serviceId) throws CallbackException, ApplicationException
    {
        int sequenceNumber;            // Sequence Number
        Ticket ticket;              // Ticket
        RollingCounters payload;          // Trade Payload
        long result;                // Request Result
        long id;                    // Remote Index
        unnamed.Slot slot;
        ReleasableContext context = contexts[(int)serviceId];
        SessionState state = context.state;
        decrementPending(state);

        // Replies are only handled while the session is in state 2 or 3.
        long state_tmp;
        synchronized(state) {
            state_tmp = state.startTime;
        }
        if(state_tmp != 2 && state_tmp != 3 ) {
            if (context.isTraceEnabled(logger, 151)) {
                context.trace(logger, "ON_SVR_INQUIRE_RESP", "FTL", 151, "");
            }
            return 0;
        }

        if (!inBounds(msg.getReplyCode(), codeMap.length)) {
            throw new ApplicationException();
        }

        sequenceNumber = msg.getSequenceNumber();
        slot = inBounds(sequenceNumber, state.slots.length) ? state.slots[sequenceNumber] : null;

        // Check Sequence Number

        if (slot == null || slot.type != 2) {
            if (context.isTraceEnabled(logger, 170)) {
                String out_spec_2="";
                if( null == slot )
                    out_spec_2+="Sequence_Number["+sequenceNumber+"]";
                else {
                    String out_spec_1 = out_spec_2+"Sequence_Number["+sequenceNumber+"]";
                    String out_spec_0 = out_spec_1+" Request_type["+slot.type+"]";
                    out_spec_2 = out_spec_0;
                }
                context.trace(logger, "ON_SVR_INQUIRE_RESP", "FTL", 170, out_spec_2);
            }
            throw new ApplicationException();
        }
        // Retrieve Context
        payload = (RollingCounters) slot.payload;
        synchronized (state) {
            state.slots[sequenceNumber] = null;
        }
        if (payload == null) {
            if (context.isTraceEnabled(logger, 171)) {
                context.trace(logger, "ON_SVR_INQUIRE_RESP", "FTL", 171, "");
            }
            return 0;
        }

        // The remote id and remote state are recorded before the reply code decides whether the
        // inquiry stays.
        id = msg.getRemoteId();

        payload.setRemoteId(id);
        payload.setRemoteState(1);

        switch (msg.getReplyCode()) {
        case 8:
        case 10:
        case 1:

        if (context.isTraceEnabled(logger, 173)) {
            String str = "Remote_Id["+id+"]";
            str+=" Local_Id["+payload.getId()+"]";
            context.trace(logger, "ON_SVR_INQUIRE_RESP", "OK", 173, str);
        }
        // Save Remote Id
        synchronized (state) {
            state.tradesMap.put(new Integer((int)id), payload);
        }
        break;

        default:
            if (context.isTraceEnabled(logger, 174)) {
                String str = "Local_Id["+payload.getId()+"]";
                context.trace(logger, "ON_SVR_INQUIRE_RESP", "KO", 174, str);
            }
            int revert_id = (int)payload.getId();
            // Free local data
            synchronized (state) {
                state.trades.remove(revert_id);
            }
        break;
        }
        // Dispatch Callback
        ticket = new Ticket();
        ticket.timestamp = state.sessionId;
        ticket.count = 8;
        ticket.payload = new Entry();

        ((Entry)ticket.payload).position = payload.getId();
        ((Entry)ticket.payload).code = codeMap[msg.getReplyCode()];
        ((Entry)ticket.payload).message= msg.getSpecification();

        synchronized (callbackQueue) {
            result = callbackQueue.add(ticket);
        }

        if (result == -1) {
            if (context.isTraceEnabled(logger, 148)) {
                context.trace(logger, "ON_SVR_INQUIRE_RESP", "FTL", 148, "");
            }
            return 4;
        }
        throw new CallbackException(result, payload.getUserData());
    }
    /**
     * Inquiry data message. A state outside 0 to 4 is ignored. States 3 and 1 end the inquiry: its
     * record and its tradesMap entry are removed before the type 12 ticket is queued, so later
     * data for that remote id is dropped.
     */
    int inquireData(unnamed.INQUIRY_DATA_2 msg, long serviceId) throws CallbackException
    {
        Ticket ticket;              // Ticket
        RollingCounters payload;          // Trade Payload
        long result;
        int originalMessage;
        ReleasableContext context = contexts[(int)serviceId];
        SessionState state = context.state;

        if (!inBounds(msg.getState(), channelIds.length)) {
            return 0;
        }

        // Data is only handled while the session is in state 2 or 3.
        long state_tmp;
        synchronized(state) {
            state_tmp = state.startTime;
        }
        if(state_tmp != 2 && state_tmp != 3 ) {
            if (context.isTraceEnabled(logger, 151)) {
                context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 151, "");
            }
            return 0;
        }
        int remoteId = (int)msg.getRemoteId();
        // Retrieve Context
        synchronized (state) {
            payload = (RollingCounters) state.tradesMap.get(new Integer(remoteId));
        }
        if (payload == null) {
            if (context.isTraceEnabled(logger, 175)) {
                String out_spec_0 = "Remote_inquire_id["+msg.getRemoteId()+"]";
                context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 175, out_spec_0);
            }
            return 0;
        }
        // Example: state 3 removes the inquiry and the ticket's timestamp becomes channelIds[3],
        // which is 1; state 2 keeps it and gives 0.
        if (msg.getState() == 3 || msg.getState() == 1) {
            originalMessage = (int)payload.getId();
            synchronized (state) {
                state.trades.remove(originalMessage);
            }
            synchronized (state) {
                state.tradesMap.remove(new Integer(remoteId));
            }
        }
        // Dispatch callback
        ticket = new Ticket();
        ticket.timestamp = state.sessionId;
        ticket.count = 12;
        ticket.payload = new Payload2();

        ((Payload2)ticket.payload).position = payload.getId();
        ((Payload2)ticket.payload).quantity = msg.getQuantity();
        ((Payload2)ticket.payload).symbol = msg.getClassName();
        ((Payload2)ticket.payload).data= msg.getContent();
        ((Payload2)ticket.payload).timestamp = channelIds[msg.getState()];

        synchronized (callbackQueue) {
            result = callbackQueue.add(ticket);
        }

        if (result == -1) {
            if (context.isTraceEnabled(logger, 148)) {
                context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 148, "");
            }
            return 4;
        }

        if (context.isTraceEnabled(logger, 353)) {
            context.trace(logger, "ON_SVR_INQUIRE_DATA", "KO", 353, "");
        }

        throw new CallbackException(result, payload.getUserData());
    }
    /**
     * Same handling as the INQUIRY_DATA_2 version, but the ticket is type 10 and stores the
     * message's data string where the other stores the content bytes.
     */
    int inquireDataWithPayload(unnamed.INQUIRY_DATA_3 msg, long serviceId) throws CallbackException
    {
        Ticket ticket;              // Ticket
        RollingCounters payload;          // Trade Payload
        long result;
        int originalMessage;
        ReleasableContext context = contexts[(int)serviceId];
        SessionState state = context.state;
        if (!inBounds(msg.getState(), channelIds.length)) {
            return 0;
        }
        // Data is only handled while the session is in state 2 or 3.
        long state_tmp;
        synchronized(state) {
            state_tmp = state.startTime;
        }
        if(state_tmp != 2 && state_tmp != 3 ) {
            if (context.isTraceEnabled(logger, 151)) {
                context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 151, "");
            }
            return 0;
        }
        int remoteId = (int)msg.getRemoteId();
        // Retrieve Context
        synchronized (state) {
            payload = (RollingCounters) state.tradesMap.get(new Integer(remoteId));
        }
        if (payload == null) {
            if (context.isTraceEnabled(logger, 175)) {
                String out_spec_0 = "Remote_inquire_id["+msg.getRemoteId()+"]";
                context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 175, out_spec_0);
            }
            return 0;
        }
        if (msg.getState() == 3 || msg.getState() == 1) {
            originalMessage = (int)payload.getId();
            synchronized (state) {
                state.trades.remove(originalMessage);
            }
            synchronized (state) {
                state.tradesMap.remove(new Integer(remoteId));
            }
        }
        // Dispatch callback
        ticket = new Ticket();
        ticket.timestamp = state.sessionId;
        ticket.count = 10;
        ticket.payload = new Instrument();

        ((Instrument)ticket.payload).position = payload.getId();
        ((Instrument)ticket.payload).quantity = msg.getQuantity();
        ((Instrument)ticket.payload).symbol = msg.getClassName();
        ((Instrument)ticket.payload).exchange = msg.getData();
        ((Instrument)ticket.payload).timestamp = channelIds[msg.getState()] ;
        synchronized (callbackQueue) {
            result = callbackQueue.add(ticket);
        }

        if (result == -1) {
            if (context.isTraceEnabled(logger, 148)) {
                context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 148, "");
            }
            return 4;
        }

        if (context.isTraceEnabled(logger, 353)) {
            context.trace(logger, "ON_SVR_INQUIRE_DATA", "KO", 353, "");
        }


        throw new CallbackException(result, payload.getUserData());
    }
    /**
     * Unsubscribe reply for a type 1 slot. Accepted codes remove the subscription from orders and
     * ordersMap, so no more data reaches it; a rejection sets status 2 again. A type 7 Update
     * ticket reports the result.
     */
    int unsubscribe(SUBSCRIPTION_DETAIL_REPLY msg, long serviceId) throws CallbackException, ApplicationException
    {
        int sequenceNumber;            // Sequence Number
        Ticket ticket;              // Ticket
        DetailedMetrics payload;          // Order Payload
        long result;                // Request Result
        int id;                     // Local Id
        unnamed.Slot slot;
        ReleasableContext context = contexts[(int)serviceId];
        SessionState state = context.state;
        decrementPending(state);

        // Replies are only handled while the session is in state 2 or 3.
        long state_tmp;
        synchronized(state) {
            state_tmp = state.startTime;
        }
        if(state_tmp != 2 && state_tmp != 3 ) {
            if (context.isTraceEnabled(logger, 151)) {
                context.trace(logger, "ON_SVR_UNSUBSCRIBE", "FTL", 151, "");
            }
            return 0;
        }
        if (!inBounds(msg.getReplyCode(), codeMap.length)) {
            throw new ApplicationException();
        }
        sequenceNumber = msg.getSequenceNumber();
        slot = inBounds(sequenceNumber, state.slots.length) ? state.slots[sequenceNumber] : null;
        // Check Sequence Number
        if (slot == null || slot.type != 1) {
            String out_spec = "";
            if( null == slot )
                out_spec+="Sequence_Number["+sequenceNumber+"]";
            else {
                String out_spec_1 = out_spec+"Sequence_Number["+sequenceNumber+"]";
                String out_spec_0 = out_spec_1+" Request_type["+slot.type+"]";
                out_spec = out_spec_0;
            }
            if (context.isTraceEnabled(logger, 169)) {
                context.trace(logger, "ON_SVR_UNSUBSCRIBE", "FTL", 169, out_spec);
            }
            throw new ApplicationException();
        }
        // Retrieve Context
        payload = (DetailedMetrics) slot.payload;
        synchronized (state) {
            state.slots[sequenceNumber] = null;
        }
        if (payload == null) {
            if (context.isTraceEnabled(logger, 172)) {
                context.trace(logger, "ON_SVR_UNSUBSCRIBE", "FTL", 172, "");
            }
            return 0;
        }

        // Found -> gather local_id to remove from table of the remote Id.
        id = (int)payload.getId();
        // Codes 8, 10 and 1 count as accepted here, as in the other reply handlers.
        switch (msg.getReplyCode()) {
        case 8:
        case 10:
        case 1:
            if (context.isTraceEnabled(logger, 179)) {
                String out_spec_2="";
                String out_spec_1 = out_spec_2+"Remote_Id["+msg.getRemoteId()+"]";
                String out_spec_0 = out_spec_1+" Local_Id["+payload.getId()+"]";
                out_spec_2 = out_spec_0;
                context.trace(logger, "ON_SVR_UNSUBSCRIBE", "OK", 179, "Request Accepted " + out_spec_2);

            }
            // Remove order
            synchronized (state) {
                state.orders.remove((int)id);
            }
            synchronized (state) {
                state.ordersMap.remove(new Integer((int)msg.getRemoteId()));
            }
            break;
        default:
        {
            // Update status
            payload.setStatus(2L);
            // Response
            if (context.isTraceEnabled(logger, 354)) {
                context.trace(logger, "ON_SVR_UNSUBSCRIBE", "OK", 354, "Request Rejected");
            }
        }
        break;
        }

        ticket = new Ticket();
        ticket.timestamp = state.sessionId;
        ticket.count = 7;
        ticket.payload = new Update();

        // Update ticket
        ((Update)ticket.payload).timestamp= payload.getId();
        ((Update)ticket.payload).code = codeMap[msg.getReplyCode()];
        ((Update)ticket.payload).message = msg.getSpecification();


        if (context.isTraceEnabled(logger, 352)) {
            String out_spec_4="";
            String out_spec_3 = out_spec_4+"NotificationType["+ticket.count+"]";
            String out_spec_2 = out_spec_3+" SubscriptionID["+payload.getId()+"]";
            String out_spec_1= out_spec_2+" MarketReply Received["+msg.getReplyCode()+"]";
            String out_spec_0 = out_spec_1+" MarketReply["+codeMap[msg.getReplyCode()]+"]";
            out_spec_4=out_spec_0;
            out_spec_3="";
            out_spec_2 = out_spec_3+" Specification["+msg.getSpecification()+"]";
            out_spec_4+=out_spec_2;
            context.trace(logger, "ON_SVR_UNSUBSCRIBE", "WRK", 352, out_spec_4);
        }

        // Add to queue.
        synchronized (callbackQueue) {
            result = callbackQueue.add(ticket);
        }

        if (result == -1) {
            if (context.isTraceEnabled(logger, 148)) {
                context.trace(logger, "ON_SVR_UNSUBSCRIBE", "FTL", 148, "");
            }
            return 4;
        }

        throw new CallbackException(result, payload.getUserData());
    }

    private static String tag;

    /* =================================================================
     * Private non-API functions
     * ================================================================= */

    /**
     * Method to process the ON_SVR_DISCONNECT events.
     *
     * @param reply The disconnect reply from the server.
     * @throws CallbackException - as result of callback queue feeding.
     */
    int disconnect(
            ReplyMessage reply, long contextIndex) throws CallbackException, ApplicationException {

        // getting the context reference
        String funcName = "ON_SVR_DISCONNECT";
        // Sign-off reply. The session must be signing off (state 3) and the reply's sequence
        // number must match the recorded one; either failure raises ApplicationException, and the
        // mismatch first resets the state to 0. Accepted codes set the state to 0, others set it
        // back to 2, and a type 2 ticket reports the mapped code.
        ReleasableContext ctx = contexts[(int) contextIndex];

        SessionState session = ctx.session;
        long status, tempLong;
        synchronized (session) {
            status = session.state;
        }

        synchronized (session) {
            // The counter is cleared before the checks, so it is reset even for a rejected reply.
            session.counter = 0L;
        }
        if (status != 3L) {   // no disconnect requested
            if (ctx.isLogEnabled(logger, 183)) {
                ctx.log(logger, funcName, "FTL", 183, "");
            }
            throw new ApplicationException();
        } else {               // disconnect was requested
            synchronized (session) {
                tempLong = session.disconnectSequence;
            }

            if (reply.getSequenceNumber() != tempLong) {  // sequence number mismatch
                synchronized (session) {    // reset the connection process
                    session.state = 0L;
                }
                throw new ApplicationException();
            } else {
                // handle the various server provided reply types

                int rep = reply.getStatus();
                // Example: status 10 sets the state to 0 and the ticket gets codeMap[10], which is
                // 1; status 3 sets it back to 2 and carries 18.
                switch (rep) {
                    case 8:
                    case 10:
                    case 1:
                        synchronized (session) {
                            session.state = 0L;
                        }
                        if (ctx.isLogEnabled(logger, 353)) {
                            ctx.log(logger, funcName, "OK", 353, "Request Accepted");
                        }
                        break;
                    default:
                        synchronized (session) {
                            session.state = 2L;
                        }
                        if (ctx.isLogEnabled(logger, 354)) {
                            ctx.log(logger, funcName, "KO", 354, "Request Rejected");
                        }
                }

                // Create and initialize Ticket object for queue
                Ticket ticket = new Ticket();
                synchronized (session) {
                    ticket.timestamp = session.timestamp;
                }
                ticket.count = 2;
                ticket.payload = new TextRecord();
                ((TextRecord) ticket.payload).code = mapStatusCode(rep);
                ((TextRecord) ticket.payload).message = reply.getMessage();

                // Add ticket to queue; a failed addition is reported as an error
                long ticketNumber;
                synchronized (callbackQueue) {
                    ticketNumber = callbackQueue.add(ticket);
                }
                if (ticketNumber == -1L) {
                    if (ctx.isLogEnabled(logger, 148)) {
                        ctx.log(logger, funcName, "FTL", 148, "");
                    }
                    return 4;
                }
                long timestamp;
                synchronized (session) {
                    // callbackHandle is passed as the user data for this notification.
                    timestamp = session.callbackHandle;
                }
                throw new CallbackException(ticketNumber, timestamp);
            }
        }
    }

    /**
     * Method to process a subscription.
     *
     * @param response The subscription request response message from the server.
     * @throws CallbackException - as result of callback queue feeding.
     */
    int subscribe(
            ResponseMessage response,
            long contextIndex) throws CallbackException, ApplicationException {

        // getting the context reference
        String funcName = "ON_SVR_SUBSCRIBE";
        // Subscribe reply tied to a local record. The request slot must be type 1 and still
        // pending (latency 1). The record found through msgOut gets the remote id and its
        // acceptance flag; on acceptance it goes into remoteSubscriptions, and the subscription is
        // stored in refreshSubscriptions under the refresh id with latency 2. On rejection the
        // refresh id is released. A type 6 Order ticket follows.
        ReleasableContext ctx = contexts[(int) contextIndex];

        SessionState session = ctx.session;

        // The window count drops before the state checks, like the other reply handlers.
        decrementPending(session);

        /* the reply is only handled while the client is on-line or disconnecting */
        long currentStatus;
        synchronized (session) {
            currentStatus = session.state;
        }
        if (currentStatus != 2L
                && currentStatus != 3L) {
            if (ctx.isLogEnabled(logger, 151)) {
                ctx.log(logger, funcName, "FTL", 151, "");
            }
            return 0;
        }

        int msgSn = response.getSequenceNumber();

        // getting the correct subscription request
        Slot slot = (msgSn >= 0 && msgSn < session.requestSlots.length)
                ? session.requestSlots[msgSn] : null;

        // the correct request type must be found in the pointed slot
        if (slot == null || slot.type != 1) {
            if (ctx.isLogEnabled(logger, 169)) {
                String str = "";
                if (slot == null) {
                    str += "Sequence_Number[" + msgSn + "]";
                } else {
                    str += "Sequence_Number[" + msgSn + "]";
                    str += "Request_type[" + slot.type + "]";
                }
                ctx.log(logger, funcName, "FTL", 169, str);
            }
            throw new ApplicationException();
        }

        DetailedMetrics db = (DetailedMetrics) slot.request;

        // NULLify the parameters of the current slot
        synchronized (session) {
            session.requestSlots[msgSn] = null;
        }

        if (db == null) {
            if (ctx.isLogEnabled(logger, 172)) {
                ctx.log(logger, funcName, "FTL", 172, "");
            }
            return 0;
        }

        if (db.getLatency() != 1L) {
            if (ctx.isLogEnabled(logger, 162)) {
                ctx.log(logger, funcName, "FTL", 162, "");
            }
            return 0;
        }

        // msgOut holds the local id of the record this subscription belongs to.
        long id = db.getMsgOut();   // get the local subscription request id

        // Find the subscription object referenced in the message
        SubscriptionRecord db1 = null;
        synchronized (session) {
            db1 = (SubscriptionRecord) session.localSubscriptions.get((int) id);
        }
        if (db1 == null) {
            if (ctx.isLogEnabled(logger, 184)) {
                ctx.log(logger, funcName, "FTL", 184, "");
            }
            return 0;
        }

        // store the remote id
        boolean accepted;
        int status = response.getStatus();
        long remoteId = response.getRemoteId();
        db1.setBytesOut(remoteId);  //store remote identifier
        switch (status) {
            case 8:
            case 10:
            case 1:
                db1.setMsgIn(1L);
                accepted = true;
                break;
            default:
                db1.setMsgIn(0L);
                accepted = false;
                break;
        }
        // latency 1 frees the linked record again, whatever the outcome.
        db1.setLatency(1L);
        if (ctx.isLogEnabled(logger, 36)) {
            String str = "Status[FREE]";
            str += " ID[" + db1.getBytesIn() + "]";
            ctx.log(logger, funcName, "WRK", 36, str);
        }

        // Add the subscription to the map keyed by remote id
        synchronized (session) {
            if (accepted) {
                session.remoteSubscriptions.put(
                        new Integer((int) remoteId),
                        db1);
            }
        }

        long refreshId = response.getRefreshId(); // get subscription refreshId sent by server
        db.setBytesOut(refreshId);  // store the refresh identifier
        db.setMsgIn(1L);
        if (!accepted) {
            if (ctx.isLogEnabled(logger, 166)) {
                ctx.log(logger, funcName, "KO", 166, "");
            }
            // The refresh id is released by the subscription's local id, held in bytesIn.
            session.refreshIds.release((int) db.getBytesIn());  // mark the refresh id as free
        } else {    // We subscribed ok, mark the refresh id in use.
            if (ctx.isLogEnabled(logger, 167)) {
                String str = "Local_Id[" + id + "]";
                str += " Remote_Id[" + remoteId + "]";
                ctx.log(logger, funcName, "OK", 167, str);
            }
            if (ctx.isLogEnabled(logger, 163)) {
                String str = "Local_Id[" + db.getBytesIn() + "]";
                str += "Remote_Id[" + refreshId + "]";
                ctx.log(logger, funcName, "OK", 163, str);
            }

            db.setLatency(2); // mark it as subscribed
            // Add subscription to session's subscription map
            synchronized (session) {
                session.refreshSubscriptions.put(new Integer((int) refreshId), db);
            }
        }

        // Create and initialize Ticket object for queue
        Ticket ticket = new Ticket();
        ticket.timestamp = session.timestamp;
        ticket.count = 6;
        ticket.payload = new Order();
        ((Order) ticket.payload).timestamp = db.getBytesIn();  // local Id
        ((Order) ticket.payload).code = mapStatusCode(response.getStatus());
        ((Order) ticket.payload).message = response.getMessage();

        // Add ticket to queue; a failed addition is reported as an error
        long ticketNumber;
        synchronized (callbackQueue) {
            ticketNumber = callbackQueue.add(ticket);
        }
        if (ticketNumber == -1L) {
            if (ctx.isLogEnabled(logger, 148)) {
                ctx.log(logger, funcName, "FTL", 148, "");
            }
            return 4;
        }
        throw new CallbackException(ticketNumber, db.getErrors());
    }

    /**
     * Method to set the quote feeding period.
     *
     * @param subscriptionReply The period setting result
     * message returned from the server.
     * @throws CallbackException - as result of callback queue feeding.
     */
    int setNotificationPeriod(
            SubscriptionReplyMessage subscriptionReply,
            long contextIndex) throws CallbackException, ApplicationException {

        // getting the context reference
        String funcName = "ON_SVR_SET_NOTIFICATION_PERIOD";
        // Period-change reply. It clears the type 1 slot, resets peak to 0 so new period changes
        // and unsubscribes are allowed, and queues a type 11 Quote with the mapped status; the
        // reply's status does not change the record.
        ReleasableContext ctx = contexts[(int) contextIndex];

        SessionState session = ctx.session;
        decrementPending(session);

        /* the reply is only handled while the client is on-line or disconnecting */
        long currentStatus;
        synchronized (session) {
            currentStatus = session.state;
        }
        if (currentStatus != 2L
                && currentStatus != 3L) {
            if (ctx.isLogEnabled(logger, 151)) {
                ctx.log(logger, funcName, "FTL", 151, "");
            }
            return 0;
        }

        int msgSn = subscriptionReply.getSequenceNumber();

        // getting the correct subscription reference
        Slot slot = (msgSn >= 0 && msgSn < session.requestSlots.length)
                ? session.requestSlots[msgSn] : null;

        // check the request type
        if (slot == null || slot.type != 1) {
            if (ctx.isLogEnabled(logger, 169)) {
                String str = "";
                if (slot == null) {
                    str += "Sequence_Number[" + msgSn + "]";
                } else {
                    str += "Sequence_Number[" + msgSn + "]";
                    str += " Request_type[" + slot.type + "]";
                }
                ctx.log(logger, funcName, "FTL", 169, str);
            }
            throw new ApplicationException();
        }

        DetailedMetrics db = (DetailedMetrics) slot.request;

        // nullify the parameters of the current slot
        synchronized (session) {
            session.requestSlots[msgSn] = null;
        }

        if (db == null) {
            if (ctx.isLogEnabled(logger, 172)) {
                ctx.log(logger, funcName, "FTL", 172, "");
            }
            return 0;
        }

        db.setPeak(0L);
        // Create and initialize Ticket object for queue
        Ticket ticket = new Ticket();
        ticket.timestamp = session.timestamp;
        ticket.count = 11;
        ticket.payload = new Quote();
        ((Quote) ticket.payload).timestamp = db.getBytesIn(); // get localId
        ((Quote) ticket.payload).code = mapStatusCode(subscriptionReply.getStatus());
        ((Quote) ticket.payload).message = subscriptionReply.getMessage();

        // Add ticket to queue; a failed addition is reported as an error
        long ticketNumber;
        synchronized (callbackQueue) {
            ticketNumber = callbackQueue.add(ticket);
        }
        if (ticketNumber == -1L) {
            if (ctx.isLogEnabled(logger, 148)) {
                ctx.log(logger, funcName, "FTL", 148, "");
            }
            return 4;
        }
        if (ctx.isLogEnabled(logger, 185)) {
            ctx.log(logger, funcName, "OK", 185, "");
        }
        throw new CallbackException(ticketNumber, db.getErrors());
    }

    /**
     * Range-checked codeMap lookup; an out-of-range status raises ApplicationException, which
     * handleResponse turns into notifyMarketStatus.
     */
    private int mapStatusCode(int status) throws ApplicationException {
        if (status < 0 || status >= codeMap.length) {
            throw new ApplicationException();
        }
        return codeMap[status];
    }

    /**
     * Closes the trace log when the object is collected, then continues with the superclass
     * finalize.
     */
    @Override
    protected void finalize() throws Throwable {
        logger.close();
        super.finalize();
    }

    /**
     * Receives for up to millis on a context and stores the connection's result in aiErrorCode[0].
     * ArgumentException and ServerError are swallowed, leaving aiErrorCode[0] unchanged while 0 is
     * still returned. A busy context gives 11 and a missing session gives 7.
     */
    public int multiReceive(
            long contextIndex,
            int millis,
            int[] aiErrorCode) {

        String funcName = "multiReceive";

        // Check the function was initialized and log an error if it wasn't
        if (!initialized) {
            if (logger != null && logger.isEnabledFor(clientId, 101)) {
                logger.logWithCategoryId(clientId, funcName, 101, "");
            }
            return 5;
        } /* if (!initialized) */

        ReleasableContext ctx;
        SessionState session;
        try {
            // getting the context reference
            ctx = contexts[(int) contextIndex];
            session = ctx.session;
        } catch (IndexOutOfBoundsException e) {
            if (logger.isEnabledFor(clientId, 122)) {
                logger.logWithCategoryId(clientId, funcName, 122, "");
            }
            return 7;
        } catch (NullPointerException e) {
            if (logger.isEnabledFor(clientId, 123)) {
                logger.logWithCategoryId(clientId, funcName, 123, "");
            }
            return 7;
        } /* try/catch */

        if (ctx.logLevel == 4) {
        }

        try {
            // Acquire context to protect from other threads
            ctx.acquire();
        } catch (ContextBusyException e) {
            // Log an error saying we failed to acquire the context.
            if (logger.isEnabledFor(clientId, 124)) {
                logger.logWithCategoryId(clientId, funcName, 124, "");
            }
            return 11;
        }

        try {
            if (session == null) {
                if (logger.isEnabledFor(clientId, 125)) {
                    String str = "context[" + contextIndex + "]";
                    logger.logWithCategoryId(clientId, funcName, 125, str);
                }
                return 7;
            }
            try {
                // The context is held during the receive and released by the finally block on
                // every path.
                aiErrorCode[0] = session.connection.receive(millis);
            } catch (ArgumentException e) {
            } catch (ServerError e) {
            }
        } finally {
            // No matter what happens the context lock must be released
            ctx.release();
        } /* finally */

        return 0;
    }
}
