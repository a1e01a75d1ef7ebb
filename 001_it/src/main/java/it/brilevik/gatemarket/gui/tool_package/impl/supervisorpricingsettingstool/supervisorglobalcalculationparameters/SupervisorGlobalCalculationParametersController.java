/*
 * Drives the supervisor interest-curve tool as one shared instance. It builds the view on the
 * event thread, turns view requests into messages sent through the host channel, and turns replies
 * back into view calls. Inquiries go out at once, while submits are only queued and leave when
 * submitAll sends them one at a time on a background thread. That thread, onSubmitNotify and
 * dispose share submitLock: each send is followed by a wait that the matching notify or dispose
 * ends. Every send raises the view's lock count and the reply handlers lower it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import unnamed.Constants;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import unnamed.SessionChannel;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;

/**
 * Controller del Tool di inserimento della curva dei tassi d'interesse del supervisore.
 * 
 */
public class SupervisorGlobalCalculationParametersController extends DataComponent implements ControllerListener {

	/**
	 * Assigned inside initView's runnable, which may run after the constructor has returned, and
	 * set to null by dispose.
	 */
	SupervisorGlobalCalculationParametersView view;

	/**
	 * The one instance returned by getInstance; dispose clears it, so the next getInstance call
	 * builds a new controller.
	 */
	private static SupervisorGlobalCalculationParametersController derivativesSettingsController;
	private static String className = "TradesGlobalCalculationParametersController";

	/**
	 * Submits queued by submit; submitAll copies and empties it before sending.
	 */
	private List submits;
	/**
	 * Monitor shared by the submitAll worker, onSubmitNotify and dispose: the worker waits on it
	 * after each send, and the other two wake it.
	 */
	Object submitLock;

	/**
	 * Rows of the inquiry reply in progress, sorted by CurrencyInterestEntry.compareTo, that is by
	 * date only. A row whose date is already present compares equal and is not added. The set is
	 * emptied when the last row arrives.
	 */
	private TreeSet list = new TreeSet();
	/**
	 * Format of the Date field in inquiry rows. A text that does not match makes parse throw, and
	 * onInquireData's catch then skips the row.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");

	

	/**
	 * Restituisce l'istanza unica del controller, creandola se non esiste.
	 * 
	 * @param memberName
	 * @param cxt
	 * @param id
	 * @param serialNumber
	 * @return
	 */
	public static SupervisorGlobalCalculationParametersController getInstance(String memberName, SessionChannel cxt, ToolIdentifier id, long serialNumber) {
		// Once an instance exists, later calls return it and ignore their arguments.
		if (derivativesSettingsController == null)
			derivativesSettingsController = new SupervisorGlobalCalculationParametersController(memberName, cxt, id, serialNumber);

		return derivativesSettingsController;
	}

	/**
	 * @param memberName
	 * @param cxt
	 * @param id
	 * @param serialNumber
	 */
	private SupervisorGlobalCalculationParametersController(String memberName, SessionChannel cxt, ToolIdentifier id,
			long serialNumber) {
		super(memberName, cxt, id);
		// submitLock and submits are set before the controller registers with the host and builds
		// its view.
		submitLock = new Object();
		submits = new ArrayList();
		((ParametersToolHost) cxt).register(this);
		// serialNumber -1 leaves the frame's serial number unset.
		initView(serialNumber);
	}

	@Override
	public void dispose() {

		// Cleared before taking submitLock, so getInstance can create a fresh controller even
		// while this call waits for the lock.
		derivativesSettingsController = null;
		// The lock is only free while a submitAll worker sits in wait. notifyAll then wakes the
		// worker; with listener now null, it returns at the top of its loop or skips the operator
		// updates.
		synchronized (submitLock) {
			((ParametersToolHost) listener).unregister(this);
			listener = null;
			view = null;
			submitLock.notifyAll();
		}
	}

	/**
	 * These accessors cast listener to ParametersToolHost, just as the constructor's register call
	 * does, so the channel must implement that interface.
	 */
	public int getToolID() {
		return ((ParametersToolHost) listener).getToolID();
	}

	public String getUserName() {
		return ((ParametersToolHost) listener).getUserName();
	}

	public String getMemberName() {
		return ((ParametersToolHost) listener).getMemberName();
	}

	public boolean isLog(Level level) {
		return listener.isLog(level);
	}

	public void log(Level level, String logMsg) {
		listener.log(level, logMsg);
	}

