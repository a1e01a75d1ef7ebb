package it.brilevik.gatemarket.api.extra.java;

import it.brilevik.gatemarket.api.impl.jimpl.GKI_Utility;
import it.brilevik.gatemarket.api.impl.jimpl.JGKApi;
import it.brilevik.gatemarket.api.japi.ApplicationBinaryData;
import it.brilevik.gatemarket.api.japi.ApplicationData;
import it.brilevik.gatemarket.api.japi.CallBackListener;
import it.brilevik.gatemarket.api.japi.GK_Chain_t;
import it.brilevik.gatemarket.api.japi.GK_MarketReply_t;
import it.brilevik.gatemarket.api.japi.GK_Reply_t;
import it.brilevik.gatemarket.api.japi.GK_Status_t;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * This class extend functionality of JApi imposing that every api called
 * return data, and reply will be write to log.
 *
 */
public class JApi extends JGKApi {

	/**
	 * The logger name is also the text of the marker record that the formatter turns into a bare
	 * line break.
	 */
	private static final String API_CLIENT_NAME = "apiClient";
	private static final String TRANSACTION_ID = "trx";
	private static final String SUBSCRIPTION_ID = "sub";
	private static final String INQUIRE_ID = "inq";
	private static final String DATA = "dta";
	private static final String CTX = "ctx";
	private static final String ID = "id";
	private static final String MSG_ID = "tag";
	/**
	 * Map that associate ContextId with StringBuffer to write into for logger
	 */
	private Map<Long, StringBuffer> map;

	/**
	 * Map that associate ContextId with its correlation ID that is printed on
	 * log
	 */
	private Map<Long, Integer> mapOfId;

	/**
	 * The labels are padded with spaces so that the fields after them line up in the log.
	 */
	private static final String CREATE_CTX = "create                  ";
	private static final String RELEASE_CTX = "release                 ";
	private static final String CONNECT = "connect                 ";
	private static final String CONNECT_CALLBACK_RESPONSE = "connectCallBackResp     ";
	private static final String DISCONNECT = "disconnect              ";
	private static final String DISCONNECT_CALLBACK_RESPONSE = "disconnectCallBackResp  ";
	private static final String CONNECT_CALLBACK_MARKET_STATUS = "connectCallBackMktStatus";
	private static final String INQUIRE = "inquire           ";
	private static final String INQUIRE_CALLBACK_DATA = "inqCallBackData   ";
	private static final String INQUIRE_CALLBACK_REPONSE = "inqCallBackResp   ";
	private static final String SUBSCRIBE = "subscribe         ";
	private static final String SUBSCRIBE_CALLBACK_DATA = "subsCallBackData  ";
	private static final String SUBSCRIBE_CALLBACK_BINARY_DATA = "subsCallBackBinaryData";
	private static final String SUBSCRIBE_CALLBACK_RESPONSE = "subsCallBackResp  ";
	private static final String SUBSCRIBE_CALLBACK_STATUS = "subsCallBackStatus";
	private static final String UNSUBSCRIBE = "unsubscribe       ";
	private static final String UNSUBSCRIBE_CALLBACK_RESPONSE = "unsubsCallBackResp";
	private static final String SUBMIT = "submit            ";
	private static final String SUBMIT_BINARY = "submitBinary      ";
	private static final String SUBMIT_CALLBACK_RESPONSE = "submCallBackResp  ";
	private static final String SUBMIT_BINARY_CALLBACK_RESPONSE = "submBinaryCallBackResp  ";
	private static final String CREATE_TRX = "create trx        ";
	private static final String DESTROY_TXT = "destroy trx       ";
	private static final String TRANSACTION_CALLBACK_STATUS = "trxCallBackStatus ";
	private static final String NOTIFY_PERIOD_CALLBACK_RESPONSE = "notifyPeriodCallBackResponse";
	private static final String INQUIRE_CALLBACK_BINARY_DATA = "inqCallBackBinaryData";

	private static int id = 0;

	/**
	 * Synchronized so that contexts created concurrently get distinct correlation ids. Numbering
	 * starts at 0 and increases by one per successful createContext.
	 */
	private static synchronized int calculate() {
		return id++;
	}

	/**
	 * It associate application CallBackListener with a custom CallBackListener
	 * that log received data
	 */
	@Override
	public int addContextListener(long ctx, CallBackListener callBackListener) {
		// Every application listener is wrapped, so each callback produces a single log row that
		// includes whatever the application reads through this API during the callback.
		return super.addContextListener(ctx, new CustomCallBackListener(
				callBackListener));
	}

	/**
	 * It read configuration file and load customized configuration into
	 * "apiProperties" Map
	 */
	@Override
	public int initialize(String file) {

		int ret = 0;
		ret = super.initialize(file);
		// Logging setup runs only if the base initialize succeeded. Otherwise its error code is
		// returned unchanged.
		if (ret == 0) {
			StringBuffer sb = new StringBuffer();
			try {
				InputStream is = ResourceLoader.getResourceAsStream(file);
				if (is == null)
					throw new RuntimeException(
							"Unable to load setup file: " + file);
				// The whole file is read into memory once, however many reads it takes.
				byte[] buf = is.readAllBytes();
				is.close();

				InputStream bis = null;

				bis = new ByteArrayInputStream(buf);

				int idx = GKI_Utility.GetPrivateProfileString("LOG_FILE",
						"GENERIC_SETTINGS", bis, sb);
				if (idx == 0) {
					System.err
							.println("Cannot find LOG_FILE key into configuration file: "
									+ file);
					// Return code 1 means a required key or the file is missing, and 4 means an
					// I/O error. In both cases the maps stay unset.
					return 1;
				}
				// The same StringBuffer is reused for the second key. Its content is copied into
				// the properties here, before the next lookup writes to it.
				this.apiProperties.put("LOG_FILE", sb.toString());

				// A fresh stream over the same bytes is needed for each lookup because the
				// previous lookup has already consumed its stream.
				bis = new ByteArrayInputStream(buf);
				idx = GKI_Utility.GetPrivateProfileString("LOG_LEVEL",
						"GENERIC_SETTINGS", bis, sb);
				if (idx == 0) {
					System.err
							.println("Cannot find LOG_LEVEL key into configuration file: "
									+ file);
					return 1;
				}
				this.apiProperties.put("LOG_LEVEL", sb.toString());

				initLogger((String) this.apiProperties.get("LOG_FILE"), API_CLIENT_NAME,
						Level.parse((String) this.apiProperties.get("LOG_LEVEL")));
				// The maps are created only after a successful initialize, and the listener
				// callbacks write to them from callback threads, so they are synchronized.
				map = Collections.synchronizedMap(new HashMap<Long, StringBuffer>());
				mapOfId = Collections.synchronizedMap(new HashMap<Long, Integer>());

			} catch (FileNotFoundException e) {
				System.err
						.println("Cannot find configuration file: " + file);
				return 1;
			} catch (IOException e1) {
				System.err
						.println("I/O error");
				return 4;
			}
		}
		return ret;
	}

