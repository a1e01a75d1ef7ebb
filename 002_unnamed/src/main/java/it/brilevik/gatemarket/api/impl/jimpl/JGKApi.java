package it.brilevik.gatemarket.api.impl.jimpl;
import it.brilevik.gatemarket.api.japi.CallBackListener;
import it.brilevik.gatemarket.api.japi.GKApi;
import it.brilevik.gatemarket.main.StartProperties;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.io.ByteArrayInputStream;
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
import it.brilevik.gatemarket.api.japi.ApplicationData;
import it.brilevik.gatemarket.api.japi.ApplicationBinaryData;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.text.DecimalFormat;

import unnamed.LogConfig;

/**
 * Implements GKApi on top of one configuration file: initialize() must succeed before the other
 * calls work, and until then they return error codes instead of doing any work.
 */
public class JGKApi implements GKApi {

    Tracer apiTracer;

    protected HashMap apiProperties;

    GKI_ContextManager contextManagerHandles[];

    RedimArray callbackDataHandles;

    int[] chainDecoder;

    int[] statusDecoder;

    int[] marketReplyDecoder;

    /**
     * Indica se l'oggetto e' stato inizializzato in modo corretto oppure no.
     */
    boolean apiInizialized;

    int defaultTraceLevel;
    
    boolean bMultiPacket;
    
    private boolean useDataType = false;

    private static String dateTimeClientTag;

    private static final String KEY_SEND_MULTIPLE = "SEND_MULTIPLE";

    private static final String KEY_USE_DATA_TYPE = "USE_FIELD_DATA_TYPE";

    private static final String KEY_USE_CLIENT_INFO = "USE_CLIENT_INFO";

    private static final String KEY_SEND_TIMER_DELAY
            = "SEND_TIMER_DELAY";

    static {
        // Taken once when the class loads, so every instance in the JVM shares the same
        // 17-character "yyyyMMddHHmmssSSS" tag.
        Date d = new Date();
        SimpleDateFormat f = new SimpleDateFormat(
                "yyyyMMddHHmmssSSS");
        dateTimeClientTag = f.format(d);
    }

    public JGKApi() {

        bMultiPacket = false;
        apiProperties = new HashMap();
        // The sizes leave room for the highest index set in initialize(): 4, 3 and 24. Slot 0 of
        // each table is never assigned and stays 0.
        chainDecoder = new int[5];
        statusDecoder = new int[4];
        marketReplyDecoder = new int[25];
        // Becomes true only as the last step of a fully successful initialize().
        apiInizialized = false;
        defaultTraceLevel = 3;

    }

    /**
     * Restituisce sempre 0.
     */
    @Override
    public int getVersion(String company[], String version[], String releaseDate[],
                          String productName[]) {

        // Each argument is an output parameter, so every array must be non-null with at least one
        // element.
        company[0] = "Gate Tecnologie Informatiche";
        version[0] = "1.2.23";
        releaseDate[0] = "19/09/2007";
        productName[0] = "GATEMarket API";
        return 0;
    }

