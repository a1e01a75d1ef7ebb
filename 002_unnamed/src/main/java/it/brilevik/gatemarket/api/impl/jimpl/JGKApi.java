package it.brilevik.gatemarket.api.impl.jimpl;
import it.brilevik.gatemarket.api.japi.CallBackListener;
import it.brilevik.gatemarket.api.japi.GKApi;
import it.brilevik.gatemarket.main.ApplicationProperties;
import it.brilevik.gatemarket.util.CommonConfig;
import it.brilevik.gatemarket.util.ResourceLocator;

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
            fileConfig = ResourceLocator.getResourceAsStream(setupFile);
            if (fileConfig == null) {
                throw new RuntimeException("Unable to load setup file: " +
                        setupFile);
            }
            int nRead;
            // The whole file is held in b, and every lookup below wraps it in a new
            // ByteArrayInputStream. Each key search therefore starts from the beginning of the
            // data, whatever earlier lookups read.
            byte[] b = new byte[fileConfig.available()];
            fileConfig.read(b);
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
            // LOG_DIR is prepended. For example, "logapi.trc" becomes LOG_DIR + "\\api.trc".
            if ("Y".equals(ApplicationProperties.get("log.dir.is.user.home"))) {
                // tolgo il log iniziale...se c'e'
                if (wk.startsWith("log")) {
                    wk = wk.substring("log".length());
                }
                wk = CommonConfig.LOG_DIR + "\\" + wk;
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
                apiProperties.put(KEY_SEND_TIMER_DELAY, new Integer(readWord.toString()));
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
        // Only the first 32 slots receive a context manager.
        for (int i = 0; i < 32; i++) {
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

}