	/**
	 * Init file logger
	 * 
	 * @param logFile
	 * @param apiClientName
	 * @param logLevel
	 */
	private void initLogger(String logFile, String apiClientName, Level logLevel) {
		AppLogger.createFileHandler(logFile,
				(int) (10L * 1024 * 1024), 10,
				AppLogger.configureLogger(apiClientName, logLevel), getFormatter());
	}

	/**
	 * write log into logger
	 * 
	 * @param level
	 *            log level
	 * @param message
	 *            message to write into log
	 */
	private void writeLog(Level level, String message) {
		AppLogger.log(API_CLIENT_NAME, level, message);
	}

	/**
	 * check if a particular LEVEL of log is to be logged or not
	 * 
	 * @param level
	 *            log level
	 * @return true if is to be logged
	 */
	private boolean isToLog(Level level) {
		return AppLogger.isLoggable(API_CLIENT_NAME, level);
	}

	/**
	 * Call this method to create a new application context
	 *
	 * @param config
	 *            the config file name without path
	 * @param apiContextID
	 *            the output parameter which holds the new assigned API context
	 *            ID (needed to access all other APIs)
	 * @param timeout
	 *            the timeout interval (in milliseconds) that data is accepted
	 *            after this interval data are thrown. Set it to 0L in order to
	 *            disable this feature
	 * @return RET_OK in order to specify that no errors occur, or RET_ERROR
	 *         otherwise
	 */
	@Override
	public int createContext(String config, long[] apiContextID, int[] timeout) {
		int ret = super.createContext(config, apiContextID, timeout);
		if (ret == 0) {
			// A correlation id is assigned only when the underlying create succeeds. On failure
			// the log row shows id -1.
			int _id = calculate();
			mapOfId.put(apiContextID[0], _id);
		}

		if (isToLog(Level.CONFIG)) {
			StringBuilder sb = new StringBuilder();
			sb.append(CREATE_CTX).append("\t");
			sb.append(CTX).append(" <").append(apiContextID[0]).append(">\t");
			sb.append(ID).append(" <").append(getId(apiContextID[0]))
					.append(">\t\t");
			sb.append("<").append(config).append("> ");
			// The return code is used directly as an index into the reply message table, so it
			// must lie within that table's range.
			sb.append("<").append(GK_Reply_t.message[ret]).append(">\n");
			writeLog(Level.CONFIG, sb.toString());
		}
		return ret;
	}

	/**
	 * Returns -1 when no correlation id is stored for the context, for example after a failed
	 * create or once the context has been removed.
	 */
	private int getId(long ctxId) {
		Integer ret = mapOfId.get(ctxId);
		return ret != null ? ret : -1;
	}

	/**
	 * Call this method to release an existing application context
	 *
	 * @param apiContextID
	 *            a valid API context ID which was returned by the
	 *            Create_Context API
	 * @return RET_OK in order to specify that no errors occur, or RET_ERROR
	 *         otherwise
	 */
	@Override
	public int releaseContext(long apiContextID) {
		int ret = super.releaseContext(apiContextID);
		if (isToLog(Level.CONFIG)) {
			StringBuilder sb = new StringBuilder();
			sb.append(RELEASE_CTX).append(" ");
			sb.append(CTX).append(" <").append(apiContextID).append(">\t");
			sb.append(ID).append(" <").append(getId(apiContextID))
					.append(">\t");
			sb.append("<").append(GK_Reply_t.message[ret]).append(">\n");
			writeLog(Level.CONFIG, sb.toString());
		}
		// Removes the correlation id whether or not the release succeeded.
		mapOfId.remove(apiContextID);
		return ret;
	}

	/**
	 * API use to open communication with GateServer 
	 *
	 * @param apiContextID
	 *            valid API Context to use for this call
	 * @param userName
	 * @param passwd
	 *            1. userName and passwd are the BrileVik_4U credential.
	 * @param member
	 *            2. this field is not actually used.
	 * @param callBackID
	 *            3. it is a number that identify the call back
	 *            application. It is supposed that applications
	 *            start call back numeration from 0, so system related call-backs
	 *            are referenced to 0xFFFFFFFF (macro CB_SYSMSG in
	 *            Gk_api_const.h)
	 * @return RET_OK in order to specify that no errors occur, or RET_ERROR
	 *         otherwise
	 */
	@Override
	public int connect(long apiContextID, String userName, String passwd,
			String member, long callBackID) {
		int ret = super.connect(apiContextID, userName, passwd, member,
				callBackID);
		if (isToLog(Level.CONFIG)) {
			StringBuilder sb = new StringBuilder();
			sb.append(CONNECT).append("\t");
			sb.append(CTX).append(" <").append(apiContextID).append(">\t");
			sb.append(ID).append(" <").append(getId(apiContextID))
					.append(">\t\t");
			sb.append("<").append(userName).append("> ");
			// the password is masked so that it never reaches the log
			sb.append("<").append("***").append("> ");
			sb.append("<").append(member).append("> ");
			sb.append("<").append(GK_Reply_t.message[ret]).append(">\n");
			writeLog(Level.CONFIG, sb.toString());
		}
		return ret;

	}

