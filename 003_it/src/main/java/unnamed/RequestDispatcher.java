package unnamed;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import it.brilevik.gatemarket.main.StartProperties;
import it.brilevik.gatemarket.util.AppDirectories;
import it.brilevik.gatemarket.util.ResourceLoader;

public class RequestDispatcher implements GkApi
{
    TraceLogger logger;
    protected HashMap config;
    ContextSlot[] contexts;
    ContextTable callbackQueue;
    int[] stateMap;
    int[] marketStatusCodes;
    int[] replyCodes;
    boolean initialized;
    int contextId;
    boolean autoFlush;
    private boolean useFieldDataType = false;
    private static String clientTagPrefix;
    private static final String SEND_MULTIPLE_KEY = "SEND_MULTIPLE";
    private static final String USE_FIELD_DATA_TYPE_KEY
            = "USE_FIELD_DATA_TYPE";
    private static final String USE_CLIENT_INFO_KEY
            = "USE_CLIENT_INFO";
    private static final String SEND_TIMER_DELAY_KEY
            = "SEND_TIMER_DELAY";
    private boolean ackOnReceive = true;

    // timestamp taken when the class is loaded
    static {
        Date now = new Date();
        clientTagPrefix = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(now);
    }

    public RequestDispatcher() {
        this.autoFlush = false;
        this.config = new HashMap();
        this.stateMap = new int[5];
        this.marketStatusCodes = new int[5];
        this.replyCodes = new int[25];
        this.initialized = false;
        this.contextId = 3;
    }