	@Override
    public void inquire(String currency) {
		// A null currency sends nothing and leaves the view lock count unchanged.
		if (currency == null)
			return;
		// Each pair is key, VALUE_SEPARATOR, value, FIELD_SEPARATOR. For currency EUR, for
		// example, the last pair is CurrencyID, separator, EUR, separator.
		StringBuffer parRequester = new StringBuffer();
		parRequester.append(ParametersUtils.REQUESTED_MEMBER_KEY).append(Constants.VALUE_SEPARATOR).append(ParametersUtils.TRADER_PATH_NAME).append(Constants.FIELD_SEPARATOR);
		parRequester.append(ParametersUtils.REQUESTED_OPERATOR_KEY).append(Constants.VALUE_SEPARATOR).append(ParametersUtils.PRICING_SETTINGS_NAME).append(Constants.FIELD_SEPARATOR);
		parRequester.append(ParametersUtils.CURRENCY_ID_KEY).append(Constants.VALUE_SEPARATOR).append(currency).append(Constants.FIELD_SEPARATOR);

		ToolIdentifier id = getRequestProperties();
		id.setProperty("OBJ_ID", currency);
		// sendRequest raises the view lock count; onInquireData, or a failed onInquireNotify,
		// lowers it again.
		sendRequest(new InquireMessage(id, new String[] { ParametersUtils.INQUIRE_CURVE_COMMAND, parRequester.toString() }, false,
				false));
	}

	@Override
	public void submit(String currency, String date, String rate, String chain) {
		// salva il submit in submits e attende che submitAll venga invocato.
 		StringBuffer parRequester = new StringBuffer();
		// The same three pairs as inquire, followed by the date, rate and chain text exactly as
		// the view gave them, with no parsing or checks.
		parRequester.append(ParametersUtils.REQUESTED_MEMBER_KEY).append(Constants.VALUE_SEPARATOR).append(ParametersUtils.TRADER_PATH_NAME).append(Constants.FIELD_SEPARATOR);
		parRequester.append(ParametersUtils.REQUESTED_OPERATOR_KEY).append(Constants.VALUE_SEPARATOR).append(ParametersUtils.PRICING_SETTINGS_NAME).append(Constants.FIELD_SEPARATOR);
		parRequester.append(ParametersUtils.CURRENCY_ID_KEY).append(Constants.VALUE_SEPARATOR).append(currency).append(Constants.FIELD_SEPARATOR);
		parRequester.append(ParametersUtils.DATE_KEY).append(Constants.VALUE_SEPARATOR).append(date).append(Constants.FIELD_SEPARATOR);
		parRequester.append(ParametersUtils.INTEREST_KEY).append(Constants.VALUE_SEPARATOR).append(rate).append(Constants.FIELD_SEPARATOR);
		parRequester.append(ParametersUtils.CHAIN_KEY).append(Constants.VALUE_SEPARATOR).append(chain).append(Constants.FIELD_SEPARATOR);
		Delivery key = new Delivery("220", "ALL", null);
		ToolIdentifier id = getRequestProperties();
		id.setProperty("OBJ_ID", currency.toString());
		SubmitMessage submitReq = new SubmitMessage(id,
				new String[] { ParametersUtils.SUBMIT_CURVE_COMMAND, parRequester.toString() });

		submitReq.setDelivery(key);
		// Nothing is sent and the lock count is unchanged until submitAll runs; queued entries
		// stay until then.
		submits.add(new PendingSubmit(this, submitReq, currency));
		
	}