    /**
     * This method loads the setup parameters from the supplied file. The file format
     * shall be compliant with the Windows standard "ini" format. The setup file
     * contains a section called "GENERIC_SETTINGS" with keys related to general
     * parameters; a section "GATEMARKET_SERVERS" with a "SERVER_LIST" key is
     * needed, indicating the list of semicolon-delimited servers.
     *
     * <p/>
     * Once the list of servers has been retrieved a section in the file is read
     * for each server in the list.
     * <p/>
     * The number of available connection contexts depends on the
     * <b>MAX_NUMBER_OF_CONTEXT</b> key.
     */
    @Override
    public int initialize(String setupFile) {

        InputStream fileConfig;

        // A second call returns 6 and leaves the existing configuration and tracer untouched.
        // apiTracer is non-null here because the flag is set only after the tracer exists.
        if (apiInizialized == true) {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 100)) {
                apiTracer.appendLog(defaultTraceLevel, "INITIALIZE_A", "KO",
                        100, "");
            }
            return 6;
        }

        StringBuffer readWord = new StringBuffer();
        try {
            fileConfig = ResourceLoader.getResourceAsStream(setupFile);
            if (fileConfig == null) {
                throw new RuntimeException("Unable to load setup file: " +
                        setupFile);
            }
            int nRead;
            // The whole file is held in b, and every lookup below wraps it in a new
            // ByteArrayInputStream. Each key search therefore starts from the beginning of the
            // data, whatever earlier lookups read.
            byte[] b = fileConfig.readAllBytes();
            fileConfig.close();
            String wk;

            //trace file
            nRead = GKI_Utility.GetPrivateProfileString("TRACE_FILE", "GENERIC_SETTINGS",
                                                        new ByteArrayInputStream(b), readWord);
            if (nRead == 0) {
                System.err.println("Cannot find TRACE_FILE key into configuration file: " +
                                   setupFile);
                return 1;
            }
            wk = readWord.toString();
            // When logs go under the user's home, only a leading "log" prefix is removed before
            // LOG_DIR is prepended. For example, "logapi.trc" becomes LOG_DIR, a separator and "api.trc".
            if ("Y".equals(StartProperties.get("log.dir.is.user.home"))) {
                // tolgo il log iniziale...se c'e'
                if (wk.startsWith("log")) {
                    wk = wk.substring("log".length());
                }
                wk = LogConfig.logDirectory + java.io.File.separator + wk;
            }

            // Errors up to the tracer creation further down go to the console, because no tracer
            // exists yet.
            apiProperties.put("TRACE_FILE", wk.toString());

            //message file
            nRead = GKI_Utility.GetPrivateProfileString("MESSAGE_FILE", "GENERIC_SETTINGS",
                                                        new ByteArrayInputStream(b), readWord);
            if (nRead == 0) {
                System.err.println("Cannot find MESSAGE_FILE key into configuration file: " +
                                   setupFile);
                return 1;
            }
            apiProperties.put("MESSAGE_FILE", readWord.toString());

            //trace level
            nRead = GKI_Utility.GetPrivateProfileString("TRACE_LEVEL", "GENERIC_SETTINGS",
                                                        new ByteArrayInputStream(b), readWord);
            if (nRead == 0) {
                System.err.println("Cannot find TRACE_LEVEL key into configuration file: " +
                                   setupFile);
                return 1;
            }
            apiProperties.put("TRACE_LEVEL", readWord.toString());

            //callback size
            nRead = GKI_Utility.GetPrivateProfileString("CALLBACK_QUEUE_SIZE", "GENERIC_SETTINGS",
                                                        new ByteArrayInputStream(b), readWord);
            if (nRead == 0) {
                System.err.println("Cannot find CALLBACK_QUEUE_SIZE key into configuration file: " +
                                   setupFile);
                return 1;
            }
            try {
                apiProperties.put("CALLBACK_QUEUE_SIZE", new Integer(readWord.toString()));
            }
            catch (NumberFormatException numberFormatException) {
                // The number printed as the line is nRead, the value returned by the lookup.
                System.err.println("Config file: " + setupFile +
                                   ", syntax error line: " + nRead);
                return 1;
            }

            //max number of context
            nRead = GKI_Utility.GetPrivateProfileString("MAX_NUMBER_OF_CONTEXT", "GENERIC_SETTINGS",
                                                        new ByteArrayInputStream(b), readWord);
            if (nRead == 0) {
                System.err.println("Cannot find MAX_NUMBER_OF_CONTEXT key into configuration file: " +
                                   setupFile);
                return 1;
            }
            try {
                apiProperties.put("MAX_NUMBER_OF_CONTEXT", new Integer(readWord.toString()));
            }
            catch (NumberFormatException numberFormatException) {
                System.err.println("Config file: " + setupFile +
                                   ", syntax error line: " + nRead);
                return 1;
            }
            // Defaults are stored first so these three keys are present whichever branch follows.
            // Each branch overwrites only the keys it actually decides.
            apiProperties.put(KEY_SEND_MULTIPLE, "Y");
            apiProperties.put(KEY_USE_DATA_TYPE, "N");
            apiProperties.put(KEY_USE_CLIENT_INFO, "Y");

            String useClientInfo = null;
            nRead = GKI_Utility.GetPrivateProfileString(KEY_USE_CLIENT_INFO, "GENERIC_SETTINGS",
                                                        new ByteArrayInputStream(b), readWord);
            if (nRead == 0) {
                System.out.println("Cannot find " + KEY_USE_CLIENT_INFO + " key into configuration file: " +
                        setupFile);
                // A missing USE_CLIENT_INFO key is not an error: it counts as "Y".
                useClientInfo = "Y";
            }
            else {
                useClientInfo = readWord.toString();
            }
            apiProperties.put(KEY_USE_CLIENT_INFO, useClientInfo);

            // Only the exact string "Y" enables client info. In that case SEND_MULTIPLE and
            // USE_FIELD_DATA_TYPE are never read from the file and keep the defaults "Y" and "N".
            if (!useClientInfo.equals("Y")) {

                String sendMultiple = null;
                nRead = GKI_Utility.GetPrivateProfileString(KEY_SEND_MULTIPLE, "GENERIC_SETTINGS",
                                                            new ByteArrayInputStream(b), readWord);
                if (nRead == 0) {
                    System.out.println("Cannot find " + KEY_SEND_MULTIPLE + " key into configuration file: " +
                            setupFile);
                    sendMultiple = "Y";
                }
                else {
                    sendMultiple = readWord.toString();
                }
                // Only an exact "Y" selects multi-packet mode. Any other value, lowercase "y"
                // included, selects single-packet mode, and that always forces field data types
                // on.
                if (sendMultiple.equals("Y")) {
                    String useDType;
                    bMultiPacket = true;
                    nRead = GKI_Utility.GetPrivateProfileString(
                            KEY_USE_DATA_TYPE, "GENERIC_SETTINGS",
                            new ByteArrayInputStream(b), readWord);
                    if (nRead == 0) {
                        System.out.println("Cannot find "
                                + KEY_USE_DATA_TYPE
                                + " key into configuration file: " +
                                setupFile);
                        useDType = "N";
                    } else {
                        useDType = readWord.toString();
                    }

                    // Field data types are honoured only in multi-packet mode. A missing key
                    // counts as "N".
                    if (useDType.equals("Y")) {
                        useDataType = true;
                    } else {
                        useDataType = false;
                    }
                    apiProperties.put(KEY_USE_DATA_TYPE, useDType);
                }

                else {
                    // Single-packet mode always uses field data types, whatever the file says.
                    useDataType = true;
                    apiProperties.put(KEY_USE_DATA_TYPE, "Y");
                }

                // Parametro per impostare la modalita di invio dei messaggi: multi-packet o single-packet.
                // Di default viene simulata la modalita multi-packet.
                apiProperties.put(KEY_SEND_MULTIPLE, sendMultiple);

            }
            else {
                // With client info on, the mode is fixed to multi-packet without field data types.
                useDataType = false;
                bMultiPacket = true;
            }

            nRead = GKI_Utility.GetPrivateProfileString(KEY_SEND_TIMER_DELAY, "GENERIC_SETTINGS", new ByteArrayInputStream(b), readWord);
            if (nRead == 0) {
                System.err.println("Cannot find " + KEY_SEND_TIMER_DELAY + " key into configuration file: " +
                                   setupFile);
                // A missing SEND_TIMER_DELAY key is not fatal: the delay falls back to 50.
                apiProperties.put(KEY_SEND_TIMER_DELAY, new Integer("50"));
            }
            else {
                try {
                    apiProperties.put(KEY_SEND_TIMER_DELAY, new Integer(readWord.toString()));
                }
                catch (NumberFormatException numberFormatException) {
                    System.err.println("Config file: " + setupFile +
                                       ", syntax error line: " + nRead);
                    return 1;
                }
            }

            //server list
            nRead = GKI_Utility.GetPrivateProfileString("SERVER_LIST", "GATEMARKET_SERVERS",
                                                        new ByteArrayInputStream(b), readWord);
            if (nRead == 0) {
                System.err.println("Cannot find GATEMARKET_SERVERS key into configuration file: " +
                                   setupFile);
                return 1;
            }
            // StringTokenizer skips empty tokens, so "A;;B;" yields the two servers A and B. A
            // name listed twice is read twice, and the later read replaces the earlier entry.
            StringTokenizer st = new StringTokenizer(readWord.toString(), ";");
            LinkedList serverList = new LinkedList();
            String serverName;

            while (st.hasMoreTokens()) {
                serverName = st.nextToken();
                serverList.addLast(serverName);
            }

            //get station server configuration
            while (serverList.size() > 0) {
                // The server name is both the ini section to read and the key under which its map
                // is stored in apiProperties. A server named like a generic key such as TRACE_FILE
                // would replace that entry.
                serverName = (String) serverList.removeFirst();
                HashMap stationServerProperties = new HashMap();

                nRead = GKI_Utility.GetPrivateProfileString("TCP_IP", serverName,
                                                            new ByteArrayInputStream(b), readWord);
                if (nRead == 0) {
                    System.err.println("Cannot find TCP_IP(" + serverName +
                                       ") key into configuration file: " + setupFile);
                    return 1;
                }
                stationServerProperties.put("TCP_IP", readWord.toString());

                nRead = GKI_Utility.GetPrivateProfileString("TCP_PORT", serverName,
                                                            new ByteArrayInputStream(b), readWord);
                if (nRead == 0) {
                    System.err.println("Cannot find TCP_PORT(" + serverName +
                                       ") key into configuration file: " + setupFile);
                    return 1;
                }
                try {
                    stationServerProperties.put("TCP_PORT",
                                                new Integer(readWord.toString()));
                }
                catch (NumberFormatException numberFormatException1) {
                    System.err.println("Config file: " + setupFile +
                                       ", syntax error line: " + nRead);
                    return 1;
                }

                nRead = GKI_Utility.GetPrivateProfileString("KEEPALIVE_TIMEOUT", serverName,
                                                            new ByteArrayInputStream(b), readWord);
                if (nRead == 0) {
                    System.err.println("Cannot find KEEPALIVE_TIMEOUT(" +
                                       serverName + ") key into configuration file: " + setupFile);
                    return 1;
                }
                try {
                    stationServerProperties.put("KEEPALIVE_TIMEOUT",
                                                new Integer(readWord.toString()));
                }
                catch (NumberFormatException numberFormatException2) {

                    System.err.println("Config file: " + setupFile +
                                       ", syntax error line: " + nRead);
                    return 1;
                }

                // In multi-packet mode the window size is fixed at 0 and the key is not read, so
                // it may be absent from the file.
                if (bMultiPacket) {
                    stationServerProperties.put("APPLICATION_WINDOW_SIZE", new Integer(0));
                }
                else {
                    nRead = GKI_Utility.GetPrivateProfileString("APPLICATION_WINDOW_SIZE",
                            serverName, new ByteArrayInputStream(b), readWord);
                    if (nRead == 0) {
                        System.err.println("Cannot find APPLICATION_WINDOW_SIZE(" +
                                           serverName + ") key into configuration file: " + setupFile);
                        return 1;
                    }
                    try {
                        stationServerProperties.put("APPLICATION_WINDOW_SIZE",
                                                    new Integer(readWord.toString()
                                )
                        );
                    }
                    catch (NumberFormatException numberFormatException3) {
                        System.err.println("Config file: " + setupFile +
                                           ", syntax error line: " + nRead);
                        return 1;
                    }
                }

                nRead = GKI_Utility.GetPrivateProfileString("TRANSACTION_BUFFER_SIZE",
                        serverName, new ByteArrayInputStream(b), readWord);
                if (nRead == 0) {
                    System.err.println("Cannot find TRANSACTION_BUFFER_SIZE(" +
                                       serverName + ") key into configuration file: " + setupFile);
                    return 1;
                }
                try {
                    stationServerProperties.put("TRANSACTION_BUFFER_SIZE",
                                                new Integer(readWord.toString()));
                }
                catch (NumberFormatException numberFormatException4) {
                    System.err.println("Config file: " + setupFile +
                                       ", syntax error line: " + nRead);
                    return 1;
                }

                nRead = GKI_Utility.GetPrivateProfileString("SUBSCRIPTION_BUFFER_SIZE",
                        serverName, new ByteArrayInputStream(b), readWord);
                if (nRead == 0) {
                    System.err.println("Cannot find SUBSCRIPTION_BUFFER_SIZE(" +
                                       serverName + ") key into configuration file: " + setupFile);
                    return 1;
                }
                try {
                    stationServerProperties.put("SUBSCRIPTION_BUFFER_SIZE",
                                                new Integer(readWord.toString()));
                }
                catch (NumberFormatException numberFormatException5) {
                    System.err.println("Config file: " + setupFile +
                                       ", syntax error line: " + nRead);
                    return 1;
                }

                nRead = GKI_Utility.GetPrivateProfileString("INQUIRE_BUFFER_SIZE",
                        serverName, new ByteArrayInputStream(b), readWord);
                if (nRead == 0) {
                    System.err.println("Cannot find INQUIRE_BUFFER_SIZE(" +
                                       serverName + ") key into configuration file: " + setupFile);
                    return 1;
                }
                try {
                    stationServerProperties.put("INQUIRE_BUFFER_SIZE",
                                                new Integer(readWord.toString()));
                }
                catch (NumberFormatException numberFormatException6) {
                    System.err.println("Config file: " + setupFile +
                                       ", syntax error line: " + nRead);
                    return 1;
                }

                nRead = GKI_Utility.GetPrivateProfileString("TCP_BUFFER_SIZE", serverName,
                                                            new ByteArrayInputStream(b), readWord);
                if (nRead == 0) {
                    System.err.println("Cannot find TCP_BUFFER_SIZE(" +
                                       serverName + ") key into configuration file: " + setupFile);
                    return 1;
                }
                try {
                    stationServerProperties.put("TCP_BUFFER_SIZE",
                                                new Integer(readWord.toString()));
                }
                catch (NumberFormatException numberFormatException7) {
                    System.err.println("Config file: " + setupFile +
                                       ", syntax error line: " + nRead);
                    return 1;
                }

                nRead = GKI_Utility.GetPrivateProfileString("TRACE_LEVEL", serverName,
                                                            new ByteArrayInputStream(b), readWord);
                if (nRead == 0) {
                    System.err.println("Cannot find TRACE_LEVEL(" + serverName +
                                       ") key into configuration file: " + setupFile);
                    return 1;
                }
                try {
                    // The station level goes through TraceLevel.getLevel. A NumberFormatException
                    // thrown from it is reported as a syntax error like the numeric keys.
                    int stationTraceLevel = TraceLevel.getLevel(readWord.toString());
                    stationServerProperties.put("TRACE_LEVEL", new Integer(stationTraceLevel));
                }
                catch (NumberFormatException numberFormatException8) {
                    System.err.println("Config file: " + setupFile +
                                       ", syntax error line: " + nRead);
                    return 1;
                }
                // A station is stored only after all of its keys parsed. The first missing or bad
                // key returns 1 and leaves initialization unfinished.
                apiProperties.put(serverName, stationServerProperties);
            } //while (serverList.size() > 0)

        } //try
        catch (FileNotFoundException fileNotFoundException) {
            System.err.println("Cannot find configuration file: " + setupFile);
            return 1;
        }

        catch (IOException iOException) {
            System.err.println("I/O error");
            return 4;
        } //try

        //trace initialization
        try {
            // The tracer is created only after the whole file has been parsed, so no trace file is
            // opened for a configuration that fails validation.
            apiTracer = new Tracer( (String) apiProperties.get("TRACE_FILE"),
                                   (String) apiProperties.get("MESSAGE_FILE"));
        }
        catch (java.io.IOException iOException2) {
            System.out.println("IOException = " +
                               iOException2.getMessage());
            return 4;
        }
        catch (MsgFileException msgFileException) {
            System.out.println("MsgFileException = " +
                               msgFileException.getMessage());
            return 4;
        }
        // The configured level replaces the constructor default of 3 only now, so the earlier
        // failure trace in this method uses 3.
        defaultTraceLevel = TraceLevel.getLevel((String) apiProperties.get("TRACE_LEVEL"));

        try {
            apiTracer.appendCustomLog(defaultTraceLevel, 3,
                                      "INITIALIZE_A", "OK",
                                      "GKApi_ver[1.2.23]");
        }
        catch (IOException iOException1) {
            return 4;
        }

        //context initialization
        contextManagerHandles = new GKI_ContextManager[ ( (Integer) apiProperties.get(
                "MAX_NUMBER_OF_CONTEXT")).intValue()];
        for (int i = 0; i < contextManagerHandles.length; i++) {
            contextManagerHandles[i] = null;
        }
        // At most the first 32 slots receive a context manager.
        for (int i = 0; i < 32 && i < contextManagerHandles.length; i++) {
            contextManagerHandles[i] = new GKI_ContextManager();
        }

        //service and reply mapping initialization
        chainDecoder[1] = 2;
        chainDecoder[2] = 0;
        chainDecoder[3] = 1;
        chainDecoder[4] = 3;

        statusDecoder[1] = 0;
        statusDecoder[2] = 1;
        statusDecoder[3] = 2;

        marketReplyDecoder[1] = 0;
        marketReplyDecoder[2] = 1;
        marketReplyDecoder[3] = 18;
        marketReplyDecoder[4] = 19;
        marketReplyDecoder[5] = 20;
        marketReplyDecoder[6] = 1;
        marketReplyDecoder[7] = 1;
        marketReplyDecoder[8] = 0;
        marketReplyDecoder[9] = 1;
        marketReplyDecoder[10] = 1;
        marketReplyDecoder[11] = 3;
        marketReplyDecoder[12] = 4;
        marketReplyDecoder[13] = 5;
        marketReplyDecoder[14] = 6;
        marketReplyDecoder[15] = 7;
        marketReplyDecoder[16] = 8;
        marketReplyDecoder[17] = 9;
        marketReplyDecoder[18] = 10;
        marketReplyDecoder[19] = 11;
        marketReplyDecoder[20] = 12;
        marketReplyDecoder[21] = 13;
        marketReplyDecoder[22] = 14;
        marketReplyDecoder[23] = 15;
        marketReplyDecoder[24] = 16;

        //callback queue initialization
        callbackDataHandles = new RedimArray( ( (Integer)
                                              apiProperties.get("CALLBACK_QUEUE_SIZE")).intValue());

        if (apiTracer.checkAppendLog(defaultTraceLevel,
                                     200)) {
            apiTracer.appendLog(defaultTraceLevel, "INITIALIZE_A",
                                "OK", 200, "");
        }

        // The flag is set last, so any earlier return leaves the object uninitialized and
        // initialize() can be called again. Entries already put in apiProperties are then
        // overwritten by the new run.
        apiInizialized = true;
        return 0;
    }

    /**
     * This method is used to install a new CallBackListener within a Context. The
     * CallBackListener is used by the gkapi in order to give asynchronous feedbacks to
     * the user. If a CallBackListener was already associated with the Context, it is
     * substituted by this new one.
     */
    @Override
    public int addContextListener(long context, CallBackListener cbl) {

        Long contextNumber = new Long(context);
        StringBuffer buff;
        // the tracer exists only after initialize() has created it
        if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel,
                                     361)) {
            buff = new StringBuffer();
            buff.append(" Context[");
            buff.append(contextNumber.toString());
            buff.append("]");
            buff.append("; CallBackListener[");
            buff.append(cbl.toString());
            buff.append("]");
            apiTracer.appendLog(defaultTraceLevel, "ADD_CONTEXT_LISTENER_A",
                                "WRK", 361,
                                buff.toString());
        }

        GKI_ContextManager contextManager;
        GKI_Context context_ = null;

        // An uninitialized object returns 5 without touching contextManagerHandles, which is still
        // null at this point.
        if (!apiInizialized) {

            if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel,
                                         101)) {
                apiTracer.appendLog(defaultTraceLevel, "ADD_CONTEXT_LISTENER_A"
                                    , "KO", 101, "");
            }
            return 5;

        }

        // PREFACE CTX
        try {
            // A context outside the array raises IndexOutOfBoundsException, and a slot without a
            // manager raises NullPointerException. Both are reported as 7.
            contextManager = contextManagerHandles[contextNumber.intValue()];
            context_ = contextManager.context;
        }
        catch (IndexOutOfBoundsException outOfBoundsException) {
            if (apiTracer.checkAppendLog(defaultTraceLevel,
                                         122)) {
                apiTracer.appendLog(defaultTraceLevel,
                                    "ADD_CONTEXT_LISTENER_A",
                                    "KO", 122, "");
            }
            return 7;
        }
        catch (NullPointerException nullPointerException) {
            if (apiTracer.checkAppendLog(defaultTraceLevel,
                                         123)) {
                apiTracer.appendLog(defaultTraceLevel, "ADD_CONTEXT_LISTENER_A"
                                    , "KO", 123, "");
            }
            return 7;
        }

        try {
            // The prologue runs before the try, so a busy context returns 4 without calling the
            // epilogue. Every path after it reaches the epilogue.
            contextManager.UseContextPrologue();
        }
        catch (GKI_BusyException busyException) {
            if (apiTracer.checkAppendLog(defaultTraceLevel,
                                         124)) {
                apiTracer.appendLog(defaultTraceLevel,
                                    "ADD_CONTEXT_LISTENER_A",
                                    "KO", 124, "");
            }
            return 4;
        }
        // PREFACE CTX

        try {
            // This check sits inside the try so the epilogue still runs when it returns 7.
            if (context_ == null) {
                if (apiTracer.checkAppendLog(defaultTraceLevel,
                                             125)) {
                    apiTracer.appendLog(defaultTraceLevel,
                                        "ADD_CONTEXT_LISTENER_A",
                                        "KO", 125, "");
                }
                return 7;
            }

            // Any previously installed listener is simply replaced.
            context_.CallbackListener = cbl;
            if (contextManager.checkContextTrace(apiTracer,
                                                 300)) {
                contextManager.ContextTrace(apiTracer,
                                            "ADD_CONTEXT_LISTENER_A",
                                            "OK", 300
                                            , "");
            }
            return 0;
        }
        finally {
            contextManager.UseContextEpilogue();
        }

    }

    /**
     * This method retrieves the current connection status of the context.
     *
     * @param context           the Context associated with the connection.
     * @param connectionStatus  receives the status; meaningful only when the
     *                          method returns 0.
     * @return 0 on success, otherwise an error code.
     */
    @Override
    public int getConnectionStatus(long context, int[] connectionStatus) {

        GKI_ContextManager contextManager;
        GKI_CallbackData callback;
        int[] notificationType = new int[1];
        // A null output array is rejected with 16 before the context is checked.
        if (connectionStatus == null) {
            return 16;
        }
        // Validation in getNotificationType runs first, and its error code is returned unchanged.
        // notificationType[0] is meaningful only when it returns 0.
        int returnCode = getNotificationType(context, notificationType);
        if (returnCode != 0) {
            return returnCode;
        }

        // Here the context indexes the callback queue, not the context manager array. For example,
        // with a queue of 10 only contexts 0 to 9 pass.
        if ( (context < 0) || (context >= callbackDataHandles.getDim())) {
            if (apiTracer.checkAppendLog(defaultTraceLevel,
                                         400)) {
                apiTracer.appendLog(defaultTraceLevel,
                                    "GET_CONNECTION_STATUS_A",
                                    "KO", 400, "");
            }
            returnCode = 3;
            return returnCode;
        }

        callback = (GKI_CallbackData) this.callbackDataHandles.get( (int) context);

        if (callback == null) {
            if (apiTracer.checkAppendLog(defaultTraceLevel,
                                         401)) {
                apiTracer.appendLog(defaultTraceLevel,
                                    "GET_CONNECTION_STATUS_A",
                                    "KO", 401, "");
            }
            return 3;
        }

        //use context
        contextManager = this.contextManagerHandles[ (int) callback.Context];
        // Only notification types 0, 3 and 4 carry a status. Any other type returns 16 and leaves
        // connectionStatus[0] unchanged.
        switch (notificationType[0]) {
            case 0:
                connectionStatus[0] = ( (GKI_MarketStatusNotification)
                                       callback.ResponseData).Status;
                break;

            case 3:
                connectionStatus[0] = ( (GKI_TransactionStatusNotification)
                                       callback.ResponseData).Status;
                break;

            case 4:
                connectionStatus[0] = ( (GKI_SubscriptionStatusNotification)
                                       callback.ResponseData).Status;
                break;

            default:
                if (contextManager.checkContextTrace(apiTracer,
                                                     402)) {
                    contextManager.ContextTrace(apiTracer,
                                                "GET_CONNECTION_STATUS_A",
                                                "KO", 402,
                                                "(getConnectionStatus)");
                }
                return 16;
        }
        // connectionStatus[0] is written before this success trace, so the value logged is the one
        // returned to the caller.
        if (apiTracer.checkAppendLog(defaultTraceLevel,
                                     353)) {
            StringBuffer info = new StringBuffer();
            info.append("marketStatus[")
                    .append(connectionStatus[0]).append("]");
            apiTracer.appendLog(defaultTraceLevel,
                                "GET_CONNECTION_STATUS_A",
                                "OK", 353, info.toString());
        }
        return 0;
    }


	@Override
	public int select(int contextId, long timeout_ms) {
		if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 371)) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(" Context[").append(contextId).append("]; ")
			.append(" timeout_ms[").append(timeout_ms).append("]");

			apiTracer.appendLog(defaultTraceLevel, "SELECT_A",
					"WRK", 371,
					buffer.toString());
		}
		
		int result; 
		long context = contextId;
		if( ! apiInizialized ){
			if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 101))
				apiTracer.appendLog(defaultTraceLevel, "SELECT_A",
						"KO", 101, "");
			return 5;
		}

		GKI_Context gkiContext = null;
		GKI_ContextManager cm;
		try {
			// The int cast keeps only the low 32 bits of the id, and a negative or too-large id
			// lands in the IndexOutOfBoundsException branch and returns 7. A null slot or a null
			// handle array lands in the NullPointerException branch, so all three cases report the
			// same code 7.
			cm = contextManagerHandles[(int) context];
			gkiContext = cm.context;
		} catch (IndexOutOfBoundsException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 122))
				apiTracer.appendLog(defaultTraceLevel, "SELECT_A",
						"KO", 122, "");
			return 7;
		} catch (NullPointerException e1) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 123))
				apiTracer.appendLog(defaultTraceLevel, "SELECT_A",
						"KO", 123, "");
			return 7;
		}
		
		if( gkiContext == null){
        	if (apiTracer.checkAppendLog(defaultTraceLevel, 125))
        		apiTracer.appendLog(defaultTraceLevel, "SELECT_A", "KO",
        				125, "");
        	return 7;
		}	
		
        if (cm.checkContextTrace(apiTracer, 37))
        	cm.ContextTrace(apiTracer, "SELECT_A", "WRK",
        			37, "");
        
		// The prologue has to succeed before the try/finally starts. On GKI_BusyException the
		// method returns 11 without ever reaching UseContextEpilogue, so the epilogue runs only
		// after a prologue that succeeded.
		try {
			cm.UseContextPrologue();
		} catch (GKI_BusyException e) {
			
			if ( apiTracer.checkAppendLog(defaultTraceLevel, 124))
				apiTracer.appendLog(defaultTraceLevel, "SELECT_A",
						"KO", 124, "");
			return 11;
		}
        
		// Every return inside this block, including the exception branches, passes through the
		// finally, so the epilogue always pairs with the prologue taken above.
		try{

			// Busy, interrupted, receive, illegal-packet and write failures all return 0, the same
			// code as a successful select. Only an expired timeout (17) and an I/O failure (8)
			// show up as errors to the caller.
			try {
				result = gkiContext.gkf.GKFSelect(timeout_ms);
			} catch ( GKFBusyException ex){
				if (cm.checkContextTrace(apiTracer, 187))
					cm.ContextTrace(apiTracer, "SELECT_A", "KO",
							187, GKI_Utility.LS2S(ex.getMessage()));
				return 0;
			} catch ( GKFWaitInterruptedException ex){
				if (cm.checkContextTrace(apiTracer, 188))
					cm.ContextTrace(apiTracer, "SELECT_A", "KO",
							188, GKI_Utility.LS2S(ex.getMessage()));
				return 0;
			} catch ( GKFTimeoutExpriredException ex){
				if (cm.checkContextTrace(apiTracer, 189))
					cm.ContextTrace(apiTracer, "SELECT_A", "KO",
							189, GKI_Utility.LS2S(ex.getMessage()));
				return 17;
			} catch ( GKFIOException ex){
				if (cm.checkContextTrace(apiTracer, 191))
					cm.ContextTrace(apiTracer, "SELECT_A", "KO",
							191, GKI_Utility.LS2S(ex.getMessage()));
				return 8;
			} catch (GKFRecvDataException e) {
				if (cm.checkContextTrace(apiTracer, 74))
					cm.ContextTrace(apiTracer, "SELECT_A", "KO",
							74, GKI_Utility.LS2S(e.getMessage()));				
				return 0;
			} catch (GKFIllegalPacketException e) {
				if (cm.checkContextTrace(apiTracer, 74))
					cm.ContextTrace(apiTracer, "SELECT_A", "KO",
							74, GKI_Utility.LS2S(e.getMessage()));				
				return 0;
			} catch (GKFWriteDataException e) {
				if (cm.checkContextTrace(apiTracer, 74))
					cm.ContextTrace(apiTracer, "SELECT_A", "KO",
							74, GKI_Utility.LS2S(e.getMessage()));				
				return 0;
			}

			// A zero from GKFSelect is reported as timeout 17, the same code as
			// GKFTimeoutExpriredException. Any nonzero count is folded into plain success 0, so
			// the caller never sees the count itself.
			if (result == 0) {
				if (cm.checkContextTrace(apiTracer, 74))
					cm.ContextTrace(apiTracer, "SELECT_A", "KO",
							74,
							"res=0. return GK_Reply_t.GK_TIMEOUT");
				result =  17;
			} else{
				if (cm.checkContextTrace(apiTracer, 348))
					cm.ContextTrace(apiTracer, "SELECT_A", "OK",
							348, "");
				result = 0;
			}


		}finally{
			cm.UseContextEpilogue();
		}
		
		return result;
	}

	@Override
	public int createContext(String serverId, long[] callbackHandles, int[] context) {
		GKI_Context gkiContext;

		if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 363)) {

			StringBuffer buffer = new StringBuffer();
			buffer.append(" GATEMarketserver[").append(serverId).append("]");
			apiTracer.appendLog(defaultTraceLevel,
					"CREATE_CONTEXT_A", "WRK",
					363,
					buffer.toString());
		}

		System.out.println("Create context ......... " );
		
		if( ! apiInizialized ){
			if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 101))
				apiTracer.appendLog(defaultTraceLevel,
						"CREATE_CONTEXT_A", "KO",
						101, "");
			
			return 5;
		}

		HashMap hPropertiesServer = (HashMap) apiProperties.get(serverId);
		if (hPropertiesServer == null) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 102))
				apiTracer.appendLog(defaultTraceLevel,
						"CREATE_CONTEXT_A", "KO",
						102,
						"");
			return 2;
		}

		// A slot is reserved here. Every failure return from this point on calls
		// freeContextManager first, so a failed create does not leak the slot.
		int hContextManager = getFreeContextManager();
		if (hContextManager == -1) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 103))
				apiTracer.appendLog(defaultTraceLevel,
						"CREATE_CONTEXT_A", "KO",
						103,
						"");
			return 4;
		}

		GKI_ContextManager gkiContextManager = contextManagerHandles[hContextManager];
		{
			// The per-server TRACE_LEVEL takes precedence, then the global TRACE_LEVEL, then 3.
			// The chosen value also indexes TraceLevel.levelString, so it must be within that
			// array's bounds.
			Integer level = (Integer) hPropertiesServer.get("TRACE_LEVEL");
			if (level == null) {
				Integer l_lev = (Integer) apiProperties.get("TRACE_LEVEL");
				if (l_lev == null)
					gkiContextManager.traceLevel = 3;
				else
					gkiContextManager.traceLevel = l_lev;
			} else
				gkiContextManager.traceLevel = level;
			if (apiTracer.checkAppendLog(gkiContextManager.traceLevel, 353)) {

				String buffer = "Context_Trace_level["
						+ TraceLevel.levelString[gkiContextManager.traceLevel]
						+ "]";
				apiTracer.appendLog(gkiContextManager.traceLevel,
						"CREATE_CONTEXT_A", "WRK",
						353,
						buffer);
			}
		}
		
		gkiContext  = new GKI_Context();
		
		int sendTimerDelay = 50; 
		try{
			// SEND_TIMER_DELAY defaults to 50 when it is absent, and it must be stored as an
			// Integer or the cast fails.
			Object time = apiProperties.get("SEND_TIMER_DELAY");
			if (time != null)
				sendTimerDelay =  (Integer) time;
			gkiContext.gkf = new GKFProtocol(this, gkiContextManager,
					gkiContext, apiTracer, gkiContextManager.traceLevel, sendTimerDelay);
			gkiContext.gkf.setSendMultiple((String)apiProperties.get("SEND_MULTIPLE"));
			gkiContext.gkf.setGateMarketServer(serverId);
			
			// Both context and conn are set to the slot index, so the context id handed back to
			// the caller is also the index that select uses into contextManagerHandles.
			gkiContext.context = hContextManager;
			gkiContext.conn = hContextManager;
		}catch (GKFInitProtocolException e) {
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 121))
    			apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 121, e.getMessage());
    		// If the GKFProtocol constructor itself threw, gkf is still null here, so
    		// freeContextManager receives null for the protocol.
    		freeContextManager(hContextManager, gkiContext.gkf);
    		return 4;			
		}catch (GKFIOException e) {
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 121))
    			apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 121, e.getMessage());
    		freeContextManager(hContextManager, gkiContext.gkf);
    		return 4;			
		}		
		
		try {
			// Missing TCP_IP, TCP_PORT or TCP_BUFFER_SIZE values are not checked here; they are
			// passed to GKFConnect as null.
			String server = (String) hPropertiesServer.get("TCP_IP");
			Integer port = (Integer) hPropertiesServer.get("TCP_PORT");
			Integer size = (Integer) hPropertiesServer.get("TCP_BUFFER_SIZE");

			gkiContext.gkf.GKFConnect( server, 
							port, 
							size);
			
		}catch(GKFConnectionException e) {
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 104)){
    			apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 104, e.getMessage());
    		}
    		freeContextManager(hContextManager, gkiContext.gkf);
    		return 8;
		}catch(GKFBusyException e) {
	    	if (apiTracer.checkAppendLog(defaultTraceLevel, 105)){
	    		apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 105, e.getMessage());
	    	}
	    	freeContextManager(hContextManager, gkiContext.gkf);
	    	return 8;
		}catch(GKFTimeoutExpriredException e) {
	    	if (apiTracer.checkAppendLog(defaultTraceLevel, 106)){
	    		apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 106, e.getMessage());
	    	}
	    	freeContextManager(hContextManager, gkiContext.gkf);
	    	return 8;
		}
		
		if (apiTracer.checkAppendLog(gkiContextManager.traceLevel, 307)){
			// The intValue call assumes TCP_PORT is present; by this point the connect has already
			// succeeded with that value.
			String data = "Server_ip[" + (String) hPropertiesServer.get("TCP_IP") + "]" + "Server_port["+ ((Integer)hPropertiesServer.get("TCP_PORT")).intValue() +"]";
			apiTracer.appendLog(gkiContextManager.traceLevel,	"CREATE_CONTEXT_A", "WRK", 307, data);
		}

		// The reset packet goes out right after connecting, before any buffers are sized, so a
		// failure here still only has to release the slot and the protocol.
		try {
			gkiContext.gkf.GKFSendResetPacket();
		} catch(GKFBusyException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 107))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 107, e.getMessage());
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 8;
		}catch(GKFWaitInterruptedException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 108))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 108, e.getMessage());
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 8;
		}catch(GKFTimeoutExpriredException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 109))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 109, e.getMessage());
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 8;
		}catch(GKFRecvDataException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 110))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 110, e.getMessage());
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 8;
		}catch(GKFIllegalPacketException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 111))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 111, e.getMessage());
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 8;
		}catch(GKFChecksumNotMatchException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 112))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 112, e.getMessage());
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 8;
		}catch(GKFInvalidSNException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 113))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 113, e.getMessage());
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 8;
		}catch(GKFNackReceivedException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 114))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 114, e.getMessage());
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 8;
		}catch(GKFWriteDataException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 144))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 144, e.getMessage());
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 8;
		}catch(GKFIOException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 115))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 115, e.getMessage());
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 8;
		}
		
		// KEEPALIVE_TIMEOUT is in seconds. For example, a value of 30 puts nextKeepAliveTime 30 s
		// after creation, and lastKeepAliveTime starts at the creation time.
		Integer val = ((Integer) hPropertiesServer.get("KEEPALIVE_TIMEOUT"));
		if( val == null ){
			if (apiTracer.checkAppendLog(defaultTraceLevel, 119))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO",
						119,"");
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 4;
		}

		gkiContext.KeepAliveTimeout   = val.intValue(); 
		gkiContext.nextKeepAliveTime= Calendar.getInstance();
		gkiContext.lastKeepAliveTime= Calendar.getInstance();
		gkiContext.nextKeepAliveTime.add(Calendar.SECOND, gkiContext.KeepAliveTimeout);
		
		
		if (apiTracer.checkAppendLog(gkiContextManager.traceLevel, 308))
			apiTracer.appendLog(gkiContextManager.traceLevel, "CREATE_CONTEXT_A",
							"WRK", 308, "");

		Integer m_NumTrans = (Integer) hPropertiesServer.get("TRANSACTION_BUFFER_SIZE");
		if( m_NumTrans == null ){
			if (apiTracer.checkAppendLog(defaultTraceLevel, 116))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 116,"");
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 4;
		}
		gkiContext.TransactionIndex = new RedimArray(m_NumTrans.intValue());

        m_NumTrans = (Integer) hPropertiesServer.get("SUBSCRIPTION_BUFFER_SIZE");
		if( m_NumTrans == null ){
        	if (apiTracer.checkAppendLog(defaultTraceLevel, 117))
        		apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO",
        				117,"");
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 4;
		}
		gkiContext.SubscriptionIndex = new RedimArray(m_NumTrans.intValue());

		m_NumTrans = (Integer) hPropertiesServer.get("INQUIRE_BUFFER_SIZE");
		if( m_NumTrans == null ){
			if (apiTracer.checkAppendLog(defaultTraceLevel, 118))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO",
						118,"");
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 4;
		}
		gkiContext.InquireIndex = new RedimArray(m_NumTrans.intValue());


		// The array holds 65536 entries so that any unsigned 16-bit request number, 0 to 65535,
		// indexes it directly.
		gkiContext.RequestIndex = new GKI_Request[65536]; //per gestire gli unsigned short
		
		gkiContext.Status		= 0L;
		
		gkiContext.TransactionNotificationIndex = new HashMap<>();
		gkiContext.SubscribeNotificationIndex   = new HashMap<>();
		gkiContext.InquireNotificationIndex   	= new HashMap<>();

		gkiContext.CallbackList			= new LinkedList<>();
		

		val = ((Integer) hPropertiesServer.get("APPLICATION_WINDOW_SIZE"));
		if( val == null ){
			if (apiTracer.checkAppendLog(defaultTraceLevel, 120))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO",
						120,"");
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 4;
		}
		gkiContext.ApplicationWindowSize = val.intValue();

		// The context is attached to its manager only after every field is set. A context that is
		// only partly built is never reachable through contextManagerHandles, and select returns 7
		// for a slot without a context.
		gkiContext.PendingRequest	= 0L;
		callbackHandles[0] = hContextManager;
		context[0] = hContextManager;
		gkiContextManager.context = gkiContext;
		
		if (gkiContextManager
				.checkContextTrace(apiTracer, 353)) {
			String data = "GATEMarket_Server[" + serverId + "]";
			data += " Context[" + hContextManager + "]";
			gkiContextManager.ContextTrace(apiTracer,
					"CREATE_CONTEXT_A",
					"OK",
					353,
											data );
		}

		
		return 0;
	}
 
	/**
	 * Looks up the callback data for callbackId and dispatches it by NotificationType, then
	 * removes the entry. An unknown id does nothing and returns 0. Access to callbackDataHandles
	 * is synchronized because it is shared across contexts.
	 */
	public int throwCallback(GKI_Context context, 
								GKI_ContextManager gkiContextManager, 
								long hContextManager,  
								long callbackId, 
								long reason ){

		GKI_CallbackData callbackData;

		synchronized( callbackDataHandles ){
			callbackData = (GKI_CallbackData) callbackDataHandles.get( (int) callbackId );
		}
		
		if ( callbackData != null ){

			if( gkiContextManager.traceLevel == 4 ){
				if (gkiContextManager.checkContextTrace(apiTracer, 350))
					gkiContextManager.ContextTrace( apiTracer,
        			"DISPATCH_A", 
        			"WRK", 
        			350,
        			"");
			}

			switch (callbackData.NotificationType) {
			// Type 0 is the market-status callback. When the connection status is 3, the send
			// timer and any queued multi-packets are cleared before the listener runs, and the
			// context is released after it.
			case 0:
				int[] pStatus = new int[1];		
            	int res = getConnectionStatus(callbackId, pStatus);
            	if ( res == 0 && pStatus[0] == 3 ){
            		context.gkf.stopSendTimer();
                	if( context.gkf.enabledMulitplePacket )
                		context.gkf.clearMulitPacketList();
            	}	
            	
            	// The listener is notified before teardown, so it can still use the context; after
            	// this the slot is freed when the status is 3.
            	context.CallbackListener.connectCallBackMarketStatus(context.context, callbackId, reason);
            	
            	if( res != 0 )
            		return 0;
            	else{
            		if( pStatus[0] == 3 ){
            			try {
            				// The release prologue and epilogue bracket the disconnect and the
            				// clearing of the slot. If the prologue fails, the method returns 4
            				// and the callback entry is left in callbackDataHandles.
            				gkiContextManager.ReleaseContextPrologue();
            			} catch (GKI_BusyException e) {
            				if (gkiContextManager.checkContextTrace(apiTracer, 142))
            					gkiContextManager.ContextTrace(apiTracer,
            							"dispatch",
            							142,
            							e.getMessage());
            				return 4;
            			} catch (GKI_WaitInterruptedException e) {
            				if (gkiContextManager.checkContextTrace(apiTracer, 143))
            					gkiContextManager.ContextTrace(apiTracer,
            							"dispatch",
            							143,
            							e.getMessage());
            				return 4;
            			}
            			try{
            				// By this point context has already been dereferenced, so this check
            				// cannot catch a null context that arrived through the parameter.
            				if ( context == null ){
            					if (gkiContextManager.checkContextTrace(apiTracer, 125))
            						gkiContextManager.ContextTrace(apiTracer, "dispatch",
            								125, "");
            					return 7;
            				}
            				try {
            					context.gkf.GKFDisconnect();
            				} catch (GKFBusyException e) {
            					if (gkiContextManager.checkContextTrace(apiTracer, 139))
            						gkiContextManager.ContextTrace(apiTracer,
            								"dispatch",
            								139,
            								e.getMessage());
            					return 4;
            				} catch (GKFWaitInterruptedException e) {
            					if (gkiContextManager.checkContextTrace(apiTracer, 140))
            						gkiContextManager.ContextTrace(apiTracer,
            								"dispatch",
            								140,
            								e.getMessage());
            					return 4;
            				} catch (GKFIOException e) {
            					if (gkiContextManager.checkContextTrace(apiTracer, 141))
            						gkiContextManager.ContextTrace(apiTracer,
            								"dispatch",
            								141,
            								e.getMessage());
            					return 4;
            				}

            				if (gkiContextManager
            						.checkContextTrace(apiTracer, 302))
            					gkiContextManager.ContextTrace(apiTracer,
            							"dispatch", 302,
            							"");
            				
            				// Clearing context and busy together makes the slot available again.
            				// After this, select on this id returns 7.
            				gkiContextManager.context = null;
            				gkiContextManager.busy = false;
                        	System.gc();
            			
            				if (apiTracer.checkAppendLog(defaultTraceLevel, 312)){
            					String data = "context[" + hContextManager + "]";
            					apiTracer.appendLog(defaultTraceLevel,
            						"DISPATCH_A", 
            						"WRK", 
            						312,
            						data );
            				}
            			}finally{
            				gkiContextManager.ReleaseContextEpilogue();
            			}
            		}	
            	}
            	break;
            case 2:
                    context.CallbackListener.disonnectCallBackResponse(context.context, callbackId, reason);
               break;				
			case 1:
                context.CallbackListener.connectCallBackResponse(context.context, callbackId, reason);
				break;
			case 3:
                context.CallbackListener.transactionCallBackStatus(context.context, callbackId, reason);
				break;
			case 4:
				context.CallbackListener.subscribeCallBackStatus(context.context, callbackId, reason);
				break;
			case 5:
				context.CallbackListener.submitCallBackResponse(context.context, callbackId, reason);
				break;
			case 6:
				context.CallbackListener.subscribeCallBackResponse(context.context, callbackId, reason);
				break;
			case 7:
				context.CallbackListener.unsubscribeCallBackResponse(context.context, callbackId, reason);
				break;
			case 8:
				context.CallbackListener.inquireCallBackResponse(context.context, callbackId, reason);
				break;
			case 9:
				context.CallbackListener.subscribeCallBackData(context.context, callbackId, reason);
				break;
			case 10:
				context.CallbackListener.inquireCallBackData(context.context, callbackId, reason);
				break;
			case 11:
				context.CallbackListener.notifyPeriodCallBackResponse(context.context, callbackId, reason);
				break;
			case 12:
				context.CallbackListener.inquireCallBackBinaryData(context.context, callbackId, reason);
				break;
			case 14:
				context.CallbackListener.subscribeCallBackBinaryData(context.context, callbackId, reason);
				break;
			case 13:
				context.CallbackListener.submitBinaryCallBackResponse(context.context, callbackId, reason);
				break;
			default:
				break;
			}

			
			// The manager trace is used only while a context still exists. Once the slot has been
			// released, the trace falls back to the API-level tracer.
			if( gkiContextManager.traceLevel == 4 ){
				if( gkiContextManager.context != null ){
					if (gkiContextManager.checkContextTrace(apiTracer, 351))
						gkiContextManager.ContextTrace(apiTracer,
        				"DISPATCH_A", 
        				"WRK", 
        				351,
        				"");
				}else{
					if (apiTracer.checkAppendLog(defaultTraceLevel, 351))
						apiTracer.appendLog(defaultTraceLevel,
        				"DISPATCH_A", 
        				"WRK", 
        				351,
        				"" );
				}
			}

			// The entry is removed only after dispatch has finished, so a callback id stays valid
			// for the whole time its listener is running.
			synchronized (callbackDataHandles) {
				callbackDataHandles.remove((int)callbackId);
			}
		}
		
		return  0;
	}
    
    /**
     * Reports a market status notification to the application and then tears down the context:
     * stops the send timer, drops pending multi-packet data, calls the callback, disconnects and
     * frees the manager slot. Returns 0 on success, 7 for an invalid context index, 4 if the
     * release or disconnection could not complete.
     */
    public synchronized int throwMarketStatusNotificationException(GKI_Context c) {
        long UserData;
        long handle;
       
        // Stop outgoing timers and discard partial multi-packet data first so nothing is sent or
        // reassembled on a connection that is about to close.
        c.gkf.stopSendTimer();
       
        if (c.gkf.enabledMulitplePacket)
            c.gkf.clearMulitPacketList();     

        handle = 0;
        synchronized (c) {
            UserData = c.UserData;
        }
        String APIName = "MARKET_STATUS_NOTIFICATION";
        if ( apiTracer.checkAppendLog(defaultTraceLevel, 359))
            apiTracer.appendLog(defaultTraceLevel,APIName,"WRK",359,"");
        GKI_ContextManager controller;
        try {
            // The context number indexes the manager table directly; an out-of-range index or a
            // missing table is reported as invalid context (7) instead of propagating.
            controller  = contextManagerHandles[ (int)c.context];
        }
        catch(IndexOutOfBoundsException e){
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 122))
                apiTracer.appendLog(defaultTraceLevel,APIName,"KO",122
                        ,"Exception "+ IndexOutOfBoundsException.class.getSimpleName()+". INVALID CONTEXT");
            return 7;
        }
        catch (NullPointerException e){
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 123))
                apiTracer.appendLog(defaultTraceLevel,APIName,"KO",123
                        ,"Exception "+ IndexOutOfBoundsException.class.getSimpleName()+". INVALID CONTEXT");
            return 7;            
        }
        if (controller.checkContextTrace(apiTracer, 359)) 
            controller.ContextTrace(apiTracer,APIName,359," Calling ThrowMarketStatusNotification ...");
        //Call Callback Market Status Notification & Releasing The Context
        ThrowMarketStatusNotification(c,3, UserData);
        if (controller.checkContextTrace(apiTracer, 359))
            controller.ContextTrace(apiTracer,APIName,359," Called ThrowMarketStatusNotification");

       
        try {
            if (controller.checkContextTrace(apiTracer, 359))
                controller.ContextTrace(apiTracer,APIName,359," Releasing Context Prologue.....");
            // Release prologue takes exclusive ownership of the manager; if it is busy or
            // interrupted we return 4 without disconnecting and without calling the epilogue,
            // because the prologue was never acquired.
            controller.ReleaseContextPrologue();
            if (controller.checkContextTrace(apiTracer, 359))
                controller.ContextTrace(apiTracer,APIName,359," Releasing Context Prologue OK");
        } catch (GKI_BusyException e){
            if (controller.checkContextTrace(apiTracer, 142))
                controller.ContextTrace(apiTracer,APIName,142,e.getMessage());
            return 4;
        } catch (GKI_WaitInterruptedException e){
            if (controller.checkContextTrace(apiTracer, 143))
                controller.ContextTrace(apiTracer,APIName,143,e.getMessage());
            return 4;
        }  
        
        try {
            try { // Disconnection
                if (controller.checkContextTrace(apiTracer, 359))
                    controller.ContextTrace(apiTracer,APIName,359," Disconnecting.....");
                c.gkf.GKFDisconnect();
                if (controller.checkContextTrace(apiTracer, 359))
                    controller.ContextTrace(apiTracer,APIName,359," Disconnect OK");
            } catch (GKFBusyException e){
                if (controller.checkContextTrace(apiTracer, 139))
                    controller.ContextTrace(apiTracer,APIName,139,e.getMessage());
                return 4;
            } catch(GKFWaitInterruptedException e){
                if (controller.checkContextTrace(apiTracer, 140))
                    controller.ContextTrace(apiTracer,APIName,140,e.getMessage());
                return 4;
            } catch(GKFIOException e){
                if ( controller.checkContextTrace(apiTracer, 141))
                    controller.ContextTrace(apiTracer,APIName,141,e.getMessage());
                return 4;
            }
            if ( controller.checkContextTrace(apiTracer, 359))
                controller.ContextTrace(apiTracer,APIName,359," CONNECTION CLOSED. RELEASING MEMORY...");
            // Garbage Handle
            controller.context = null;
            controller.busy = false;
            System.gc();
            
            if (controller.checkContextTrace(apiTracer, 359))
                controller.ContextTrace(apiTracer,APIName,"OK",359,
                        "RELEASED context["+ c.context+"]");
        } finally {
            controller.ReleaseContextEpilogue();
        }
        return 0;
    }


    @Override
    public int dispatch(long contextN) {
        GKI_Context c;
        GKI_CallbackDataNode n;
        boolean ct;
        String APIName = "dispatch";
        if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 367)){
            StringBuffer tmp = new StringBuffer().append(" Context[")
                    .append(contextN).append("]; ");
            apiTracer.appendLog(defaultTraceLevel, "DISPATCH_A","WRK",367,tmp.toString());            
        }
        if (!apiInizialized) {
            if ( apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel,101))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",101,"");
            return 5;
        }
        c = null;
        n = null;
        GKI_ContextManager controller;
        
        try {
            controller  = contextManagerHandles[(int)contextN];
            // A slot can exist with a null context after release, so the null check below rejects
            // freed slots with 7.
            c = controller.context;            
        }
        catch(IndexOutOfBoundsException e){
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 122))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",122,"");
            return 7;
        }
        catch (NullPointerException e){
                if ( apiTracer.checkAppendLog(defaultTraceLevel, 123))
                    apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",123,"");
            return 7;
        }
           
        
        if ( ((controller != null)&& (controller.traceLevel == 4))) {
            if ( apiTracer.checkAppendLog(controller.traceLevel, 37))
                apiTracer.appendLog(controller.traceLevel,"DISPATCH_A","WRK",37,"");
        }
 
        if (c != null && c.gkf != null) {
            try {
                try {
                    // Use prologue marks the context in use; every path after it must call
                    // endDispach exactly once, which is why each return below is preceded by it.
                    controller.UseContextPrologue();
                } catch ( GKI_BusyException e) {
                    if ( apiTracer.checkAppendLog(defaultTraceLevel, 124))
                        apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO", 124,
                                "("+APIName+")");
                    return 11;
                }
                int kernelRis= 0;
                // The callback queue is shared with other threads, so the empty check and removal
                // happen together under the context lock.
                synchronized (c) {
                    ct = c.CallbackList.isEmpty();
                    if (!ct)
                        n = (GKI_CallbackDataNode)c.CallbackList.removeFirst();
                }
                // Pending callbacks take priority over reading the network: one queued callback is
                // delivered per dispatch call and no packet is received in that call.
                if (!ct && n != null) {
                    // The use epilogue is called before invoking any callback or teardown, so the
                    // callback can itself use the context and the teardown can take the release
                    // prologue without deadlocking on our own hold.
                    endDispach(controller);
                    System.out.println("Callback pendente handle " + n.Data +
                            " data " + n.UserData);
                    return throwCallback(c,controller,contextN, n.Data, n.UserData);
                }
                GKFPacketBody packet;
                try {
                    packet = c.gkf.GKFRecv();
                } catch (GKFBusyException e){
                    if ( apiTracer.checkAppendLog(defaultTraceLevel, 108))
                        apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",108,
                                e.getMessage());
                    endDispach(controller);
                    // Receive failures other than a protocol error are treated as a lost
                    // connection: the context is released and the market status callback is fired.
                    return throwMarketStatusNotificationException(c);
                } catch(GKFWaitInterruptedException e){
                    if ( apiTracer.checkAppendLog(defaultTraceLevel, 108))
                        apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",108,
                                e.getMessage());
                    endDispach(controller);
                    return throwMarketStatusNotificationException(c);
                } catch(GKFTrasmissionErrorException e){
                    if ( controller.checkContextTrace(apiTracer, 148))
                        controller.ContextTrace(apiTracer,"DISPATCH_A","KO",149,e.getMessage());
                    if (controller.checkContextTrace(apiTracer, 311))
                        controller.ContextTrace(apiTracer,"DISPATCH_A","KO",311,"");
                    endDispach(controller);
                    return throwMarketStatusNotificationException(c);
                } catch(GKFChecksumNotMatchException e){
                    if ( apiTracer.checkAppendLog(defaultTraceLevel, 108))
                        apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",108
                                ,e.getMessage());
                    endDispach(controller);
                    return throwMarketStatusNotificationException(c);
                } catch(GKFProtocolErrorException e){
                    if ( controller.checkContextTrace(apiTracer, 150))
                        controller.ContextTrace(apiTracer,"DISPATCH_A","KO",150,e.getMessage());
                    endDispach(controller);
                    // A protocol error keeps the connection open and only asks the peer to reset,
                    // so the context is not released here.
                    return sendResetPacketOnProtocolError(controller,e,c); 
                }
                // A null packet means nothing was available; this is a normal empty poll and
                // returns 0.
                if (packet == null) {
                    endDispach(controller); 
                    return 0;
                }
                // Type 81 carries several packets; each inner packet is handled in order and the
                // first non-zero result stops processing, dropping the remaining ones.
                if (packet.getPacketType() == 81)                    {
                    endDispach(controller);
                    GKFMultipleResponsePacketBody pack = (GKFMultipleResponsePacketBody)packet;
                    if (controller.checkContextTrace(apiTracer, 356))
                        controller.ContextTrace(apiTracer,"ON_SVR_MULTIPACKET_RESP","WRK",356,
                            "Received MultiPacket. SN["+packet.getSequenceNumber()+"] Pcks["+pack.getNroPackets()+"]"); 
                     List packList = pack.getPackets();
                    for (int i=0; i<packList.size(); i++) {
                        Object packetBody = packList.get(i);
                        kernelRis = buildCallBackHandler(c,controller,(GKFPacketBody)packetBody,contextN);
                        if (kernelRis != 0) 
                            return kernelRis;
                    }
                }else{     
                    endDispach(controller);
                    kernelRis=buildCallBackHandler(c,controller,packet,contextN);
                }
                return kernelRis;   
            } catch (NullPointerException e) {
                if ( apiTracer.checkAppendLog(defaultTraceLevel, 123))
                    apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",123,"");
                e.printStackTrace();
                endDispach(controller);
                return 7;
            }
        }
        else{
           if ( apiTracer.checkAppendLog(defaultTraceLevel, 123))
                    apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",123,"");
            return 7;            
        }
    }
    
    private void endDispach(GKI_ContextManager controller){
        controller.UseContextEpilogue();         
    }
    
    /**
     * Routes one packet by its type code to the matching handler and returns its result. Handlers
     * signal follow-up work by exception: a callback to invoke, or a market status notification
     * that tears the context down. Unknown packet types are ignored and return 0.
     */
    private int buildCallBackHandler(GKI_Context c, GKI_ContextManager controller,GKFPacketBody packet, long contextN ){
        try {
            switch (packet.getPacketType()) {
                case 36:
                case 73:
                case 83:
                case 86:
                    if (controller.checkContextTrace(apiTracer, 303))
                        controller.ContextTrace(apiTracer,"ON_SVR_CONNECT","WRK",303,packet.toString());
                    return GKI_ConnectionResponseHandler((GKFConnectionResponsePacketBody)packet,contextN);
                case 64:
                    if (controller.checkContextTrace(apiTracer, 304))
                        controller.ContextTrace(apiTracer,"ON_SVR_CONNECTION_STATUS","WRK",304,packet.toString());
                    return GKI_ConnectionStatusNotifyHandler((GKFConnectionStausMarketNotifyPacketBody)packet,contextN);
                case 40:
                    if (controller.checkContextTrace(apiTracer, 315))
                        controller.ContextTrace(apiTracer,"ON_SVR_SUBMIT","WRK",315,packet.toString());
                    return GKI_CreateTransactionSubmitResponseHandler((GKFCreateTransactionSubmitResponsePacketBody)packet,contextN);
                case 65:
                    if (controller.checkContextTrace(apiTracer, 316))
                        controller.ContextTrace(apiTracer,"ON_SVR_TRANSACTION_STATUS","WRK",316,packet.toString());
                    return GKI_TransactionStatusNotifyHandler((GKFTransactionStatusNotifyPacketBody)packet,contextN);
                case 49:
                    if (controller.checkContextTrace(apiTracer, 317))
                        controller.ContextTrace(apiTracer,"ON_SVR_SUBMIT","WRK",317,packet.toString());                                        
                    return GKI_SubmitResponseHandler((GKFSubmitResponsePacketBody)packet,contextN);
                case 52:
                case 97:
                    if (controller.checkContextTrace(apiTracer, 322))
                        controller.ContextTrace(apiTracer,"ON_SVR_NOTIFY_DATA","WRK",322,packet.toString());                   
                    return GKI_SubscribeNotifyHandler((GKFSubscribeNotifyPacketBody)packet,contextN);
                case 51:
                    if (controller.checkContextTrace(apiTracer, 324))
                        controller.ContextTrace(apiTracer,"ON_SVR_SUBSCRIBE","WRK",324 ,packet.toString());
                    return GKI_SubscribeResponseHandler((GKFSubscribeResponsePacketBody)packet,contextN);
                case 66:
                    if (controller.checkContextTrace(apiTracer, 323))
                        controller.ContextTrace(apiTracer,"ON_SVR_SUBSCRIBE_STATUS","WRK",323,packet.toString());
                    return GKI_SubscriptionStatusNotifyHandler((GKFSubscribeStatusNotifyPacketBody)packet,contextN);
                case 54:    
                    if (controller.checkContextTrace(apiTracer, 338))
                        controller.ContextTrace(apiTracer,"ON_SVR_UNSUBSCRIBE","WRK",338,packet.toString());
                    return GKI_UnsubscribeResponseHandler((GKFUnsubscribeResponsePacketBody)packet,contextN);
                case 56:                
                    if (controller.checkContextTrace(apiTracer, 339))                   
                        controller.ContextTrace(apiTracer,"ON_SVR_INQUIRE_RESP","WRK",339,packet.toString());
                    return GKI_InquireResponseHandler((GKFInquireResponsePacketBody)packet,contextN);
                case 84:
                    if (controller.checkContextTrace(apiTracer, 340))
                        controller.ContextTrace(apiTracer,"ON_SVR_INQUIRE_DATA","WRK",340,packet.toString());                   
                    return GKI_InquireBinaryNotifyHandler((GKFInquireBinaryNotifyPacketBody)packet,contextN);
                case 57:                
                    if (controller.checkContextTrace(apiTracer, 340))
                        controller.ContextTrace(apiTracer,"ON_SVR_INQUIRE_DATA","WRK",340,packet.toString());                   
                    return GKI_InquireNotifyHandler((GKFInquireNotifyPacketBody)packet,contextN);
                case 38:                
                    if (controller.checkContextTrace(apiTracer, 343))
                        controller.ContextTrace(apiTracer,"ON_SVR_DISCONNECT","WRK",343,packet.toString());                   
                    return GKI_DisconnectionResponseHandler((GKFDisconnectionResponsePacketBody)packet,contextN);    
                case 71:                
                    if (controller.checkContextTrace(apiTracer, 347))
                        controller.ContextTrace(apiTracer,"ON_SVR_SET_NOTIFICATION_PERIOD","WRK",
                                347,packet.toString());                   
                    return GKI_SetNotificationPeriodResponseHandler((GKFSetNotificationPeriodResponsePacketBody)packet,contextN);                    
                case 68:    
                    if (controller.checkContextTrace(apiTracer, 344))
                        controller.ContextTrace(apiTracer,"ON_SVR_SUBSCRIBE","WRK",344,
                                packet.toString());
                    return GKI_CreateTransactionSubscribeResponseHandler((GKFCreateTransactionSubscribeResponsePacketBody)packet,contextN);     
                case 96:
                    if (controller.checkContextTrace(apiTracer, 383))
                                controller.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY","WRK", 
                                        383,packet.toString());                                        
                    return GKI_SubmitBinaryResponseHandler((GKFSubmitBinaryResponsePacketBody)packet,contextN);      
                case 89:
                    if (controller.checkContextTrace(apiTracer, 384))
                        controller.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY","WRK",
                                384,packet.toString());
                    return GKI_CreateTransactionSubmitBinaryResponseHandler((GKFCreateTransactionSubmitBinaryResponsePacketBody)packet,contextN);                                  
            }
        } catch (GKI_ThrowCallbackException exCallback) {
            // Runs outside the use prologue since dispatch already called endDispach before
            // routing the packet.
            return throwCallback(c,controller,contextN, exCallback.getCallbackHandle(), exCallback.getUserData());
        } catch (GKI_ThrowMarketStatusNotificationException e){
           return throwMarketStatusNotificationException(c);
        }
        return 0;
    } 
    
    /**
     * Sends a reset packet after a protocol error. Returns 0 if the reset went out, 8 for any send
     * failure. The logged message is the original protocol error's, not the send failure's.
     */
    private int sendResetPacketOnProtocolError(GKI_ContextManager controller, GKFProtocolErrorException e, GKI_Context c ){
        try {
            c.gkf.GKFSendResetPacket();
            if ( controller.checkContextTrace(apiTracer, 308))
                controller.ContextTrace(apiTracer,"DISPATCH_A","KO",308,"");   
            return 0;
        } catch (GKFBusyException e1) {
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 107))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",
                        107,e.getMessage());
            return 8;
        } catch (GKFWaitInterruptedException e1) {
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 108))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",108,e.getMessage());
            return 8;
        } catch (GKFTimeoutExpriredException e1) {
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 109))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",109,e.getMessage());
            return 8;
        } catch (GKFRecvDataException e1) {
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 110))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",110,
                        e.getMessage());
            return 8;
        } catch (GKFIllegalPacketException e1) {
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 111))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",111,
                        e.getMessage());
            return 8;
        } catch (GKFChecksumNotMatchException e1) {
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 112))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",112,
                        e.getMessage());
            return 8;
        } catch (GKFInvalidSNException e1) {
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 113))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",113,
                        e.getMessage());
            return 8;
        } catch (GKFNackReceivedException e1) {
            if ( apiTracer.checkAppendLog(defaultTraceLevel,114))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",114,
                        e.getMessage());
            return 8;
        } catch (GKFWriteDataException e1) {
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 144))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",144,
                        e.getMessage());
            return 8;
        } catch (GKFIOException e1) {
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 115))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",115,
                        e.getMessage());
            return 8;
        }
    }


	@Override
	public int releaseContext(long pContextId) 	{
		System.out.println ("Release context " + pContextId);
		
	if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 370)) {
		StringBuffer msgParam = new StringBuffer() ; 
		msgParam.append(" Context[").append(pContextId).append("]; ");
		
		apiTracer.appendLog(defaultTraceLevel, 
			"RELEASE_CONTEXT_A", 
			"WRK", 
			370, 
			msgParam.toString());
	} 	
		
		// verifica che l'API sia stata inizializzata
		if (!this.apiInizialized)
		{
			if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 101)) {
				apiTracer.appendLog(defaultTraceLevel, "RELEASE_CONTEXT_A", "KO", 101, "");
			} // fine if

			return 5; 
		}

		// recupera il contesto in base all'identificativo passato in input
		GKI_ContextManager pContextManager = null;
		GKI_Context pContext = null; 
		try {
			// The long id is cast to int before indexing, so an id outside the int range wraps; an
			// out-of-range index returns 7, and a null slot or array also returns 7 but logs 123
			// instead of 122.
			pContextManager = this.contextManagerHandles[(int)pContextId]; 
			pContext = pContextManager.context;
		}
		catch (IndexOutOfBoundsException ex) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 122)) {
				apiTracer.appendLog(defaultTraceLevel, "RELEASE_CONTEXT_A", "KO", 122, "");
			} // fine if
			return 7; 
		}
		catch (NullPointerException ex) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 123)) {
				apiTracer.appendLog(defaultTraceLevel, "RELEASE_CONTEXT_A", "KO", 123, "");
			} // fine if
			return 7; 
		}
		
		// The send timer is stopped and the multi-packet list cleared before the semaphore is
		// taken, so this happens even when the release then returns 4 for a busy context.
		if ((pContext != null) && (pContext.gkf != null))
		{
			pContext.gkf.stopSendTimer();
			if ( pContext.gkf.enabledMulitplePacket )
				pContext.gkf.clearMulitPacketList();
			

		}
		
		try
		{
			// acquisisce il semaforo per l'oggetto contesto
			pContextManager.ReleaseContextPrologue();
			// in caso di eccezione restituisce il controllo all'utilizzatore
		}		
		catch (GKI_BusyException ex) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 142)) {
				apiTracer.appendLog(defaultTraceLevel, "RELEASE_CONTEXT_A", "KO", 142, GKI_Utility.LS2S(ex.getMessage()));
			} // fine 	if
			return 4;
		}
		catch (GKI_WaitInterruptedException ex)	{
			if (apiTracer.checkAppendLog(defaultTraceLevel, 143)) {
				apiTracer.appendLog(defaultTraceLevel, "RELEASE_CONTEXT_A", "KO", 143, GKI_Utility.LS2S(ex.getMessage()));
			} // fine if
			return 4;
		}
		try
		{
			// verifica che l'identificativo specificato sia valido
			if (pContext == null)
			{
				if (apiTracer.checkAppendLog(defaultTraceLevel, 125)) {
					apiTracer.appendLog(defaultTraceLevel, "RELEASE_CONTEXT_A", "KO", 125, "");
				} // fine if

				return 7; 
			}


			try
			{
			// disconnette l'oggetto sessione
			pContext.gkf.GKFDisconnect();
			
			}            
			catch (GKFBusyException ex)
			{
				if (pContextManager.checkContextTrace(apiTracer, 139) ) {
					pContextManager.ContextTrace(
						apiTracer, 
						"RELEASE_CONTEXT_A", 
						"KO", 
						139, 
						ex.getMessage());
				}

				return 4; 
			}			
			catch (GKFWaitInterruptedException ex)
			{
				if (pContextManager.checkContextTrace(apiTracer, 140) ) {
					pContextManager.ContextTrace(
						apiTracer, 
						"RELEASE_CONTEXT_A", 
						"KO", 
						140, 
						ex.getMessage());
				}
				return 4; 
			}			
			
			catch (GKFIOException ex)
			{
				if (pContextManager.checkContextTrace(apiTracer, 141) ) {
					pContextManager.ContextTrace(apiTracer, 
						"RELEASE_CONTEXT_A", 
						"KO", 
						141, 
						ex.getMessage());
				} // fine if
				return 4; 
			}			
			
			if (pContextManager.checkContextTrace(apiTracer, 302) ) {
				pContextManager.ContextTrace(
					apiTracer, 
					"RELEASE_CONTEXT_A", 
					"WRK", 
					302, 
					"");
			}	// fine if CheckContextTrace

			// rilascia il puntatore all'oggetto contesto
			pContextManager.context = null;
			// indica che il contesto non e' piu' in uso
			pContextManager.busy = false;
			// The garbage collection request runs on every successful release while the context
			// semaphore is still held.
			System.gc();

			String msgParam = "context[" + pContextId + "]";

			if (apiTracer.checkAppendLog(defaultTraceLevel, 312))
				apiTracer.appendLog(
						defaultTraceLevel, 
						"RELEASE_CONTEXT_A", 
						"OK", 
						312, 
						msgParam);						

		}
		finally {
			// rilascia il semaforo per l'oggetto contesto
			pContextManager.ReleaseContextEpilogue();
		}			
		
		return 0; 
	}
	
	
	@Override
	public int connectEx(long	pContextId,
		String	pUserName,
		String	pPassword,
		String	pMember,
		String	pClientIP,
		String	pClientData,
		long	pUserData	) {
		
		// The local host address is looked up on every call; it fills in a missing client IP and
		// also goes into the client tag.
		String localHost = this.getAPILocalHost();
		
		// Null and empty client IPs are treated alike.
		if ( pClientIP == null || pClientIP.length() == 0 )
			pClientIP = localHost ;

		String clientData = getClientData(pClientData) ;
		String clientTag = getClientTag(localHost);


		if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 362)) {
			StringBuffer msgParam = new StringBuffer(); 
			msgParam.append(" Context[").append(pContextId).append("]; ");
			msgParam.append("UserName[").append(pUserName).append("]; ");
			// The password is always masked in the trace; only the other fields are logged as
			// given.
			msgParam.append("Password[").append("********").append("]; ");
			msgParam.append("Member[").append(pMember).append("]; ");
			msgParam.append("ClientIP[").append(pClientIP).append("]; ");
			msgParam.append("ClientData[").append(clientData).append("]; ");
			msgParam.append("ClientTag[").append(clientTag).append("]; ");
			msgParam.append("gkTag[").append(pUserData).append("]");
			
			apiTracer.appendLog(defaultTraceLevel, 
				"SVR_CONNECT_A", 
				"WRK", 
				362, 
				msgParam.toString());

		} // fine if

		// controlla se l'API e' stata inizializzata
		if (!this.apiInizialized)
		{
			if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 101)) {
				apiTracer.appendLog(defaultTraceLevel, "SVR_CONNECT_A", "KO", 101, "");
			} // fine if

			return 5; 

		}           
		// recupera il contesto in base all'identificativo passato in input
		GKI_ContextManager pContextManager = null;
		GKI_Context pContext = null; 

		try
		{
			pContextManager = this.contextManagerHandles[(int)pContextId]; 
			pContext = pContextManager.context;
		}
		catch (IndexOutOfBoundsException ex) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 122)) {
				apiTracer.appendLog(
					defaultTraceLevel, 
					"SVR_CONNECT_A", 
					"KO", 
					122, 
					"");
			}
			return 7; 
		}
		catch (NullPointerException ex) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 123)) {
				apiTracer.appendLog(defaultTraceLevel, 
					"SVR_CONNECT_A", 
					"KO", 
					123, 
					"");
			}
			return 7; 
		}

		try
		{
			// Locking on the sender first keeps this connect from interleaving its send with
			// another send on the same context; a context that is null, or has no gkf, fails here
			// with NullPointerException and ends in the outer catch, returning 7.
			synchronized (pContext.gkf.sender) {
			try
			{
				// acquisisce il semaforo per l'oggetto contesto
				pContextManager.UseContextPrologue();
				// in caso di eccezione restituisce il controllo all'utilizzatore
			}
			catch (GKI_BusyException ex)
			{
				if (apiTracer.checkAppendLog(defaultTraceLevel, 124))
					apiTracer.appendLog(defaultTraceLevel, 
						"SVR_CONNECT_A", 
						"KO", 
						124, 
						"");

				return 7;
			}
			try
			{

				// verifica che l'identificativo specificato sia valido
				if (pContext == null)
				{
					if (apiTracer.checkAppendLog(defaultTraceLevel, 125)) {
						apiTracer.appendLog(defaultTraceLevel, 
							"SVR_CONNECT_A", 
							"KO", 
							125, 
							"");
					}
					return 7; 
				}

				// verifica che il contesto sia nello stato corretto
				long contextStatus;
				// The status is copied under the context lock and tested afterwards, so the checks
				// below use one consistent value.
				synchronized (pContext) {
					contextStatus = pContext.Status;
				}
				
				// Status 1 and status 3 both return 11 but log different codes (126 and 127);
				// status 2 returns 13, and only any other status goes on to connect.
				if (contextStatus == 1L)
				{
					if (pContextManager.checkContextTrace(apiTracer, 126) ) {
						pContextManager.ContextTrace(
							apiTracer, 
							"SVR_CONNECT_A", 
							"KO", 
							126, 
							"");						
					}	// fine if

					return 11;
				}
				
				else 
				
				if (contextStatus == 3L)
				{
					if (pContextManager.checkContextTrace(apiTracer, 127) )	{
						pContextManager.ContextTrace(
							apiTracer,
							"SVR_CONNECT_A", 
							"KO", 
							127, 
							"");						
					}

					return 11;
				}
				
				
				else if (contextStatus == 2L)
				{
					if (pContextManager.checkContextTrace(apiTracer, 128) ) {
						pContextManager.ContextTrace(
							apiTracer, 
							"SVR_CONNECT_A", 
							"KO", 
							128, 
							"");						
					}	// fine if
					return 13; 
				}


				// building the appropriate request packet according to client options
				GKFPacketBody body ;
				// USE_CLIENT_INFO takes precedence over SEND_MULTIPLE, so only one request body is
				// built; both properties must be present, since a missing one throws
				// NullPointerException here and returns 7 through the outer catch.
				boolean isMultiConnect = ((String)apiProperties.get("USE_CLIENT_INFO")).equals("Y") ;
				if ( isMultiConnect ) {
					pContext.gkf.initMultiPacketList();
					
					body = new GKFConnectionRequestExPacketBody( pUserName,  pPassword, pMember, 
						clientTag, pClientIP, clientData );					
					
				} else {
					
						if ( ((String)apiProperties.get("SEND_MULTIPLE")).equals("Y")) {
						pContext.gkf.initMultiPacketList();

						// In multiple-packet mode, useDataType selects between the two
						// multiple-connection bodies; it is false unless set elsewhere in this
						// class.
						if (this.useDataType)
							body = new GKFMultipleConnectionRequestPacketBody(pUserName, pPassword, pMember);
						else 
							body = new GKFMultipleConnectionRequestEXPacketBody(pUserName, pPassword, pMember);		
					} else 

						body = new GKFConnectionRequestPacketBody (pUserName, pPassword, pMember);				
						
				}

				// send the request packet
				int requestSN;
				try
				{
					// invia il pacchetto di richiesta
					requestSN = pContext.gkf.GKFSendUnsynchronized(body);
				}
				catch (GKFTimeoutExpriredException ex)
				{
					if (pContextManager.checkContextTrace(apiTracer, 131)) {
						pContextManager.ContextTrace(
							apiTracer, 
							"SVR_CONNECT_A", 
							"KO", 
							131, 
							ex.getMessage());
					}
					
					return 4; 
				}
				catch (GKFWaitInterruptedException ex)
				{
					if (pContextManager.checkContextTrace(apiTracer, 147)) {
						pContextManager.ContextTrace(apiTracer, 
							"SVR_CONNECT_A", 
							"KO", 
							147, 
							ex.getMessage());
					} 
					return 4; 
				}

				catch (GKFRecvDataException ex)
				{
					if (pContextManager.checkContextTrace(apiTracer, 132)) {
						pContextManager.ContextTrace(apiTracer, 
							"SVR_CONNECT_A", 
							"KO", 
							132, 
							ex.getMessage());
					}
					return 4; 
				}
				catch (GKFIllegalPacketException ex)
				{
					if (pContextManager.checkContextTrace(apiTracer, 133)) {
						pContextManager.ContextTrace(apiTracer, 
							"SVR_CONNECT_A", 
							"KO", 
							133, 
							ex.getMessage());
					}
					
					return 4; 
				}
				
				catch (GKFChecksumNotMatchException ex)
				{
					if (pContextManager.checkContextTrace(apiTracer, 134) ) {
						pContextManager.ContextTrace(apiTracer, 
							"SVR_CONNECT_A", 
							"KO", 
							134, 
							ex.getMessage());
					}
					return 4; 
				}
				catch (GKFInvalidSNException ex)
				{
					if (pContextManager.checkContextTrace(apiTracer, 135) ) {
						pContextManager.ContextTrace(
							apiTracer, 
							"SVR_CONNECT_A", 
							"KO", 
							135, 
							ex.getMessage());
					}			
					return 4; 
				}
				catch (GKFNackReceivedException ex)
				{
					if (pContextManager.checkContextTrace(apiTracer, 136) ) {
						pContextManager.ContextTrace(
							apiTracer, 
							"SVR_CONNECT_A", 
							"KO", 
							136, 
							ex.getMessage());						
					}
					
					return 4; 
				}
				
				catch (GKFBufferInsertException ex)
				{
					if (pContextManager.checkContextTrace(apiTracer, 137) ) {
						pContextManager.ContextTrace(
							apiTracer, 
							"SVR_CONNECT_A", 
							"KO", 
							137, 
							ex.getMessage());						
					}

					return 4; 
				}
	       	catch (GKFWriteDataException ex)
					{
						if (pContextManager.checkContextTrace(apiTracer, 138) ) {
							pContextManager.ContextTrace(
								apiTracer, 
								"SVR_CONNECT_A", 
								"KO", 
								138, 
								ex.getMessage());
							
							
						}
						return 4; 
					}
					
					catch (GKFIOException ex)
					{
						if (pContextManager.checkContextTrace(apiTracer, 145) ) {
							pContextManager.ContextTrace(
								apiTracer, 
								"SVR_CONNECT_A", 
								"KO", 
								145, 
								ex.getMessage());						
						}
						
						return 4;
					}

					// The WRK trace is written only after a successful send.
					if (pContextManager.checkContextTrace(apiTracer, 301) ) {
						StringBuffer msgParamBuffer = new StringBuffer();
						msgParamBuffer.append("Username[").append(pUserName).append("] ");
						msgParamBuffer.append("Password[").append("********").append("] ");
						msgParamBuffer.append("Market[").append(pMember).append("] ");						
						
						pContextManager.ContextTrace(
							apiTracer, 
							"SVR_CONNECT_A", 
							"WRK", 
							301, 
							msgParamBuffer.toString());						
						
					}
					
					// The status and request serial number are written under the context lock, the
					// same lock the status reads above use, so a reader never sees the new status
					// with an old serial number.
					synchronized (pContext) {
					// imposta i dati del messaggio di risposta
					pContext.UserData = pUserData;
					// cambia lo stato del contesto
					pContext.Status = 1L;
					pContext.RequestSN = requestSN;
					
					// The next keep-alive moves forward by KeepAliveTimeout seconds from its
					// current value, not from now; for example, a value at 10:00:00 with a timeout
					// of 30 becomes 10:00:30.
					pContext.nextKeepAliveTime.add(Calendar.SECOND, pContext.KeepAliveTimeout);
				}
			
			if (pContextManager.checkContextTrace(apiTracer, 353) ) {
				pContextManager.ContextTrace(
					apiTracer, 
					"SVR_CONNECT_A", 
					"OK", 
					353, 
					"");						
			}	// fine if

			return 0;
			}
			finally {
				// rilascia il semaforo per l'oggetto contesto
				pContextManager.UseContextEpilogue();
			}
			}			
		}
		catch (NullPointerException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 123)) {
				apiTracer.appendLog(defaultTraceLevel, 
						"SVR_CONNECT_A", 
						"KO", 
						123, 
						"");
			}
			return 7;
		}
		
	}
	
	
	/**
	 * The version text is always appended; for example, "abc" becomes "abc
	 * ApiVersion=1.2.23;ApiCreationDate=19/09/2007", and null or empty input gives that text
	 * alone.
	 */
	protected String getClientData(String pClientData) {
		
		String apiVersion    = "1.2.23";
		String apiDate    =  "19/09/2007";
		
		String versionInfo = "ApiVersion=" +  apiVersion  + ";" + "ApiCreationDate="  + apiDate ;
		
		String clientData = "" ;
		if ((pClientData != null) && (pClientData.length() != 0))  
		{
			clientData = pClientData + " " + versionInfo;	
		}
		else {
			clientData = versionInfo ; 

		}
		
		return clientData ;
	}
	
	/**
	 * Plain concatenation; when the local host lookup failed, the tag is the prefix alone.
	 */
	protected String getClientTag(String localHostAddress) {
		return dateTimeClientTag + localHostAddress;
		
	}
	
	
	/**
	 * Returns an empty string instead of throwing when the local host cannot be resolved.
	 */
	protected String getAPILocalHost()  {
		String localHostAddress = "" ;
		try {
			localHostAddress = InetAddress.getLocalHost().getHostAddress(); 
		}
		catch (UnknownHostException ex)
		{
			localHostAddress = "" ;
		}	
		
		return localHostAddress ;
	}
	
	/**
	 * Same as connectEx with no client IP or client data, so the local host address and the
	 * version text alone are sent.
	 */
	@Override
	public int connect(long pContextId, 
			String pUserName, 
			String pPassword, 
			String pMember,
			long pUserData ) {
		
		return connectEx(pContextId, pUserName, pPassword, pMember, null,
				null, pUserData);
		
	}
	
	@Override
	public int disconnect(long pContextId, 
			long pUserData ) {

		
		String functionCode = "SVR_DISCONNECT_A";
		String operation =  "disconnect";

		if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 366)) {
			StringBuffer msgParam = new StringBuffer(); 
			msgParam.append(" Context[").append(pContextId).append("]; ");
			
			msgParam.append("gkTag[").append(pUserData).append("]");
			
			apiTracer.appendLog(defaultTraceLevel, 
					"SVR_DISCONNECT_A", 
					"WRK", 
					366, 
					msgParam.toString());

		} // fine if

		// verifica che l'API sia stata inizializzata
				if (!this.apiInizialized)
				{	
					if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 101)) {
						apiTracer.appendLog(defaultTraceLevel, 
							"SVR_DISCONNECT_A", 
							"KO", 
							101, 
							"");
					}
					return 5; 
				}
				// recupera il contesto in base all'identificativo passato in input
				GKI_ContextManager pContextManager = null;
				GKI_Context pContext  = null;
				try
				{
					  pContextManager = this.contextManagerHandles[(int)pContextId]; 
					pContext= pContextManager.context;
				}
				catch (IndexOutOfBoundsException ex) {
					if (apiTracer.checkAppendLog(defaultTraceLevel, 122)) {
						apiTracer.appendLog(defaultTraceLevel, 
							"SVR_DISCONNECT_A", 
							"KO", 
							122, 
							"");
					}
					return 7; 
				}
				catch (NullPointerException ex) {
					if (apiTracer.checkAppendLog(defaultTraceLevel, 123))
					{
						apiTracer.appendLog(defaultTraceLevel, 
							"SVR_DISCONNECT_A", 
							"KO", 
							123, 
							"");
					}
					return 7; 
				}
				try
				{
					// Same sender lock as in connectEx, taken before the context semaphore; a null
					// context or gkf ends in the outer catch and returns 7.
					synchronized (pContext.gkf.sender) {
					
					try
					{
						// acquisisce il semaforo per l'oggetto contesto
						pContextManager.UseContextPrologue();

					}
					// in caso di eccezione restituisce il controllo all'utilizzatore
					catch (GKI_BusyException ex)
					{
						if (apiTracer.checkAppendLog(defaultTraceLevel, 124)) {
							apiTracer.appendLog(defaultTraceLevel, 
								"SVR_DISCONNECT_A", 
								"KO", 
								124, 
								"");
						}
						return 7; 
					}
					try
					{
						// verifica che l'identificativo specificato sia valido
						if (pContext == null)
						{
							if (apiTracer.checkAppendLog(defaultTraceLevel, 125)) {
								apiTracer.appendLog(defaultTraceLevel, 
									"SVR_DISCONNECT_A", 
									"KO", 
									125, 
									"");
							}
							return 7; 
						}

						// verifica che il contesto sia nello stato corretto  
						long contextStatus ;
						synchronized (pContext) {
							contextStatus = pContext.Status;
						}
						
						// Status 3 returns 11; any status other than 2 returns 14, so only status
						// 2 sends a disconnect request.
						if (contextStatus == 3L)
						{
							if (pContextManager.checkContextTrace(apiTracer, 181) ) {
								pContextManager.ContextTrace(
										apiTracer,
										"SVR_DISCONNECT_A", 
										"KO", 
										181, 
										"");
							}
							return 11; 
						}

						if  (contextStatus != 2L)
						{
							System.out.println ("pContext.Status != GKI_ContextStatus.CONNECTED");
							if (pContextManager.checkContextTrace(apiTracer, 181) ) {
								pContextManager.ContextTrace(
										apiTracer,
										"SVR_DISCONNECT_A", 
										"KO", 
										181, 
										"pContext.Status[=" + pContext.Status +  "] != GKI_ContextStatus.CONNECTED");
							}
							return 14; 
						}

						// In multiple-packet mode the disconnect needs the gkf thread to be alive;
						// without it the request is refused with 14 before anything is sent.
						if ((bMultiPacket) && ((pContext.gkf.th == null) || (! pContext.gkf.th.isAlive())))
						{
							System.out.println ("pContext.gkf.sendTimer == null) || (!pContext.gkf.sendTimer.isRunning()");
							if (pContextManager.checkContextTrace(apiTracer, 181) ) {
								pContextManager.ContextTrace(
										apiTracer,
										"SVR_DISCONNECT_A", 
										"KO", 
										181, 
										"SEND TIMER IS STOPPED");
							}
							return 14;
						}

						GKFPacketBody body ;
						
						body = new GKFDisconnectionRequestPacketBody();

						if (pContextManager.checkContextTrace(apiTracer, 341) )
							pContextManager.ContextTrace(apiTracer, 
									"SVR_DISCONNECT_A", 
									"WRK", 
									341, 
									"");
						
						    // The pending-request count is decremented only outside
						    // multiple-packet mode, and before the send, so it is already
						    // decremented even when the send fails.
						    if (!this.bMultiPacket)
						    	this.decremenPendingRequest(pContext);
						    
						    int requestSN = 0;
						    {
						    	// Unlike connectEx, a send failure here is not returned directly;
						    	// every listed exception only sets this flag, and sendError then
						    	// decides the return value.
						    	boolean isJavaAPIErr = false ;
						    	try 
								{
								requestSN = pContext.gkf.GKFSendUnsynchronized(body);
								}
								catch (GKFTimeoutExpriredException ex)
								{
									if (pContextManager.checkContextTrace(apiTracer, 131)) {
										pContextManager.ContextTrace(
											apiTracer, 
											"SVR_DISCONNECT_A", 
											"KO", 
											131, 
											ex.getMessage());
									}
									isJavaAPIErr = true ;
								}
								catch (GKFWaitInterruptedException ex)
								{
									if (pContextManager.checkContextTrace(apiTracer, 147)) {
										pContextManager.ContextTrace(apiTracer, 
											"SVR_DISCONNECT_A", 
											"KO", 
											147, 
											ex.getMessage());
									}
									isJavaAPIErr = true ;
								}

								catch (GKFRecvDataException ex)
								{
									if (pContextManager.checkContextTrace(apiTracer, 132)) {
										pContextManager.ContextTrace(apiTracer, 
											"SVR_DISCONNECT_A", 
											"KO", 
											132, 
											ex.getMessage());
									}
									isJavaAPIErr = true ;
								}
								catch (GKFIllegalPacketException ex)
								{
									if (pContextManager.checkContextTrace(apiTracer, 133)) {
										pContextManager.ContextTrace(apiTracer, 
											"SVR_DISCONNECT_A", 
											"KO", 
											133, 
											ex.getMessage());
									}
									isJavaAPIErr = true ;
								}
								
								catch (GKFChecksumNotMatchException ex)
								{
									if (pContextManager.checkContextTrace(apiTracer, 134) ) {
										pContextManager.ContextTrace(apiTracer, 
											"SVR_DISCONNECT_A", 
											"KO", 
											134, 
											ex.getMessage());
									}
									isJavaAPIErr = true ;
								}
								catch (GKFInvalidSNException ex)
								{
									if (pContextManager.checkContextTrace(apiTracer, 135) ) {
										pContextManager.ContextTrace(
												apiTracer, 
												"SVR_DISCONNECT_A", 
												"KO", 
												135, 
												ex.getMessage());
									}			
									isJavaAPIErr = true ;
								}
								catch (GKFNackReceivedException ex)
								{
									if (pContextManager.checkContextTrace(apiTracer, 136) ) {
										pContextManager.ContextTrace(
												apiTracer, 
												"SVR_DISCONNECT_A", 
												"KO", 
												136, 
												ex.getMessage());						
									}

									isJavaAPIErr = true ;
								}

								catch (GKFBufferInsertException ex)
								{
									if (pContextManager.checkContextTrace(apiTracer, 137) ) {
										pContextManager.ContextTrace(
												apiTracer, 
												"SVR_DISCONNECT_A", 
												"KO", 
												137, 
												ex.getMessage());						
									}
									isJavaAPIErr = true ;
								}	
					       	catch (GKFWriteDataException ex)
							{
								if (pContextManager.checkContextTrace(apiTracer, 138) ) {
									pContextManager.ContextTrace(
											apiTracer, 
											"SVR_DISCONNECT_A", 
											"KO", 
											138, 
											ex.getMessage());
								}
								isJavaAPIErr = true ;
							}
							
							catch (GKFIOException ex)
							{
								if (pContextManager.checkContextTrace(apiTracer, 145) ) {
									pContextManager.ContextTrace(
											apiTracer, 
											"SVR_DISCONNECT_A", 
											"KO", 
											145, 
											ex.getMessage());						
								}
								isJavaAPIErr = true ;
							}
							
							// On failure, the status and request serial number below are left
							// unchanged, and the finally block still releases the semaphore.
							if (isJavaAPIErr ) {
								return sendError(pContext, pContextManager, functionCode ) ; 
							}
					
						
			

						}

						if (pContextManager.checkContextTrace(apiTracer, 342) )	{
							pContextManager.ContextTrace(apiTracer, 
									"SVR_DISCONNECT_A", 
									"WRK", 
									342, 
									"(" + operation + ")");
						}
						synchronized (pContext) {
							// imposta i dati del messaggio di risposta
							pContext.UserData = pUserData;
							// cambia lo stato del contesto
							pContext.Status = 3L;
							pContext.RequestSN = requestSN;
						}
				
			if (pContextManager.checkContextTrace(apiTracer, 353) ) {
				pContextManager.ContextTrace(
					apiTracer, 
					"SVR_DISCONNECT_A", 
					"OK", 
					353, 
					"");						
			}	// fine if
			
			return 0;
					}
					finally {
						// rilascia il semaforo per l'oggetto contesto
						pContextManager.UseContextEpilogue();
					}
			}			
		}
		catch (NullPointerException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 123))
			{
				apiTracer.appendLog(defaultTraceLevel, 
						"SVR_DISCONNECT_A", 
						"KO", 
						123, 
						"");
			}
			return 7; 
		}
	

	} //If true, MultiPacket fragmentation can be used.

	@Override
	public int createTransaction(long contextHandle, long transactionId[]) {

		if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 364)) //call to createTransaction
		{
			StringBuffer msgcol=new StringBuffer();
			msgcol.append(" Context["+contextHandle+"]");
			apiTracer.appendLog(defaultTraceLevel, "SVR_CREATE_TRANSACTION_A", "WRK", 364, msgcol.toString());
		} //END_IF

		if (!apiInizialized){
	   		if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 101)) //API not yet initialized
	   			apiTracer.appendLog(defaultTraceLevel, "SVR_CREATE_TRANSACTION_A", "KO", 101, "");
			return 5;
		}//END_IF
	
		GKI_ContextManager pContextManagerHandle = null;
	    GKI_Context pContext = null;
		
		try {
    		// The handle is narrowed to int before indexing. A negative or too-large handle raises
    		// IndexOutOfBoundsException, and an unallocated slot raises NullPointerException on
    		// .context; both map to return code 7.
    		pContextManagerHandle = contextManagerHandles[(int) contextHandle];
			pContext = pContextManagerHandle.context;

    	} catch (IndexOutOfBoundsException e1){
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 122))			//contextHandle out of range
    			apiTracer.appendLog(defaultTraceLevel, "SVR_CREATE_TRANSACTION_A", "KO", 122, "");
    		return 7;
    	} catch (NullPointerException e2) {
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 123))			//Context manager not yet allocated
    			apiTracer.appendLog(defaultTraceLevel, "SVR_CREATE_TRANSACTION_A", "KO", 123, "");
    		return 7;
    	}

		try {
			pContextManagerHandle.UseContextPrologue();
		} catch (GKI_BusyException e) {
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 124))			//Context is in use by another thread
    			apiTracer.appendLog(defaultTraceLevel, "SVR_CREATE_TRANSACTION_A", "KO", 124, "");
    		return 7;
		}
	   
		try { //This try/finally block is for UseContextEpilogue
		    if (pContext == null) {	/* Context was not allocated */
	    		if (apiTracer.checkAppendLog(defaultTraceLevel, 125))
	    			apiTracer.appendLog(defaultTraceLevel, "SVR_CREATE_TRANSACTION_A", "KO", 125, "");
	    		return 7;
		    }

		    //We now check if context is in right status for the requested operation
		    long nContextStatus;
		    
		    // Status is read under the context lock, but the check after it runs without the lock,
		    // so the status can change between the read and the use.
		    synchronized (pContext) {
		    	nContextStatus = pContext.Status;
		    }
		    		    
		    // Only status 2 allows transaction operations; any other status returns 14.
		    if (nContextStatus != 2L) {
		    	if (pContextManagerHandle.checkContextTrace(apiTracer, 151)) //Context is not in right status 
		    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_CREATE_TRANSACTION_A", "KO", 151, "");
			    	return 14;
		    }

		    //We create the new transaction object
		    GKI_Transaction newTransaction = new GKI_Transaction();

		    // A new transaction starts free (status 1) and unvalidated (validity 0); submit later
		    // decides from validity 0 to send a create-and-submit request.
		    newTransaction.setStatus(1L);
		    newTransaction.setValidity(0L); //No valid until createTransaction return

		    if (pContextManagerHandle.checkContextTrace(apiTracer, 36)) { //Transaction Status 
		    	StringBuffer msgcol=new StringBuffer();
		    	String tranStatus = "Status[FREE]";
		    	msgcol.append(tranStatus);
				pContextManagerHandle.ContextTrace(apiTracer, "SVR_CREATE_TRANSACTION_A", "WRK", 36, msgcol.toString());
		    }

		    //We now add the new transaction to the index. The index is needed to mantain all transactions for each context
		    long new_Transaction_Id=-1;
		    synchronized (pContext) {
		    	// put returns the new local ID, or -1 when the index has no room.
		    	new_Transaction_Id = pContext.TransactionIndex.put(newTransaction);
		    }

		    if (new_Transaction_Id == -1) {
		    	if (pContextManagerHandle.checkContextTrace(apiTracer, 152)) //no room for a new transaction
		    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_CREATE_TRANSACTION_A", "KO", 152, "");
		    	// A full index is reported with 4, the code also used when no context slot is free,
		    	// and no ID is written into transactionId.
		    	return 4;
		    }

		    newTransaction.setLocalID(new_Transaction_Id);
		    // The ID is handed back through element 0 of the caller's array, so the array must
		    // have at least one element.
		    transactionId[0] = new_Transaction_Id;

		    //Apparently, everything went fine !
		    if (pContextManagerHandle.checkContextTrace(apiTracer, 353)) //Result of operation is positive 
		    	pContextManagerHandle.ContextTrace(apiTracer, "SVR_CREATE_TRANSACTION_A", "OK", 353, "Transaction_Id["+new_Transaction_Id+"]");
		    
		    return 0;
		} //This try/finally block is for UseContextEpilogue
		finally{
			pContextManagerHandle.UseContextEpilogue();
		}
   }


	@Override
	public int destroyTransaction(long contextHandle, long transactionId) {
		if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 365))  //call to destroyTransaction
		{
			StringBuffer msgcol=new StringBuffer();
			msgcol.append(" Context[").append(contextHandle).append("]; ")
				.append("TransactionID["+transactionId+"]");
			apiTracer.appendLog(defaultTraceLevel, "SVR_DESTROY_TRANSACTION_A", "WRK", 365, msgcol.toString());
		} //END_IF
		
		if (!apiInizialized){
	   		if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 101)) //API not yet initialized
	   			apiTracer.appendLog(defaultTraceLevel, "SVR_DESTROY_TRANSACTION_A", "KO", 101, "");
			return 5;
		}//END_IF
		
		GKI_ContextManager pContextManagerHandle = null;
	    GKI_Context pContext = null; 
		/////////////////////////////////
		try {
    		pContextManagerHandle = contextManagerHandles[(int) contextHandle];
			pContext = pContextManagerHandle.context;

    	} catch (IndexOutOfBoundsException e1){
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 122))			//contextHandle out of range
    			apiTracer.appendLog(defaultTraceLevel, "SVR_DESTROY_TRANSACTION_A", "KO", 122, "");
    		return 7;
    	} catch (NullPointerException e2) {
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 123))			//Context manager not yet allocated
    			apiTracer.appendLog(defaultTraceLevel, "SVR_DESTROY_TRANSACTION_A", "KO", 123, "");
    		return 7;
    	}
		/////////////////////////////////
		try {
			// pContext is dereferenced here before its null check inside, so a null context throws
			// NullPointerException and lands in the outer catch, which returns 7 with trace code
			// 123.
			synchronized (pContext.gkf.sender) { //serializes with other senders on this context
				
				try {
					pContextManagerHandle.UseContextPrologue();
				} catch (GKI_BusyException e) {
		    		if (apiTracer.checkAppendLog(defaultTraceLevel, 124))			//Context is in use by another thread
		    			apiTracer.appendLog(defaultTraceLevel, "SVR_DESTROY_TRANSACTION_A", "KO", 124, "");
		    		return 7;

				}
				   
				try { //This try/finally block is for UseContextEpilogue
					if (pContext == null) {	/* Context was not allocated */
			    		if (apiTracer.checkAppendLog(defaultTraceLevel, 125))
			    			apiTracer.appendLog(defaultTraceLevel, "SVR_DESTROY_TRANSACTION_A", "KO", 125, "");
			    		return 7;
					}

					//We now check if context is in right status for the requested operation
				    long nContextStatus;
				    
				    synchronized (pContext) {
				    	nContextStatus = pContext.Status;
				    }
				    		    
				    if (nContextStatus != 2L) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 151)) //Context is not in right status 
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 151, "");
					    	return 14;
				    }
										
					GKI_Transaction pTransaction = null;
									
					long nTransactionId = transactionId;
					
					//We now check if the transactionID is out of range
					synchronized (pContext) {
						// The transaction ID is narrowed to int; an ID not present in the index
						// yields null and returns 9.
						pTransaction = (GKI_Transaction) pContext.TransactionIndex.get((int) nTransactionId);
					}

					if (pTransaction == null) {	/* Index out of range */
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 154)) //Transaction has not been defined 
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 154, "");
				    	return 9;
					}

					//We now check if the transaction is busy with a pending request
					if (pTransaction.getStatus() == 0L){
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 180))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 180, "");
					    	return 11;
					}

					//We now check if the transaction was created before and therefore has been validated
					if (pTransaction.getValidity() == 0L){
						synchronized (pContext) {
							pContext.TransactionIndex.remove((int)nTransactionId);
						}
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 333)) //Result of operation is positive 
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "OK", 333, "Transaction_Id["+transactionId+"]");
					    return 0; //Unvalidated transaction do not need to be removed from TransactionNotificationIndex
					}	

					//We now check if the max number of pending request has been reached
					long nPending_Request;
			    	long nAppWindowSize;
			    	
			    	synchronized (pContext) {
			    		nPending_Request = pContext.PendingRequest;
			    		nAppWindowSize = pContext.ApplicationWindowSize;
			    	}
			    	
					// The window check uses equality, so it holds only while PendingRequest never
					// goes past ApplicationWindowSize. With a window of 4 and 4 pending, the call
					// returns 15. A window of 0 disables the limit.
					if (nAppWindowSize != 0) { /* 0 is infinite */
						if (nPending_Request == nAppWindowSize) { 
					    	if (pContextManagerHandle.checkContextTrace(apiTracer, 153)) //Max Pending Request Value reached 
					    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 153, "");
					    	return 15;
						}
					}

					GKFDestroyTransactionRequestPacketBody data = new GKFDestroyTransactionRequestPacketBody(pTransaction.getRemoteID());

			    	if (pContextManagerHandle.checkContextTrace(apiTracer, 334)) {
			    		String tranStatus = "Transaction_ID["+transactionId+"]";
			    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "WRK", 334, tranStatus);
			    	} 
	
					// The pending counter is raised before sending and only in single-packet mode;
					// it is not lowered here when the send fails, so any rollback is left to
					// sendError.
					if (!bMultiPacket) this.incrementPendingRequest(pContext);

					int nResult = 0;
					try {
						// The unsynchronized send relies on the lock on pContext.gkf.sender held
						// by the enclosing block.
						pContext.gkf.GKFSendUnsynchronized(data);
					} catch (GKFTimeoutExpriredException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 131))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 131, e.getMessage());
				    	nResult = 1;
					} catch (GKFWaitInterruptedException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 147))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 147, e.getMessage());
				    	nResult = 1;
					} catch (GKFRecvDataException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 132))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 132, e.getMessage());
				    	nResult = 1;
					} catch (GKFIllegalPacketException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 133))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 133, e.getMessage());
				    	nResult = 1;
					} catch (GKFChecksumNotMatchException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 134))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 134, e.getMessage());
				    	nResult = 1;
					} catch (GKFInvalidSNException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 135))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 135, e.getMessage());
				    	nResult = 1;
					} catch (GKFNackReceivedException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 136))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 136, e.getMessage());
				    	nResult = 1;
					} catch (GKFBufferInsertException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 137))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 137, e.getMessage());
				    	nResult = 1;
					} catch (GKFWriteDataException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 138))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 138, e.getMessage());
				    	nResult = 1;
					} catch (GKFIOException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 145))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 145, e.getMessage());
				    	nResult = 1;
					}

					// Every send failure is collapsed into nResult 1, and sendError decides the
					// final return code.
					if (nResult==1){ //on error, sendError handles the failure and gives the return code
						return this.sendError(pContext, pContextManagerHandle, "SVR_DESTROY_TRANSACTION_A");
					}	
				
					if (pContextManagerHandle.checkContextTrace(apiTracer, 335))
						pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "WRK", 335, "");

		    		// Local removal happens only after the destroy request was sent without error;
		    		// on a send error the transaction stays in both indexes.
		    		synchronized (pContext) {
						pContext.TransactionIndex.remove((int)nTransactionId);
					}
					
					long nRemote_ID = pTransaction.getRemoteID();
					
					synchronized (pContext) {
			    		// TransactionNotificationIndex is keyed by the remote ID boxed as Integer,
			    		// so the long remote ID is narrowed to int to match the key type.
			    		pContext.TransactionNotificationIndex.remove(new Integer((int) nRemote_ID));
			    	}

					if (pContextManagerHandle.checkContextTrace(apiTracer, 353)) //Result of operation is positive 
						pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "OK", 353, "");
				    
					return 0;
				} //This try/finally block is for UseContextEpilogue
				finally{
					pContextManagerHandle.UseContextEpilogue();
				}
		    }
			
	    } catch (NullPointerException e) {
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 123))			//Context not yet allocated
    			apiTracer.appendLog(defaultTraceLevel, "SVR_DESTROY_TRANSACTION_A", "KO", 123, "");
		    return 7;
		}
	}//destroyTransaction

	/**
	 * All PendingRequest updates lock on the context, matching the locked reads in the window
	 * checks.
	 */
	public void decremenPendingRequest(GKI_Context pContext) {
    	synchronized (pContext) {
    		pContext.PendingRequest--;
    	}
	}
	
	public void incrementPendingRequest(GKI_Context pContext) {
    	synchronized (pContext) {
    		pContext.PendingRequest++;
    	}
	}


	@Override
	public int submit(long contextHandle, long transactionId, ApplicationData data, long userData) {
		String submitClassName = "submit";
		
		if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 373))  //call to submit
		{
			StringBuffer msgcol=new StringBuffer();
			msgcol.append(" Context["+contextHandle+"]; ")
				.append(" ClassType["+data.getClazzType()+"]; ")
				.append(" ClassName["+data.getClazzName()+"]; ")
				.append(" Data["+data.getDta()+"]; ")
				.append(" LocalTransactionId["+data.getLocalTransactionId()+"]; ")
				.append(" gkTag["+userData+"]; ");
		
			apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_A", "WRK", 373, msgcol.toString());
		} //END_IF
		
		if (!apiInizialized){
	   		if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 101))  //API not yet initialized
	   			apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_A", "KO", 101, "");
			return 5;
		}//END_IF
		
		GKI_ContextManager pContextManagerHandle = null;
	    GKI_Context pContext = null; 

		///////////////////////////////////
		try {
    		pContextManagerHandle = contextManagerHandles[(int) contextHandle];
			pContext = pContextManagerHandle.context;

    	} catch (IndexOutOfBoundsException e1){
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 122))			//contextHandle out of range
    			apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_A", "KO", 122, "");
    		return 7;
    	} catch (NullPointerException npe2) { //ContextManager not yet allocated
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 123))
    			apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_A", "KO", 123, "");
    		return 7;
		}
		///////////////////////////////////
		
		try {
			// pContext is dereferenced here before its null check inside, so a null context throws
			// NullPointerException and lands in the outer catch, which returns 7 with trace code
			// 123.
			synchronized (pContext.gkf.sender) {  //serializes with other senders on this context

				try {
					pContextManagerHandle.UseContextPrologue();
				} catch (GKI_BusyException e) {
		    		if (apiTracer.checkAppendLog(defaultTraceLevel, 124))			//Context is in use by another thread
		    			apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_A", "KO", 124, "");
		    		return 7;
				}
				   
				try { //This try/finally block is for UseContextEpilogue
					//check if context is allocated
					if (pContext == null) {
			    		if (apiTracer.checkAppendLog(defaultTraceLevel, 125))
			    			apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_A", "KO", 125, "");
			    		return 7;
					}	
							

					//We now check if context is in right status for the requested operation
				    long nContextStatus;
				    
				    synchronized (pContext) {
				    	nContextStatus = pContext.Status;
				    }
				    		    
				    if (nContextStatus != 2L) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 151)) //Context is not in right status 
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 151, "");
					    	return 14;
				    }
	
					//We now check if the max number of pending request has been reached
					long nPending_Request;
			    	long nAppWindowSize;
					
			    	synchronized (pContext) {
			    		nPending_Request = pContext.PendingRequest;
			    		nAppWindowSize = pContext.ApplicationWindowSize;
			    	}
			    	
					// The window check uses equality, so it holds only while PendingRequest never
					// goes past ApplicationWindowSize. With a window of 4 and 4 pending, the call
					// returns 15. A window of 0 disables the limit.
					if (nAppWindowSize != 0) { /* 0 is infinite */
						if (nPending_Request == nAppWindowSize) {
					    	if (pContextManagerHandle.checkContextTrace(apiTracer, 153)) //Max Pending Request Value reached 
					    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 153, "");
					    	return 15;
						}
					}
					
					GKI_Transaction pTransaction = null;
					
					synchronized (pContext) {
						pTransaction = (GKI_Transaction) pContext.TransactionIndex.get((int) transactionId);
					}
									
									
					if (pTransaction == null) {	/* Index out of range */
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 154)) //Transaction has not been defined
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 154, "");
				    	return 9;
					}
									
					//We now check if the transaction is handled by another thread
					if (pTransaction.getStatus() == 0L){
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 155)) //Transaction is currently busy 
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 155, "");
				    	return 11;
					}

					int ClassType = data.getClazzType();
					String ClassName = data.getClazzName();
					String dta = data.getDta();

					//We now check if the transaction was created before and therefore has been validated
					GKFPacketBody submitRequest;
					// Validity 1 means the transaction already has a remote ID, so the request
					// refers to it; otherwise a combined create-and-submit request is sent that
					// carries no remote ID.
					if (pTransaction.getValidity() == 1L){
						submitRequest = new GKFSubmitRequestPacketBody(pTransaction.getRemoteID(), ClassType, ClassName, dta);
						if (pContextManagerHandle.checkContextTrace(apiTracer, 313)) {
							String traceMessage = "Transaction_ID["+transactionId+"] ";
							traceMessage += "Class_Type["+ClassType+"] ";
							traceMessage += "Class_Name["+ClassName+"] ";
							traceMessage += "Data["+dta+"]" ;
							pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "WRK", 313, traceMessage);
						}//END_IF

					} else {
						submitRequest = new GKFCreateTransactionSubmitRequestPacketBody(ClassType, ClassName, dta);
						if (pContextManagerHandle.checkContextTrace(apiTracer, 314)) {
							String traceMessage = GKI_Config.lineSeparator+"\t Transaction_ID="+transactionId;
							traceMessage += GKI_Config.lineSeparator+"\t Class_Type    ="+ClassType;
							traceMessage += GKI_Config.lineSeparator+"\t Class_Name    ="+ClassName;
							traceMessage += GKI_Config.lineSeparator+"\t Data    \t\t="+dta;
																					
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 314, "("+ submitClassName +"): "+ traceMessage);
				    	}//END_IF
					}//END_IF
	
					// The pending counter is raised before sending and only in single-packet mode;
					// it is not lowered here when the send fails, so any rollback is left to
					// sendError.
					if (!bMultiPacket) this.incrementPendingRequest(pContext);
					
					int sequenceNumberSend = 0;
					int nResult = 0;
					try {
						sequenceNumberSend = pContext.gkf.GKFSendUnsynchronized(submitRequest);
					} catch (GKFTimeoutExpriredException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 131))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 131, e.getMessage());
				    	nResult = 1;
					} catch (GKFWaitInterruptedException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 147))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 147, e.getMessage());
				    	nResult = 1;
					} catch (GKFRecvDataException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 132))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 132, e.getMessage());
				    	nResult = 1;
					} catch (GKFIllegalPacketException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 133))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 133, e.getMessage());
				    	nResult = 1;
					} catch (GKFChecksumNotMatchException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 134))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 134, e.getMessage());
				    	nResult = 1;
					} catch (GKFInvalidSNException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 135))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 135, e.getMessage());
				    	nResult = 1;
					} catch (GKFNackReceivedException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 136))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 136, e.getMessage());
				    	nResult = 1;
					} catch (GKFBufferInsertException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 137))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 137, e.getMessage());
				    	nResult = 1;
					} catch (GKFWriteDataException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 138))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 138, e.getMessage());
				    	nResult = 1;
					} catch (GKFIOException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 145))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 145, e.getMessage());
				    	nResult = 1;
					}
				
					if (nResult==1){ //on error, sendError handles the failure and gives the return code
						return this.sendError(pContext, pContextManagerHandle, "SVR_SUBMIT_A");
					}//if error
				
					if (pContextManagerHandle.checkContextTrace(apiTracer, 336))
						pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "WRK", 336, "");

					//Set Transaction Status to BUSY
					pTransaction.setUserData(userData);
					// Status 0 marks the transaction busy: destroyTransaction and submit both
					// refuse a transaction in this status (return 11) until it is released.
					pTransaction.setStatus(0L);
			    	if (pContextManagerHandle.checkContextTrace(apiTracer, 36)) { //Transaction Status 
			    		String tranStatus = "Status[BUSY] ";
			    		tranStatus += "ID["+pTransaction.getLocalID()+"]";
			    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "WRK", 36, tranStatus);
			    	} 
  
					//Add new Request in the Request Index
					GKI_Request newRequest = new GKI_Request();
					newRequest.RequestData = pTransaction;
					newRequest.type = 0;
					
					synchronized (pContext) {
						if (pContextManagerHandle.checkContextTrace(apiTracer, 74)) {
							String newReqMessage = "pContext.RequestIndex[sequenceNumberSend] = newRequest. ";
							newReqMessage += " sequenceNumberSend: "+sequenceNumberSend + " newRequest " + newRequest.toString();
							pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "OK", 74, newReqMessage);
						}
				    	// The request is stored in the slot named by the sequence number returned
				    	// from the send, so a reply carrying that number can be matched back to
				    	// this transaction; the store runs under the context lock because the
				    	// index is shared per context.
				    	pContext.RequestIndex[sequenceNumberSend] = newRequest;
					}

					if (pContextManagerHandle.checkContextTrace(apiTracer, 353)) //Result of operation is positive 
						pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "OK", 353, "");
					
					return 0;
				}//This try/finally block is for UseContextEpilogue
				finally{
					pContextManagerHandle.UseContextEpilogue();
				}
		    }
			
	    } catch (NullPointerException e) {
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 123))			//Context not yet allocated
    			apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_A", "KO", 123, "");
		    return 7;
		}
	
	}
    
    /**
     * Invia un Binario.
     *  
     * @param clientID          Handle del contesto da utilizzare.
     * @param transaction       Identificativo della transazione rispetto alla quale il dato deve essere inviato
     * @param bData             Dato da inviare
     * @param userData          Informazione utente associata alla transazione
     * @param createTransaction Flag di creazione passato al pacchetto quando la transazione non e' ancora valida
     * @param zip               Non utilizzato; il flag di compressione e' preso da bData
     * @return Ritorna zero in caso di successo e, viceversa, un codice d'errore
    */
    @Override
    public int submitBinary(long clientID, long transaction, ApplicationBinaryData bData, long userData, byte createTransaction, byte zip)
    {
      // The method name logged here is "submit", and it appears only in the trace text for a
      // transaction that is not yet valid.
      final String methodName = "submit";
      
      // Trace text is built only when this level and code are enabled. bData is dereferenced here,
      // so a null bData throws before the initialisation check.
      if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 380))
      {
        StringBuffer buf = new StringBuffer();

        buf.append(" Context[").append(clientID);
        buf.append("]; ");
        buf.append(" ClassType[").append(bData.getClazzType());
        buf.append("]; ");
        buf.append(" ClassName[").append(bData.getClazzName());
        buf.append("]; ");
        buf.append(" BData[").append(bData.getBinaryData());
        buf.append("]; ");
        buf.append(" Chain[").append(bData.getChain());
        buf.append("]; ");
        buf.append(" Zip[").append(bData.getZipFlag());
        buf.append("]; ");
        buf.append(" LocalTransactionId[").append(bData.getLocalTransactionId());
        buf.append("]; ");
        buf.append(" gkTag[").append(userData);
        buf.append("]; ");
        apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_BINARY_A", "WRK", 380, buf.toString());
      }
      
      // Calling before initialisation returns 5 and never touches the context table.
      if (!apiInizialized)
      {
        if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 101))
        {
          // API not initialized
          apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_BINARY_A", "KO", 101, "");
        }
        return 5;
      }
      GKI_ContextManager manager = null;
      GKI_Context pContext = null;
      try
      {
        // The handle is cast to int and used as an index. A negative or too-large handle throws
        // IndexOutOfBoundsException, and an empty slot throws NullPointerException; both return 7.
        manager = contextManagerHandles[(int)clientID];
        pContext = manager.context;
      }
      catch (IndexOutOfBoundsException e)
      {
        if (apiTracer.checkAppendLog(defaultTraceLevel, 122))
        {
          // Client handle not valid
          apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_BINARY_A", "KO", 122, "");
        }
        return 7;
      }
      catch (NullPointerException e)
      {
        if (apiTracer.checkAppendLog(defaultTraceLevel, 123))
        {
          // Client handle not valid
          apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_BINARY_A", "KO", 123, "");
        }
        return 7;
      }
      try
      {
        // Locking the context's sender serialises submits on the same context, so the window
        // check, the pending-request count and the send all happen as one step. A null gkf or
        // sender here throws NullPointerException and ends in the outer handler with code 7.
        synchronized (pContext.gkf.sender)
        {
          // acquire the ruling object of this context 
          // this object is used to solve problems on client pool 
          // (in particular on context whose are return to the pool)
          try
          {
            // This takes the context for this call and must be matched by UseContextEpilogue in
            // the finally block below. If the context is busy, 7 is returned before the try block,
            // so no epilogue runs.
            manager.UseContextPrologue();
          }
          catch (GKI_BusyException e)
          {
            // context busy
            if (apiTracer.checkAppendLog(defaultTraceLevel, 124))
            {
              apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_BINARY_A", "KO", 124, "");
            }
            return 7;
          }
          try
          {
            // pContext is dereferenced by the synchronized statement above, so a null context has
            // already gone to the outer NullPointerException handler before this check runs.
            if (pContext == null)
            {
              if (apiTracer.checkAppendLog(defaultTraceLevel, 125))
              {
                apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_BINARY_A", "KO", 125, "");
              }
              return 7;
            }
            long tmpStatus;
            // Status, PendingRequest, ApplicationWindowSize and TransactionIndex are read under
            // the context monitor and then checked outside it, so each value is a snapshot taken
            // at that moment.
            synchronized (pContext)
            {
              tmpStatus = pContext.Status;
            }
            // Only status 2 allows a submit. Any other status returns 14.
            if (tmpStatus != 2L)
            {
              // not connected
              if (manager.checkContextTrace(apiTracer, 151))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 151, "");
              }
              return 14;
            }
            long tmpPendingRequest;
            long tmpApplicationWindowSize;
            synchronized (pContext)
            {
              tmpPendingRequest = pContext.PendingRequest;
              tmpApplicationWindowSize = pContext.ApplicationWindowSize;
            }
            // A window size of zero means no limit. The window counts as full only when pending
            // equals the size exactly, e.g. size 4 with 4 pending returns 15, but 5 pending would
            // pass.
            if ((tmpApplicationWindowSize != 0L) && (tmpPendingRequest == tmpApplicationWindowSize))
            {
              // application window full
              if (manager.checkContextTrace(apiTracer, 153))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 153, "");
              }
              return 15;
            }
            GKI_Request newRequest;
            GKI_Transaction pTmpTransaction = null;
            synchronized (pContext)
            {
              // The transaction handle is cast to int before the lookup, and a handle with no
              // entry returns 9.
              pTmpTransaction = (GKI_Transaction)pContext.TransactionIndex.get((int)transaction);
            }
            if (pTmpTransaction == null)
            {
              // transaction not found
              if (manager.checkContextTrace(apiTracer, 154))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 154, "");
              }
              return 9;
            }
            if (pTmpTransaction.getStatus() == 0L)
            {
              // transaction busy
              if (manager.checkContextTrace(apiTracer, 155))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 155, "");
              }
              return 11;
            }
            int classType = bData.getClazzType();
            String className = bData.getClazzName();
            byte[] binaryData = bData.getBinaryData();
            byte gkChain = bData.getChain();
            byte zipFlag = bData.getZipFlag();
            GKFPacketBody binaryRequest;
            // A transaction with validity 1 already has a remote id and is sent as a plain submit.
            // Any other transaction gets a create-and-submit packet that carries createTransaction
            // instead of the chain value.
            if (pTmpTransaction.getValidity() == 1L)
            {
              // filling the packet for a valid transaction
              binaryRequest = new GKFSubmitBinaryRequestPacketBody(pTmpTransaction.getRemoteID(), classType, className, binaryData, gkChain, zipFlag);

              if (manager.checkContextTrace(apiTracer, 381))
              {
                StringBuffer strBuff = new StringBuffer();
                strBuff.append("Transaction_ID").append("[").append(transaction).append("] ");
                strBuff.append("Class_Type").append("[").append(classType).append("] ");
                strBuff.append("Class_Name").append("[").append(className).append("] ");
                strBuff.append("BData").append("[").append(binaryData).append("]");
                strBuff.append("Chain").append("[").append(gkChain).append("]");
                strBuff.append("Zip").append("[").append(zipFlag).append("]");

                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "WRK", 381, strBuff.toString());
              }
            }
            else
            {
              // filling the packet for a transaction not yet valid
              binaryRequest = new GKFCreateTransactionSubmitBinaryRequestPacketBody(classType, className, binaryData, createTransaction, zipFlag);

              if (manager.checkContextTrace(apiTracer, 382))
              {
                StringBuffer strBuff = new StringBuffer();
                strBuff.append(GKI_Config.lineSeparator).append("\t Transaction_ID").append("=").append(transaction);
                strBuff.append(GKI_Config.lineSeparator).append("\t Class_Type    ").append("=").append(classType);
                strBuff.append(GKI_Config.lineSeparator).append("\t Class_Name    ").append("=").append(className);
                strBuff.append(GKI_Config.lineSeparator).append("\t Data    \t\t").append("=").append(binaryData);
                strBuff.append(GKI_Config.lineSeparator).append("\t Chain    \t\t").append("=").append(gkChain);
                strBuff.append(GKI_Config.lineSeparator).append("\t Zip    \t\t").append("=").append(zipFlag);

                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 382, "(" + methodName + "): " + strBuff.toString());
              }
            }
            boolean timeoutExpired = false;
            int sequenceNumberSend = 0;
            // In single-packet mode the pending count goes up before the send, so a request that
            // fails to send is still counted and its cleanup is left to sendError.
            if (!bMultiPacket)
            {
              incrementPendingRequest(pContext);
            }
            try
            {
              // The send runs under the sender lock taken above. Its sequence number is later used
              // to match the reply to this request.
              sequenceNumberSend = pContext.gkf.GKFSendUnsynchronized(binaryRequest);
              // GKFSendUnsynchronized lancia vari tipi di eccezioni
            }
            catch (GKFTimeoutExpriredException e)
            {
              if (manager.checkContextTrace(apiTracer, 131))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 131, e.getMessage());
              }
              timeoutExpired = true;
            }
            catch (GKFWaitInterruptedException e)
            {
              if (manager.checkContextTrace(apiTracer, 147))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 147, e.getMessage());
              }
              timeoutExpired = true;
            }
            catch (GKFRecvDataException e)
            {
              if (manager.checkContextTrace(apiTracer, 132))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 132, e.getMessage());
              }
              timeoutExpired = true;
            }
            catch (GKFIllegalPacketException e)
            {
              if (manager.checkContextTrace(apiTracer, 133))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 133, e.getMessage());
              }
              timeoutExpired = true;
            }
            catch (GKFChecksumNotMatchException e)
            {
              if (manager.checkContextTrace(apiTracer, 134))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 134, e.getMessage());
              }
              timeoutExpired = true;
            }
            catch (GKFInvalidSNException e)
            {
              if (manager.checkContextTrace(apiTracer, 135))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 135, e.getMessage());
              }
              timeoutExpired = true;
            }
            catch (GKFNackReceivedException e)
            {
              if (manager.checkContextTrace(apiTracer, 136))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 136, e.getMessage());
              }
              timeoutExpired = true;
            }
            catch (GKFBufferInsertException e)
            {
              if (manager.checkContextTrace(apiTracer, 137))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 137, e.getMessage());
              }
              timeoutExpired = true;
            }
            catch (GKFWriteDataException e)
            {
              if (manager.checkContextTrace(apiTracer, 138))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 138, e.getMessage());
              }
              timeoutExpired = true;
            }
            catch (GKFIOException e)
            {
              if (manager.checkContextTrace(apiTracer, 145))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 145, e.getMessage());
              }
              timeoutExpired = true;
            }
            // Every transport failure, not only a timeout, sets this flag, so all of them share
            // the sendError path and its return code.
            if (timeoutExpired)
            {
              return sendError(pContext, manager, "SVR_SUBMIT_BINARY_A");
            }
            if (manager.checkContextTrace(apiTracer, 385))
            {
              manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "WRK", 385, "");
            }
            // The transaction is marked busy (status 0) only after a successful send, and a second
            // submit on it returns 11 until something clears that status.
            pTmpTransaction.setUserData(userData);
            pTmpTransaction.setStatus(0L);
            if (manager.checkContextTrace(apiTracer, 36))
            {
              StringBuffer strBuff = new StringBuffer();
              strBuff.append("Status[BUSY] ");
              strBuff.append("ID[").append(pTmpTransaction.getLocalID()).append("]");
              manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "WRK", 36, strBuff.toString());
            }
            newRequest = new GKI_Request();
            newRequest.RequestData = pTmpTransaction;
            // Type 0 marks this entry as a transaction request when the reply comes back.
            newRequest.type = 0;
            synchronized (pContext)
            {
              if (manager.checkContextTrace(apiTracer, 74))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "OK", 74, "pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + sequenceNumberSend + " newRequest " + newRequest.toString());
              }

              // register the request under its send sequence number
              pContext.RequestIndex[sequenceNumberSend] = newRequest;
            }
            if (manager.checkContextTrace(apiTracer, 353))
            {
              manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "OK", 353, "");
            }
            return 0;
          }
          finally
          {
            // release the ruling object of this context 
            // this object is used to solve problems on client pool 
            // (in particular on context whose are return to the pool)
            manager.UseContextEpilogue();
          }
        }
      }
      catch (NullPointerException e)
      {
        if (apiTracer.checkAppendLog(defaultTraceLevel, 123))
        {
          // Client handle not valid
          apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_BINARY_A", "KO", 123, "");
        }
        return 7;
      }
    }

	/**
	 * Sends a subscribe request on the given context and registers the
	 * subscription.
	 * 
	 * @param context
	 *            Context handle.
	 * @param data
	 *            Class type, class name, data and local transaction id of the
	 *            subscription.
	 * @param userData
	 *            User Data. It can be used to relate the subscription with the
	 *            corresponding notification.
	 * @param subscriptionID
	 *            receives the local subscription ID.
	 * @return Return code: 0 on success, otherwise an error code.
	 */
	@Override
	public int subscribe(long context, ApplicationData data, long userData,
			long subscriptionID[]) {

		final String debugNameMethodIn = "subscribe";

		Object transIdFromRemotData = null, transIdMaster = null;

		StringBuffer str = null;

	    if(apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 374)) {
	    	str = new StringBuffer();
		    str.append(" Context[").append(context).append("]; ");
		    str.append(" ClassType[").append(data.getClazzType()).append("]; ");
		    str.append(" ClassName[").append(data.getClazzName()).append("]; ");
		    str.append(" Data[").append(data.getDta()).append("]; ");
		    str.append(" LocalTransactionId[").append(data.getLocalTransactionId()).append("]; ");
		    str.append(" gkTag[").append(userData).append("]; ");

	    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_A", "WRK", 374, str.toString());
	    }

		if (!this.apiInizialized) {
			if(apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 101)) {
		    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_A", "KO", 101, "");
			}
			return 5;
		}

		GKI_ContextManager cm = null;
		GKI_Context pContext = null;

		try {
			// The context handle is used directly as an array index. A handle that is out of range
			// ends in the IndexOutOfBoundsException branch, and an empty slot ends in the
			// NullPointerException branch; both return 7.
			cm = contextManagerHandles[(int) context];
			pContext = cm.context;
		} catch (IndexOutOfBoundsException e) {
			if(apiTracer.checkAppendLog(defaultTraceLevel, 122)) {
		    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_A", "KO", 122, "");
			}
			return 7;
		} catch (NullPointerException e) {
			if(apiTracer.checkAppendLog(defaultTraceLevel, 123)) {
		    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_A", "KO", 123, "");
			}
			return 7;
		}

		try {
		// Every send on this context is serialized on the sender object, so the sequence number
		// returned by the send and the RequestIndex slot filled with it further down belong to
		// this one request.
		synchronized (pContext.gkf.sender) {

			try {
				// The prologue must succeed before the inner try block is entered, because the
				// finally block calls UseContextEpilogue. When the prologue throws
				// GKI_BusyException, the method returns 7 without calling the epilogue.
				cm.UseContextPrologue();
			} catch (GKI_BusyException gki_b_exc) {
				if(apiTracer.checkAppendLog(defaultTraceLevel, 124)) {
			    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_A", "KO", 124, "");
				}
				return 7;
			}

			try {
				// This check is reached only when pContext is not null. A null context would
				// already have thrown at pContext.gkf.sender in the synchronized statement, and
				// the outer NullPointerException handler would have caught it.
				if (pContext == null) {
					if(apiTracer.checkAppendLog(defaultTraceLevel, 125)) {
				    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_A", "KO", 125, "");
					}
					return 7;
				}

				if(cm.checkContextTrace(apiTracer, 37)) {
			    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "WRK", 37, "");
				}
				
				long contextStatus = 0;
				synchronized (pContext) {
					contextStatus = pContext.Status;
				}

				// Subscribing is allowed only when the context status is 2. Any other status
				// returns 14 before a packet is built or a counter is changed.
				if (contextStatus != 2L) {

					if(cm.checkContextTrace(apiTracer, 151)) {
				    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 151, "");
					}
					return 14;
				}

				long contextPendingRequest = 0, contextApplicationWindow = 0;
				synchronized (pContext) {
					contextPendingRequest = pContext.PendingRequest;
					contextApplicationWindow = pContext.ApplicationWindowSize;
				}

				// A window size of 0 means there is no limit on pending requests. Otherwise the
				// request is refused with 15 once PendingRequest equals ApplicationWindowSize. For
				// example, with a window of 4 and 4 requests pending, the call returns 15. Status,
				// counters and window are copied under the context lock, and the checks then use
				// those copies.
				if (contextApplicationWindow == 0
						|| contextPendingRequest != contextApplicationWindow) {

					GKFPacketBody requestPacket = null;

					GKI_Transaction iterTransaction = null;

					if (data.isUseTransaction()) {

						synchronized (pContext) {
							// The local transaction id is narrowed to int before the lookup. If no
							// transaction is stored under that id, the method returns 9.
							iterTransaction = (GKI_Transaction) pContext.TransactionIndex.get((int)data.getLocalTransactionId());
						}

						if (iterTransaction != null) {

							// Validity 1 means the transaction already has a remote id, so a plain
							// subscribe is sent with that remote id set as TransactionID. Any
							// other validity sends a packet that creates the transaction and
							// subscribes in one step.
							if (iterTransaction.getValidity() == 1) {
								// transazione valida: subscribe semplice

								setValueLong(
										data,
										"TransactionID",
										iterTransaction.getRemoteID());

								requestPacket = new GKFSubscribeRequestPacketBody(
										data.getClazzType(),
										data.getClazzName(), data.getDta());

								if(cm.checkContextTrace(apiTracer, 318)) {
									str = new StringBuffer();
									str.append("Class_Type[").append(data.getClazzType()).append("]");
									str.append("Class_Name[").append(data.getClazzName()).append("]");
									str.append("Data[").append(data.getDta()).append("]");

							    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "WRK", 318, str.toString());
								}

							} else {

								// A status of 0 means the transaction is busy, because the
								// create-and-subscribe packet sent on a previous call set it that
								// way. A second call of this kind is refused with 11 so that the
								// transaction is not created twice.
								if (iterTransaction.getStatus() == 0L) {

									if(cm.checkContextTrace(apiTracer, 159)) {
										str = new StringBuffer();
										str.append("Local_Transaction_Id[").append(iterTransaction.getLocalID()).append("] ");
										str.append("Remote_Transaction_Id[").append(iterTransaction.getRemoteID()).append("] ");

								    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 159, str.toString());
									}
									return 11;
								}

								requestPacket = new GKFCreateTransactionSubscribeRequestPacketBody(
										data.getClazzType(),
										data.getClazzName(), data.getDta());

								if(cm.checkContextTrace(apiTracer, 319)) {
									str = new StringBuffer();
									str.append("Class_Type[").append(data.getClazzType()).append("] ");
									str.append("Class_Name[").append(data.getClazzName()).append("] ");
									str.append("Data[").append(data.getDta()).append("] ");

							    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "WRK", 319, str.toString());
								}
							}

						} else {

							if(cm.checkContextTrace(apiTracer, 158)) {
								str = new StringBuffer();
								str.append("Transaction_Id[").append(data.getLocalTransactionId()).append("]");

						    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 158, str.toString());
							}
							return 9;
						}

					} else {

						requestPacket = new GKFSubscribeRequestPacketBody(
								data.getClazzType(), data.getClazzName(),
								data.getDta());

						if(cm.checkContextTrace(apiTracer, 318)) {
							str = new StringBuffer();
							str.append("Class_Type[").append(data.getClazzType()).append("] ");
							str.append("Class_Name[").append(data.getClazzName()).append("] ");
							str.append("Data[").append(data.getDta()).append("] ");

					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "WRK", 318, str.toString());
						}
					}

					// The pending count is raised before the send and not after it. Every send
					// failure goes through sendError, which lowers the count again, so both steps
					// must stay paired under the same bMultiPacket condition.
					if (!this.bMultiPacket) {
						// incremento la finestra di applicazione
						this.incrementPendingRequest(pContext);
					}

					int sequenceNumberSend = 0;
					try {

						// This uses the unsynchronized send because the sender lock is already
						// held. The returned sequence number is used later as the key for matching
						// the response.
						sequenceNumberSend = pContext.gkf
								.GKFSendUnsynchronized(requestPacket);

					} catch (GKFTimeoutExpriredException e2) {

						if(cm.checkContextTrace(apiTracer, 131)) {
					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 131, e2.getMessage());
						}
						// Every transport exception takes the same path. The failure is traced
						// with its own code, and sendError then empties the queued packets, stops
						// the send timer, undoes the pending count and queues a market status
						// callback.
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_A");

					} catch (GKFWaitInterruptedException e2) {

						if(cm.checkContextTrace(apiTracer, 147)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 147, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_A");

					} catch (GKFRecvDataException e2) {

						if(cm.checkContextTrace(apiTracer, 132)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 132, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_A");

					} catch (GKFIllegalPacketException e2) {
						if(cm.checkContextTrace(apiTracer, 133)) {
					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 133, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_A");

					} catch (GKFChecksumNotMatchException e2) {
						if(cm.checkContextTrace(apiTracer, 134)) {
					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 134, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_A");

					} catch (GKFInvalidSNException e2) {

						if(cm.checkContextTrace(apiTracer, 135)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 135, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_A");

					} catch (GKFNackReceivedException e2) {

						if(cm.checkContextTrace(apiTracer, 136)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 136, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_A");

					} catch (GKFBufferInsertException e2) {

						if(cm.checkContextTrace(apiTracer, 137)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 137, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_A");

					} catch (GKFWriteDataException e2) {
						if(cm.checkContextTrace(apiTracer, 138)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 138, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_A");

					} catch (GKFIOException e2) {

						if(cm.checkContextTrace(apiTracer, 145)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 145, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_A");
					}

					if (requestPacket instanceof GKFCreateTransactionSubscribeRequestPacketBody) {
						if(cm.checkContextTrace(apiTracer, 321)) {
					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "WRK", 321, "(" + debugNameMethodIn + ")");
						}
					} else {
						if(cm.checkContextTrace(apiTracer, 320)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "WRK", 320, "");
						}
					}

					// lock della transazione
					if (data.isUseTransaction() // usa transazione

							&& iterTransaction
							.getValidity() == 0L) {

						iterTransaction.setStatus(0L);

						if(cm.checkContextTrace(apiTracer, 36)) {
							str = new StringBuffer();
							str.append("Status[").append("BUSY").append("]");

							str.append(" ID[").append(iterTransaction.getLocalID()).append("]");

					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "WRK", 36, "(" + debugNameMethodIn + ")" + str.toString());
						}

					}

			        // OK il messaggio è stato spedito, quindi aggiungo i dati 
					// che mi serviranno per quando arriverà la risposta 
			        GKI_Subscription subscriptionIndexItem = new GKI_Subscription();
			        // The subscription starts with validity 0 and status 1. These are local values
			        // only, and the response handler finds this entry through RequestIndex.
			        subscriptionIndexItem.setValidity(0L);
			        if (data.isUseTransaction()) subscriptionIndexItem.setLocalTransactionId(data.getLocalTransactionId());
			        subscriptionIndexItem.setUserData(userData); 
			        subscriptionIndexItem.setStatus(1L);
			        subscriptionIndexItem.setPeriodStatus(0L);
			                    
			        long pos=-1;
		            
		            synchronized (pContext) {
		            	pos = pContext.SubscriptionIndex.put(subscriptionIndexItem);
		            }

		            // When the subscription index cannot take a new entry, put returns -1. The
		            // packet has already been sent at this point, but the method still returns 0
		            // and leaves subscriptionID[0] unchanged.
		            if (pos==-1) {
		                if(cm.checkContextTrace(apiTracer, 161)) {
		    		    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 161, "");
		    		    }
		    	        return 0;
		            }

		            // The index position becomes both the local subscription id and the value
		            // handed back to the caller through subscriptionID[0].
		            subscriptionIndexItem.setLocalID(pos);
		            
		            subscriptionID[0] = pos;

		            str = new StringBuffer();
		            str.append("Subscription Id[").append(pos).append("]");

		            if(cm.checkContextTrace(apiTracer, 326)) {
		            	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A","WRK", 326,str.toString());
		            }

		            GKI_Request newRequest = new GKI_Request();
		            
					newRequest.RequestData = subscriptionIndexItem;
					newRequest.type = 1;

					synchronized ( pContext) {

						if(cm.checkContextTrace(apiTracer, 74)) {
							str = new StringBuffer();
							str.append("pContext.RequestIndex[sequenceNumberSend] = newRequest. ")
									.append(" sequenceNumberSend: ").append(sequenceNumberSend)
									.append(" newRequest ").append(newRequest.toString());

					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "OK", 74, str.toString());
						}

						// The pending request is stored under the sequence number of the packet
						// just sent, and the response is looked up by that same number. The store
						// happens under the context lock because other threads read RequestIndex.
						pContext.RequestIndex[sequenceNumberSend] = newRequest;
						
					}

				} else {

					if(cm.checkContextTrace(apiTracer, 153)) {
				    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 153, "");
					}
					return 15; // contesto pieno

				}

				if(cm.checkContextTrace(apiTracer, 353)) {
			    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "OK", 353, "");
				}
				return 0;

			} finally {

				// This releases the context taken by UseContextPrologue on every exit from the
				// inner block, whether the method returns early with an error or succeeds.
				cm.UseContextEpilogue();

			}

		}
		} catch (NullPointerException e) {
			if(apiTracer.checkAppendLog(defaultTraceLevel, 123)) {
		    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_A", "KO", 123, "");
			}
			return 7;
		}
	}

	/**
	 * gestione degli eventuali errori generati nella invio del pacchetto
	 * 
	 * @param pContext
	 * @param cm
	 * @param operation
	 * @return -1 se la callback non può essere accodata, altrimenti 8
	 */
	private int sendError(GKI_Context pContext, GKI_ContextManager cm, String operation) {

		// svuota la lista dei pacchetti in attesa
		pContext.gkf.clearMulitPacketList();

		// ferma il timer dell'invio
		pContext.gkf.stopSendTimer();

		// decremento la finestra di applicazione..
		if (!this.bMultiPacket) {
			// This undoes the increment made before the send, so the application window does not
			// lose a slot every time a send fails.
			this.decremenPendingRequest(pContext);
		}

		long callbackHandle;
		GKI_CallbackData newCallbackData = new GKI_CallbackData();
		newCallbackData.Context = pContext.context;
		newCallbackData.NotificationType = 0;
		newCallbackData.ResponseData = new GKI_MarketStatusNotification();
		((GKI_MarketStatusNotification) newCallbackData.ResponseData).Status = 3;

		synchronized (this.callbackDataHandles) {
			// put returns -1 when the shared callback store cannot take the entry. In that case no
			// node is added to the context's callback list.
			callbackHandle = this.callbackDataHandles.put(newCallbackData);
		}

		if (callbackHandle == -1) {

			if (cm.checkContextTrace(apiTracer, 148)) {
				cm.ContextTrace(apiTracer, operation, "KO", 148, "");
			}
			return -1;

		} else {

			GKI_CallbackDataNode newNode = new GKI_CallbackDataNode();

			synchronized (pContext) {

				// The node carries the context's UserData and the handle of the callback data. It
				// is appended at the end of the list so that callbacks keep the order in which
				// they were queued.
				newNode.UserData = pContext.UserData;
				newNode.Data = callbackHandle;
				pContext.CallbackList.addLast(newNode);

			}

		}

		return 8;

	}

	/**
	 * Sends a subscribe request with a notification period on the given
	 * context and registers the subscription.
	 * 
	 * @param context
	 *            Context.
	 * @param data
	 *            Class type, class name and data of the subscription.
	 * @param period
	 *            periodo di notifica
	 * @param userData
	 *            User Data. It can be used to relate the subscription with the
	 *            corresponding notification.
	 * @param subscriptionID
	 *            subscription ID is returned.
	 * @return Return code: 0 on success, otherwise an error code.
	 */
	public int subscribeEx(long context, ApplicationData data, long period,
			long userData, long subscriptionID[]) {

		final String debugNameMethodIn = "subscribeEx";

		Object transIdFromRemotData = null, transIdMaster = null;

		StringBuffer str = null;

	    if(apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 375)) {
	    	str = new StringBuffer();
		    str.append(" Context[").append(context).append("]; ");
		    str.append(" ClassType[").append(data.getClazzType()).append("]; ");
		    str.append(" ClassName[").append(data.getClazzName()).append("]; ");
		    str.append(" Data[").append(data.getDta()).append("]; ");
		    str.append(" LocalTransactionId[").append(data.getLocalTransactionId()).append("]; ");
		    str.append(" gkTag[").append(userData).append("]; ");

	    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_EX_A", "WRK", 375, str.toString());
	    }

		if (!this.apiInizialized) {
			if(apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 101)) {
		    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_EX_A", "KO", 101, "");
			}
			return 5;
		}

		GKI_ContextManager cm = null;
		GKI_Context pContext = null;

		try {
			cm = contextManagerHandles[(int) context];
			pContext = cm.context;
		} catch (IndexOutOfBoundsException e) {
			if(apiTracer.checkAppendLog(defaultTraceLevel, 122)) {
		    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_EX_A", "KO", 122, "");
			}
			return 7;
		} catch (NullPointerException e) {
			if(apiTracer.checkAppendLog(defaultTraceLevel, 123)) {
		    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_EX_A", "KO", 123, "");
			}
			return 7;
		}

		try {
		// This method follows the same locking, prologue and epilogue, and window rules as
		// subscribe. The difference is that it has no transaction handling and always sends a
		// SubscribeEx packet that carries the notification period.
		synchronized (pContext.gkf.sender) {

			try {
				cm.UseContextPrologue();
			} catch (GKI_BusyException gki_b_exc) {
				if(apiTracer.checkAppendLog(defaultTraceLevel, 124)) {
			    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_EX_A", "KO", 124, "");
				}
				return 7;
			}

			try {
				if (pContext == null) {
					if(apiTracer.checkAppendLog(defaultTraceLevel, 125)) {
				    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_EX_A", "KO", 125, "");
					}
					return 7;
				}

				long contextStatus = 0;
				synchronized (pContext) {
					contextStatus = pContext.Status;
				}

				if (contextStatus != 2L) {

					if(cm.checkContextTrace(apiTracer, 151)) {
				    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 151, "");
					}
					return 14;
				}

				long contextPendingRequest = 0, contextApplicationWindow = 0;
				synchronized (pContext) {
					contextPendingRequest = pContext.PendingRequest;
					contextApplicationWindow = pContext.ApplicationWindowSize;
				}

				if (contextApplicationWindow == 0
						|| contextPendingRequest != contextApplicationWindow) {

					GKFPacketBody requestPacket = null;

					// The period is passed into the packet unchanged. This method does not check
					// its range.
					requestPacket = new GKFSubscribeExRequestPacketBody(period, data
						.getClazzType(), data.getClazzName(), data.getDta());

					if(cm.checkContextTrace(apiTracer, 331)) {
						str = new StringBuffer();
						str.append(GKI_Config.lineSeparator).append("\t Notification periodo = ").append(period);
						str.append("Class_Type[").append(data.getClazzType()).append("]");
						str.append(" Class_Name[").append(data.getClazzName()).append("]");
						str.append(" Data[").append(data.getDta()).append("]");

				    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "WRK", 331, str.toString());
					}

					if (!this.bMultiPacket) {
						// incremento la finestra di applicazione
						this.incrementPendingRequest(pContext);
					}

					int sequenceNumberSend = 0;
					try {

						sequenceNumberSend = pContext.gkf
								.GKFSendUnsynchronized(requestPacket);

					} catch (GKFTimeoutExpriredException e2) {

						if(cm.checkContextTrace(apiTracer, 131)) {
					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 131, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_EX_A");

					} catch (GKFWaitInterruptedException e2) {

						if(cm.checkContextTrace(apiTracer, 147)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 147, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_EX_A");

					} catch (GKFRecvDataException e2) {

						if(cm.checkContextTrace(apiTracer, 132)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 132, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_EX_A");

					} catch (GKFIllegalPacketException e2) {
						if(cm.checkContextTrace(apiTracer, 133)) {
					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 133, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_EX_A");

					} catch (GKFChecksumNotMatchException e2) {
						if(cm.checkContextTrace(apiTracer, 134)) {
					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 134, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_EX_A");

					} catch (GKFInvalidSNException e2) {

						if(cm.checkContextTrace(apiTracer, 135)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 135, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_EX_A");

					} catch (GKFNackReceivedException e2) {

						if(cm.checkContextTrace(apiTracer, 136)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 136, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_EX_A");

					} catch (GKFBufferInsertException e2) {

						if(cm.checkContextTrace(apiTracer, 137)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 137, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_EX_A");

					} catch (GKFWriteDataException e2) {
						if(cm.checkContextTrace(apiTracer, 138)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 138, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_EX_A");

					} catch (GKFIOException e2) {

						if(cm.checkContextTrace(apiTracer, 145)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 145, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_EX_A");
					}

					if(cm.checkContextTrace(apiTracer, 332)) {
				    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "WRK", 332, "(" + debugNameMethodIn + ")");
					}

			        // OK il messaggio è stato spedito, quindi aggiungo i dati 
					// che mi serviranno per quando arriverà la risposta 
			        GKI_Subscription subscriptionIndexItem = new GKI_Subscription();
			        subscriptionIndexItem.setValidity(0L);
			        subscriptionIndexItem.setUserData(userData); 
			        subscriptionIndexItem.setStatus(1L);
			        subscriptionIndexItem.setPeriodStatus(0L);
			                    
			        long pos=-1;
		            
		            synchronized (pContext) {
		            	pos = pContext.SubscriptionIndex.put(subscriptionIndexItem);
		            }

		            // As in subscribe, a full subscription index after a successful send still
		            // returns 0, and subscriptionID[0] is left unchanged.
		            if (pos==-1) {
		                if(cm.checkContextTrace(apiTracer, 161)) {
		    		    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 161, "");
		    		    }
		    	        return 0;
		            }

		            subscriptionIndexItem.setLocalID(pos);
		            
		            subscriptionID[0] = pos;

		            if(cm.checkContextTrace(apiTracer, 326)) {
		            	str = new StringBuffer();
		            	str.append("Subscription_Id[").append(pos).append("]");
		            	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A","WRK", 326,str.toString());
		            }

		            GKI_Request newRequest = new GKI_Request();
		            
					newRequest.RequestData = subscriptionIndexItem;
					newRequest.type = 1;

					synchronized ( pContext) {

						if(cm.checkContextTrace(apiTracer, 74)) {
							str = new StringBuffer();
							str.append("pContext.RequestIndex[sequenceNumberSend] = newRequest. ")
									.append(" sequenceNumberSend: ").append(sequenceNumberSend)
									.append(" newRequest ").append(newRequest.toString());

					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "OK", 74, str.toString());
						}

						// The subscription is registered under the sequence number of this send so
						// that the response can find it.
						pContext.RequestIndex[sequenceNumberSend] = newRequest;
						
					}

				} else {

					if(cm.checkContextTrace(apiTracer, 153)) {
				    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 153, "");
					}
					return 15; // contesto pieno

				}

				if(cm.checkContextTrace(apiTracer, 353)) {
			    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "OK", 353, "");
				}
				return 0;

			} finally {

				cm.UseContextEpilogue();

			}

		}
		} catch (NullPointerException e) {
			if(apiTracer.checkAppendLog(defaultTraceLevel, 123)) {
		    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_EX_A", "KO", 123, "");
			}
			return 7;
		}
	}


    /**
     * Send an unsubscribe message to the server
     *
     * @param contextID      is the contextId to which the subscription applies
     * @param subscriptionID is the id assigned to the subscription to delete in doSubscribe method
     * @param userData       is the object passed to the callback
     * @return GKApi.SUCCESSFUL| the error code or the warning code related to the processing
     */
    @Override
    public int unSubscribe(long contextID,
                           long subscriptionID,
                           long userData)
    {
        if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 376))
        {
            StringBuffer tmpStr = new StringBuffer();
            tmpStr.append(" Context[").append(contextID).append("]; ");
            tmpStr.append(" SubscriptionID[").append(subscriptionID).append("]; ");
            tmpStr.append(" gkTag[").append(userData).append("]; ");

            apiTracer.appendLog(defaultTraceLevel, "SVR_UNSUBSCRIBE_A", "WRK", 376, tmpStr.toString());
        }

        // verifico l'inizializzazione.
        if (!apiInizialized)
        {
            if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 101))
            {
                apiTracer.appendLog(defaultTraceLevel, "SVR_UNSUBSCRIBE_A", "KO", 101, "");
            }

            // errore di api non inizializzata.
            return 5;
        }

        // richiede context ad api.
        GKI_ContextManager pContextManager = null;
        GKI_Context pContext = null;

        try
        {
            // The long contextID is narrowed to int and used directly as an array index. An
            // out-of-range id ends in the IndexOutOfBoundsException branch and an empty slot ends
            // in the NullPointerException branch; both return 7.
            pContextManager = contextManagerHandles[(int) contextID];
            pContext = pContextManager.context;
        }
        catch (IndexOutOfBoundsException e)
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 122))
            {
                apiTracer.appendLog(defaultTraceLevel, "SVR_UNSUBSCRIBE_A", "KO", 122, "");
            }

            // errore di context invalido.
            return 7;
        }
        catch (NullPointerException e)
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 123))
            {
                apiTracer.appendLog(defaultTraceLevel, "SVR_UNSUBSCRIBE_A", "KO", 123, "");
            }

            // errore di context invalido.
            return 7;
        }


        // se context ancora inizializzato.
        try
        {
            // lock sul sender del gkf invece che su pContext.
            synchronized (pContext.gkf.sender)
            {
                // The prologue runs inside the lock on pContext.gkf.sender. This keeps the busy
                // check and the send serialized per connection. A busy manager returns 7 before
                // the try/finally, so the epilogue is not reached for a prologue that failed.
                try
                {
                    pContextManager.UseContextPrologue();
                }
                catch (GKI_BusyException e)
                {
                    if (apiTracer.checkAppendLog(defaultTraceLevel, 124))
                    {
                        apiTracer.appendLog(defaultTraceLevel, "SVR_UNSUBSCRIBE_A", "KO", 124, "");
                    }

                    return 7;
                }

                // From here on, the finally block pairs every exit with UseContextEpilogue,
                // including each early error return.
                try
                {
                    // se context non piu' malloccato.
                    if (pContext == null)
                    {
                        if (apiTracer.checkAppendLog(defaultTraceLevel, 125))
                        {
                            apiTracer.appendLog(defaultTraceLevel, "SVR_UNSUBSCRIBE_A", "KO", 125, "");
                        }

                        // errore di context invalido.
                        return 7;
                    }

                    {
                        long contextStatus;

                        // Status is copied under the pContext lock and tested outside it. The copy
                        // is what is checked, so only the value 2 lets the request continue; any
                        // other value returns 14.
                        synchronized (pContext)
                        {
                            contextStatus = pContext.Status;
                        }

                        // il context non e' ancora in STATUS_ACTIVE.
                        if (contextStatus != 2L)
                        {
                            // la connessione non e' ancora stata attivata
                            //verifico se e' 00000 in trace
                            if (pContextManager.checkContextTrace(apiTracer, 151))
                            {
                                pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 151, "");
                            }

                            // uscita con codice di connessione non ancora attiva.
                            return 14;
                        }
                    }

                    // se aperta con finestraApplicativa e questa e' piena.
                    long pendingRequest, applicationWindow;

                    {
                        // PendingRequest and ApplicationWindowSize are read together in one locked
                        // block, so the comparison below sees a consistent pair.
                        synchronized (pContext)
                        {
                            pendingRequest = pContext.PendingRequest;
                            applicationWindow = pContext.ApplicationWindowSize;
                        }
                    }

                    // A window size of 0 means no application window, so the count is never
                    // checked. Otherwise the request is refused with 15 once pending equals the
                    // window. For example, with a window of 4 and 4 pending, the fifth request is
                    // rejected.
                    if ((applicationWindow != 0) && (pendingRequest == applicationWindow))
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 153))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 153, "");
                        }

                        // uscita con codice di finestra piena.
                        return 15;
                    }

                    // controllo presenza subscription ID.
                    GKI_Subscription pSubscription;

                    {
                        synchronized (pContext)
                        {
                            // The subscriptionID is narrowed to int and looked up in the context's
                            // SubscriptionIndex. A missing entry yields null, which returns 10.
                            pSubscription = (GKI_Subscription) pContext.SubscriptionIndex.get((int) subscriptionID);
                        }
                    }

                    // se subscription ID inesistente.
                    if (pSubscription == null)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 176))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 176, "");
                        }

                        // uscita con codice di subscription ID inesistente.
                        return 10;
                    }

                    // se subscription ID nel giusto status (running, not completed).
                    if ((pSubscription.getStatus() == 3L) || (pSubscription.getStatus() == 1L))
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 177))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 177, "");
                        }

                        // uscita con codice di cambio status.
                        return 11;
                    }

                    // se subscription ID nel giusto status (running, not completed).
                    if (pSubscription.getPeriodStatus() == 1)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 178))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 178, "");
                        }

                        // uscita con codice di cambio status.
                        return 11;
                    }


                    // crea request da mandare.
                    GKFUnsubscribeRequestPacketBody subscribeData = new GKFUnsubscribeRequestPacketBody(pSubscription.getRemoteID());

                    //verifico se e' 00000 in trace
                    if (pContextManager.checkContextTrace(apiTracer, 330))
                    {
                        String comment = "Subscription_ID[" + subscriptionID + "]";

                        pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "WRK", 330, comment);
                    }

                    // se non in modalita bMultipacket setta e valida (pending requests applicative).
                    if (!bMultiPacket)
                    {
                        // incrementa pending (client side).
                        // deve essere effettuato prima di scrivere la request.
                        incrementPendingRequest(pContext);
                    }

                    // manda notifica al gkf.
                    int sequenceNumber = 0;
                    int errorIndicator = 0;

                    // Every send exception is only traced and turned into errorIndicator = 1. The
                    // result code is then chosen by sendError, not by which exception occurred.
                    // sequenceNumber stays 0 on failure, but it is not used on that path.
                    try
                    {
                        sequenceNumber = pContext.gkf.GKFSendUnsynchronized(subscribeData);
                    }
                    catch (GKFTimeoutExpriredException e)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 131))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 131, e.getMessage());
                        }

                        // setto indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFWaitInterruptedException e)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 148))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 147, e.getMessage());
                        }

                        // setto indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFRecvDataException e)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 132))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 132, e.getMessage());
                        }

                        // setto indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFIllegalPacketException e)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 133))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 133, e.getMessage());
                        }

                        // setto indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFChecksumNotMatchException e)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 134))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 134, e.getMessage());
                        }

                        // setto indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFInvalidSNException e)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 135))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 135, e.getMessage());
                        }

                        // setto indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFNackReceivedException e)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 136))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 136, e.getMessage());
                        }

                        // setto indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFBufferInsertException e)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 137))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 137, e.getMessage());
                        }

                        // setto indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFWriteDataException e)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 138))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 138, e.getMessage());
                        }

                        // setto indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFIOException e)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 145))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 145, e.getMessage());
                        }

                        // setto indicatore di errore generico.
                        errorIndicator = 1;
                    }

                    // se errore.
                    if (errorIndicator != 0)
                    {
                        return sendError(pContext, pContextManager, "SVR_UNSUBSCRIBE_A");
                    }


                    //verifico se e' 00000 in trace
                    if (pContextManager.checkContextTrace(apiTracer, 337))
                    {
                        String comment = "Subscription_ID[" + pSubscription.getRemoteID() + "]";

                        pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 337, comment);
                    }


                    // setta userData del subscription.
                    pSubscription.setUserData(userData);
                    // crea request GKI_Request da inserire in RequestIndex.
                    pSubscription.setStatus(3L);
                    GKI_Request newRequest = new GKI_Request();
                    newRequest.RequestData = pSubscription;
                    // Type 1 marks an unsubscribe request in RequestIndex, while inquire uses type
                    // 2. The response side tells requests apart by this type.
                    newRequest.type = 1;

                    // setta in RequestIndex.
                    {
                        // The request is stored under the sequence number returned by
                        // GKFSendUnsynchronized. That number must be a valid index into
                        // RequestIndex, and any older entry with the same number is overwritten.
                        synchronized (pContext)
                        {
                            if (pContextManager.checkContextTrace(apiTracer, 74))
                            {
                                pContextManager.ContextTrace(apiTracer,
                                        "SVR_UNSUBSCRIBE_A",
                                        "OK",
                                        74,
                                        "pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + sequenceNumber + " newRequest " + newRequest.toString());
                            }

                            pContext.RequestIndex[sequenceNumber] = newRequest;
                        }
                    }

                    //verifico se e' 00000 in trace
                    if (pContextManager.checkContextTrace(apiTracer, 353))
                    {
                        pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "OK", 353, "");
                    }

                    return 0;
                }
                finally
                {
                    // concorrenza su API lockata. esegue fine lock comunque.
                    pContextManager.UseContextEpilogue();
                }
            }
        }
        catch (NullPointerException e)
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 123))
            {
                apiTracer.appendLog(defaultTraceLevel, "SVR_UNSUBSCRIBE_A", "KO", 123, "");
            }

            // errore di context invalido.
            return 7;
        }
    }


    /**
     * Send an Inquire request message to the server
     *
     * @param contextID  is the contextId to which the subscription applies
     * @param Query      is the object containing data to inquire
     * @param userData   is the object passed to the callback
     * @param inquireIDs returns the id assigned to the inquire by Gateway
     * @return GKApi.SUCCESSFUL| the error code or the warning code related to the processing
     */
    @Override
    public int inquire(long contextID,
                       ApplicationData Query,
                       long userData,
                       long inquireIDs[])
    {
        // Query is dereferenced here when tracing is enabled and again when the packet is built,
        // so a null Query is not handled as a result code.
        if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 369))
        {
            StringBuffer tmpStr = new StringBuffer();
            tmpStr.append(" Context[").append(contextID).append("]; ");
            tmpStr.append(" ClassType[").append(Query.getClazzType()).append("]; ");
            tmpStr.append(" ClassName[").append(Query.getClazzName()).append("]; ");
            tmpStr.append(" Data[").append(Query.getDta()).append("]; ");
            tmpStr.append(" LocalTransactionId[").append(Query.getLocalTransactionId()).append("]; ");
            tmpStr.append(" gkTag[").append(userData).append("]; ");

            apiTracer.appendLog(defaultTraceLevel, "SVR_INQUIRE_A", "WRK", 369, tmpStr.toString());
        }

        // verifico l'inizializzazione.
        if (!apiInizialized)
        {
            if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 101))
            {
                apiTracer.appendLog(defaultTraceLevel, "SVR_INQUIRE_A", "KO", 101, "");
            }

            // errore di api non inizializzata.
            return 5;
        }

        // richiede context ad api.
        GKI_ContextManager pContextManager = null;
        GKI_Context pContext = null;

        try
        {
            // Same handle resolution as in unSubscribe: a bad index or an empty slot gives 7.
            pContextManager = contextManagerHandles[(int) contextID];
            pContext = pContextManager.context;
        }
        catch (IndexOutOfBoundsException e)
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 122))
            {
                apiTracer.appendLog(defaultTraceLevel, "SVR_INQUIRE_A", "KO", 122, "");
            }

            // errore di context invalido.
            return 7;
        }
        catch (NullPointerException e)
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 123))
            {
                apiTracer.appendLog(defaultTraceLevel, "SVR_INQUIRE_A", "KO", 123, "");
            }

            // errore di context invalido.
            return 7;
        }


        try
        {
            // lock sul sender del gkf invece che su pContext.
            synchronized (pContext.gkf.sender)
            {
                // Same pairing as in unSubscribe. The prologue runs under the sender lock, and the
                // epilogue runs in finally only once the prologue has succeeded.
                try
                {
                    pContextManager.UseContextPrologue();
                }
                catch (GKI_BusyException e)
                {
                    if (apiTracer.checkAppendLog(defaultTraceLevel, 124))
                    {
                        apiTracer.appendLog(defaultTraceLevel, "SVR_INQUIRE_A", "KO", 124, "");
                    }

                    return 7;
                }


                try
                {

                    // se context non piu' malloccato.
                    if (pContext == null)
                    {
                        if (apiTracer.checkAppendLog(defaultTraceLevel, 125))
                        {
                            apiTracer.appendLog(defaultTraceLevel, "SVR_INQUIRE_A", "KO", 125, "");
                        }

                        // errore di context invalido.
                        return 7;
                    }

                    {
                        long contextStatus;

                        synchronized (pContext)
                        {
                            contextStatus = pContext.Status;
                        }

                        // il context non e' ancora in STATUS_ACTIVE.
                        if (contextStatus != 2L)
                        {
                            if (pContextManager.checkContextTrace(apiTracer, 151))
                            {
                                pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 151, "");
                            }

                            // uscita con codice di connessione non ancora attiva.
                            return 14;
                        }
                    }

                    // se aperta con finestraApplicativa e questa e' piena.
                    long pendingRequest, applicationWindow;

                    {

                        synchronized (pContext)
                        {
                            pendingRequest = pContext.PendingRequest;
                            applicationWindow = pContext.ApplicationWindowSize;
                        }
                    }

                    // A window size of 0 disables the limit. Otherwise equality between the
                    // pending count and the window refuses the inquire with 15.
                    if ((applicationWindow != 0) && (pendingRequest == applicationWindow))
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 153))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 153, "");
                        }

                        // uscita con codice di finestra piena.
                        return 15;
                    }

                    // crea request da mandare.
                    int classtype = Query.getClazzType();
                    String localClassName = Query.getClazzName();
                    String data = Query.getDta();
                    GKFInquireRequestPacketBody inquireData = new GKFInquireRequestPacketBody(classtype, localClassName, data);

                    if (pContextManager.checkContextTrace(apiTracer, 327))
                    {
                        String comment = "Class_Type[" + classtype + "]";
                        comment += "Class_Name[" + localClassName + "]";
                        comment += "Data[" + data + "]";
                        pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "WRK", 327, comment);
                    }

                    // se non in modalita bMultipacket setta e valida (pending requests applicative).
                    if (!bMultiPacket)
                    {
                        // deve essere effettuato prima di scrivere la request.
                        incrementPendingRequest(pContext);
                    }


                    // manda notifica al gkf.
                    int sequenceNumberSend = 0;
                    int errorIndicator = 0;

                    // All send failures collapse into errorIndicator, and sendError chooses the
                    // returned code. In that case nothing is put into InquireIndex, and inquireIDs
                    // is not written.
                    try
                    {
                        sequenceNumberSend = pContext.gkf.GKFSendUnsynchronized(inquireData);
                    }
                    catch (GKFTimeoutExpriredException e)
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 131))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 131, e.getMessage());
                        }

                        // settore indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFWaitInterruptedException e)
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 147))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 147, e.getMessage());
                        }

                        // settore indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFRecvDataException e)
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 132))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 132, e.getMessage());
                        }

                        // settore indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFIllegalPacketException e)
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 133))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 133, e.getMessage());
                        }

                        // settore indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFChecksumNotMatchException e)
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 134))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 134, e.getMessage());
                        }

                        // settore indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFInvalidSNException e)
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 135))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 135, e.getMessage());
                        }

                        // settore indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFNackReceivedException e)
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 136))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 136, e.getMessage());
                        }

                        // settore indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFBufferInsertException e)
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 137))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 137, e.getMessage());
                        }

                        // settore indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFWriteDataException e)
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 138))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 138, e.getMessage());
                        }

                        // settore indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFIOException e)
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 145))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 145, e.getMessage());
                        }

                        // settore indicatore di errore generico.
                        errorIndicator = 1;
                    }

                    // se errore.
                    if (errorIndicator != 0)
                    {
                        return sendError(pContext, pContextManager, "SVR_INQUIRE_A");
                    }


                    if (pContextManager.checkContextTrace(apiTracer, 328))
                    {
                        pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 328, "");
                    }

                    // setta in InquireIndex.
                    // creo inquire data prima del put.
                    GKI_Inquire newInquireData = new GKI_Inquire();
                    newInquireData.Validity = 0L;
                    newInquireData.UserData = userData;
                    long inquireID = -1;

                    {
                        synchronized (pContext)
                        {
                            // The put into InquireIndex runs under the pContext lock and returns
                            // the assigned local id, or -1 when it could not index the entry.
                            inquireID = pContext.InquireIndex.put(newInquireData);
                        }
                    }

                    // se indicizzazione non riuscita.
                    if (inquireID == -1)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 161))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 161, "");
                        }

                        return 0;
                    }
                    // The entry learns its own local id after the put, because the id is only
                    // known once the index assigns it.
                    newInquireData.setLocalID(inquireID);

                    // setta handle inquire come ritorno.
                    inquireIDs[0] = inquireID;


                    if (pContextManager.checkContextTrace(apiTracer, 329))
                    {
                        String comment = "Inquire_Id[" + inquireID + "]";

                        pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 329, comment);
                    }

                    // crea request GKI_Request da inserire in RequestIndex.
                    GKI_Request newRequest = new GKI_Request();
                    newRequest.RequestData = newInquireData;
                    newRequest.type = 2;

                    // setta in RequestIndex.
                    {
                        // Stored under sequenceNumberSend, the same way unSubscribe stores its
                        // request. A reused sequence number replaces the earlier entry.
                        synchronized (pContext)
                        {
                            if (pContextManager.checkContextTrace(apiTracer, 74))
                            {
                                pContextManager.ContextTrace(apiTracer,
                                        "SVR_INQUIRE_A",
                                        "OK",
                                        74,
                                        "pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + sequenceNumberSend + " newRequest " + newRequest.toString());
                            }

                            pContext.RequestIndex[sequenceNumberSend] = newRequest;
                        }
                    }

                    if (pContextManager.checkContextTrace(apiTracer, 353))
                    {
                        pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "OK", 353, "");
                    }

                    return 0;
                }
                finally
                {
                    // concorrenza su API lockata. esegue fine lock comunque.
                    pContextManager.UseContextEpilogue();
                }
            }
        }
        catch (NullPointerException e)
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 123))
            {
                apiTracer.appendLog(defaultTraceLevel, "SVR_INQUIRE_A", "KO", 123, "");
            }

            // errore di context invalido.
            return 7;
        }
    }


    /**
     * Set inquireID related to the current handle
     *
     * @param callbackHandle The callback handle to obtain informations on the current notification
     * @param inquireID      The object returned related to the inquire processing
     * @return GKApi.SUCCESSFUL| the error code or the warning code related to the processing
     */
    @Override
    public int getInquireID(long callbackHandle, long inquireID[])
    {
        // One-element array used as an out parameter for getNotificationType.
        int notificationType[] = new int[1];

        // controllo di dato ritornato settato.
        if (inquireID == null)
        {
            return 16;
        }

        // ricava tipo notifica e controlla validita' callbackHandle.
        {
            int RC;

            // getNotificationType both yields the type and validates the handle; any non-zero code
            // it returns is passed through unchanged.
            if ((RC = getNotificationType(callbackHandle, notificationType)) != 0)
            {
                return RC;
            }
        }

        // se ok trova puntatore a dato.
        GKI_CallbackData pCallbackData;

        // This range check is done again here before indexing callbackDataHandles. A handle
        // outside 0 to getDim() - 1 returns 3.
        if ((callbackHandle < 0) || (callbackHandle >= callbackDataHandles.getDim()))
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 400))
            {
                apiTracer.appendLog(defaultTraceLevel, "GET_INQUIRE_ID_A", "KO", 400, "");
            }

            return 3;
        }

        pCallbackData = (GKI_CallbackData) callbackDataHandles.get((int) callbackHandle);

        // A slot inside the range that holds no callback data also returns 3.
        if (pCallbackData == null)
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 401))
            {
                apiTracer.appendLog(defaultTraceLevel, "GET_INQUIRE_ID_A", "KO", 401, "");
            }

            return 3;
        }

        // The context id stored in the callback data selects the manager. In this method it is
        // used only for tracing the unsupported-type case.
        GKI_ContextManager pContextManager = contextManagerHandles[(int) pCallbackData.Context];


        // Only notification types 8, 10 and 12 carry an InquireID. Each one casts ResponseData to
        // its own class, so the type and the stored object must agree. Any other type returns 16
        // and leaves inquireID[0] unchanged.
        switch (notificationType[0])
        {
            case 8:
            {
                inquireID[0] = ((GKI_InquireResponse) pCallbackData.ResponseData).InquireID;
                break;
            }
            case 10:
            {
                inquireID[0] = ((GKI_InquireNotification) pCallbackData.ResponseData).InquireID;
                break;
            }
            case 12:
            {
                inquireID[0] = ((GKI_InquireBinaryNotification) pCallbackData.ResponseData).InquireID;
                break;
            }
            default:
            {
                if (pContextManager.checkContextTrace(apiTracer, 402))
                {
                    pContextManager.ContextTrace(apiTracer, "GET_INQUIRE_ID_A", "KO", 402, "");
                }

                return 16;
            }
        }

        if (apiTracer.checkAppendLog(defaultTraceLevel, 353))
        {
            String comment = "inquireID[" + inquireID[0] + "]";

            apiTracer.appendLog(defaultTraceLevel, "GET_INQUIRE_ID_A", "OK", 353, comment);
        }

        return 0;
    }

    /**
     * Set ClassName and ClassType related to the current handle
     *
     * @param callbackHandle The callback handle to obtain informations on the current notification
     * @param className      The string containing the ClassName
     * @param classType      The long containing the ClassType
     * @return GKApi.SUCCESSFUL| the error code or the warning code related to the processing
     */
    @Override
    public int getClassName(long callbackHandle, String className[], long classType[])
    {
        // One-element array used as an out parameter for getNotificationType.
        int notificationType[] = new int[1];

        // controllo di dato ritornato settato.
        if (className == null)
        {
            return 16;
        }
        else
        {
            if (classType == null)
            {
                return 16;
            }
        }

        // ricava tipo notifica e controlla validita' callbackHandle.
        {
            int RC;

            // A failing handle check or type lookup returns that code as is.
            if ((RC = getNotificationType(callbackHandle, notificationType)) != 0)
            {
                return RC;
            }
        }

        // se ok trova puntatore a dato.
        GKI_CallbackData pCallbackData;

        // A handle outside 0 to getDim() - 1 returns 3 before callbackDataHandles is indexed.
        if ((callbackHandle < 0) || (callbackHandle >= callbackDataHandles.getDim()))
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 401))
            {
                apiTracer.appendLog(defaultTraceLevel, "GET_CLASS_NAME_A", "KO", 401, "");
            }

            return 3;
        }

        pCallbackData = (GKI_CallbackData) callbackDataHandles.get((int) callbackHandle);

        // An empty slot returns 3, with the same trace code as the range failure.
        if (pCallbackData == null)
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 401))
            {
                apiTracer.appendLog(defaultTraceLevel, "GET_CLASS_NAME_A", "KO", 401, "");
            }

            return 3;
        }

        GKI_ContextManager pContextManager = contextManagerHandles[(int) pCallbackData.Context];


        // Types 9, 10 and 12 carry a class name and type: the subscribe notification, the inquire
        // notification and the binary inquire notification. Type 8, accepted by getInquireID, is
        // not accepted here. Other types return 16, and both outputs are left unchanged.
        switch (notificationType[0])
        {
            case 9:
            case 14:
            {
                className[0] = ((GKI_SubscribeNotification) pCallbackData.ResponseData).ClassName;
                classType[0] = ((GKI_SubscribeNotification) pCallbackData.ResponseData).ClassType;
                break;
            }
            case 10:
            {
                className[0] = ((GKI_InquireNotification) pCallbackData.ResponseData).ClassName;
                classType[0] = ((GKI_InquireNotification) pCallbackData.ResponseData).ClassType;
                break;
            }
            case 12:
            {
                className[0] = ((GKI_InquireBinaryNotification) pCallbackData.ResponseData).ClassName;
                classType[0] = ((GKI_InquireBinaryNotification) pCallbackData.ResponseData).ClassType;
                break;
            }
            default:
            {
                if (pContextManager.checkContextTrace(apiTracer, 402))
                {
                    pContextManager.ContextTrace(apiTracer, "GET_CLASS_NAME_A", "KO", 402, "");
                }

                return 16;
            }
        }


        if (apiTracer.checkAppendLog(defaultTraceLevel, 353))
        {
            String comment = "className[" + className[0] + "]";
            comment += " classType[" + classType[0] + "]";

            apiTracer.appendLog(defaultTraceLevel, "GET_CLASS_NAME_A", "OK", 353, comment);
        }

        return 0;
    }


	///////////////////////API///////////////////////////////////////////

	@Override
	public int decodeData(long callback_data_handle, byte[][] pp_data)
	{
		int notificationType[] = new int[1];
		int return_value;
		GKI_CallbackData pCallbackData;
		GKI_ContextManager pContextManager;

		// A null output array is rejected with 16 before any lookup is made.
		if (pp_data == null)
		  return 16;

		// Check input data
		return_value = getNotificationType(callback_data_handle, notificationType); 
		if (return_value != 0)
		  return return_value;

		// The handle is a long but indexes an int-sized table. It must lie in [0, getDim()).
		if (callback_data_handle < 0 || callback_data_handle >= callbackDataHandles.getDim())
		{
		  // unknown error
		  if(apiTracer.checkAppendLog(defaultTraceLevel, 400))
		      apiTracer.appendLog(defaultTraceLevel, "DECODE_DATA_A", "KO",400, "");
		  return 3;
		}

		// get result structure
		pCallbackData = (GKI_CallbackData) callbackDataHandles.get((int)callback_data_handle);
		if (pCallbackData == null)
		{
		  if(apiTracer.checkAppendLog(defaultTraceLevel, 401))
		      apiTracer.appendLog(defaultTraceLevel, "DECODE_DATA_A", "KO",401, "");

		  // unknown error
		  return 3;
		}

		// The Context stored in the callback data selects the context manager used for tracing a
		// wrong-type call.
		pContextManager = contextManagerHandles[(int)pCallbackData.Context];

		// check for correct notification type: only binary inquire and subscription notifications carry binary data
		switch (notificationType[0])
		{
		  case 12:
		  {
			  pp_data[0] = ((GKI_InquireBinaryNotification) pCallbackData.ResponseData).DataBinary;
		    break;
		  }
		  case 14:
		  {
			  pp_data[0] = ((GKI_SubscribeNotification) pCallbackData.ResponseData).DataBinary;
		    break;
		  }
		  default:
		  {
		    if(pContextManager.checkContextTrace(apiTracer, 402))
		        pContextManager.ContextTrace(apiTracer, "DECODE_DATA_A", "KO",402, "");

		    return 16;
		  }
		}
		return 0;
	}
	
	@Override
	public int decodeData(long callback_data_handle, String[] message)
	{
		int notificationType[] = new int[1];
		int ret;
		GKI_CallbackData pCallbackData;
		GKI_ContextManager pContextManager;
		String data;

		if (message == null)
		  return 16;

		// Check input data
		ret = getNotificationType(callback_data_handle, notificationType); 
		if (ret != 0)
		  return ret;

		if (callback_data_handle < 0 || callback_data_handle >= callbackDataHandles.getDim())
		{
		  // unknown error
		  if(apiTracer.checkAppendLog(defaultTraceLevel, 400))
		      apiTracer.appendLog(defaultTraceLevel, "DECODE_DATA_A", "KO",400, "");
		  return 3;
		}

		// get result structure
		pCallbackData = (GKI_CallbackData) callbackDataHandles.get((int)callback_data_handle);
		if (pCallbackData == null)
		{
		  // unknown error
		  if(apiTracer.checkAppendLog(defaultTraceLevel, 401))
		      apiTracer.appendLog(defaultTraceLevel, "DECODE_DATA_A", "KO",401, "");

		  return 3;
		}

		pContextManager = contextManagerHandles[(int)pCallbackData.Context];

		// check for correct notification type
		switch (notificationType[0])
		{
		  case 9:
		  {
		    data = ((GKI_SubscribeNotification) pCallbackData.ResponseData).Data;
		    break;
		  }
		  case 10:
		  {
		    data = ((GKI_InquireNotification) pCallbackData.ResponseData).Data;
		    break;
		  }
		  default:
		  {
		    if(pContextManager.checkContextTrace(apiTracer, 402))
		        pContextManager.ContextTrace(apiTracer, "DECODE_DATA_A", "KO",402, "");

		    return 16;
		  }
		}
		
		// When useDataType is set, the first character after every '=' is dropped, and the first
		// token is kept whole. Example: "A=xB=yC" splits into "A", "xB", "yC" and is rebuilt as
		// "A=B=C". StringTokenizer skips empty tokens, so "A==xB" comes out as "A=B".
		if(useDataType)
		{
			// The output is set to empty first, so the caller never sees a stale value while the
			// string is rebuilt.
			message[0] = "";
			//remove message type 
			StringTokenizer tokenizer = new StringTokenizer(data, "=");
			StringBuffer strBuff = new StringBuffer();
			if(tokenizer.hasMoreElements())
			{
				strBuff.append(tokenizer.nextToken());
				while(tokenizer.hasMoreElements())
				{
					strBuff.append('=');
					strBuff.append(tokenizer.nextToken().substring(1));
				}
			}
			message[0] = strBuff.toString();
		}
		else
		{
			message[0] = data;
		}

		return 0;
	}

	@Override
	public int getChain(long callback_data_handle, long[] chain)
	{
		int notificationType[] = new int[1];
		int ret;
		GKI_CallbackData pCallbackData;
		GKI_ContextManager pContextManager;

		if (chain == null)
		  return 16;

		// Check input data
		ret = getNotificationType(callback_data_handle, notificationType); 
		if (ret != 0)
		  return ret;

		if (callback_data_handle < 0 || callback_data_handle >= callbackDataHandles.getDim())
		{
		  // unknown error
		  if(apiTracer.checkAppendLog(defaultTraceLevel, 400))
		      apiTracer.appendLog(defaultTraceLevel, "GET_CHAIN_A", "KO",400, "");
		  return 3;
		}

		// get result structure
		pCallbackData = (GKI_CallbackData) callbackDataHandles.get((int)callback_data_handle);
		if (pCallbackData == null)
		{
		  // unknown error

		  if(apiTracer.checkAppendLog(defaultTraceLevel, 401))
		      apiTracer.appendLog(defaultTraceLevel, "GET_CHAIN_A", "KO",401, "");
		  
		  return 3;
		}

		pContextManager = contextManagerHandles[(int)pCallbackData.Context];

		// check for correct notification type
		switch (notificationType[0])
		{
		  case 10:
		  {
		    chain[0] = ((GKI_InquireNotification) pCallbackData.ResponseData).Chain;
		    break;
		  }
		  case 12:
		  {
			  chain[0] = ((GKI_InquireBinaryNotification) pCallbackData.ResponseData).Chain;
		    break;
		  }
		  default:
		  {
		    if(pContextManager.checkContextTrace(apiTracer, 402))
		        pContextManager.ContextTrace(apiTracer, "GET_CHAIN_A", "KO", 402, "");

		    return 16;
		  }
		}

		if(apiTracer.checkAppendLog(defaultTraceLevel, 353))
		{
    		StringBuffer strBuff = new StringBuffer();
    		strBuff.append("chain[");
    		strBuff.append(chain[0]);
    		strBuff.append(']');
		    
		    apiTracer.appendLog(defaultTraceLevel, "GET_CHAIN_A", "OK",353, strBuff.toString());
		}
		return 0;		
	}

	@Override
	public int getTransactionID(long callback_data_handle, long[] transactionID)
	{
		int notificationType[] = new int[1];
		int ret;
		GKI_CallbackData pCallbackData;
		GKI_ContextManager pContextManager;

		if (transactionID == null)
		  return 16;

		// Check input data
		ret = getNotificationType(callback_data_handle, notificationType); 
		if (ret != 0)
		  return ret;

		if (callback_data_handle < 0 || callback_data_handle >= callbackDataHandles.getDim())
		{
		  // unknown error
		  if(apiTracer.checkAppendLog(defaultTraceLevel, 400))
		      apiTracer.appendLog(defaultTraceLevel, "GET_TRANSACTION_ID_A", "KO",400, "");
		  return 3;
		}

		// get result structure
		pCallbackData = (GKI_CallbackData) callbackDataHandles.get((int)callback_data_handle);
		if (pCallbackData == null)
		{
		  if(apiTracer.checkAppendLog(defaultTraceLevel, 401))
		      apiTracer.appendLog(defaultTraceLevel, "GET_TRANSACTION_ID_A", "KO",401, "");

		  // unknown error
		  return 3;
		}

		pContextManager = contextManagerHandles[(int)pCallbackData.Context];

		// check for correct notification type
		switch (notificationType[0])
		{
		  case 5:
		  case 13:
		  {
		    transactionID[0] = ((GKI_SubmitResponse) pCallbackData.ResponseData).TransactionID;
		    break;
		  }
		  case 3:
		  {
		    transactionID[0] = ((GKI_TransactionStatusNotification) pCallbackData.ResponseData).TransactionID;
		    break;
		  }
		  default:
		  {
		    if(pContextManager.checkContextTrace(apiTracer, 402))
		        pContextManager.ContextTrace(apiTracer, "GET_TRANSACTION_ID_A", "KO",402, "");

		    return 16;
		  }
		}

		if(apiTracer.checkAppendLog(defaultTraceLevel, 353))
		{
    		StringBuffer strBuff = new StringBuffer();
    		strBuff.append("transactionID[");
    		strBuff.append(transactionID[0]);
    		strBuff.append(']');
		    
		    apiTracer.appendLog(defaultTraceLevel, "GET_TRANSACTION_ID_A", "OK",353, strBuff.toString());
		}
		return 0;		
	}

	/**
	 * Sends a notification-period change for one subscription of a context. Returns 0 once the
	 * request has been sent and registered. Returns 5 when the API is not initialized, 7 for an
	 * unknown or busy context, 14 when the context status is not 2, 15 when the application window
	 * is full, 10 for an unknown subscription, and 11 when the subscription is invalid, has status
	 * 3 or already has a period change pending. Send failures return whatever sendError returns.
	 */
	public int setNotificationPeriod(long context, long subscription, long notificationPeriod, long tag)
	{
		// The call is traced on entry, before any check, so rejected calls still leave a record of
		// their arguments.
		if(apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 372))
		{
		    StringBuffer strBuff = new StringBuffer();
		    strBuff.append(" Context[");
		    strBuff.append(context);
		    strBuff.append("]; ");
		    
		    strBuff.append(" SubscriptionID[");
		    strBuff.append(subscription);
		    strBuff.append("]; ");
		    
		    strBuff.append(" NotificationPeriod_sec[");
		    strBuff.append(notificationPeriod);
		    strBuff.append("]; ");
		    
		    strBuff.append(" gkTag[");
		    strBuff.append(tag);
		    strBuff.append("]; ");
		    
		    apiTracer.appendLog(defaultTraceLevel, "SVR_SET_NOTIFICATION_PERIOD_A", "WRK",372, strBuff.toString());		    
		}
				
		GKI_ContextManager pContextManager;
		GKI_Context pContext;
		GKI_Request pNewRequest;
		GKI_Subscription pSubscription;
		long sessionID;
		int sequenceNumberSend;
		GKFSetNotificationPeriodRequestPacketBody pNewGKFMessage;

		// check that the API is initialized
		if(!apiInizialized)
		{
			if(apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 101))
				apiTracer.appendLog(defaultTraceLevel, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",101, "");
			return 5;
		}

		pContextManager = null;
		pContext = null;

		// get context manager corresponding to context
		try
		{
		    // An out-of-range index and an empty slot are told apart only in the trace (122 vs
		    // 123). Both return 7.
		    pContextManager = contextManagerHandles[(int)context];
		    pContext = pContextManager.context;
		}
		catch(IndexOutOfBoundsException e)
		{
		    if(apiTracer.checkAppendLog(defaultTraceLevel, 122))
		        apiTracer.appendLog(defaultTraceLevel, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",122, "");
		    return 7;
		}
		catch(NullPointerException e)
		{
		    if(apiTracer.checkAppendLog(defaultTraceLevel, 123))
		        apiTracer.appendLog(defaultTraceLevel, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",123, "");
		    return 7;
		}

		try
		{
		// The sender lock is held for the whole check-send-register sequence. The request is then
		// stored in RequestIndex under the sequence number the send returned, before any other
		// sender can use the channel. The pContext locks below are always taken inside this one,
		// never the other way round.
		synchronized (pContext.gkf.sender)
		{
		  try
		  {
		    // Every successful prologue is paired with the epilogue in the finally below,
		    // including on the early error returns.
		    pContextManager.UseContextPrologue();
		  }
		  catch(GKI_BusyException e)
		  {
		      if(apiTracer.checkAppendLog(defaultTraceLevel, 124))
		          apiTracer.appendLog(defaultTraceLevel, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",124, "");
		     return 7;
		  }
		  
		  try
		  {
		  	// Perform checks
		  	
			if(pContext == null)
			{
			    if(apiTracer.checkAppendLog(defaultTraceLevel, 125))
			        apiTracer.appendLog(defaultTraceLevel, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",125, "");
			    return 7;
			}
			
			long contextStatus;
			long awindowSize;
			long pendingRequest;
			// Status, window and subscription are each read as a snapshot under the context lock.
			// The checks then run on those local copies, not on live fields.
			synchronized (pContext)
			{
				contextStatus = pContext.Status;
			}
			// Requests are accepted only when the context status is exactly 2. Any other status
			// returns 14.
			if(contextStatus != 2L)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 151))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",151, "");
			        return 14;
			    
			}

			synchronized (pContext)
			{
				pendingRequest = pContext.PendingRequest;
				awindowSize = pContext.ApplicationWindowSize;
			}
			// An ApplicationWindowSize of 0 means no limit. Otherwise a new request is refused
			// once the pending count has reached the window, for example 8 pending with a window
			// of 8.
			if(awindowSize!=0 && (pendingRequest == awindowSize))
			{
			    if(pContextManager.checkContextTrace(apiTracer, 153))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",153, "");
			        return 15;
			}

			synchronized (pContext)
			{
				// The subscription id is narrowed to int to index SubscriptionIndex. A missing
				// entry is reported as unknown (10).
				pSubscription = (GKI_Subscription) pContext.SubscriptionIndex.get((int)subscription);
			}
			if (pSubscription == null)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 176))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",176, "");
			        return 10;
			}

			// A validity of 0 or a status of 3 both make the subscription unusable and return 11.
			if (pSubscription.getValidity() == 0L)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 186))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",186, "");
			        return 11;
			}

			if (pSubscription.getStatus() == 3L)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 177))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",177, "");
			        return 11;
			}

			// a notification period change is already in progress
			if (pSubscription.getPeriodStatus() == 1L)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 178))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",178, "");
			        return 11;
			}      

			sessionID = pSubscription.getRemoteID();
			pNewGKFMessage = new GKFSetNotificationPeriodRequestPacketBody(sessionID, notificationPeriod);

			if(pContextManager.checkContextTrace(apiTracer, 345))
		    {			
			    StringBuffer strBuff = new StringBuffer();
			    strBuff.append("Subscription_ID[");
			    strBuff.append(sessionID);
			    strBuff.append(']');
			    
			    pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "WRK",345, 
			          strBuff.toString());
		    }
		    
		    // The pending count is raised here only in single-packet mode. It is raised before
		    // sending, so every send error path goes through sendError.
		    if(!bMultiPacket)
		    	incrementPendingRequest(pContext);

			try
			{
			    // Any failure during the send is traced with its own code and then handed to
			    // sendError, which decides the return value for all of them.
			    sequenceNumberSend = pContext.gkf.GKFSendUnsynchronized(pNewGKFMessage);
			}
			catch(GKFTimeoutExpriredException e)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 131))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",131, e.getMessage());
			    
		      return sendError(pContext, pContextManager, "SVR_SET_NOTIFICATION_PERIOD_A");
			}
			catch(GKFWaitInterruptedException e)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 147))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",147, e.getMessage());
			    
		      return sendError(pContext, pContextManager, "SVR_SET_NOTIFICATION_PERIOD_A");
			}
			catch(GKFRecvDataException e)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 132))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",132, e.getMessage());
			    
		      return sendError(pContext, pContextManager, "SVR_SET_NOTIFICATION_PERIOD_A");
			}
			catch(GKFIllegalPacketException e)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 133))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",133, e.getMessage());
			    
			       return sendError(pContext, pContextManager, "SVR_SET_NOTIFICATION_PERIOD_A");
			}
			catch(GKFChecksumNotMatchException e)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 134))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",134, e.getMessage());
			    
		      return sendError(pContext, pContextManager, "SVR_SET_NOTIFICATION_PERIOD_A");
			}
			catch(GKFInvalidSNException e)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 135))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",135, e.getMessage());
			    
		      return sendError(pContext, pContextManager, "SVR_SET_NOTIFICATION_PERIOD_A");
			}
			catch(GKFNackReceivedException e)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 136))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",136, e.getMessage());
			    
		      return sendError(pContext, pContextManager, "SVR_SET_NOTIFICATION_PERIOD_A");
			}
			catch(GKFBufferInsertException e)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 137))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",137, e.getMessage());
			    
		      return sendError(pContext, pContextManager, "SVR_SET_NOTIFICATION_PERIOD_A");
			}
			catch(GKFWriteDataException e)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 138))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",138, e.getMessage());
			    
		      return sendError(pContext, pContextManager, "SVR_SET_NOTIFICATION_PERIOD_A");
			}
			catch(GKFIOException e)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 145))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",145, e.getMessage());
			    
		      return sendError(pContext, pContextManager, "SVR_SET_NOTIFICATION_PERIOD_A");
			}

			/// THE MESSAGE HAS BEEN SENT ///

			if(pContextManager.checkContextTrace(apiTracer, 346))
		        pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "WRK",346, "");
			    
			// The tag is stored on the subscription only after the send has succeeded, so a failed
			// call leaves the previous tag in place.
			pSubscription.setUserData(tag);
		
			pSubscription.setPeriodStatus(1L);
			pNewRequest = new GKI_Request();
			pNewRequest.RequestData = pSubscription;
			// Type 1 marks this pending request as a notification-period change. RequestData
			// points at the subscription, not at the packet.
			pNewRequest.type = 1;

			synchronized (pContext)
			{
				if (pContextManager.checkContextTrace(apiTracer, 74))
		    {
		      StringBuffer strBuff = new StringBuffer();
		      strBuff.append("pContext.RequestIndex[");
		      // The literal text is logged here as a label. The actual number follows on the next
		      // append.
		      strBuff.append("sequenceNumberSend");
		      strBuff.append("] = newRequest. ");
		      strBuff.append(" sequenceNumberSend: ");
		      strBuff.append(sequenceNumberSend);
		      strBuff.append(" newRequest ");
		      strBuff.append(pNewRequest.toString());
		    	
		      pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "OK",74, 
		    		  strBuff.toString());
		    }

				// The sequence number indexes the pending-request table. Whatever answers this
				// sequence number is resolved against this entry.
				pContext.RequestIndex[sequenceNumberSend] = pNewRequest;
			}

		    // return OK
		    if(pContextManager.checkContextTrace(apiTracer, 353))
		        pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "OK",353, "");
		    return 0;
		  }
		  finally
		  {
			  pContextManager.UseContextEpilogue();
		  }
		}
		}
		catch (NullPointerException e)
		{
		    if(apiTracer.checkAppendLog(defaultTraceLevel, 123))
		        apiTracer.appendLog(defaultTraceLevel, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",123, "");
		    return 7;
		}
	}

	/**
	 * getSocketChannel
	 * 
	 * This function give as output the Socket Channel linked to the input Context.
	 * 
	 * @param  context                input - GKI Id of the target Context
	 * @param  pSocketChannel		  out - Socket Channel linked to the target Context.
	 * @return 0                 if Socket Channel was correctly made available,
	 *         7                 if the Context does not exist or is busy,
	 *         5                 if the API has not been initialized.
	 */
	public int getSocketChannel(long context, SocketChannel[] pSocketChannel)
	{
		GKI_ContextManager pContextManager;
		GKI_Context pContext;
		long contextID;
		
		contextID = context;

		// check that the API is initialized
		if(!apiInizialized)
		{
			if(apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 101))
				apiTracer.appendLog(defaultTraceLevel, "GET_SOCKET_CHANNEL_A", "KO",101, "");
			return 5;
		}

		pContextManager = null;
		pContext = null;

		// get context manager corresponding to context
		try
		{
		    pContextManager = contextManagerHandles[(int)contextID];
		    pContext = pContextManager.context;
		}
		catch(IndexOutOfBoundsException e)
		{
		    if(apiTracer.checkAppendLog(defaultTraceLevel, 122))
		        apiTracer.appendLog(defaultTraceLevel, "GET_SOCKET_CHANNEL_A", "KO",122, "");
		    return 7;
		}
		catch(NullPointerException e)
		{
		    if(apiTracer.checkAppendLog(defaultTraceLevel, 123))
		        apiTracer.appendLog(defaultTraceLevel, "GET_SOCKET_CHANNEL_A", "KO",123, "");
		    return 7;
		}
		
		// Unlike the selector and key getters, a busy context here returns 7, as the javadoc
		// states.
		try
		{
		    pContextManager.UseContextPrologue();
		}
		catch(GKI_BusyException e)
		{
		      if(apiTracer.checkAppendLog(defaultTraceLevel, 124))
		          apiTracer.appendLog(defaultTraceLevel, "GET_SOCKET_CHANNEL_A", "KO",124, "");
		     return 7;
		}
		
		try
		{
			if (pContext == null)
			{
			    if(apiTracer.checkAppendLog(defaultTraceLevel, 125))
			        apiTracer.appendLog(defaultTraceLevel, "GET_SOCKET_CHANNEL_A", "KO",125, "");
			    return 7;
			}
			
			synchronized (pContext)
			{
				// pSocketChannel must be non-null with at least one element. Otherwise the
				// exception escapes after the epilogue has run.
				pSocketChannel[0] = pContext.gkf.sockChannel;
			}
		}
		finally
		{
			pContextManager.UseContextEpilogue();
		}
		
		return 0;
	}
	
	/**
	 * Returns in pSelector the selector of the context's connection. Returns 5 when the API is not
	 * initialized, 7 for an unknown context and 11 when the context is busy.
	 */
	int getSelector(long context, Selector[] pSelector)
	{
		GKI_ContextManager pContextManager;
		GKI_Context pContext;
		long contextID;
		
		contextID = context;

		// check that the API is initialized
		if(!apiInizialized)
		{
			if(apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 101))
				apiTracer.appendLog(defaultTraceLevel, "GET_SELECTOR_A", "KO",101, "");
			return 5;
		}

		pContextManager = null;
		pContext = null;

		// get context manager corresponding to context
		try
		{
		    pContextManager = contextManagerHandles[(int)contextID];
		    pContext = pContextManager.context;
		}
		catch(IndexOutOfBoundsException e)
		{
		    if(apiTracer.checkAppendLog(defaultTraceLevel, 122))
		        apiTracer.appendLog(defaultTraceLevel, "GET_SELECTOR_A", "KO",122, "");
		    return 7;
		}
		catch(NullPointerException e)
		{
		    if(apiTracer.checkAppendLog(defaultTraceLevel, 123))
		        apiTracer.appendLog(defaultTraceLevel, "GET_SELECTOR_A", "KO",123, "");
		    return 7;
		}

		try
		{
		    pContextManager.UseContextPrologue();
		}
		catch(GKI_BusyException e)
		{
		      if(apiTracer.checkAppendLog(defaultTraceLevel, 124))
		          apiTracer.appendLog(defaultTraceLevel, "GET_SELECTOR_A", "KO",124, "");
		     return 11;
		}
		
		try
		{	
			if (pContext == null)
			{
			    if(apiTracer.checkAppendLog(defaultTraceLevel, 125))
			        apiTracer.appendLog(defaultTraceLevel, "GET_SELECTOR_A", "KO",125, "");
			    return 7;
			}
			
			synchronized (pContext)
			{
				pSelector[0] = pContext.gkf.selector;
			}
		}
		finally
		{
			pContextManager.UseContextEpilogue();
		}
		
		return 0;
	}
	
	/**
	 * Same checks and codes as getSelector, but returns the selection key. Traces use the method
	 * name as the operation label.
	 */
	int getSelectionKey(long context, SelectionKey[] pSelectionKey)
	{
		String opeName = "getSelectionKey";
		GKI_ContextManager pContextManager;
		GKI_Context pContext;
		long contextID;
		
		contextID = context;

		// check that the API is initialized
		if(!apiInizialized)
		{
			if(apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 101))
				apiTracer.appendLog(defaultTraceLevel, opeName, 101, "");
			return 5;
		}

		pContextManager = null;
		pContext = null;

		// get context manager corresponding to context
		try
		{
		    pContextManager = contextManagerHandles[(int)contextID];
		    pContext = pContextManager.context;
		}
		catch(IndexOutOfBoundsException e)
		{
		    if(apiTracer.checkAppendLog(defaultTraceLevel, 122))
		        apiTracer.appendLog(defaultTraceLevel, opeName, 122, "");
		    return 7;
		}
		catch(NullPointerException e)
		{
		    if(apiTracer.checkAppendLog(defaultTraceLevel, 123))
		        apiTracer.appendLog(defaultTraceLevel, opeName, 123, "");
		    return 7;
		}

		try
		{
		    pContextManager.UseContextPrologue();
		}
		catch(GKI_BusyException e)
		{
		      if(apiTracer.checkAppendLog(defaultTraceLevel, 124))
		          apiTracer.appendLog(defaultTraceLevel, opeName, 124, "");
		     return 11;
		}
		
		try
		{	
			if (pContext == null)
			{
			    if(apiTracer.checkAppendLog(defaultTraceLevel, 125))
			        apiTracer.appendLog(defaultTraceLevel, opeName, 125, "");
			    return 7;
			}
			
			synchronized (pContext)
			{
				pSelectionKey[0] = pContext.gkf.selectionKey;
			}
		}
		finally
		{
			pContextManager.UseContextEpilogue();
		}
		
		return 0;
	}

  @Override
    public int getValueString(long dValue, String key, String[] supportDta)
    {
      String FunctionName="GET_VALUE_STRING_A";
      int[] tmpNT=new int[1];

      if (supportDta==null){
        return 16;
      }

      int rc;
      // The type is read first so that a bad or released handle returns that call's code (3)
      // before any cast below runs.
      if ((rc=getNotificationType(dValue, tmpNT))!=0) {
        return rc;
      }

      GKI_CallbackData TmpCD;
      GKI_ContextManager TmpCS;
      String strg="";
      // Handles are indexes into callbackDataHandles; a negative or too large value is rejected
      // with 3 before the long is narrowed to int.
      if (dValue>=0 && dValue<callbackDataHandles.getDim()) {
        TmpCD=(GKI_CallbackData)callbackDataHandles.get((int)dValue);
        if (TmpCD==null) {
          if (apiTracer.checkAppendLog(defaultTraceLevel,401))
            apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 401,"");
          return 3;
        }
        // Context must be a valid index into contextManagerHandles; it is used only to trace a
        // type mismatch in the default branch.
        TmpCS=contextManagerHandles[(int)TmpCD.Context];

        // Only inquire (10) and subscribe (9) notifications carry key=value data; any other
        // notification type returns 16.
        switch(tmpNT[0])
        {
          case 10:
            strg=((GKI_InquireNotification)TmpCD.ResponseData).Data;
            break;
          case 9:
            strg=((GKI_SubscribeNotification)TmpCD.ResponseData).Data;
            break;
          default:
            if (TmpCS.checkContextTrace(apiTracer,402)){
              TmpCS.ContextTrace(apiTracer,FunctionName, "KO", 402,"");
            }
            return 16;
        }
        StringTokenizer st2 = new StringTokenizer(strg, ";");
        while (st2.hasMoreTokens()) {
          StringTokenizer st = new StringTokenizer(st2.nextToken(), "=");
          // StringTokenizer skips empty tokens, so an entry with no text before '=' never matches;
          // an entry whose key matches but has nothing after '=' makes nextToken throw
          // NoSuchElementException.
          String key1 = st.nextToken();
          // Only the first entry with a matching key is used; later duplicates are ignored. If no
          // entry matches, supportDta[0] is left as the caller passed it and the method still
          // returns 0.
          if (key1.equals(key)) {
            String value = st.nextToken();
            value.charAt(0);
            // The first character of the stored value is a type tag and is dropped; for
            // "name=1abc" the result is "abc". The tag is not checked here, so any type can be
            // read as a string.
            supportDta[0]=value.substring(1);
            break;
          }
        }
        if (apiTracer.checkAppendLog(defaultTraceLevel,353)){
          String na="";
          na="value["+supportDta[0]+"]";
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "OK", 353,na);
        }
        return 0;
      } else {
        if (apiTracer.checkAppendLog(defaultTraceLevel,400))
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 400,"");
        return 3;
      }
    }

  @Override
    public int getValueLong(long dValue, String key, long[] supportDta)
    {
      String FunctionName="GET_VALUE_LONG_A";
      int[] tmpNT=new int[1];
      if (supportDta==null){
        return 16;
      }
      int rc;
      if ((rc=getNotificationType(dValue, tmpNT))!=0) {
        return rc;
      }


      GKI_CallbackData TmpCD;
      GKI_ContextManager TmpCS;
      String strg="";
      if (dValue>=0 && dValue<callbackDataHandles.getDim()) {
        TmpCD=(GKI_CallbackData)callbackDataHandles.get((int)dValue);
        if (TmpCD==null) {
          if (apiTracer.checkAppendLog(defaultTraceLevel,401))
            apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 401,"");
          return 3;
        }
        TmpCS=contextManagerHandles[(int)TmpCD.Context];

        switch(tmpNT[0])
        {
          case 10:
            strg=((GKI_InquireNotification)TmpCD.ResponseData).Data;
            break;
          case 9:
            strg=((GKI_SubscribeNotification)TmpCD.ResponseData).Data;
            break;
          default:
            if (TmpCS.checkContextTrace(apiTracer,402)){
              TmpCS.ContextTrace(apiTracer,FunctionName, "KO", 402,"");
            }
            return 16;
        }
        StringTokenizer st2 = new StringTokenizer(strg, ";");
        while (st2.hasMoreTokens()) {
          StringTokenizer st = new StringTokenizer(st2.nextToken(), "=");
          String key1 = st.nextToken();
          if (key1.equals(key)) {
            String value = st.nextToken();
            char type=value.charAt(0);
            String t_value=value.substring(1);
            // Character.getNumericValue('3') is 3, so only values tagged '3' are accepted as
            // numbers; for "qty=342" the tag is '3' and "42" is parsed. Any other tag returns 12
            // without touching supportDta.
            if (3!=Character.getNumericValue(type)) {
              return 12;
            }
            try {
              // Out of range or non-numeric text raises NumberFormatException, which is turned
              // into return code 12 with supportDta left as it was.
              supportDta[0]=Long.parseLong(t_value);
            }
            catch ( NumberFormatException eNFE) {
              return 12;
            }
            break;
          }
        }
        if (apiTracer.checkAppendLog(defaultTraceLevel,353)){
          String na="";
          na="value["+supportDta[0]+"]";
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "OK", 353,na);
        }
        return 0;
      } else {
        if (apiTracer.checkAppendLog(defaultTraceLevel,400))
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 400,"");
        return 3;
      }

    }

  @Override
    public int getValueInt(long dValue,String key,int[] supportDta)
    {
      String FunctionName="GET_VALUE_INT_A";
      int[] tmpNT=new int[1];
      if (supportDta==null){
        return 16;
      }
      int rc;
      if ((rc=getNotificationType(dValue, tmpNT))!=0) {
        return rc;
      }


      GKI_CallbackData TmpCD;
      GKI_ContextManager TmpCS;
      String strg="";
      if (dValue>=0 && dValue<callbackDataHandles.getDim()) {
        TmpCD=(GKI_CallbackData)callbackDataHandles.get((int)dValue);
        if (TmpCD==null) {
          if (apiTracer.checkAppendLog(defaultTraceLevel,401))
            apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 401,"");
          return 3;
        }
        TmpCS=contextManagerHandles[(int)TmpCD.Context];

        switch(tmpNT[0])
        {
          case 10:
            strg=((GKI_InquireNotification)TmpCD.ResponseData).Data;
            break;
          case 9:
            strg=((GKI_SubscribeNotification)TmpCD.ResponseData).Data;
            break;
          default:
            if (TmpCS.checkContextTrace(apiTracer,402)){
              TmpCS.ContextTrace(apiTracer,FunctionName, "KO", 402,"");
            }
            return 16;
        }
        StringTokenizer st2 = new StringTokenizer(strg, ";");
        while (st2.hasMoreTokens()) {
          StringTokenizer st = new StringTokenizer(st2.nextToken(), "=");
          String key1 = st.nextToken();
          if (key1.equals(key)) {
            String value = st.nextToken();
            char type=value.charAt(0);
            String t_value=value.substring(1);
            if (3!=Character.getNumericValue(type)) {
              return 12;
            }
            try {
              // Text outside the int range, such as a value that only fits a long, fails here with
              // 12 instead of being truncated.
              supportDta[0]=Integer.parseInt(t_value);
            }
            catch ( NumberFormatException eNFE) {
              return 12;
            }
            break;
          }
        }
        if (apiTracer.checkAppendLog(defaultTraceLevel,353)){
          String na="";
          na="value["+supportDta[0]+"]";
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "OK", 353,na);
        }
        return 0;
      } else {
        if (apiTracer.checkAppendLog(defaultTraceLevel,400))
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 400,"");
        return 3;
      }
    }

  @Override
    public int getValueDouble(long dValue, String key, double[] supportDta)
    {
      String FunctionName="GET_VALUE_DOUBLE_A";
      int[] tmpNT=new int[1];
      if (supportDta==null){
        return 16;
      }
      int rc;
      if ((rc=getNotificationType(dValue, tmpNT))!=0) {
        return rc;
      }


      GKI_CallbackData TmpCD;
      GKI_ContextManager TmpCS;
      String strg="";
      if (dValue>=0 && dValue<callbackDataHandles.getDim()) {
        TmpCD=(GKI_CallbackData)callbackDataHandles.get((int)dValue);
        if (TmpCD==null) {
          if (apiTracer.checkAppendLog(defaultTraceLevel,401))
            apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 401,"");
          return 3;
        }
        TmpCS=contextManagerHandles[(int)TmpCD.Context];

        switch(tmpNT[0])
        {
          case 10:
            strg=((GKI_InquireNotification)TmpCD.ResponseData).Data;
            break;
          case 9:
            strg=((GKI_SubscribeNotification)TmpCD.ResponseData).Data;
            break;
          default:
            if (TmpCS.checkContextTrace(apiTracer,402)){
              TmpCS.ContextTrace(apiTracer,FunctionName, "KO", 402,"");
            }
            return 16;
        }
        StringTokenizer st2 = new StringTokenizer(strg, ";");
        while (st2.hasMoreTokens()) {
          StringTokenizer st = new StringTokenizer(st2.nextToken(), "=");
          String key1 = st.nextToken();
          if (key1.equals(key)) {
            String value = st.nextToken();
            char type=value.charAt(0);
            String t_value=value.substring(1);
            if (3!=Character.getNumericValue(type)) {
              return 12;
            }
            try {
              // parseDouble also accepts forms such as "1e3", "NaN" and "Infinity", and trims
              // surrounding whitespace.
              supportDta[0]=Double.parseDouble(t_value);
            }
            catch ( NumberFormatException eNFE) {
              return 12;
            }
            break;
          }
        }
        if (apiTracer.checkAppendLog(defaultTraceLevel,353)){
          String na="";
          na="value["+supportDta[0]+"]";
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "OK", 353,na);
        }
        return 0;
      } else {
        if (apiTracer.checkAppendLog(defaultTraceLevel,400))
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 400,"");
        return 3;
      }
    }

  /**
   * Copies the notification type of a live callback handle into nType[0]. Returns 16 when nType is
   * null, 3 for an out of range or empty slot, and 0 on success.
   */
  public int getNotificationType(long dValue, int[] nType)
  {
    String FunctionName="GET_NOTIFYCATION_TYPE";
    if (nType==null) {
      return 16;
    }
    GKI_CallbackData TmpCD;
    if (dValue>=0 && dValue<callbackDataHandles.getDim()) {
      TmpCD=(GKI_CallbackData)callbackDataHandles.get((int)dValue);
      if (TmpCD==null) {
        if (apiTracer.checkAppendLog(defaultTraceLevel,401))
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 401,"");
        return 3;
      }
      nType[0]=TmpCD.NotificationType;
      return 0;
    } else {
      if (apiTracer.checkAppendLog(defaultTraceLevel,400))
        apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 400,"");
      return 3;
    }
  }

  /**
   * Synchronized so two threads cannot claim the same slot. Picks the first empty or not-busy
   * slot, creating its manager on first use and marking it busy; returns -1 when every slot is
   * busy.
   */
  synchronized int getFreeContextManager()
  {
    // loop through our contextSpace
    int i=0;
    for(i=0; i<contextManagerHandles.length; i++) {
      if(contextManagerHandles[i]==null || !contextManagerHandles[i].busy) {
        break;
      }
    }
    if(i==contextManagerHandles.length) {
      return -1;
    } else {
      if (contextManagerHandles[i]==null){
        contextManagerHandles[i]=new GKI_ContextManager();
      }
      contextManagerHandles[i].busy=true;
      return i;
    }
  }


  /**
   * Closes the protocol socket when one is given, ignoring close errors, and then always clears
   * the busy flag so the slot can be handed out again by getFreeContextManager.
   */
  void freeContextManager(int Context,GKFProtocol Fj)
  {
    try {
      if (Fj!=null){
        Fj.closeSocket();
      }
    } catch (IOException e) {
    }
    contextManagerHandles[Context].busy=false;
  }


  @Override
    public int getMarketResponse(long dValue,int[] pReply,String[] specification)
    {
      String FunctionName="GET_MARKET_RESPONSE_A";
      int[] tmpNT=new int[1];
      if (pReply==null){
        return 16;
      }
      if (specification==null){
        return 16;
      }

      int rc;
      if ((rc=getNotificationType(dValue, tmpNT))!=0) {
        return rc;
      }

      GKI_CallbackData TmpCD;
      GKI_ContextManager TmpCS;
      if (dValue>=0 && dValue<callbackDataHandles.getDim()) {
        TmpCD=(GKI_CallbackData)callbackDataHandles.get((int)dValue);
        if (TmpCD==null) {
          if (apiTracer.checkAppendLog(defaultTraceLevel,401))
            apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 401,"");
          return 3;
        }
        TmpCS=contextManagerHandles[(int)TmpCD.Context];

        // Each response type keeps MarketReply and Specification in its own class, so the cast
        // must match the notification type. Submit covers both 5 and 13; any other type returns
        // 16.
        switch(tmpNT[0])
        {
          case 1:
            pReply[0]=((GKI_ConnectionResponse)TmpCD.ResponseData).MarketReply;
            specification[0]=((GKI_ConnectionResponse)TmpCD.ResponseData).Specification;
            break;
          case 2:
            pReply[0]=((GKI_DisconnectionResponse)TmpCD.ResponseData).MarketReply;
            specification[0]=((GKI_DisconnectionResponse)TmpCD.ResponseData).Specification;
            break;
          case 5:
          case 13:
            pReply[0]=((GKI_SubmitResponse)TmpCD.ResponseData).MarketReply;
            specification[0]=((GKI_SubmitResponse)TmpCD.ResponseData).Specification;
            break;
          case 6:
            pReply[0]=((GKI_SubscribeResponse)TmpCD.ResponseData).MarketReply;
            specification[0]=((GKI_SubscribeResponse)TmpCD.ResponseData).Specification;
            break;
          case 7:
            pReply[0]=((GKI_UnsubscribeResponse)TmpCD.ResponseData).MarketReply;
            specification[0]=((GKI_UnsubscribeResponse)TmpCD.ResponseData).Specification;
            break;
          case 8:
            pReply[0]=((GKI_InquireResponse)TmpCD.ResponseData).MarketReply;
            specification[0]=((GKI_InquireResponse)TmpCD.ResponseData).Specification;
            break;
          case 11:
            pReply[0]=((GKI_SetNotificationPeriodResponse)TmpCD.ResponseData).MarketReply;
            specification[0]=((GKI_SetNotificationPeriodResponse)TmpCD.ResponseData).Specification;
            break;
          default:
            if (TmpCS.checkContextTrace(apiTracer,402)){
              TmpCS.ContextTrace(apiTracer,FunctionName, "KO", 402,"");
            }
            return 16;
        }
        if (apiTracer.checkAppendLog(defaultTraceLevel,353)){
          String na="";
          na="pReply["+pReply[0]+"]";
          na+=" specification["+specification[0]+"]";
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "OK", 353,na);
        }
        return 0;
      } else {
        if (apiTracer.checkAppendLog(defaultTraceLevel,400))
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 400,"");
        return 3;
      }
    }


  /**
   * Resets data to an empty payload with no transaction, so encoding starts from "" instead of a
   * leftover message.
   */
  @Override
    public int createApplicationData(String clazzName, int clazzType, ApplicationData data)
    {
      data.setClazzName(clazzName);
      data.setClazzType(clazzType);
      data.setDta("");
      data.setUseTransaction(false);
      return 0;
    }


  @Override
    public int encodeData(ApplicationData data, String message)
    {
      // Replaces the whole payload, discarding anything added before by the setValue methods.
      data.setDta(message);
      return 0;
    }
  @Override
    public int setValueString(ApplicationData data, String key, String value)
    {
      if (data==null){
        return 16;
      }
      if (key==null){
        return 16;
      }

      String tempDta=data.getDta();
      if (tempDta==null) {
        // Entries are appended as key=value; with no escaping, so a key or value containing '=' or
        // ';' breaks how the reader splits it. A null value is written as the text "null".
        data.setDta(key+'='+value+';');
      } else {
        data.setDta(tempDta+key+'='+value+';');
      }
      return 0;
    }

  @Override
    public int setValueLong(ApplicationData data, String key, long value)
    {
      if (data==null){
        return 16;
      }
      if (key==null){
        return 16;
      }

      String tempDta=data.getDta();
      if (tempDta==null) {
        data.setDta(key+'='+value+';');
      } else {
        data.setDta(tempDta+key+'='+value+';');
      }
      return 0;
    }

  @Override
    public int setValueInt(ApplicationData data, String key, int value)
    {
      if (data==null){
        return 16;
      }
      if (key==null){
        return 16;
      }

      String tempDta=data.getDta();
      if (tempDta==null) {
        data.setDta(key+'='+value+';');
      } else {
        data.setDta(tempDta+key+'='+value+';');
      }
      return 0;
    }

  @Override
    public int setValueDouble(ApplicationData data, String key, double value)
    {

      if (data==null){
        return 16;
      }
      if (key==null){
        return 16;
      }

      String tempDta=data.getDta();

      // plain decimal notation with up to six fraction digits, no exponent
      DecimalFormat dcf=new DecimalFormat("#.######");
      String sValue=dcf.format(value);

      if (tempDta==null) {
        data.setDta(key+'='+sValue+';');
      } else {
        data.setDta(tempDta+key+'='+sValue+';');
      }
      return 0;
    }

  @Override
    public int setTransactionId(ApplicationData data, long ltid)
    {
      if (data==null){
        return 16;
      }
      // Marks data as transactional in addition to storing the id; createApplicationData clears
      // this flag.
      data.setUseTransaction(true);
      data.setLocalTransactionId(ltid);
      return 0;
    }

  @Override
    public int getSubscriptionID(long dValue, long[] subscriptionID)
    {
      String FunctionName="GET_SUBSCRIPTION_ID_A";
      int[] tmpNT=new int[1];
      if (subscriptionID==null){
        return 16;
      }
      int rc;
      if ((rc=getNotificationType(dValue, tmpNT))!=0) {
        return rc;
      }


      GKI_CallbackData TmpCD;
      GKI_ContextManager TmpCS;
      if (dValue>=0 && dValue<callbackDataHandles.getDim()) {
        TmpCD=(GKI_CallbackData)callbackDataHandles.get((int)dValue);
        if (TmpCD==null) {
          if (apiTracer.checkAppendLog(defaultTraceLevel,401))
            apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 401,"");
          return 3;
        }
        TmpCS=contextManagerHandles[(int)TmpCD.Context];

        // Only subscribe response (6), subscribe notification (9), subscription status (4),
        // unsubscribe (7) and notification period (11) carry a subscription id; other types return
        // 16.
        switch(tmpNT[0])
        {
          case 6:
            subscriptionID[0]=((GKI_SubscribeResponse)TmpCD.ResponseData).SubscriptionID;
            break;
          case 9:
          case 14:
            subscriptionID[0]=((GKI_SubscribeNotification)TmpCD.ResponseData).SubscriptionID;
            break;
          case 4:
            subscriptionID[0]=((GKI_SubscriptionStatusNotification)TmpCD.ResponseData).SubscriptionID;
            break;
          case 7:
            subscriptionID[0]=((GKI_UnsubscribeResponse)TmpCD.ResponseData).SubscriptionID;
            break;
          case 11:
            subscriptionID[0]=((GKI_SetNotificationPeriodResponse)TmpCD.ResponseData).SubscriptionID;
            break;
          default:
            if (TmpCS.checkContextTrace(apiTracer,402)){
              TmpCS.ContextTrace(apiTracer,FunctionName, "KO", 402,"");
            }
            return 16;
        }
        if (apiTracer.checkAppendLog(defaultTraceLevel,353)){
          String na="";
          na="subscriptionID["+subscriptionID[0]+"]";
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "OK", 353,na);
        }
        return 0;
      } else {
        if (apiTracer.checkAppendLog(defaultTraceLevel,400))
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 400,"");
        return 3;
      }

    }
  /**
   * Builds a temporary market status callback of type 0, publishes it in callbackDataHandles,
   * calls the listener synchronously, then removes it. The handle is valid only while the listener
   * runs.
   */
  int ThrowMarketStatusNotification(GKI_Context Context,int marketStatus, long ltid)
  {
    String FunctionName="ThrowMarketStatusNotification";
    if (apiTracer.checkAppendLog(defaultTraceLevel,359)) {
      apiTracer.appendLog(defaultTraceLevel,FunctionName,"WRK",359," marketStatus "+marketStatus);
    }
    if (Context==null) {
      return -1;
    }
    GKI_CallbackData CData1=new GKI_CallbackData();
    CData1.Context=Context.context;
    CData1.NotificationType=0;
    CData1.ResponseData=new GKI_MarketStatusNotification();
    ((GKI_MarketStatusNotification)CData1.ResponseData).Status=marketStatus;
    //insert
    long dValue1;
    // put and remove lock callbackDataHandles so concurrent notifications do not collide on slots;
    // -1 means no slot could be taken.
    synchronized (callbackDataHandles) {
      dValue1=callbackDataHandles.put(CData1);
    }
    if (dValue1==-1) {
      return -1;
    }
    // Without a listener the stored callback is removed again before returning.
    if (Context.CallbackListener==null) {
      synchronized (callbackDataHandles) {
        callbackDataHandles.remove(dValue1);
      }
      return -1;
    }
    if (apiTracer.checkAppendLog(defaultTraceLevel,359)) {
      apiTracer.appendLog(defaultTraceLevel,FunctionName,359,"Calling connectCallBackMarketStatus Context["+Context.context+"]");
    }
    //connection notification
    Context.CallbackListener.connectCallBackMarketStatus(Context.context, dValue1, ltid);
    if (apiTracer.checkAppendLog(defaultTraceLevel,359)) {
      apiTracer.appendLog(defaultTraceLevel,FunctionName,359,"Called connectCallBackMarketStatus Context["+Context.context+"]");
    }
    synchronized (callbackDataHandles) {
      // Removing after the call ends the handle's life; later getters with dValue1 get 3.
      callbackDataHandles.remove(dValue1);
    }
    if (apiTracer.checkAppendLog(defaultTraceLevel,359)) {
      apiTracer.appendLog(defaultTraceLevel,FunctionName,"OK",359,"");
    }
    return 0;

  }


	/**
	 * Handles a connect response. It returns 0 when the response is ignored and 4 when the handle
	 * table is full. A notification is delivered only by throwing GKI_ThrowCallbackException.
	 */
	int GKI_ConnectionResponseHandler(GKFConnectionResponsePacketBody responseSnapshot,long contextID)
	throws GKI_ThrowCallbackException {

		GKI_ContextManager ctx_manager = contextManagerHandles[(int)contextID];
		GKI_Context	context = ctx_manager.context;

	long localStatus;
	synchronized(context) {
		localStatus = context.Status;
	}


		// Connection responses are processed only while the context is in status 1. Any other
		// state ends here with no notification.
		if ( localStatus != 1L ) {

		/*-------------------------
		//  Errore  ...
		//-------------------------*/
			if ( ctx_manager.checkContextTrace(apiTracer, 182) ) { // decido se svolgere l'if
			//	tutta la trace va fatta con questo modello :
				ctx_manager.ContextTrace(apiTracer, "ON_SVR_CONNECT", "FTL", 182, "");
			}
			return 0;
		}

	// ******************Analisi dei dati ricevuti  **************

	//-------------------------
	//	Recupero i dati dalla response
	//-------------------------
	int localMarketReply = responseSnapshot.getMarketReply();
	String  localSpecification = responseSnapshot.getSpecification();

	//-------------------------
	// Verifica se il RequestSN è corrispondente al RequestSN che avevo inviato a Market.
	//-------------------------
	long localRequestSN;
	synchronized(context) { localRequestSN = context.RequestSN; }
	long RequestSNTmp = responseSnapshot.getRequestSN() ;
	// A response whose sequence number differs from the one last sent is treated as a rejection:
	// the context goes back to 0 and the client gets reply 1 with the server's specification.
	if ( RequestSNTmp != localRequestSN ) { // errore request non approvata ...
		// la metto come "non connessa "
		synchronized(context) { context.Status = 0L;}
		//-------------------------
		//    Costruisco l'avviso di Connection Non Approved
		//-------------------------
		GKI_CallbackData cbData = new GKI_CallbackData();
	synchronized(context) {
		cbData.Context = context.context;
	}
		// Type 1 marks a connection response. Type 0 is a market status and type 3 a transaction
		// status.
		cbData.NotificationType = 1 ;
		cbData.ResponseData = new GKI_ConnectionResponse();
		((GKI_ConnectionResponse)cbData.ResponseData).MarketReply = 1 ;
		((GKI_ConnectionResponse)cbData.ResponseData).Specification = localSpecification;
		long localCallbackHandle;
		synchronized(callbackDataHandles) {
			// put returns -1 when the handle table cannot take another entry. The callers report
			// that as return code 4 and send no notification.
			localCallbackHandle = callbackDataHandles.put(cbData);
		}
		if (localCallbackHandle==-1){
			if ( ctx_manager.checkContextTrace(apiTracer, 148) ) { // decido se svolgere l'if
			//	tutta la trace va fatta con questo modello :
				ctx_manager.ContextTrace(apiTracer, "ON_SVR_CONNECT", "FTL", 148, "");
			}
			return 4; // overflow F
		}
		//-------------------------
		//        Chiamo la CallBack
		//-------------------------
		if ( ctx_manager.checkContextTrace(apiTracer, 354) ) { // decido se svolgere l'if
		//	tutta la trace va fatta con questo modello :
			ctx_manager.ContextTrace(apiTracer, "ON_SVR_CONNECT", "KO", 354, "SN incorrect");
		}
		// A handler passes a ready notification upward by throwing. The handle names the entry
		// just stored in callbackDataHandles, and the caller dispatches it with this user data.
		throw new GKI_ThrowCallbackException(localCallbackHandle,context.UserData);

	}

	// Replies 8, 10 and 1 move the context to status 2 and start the send timer. Any other reply
	// drops the context back to 0, and the client is still told the reply.
	if ( localMarketReply == 8 ||  localMarketReply == 10 || localMarketReply == 1 ) { // risposta positiva dal server - connection accepted
		//-------------------------
		// Connessione accettata - faccio partire il timer
		//-------------------------
	synchronized(context) {
		context.Status = 2L;
	}
	//-------------------------
	//        Traccio e avvio timer
	//-------------------------
		if ( ctx_manager.checkContextTrace(apiTracer, 353) ) { // decido se svolgere l'if
		//	tutta la trace va fatta con questo modello :
			ctx_manager.ContextTrace(apiTracer, "ON_SVR_CONNECT", "OK", 353, "Request Accepted");
		}
		// The send timer starts only after status 2 has been published, so a timer tick never sees
		// a context still in status 1.
		context.gkf.startSendTimer();

	} else {
		// risposta nagativa dal server
		synchronized(context) {
			context.Status = 0L;
		}
		if ( ctx_manager.checkContextTrace(apiTracer, 354) ) { // decido se svolgere l'if
		//	tutta la trace va fatta con questo modello :
			ctx_manager.ContextTrace(apiTracer, "ON_SVR_CONNECT", "KO", 354, "Request Rejected");
		}
		// lascio comunque l'avviso di response al cliente
	}


		// This check runs after the status has already changed, so an unknown reply still leaves
		// the context connected or disconnected. Only the client notification is skipped.
		if ( !isIndexOf(marketReplyDecoder, localMarketReply) ) {
			if ( ctx_manager.checkContextTrace(apiTracer, 182) ) {
				ctx_manager.ContextTrace(apiTracer, "ON_SVR_CONNECT", "FTL", 182, "Market_Reply["+localMarketReply+"]");
			}
			return 0;
		}

		//-------------------------
		//    Costruisco l'avviso di Connection Response
		//-------------------------

			
			GKI_CallbackData cbData = new GKI_CallbackData();
		synchronized(context) {			
			cbData.Context = context.context;
		}
			cbData.NotificationType = 1;
			cbData.ResponseData = new GKI_ConnectionResponse();
			((GKI_ConnectionResponse)cbData.ResponseData).MarketReply = marketReplyDecoder[localMarketReply];
			((GKI_ConnectionResponse)cbData.ResponseData).Specification = localSpecification;
			long localCallbackHandle;
			synchronized(callbackDataHandles){
				localCallbackHandle = callbackDataHandles.put(cbData);
			}
			if (localCallbackHandle==-1){
				if(ctx_manager.checkContextTrace(apiTracer,148)){ // decido se svolgere l'if
				//	tutta la trace va fatta con questo modello :
					ctx_manager.ContextTrace(apiTracer,"ON_SVR_CONNECT", "FTL", 148,"");
				}
				return 4; // overflow F
			}
		//-------------------------
		//        Chiamo la CallBack
		//-------------------------
		long userData;
		synchronized(context) {			
			userData = context.UserData;
		}
			throw new GKI_ThrowCallbackException(localCallbackHandle,userData);

		}


	/**
	 * Handles a market status notice. It uses the same return and throw contract as the connection
	 * handler and does not depend on the context status.
	 */
	int GKI_ConnectionStatusNotifyHandler(GKFConnectionStausMarketNotifyPacketBody responseSnapshot, long contextID)
	throws GKI_ThrowCallbackException {

		GKI_ContextManager ctx_manager = contextManagerHandles[(int)contextID];
		GKI_Context	context = ctx_manager.context;

	//  decodifico i parametri :
		long localStatus = responseSnapshot.getStatus();
		// A status outside statusDecoder is dropped silently, with no trace and no notification.
		if ( !isIndexOf(statusDecoder, localStatus) ) {
			return 0;
		}
    //  avviso il cliente  :
			GKI_CallbackData cbData = new GKI_CallbackData();
			
		synchronized(context) {
			cbData.Context = context.context;
		}
			cbData.NotificationType = 0;
			cbData.ResponseData = new GKI_MarketStatusNotification();
			((GKI_MarketStatusNotification)cbData.ResponseData).Status=statusDecoder[(int)localStatus];
			//  calcolo il ID della callback per il dispatch
			long localCallbackHandle;
			synchronized(callbackDataHandles){
				localCallbackHandle = callbackDataHandles.put(cbData);
			}
			if (localCallbackHandle==-1){
				if(ctx_manager.checkContextTrace(apiTracer,148)){
					ctx_manager.ContextTrace(apiTracer,"ON_SVR_CONNECTION_STATUS", "FTL", 148,"");
				}
				return 4; // overflow F
			}

		//-------------------------
		//        Chiamo la CallBack
		//-------------------------
		long userData;
		synchronized(context) {			
			userData = context.UserData;
		}
		if ( ctx_manager.checkContextTrace(apiTracer, 353) ) { // decido se svolgere l'if
		//	tutta la trace va fatta con questo modello :
			ctx_manager.ContextTrace(apiTracer, "ON_SVR_CONNECT", "OK", 353, "Connection Status Received");
		}
			throw new GKI_ThrowCallbackException(localCallbackHandle,userData);

		}

	/**
	 * Handles a per-transaction status. It returns 0 for an unknown transaction or an unknown
	 * status code.
	 */
	int GKI_TransactionStatusNotifyHandler(GKFTransactionStatusNotifyPacketBody responseSnapshot, long contextID)
	throws GKI_ThrowCallbackException {


		GKI_ContextManager ctx_manager = contextManagerHandles[(int)contextID];
		GKI_Context	context = ctx_manager.context;
	//-------------------------
	//  Recupero la transazione
	//-------------------------
	int  remote_transaction_id = (int)responseSnapshot.getTransactionID() ;
	Integer tIdH = new Integer(remote_transaction_id);
	GKI_Transaction	transaction;
	synchronized(context) {
		// Status notifications reach a transaction only through the index filled by the
		// create-transaction handlers. Unknown IDs are traced and ignored.
		transaction = (GKI_Transaction)context.TransactionNotificationIndex.get(tIdH);
	}
		//  Se non la trovo nell'indice non avviso il cliente
	if(transaction==null){
		if(ctx_manager.checkContextTrace(apiTracer,157)){
			String localParams = "Remote_Transaction_ID["+remote_transaction_id+"]";
			ctx_manager.ContextTrace(apiTracer,"ON_SVR_TRANSACTION_STATUS", "FTL", 157,localParams);
		}
			return 0;
	}

	//-------------------------
	//    Recupero e decodifico i parametri :
	//-------------------------
	long localStatus = responseSnapshot.getStatus();
	if ( !isIndexOf(statusDecoder, localStatus) ) {
		if(ctx_manager.checkContextTrace(apiTracer,157)){
			String localParams = "Remote_Transaction_ID["+remote_transaction_id+"] Status["+localStatus+"]";
			ctx_manager.ContextTrace(apiTracer,"ON_SVR_TRANSACTION_STATUS", "FTL", 157,localParams);
		}
		return 0;
	}

	//-------------------------
	//    Costruisco l'avviso di Transaction
	//-------------------------
	GKI_CallbackData cbData = new GKI_CallbackData();
	 synchronized(context) {
		cbData.Context = context.context;
	 }
		cbData.NotificationType = 3;
		cbData.ResponseData = new GKI_TransactionStatusNotification();
		((GKI_TransactionStatusNotification)cbData.ResponseData).Status = statusDecoder[(int)localStatus];
		((GKI_TransactionStatusNotification)cbData.ResponseData).TransactionID = transaction.getLocalID();
		long localCallbackHandle;

		synchronized(callbackDataHandles){
			localCallbackHandle = callbackDataHandles.put(cbData);
		}

		if (localCallbackHandle==-1){
			if(ctx_manager.checkContextTrace(apiTracer,148)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_TRANSACTION_STATUS", "FTL", 148,"");
			}
			return 4; // overflow F
		}
	//-------------------------
	//        Chiamo la CallBack
	//-------------------------
		if ( ctx_manager.checkContextTrace(apiTracer, 353) ) { // decido se svolgere l'if
		//	tutta la trace va fatta con questo modello :
			ctx_manager.ContextTrace(apiTracer, "ON_SVR_TRANSACTION_STATUS", "KO", 353, "");
		}
		// For transaction events the callback receives the transaction's own user data, not the
		// context's.
		throw new GKI_ThrowCallbackException(localCallbackHandle,transaction.getUserData());
	}


	/**
	 *  Decodifica le risposte di create_transaction ...
	 * @param responseSnapshot il Packet body memorizzato nel buffer di Context
	 * @param contextID ID Contesto
	 */
	int GKI_CreateTransactionSubmitResponseHandler(GKFCreateTransactionSubmitResponsePacketBody responseSnapshot, long contextID)
	throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException{

		GKI_ContextManager ctx_manager = contextManagerHandles[(int)contextID];
		GKI_Context	context = ctx_manager.context;

	// The pending counter is decremented before the status check, so a response that arrives after
	// the context has left states 2 and 3 still settles its count.
	decremenPendingRequest(context);
	long localStatus;
	synchronized(context) {
		localStatus = context.Status;
	}
		// Submit responses are accepted only in status 2 or 3. Other states are traced with code
		// 151 and return 0.
		if ( localStatus != 2L && localStatus != 3L ) {
			if(ctx_manager.checkContextTrace(apiTracer,151)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "FTL", 151,"");
			}
			return 0;
		}

	//-------------------------------
	//    Recupero la Request
	//-------------------------------
	GKI_Request	request;
	int localRequestSN;
	synchronized(context) {
		localRequestSN = responseSnapshot.getRequestSN();
	}
	request = findRequest(context, localRequestSN);
		// Only requests of type 0 carry a transaction in RequestData. Any other type, or a missing
		// request, is traced and signalled by exception, not by a return code.
		if ( request==null || request.type != 0 ) {
			String localParams="";
			if ( request == null ) {
				localParams+="Sequence_Number["+localRequestSN+"]";
			} else {
				localParams+="Sequence_Number["+localRequestSN+"]";
				localParams+=" Request_type["+request.type+"]";
			}
			if(ctx_manager.checkContextTrace(apiTracer,156)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "FTL", 156,localParams);
			}
			throw new GKI_ThrowMarketStatusNotificationException();
		}
		GKI_Transaction transaction = (GKI_Transaction)request.RequestData ;
		// The slot is cleared before the null check and the reply check below, so a request is
		// used once even when no notification follows.
		context.RequestIndex[localRequestSN] = null;  // libero la richesta

		if ( transaction == null ) {
			if(ctx_manager.checkContextTrace(apiTracer,184)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "FTL", 184,"");
			}
			return 0;
		}

	/*-------------------------------
	//    recupero e decodifico i dati  :
	//-------------------------------*/
	int localMarketReply = responseSnapshot.getMarketReply();
	if ( !isIndexOf(marketReplyDecoder, localMarketReply) ) {
		if(ctx_manager.checkContextTrace(apiTracer,156)){
			ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "FTL", 156,"Market_Reply["+localMarketReply+"]");
		}
		return 0;
	}
	long localTransactionID = responseSnapshot.getTransactionID() ;