	/**
	 * Call this method asynchronously to open communications with the gate
	 * GK_Connect_CB is called with all results (positive or negative).
	 *
	 * @param apiContextID
	 *            valid API Context to use for this call
	 * @param userName
	 * @param passwd
	 *            1. userName and passwd are the BrileVik_4U credential.
	 * @param member
         *            2. this field is not actually used
     * @param clientIP
         *            3. the client IP. This is required if userName/passwd have been configured with IP filter
     * @param clientTag
     * API selects the best IP using clientInterfaceName:
     *      clientInterfaceName = "same_mask"
     *          - GK_API finds local IP which matches mask to remote IP;
     *      clientInterfaceName = "fix_ip:<IP>"
     *          - GK_API uses specific local IP
     * @param callBackID
     *            3. it is a number that identify the call back
     *            application. It is supposed that applications
     *            start call back numeration from 0, so system related call-backs
     *            are referenced to 0xFFFFFFFF (macro CB_SYSMSG in
     *            Gk_api_const.h)
     * @return RET_OK in order to specify that no errors occur, or RET_ERROR
     *         otherwise
     */
	@Override
	public int connectEx(long apiContextID, String userName, String passwd, String member,
						 String clientIP, String clientTag, long callBackID) {
		int ret = super.connectEx(apiContextID, userName, passwd, member, clientIP, clientTag, callBackID);
		if (isToLog(Level.CONFIG)) {
			StringBuilder sb = new StringBuilder();
			sb.append(CONNECT).append("\t");
			sb.append(CTX).append(" <").append(apiContextID).append(">\t");
			sb.append(ID).append(" <").append(getId(apiContextID))
					.append(">\t");
			sb.append("UserName<").append(userName).append("> ");
			// the password is masked so that it never reaches the log
			sb.append("Pwd<").append("***").append("> ");
			sb.append("Member<").append(member).append("> ");
			sb.append("ClientIP<").append(clientIP).append("> ");
			// The client tag is not logged raw. It is shown through getClientData, and the API's
			// local host is resolved through getClientTag.
			sb.append("ClientData<").append(getClientData(clientTag)).append("> ");
			String apiLocalHost = getAPILocalHost();
			sb.append("API IP<").append(apiLocalHost).append("> ");
			sb.append("ClientTag<").append(getClientTag(apiLocalHost)).append("> ");
			sb.append("Result<").append(GK_Reply_t.message[ret]).append(">\n");
			writeLog(Level.CONFIG, sb.toString());
		}
		return ret;
	}
	/**
	 * Closes communication with the server
	 *
	 * @param apiContextID
	 *            valid API Context to use for this call
	 * @param callBackID
	 *            it is a number that identify the call back
	 *            application. It is supposed that applications
	 *            start call back numeration from 0, so system related call-backs
	 *            are referenced to 0xFFFFFFFF (macro CB_SYSMSG in
	 *            Gk_api_const.h)
	 * @return RET_OK in order to specify that no errors occur, or RET_ERROR
	 *         otherwise
	 */
	@Override
	public int disconnect(long apiContextID, long callBackID) {
		int ret = super.disconnect(apiContextID, callBackID);

		if (isToLog(Level.CONFIG)) {
			StringBuilder sb = new StringBuilder();
			sb.append(DISCONNECT).append(" ");
			sb.append(CTX).append(" <").append(apiContextID).append(">\t");
			sb.append(ID).append(" <").append(getId(apiContextID))
					.append(">\t");
			sb.append("<").append(GK_Reply_t.message[ret]).append(">\n");
			writeLog(Level.CONFIG, sb.toString());
		}
		return ret;
	}

	/**
	 * This method permits to ask to Gate to gather and gives immediately
	 * available snapshot request is asynchronous and it will be returned data
	 * into DATA_CALLBACK
	 *
	 * @param apiContextID
	 *            valid API Context to use for this call
	 * @param requestBuff
	 *            string that contain the inquire request (i.e.
	 *            '<iid>EUR YHOO</iid><rcd><fid>ADM(I)AutoEx</fid></rcd>')
	 * @param callBackID
	 *            it is a number that identify the call back
	 *            application. It is supposed that applications
	 *            start call back numeration from 0, so system related call-backs
	 *            are referenced to 0xFFFFFFFF (macro CB_SYSMSG in
	 *            Gk_api_const.h)
	 * @param inquireID
	 *            it will be returned after it
	 * @return RET_OK in order to specify that no errors occurred, or RET_ERROR
	 *         otherwise
	 */
	@Override
	public int inquire(long apiContextID, ApplicationData requestBuff,
			long callBackID, long[] inquireID) {
		int ret = super.inquire(apiContextID, requestBuff, callBackID, inquireID);
		if (isToLog(Level.CONFIG)) {
			StringBuilder sb = new StringBuilder();
			sb.append(INQUIRE).append("\t");
			sb.append(CTX).append(" <").append(apiContextID).append(">\t");
			sb.append(ID).append(" <").append(getId(apiContextID))
					.append(">\t");
			sb.append(INQUIRE_ID).append(" ");
			sb.append("<").append(inquireID[0]).append(">\t");
			sb.append(requestBuff);
			sb.append(" ").append(MSG_ID).append(" ");
			sb.append("<").append(callBackID).append(">");
			sb.append(" <").append(GK_Reply_t.message[ret]).append(">\n");
			writeLog(Level.CONFIG, sb.toString());
		}
		return ret;

	}