    @Override
    public int initialize(String config_filename_In) {
        // A second call is refused with 6 and leaves the existing configuration, logger and
        // contexts untouched. Failed calls never set initialized, so they may be retried.
        if (this.initialized) {
            // Trace is only reachable here because initialized becomes true after the logger is
            // built, so logger is non-null on this path.
            if (this.logger.isTraceEnabled(this.contextId, 100)) {
                this.logger.trace(this.contextId, "INITIALIZE_A",
                        "KO", 100, "");
            }
            return 6;
        }
        Element config_root_node = null;
        Document config_document = null;
        URL config_file_url =
                ResourceLoader.getUrl(config_filename_In);
        if (config_file_url == null) {
            System.err.println("Cannot load url for configuration file: "
                    + config_filename_In);
            return 1;
        }
        config_document = ResourceLoader.parseXml(config_file_url);
        if (config_document == null) {
            System.err.println("Cannot get Dom for configuration file: "
                    + config_filename_In);
            return 1;
        }
        config_root_node = config_document.getDocumentElement();
        NodeList generic_settings_list = config_root_node.getElementsByTagName("GENERIC_SETTINGS");
        if (generic_settings_list.getLength() != 1) {
            System.err.println("Cannot find GENERIC_SETTINGS key into configuration file: "
                    + config_filename_In);
            return 1;
        }
        NodeList environments_list = config_root_node.getElementsByTagName("ENVIROMENTS");
        if (environments_list.getLength() != 1) {
            System.err.println("Cannot find ENVIROMENTS key into configuration file: "
                    + config_filename_In);
            return 1;
        }
        Map generic_settings_map = MessageFormatter.toMap((Element) generic_settings_list.item(0));
        try {
            String trace_file = (String) generic_settings_map.get("TRACE_FILE");
            if (trace_file == null) {
                System.err.println("Cannot find TRACE_FILE key into configuration file: "
                        + config_filename_In);
                return 1;
            }
            // With log.dir.is.user.home set to "Y", each occurrence of "log" in the name is
            // removed, not only the leading one, before the name is placed under the home
            // directory. For example "logs\\catalog.txt" becomes "s\\cata.txt".
            if ("Y".equals(StartProperties.get("log.dir.is.user.home"))) {
                if (trace_file.startsWith("log")) {
                    trace_file = trace_file.replace("log", "");
                }
                // A backslash separator is used, so the resulting path is built in Windows form.
                trace_file = AppDirectories.homeDir + "\\" + trace_file;
            }
            this.config.put("TRACE_FILE", trace_file);
            String message_file = (String) generic_settings_map.get("MESSAGE_FILE");
            if (message_file == null) {
                System.err.println("Cannot find MESSAGE_FILE key into configuration file: "
                        + config_filename_In);
                return 1;
            }
            this.config.put("MESSAGE_FILE", message_file);
            String trace_level = (String) generic_settings_map.get("TRACE_LEVEL");
            if (trace_level == null) {
                System.err.println("Cannot find TRACE_LEVEL key into configuration file: "
                        + config_filename_In);
                return 1;
            }
            this.config.put("TRACE_LEVEL", trace_level);
            String callback_queue_size = (String) generic_settings_map.get("CALLBACK_QUEUE_SIZE");
            if (callback_queue_size == null) {
                System.err.println("Cannot find CALLBACK_QUEUE_SIZE key into configuration file: "
                        + config_filename_In);
                return 1;
            }
            try {
                this.config.put("CALLBACK_QUEUE_SIZE", new Integer(callback_queue_size));
            } catch (NumberFormatException e) {
                System.err.println("Config file: " + config_filename_In
                        + ", syntax error getting CALLBACK_QUEUE_SIZE");
                return 1;
            }
            String max_number_of_context = (String) generic_settings_map.get("MAX_NUMBER_OF_CONTEXT");
            if (max_number_of_context == null) {
                System.err.println("Cannot find MAX_NUMBER_OF_CONTEXT key into configuration file: "
                        + config_filename_In);
                return 1;
            }
            try {
                this.config.put("MAX_NUMBER_OF_CONTEXT", new Integer(max_number_of_context));
            } catch (NumberFormatException e) {
                System.err.println("Config file: " + config_filename_In
                        + ", syntax error getting MAX_NUMBER_OF_CONTEXT");
                return 1;
            }
            // Only a value of "Y", in any case, enables acknowledge on receive; any other present
            // value disables it, and a missing key keeps the field default of true.
            Object ackOnRcvObj = (String) generic_settings_map.get("SEND_ACK_ON_RECEIVE");
            if (ackOnRcvObj != null) {
                String ackOnRcv_s = ackOnRcvObj.toString();
                this.ackOnReceive = ((ackOnRcv_s != null) && (ackOnRcv_s.equalsIgnoreCase("Y")));
            }
            System.out.println("JGKApi::initialize. Enable Ack On Receive=" + this.ackOnReceive);

            // These three defaults are written first so each key has a value even on the branches
            // below that leave them unchanged.
            this.config.put("SEND_MULTIPLE", "Y");
            this.config.put("USE_FIELD_DATA_TYPE", "N");
            this.config.put("USE_CLIENT_INFO", "Y");
            // The settings are read under KEY_-prefixed names, while the config map and the
            // messages use the names without the prefix.
            Object ul = (String) generic_settings_map.get("KEY_USE_CLIENT_INFO");
            if (ul == null) {
                System.out.println("Cannot find USE_CLIENT_INFO key into configuration file: " + config_filename_In);
                ul = "Y";
            }
            this.config.put("USE_CLIENT_INFO", ul);
            // With client info on, which is also the default when the key is missing,
            // send-multiple and field-data-type are not read at all: autoFlush is on and field
            // data typing is off. With client info off, send-multiple "Y" turns on autoFlush and
            // reads field data typing from the file, while any other value forces field data
            // typing on.
            if (!ul.equals("Y")) {
                Object uml = (String) generic_settings_map.get("KEY_SEND_MULTIPLE");
                if (uml == null) {
                    System.out.println("Cannot find SEND_MULTIPLE key into configuration file: " + config_filename_In);
                    uml = "Y";
                } else {
                    uml = uml.toString();
                }
                // A missing send-multiple value falls back to "Y" and so also turns on autoFlush.
                if (uml.equals("Y")) {
                    this.autoFlush = true;
                    Object field_data_type = (String) generic_settings_map.get("KEY_USE_DATA_TYPE");
                    if (field_data_type == null) {
                        System.out.println("Cannot find USE_FIELD_DATA_TYPE key into configuration file: " + config_filename_In);
                        field_data_type = "N";
                    } else {
                        field_data_type = field_data_type.toString();
                    }
                    if (field_data_type.equals("Y")) {
                        this.useFieldDataType = true;
                    } else {
                        this.useFieldDataType = false;
                    }

                    this.config.put("USE_FIELD_DATA_TYPE", field_data_type);
                } else {
                    this.useFieldDataType = true;
                    this.config.put("USE_FIELD_DATA_TYPE", "Y");
                }
                this.config.put("SEND_MULTIPLE", uml);
            } else {
                this.useFieldDataType = false;
                this.autoFlush = true;
            }
            // A missing delay falls back to 50. A present but non-numeric value throws
            // NumberFormatException, which is only caught by the outer handler, so it prints a
            // stack trace instead of the usual syntax message and still returns 1.
            Object delay = (String) generic_settings_map.get("KEY_SEND_TIMER_DELAY");
            if (delay == null) {
                System.err.println("Cannot find SEND_TIMER_DELAY key into configuration file: " + config_filename_In);
                this.config.put("SEND_TIMER_DELAY", new Integer("50"));
            } else {
                this.config.put("SEND_TIMER_DELAY", new Integer(delay.toString()));
            }


            NodeList environments_child_list = ((Element) environments_list.item(0)).getChildNodes();
            for (int environment_child_index = 0; environment_child_index < environments_child_list.getLength(); environment_child_index++) {
                Node environment_child_node = environments_child_list.item(environment_child_index);
                String environment_child_node_name = environment_child_node.getNodeName();
                // Child nodes other than ENVIRONMENT elements, such as whitespace text between
                // tags, are skipped. Each environment is stored in config under its name
                // attribute, so a later duplicate name replaces an earlier one.
                if (environment_child_node_name.equals("ENVIRONMENT")) {
                    String environment_name_attr = ((Element) environment_child_node).getAttribute("name");
                    // getAttribute returns an empty string rather than null for a missing
                    // attribute, so this check does not fire for an absent name.
                    if (environment_name_attr == null) {
                        System.err.println("Cannot find name attribute for " + environment_child_node_name + " key into configuration file: " + config_filename_In);
                        return 1;
                    }
                    // getElementsByTagName searches all descendants, so a SERVERS element nested
                    // deeper inside the environment also counts toward the single one required.
                    NodeList servers_list = ((Element) environment_child_node).getElementsByTagName("SERVERS");
                    if (servers_list.getLength() != 1) {
                        System.err.println("Cannot find SERVERS key for " + environment_child_node_name + " into configuration file: " + config_filename_In);
                        return 1;
                    }
                    Element servers_node = (Element) servers_list.item(0);
                    HashMap server_hash_map = new HashMap();
                    // The server map goes into config before its servers are checked, so an
                    // environment whose servers fail validation is still left in config when 1 is
                    // returned.
                    this.config.put(environment_name_attr, server_hash_map);
                    NodeList server_child_list = servers_node.getChildNodes();
                    for (int server_index = 0; server_index < server_child_list.getLength(); server_index++) {
                        Node server_child_node = server_child_list.item(server_index);
                        String server_child_node_name = server_child_node.getNodeName();
                        if (server_child_node_name.equals("SERVER")) {
                            String server_name_attr = ((Element) server_child_node).getAttribute("name");
                            if (server_name_attr == null) {
                                System.err.println("Cannot find name attribue for " + server_child_node_name + " into configuration file: " + config_filename_In);
                                return 1;
                            }
                            HashMap server_config_map = new HashMap();
                            Map server_config_dict = MessageFormatter.toMap(server_child_node);
                            String tcp_ip = (String) server_config_dict.get("TCP_IP");
                            if (tcp_ip == null) {
                                System.err.println("Cannot find TCP_IP(" + server_name_attr + ") key into configuration file: " + config_filename_In);
                                return 1;
                            }
                            server_config_map.put("TCP_IP", tcp_ip);
                            String tcp_port = (String) server_config_dict.get("TCP_PORT");
                            if (tcp_port == null) {
                                System.err.println("Cannot find TCP_PORT(" + server_name_attr + ") key into configuration file: " + config_filename_In);
                                return 1;
                            }
                            try {
                                server_config_map.put("TCP_PORT", new Integer(tcp_port));
                            } catch (NumberFormatException e) {
                                System.err.println("Config file: " + config_filename_In
                                        + ", syntax error line getting TCP_PORT");
                                return 1;
                            }
                            String keep_alive_timeout = (String) server_config_dict.get("KEEPALIVE_TIMEOUT");
                            if (keep_alive_timeout == null) {
                                System.err.println("Cannot find KEEPALIVE_TIMEOUT(" + server_name_attr + ") key into configuration file: " + config_filename_In);
                                return 1;
                            }
                            try {
                                server_config_map.put("KEEPALIVE_TIMEOUT", new Integer(keep_alive_timeout.toString()));
                            } catch (NumberFormatException e) {
                                System.err.println("Config file: " + config_filename_In + ", syntax error line getting KEEPALIVE_TIMEOUT");
                                return 1;
                            }
                            // When autoFlush is on, APPLICATION_WINDOW_SIZE is not required and is
                            // fixed at 0; otherwise it must be present and numeric.
                            if (this.autoFlush) {
                                server_config_map.put("APPLICATION_WINDOW_SIZE", new Integer(0));
                            } else {
                                String application_window_size = (String) server_config_dict.get("APPLICATION_WINDOW_SIZE");
                                if (application_window_size == null) {
                                    System.err.println("Cannot find APPLICATION_WINDOW_SIZE(" + server_name_attr + ") key into configuration file: " + config_filename_In);
                                    return 1;
                                }
                                try {
                                    server_config_map.put("APPLICATION_WINDOW_SIZE", new Integer(application_window_size));
                                } catch (NumberFormatException e) {
                                    System.err.println("Config file: " + config_filename_In + ", syntax error line getting APPLICATION_WINDOW_SIZE");
                                    return 1;
                                }
                            }
                            String transaction_buffer_size = (String) server_config_dict.get("TRANSACTION_BUFFER_SIZE");
                            if (transaction_buffer_size == null) {
                                System.err.println("Cannot find TRANSACTION_BUFFER_SIZE(" + server_name_attr + ") key into configuration file: " + config_filename_In);
                                return 1;
                            }
                            try {
                                server_config_map.put("TRANSACTION_BUFFER_SIZE", new Integer(transaction_buffer_size));
                            } catch (NumberFormatException e) {
                                System.err.println("Config file: " + config_filename_In + ", syntax error getting TRANSACTION_BUFFER_SIZE");
                                return 1;
                            }
                            String subscription_buffer_size = (String) server_config_dict.get("SUBSCRIPTION_BUFFER_SIZE");
                            if (subscription_buffer_size == null) {
                                System.err.println("Cannot find SUBSCRIPTION_BUFFER_SIZE(" + server_name_attr + ") key into configuration file: " + config_filename_In);
                                return 1;
                            }
                            try {
                                server_config_map.put("SUBSCRIPTION_BUFFER_SIZE", new Integer(subscription_buffer_size));
                            } catch (NumberFormatException e) {
                                System.err.println("Config file: " + config_filename_In + ", syntax error getting SUBSCRIPTION_BUFFER_SIZE");
                                return 1;
                            }
                            String inquire_buffer_size = (String) server_config_dict.get("INQUIRE_BUFFER_SIZE");
                            if (inquire_buffer_size == null) {
                                System.err.println("Cannot find INQUIRE_BUFFER_SIZE(" + server_name_attr + ") key into configuration file: " + config_filename_In);
                                return 1;
                            }
                            try {
                                server_config_map.put("INQUIRE_BUFFER_SIZE", new Integer(inquire_buffer_size));
                            } catch (NumberFormatException e) {
                                System.err.println("Config file: " + config_filename_In + ", syntax error getting INQUIRE_BUFFER_SIZE");
                                return 1;
                            }
                            String tcp_buffer_size = (String) server_config_dict.get("TCP_BUFFER_SIZE");
                            if (tcp_buffer_size == null) {
                                System.err.println("Cannot find TCP_BUFFER_SIZE(" + server_name_attr + ") key into configuration file: " + config_filename_In);
                                return 1;
                            }
                            try {
                                server_config_map.put("TCP_BUFFER_SIZE", new Integer(tcp_buffer_size));
                            } catch (NumberFormatException e) {
                                System.err.println("Config file: " + config_filename_In + ", syntax error getting TCP_BUFFER_SIZE");
                                return 1;
                            }
                            String trace_level_attr = (String) server_config_dict.get("TRACE_LEVEL");
                            if (trace_level_attr == null) {
                                System.err.println("Cannot find TRACE_LEVEL(" + server_name_attr + ") key into configuration file: " + config_filename_In);
                                return 1;
                            }
                            try {
                                // TraceLevels.parse turns the textual level into a number; only a
                                // NumberFormatException from it is reported as a syntax error
                                // here.
                                server_config_map.put("TRACE_LEVEL", new Integer(TraceLevels.parse(trace_level_attr)));
                            } catch (NumberFormatException e) {
                                System.err.println("Config file: " + config_filename_In + ", syntax error getting TRACE_LEVEL");
                                return 1;
                            }
                            // A server is added only after all of its keys have been checked, so a
                            // later duplicate name replaces an earlier entry.
                            server_hash_map.put(server_name_attr, server_config_map);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
        try {
            this.logger = new TraceLogger((String) this.config.get("TRACE_FILE"),
                    (String) this.config.get("MESSAGE_FILE"));
        } catch (IOException e) {
            System.out.println("IOException = " + e.getMessage());
            return 4;
        } catch (MsgFileException e) {
            System.out.println("MsgFileException = " + e.getMessage());
            return 4;
        }
        // contextId is switched from the constructor default 3 to the parsed global trace level
        // only once the logger exists, so every trace call made before this point used the
        // default.
        this.contextId = TraceLevels.parse((String) this.config.get("TRACE_LEVEL"));
        // The unreachable throw makes IOException a checked exception the try block can raise, so
        // the catch below compiles.
        try {
            // keeps the checked exception catch below valid
            if (false) {
                throw (IOException) null;
            }
            this.logger.log(this.contextId, 3, "INITIALIZE_A",
                    "OK",
                    "GKApi_ver[1.3.0]");
        } catch (IOException e) {
            return 4;
        }
        // MAX_NUMBER_OF_CONTEXT was parsed and stored as an Integer above, so this cast holds once
        // parsing has succeeded.
        this.contexts = new ContextSlot[((Integer) this.config.get("MAX_NUMBER_OF_CONTEXT")).intValue()];
        // Every slot starts null, so only slots filled below can be used; a context key that hits
        // a null slot makes the lookup in the listener and select methods throw
        // NullPointerException, which they report as return code 7.
        for (int array_loc = 0; array_loc < this.contexts.length; array_loc++) {
            this.contexts[array_loc] = null;
        }
        // Exactly the first 32 slots get a ContextSlot whatever MAX_NUMBER_OF_CONTEXT says. A
        // configured value below 32 makes this loop throw ArrayIndexOutOfBoundsException, which
        // nothing here catches; a value above 32 leaves the extra slots null.
        for (int array_loc = 0; array_loc < 32; array_loc++) {
            this.contexts[array_loc] = new ContextSlot();
        }
        // Index 0 of stateMap, marketStatusCodes and replyCodes is never assigned and keeps the
        // default 0, so these tables only carry meaning from index 1 up.
        this.stateMap[1] = 2;
        this.stateMap[2] = 0;
        this.stateMap[3] = 1;
        this.stateMap[4] = 3;
        this.marketStatusCodes[1] = 0;
        this.marketStatusCodes[2] = 1;
        this.marketStatusCodes[3] = 2;
        this.marketStatusCodes[4] = 4;
        // Several entries share a value: indexes 2, 6, 7, 9 and 10 all give 1, and indexes 1 and 8
        // both give 0, so the mapping cannot be inverted to recover the index.
        this.replyCodes[1] = 0;
        this.replyCodes[2] = 1;
        this.replyCodes[3] = 18;
        this.replyCodes[4] = 19;
        this.replyCodes[5] = 20;
        this.replyCodes[6] = 1;
        this.replyCodes[7] = 1;
        this.replyCodes[8] = 0;
        this.replyCodes[9] = 1;
        this.replyCodes[10] = 1;
        this.replyCodes[11] = 3;
        this.replyCodes[12] = 4;
        this.replyCodes[13] = 5;
        this.replyCodes[14] = 6;
        this.replyCodes[15] = 7;
        this.replyCodes[16] = 8;
        this.replyCodes[17] = 9;
        this.replyCodes[18] = 10;
        this.replyCodes[19] = 11;
        this.replyCodes[20] = 12;
        this.replyCodes[21] = 13;
        this.replyCodes[22] = 14;
        this.replyCodes[23] = 15;
        this.replyCodes[24] = 16;
        // The callback queue is created last, and initialized is set only after it, so the bounds
        // check in getConnectionStatus always sees a queue once initialization has completed.
        this.callbackQueue = new ContextTable(((Integer) this.config.get("CALLBACK_QUEUE_SIZE")).intValue());
        if (this.logger.isTraceEnabled(this.contextId, 200)) {
            this.logger.trace(this.contextId, "INITIALIZE_A",
                    "OK", 200, "");
        }
        this.initialized = true;
        return 0;
    }

    @Override
    public int getInfo(String[] return_api_name, String[] return_release_label, String[] return_date_label, String[] return_description) {
        // These values are constant; each output array must have at least one element, since slot
        // 0 is written without a check.
        return_api_name[0] = "Acme Labs";
        return_release_label[0] = "1.3.0";
        return_date_label[0] = "25/09/2013";
        return_description[0] = "Acme Trading API";
        return 0;
    }

    @Override
    public int addContextListener(long context_key_In, ApiListener call_back_listener_In) {
        // The key is boxed so that it can be printed in the trace. Its intValue truncates a long,
        // so very large keys wrap around to other indexes rather than failing the bounds check.
        Object key_in = new Long(context_key_In);
        if (this.logger.isTraceEnabled(this.contextId, 361)) {
            StringBuffer buffer = new StringBuffer("");
            buffer.append(" Context[" + key_in.toString() + "]; ");
            buffer.append("CallBackListener[" + call_back_listener_In.toString() + "]");
            this.logger.trace(this.contextId, "ADD_CONTEXT_LISTENER_A",
                    "WRK", 361, buffer.toString());
        }
        // The entry trace before this check uses logger, which is null until initialize succeeds,
        // so calling this method before initialization throws NullPointerException.
        if (!this.initialized) {
            if (this.logger.isTraceEnabled(this.contextId, 101)) {
                this.logger.trace(this.contextId, "ADD_CONTEXT_LISTENER_A",
                        "KO", 101, "");
            }
            return 5;
        }
        ContextSlot context = null;
        ContextState uc = null;
        try {
            // An out-of-range key and a null slot are told apart only by their trace codes 122 and
            // 123; both return 7.
            context = this.contexts[((Long) key_in).intValue()];
            uc = context.state;
        } catch (IndexOutOfBoundsException e) {
            if (this.logger.isTraceEnabled(this.contextId, 122)) {
                this.logger.trace(this.contextId, "ADD_CONTEXT_LISTENER_A",
                        "KO", 122, "");
            }
            return 7;
        } catch (NullPointerException e) {
            if (this.logger.isTraceEnabled(this.contextId, 123)) {
                this.logger.trace(this.contextId, "ADD_CONTEXT_LISTENER_A",
                        "KO", 123, "");
            }
            return 7;
        }
        // The state was read before the lock was taken, so the null check on it below uses a value
        // that may be older than the current state.
        try {
            context.lock();
        } catch (ContextLockException e) {
            if (this.logger.isTraceEnabled(this.contextId, 124)) {
                this.logger.trace(this.contextId, "ADD_CONTEXT_LISTENER_A",
                        "KO", 124, "");
            }
            return 4;
        }
        try {
            if (uc == null) {
                if (this.logger.isTraceEnabled(this.contextId, 125)) {
                    this.logger.trace(this.contextId, "ADD_CONTEXT_LISTENER_A",
                            "KO", 125, "");
                }
                return 7;
            }
            uc.listener = call_back_listener_In;
            if (context.isTraceEnabled(this.logger, 300)) {
                context.trace(this.logger, "ADD_CONTEXT_LISTENER_A",
                        "OK", 300, "");
            }
            return 0;
        } finally {
            context.unlock();
        }
    }

    @Override
    public int getConnectionStatus(long context_key_In, int[] market_status_Out) {
        IdRequest request = null;
        ContextSlot context = null;
        int[] type = new int[1];
        int res = 0;
        if (market_status_Out == null) {
            return 16;
        }
        // The notification type is checked first, and a non-zero result from that check is passed
        // on to the caller unchanged.
        res = getNotificationType(context_key_In, type);
        if (res != 0)
            return res;
        // The key is checked against the callback queue, not the context table, because here it
        // identifies a queued request.
        if ((context_key_In < 0L) || (context_key_In >= this.callbackQueue.size())) {
            if (this.logger.isTraceEnabled(this.contextId, 400)) {
                this.logger.trace(this.contextId, "GET_CONNECTION_STATUS_A",
                        "KO", 400, "");
            }
            return 3;
        }
        request = (IdRequest) this.callbackQueue.get((int) context_key_In);
        if (request == null) {
            if (this.logger.isTraceEnabled(this.contextId, 401)) {
                this.logger.trace(this.contextId, "GET_CONNECTION_STATUS_A",
                        "KO", 401, "");
            }
            return 3;
        }
        // The context is only used for trace output on the default branch, for an unsupported
        // notification type.
        context = this.contexts[(int) request.contextIndex];
        // Only types 0, 3 and 4 carry a market status. The payload is cast to the class that
        // matches the type, so a payload that does not match the reported type throws
        // ClassCastException.
        switch (type[0]) {
            case 0:
                MarketStatusPayload status = (MarketStatusPayload) request.payload;
                market_status_Out[0] = status.marketStatus;
                break;
            case 3:
                TransactionData trans_data = (TransactionData) request.payload;
                market_status_Out[0] = trans_data.marketStatus;
                break;
            case 4:
                SubscriptionValuePayload val_payload = (SubscriptionValuePayload) request.payload;
                market_status_Out[0] = val_payload.marketStatus;
                break;
            default:
                if (context.isTraceEnabled(this.logger, 402)) {
                    context.trace(this.logger, "GET_CONNECTION_STATUS_A",
                            "KO", 402,
                            "(getConnectionStatus)");
                }
                return 16;
        }
        if (this.logger.isTraceEnabled(this.contextId, 353)) {
            String message = "marketStatus[" + market_status_Out[0] + "]";
            this.logger.trace(this.contextId, "GET_CONNECTION_STATUS_A",
                    "OK", 353, message);
        }
        return 0;
    }

    @Override
    public int select(int context_key_In, long timeout_ms_In) {
        Object key_in = new Long(context_key_In);
        if (this.logger.isTraceEnabled(this.contextId, 371)) {
            StringBuffer buffer = new StringBuffer("");
            buffer.append(" Context[" + context_key_In + "]; ");
            buffer.append(" timeout_ms[" + timeout_ms_In + "]");
            this.logger.trace(this.contextId, "SELECT_A",
                    "WRK", 371, buffer.toString());
        }
        if (!this.initialized) {
            if (this.logger.isTraceEnabled(this.contextId, 101)) {
                this.logger.trace(this.contextId, "SELECT_A",
                        "KO", 101, "");
            }
            return 5;
        }
        ContextSlot context = null;
        ContextState uc = null;
        try {
            // Lookup failures are handled as in addContextListener, except that a failed lock
            // returns 11 instead of 4.
            context = this.contexts[((Long) key_in).intValue()];
            uc = context.state;
        } catch (IndexOutOfBoundsException e) {
            if (this.logger.isTraceEnabled(this.contextId, 122)) {
                this.logger.trace(this.contextId, "SELECT_A",
                        "KO", 122, "");
            }
            return 7;
        } catch (NullPointerException e) {
            if (this.logger.isTraceEnabled(this.contextId, 123)) {
                this.logger.trace(this.contextId, "SELECT_A",
                        "KO", 123, "");
            }
            return 7;
        }
        // Unlike addContextListener, the null-state check happens before the lock is taken.
        if (uc == null) {
            if (this.logger.isTraceEnabled(this.contextId, 125)) {
                this.logger.trace(this.contextId, "SELECT_A",
                        "KO", 125, "");
            }
            return 7;
        }
        if (context.isTraceEnabled(this.logger, 37)) {
            context.trace(this.logger, "SELECT_A",
                    "WRK", 37, "");
        }
        try {
            context.lock();
        } catch (ContextLockException e) {
            if (this.logger.isTraceEnabled(this.contextId, 124)) {
                this.logger.trace(this.contextId, "SELECT_A",
                        "KO", 124, "");
            }
            return 11;
        }
        try {
            int res = 0;
            // keep the checked exception catches below valid
            if (false) {
                throw (ProtocolException2) null;
            }
            if (false) {
                throw (ProtocolException) null;
            }
            res = uc.channel.select(timeout_ms_In);
            // A select result of 0 means no activity within the timeout and is reported as 17.
            if (res == 0) {
                if (context.isTraceEnabled(this.logger, 74)) {
                    String message_text = "res=0. return GK_Reply_t.GK_TIMEOUT";
                    context.trace(this.logger, "SELECT_A",
                            "KO", 74, message_text);
                }
                return 17;
            }
            if (context.isTraceEnabled(this.logger, 348)) {
                context.trace(this.logger, "SELECT_A", "OK", 348, "");
            }
            return 0;
        } catch (ProtocolException2 e) {
            if (context.isTraceEnabled(this.logger, 187)) {
                context.trace(this.logger, "SELECT_A", "KO", 187, MessageFormatter.formatText(e.getMessage()));
            }
            return 0;
        } catch (ProtocolException e) {
            if (context.isTraceEnabled(this.logger, 188)) {
                context.trace(this.logger, "SELECT_A", "KO", 188, MessageFormatter.formatText(e.getMessage()));
            }
            return 0;
        } catch (InvalidParamException e) {
            if (context.isTraceEnabled(this.logger, 189)) {
                context.trace(this.logger, "SELECT_A", "KO", 189, MessageFormatter.formatText(e.getMessage()));
            }
            return 17;
        } catch (CodecException e) {
            if (context.isTraceEnabled(this.logger, 191)) {
                context.trace(this.logger, "SELECT_A", "KO", 191, MessageFormatter.formatText(e.getMessage()));
            }
            return 8;
        } catch (ChannelException e) {
            if (context.isTraceEnabled(this.logger, 74)) {
                context.trace(this.logger, "SELECT_A", "KO", 74, MessageFormatter.formatText(e.getMessage()));
            }
            return 0;
        } catch (TimeoutException e) {
            if (context.isTraceEnabled(this.logger, 74)) {
                context.trace(this.logger, "SELECT_A", "KO", 74, MessageFormatter.formatText(e.getMessage()));
            }
            return 0;
        } catch (DisconnectedException e) {
            if (context.isTraceEnabled(this.logger, 74)) {
                context.trace(this.logger, "SELECT_A", "KO", 74, MessageFormatter.formatText(e.getMessage()));
            }
            return 0;
        } finally {
            context.unlock();
        }
    }
}