/***********************
*   Aggiorno la transazione
*************************/
	transaction.setRemoteID(localTransactionID);

	// Replies 8, 10 and 1 count as success, the same set that accepts a connection. Any other
	// reply marks the transaction invalid, but the client is still notified.
	if ( localMarketReply == 8 || localMarketReply == 10 || localMarketReply == 1) {
	// risposta dal server  - OK
	transaction.setValidity(1L);
	} else {
	// risposta dal server  - KO
	transaction.setValidity(0L);
	}
	// Status 1 is traced just below as "FREE". It is set whatever the reply, so the transaction
	// can be reused.
	transaction.setStatus(1L);

	//-------------------------------
	//    traccio
	//-------------------------------
	if(ctx_manager.checkContextTrace(apiTracer,36)){
		String localParams = "Status[FREE]"+
		" Local_transaction_ID["+transaction.getLocalID()+"]";
		ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "WRK", 36,localParams);
	}
	if(ctx_manager.checkContextTrace(apiTracer,167)){
		String localParams = "Local_transaction_id["+transaction.getLocalID()+"]";
		localParams+=" Remote_transaction_id["+localTransactionID+"]";
		ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "WRK", 167,localParams);
	}

	//-------------------------------
	//    aggiungo la transazione nell'indice
	//-------------------------------

	synchronized(context) {
		// Only accepted submits (reply 8, 10 or 1) enter TransactionNotificationIndex under the
		// remote ID, so later status notifications reach only those transactions.
		if( localMarketReply==8 || localMarketReply==10 || localMarketReply==1 ) {
			context.TransactionNotificationIndex.put(new Integer((int)localTransactionID),transaction);
		}
	}

	//-------------------------------
	//    costruisco il messaggio
	//-------------------------------
	GKI_CallbackData cbData = new GKI_CallbackData();
		cbData.Context = context.context;
		// Type 5 marks a text submit response. The binary handlers use 13 with the same payload
		// class.
		cbData.NotificationType = 5 ;
		cbData.ResponseData = new GKI_SubmitResponse();
		((GKI_SubmitResponse)cbData.ResponseData).TransactionID = transaction.getLocalID();
		((GKI_SubmitResponse)cbData.ResponseData).MarketReply = marketReplyDecoder[localMarketReply];
		((GKI_SubmitResponse)cbData.ResponseData).Specification = responseSnapshot.getSpecification() ;
		long localCallbackHandle;
		synchronized(callbackDataHandles) {
			localCallbackHandle = callbackDataHandles.put(cbData);
		}
		if(localCallbackHandle==-1){
			if(ctx_manager.checkContextTrace(apiTracer,148)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_CONNECT", "FTL", 148,"");
			}
			return 4; // overflow F
		}
	//*************************************************
	//          Chiamo la CallBack
	//*************************************************
		if ( ctx_manager.checkContextTrace(apiTracer, 353) ) { // decido se svolgere l'if
		//	tutta la trace va fatta con questo modello :
			ctx_manager.ContextTrace(apiTracer, "ON_SVR_SUBMIT", "OK", 353, "");
		}
		throw new GKI_ThrowCallbackException(localCallbackHandle,transaction.getUserData());

	}

	/**
	 *  Decodifica le risposte di create_transaction ...
	 * @param responseSnapshot il Packet body memorizzato nel buffer di Context
	 * @param contextID ID Contesto
	 */
	int GKI_CreateTransactionSubmitBinaryResponseHandler(GKFCreateTransactionSubmitBinaryResponsePacketBody responseSnapshot, long contextID)
	throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException{

		GKI_ContextManager ctx_manager = contextManagerHandles[(int)contextID];
		GKI_Context	context = ctx_manager.context;
	decremenPendingRequest(context);
	long localStatus;
	synchronized(context) {
		localStatus = context.Status;
	}
		// Submit responses are accepted only in status 2 or 3. Other states are traced with code
		// 151 and return 0.
		if ( localStatus != 2L && localStatus != 3L ) {
			if(ctx_manager.checkContextTrace(apiTracer,151)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "FTL", 151,"");
			}
			return 0;
		}

	//-------------------------------
	//    Recupero la Request
	//-------------------------------
	GKI_Request	request;
	int localRequestSN;
	synchronized(context) {
		localRequestSN = responseSnapshot.getRequestSN();
	}
	request = findRequest(context, localRequestSN);
		if ( request==null || request.type != 0 ) {
			String localParams="";
			if ( request == null ) {
				localParams+="Sequence_Number["+localRequestSN+"]";
			} else {
				localParams+="Sequence_Number["+localRequestSN+"]";
				localParams+=" Request_type["+request.type+"]";
			}
			if(ctx_manager.checkContextTrace(apiTracer,156)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "FTL", 156,localParams);
			}
			throw new GKI_ThrowMarketStatusNotificationException();
		}
		GKI_Transaction transaction = (GKI_Transaction)request.RequestData ;
		// The request slot is released here, before any early return, so a repeated response with
		// the same sequence number fails the lookup and raises the market status exception.
		context.RequestIndex[localRequestSN] = null;  // libero la richesta

		if ( transaction == null ) {
			if(ctx_manager.checkContextTrace(apiTracer,184)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "FTL", 184,"");
			}
			return 0;
		}

	/*-------------------------------
	//    recupero e decodifico i dati  :
	//-------------------------------*/
	int localMarketReply = responseSnapshot.getMarketReply();
	if ( !isIndexOf(marketReplyDecoder, localMarketReply) ) {
		if(ctx_manager.checkContextTrace(apiTracer,156)){
			ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "FTL", 156,"Market_Reply["+localMarketReply+"]");
		}
		return 0;
	}
	long localTransactionID = responseSnapshot.getTransactionID() ;