	/**
	 * This method permit to subscribe to real time contributions.
	 *
	 * @param apiContextID
	 *            valid API Context to use for this call
	 * @param requestBuff
	 *            string that contain the snapshot request (i.e.
	 *            '<iid>EUR YHOO</iid><rcd><fid>ADM(I)AutoEx</fid></rcd><aco>no</aco>')
	 * @param callBackID
	 *            it is a number that identify the call back
	 *            application. It is supposed that applications
	 *            start call back numeration from 0, so system related call-backs
	 *            are referenced to 0xFFFFFFFF (macro CB_SYSMSG in
	 *            Gk_api_const.h)
	 * @param subID
	 *            returned in order to further interact with this
	 *            subscription (for unSubscriptions)
	 * @return RET_OK in order to specify that no errors occurred, or RET_ERROR
	 *         otherwise
	 */
	@Override
	public int subscribe(long apiContextID, ApplicationData requestBuff,
			long callBackID, long[] subID)

	{
		int ret = super.subscribe(apiContextID, requestBuff, callBackID, subID);
		if (isToLog(Level.CONFIG)) {
			StringBuilder sb = new StringBuilder();
			sb.append(SUBSCRIBE).append("\t");
			sb.append(CTX).append(" <").append(apiContextID).append(">\t");
			sb.append(ID).append(" <").append(getId(apiContextID))
					.append(">\t");
			sb.append(SUBSCRIPTION_ID).append(" ");
			sb.append("<").append(subID[0]).append(">\t");
			sb.append(requestBuff);
			sb.append(" ").append(MSG_ID).append(" ");
			sb.append("<").append(callBackID).append(">");
			sb.append(" <").append(GK_Reply_t.message[ret]).append(">\n");
			writeLog(Level.CONFIG, sb.toString());
		}
		return ret;
	}

	/**
	 * This method permits to unsubscribe from a real time subscription.
	 *
	 * @param apiContextID
	 *            valid API Context to use for this call
	 * @param subID
	 *            Id returned from a previous subscribe call
	 * @param callBackID
	 *            it is a number that identify the call back
	 *            application. It is supposed that applications
	 *            start call back numeration from 0, so system related call-backs
	 *            are referenced to 0xFFFFFFFF (macro CB_SYSMSG in
	 *            Gk_api_const.h)
	 * @return RET_OK in order to specify that no errors occurred, or RET_ERROR
	 *         otherwise
	 */
	@Override
	public int unSubscribe(long apiContextID, long subID, long callBackID) {
		int ret = super.unSubscribe(apiContextID, subID, callBackID);
		if (isToLog(Level.CONFIG)) {
			StringBuilder sb = new StringBuilder();
			sb.append(UNSUBSCRIBE).append("\t");
			sb.append(CTX).append(" <").append(apiContextID).append(">\t");
			sb.append(ID).append(" <").append(getId(apiContextID))
					.append(">\t");
			sb.append(SUBSCRIPTION_ID).append(" ");
			sb.append("<").append(subID).append(">\t");
			sb.append(" ").append(MSG_ID).append(" ");
			sb.append("<").append(callBackID).append(">");
			sb.append(" <").append(GK_Reply_t.message[ret]).append(">\n");
			writeLog(Level.CONFIG, sb.toString());
		}
		return ret;
	}

	/**
	 * This method permits to submit data to your provider (e-Market, ...)
	 *
	 * @param apiContextID
	 *            valid API Context to use for this call
	 * @param transactionlD
	 * @param requestBuff
	 *            string that contain the submit request
	 * @param callBackID
	 *            it is a number that identify the call back
	 *            application. It is supposed that applications
	 *            start call back numeration from 0, so system related call-backs
	 *            are referenced to 0xFFFFFFFF (macro CB_SYSMSG in
	 *            Gk_api_const.h)
	 * @return RET_OK in order to specify that no errors occurred, or RET_ERROR
	 *         otherwise
	 */
	@Override
	public int submit(long apiContextID, long transactionlD,
			ApplicationData requestBuff, long callBackID) {
		int ret = super.submit(apiContextID, transactionlD, requestBuff, callBackID);
		if (isToLog(Level.CONFIG)) {
			StringBuilder sb = new StringBuilder();
			sb.append(SUBMIT).append("\t");
			sb.append(CTX).append(" <").append(apiContextID).append(">\t");
			sb.append(ID).append(" <").append(getId(apiContextID))
					.append(">\t");
			sb.append(TRANSACTION_ID).append(" ");
			sb.append("<").append(transactionlD).append(">\t");
			sb.append(requestBuff);
			sb.append(" ").append(MSG_ID).append(" ");
			sb.append("<").append(callBackID).append(">");
			sb.append(" <").append(GK_Reply_t.message[ret]).append(">\n");
			writeLog(Level.CONFIG, sb.toString());
		}
		return ret;
	}
	
	 /**
     * This method permits to submit data to your provider (e-Market, ...)
     *
     * @param apiContextID
     *            valid API Context to use for this call
     * @param transactionlD
     * @param binaryBuff
     *            the buffer to be sent
     * @param callBackID
     *            it is a number that identify the call back
     *            application. It is supposed that applications
     *            start call back numeration from 0, so system related call-backs
     *            are referenced to 0xFFFFFFFF (macro CB_SYSMSG in
     *            Gk_api_const.h)
     * @param formatHint
     *            hint about binary buffer format (Unknown/ASCII/Unicode)
     * @param compression
     *            compression used to compress the buffer
     * @return RET_OK in order to specify that no errors occurred, or RET_ERROR
     *         otherwise
     */
    @Override
    public int submitBinary(long apiContextID, long transactionlD, ApplicationBinaryData binaryBuff, long callBackID, byte formatHint, byte compression) {
        int ret = super.submitBinary(apiContextID, transactionlD, binaryBuff, callBackID, formatHint, compression);
        if (isToLog(Level.CONFIG)) {
            StringBuilder sb = new StringBuilder();
            sb.append(SUBMIT_BINARY).append("\t");
            sb.append(CTX).append(" <").append(apiContextID).append(">\t");
            sb.append(ID).append(" <").append(getId(apiContextID)).append(">\t");
            sb.append(TRANSACTION_ID).append(" ");
            sb.append("<").append(transactionlD).append(">\t");
            sb.append(binaryBuff);
            sb.append(" ").append(MSG_ID).append(" ");
            sb.append("<").append(callBackID).append(">");
            sb.append(" <").append(GK_Reply_t.message[ret]).append(">\n");
            writeLog(Level.CONFIG, sb.toString());
        }
        return ret;
    }
	