	/**
	 * invia i submit in coda uno alla volta, attendendo la notifica di ciascuno, e poi chiede a tutti gli operatori
	 * l'aggiornamento dei parametri per le valute coinvolte
	 */
	public void submitAll() {

		// The queue is copied and cleared on the calling thread, so submits queued after this call
		// wait for the next submitAll.
		final List list = new ArrayList(submits);
		submits.clear();

		// The sends run on a new thread, so the caller returns at once while each send blocks
		// until its reply arrives.
		new Thread(new Runnable() {
			public void run() {
				// Set once at least one request has been sent; with an empty queue it stays false
				// and no operator updates go out.
				boolean success = false;
				// Distinct currencies of the sent submits, in first-seen order, used for the
				// update requests below.
				List currencies = new ArrayList();
				synchronized (submitLock) {
					for (Iterator it = list.iterator(); it.hasNext();) {
						// dispose sets listener to null, and checking it before each send stops
						// the queue once the tool is closed.
						if (listener == null)
							return;
						PendingSubmit p = (PendingSubmit) it.next();
						try {
							String currency = p.getCurrency();
							if (!currencies.contains(currency))
								currencies.add(currency);
							// The worker holds submitLock from this send until wait releases it.
							// onSubmitNotify synchronizes on the same lock before calling notify,
							// so a reply arriving on another thread cannot signal before the wait
							// starts.
							sendRequest(p.getRequest());
							success = true;
							// Returns after one notify from onSubmitNotify, whether that submit
							// succeeded or failed, or after dispose's notifyAll. An interrupt is
							// printed and the loop moves on to the next submit.
							submitLock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					list.clear();
					// Example: two queued submits for EUR and one for USD send three curve submits
					// in turn. With three operators, two currencies times three operators then
					// gives six Submit.PS.UpdateParams requests.
					if (success && listener != null) {
						// A null operator list ends the worker without sending any update request.
						List operators = ((ParametersToolHost) listener).getOperators();
						if (operators == null)
							return;
						Iterator it = currencies.iterator();
						while (it.hasNext()) {
							String currency = (String) it.next();
							Iterator it2 = operators.iterator();
							while (it2.hasNext()) {
								Object operator = it2.next();
								ToolIdentifier id = getRequestProperties();
								// OBJ_ID joins operator and currency with a single backslash, so
								// operator OP1 and currency EUR give OP1\EUR.
								id.setProperty("OBJ_ID", operator + "\\" + currency);

								StringBuilder parRequester = new StringBuilder();
								parRequester.append(ParametersUtils.REQUESTED_OPERATOR_KEY).append(Constants.VALUE_SEPARATOR).append("PRICING_SETTINGS").append(Constants.FIELD_SEPARATOR);
								parRequester.append(ParametersUtils.REQUESTED_MEMBER_KEY).append(Constants.VALUE_SEPARATOR).append("TRADER_PATH").append(Constants.FIELD_SEPARATOR);
								parRequester.append(ParametersUtils.CURRENCY_ID_KEY).append(Constants.VALUE_SEPARATOR).append(currency).append(Constants.FIELD_SEPARATOR);
								// Underlying and Period are sent with empty values.
								parRequester.append("Underlying").append(Constants.VALUE_SEPARATOR).append("").append(Constants.FIELD_SEPARATOR);
								parRequester.append("Period").append(Constants.VALUE_SEPARATOR).append("").append(Constants.FIELD_SEPARATOR);

								SubmitMessage submitReq = new SubmitMessage(id, new String[] { "Submit.PS.UpdateParams",
										parRequester.toString() });
								// Each update is delivered to the server named by the operator's
								// toString.
								Delivery key = new Delivery();
								key.setServiceID("220");
								key.setMarketID("ALL");
								key.setServerName(operator.toString());
								submitReq.setDelivery(key);
								// These sends also raise the view lock count, but the worker does
								// not wait on submitLock for their replies.
								sendRequest(submitReq);
							}
						}

					}
				}
			}
		}).start();
	}

	/**
	 * @param req
	 */
	private void sendRequest(SendMessage req) {
		// Raises the view lock count before handing the message to the channel, so the view counts
		// the reply as pending.
		view.setLocked(true);
		listener.send(this, req);
	}

	public ToolIdentifier getRequestProperties() {
		// Each request starts from this identifier and then sets its own OBJ_ID on it.
		return unit.copy();
	}

	/**
	 * @param serialNumber
	 */
	private void initView(final long serialNumber) {
		Runnable run = new Runnable() {
			public void run() {
				view = new SupervisorGlobalCalculationParametersView(SupervisorGlobalCalculationParametersController.this);
				if (serialNumber != -1) {
					view.setToolFrameSerialNumber(serialNumber);
				}
				((ParametersToolHost) listener).init(view);
				view.buildWindow();
			}
		};
		// On the event thread the view is built before the constructor returns; otherwise the
		// build is queued and view stays null until the runnable runs.
		if (SwingUtilities.isEventDispatchThread())
			run.run();
		else
			SwingUtilities.invokeLater(run);
	}

	/**
	 * Chiamato per ogni riga della risposta all'inquiry: le righe sono raccolte in un TreeSet, ordinate per data
	 * dalle entry stesse, e all'ultima riga vengono passate alla view.
	 * 
	 * @param inquire
	 */
	@Override
    public void onInquireData(InquireMessageData inquire) {

		try {
			try {

				// Lowers the lock count on any row whose result flag is false, and on the last
				// row.
				if (!inquire.isResult() || inquire.isLastOne()) {
					view.setLocked(false);
				}

				String rawData = inquire.getData();

				// A row without data adds nothing, but if it is the last row the finally block
				// still delivers the rows already collected.
				if (rawData != null && rawData.length() != 0) {

					Properties results = PropertyParser.parse(rawData, Constants.VALUE_SEPARATOR,
							Constants.FIELD_SEPARATOR);

					String currency = (String) results.get(ParametersUtils.CURRENCY_ID_KEY);
					// A row missing currency, date or rate is logged and skipped; the return
					// still runs the last-row handling in the finally block below.
					if (currency == null || currency.length() == 0) {
						StringBuilder debugLog = new StringBuilder();
						debugLog.append(className).append(":onInquireData").append(' ').append("MISSING FIELD ").append(' ').append('<');
						debugLog.append(ParametersUtils.CURRENCY_ID_KEY);
						debugLog.append('>');
						listener.log(Level.SEVERE, debugLog.toString());
						return;
					}

					String date = (String) results.get(ParametersUtils.DATE_KEY);
					if (date == null || date.length() == 0) {
						StringBuilder debugLog = new StringBuilder();
						debugLog.append(className).append(":onInquireData").append(' ').append("MISSING FIELD ").append(' ').append('<');
						debugLog.append(ParametersUtils.DATE_KEY);
						debugLog.append('>');
						listener.log(Level.SEVERE, debugLog.toString());
						return;
					}
					String rate = (String) results.get(ParametersUtils.INTEREST_KEY);
					if (rate == null || rate.length() == 0) {
						StringBuilder debugLog = new StringBuilder();
						debugLog.append(className).append(":onInquireData").append(' ').append("MISSING FIELD ").append(' ').append('<');
						debugLog.append(ParametersUtils.INTEREST_KEY);
						debugLog.append('>');
						listener.log(Level.SEVERE, debugLog.toString());
						return;
					}

					// A date that does not match throws ParseException, which is caught below, so
					// the row is skipped.
					Date parsedDate = simpleDateFormat.parse(date);

					CurrencyInterestEntry entry = new CurrencyInterestEntry(this, currency, parsedDate, rate);
					// Not added when an entry with the same date is already in the set.
					list.add(entry);
				}
			} catch (Exception pe) {
				pe.printStackTrace();
			}
		} finally {

		// Runs on every call, including after a skipped or failed row, so the view still gets the
		// collected points when the last row is bad.
		if (inquire.isLastOne()) {

			// Copied and cleared so the next inquiry starts with an empty set.
			List values = new ArrayList(list);
			list.clear();

			if (values.size() > 0) {
				// passa alla view la prima entry, quelle intermedie e l'ultima (currency, date, rate)
				// il TreeSet le mantiene ordinate per data
				CurrencyInterestEntry first = (CurrencyInterestEntry) values.remove(0);
				// Example: rows on days A<B<C give setFirstPoint(A), addPoint(B) and
				// setLastPoint(C). A single row gives only setFirstPoint, and two rows give no
				// addPoint call.
				CurrencyInterestEntry last = null;
				if (values.size() > 0)
					last = (CurrencyInterestEntry) values.remove(values.size() - 1);

				view.setFirstPoint(first.currency, first.date, first.interest);

				Iterator it = values.iterator();
				while (it.hasNext()) {
					CurrencyInterestEntry e = (CurrencyInterestEntry) it.next();
					view.addPoint(e.currency, e.date, e.interest);
				}
				if (last != null)
					view.setLastPoint(last.currency, last.date, last.interest);
			}

		}
		}

	}

	/**
	 * Gestisce l'errore di un'inquiry: sblocca la view e mostra il messaggio.
	 *
	 * @param inquiry
	 */
	@Override
    public void onInquireNotify(InquireMessageNotify inquiry) {
		// Only failures are handled here; a successful notify leaves unlocking to onInquireData.
		if (!inquiry.isResult()) {
			view.setLocked(false);
			if (!inquiry.isResult()) {
				String message = inquiry.getSpecification();
				message = ParametersUtils.formatMessage(inquiry.getClassName(), message);
				ParametersUtils.showMessage(view, message);
			}

		}
	}

	@Override
    public void onSubmitNotify(SubmitMessageNotify value) {
		// Lowers the lock count raised by the matching sendRequest.
		view.setLocked(false);
		if (listener.isLog(Level.CONFIG)) {
			StringBuilder debugLog = new StringBuilder();
			debugLog.append(className).append(':').append("onSubmitNotify").append(' ').append("received").append(' ').append('<');
			debugLog.append(value);
			debugLog.append('>');
			listener.log(Level.CONFIG, debugLog.toString());

		}

		// Wakes the submitAll worker so it sends the next queued submit. This happens for failed
		// submits too, so one failure does not stop the queue.
		synchronized (submitLock) {
			submitLock.notify();
		}

		// A failure is reported only after the worker has been woken.
		if (!value.isResult()) {
			String message = value.getSpecification();
			message = ParametersUtils.formatMessage(value.getClassName(), message);
			ParametersUtils.showMessage(view, message);
		}
	}

	public void show() {
		// view must already exist, so initView's runnable has to have run before show is called.
		view.setInCenterOfScreen();
		view.setVisible(true);
	}

}