/***********************
*   Aggiorno la transazione
*************************/
	transaction.setRemoteID(localTransactionID);

	// Replies 8, 10 and 1 count as success, the same set that accepts a connection. Any other
	// reply marks the transaction invalid, but the client is still notified.
	if ( localMarketReply == 8 || localMarketReply == 10 || localMarketReply == 1) {
	// risposta dal server  - OK
	transaction.setValidity(1L);
	} else {
	// risposta dal server  - KO
	transaction.setValidity(0L);
	}
	transaction.setStatus(1L);

	//-------------------------------
	//    traccio
	//-------------------------------
	if(ctx_manager.checkContextTrace(apiTracer,36)){
		String localParams = "Status[FREE]"+
		" Local_transaction_ID["+transaction.getLocalID()+"]";
		ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "WRK", 36,localParams);
	}
	if(ctx_manager.checkContextTrace(apiTracer,167)){
		String localParams = "Local_transaction_id["+transaction.getLocalID()+"]";
		localParams+=" Remote_transaction_id["+localTransactionID+"]";
		ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "WRK", 167,localParams);
	}

	//-------------------------------
	//    aggiungo la transazione nell'indice
	//-------------------------------

	synchronized(context) {
		// Only accepted submits (reply 8, 10 or 1) enter TransactionNotificationIndex under the
		// remote ID, so later status notifications reach only those transactions.
		if( localMarketReply==8 || localMarketReply==10 || localMarketReply==1 ) {
			context.TransactionNotificationIndex.put(new Integer((int)localTransactionID),transaction);
		}
	}

	//-------------------------------
	//    costruisco il messaggio
	//-------------------------------
	GKI_CallbackData cbData = new GKI_CallbackData();
		cbData.Context = context.context;
		// Type 13 tells the client this answers a binary submit. The payload layout matches type
		// 5.
		cbData.NotificationType = 13 ;
		cbData.ResponseData = new GKI_SubmitResponse();
		((GKI_SubmitResponse)cbData.ResponseData).TransactionID = transaction.getLocalID();
		((GKI_SubmitResponse)cbData.ResponseData).MarketReply = marketReplyDecoder[localMarketReply];
		((GKI_SubmitResponse)cbData.ResponseData).Specification = responseSnapshot.getSpecification() ;
		long localCallbackHandle;
		synchronized(callbackDataHandles) {
			localCallbackHandle = callbackDataHandles.put(cbData);
		}
		if(localCallbackHandle==-1){
			if(ctx_manager.checkContextTrace(apiTracer,148)){
		ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "FTL", 148,"");
			}
			return 4; // overflow F
		}
	//*************************************************
	//          Chiamo la CallBack
	//*************************************************
		if ( ctx_manager.checkContextTrace(apiTracer, 353) ) { // decido se svolgere l'if
		//	tutta la trace va fatta con questo modello :
			ctx_manager.ContextTrace(apiTracer, "ON_SVR_SUBMIT_BINARY", "OK", 353, "");
		}
		throw new GKI_ThrowCallbackException(localCallbackHandle,transaction.getUserData());

	}


	/**
	 * Handles the response to a submit on an existing transaction. It throws
	 * GKI_ThrowMarketStatusNotificationException when the sequence number has no matching type 0
	 * request.
	 */
	int GKI_SubmitResponseHandler(GKFSubmitResponsePacketBody responseSnapshot, long contextID)
	throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException{
		
		
		GKI_Request	request;
		
		GKI_ContextManager ctx_manager = contextManagerHandles[(int)contextID];
		GKI_Context	context = ctx_manager.context;
		decremenPendingRequest(context);
		long localStatus;
		synchronized(context) {
			localStatus = context.Status;
		}
		// Submit responses are accepted only in status 2 or 3. Other states are traced with code
		// 151 and return 0.
		if (localStatus !=2L && localStatus!=3L) {
			if ( ctx_manager.checkContextTrace(apiTracer, 151) ) { // decido se svolgere l'if
				//	tutta la trace va fatta con questo modello :
					ctx_manager.ContextTrace(apiTracer, "ON_SVR_SUBMIT", "FTL", 151, "");
			}
			return 0;
		}
	//-------------------------------
	//    Recupero la Request
	//-------------------------------
	int  localRequestSN;

	GKI_Transaction transaction;
	synchronized(context) {
		localRequestSN = responseSnapshot.getRequestSN();
	}
	request = findRequest(context, localRequestSN);
		if ( request==null || request.type != 0 ) {
			if(ctx_manager.checkContextTrace(apiTracer,156)){
				String localParams="";
				if ( request==null ) localParams+="Sequence Number["+localRequestSN+"]";
				else {
					localParams+="Sequence_Number["+localRequestSN+"]";
					localParams+=" Request_type["+request.type+"]";
				}
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "FTL", 156,localParams);
			}
			throw new GKI_ThrowMarketStatusNotificationException();
		}

		//-------------------------------
		//    recupero la transazione
		//-------------------------------
		transaction = (GKI_Transaction)request.RequestData ;
		// The request slot is released here, before any early return, so a repeated response with
		// the same sequence number fails the lookup and raises the market status exception.
		context.RequestIndex[localRequestSN] = null;  // libero la richesta

		if ( transaction == null ) {
			if(ctx_manager.checkContextTrace(apiTracer,184)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "FTL", 184,"");
			}
			return 0;
		}

		if ( !isIndexOf(marketReplyDecoder, responseSnapshot.getMarketReply()) ) {
			if(ctx_manager.checkContextTrace(apiTracer,156)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "FTL", 156,"Market_Reply["+responseSnapshot.getMarketReply()+"]");
			}
			return 0;
		}

	/**********************************
	*   Aggiorno la transazione
	*********************************/
			transaction.setStatus(1L);

	//-------------------------------
	//    traccio
	//-------------------------------
			if(ctx_manager.checkContextTrace(apiTracer,36)){
		String localParams = "Status[FREE]"+
		" ID["+transaction.getLocalID()+"]";
		ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "WRK", 36,"(dispatch)"+localParams);
			}

			GKI_CallbackData cbData = new GKI_CallbackData();
			cbData.Context = context.context;
			cbData.NotificationType = 5 ;
			cbData.ResponseData = new GKI_SubmitResponse();
			((GKI_SubmitResponse)cbData.ResponseData).TransactionID = transaction.getLocalID();
			((GKI_SubmitResponse)cbData.ResponseData).MarketReply = marketReplyDecoder[responseSnapshot.getMarketReply()];
			((GKI_SubmitResponse)cbData.ResponseData).Specification = responseSnapshot.getSpecification() ;
			long localCallbackHandle;
			synchronized(callbackDataHandles) {
				localCallbackHandle = callbackDataHandles.put(cbData);
			}
			if(localCallbackHandle==-1){
				if(ctx_manager.checkContextTrace(apiTracer,148)){
					ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "FTL", 148,"");
				}
				return 4; // overflow F
			}
	//*************************************************
	//          Chiamo la CallBack
	//*************************************************
			if ( ctx_manager.checkContextTrace(apiTracer, 353) ) { // decido se svolgere l'if
			//	tutta la trace va fatta con questo modello :
				ctx_manager.ContextTrace(apiTracer, "ON_SVR_SUBMIT", "OK", 353, "");
			}
			throw new GKI_ThrowCallbackException(localCallbackHandle,transaction.getUserData());


		}


	/**
	 * Binary form of the submit handler. It differs only in its trace tags and in notification
	 * type 13.
	 */
	int GKI_SubmitBinaryResponseHandler(GKFSubmitBinaryResponsePacketBody responseSnapshot, long contextID)
	throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException{
		
		
		GKI_Request	request;
		
		GKI_ContextManager ctx_manager = contextManagerHandles[(int)contextID];
		GKI_Context	context = ctx_manager.context;
		decremenPendingRequest(context);
		long localStatus;
		synchronized(context) {
			localStatus = context.Status;
		}
		// Submit responses are accepted only in status 2 or 3. Other states are traced with code
		// 151 and return 0.
		if (localStatus !=2L && localStatus!=3L) {
			if ( ctx_manager.checkContextTrace(apiTracer, 151) ) { // decido se svolgere l'if
				//	tutta la trace va fatta con questo modello :
					ctx_manager.ContextTrace(apiTracer, "ON_SVR_SUBMIT_BINARY", "FTL", 151, "");
			}
			return 0;
		}
	//-------------------------------
	//    Recupero la Request
	//-------------------------------
	int  localRequestSN;

	GKI_Transaction transaction;
	synchronized(context) {
		localRequestSN = responseSnapshot.getRequestSN();
	}
	request = findRequest(context, localRequestSN);
		if ( request==null || request.type != 0 ) {
			if(ctx_manager.checkContextTrace(apiTracer,156)){
				String localParams="";
				if ( request==null ) localParams+="Sequence Number["+localRequestSN+"]";
				else {
					localParams+="Sequence_Number["+localRequestSN+"]";
					localParams+=" Request_type["+request.type+"]";
				}
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "FTL", 156,localParams);
			}
			throw new GKI_ThrowMarketStatusNotificationException();
		}

		//-------------------------------
		//    recupero la transazione
		//-------------------------------
		transaction = (GKI_Transaction)request.RequestData ;
		// The request slot is released here, before any early return, so a repeated response with
		// the same sequence number fails the lookup and raises the market status exception.
		context.RequestIndex[localRequestSN] = null;  // libero la richesta

		if ( transaction == null ) {
			if(ctx_manager.checkContextTrace(apiTracer,184)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "FTL", 184,"");
			}
			return 0;
		}

		if ( !isIndexOf(marketReplyDecoder, responseSnapshot.getMarketReply()) ) {
			if(ctx_manager.checkContextTrace(apiTracer,156)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "FTL", 156,"Market_Reply["+responseSnapshot.getMarketReply()+"]");
			}
			return 0;
		}

	/**********************************
	*   Aggiorno la transazione
	*********************************/
			transaction.setStatus(1L);

	//-------------------------------
	//    traccio
	//-------------------------------
			if(ctx_manager.checkContextTrace(apiTracer,36)){
		String localParams = "Status[FREE]"+
		" ID["+transaction.getLocalID()+"]";
		ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "WRK", 36,"(dispatch)"+localParams);
			}

			GKI_CallbackData cbData = new GKI_CallbackData();
			cbData.Context = context.context;
			cbData.NotificationType = 13 ;
			cbData.ResponseData = new GKI_SubmitResponse();
			((GKI_SubmitResponse)cbData.ResponseData).TransactionID = transaction.getLocalID();
			((GKI_SubmitResponse)cbData.ResponseData).MarketReply = marketReplyDecoder[responseSnapshot.getMarketReply()];
			((GKI_SubmitResponse)cbData.ResponseData).Specification = responseSnapshot.getSpecification() ;
			long localCallbackHandle;
			synchronized(callbackDataHandles) {
				localCallbackHandle = callbackDataHandles.put(cbData);
			}
			if(localCallbackHandle==-1){
				if(ctx_manager.checkContextTrace(apiTracer,148)){
					ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "FTL", 148,"");
				}
				return 4; // overflow F
			}
	//*************************************************
	//          Chiamo la CallBack
	//*************************************************
			if ( ctx_manager.checkContextTrace(apiTracer, 353) ) { // decido se svolgere l'if
			//	tutta la trace va fatta con questo modello :
				ctx_manager.ContextTrace(apiTracer, "ON_SVR_SUBMIT_BINARY", "OK", 353, "");
			}
			throw new GKI_ThrowCallbackException(localCallbackHandle,transaction.getUserData());


		}

	/**
	 * True only when value can index table, so a negative or too-large code from the server is
	 * dropped before the array read. For a table of length 12, values 0 to 11 pass and 12 or -1
	 * fail.
	 */
	private static boolean isIndexOf(int[] table, long value) {
		return value >= 0 && value < table.length;
	}

	/**
	 * Returns null for a sequence number outside RequestIndex as well as for an empty slot, so
	 * callers handle both with one null check.
	 */
	private static GKI_Request findRequest(GKI_Context context, int requestSN) {
		if ( requestSN < 0 || requestSN >= context.RequestIndex.length ) {
			return null;
		}
		return context.RequestIndex[requestSN];
	}	// List of callbackDataHandles