	/**
	 * This method permits to warns the system that will be needing ids for the
	 * next group of transactions
	 *
	 * @param apiContextID
	 *            valid API Context to use for this call
	 * @param numberOfID
	 *            the number of Ids that are requested
	 */
	@Override
	public int createTransaction(long apiContextID, long[] numberOfID) {
		int ret = super.createTransaction(apiContextID, numberOfID);
		if (isToLog(Level.CONFIG)) {
			StringBuilder sb = new StringBuilder();
			sb.append(CREATE_TRX).append("\t");
			sb.append(CTX).append(" <").append(apiContextID).append("> ");
			sb.append(ID).append(" <").append(getId(apiContextID))
					.append(">\t");
			sb.append(TRANSACTION_ID).append(" ");
			sb.append("<").append(numberOfID[0]).append(">\t");
			sb.append("<").append(GK_Reply_t.message[ret]).append(">\n");
			writeLog(Level.CONFIG, sb.toString());
		}
		return ret;
	}

	/**
	 * This method permits to destroy a transaction
	 *
	 * @param apiContextID
	 *            valid API Context to use for this call
	 * @param transactionID
	 *            the transaction ID
	 */
	@Override
	public int destroyTransaction(long apiContextID, long transactionID) {
		int ret = super.destroyTransaction(apiContextID, transactionID);
		if (isToLog(Level.CONFIG)) {
			StringBuilder sb = new StringBuilder();
			sb.append(DESTROY_TXT).append("\t");
			sb.append(CTX).append(" <").append(apiContextID).append("> ");
			sb.append(ID).append(" <").append(getId(apiContextID))
					.append(">\t");
			sb.append(TRANSACTION_ID).append(" ");
			sb.append("<").append(transactionID).append(">\t");
			sb.append("<").append(GK_Reply_t.message[ret]).append(">\n");
			writeLog(Level.CONFIG, sb.toString());
		}
		return ret;
	}

	/**
	 * Calling this method there will be extracted the transaction id from
	 * transaction status callBack
	 *
	 * @param apiContextID
	 *            valid API Context to use for this call
	 * @param transactionID
	 *            the transaction ID
	 */
	@Override
	public int getTransactionID(long apiContextID, long[] transactionID) {
		// Failures are logged as SEVERE. On success with CONFIG enabled, the value is appended to
		// any pending row for the key.
		int ret = super.getTransactionID(apiContextID, transactionID);
		if (ret != 0)
			writeLog(
					Level.SEVERE,
					getMessage("getTransactionID", apiContextID, ret));

		if (isToLog(Level.CONFIG)) {
			StringBuffer sb = map.get(apiContextID);
			if (sb != null) {
				sb.append(TRANSACTION_ID).append(" <")
						.append(transactionID[0]).append(">\t");
			}
			return ret;
		}
		return ret;
	}

	/**
	 * Builds the SEVERE line written when a getter fails. The message text is looked up by the
	 * return code, which must index the reply table.
	 */
	private String getMessage(String methodName, long apiContextID,
			int messageId) {
		return getMessage(methodName, apiContextID, messageId, null);
	}

	private String getMessage(String methodName, long apiContextID,
			int messageId, String extraMessage) {
		StringBuilder sb = new StringBuilder();
		sb.append(methodName).append("\t").append(DATA);
		sb.append(" <").append(apiContextID).append("> ");
		sb.append("<").append(GK_Reply_t.message[messageId]).append("> ");
		sb.append("<").append(messageId).append(">");
		if (extraMessage != null) {
			sb.append(" <").append(extraMessage).append(">");
		}
		return sb.toString();
	}

	/**
	 * Calling this method there will be extracted the inquire id from
	 * transaction status callBack
	 *
	 * @param apiContextID
	 *            valid API Context to use for this call
	 * @param inquireID
	 *            the inquire ID
	 */
	@Override
	public int getInquireID(long apiContextID, long[] inquireID) {
		int ret = super.getInquireID(apiContextID, inquireID);
		if (ret != 0)
			writeLog(Level.SEVERE,
					getMessage("getInquire", apiContextID, ret));
		if (isToLog(Level.CONFIG)) {
			StringBuffer sb = map.get(apiContextID);
			if (sb != null)
				sb.append(INQUIRE_ID).append(" <").append(inquireID[0])
						.append(">\t");
		}

		return ret;
	}

	/**
	 * Calling this method there will be extracted the Market Response and the
	 * Market Message id from data or transaction CallBack
	 *
	 * @param apiContextID
	 *            valid API Context to use for this call
	 * @param marketResponse
	 *            the enumerative answer code
	 * @param marketMessage
	 *            the market message or empty if unavailable
	 */
	@Override
	public int getMarketResponse(long apiContextID, int[] marketResponse,
			String[] marketMessage) {
		int ret = super.getMarketResponse(apiContextID, marketResponse,
				marketMessage);
		if (ret != 0)
			writeLog(
					Level.SEVERE,
					getMessage("getMarketResponse", apiContextID, ret,
							marketMessage[0]));
		if (isToLog(Level.CONFIG)) {
			StringBuffer sb = map.get(apiContextID);
			if (sb != null) {
				sb.append("<")
						.append(GK_MarketReply_t.message[marketResponse[0]])
						.append("> ");
				// An empty market message adds nothing to the row, so only non-empty messages
				// appear.
				if (marketMessage[0].length() > 0)
					sb.append("<").append(marketMessage[0]).append("> ");
			}
		}
		return ret;
	}

