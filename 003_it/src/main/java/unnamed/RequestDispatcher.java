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
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.StringTokenizer;
import java.text.DecimalFormat;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.util.Market;

public class RequestDispatcher implements GkApi, RequestHandler, APITypes, DispatcherApi {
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
                ResourceLoader.getResource(config_filename_In);
        if (config_file_url == null) {
            System.err.println("Cannot load url for configuration file: "
                    + config_filename_In);
            return 1;
        }
        config_document = ResourceLoader.loadDocument(config_file_url);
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
            // With log.dir.is.user.home set to "Y", only the leading "log" is removed before the
            // name is placed under the home directory. For example "logs\\catalog.txt" becomes
            // "s\\catalog.txt".
            if ("Y".equals(StartProperties.get("log.dir.is.user.home"))) {
                if (trace_file.startsWith("log")) {
                    trace_file = trace_file.substring(3);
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
        // At most the first 32 slots get a ContextSlot, never more than the array holds; a value
        // above 32 leaves the extra slots null.
        for (int array_loc = 0; array_loc < 32 && array_loc < this.contexts.length; array_loc++) {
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
        if (this.logger != null && this.logger.isTraceEnabled(this.contextId, 361)) {
            StringBuffer buffer = new StringBuffer("");
            buffer.append(" Context[" + key_in.toString() + "]; ");
            buffer.append("CallBackListener[" + call_back_listener_In.toString() + "]");
            this.logger.trace(this.contextId, "ADD_CONTEXT_LISTENER_A",
                    "WRK", 361, buffer.toString());
        }
        // logger is null until initialize succeeds, so the traces before this check test it first.
        if (!this.initialized) {
            if (this.logger != null && this.logger.isTraceEnabled(this.contextId, 101)) {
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
        if (this.logger != null && this.logger.isTraceEnabled(this.contextId, 371)) {
            StringBuffer buffer = new StringBuffer("");
            buffer.append(" Context[" + context_key_In + "]; ");
            buffer.append(" timeout_ms[" + timeout_ms_In + "]");
            this.logger.trace(this.contextId, "SELECT_A",
                    "WRK", 371, buffer.toString());
        }
        if (!this.initialized) {
            if (this.logger != null && this.logger.isTraceEnabled(this.contextId, 101)) {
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

    TraceLogger tracer;
    ContextSlot[] slots;
    ContextTable eventTable;
    int transaccion;

    @Override
    public int createContext(String group, String server, long[] contextIds, int[] contextIndexes,
                             String[] hosts, int[] ports) {
        if (this.tracer.isEnabled(this.transaccion, 363)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(" GATEMarketserver[").append(server).append("]");
            this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "WRK", 363, buffer.toString());
        }
        System.out.println("Create context ......... ");
        int index;
        int result;
        if (!this.initialized) {
            if (this.tracer.isEnabled(this.transaccion, 101)) {
                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 101, "");
            }

            index = 5;
            return index;
        } else {
            // Configuration is two-level: group name, then server name, each mapping to a HashMap.
            // A missing group or server both return 2.
            HashMap map = (HashMap)this.config.get(group);
            if (map == null) {
                if (this.tracer.isEnabled(this.transaccion, 102)) {
                    this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 102, "");
                }

                index = 2;
                return index;
            } else {
                HashMap map1 = (HashMap)map.get(server);
                if (map1 == null) {
                    if (this.tracer.isEnabled(this.transaccion, 102)) {
                        this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 102, "");
                    }

                    index = 2;
                    return index;
                } else {
                    // A return of -1 means no free slot, reported as 4. From here on, every
                    // failure path must call releaseSession so the slot is not left allocated.
                    index = this.allocateSession();
                    if (index == -1) {
                        if (this.tracer.isEnabled(this.transaccion, 103)) {
                            this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 103, "");
                        }

                        result = 4;
                        return result;
                    } else {
                        ContextSlot slot = this.slots[index];
                        // The trace level comes from the server entry first, then the top-level
                        // TRACE_LEVEL, then 3. It is also used as an index into
                        // TraceLevels.LEVEL_NAMES, so it must be a valid index there.
                        Integer traceLevel = (Integer)map1.get("TRACE_LEVEL");
                        Integer defaultTraceLevel;
                        if (traceLevel == null) {
                            defaultTraceLevel = (Integer)this.config.get("TRACE_LEVEL");
                            if (defaultTraceLevel == null) {
                                slot.traceLevel = 3;
                            } else {
                                slot.traceLevel = defaultTraceLevel;
                            }
                        } else {
                            slot.traceLevel = traceLevel;
                        }

                        String message;
                        if (this.tracer.isEnabled(slot.traceLevel, 353)) {
                            message = "Context_Trace_level[" + TraceLevels.LEVEL_NAMES[slot.traceLevel] + "]";
                            this.tracer.log(slot.traceLevel, "CREATE_CONTEXT_A", "WRK", 353, message);
                        }

                        ContextState context = new ContextState();
                        // The send delay defaults to 50 unless SEND_TIMER_DELAY is configured.
                        int sendDelay = 50;

                        try {
                            Integer delayValue = (Integer)this.config.get("SEND_TIMER_DELAY");
                            if (delayValue != null) {
                                sendDelay = delayValue;
                            }

                            context.connection = new ConnectionHandler(this, slot, context, this.tracer, slot.traceLevel, sendDelay);
                            context.connection.setSendMultiple((String)this.config.get("SEND_MULTIPLE"));
                            context.connection.setServer(server);
                            context.slot = (long)index;
                            context.conn = index;
                        } catch (InitException e) {
                            if (this.tracer.isEnabled(this.transaccion, 121)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 121, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 4;
                            return result;
                        } catch (CodecException e) {
                            if (this.tracer.isEnabled(this.transaccion, 121)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 121, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 4;
                            return result;
                        }

                        // Host and port are written to the callers' out-arrays before open, so
                        // they are filled even if open or connect fails. TCP_PORT is unboxed, so a
                        // missing entry throws NullPointerException rather than returning a code.
                        String host = (String)map1.get("TCP_IP");
                        hosts[0] = host;
                        int port = (Integer)map1.get("TCP_PORT");
                        ports[0] = port;

                        try {
                            if (false) {
                                throw (ProtocolException2) null;
                            }
                            context.connection.open(host, port, (Integer)map1.get("TCP_BUFFER_SIZE"));
                        } catch (HostException e) {
                            if (this.tracer.isEnabled(this.transaccion, 104)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 104, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (ProtocolException2 e) {
                            if (this.tracer.isEnabled(this.transaccion, 105)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 105, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (InvalidParamException e) {
                            if (this.tracer.isEnabled(this.transaccion, 106)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 106, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        }

                        if (this.tracer.isEnabled(slot.traceLevel, 307)) {
                            message = "Server_ip[" + host + "]";
                            message = message + "Server_port[" + port + "]";
                            this.tracer.log(slot.traceLevel, "CREATE_CONTEXT_A", "WRK", 307, message);
                        }

                        try {
                            if (false) {
                                throw (ProtocolException2) null;
                            }
                            if (false) {
                                throw (ProtocolException) null;
                            }
                            context.connection.connect();
                        } catch (ProtocolException2 e) {
                            if (this.tracer.isEnabled(this.transaccion, 107)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 107, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (ProtocolException e) {
                            if (this.tracer.isEnabled(this.transaccion, 108)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 108, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (InvalidParamException e) {
                            if (this.tracer.isEnabled(this.transaccion, 109)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 109, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (ChannelException e) {
                            if (this.tracer.isEnabled(this.transaccion, 110)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 110, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (TimeoutException e) {
                            if (this.tracer.isEnabled(this.transaccion, 111)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 111, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (AuthException2 e) {
                            if (this.tracer.isEnabled(this.transaccion, 112)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 112, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (AuthException e) {
                            if (this.tracer.isEnabled(this.transaccion, 113)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 113, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (ConfigException e) {
                            if (this.tracer.isEnabled(this.transaccion, 114)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 114, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (DisconnectedException e) {
                            if (this.tracer.isEnabled(this.transaccion, 144)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 144, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (CodecException e) {
                            if (this.tracer.isEnabled(this.transaccion, 115)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 115, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        }

                        // KEEPALIVE_TIMEOUT is checked only after the connection is established. A
                        // missing value still releases the session and returns 4.
                        Integer keepAlive = (Integer)map1.get("KEEPALIVE_TIMEOUT");
                        if (keepAlive == null) {
                            if (this.tracer.isEnabled(this.transaccion, 119)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 119, "");
                            }

                            this.releaseSession(index, context.connection);
                            result = 4;
                            return result;
                        } else {
                            context.keepAliveTimeout = keepAlive;
                            context.keepAliveStart = Calendar.getInstance();
                            context.keepAliveDeadline = Calendar.getInstance();
                            // Field 13 is Calendar.SECOND. The deadline is now plus the timeout in
                            // seconds; for example, a timeout of 30 gives start + 30 s.
                            context.keepAliveDeadline.add(13, context.keepAliveTimeout);
                            if (this.tracer.isEnabled(slot.traceLevel, 308)) {
                                this.tracer.log(slot.traceLevel, "CREATE_CONTEXT_A", "WRK", 308, "");
                            }

                            // Each of the three buffer sizes and the window size is required. Any
                            // one missing aborts creation after the connection is already open,
                            // and releaseSession handles the connection.
                            Integer transactionSize = (Integer)map1.get("TRANSACTION_BUFFER_SIZE");
                            if (transactionSize == null) {
                                if (this.tracer.isEnabled(this.transaccion, 116)) {
                                    this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 116, "");
                                }

                                this.releaseSession(index, context.connection);
                                result = 4;
                                return result;
                            } else {
                                context.transactionBuffer = new ContextTable(transactionSize);
                                Integer subscriptionSize = (Integer)map1.get("SUBSCRIPTION_BUFFER_SIZE");
                                if (subscriptionSize == null) {
                                    if (this.tracer.isEnabled(this.transaccion, 117)) {
                                        this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 117, "");
                                    }

                                    this.releaseSession(index, context.connection);
                                    result = 4;
                                    return result;
                                } else {
                                    context.subscriptionBuffer = new ContextTable(subscriptionSize);
                                    Integer inquireSize = (Integer)map1.get("INQUIRE_BUFFER_SIZE");
                                    if (inquireSize == null) {
                                        if (this.tracer.isEnabled(this.transaccion, 118)) {
                                            this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 118, "");
                                        }

                                        this.releaseSession(index, context.connection);
                                        result = 4;
                                        return result;
                                    } else {
                                        context.inquireBuffer = new ContextTable(inquireSize);
                                        // 65536 pending-request entries, one for each possible
                                        // 16-bit value.
                                        context.pendingRequests = new PendingRequest2[65536];
                                        context.requestCount = 0L;
                                        context.cookies = new HashMap();
                                        context.subscriptions = new HashMap();
                                        context.inquires = new HashMap();
                                        context.pendingCallbacks = new LinkedList();
                                        Integer windowSize = (Integer)map1.get("APPLICATION_WINDOW_SIZE");
                                        if (windowSize == null) {
                                            if (this.tracer.isEnabled(this.transaccion, 120)) {
                                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 120, "");
                                            }

                                            this.releaseSession(index, context.connection);
                                            result = 4;
                                            return result;
                                        } else {
                                            context.windowSize = windowSize;
                                            context.windowCount = 0L;
                                            // The context id and index are both the slot index.
                                            // slot.state is assigned last, so the slot only
                                            // exposes a context once every field is set.
                                            contextIds[0] = (long)index;
                                            contextIndexes[0] = index;
                                            slot.state = context;
                                            if (slot.isEnabled(this.tracer, 353)) {
                                                message = "GATEMarket_Server[" + server + "]";
                                                message = message + " Context[" + index + "]";
                                                slot.log(this.tracer, "CREATE_CONTEXT_A", "OK", 353, message);
                                            }

                                            return 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles one queued event: looks up its entry by handle, routes it by type, then removes the
     * entry. An unknown handle does nothing and returns 0.
     */
    public int dispatchEvent(ContextState context, ContextSlot slot, long contextId, long handle, long data) {
        EventEntry entry;
        // eventTable is shared across threads, so every get and remove locks on it.
        synchronized(this.eventTable) {
            entry = (EventEntry)this.eventTable.get((int)handle);
        }

        if (entry != null) {
            if (slot.traceLevel == 4 && slot.isEnabled(this.tracer, 350)) {
                slot.log(this.tracer, "DISPATCH_A", "WRK", 350, "");
            }

            switch(entry.type) {
            case 0:
                int[] status = new int[1];
                // The send buffer is flushed before notifying the listener when status 3 is
                // reported, so queued output goes out before teardown.
                int statusResult = this.getConnectionStatus(handle, status);
                if (statusResult == 0 && status[0] == 3) {
                    context.connection.beginSend();
                    if (context.connection.sendPending) {
                        context.connection.flushSend();
                    }
                }

                context.listener.onConnectionStatus(context.slot, handle, data);
                // If the status query failed, the listener has already been told, but the context
                // is left intact and 0 is returned.
                if (statusResult != 0) {
                    return 0;
                }

                // Status 3: the connection is closing, so the context is torn down here
                if (status[0] == 3) {
                    try {
                        slot.acquire();
                    } catch (ContextLockException e) {
                        if (slot.isEnabled(this.tracer, 142)) {
                            slot.log(this.tracer, "dispatch", 142, e.getMessage());
                        }

                        return 4;
                    } catch (ReleaseException e) {
                        if (slot.isEnabled(this.tracer, 143)) {
                            slot.log(this.tracer, "dispatch", 143, e.getMessage());
                        }

                        return 4;
                    }

                    try {
                        if (context == null) {
                            if (slot.isEnabled(this.tracer, 125)) {
                                slot.log(this.tracer, "dispatch", 125, "");
                            }

                            return 7;
                        }

                        try {
                            if (false) {
                                throw (ProtocolException2) null;
                            }
                            if (false) {
                                throw (ProtocolException) null;
                            }
                            context.connection.disconnect();
                        } catch (ProtocolException2 e) {
                            if (slot.isEnabled(this.tracer, 139)) {
                                slot.log(this.tracer, "dispatch", 139, e.getMessage());
                            }

                            return 4;
                        } catch (ProtocolException e) {
                            if (slot.isEnabled(this.tracer, 140)) {
                                slot.log(this.tracer, "dispatch", 140, e.getMessage());
                            }

                            return 4;
                        } catch (CodecException e) {
                            if (slot.isEnabled(this.tracer, 141)) {
                                slot.log(this.tracer, "dispatch", 141, e.getMessage());
                            }

                            return 4;
                        }

                        if (slot.isEnabled(this.tracer, 302)) {
                            slot.log(this.tracer, "dispatch", 302, "");
                        }

                        // Clearing state before busy, under the slot lock, frees the slot for
                        // allocateSession. The finally block always releases the lock, including
                        // on the early returns.
                        slot.state = null;
                        slot.busy = false;
                        System.gc();
                        if (this.tracer.isEnabled(this.transaccion, 312)) {
                            String message = "context[" + contextId + "]";
                            this.tracer.log(this.transaccion, "DISPATCH_A", "WRK", 312, message);
                        }
                    } finally {
                        // Early returns inside the try above still release the slot lock here.
                        slot.release();
                    }
                }
                break;
            case 1:
                context.listener.onEventType1(context.slot, handle, data);
                break;
            case 2:
                context.listener.onEventType2(context.slot, handle, data);
                break;
            case 3:
                context.listener.onEventType3(context.slot, handle, data);
                break;
            case 4:
                context.listener.onEventType4(context.slot, handle, data);
                break;
            case 5:
                context.listener.onEventType5(context.slot, handle, data);
                break;
            case 6:
                context.listener.onEventType6(context.slot, handle, data);
                break;
            case 7:
                context.listener.onEventType7(context.slot, handle, data);
                break;
            case 8:
                context.listener.onEventType8(context.slot, handle, data);
                break;
            case 9:
                context.listener.onEventType9(context.slot, handle, data);
                break;
            case 10:
                context.listener.onEventType10(context.slot, handle, data);
                break;
            case 11:
                context.listener.onEventType11(context.slot, handle, data);
                break;
            case 12:
                context.listener.onEventType12(context.slot, handle, data);
                break;
            case 13:
                context.listener.onEventType13(context.slot, handle, data);
                break;
            case 14:
                context.listener.onEventType14(context.slot, handle, data);
                break;
            case 15:
                context.listener.onEventType15(context.slot, handle, data);
            }

            // After a type-0 teardown, slot.state is null, so the trace goes to the
            // dispatcher-wide level instead of the slot's.
            if (slot.traceLevel == 4) {
                if (slot.state != null) {
                    if (slot.isEnabled(this.tracer, 351)) {
                        slot.log(this.tracer, "DISPATCH_A", "WRK", 351, "");
                    }
                } else if (this.tracer.isEnabled(this.transaccion, 351)) {
                    this.tracer.log(this.transaccion, "DISPATCH_A", "WRK", 351, "");
                }
            }

            // The entry is removed only after its callback has run. Any early return above leaves
            // it in the table.
            synchronized(this.eventTable) {
                this.eventTable.remove((int)handle);
            }
        }

        return 0;
    }

    /**
     * Synchronized on the dispatcher, so only one context is released at a time. Flushes pending
     * output, sends a market status notification with value 3, then disconnects and frees the
     * slot.
     */
    public synchronized int releaseContext(ContextState context) {
        context.connection.beginSend();
        if (context.connection.sendPending) {
            context.connection.flushSend();
        }

        long data;
        // data is read under the context monitor because other threads update it while holding the
        // same lock.
        synchronized(context) {
            data = context.data;
        }

        String operation = "MARKET_STATUS_NOTIFICATION";
        if (this.tracer.isEnabled(this.transaccion, 359)) {
            this.tracer.log(this.transaccion, operation, "WRK", 359, "");
        }

        // An out-of-range or otherwise invalid slot index returns 7 without disconnecting.
        long slotIndex = context.slot;
        ContextSlot slot;
        try {
            slot = this.slots[(int)slotIndex];
        } catch (IndexOutOfBoundsException e) {
            if (this.tracer.isEnabled(this.transaccion, 122)) {
                this.tracer.log(this.transaccion, operation, "KO", 122, "Exception IndexOutOfBoundsException. INVALID CONTEXT");
            }

            return 7;
        } catch (NullPointerException e) {
            if (this.tracer.isEnabled(this.transaccion, 123)) {
                this.tracer.log(this.transaccion, operation, "KO", 123, "Exception IndexOutOfBoundsException. INVALID CONTEXT");
            }

            return 7;
        }

        if (slot.isEnabled(this.tracer, 359)) {
            slot.log(this.tracer, operation, 359, " Calling ThrowMarketStatusNotification ...");
        }

        // The notification is sent before acquiring the slot lock and before disconnecting, so
        // listeners see it while the connection still exists.
        this.throwMarketStatusNotification(context, 3, data);
        if (slot.isEnabled(this.tracer, 359)) {
            slot.log(this.tracer, operation, 359, " Called ThrowMarketStatusNotification");
        }

        try {
            if (slot.isEnabled(this.tracer, 359)) {
                slot.log(this.tracer, operation, 359, " Releasing Context Prologue.....");
            }

            // If the lock cannot be acquired, this returns 4 without releasing anything, and the
            // connection stays open.
            slot.acquire();
            if (slot.isEnabled(this.tracer, 359)) {
                slot.log(this.tracer, operation, 359, " Releasing Context Prologue OK");
            }
        } catch (ContextLockException e) {
            if (slot.isEnabled(this.tracer, 142)) {
                slot.log(this.tracer, operation, 142, e.getMessage());
            }

            return 4;
        } catch (ReleaseException e) {
            if (slot.isEnabled(this.tracer, 143)) {
                slot.log(this.tracer, operation, 143, e.getMessage());
            }

            return 4;
        }

        try {
            try {
                if (false) {
                    throw (ProtocolException2) null;
                }
                if (false) {
                    throw (ProtocolException) null;
                }
                if (slot.isEnabled(this.tracer, 359)) {
                    slot.log(this.tracer, operation, 359, " Disconnecting.....");
                }

                context.connection.disconnect();
                if (slot.isEnabled(this.tracer, 359)) {
                    slot.log(this.tracer, operation, 359, " Disconnect OK");
                }
            } catch (ProtocolException2 e) {
                if (slot.isEnabled(this.tracer, 139)) {
                    slot.log(this.tracer, operation, 139, e.getMessage());
                }

                // A disconnect failure returns 4 but still releases the lock through finally. The
                // slot stays busy with its state kept.
                return 4;
            } catch (ProtocolException e) {
                if (slot.isEnabled(this.tracer, 140)) {
                    slot.log(this.tracer, operation, 140, e.getMessage());
                }

                return 4;
            } catch (CodecException e) {
                if (slot.isEnabled(this.tracer, 141)) {
                    slot.log(this.tracer, operation, 141, e.getMessage());
                }

                return 4;
            }

            if (slot.isEnabled(this.tracer, 359)) {
                slot.log(this.tracer, operation, 359, " CONNECTION CLOSED. RELEASING MEMORY...");
            }

            // Clearing state and busy returns the slot to the pool.
            slot.state = null;
            slot.busy = false;
            System.gc();
            if (slot.isEnabled(this.tracer, 359)) {
                String message = "RELEASED context[" + slotIndex + "]";
                slot.log(this.tracer, operation, "OK", 359, message);
            }
        } finally {
            slot.release();
        }

        return 0;
    }

    /**
     * Processes one unit of work for a context. A queued callback takes priority over reading the
     * connection. Returns 5 when not initialized, 7 for an invalid or empty context, and 11 if the
     * slot cannot be entered.
     */
    @Override
    public int dispatch(long contextId) {
        String operation = "dispatch";
        if (this.tracer.isEnabled(this.transaccion, 367)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(" Context[").append(contextId).append("]; ");
            this.tracer.log(this.transaccion, "DISPATCH_A", "WRK", 367, buffer.toString());
        }

        if (!this.initialized) {
            if (this.tracer.isEnabled(this.transaccion, 101)) {
                this.tracer.log(this.transaccion, "DISPATCH_A", "KO", 101, "");
            }

            return 5;
        } else {
            ContextState context = null;
            ContextSlot slot = null;

            try {
                // A negative or too-large id throws IndexOutOfBoundsException and returns 7. A
                // null slot entry throws NullPointerException, also returning 7.
                slot = this.slots[(int)contextId];
                context = slot.state;
            } catch (IndexOutOfBoundsException e) {
                if (this.tracer.isEnabled(this.transaccion, 122)) {
                    this.tracer.log(this.transaccion, "DISPATCH_A", "KO", 122, "");
                }

                return 7;
            } catch (NullPointerException e) {
                if (this.tracer.isEnabled(this.transaccion, 123)) {
                    this.tracer.log(this.transaccion, "DISPATCH_A", "KO", 123, "");
                }

                return 7;
            }

            if (slot.traceLevel == 4 && this.tracer.isEnabled(slot.traceLevel, 37)) {
                this.tracer.log(slot.traceLevel, "DISPATCH_A", "WRK", 37, "");
            }

            if (context != null && context.connection != null) {
                try {
                    try {
                        // enter is paired with endDispatch (slot.leave). Every path below must
                        // call endDispatch exactly once before returning.
                        slot.enter();
                    } catch (ContextLockException e) {
                        if (this.tracer.isEnabled(this.transaccion, 124)) {
                            this.tracer.log(this.transaccion, "DISPATCH_A", "KO", 124, "(" + operation + ")");
                        }

                        return 11;
                    }

                    PendingEntry pending = null;
                    boolean empty;
                    // The queue is checked and polled under the context monitor so a concurrent
                    // producer cannot interleave between the two steps.
                    synchronized(context) {
                        empty = context.pendingCallbacks.isEmpty();
                        if (!empty) {
                            pending = (PendingEntry)context.pendingCallbacks.removeFirst();
                        }
                    }

                    if (!empty && pending != null) {
                        // The slot is left before running the callback, so dispatchEvent can
                        // acquire the slot lock for teardown.
                        this.endDispatch(slot);
                        System.out.println("Callback pendente handle " + pending.handle + " data " + pending.data);
                        return this.dispatchEvent(context, slot, contextId, pending.handle, pending.data);
                    } else {
                        Request request;
                        try {
                            if (false) {
                                throw (ProtocolException2) null;
                            }
                            if (false) {
                                throw (ProtocolException) null;
                            }
                            if (false) {
                                throw (AuthException2) null;
                            }
                            // A null request means nothing was available and returns 0.
                            request = context.connection.receive();
                        } catch (ProtocolException2 e) {
                            if (this.tracer.isEnabled(this.transaccion, 108)) {
                                this.tracer.log(this.transaccion, "DISPATCH_A", "KO", 108, e.getMessage());
                            }

                            // Protocol, receive and authentication failures leave the slot and
                            // then release the whole context, returning releaseContext's code.
                            this.endDispatch(slot);
                            return this.releaseContext(context);
                        } catch (ProtocolException e) {
                            if (this.tracer.isEnabled(this.transaccion, 108)) {
                                this.tracer.log(this.transaccion, "DISPATCH_A", "KO", 108, e.getMessage());
                            }

                            this.endDispatch(slot);
                            return this.releaseContext(context);
                        } catch (ReceiveException e) {
                            if (slot.isEnabled(this.tracer, 148)) {
                                slot.log(this.tracer, "DISPATCH_A", "KO", 149, e.getMessage());
                            }

                            if (slot.isEnabled(this.tracer, 311)) {
                                slot.log(this.tracer, "DISPATCH_A", "KO", 311, "");
                            }

                            this.endDispatch(slot);
                            return this.releaseContext(context);
                        } catch (AuthException2 e) {
                            if (this.tracer.isEnabled(this.transaccion, 108)) {
                                this.tracer.log(this.transaccion, "DISPATCH_A", "KO", 108, e.getMessage());
                            }

                            this.endDispatch(slot);
                            return this.releaseContext(context);
                        } catch (DispatchFault e) {
                            if (slot.isEnabled(this.tracer, 150)) {
                                slot.log(this.tracer, "DISPATCH_A", "KO", 150, e.getMessage());
                            }

                            this.endDispatch(slot);
                            // A DispatchFault does not close the context; it is handed to
                            // dispatchAndReport instead.
                            return this.dispatchAndReport(slot, e, context);
                        }

                        if (request == null) {
                            this.endDispatch(slot);
                            return 0;
                        } else if (request.getMessageType() == 81) {
                            // Type 81 is a multi-packet response; each contained request is dispatched in turn
                            int result = 0;
                            this.endDispatch(slot);
                            MultiPacket multiPacket = (MultiPacket)request;
                            if (slot.isEnabled(this.tracer, 356)) {
                                String message = (new StringBuffer()).append("Received MultiPacket. SN[").append(request.getSequenceNumber()).append("] Pcks[").append(multiPacket.getPacketCount()).append("]").toString();
                                slot.log(this.tracer, "ON_SVR_MULTIPACKET_RESP", "WRK", 356, message);
                            }

                            List packets = multiPacket.getPackets();

                            // Packets are dispatched in order, and the first nonzero result stops
                            // the rest. An empty packet list returns 0.
                            for(int i = 0; i < packets.size(); ++i) {
                                result = this.dispatchRequest(context, slot, (Request)packets.get(i), contextId);
                                if (result != 0) {
                                    return result;
                                }
                            }

                            return result;
                        } else {
                            this.endDispatch(slot);
                            return this.dispatchRequest(context, slot, request, contextId);
                        }
                    }
                } catch (NullPointerException e) {
                    if (this.tracer.isEnabled(this.transaccion, 123)) {
                        this.tracer.log(this.transaccion, "DISPATCH_A", "KO", 123, "");
                    }

                    e.printStackTrace();
                    this.endDispatch(slot);
                    return 7;
                }
            } else {
                if (this.tracer.isEnabled(this.transaccion, 123)) {
                    this.tracer.log(this.transaccion, "DISPATCH_A", "KO", 123, "");
                }

                return 7;
            }
        }
    }

    private void endDispatch(ContextSlot slot) {
        slot.leave();
    }
	private boolean splitValues  = false;

	/**
	 *  Passes a received message to the handler for its type and returns the
	 *  handler's result code.
	 */
	private int dispatchRequest(ContextState context, ContextSlot contextActions, Request message, long contextId) {
		int resultCode = 0;
		ServerTransaction serverTransaction = null;
		DisconnectRequest2 disconnectMessage2 = null;
		UnsubscribeRequest2 unsubscribeMessage2 = null;
		ConnectRequest connectMessage = null;
		SubmitRequest submitMessage = null;
		SubmitRequestAlt submitMessageAlt = null;
		SubscribeMessage subscribeMessage2 = null;
		SubscribeStatusRequest subscribeStatusMessage = null;
		SubscribeRequestAlt subscribeMessageAlt = null;
		SubmitBinaryRequestAlt submitBinMessageAlt = null;
		HeaderMouseInputListener submitBinaryMessage = null;

		NotifyDataRequestAlt uniNotifyDataMessageAlt = null;
		InquireResponse inquireResponseMessage = null;
		InquireDataRequest inquireDataMessage = null;
		InquireDataRequestAlt uniInquireDataMessageAlt = null;
		SetNotificationPeriodRequest setNotificationMessage = null;
		NotifyDataRequest notifyDataMessageWithPayload = null;
		ConnectionStatusMessage connectionStatusMessage = null;

		Object returnedResource = null;
		switch (message.getType()) {
			case 40 :
				submitMessage = (SubmitRequest) message;
				if (contextActions.isTraced(this.logger, 315)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_SUBMIT", "WRK", 315, message.toString());

				returnedResource = submitTransaction(submitMessage, contextId);

				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 49 :
				submitMessageAlt = (SubmitRequestAlt) message;

				if (contextActions.isTraced(this.logger, 317)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_SUBMIT", "WRK", 317, message.toString());

				returnedResource = dispatchTransaction(submitMessageAlt, contextId);

				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 89 :
				submitBinaryMessage = (HeaderMouseInputListener) message;
				if (contextActions.isTraced(this.logger, 384)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_SUBMIT_BINARY", "WRK", 384, message.toString());

				returnedResource = submitBinaryTransaction(submitBinaryMessage, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 96 :
				submitBinMessageAlt = (SubmitBinaryRequestAlt) message;
				if (contextActions.isTraced(this.logger, 383)
				    == true) {
					contextActions.trace(this.logger, "ON_SVR_SUBMIT_BINARY", "WRK", 383, message.toString());
				}

				returnedResource = dispatchBinaryTransaction(submitBinMessageAlt, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 38 :
				disconnectMessage2 = (DisconnectRequest2) message;
				if (contextActions.isTraced(this.logger, 343)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_DISCONNECT", "WRK", 343, message.toString());

				returnedResource = disconnect(disconnectMessage2, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			// The five connect types share one handler, and that handler's result is not checked
			// for StopResult, so only a CallResult or an Integer is valid here. The same holds for
			// types 66, 64 and 65.
			case 36 :
			case 73 :
			case 83 :
			case 86 :
			case 98 :
				connectMessage = (ConnectRequest) message;
				if (contextActions.isTraced(this.logger, 303)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_CONNECT", "WRK", 303, message.toString());

				returnedResource = onServerConnect(connectMessage, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 51 :
				subscribeMessage2 = (SubscribeMessage) message;
				if (contextActions.isTraced(this.logger, 324)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_SUBSCRIBE", "WRK", 324, message.toString());

				returnedResource = subscribe(subscribeMessage2, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 68 :
				subscribeMessageAlt = (SubscribeRequestAlt) message;
				if (contextActions.isTraced(this.logger, 344)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_SUBSCRIBE", "WRK", 344, message.toString());

				returnedResource = subscribe(subscribeMessageAlt, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;

			case 66 :
				subscribeStatusMessage = (SubscribeStatusRequest) message;
				if (contextActions.isTraced(this.logger, 323)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_SUBSCRIBE_STATUS", "WRK", 323, message.toString());

				returnedResource = subscribeStatus(subscribeStatusMessage, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 52 :
				notifyDataMessageWithPayload = (NotifyDataRequest) message;
				if (contextActions.isTraced(this.logger, 322)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_NOTIFY_DATA", "WRK", 322, message.toString());
				returnedResource = notifyRemoteDataWithPayload(notifyDataMessageWithPayload, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 99 :
				uniNotifyDataMessageAlt = (NotifyDataRequestAlt) message;
				// Type 99 uses the same trace code, 322, as type 52, and types 57, 84 and 100 all
				// share code 340, so these traces cannot tell the message types apart.
				if (contextActions.isTraced(this.logger, 322)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_NOTIFY_DATA", "WRK", 322, message.toString());

				returnedResource = notifyRemoteData(uniNotifyDataMessageAlt, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 54 :
				unsubscribeMessage2 = (UnsubscribeRequest2) message;
				if (contextActions.isTraced(this.logger, 338)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_UNSUBSCRIBE", "WRK", 338, message.toString());

				returnedResource = unsubscribe(unsubscribeMessage2, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 56 :
				inquireResponseMessage = (InquireResponse) message;
				if (contextActions.isTraced(this.logger, 339)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_INQUIRE_RESP", "WRK", 339, message.toString());

				returnedResource = inquireResponse(inquireResponseMessage, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 57 :
				inquireDataMessage = (InquireDataRequest) message;
				if (contextActions.isTraced(this.logger, 340)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_INQUIRE_DATA", "WRK", 340, message.toString());

				returnedResource = inquireWithData(inquireDataMessage, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 71 :
				setNotificationMessage = (SetNotificationPeriodRequest) message;
				if (contextActions.isTraced(this.logger, 347)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_SET_NOTIFICATION_PERIOD", "WRK", 347, message.toString());

				returnedResource = setNotificationPeriod(setNotificationMessage, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 84 :
				uniInquireDataMessageAlt = (InquireDataRequestAlt) message;
				if (contextActions.isTraced(this.logger, 340)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_INQUIRE_DATA", "WRK", 340, message.toString());

				returnedResource = inquire(uniInquireDataMessageAlt, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;

			case 100 :
				uniInquireDataMessageAlt = (InquireDataRequestAlt) message;
				if (contextActions.isTraced(this.logger, 340)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_INQUIRE_DATA", "WRK", 340, message.toString());

				returnedResource = inquireOnce(uniInquireDataMessageAlt, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 64 :
				connectionStatusMessage = (ConnectionStatusMessage) message;
				if (contextActions.isTraced(this.logger, 304)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_CONNECTION_STATUS", "WRK", 304, message.toString());

				returnedResource = onServerConnectionStatus(connectionStatusMessage, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(
					    context,
					    contextActions,
					    contextId,
					    ((CallResult) returnedResource).getCode(),
					    ((CallResult) returnedResource).getValue());

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 65 :
				serverTransaction = (ServerTransaction) message;
				if (contextActions.isTraced(this.logger, 316)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_TRANSACTION_STATUS", "WRK", 316, message.toString());

				returnedResource = onServerTransactionStatus(serverTransaction, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				resultCode = ((Integer) returnedResource).intValue();
				break;
			default :
				break;
		}
		return resultCode;
	}

	// Runs the connection's dispatch step; any failure is traced with the fault's message and yields 8.
	private int dispatchAndReport(ContextSlot ctree, DispatchFault fault, ContextState cst) {
		try {
			// These branches never run; they only let the catch clauses for the two protocol
			// exceptions compile, since those may not otherwise be thrown in the try.
			if (false) {
				throw (ProtocolException2) null;
			}
			if (false) {
				throw (ProtocolException) null;
			}
			// When dispatch returns normally the 308 trace is still tagged "KO", and 0 is
			// returned.
			cst.connection.dispatch();
			if (ctree.isTraced(this.logger, 308) == true)
				ctree.trace(this.logger, "DISPATCH_A", "KO", 308, "");

			return 0;
		}
		catch (ProtocolException2 protocolException2) {
			if (this.logger.isTraced(contextId, 107) == true)
				this.logger.trace(contextId, "DISPATCH_A", "KO", 107, fault.getMessage());

			return 8;
		}
		catch (ProtocolException protocolException) {
			if (this.logger.isTraced(contextId, 108) == true)
				this.logger.trace(contextId, "DISPATCH_A", "KO", 108, fault.getMessage());

			return 8;
		}
		catch (InvalidParamException invalidParamException) {

			if (this.logger.isTraced(contextId, 109) == true)
				this.logger.trace(contextId, "DISPATCH_A", "KO", 109, fault.getMessage());

			return 8;
		}
		catch (ChannelException channelException) {
			if (this.logger.isTraced(contextId, 110) == true)
				this.logger.trace(contextId, "DISPATCH_A", "KO", 110, fault.getMessage());

			return 8;
		}
		catch (TimeoutException timeoutException) {
			if (this.logger.isTraced(contextId, 111) == true)
				this.logger.trace(contextId, "DISPATCH_A", "KO", 111, fault.getMessage());

			return 8;
		}
		catch (AuthException2 authException2) {

			if (this.logger.isTraced(contextId, 112) == true)
				this.logger.trace(contextId, "DISPATCH_A", "KO", 112, fault.getMessage());

			return 8;
		}
		catch (AuthException authException) {

			if (this.logger.isTraced(contextId, 113) == true)
				this.logger.trace(contextId, "DISPATCH_A", "KO", 113, fault.getMessage());

			return 8;
		}
		catch (ConfigException configException) {

			if (this.logger.isTraced(contextId, 114) == true)
				this.logger.trace(contextId, "DISPATCH_A", "KO", 114, fault.getMessage());

			return 8;
		}
		catch (DisconnectedException disconnectedException) {

			if (this.logger.isTraced(contextId, 144) == true)
				this.logger.trace(contextId, "DISPATCH_A", "KO", 144, fault.getMessage());

			return 8;
		}
		catch (CodecException codecException) {

			if (this.logger.isTraced(contextId, 115) == true)
				this.logger.trace(contextId, "DISPATCH_A", "KO", 115, fault.getMessage());

			return 8;
		}
	}

	/**
	 * <b>RELEASE_CONTEXT_A</b><p>
	 * Releases a context and the connection attached to it.
	 * 
	 * @param contextID
	 *  The index of the context to release.
	 * @return
	 *	0 : The context was released.<br>
	 *	5 : The dispatcher is not initialized.<br>
	 *	7 : The contextID value is incorrect or the context is not in use.<br>
	 *	4 : The context could not be locked or its connection could not be closed.
	 *	<br>&nbsp;<br>
	 */
	@Override
	public int releaseContext(long contextID) {
		System.out.println("Release context " + contextID);

		// The release is traced under the dispatcher's own contextId field, not the contextID
		// being released; the same holds for the other logger calls in this class.
		if (this.logger.isTraced(contextId, 370) == true) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(" Context").append("[").append(contextID).append("]; ");
			this.logger.trace(contextId, "RELEASE_CONTEXT_A", "WRK", 370, (buffer.toString()));
		}
		// An uninitialized dispatcher returns 5 before any slot is touched.
		if (this.initialized == false) {

			if (this.logger.isTraced(contextId, 101) == true)
				this.logger.trace(contextId, "RELEASE_CONTEXT_A", "KO", 101, "");
			return 5;
		}
		ContextSlot ctree;
		ContextState cst;
		try {
			// A contextID outside the array gives 7 through IndexOutOfBoundsException, and an
			// empty slot gives 7 through NullPointerException; the long is cast to int before
			// indexing.
			ctree = contexts[(int) contextID];
			cst = ctree.state;
		}
		catch (IndexOutOfBoundsException e) {

			if (this.logger.isTraced(contextId, 122) == true)
				this.logger.trace(contextId, "RELEASE_CONTEXT_A", "KO", 122, "");
			return 7;
		}
		catch (NullPointerException e) {

			if (this.logger.isTraced(contextId, 123) == true)
				this.logger.trace(contextId, "RELEASE_CONTEXT_A", "KO", 123, "");
			return 7;
		}
		// Stopping the listener and waiting for it comes before the lock, so a listener thread
		// that is still delivering messages for this context has finished before the state is
		// cleared.
		if ((cst != null) && (cst.connection != null)) {
			cst.connection.stopListening();
			if (cst.connection.listening == true)
				cst.connection.waitForListener();

		}

		try {
			ctree.lockForRelease();
		}
		catch (ContextLockException lockError) {

			if (this.logger.isTraced(contextId, 142) == true)
				this.logger.trace(contextId, "RELEASE_CONTEXT_A", "KO", 142, (MessageFormatter.format(lockError.getMessage())));
			return 4;
		}
		catch (ReleaseException releaseError) {

			if (this.logger.isTraced(contextId, 143) == true)
				this.logger.trace(contextId, "RELEASE_CONTEXT_A", "KO", 143, (MessageFormatter.format(releaseError.getMessage())));
			return 4;
		}

		try {
			// A slot with no state still gets locked and unlocked before 7 is returned, so this
			// check sits inside the try whose finally releases the lock.
			if (cst == null) {

				if (this.logger.isTraced(contextId, 125) == true)
					this.logger.trace(contextId, "RELEASE_CONTEXT_A", "KO", 125, "");
				return 7;
			}

			try {
				if (false) {
					throw (ProtocolException2) null;
				}
				if (false) {
					throw (ProtocolException) null;
				}
				cst.connection.close();
			}
			catch (ProtocolException2 protocolError2) {

				if (ctree.isTraced(this.logger, 139) == true)
					ctree.trace(this.logger, "RELEASE_CONTEXT_A", "KO", 139, (protocolError2.getMessage()));
				return 4;
			}
			catch (ProtocolException protocolError) {

				if (ctree.isTraced(this.logger, 140) == true)
					ctree.trace(this.logger, "RELEASE_CONTEXT_A", "KO", 140, (protocolError.getMessage()));
				return 4;
			}
			catch (CodecException codecError) {

				if (ctree.isTraced(this.logger, 141) == true)
					ctree.trace(this.logger, "RELEASE_CONTEXT_A", "KO", 141, (codecError.getMessage()));
				return 4;
			}

			if (ctree.isTraced(this.logger, 302) == true)
				ctree.trace(this.logger, "RELEASE_CONTEXT_A", "WRK", 302, "");

			// Clearing the state and the active flag happens only after the connection closed
			// without error; on any close failure the slot keeps its state and stays active.
			ctree.state = null;
			ctree.active = false;
			System.gc();
			StringBuffer cname = new StringBuffer();
			cname.append("context").append("[").append(contextID).append("]");

			if (this.logger.isTraced(contextId, 312) == true)
				this.logger.trace(contextId, "RELEASE_CONTEXT_A", "OK", 312, (cname.toString()));

		}
		finally {
			// The unlock runs on every path after a successful lockForRelease, including the early
			// return 7 for a missing state and the close failures that return 4.
			ctree.unlockAfterRelease();
		}
		return 0;
	}

	/**
	 * <b>SVR_CONNECT_A</b><p>
	 * Sends the connection request of a context to the server.
	 * 
	 * @param contextID
	 *			The index of the context to connect.
	 * @param userName
	 *			Name the dispatcher uses to connect to the server.
	 * @param passWord
	 *			Password the dispatcher uses to connect to the server.
	 * @param member
	 *			Market for which the context is used.
	 * @param IP
	 *			Client address; the default client address is used when it is empty.
	 * @param userData
	 *			Client data sent with the request.
	 * @param tag
	 *			Tag stored on the context.
	 * @return
	 *	 0 : The request was sent.<br>
	 *	 5 : The dispatcher is not initialized.<br>
	 *	 7 : The context value is incorrect or the context cannot be locked.<br>
	 *	 11, 13 : The context status does not allow a new connection.<br>
	 *	 4 : The request could not be sent.
	 *	 <br>&nbsp;<br>
	 */
	@Override
	public int connect(long contextID, String userName, String passWord, String member, String IP, String userData, long tag) {
		// The default client address is fetched first because the client tag is always built from
		// it, even when the caller supplied its own IP.
		String ipAddress = defaultClientIp();
		if (IP == null || IP.length() == 0) {
			IP = ipAddress;
		}

		String transientData = buildClientData(userData);
		String uniqueId = buildClientTag(ipAddress);

		if (this.logger.isTraced(contextId, 362) == true) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(" Context").append("[").append(contextID).append("]; ");
			buffer.append("UserName").append("[").append(userName).append("]; ");
			// The password is masked in the trace text; only the other parameters are written out
			// as given.
			buffer.append("Password").append("[").append("****").append("]; ");
			buffer.append("Member").append("[").append(member).append("]; ");
			buffer.append("ClientIP").append("[").append(IP).append("]; ");
			buffer.append("ClientData").append("[").append(transientData).append("]; ");
			buffer.append("ClientTag").append("[").append(uniqueId).append("]; ");
			buffer.append("gkTag").append("[").append(tag).append("]");
			this.logger.trace(contextId, "SVR_CONNECT_A", "WRK", 362, (buffer.toString()));
		}
		if (this.initialized == false) {

			if (this.logger.isTraced(contextId, 101) == true)
				this.logger.trace(contextId, "SVR_CONNECT_A", "KO", 101, "");
			return 5;
		}

		ContextSlot ctree;
		ContextState cst;
		try {
			ctree = contexts[(int) contextID];
			cst = ctree.state;
		}
		catch (IndexOutOfBoundsException e) {

			if (this.logger.isTraced(contextId, 122) == true)
				this.logger.trace(contextId, "SVR_CONNECT_A", "KO", 122, "");
			return 7;
		}
		catch (NullPointerException e) {

			if (this.logger.isTraced(contextId, 123) == true)
				this.logger.trace(contextId, "SVR_CONNECT_A", "KO", 123, "");
			return 7;
		}
		try {
			// The send lock of the connection is taken before the context lock, so a connect
			// request is never interleaved with another send on the same connection.
			synchronized (cst.connection.sendLock) {

				try {
					ctree.lock();
				}
				catch (ContextLockException lockError) {

					if (this.logger.isTraced(contextId, 124) == true)
						this.logger.trace(contextId, "SVR_CONNECT_A", "KO", 124, "");
					return 7;
				}

				long contextStatus = 0;
				int reqid = 0;
				Request msg = null;

				try {
					if (cst == null) {

						if (this.logger.isTraced(contextId, 125) == true)
							this.logger.trace(contextId, "SVR_CONNECT_A", "KO", 125, "");
						return 7;
					}

					// Status is read and written under the state's monitor, while other threads
					// may change it; the value is copied out so the checks below work on one
					// reading.
					synchronized (cst) {
						contextStatus = cst.status;
					}
					// Status 1 and 3 both give 11, and status 2 gives 13; any other value lets the
					// connection proceed.
					if (contextStatus == 1) {

						if (ctree.isTraced(this.logger, 126) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 126, "");
						return 11;
					}

					if (contextStatus == 3) {

						if (ctree.isTraced(this.logger, 127) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 127, "");
						return 11;
					}

					if (contextStatus == 2) {

						if (ctree.isTraced(this.logger, 128) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 128, "");
						return 13;
					}
					// USE_CLIENT_INFO is checked before SEND_MULTIPLE, so when both are "Y" only
					// the client-info request is built; either key being absent from config throws
					// NullPointerException.
					if (((String) (this.config.get("USE_CLIENT_INFO"))).equals("Y")) {
						cst.connection.prepare();
						msg = new ClientInfoConnectRequest(userName, passWord, member, uniqueId, IP, transientData);
					}
					else
						if (((String) (this.config.get("SEND_MULTIPLE"))).equals("Y")) {
							cst.connection.prepare();
							// splitValues starts false and is not changed in this class, so the
							// SendMultipleBasicRequest branch is the one taken here.
							if (splitValues)
								msg = new SendMultipleConnectRequest(userName, passWord, member);
							else
								msg = new SendMultipleBasicRequest(userName, passWord, member);
						}
						else
							msg = new SimpleConnectRequest(userName, passWord, member);

					try {
						if (false) {
							throw (ProtocolException) null;
						}
						if (false) {
							throw (FailureException) null;
						}
						reqid = cst.connection.send(msg);
					}
					catch (InvalidParamException invalidParamError) {

						if (ctree.isTraced(this.logger, 131) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 131, (invalidParamError.getMessage()));
						return 4;
					}
					catch (ProtocolException protocolError) {

						if (ctree.isTraced(this.logger, 147) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 147, (protocolError.getMessage()));
						return 4;
					}
					catch (ChannelException channelError) {

						if (ctree.isTraced(this.logger, 132) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 132, (channelError.getMessage()));
						return 4;
					}
					catch (TimeoutException timeoutError) {

						if (ctree.isTraced(this.logger, 133) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 133, (timeoutError.getMessage()));
						return 4;
					}
					catch (AuthException2 authError2) {

						if (ctree.isTraced(this.logger, 134) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 134, (authError2.getMessage()));
						return 4;
					}
					catch (AuthException authError) {

						if (ctree.isTraced(this.logger, 135) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 135, (authError.getMessage()));
						return 4;
					}
					catch (ConfigException configError) {

						if (ctree.isTraced(this.logger, 136) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 136, (configError.getMessage()));
						return 4;
					}
					catch (FailureException failureError) {

						if (ctree.isTraced(this.logger, 137) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 137, (failureError.getMessage()));
						return 4;
					}
					catch (DisconnectedException disconnectedError) {

						if (ctree.isTraced(this.logger, 138) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 138, (disconnectedError.getMessage()));
						return 4;
					}
					catch (CodecException codecError) {

						if (ctree.isTraced(this.logger, 145) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 145, (codecError.getMessage()));
						return 4;
					}
					if (ctree.isTraced(this.logger, 301) == true) {
						String tLog = null;

						tLog = "Username[" + userName + "] ";
						tLog += "Password[****] ";
						tLog += "Market[" + member + "] ";
						ctree.trace(this.logger, "SVR_CONNECT_A", "WRK", 301, tLog);
					}
					// gkTag, status 1 and the request id are stored together under the state's
					// monitor, and only after send succeeded, so a failed send leaves the context
					// status unchanged.
					synchronized (cst) {
						cst.gkTag = tag;
						cst.status = 1;
						cst.requestId = reqid;
					}
					if (ctree.isTraced(this.logger, 353) == true)
						ctree.trace(this.logger, "SVR_CONNECT_A", "OK", 353, "");

				}
				finally {
					ctree.unlock();
				}
			}
		}
		catch (NullPointerException e) {

			if (this.logger.isTraced(contextId, 123) == true)
				this.logger.trace(contextId, "SVR_CONNECT_A", "KO", 123, "");
			ctree.unlock();
			return 7;
		}
		return 0;
	}

    
	@Override
	public int connect(long contextIndex, String userName, String password, String market, String clientIp, String clientData, String urlApi, long gkTag) {
		int result = 0;
        String defaultIp = defaultClientIp();
        if ((clientIp == null) || (clientIp.length() == 0)) {
            clientIp = defaultIp;
        }

        clientData = buildClientData(clientData);
        String clientTag = buildClientTag(defaultIp);
        if (this.logger.shouldLog(this.contextId, 362)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(" Context[").append(contextIndex).append("]; ")
                    .append("UserName[").append(userName).append("]; ")
                    .append("Password[").append("********").append("]; ")
                    .append("Member[").append(market).append("]; ")
                    .append("ClientIP[").append(clientIp).append("]; ")
                    .append("ClientData[").append(clientData).append("]; ")
                    .append("ClientTag[").append(clientTag).append("]; ")
                    .append("gkTag[").append(gkTag).append("]");

            logger.log(this.contextId, "SVR_CONNECT_A", "WRK", 362, buffer.toString());
        }

        if (!this.initialized) {
            if (this.logger.shouldLog(this.contextId, 101)) {
                this.logger.log(this.contextId, "SVR_CONNECT_A", "KO", 101, "");
            }
            return 5;
        }

        ContextSlot slot = null;
        ContextState state = null;

        try {
            // The narrowing cast keeps only the low 32 bits, so an index above Integer.MAX_VALUE
            // can wrap to a valid or negative slot. A negative or too-large index is reported as
            // code 7. A null array or null slot is also reported as code 7.
            slot = this.contexts[(int) contextIndex];
            state = slot.state;
        }
        catch (IndexOutOfBoundsException exception) {
            if (this.logger.shouldLog(this.contextId, 122)) {
                this.logger.log(this.contextId, "SVR_CONNECT_A", "KO", 122, "");
            }
            return 7;
        }
        catch (NullPointerException exception) {
            if (this.logger.shouldLog(this.contextId, 123)) {
                this.logger.log(this.contextId, "SVR_CONNECT_A", "KO", 123, "");
            }
            return 7;
        }




        try {
            // The session lock is taken before slot.acquire, so the slot is claimed only while
            // holding it. If state or state.session is null, this line throws a
            // NullPointerException. That exception goes to the outer handler while the slot is not
            // yet acquired.
            synchronized (state.session.lock) {
                try {
                    slot.acquire();
                }
                catch (ContextLockException exception) {
                    if (this.logger.shouldLog(this.contextId, 124)) {
                        this.logger.log(this.contextId, "SVR_CONNECT_A", "KO", 124, "");
                    }
                    return 7;
                }
                try {
                    // This check comes after state.session.lock has already been dereferenced, so
                    // a null state never reaches it; a null state lands in the outer
                    // NullPointerException handler instead.
                    if (state == null) {
                        if (this.logger.shouldLog(this.contextId, 125)) {
                            this.logger.log(this.contextId, "SVR_CONNECT_A", "KO", 125, "");
                        }
                        return 7;
                    }

                    // The status is copied under the state monitor and then tested outside it, so
                    // another thread can change it between the read and the checks below. The
                    // session lock and the acquired slot are what serialise connect and disconnect
                    // on one context.
                    long status;
                    synchronized (state) {
                        status = state.status;
                    }



                    // Status 1 and 3 both refuse a new connect with code 11, and status 2 refuses
                    // with code 13. Only any other status value continues to login.
                    if (status == 1L) {
                        if (slot.shouldLog(this.logger, 126)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 126, "");
                        }
                        return 11;
                    }
                    if (status == 3L) {
                        if (slot.shouldLog(this.logger, 127)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 127, "");
                        }
                        return 11;
                    }
                    if (status == 2L) {
                        if (slot.shouldLog(this.logger, 128)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 128, "");
                        }
                        return 13;
                    }



                    // The session is reset before every login attempt, so a failed earlier attempt
                    // leaves no state behind for this one.
                    state.session.reset();

                    LoginRequest2 loginPayload = new LoginRequest2(userName, password, market, clientTag, clientIp, clientData, urlApi);



                    int connectionId = 0;
                    try {
                        // lets the checked exceptions below be caught
                        if (false) {
                            throw (ProtocolException) null;
                        }
                        if (false) {
                            throw (FailureException) null;
                        }
                        // Every login failure maps to return code 4 and leaves state untouched.
                        // Only the log code tells the failure kinds apart.
                        connectionId = state.session.login(loginPayload);
                    }
                    catch (InvalidParamException exception) {
                        if (slot.shouldLog(this.logger, 131)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 131, exception.getMessage());
                        }
                        return 4;
                    }
                    catch (ProtocolException exception) {
                        if (slot.shouldLog(this.logger, 147)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 147, exception.getMessage());
                        }
                        return 4;
                    }
                    catch (ChannelException exception) {
                        if (slot.shouldLog(this.logger, 132)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 132, exception.getMessage());
                        }
                        return 4;
                    }
                    catch (TimeoutException exception) {
                        if (slot.shouldLog(this.logger, 133)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 133, exception.getMessage());
                        }
                        return 4;
                    }
                    catch (AuthException2 exception) {
                        if (slot.shouldLog(this.logger, 134)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 134, exception.getMessage());
                        }
                        return 4;
                    }
                    catch (AuthException exception) {
                        if (slot.shouldLog(this.logger, 135)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 135, exception.getMessage());
                        }
                        return 4;
                    }
                    catch (ConfigException exception) {
                        if (slot.shouldLog(this.logger, 136)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 136, exception.getMessage());
                        }
                        return 4;
                    }
                    catch (FailureException exception) {
                        if (slot.shouldLog(this.logger, 137)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 137, exception.getMessage());
                        }
                        return 4;
                    }
                    catch (DisconnectedException exception) {
                        if (slot.shouldLog(this.logger, 138)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 138, exception.getMessage());
                        }
                        return 4;
                    }
                    catch (CodecException exception) {
                        if (slot.shouldLog(this.logger, 145)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 145, exception.getMessage());
                        }
                        return 4;
                    }


                    if (slot.shouldLog(this.logger, 301)) {
                        String cmd = new StringBuffer().append("Username[").append(userName).append("] ").append("Password[").append("********").append("] ").append("Market[").append(market).append("] ").toString();


                        slot.log(this.logger, "SVR_CONNECT_A", "WRK", 301, cmd);
                    }


                    // gkTag, status and connectionId are written together under the state monitor,
                    // so a reader that also locks state sees all three from the same connect. A
                    // successful connect sets status to 1.
                    synchronized (state) {
                        state.gkTag = gkTag;
                        state.status = 1L;
                        state.connectionId = connectionId;
                    }

                    if (slot.shouldLog(this.logger, 353)) {
                        slot.log(this.logger, "SVR_CONNECT_A", "OK", 353, "");
                    }
                    result = 0;
                }
                finally {
                    // The slot is released on every exit after a successful acquire, including the
                    // early returns for the status checks and login errors.
                    slot.release();
                }
            }
        }
        catch (NullPointerException exception) {
            if (this.logger.shouldLog(this.contextId, 123)) {
                this.logger.log(this.contextId, "SVR_CONNECT_A", "KO", 123, "");
            }
            slot.release();
            return 7;
        }




        return result;
	}
	
	 protected String buildClientData(String clientData) {
		 	String completeData;
	        // The API version and date are fixed text appended to every client data string. For
	        // example, client data "abc" becomes "abc
	        // ApiVersion=1.3.0;ApiCreationDate=25/09/2013".
	        String apiInfo = new StringBuffer().append("ApiVersion=").append("1.3.0").append(";")
	                .append("ApiCreationDate=").append("25/09/2013").toString();




	        // A null or empty client data string is replaced by the API info alone, with no
	        // leading space.
	        if ((clientData == null) || (clientData.length() == 0)) {
	        	completeData = apiInfo;
	        }
	        else {
	        	completeData = new StringBuffer().append(clientData).append(" ").append(apiInfo).toString();
	        }

	        return completeData;
	    }
	 
	 protected String buildClientTag(String clientIp)
	    {
	        // If clientTagPrefix was never assigned, StringBuffer.append writes the text "null" in
	        // front of the address.
	        String clientTag = new StringBuffer().append(clientTagPrefix).append(clientIp).toString();
	        return clientTag;
	    }
	 
	 protected String defaultClientIp()
	    {
	        String defaultClientIp = "";



	        try
	        {
	            // If the local host name cannot be resolved, the exception is swallowed and an
	            // empty string is returned. connect then uses that empty string as both the client
	            // IP fallback and the tag suffix.
	            defaultClientIp = InetAddress.getLocalHost().getHostAddress();
	        }
	        catch (UnknownHostException localUnknownHostException) {}




	        return defaultClientIp;
	    }

	@Override
	public int connect(long contextIndex, String userName, String password, String market, long gkTag) {
		// This overload passes null for clientIp and clientData, so the local address and the
		// API-info-only client data are used.
		return connect(contextIndex, userName, password, market, null, null, gkTag);
	}

	@Override
	public int disconnect(long contextIndex, long gkTag) {
        String operation = "disconnect";


        int connectionId = 0;

        if (this.logger.shouldLog(this.contextId, 366)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(" Context[").append(contextIndex).append("]; ")
                    .append("gkTag[").append(gkTag).append("]");

            logger.log(this.contextId, "SVR_DISCONNECT_A", "WRK", 366, buffer.toString());
        }


        if (!this.initialized) {
            if (this.logger.shouldLog(this.contextId, 101)) {
                this.logger.log(this.contextId, "SVR_DISCONNECT_A", "KO", 101, "");
            }
            return 5;
        }

        ContextSlot slot = null;
        ContextState state = null;

        try {
            slot = this.contexts[(int) contextIndex];
            state = slot.state;
        }
        catch (IndexOutOfBoundsException exception) {
            if (this.logger.shouldLog(this.contextId, 122)) {
                this.logger.log(this.contextId, "SVR_DISCONNECT_A", "KO", 122, "");
            }
            return 7;
        }
        catch (NullPointerException exception) {
            if (this.logger.shouldLog(this.contextId, 123)) {
                this.logger.log(this.contextId, "SVR_DISCONNECT_A", "KO", 123, "");
            }
            return 7;
        }



        try {
            synchronized (state.session.lock) {
                try {
                    slot.acquire();
                }
                catch (ContextLockException exception) {
                    if (this.logger.shouldLog(this.contextId, 124)) {
                        this.logger.log(this.contextId, "SVR_DISCONNECT_A", "KO", 124, "");
                    }
                    return 7;
                }
                try {
                    if (state == null) {
                        if (this.logger.shouldLog(this.contextId, 125)) {
                            this.logger.log(this.contextId, "SVR_DISCONNECT_A", "KO", 125, "");
                        }
                        return 7;
                    }

                    long status;
                    synchronized (state) {
                        status = state.status;
                    }




                    // Status 3 gives code 11 here. Any status other than 2 gives code 14, so
                    // disconnect proceeds only from status 2.
                    if (status == 3L) {
                        if (slot.shouldLog(this.logger, 181)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 181, "");
                        }
                        return 11;
                    }

                    if (status != 2L) {
                        System.out.println("pContext.Status != GKI_ContextStatus.CONNECTED");
                        if (slot.shouldLog(this.logger, 181)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 181, new StringBuffer().append("pContext.Status[=").append(state.status).append("] != GKI_ContextStatus.CONNECTED").toString());
                        }


                        return 14;
                    }

                    // With autoFlush on, disconnect is refused while the session's send timer is
                    // missing or not alive.
                    if ((this.autoFlush) && ((state.session.sendTimer == null) || (!state.session.sendTimer.isAlive()))) {
                        System.out.println("pContext.gkf.sendTimer == null) || (!pContext.gkf.sendTimer.isRunning()");


                        if (slot.shouldLog(this.logger, 181)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 181, "SEND TIMER IS STOPPED");
                        }

                        return 14;
                    }



                    DisconnectRequest disconnectPayload = new DisconnectRequest();
                    if (slot.shouldLog(this.logger, 341)) {
                        slot.log(this.logger, "SVR_DISCONNECT_A", "WRK", 341, "");
                    }

                    // decrementActive runs before the disconnect request is sent, so it has
                    // already run even if the request fails below.
                    if (!this.autoFlush) {
                        decrementActive(state);
                    }
                    boolean error = false;
                    try {
                        // lets the checked exceptions below be caught
                        if (false) {
                            throw (ProtocolException) null;
                        }
                        if (false) {
                            throw (FailureException) null;
                        }
                        connectionId = state.session.disconnect(disconnectPayload);
                    }
                    catch (InvalidParamException exception) {
                        if (slot.shouldLog(this.logger, 131)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 131, exception.getMessage());
                        }
                        error = true;
                    }
                    catch (ProtocolException exception) {
                        if (slot.shouldLog(this.logger, 147)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 147, exception.getMessage());
                        }
                        error = true;
                    }
                    catch (ChannelException exception) {
                        if (slot.shouldLog(this.logger, 132)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 132, exception.getMessage());
                        }
                        error = true;
                    }
                    catch (TimeoutException exception) {
                        if (slot.shouldLog(this.logger, 133)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 133, exception.getMessage());
                        }
                        error = true;
                    }
                    catch (AuthException2 exception) {
                        if (slot.shouldLog(this.logger, 134)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 134, exception.getMessage());
                        }
                        error = true;
                    }
                    catch (AuthException exception) {
                        if (slot.shouldLog(this.logger, 135)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 135, exception.getMessage());
                        }
                        error = true;
                    }
                    catch (ConfigException exception) {
                        if (slot.shouldLog(this.logger, 136)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 136, exception.getMessage());
                        }
                        error = true;
                    }
                    catch (FailureException exception) {
                        if (slot.shouldLog(this.logger, 137)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 137, exception.getMessage());
                        }
                        error = true;
                    }
                    catch (DisconnectedException exception) {
                        if (slot.shouldLog(this.logger, 138)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 138, exception.getMessage());
                        }
                        error = true;
                    }
                    catch (CodecException exception) {
                        if (slot.shouldLog(this.logger, 145)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 145, exception.getMessage());
                        }
                        error = true;
                    }




                    // Unlike connect, a failed disconnect does not return 4. It hands off to
                    // queueRequest, whose result becomes the return code.
                    if (error) {
                        return queueRequest(state, slot, "SVR_DISCONNECT_A");
                    }



                    if (slot.shouldLog(this.logger, 342)) {
                        slot.log(this.logger, "SVR_DISCONNECT_A", "WRK", 342, new StringBuffer().append("(").append(operation).append(")").toString());
                    }


                    // A successful disconnect sets status to 3, which blocks both a new connect
                    // and another disconnect with code 11. connectionId takes the value returned
                    // by session.disconnect.
                    synchronized (state) {
                        state.gkTag = gkTag;
                        state.status = 3L;
                        state.connectionId = connectionId;
                    }

                    if (slot.shouldLog(this.logger, 353)) {
                        slot.log(this.logger, "SVR_DISCONNECT_A", "OK", 353, "");
                    }

                    return 0;
                }
                finally {
                    slot.release();
                }
            }
        }
        catch (NullPointerException exception) {
            if (this.logger.shouldLog(this.contextId, 123)) {
                this.logger.log(this.contextId, "SVR_DISCONNECT_A", "KO", 123, "");
            }
            slot.release();
        }
        // Execution reaches this line only through the NullPointerException handler; every other
        // path returns inside the try.
        return 7;
	}

	@Override
	public int createTransaction(long contextIndex, long[] tranid) {
		 if (this.logger.shouldLog(this.contextId, 364)) {
	            StringBuffer buffer = new StringBuffer();
	            buffer.append(" Context[").append(contextIndex).append("]");

	            logger.log(this.contextId, "SVR_CREATE_TRANSACTION_A", "WRK", 364, buffer.toString());
	        }


	        if (!this.initialized) {
	            if (this.logger.shouldLog(this.contextId, 101)) {
	                this.logger.log(this.contextId, "SVR_CREATE_TRANSACTION_A", "KO", 101, "");
	            }
	            return 5;
	        }

	        ContextSlot slot = null;
	        ContextState state = null;

	        try {
	            slot = this.contexts[((int) contextIndex)];
	            state = slot.state;
	        }
	        catch (IndexOutOfBoundsException exception) {
	            if (this.logger.shouldLog(this.contextId, 122)) {
	                this.logger.log(this.contextId, "SVR_CREATE_TRANSACTION_A", "KO", 122, "");
	            }
	            return 7;
	        }
	        catch (NullPointerException exception) {
	            if (this.logger.shouldLog(this.contextId, 123)) {
	                this.logger.log(this.contextId, "SVR_CREATE_TRANSACTION_A", "KO", 123, "");
	            }
	            return 7;
	        }

	        // Unlike connect and disconnect, this method does not take the session lock before
	        // acquiring the slot.
	        try {
	            slot.acquire();
	        }
	        catch (ContextLockException exception) {
	            if (this.logger.shouldLog(this.contextId, 124)) {
	                this.logger.log(this.contextId, "SVR_CREATE_TRANSACTION_A", "KO", 124, "");
	            }
	            return 7;
	        }


	        try {
	            // A null state is checked after the slot is acquired, and the finally block still
	            // releases the slot on this early return.
	            if (state == null) {
	                if (this.logger.shouldLog(this.contextId, 125)) {
	                    this.logger.log(this.contextId, "SVR_CREATE_TRANSACTION_A", "KO", 125, "");
	                }
	                return 7;
	            }

	            long status;
	            synchronized (state) {
	                status = state.status;
	            }


	            // A transaction can be created only while the context status is 2.
	            if (status != 2L) {
	                if (slot.shouldLog(this.logger, 151)) {
	                    slot.log(this.logger, "SVR_CREATE_TRANSACTION_A", "KO", 151, "");
	                }
	                return 14;
	            }

	            PendingTransaction transaction = new PendingTransaction();
	            transaction.setStatus(1L);
	            transaction.setFlags(0L);

	            if (slot.shouldLog(this.logger, 36)) {
	                slot.log(this.logger, "SVR_CREATE_TRANSACTION_A", "WRK", 36, "Status[FREE]");
	            }
	            long transactionId = -1L;
	            long tran;
	            // Allocation in the transaction table is done under the state monitor; -1 means no
	            // entry was free.
	            synchronized (state) {
	                tran = state.transactions.allocate(transaction);
	            }

	            // When the table is full, this returns 0, the same code as success, and leaves
	            // tranid[0] unchanged. Callers must prefill tranid[0] with a known value to tell
	            // these cases apart.
	            if (tran == -1L) {
	                if (slot.shouldLog(this.logger, 152)) {
	                    slot.log(this.logger, "SVR_CREATE_TRANSACTION_A", "KO", 152, "");
	                }
	                return 0;
	            }
	            // The id is set on the transaction after allocate has already stored it, and no
	            // lock is held here. tranid must have at least one element, or an
	            // ArrayIndexOutOfBoundsException escapes after the finally block releases the
	            // slot.
	            transaction.setId(tran);
	            tranid[0] = tran;

	            if (slot.shouldLog(this.logger, 353)) {
	                String cmd = new StringBuffer().append("Transaction_Id[").append(tran).append("]").toString();

	                slot.log(this.logger, "SVR_CREATE_TRANSACTION_A", "OK", 353, cmd);
	            }

	            return 0;
	        }
	        finally {
	            slot.release();
	        }
	}


	// < < < < < < < RequestHandler < < < < < < < < < < < < < <
	// ---------------------------------------------------------------------
	//
	@Override
	public int destroyTransaction(
		long																							contextIndex
	,	long																							transactionID
	)
		{
			ContextSlot							contextSlot;
			ContextState						pContext;
			//
			if (logger.isTraceEnabled(contextId, 365))
				{
					StringBuffer				zInfo	= new StringBuffer()
								                         .append(" Context[").append(contextIndex)		.append("]; ")
								                         .append("TransactionID[").append(transactionID)	.append("]");
					logger.trace(contextId, "SVR_DESTROY_TRANSACTION_A", "WRK", 365, zInfo.toString());
				}


			if (initialized == false)
				{
					if (logger.isTraceEnabled(contextId, 101))
						logger.trace(contextId, "SVR_DESTROY_TRANSACTION_A", "KO", 101, "");
            return 5;
				}

			contextSlot =null;
			pContext=null;
			try
				{
					// The cast truncates the long index. A negative or too large index ends in the
					// IndexOutOfBoundsException branch, and an empty slot ends in the
					// NullPointerException branch. Both return 7.
					contextSlot = contexts[(int)contextIndex];
					pContext = contextSlot.context;
				}
			catch (IndexOutOfBoundsException e)
				{
					// context not known
					if (logger.isTraceEnabled(contextId, 122))
						logger.trace(contextId, "SVR_DESTROY_TRANSACTION_A", "KO", 122, "");

					return 7;
				}
			catch (NullPointerException e)
				{
					// context released
					if (logger.isTraceEnabled(contextId, 123))
						logger.trace(contextId, "SVR_DESTROY_TRANSACTION_A", "KO", 123, "");

					return 7;
				}

			try
				{
			// The send lock stays held from the state checks through the send, so no other send on
			// this connection can interleave with this one. The context lock is taken inside it;
			// keep that order in any other path that takes both.
			synchronized (pContext.connection.sendLock)
				{
					try 
						{
							contextSlot.lock();
						}
					catch (ContextLockException e)
						{
							if (logger.isTraceEnabled(contextId, 124))
								logger.trace(contextId, "SVR_DESTROY_TRANSACTION_A", "KO", 124, "");

							return 7;
						}
	
					try
						{
							// The slot can exist with no context in it, so this check comes after
							// the slot lock. Before this point a null context would already have
							// thrown at the sendLock access and been caught as code 7.
							if (pContext==null)
								{
									if (logger.isTraceEnabled(contextId, 125))
										logger.trace(contextId, "SVR_DESTROY_TRANSACTION_A", "KO", 125, "");

									return 7;
								}
	
							//----------------------------------------------------------------------
							// g e t   c o n t e x t   s t a t e
							//----------------------------------------------------------------------
	
							long											lcontextState;
							// State, transaction map, counters and local ids are all read and
							// changed under the context's own monitor. Each access takes the
							// monitor briefly instead of holding it across the send.
							synchronized (pContext)
								{
									lcontextState = pContext.state;
								}

							// context state sufficient ?
							if (lcontextState != 2L)
								{
									if (contextSlot.isTraceEnabled(logger, 151))
										contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 151, "");

									return 14;
								}
    
							// ------------------------------------------------------------
							// l o o k   f o r   t r a n s a c t i o n
							// ------------------------------------------------------------

							PendingTransaction	pTransaction = null;
							synchronized (pContext)
								{
									// The transaction ID is cast to int for the map key, so only
									// its low 32 bits take part in the lookup.
									pTransaction = (PendingTransaction) pContext.transactions.get((int)transactionID);
								}

							if (pTransaction==null)
								{
									if (contextSlot.isTraceEnabled(logger, 154))
										contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 154, "");

									return 9;
								}			

							if (pTransaction.getStartTime() == 0)	// not started
								{
									if (contextSlot.isTraceEnabled(logger, 180))
										contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 180, "");

									return 11;
								}
    
							// A mode 0 (read) transaction is dropped from the map with no logoff
							// sent, no limit check and no local id release. Only other modes go on
							// to the logoff below.
							if (pTransaction.getMode() == 0)  	// read
								{
									// remove pending transaction
						synchronized (pContext) { pContext.transactions.remove((int)transactionID); }
									if (contextSlot.isTraceEnabled(logger, 333))
										{
											String	zInfo = "Transaction_Id[" + transactionID + "]";
											contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "OK", 333, zInfo);
										}
    
									return 0;
								}

							// active request limit reached ?
							long										rMax	;	
							long										rNum	;	
						synchronized (pContext) {	rNum	= pContext.activeRequests; rMax= pContext.maxActiveRequests; }
							// A maximum of 0 means no limit. The check is for equality only, so a
							// count already above the maximum is not refused here.
							if (rMax != 0 && rNum == rMax)
								{
									if (contextSlot.isTraceEnabled(logger, 153))
										contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 153, "");

									return 15;
								}

							// -------------------------------------------------------------
							// l o g o f f   t r a n s a c t i o n
							// -------------------------------------------------------------
							MatchFilter	pLogoff = new MatchFilter(pTransaction.getLocalId());
		    
							if (contextSlot.isTraceEnabled(logger, 334))
								{
									String	zInfo = "Transaction_ID[" + transactionID + "]";
									contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "WRK", 334, zInfo);
								}

							// The active count is raised before the send unless autoFlush is set.
							// On a send failure the method returns through queueRequest with the
							// count still raised, and nothing in this method lowers it.
							if (!this.autoFlush) incrementActive(pContext);

							// -----------------------------------------
							// c a l l   l o g o f f
							// -----------------------------------------
							int				ret = 0;
							boolean		ioError = false;
							// Every listed send exception is traced with its own code and then
							// handled the same way, by queueing the request. Any other exception
							// leaves the method through the finally block.
							try
								{
									int		ret0= pContext.connection.send(pLogoff);
									ret = ret0;
								}
						catch (InvalidParamException	e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 131)) contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 131, e.getMessage()); }
						catch (ProtocolException			e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 147)) contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 147, e.getMessage()); }
						catch (ChannelException				e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 132)) contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 132, e.getMessage()); }
						catch (TimeoutException				e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 133)) contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 133, e.getMessage()); }
						catch (AuthException2					e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 134)) contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 134, e.getMessage()); }
						catch (AuthException					e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 135)) contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 135, e.getMessage()); }
						catch (ConfigException				e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 136)) contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 136, e.getMessage()); }
						catch (FailureException				e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 137)) contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 137, e.getMessage()); }
						catch (DisconnectedException	e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 138)) contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 138, e.getMessage()); }
						catch (CodecException					e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 145)) contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 145, e.getMessage()); }
							if (ioError)
								return queueRequest(pContext, contextSlot, "SVR_DESTROY_TRANSACTION_A");
							
							if (contextSlot.isTraceEnabled(logger, 335))
								contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "WRK", 335, "");

						// The transaction is removed only after the logoff was sent without error.
						// On a failed send it stays in the map.
						synchronized (pContext) { pContext.transactions.remove((int)transactionID); }
    
							// -----------------------------------
							// r e l e a s e   local id
							// -----------------------------------
							long localID = pTransaction.getLocalId();
						// The id is boxed so remove takes the element-removal overload rather than
						// remove at an int position, which would drop an unrelated entry or throw.
						synchronized (pContext) { pContext.localIds.remove(new Integer((int)localID)); }
    
							if (contextSlot.isTraceEnabled(logger, 353))
								contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "OK", 353, "");

							return 0;
						}
					finally
						{
							contextSlot.unlock();
						}
					}	// synchronized (pContext.connection.sendLock)
				}
			catch (NullPointerException e)
				{
					// context released while in use
					if (logger.isTraceEnabled(contextId, 123))
						logger.trace(contextId, "SVR_DESTROY_TRANSACTION_A", "KO", 123, "");

					// The finally block is inside the synchronized block, so it does not run when
					// the exception is raised before the slot lock is taken. This catch unlocks
					// explicitly instead.
					contextSlot.unlock();
					return 7;
				}
			}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	//
	public void decrementActive(
		ContextState							pContext
		)
			{
				// This uses the same monitor as the reads of activeRequests in the limit checks,
				// so the count and the check see a consistent value.
				synchronized (pContext) 
					{ 
						pContext.activeRequests--;
					}
			}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	//
	public void incrementActive(
		ContextState							pContext
		)
			{
				synchronized (pContext) 
					{ 
						pContext.activeRequests++;
					}
			}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	//
	@Override
	public int submitRequest(
		long																							contextIndex
	,		long																						transactionID
	,		Cookie  																				requestCookie
	,		long  																					gkTag
	)
		{
			// This is used only as a prefix in the read-branch trace text.
			String									cZyMethodName	= "submit";
			ContextSlot							contextSlot;
			ContextState						pContext;	
			//
			if (logger.isTraceEnabled(contextId, 373))
				{
					// The requestCookie getters are called here while tracing, before the
					// initialized check, so they run even when the call is later refused.
					StringBuffer				zInfo	= new StringBuffer()
								                         .append(" Context[").append			(contextIndex)						.append("]; ")
								                         .append(" ClassType[").append		(requestCookie.getClassType())	.append("]; ")
								                         .append(" ClassName[").append		(requestCookie.getClassName()	)	.append("]; ")
								                         .append(" Data[").append				(requestCookie.getData()		).append("]; ")
								                         .append(" LocalTransactionId[").append	(requestCookie.getLocalTransactionId()	)	.append("]; ")
								                         .append(" gkTag[").append			(gkTag)	.append("]; ")
								         ;
					logger.trace(contextId, "SVR_SUBMIT_A", "WRK", 373, zInfo.toString());
				}


			if (initialized == false)
				{
					if (logger.isTraceEnabled(contextId, 101))
						logger.trace(contextId, "SVR_SUBMIT_A", "KO", 101, "");
					return 5;
				}

			contextSlot = null;
			pContext = null;
			try
				{
					contextSlot = contexts[(int)contextIndex];
					pContext = contextSlot.context;
				}
			catch (IndexOutOfBoundsException e)
				{
					// context not known
					if (logger.isTraceEnabled(contextId, 122))
						logger.trace(contextId, "SVR_SUBMIT_A", "KO", 122, "");
            
					return 7;
				}
			catch (NullPointerException e)
				{
					// context released
					if (logger.isTraceEnabled(contextId, 123))
						logger.trace(contextId, "SVR_SUBMIT_A", "KO", 123, "");
            
					return 7;
				}

			try
				{
			synchronized (pContext.connection.sendLock)
				{
					try 
						{
							contextSlot.lock();
						}
					catch (ContextLockException e)
						{
							if (logger.isTraceEnabled(contextId, 124))
								logger.trace(contextId, "SVR_SUBMIT_A", "KO", 124, "");

							return 7;
						}
    
					try
						{
							if (pContext==null)
								{
									if (logger.isTraceEnabled(contextId, 125))
										logger.trace(contextId, "SVR_SUBMIT_A", "KO", 125, "");

									return 7;
								}
									
								//----------------------------------------------------------------------
								// g e t   c o n t e x t   s t a t e
								//----------------------------------------------------------------------
	
							long												lcontextState;
							synchronized (pContext)
								{
									lcontextState = pContext.state;
								}

							// context state sufficient ?
							if (lcontextState != 2L)
								{
									if (contextSlot.isTraceEnabled(logger, 151))
										contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 151, "");

									return 14;
								}
    
							// ------------------------------------------------------------
							// l i m i t   r e a c h e d
							// ------------------------------------------------------------

							long										rMax	;	
							long										rNum	;	
						// Unlike destroyTransaction, the limit is checked here before the
						// transaction lookup, so an unknown transaction at the limit yields 15,
						// not 9.
						synchronized (pContext) {	rNum	= pContext.activeRequests; rMax= pContext.maxActiveRequests; }
							if (rMax != 0 && rNum == rMax)
								{
									if (contextSlot.isTraceEnabled(logger, 153))
										contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 153, "");

									return 15;
								}
    
							// ------------------------------------------------------------
							// l o o k   f o r   t r a n s a c t i o n
							// ------------------------------------------------------------

							PendingTransaction	pTransaction = null;
						synchronized (pContext) { pTransaction = (PendingTransaction) pContext.transactions.get((int)transactionID);	}

							if (pTransaction==null)	
								{
									if (contextSlot.isTraceEnabled(logger, 154))
										contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 154, "");

									return 9;
								}
    
							if (pTransaction.getStartTime() == 0)	// not started
								{
									if (contextSlot.isTraceEnabled(logger, 155))
										contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 155, "");

									return 11;
								}
    
							//----------------------------------------------------
							// s u b m i t   r e q u e s t  
							//----------------------------------------------------

							Request			pData				= null;
							
							int				    classType	= requestCookie.getClassType();	    
							String		      className		= requestCookie.getClassName();				
							String		      data		    = requestCookie.getData();							

							// Mode 1 sends a TransactionPayload tagged with the transaction's
							// local id. Every other mode is sent as a SheetFilter with no local
							// id.
							if (pTransaction.getMode() == 1)
								{
									// write 
									pData = new TransactionPayload( pTransaction.getLocalId(), classType, className, data);
									
									if (contextSlot.isTraceEnabled(logger, 313))
										{
											String	zInfo = "Transaction_ID["+transactionID							+"] "
								                    +	"Class_Type["			+classType										+"] "
								                    + "Class_Name["			+className										+"] "
								                    + "Data["						+data												+"]";
											
											contextSlot.trace(logger, "SVR_SUBMIT_A", "WRK", 313, zInfo);
										}
								}
							else
								{
									// read
									pData = new SheetFilter(classType, className, data);

									if (contextSlot.isTraceEnabled(logger, 314))
										{

											String 	zInfo = Formatting.newLine + "\t Transaction_ID=" + transactionID
							                   + Formatting.newLine + "\t Class_Type    =" + classType
							                   + Formatting.newLine + "\t Class_Name    =" + className
							                   + Formatting.newLine + "\t Data    \t\t=" + data;
											// This trace is tagged "KO" although it records normal
											// progress on the read path.
											contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 314, "("+cZyMethodName+"): "+zInfo);
										}
								}


							// The same rule as in destroyTransaction applies: the count is raised
							// before the send, and on failure queueRequest runs with it already
							// raised.
							if (!this.autoFlush) incrementActive(pContext);

							int		ret = 0;
							boolean	ioError = false;
							try
								{
									int		ret0= pContext.connection.send(pData);
									ret = ret0;
								}
						catch (InvalidParamException	e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 131)) contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 131, e.getMessage()); }
						catch (ProtocolException			e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 147)) contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 147, e.getMessage()); }
						catch (ChannelException				e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 132)) contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 132, e.getMessage()); }
						catch (TimeoutException				e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 133)) contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 133, e.getMessage()); }
						catch (AuthException2					e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 134)) contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 134, e.getMessage()); }
						catch (AuthException					e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 135)) contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 135, e.getMessage()); }
						catch (ConfigException				e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 136)) contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 136, e.getMessage()); }
						catch (FailureException				e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 137)) contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 137, e.getMessage()); }
						catch (DisconnectedException	e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 138)) contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 138, e.getMessage()); }
						catch (CodecException					e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 145)) contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 145, e.getMessage()); }
							if (ioError)
								return queueRequest(pContext, contextSlot, "SVR_SUBMIT_A");
    
							if (contextSlot.isTraceEnabled(logger, 336))
								contextSlot.trace(logger, "SVR_SUBMIT_A", "WRK", 336, "");
    
							// -----------------------------------------------------------
							// s t o r e   r e q u e s t   i n   P e n d i n g R e q u e s t s
							// -----------------------------------------------------------
							pTransaction.setGkTag(gkTag);
							// Tag and status are set only after the send succeeded. A failed send
							// leaves the transaction's previous tag and status unchanged.
							pTransaction.setStatus(0);

							if (contextSlot.isTraceEnabled(logger, 36))
								{
									String		zInfo	= "Status[BUSY] ID["+pTransaction.getId()+"]";
									contextSlot.trace(logger, "SVR_SUBMIT_A", "WRK", 36, zInfo);
								}

							// Type 0 marks this entry as a submitted request. The transaction
							// object is shared with the map entry, not copied.
							PendingRequest2		newRequest = new PendingRequest2();
							newRequest.transaction = pTransaction;
							newRequest.type = 0;
							
							// the send call returned the sequence number used as index
						synchronized (pContext)
							{
    								if (contextSlot.isTraceEnabled(logger, 74))
    	   							contextSlot.trace(logger, "SVR_SUBMIT_A", "OK", 74, "pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + ret +  " newRequest " + newRequest.toString());
    
    								// The send result is used directly as the slot index. For
    								// example, if send returned 17, requestIndex[17] now holds
    								// this request and replaces any earlier entry there. A result
    								// outside the array bounds would throw here after the data was
    								// already sent.
    								pContext.requestIndex[ret] = newRequest;
							}
							
							if (contextSlot.isTraceEnabled(logger, 353))
								contextSlot.trace(logger, "SVR_SUBMIT_A", "OK", 353, "");

							return 0;
						}	// try
					finally
						{
							contextSlot.unlock();
						}						
				}	// synchronized (pContext.connection.sendLock)
				}
			catch (NullPointerException e)
				{
					// context released while in use
					if (logger.isTraceEnabled(contextId, 123))
						logger.trace(contextId, "SVR_SUBMIT_A", "KO", 123, "");

					// This path is reached only when pContext.connection is null or another
					// NullPointerException occurs before the slot lock is taken.
					contextSlot.unlock();
					return 7;
				}
		}
    boolean useReliableMode;

    // Transaction methods
    @Override
    public int submitBinary(long contextTableIndex, long externalId, BinaryMessage binaryMsg, long gkTag, byte deliveryType, byte chainFlag) {
        String callerName = "submit";
        // The trace dereferences binaryMsg before any check, so a null binaryMsg throws here when
        // level 380 is enabled, outside every catch in this method.
        if (logger.isEnabled(contextId, 380)) {
            StringBuffer logBuffer = new StringBuffer();
            logBuffer.append(" Context[").append(contextTableIndex).append("]; ");
            logBuffer.append(" ClassType[").append(binaryMsg.getClassType()).append("]; ");
            logBuffer.append(" ClassName[").append(binaryMsg.getClassName()).append("]; ");
            logBuffer.append(" BData[").append(binaryMsg.getData()).append("]; ");
            logBuffer.append(" Chain[").append(binaryMsg.getChain()).append("]; ");
            logBuffer.append(" Zip[").append(binaryMsg.getZip()).append("]; ");
            logBuffer.append(" LocalTransactionId[").append(binaryMsg.getLocalTransactionId()).append("]; ");
            logBuffer.append(" gkTag[").append(gkTag).append("]; ");
            logger.trace(contextId, "SVR_SUBMIT_BINARY_A", "WRK", 380, logBuffer.toString());
        }

        // Check if API is initialized
        if (!initialized) {
            if (logger.isEnabled(contextId, 101)) {
                logger.trace(contextId, "SVR_SUBMIT_BINARY_A", "KO", 101, "");
            }
            return 5;
        }

        // The cast to int truncates the long index, so a value beyond the int range can wrap to a
        // different, possibly valid, slot rather than failing.
        ContextState context = null;
        ContextSlot target = null;
        try {
            target = contexts[(int) contextTableIndex];
            context = target.state;
        } catch (IndexOutOfBoundsException e) {
            if (logger.isEnabled(contextId, 122)) {
                logger.trace(contextId, "SVR_SUBMIT_BINARY_A", "KO", 122, "");
            }
            return 7;
        } catch (NullPointerException e) {
            if (logger.isEnabled(contextId, 123)) {
                logger.trace(contextId, "SVR_SUBMIT_BINARY_A", "KO", 123, "");
            }
            return 7;
        }

        // Lock order is the connection's sendLock first, then the slot lock, then the context
        // monitor for short reads. Any other path taking these locks must keep the same order to
        // avoid deadlock.
        try {
            // A null context (slot present but state null) throws here, before the null check
            // below, and is caught by the outer NullPointerException handler.
            synchronized (context.connection.sendLock) {
                try {
                    target.lock();
                } catch (ContextLockException e) {
                    if (logger.isEnabled(contextId, 124)) {
                        logger.trace(contextId, "SVR_SUBMIT_BINARY_A", "KO", 124, "");
                    }
                    return 7;
                }
                try {
                    // Only reachable if context became null after the sendLock was taken, which
                    // the local variable cannot do; kept as a guard.
                    if (context == null) {
                        if (logger.isEnabled(contextId, 125)) {
                            logger.trace(contextId, "SVR_SUBMIT_BINARY_A", "KO", 125, "");
                        }
                        return 7;
                    }

                    // Check context status
                    long status;
                    // Fields on the context are read under its monitor so a value written by
                    // another thread holding it is seen; the snapshot may be stale by the time it
                    // is used.
                    synchronized (context) {
                        status = context.status;
                    }
                    if (status != 2) {
                        if (target.isTraceEnabled(logger, 151)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 151, "");
                        }
                        return 14;
                    }

                    // Reject when the accepted count has reached a non-zero limit
                    long acceptedCount;
                    long acceptLimit;
                    synchronized (context) {
                        acceptedCount = context.acceptedCount;
                        acceptLimit = context.acceptLimit;
                    }
                    // A limit of 0 means unlimited. The test is equality, so a count that ever
                    // passes the limit is no longer rejected; for example limit 5 rejects at count
                    // 5 but not at 6.
                    if (acceptLimit != 0 && acceptedCount == acceptLimit) {
                        if (target.isTraceEnabled(logger, 153)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 153, "");
                        }
                        return 15;
                    }

                    // Look up transaction
                    PendingTransaction transaction;
                    synchronized (context) {
                        // The long id is cast to int for the lookup, so ids above the int range
                        // wrap.
                        transaction = (PendingTransaction) context.transactions.get((int) externalId);
                    }
                    if (transaction == null) {
                        if (target.isTraceEnabled(logger, 154)) {
                            target.trace(logger, "SVR_SUBMIT_A", "KO", 154, "");
                        }
                        return 9;
                    }
                    if (transaction.getExpectsResponse() == 0) {
                        if (target.isTraceEnabled(logger, 155)) {
                            target.trace(logger, "SVR_SUBMIT_A", "KO", 155, "");
                        }
                        return 11;
                    }

                    int classType = binaryMsg.getClassType();
                    String className = binaryMsg.getClassName();
                    byte[] binaryData = binaryMsg.getData();
                    byte chain = binaryMsg.getChain();
                    byte zip = binaryMsg.getZip();

                    Request sendRequest = null;
                    // Mode 1 carries the remote transaction id inside the request; other modes
                    // send a raw transaction that carries the delivery type instead. The chainFlag
                    // parameter is not used.
                    if (transaction.getMode() == 1) {
                        sendRequest = new BinaryTransaction(transaction.getRemoteId(), classType, className, binaryData, chain, zip);

                        if (target.isTraceEnabled(logger, 381)) {
                            String dbg = "Transaction_ID[" + externalId + "] ";
                            dbg += "Class_Type[" + classType + "] ";
                            dbg += "Class_Name[" + className + "] ";
                            // Concatenating a byte array prints its type and identity hash, not
                            // its contents.
                            dbg += "BData[" + binaryData + "]";
                            dbg += "Chain[" + chain + "]";
                            dbg += "Zip[" + zip + "]";
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "WRK", 381, dbg);
                        }
                    } else {
                        sendRequest = new RawTransaction(classType, className, binaryData, deliveryType, zip);
                        if (target.isTraceEnabled(logger, 382)) {
                            String dbg = ClientConstants.LINE_SEPARATOR + "\t Transaction_ID=" + externalId;
                            dbg += ClientConstants.LINE_SEPARATOR + "\t Class_Type    =" + classType;
                            dbg += ClientConstants.LINE_SEPARATOR + "\t Class_Name    =" + className;
                            dbg += ClientConstants.LINE_SEPARATOR + "\t Data    \t\t=" + binaryData;
                            dbg += ClientConstants.LINE_SEPARATOR + "\t Chain    \t\t=" + chain;
                            dbg += ClientConstants.LINE_SEPARATOR + "\t Zip    \t\t=" + zip;
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 382, "(" + callerName + "): " + dbg);
                        }
                    }

                    // In non-reliable mode the active count is raised before sending; queueRequest
                    // lowers it again on failure so the count stays balanced.
                    if (!useReliableMode) {
                        incrementActive(context);
                    }

                    int idx = 0;
                    boolean sendFailed = false;

                    try {
                        // The returned value is the send sequence number and is used directly as
                        // an index into requestIndex; its range must fit that array.
                        idx = context.connection.send(sendRequest);
                    } catch (InvalidParamException e) {
                        if (target.isTraceEnabled(logger, 131)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 131, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (ProtocolException e) {
                        if (target.isTraceEnabled(logger, 147)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 147, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (ChannelException e) {
                        if (target.isTraceEnabled(logger, 132)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 132, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (TimeoutException e) {
                        if (target.isTraceEnabled(logger, 133)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 133, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (AuthException2 e) {
                        if (target.isTraceEnabled(logger, 134)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 134, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (AuthException e) {
                        if (target.isTraceEnabled(logger, 135)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 135, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (ConfigException e) {
                        if (target.isTraceEnabled(logger, 136)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 136, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (FailureException e) {
                        if (target.isTraceEnabled(logger, 137)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 137, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (DisconnectedException e) {
                        if (target.isTraceEnabled(logger, 138)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 138, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (CodecException e) {
                        if (target.isTraceEnabled(logger, 145)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 145, e.getMessage());
                        }
                        sendFailed = true;
                    }

                    // Failed sends reset both connection streams and fall back to the global
                    // callback queue rather than recording the request.
                    if (sendFailed) {
                        return queueRequest(context, target, "SVR_SUBMIT_BINARY_A");
                    }

                    if (target.isTraceEnabled(logger, 385)) {
                        target.trace(logger, "SVR_SUBMIT_BINARY_A", "WRK", 385, "");
                    }

                    // Tag and busy status are set only after a successful send, so a failed send
                    // leaves the transaction untouched.
                    transaction.setTag(gkTag);
                    transaction.setStatus(0);  // Set to busy

                    if (target.isTraceEnabled(logger, 36)) {
                        String dbg = "Status[BUSY] " + "ID[" + transaction.getLocalId() + "]";
                        target.trace(logger, "SVR_SUBMIT_BINARY_A", "WRK", 36, dbg);
                    }

                    PendingRequest2 newRequest = null;
                    newRequest = new PendingRequest2();
                    newRequest.payload = transaction;
                    newRequest.type = 0;

                    synchronized (context) {
                        if (target.isTraceEnabled(logger, 74)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "OK", 74, "pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + idx + " newRequest " + newRequest.toString());
                        }
                        // Type 0 marks a transaction entry in the request index; an existing entry
                        // at this sequence number is overwritten.
                        context.requestIndex[idx] = newRequest;
                    }

                    if (target.isTraceEnabled(logger, 353)) {
                        target.trace(logger, "SVR_SUBMIT_BINARY_A", "OK", 353, "");
                    }
                    return 0;
                } finally {
                    // The slot is unlocked exactly once on every path inside this try, including
                    // early returns.
                    target.unlock();
                }
            }
        } catch (NullPointerException e) {
            if (logger.isEnabled(contextId, 123)) {
                logger.trace(contextId, "SVR_SUBMIT_BINARY_A", "KO", 123, "");
            }
            target.unlock();
            return 7;
        }
    }

    @Override
    public int subscribe(long contextTableIndex, Cookie p_cookie, long p_gkTag, long[] p_subscriptionIdArr) {
        String callerName = "subscribe";
        if (logger.isEnabled(contextId, 374)) {
            StringBuffer logBuffer = new StringBuffer();
            logBuffer.append(" Context[").append(contextTableIndex).append("]; ");
            logBuffer.append(" ClassType[").append(p_cookie.getClassType()).append("]; ");
            logBuffer.append(" ClassName[").append(p_cookie.getClassName()).append("]; ");
            logBuffer.append(" Data[").append(p_cookie.getData()).append("]; ");
            logBuffer.append(" LocalTransactionId[").append(p_cookie.getLocalTransactionId()).append("]; ");
            logBuffer.append(" gkTag[").append(p_gkTag).append("]; ");
            logger.trace(contextId, "SVR_SUBSCRIBE_A", "WRK", 374, logBuffer.toString());
        }

        // Check if API is initialized
        if (!initialized) {
            if (logger.isEnabled(contextId, 101)) {
                logger.trace(contextId, "SVR_SUBSCRIBE_A", "KO", 101, "");
            }
            return 5;
        }

        ContextState pState = null;
        ContextSlot target = null;
        try {
            target = contexts[(int) contextTableIndex];
            pState = target.state;
        } catch (IndexOutOfBoundsException e) {
            if (logger.isEnabled(contextId, 122)) {
                logger.trace(contextId, "SVR_SUBSCRIBE_A", "KO", 122, "");
            }
            return 7;
        } catch (NullPointerException e) {
            if (logger.isEnabled(contextId, 123)) {
                logger.trace(contextId, "SVR_SUBSCRIBE_A", "KO", 123, "");
            }
            return 7;
        }

        try {
            synchronized (pState.connection.sendLock) {
                try {
                    target.lock();
                } catch (ContextLockException e) {
                    if (logger.isEnabled(contextId, 124)) {
                        logger.trace(contextId, "SVR_SUBSCRIBE_A", "KO", 124, "");
                    }
                    return 7;
                }
                try {
                    if (pState == null) {
                        if (logger.isEnabled(contextId, 125)) {
                            logger.trace(contextId, "SVR_SUBSCRIBE_A", "KO", 125, "");
                        }
                        return 7;
                    }

                    if (target.isTraceEnabled(logger, 37)) {
                        target.trace(logger, "SVR_SUBSCRIBE_A", "WRK", 37, "");
                    }

                    long status;
                    synchronized (pState) {
                        status = pState.status;
                    }
                    if (status != 2) {
                        if (target.isTraceEnabled(logger, 151)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 151, "");
                        }
                        return 14;
                    }

                    long acceptedCount;
                    long acceptLimit;
                    synchronized (pState) {
                        acceptedCount = pState.acceptedCount;
                        acceptLimit = pState.acceptLimit;
                    }
                    if (acceptLimit != 0 && acceptedCount == acceptLimit) {
                        if (target.isTraceEnabled(logger, 153)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 153, "");
                        }
                        return 15;
                    }

                    int classType = p_cookie.getClassType();
                    String className = p_cookie.getClassName();
                    String data = p_cookie.getData();

                    PendingTransaction pReq = null;
                    Request sendRequest = null;

                    // With a mode-1 transaction the remote id is stored on the cookie before the
                    // request is built; the cookie itself is not passed to the request, only its
                    // type, name and data read above.
                    if (p_cookie.hasTransaction()) {
                        synchronized (pState) {
                            pReq = (PendingTransaction) pState.transactions.get((int) p_cookie.getLocalTransactionId());
                        }
                        if (pReq == null) {
                            if (target.isTraceEnabled(logger, 158)) {
                                String dbg = "Transaction_Id[" + p_cookie.getLocalTransactionId() + "]";
                                target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 158, dbg);
                            }
                            return 9;
                        }
                        if (pReq.getMode() == 1) {
                            setCookieValue(p_cookie, "TransactionID", pReq.getRemoteId());
                            sendRequest = new SubscribeTransaction(classType, className, data);
                            if (target.isTraceEnabled(logger, 318)) {
                                String dbg = "Class_Type[" + classType + "]";
                                dbg += "Class_Name[" + className + "]";
                                dbg += "Data[" + data + "]";
                                target.trace(logger, "SVR_SUBSCRIBE_A", "WRK", 318, dbg);
                            }
                        } else {
                            // The response check applies only to non-mode-1 transactions; mode 1
                            // and cookies without a transaction skip it.
                            if (pReq.getExpectsResponse() == 0) {
                                if (target.isTraceEnabled(logger, 159)) {
                                    String dbg = "Local_Transaction_Id[" + pReq.getLocalId() + "] ";
                                    dbg += "Remote_Transaction_Id[" + pReq.getRemoteId() + "] ";
                                    target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 159, dbg);
                                }
                                return 11;
                            }
                            sendRequest = new PlainSubscribeTransaction(classType, className, data);
                            if (target.isTraceEnabled(logger, 319)) {
                                String dbg = "Class_Type[" + classType + "] ";
                                dbg += "Class_Name[" + className + "] ";
                                dbg += "Data[" + data + "] ";
                                target.trace(logger, "SVR_SUBSCRIBE_A", "WRK", 319, dbg);
                            }
                        }
                    } else {
                        sendRequest = new SubscribeTransaction(classType, className, data);
                        if (target.isTraceEnabled(logger, 318)) {
                            String dbg = "Class_Type[" + classType + "] ";
                            dbg += "Class_Name[" + className + "] ";
                            dbg += "Data[" + data + "] ";
                            target.trace(logger, "SVR_SUBSCRIBE_A", "WRK", 318, dbg);
                        }
                    }

                    if (!useReliableMode) {
                        incrementActive(pState);
                    }

                    int idx = 0;
                    boolean sendFailed = false;

                    try {
                        idx = pState.connection.send(sendRequest);
                    } catch (InvalidParamException e) {
                        if (target.isTraceEnabled(logger, 131)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 131, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (ProtocolException e) {
                        if (target.isTraceEnabled(logger, 147)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 147, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (ChannelException e) {
                        if (target.isTraceEnabled(logger, 132)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 132, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (TimeoutException e) {
                        if (target.isTraceEnabled(logger, 133)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 133, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (AuthException2 e) {
                        if (target.isTraceEnabled(logger, 134)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 134, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (AuthException e) {
                        if (target.isTraceEnabled(logger, 135)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 135, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (ConfigException e) {
                        if (target.isTraceEnabled(logger, 136)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 136, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (FailureException e) {
                        if (target.isTraceEnabled(logger, 137)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 137, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (DisconnectedException e) {
                        if (target.isTraceEnabled(logger, 138)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 138, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (CodecException e) {
                        if (target.isTraceEnabled(logger, 145)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 145, e.getMessage());
                        }
                        sendFailed = true;
                    }

                    if (sendFailed) {
                        return queueRequest(pState, target, "SVR_SUBSCRIBE_A");
                    }

                    if (sendRequest instanceof PlainSubscribeTransaction) {
                        if (target.isTraceEnabled(logger, 321)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "WRK", 321, "(" + callerName + ")");
                        }
                    } else {
                        if (target.isTraceEnabled(logger, 320)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "WRK", 320, "");
                        }
                    }

                    // Only non-mode-1 transactions are marked busy; pReq is non-null here because
                    // a missing transaction returned 9 earlier.
                    if (p_cookie.hasTransaction()) {
                        if (pReq.getMode() == 0) {
                            pReq.setStatus(0);  // Set to busy
                            if (target.isTraceEnabled(logger, 36)) {
                                String dbg = "Status[BUSY]";
                                dbg += " ID[" + pReq.getLocalId() + "]";
                                target.trace(logger, "SVR_SUBSCRIBE_A", "WRK", 36, "(" + callerName + ")" + dbg);
                            }
                        }
                    }

                    PendingRequest2 newRequest = null;

                    // Create subscription
                    Subscription subscription = new Subscription();
                    subscription.setMode(0);
                    subscription.setTag(p_gkTag);
                    subscription.setStatus(1);
                    subscription.setFlags(0);

                    // The second assignment to -1 has no effect.
                    long subscribeId = -1;
                    subscribeId = -1;
                    synchronized (pState) {
                        subscribeId = pState.subscriptions.insert(subscription);
                    }
                    // When the subscription table rejects the insert, the method still returns 0
                    // after a successful send, no id is written to the array, and nothing is
                    // stored under idx.
                    if (subscribeId == -1) {
                        if (target.isTraceEnabled(logger, 161)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 161, "");
                        }
                        return 0;
                    }
                    subscription.setId(subscribeId);

                    p_subscriptionIdArr[0] = subscribeId;

                    String subInfo = "";
                    subInfo = "Subscription Id[" + subscribeId + "]";

                    if (target.isTraceEnabled(logger, 326)) {
                        target.trace(logger, "SVR_SUBSCRIBE_A", "WRK", 326, subInfo);
                    }

                    newRequest = null;
                    newRequest = new PendingRequest2();
                    newRequest.payload = subscription;
                    // Type 1 marks a subscription entry in the request index, distinguishing it
                    // from transaction entries of type 0.
                    newRequest.type = 1;

                    synchronized (pState) {
                        if (target.isTraceEnabled(logger, 74)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "OK", 74, "pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + idx + " newRequest " + newRequest.toString());
                        }
                        pState.requestIndex[idx] = newRequest;
                    }
                    if (target.isTraceEnabled(logger, 353)) {
                        target.trace(logger, "SVR_SUBSCRIBE_A", "OK", 353, "");
                    }
                    return 0;
                } finally {
                    target.unlock();
                }
            }
        } catch (NullPointerException e) {
            if (logger.isEnabled(contextId, 123)) {
                logger.trace(contextId, "SVR_SUBSCRIBE_A", "KO", 123, "");
            }
            target.unlock();
            return 7;
        }
    }

    /**
     * Handles a failed send: clears the connection buffers, undoes the active count raised before
     * sending, and posts a status entry with value 3 for this context on the shared callback
     * queue. Returns 8 when queued, -1 when the queue insert fails. Callers hold the sendLock and
     * slot lock.
     */
    private int queueRequest(ContextState pState, ContextSlot target, String traceId) {
        pState.connection.resetOutput();
        pState.connection.resetInput();

        if (!useReliableMode) {
            decrementActive(pState);
        }

        // Insert on the global queue
        IdRequest newRequest = new IdRequest();
        newRequest.contextHandle = pState.handle;
        newRequest.kind = 0;
        newRequest.payload = new MarketStatusPayload();
        ((MarketStatusPayload) newRequest.payload).status = 3;

        long gqIndex = -1;
        // The callback queue is shared across contexts, so its insert is guarded by its own
        // monitor; an insert result of -1 means it was not stored.
        synchronized (callbackQueue) {
            gqIndex = callbackQueue.insert(newRequest);
        }
        if (gqIndex == -1) {
            if (target.isTraceEnabled(logger, 148)) {
                target.trace(logger, traceId, "KO", 148, "");
            }
            return -1;
        }

        // Record the queued entry on the context
        PendingEntry entry = new PendingEntry();

        // Generation and queue index are recorded together under the context monitor so the
        // pending entry refers to the queue slot for the context generation current at queueing
        // time.
        synchronized (pState) {
            entry.generation = pState.generation;
            entry.queueIndex = gqIndex;
            pState.pendingEntries.addLast(entry);
        }
        return 8;
    }

    // ------------------------------------------------------------------
    // SubscribeEx
    // ------------------------------------------------------------------

    public int subscribeEx(long context, Cookie cookies,
                           long period, long tag, long[] subscriptionId) {

        // Only used to tag the trace written after a successful submit.
        String methodName = "subscribeEx";

        // Trace of the raw arguments. It dereferences cookies before any checks, so a null cookies
        // argument throws here instead of returning a status.
        if (logger.isEnabled(contextId, 375)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(" Context[").append(context).append("]; ");
            buffer.append(" ClassType[").append(cookies.getClassType()).append("]; ");
            buffer.append(" ClassName[").append(cookies.getClassName()).append("]; ");
            buffer.append(" Data[").append(cookies.getData()).append("]; ");
            buffer.append(" LocalTransactionId[").append(cookies.getLocalTransactionId()).append("]; ");
            buffer.append(" gkTag[").append(tag).append("]; ");
            logger.log(contextId,
                       "SVR_SUBSCRIBE_EX_A", "WRK",
                       375,
                       buffer.toString());
        }

        // Refuse requests until the server is initialized
        if (!initialized) {
            if (logger.isEnabled(contextId, 101)) {
                logger.log(contextId,
                           "SVR_SUBSCRIBE_EX_A", "KO",
                           101,
                           "");
            }
            // Status 5 is returned before the context is touched, so this answer does not depend
            // on the context value.
            return 5;
        }

        ContextSlot contextSlot = null;
        ContextState contextState = null;

        try {
            // The long context is narrowed to int. A negative index or one past the table end
            // gives 7. A null slot also gives 7, through the NullPointerException handler.
            contextSlot = this.contexts[(int)context];
            contextState = contextSlot.contextState;

        } catch (IndexOutOfBoundsException e) {

            // Invalid context id
            if (logger.isEnabled(contextId, 122)) {
                logger.log(contextId,
                           "SVR_SUBSCRIBE_EX_A", "KO",
                           122,
                           "");
            }
            return 7;

        } catch (NullPointerException e) {

            // Context not initialized
            if (logger.isEnabled(contextId, 123)) {
                logger.log(contextId,
                           "SVR_SUBSCRIBE_EX_A", "KO",
                           123,
                           "");
            }
            return 7;
        }

        // Any NullPointerException inside this block, including a null contextState or session
        // when taking the lock, ends in the handler below with status 7.
        try {
        // The session lock is held from the slot acquire through submit and the write into the
        // request table. This keeps the sequence number returned by submit and its table entry
        // consistent with other calls on the same session.
        synchronized (contextState.session.lock) {

            // Trying to acquire a context slot ...
            try {

                // The slot is acquired inside the session lock. Every return after this point
                // passes through the finally block that releases it.
                contextSlot.acquire();

            } catch (ContextLockException ex) {

                // Unable to acquire a context slot
                if (logger.isEnabled(contextId, 124)) {
                    logger.log(contextId,
                               "SVR_SUBSCRIBE_EX_A", "KO",
                               124,
                               "");
                }
                return 7;
            }

            try {

                if (contextState == null) {
                    if (logger.isEnabled(contextId, 125)) {
                        logger.log(contextId,
                                   "SVR_SUBSCRIBE_EX_A", "KO",
                                   125,
                                   "");
                    }
                    return 7;
                }

                // The context must be connected
                long state;
                // State is read under the contextState monitor, and only the copy is tested. Any
                // value other than 2 is refused with 14.
                synchronized (contextState) {
                    state = contextState.state;
                }
                if (state != 2L) {
                    if (contextSlot.isEnabled(logger, 151)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        151,
                                        "");
                    }
                    return 14;
                }

                // Refuse when the sequence number has reached the last one
                long contextSequenceNumber;
                long lastSequenceNumber;
                // Both counters are read under one monitor, so the pair is consistent. A
                // lastSequence of 0 means no limit is applied. For example, with lastSequence 100,
                // a sequenceNumber of 99 proceeds, while 100 is refused with 15.
                synchronized (contextState) {
                    contextSequenceNumber = contextState.sequenceNumber;
                    lastSequenceNumber = contextState.lastSequence;
                }
                if (lastSequenceNumber != 0 &&
                    contextSequenceNumber == lastSequenceNumber) {
                    if (contextSlot.isEnabled(logger, 153)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        153,
                                        "");
                    }
                    return 15;
                }

                // Prepare the message (request)
                int classType = cookies.getClassType();
                String className = cookies.getClassName();
                String classDataAsString = cookies.getData();
                // The request carries the period plus the class fields taken from the cookie.
                // LocalTransactionId is traced but not sent.
                SubscribeRequest request = new SubscribeRequest(period, classType,
                                                                className, classDataAsString);

                if (contextSlot.isEnabled(logger, 331)) {
                    String msg = ClientConstants.TRACE_HEADER;
                    msg = msg + "\t Notification periodo = " + period;

                    msg = msg + "Class_Type[" + classType + "]" ;
                    msg = msg + " Class_Name[" + className + "]";
                    msg = msg + " Data[" + classDataAsString + "]" ;

                    contextSlot.log(logger,
                                    "SVR_SUBSCRIBE_EX_A", "WRK",
                                    331,
                                    msg);
                }

                // Increase the number of active requests ONLY if autoFlush is off.
                if (!this.autoFlush) {
                    // The active count is raised before submit, whether or not submit then
                    // succeeds. A submit failure does not lower it here.
                    incrementActive(contextState);
                }

                int sequence = 0;
                boolean seriousProblem = false;

                try {
                    // The sequence number returned here indexes contextState.requests further
                    // down.
                    sequence = contextState.session.submit(request);

                } catch (InvalidParamException ex) {

                    if (contextSlot.isEnabled(logger, 131)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        131,
                                        ex.getMessage());
                    }
                    // Each submit failure is only recorded. All of them lead to the same
                    // queueRequest path below, and the exception message goes only to the trace.
                    seriousProblem = true;

                } catch (ProtocolException ex) {

                    if (contextSlot.isEnabled(logger, 147)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        147,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (ChannelException ex) {

                    if (contextSlot.isEnabled(logger, 132)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        132,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (TimeoutException ex) {

                    if (contextSlot.isEnabled(logger, 133)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        133,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (AuthorizationException ex) {

                    if (contextSlot.isEnabled(logger, 134)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        134,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (AuthException ex) {

                    if (contextSlot.isEnabled(logger, 135)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        135,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (ConfigException ex) {

                    if (contextSlot.isEnabled(logger, 136)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        136,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (FailureException ex) {

                    if (contextSlot.isEnabled(logger, 137)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        137,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (DisconnectedException ex) {

                    if (contextSlot.isEnabled(logger, 138)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        138,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (CodecException ex) {

                    if (contextSlot.isEnabled(logger, 145)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        145,
                                        ex.getMessage());
                    }
                    seriousProblem = true;
                }

                // A serious problem happened while trying to
                // deliver (send) a request.
                if (seriousProblem) {
                    // On any submit failure, the outcome is whatever queueRequest returns. No
                    // subscription is created and no pending entry is stored.
                    return queueRequest(contextState, contextSlot,
                                        "SVR_SUBSCRIBE_EX_A");
                }

                if (contextSlot.isEnabled(logger, 332)) {
                    contextSlot.log(logger,
                                    "SVR_SUBSCRIBE_EX_A", "WRK",
                                    332,
                                    "(" + methodName + ")");
                }

                // create a subscription handler
                Subscription sub = new Subscription();
                // A new subscription starts in state 1. Unsubscribe refuses states 1 and 3, so
                // this subscription must be moved out of state 1 elsewhere before it can be
                // closed.
                sub.setType(0L);
                sub.setTag(tag);
                sub.setState(1L);
                sub.setFlags(0L);

                // Creates a new subscription
                long index = -1;
                synchronized (contextState) {
                    // The table is changed under the contextState monitor. It returns -1 when it
                    // has no free slot.
                    index = contextState.subscriptions.add(sub);
                }
                // The table index becomes the subscription id. Unsubscribe later looks it up with
                // get((int)subId), so ids must stay in int range.
                long id = index;

                if (id == -1) {

                    // No free slot in the subscription table
                    if (contextSlot.isEnabled(logger, 161)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        161,
                                        "");
                    }
                    // At this point the request has already been submitted and counted, but no id
                    // is written to subscriptionId.
                    return 0;
                }

                // Assign the newly created id
                sub.setId(id);
                // Output parameter. The caller must pass an array of at least length 1, or this
                // throws after the submit has already happened.
                subscriptionId[0] = id;

                if (contextSlot.isEnabled(logger, 326)) {
                    String msg = "Subscription_Id[" + id + "]";
                    contextSlot.log(logger,
                                    "SVR_SUBSCRIBE_EX_A", "WRK",
                                    326,
                                    msg);
                }

                // Add a pending request
                PendingRequest pr = new PendingRequest();
                pr.request = sub;
                // Type 1 marks a subscription record in the pending table. Unsubscribe uses the
                // same type, and inquiries use 2.
                pr.type = 1;

                // Updating references
                synchronized (contextState) {
                    if (contextSlot.isEnabled(logger, 74)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "OK",
                                        74,
                                        "pContext.RequestIndex[sequenceNumberSend] = newRequest. "
                                        + " sequenceNumberSend: " + sequence
                                        + " newRequest " + pr.toString());
                    }
                    // The entry is stored at the sequence number from submit, replacing any entry
                    // already at that index. The index must be within the array.
                    contextState.requests[sequence] = pr;
                }

                if (contextSlot.isEnabled(logger, 353)) {
                    contextSlot.log(logger,
                                    "SVR_SUBSCRIBE_EX_A", "OK",
                                    353,
                                    "");
                }

                return 0;

            } finally {
                // Runs on every exit after a successful acquire, including the early status
                // returns.
                contextSlot.release();
            }
        }

        } catch (NullPointerException e) {

            // Context not initialized
            if (logger.isEnabled(contextId, 123)) {
                logger.log(contextId,
                           "SVR_SUBSCRIBE_EX_A", "KO",
                           123,
                           "");
            }
            // Reached for a NullPointerException thrown anywhere inside the locked block. The slot
            // is released here as well.
            contextSlot.release();
            return 7;
        }
    }

    // ------------------------------------------------------------------
    // Unsubscribe
    // ------------------------------------------------------------------

    @Override
    public int unsubscribe(long context, long subId, long tg) {

        // Trace of the raw arguments, written before the initialized check.
        if (logger.isEnabled(contextId, 376)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(" Context[").append(context).append("]; ");
            buffer.append(" SubscriptionID[").append(subId).append("]; ");
            buffer.append(" gkTag[").append(tg).append("]; ");
            logger.log(contextId,
                       "SVR_UNSUBSCRIBE_A", "WRK",
                       376,
                       buffer.toString());
        }

        // Refuse requests until the server is initialized
        if (!initialized) {
            if (logger.isEnabled(contextId, 101)) {
                logger.log(contextId,
                           "SVR_UNSUBSCRIBE_A", "KO",
                           101,
                           "");
            }
            // Status 5 is returned without looking at the context or the subscription id.
            return 5;
        }

        ContextSlot contextSlot = null;
        ContextState contextState = null;

        try {
            // Same lookup rule as subscribeEx. An out-of-range or negative index gives 7, and so
            // does an empty slot.
            contextSlot = this.contexts[(int)context];
            contextState = contextSlot.contextState;

        } catch (IndexOutOfBoundsException e) {

            // Invalid context id
            if (logger.isEnabled(contextId, 122)) {
                logger.log(contextId,
                           "SVR_UNSUBSCRIBE_A", "KO",
                           122,
                           "");
            }
            return 7;

        } catch (NullPointerException e) {

            // Context not initialized
            if (logger.isEnabled(contextId, 123)) {
                logger.log(contextId,
                           "SVR_UNSUBSCRIBE_A", "KO",
                           123,
                           "");
            }
            return 7;
        }

        try {
        // The session lock serializes this call with subscribe and inquire on the same session,
        // from acquire until the pending entry is stored.
        synchronized (contextState.session.lock) {

            // Trying to acquire a context slot ...
            try {

                // Released in the finally block below on every exit after this point.
                contextSlot.acquire();

            } catch (ContextLockException ex) {

                // Unable to acquire a context slot
                if (logger.isEnabled(contextId, 124)) {
                    logger.log(contextId,
                               "SVR_UNSUBSCRIBE_A", "KO",
                               124,
                               "");
                }
                return 7;
            }

            try {

                if (contextState == null) {
                    if (logger.isEnabled(contextId, 125)) {
                        logger.log(contextId,
                                   "SVR_UNSUBSCRIBE_A", "KO",
                                   125,
                                   "");
                    }
                    return 7;
                }

                // The context must be connected
                long state;
                // Only state 2 (connected) continues. Anything else gives 14.
                synchronized (contextState) {
                    state = contextState.state;
                }
                if (state != 2L) {
                    if (contextSlot.isEnabled(logger, 151)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        151,
                                        "");
                    }
                    return 14;
                }

                // Refuse when the sequence number has reached the last one
                long contextSequenceNumber;
                long lastSequenceNumber;
                // A lastSequence of 0 disables the limit. Otherwise, reaching it gives 15.
                synchronized (contextState) {
                    contextSequenceNumber = contextState.sequenceNumber;
                    lastSequenceNumber = contextState.lastSequence;
                }
                if (lastSequenceNumber != 0 &&
                    contextSequenceNumber == lastSequenceNumber) {
                    if (contextSlot.isEnabled(logger, 153)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        153,
                                        "");
                    }
                    return 15;
                }

                Subscription sub = null;

                // Retrieve the identified subscription handler
                synchronized (contextState) {
                    // The long id is narrowed to int for the lookup, matching how subscribeEx
                    // issued it. A null result, meaning no such id, gives 10.
                    sub = (Subscription)contextState.subscriptions.get((int)subId);
                }
                if (sub == null) {
                    if (contextSlot.isEnabled(logger, 176)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        176,
                                        "");
                    }
                    return 10;
                }

                // Only a subscription in another state can be closed
                if (sub.getState() == 3L ||
                    sub.getState() == 1L) {
                    if (contextSlot.isEnabled(logger, 177)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        177,
                                        "");
                    }
                    return 11;
                }

                // A flags value of 1 also blocks closing, with the same status 11.
                if (sub.getFlags() == 1L) {
                    if (contextSlot.isEnabled(logger, 178)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        178,
                                        "");
                    }
                    return 11;
                }

                // Prepare the message (request)
                UnSubscribeRequest request = new UnSubscribeRequest(sub.getId());

                if (contextSlot.isEnabled(logger, 330)) {
                    String msg = "Subscription_ID[" + subId + "]";
                    contextSlot.log(logger,
                                    "SVR_UNSUBSCRIBE_A", "WRK",
                                    330,
                                    msg);
                }

                // Increase the number of active requests ONLY if autoFlush is off.
                if (!this.autoFlush) {
                    // The count is raised before submit, the same way as in subscribeEx.
                    incrementActive(contextState);
                }

                int sequence = 0;
                boolean seriousProblem = false;

                try {
                    // The sequence number returned here becomes the index of the pending entry
                    // below.
                    sequence = contextState.session.submit(request);

                } catch (InvalidParamException ex) {

                    if (contextSlot.isEnabled(logger, 131)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        131,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (ProtocolException ex) {

                    if (contextSlot.isEnabled(logger, 148)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        147,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (ChannelException ex) {

                    if (contextSlot.isEnabled(logger, 132)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        132,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (TimeoutException ex) {

                    if (contextSlot.isEnabled(logger, 133)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        133,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (AuthorizationException ex) {

                    if (contextSlot.isEnabled(logger, 134)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        134,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (AuthException ex) {

                    if (contextSlot.isEnabled(logger, 135)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        135,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (ConfigException ex) {

                    if (contextSlot.isEnabled(logger, 136)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        136,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (FailureException ex) {

                    if (contextSlot.isEnabled(logger, 137)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        137,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (DisconnectedException ex) {

                    if (contextSlot.isEnabled(logger, 138)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        138,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (CodecException ex) {

                    if (contextSlot.isEnabled(logger, 145)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        145,
                                        ex.getMessage());
                    }
                    seriousProblem = true;
                }

                // A serious problem happened while trying to
                // deliver (send) a request.
                if (seriousProblem) {
                    // After a submit failure, the subscription keeps its old tag and state, so the
                    // same id can be unsubscribed again.
                    return queueRequest(contextState, contextSlot,
                                        "SVR_UNSUBSCRIBE_A");
                }

                if (contextSlot.isEnabled(logger, 337)) {
                    String msg = "Subscription_ID[" + sub.getId() + "]";
                    contextSlot.log(logger,
                                    "SVR_UNSUBSCRIBE_A", "KO",
                                    337,
                                    msg);
                }


                // Update the subscription handler
                sub.setTag(tg);
                sub.setState(3L);

                // Add a pending request
                PendingRequest pr = new PendingRequest();
                pr.request = sub;
                // The pending record reuses type 1 and points at the same Subscription object, not
                // at the unsubscribe request.
                pr.type = 1;

                // Updating references
                synchronized (contextState) {
                if (contextSlot.isEnabled(logger, 74)) {
                    contextSlot.log(logger,
                                    "SVR_UNSUBSCRIBE_A", "OK",
                                    74,
                                    "pContext.RequestIndex[sequenceNumberSend] = newRequest. "
                                    + " sequenceNumberSend: " + sequence
                                    + " newRequest " + pr.toString());
                    }
                    // The entry at the submit sequence number is replaced under the contextState
                    // monitor.
                    contextState.requests[sequence] = pr;
                }

                if (contextSlot.isEnabled(logger, 353)) {
                    contextSlot.log(logger,
                                    "SVR_UNSUBSCRIBE_A", "OK",
                                    353,
                                    "");
                }

                return 0;

            } finally {
                // The slot is released on every exit after a successful acquire.
                contextSlot.release();
            }
        }

        } catch (NullPointerException e) {

            // Context not initialized
            if (logger.isEnabled(contextId, 123)) {
                logger.log(contextId,
                           "SVR_UNSUBSCRIBE_A", "KO",
                           123,
                           "");
            }
            // Covers a null contextState or session while taking the lock, as well as any null
            // dereference inside the block.
            contextSlot.release();
            return 7;
        }
    }

    // ------------------------------------------------------------------
    // Inquire
    // ------------------------------------------------------------------

    @Override
    public int inquire(long context, Cookie cookies, long tag, long[] inquireId) {

        // Trace of the raw arguments. It reads cookies before any checks, so a null cookies
        // argument throws here.
        if (logger.isEnabled(contextId, 369)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(" Context[").append(context).append("]; ");
            buffer.append(" ClassType[").append(cookies.getClassType()).append("]; ");
            buffer.append(" ClassName[").append(cookies.getClassName()).append("]; ");
            buffer.append(" Data[").append(cookies.getData()).append("]; ");
            buffer.append(" LocalTransactionId[").append(cookies.getLocalTransactionId()).append("]; ");
            buffer.append(" gkTag[").append(tag).append("]; ");
            logger.log(contextId,
                       "SVR_INQUIRE_A", "WRK",
                       369,
                       buffer.toString());
        }

        // Refuse requests until the server is initialized
        if (!initialized) {
            if (logger.isEnabled(contextId, 101)) {
                logger.log(contextId,
                           "SVR_INQUIRE_A", "KO",
                           101,
                           "");
            }
            // Status 5 is returned before the context lookup.
            return 5;
        }

        ContextSlot contextSlot = null;
        ContextState contextState = null;

        try {
            // Same context resolution as the other requests. An out-of-range index or an empty
            // slot gives 7.
            contextSlot = this.contexts[(int)context];
            contextState = contextSlot.contextState;

        } catch (IndexOutOfBoundsException e) {

            // Invalid context id
            if (logger.isEnabled(contextId, 122)) {
                logger.log(contextId,
                           "SVR_INQUIRE_A", "KO",
                           122,
                           "");
            }
            return 7;

        } catch (NullPointerException e) {

            // Context not initialized
            if (logger.isEnabled(contextId, 123)) {
                logger.log(contextId,
                           "SVR_INQUIRE_A", "KO",
                           123,
                           "");
            }
            return 7;
        }

        try {
        // The session lock covers the submit and the request-table write, so sequence numbers and
        // pending entries stay paired.
        synchronized (contextState.session.lock) {

            // Trying to acquire a context slot ...
            try {

                // Released in the finally block below on every exit after this point.
                contextSlot.acquire();

            } catch (ContextLockException ex) {

                // Unable to acquire a context slot
                if (logger.isEnabled(contextId, 124)) {
                    logger.log(contextId,
                               "SVR_INQUIRE_A", "KO",
                               124,
                               "");
                }
                return 7;
            }

            try {

                if (contextState == null) {
                    if (logger.isEnabled(contextId, 125)) {
                        logger.log(contextId,
                                   "SVR_INQUIRE_A", "KO",
                                   125,
                                   "");
                    }
                    return 7;
                }

                // The context must be connected
                long state;
                // Only state 2 continues. Any other state gives 14.
                synchronized (contextState) {
                    state = contextState.state;
                }
                if (state != 2L) {
                    if (contextSlot.isEnabled(logger, 151)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        151,
                                        "");
                    }
                    return 14;
                }

                // Refuse when the sequence number has reached the last one
                long contextSequenceNumber;
                long lastSequenceNumber;
                // The limit applies only when lastSequence is non-zero and the current number
                // equals it. That case gives 15.
                synchronized (contextState) {
                    contextSequenceNumber = contextState.sequenceNumber;
                    lastSequenceNumber = contextState.lastSequence;
                }
                if (lastSequenceNumber != 0 &&
                    contextSequenceNumber == lastSequenceNumber) {
                    if (contextSlot.isEnabled(logger, 153)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        153,
                                        "");
                    }
                    return 15;
                }

                // Prepare the message (request)
                int classType = cookies.getClassType();
                String className = cookies.getClassName();
                String classDataAsString = cookies.getData();
                // Unlike subscribeEx, no period is sent. Only the class fields from the cookie are
                // included.
                InquireRequest request = new InquireRequest(classType, className,
                                                            classDataAsString);

                if (contextSlot.isEnabled(logger, 327)) {
                    String msg = "Class_Type[" + classType + "]" ;
                    msg = msg + "Class_Name[" + className + "]";
                    msg = msg + "Data[" + classDataAsString + "]" ;
                    contextSlot.log(logger,
                                    "SVR_INQUIRE_A", "WRK",
                                    327,
                                    msg);
                }

                // Increase the number of active requests ONLY if autoFlush is off.
                if (!this.autoFlush) {
                    // Counted before submit, so the count includes requests that then fail and are
                    // queued.
                    incrementActive(contextState);
                }

                int sequence = 0;
                boolean seriousProblem = false;

                try {
                    // The sequence number returned here indexes the pending table.
                    sequence = contextState.session.submit(request);

                } catch (InvalidParamException ex) {

                    if (contextSlot.isEnabled(logger, 131)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        131,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (ProtocolException ex) {

                    if (contextSlot.isEnabled(logger, 147)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        147,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (ChannelException ex) {

                    if (contextSlot.isEnabled(logger, 132)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        132,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (TimeoutException ex) {

                    if (contextSlot.isEnabled(logger, 133)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        133,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (AuthorizationException ex) {

                    if (contextSlot.isEnabled(logger, 134)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        134,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (AuthException ex) {

                    if (contextSlot.isEnabled(logger, 135)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        135,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (ConfigException ex) {

                    if (contextSlot.isEnabled(logger, 136)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        136,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (FailureException ex) {

                    if (contextSlot.isEnabled(logger, 137)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        137,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (DisconnectedException ex) {

                    if (contextSlot.isEnabled(logger, 138)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        138,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (CodecException ex) {

                    if (contextSlot.isEnabled(logger, 145)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        145,
                                        ex.getMessage());
                    }
                    seriousProblem = true;
                }

                // A serious problem happened while trying to
                // deliver (send) a request.
                if (seriousProblem) {
                    // After a submit failure, no inquiry record is created and the result of
                    // queueRequest is returned.
                    return queueRequest(contextState, contextSlot,
                                        "SVR_INQUIRE_A");
                }

                if (contextSlot.isEnabled(logger, 328)) {
                    contextSlot.log(logger,
                                    "SVR_INQUIRE_A", "KO",
                                    328,
                                    "");
                }

                // Create the inquire record pointer
                InquireRecord pInq = new InquireRecord();
                // The record keeps the caller's tag. Its id is assigned only after it gets a table
                // slot.
                pInq.flags = 0L;
                pInq.tag = tag;

                // Updating references

                long retval = -1;
                synchronized (contextState) {
                    // The add is made under the contextState monitor. It returns -1 when the
                    // inquiry table is full.
                    retval = contextState.inquiries.add(pInq);
                }
                if (retval == -1) {
                    if (contextSlot.isEnabled(logger, 161)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        161,
                                        "");
                    }
                    // The request has already been submitted at this point, but inquireId is left
                    // unwritten.
                    return 0;
                }

                // Assign inquiry id
                pInq.setId(retval);
                // Output parameter. It needs an array of at least length 1.
                inquireId[0] = retval;

                if (contextSlot.isEnabled(logger, 329)) {
                    String msg = "Inquire_Id[" + retval + "]";
                    contextSlot.log(logger,
                                    "SVR_INQUIRE_A", "KO",
                                    329,
                                    msg);
                }

                // Add a pending request
                PendingRequest pr = new PendingRequest();
                pr.request = pInq;
                // Type 2 marks an inquiry, so the pending entry points at the InquireRecord.
                pr.type = 2;

                // Updating references
                synchronized (contextState) {
                    if (contextSlot.isEnabled(logger, 74)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "OK",
                                        74,
                                        "pContext.RequestIndex[sequenceNumberSend] = newRequest. "
                                        + " sequenceNumberSend: " + sequence
                                        + " newRequest " + pr.toString());
                    }
                    // The entry at the submit sequence number is replaced under the contextState
                    // monitor.
                    contextState.requests[sequence] = pr;
                }

                if (contextSlot.isEnabled(logger, 353)) {
                    contextSlot.log(logger,
                                    "SVR_INQUIRE_A", "OK",
                                    353,
                                    "");
                }

                return 0;

            } finally {
                // The slot is released on every exit after a successful acquire.
                contextSlot.release();
            }
        }

        } catch (NullPointerException e) {

            // Context not initialized
            if (logger.isEnabled(contextId, 123)) {
                logger.log(contextId,
                           "SVR_INQUIRE_A", "KO",
                           123,
                           "");
            }
            // Reached for a NullPointerException raised inside the locked block, including when
            // the lock itself is taken.
            contextSlot.release();
            return 7;
        }
    }

  ContextTable contextTable;

  /**
   * Returns the inquire ID of a stored event entry.
   * @param handle Handle of the event entry.
   * @param out_subscriptionID Receives the inquire ID.
   * @return 0 on success, 16 if the output array is null or the entry has the wrong data type,
   *         3 if the entry cannot be located, or the code returned by getNotificationType.
   */
  @Override
  public int getInquireId(long handle, long[] out_subscriptionID) {
    int notifyType[] = new int[1];

    int rc;

    if (out_subscriptionID == null) {
      return 16;
    }

    rc = getNotificationType(handle, notifyType);

    if (rc != 0) {
      return rc;
    }

    // The range check comes after getNotificationType, so a non-zero code from that call takes
    // precedence over 3 for a handle outside the table.
    if ((handle < 0) || (handle >= this.contextTable.capacity())) {
      if (logger.shouldLog(contextId, 400)) {
        logger.log(contextId, "GET_INQUIRE_ID_A", "KO", 400, "");
      }

      return 3;
    }

    EventEntry ee = (EventEntry) contextTable.get((int) handle);
    if (ee == null) {
      if (logger.shouldLog(contextId, 401)) {
        logger.log(contextId, "GET_INQUIRE_ID_A", "KO", 401, "");
      }

      return 3;
    }

    // The context slot comes from the entry's own contextIndex, not from the caller. Failures of
    // the type switch are therefore logged through that context.
    ClientContext ctx = this.contexts[(int) ee.contextIndex];

    // Only notification types 8, 10, 12 and 15 carry an inquire ID. Any other type returns 16
    // without writing the output.
    switch (notifyType[0]) {
      case 8:
        out_subscriptionID[0] = ((InquireData) ee.body).inquireId;
        break;

      case 10:
        out_subscriptionID[0] = ((ClassInfoData) ee.body).inquireId;
        break;

      case 12:
        out_subscriptionID[0] = ((CommonData) ee.body).inquireId;
        break;

      case 15:
        out_subscriptionID[0] = ((CommonData) ee.body).inquireId;
        break;

      default:
        if (ctx.shouldLog(logger, 402)) {
          ctx.log(logger, "GET_INQUIRE_ID_A", "KO", 402, "");
        }

        return 16;
    }

    if (logger.shouldLog(contextId, 353)) {
      StringBuffer log = new StringBuffer();
      log.append("inquireID[").append(out_subscriptionID[0]).append("]");

      logger.log(contextId, "GET_INQUIRE_ID_A", "OK", 353, log.toString());
    }

    return 0;
  }
 // getInquireId

  /**
   * Returns the class name and class type of a stored event entry.
   * @param handle Handle of the event entry.
   * @param out_className Returned class name.
   * @param out_classType Returned class_type.
   * @return 0 on success, 16 if an output array is null or the entry has the wrong data type,
   *         3 if the entry cannot be located, or the code returned by getNotificationType.
   */
  @Override
  public int getClassName(long handle, String[] out_className, long[] out_classType) {
    int notifyType[] = new int[1];

    int rc;

    if (out_className == null) {
      return 16;
    }

    if (out_classType == null) {
      return 16;
    }

    rc = getNotificationType(handle, notifyType);

    if (rc != 0) {
      return rc;
    }

    if ((handle < 0) || (handle >= this.contextTable.capacity())) {
      if (logger.shouldLog(contextId, 401)) {
        logger.log(contextId, "GET_CLASS_NAME_A", "KO", 401, "");
      }

      return 3;
    }

    EventEntry ee = (EventEntry) contextTable.get((int) handle);
    if (ee == null) {
      if (logger.shouldLog(contextId, 401)) {
        logger.log(contextId, "GET_CLASS_NAME_A", "KO", 401, "");
      }

      return 3;
    }

    ClientContext ctx = this.contexts[(int) ee.contextIndex];

    // Types 9, 10, 12, 14 and 15 carry a class name and class type. Both outputs are written
    // together from the same body, or neither is written.
    switch (notifyType[0]) {
      case 9:
        out_className[0] = ((ClassNameData) ee.body).className;
        out_classType[0] = ((ClassNameData) ee.body).classType;
        break;

      case 10:
        out_className[0] = ((ClassInfoData) ee.body).className;
        out_classType[0] = ((ClassInfoData) ee.body).classType;
        break;

      case 12:
        out_className[0] = ((CommonData) ee.body).className;
        out_classType[0] = ((CommonData) ee.body).classType;
        break;

      case 14:
        out_className[0] = ((ClassTypeData) ee.body).className;
        out_classType[0] = ((ClassTypeData) ee.body).classType;
        break;

      case 15:
        out_className[0] = ((CommonData) ee.body).className;
        out_classType[0] = ((CommonData) ee.body).classType;
        break;

      default:
        if (ctx.shouldLog(logger, 402)) {
          ctx.log(logger, "GET_CLASS_NAME_A", "KO", 402, "");
        }

        return 16;
    }

    if (logger.shouldLog(contextId, 353)) {
      StringBuffer log = new StringBuffer();
      log.append("className[").append(out_className[0]).append("] classType[").append(out_classType[0]).append("]");

      logger.log(contextId, "GET_CLASS_NAME_A", "OK", 353, log.toString());
    }

    return 0;
  }
 // getClassName

  /**
   * Returns the raw data of a stored event entry.
   * @param handle Handle of the event entry.
   * @param out_data Returned data bytes.
   * @return 0 on success, 16 if the output array is null or the entry has the wrong data type,
   *         3 if the entry cannot be located, or the code returned by getNotificationType.
   */
  @Override
  public int getData(long handle, byte[][] out_data) {
    int notifyType[] = new int[1];
    int rc;

    if (out_data == null) {
      return 16;
    }

    rc = getNotificationType(handle, notifyType);

    if (rc != 0) {
      return rc;
    }

    if ((handle < 0) || (handle >= this.contextTable.capacity())) {
      if (logger.shouldLog(contextId, 400)) {
        logger.log(contextId, "DECODE_DATA_A", "KO", 400, "");
      }

      return 3;
    }

    EventEntry ee = (EventEntry) contextTable.get((int) handle);
    if (ee == null) {

      if (logger.shouldLog(contextId, 401)) {
        logger.log(contextId, "DECODE_DATA_A", "KO", 401, "");
      }

      return 3;
    }

    ClientContext ctx = this.contexts[(int) ee.contextIndex];

    // Only types 12, 14 and 15 carry raw data. The byte array is placed in out_data as held by the
    // body.
    switch (notifyType[0]) {
      case 12:
        out_data[0] = ((CommonData) ee.body).data;
        break;

      case 14:
        out_data[0] = ((ClassTypeData) ee.body).data;
        break;

      case 15:
        out_data[0] = ((CommonData) ee.body).data;
        break;

      default:
        if (ctx.shouldLog(logger, 402)) {
          ctx.log(logger, "DECODE_DATA_A", "KO", 402, "");
        }

        return 16;
    }

    return 0;
  }

  /**
   * Returns the data string of a stored event entry.
   * @param handle Handle of the event entry.
   * @param out_dataString Returned data string.
   * @return 0 on success, 16 if the output array is null or the entry has the wrong data type,
   *         3 if the entry cannot be located, or the code returned by getNotificationType.
   */
  @Override
  public int decodeData(long handle, String[] out_dataString) {
    int notifyType[] = new int[1];
    int rc;
    String dataString;

    if (out_dataString == null) {
      return 16;
    }

    rc = getNotificationType(handle, notifyType);

    if (rc != 0) {
      return rc;
    }

    if ((handle < 0) || (handle >= this.contextTable.capacity())) {
      if (logger.shouldLog(contextId, 400)) {
        logger.log(contextId, "DECODE_DATA_A", "KO", 400, "");
      }

      return 3;
    }

    EventEntry ee = (EventEntry) contextTable.get((int) handle);
    if (ee == null) {

      if (logger.shouldLog(contextId, 401)) {
        logger.log(contextId, "DECODE_DATA_A", "KO", 401, "");
      }

      return 3;
    }

    ClientContext ctx = this.contexts[(int) ee.contextIndex];

    // Only types 9 and 10 carry a data string. Any other type returns 16 and leaves out_dataString
    // unchanged.
    switch (notifyType[0]) {
      case 9:
        dataString = ((ClassNameData) ee.body).dataString;
        break;

      case 10:
        dataString = ((ClassInfoData) ee.body).dataString;
        break;

      default:
        if (ctx.shouldLog(logger, 402)) {
          ctx.log(logger, "DECODE_DATA_A", "KO", 402, "");
        }

        return 16;
    }

    // With splitValues false, the stored string is returned unchanged.
    if (this.splitValues == true) {
      // rejoin the '='-separated parts, dropping the first character after each '='
      out_dataString[0] = "";
      StringTokenizer params = new StringTokenizer(dataString, "=");
      StringBuffer sb = new StringBuffer();
      // An empty dataString yields no tokens and leaves the result as an empty string. Each
      // separator in a run of '=' characters collapses into one.
      if (params.hasMoreElements()) {
        sb.append(params.nextToken());
        while(params.hasMoreElements()) {
          sb.append('=');
          // Each token after the first loses its first character, so "a=xb=yc" becomes "a=b=c".
          // StringTokenizer drops empty tokens, so "a==b" yields "a=" followed by the remaining
          // text.
          sb.append(params.nextToken().substring(1));
        }
      }
      out_dataString[0] = sb.toString();
    } else {
        out_dataString[0] = dataString;
    }

    return 0;
  }

  /**
   * Returns the chain number of a stored event entry.
   * @param handle Handle of the event entry.
   * @param out_chainNum Returned ChainNum (long).
   * @return 0 on success, 16 if the output array is null or the entry has the wrong data type,
   *         3 if the entry cannot be located, or the code returned by getNotificationType.
   */
  @Override
  public int getChain(long handle, long[] out_chainNum) {
    int notifyType[] = new int[1];

    int rc;

    if (out_chainNum == null) {
      return 16;
    }

    rc = getNotificationType(handle, notifyType);

    if (rc != 0) {
      return rc;
    }

    if ((handle < 0) || (handle >= this.contextTable.capacity())) {

      if (logger.shouldLog(contextId, 400)) {
        logger.log(contextId, "GET_CHAIN_A", "KO", 400, "");
      }

      return 3;
    }

    EventEntry ee = (EventEntry) contextTable.get((int) handle);
    if (ee == null) {

      if (logger.shouldLog(contextId, 401)) {
        logger.log(contextId, "GET_CHAIN_A", "KO", 401, "");
      }

      return 3;
    }

    ClientContext ctx = this.contexts[(int) ee.contextIndex];

    // Types 10, 12 and 15 carry a chain number. The case order has no effect.
    switch (notifyType[0]) {
      case 10:
        out_chainNum[0] = ((ClassInfoData) ee.body).chain;
        break;

      case 15:
        out_chainNum[0] = ((CommonData) ee.body).chain;
        break;

      case 12:
        out_chainNum[0] = ((CommonData) ee.body).chain;
        break;

      default:
        if (ctx.shouldLog(logger, 402)) {
          ctx.log(logger, "GET_CHAIN_A", "KO", 402, "");
        }

        return 16;
    }

    if (logger.shouldLog(contextId, 353)) {
      StringBuffer log = new StringBuffer();
      log.append("chain[").append(out_chainNum[0]).append("]");

      logger.log(contextId, "GET_CHAIN_A", "OK", 353, log.toString());
    }

    return 0;
  }

  /**
   * Returns the transaction ID of a stored event entry.
   * @param handle Handle of the event entry.
   * @param out_transactionID Returned transactionID.
   * @return 0 on success, 16 if the output array is null or the entry has the wrong data type,
   *         3 if the entry cannot be located, or the code returned by getNotificationType.
   */
  @Override
  public int getTransactionId(long handle, long[] out_transactionID) {
    int notifyType[] = new int[1];

    int rc;

    if (out_transactionID == null) {
      return 16;
    }

    rc = getNotificationType(handle, notifyType);

    if (rc != 0) {
      return rc;
    }

    if ((handle < 0) || (handle >= this.contextTable.capacity())) {
      if (logger.shouldLog(contextId, 400)) {
        logger.log(contextId, "GET_TRANSACTION_ID_A", "KO", 400, "");
      }

      return 3;
    }

    EventEntry ee = (EventEntry) contextTable.get((int) handle);
    if (ee == null) {

      if (logger.shouldLog(contextId, 401)) {
        logger.log(contextId, "GET_TRANSACTION_ID_A", "KO", 401, "");
      }

      return 3;
    }

    ClientContext ctx = this.contexts[(int) ee.contextIndex];

    // Types 5 and 13 share the StatusPayload layout. Type 3 reads from ConnectionStatusB.
    switch (notifyType[0]) {
      case 3:
        out_transactionID[0] = ((ConnectionStatusB) ee.body).transactionId;
        break;

      case 5:
      case 13:
        out_transactionID[0] = ((StatusPayload) ee.body).transactionId;
        break;

      default:
        if (ctx.shouldLog(logger, 402)) {
          ctx.log(logger, "GET_TRANSACTION_ID_A", "KO", 402, "");
        }

        return 16;
    }

    if (logger.shouldLog(contextId, 353)) {
      StringBuffer log = new StringBuffer();
      log.append("transactionID[").append(out_transactionID[0]).append("]");

      logger.log(contextId, "GET_TRANSACTION_ID_A", "OK", 353, log.toString());
    }

    return 0;
  }

  /**
   * Changes the notification period of an existing subscription and sets its gatekeeper debug tag.
   * The request is sent on the context's connection and recorded as pending under its send index.
   * @param handle Context handle.
   * @param subscriptionId Subscription ID.
   * @param notificationPeriodSecs Notification period (s).
   * @param gkTag Gatekeeper debug tag.
   * @return 0 when the request was sent, 5 if not initialized, 7 for an invalid or locked context handle,
   *         14 if the context is in the wrong state, 15 if another transaction is in progress,
   *         10 if the subscription cannot be located, 11 if the subscription's state does not allow the change,
   *         or the result of queueRequest when sending fails.
   */
  public int setNotificationPeriod(long handle, long subscriptionId, long notificationPeriodSecs, long gkTag) {
    int sendIndex = 0;
    ContextInfo info = null;

    if (logger.shouldLog(contextId, 372)) {
      StringBuffer log = new StringBuffer();
      log.append(" Context[").append(handle).append("]; ");
      log.append(" SubscriptionID[").append(subscriptionId).append("]; ");
      log.append(" NotificationPeriod_sec[").append(notificationPeriodSecs).append("]; ");
      log.append(" gkTag[").append(gkTag).append("]; ");

      logger.log(contextId, "SVR_SET_NOTIFICATION_PERIOD_A", "WRK", 372, log.toString());
    }

    if (!this.initialized) {
      if (logger.shouldLog(contextId, 101)) {
        logger.log(contextId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 101, "");
      }

      return 5;
    }

    Subscription p = null;
    ClientContext pContext = null;
    try {
      // A handle beyond the array or an empty slot both map to 7. The two cases are told apart
      // only by the log codes 122 and 123.
      pContext = this.contexts[(int) handle];
      info = pContext.info;
    } catch (IndexOutOfBoundsException e2) {
      if (logger.shouldLog(contextId, 122)) {
        logger.log(contextId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 122, "");
      }

      return 7;
    } catch (NullPointerException e3) {
      if (logger.shouldLog(contextId, 123)) {
        logger.log(contextId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 123, "");
      }

      return 7;
    }

    try {
      // The connection lock is held for the whole exchange, so sending and recording the pending
      // request happen as one unit for this connection. The context lock is taken inside it and
      // released by the finally block before the connection lock is released.
      synchronized (info.connection.lock) {
        try {
          pContext.lockContext();
        } catch (ContextBusyException cbe) {
          if (logger.shouldLog(contextId, 124)) {
            logger.log(contextId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 124, "");
          }

          return 7;
        }

        try {
          // This test cannot be reached with a null info, because the synchronized block above
          // already threw NullPointerException in that case. The outer catch handles that path.
          if (info == null) {
            if (logger.shouldLog(contextId, 125)) {
              logger.log(contextId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 125, "");
            }

            return 7;
          }

          long currentState;
          synchronized (info) {
            currentState = info.state;
          }
          // Only a context in state 2 accepts the change. Any other state returns 14.
          if (currentState != 2L) {
            if (pContext.shouldLog(logger, 151)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 151, "");
            }

            return 14;
          }

          long sequenceNumber;
          long sequenceNumberSend;
          synchronized (info) {
            sequenceNumber = info.sequenceNumber;
            sequenceNumberSend = info.ackedSequence;
          }
          // A non-zero acknowledged sequence equal to the current sequence is treated as a
          // transaction already in progress.
          if (sequenceNumberSend != 0 && sequenceNumber == sequenceNumberSend) {
            if (pContext.shouldLog(logger, 153)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 153, "");
            }

            return 15;
          }

          synchronized (info) {
            // The subscription ID is narrowed to int for the lookup, so values above the int range
            // wrap before the lookup.
            p = (Subscription) info.subscriptions.get((int) subscriptionId);
          }
          if (p == null) {
            if (pContext.shouldLog(logger, 176)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 176, "");
            }

            return 10;
          }

          // A subscription with status 0, kind 3 or mode 1 cannot have its period changed. Each
          // case returns 11 under its own log code.
          if (p.getStatus() == 0) {
            if (pContext.shouldLog(logger, 186)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 186, "");
            }

            return 11;
          }
          if (p.getKind() == 3L) {
            if (pContext.shouldLog(logger, 177)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 177, "");
            }
            return 11;
          }

          if (p.getMode() == 1L) {
            if (pContext.shouldLog(logger, 178)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 178, "");
            }
            return 11;
          }

          long subId = p.getSubscriptionId();

          SubscriptionRequest sp = new SubscriptionRequest(subId, notificationPeriodSecs);

          if (pContext.shouldLog(logger, 345)) {
            StringBuffer log = new StringBuffer();
            log.append("Subscription_ID[").append(subId).append("]");

            pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "WRK", 345, log.toString());
          }

          // The active count is raised only when autoFlush is off. It is raised before sending, so
          // a failed send still counts it.
          if (autoFlush == false) {
            incrementActive(info);
          }

          boolean failure = false;

          try {
            // The index returned by the send keys the pending-request table. It must be known
            // before the request is recorded.
            sendIndex = info.connection.b(sp);
          } catch (InvalidParamException e1) {
            if (pContext.shouldLog(logger, 131)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 131, e1.getMessage());
            }
            failure = true;
          } catch (ProtocolException e2) {
            if (pContext.shouldLog(logger, 147)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 147, e2.getMessage());
            }
            failure = true;
          } catch (ChannelException e3) {
            if (pContext.shouldLog(logger, 132)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 132, e3.getMessage());
            }
            failure = true;
          } catch (TimeoutException e4) {
            if (pContext.shouldLog(logger, 133)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 133, e4.getMessage());
            }
            failure = true;
          } catch (AuthException2 e5) {
            if (pContext.shouldLog(logger, 134)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 134, e5.getMessage());
            }
            failure = true;
          } catch (AuthException e6) {
            if (pContext.shouldLog(logger, 135)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 135, e6.getMessage());
            }
            failure = true;
          } catch (ConfigException e7) {
            if (pContext.shouldLog(logger, 136)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 136, e7.getMessage());
            }
            failure = true;
          } catch (FailureException e8) {
            if (pContext.shouldLog(logger, 137)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 137, e8.getMessage());
            }
            failure = true;
          } catch (DisconnectedException e13) {
            if (pContext.shouldLog(logger, 138)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 138, e13.getMessage());
            }
            failure = true;
          } catch (CodecException de) {
            if (pContext.shouldLog(logger, 145)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 145, de.getMessage());
            }
            failure = true;
          }

          // Every send exception is handled the same way. The outcome is decided by queueRequest,
          // not by a fixed error code.
          if (failure == true) {
            return queueRequest(info, pContext, "SVR_SET_NOTIFICATION_PERIOD_A");
          }

          if (pContext.shouldLog(logger, 346)) {
            pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "WRK", 346, "");
          }

          // Subscription state changes only after a successful send, so a failed send leaves the
          // tag and status untouched.
          p.setGkTag(gkTag);
          p.setStatus(1L);

          PendingRequest newRequest = new PendingRequest();

          newRequest.subscription = p;
          newRequest.type = 1;

          synchronized (info) {
            if (pContext.shouldLog(logger, 74)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "OK", 74,
                           "pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + sendIndex + " newRequest " + newRequest.toString());
            }

            // Overwriting the slot at sendIndex replaces any request still recorded under the same
            // index.
            info.pendingRequests[sendIndex] = newRequest;
          }

          if (pContext.shouldLog(logger, 353)) {
            pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "OK", 353, "");
          }

          return 0;
        }
        finally {
          pContext.unlockContext();
        }
      }
    } catch (NullPointerException e) {
      if (logger.shouldLog(contextId, 123)) {
        logger.log(contextId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 123, "");
      }

      pContext.unlockContext();

      return 7;
    }
  }

  /**
   * Returns the socket channel of the connection associated with the specified Context Handle.
   * @param handle Context handle.
   * @param out_socketChannel Channel associated with Context Handle.
   * @return 0 on success, 5 if not initialized, 7 if the handle is invalid or the context is locked.
   */
  public int getSocketChannel(long handle, SocketChannel[] out_socketChannel) {
    ContextInfo info = null;
    if (!this.initialized) {
      if (logger.shouldLog(contextId, 101)) {
        logger.log(contextId, "GET_SOCKET_CHANNEL_A", "KO", 101, "");
      }

      return 5;
    }

    ClientContext pContext = null;
    try {
      pContext = this.contexts[(int) handle];
      info = pContext.info;
    } catch (IndexOutOfBoundsException e2) {
      if (logger.shouldLog(contextId, 122)) {
        logger.log(contextId, "GET_SOCKET_CHANNEL_A", "KO", 122, "");
      }

      return 7;
    } catch (NullPointerException e3) {
      if (logger.shouldLog(contextId, 123)) {
        logger.log(contextId, "GET_SOCKET_CHANNEL_A", "KO", 123, "");
      }

      return 7;
    }

    try {
      pContext.lockContext();
    } catch (ContextBusyException cbe) {
      if (logger.shouldLog(contextId, 124)) {
        logger.log(contextId, "GET_SOCKET_CHANNEL_A", "KO", 124, "");
      }

      return 7;
    }

    try {
      if (info == null) {
        if (logger.shouldLog(contextId, 125)) {
          logger.log(contextId, "GET_SOCKET_CHANNEL_A", "KO", 125, "");
        }

        return 7;
      }

      // The channel is read under the info monitor so it is consistent with concurrent updates to
      // the connection fields. The lookup makes no check that out_socketChannel is non-null.
      synchronized (info) {
        out_socketChannel[0] = info.connection.socketChannel;
        return 0;
      }
    }
    finally {
      pContext.unlockContext();
    }
  }

  /**
   * Returns the selector of the connection associated with the specified Context Handle.
   * @param handle Context handle.
   * @param out_selector Selector associated with Context Handle.
   * @return 0 on success, 5 if not initialized, 7 if the handle is invalid, 11 if the context is locked.
   */
  int getSelector(long handle, Selector[] out_selector) {
    ContextInfo info = null;

    if (!this.initialized) {
      if (logger.shouldLog(contextId, 101)) {
        logger.log(contextId, "GET_SELECTOR_A", "KO", 101, "");
      }

      return 5;
    }

    ClientContext pContext = null;
    try {
      pContext = this.contexts[(int) handle];
      info = pContext.info;
    } catch (IndexOutOfBoundsException e2) {
      if (logger.shouldLog(contextId, 122)) {
        logger.log(contextId, "GET_SELECTOR_A", "KO", 122, "");
      }

      return 7;
    } catch (NullPointerException e3) {
      if (logger.shouldLog(contextId, 123)) {
        logger.log(contextId, "GET_SELECTOR_A", "KO", 123, "");
      }

      return 7;
    }

    try {
      pContext.lockContext();
    } catch (ContextBusyException cbe) {
      if (logger.shouldLog(contextId, 124)) {
        logger.log(contextId, "GET_SELECTOR_A", "KO", 124, "");
      }

      return 11;
    }

    try {
      if (info == null) {
        if (logger.shouldLog(contextId, 125)) {
          logger.log(contextId, "GET_SELECTOR_A", "KO", 125, "");
        }

        return 7;
      }

      // The selector is read under the same monitor that guards the other connection fields.
      synchronized (info) {
        out_selector[0] = info.connection.selector;
        return 0;
      }
    }
    finally {
      pContext.unlockContext();
    }
  }

  /**
   * Returns the selection key of the connection associated with the specified Context Handle.
   * @param handle long Context Handle.
   * @param out_selectionKey SelectionKey[].
   * @return 0 on success, 5 if not initialized, 7 if the handle is invalid, 11 if the context is locked.
   */

  int getSelectionKey(long handle, SelectionKey[] out_selectionKey) {
    ContextInfo info = null;
    // This method logs through the overload that takes no status argument, using the method name
    // as the entry point.
    String entryPoint = "getSelectionKey";

    if (!this.initialized) {
      if (logger.shouldLog(contextId, 101)) {
        logger.log(contextId, entryPoint, 101, "");
      }

      return 5;
    }

    ClientContext pContext = null;
    try {
      pContext = this.contexts[(int) handle];
      info = pContext.info;
    } catch (IndexOutOfBoundsException e2) {
      if (logger.shouldLog(contextId, 122)) {
        logger.log(contextId, entryPoint, 122, "");
      }

      return 7;
    } catch (NullPointerException e3) {
      if (logger.shouldLog(contextId, 123)) {
        logger.log(contextId, entryPoint, 123, "");
      }

      return 7;
    }

    try {
      pContext.lockContext();
    } catch (ContextBusyException cbe) {
      if (logger.shouldLog(contextId, 124)) {
        logger.log(contextId, entryPoint, 124, "");
      }

      return 11;
    }

    try {
      if (info == null) {
        if (logger.shouldLog(contextId, 125)) {
          logger.log(contextId, entryPoint, 125, "");
        }

        return 7;
      }

      synchronized (info) {
        out_selectionKey[0] = info.connection.selectionKey;
        return 0;
      }
    }
    finally {
      pContext.unlockContext();
    }
  }
 // id used for logging.

  @Override
  public int getValueString(long requestId, java.lang.String key,
                            java.lang.String[] value) {

    final String name = "GET_VALUE_STRING_A";

    int result = 0;
    int[] type = new int[1];

    if (value == null) return 16;

    result = getNotificationType(requestId, type);
    if (result != 0) return result;

    // This repeats the check in getNotificationType, which covers the case where the slot is
    // released between the two lookups.
    if (requestId < 0 || requestId >= callbackQueue.capacity()) {
      if (logger.isTraceOn(contextId, 400)) {
        logger.trace(contextId, name, "KO", 400, "");
      }

      return 3;
    }

    IdRequest request = (IdRequest)
                        callbackQueue.
                        get((int) requestId);
    if (request == null) {
      if (logger.isTraceOn(contextId, 401)) {
        logger.trace(contextId, name, "KO", 401, "");
      }

      return 3;
    }

    // request.contextSlot picks the client context, and that context's trace settings decide
    // whether a type mismatch is logged.
    ClientContext context = contexts[(int) request.contextSlot];

    String PValue;

    // Only notifications of type 9 or 10 carry a packed key/value string; every other type returns
    // 16.
    switch (type[0]) {

    case 9: {
      PValue = ((ClassNameData)request.payload).values;
      break;
    }

    case 10: {
      PValue = ((ClassInfoData)request.payload).values;
      break;
    }

    default: {
      if (context.isTraceOn(logger, 402)) {
        context.trace(logger, name, "KO", 402, "");
      }
      return 16;
    }

    }

    // search the PString for the key
    StringTokenizer strTok = new StringTokenizer(PValue, ";");

    while (strTok.hasMoreTokens()) {
      StringTokenizer tagValue = new StringTokenizer(strTok.nextToken(),
          "=");

      // Each entry is split on "=", so a field reads tag=Tvalue, where T is the single type
      // character and the rest is the value text; the first key that matches ends the search.
      if (tagValue.nextToken().equals(key)) {
        java.lang.String tagValue1 = tagValue.nextToken();

        // first char is the value type; it is not checked for strings
        tagValue1.charAt(0);

        // set the variable to the string value from the PValue
        value[0] = String.valueOf(tagValue1.substring(1));

        break;

      }
    }

    if (logger.isTraceOn(contextId, 353)) {
      java.lang.String valtext = "value[" + value[0] + "]";
      logger.trace(contextId, name, "OK", 353, valtext);
    }

    return 0;

  }

  @Override
  public int getValueLong(long requestId, java.lang.String key,
                          long[] value) {

    final String name = "GET_VALUE_LONG_A";

    int result = 0;
    int[] type = new int[1];

    if (value == null) return 16;

    result = getNotificationType(requestId, type);
    if (result != 0) return result;

    if (requestId < 0 || requestId >= callbackQueue.capacity()) {
      if (logger.isTraceOn(contextId, 400)) {
        logger.trace(contextId, name, "KO", 400, "");
      }

      return 3;
    }

    IdRequest request = (IdRequest)
                        callbackQueue.
                        get((int) requestId);
    if (request == null) {
      if (logger.isTraceOn(contextId, 401)) {
        logger.trace(contextId, name, "KO", 401, "");
      }

      return 3;
    }

    ClientContext context = contexts[(int) request.contextSlot];

    String PValue;

    switch (type[0]) {

    case 9: {
      PValue = ((ClassNameData)request.payload).values;
      break;
    }

    case 10: {
      PValue = ((ClassInfoData)request.payload).values;
      break;
    }

    default: {
      if (context.isTraceOn(logger, 402)) {
        context.trace(logger, name, "KO", 402, "");
      }
      return 16;
    }
    }

    // search the PString for the key
    StringTokenizer strTok = new StringTokenizer(PValue, ";");

    while (strTok.hasMoreTokens()) {
      StringTokenizer tagValue = new StringTokenizer(strTok.nextToken(),
          "=");

      if (tagValue.nextToken().equals(key)) {
        java.lang.String tagValue1 = tagValue.nextToken();

        // first char is the value type
        char valueType = tagValue1.charAt(0);

        String finalValue = tagValue1.substring(1);

        // Only a type character with numeric value 3 is taken as numeric here; any other type
        // returns 12 without writing value[0].
        if (3 != Character.getNumericValue(valueType)) {
          return 12;
        } else {
          try {
            // A value outside the long range, or one with no digits after the type character,
            // throws NumberFormatException and is reported as 12.
            value[0] = Long.parseLong(finalValue);
          } catch (NumberFormatException e) {
            return 12;
          }
        }

        break;

      }
    }

    // If the key never matched, value[0] keeps whatever the caller passed in and the call still
    // returns 0.
    if (logger.isTraceOn(contextId, 353)) {
      java.lang.String valtext = "value[" + value[0] + "]";
      logger.trace(contextId, name, "OK", 353, valtext);
    }

    return 0;
  }

  @Override
  public int getValueInt(long requestId, java.lang.String key, int[] value) {

    final String name = "GET_VALUE_INT_A";

    int result = 0;
    int[] type = new int[1];

    if (value == null) return 16;

    result = getNotificationType(requestId, type);
    if (result != 0) return result;

    if (requestId < 0 || requestId >= callbackQueue.capacity()) {
      if (logger.isTraceOn(contextId, 400)) {
        logger.trace(contextId, name, "KO", 400, "");
      }
      return 3;
    }

    IdRequest request =
        (IdRequest) callbackQueue.get(
        (int) requestId);
    if (request == null) {
      if (logger.isTraceOn(contextId, 401)) {
        logger.trace(contextId, name, "KO", 401, "");
      }

      return 3;
    }

    ClientContext context = contexts[(int) request.contextSlot];
    String PValue;

    switch (type[0]) {

    case 9: {
      PValue = ((ClassNameData)request.payload).values;
      break;
    }

    case 10: {
      PValue = ((ClassInfoData)request.payload).values;
      break;
    }

    default: {
      if (context.isTraceOn(logger, 402)) {
        context.trace(logger, name, "KO", 402, "");
      }
      return 16;
    }
    }

    // search the PString for the key
    StringTokenizer strTok = new StringTokenizer(PValue, ";");

    while (strTok.hasMoreTokens()) {
      StringTokenizer tagValue = new StringTokenizer(strTok.nextToken(),
          "=");

      if (tagValue.nextToken().equals(key)) {
        String tagValue1 = tagValue.nextToken();

        // first char is the value type
        char valueType = tagValue1.charAt(0);

        String finalValue = tagValue1.substring(1);

        if (3 != Character.getNumericValue(valueType)) {
          return 12;
        } else {
          try {
            // Integer.parseInt also throws for text that fits a long but not an int, so
            // out-of-range numbers return 12 rather than wrapping.
            value[0] = Integer.parseInt(finalValue);
          } catch (NumberFormatException e) {
            return 12;
          }
        }

        break;

      }

    }

    if (logger.isTraceOn(contextId, 353)) {
      String valtext = "value[" + value[0] + "]";
      logger.trace(contextId, name, "OK", 353, valtext);
    }

    return 0;

  }

  @Override
  public int getValueDouble(long requestId, java.lang.String key,
                            double[] value) {

    final String name = "GET_VALUE_DOUBLE_A";

    int result = 0;
    int[] type = new int[1];

    if (value == null) return 16;

    result = getNotificationType(requestId, type);
    if (result != 0) return result;

    if (requestId < 0 || requestId >= callbackQueue.capacity()) {
      if (logger.isTraceOn(contextId, 400)) {
        logger.trace(contextId, name, "KO", 400, "");
      }

      return 3;
    }

    IdRequest request = (IdRequest)
                        callbackQueue.
                        get((int) requestId);
    if (request == null) {
      if (logger.isTraceOn(contextId, 401)) {
        logger.trace(contextId, name, "KO", 401, "");
      }

      return 3;
    }

    ClientContext context = contexts[(int) request.contextSlot];

    String PValue;

    switch (type[0]) {

    case 9: {
      PValue = ((ClassNameData)request.payload).values;
      break;
    }

    case 10: {
      PValue = ((ClassInfoData)request.payload).values;
      break;
    }

    default: {
      if (context.isTraceOn(logger, 402)) {
        context.trace(logger, name, "KO", 402, "");
      }
      return 16;
    }
    }

    // search the PString for the key
    StringTokenizer strTok = new StringTokenizer(PValue, ";");
    while (strTok.hasMoreTokens()) {
      StringTokenizer tagValue = new StringTokenizer(strTok.nextToken(),
          "=");

      if (tagValue.nextToken().equals(key)) {
        java.lang.String tagValue1 =
            tagValue.nextToken();

        // first char is the value type
        char valueType = tagValue1.charAt(0);

        String finalValue = tagValue1.substring(1);

        if (3 != Character.getNumericValue(valueType)) {
          return 12;
        } else {
          try {
            // Double.parseDouble accepts forms such as "1e3" or "NaN" as well as plain decimals.
            value[0] = Double.parseDouble(finalValue);
          } catch (NumberFormatException e) {
            return 12;
          }
        }

        break;

      }

    }

    if (logger.isTraceOn(contextId, 353)) {
      java.lang.String valtext = "value[" + value[0] + "]";
      logger.trace(contextId, name, "OK", 353, valtext);
    }

    return 0;

  }

  /**
   * Only reads the stored request type; the getters call this first, so a bad id is reported here
   * before their own checks run.
   */
  public int getNotificationType(long
                                 requestId, int[] type) {

    final String name = "GET_NOTIFYCATION_TYPE";

    if (type == null) return 16;
    if (requestId < 0 ||
        requestId >= callbackQueue.capacity()) {
      if (logger.isTraceOn(contextId, 400)) {
        logger.trace(contextId, name, "KO", 400, "");
      }

      return 3;
    }

    IdRequest request = (IdRequest)
                        callbackQueue.
                        get((int) requestId);
    if (request == null) {
      if (logger.isTraceOn(contextId, 401)) {
        logger.trace(contextId, name, "KO", 401, "");
      }

      return 3;
    }

    type[0] = request.type;

    return 0;

  }

  /**
   * Synchronized so two threads cannot claim the same free slot. The slot taken is the lowest one
   * that is either empty or no longer in use, and a slot object is created only the first time it
   * is handed out. The method returns -1 when every slot is busy.
   */
  synchronized int allocateSession() {

    int i = 0;

    while (i < contexts.length &&
           contexts[i] != null &&
           contexts[i].inUse) i++;

    if (i == contexts.length) {
      return -1;
    }

    if (contexts[i] == null) {
      contexts[i] = new ClientContext();
    }

    contexts[i].inUse = true;

    return i;
  }

  /**
   * An IOException on close is ignored so the slot is always marked free, even if the socket could
   * not be closed cleanly.
   */
  void releaseSession(int id, SocketHandle s) {
    try {
      if (s != null) s.closeSocket();
    } catch (IOException e) {
    }
    // The slot object is kept rather than cleared, so allocateSession reuses it next time.
    contexts[id].inUse = false;

  }

  @Override
  public int getMarketResponse(long requestId,
                               int[] pReply,
                               String[] specification) {

    final String name = "GET_MARKET_RESPONSE_A";

    int result = 0;
    int[] type = new int[1];

    if (pReply == null) return 16;
    if (specification == null) return 16;

    result = getNotificationType(requestId, type);
    if (result != 0) return result;

    if (requestId < 0 || requestId >= callbackQueue.capacity()) {
      if (logger.isTraceOn(contextId, 400)) {
        logger.trace(contextId, name, "KO", 400, "");
      }

      return 3;
    }

    IdRequest request = (IdRequest)
                        callbackQueue.
                        get((int) requestId);
    if (request == null) {
      if (logger.isTraceOn(contextId, 401)) {
        logger.trace(contextId, name, "KO", 401, "");
      }

      return 3;
    }

    ClientContext context = contexts[(int) request.contextSlot];

    // Each notification type has its own payload class carrying a code and text, and types 5 and
    // 13 share the same layout. The type must match the payload class, or the cast throws
    // ClassCastException.
    switch (type[0]) {

    case 1: {

      pReply[0] = ( (ConnectionPayload)request.payload).code;
      specification[0] = ( (ConnectionPayload)request.payload).text;
      break;

    }

    case 7: {

      pReply[0] = ( (SubscriptionPayload)request.payload).code;
      specification[0] = ( (SubscriptionPayload)request.payload).text;

      break;

    }

    case 5:
    case 13: {

      pReply[0] = ( (StatusPayload)request.payload).code;
      specification[0] = ( (StatusPayload)request.payload).text;

      break;

    }

    case 8: {

      pReply[0] = ( (InquireData)request.payload).code;
      specification[0] = ( (InquireData)request.payload).text;

      break;

    }

    case 6: {

      pReply[0] = ( (TransactionPayload)request.payload).code;
      specification[0] = ( (TransactionPayload)request.payload).text;

      break;

    }

    case 2: {

      pReply[0] = ( (ReplyPayload)request.payload).code;
      specification[0] = ( (ReplyPayload)request.payload).text;
      break;

    }

    case 11: {

      pReply[0] = ( (SubscriptionIdPayload)request.payload).code;
      specification[0] = ( (SubscriptionIdPayload)request.payload).text;
      break;

    }

    default: {
      if (context.isTraceOn(logger, 402)) {
        context.trace(logger, name, "KO", 402, "");
      }
      return 16;
    }

    }

    if (logger.isTraceOn(contextId, 353)) {
      String valtext = "pReply[" + pReply[0] + "]";
      valtext = valtext + " specification[" + specification[0] + "]";
      logger.trace(contextId, name, "OK", 353, valtext);
    }

    return 0;

  }

  @Override
  public int initCookie(String templateName, int type, Cookie value) {
    value.setTemplateName(templateName);
    value.setType(type);
    value.setValue("");
    value.setLifetimeEnabled(false);
    return 0;
  }

  @Override
  public int setCookieString(Cookie value, String newTypeString) {
    value.setValue(newTypeString);
    return 0;

  }

  @Override
  public int addStringCookie(Cookie value, String packedFieldTag,
                             String fieldVal) {

    if (value == null) return 16;
    if (packedFieldTag == null) return 16;

    String oldValue = value.getValue();

    if (oldValue == null) {
      // A null current value is treated as empty, so the first field starts the string without a
      // leading separator. Every field ends with ';', e.g. "a=1;" then "a=1;b=2;".
      value.setValue(packedFieldTag + '=' + fieldVal + ';');
    } else {
      value.setValue(oldValue + packedFieldTag + '=' + fieldVal + ';');
    }

    return 0;

  }

  @Override
  public int addLongCookie(Cookie value, String packedFieldTag,
                           long fieldVal) {

    if (value == null) return 16;
    if (packedFieldTag == null) return 16;

    String oldValue = value.getValue();

    if (oldValue == null) {
      value.setValue(packedFieldTag + '=' + fieldVal + ';');
    } else {
      value.setValue(oldValue + packedFieldTag + '=' + fieldVal + ';');
    }

    return 0;

  }

  @Override
  public int addIntCookie(Cookie value, String packedFieldTag,
                          int fieldVal) {

    if (value == null) return 16;
    if (packedFieldTag == null) return 16;

    String oldValue = value.getValue();

    if (oldValue == null) {
      value.setValue(packedFieldTag + '=' + fieldVal + ';');
    } else {
      value.setValue(oldValue + packedFieldTag + '=' + fieldVal + ';');
    }

    return 0;

  }

  @Override
  public int addDoubleCookie(Cookie value, String packedFieldTag,
                             double fieldVal) {
    if (value == null) return 16;
    if (packedFieldTag == null) return 16;

    String oldValue = value.getValue();

    // At most six fractional digits are kept and trailing zeros are dropped, so 2.50 is written as
    // "2.5" and 1.0000004 as "1". Getters split on "=" and ";", so tags and values must not
    // contain those characters.
    DecimalFormat format = new DecimalFormat("#.######");
    String stringDouble = format.format(fieldVal);

    if (oldValue == null) {
      value.setValue(packedFieldTag + '=' + stringDouble + ';');
    } else {
      value.setValue(oldValue + packedFieldTag + '=' + stringDouble + ';');
    }

    return 0;

  }

  @Override
  public int setCookieLifetime(Cookie value, long fieldVal) {
    if (value == null) return 16;
    value.setLifetimeEnabled(true);
    value.setLifetime(fieldVal);
    return 0;
  }

  @Override
  public int getSubscriptionId(long requestId, long[]
                                  subscriptionId) {

    final String name = "GET_SUBSCRIPTION_ID_A";

    int result = 0;
    int[] type = new int[1];

    if (subscriptionId == null) return 16;

    result = getNotificationType(requestId, type);
    if (result != 0) return result;

    if (requestId < 0 || requestId >= callbackQueue.capacity()) {
      if (logger.isTraceOn(contextId, 400)) {
        logger.trace(contextId, name, "KO", 400, "");
      }

      return 3;
    }

    IdRequest request = (IdRequest)
                        callbackQueue.
                        get((int) requestId);
    if (request == null) {
      if (logger.isTraceOn(contextId, 401)) {
        logger.trace(contextId, name, "KO", 401, "");
      }

      return 3;
    }

    ClientContext context = contexts[(int) request.contextSlot];

    // Only these notification types carry a subscription id; any other type returns 16.
    switch (type[0]) {

    case 4: {
      subscriptionId[0] = ( (SubscriptionValuePayload)request.payload).subscriptionId;
      break;
    }

    case 6: {
      subscriptionId[0] = ( (TransactionPayload)request.payload).subscriptionId;
      break;
    }

    case 7: {
      subscriptionId[0] = ( (SubscriptionPayload)request.payload).subscriptionId;
      break;
    }

    case 9: {
      subscriptionId[0] = ( (ClassNameData)request.payload).subscriptionId;
      break;
    }

    case 14: {
      subscriptionId[0] = ( (ClassTypeData)request.payload).subscriptionId;
      break;
    }

    case 11: {
      subscriptionId[0] = ( (SubscriptionIdPayload)request.payload).subscriptionId;
      break;
    }

      default: {
      if (context.isTraceOn(logger, 402)) {
        context.trace(logger, name, "KO", 402, "");
      }
      return 16;
    }
    }

    if (logger.isTraceOn(contextId, 353)) {
      String valtext = "subscriptionID[" + subscriptionId[0] + "]";
      logger.trace(contextId, name, "OK", 353, valtext);
    }

    return 0;

  }

  int throwMarketStatusNotification(ContextState state,
                                    int marketStatus, long clientHandle) {

    final String name = "ThrowMarketStatusNotification";

    if (logger.isTraceOn(contextId, 359))
        logger.trace(contextId, name, "WRK", 359, " marketStatus " + marketStatus);

    long requestId;

    if (state == null) {return -1;}

    IdRequest request = new IdRequest();
    request.contextSlot = state.contextId;
    request.type = 0;
    request.payload = new MarketStatusPayload();
    ( (MarketStatusPayload)request.payload).marketStatus = marketStatus;

    // The queue is shared across contexts and threads, so every store and release holds its
    // monitor. store returns -1 when no slot is free.
    synchronized (callbackQueue) {
        requestId = callbackQueue.store(request);
    }

    if (requestId == -1) {return -1;}

    // This return comes after the store, so the stored entry is not released on this path.
    if (state.listener == null) {return -1;}

    if (logger.isTraceOn(contextId, 359)) logger.traceStep(contextId, name, 359,
                                           "Calling connectCallBackMarketStatus Context[" +
                                           state.contextId + "]");

    // The callback runs synchronously with the new request id, so the listener can read the
    // notification through the getters. The entry is released only after the listener returns, so
    // the id stays valid for the whole call.
    state.listener.connectCallBackMarketStatus(state.
                                      contextId,
                                      requestId, clientHandle);

    if (logger.isTraceOn(contextId, 359)) logger.traceStep(contextId, name, 359,
                                           "Called connectCallBackMarketStatus Context[" +
                                           state.contextId + "]");

    synchronized (callbackQueue) {
      callbackQueue.release(requestId);
    }

    if (logger.isTraceOn(contextId, 359))
        logger.trace(contextId, name, "OK", 359, "");

    return 0;

  }

  Object onServerConnect(ConnectRequest request,
                         long contextId) {

    final String name = "ON_SVR_CONNECT";

    ClientContext context = contexts[(int) contextId];
    ContextState state = context.state;
    long status;
    // State fields are read and written under the state lock because other threads update the same
    // context while this handler runs.
    synchronized (state) {
      status = state.status;
    }
    long requestId;

    if (status != 1L) {
      if (context.isTraceOn(logger, 182)) {
        context.trace(logger, name, "FTL", 182, "");
      }
      // The return value is either an Integer status (0 when nothing is queued, 4 when the queue
      // is full) or a CallResult holding the queued id and client handle, so callers have to check
      // which type they received.
      return Integer.valueOf(0);
    }

    int replyCode = request.getReplyCode();
    String replyText = request.getReplyText();

    long sessionHandle;
    synchronized (state) {
      sessionHandle = state.sessionNumber;
    }

    // A session number that does not match the current session drops the context back to status 0
    // and queues a connection notification with code 1. The caller then receives the queue id and
    // client handle so it can deliver it.
    if (request.getSessionNumber() != sessionHandle) {

      synchronized (state) {
        state.status = 0L;
      }

      IdRequest dispatch_u = new IdRequest();
      synchronized (state) {
        dispatch_u.contextSlot = state.contextId;
      }
      dispatch_u.type = 1;
      ( (ConnectionPayload)dispatch_u.payload).code = 1;
      ( (ConnectionPayload)dispatch_u.payload).text = replyText;

      synchronized (callbackQueue) {
        requestId = callbackQueue.store(dispatch_u);
      }

      if (requestId == -1) {
        if (context.isTraceOn(logger, 148)) {
          context.trace(logger, name, "FTL", 148, "");
        }
        return Integer.valueOf(4);
      }
      if (context.isTraceOn(logger, 354)) {
            context.trace(logger, name, "KO", 354, "SN incorrect");
      }

      return new CallResult(requestId, state.clientHandle);

    } else if (replyCode != 8 && replyCode != 10 &&
               replyCode != 1) {

      synchronized (state) {
        state.status = 0L;
      }
      if (context.isTraceOn(logger, 354)) {
        context.trace(logger, name, "KO", 354, "Request Rejected");
      }

    } else {
      synchronized (state) {
        state.status = 2L;
      }
      if (context.isTraceOn(logger, 353)) {
        context.trace(logger, name, "OK", 353, "Request Accepted");
      }

      state.connection.onAccepted();

    }

    IdRequest dispatch_u = new IdRequest();
    synchronized (state) {
      dispatch_u.contextSlot = state.contextId;
    }
    dispatch_u.type = 1;
    dispatch_u.payload = new ConnectionPayload();

    // The server's reply code indexes replyCodes, so it has to be checked against the table bounds
    // before the lookup. An out-of-range code returns 0 and queues nothing.
    if (replyCode < 0 || replyCode >= replyCodes.length) {
      if (context.isTraceOn(logger, 354)) {
        context.trace(logger, name, "KO", 354, "Reply code out of range");
      }
      return Integer.valueOf(0);
    }

    ( (ConnectionPayload)dispatch_u.payload).code = replyCodes[
        replyCode];
    ( (ConnectionPayload)dispatch_u.payload).text = replyText;

    synchronized (callbackQueue) {
      requestId = callbackQueue.store(dispatch_u);
    }

    if (requestId == -1) {
      if (context.isTraceOn(logger, 148)) {
        context.trace(logger, name, "FTL", 148, "");
      }
      return Integer.valueOf(4);
    }

    long clientHandle;
    synchronized (state) {
      clientHandle = state.clientHandle;
    }

    return new CallResult(requestId, clientHandle);

  }

  Object onServerConnectionStatus(ConnectionStatusMessage message,
                                  long contextId) {

    final String name = "ON_SVR_CONNECTION_STATUS";

    long requestId;
    ClientContext context = contexts[(int) contextId];
    ContextState state = context.state;

    long cstatus = message.getStatus();

    // The server status indexes marketStatusCodes; for example, with a four-entry table only 0 to
    // 3 are mapped, and any other value returns 0 without queueing.
    if (cstatus < 0 || cstatus >= marketStatusCodes.length) {
      if (context.isTraceOn(logger, 354)) {
        context.trace(logger, name, "KO", 354, "Status out of range");
      }
      return Integer.valueOf(0);
    }

    IdRequest request = new IdRequest();
    synchronized (state) {
      request.contextSlot = state.contextId;
    }
    request.type = 0;
    request.payload = new MarketStatusPayload();
    ( (MarketStatusPayload)request.payload).marketStatus = marketStatusCodes[
        (int) cstatus];

    synchronized (callbackQueue) {
      requestId = callbackQueue.store(request);
    }

    if (requestId == -1) {
      if (context.isTraceOn(logger, 148)) {
        context.trace(logger, name, "FTL", 148, "");
      }
      return Integer.valueOf(4);
    }

    long clientHandle;
    synchronized (state) {
      clientHandle = state.clientHandle;
    }

    if (context.isTraceOn(logger, 353)) {
      context.trace(logger, "ON_SVR_CONNECT", "OK", 353, "Connection Status Received");
    }

    return new CallResult(requestId, clientHandle);

  }

  Object onServerTransactionStatus(ServerTransaction message,
                                   long contextId) {

    final String name = "ON_SVR_TRANSACTION_STATUS";

    long requestId;

    ClientContext context = contexts[(int) contextId];
    ContextState state = context.state;

    // test remote transaction id
    int remote_id = (int) (message.getRemoteTransactionId());
    PendingTransaction trans;
    synchronized (state) {
      trans = (PendingTransaction) state.pendingTransactions.get(new Integer(
          remote_id));
    }

    // A remote id with no pending transaction is logged and dropped, and nothing is queued.
    if (trans == null) {
      if (context.isTraceOn(logger, 157)) {

        String valtext = "Remote_Transaction_ID[" + remote_id + "]";
        context.trace(logger, name, "FTL", 157, valtext);
      }

      return Integer.valueOf(0);
    }

    long tstatus = message.getStatus();

    // Transaction statuses are mapped through the same table as market statuses, so they share its
    // range.
    if (tstatus < 0 || tstatus >= marketStatusCodes.length) {
      if (context.isTraceOn(logger, 354)) {
        context.trace(logger, name, "KO", 354, "Status out of range");
      }
      return Integer.valueOf(0);
    }

    IdRequest request = new IdRequest();
    synchronized (state) {
      request.contextSlot = state.contextId;
    }
    request.type = 3;
    request.payload = new TransactionData();
    ( (TransactionData)request.payload).marketStatus = marketStatusCodes[
        (int) tstatus];
    ( (TransactionData)request.payload).transactionValue = trans.getValue();

    synchronized (callbackQueue) {
      requestId = callbackQueue.store(request);
    }
    if (requestId == -1) {
      if (context.isTraceOn(logger, 148)) {
        context.trace(logger, name, "FTL", 148, "");
      }
      return Integer.valueOf(4);
    }

    if (context.isTraceOn(logger, 353)) {
      context.trace(logger, name, "KO", 353, "");
    }

    // The client handle comes from the pending transaction rather than the context state, so the
    // notification goes to the client that started that transaction.
    return new CallResult(requestId, trans.getClientHandle());
  }

    // Inquire data request processor
    Object inquire(InquireDataRequestAlt message, long id)
    {
        long m_type, m_id;

        IdRequest m_request;

        // The id is narrowed to int and used directly as an index; an id outside the contexts
        // array throws here, since this handler does not guard it the way receive does.
        ContextSlot m_context = contexts[(int)id];
        ContextState m_state = m_context.state;

        synchronized (m_state){
            m_type = m_state.connectionState;
        }

        // Only connection states 3 and 2 may take an inquiry reply; in any other state the reply
        // is dropped with result 0 and nothing is queued or released.
        switch ((int)m_type)
        {
            case 3 :
            case 2 :
                break;
            default :
                if (m_context.isTraceOn(logger, 151))
                    m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 151, "");
                return 0;
        }

        // get Inquire Data Request
        m_id = message.getInquireId();

        InquireRecord inquireRecord;
        synchronized (m_state){
            inquireRecord = (InquireRecord)m_state.inquiries.get(new Integer((int)m_id));
        }

        if (inquireRecord == null)
        {
            if (m_context.isTraceOn(logger, 175))
            {
                String temp = "Remote_inquire_id[" + m_id + "]";
                m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 175, temp);
            }
            return  0;
        }


        // remove the inquiry once its last reply arrived
        if (message.getState() == 3 || message.getState() == 1) {
            long inquireId;
            inquireId = inquireRecord.getId();

            synchronized (m_state){
                // The inquiry's own id goes back to inquiryIds, while the map entry is keyed by
                // the remote inquire id from the message; the two ids can differ.
                m_state.inquiryIds.release((int)inquireId);
            }

            synchronized (m_state){
                m_state.inquiries.remove(new Integer((int)m_id));
            }
        }


        // The inquiry is already removed at this point when the state is final, so an out-of-range
        // state still ends the inquiry but produces no callback.
        if (!inRange(stateMap, message.getState()))
            return 0;

        // Construct Request Response message
        m_request = new IdRequest();
        m_request.handle = m_state.handle;
        m_request.type = 15;
        m_request.payload = new CommonData();

        ((CommonData)m_request.payload).requestId = inquireRecord.getId();
        ((CommonData)m_request.payload).key = message.getKey();
        ((CommonData)m_request.payload).className = message.getClassName();
        ((CommonData)m_request.payload).value = message.getValue();

        // translate state to status
        ((CommonData)m_request.payload).status = stateMap[message.getState()];

        // Place on client callback queue
        synchronized (callbackQueue){
            // add returns -1 when the queue takes no more entries; that case returns 4 instead of
            // a CallResult.
            m_id = callbackQueue.add(m_request);
        }

        if (m_id == -1L) {
            if (m_context.isTraceOn(logger, 148))
                m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 148, "");
            return 4;
        }

        if (m_context.isTraceOn(logger, 353))
            m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "KO", 353, "");
        // The result pairs the queue id with the user data stored on the inquiry, so the caller
        // can hand the callback to its owner.
        return new CallResult(m_id, inquireRecord.getUserData());

    }

    /**
     * Same flow as inquire, but the queued request has type 12 instead of 15.
     */
    Object inquireOnce(InquireDataRequestAlt message, long id)
    {

        long m_type, m_id;

        IdRequest m_request;

        ContextSlot m_context = contexts[(int)id];
        ContextState m_state = m_context.state;

        synchronized (m_state){
            m_type = m_state.connectionState;
        }

        switch ((int)m_type)
        {
            case 3 :
            case 2 :
                break;
            default :
                if (m_context.isTraceOn(logger, 151))
                    m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 151, "");
                return 0;
        }

        // get Inquire Data Request
        m_id = message.getInquireId();

        InquireRecord inquireRecord;

        synchronized (m_state){
            inquireRecord = (InquireRecord)m_state.inquiries.get(new Integer((int)m_id));
        }

        if (inquireRecord == null)
        {
            if (m_context.isTraceOn(logger, 175))
            {
                String temp = "Remote_inquire_id[" + m_id + "]";
                m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 175, temp);
            }
            return  0;
        }

        // remove the inquiry once its last reply arrived
        if (message.getState() == 3 || message.getState() == 1) {
            long inquireId;
            inquireId = inquireRecord.getId();

            synchronized (m_state){
                m_state.inquiryIds.release((int)inquireId);
            }

            synchronized (m_state){
                m_state.inquiries.remove(new Integer((int)m_id));
            }
        }

        if (!inRange(stateMap, message.getState()))
            return 0;

        // Construct Request Response message
        m_request = new IdRequest();
        m_request.handle = m_state.handle;
        m_request.type = 12;
        m_request.payload = new CommonData();

        ((CommonData)m_request.payload).requestId = inquireRecord.getId();
        ((CommonData)m_request.payload).key = message.getKey();
        ((CommonData)m_request.payload).className = message.getClassName();
        ((CommonData)m_request.payload).value = message.getValue();

        // translate state to status
        ((CommonData)m_request.payload).status = stateMap[message.getState()];

        // Place on client callback queue
        synchronized (callbackQueue){
            m_id = callbackQueue.add(m_request);
        }

        if (m_id == -1L) {
            if (m_context.isTraceOn(logger, 148))
                m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 148, "");
            return 4;
        }

        if (m_context.isTraceOn(logger, 353))
            m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "KO", 353, "");
        return new CallResult(m_id, inquireRecord.getUserData());

    }

    /**
     * Same flow as inquire for a request that carries class data; the payload is ClassInfoData
     * with type 10 and copies the data field in place of the value.
     */
    Object inquireWithData(InquireDataRequest message, long id)
    {
        long m_type, m_id;

        IdRequest m_request;

        ContextSlot m_context = contexts[(int)id];
        ContextState m_state = m_context.state;

        synchronized (m_state){
            m_type = m_state.connectionState;
        }

        switch ((int)m_type)
        {
            case 3 :
            case 2 :
                break;
            default :
                if (m_context.isTraceOn(logger, 151))
                    m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 151, "");
                return 0;
        }

        // get Inquire Data Request
        m_id = message.getInquireId();

        InquireRecord inquireRecord;

        synchronized (m_state){
            inquireRecord = (InquireRecord)m_state.inquiries.get(new Integer((int)m_id));
        }

        if (inquireRecord == null)
        {
            if (m_context.isTraceOn(logger, 175))
            {
                String temp = "Remote_inquire_id[" + m_id + "]";
                m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 175, temp);
            }
            return  0;
        }

        // remove the inquiry once its last reply arrived
        if (message.getState() == 3 || message.getState() == 1) {
            long inquireId;
            inquireId = inquireRecord.getId();

            synchronized (m_state){
                m_state.inquiryIds.release((int)inquireId);
            }

            synchronized (m_state){
                m_state.inquiries.remove(new Integer((int)m_id));
            }
        }


        if (!inRange(stateMap, message.getState()))
            return 0;

        // Construct Request Response message
        m_request = new IdRequest();
        m_request.handle = m_state.handle;
        m_request.type = 10;
        m_request.payload = new ClassInfoData();

        ((ClassInfoData)m_request.payload).requestId = inquireRecord.getId();
        ((ClassInfoData)m_request.payload).key = message.getKey();
        ((ClassInfoData)m_request.payload).className = message.getClassName();
        ((ClassInfoData)m_request.payload).data = message.getData();

        // translate state to status
        ((ClassInfoData)m_request.payload).status = stateMap[message.getState()];

        // Place on client callback queue
        synchronized (callbackQueue){
            m_id = callbackQueue.add(m_request);
        }

        if (m_id == -1L) {
            if (m_context.isTraceOn(logger, 148))
                m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 148, "");
            return 4;
        }

        if (m_context.isTraceOn(logger, 353))
            m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "KO", 353, "");
        return new CallResult(m_id, inquireRecord.getUserData());
    }

    // Unsubscribe message processor
    Object unsubscribe(UnsubscribeRequest2 message, long id)
    {
        long m_type, m_id;
        int m_irspectRes;
        Subscription m_cancelSub;
        PendingRequest2 m_pending;
        IdRequest m_request;
        int seq_num;

        ContextSlot m_context = contexts[(int)id];
        ContextState m_state = m_context.state;

        // The active count is decremented before the state check, so a reply that is later dropped
        // still counts as received.
        decrementActive(m_state);


        synchronized (m_state){
            m_type = m_state.connectionState;
        }

        switch ((int)m_type)
        {
            case 3 :
            case 2 :
                break;
            default :
                if (m_context.isTraceOn(logger, 151))
                    m_context.trace(logger, "ON_SVR_UNSUBSCRIBE", "FTL", 151, "");
                return 0;
        }

        // The reply code is checked before it is used as an index into replyCodes further down; an
        // out-of-range code stops processing.
        if (!inRange(replyCodes, message.getReplyCode()))
            return new StopResult();

        seq_num = message.getSequenceNumber();

        // Extract pending request of type subscription corresponding to Seq_Num
        m_pending = pendingAt(m_state, seq_num);

        if (m_pending == null || m_pending.type != 1)
        {
            if (m_context.isTraceOn(logger, 169))
            {
                String temp =  "";
                if (m_pending == null)
                    temp += "Sequence_Number[" + seq_num + "]";
                else
                {
                    temp += "Sequence_Number[" + seq_num + "]";
                    temp += " Request_type[" + m_pending.type + "]";
                }
                m_context.trace(logger, "ON_SVR_UNSUBSCRIBE", "FTL", 169, temp);
            }
            return  new StopResult();
        }

        m_cancelSub = (Subscription)m_pending.request;

        synchronized (m_state){
            // The slot is cleared before the null check on the request, so a pending entry without
            // a request is still consumed.
            m_state.pendingRequests[seq_num] = null;
        }


        if (m_cancelSub == null)
        {
            if (m_context.isTraceOn(logger, 172))
                m_context.trace(logger, "ON_SVR_UNSUBSCRIBE", "FTL", 172, "");
            return  0;
        }

        m_irspectRes = message.getReplyCode();
        long localId = m_cancelSub.getId();
        // Reply codes 8, 10 and 1 count as accepted: the local subscription id is released and the
        // subscription is removed under its remote id. Any other code keeps the subscription and
        // sets its state to 2.
        if (m_irspectRes == 8 ||
                m_irspectRes == 10 ||
                m_irspectRes == 1) {

            if (m_context.isTraceOn(logger, 179))
            {
                String temp =  "Remote_Id[" + message.getRemoteId() + "]";
                temp = temp + " Local_Id[" + m_cancelSub.getId() + "]";
                m_context.trace(logger, "ON_SVR_UNSUBSCRIBE", "OK", 179, "Request Accepted "+ temp);
            }

            synchronized (m_state){
                m_state.subscriptionIds.release((int)localId);
            }


            synchronized (m_state){
                m_state.subscriptions.remove(new Integer((int) message.getRemoteId()));
            }

        }
        else {
            m_cancelSub.setState(2L);
            if (m_context.isTraceOn(logger, 354))
                m_context.trace(logger, "ON_SVR_UNSUBSCRIBE", "OK", 354, "Request Rejected");

        }


        // The client gets a callback with type 7 whether the request was accepted or rejected.
        m_request = new IdRequest();
        m_request.handle = m_state.handle;
        m_request.type = 7;
        m_request.payload = new SubscriptionPayload();
        ((SubscriptionPayload)m_request.payload).subscriptionId = m_cancelSub.getId();
        ((SubscriptionPayload)m_request.payload).replyCode = replyCodes[message.getReplyCode()];
        ((SubscriptionPayload)m_request.payload).specification = message.getSpecification();

        if (m_context.isTraceOn(logger, 352))
        {
            String temp = "NotificationType[" + m_request.type + "]";
            temp += " SubscriptionID[" + m_cancelSub.getId() + "]";
            temp += " MarketReply Received[" + message.getReplyCode() + "]";
            temp += " MarketReply[" + replyCodes[message.getReplyCode()] + "]";
            temp += " Specification[" + message.getSpecification() + "]";
            m_context.trace(logger, "ON_SVR_UNSUBSCRIBE", "WRK", 352, temp);
        }

        synchronized (callbackQueue){
            m_id = callbackQueue.add(m_request);
        }


        if (m_id == -1L)
        {
            if (m_context.isTraceOn(logger, 148))
                m_context.trace(logger, "ON_SVR_UNSUBSCRIBE", "FTL", 148, "");
            return 4;
        }

        return new CallResult(m_id, m_cancelSub.getUserData());

    }


    // Disconnect message processor
    Object disconnect(DisconnectRequest2 message, long id)
    {
        long m_type, m_id, m_tmpId;

        IdRequest m_request;

        ContextSlot m_context = contexts[(int)id];

        ContextState m_state = m_context.state;

        synchronized (m_state){
            m_type = m_state.connectionState;
        }

        // The pending reply is reset before the state check, so it is cleared even when the
        // disconnect is then refused.
        synchronized (m_state){
            m_state.pendingReply = 0;
        }


        // A disconnect reply is handled only in connection state 3; unlike the other handlers,
        // state 2 is refused here.
        switch ((int)m_type)
        {
            case 3 :
                break;
            default :
                if (m_context.isTraceOn(logger, 183))
                    m_context.trace(logger, "ON_SVR_DISCONNECT", "FTL", 183, "");
                return new StopResult();
        }

        synchronized (m_state){
            m_tmpId = m_state.sessionId;
        }
        // A reply whose session id differs from the current one sets the state to 0 and stops
        // processing without a callback.
        if (message.getSessionId() != m_tmpId)
        {
            // reply belongs to another session: reset the state
            synchronized (m_state){
                m_state.connectionState = 0;
            }
            return new StopResult();
        }

        if (!inRange(replyCodes, message.getReplyCode()))
            return new StopResult();

        // An accepted disconnect (8, 10 or 1) sets the state to 0; a rejected one sets it to 2.
        switch(message.getReplyCode())
        {
            case 8 :
            case 10 :
            case 1 :
                synchronized (m_state){
                    m_state.connectionState = 0;
                }

                if (m_context.isTraceOn(logger, 353))
                    m_context.trace(logger, "ON_SVR_DISCONNECT", "OK", 353, "Request Accepted");
                break;
            default :
                synchronized (m_state){
                    m_state.connectionState = 2;
                }

                if (m_context.isTraceOn(logger, 354))
                    m_context.trace(logger, "ON_SVR_DISCONNECT", "KO", 354, "Request Rejected");

        }

        m_request = new IdRequest();
        synchronized (m_state){ m_request.handle = m_state.handle; }
        m_request.type = 2;
        m_request.payload = new ReplyPayload();
        ((ReplyPayload)m_request.payload).replyCode = replyCodes[message.getReplyCode()];
        ((ReplyPayload)m_request.payload).specification = message.getSpecification();

        synchronized (callbackQueue){
            m_id = callbackQueue.add(m_request);
        }

        if (m_id == -1L)
        {
            if (m_context.isTraceOn(logger, 148))
                m_context.trace(logger, "ON_SVR_DISCONNECT", "FTL", 148, "");
            return 4;
        }

        long temp;
        synchronized (m_state){
            // The context's own user data is read under the lock because this reply belongs to the
            // context, not to a single request.
            temp = m_state.userData;
        }
        return new CallResult(m_id, temp);
    }


    // Subscribe message processor
    Object subscribe(SubscribeRequestAlt message, long id)
    {
        long m_type, m_id;
        int seq_num;
        PendingRequest2 m_pending;
        IdRequest m_request;
        Subscription m_sub;
        PendingTransaction m_pTrans;


        ContextSlot m_context = contexts[(int)id];
        ContextState m_state = m_context.state;

        decrementActive(m_state);

        synchronized (m_state){
            m_type = m_state.connectionState;
        }

        switch ((int)m_type)
        {
            case 3 :
            case 2 :
                break;
            default :
                if (m_context.isTraceOn(logger, 151))
                    m_context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 151, "");
                return 0;
        }

        if (!inRange(replyCodes, message.getReplyCode()))
            return new StopResult();

        seq_num = message.getSequenceNumber();

        // Extract pending request of type subscription corresponding to Seq_Num
        m_pending = pendingAt(m_state, seq_num);

        if (m_pending == null || m_pending.type != 1)
        {
            if (m_context.isTraceOn(logger, 169))
            {
                String temp =  "";
                if (m_pending == null)
                    temp += "Sequence_Number[" + seq_num + "]";
                else
                {
                    temp += "Sequence_Number[" + seq_num + "]";
                    temp += "Request_type[" + m_pending.type + "]";
                }
                m_context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 169, temp);
            }
            return new StopResult();
        }

        m_sub = (Subscription)m_pending.request;
        synchronized (m_state){
            m_state.pendingRequests[seq_num] = null;
        }

        if (m_sub == null)
        {
            if (m_context.isTraceOn(logger, 172))
                m_context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 172, "");
            return 0;
        }

        // check request state
        if (m_sub.getState() != 1L)
        {
            if (m_context.isTraceOn(logger, 162))
                m_context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 162, "");
            return 0;
        }

        // Look up the transaction record of the subscription.
        long transactionId = m_sub.getTransactionId();
        synchronized (m_state){
            m_pTrans = (PendingTransaction)m_state.transactions.get((int)transactionId);
        }


        if (m_pTrans == null)
        {
            if (m_context.isTraceOn(logger, 184))
                m_context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 184, "");
            return 0;
        }

        int minorStatus = message.getReplyCode();
        long m_remoteId = message.getTransactionId();
        // The remote transaction id and the reply status are set on the transaction even on
        // rejection; only an accepted transaction goes into remoteTransactions under that id.
        m_pTrans.setRemoteId(m_remoteId);

        if (minorStatus == 8 ||
                minorStatus == 10 ||
                minorStatus == 1) {
            m_pTrans.setReplyStatus(1L);
        }
        else {
            m_pTrans.setReplyStatus(0L);
        }

        m_pTrans.setState(1L);

        if (m_context.isTraceOn(logger, 36))
        {
            String temp;
            temp = "Status[FREE]";
            temp = temp + " ID[" + m_pTrans.getId() + "]";
            m_context.trace(logger, "ON_SVR_SUBSCRIBE", "WRK", 36, temp);
        }

        synchronized (m_state){
            if (minorStatus == 8 ||
                    minorStatus == 10 ||
                    minorStatus == 1) {
                m_state.remoteTransactions.put(new Integer((int) m_remoteId), m_pTrans);
            }
        }

        long m_eid = message.getRemoteId();
        m_sub.setRemoteId(m_eid);
        // The reply status is set to 1 for both outcomes; the outcome shows in the subscription
        // state (2 when accepted) and in the reply code sent to the client.
        m_sub.setReplyStatus(1L);
        if (minorStatus == 8 ||
                minorStatus == 10 ||
                minorStatus == 1) {
            if (m_context.isTraceOn(logger, 167))
            {
                String temp = "Local_Id[" + transactionId + "]";
                temp = temp + " Remote_Id[" + m_remoteId + "]";
                m_context.trace(logger, "ON_SVR_SUBSCRIBE", "OK", 167, temp);
            }
            if (m_context.isTraceOn(logger, 163))
            {
                String temp = "Local_Id[" + m_sub.getId() + "]";
                temp = temp + "Remote_Id[" + m_eid + "]";
                m_context.trace(logger, "ON_SVR_SUBSCRIBE", "OK", 163, temp);
            }

            m_sub.setState(2L);
            synchronized (m_state) {
                // An accepted subscription is stored under its remote id, which unsubscribe later
                // uses to remove it.
                m_state.subscriptions.put(new Integer((int) m_eid), m_sub);
            }
        }else
        {
            if (m_context.isTraceOn(logger, 166))
                m_context.trace(logger, "ON_SVR_SUBSCRIBE", "KO", 166, "");
            // On rejection the subscription's local id is released without holding the state lock,
            // while the other branches take the lock.
            m_state.subscriptionIds.release((int)m_sub.getId());
        }

        m_request = new IdRequest();
        m_request.handle = m_state.handle;
        m_request.type = 6;
        m_request.payload = new TransactionPayload();
        ((TransactionPayload)m_request.payload).subscriptionId = m_sub.getId();
        ((TransactionPayload)m_request.payload).replyCode = replyCodes[message.getReplyCode()];
        ((TransactionPayload)m_request.payload).specification = message.getSpecification();

        synchronized (callbackQueue){
            m_id = callbackQueue.add(m_request);
        }


        if (m_id == -1L)
        {
            if (m_context.isTraceOn(logger, 148))
                m_context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 148, "");
            return 4;
        }

        return new CallResult(m_id, m_sub.getUserData());

    }


    // set notification period message processor
    Object setNotificationPeriod(SetNotificationPeriodRequest message, long id)
    {
        long m_type, m_id;
        int seq_num;
        PendingRequest2 m_pending;
        IdRequest m_request;
        Subscription m_sub;


        ContextSlot m_context = contexts[(int)id];
        ContextState m_state = m_context.state;

        decrementActive(m_state);

        synchronized (m_state){
            m_type = m_state.connectionState;
        }

        switch ((int)m_type)
        {
            case 3 :
            case 2 :
                break;
            default :
                if (m_context.isTraceOn(logger, 151))
                    m_context.trace(logger, "ON_SVR_SET_NOTIFICATION_PERIOD", "FTL", 151, "");
                return 0;
        }

        if (!inRange(replyCodes, message.getReplyCode()))
            return new StopResult();

        seq_num = message.getSequenceNumber();

        // Extract pending request of type subscription corresponding to Seq_Num
        m_pending = pendingAt(m_state, seq_num);

        // A notification period reply must match a pending request of type 1, the same type that
        // subscribe and unsubscribe check.
        if (m_pending == null || m_pending.type != 1)
        {
            if (m_context.isTraceOn(logger, 169))
            {
                String temp =  "";
                if (m_pending == null)
                    temp += "Sequence_Number[" + seq_num + "]";
                else
                {
                    temp += "Sequence_Number[" + seq_num + "]";
                    temp += " Request_type[" + m_pending.type + "]";
                }
                m_context.trace(logger, "ON_SVR_SET_NOTIFICATION_PERIOD", "FTL", 169, temp);
            }
            return  new StopResult();
        }

        m_sub = (Subscription)m_pending.request;

        synchronized (m_state){
            m_state.pendingRequests[seq_num] = null;
        }


        if (m_sub == null)
        {
            if (m_context.isTraceOn(logger, 172))
                m_context.trace(logger, "ON_SVR_SET_NOTIFICATION_PERIOD", "FTL", 172, "");
            return  0;
        }

        // The period state goes back to 0 for every reply code, accepted or not.
        m_sub.setPeriodState(0);

        m_request = new IdRequest();
        m_request.handle = m_state.handle;
        m_request.type = 11;
        m_request.payload = new SubscriptionIdPayload();
        ((SubscriptionIdPayload)m_request.payload).subscriptionId = m_sub.getId();
        ((SubscriptionIdPayload)m_request.payload).replyCode = replyCodes[message.getReplyCode()];
        ((SubscriptionIdPayload)m_request.payload).specification = message.getSpecification();

        synchronized (callbackQueue){
            m_id = callbackQueue.add(m_request);
        }


        if (m_id == -1L)
        {
            if (m_context.isTraceOn(logger, 148))
                m_context.trace(logger, "ON_SVR_SET_NOTIFICATION_PERIOD", "FTL", 148, "");
            return 4;
        }

        if (m_context.isTraceOn(logger, 185))
            m_context.trace(logger, "ON_SVR_SET_NOTIFICATION_PERIOD", "OK", 185, "");

        return new CallResult(m_id, m_sub.getUserData());

    }


    /**
     * Every table lookup by a message value goes through this check; a null table counts as out of
     * range.
     */
    private static boolean inRange(int[] table, int index)
    {
        return table != null && index >= 0 && index < table.length;
    }

    /**
     * Returns null for a null array or an out-of-range sequence number, so callers need only one
     * null check.
     */
    private static PendingRequest2 pendingAt(ContextState state, int seq)
    {
        PendingRequest2[] pending = state.pendingRequests;
        if (pending == null || seq < 0 || seq >= pending.length)
            return null;
        return pending[seq];
    }

    // Destructor
    @Override
    protected void finalize() throws Throwable
    {
        logger.close();
        super.finalize();
    }

    /**
     * Result codes: 5 when not initialized, 7 for a bad or empty context, 11 when the lock fails,
     * and 0 otherwise, including when the receive throws a protocol exception.
     */
    public int receive(long contextId, int timeout, int[] outputResult) {
        final String methodName = "multiReceive";
        ContextState state = null;
        ContextSlot slot = null;

        if (!this.initialized) {
            if (this.logger.isTraceOn(this.contextId, 101)) {
                this.logger.trace(this.contextId, methodName, 101, "");
            }

            return 5;
        } else {
            try {
                // An out-of-range index and a null slot are both caught here and return 7.
                slot = this.contexts[(int)contextId];
                state = slot.state;
            } catch (IndexOutOfBoundsException e) {
                if (this.logger.isTraceOn(this.contextId, 122)) {
                    this.logger.trace(this.contextId, methodName, 122, "");
                }

                return 7;
            } catch (NullPointerException e) {
                if (this.logger.isTraceOn(this.contextId, 123)) {
                    this.logger.trace(this.contextId, methodName, 123, "");
                }

                return 7;
            }

            if (slot.status == 4) {
            }

            try {
                slot.lock();
            } catch (ContextLockException e) {
                if (this.logger.isTraceOn(this.contextId, 124)) {
                    this.logger.trace(this.contextId, methodName, 124, "");
                }

                return 11;
            }

            try {
                // The state is checked only after locking, so the unlock in finally runs on this
                // path too.
                if (state == null) {
                    if (this.logger.isTraceOn(this.contextId, 125)) {
                        String temp = "context[" + contextId + "]";
                        this.logger.trace(this.contextId, methodName, 125, temp);
                    }

                    return 7;
                }

                try {
                    int result = state.receiver.receive(timeout);
                    // outputResult must have at least one element; it is written only when the
                    // receive succeeds and keeps its old value when a protocol exception is
                    // swallowed.
                    outputResult[0] = result;
                } catch (ProtocolException2 | ProtocolException e) {

                }

            } finally {
                slot.unlock();
            }

            return 0;
        }
    }

    /**
     * Returns the ackOnReceive flag, which starts true and is never changed in this class.
     */
    public boolean isReady() {
        return ackOnReceive;
    }
	public static final int DISPATCHER_ON_OK = 353;
		/**
		 * Answers a submit reply from the server. It returns 0 when the context is not in status 2
		 * or 3, or when the pending entry has no payload. It returns a StopResult when the
		 * sequence number or status code does not match a pending transaction. It returns 4 when
		 * the callback queue refuses the message, and otherwise a CallResult carrying the queue
		 * result and the user data.
		 */
		Object submitTransaction(SubmitRequest submitRequest, long slot) {
		// Get the slot and the state
ContextSlot context = contexts[(int)slot];
ContextState csp = context.contextState;
// The active count is decremented before any check, so it drops even when the reply is rejected or
// ignored below.
this.decrementActive(csp);
long status;
synchronized (csp) {
status = csp.status;
}
// Only status 2 or 3 accepts replies. Any other status drops the reply with result 0 and leaves
// the pending entry in place.
if ((status != 2) && (status != 3)) {
if (context.isLogEnabled(logger, 151)) {
    context.log(logger,"ON_SVR_SUBMIT",
                   "FTL", 151, "");
}
return 0;
}

int seq_nbr;
synchronized(csp) {
seq_nbr = submitRequest.getSequenceNumber();
}
// pendingAt returns null for a sequence number outside the table, so an out-of-range number from
// the server takes the StopResult path instead of throwing.
PendingRequest2 pending = pendingAt(csp, seq_nbr);
// Only a pending transaction (type 0) is expected here
if ((pending == null) || (pending.type != 0)
    || !isIndex(replyCodes, submitRequest.getStatus())) {
String err_msg = "";
if (pending == null) {
	    err_msg += "Sequence_Number[" + seq_nbr + "]";
}
else {
	    err_msg += "Sequence_Number[" + seq_nbr + "]";
            err_msg += " Request_type[" + pending.type + "]";
}
if (context.isLogEnabled(logger, 156)) {
        context.log(logger,"ON_SVR_SUBMIT",
                   "FTL", 156, err_msg);
}
return new StopResult();
}

// See if the corresponding pending request is still here
PendingTransaction pendingTransaction
	                 = (PendingTransaction)pending.payload;

// Clear the pending request buffer
csp.pendingRequests[seq_nbr] = null;

// This should never happen since there is a request
if (pendingTransaction == null) {
                if (context.isLogEnabled(logger, 184)) {
	        context.log(logger,"ON_SVR_SUBMIT",
	                    "FTL", 184, "");
	        }
                return 0;
}

int type = submitRequest.getStatus();
long remoteId = submitRequest.getTransactionId();

// Set the remote transaction ID and the corresponding state
pendingTransaction.setRemoteId(remoteId);
// Statuses 8, 10 and 1 count as accepted. Only these mark the remote side as live and register the
// transaction by its remote id.
if ((type == 8) || (type == 10) || (type == 1)) {
	    	pendingTransaction.setRemoteState(1);
}
else {
	    	pendingTransaction.setRemoteState(0);
}
// The local state becomes 1 for accepted and refused statuses alike. Only the remote state tells
// them apart.
pendingTransaction.setState(1);

if (context.isLogEnabled(logger, 36)) {
	String err_msg ="Status[FREE]";
	err_msg += " Local_transaction_ID[" + pendingTransaction.getLocalId() + "]";
	context.log(logger,"ON_SVR_SUBMIT",
	           "WRK", 36, err_msg);
}

if (context.isLogEnabled(logger, 167)) {
	String err_msg = "Local_transaction_id[" + pendingTransaction.getLocalId() + "]";
	err_msg += " Remote_transaction_id[" + remoteId + "]";
	context.log(logger,"ON_SVR_SUBMIT",
	           "WRK", 167, err_msg);
}

// Lock the requests 
synchronized(csp) {
// Add valid status
if ((type == 8) || (type == 10) || (type == 1)) {
	// Add the entry to the remote array
        csp.remoteTransactions.put(new Long(remoteId),pendingTransaction);
}

}
// Send the confirmation to the client application
IdRequest idRequest = new IdRequest();
idRequest.contextHandle = csp.handle;
// Request type 5 marks a text submit confirmation. The binary variants use 13 with the same
// payload shape.
idRequest.requestType = 5;

// Allocate the memory
idRequest.payload = new StatusPayload();
((StatusPayload) idRequest.payload).localId = pendingTransaction.getLocalId();
((StatusPayload) idRequest.payload).replyCode = replyCodes[type];
((StatusPayload) idRequest.payload).extra = submitRequest.getExtra();
long results;
synchronized (callbackQueue)
{
	// Send the message
	results =  callbackQueue.enqueue(idRequest);
}
// A queue result of -1 means the message was not queued. The transaction state has already been
// changed by then, and 4 is returned.
if (results == -1)
{
    if (context.isLogEnabled(logger, 148)) {
	    context.log(logger,"ON_SVR_CONNECT",
		               "FTL", 148, "");
	    }
return 4;
}
if (context.isLogEnabled(logger, DISPATCHER_ON_OK)) {
	context.log(logger,"ON_SVR_SUBMIT",
                   "OK", DISPATCHER_ON_OK, "");
}

return new CallResult(results,pendingTransaction.getUserData());
}
		/**
		 * The binary twin of submitTransaction. The checks, state changes and return values are
		 * the same, and the confirmation is sent as type 13.
		 */
		Object submitBinaryTransaction(SubmitBinaryRequest submitRequest,
			                   long slot) {
		// Get the slot and the state
ContextSlot context = contexts[(int)slot];
ContextState csp = context.contextState;
this.decrementActive(csp);
long status;
synchronized (csp) {
status = csp.status;
}
if ((status != 2) && (status != 3)) {
if (context.isLogEnabled(logger, 151)) {
    context.log(logger,"ON_SVR_SUBMIT_BINARY",
                   "FTL", 151, "");
}
return 0;
}

int seq_nbr;
synchronized(csp) {
seq_nbr = submitRequest.getSequenceNumber();
}
PendingRequest2 pending = pendingAt(csp, seq_nbr);
// Only a pending transaction (type 0) is expected here
if ((pending == null) || (pending.type != 0)
    || !isIndex(replyCodes, submitRequest.getStatus())) {
String err_msg = "";
if (pending == null) {
	    err_msg += "Sequence_Number[" + seq_nbr + "]";
}
else {
	    err_msg += "Sequence_Number[" + seq_nbr + "]";
            err_msg += " Request_type[" + pending.type + "]";
}
if (context.isLogEnabled(logger, 156)) {
        context.log(logger,"ON_SVR_SUBMIT_BINARY",
                   "FTL", 156, err_msg);
}
return new StopResult();
}

// See if the corresponding pending request is still here
PendingTransaction pendingTransaction
	                 = (PendingTransaction)pending.payload;

// Clear the pending request buffer
csp.pendingRequests[seq_nbr] = null;

// This should never happen since there is a request
if (pendingTransaction == null) {
                if (context.isLogEnabled(logger, 184)) {
	        context.log(logger,"ON_SVR_SUBMIT_BINARY",
	                    "FTL", 184, "");
	        }
                return 0;
}

int type = submitRequest.getStatus();
long remoteId = submitRequest.getTransactionId();

// Set the remote transaction ID and the corresponding state
pendingTransaction.setRemoteId(remoteId);
if ((type == 8) || (type == 10) || (type == 1)) {
	    	pendingTransaction.setRemoteState(1);
}
else {
	    	pendingTransaction.setRemoteState(0);
}
pendingTransaction.setState(1);

if (context.isLogEnabled(logger, 36)) {
	String err_msg ="Status[FREE]";
	err_msg += " Local_transaction_ID[" + pendingTransaction.getLocalId() + "]";
	context.log(logger,"ON_SVR_SUBMIT_BINARY",
	           "WRK", 36, err_msg);
}

if (context.isLogEnabled(logger, 167)) {
	String err_msg = "Local_transaction_id[" + pendingTransaction.getLocalId() + "]";
	err_msg += " Remote_transaction_id[" + remoteId + "]";
	context.log(logger,"ON_SVR_SUBMIT_BINARY",
	           "WRK", 167, err_msg);
}

// Lock the requests 
synchronized(csp) {
// Add valid status
if ((type == 8) || (type == 10) || (type == 1)) {
	// Add the entry to the remote array
        csp.remoteTransactions.put(new Long(remoteId),pendingTransaction);
}

}
// Send the confirmation to the client application
IdRequest idRequest = new IdRequest();
idRequest.contextHandle = csp.handle;
// Type 13 lets the client tell a binary submit confirmation from a text one, which is type 5.
idRequest.requestType = 13;

// Allocate the memory
idRequest.payload = new StatusPayload();
((StatusPayload) idRequest.payload).localId = pendingTransaction.getLocalId();
((StatusPayload) idRequest.payload).replyCode = replyCodes[type];
((StatusPayload) idRequest.payload).extra = submitRequest.getExtra();
long results;
synchronized (callbackQueue)
{
	// Send the message
	results =  callbackQueue.enqueue(idRequest);
}
if (results == -1)
{
    if (context.isLogEnabled(logger, 148)) {
	    context.log(logger,"ON_SVR_SUBMIT_BINARY",
		               "FTL", 148, "");
	    }
return 4;
}
if (context.isLogEnabled(logger, DISPATCHER_ON_OK)) {
	context.log(logger,"ON_SVR_SUBMIT_BINARY",
                   "OK", DISPATCHER_ON_OK, "");
}

return new CallResult(results,pendingTransaction.getUserData());
}
		/**
		 * Like submitTransaction, except it neither records the remote id nor sets the remote
		 * state. The transaction is therefore never put in remoteTransactions.
		 */
		Object dispatchTransaction(SubmitRequestAlt submitRequest,
			                   long slot) {
		// Get the slot and the state
ContextSlot context = contexts[(int)slot];
ContextState csp = context.contextState;
this.decrementActive(csp);
long status;
synchronized (csp) {
status = csp.status;
}
if ((status != 2) && (status != 3)) {
if (context.isLogEnabled(logger, 151)) {
    context.log(logger,"ON_SVR_SUBMIT",
                   "FTL", 151, "");
}
return 0;
}

int seq_nbr;
synchronized(csp) {
seq_nbr = submitRequest.getSequenceNumber();
}
PendingRequest2 pending = pendingAt(csp, seq_nbr);
// Only a pending transaction (type 0) is expected here
if ((pending == null) || (pending.type != 0)
    || !isIndex(replyCodes, submitRequest.getStatus())) {
if (context.isLogEnabled(logger, 156)) {
	String err_msg;
	if (pending == null) {
	        err_msg = "Sequence Number[" + seq_nbr + "]";
	}
	else {
	        err_msg = "Sequence_Number[" + seq_nbr + "]";
	        err_msg += " Request_type[" + pending.type + "]";
	}
	context.log(logger,"ON_SVR_SUBMIT",
	           "FTL", 156, err_msg);
}
return new StopResult();
}

// See if the corresponding pending request is still here
PendingTransaction pendingTransaction
	                 = (PendingTransaction)pending.payload;

// Clear the pending request buffer
csp.pendingRequests[seq_nbr] = null;

// This should never happen since there is a request
if (pendingTransaction == null) {
                if (context.isLogEnabled(logger, 184)) {
	        context.log(logger,"ON_SVR_SUBMIT",
	                    "FTL", 184, "");
	        }
                return 0;
}

// Only the local state is set here, because this reply carries no remote transaction id to record.
pendingTransaction.setState(1);

if (context.isLogEnabled(logger, 36)) {
	String err_msg ="Status[FREE]";
	err_msg += " ID[" + pendingTransaction.getLocalId() + "]";
	context.log(logger,"ON_SVR_SUBMIT",
	           "WRK", 36, "(dispatch)"+err_msg);
}

// Send the confirmation to the client application
IdRequest idRequest = new IdRequest();
idRequest.contextHandle = csp.handle;
idRequest.requestType = 5;
// Allocate the memory

idRequest.payload = new StatusPayload();
((StatusPayload) idRequest.payload).localId = pendingTransaction.getLocalId();
((StatusPayload) idRequest.payload).replyCode = this.replyCodes[submitRequest.getStatus()];
((StatusPayload) idRequest.payload).extra = submitRequest.getExtra();
long results;
synchronized (callbackQueue)
{
	// Send the message
	results =  callbackQueue.enqueue(idRequest);
}
if (results == -1)
{
    if (context.isLogEnabled(logger, 148)) {
	    context.log(logger,"ON_SVR_SUBMIT",
		               "FTL", 148, "");
	    }	
	return 4;
}
if (context.isLogEnabled(logger, DISPATCHER_ON_OK)) {
	context.log(logger,"ON_SVR_SUBMIT",
                   "OK", DISPATCHER_ON_OK, "");
}

return new CallResult(results,pendingTransaction.getUserData());
}
		/**
		 * The binary twin of dispatchTransaction. It confirms with request type 13 and likewise
		 * keeps no remote mapping.
		 */
		Object dispatchBinaryTransaction(SubmitBinaryRequestAlt submitRequest,
			                   long slot) {
		// Get the slot and the state
ContextSlot context = contexts[(int)slot];
ContextState csp = context.contextState;
this.decrementActive(csp);
long status;
synchronized (csp) {
status = csp.status;
}
if ((status != 2) && (status != 3)) {
if (context.isLogEnabled(logger, 151)) {
    context.log(logger,"ON_SVR_SUBMIT_BINARY",
                   "FTL", 151, "");
}
return 0;
}

int seq_nbr;
synchronized(csp) {
seq_nbr = submitRequest.getSequenceNumber();
}
PendingRequest2 pending = pendingAt(csp, seq_nbr);
// Only a pending transaction (type 0) is expected here
if ((pending == null) || (pending.type != 0)
    || !isIndex(replyCodes, submitRequest.getStatus())) {
if (context.isLogEnabled(logger, 156)) {
	String err_msg;
	if (pending == null) {
	        err_msg = "Sequence Number[" + seq_nbr + "]";
	}
	else {
	        err_msg = "Sequence_Number[" + seq_nbr + "]";
	        err_msg += " Request_type[" + pending.type + "]";
	}
	context.log(logger,"ON_SVR_SUBMIT_BINARY",
	           "FTL", 156, err_msg);
}
return new StopResult();
}

// See if the corresponding pending request is still here
PendingTransaction pendingTransaction
	                 = (PendingTransaction)pending.payload;

// Clear the pending request buffer
csp.pendingRequests[seq_nbr] = null;

// This should never happen since there is a request
if (pendingTransaction == null) {
                if (context.isLogEnabled(logger, 184)) {
	        context.log(logger,"ON_SVR_SUBMIT_BINARY",
	                    "FTL", 184, "");
	        }
                return 0;
}

pendingTransaction.setState(1);

if (context.isLogEnabled(logger, 36)) {
	String err_msg ="Status[FREE]";
	err_msg += " ID[" + pendingTransaction.getLocalId() + "]";
	context.log(logger,"ON_SVR_SUBMIT_BINARY",
	           "WRK", 36, "(dispatch)"+err_msg);
}

// Send the confirmation to the client application
IdRequest idRequest = new IdRequest();
idRequest.contextHandle = csp.handle;
idRequest.requestType = 13;
// Allocate the memory

idRequest.payload = new StatusPayload();
((StatusPayload) idRequest.payload).localId = pendingTransaction.getLocalId();
((StatusPayload) idRequest.payload).replyCode = this.replyCodes[submitRequest.getStatus()];
((StatusPayload) idRequest.payload).extra = submitRequest.getExtra();
long results;
synchronized (callbackQueue)
{
	// Send the message
	results =  callbackQueue.enqueue(idRequest);
}
if (results == -1)
{
	if (context.isLogEnabled(logger, 148)) {
	    context.log(logger,"ON_SVR_SUBMIT_BINARY",
		               "FTL", 148, "");
	    }	
	return 4;
}
if (context.isLogEnabled(logger, DISPATCHER_ON_OK)) {
	context.log(logger,"ON_SVR_SUBMIT_BINARY",
                   "OK", DISPATCHER_ON_OK, "");
}

return new CallResult(results,pendingTransaction.getUserData());
}
		/**
		 * Answers a subscription reply. The pending entry must be type 1 and its subscription must
		 * still be in state 1. Accepted statuses (8, 10, 1) move it to state 2 and register it by
		 * remote id. Any other status releases the local subscription id. The client is sent a
		 * type 6 confirmation in both cases.
		 */
		Object subscribe(SubscribeMessage subRequest, long slot) {
// Get the slot and the state
ContextSlot context = contexts[(int)slot];
ContextState csp = context.contextState;
this.decrementActive(csp);
long status;
synchronized (csp) {
status = csp.status;
}
if ((status != 2) && (status != 3)) {
if (context.isLogEnabled(logger, 151)) {
    context.log(logger,"ON_SVR_SUBSCRIBE",
                   "FTL", 151, "");
}
return 0;
}

int seq_nbr = subRequest.getSequenceNumber();
// Check for subscription request (type 1)
PendingRequest2 pending = pendingAt(csp, seq_nbr);
// Only type 1 entries are subscriptions. A different type under this sequence number means the
// reply does not belong here.
if ((pending == null) || (pending.type != 1)
    || !isIndex(replyCodes, subRequest.getStatus())) {
// Send a stop
String err_msg = "";
if (pending == null) {
          err_msg = "Sequence_Number[" + seq_nbr + "]";
}
else {
	  err_msg = "Sequence_Number[" + seq_nbr + "]";
          err_msg += " Request_type[" + pending.type + "]";
}
if (context.isLogEnabled(logger, 169)) {
	  context.log(logger,"ON_SVR_SUBSCRIBE",
	                   "FTL", 169, err_msg);
}
return new StopResult();
}

// See if the corresponding pending request is still here
Subscription subscription
	                 = (Subscription)pending.payload;

synchronized(csp) {
	// Clear the pending request buffer
	csp.pendingRequests[seq_nbr] = null;
}
// This should never happen since the request should be valid
if (subscription == null) {
             if (context.isLogEnabled(logger, 172)) {
                    context.log(logger, "ON_SVR_SUBSCRIBE",
		                      "FTL", 172, "");
}
             return 0;
}
// A subscription that is no longer in state 1 is left untouched, and nothing is sent to the
// client.
if (subscription.getState() != 1) {
             if (context.isLogEnabled(logger, 162)) {
                    context.log(logger, "ON_SVR_SUBSCRIBE",
	         	                "FTL", 162, "");
}
             return 0;
}

// Extract the remote subscription_id
long remoteId = subRequest.getSubscriptionId();
subscription.setRemoteId(remoteId);
// The remote id and remote state are set before the status is examined, so a rejected subscription
// keeps them as well.
subscription.setRemoteState(1L);
int type = subRequest.getStatus();
if ((type == 8) || (type == 10) || (type == 1)) {
	if (context.isLogEnabled(logger, 163)) {
	              String err_msg = "Remote_Id["+ remoteId + "]";
	              err_msg += " Local_Id["+ subscription.getLocalId() + "]";
	              context.log(logger,"ON_SVR_SUBSCRIBE",
	                          "OK", 163, "Request Accepted "+err_msg);
	}
	subscription.setState(2);
        synchronized(csp) { 
	             // Save the remote subscription ID
	             csp.remoteSubscriptions.put(new Integer((int)remoteId),subscription);
	}
}
else {
if (context.isLogEnabled(logger, 166)) {
	             context.log(logger,"ON_SVR_SUBSCRIBE",
	                         "KO", 166, "Request Rejected Local_Id["+subscription.getLocalId()+"]");
}
      // On rejection the local id goes back to the pool, but the client still receives that id in
      // the confirmation below.
      csp.subscriptionIds.release((int)subscription.getLocalId());
}
// Send the confirmation to the client application
IdRequest idRequest = new IdRequest();
idRequest.contextHandle = csp.handle;
idRequest.requestType = 6;

// Allocate the memory

idRequest.payload = new TransactionPayload();
((TransactionPayload) idRequest.payload).subscriptionId = subscription.getLocalId();
((TransactionPayload) idRequest.payload).replyCode = this.replyCodes[subRequest.getStatus()];
((TransactionPayload) idRequest.payload).extra = subRequest.getExtra();
long results;
synchronized (callbackQueue)
{
	// Send the message
	results =  callbackQueue.enqueue(idRequest);
}
if (results == -1)
{
	if (context.isLogEnabled(logger, 148)) {
	      context.log(logger,"ON_SVR_SUBSCRIBE",
	                  "FTL", 148, "");
	}
	return 4;
}

// Unlike the submit handlers, this path writes no OK log line on success.
return new CallResult(results,subscription.getUserData());
}
		/**
		 * Delivers a data notification for a subscription the server already accepted. The
		 * subscription is found by its remote id. This handler does not touch the active count.
		 */
		Object notifyRemoteData(NotifyDataRequestAlt notifyRequest, long slot) {
		// Get the slot and the state
		ContextSlot context = contexts[(int)slot];
		ContextState csp = context.contextState;
		long status;
		synchronized (csp) {
		status = csp.status;
		}
		if ((status != 2) && (status != 3)) {
		if (context.isLogEnabled(logger, 151)) {
		    context.log(logger,"ON_SVR_NOTIFY_DATA",
		                   "FTL", 151, "");
		}
		return 0;
		}

		// The id is narrowed to int to match the Integer keys stored by subscribe. An id that does
		// not fit int maps to another key.
		int nr_subscription_id = (int)notifyRequest.getSubscriptionId();

		/* See if its in the list */
		Subscription subscription;
		synchronized(csp) {
		  subscription
		    = (Subscription)csp.remoteSubscriptions.get(new Integer(nr_subscription_id));
		}
		// An unknown remote id is logged and dropped with result 0, and no StopResult is returned.
		if (subscription == null) {
		if (context.isLogEnabled(logger, 165)) {
		    String err_msg = "Remote_subscription_id["
		                          + notifyRequest.getSubscriptionId()+"]";
		    context.log(logger,"ON_SVR_NOTIFY_DATA",
		                "FTL", 165, err_msg);
		}
		return 0;
		}

		// Build the request
		IdRequest idRequest = new IdRequest();
		idRequest.contextHandle = csp.handle;
		// Type 14 carries a class name and a value. The variant with a payload uses type 9 and
		// carries raw data instead.
		idRequest.requestType = 14;

		//Set the payload of the IdRequest
		idRequest.payload = new ClassTypeData();
                ((ClassTypeData) idRequest.payload).subscriptionId = subscription.getLocalId();
		((ClassTypeData) idRequest.payload).remoteId = notifyRequest.getRemoteId();
		((ClassTypeData) idRequest.payload).className = notifyRequest.getClassName();
		((ClassTypeData) idRequest.payload).value = notifyRequest.getValue();
		long results;
		synchronized (callbackQueue)
		{
			// Send the message
			results =  callbackQueue.enqueue(idRequest);
		}
		if (results == -1)
		{
			if (context.isLogEnabled(logger, 148)) {
			    context.log(logger,"ON_SVR_NOTIFY_DATA",
			                "FTL", 148, "");
			}
			return 4;
		}
		if (context.isLogEnabled(logger, DISPATCHER_ON_OK)) {
			context.log(logger,"ON_SVR_NOTIFY_DATA",
		                   "OK", DISPATCHER_ON_OK, "");
		}
		return new CallResult(results,subscription.getUserData());
	}
		/**
		 * Same lookup and checks as notifyRemoteData, but the notification is forwarded as a type
		 * 9 message carrying a data payload.
		 */
		Object notifyRemoteDataWithPayload(NotifyDataRequest notifyWithPayloadRequest, long slot) {
		// Get the slot and the state
		ContextSlot context = contexts[(int)slot];
		ContextState csp = context.contextState;
		long status;
		synchronized (csp) {
		status = csp.status;
		}
		if ((status != 2) && (status != 3)) {
		if (context.isLogEnabled(logger, 151)) {
		    context.log(logger,"ON_SVR_NOTIFY_DATA",
		                   "FTL", 151, "");
		}
		return 0;
		}

		int nr_subscription_id = (int)notifyWithPayloadRequest.getSubscriptionId();

		/* See if its in the list */
		Subscription subscription;
		synchronized(csp) {
		  subscription
		    = (Subscription)csp.remoteSubscriptions.get(new Integer(nr_subscription_id));
		}
		if (subscription == null) {
		if (context.isLogEnabled(logger, 165)) {
		    String err_msg = "Remote_subscription_id["
		                          + notifyWithPayloadRequest.getSubscriptionId()+"]";
		    context.log(logger,"ON_SVR_NOTIFY_DATA",
		                "FTL", 165, err_msg);
		}
		return 0;
		}

		// Build the request
		IdRequest idRequest = new IdRequest();
		idRequest.contextHandle = csp.handle;
		idRequest.requestType = 9;

		//Set the payload of the IdRequest
		idRequest.payload = new ClassNameData();
                ((ClassNameData) idRequest.payload).subscriptionId = subscription.getLocalId();
		((ClassNameData) idRequest.payload).remoteId = notifyWithPayloadRequest.getRemoteId();
		((ClassNameData) idRequest.payload).className = notifyWithPayloadRequest.getClassName();
		((ClassNameData) idRequest.payload).data = notifyWithPayloadRequest.getData();
		long results;
		synchronized (callbackQueue)
		{
			// Send the message
			results =  callbackQueue.enqueue(idRequest);
		}
		if (results == -1)
		{
			if (context.isLogEnabled(logger, 148)) {
			    context.log(logger,"ON_SVR_NOTIFY_DATA",
			                "FTL", 148, "");
			}
			return 4;
		}
		if (context.isLogEnabled(logger, DISPATCHER_ON_OK)) {
			context.log(logger,"ON_SVR_NOTIFY_DATA",
		                   "OK", DISPATCHER_ON_OK, "");
		}
		return new CallResult(results,subscription.getUserData());
	}
		/**
		 * Forwards a change in subscription status as a type 4 message. This handler checks
		 * neither the context status nor the active count. It only requires a known remote id and
		 * a status that indexes marketStatusCodes.
		 */
		Object subscribeStatus(SubscribeStatusRequest statusRequest, long slot) {
		// Get the slot and the state
		ContextSlot context = contexts[(int)slot];
		ContextState csp = context.contextState;
                int nr_subscription_id = (int)statusRequest.getSubscriptionId();
		/* See if its in the list */
		Subscription subscription;
		synchronized(csp) {
		  subscription
		    = (Subscription)csp.remoteSubscriptions.get(new Integer(nr_subscription_id));
		}
		if (subscription == null) {
		if (context.isLogEnabled(logger, 164)) {
		    String err_msg = "Remote_Subscription_ID["+
		                          nr_subscription_id+"]";
		    context.log(logger,"ON_SVR_SUBSCRIBE_STATUS",
		                "FTL", 164,
		                err_msg);
		}
		return 0;
		}
		long subscriptionStatus = statusRequest.getSubscriptionStatus();
		// The status is checked as a long before being cast to int for the lookup below. Without
		// this, an out-of-range value would throw on the array access.
		if (!isIndex(marketStatusCodes, subscriptionStatus)) {
		if (context.isLogEnabled(logger, 164)) {
		    context.log(logger,"ON_SVR_SUBSCRIBE_STATUS",
		                "FTL", 164,
		                "Subscription_status[" + subscriptionStatus + "]");
		}
		return 0;
		}
		// Build the request
		IdRequest idRequest = new IdRequest();
		synchronized(csp) { 
		      // The handle is read under the lock here, while the other handlers read it without
		      // locking.
		      idRequest.contextHandle = csp.handle;
		}
		idRequest.requestType = 4;
		idRequest.payload = new SubscriptionValuePayload();
		((SubscriptionValuePayload) idRequest.payload).subscriptionId = subscription.getLocalId();
                ((SubscriptionValuePayload) idRequest.payload).statusCode = marketStatusCodes[(int)statusRequest.getSubscriptionStatus()];

		long results;
		synchronized (callbackQueue)
		{
			// Send the message
			results =  callbackQueue.enqueue(idRequest);
		}
		if (results == -1)
		{
			if (context.isLogEnabled(logger, 148)) {
			    context.log(logger,"ON_SVR_SUBSCRIBE_STATUS",
		                  "FTL", 148, "");
			}
			return 4;
		}
		if (context.isLogEnabled(logger, DISPATCHER_ON_OK)) {
			// This success line is tagged KO with the OK code, unlike the other handlers.
			context.log(logger,"ON_SVR_SUBSCRIBE_STATUS",
		              "KO", DISPATCHER_ON_OK, "");
		}
		return new CallResult(results,subscription.getUserData());
	}
		/**
		 * Answers an inquire reply. The pending entry must be type 2. Accepted statuses (8, 10, 1)
		 * register the record by remote id in remoteInquires. Any other status releases the local
		 * inquire id. The client is sent a type 8 confirmation in both cases.
		 */
		Object inquireResponse(InquireResponse inquireRresponse, long slot) {
		// Get the slot and the state
		ContextSlot context = contexts[(int)slot];
		ContextState csp = context.contextState;
		this.decrementActive(csp);
		long status;
		synchronized (csp) {
		status = csp.status;
		}
		if ((status != 2) && (status != 3)) {
		if (context.isLogEnabled(logger, 151)) {
		    context.log(logger,"ON_SVR_INQUIRE_RESP",
		                   "FTL", 151, "");
		}
		return 0;
		}

		int seq_nbr = inquireRresponse.getSequenceNumber();
		// Check for inquire request (type 2)
		PendingRequest2 pending = pendingAt(csp, seq_nbr);
                if ((pending == null) || (pending.type != 2)
                    || !isIndex(replyCodes, inquireRresponse.getStatus())) {
		// Send a stop
		if (context.isLogEnabled(logger, 170)) {
		        String err_msg = "";
		        if (pending == null) {
			          err_msg = "Sequence_Number[" + seq_nbr + "]";
		        }
                        else {
			          err_msg = "Sequence_Number[" + seq_nbr + "]";
			          err_msg += " Request_type[" + pending.type + "]";
		        }
	                context.log(logger,"ON_SVR_INQUIRE_RESP",
	                           "FTL", 170, err_msg);
		}
                return new StopResult();
                }

		// See if the corresponding pending request is still here
		InquireRecord inquireRecord
			                        = (InquireRecord)pending.payload;
                synchronized(csp) {
		           // Clear the pending request buffer
		           csp.pendingRequests[seq_nbr] = null;
}
		// This should never happen since the request should be valid
		if (inquireRecord == null) {
		             if (context.isLogEnabled(logger, 171)) {
		                    context.log(logger, "ON_SVR_INQUIRE_RESP",
			                      "FTL", 171, "");
		}
		             return 0;
		}

		// Extract the remote inquire id
                long remoteId = inquireRresponse.getInquireId();
		inquireRecord.setRemoteId(remoteId);
		// The remote state becomes 1 even when the status is a rejection.
		inquireRecord.setRemoteState(1);
		int type = inquireRresponse.getStatus();
		if ((type == 8) || (type == 10) || (type == 1)) {
	              if (context.isLogEnabled(logger, 173)) {
	            
	                      String err_msg = "Remote_Id["+remoteId+"]";
			      err_msg += " Local_Id["+inquireRecord.getLocalId()+"]";
	                      context.log(logger,"ON_SVR_INQUIRE_RESP",
	                          "OK", 173, err_msg);
	              }
	              synchronized(csp) {
			      // Add the entry to the remote array
			      csp.remoteInquires.put(new Integer((int)remoteId),inquireRecord);
		      }
                }
		else {
	              if (context.isLogEnabled(logger, 174)) {
	                    context.log(logger,"ON_SVR_INQUIRE_RESP",
	                          "KO", 174, "Local_Id["+inquireRecord.getLocalId()+"]");
		      }
		      int localId = (int)inquireRecord.getLocalId();
                      synchronized(csp){
			      // A rejected inquire's local id is released under the context lock, while
			      // subscribe releases its id without locking.
			      csp.inquireIds.release(localId);
		      }
                }

		// Send the confirmation to the client application
		IdRequest idRequest = new IdRequest();
		idRequest.contextHandle = csp.handle;
		idRequest.requestType = 8;

		// Allocate the memory
		idRequest.payload = new InquireData();
		((InquireData) idRequest.payload).localId = inquireRecord.getLocalId();
		((InquireData) idRequest.payload).replyCode = this.replyCodes[inquireRresponse.getStatus()];
		((InquireData) idRequest.payload).extra = inquireRresponse.getExtra();
		long results;
		synchronized (callbackQueue)
		{
			// Send the message
			results =  callbackQueue.enqueue(idRequest);
		}
		if (results == -1)
		{
			if (context.isLogEnabled(logger, 148)) {
     		          context.log(logger,"ON_SVR_INQUIRE_RESP",
	                       "FTL", 148, "");
}
			return 4;
		}

		return new CallResult(results,inquireRecord.getUserData());
	}
		/**
		 * True when index is a valid position in codes. For example, with 12 codes, 0 through 11
		 * pass and 12 or -1 fail.
		 */
		private static boolean isIndex(int[] codes, long index) {
		return (index >= 0) && (index < codes.length);
	}
}