/**
 * 
 * Deliver a Subscribe Response data to the correct application context.
 * @throws GKI_ThrowMarketStatusNotificationException 
 */
int GKI_SubscribeResponseHandler(GKFSubscribeResponsePacketBody arg, long contextManagerId) throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException
{
  GKI_CallbackData	callbackData;
  GKI_Request		request;
  GKI_Subscription		subscription;
  long				status;
  long 				remoteSubscriptionId;
  int				marketReply;
  long				var;
  GKI_Context 		context;
  int				requestSequenceNumber;
  GKI_ContextManager             m_contextManager;

  // resolve the context manager and its application context
  m_contextManager = contextManagerHandles[(int)contextManagerId];
  context = m_contextManager.context;

   /*  GKI_CallbackData : 
      in field ResponseData is passed
          SubscriptionID
          MarketReply
          Specification          
  */

  // decremento il contatore delle richieste attialmente eseguite da gate
  decremenPendingRequest(context);

  // go on only if the context status is 2 or 3
  synchronized(context){ status = context.Status;}
  // The pending-request counter has already been decremented above, so a response arriving in any
  // other context status is still counted as answered before being dropped.
  if( status != 2L && status != 3L)
  {
       if (m_contextManager.checkContextTrace(apiTracer, 151))
       {
         m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 151, "");
       }
       return 0;
    }

  // il message sequence number corrisponde all'indice nell'array delle richieste (request code)
  requestSequenceNumber=arg.getRequestSN();

     // A sequence number outside RequestIndex yields no request, so it is treated like an unknown
     // request and rejected below rather than raising an index error.
     request = (requestSequenceNumber >= 0 && requestSequenceNumber < context.RequestIndex.length)
               ? context.RequestIndex[requestSequenceNumber] : null;

  // the request must be a subscribe request (type 1)
  if(request == null || request.type != 1)
  {
	// costruisco stringa con dettaglio errore
   	String errorDetail = "";
  	if(request == null ) errorDetail = errorDetail +"Sequence_Number[" 
					 + requestSequenceNumber 
					 + "]";
  	else errorDetail = errorDetail +"Sequence_Number[" 
					 + requestSequenceNumber 
					 + "]"
					 + " Request_type[" 
					 + request.type 
					 + "]";
 
      if (m_contextManager.checkContextTrace(apiTracer, 169))
       { 
         m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 169, errorDetail);
       } 
	throw new GKI_ThrowMarketStatusNotificationException();
  }
   /*
    *	retrieve the data of the subscription
    */ 
  if (!isDecoderIndex(marketReplyDecoder, arg.getMarketReply()))
  {
    if (m_contextManager.checkContextTrace(apiTracer, 169))
    {
      m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 169, "MarketReply[" + arg.getMarketReply() + "]");
    }
    throw new GKI_ThrowMarketStatusNotificationException();
  }
  subscription = (GKI_Subscription)request.RequestData;
  // remove the request from the Request Index array
  // (Synchronized because access to shared variable context).
  synchronized(context)
  {
     // The slot is cleared before the null and status checks, so a duplicate response with the
     // same sequence number finds no request and is rejected by the type check above.
     context.RequestIndex[requestSequenceNumber] = null;
  }
  // in log request failure (in this case subscription = null)
  if(subscription == null)
  {
    if (m_contextManager.checkContextTrace(apiTracer, 172))
	{ 
        m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 172, "");
	} 
	return 0;
  }
  // only a subscription with status 1 can receive the response
  if(subscription.getStatus() != 1L)
  {
    if (m_contextManager.checkContextTrace(apiTracer, 162))
	{
      m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 162, "");
	} 
	return 0;
  }

  // get remote subscription ID
  remoteSubscriptionId = arg.getSubscriptionID();
  // set remote subscription id
  subscription.setRemoteID(remoteSubscriptionId);
  // mark the subscription as valid
  subscription.setValidity(1L);

  // get market reply
  marketReply = arg.getMarketReply();


  /*
   *	Analise market reply 
   *	market replies 8, 10 and 1 accept the request, any other reply rejects it
   */
  if (marketReply != 8 && marketReply != 10 && marketReply != 1)
  {
    // request rejected: the subscription is removed from the Subscription index
    if (m_contextManager.checkContextTrace(apiTracer, 166))
      {
        String errorDetail = "Local_Id["
                             +subscription.getLocalID()
                             +"]";
        m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE", "KO", 166, "Request Rejected " + errorDetail);
       }
    // A rejected subscribe leaves the subscription out of SubscriptionIndex, yet it keeps the
    // remote id and validity 1 set just above, and the application is still notified with the
    // decoded reply.
    context.SubscriptionIndex.remove((int)subscription.getLocalID());
  }
  else
  {// manage request accepted
    if (m_contextManager.checkContextTrace(apiTracer, 163))
      {
        String errorDetail = "Remote_Id["
                             + remoteSubscriptionId
                             + "]"
                             + " Local_Id["
                             +subscription.getLocalID()
                             +"]";
        m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE", "OK", 163, "Request Accepted " + errorDetail);
       }
    // The subscription moves to status 2 and becomes reachable by its remote id, which is how
    // notify and status handlers find it later.
    subscription.setStatus(2L);
    // add to subscription map indicizzata sull'handle (= remote id exported by gate)
    synchronized(context) 
    {context.SubscribeNotificationIndex.put(new Integer((int)remoteSubscriptionId), subscription);}
  }

  /*
   *	fill GKI_CallbackData structure 
   */

  callbackData = new GKI_CallbackData();

  /*
    *  For every Callback Data posted on the Callback Array a pointer 
    *  to the Application Context is passed to the API.
    *  Context is the callback handle passed by the application to GKI_Initialize.
    */

  callbackData.Context = context.context;

  // set notification type
  callbackData.NotificationType = 6;

  // allocate structure
  callbackData.ResponseData = new GKI_SubscribeResponse();
  // set SubscriptionID
  ((GKI_SubscribeResponse)callbackData.ResponseData).SubscriptionID = subscription.getLocalID();
  // set MarketReply
  ((GKI_SubscribeResponse)callbackData.ResponseData).MarketReply = marketReplyDecoder[arg.getMarketReply()];
  // set SPECIFICATION
  ((GKI_SubscribeResponse)callbackData.ResponseData).Specification = arg.getSpecification();; 