	/**
	 * Calling this method there will be extracted the Connection status from
	 * internal CallBack
	 *
	 * @param apiContextID
	 *            valid API Context to use for this call
	 * @param status
	 *            the enumerative answer code of connection status
	 */
	@Override
	public int getConnectionStatus(long apiContextID, int[] status) {
		int ret = super.getConnectionStatus(apiContextID, status);
		if (ret != 0)
			writeLog(
					Level.SEVERE,
					getMessage("getConnectionStatus", apiContextID, ret));
		if (isToLog(Level.CONFIG)) {
			StringBuffer sb = map.get(apiContextID);
			if (sb != null)
				sb.append("<").append(GK_Status_t.message[status[0]])
						.append("> ");
		}
		return ret;
	}

	/**
	 * Calling this method in Data or Transaction CallBack there will be
	 * extracted the ID of correlated subscription
	 *
	 * @param apiContextID
	 *            valid API Context to use for this call
	 * @param subID
	 *            the id of this subscription returned the previous API or UNDEF
	 *            if not given
	 */
	@Override
	public int getSubscriptionID(long apiContextID, long[] subID) {
		int ret = super.getSubscriptionID(apiContextID, subID);
		if (ret != 0)
			writeLog(Level.SEVERE,
					getMessage("getSubscription", apiContextID, ret));

		if (isToLog(Level.CONFIG)) {
			StringBuffer sb = map.get(apiContextID);
			if (sb != null)
				sb.append(SUBSCRIPTION_ID).append(" <").append(subID[0])
						.append(">\t");
		}
		return ret;
	}

	/**
	 * Calling this method in Data or Transaction CallBack there will be
	 * extracted the ClassName (decoded Classname if it's an S_Class status
	 * code) and the numerical value of this S_class status
	 *
	 * @param apiContextID
	 *            valid API Context to use for this call
	 * @param className
	 *            the Class as string (decoded if it's a S_Class)
	 * @param sClass
	 *            the S_Class code (zero if not a Status Code or unknown)
	 */
	@Override
	public int getClassName(long apiContextID, String[] className, long[] sClass) {
		int ret = super.getClassName(apiContextID, className, sClass);
		if (ret != 0)
			writeLog(Level.SEVERE,
					getMessage("getClassName", apiContextID, ret));

		if (isToLog(Level.CONFIG)) {
			StringBuffer sb = map.get(apiContextID);
			if (sb != null)
				sb.append("<").append(className[0]).append("> <")
						.append(sClass[0]).append(">");
		}
		return ret;
	}

	/**
	 * Calling this method in Data or Transaction CallBack there will be
	 * extracted if this message contains a chain and its name
	 *
	 * @param apiContextID
	 *            valid API Context to use for this call
	 * @param chain_name
	 *            undef or unknown if there is'not a chain
	 */
	@Override
	public int getChain(long apiContextID, long[] chain_name) {
		int ret = super.getChain(apiContextID, chain_name);
		if (ret != 0)
			writeLog(Level.SEVERE, getMessage("getChain", apiContextID, ret));
		if (isToLog(Level.CONFIG)) {
			StringBuffer sb = map.get(apiContextID);
			if (sb != null)
				sb.append("<").append(GK_Chain_t.message[(int) chain_name[0]])
						.append("> ");
		}
		return ret;
	}


	/**
	 * Calling this method in Data CallBack there will be extracted the message
	 * data as array of chunks
	 *
	 * @param apiContextID
	 *            valid API Context to use for this call
	 * @param data
	 *            the response data
	 */
	@Override
	public int decodeData(long apiContextID, byte[][] data) {
		int ret = super.decodeData(apiContextID, data);
		if (ret != 0)
			writeLog(Level.SEVERE,
					getMessage("decodeBinaryData", apiContextID, ret));
		if (isToLog(Level.CONFIG)) {
			StringBuffer sb = map.get(apiContextID);
			if (sb != null)
				sb.append(" <").append(new String(data[0])).append("> ");
		}
		return ret;
	}

	/**
	 * Calling this method in Data CallBack there will be extracted the message
	 * data.
	 *
	 * @param apiContextID
	 *            valid API Context to use for this call
	 * @param data
	 *            the response data
	 */
	@Override
	public int decodeData(long apiContextID, String[] data) {
		int ret = super.decodeData(apiContextID, data);
		if (ret != 0)
			writeLog(Level.SEVERE,
					getMessage("decodeData", apiContextID, ret));
		if (isToLog(Level.CONFIG)) {
			StringBuffer sb = map.get(apiContextID);
			if (sb != null)
				sb.append("\t<").append(data[0]).append("> ");
		}
		return ret;
	}

	/**
	 * Custom formatter that allows to write just a single row for every call
	 * added to log
	 *
	 * @return Formatter
	 */
	private static Formatter getFormatter() {
		// Builds one row per record in the order sequence, time, thread, level and message,
		// separated by tabs. The message already carries its own trailing newline.
		return new Formatter() {
			Date date = new Date();
			SimpleDateFormat dF = new SimpleDateFormat("HH:mm:ss.SSS");

			@Override
			public String format(LogRecord record) {
				String message = record.getMessage();
				// if message is the default message it means it has been
				// created by apiClient logger to denote that is not a record
				// added by a
				// particular API call so it must go down to next record
				if (message.equals(API_CLIENT_NAME))
					return "\n";
				// The one Date instance is reset to each record's time rather than a new object
				// being made per record; SimpleDateFormat keeps only the time of day, e.g.
				// "14:03:07.125".
				date.setTime(record.getMillis());
				long sequenceNumber = record.getSequenceNumber();
				// The sequence number is zero-padded and then cut to its last six digits, so 42
				// becomes "000042" and 1234567 becomes "234567". The column keeps a fixed width,
				// but numbers wrap after 999999.
				String strSequenceNumber = 	"000000" + sequenceNumber;
				strSequenceNumber = strSequenceNumber.substring(strSequenceNumber.length()-6);
				// The thread id gets the same treatment with four digits: 7 becomes "0007" and
				// 12345 becomes "2345".
				String strThreadID = 	"0000" + record.getThreadID();
				strThreadID = strThreadID.substring(strThreadID.length()-4);
				// Level names are padded or cut to exactly six characters so the message column
				// lines up. "INFO" becomes "INFO  ", "CONFIG" stays as is and "WARNING" becomes
				// "WARNIN".
				String strThreadLevel = (record.getLevel().getName() + "      "); 
				strThreadLevel = (strThreadLevel.substring (0, 6));
						
				StringBuilder sb = new StringBuilder();
				sb.append(strSequenceNumber)
						.append("\t")
						.append(dF.format(date))
						.append("\t")
						.append(strThreadID)
						.append("\t")
						.append(strThreadLevel)
						.append("\t")						
						.append(message);
				return sb.toString();
			}
		};
	}

	/**
	 * Extension of default CallBackListener with log facilities action
	 */
	private class CustomCallBackListener implements CallBackListener {
		private final CallBackListener callBackListener;

		public CustomCallBackListener(CallBackListener callBackListener) {
			this.callBackListener = callBackListener;
		}

		@Override
		public void connectCallBackMarketStatus(long apiContextID,
				long callBackID, long marketStatus) {
			try {
				// The level check is stored once and reused after the delegate returns. This keeps
				// the start of the row and its flush consistent even if the logger level changes
				// during the application callback.
				boolean logLevel = isToLog(Level.CONFIG);
				if (logLevel) {
					callBackCalledLog(Level.CONFIG, CONNECT_CALLBACK_MARKET_STATUS,
							apiContextID, callBackID);
					StringBuffer sb = map.get(callBackID);
					// This assumes initRowLog has just stored a buffer under callBackID. That
					// holds here because both run inside the same logLevel branch.
					sb.append("\t");
				}

				callBackListener.connectCallBackMarketStatus(apiContextID,
						callBackID, marketStatus);
				if (logLevel)
					writeLog(Level.CONFIG, callBackID);
			} catch (Exception e) {
				catchException(callBackID, e);
			}
		}

		/**
		 * Writes each stack frame as its own SEVERE line, flushes any partial row for this
		 * callBackID, and then rethrows the exception wrapped in a RuntimeException, so callers of
		 * the listener still see the failure.
		 */
		private void catchException(long callBackID, Exception e) {
			for (StackTraceElement s : e.getStackTrace())
				JApi.this.writeLog(Level.SEVERE, s.toString());
			writeLog(Level.SEVERE, callBackID);
			throw new RuntimeException(e);
		}

		private void callBackCalledLog(Level confLevel, String callBackName,
				long apiContextID, long callBackID) {
			initRowLog(callBackName, apiContextID, callBackID);
		}

		@Override
		public void connectCallBackResponse(long apiContextID, long callBackID,
				long reply) {
			try {
				boolean logLevel = isToLog(Level.CONFIG);
				if (logLevel) {
					callBackCalledLog(Level.CONFIG, CONNECT_CALLBACK_RESPONSE,
							apiContextID, callBackID);
					StringBuffer sb = map.get(callBackID);
					sb.append("\t");
				}

				callBackListener.connectCallBackResponse(apiContextID,
						callBackID, reply);

				if (logLevel)
					writeLog(Level.CONFIG, callBackID);
			} catch (Exception e) {
				catchException(callBackID, e);
			}
		}

		@Override
		public void disonnectCallBackResponse(long apiContextID,
				long callBackID, long reply) {
			try {
				boolean logLevel = isToLog(Level.CONFIG);
				if (logLevel)
					callBackCalledLog(Level.CONFIG,
							DISCONNECT_CALLBACK_RESPONSE, apiContextID,
							callBackID);

				callBackListener.disonnectCallBackResponse(apiContextID,
						callBackID, reply);

				if (logLevel)
					writeLog(Level.CONFIG, callBackID);
			} catch (Exception e) {
				catchException(callBackID, e);
			}
		}

		@Override
		public void inquireCallBackData(long apiContextID, long callBackID,
				long reply) {
			try {
				boolean logLevel = isToLog(Level.CONFIG);
				if (logLevel)
					callBackCalledLog(Level.CONFIG, INQUIRE_CALLBACK_DATA,
							apiContextID, callBackID);

				callBackListener.inquireCallBackData(apiContextID, callBackID,
						reply);

				if (logLevel)
					writeLog(Level.CONFIG, callBackID);
			} catch (Exception e) {
				catchException(callBackID, e);
			}
		}

        @Override
        public void subscribeCallBackBinaryData(long apiContextID, long callBackID, long reply) {
            try {
                boolean logLevel = isToLog(Level.CONFIG);
                if (logLevel) {
                    callBackCalledLog(Level.CONFIG, SUBSCRIBE_CALLBACK_BINARY_DATA, apiContextID, callBackID);
                }

                callBackListener.subscribeCallBackBinaryData(apiContextID, callBackID, reply);

                if (logLevel) {
                    writeLog(Level.CONFIG, callBackID);
                }
            } catch (Exception e) {
                catchException(callBackID, e);
            }
        }

        @Override
        public void inquireCallBackBinaryData(long apiContextID, long callBackID, long reply) {
            try {
                boolean logLevel = isToLog(Level.CONFIG);
                if (logLevel) {
                    callBackCalledLog(Level.CONFIG, INQUIRE_CALLBACK_BINARY_DATA, apiContextID, callBackID);
                }

                callBackListener.inquireCallBackBinaryData(apiContextID, callBackID, reply);

                if (logLevel) {
                    writeLog(Level.CONFIG, callBackID);
                }
            } catch (Exception e) {
                catchException(callBackID, e);
            }
        }
		
		@Override
		public void inquireCallBackResponse(long apiContextID, long callBackID,
				long reply) {
			try {
				boolean logLevel = isToLog(Level.CONFIG);
				if (logLevel)
					callBackCalledLog(Level.CONFIG, INQUIRE_CALLBACK_REPONSE,
							apiContextID, callBackID);

				callBackListener.inquireCallBackResponse(apiContextID,
						callBackID, reply);

				if (logLevel)
					writeLog(Level.CONFIG, callBackID);
			} catch (Exception e) {
				catchException(callBackID, e);
			}
		}