// post the response in the application callback-data-array
  synchronized(callbackDataHandles)
  {var = callbackDataHandles.put(callbackData);}

    // put returns -1 when the entry could not be stored; any other value is the slot the
    // application reads.
    if (var == -1L)
    {
        if (m_contextManager.checkContextTrace(apiTracer, 148))
           {
              m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 148, "");
           } 
       // Return 4 means the callback array could not take the entry; the index changes made above
       // are not rolled back.
       return 4;
    }
   // post callback notification  raising of GKI_ThrowCallbackException exception
  throw new GKI_ThrowCallbackException(var,subscription.getUserData());
}


/**
 * 
 * Deliver a Subscribe Notification data to the correct application context.
 * @throws GKI_ThrowMarketStatusNotificationException 
 */
int GKI_SubscribeNotifyHandler(GKFSubscribeNotifyPacketBody arg, long contextManagerId) throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException
{
  GKI_CallbackData	        callbackData;
  GKI_Subscription			subscription;
  long						status;
  long                       var,remote_id;
  GKI_Context                context;
 GKI_ContextManager             m_contextManager;

 /* see comment in GKI_SubscribeResponseHandler */
 m_contextManager=contextManagerHandles[(int)contextManagerId];
 context=m_contextManager.context;

  // go on only if the context status is 2 or 3
  synchronized(context)
		      { status = context.Status; }
  if( status != 2L && status != 3L)
  {
    if (m_contextManager.checkContextTrace(apiTracer, 151))
     {
        m_contextManager.ContextTrace(apiTracer, "ON_SVR_NOTIFY_DATA", "FTL", 151, "");
     }
    return 0;
  }

  // get subscription cursor from Subscription data
   remote_id=arg.getSubscriptionID();
   synchronized(context){
     // Only subscriptions accepted by a subscribe response are in this map, so data for an unknown
     // or already unsubscribed remote id is dropped with trace 165.
     subscription = (GKI_Subscription)context.SubscribeNotificationIndex.get(new Integer((int)remote_id));
   }

  // log that remote subscription id doesn't match subscription
  if(subscription == null)
  {
    if (m_contextManager.checkContextTrace(apiTracer, 165))
      {
           String errorDetail =  "Remote_subscription_id["
                         + arg.getSubscriptionID()
                         + "]";
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_NOTIFY_DATA", "FTL", 165, errorDetail);
      }
   return 0;
  }
 /*  GKI_CallbackData : 
       - SubscriptionID
       - ClassType
       - ClassName
       - Data
  */
 /*  Fill a new GKI_CallbackData subscription notification
  */

 callbackData = new GKI_CallbackData();


   // for every  Callback Data posted on the Callback Array the pointer
   // to the application Callbac Data passed by application to GKI_Initialize is passed
   // to the API

   callbackData.Context = context.context;

   // set notification type: 14 is a binary one (SUBSCRIBE_BINARY_NOTIFY)
   boolean binary = arg.getPacketType() == GKFPacketType.SUBSCRIBE_BINARY_NOTIFY;
   callbackData.NotificationType = binary ? 14 : 9;

   // allocate structure
   callbackData.ResponseData = new GKI_SubscribeNotification();

   // set local subscription id
   ((GKI_SubscribeNotification)callbackData.ResponseData).SubscriptionID = subscription.getLocalID();
   // set classtype
   ((GKI_SubscribeNotification)callbackData.ResponseData).ClassType =arg.getClassType();
   // set classname
   ((GKI_SubscribeNotification)callbackData.ResponseData).ClassName = arg.getClassName();
   // set data
   if (binary)
     ((GKI_SubscribeNotification)callbackData.ResponseData).DataBinary = arg.getDataBinary();
   else
     ((GKI_SubscribeNotification)callbackData.ResponseData).Data = arg.getData();

 // post the response in the application callback-data-array
  synchronized(callbackDataHandles)
   {var=callbackDataHandles.put(callbackData);}

  if (var == -1L)
    {
      if (m_contextManager.checkContextTrace(apiTracer, 148))
		   {
            m_contextManager.ContextTrace(apiTracer, "ON_SVR_NOTIFY_DATA", "FTL", 148, "");
          }
        return 4;
      }

    if (m_contextManager.checkContextTrace(apiTracer, 353))
      {
         m_contextManager.ContextTrace(apiTracer, "ON_SVR_NOTIFY_DATA", "OK", 353, "");
       }
     throw new GKI_ThrowCallbackException(var,subscription.getUserData());
}

  /***************************************************************************
   *                                                                         *
   *                          S U B S C R I P T I O N    S T A T U S			*
   *																			*
   ***************************************************************************/