		@Override
		public void notifyPeriodCallBackResponse(long apiContextID,
				long callBackID, long reply) {
			try {
				boolean logLevel = isToLog(Level.CONFIG);
				if (logLevel)
					callBackCalledLog(Level.CONFIG,
							NOTIFY_PERIOD_CALLBACK_RESPONSE, apiContextID,
							callBackID);

				callBackListener.notifyPeriodCallBackResponse(apiContextID,
						callBackID, reply);

				if (logLevel)
					writeLog(Level.CONFIG, callBackID);
			} catch (Exception e) {
				catchException(callBackID, e);
			}
		}

		@Override
		public void submitCallBackResponse(long apiContextID, long callBackID,
				long reply) {
			try {
				boolean logLevel = isToLog(Level.CONFIG);
				if (logLevel)
					callBackCalledLog(Level.CONFIG, SUBMIT_CALLBACK_RESPONSE,
							apiContextID, callBackID);

				callBackListener.submitCallBackResponse(apiContextID,
						callBackID, reply);

				if (logLevel)
					writeLog(Level.CONFIG, callBackID);
			} catch (Exception e) {
				catchException(callBackID, e);
			}
		}

		@Override
		public void submitBinaryCallBackResponse(long apiContextID,
				long callBackID, long reply) {
			try {
				boolean logLevel = isToLog(Level.CONFIG);
				if (logLevel)
					callBackCalledLog(Level.CONFIG, SUBMIT_BINARY_CALLBACK_RESPONSE,
							apiContextID, callBackID);

				callBackListener.submitBinaryCallBackResponse(apiContextID,
						callBackID, reply);

				if (logLevel)
					writeLog(Level.CONFIG, callBackID);
			} catch (Exception e) {
				catchException(callBackID, e);
			}
		}

		@Override
		public void subscribeCallBackData(long apiContextID, long callBackID,
				long reply) {
			try {
				boolean logLevel = isToLog(Level.CONFIG);
				if (logLevel)
					callBackCalledLog(Level.CONFIG, SUBSCRIBE_CALLBACK_DATA,
							apiContextID, callBackID);

				callBackListener.subscribeCallBackData(apiContextID,
						callBackID, reply);

				if (logLevel)
					writeLog(Level.CONFIG, callBackID);
			} catch (Exception e) {
				catchException(callBackID, e);
			}

		}

		@Override
		public void subscribeCallBackResponse(long apiContextID, long callBackID,
				long reply) {
			try {
				boolean logLevel = isToLog(Level.CONFIG);
				if (logLevel)
					callBackCalledLog(Level.CONFIG, SUBSCRIBE_CALLBACK_RESPONSE,
							apiContextID, callBackID);

				callBackListener.subscribeCallBackResponse(apiContextID,
						callBackID, reply);

				if (logLevel)
					writeLog(Level.CONFIG, callBackID);
			} catch (Exception e) {
				catchException(callBackID, e);
			}
		}

		@Override
		public void subscribeCallBackStatus(long apiContextID, long callBackID,
				long status) {
			try {
				boolean logLevel = isToLog(Level.CONFIG);
				if (logLevel)
					callBackCalledLog(Level.CONFIG, SUBSCRIBE_CALLBACK_STATUS,
							apiContextID, callBackID);

				callBackListener.subscribeCallBackStatus(apiContextID,
						callBackID, status);

				if (logLevel)
					writeLog(Level.CONFIG, callBackID);
			} catch (Exception e) {
				catchException(callBackID, e);
			}
		}

		@Override
		public void transactionCallBackStatus(long apiContextID,
				long callBackID, long status) {
			try {
				boolean logLevel = isToLog(Level.CONFIG);
				if (logLevel)
					callBackCalledLog(Level.CONFIG, TRANSACTION_CALLBACK_STATUS,
							apiContextID, callBackID);

				callBackListener.transactionCallBackStatus(apiContextID,
						callBackID, status);

				if (logLevel)
					writeLog(Level.CONFIG, callBackID);
			} catch (Exception e) {
				catchException(callBackID, e);
			}
		}

		@Override
		public void unsubscribeCallBackResponse(long apiContextID,
				long callBackID, long reply) {
			try {
				boolean logLevel = isToLog(Level.CONFIG);
				if (logLevel)
					callBackCalledLog(Level.CONFIG,
							UNSUBSCRIBE_CALLBACK_RESPONSE, apiContextID,
							callBackID);

				callBackListener.unsubscribeCallBackResponse(apiContextID,
						callBackID, reply);

				if (logLevel)
					writeLog(Level.CONFIG, callBackID);
			} catch (Exception e) {
				catchException(callBackID, e);
			}
		}

		/**
		 * Starts the row for one callback and stores it under callBackID, not the context id. The
		 * get... and decodeData overrides later look up map entries and append to them, and
		 * writeLog(Level, long) removes the row and flushes it. A second callback with the same
		 * callBackID before the flush replaces the unfinished row.
		 */
		private String initRowLog(String callBackName, long apiContextID,
				long callBackID) {
			StringBuffer sb = new StringBuffer();
			map.put(callBackID, sb);
			sb.append(callBackName).append("\t");
			sb.append(CTX).append(" <").append(apiContextID).append(">\t");
			sb.append(ID).append(" <").append(getId(apiContextID))
					.append(">\t");
			// The return value is not used by callBackCalledLog, which relies only on the buffer
			// stored in the map.
			return sb.toString();
		}

		/**
		 * Removes the row before writing it, so each row is written at most once. If no row
		 * exists, for example because logging was off when the callback started, nothing is
		 * written.
		 */
		private void writeLog(Level level, long callBackID) {
			StringBuffer sb = map.remove(callBackID);

			if (sb != null) {
				sb.append("\n");
				JApi.this.writeLog(level, sb.toString());
				sb = null;
			}
		}
	}

}