// Notify that the subscriptionID changes its status 
int GKI_SubscriptionStatusNotifyHandler(GKFSubscribeStatusNotifyPacketBody arg, long contextManagerId) throws GKI_ThrowCallbackException
{ GKI_CallbackData	callbackData;
  GKI_Subscription		subscription;
  long			var;
  int			remoteSubscriptionID;
  GKI_Context         context;
 GKI_ContextManager             m_contextManager;

  /* see comment in GKI_SubscribeResponseHandler */
  m_contextManager=contextManagerHandles[(int)contextManagerId];
  context=m_contextManager.context;

  /*	Fill a new callbackData Subscription status:
	SubscriptionID
	Status
  */
   // get subscription cursor from the remote subscription id

   remoteSubscriptionID=(int)arg.getSubscriptionID();
   synchronized(context)
   {	
     subscription = (GKI_Subscription)context.SubscribeNotificationIndex.get(new Integer(remoteSubscriptionID));
   }

  // log if remote subscription id doesn't match subscription
  if(subscription == null)
  {
    if (m_contextManager.checkContextTrace(apiTracer, 164))
      {
         String errorDetail =  "Remote_Subscription_ID["
                         + remoteSubscriptionID
                         + "]";
         m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE_STATUS", "FTL", 164, errorDetail);
       }
      return 0;
  }

  // The raw status is range-checked so the statusDecoder lookup below cannot throw; an invalid
  // status drops the notification without changing the subscription.
  if (!isDecoderIndex(statusDecoder, (int)arg.getStatus()))
  {
    if (m_contextManager.checkContextTrace(apiTracer, 164))
      {
         m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE_STATUS", "FTL", 164, "Status[" + arg.getStatus() + "]");
      }
    return 0;
  }

    // For every Callback Data posted on the Callback Array, a pointer
    // to the Application Context is passed to the API.
    // Context is the callback handle passed by the application to GKI_Initialize.
    callbackData = new GKI_CallbackData();
    synchronized(context){
      callbackData.Context = context.context;
    }
    // set notification type
    callbackData.NotificationType = 4;
    // allocate structure
    callbackData.ResponseData = new GKI_SubscriptionStatusNotification();
    // set SubscriptionID
    ((GKI_SubscriptionStatusNotification)callbackData.ResponseData).SubscriptionID = subscription.getLocalID();
    // set Status
    ((GKI_SubscriptionStatusNotification)callbackData.ResponseData).Status = statusDecoder[(int)arg.getStatus()];
 // post the response in the application callback-data-array
  synchronized(callbackDataHandles)
   {var=callbackDataHandles.put( callbackData);}

  if (var == -1L)
  {
     if (m_contextManager.checkContextTrace(apiTracer, 148))
		  {
            m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE_STATUS", "FTL", 148, "");
          }
      return 4;
      }

   if (m_contextManager.checkContextTrace(apiTracer, 353))
      {
        m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE_STATUS", "KO", 353, "");
      }
     throw new GKI_ThrowCallbackException(var,subscription.getUserData());
}


/************************************************************************
  *                                                                     *
  *                                I N Q U I R E                        *
  *                                                                     *
  *************************************************************************
  *                            INQUIRE RESPONSE                         *
  *************************************************************************/

/**
 * 
 * Deliver a Inquire Response data to the correct application context.
 * 
 * @throws GKI_ThrowMarketStatusNotificationException 
 */

int GKI_InquireResponseHandler(GKFInquireResponsePacketBody arg, long contextManagerId) throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException
{
  GKI_CallbackData					  callbackData;
  GKI_Request						  request;
  GKI_Inquire 						inquire;
  long								  status;
  long								  remoteInquireId;
  int								  marketReply;
  long								  var;
  int								  requestSequenceNumber;
  GKI_Context                           context;
 GKI_ContextManager             m_contextManager;

  /* see comment in GKI_SubscribeResponseHandler */
  m_contextManager=contextManagerHandles[(int)contextManagerId];
  context=m_contextManager.context;

   /*  GKI_CallbackData : 
      in field ResponseData is passed
          InquireID
          MarketReply
          Specification          
  */

  // decremento il contatore delle richieste attialmente eseguite da gate
  decremenPendingRequest(context);

  // go on only if the context status is 2 or 3
  synchronized(context)
		  { status = context.Status; }
  if( status != 2L && status != 3L)
  {
     if (m_contextManager.checkContextTrace(apiTracer, 151))
     {
      m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_RESP", "FTL", 151, "");
     }
    return 0;
  }

   // il message sequence number corrisponde all'indice nell'array delle richieste (request code)
   requestSequenceNumber=arg.getRequestSN();

   request = (requestSequenceNumber >= 0 && requestSequenceNumber < context.RequestIndex.length)
             ? context.RequestIndex[requestSequenceNumber] : null;

   // the request must be an inquire request (type 2)
   if(request == null || request.type != 2)
   {
	// costruisco stringa con dettaglio errore
     String errorDetail = "";
     if (m_contextManager.checkContextTrace(apiTracer, 170))
       {
        if(request == null ) errorDetail = errorDetail +"Sequence_Number[" 
					 + requestSequenceNumber 
					 + "]";
       else errorDetail = errorDetail +"Sequence_Number[" 
					 + requestSequenceNumber 
					 + "]"
					 + " Request_type[" 
					 + request.type 
					 + "]";
      
       m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_RESP", "FTL", 170, errorDetail);
       }
	
	throw new GKI_ThrowMarketStatusNotificationException();
   }

   /*	retrieve the data of the inquire
    */
   if (!isDecoderIndex(marketReplyDecoder, arg.getMarketReply()))
   {
     if (m_contextManager.checkContextTrace(apiTracer, 170))
     {
       m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_RESP", "FTL", 170, "MarketReply[" + arg.getMarketReply() + "]");
     }
     throw new GKI_ThrowMarketStatusNotificationException();
   }
   inquire = (GKI_Inquire)request.RequestData;

   // remove the request from the Request Index array
   // (Synchronized because access to shared variable context).
   synchronized(context)
   {  context.RequestIndex[requestSequenceNumber] = null;}

   // in log request failure (in this case inquire = null)
   if(inquire == null)
   {
    if (m_contextManager.checkContextTrace(apiTracer, 171))
		  {
           m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_RESP", "FTL", 171, "");
        }
	return 0;
   }

   // get remote inquire ID
   remoteInquireId = arg.getInquireID();
   // set remote inquire id
   inquire.setRemoteID( remoteInquireId);
   // mark the inquire as valid
   inquire.setValidity( 1L);

   // get market reply
   marketReply = arg.getMarketReply();

   /*
    *	Analise market reply 
    *	market replies 8, 10 and 1 accept the request, any other reply rejects it
    */
   if (marketReply != 8 && marketReply != 10 && marketReply != 1)
   {
      // request rejected: the inquire is removed from the Inquire index
      if (m_contextManager.checkContextTrace(apiTracer, 174))
      {
		  String errorDetail = "Local_Id[" 
							    + inquire.getLocalID()
                                + "]";
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_RESP", "KO", 174, errorDetail);
       }
      // A rejected inquire leaves InquireIndex but is never added to InquireNotificationIndex, so
      // later inquire data for it is dropped.
      int laInquireId = (int)inquire.getLocalID();
      synchronized(context)
	  {context.InquireIndex.remove( laInquireId);}
   }
   else
   {
      // manage request accepted
      if (m_contextManager.checkContextTrace(apiTracer, 173))
      {
		  String errorDetail = "Remote_Id["
                                    + remoteInquireId
		                    + "]"
                                    + " Local_Id["
                                    + inquire.getLocalID()
                                    + "]";
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_RESP", "OK", 173, errorDetail);
       }

      // add to inquire map indicizzata sull'handle (= remote id exported by gate)
      synchronized(context)
      {context.InquireNotificationIndex.put(new Integer((int)remoteInquireId), inquire);}
   }

  /*
   *	fill GKI_CallbackData structure 
   */

  callbackData = new GKI_CallbackData();

  /*
    *  For every Callback Data posted on the Callback Array a pointer 
    *  to the Application Context is passed to the API.
    *  Context is the callback handle passed by the application to GKI_Initialize.
    */
   callbackData.Context = context.context;
  // set notification type
  callbackData.NotificationType = 8;

  // allocate structure
  callbackData.ResponseData = new GKI_InquireResponse();
  // set InquireID
  ((GKI_InquireResponse)callbackData.ResponseData).InquireID = inquire.getLocalID();
  // set MarketReply
  ((GKI_InquireResponse)callbackData.ResponseData).MarketReply = marketReplyDecoder[arg.getMarketReply()];
  // set SPECIFICATION
  ((GKI_InquireResponse)callbackData.ResponseData).Specification = arg.getSpecification();; 

   // post the response in the application callback-data-array
   synchronized(callbackDataHandles)
   {var = callbackDataHandles.put(callbackData);}

  if (var == -1L)
	{
      if (m_contextManager.checkContextTrace(apiTracer, 148))
			  {
                m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_RESP", "FTL", 148, "");
              }
        return 4;
   }

   throw new GKI_ThrowCallbackException(var,inquire.getUserData());
}

/*************************************************************************
  *                               ON DATA                               *
  *************************************************************************/





/**
 * 
 * Deliver a Inquire Binary Notification data to the correct application context.
 * @throws GKI_ThrowMarketStatusNotificationException 
 */

int GKI_InquireBinaryNotifyHandler(GKFInquireBinaryNotifyPacketBody arg, long contextManagerId) throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException
{
  GKI_CallbackData	        callbackData;
  GKI_Inquire			        inquire;
  long		        status;
  long                        var,remote_id;
  GKI_Context                context;
 GKI_ContextManager             m_contextManager;

  /* see comment in GKI_SubscribeResponseHandler */
  m_contextManager=contextManagerHandles[(int)contextManagerId];
  context=m_contextManager.context;

  // go on only if the context status is 2 or 3
  synchronized(context)
		 {
		 status = context.Status;
		 }
  if( status != 2L && status != 3L)
  {
    if (m_contextManager.checkContextTrace(apiTracer, 151))
    {
       m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_DATA", "FTL", 151, "");
    }
    return 0;
  }

  // get inquire cursor from Inquire data
   remote_id=arg.getInquireID();
   synchronized(context)
   {
     inquire = (GKI_Inquire)context.InquireNotificationIndex.get(new Integer((int)remote_id));
   }	

  // log that remoteInquireId doesn't match inquire
  if(inquire == null)
  {
    if (m_contextManager.checkContextTrace(apiTracer, 175))
    {
       String errorDetail =  "Remote_inquire_id["
                         + arg.getInquireID()
                         + "]";
         m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_DATA", "FTL", 175, errorDetail);
      }
   return 0;
  }
  // The chain is range-checked before any removal, so an invalid chain leaves the inquire
  // registered.
  if (!isDecoderIndex(chainDecoder, arg.getChain()))
  {
    if (m_contextManager.checkContextTrace(apiTracer, 175))
    {
       m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_DATA", "FTL", 175, "Chain[" + arg.getChain() + "]");
    }
   return 0;
  }
  // UPDATE INQUIRE REMOTE MAP 
  // NB: chain values 3 and 1 remove the inquire from InquireIndex and InquireNotificationIndex
  if(arg.getChain() == 3 || arg.getChain() == 1)
  {
    // remove the inquire from the InquireIndex
   int 
      laInquireId = (int)inquire.getLocalID(), 
      laChiaveRemota = (int)arg.getInquireID();
    synchronized(context){context.InquireIndex.remove( laInquireId);}
	// remove the entry from InquireNotificationIndex indexed with remote inquire ID
   synchronized(context){context.InquireNotificationIndex.remove(new Integer(laChiaveRemota));}
  }

   /*  GKI_CallbackData :
     * read ChainType
    *  read ClassType
    *  read ClasName 
    *  read Data
   */

  /*
    *  popola una nuovo GKI_CallbackData
    */

  callbackData = new GKI_CallbackData();

  /*
    *  For every Callback Data posted on the Callback Array a pointer 
    *  to the Application Context is passed to the API.
    *  Context is the callback handle passed by the application to GKI_Initialize.
    */

  callbackData.Context = context.context;

  // set notification type
  callbackData.NotificationType = 12;

  // allocate structure
  callbackData.ResponseData = new GKI_InquireBinaryNotification();
  // set InquireID
  ((GKI_InquireBinaryNotification)callbackData.ResponseData).InquireID = inquire.getLocalID();
  // set ClassType
  ((GKI_InquireBinaryNotification)callbackData.ResponseData).ClassType = arg.getClassType();
  // set ClassName
  ((GKI_InquireBinaryNotification)callbackData.ResponseData).ClassName = arg.getClassName();
  // set DataBinary
  ((GKI_InquireBinaryNotification)callbackData.ResponseData).DataBinary = arg.getDataBinary();
  // set Chain 
  ((GKI_InquireBinaryNotification)callbackData.ResponseData).Chain = chainDecoder[arg.getChain()];

  synchronized(callbackDataHandles) {var = callbackDataHandles.put(callbackData);}

  if (var == -1L)
	{
    if (m_contextManager.checkContextTrace(apiTracer, 148))
		  {
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_DATA", "FTL", 148, "");
         }
    return 4;
   }

             if (m_contextManager.checkContextTrace(apiTracer, 353))
      {
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_DATA", "KO", 353, "");
      }

    throw new GKI_ThrowCallbackException(var,inquire.getUserData());
}


/**
 * 
 * Deliver a Inquire Notification data to the correct application context.
 * @throws GKI_ThrowMarketStatusNotificationException 
 */
int GKI_InquireNotifyHandler(GKFInquireNotifyPacketBody arg, long contextManagerId) throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException
{
  GKI_CallbackData			callbackData;
  GKI_Inquire				  inquire;
  long					  status;
  long                           var,remote_id;
  GKI_Context                    context;
 GKI_ContextManager             m_contextManager;

  /* see comment in GKI_SubscribeResponseHandler */
  m_contextManager=contextManagerHandles[(int)contextManagerId];
  context=m_contextManager.context; 

  // go on only if the context status is 2 or 3
  synchronized(context)
			 {status = context.Status;}
  if( status != 2L && status != 3L)
  {
      if (m_contextManager.checkContextTrace(apiTracer, 151))
         {
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_DATA", "FTL", 151, "");
         }
   return 0;
  }

  // get inquire cursor from Inquire data
   remote_id=arg.getInquireID();
   synchronized(context)
   {
     inquire = (GKI_Inquire)context.InquireNotificationIndex.get(new Integer((int)remote_id));
   }    

  // log that remoteInquireId doesn't match inquire
  if(inquire == null)
  {
    if (m_contextManager.checkContextTrace(apiTracer, 175))
		 {
         String errorDetail =  "Remote_inquire_id["
                         + arg.getInquireID()
                         + "]";
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_DATA", "FTL", 175, errorDetail);
         }
   return 0;
  }
  if (!isDecoderIndex(chainDecoder, arg.getChain()))
  {
    if (m_contextManager.checkContextTrace(apiTracer, 175))
         {
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_DATA", "FTL", 175, "Chain[" + arg.getChain() + "]");
         }
   return 0;
  }
  // UPDATE INQUIRE REMOTE MAP 
  // NB: chain values 3 and 1 remove the inquire from InquireIndex and InquireNotificationIndex
  if(arg.getChain() == 3 || arg.getChain() == 1)
  {
    // remove the inquire from the InquireIndex
   int 
      laInquireId = (int)inquire.getLocalID(), 
      laChiaveRemota = (int)arg.getInquireID();
    synchronized(context)
    {context.InquireIndex.remove( laInquireId);}
	// remove the entry from InquireNotificationIndex indexed with remote inquire ID
   synchronized(context)
   { context.InquireNotificationIndex.remove(new Integer(laChiaveRemota));}
  }
  /*
    *  popola una nuovo GKI_CallbackData
    */

  callbackData = new GKI_CallbackData();

  /*
    *  For every Callback Data posted on the Callback Array a pointer 
    *  to the Application Context is passed to the API.
    *  Context is the callback handle passed by the application to GKI_Initialize.
    */

  callbackData.Context = context.context;

  // set notification type
  callbackData.NotificationType = 10;

  // allocate structure
  callbackData.ResponseData = new GKI_InquireNotification();
  // set InquireID
  ((GKI_InquireNotification)callbackData.ResponseData).InquireID = inquire.getLocalID();
  // set ClassType
  ((GKI_InquireNotification)callbackData.ResponseData).ClassType = arg.getClassType();
  // set ClassName
  ((GKI_InquireNotification)callbackData.ResponseData).ClassName = arg.getClassName();
  // set Data
  ((GKI_InquireNotification)callbackData.ResponseData).Data = arg.getData();
  // set Chain 
  ((GKI_InquireNotification)callbackData.ResponseData).Chain = chainDecoder[arg.getChain()];

  synchronized(callbackDataHandles){ var= callbackDataHandles.put(callbackData);}

  if (var == -1L)
	{
    if (m_contextManager.checkContextTrace(apiTracer, 148))
		  {
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_DATA", "FTL", 148, "");
         }
    return 4;
   }

     if (m_contextManager.checkContextTrace(apiTracer, 353))
      {
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_DATA", "KO", 353, "");
      }
    throw new GKI_ThrowCallbackException(var,inquire.getUserData());
}

  /*************************************************************************
  *                                                                        *
  *                    U N S U B S C R I B E     R E S P O N S E			*
  *                                                                        *
  *************************************************************************
  *                            UNSUBSCRIBE RESPONSE                        *
  *************************************************************************/

/**
 * 
 * Deliver an Unsubscribe Response data to the correct application context.
 * 
 * @throws GKI_ThrowMarketStatusNotificationException 
 */

int GKI_UnsubscribeResponseHandler(GKFUnsubscribeResponsePacketBody arg, long contextManagerId) throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException
{
  GKI_CallbackData					callbackData;
  GKI_Request						request;
  GKI_Subscription					subscription;
  long							  status;
  long				  var;
  int 								marketReply;
  long								localSubscriptionId;
  GKI_Context                         context;
  int				requestSequenceNumber;

 GKI_ContextManager             m_contextManager;

  /* see comment in GKI_SubscribeResponseHandler */
  m_contextManager=contextManagerHandles[(int)contextManagerId];
  context=m_contextManager.context;

  // decremento il contatore delle richieste attialmente eseguite da gate
  decremenPendingRequest(context);

  // go on only if the context status is 2 or 3
  synchronized(context){status = context.Status;}
  if( status != 2L && status != 3L)
  {
     if (m_contextManager.checkContextTrace(apiTracer, 151))
     {
      m_contextManager.ContextTrace(apiTracer, "ON_SVR_UNSUBSCRIBE", "FTL", 151, "");
     }
    return 0;
  }

  // il message sequence number corrisponde all'indice nell'array delle richieste (request code)
  requestSequenceNumber=arg.getRequestSN();

  request = (requestSequenceNumber >= 0 && requestSequenceNumber < context.RequestIndex.length)
            ? context.RequestIndex[requestSequenceNumber] : null;

   /* the request must be a subscribe request (type 1)
   */
  if(request == null || request.type != 1)
  {
	// costruisco stringa con dettaglio errore
   	String errorDetail = "";
  	if(request == null ) errorDetail = errorDetail +"Sequence_Number[" 
					 + requestSequenceNumber 
					 + "]";
  	else errorDetail = errorDetail +"Sequence_Number[" 
					 + requestSequenceNumber 
					 + "]"
					 + " Request_type[" 
					 + request.type 
					 + "]";
     if (m_contextManager.checkContextTrace(apiTracer, 169))
       { 
         m_contextManager.ContextTrace(apiTracer, "ON_SVR_UNSUBSCRIBE", "FTL", 169, errorDetail);
       } 
 
	throw new GKI_ThrowMarketStatusNotificationException();
  }
   /*  retrieve the data of the subscription
    */

   if (!isDecoderIndex(marketReplyDecoder, arg.getMarketReply()))
   {
     if (m_contextManager.checkContextTrace(apiTracer, 169))
       {
         m_contextManager.ContextTrace(apiTracer, "ON_SVR_UNSUBSCRIBE", "FTL", 169, "MarketReply[" + arg.getMarketReply() + "]");
       }
     throw new GKI_ThrowMarketStatusNotificationException();
   }

   subscription = (GKI_Subscription)request.RequestData;


   // remove the request from the Request Index array
   // (Synchronized because access to shared variables context).

   synchronized(context)
   {
    context.RequestIndex[requestSequenceNumber] = null;
   }

  // log request failure (in this case subscription = null)
  if(subscription == null)
  {
     if (m_contextManager.checkContextTrace(apiTracer, 172))
       {
         m_contextManager.ContextTrace(apiTracer, "ON_SVR_UNSUBSCRIBE", "FTL", 172, "");
       }
	return 0;
  }
  // get market reply from request data
  marketReply = arg.getMarketReply();

  // acquire local subscription id
  localSubscriptionId = subscription.getLocalID();

  /*
   *		Analise market reply 
    *		market replies 8, 10 and 1 accept the request, any other reply rejects it
    */
  if (marketReply != 8 && marketReply != 10 && marketReply != 1)
	{
      // A rejected unsubscribe puts the subscription back to status 2, leaving it in both indexes
      // so notifications keep arriving.
      subscription.setStatus(2L);
     // NB: la sottoscrizione rimane ancora in subscription array
      if (m_contextManager.checkContextTrace(apiTracer, 354))
       {
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_UNSUBSCRIBE", "OK", 354, "Request Rejected");
         }
    }
    else
    {
      // request accepted: the subscription is removed from the Subscription index
      // and from the notification index
	int salva = (int)subscription.getLocalID();
     synchronized(context){context.SubscriptionIndex.remove( salva);}
     // The notification entry is removed by the remote id sent in this response, not the one
     // stored on the subscription, so a mismatch would leave the old entry in place.
     synchronized(context){context.SubscribeNotificationIndex.remove(new Integer((int)arg.getSubscriptionID()));}
           if (m_contextManager.checkContextTrace(apiTracer, 179))
       {
		  String errorDetail = "Remote_Id["
                               + arg.getSubscriptionID()
                                + "]"
                                + " Local_Id["
                                + subscription.getLocalID()
	                       + "]";
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_UNSUBSCRIBE", "OK", 179, "Request Accepted " + errorDetail);
         }
    }

    /*
   * fill GKI_CallbackData
   */
    // For any Callback Data posted on the Callback Array, a pointer
    // to the Application Context is passed to the API.
    // Context is the callback handle passed by the application to GKI_Initialize.
   callbackData = new GKI_CallbackData();
   callbackData.Context = context.context;
  // set notification type
   callbackData.NotificationType = 7;

    // allocate structure
   callbackData.ResponseData = new GKI_UnsubscribeResponse();
  // set SubscriptionID operation
   ((GKI_UnsubscribeResponse)callbackData.ResponseData).SubscriptionID = localSubscriptionId;
  // set Market Reply
   ((GKI_UnsubscribeResponse)callbackData.ResponseData).MarketReply = marketReplyDecoder[arg.getMarketReply()];
    // set SPECIFICATION
  ((GKI_UnsubscribeResponse)callbackData.ResponseData).Specification = arg.getSpecification();

    // The decoder lookup in this trace is in bounds because the reply was range-checked before the
    // request slot was cleared.
    if (m_contextManager.checkContextTrace(apiTracer, 352))
      {
          String errorDetail =  "NotificationType[" + callbackData.NotificationType 
                         + "]" 
                         + " SubscriptionID[" +  localSubscriptionId                      
                         + "]" 
                         + " MarketReply Received[" + arg.getMarketReply()
                         + "]" 
                         + " MarketReply[" + marketReplyDecoder[arg.getMarketReply()] 
                         + "]" 
                         + " Specification[" + arg.getSpecification() + "]";
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_UNSUBSCRIBE", "WRK", 352, errorDetail);
       }

    /*
     *	Post the UnsubscribeResponse fields in the application callback-data-array
     */
    synchronized(callbackDataHandles)
		{var = callbackDataHandles.put( callbackData);}

    if (var == -1L)
	{
       if (m_contextManager.checkContextTrace(apiTracer, 148))
		  {
         m_contextManager.ContextTrace(apiTracer, "ON_SVR_UNSUBSCRIBE", "FTL", 148, "");
      }
      return 4;
   }
   // post facility notification raising a callback exception
   throw new GKI_ThrowCallbackException(var,subscription.getUserData());
}

// true if value is a valid position in the given decoder table
private static boolean isDecoderIndex(int[] decoder, long value)
{
  // Rejects negatives and values past the table end, so callers can index the decoder with the
  // value after this returns true; an empty table accepts nothing.
  return value >= 0 && value < decoder.length;
}

	int GKI_DisconnectionResponseHandler(GKFDisconnectionResponsePacketBody msgBody, long contextId) throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException {

		long status;

		GKI_ContextManager gkiContextManager = contextManagerHandles[(int)contextId];
		GKI_Context gkiContext = gkiContextManager.context;

		synchronized (gkiContext){
			status = gkiContext.Status;
		}

		synchronized (gkiContext){
			gkiContext.PendingRequest = 0L;
		}

		// A disconnection reply is only expected while the context status is 3; in any other
		// status it is a fatal protocol event and no callback is produced.
		if (status != 3L){
			if (gkiContextManager.checkContextTrace(apiTracer, 183))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_DISCONNECT", "FTL", 183, "");
			throw new GKI_ThrowMarketStatusNotificationException();
		}

		long requestSNOnContext;

		synchronized (gkiContext){
			requestSNOnContext = gkiContext.RequestSN;
		}

		// A disconnection reply whose RequestSN differs from the context's current RequestSN is
		// treated as a protocol fault: status is reset to 0 and a market status notification is
		// raised instead of a callback.
		if (msgBody.getRequestSN() != requestSNOnContext){
			synchronized (gkiContext){
				gkiContext.Status =  0L;
			}
			throw new GKI_ThrowMarketStatusNotificationException();
		}

		int marketReply = msgBody.getMarketReply();

		if (!isKnownMarketReply(marketReply)){
			synchronized (gkiContext){
				gkiContext.Status =  0L;
			}
			throw new GKI_ThrowMarketStatusNotificationException();
		}

		// Replies 8, 10 and 1 count as acceptance and move the context to status 0; every other
		// known reply is a rejection and moves it to status 2.
		if (marketReply == 8 ||
				marketReply == 10 ||
				marketReply == 1) {

			synchronized (gkiContext){
				gkiContext.Status =  0L;
			}

			if (gkiContextManager.checkContextTrace(apiTracer, 353))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_DISCONNECT", "OK", 353, "Request Accepted");
		}
		else{
			synchronized (gkiContext){
				gkiContext.Status =  2L;
			}

			if (gkiContextManager.checkContextTrace(apiTracer, 354))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_DISCONNECT", "KO", 354, "Request Rejected");
		}

		GKI_CallbackData gkiCallbackData = new GKI_CallbackData();

		synchronized (gkiContext){
			gkiCallbackData.Context = gkiContext.context;
		}

		gkiCallbackData.NotificationType = 2;


		gkiCallbackData.ResponseData = new GKI_DisconnectionResponse();

		((GKI_DisconnectionResponse)gkiCallbackData.ResponseData).MarketReply = marketReplyDecoder[marketReply];
		((GKI_DisconnectionResponse)gkiCallbackData.ResponseData).Specification = msgBody.getSpecification();


		long callbackDataId;

		synchronized (callbackDataHandles){
			callbackDataId = callbackDataHandles.put(gkiCallbackData);
		}

		// A put result of -1 means no callback slot was free; the handler then returns 4 and the
		// user never receives the disconnection result.
		if (callbackDataId == -1){
			if (gkiContextManager.checkContextTrace(apiTracer, 148))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_DISCONNECT", "FTL", 148, "");

			return 4;
		}
		else {

			long userData;

			synchronized (gkiContext){
				userData = gkiContext.UserData;
			}

			// The callback is delivered by throwing: the exception carries the slot index in
			// callbackDataHandles and the context's user data, so the caller can dispatch the
			// callback outside this handler.
			throw new GKI_ThrowCallbackException(callbackDataId,userData);
		}
	}


	int GKI_CreateTransactionSubscribeResponseHandler (GKFCreateTransactionSubscribeResponsePacketBody msgBody, long contextId) throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException {
		GKI_Subscription gkiSubscription = null;
		GKI_Transaction gkiTransaction = null;
		long status;

		GKI_ContextManager gkiContextManager = contextManagerHandles[(int)contextId];
		GKI_Context gkiContext = gkiContextManager.context;

		// The pending request count is decremented before any validation, so a reply that is later
		// rejected still releases its pending slot.
		decremenPendingRequest(gkiContext);

		synchronized (gkiContext){
			status = gkiContext.Status;
		}

		if (status != 2L && status != 3L){
			// Handling continues only while the context status is 2 or 3; any other status drops
			// the reply with return 0 and no callback.
			if (gkiContextManager.checkContextTrace(apiTracer, 151))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 151, "");
			return 0;
		}

		int requestSN = msgBody.getRequestSN();

		GKI_Request gkiRequest = null;
		// requestSN comes from the market message and is bounds-checked before indexing
		// RequestIndex; an out-of-range value is handled as if no request were registered.
		if (requestSN >= 0 && requestSN < gkiContext.RequestIndex.length)
			gkiRequest = gkiContext.RequestIndex[requestSN];

		if (gkiRequest == null || gkiRequest.type != 1){
			String trText = "";

			if (gkiRequest == null)
				trText+="Sequence_Number[" + requestSN + "]";
			else
				trText+="Sequence_Number[" + requestSN + "]" + "Request_type[" + gkiRequest.type + "]";

			if (gkiContextManager.checkContextTrace(apiTracer, 169))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 169, trText);

			throw new GKI_ThrowMarketStatusNotificationException();
		}

		gkiSubscription = (GKI_Subscription)gkiRequest.RequestData;

		synchronized (gkiContext){
			// The request slot is cleared as soon as the request is matched, so a duplicate reply
			// with the same sequence number fails the lookup above.
			gkiContext.RequestIndex[requestSN] = null;
		}

		if (gkiSubscription == null) {
			if (gkiContextManager.checkContextTrace(apiTracer,172))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 172, "");
			return 0;
		}

		if ( gkiSubscription.getStatus() != 1L) {
			if (gkiContextManager.checkContextTrace(apiTracer,162))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 162, "");
			return 0;
		}

		long localTrundId = gkiSubscription.getLocalTransactionId();

		synchronized (gkiContext){
			gkiTransaction = (GKI_Transaction)gkiContext.TransactionIndex.get((int)localTrundId);
		}

		if (gkiTransaction == null) {
			if (gkiContextManager.checkContextTrace(apiTracer,184))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 184, "");
			return 0;
		}

		int marketReply = msgBody.getMarketReply();

		// marketReply is used later as an index into marketReplyDecoder, so a value outside that
		// table is rejected here and is never used to index it.
		if (!isKnownMarketReply(marketReply)) {
			if (gkiContextManager.checkContextTrace(apiTracer,166))
				gkiContextManager.ContextTrace (apiTracer,"ON_SVR_SUBSCRIBE", "KO", 166, "");
			throw new GKI_ThrowMarketStatusNotificationException();
		}

		long remoteId = msgBody.getTransactionID();

		// The remote ID and validity are set on the transaction even when the subscription is
		// rejected; only accepted replies register it for notifications under its remote ID.
		gkiTransaction.setRemoteID(remoteId);

		if (marketReply == 8 || marketReply == 10 ||
				marketReply == 1) {
			gkiTransaction.setValidity(1L);
		}
		else{
			gkiTransaction.setValidity(0L);
		}

		gkiTransaction.setStatus(1L);


		if (gkiContextManager.checkContextTrace(apiTracer,36)){
			String trText = "Status[FREE]"+ " ID[" + gkiTransaction.getLocalID() + "]";
			gkiContextManager.ContextTrace (apiTracer,"ON_SVR_SUBSCRIBE", "WRK", 36, trText);
		}

		synchronized (gkiContext){
			if (marketReply == 8 || marketReply == 10 ||
					marketReply == 1)
				gkiContext.TransactionNotificationIndex.put (new Integer((int)remoteId),gkiTransaction);
		}


		long remoteSubscriptionId = msgBody.getSubscriptionID();

		gkiSubscription.setRemoteID(remoteSubscriptionId);
		// Validity 1 is set on the subscription in both outcomes; acceptance is shown by status 2
		// and by registration in SubscribeNotificationIndex.
		gkiSubscription.setValidity(1L);

		if (marketReply == 8 || marketReply == 10 ||
				marketReply == 1) {

			if (gkiContextManager.checkContextTrace(apiTracer,167)){
				String trText = "Local_Id[" + localTrundId + "]";
				trText += " Remote_Id[" + remoteId + "]";
				gkiContextManager.ContextTrace (apiTracer,"ON_SVR_SUBSCRIBE", "OK", 167, trText);
			}

			if (gkiContextManager.checkContextTrace(apiTracer,163)){
				String trText = "Local_Id[" + gkiSubscription.getLocalID() + "]";
				trText += "Remote_Id[" + remoteSubscriptionId + "]";
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_SUBSCRIBE", "OK", 163, trText);
			}

			gkiSubscription.setStatus(2L);
			synchronized (gkiContext){
				gkiContext.SubscribeNotificationIndex.put(new Integer((int) remoteSubscriptionId), gkiSubscription);
			}
		}
		else{
			if (gkiContextManager.checkContextTrace(apiTracer,166))
				gkiContextManager.ContextTrace (apiTracer,"ON_SVR_SUBSCRIBE", "KO", 166, "");
			// On rejection the subscription is removed from SubscriptionIndex, but the callback
			// below still reports its local ID.
			gkiContext.SubscriptionIndex.remove((int)gkiSubscription.getLocalID());
		}

		GKI_CallbackData gkiCallbackData = new GKI_CallbackData();


		gkiCallbackData.Context = gkiContext.context;
		gkiCallbackData.NotificationType = 6;

		gkiCallbackData.ResponseData = new GKI_SubscribeResponse();

		((GKI_SubscribeResponse)gkiCallbackData.ResponseData).SubscriptionID = gkiSubscription.getLocalID();
		((GKI_SubscribeResponse)gkiCallbackData.ResponseData).MarketReply = marketReplyDecoder[marketReply];
		((GKI_SubscribeResponse)gkiCallbackData.ResponseData).Specification = msgBody.getSpecification();


		long callbackdataArrayIndex;

		synchronized (callbackDataHandles){
			callbackdataArrayIndex = callbackDataHandles.put(gkiCallbackData);
		}

		if (callbackdataArrayIndex == -1){
			if (gkiContextManager.checkContextTrace(apiTracer, 148))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 148, "");
			return 4;
		}
		else {
			// The callback carries the subscription's user data, not the context's user data.
			throw new GKI_ThrowCallbackException(callbackdataArrayIndex,gkiSubscription.getUserData());
		}
	}

	int GKI_SetNotificationPeriodResponseHandler(GKFSetNotificationPeriodResponsePacketBody msgBody, long contextId) throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException {
		GKI_Subscription gkiSubscription = null;
		long status;

		GKI_ContextManager gkiContextManager = contextManagerHandles[(int)contextId];
		GKI_Context gkiContext = gkiContextManager.context;

		decremenPendingRequest(gkiContext);

		synchronized (gkiContext){
			status = gkiContext.Status;
		}

		if (status != 2L && status != 3L){
			if (gkiContextManager.checkContextTrace(apiTracer,151)){
				gkiContextManager.ContextTrace (apiTracer,"ON_SVR_SET_NOTIFICATION_PERIOD", "FTL", 151, "");
			}
			return 0;
		}

		int requestSN = msgBody.getRequestSN();

		GKI_Request gkiRequest = null;
		if (requestSN >= 0 && requestSN < gkiContext.RequestIndex.length)
			gkiRequest = gkiContext.RequestIndex[requestSN];

		// A notification period reply must match a request registered with type 1, the same type
		// that the subscribe reply expects.
		if (gkiRequest == null || gkiRequest.type != 1){
			if (gkiContextManager.checkContextTrace(apiTracer,169)){
				String trText = "";
				if (gkiRequest == null)
					trText += "Sequence_Number["+requestSN+"]";
				else
					trText += "Sequence_Number["+requestSN+"]" + " Request_type["+gkiRequest.type+"]";
				gkiContextManager.ContextTrace (apiTracer,"ON_SVR_SET_NOTIFICATION_PERIOD", "FTL", 169, trText);
			}
			throw new GKI_ThrowMarketStatusNotificationException();
		}

		gkiSubscription = (GKI_Subscription)gkiRequest.RequestData;

		synchronized (gkiContext){
			gkiContext.RequestIndex[requestSN] = null;
		}

		if  (gkiSubscription == null) {
			if (gkiContextManager.checkContextTrace(apiTracer,172))
				gkiContextManager.ContextTrace (apiTracer,"ON_SVR_SET_NOTIFICATION_PERIOD", "FTL", 172, "");
			return 0;
		}

		int marketReply = msgBody.getMarketReply();

		if (!isKnownMarketReply(marketReply)) {
			throw new GKI_ThrowMarketStatusNotificationException();
		}

		// The period status is reset to 0 whether the market accepted or rejected the change; the
		// outcome reaches the user only through MarketReply.
		gkiSubscription.setPeriodStatus(0L);

		GKI_CallbackData gkiCallbackData = new GKI_CallbackData();

		gkiCallbackData.Context = gkiContext.context;
		gkiCallbackData.NotificationType = 11;

		gkiCallbackData.ResponseData = new GKI_SetNotificationPeriodResponse();

		((GKI_SetNotificationPeriodResponse)gkiCallbackData.ResponseData).SubscriptionID = gkiSubscription.getLocalID();
		((GKI_SetNotificationPeriodResponse)gkiCallbackData.ResponseData).MarketReply = marketReplyDecoder[marketReply];
		((GKI_SetNotificationPeriodResponse)gkiCallbackData.ResponseData).Specification = msgBody.getSpecification();

		long callbackdataArrayIndex;

		synchronized (callbackDataHandles){
			callbackdataArrayIndex = callbackDataHandles.put(gkiCallbackData);
		}
		if (callbackdataArrayIndex == -1){
			if (gkiContextManager.checkContextTrace(apiTracer, 148))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_SET_NOTIFICATION_PERIOD", "FTL", 148, "");
			return 4;
		}
		else{
			if (gkiContextManager.checkContextTrace(apiTracer,185))
				gkiContextManager.ContextTrace (apiTracer,"ON_SVR_SET_NOTIFICATION_PERIOD", "OK", 185, "");
			throw new GKI_ThrowCallbackException(callbackdataArrayIndex,gkiSubscription.getUserData());
		}

	}

	private boolean isKnownMarketReply(int marketReply) {
		// This is the range check that makes marketReplyDecoder[marketReply] safe in every
		// handler.
		return marketReply >= 0 && marketReply < marketReplyDecoder.length;
	}

	@Override
	protected void finalize() throws Throwable {
		// The tracer is closed when the object is finalized, so tracing through this instance must
		// not be used after that point.
		apiTracer.close();
		super.finalize();
	}

	public int multiReceive(long contextId, int msTimeOut,
							int[] callbackEventType) {

		String traceText = "multiReceive", trText;

		if (!apiInizialized){
			if (apiTracer != null && apiTracer.checkAppendLog(defaultTraceLevel, 101)) {
				apiTracer.appendLog(defaultTraceLevel, traceText, 101, "");
			}
			// Returns 5 when the API has not been initialized; no context is looked up.
			return 5;
		}

		GKI_ContextManager gkiContextManager;
		GKI_Context gkiContext = null;

		// An out-of-range or null context entry is turned into return 7 here instead of an
		// exception escaping to the caller.
		try {
			gkiContextManager = contextManagerHandles[(int)contextId];
			gkiContext = gkiContextManager.context;
		 } catch (IndexOutOfBoundsException ioobe){
			if (apiTracer.checkAppendLog(defaultTraceLevel, 122)) {
				apiTracer.appendLog(defaultTraceLevel,traceText, 122,"");
			}
			return 7;
		} catch (NullPointerException npe){
			if (apiTracer.checkAppendLog(defaultTraceLevel,123)) {

				apiTracer.appendLog(defaultTraceLevel, traceText, 123,"");
			}
			return 7;
		}

		if (gkiContextManager.traceLevel == 4){
		}

		try {
			// UseContextPrologue gives exclusive use of the context and throws GKI_BusyException
			// when it is already in use, which yields return 11; every path past this point must
			// reach the epilogue in the finally block.
			gkiContextManager.UseContextPrologue();
		} catch (GKI_BusyException gkie) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 124)) {
					apiTracer.appendLog(defaultTraceLevel, traceText, 124, "");
			}
			return 11;
		}

		try {

		if (gkiContext == null){
			if (apiTracer.checkAppendLog(defaultTraceLevel, 125)) {
				trText = "context[" + contextId + "]";
				apiTracer.appendLog(defaultTraceLevel, traceText, 125, trText);
			}
			return 7;
		}

		try {
			// callbackEventType[0] is written only when a receive completes; on a busy or
			// interrupted wait the caller's value stays as it was and the method still returns 0.
			callbackEventType[0] = gkiContext.gkf.GKFMultiRecv(msTimeOut);
		} catch (GKFBusyException bex) {
			// busy: nothing received, result slot left unchanged
		} catch (GKFWaitInterruptedException wie){
			// interrupted wait: nothing received, result slot left unchanged
		}

		} finally {
			gkiContextManager.UseContextEpilogue();
		}

		return (0);
	}
}
