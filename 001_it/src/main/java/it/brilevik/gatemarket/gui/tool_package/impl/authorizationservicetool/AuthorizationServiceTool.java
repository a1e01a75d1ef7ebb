/*
 * Drives an authorization filter editor: it builds the filter tables and a group, user and client
 * tree, sends startup inquiries, and turns server replies into tree nodes, lookup maps and table
 * rows. Market activity notifications record in mapMarketActivityStatus which server serves each
 * market and start a per-market filter status subscription, and processFilterMessage parses filter
 * status data into rows. User edits mark tree nodes, and submitRowUpdate or removeFilter build
 * Submit.AS messages, each tagged with a slot from a static ten-slot pool that _onSubmitNotify
 * frees. A counter guarded by startupLock calls startupExecuted once every startup reply is in,
 * and tableChanged keeps per-node row counts in step with table inserts and deletes.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrameUtils;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreePath;

import unnamed.AuthNode;
import unnamed.CellChangeListener;
import unnamed.CellRendererWrapper;
import unnamed.ClientNode;
import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.EditableColumnTable;
import unnamed.EditableOrderTypeTable;
import unnamed.RowAction;
import unnamed.GroupNode;
import unnamed.GroupTreeModel;
import unnamed.InstrumentRegistry;
import unnamed.KeyedTable;
import unnamed.MarketValue;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import unnamed.RowState2;
import unnamed.RowStatusSource;
import unnamed.StringValueField;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.trsp.TrspEvent;
import unnamed.UiUtils;
import unnamed.UnitDelivery2;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import unnamed.UserNode;

/**
 * Besides being the tool instance, it is the cell-change listener, row status source, tree and
 * algorithm listener and table model listener for every table setupTables creates, so all table
 * callbacks and edits come back into this one object.
 */
public class AuthorizationServiceTool extends ToolInstance implements CellChangeListener, RowStatusSource, TreeListener,
		AlgorithmListener, TableModelListener {

	/**
	 * Only this ActivityStatus value counts as active in _onSubscribeData; any other number takes
	 * the inactive branch, and a non-numeric value ends in the NumberFormatException handler.
	 */
	private final static int ACTIVITY_ON = 1;
	/**
	 * Null until showFrame creates the frame or a Notify.UserSetting.Frame reply builds one;
	 * setSlotBusy, _onTrspEvent and the user-setting handlers check for null before using it.
	 */
	AuthorizationServiceToolFrame authorizationServiceToolFrame;
	private GroupTreeModel groupTreeModel;
	/**
	 * Logger name used by _initLogger and by every AppLogger level check and log call in this
	 * class.
	 */
	private static final String AUTHORIZATION_SERVICE_TOOL = "Authorization Service";

	/**
	 * Maps node keys to AuthNode objects for the root, groups, users and clients. tableChanged and
	 * onCellChange find nodes by a row's FilterColumn value, which processFilterMessage fills with
	 * node_.getKey(), so a node absent from this map gets no count or row-action updates.
	 */
	Map mapOfTreeElem;

	private AuthNode root;

	/**
	 * Property set to the market name on each filter-status subscription unit; _onSubscribeNotify
	 * and _onUnitStatusData read it back to find that market's RowState2.
	 */
	private static final String MARKET_ACTIVITY_STATUS = "MarketActivityStatus";

	private static final String UPDATE_COMPANY_CLIENT_FILTER = "Submit.AS.UpdateCompanyClientFilter";
	private static final String UPDATE_CLIENT_FILTER = "Submit.AS.UpdateUserClientFilter";
	private static final String UPDATE_USER_FILTER = "Submit.AS.UpdateUserFilter";
	private static final String UPDATE_GROUP_FILTER = "Submit.AS.UpdateGroupFilter";
	private static final String UPDATE_COMPANY_FILTER = "Submit.AS.UpdateCompanyFilter";
	private static final String UPDATE_SUB_MARKET_FILTER = "Submit.AS.UpdateSubMarketFilter";
	private static final String REMOVE_COMPANY_CLIENT_FILTER = "Submit.AS.RemoveCompanyClientFilter";
	private static final String REMOVE_CLIENT_FILTER = "Submit.AS.RemoveUserClientFilter";
	private static final String REMOVE_USER_FILTER = "Submit.AS.RemoveUserFilter";
	private static final String REMOVE_GROUP_FILTER = "Submit.AS.RemoveGroupFilter";
	private static final String REMOVE_COMPANY_FILTER = "Submit.AS.RemoveCompanyFilter";
	private static final String REMOVE_SUB_MARKET_FILTER = "Submit.AS.RemoveSubMarketFilter";

	/**
	 * Update message type chosen by node_.getType() in updateCellInternal: types 1 to 5 select
	 * company, group, user, client and company-client filters in that order; index 0 holds null.
	 */
	private final static String[] UPDATE_SUBMIT = { null,
			UPDATE_COMPANY_FILTER,
			UPDATE_GROUP_FILTER,
			UPDATE_USER_FILTER,
			UPDATE_CLIENT_FILTER,
			UPDATE_COMPANY_CLIENT_FILTER };
			
	/**
	 * Remove counterpart of UPDATE_SUBMIT, indexed by node_.getType() in sendRemoveFilter with the
	 * same type order.
	 */
	private final static String[] REMOVE_SUBMIT = { null,
			REMOVE_COMPANY_FILTER,
			REMOVE_GROUP_FILTER,
			REMOVE_USER_FILTER,
			REMOVE_CLIENT_FILTER,
			REMOVE_COMPANY_CLIENT_FILTER };
			
	/**
	 * Service ID put on every Delivery this tool sends. It matches the "ServiceID=90" used in the
	 * ClientServiceServers inquiry.
	 */
	private static final String AUTH_SERVICE_VALUE = String.valueOf(90);

	/**
	 * Sent with MarketName=* to each authorization server listed in the ClientServiceServers
	 * reply; its confirmations schedule the per-server timeout tasks.
	 */
	private static final String SUBSCRIBE_MARKET_ACTIVITY_STATUS = "Subscribe.AS.MarketActivityStatus";
	/**
	 * Delay in milliseconds before a server's timeout task runs once its activity subscription is
	 * confirmed.
	 */
	private static final int ONE_MINUTE = 60000;
	/**
	 * Shared timer for the per-server timeout tasks; _onSubscribeData cancels it and creates a new
	 * one when the last pending task is removed.
	 */
	Timer timer;
	/**
	 * Timeout tasks keyed by server name, the same string set as OBJ_ID on that server's activity
	 * subscription unit, so confirmations and notifications for the unit find their task.
	 */
	Map mapOfTimerTask;
	private static final String NOTIFY_MARKET_ACTIVITY_STATUS = "Notify.AS.MarketActivityStatus";
	/**
	 * Suffix for each filter-status subscription's OBJ_ID so repeated subscriptions for one market
	 * get distinct ids, e.g. market M gives M.0, then M.1.
	 */
	private int counter = 0;
	private static final String INQUIRE_SYSTEM_CUSTOMEREX = "Inquire.System.CustomerListEx";
	private static final String NOTIFY_SYSTEM_CUSTOMEREX = "Notify.System.CustomerListEx";
	private static final String INQUIRE_MARKET_FILTERS = "Inquire.AS.MarketFilters";
	private static final String NOTIFY_MARKET_FILTERS = "Notify.AS.MarketFilters";
	private static final String SUBSCRIBE_AS_MARKET_FILTER_STATUS = "Subscribe.AS.MarketFilterStatus";
	private static final String NOTIFY_AS_MARKET_FILTER_STATUS = "Notify.AS.MarketFilterStatus";

	/**
	 * Slot table for outstanding submits, true meaning free. It and busy are static, so all
	 * instances of this class share the same slots and count.
	 */
	private static final boolean pool[];
	/**
	 * Number of taken slots; setSlotBusy calls setWaitState(false) when it rises to 1 and
	 * setWaitState(true) when it falls back to 0.
	 */
	private static int busy;
	private static final int POOL_SIZE = 10;
	private Lock lock;
	/**
	 * Slot handed out by the last acquireSlot call; the next search starts just after it.
	 */
	private int from;

	static {
		// All ten slots start free and none is counted busy.
		pool = new boolean[POOL_SIZE];
		busy = 0;
		for (int i = 0; i < POOL_SIZE; i++)
			pool[i] = true;
	}

	
	   /**
     * Allocates a pool slot.
     * 
     * @param from
     *            The index from to start looking for a free slot.
     * @return The free allocated slot index.
     */
    private int acquireSlot(int from) {
    	int to;
		boolean free = false;

		// The search starts one past from and wraps to 0: from 9 starts at slot 0, from 3 at slot
		// 4.
		to = ((from + 1) < POOL_SIZE) ? (from + 1) : 0;
		// The index advances only past busy slots and wraps from POOL_SIZE back to 0, so the loop
		// ends on the first free slot it sees.
		while (!free) {
			free = isSlotFree(to);
			to += (free) ? 0 : 1;

			if (to == POOL_SIZE) {
				to = 0;
			}
			// A full lap over busy slots brings the index back to from; the thread then waits up
			// to 15 ms on lock and scans again, so the caller is held here until _onSubmitNotify
			// frees a slot.
			if (to == from) {
				synchronized (lock) {
					try {
						lock.wait(15L);
					} catch (InterruptedException e) {
					}
				}
			}
		}
		// The second argument of setSlotBusy is the new free flag, so false takes the slot and
		// raises busy.
		setSlotBusy(to, false);
		return to;
    }

    /**
     * Marks a slot as free or busy and updates the frame wait state.
     * 
     * @param slot
     *            The slot to mark.
     * @param free
     *            <code>true</code> to release the slot, <code>false</code> to take it.
     */
    private void setSlotBusy(int slot, boolean free) {
        // Taking a slot increments busy and releasing one decrements it; the frame's wait state
        // changes only on the 0 to 1 and 1 to 0 transitions, and only once the frame exists.
        synchronized (lock) {
            pool[slot] = free;
            if (!free) {
                busy++;

                if (busy == 1) {
                    if (authorizationServiceToolFrame != null) {
                        authorizationServiceToolFrame.setWaitState(false);
                    }
                }
            } else {
                busy--;

                if (busy == 0) {
                    if (authorizationServiceToolFrame != null) {
                        authorizationServiceToolFrame.setWaitState(true);
                    }
                }
            }
        }
    }

    /**
     * Gets the number of busy slots.
     * 
     * @return The number of slots.
     */
    private int getBusyCount() {
        synchronized (lock) {
            return busy;
        }
    }

    /**
     * Gets the slot status free/busy.
     * 
     * @param slot The slot to check.
     * @return <code>true</code> if free, <code>false</code>
     *         busy.
     */
	private boolean isSlotFree(int slot) {
		synchronized (lock) {
			return pool[slot];
		}
	}

	/*
	 * Activity state per market, including whether its connection is down.
	 */
	Map mapMarketActivityStatus;

	// The startup Parameters
	private Lock startupLock;
	/**
	 * Startup replies still awaited; addStartupSteps raises it and onStartupStepDone lowers it by
	 * one, running startupExecuted when it reaches 0.
	 */
	private int startupSeq;

	/**
	 * No instrument status is supplied for any row; only getSubscriptionStatusByField gives a
	 * status.
	 */
	@Override
	public String getInstrumentStatusByRow(Object rawData, Object rowKey,
			GTable table) {
		return null;
	}

	/**
	 * Returns the connection-down background key when the row's Market value names a market whose
	 * RowState2 has connectionDown set; rows with no market, an unknown market or a live
	 * connection get null.
	 */
	@Override
	public String getSubscriptionStatusByField(Object rawData, Object rowKey,
			GTable gt) {
		KeyedTableModel model = (KeyedTableModel) gt.getModel();

		Object market = model.getValueAt(rowKey, "Market");

		if (market != null) {
			// The map is keyed by market name, so the cell's toString() has to yield that name for
			// a match.
			RowState2 row = (RowState2) mapMarketActivityStatus.get(market.toString());

			if (row != null) {
				if (row.connectionDown) {
					return "Table.ConnectionDownCellBackground";
				}
			}
		}
		return null;
	}

	/**
	 * Order matters: locks and maps are created before setupTables, which hands
	 * mapMarketActivityStatus to the renderers, and the tree, timer, task map and customer list
	 * exist before sendInitialRequests so its replies find them.
	 */
	@Override
	public void initialize() {
		setSaveFrameAvaiable(true);

		startupLock = new Lock();
		lock = new Lock();
		from = 0; 
		// Synchronized wrapper, since this map is shared with the renderers built in setupTables
		// as well as with the message callbacks that write it.
		mapMarketActivityStatus = Collections.synchronizedMap(new HashMap());

		mapOfTreeElem = new HashMap();

		startupSeq = 0;
		mapOfUpdateKey = new HashMap();
		mapOfMaxVarPriceVar = new HashMap();
		
		setupTables(getToolID());

		startupMessage("Setting menu items...");

		JMenuItem jmi = getMenuItem(new String[] { "TOOLS", "TOOLS_AUTH_SRVCE" });

		GuiConstants.setMenuIcon(jmi,
				(ImageIcon) ResourceLoader.getProperty(this.getToolUnit().getToolId(), "gif_Auth"));
		jmi.addActionListener(new MenuItemListener(this));

		String rootName = ResourceBundleRegistry.getString(getToolUnit().getToolId(), "ROOT_NAME");
		// Root node created with type 1; processFilterMessage attaches entity type 1 filters to it
		// directly, and type 5 clients are added under its key.
		this.root = new AuthNode(rootName, rootName, 1);
		this.groupTreeModel = new GroupTreeModel(root);
		mapOfTreeElem.put(1 + "." + rootName, this.root);
		
		_initLogger((String) ResourceLoader.getProperty(this.getToolUnit().getToolId(), "LOG_FILE"),
            AUTHORIZATION_SERVICE_TOOL, Level.parse((String) ResourceLoader.getProperty(
                    this.getToolUnit().getToolId(), "LOG_LEVEL")));

		this.timer = new Timer();
		this.mapOfTimerTask = new HashMap();
		this.customerList = new ArrayList();

		sendInitialRequests();
	}

	/**
	 * Creates and sets up the frame on the first call only; later calls just make the existing
	 * frame visible again.
	 */
	final void showFrame() {

		System.out.println("Authorization Service Tool clicked");

		if (null == authorizationServiceToolFrame) {
			authorizationServiceToolFrame = new AuthorizationServiceToolFrame();
			setupFrame(authorizationServiceToolFrame);
		}

		authorizationServiceToolFrame.setVisible(true);
	}

    /**
     * Sends initial requests to fill the tree.
     */
	private void sendInitialRequests() {

		final List markets = service.getMarkets(getToolID());

		// Steps are registered before any request goes out: one per market plus GetGroups,
		// CustomerListEx and MarketFilters, e.g. 2 markets give 5. The GetGroups step is finished
		// by the ClientServiceServers reply that processGroupMessage requests after the last group
		// chunk.
		addStartupSteps(markets.size() + 3);

		String spec[] = new String[2];
		spec[0] = "Inquire.UserManager.GetGroups";
		spec[1] = "";

		SendMessage mai = new InquireMessage(getToolUnit().copy(), spec);

		sendRequest(mai);

		for (Iterator iterator = markets.iterator(); iterator.hasNext();) {
			Market m = (Market) iterator.next();

			StringBuffer data = new StringBuffer();
			// Payload is MarketName and SubMarketEx pairs built with Constants.KEY_VALUE_SEPARATOR
			// and joined by Constants.FIELD_SEPARATOR.
			data.append("MarketName=").append(m.marketName).append(Constants.FIELD_SEPARATOR);
			data.append("SubMarketEx").append(Constants.KEY_VALUE_SEPARATOR).append(m.subMarketName);

			spec = new String[2];
			spec[0] = "Inquire.System.MarketProductGroupType";
			spec[1] = data.toString();

			mai = new InquireMessage(getToolUnit().copy(), spec, false, false);

			sendRequest(mai);

		}

		spec = new String[2];
		spec[0] = INQUIRE_SYSTEM_CUSTOMEREX;
		spec[1] = "";
		mai = new InquireMessage(getToolUnit(), spec);
		sendRequest(mai);

		spec = new String[2];
		spec[0] = INQUIRE_MARKET_FILTERS;
		spec[1] = "";

		InquireMessage ps = new InquireMessage(getToolUnit(), spec, false);
		sendRequest(ps);
	}

	/**
	 * Logs the message at INFO when enabled, then sends it; update and remove submits call
	 * sendMessageToServer directly, so they are not logged here.
	 */
	private void sendRequest(SendMessage message) {
		if (AppLogger.isLoggable(AUTHORIZATION_SERVICE_TOOL, Level.INFO)) {
			logMessage(Level.INFO, message.toString());
		}
		
		sendMessageToServer(message);
	}

	/**
	 * Prepares a frame for display: base init, icon, title, 800 by 500 size, content bound to the
	 * group tree model with this tool as listener, then centered.
	 */
	private void setupFrame(AuthorizationServiceToolFrame frame) {
		init(frame);

		frame.setIcon((ImageIcon) ResourceLoader.getProperty(this.getToolUnit().getToolId(), "gif_Auth"));

		frame.setTitle(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"));

		frame.setSize(800, 500);

		frame.setupContent(groupTreeModel, this);

		frame.setInCenterOfScreen();
	}

	/**
	 * Called once for each finished startup reply, whether it succeeded or failed; startupExecuted
	 * runs after startupLock is released.
	 */
	public void onStartupStepDone() {
		boolean done;

		// The decrement and the zero check happen together under startupLock, so exactly one
		// reply sees the count reach 0.
		synchronized (startupLock) {
			// decrementStartup locks startupLock again; Java monitors are reentrant, so the nested
			// lock does not block.
			decrementStartup();
			done = (startupSeq == 0);
		}
		if (done) {
			startupExecuted();
		}
	}

	public void addStartupSteps(int nSteps) {
		synchronized (startupLock) {
			startupSeq += nSteps;
		}
	}

	public void incrementStartup() {
		synchronized (startupLock) {
			startupSeq++;
		}
	}

	private void decrementStartup() {
		synchronized (startupLock) {
			startupSeq--;
		}
	}

	/**
	 * Market activity notifications update mapMarketActivityStatus and manage the per-market
	 * filter-status subscription; filter status data is handed to a DataSourceSelectionListener
	 * run through GuiConstants.runOnEdt. Other types are only logged.
	 */
	@Override
	public void _onSubscribeData(ToolIdentifier i, Delivery dlv, boolean result,
			String spec, String typeOf, String data, long msgID,
			long cBackMsgID, ReceiveMessage dl) {

		Level level = Level.INFO;
		
		// A failure raises the level to SEVERE only when log-frame logging is enabled; otherwise a
		// failed reply is still logged at INFO.
		if (LogFrameUtils.isLoggingEnabled() && !result) {
			LogFrameUtils.log(this.getToolUnit().getToolId(), LogPanel.ERROR,
					"On Subscribe Data " + typeOf + " FAILED " + spec, false);
			level = Level.SEVERE;
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("msgID <");
		sb.append(msgID);
		sb.append("> result <");
		sb.append((result ? "OK" : "KO"));
		sb.append("> data <");
		sb.append(data);
		sb.append("> className <");
		sb.append(typeOf);
		sb.append("> dlv [");
		sb.append(dlv);
		sb.append("] unit [");
		sb.append(i);
		sb.append("] spec <");
		sb.append(spec);
		sb.append("> cBackMsgID <");
		sb.append(cBackMsgID);
		sb.append('>');
		
		if (AppLogger.isLoggable(AUTHORIZATION_SERVICE_TOOL,level)) {
			logMessage(level,sb.toString());
		}
		
		// Printed to standard output whether or not the logger accepts the level.
		System.out.println(sb.toString());
		

		if (typeOf.equals(NOTIFY_MARKET_ACTIVITY_STATUS)) {
			if (result) {

				System.out.println("activity status unit [" + i + "] <" + data
						+ '>');

				// OBJ_ID of an activity subscription unit is the server name, the key its timeout
				// task was stored under.
				String taskID = i.getProperty("OBJ_ID");
				// An activity notification from a server cancels that server's timeout task, if
				// one was registered. Once no tasks remain, the shared Timer is cancelled. A
				// cancelled java.util.Timer cannot schedule again, so a fresh one replaces it for
				// later tasks.
				TimerTask task = (TimerTask) mapOfTimerTask.remove(taskID);

				if (task != null) {
					task.cancel();

					if (mapOfTimerTask.isEmpty()) {
						timer.cancel();
						timer = new Timer();
					}

				}

				try {

					// MarketName and ActivityStatus are read from the payload split by
					// Constants.FIELD_SEPARATOR.
					Properties p = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
					String marketName = p
							.getProperty("MarketName");
					String service;

					// The unit's OBJ_ID names the reporting server; ServerName from the payload is
					// used only if reading OBJ_ID throws a NullPointerException.
					try {
						service = i.getProperty("OBJ_ID");
					} catch (NullPointerException npe) {
						service = p.getProperty("ServerName");
					}

					// StringBuffer.append turns a null name into the text "null", so the explicit
					// check below is what sends a missing MarketName to the NullPointerException
					// handler.
					String marketIdentifier = new StringBuffer().append(
							marketName).toString();

					if (marketName == null) {
						throw new NullPointerException("market name can't be null");
					}

					String value = p
							.getProperty("ActivityStatus");

					// Integer.parseInt throws NumberFormatException for a missing or non-numeric
					// ActivityStatus, caught below.
					if (Integer.parseInt(value) == ACTIVITY_ON) {
						boolean subscribeFilter = true;
						RowState2 rowState = null;
						
						rowState = (RowState2) mapMarketActivityStatus.get(marketIdentifier);

						if (rowState != null) {
							// An active market is re-subscribed when it has no entry yet, when
							// another server now reports it, or when its connection was marked
							// down; the same server with a live connection leaves everything as
							// is.
							subscribeFilter = 	!(rowState.serverName.equals(service))
											||	rowState.connectionDown;
							if (subscribeFilter) {
								// Existing rows of the market are dropped from every table before
								// re-subscribing. Example: market M held by server S1 is reported
								// active by S2, so M's rows are removed, the S1 subscription
								// cancelled and a new one sent to S2.
								removeMarketRows(rowState, true);
							}
						}
						
						if (subscribeFilter) {

							// Does nothing for a null state, a state whose subscription was never
							// confirmed, or one marked connection down.
							cancelMarketSubscription(rowState);

							// The new state replaces the old one in the map; _onSubscribeNotify
							// later stores the confirmed unit and delivery in its messageInfo.
							rowState = new RowState2();
							rowState.mkt = marketName;
							rowState.serverName = service;

							mapMarketActivityStatus.put(marketIdentifier, rowState);

							// A copy of the tool unit carries a unique OBJ_ID and the market name,
							// which later callbacks for this subscription use to find the market
							// state.
							ToolIdentifier fakeUnit = getToolUnit().copy();

							fakeUnit.setProperty( "OBJ_ID", marketIdentifier + '.' + counter++ );
							fakeUnit.setProperty( MARKET_ACTIVITY_STATUS, marketIdentifier);

							// FilterID=* asks for the status of every filter of this market.
							String subscribeSpec[] = { SUBSCRIBE_AS_MARKET_FILTER_STATUS,
											"MarketName=" + marketName + ";FilterID=*;",
											String.valueOf(Constants.SUBSCRIPTION_MODE) };

							// Routed to the server that reported the market active, under the
							// authorization service id.
							Delivery key = new Delivery();
							key.setServiceID(AUTH_SERVICE_VALUE);
							key.setServerName(service);
							SubscribeMessage sm = new SubscribeMessage(
									fakeUnit, subscribeSpec, false);
							sm.setDelivery(key);
							sendRequest(sm);
						}
					} else {
						// Inactive status: the entry is dropped and its subscription cancelled
						// only if the reporting server is the one recorded; a report from another
						// server changes nothing. Rows already in the tables stay.
						RowState2 rowState = (RowState2) mapMarketActivityStatus.get(marketIdentifier);

						if ((rowState != null) && rowState.serverName.equals(service)) {
							mapMarketActivityStatus.remove(marketIdentifier);
							cancelMarketSubscription(rowState);
						}
					}

				} catch (final NumberFormatException nfe) {
					// Both handlers log a field name with the message ids and print the stack
					// trace; the notification is otherwise dropped.
					if (AppLogger.isLoggable(AUTHORIZATION_SERVICE_TOOL,
							Level.SEVERE)) {
						StringBuilder errorLog = new StringBuilder().append("msgID <").append(msgID).append(
								"> cBackMsgID <").append(cBackMsgID).append('>').append(
								" Field <").append("ActivityStatus")
								.append("> ").append("ERROR <").append(nfe)
								.append('>');
						logMessage(Level.SEVERE,errorLog.toString());
					}
					nfe.printStackTrace();

				} catch (final NullPointerException npe) {
					if (AppLogger.isLoggable(AUTHORIZATION_SERVICE_TOOL,
							Level.SEVERE)) {
						StringBuilder errorLog = new StringBuilder().append("msgID <").append(msgID).append(
								"> cBackMsgID <").append(cBackMsgID).append('>').append(
								" Field <").append("MarketName")
								.append("> ").append("ERROR <").append(npe).append('>');
						logMessage(Level.SEVERE,errorLog.toString());
					}
					npe.printStackTrace();

				}

			} else {
				System.out.println("className " + typeOf);
				System.out.println("fail");
			}
		} else if (typeOf.equals(NOTIFY_AS_MARKET_FILTER_STATUS)) {
			// cBackMsgID is passed on as the message id of the filter status data.
			GuiConstants.runOnEdt(new DataSourceSelectionListener(this, result, data,dlv, typeOf, cBackMsgID));
		}
	}

	/**
	 * Parses a market filter status notification and adds or updates the
	 * matching rows of the filter tables.
	 */
	void processFilterMessage(boolean result, String data, Delivery dlv, String typeOf, long msgID) {
		// Processing order: parse and normalise fields, resolve the market, check FilterID, pick
		// the table, resolve the tree node, enrich by config type, normalise numbers, then add or
		// update rows. A failed check throws one of the exceptions caught at the end, which logs
		// it, and no row is added or changed.
		if (result) {

			Properties p = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);

			try {

				String instrumentId = p.getProperty("InstrumentID");
				// InstrumentID must be an integer; a missing or non-numeric value ends in the
				// outer NumberFormatException handler. Zero skips the instrument lookup below.
				int instrumentIntegerId = Integer.parseInt(instrumentId);

				String productId = p.getProperty("ProductType");

				String categoryId = p.getProperty("Category");
				// A non-empty Category in p is replaced by the label for its code, while the local
				// categoryId keeps the received text for later use.
				if (categoryId != null && categoryId.length() > 0) {
					p.setProperty("Category", UiUtils
							.categoryLabel(UiUtils.categoryCode(categoryId)));
				}

				int configType = Integer.parseInt(p
						.getProperty("ConfigType"));

				String orderType_str = (String) p
						.get("OrderType");

				// A missing OrderType is treated as 0 and a missing FilterStatus as 1 before both
				// are converted to display values and written back into p.
				if ((orderType_str == null) || (orderType_str.length() == 0)) {
					orderType_str = "0";
				}

				String orderType = UiUtils.toOrderType(orderType_str);
				p.put("OrderType", orderType);

				String filterStatus_str = (String) p
						.get("FilterStatus");

				if ((filterStatus_str == null) || (filterStatus_str.length() == 0)) {
					filterStatus_str = "1";
				}

				String filterStatus = UiUtils.toFilterStatus(filterStatus_str);
				p.put("FilterStatus", filterStatus);

				String marketName_string = p
						.getProperty("Market");

				String subMarket = (String) p
						.get("SubMarketEx");

				// usingSub is true only for a non-empty SubMarketEx.
				boolean usingSub = ((subMarket != null) && (subMarket.length() > 0)) ? true	: false;
				Market market = service.getMarketInfo(marketName_string, subMarket);

				// Maybe the market name is not present, we try to lookfor it
				if (market == null) {
					// Fallback when getMarketInfo finds nothing. With a sub-market, exists starts
					// true, the loop is skipped and market stays null, which fails the check
					// below. Without one, all markets are searched by name, and if none matches a
					// Market with that name and 0 is built.
					boolean exists = usingSub;

					for (Iterator iter = service.getAllMarkets().iterator(); iter.hasNext() && !exists;) {

						market = (Market) iter.next();

						exists = ((!usingSub) && market.marketName
								.equals(marketName_string));

					}

					if (!exists) {
						market = new Market(marketName_string, 0);
						market.setVisibleName(marketName_string);
					}

				}

				// ALL_MARKETS skips the availability check; any other market must be available to
				// this tool, or the error is logged and NoSuchMarketException thrown.
				if ( (market == null) || ((!"ALL_MARKETS".equals(market.marketName)) && (!service.isMarketAvailable(getToolID(), market, false))) ) {

					String logMessage = "Market <" + marketName_string + "> <"
									+ subMarket + "> is not assigned to Authorization tool";

					LogFrameUtils.log(this.getToolUnit().getToolId(), LogPanel.ERROR, logMessage, false);

					throw new NoSuchMarketException(logMessage);
				}

				// The Market cell holds a MarketValue rather than the name; other methods unwrap
				// it to read the name again.
				p.put("Market", toMarketValue(market, configType));
				
				int entityType = Integer.parseInt(p.getProperty("EntityType"));
				String key = p.getProperty("Entity");

				int filterID_Int = Integer.parseInt(p.getProperty("FilterID"));

				// Only FilterID 1 to 6 is accepted; e.g. 7 throws ActiveStatusException.
				if ((filterID_Int < 1) || (filterID_Int > 6)) {
					throw new ActiveStatusException("Invalid FilterID value: " + filterID_Int);
				}

				// Target table comes from instrument id, filter id, PositionType and config type;
				// a missing PositionType throws NumberFormatException.
				int tableID = UiUtils.tableIndexFor(instrumentIntegerId, filterID_Int, Integer.parseInt(p.getProperty("PositionType")), configType);
				
				String node_key = UiUtils.nodeKey(key, entityType);
				AuthNode node_ = null;

				// Entity type picks the node: 1 is the root, 2 and 3 are looked up by key, 4 is a
				// client under the user named in UserName and 5 a client under the root; 4 and 5
				// are created on demand. Any other type leaves node_ null.
				if (entityType == 1) {
					node_ = root;
				} else if ((entityType == 2) || (entityType == 3)) {
					
					node_ = (AuthNode) mapOfTreeElem.get(node_key);
					
				
				} else if (entityType == 4) {
					
					String user = p.getProperty("UserName");
					
					// Client key nests under the user key: UserName u1 with Entity c1 gives
					// childNodeKey("3.u1", nodeKey("c1", 4)).
					node_key = UiUtils.childNodeKey("3." + user, node_key);

					node_ = (AuthNode) mapOfTreeElem.get(node_key);

					if (node_ == null) {
						// Creates the client under the user key "3." plus UserName when it is not
						// in the tree yet; that user node has to be in mapOfTreeElem already.
						node_ = addClient("3." + user, key, key, false);
					}

				} else if (entityType == 5) {

					node_ = (AuthNode) mapOfTreeElem.get(node_key);

					
					if (node_ == null) {
						node_ = addClient(root.getKey(), key, key, true);
					}
				}

				// Entity types 2 and 3 with unknown keys, and unlisted types, end here without
				// touching the tables.
				if (node_ == null) {
					throw new NoSuchNodeException("no node for " + node_key);
				}

				int localInstrumentIntegerId = instrumentIntegerId;
				
				// Non-zero instrument id: the instrument must be in InstrumentRegistry, and its
				// market, sub-market and descriptive fields then replace those from the message.
				if (instrumentIntegerId != 0) {

					Instrument instr = InstrumentRegistry.getInstrument(marketName_string, instrumentId);

					if (instr == null) {

						// Unknown instrument on a market this tool serves: a remove request goes
						// to the server that delivered the notification and the node is marked
						// invalid. On other markets only a warning is logged. Both cases throw, so
						// no row is added.
						boolean mustExist = service.isMarketAvailable(getToolID(), service.getSuperMarketByName(marketName_string));

						if (mustExist) {

							// The identifier sent depends on the config type: category id for
							// category filters, product type for product-type filters, otherwise
							// the instrument id; the sub-market is passed only for sub-market
							// filters.
							sendRemoveFilter(

									tableID, filterID_Int, marketName_string,
									(configType == UiUtils.CONFIG_SUB_MARKET)	? subMarket : null,
									(configType == UiUtils.CONFIG_CATEGORY)	? categoryId: (configType == UiUtils.CONFIG_PRODUCT_TYPE) ? productId : instrumentId,
									dlv.getServerName(),
									entityType,
									key,
									node_,
									orderType );

							String logMessage = "Invalid Instrument <"
									+ marketName_string + "> <"
									+ p.get("InstrumentCode") + '>';

							LogFrameUtils.log(this.getToolUnit().getToolId(), LogPanel.ERROR, logMessage, false);
							
							node_.setInvalid(true);

							throw new NoSuchInstrumentException(logMessage);

						} else {
							String logMessage = "Instrument not available <"
									+ marketName_string + "> <"
									+ p.get("InstrumentCode") + '>';

							LogFrameUtils.log(this.getToolUnit().getToolId(), LogPanel.WARNING, logMessage, false);
							
							node_.setInvalid(true);

							throw new NoSuchInstrumentException(logMessage);

						}

					}

					
					// From here the instrument's own market and sub-market are used for the Market
					// cell.
					market = instr.getMarket();
					subMarket = market.subMarketName;

					p.put("Market", toMarketValue(market, configType));


					
					if (instr.getProperty("ISIN") != null) {
						p.put("ISIN", instr.getProperty("ISIN"));
					}
					
					if (instr.getProperty("InstrumentAltCode") != null) {
						p.put("InstrumentAltCode", instr.getProperty("InstrumentAltCode"));
					}
					
					if (instr.getProperty("Symbol") != null) {
						p.put("Symbol", instr.getProperty("Symbol"));
					}
					
					if (instr.getProperty("Description") != null) {
						p.put("Description", instr.getProperty("Description"));
					}

					// The SubMarket column prefers the extended sub-market, then the plain one,
					// and is otherwise empty.
					String subMarketValue = "";
					
					if (instr.hasExtendedSubMarket()) {
						subMarketValue = instr.getExtendedSubMarket();
					} else if (instr.hasSubMarket()) {
						subMarketValue = instr.getSubMarket();
					}

					p.put("SubMarket", subMarketValue);
					
					
				} else if (configType == UiUtils.CONFIG_PRODUCT_TYPE) {

					// Product-type filters show the product type id in the InstrumentID column.
					p.put("InstrumentID", productId);
					
					// Description comes from the Notify.System.MarketProductGroupType replies,
					// keyed by market name plus product id, e.g. M and 7 give M7; an unknown pair
					// throws NoSuchGroupException.
					String productTypeDesc = (String) mapOfGroupIDVsGroupDesc.get(marketGroupKey(marketName_string,	productId));

					if (productTypeDesc == null) {
						String logMessage = "Invalid Group <" + marketName_string
								+ "> <" + productId + '>';

						LogFrameUtils.log(this.getToolUnit().getToolId(), LogPanel.ERROR, logMessage, false);
						
						node_.setInvalid(true);

						throw new NoSuchGroupException(logMessage);
					}

					String marketKey = null;

					boolean found = false;

					// Takes the first market key whose group map has this description; HashMap
					// order decides which wins if several markets share it.
					for (Iterator i = mapOfGroups.entrySet().iterator(); i.hasNext() && !found;) {

						Map.Entry entry = (Map.Entry) i.next();

						Map map = (Map) entry.getValue();

						found = map.containsKey(productTypeDesc);

						if (found) {
							marketKey = (String) entry.getKey();
						}

					}

					if (found) {
						// The matching key is split back into market and sub-market to rebuild the
						// Market cell.
						String[] keyTokens = GuiConstants.splitMarketKey(marketKey);
						market = service.getMarketInfo(keyTokens[0],	keyTokens[1]);
						subMarket = market.subMarketName;
						
						p.put("Market", toMarketValue(market, configType));
					}

					p.put("ProductTypeDesc", productTypeDesc);

					// Row keys for product-type filters use the product id in place of the
					// instrument id.
					localInstrumentIntegerId = Integer.parseInt(productId);

				} else if (configType == UiUtils.CONFIG_CATEGORY) {

					// Category filters use the category code as InstrumentID and in the row key; a
					// null code leaves both unchanged.
					String localInstrumentId = UiUtils.categoryCode(categoryId);

					if (localInstrumentId != null) {
						p.put("InstrumentID", localInstrumentId);
						localInstrumentIntegerId = Integer.parseInt(localInstrumentId);
					}
				}
				
				

				node_.getTreePath();
				// Each numeric column of this filter is reparsed with UiUtils.numberFormat and
				// stored as the parsed number's text; missing or unparsable values are kept as
				// received.
				String[] fields_array = UiUtils.getFilterColumns(tableID, filterID_Int);
				
				
				for (int aa = 0; aa < fields_array.length; aa++) {
					String name = fields_array[aa];
					String s = p.getProperty(name);
					try {
						p.setProperty(name, UiUtils.numberFormat.parse(s).toString());
					} catch (ParseException pe) {
					} catch (NullPointerException npe) {
					}

				}
				
				// Filter 1 also gets an OrdersPerSeconds value computed from the parsed fields.
				if (filterID_Int == 1) {
					p.put("OrdersPerSeconds", UiUtils.ordersPerSecond(filterID_Int, p));

				}
				 
				EditableColumnTable table = (EditableColumnTable) UiUtils.TABLES[tableID];
				
				// Stopping the editor commits its value before the model rows below are updated or
				// added.
				TableCellEditor tce = table.getCellEditor();
				
				if (tce != null)
					tce.stopCellEditing();
				
				KeyedTableModel ktm = (KeyedTableModel) table.getModel();
				
				// Row key combines the market (with sub-market only when SubMarketEx was sent),
				// the instrument, product or category id, the node and the order type; it also
				// keys mapOfMaxVarPriceVar.
				String instrumentKey_ = UiUtils.rowKey(UiUtils.marketKey(marketName_string, 
						(usingSub) ? subMarket	: null), localInstrumentIntegerId, node_, orderType);

				// -1 means no row with this key yet, so the row is added rather than updated.
				int rowIndex_ = ktm.getRowByKey(instrumentKey_);
				
				
				// Position cells are wrapped with the result of Double.compare against their
				// limit: LongPosition 120 with MaxLongSize 100 gives a positive result, 80 a
				// negative one, 100 gives 0.
				if (tableID == UiUtils.LONG_SHORT_SIZE_TABLE) {
					
					
					double longPosition = Double.parseDouble(p.getProperty("LongPosition"));
					double shortPosition = Double.parseDouble(p.getProperty("ShortPosition"));
					double maxLongSize = Double.parseDouble(p.getProperty("MaxLongSize"));
					double maxShortSize = Double.parseDouble(p.getProperty("MaxShortSize"));
					p.put("LongPosition", UiUtils.positionValue(longPosition, Double.compare(longPosition, maxLongSize)));
					p.put("ShortPosition", UiUtils.positionValue(shortPosition, Double.compare(shortPosition, maxShortSize)));

					// For an existing row, a limit the user has edited but not submitted is left
					// out of p, so the update does not overwrite the pending edit.
					if (rowIndex_ != -1) {
						if (hasFlag(ktm, instrumentKey_, "MaxLongSize")) {
							p.remove("MaxLongSize");
						}
						if (hasFlag(ktm, instrumentKey_, "MaxShortSize")) {
							p.remove("MaxShortSize");
						}
					}
					
				} else if (tableID == UiUtils.POSITION_SIZE_TABLE) {

					// Same rule for single-position size tables, compared against MaxSize.
					double position = Double.parseDouble(p.getProperty("Position"));
					p.put("Position", UiUtils.positionValue(position, Double.compare(position
							, Double.parseDouble(p.getProperty("MaxSize")))));
					if (rowIndex_ != -1) {
						if (hasFlag(ktm, instrumentKey_, "MaxSize")) {
							p.remove("MaxSize");
						}
					}
				}

				// Amount tables follow the same pattern against MaxLongAmount and MaxShortAmount.
				if ((tableID == UiUtils.LONG_SHORT_AMOUNT_TABLE_4)
					|| (tableID == UiUtils.LONG_SHORT_AMOUNT_TABLE_1)
					|| (tableID == UiUtils.LONG_SHORT_AMOUNT_TABLE_2)
					|| (tableID == UiUtils.LONG_SHORT_AMOUNT_TABLE_3)) {

					double longPosition = Double.parseDouble(p.getProperty("LongPosition"));
					double shortPosition = Double.parseDouble(p.getProperty("ShortPosition"));
					double maxLongAmount = Double.parseDouble(p.getProperty("MaxLongAmount"));
					double maxShortAmount = Double.parseDouble(p.getProperty("MaxShortAmount"));
					p.put("LongPosition", UiUtils.positionValue(longPosition, Double.compare(longPosition, maxLongAmount)));
					p.put("ShortPosition", UiUtils.positionValue(shortPosition, Double.compare(shortPosition, maxShortAmount)));
					
					if (rowIndex_ != -1) {
						if (hasFlag(ktm, instrumentKey_, "MaxLongAmount")) {
						p.remove("MaxLongAmount");
					}
					if (hasFlag(ktm, instrumentKey_, "MaxShortAmount")) {
							p.remove("MaxShortAmount");
						}
					}
				} else if ((tableID == UiUtils.POSITION_AMOUNT_TABLE_1)
					|| (tableID == UiUtils.POSITION_AMOUNT_TABLE_2)
					|| (tableID == UiUtils.POSITION_AMOUNT_TABLE_4)
					|| (tableID == UiUtils.POSITION_AMOUNT_TABLE_3)) {

					// Single-position amount tables compare against MaxAmount.
					double position = Double.parseDouble(p.getProperty("Position"));
					p.put("Position", UiUtils.positionValue(position, Double.compare(position,	Double.parseDouble(p.getProperty("MaxAmount")))));
					if (rowIndex_ != -1) {
						if (hasFlag(ktm, instrumentKey_, "MaxAmount")) {
							p.remove("MaxAmount");
						}
					}
				}
				
				
				try {
				// Price variation tables hold several rows per filter: fields named like
				// MinPrice#2 are grouped by the number after '#', one row per number.
				if ((tableID == UiUtils.PRICE_VAR_TABLE_1)
					|| (tableID == UiUtils.PRICE_VAR_TABLE_4)
					|| (tableID == UiUtils.PRICE_VAR_TABLE_2)
					|| (tableID == UiUtils.PRICE_VAR_TABLE_3)
					|| (tableID == UiUtils.PRICE_VAR_TABLE_5)) {

						Enumeration keys = p.keys();
						
						Map detailMap = new HashMap();
						
						List group = new ArrayList();
						
						while (keys.hasMoreElements()) {
							
							String op = (String) keys.nextElement();
							
							int ndx = op.indexOf('#');
							
							if (ndx != -1) {
								String name = op.substring(0, ndx);
								String id = op.substring(ndx + 1);
								String value = p.getProperty(op);
								// Detail key is the row key plus '.' and the number, e.g. K.2.
								String rowIndex = buildKey(instrumentKey_, id);
								
								Map map = (Map) detailMap.get(rowIndex);
								
								// The first field seen for a number creates its row map with the
								// shared columns and records the number; later fields with that
								// number only add their own value.
								if (map == null) {
									map = new Properties();
									map.put("OrderType", orderType);
									map.put("FilterStatus", filterStatus);
									map.put("FilterColumn", node_.getKey());
									map.put("TableID", String.valueOf(tableID));
									map.put("FilterID", String.valueOf(filterID_Int));
									if (configType == UiUtils.CONFIG_INSTRUMENT) {
										map.put("ISIN", p.getProperty("ISIN"));
										map.put("InstrumentAltCode", p.getProperty("InstrumentAltCode"));
										map.put("Symbol", p.getProperty("Symbol"));
										map.put("Description", p.getProperty("Description"));
										map.put(
												"InstrumentID",
												p.getProperty("InstrumentID"));
									} else if (configType == UiUtils.CONFIG_PRODUCT_TYPE) {
									
										map.put(
												"ProductTypeDesc",
												p.get("ProductTypeDesc"));
										map.put(
												"InstrumentID",
												p.getProperty("InstrumentID"));
										
									} else if (configType == UiUtils.CONFIG_CATEGORY) {
										map.put(
												"InstrumentID",
												p.getProperty("InstrumentID"));
										map.put(
												"Category",
												p.getProperty("Category"));
										
									}
									detailMap.put(rowIndex, map);
									// A non-numeric suffix throws NumberFormatException, which the
									// inner handler prints, ending processing of this message.
									group.add(new Integer(id));
								}

								map.put(name, value);
							}
						}
						
						// Table row keys already shown for this row key, in order; rows are reused
						// by position. Example: shown K.1, K.2, K.3 and numbers 1 and 4 give K.1
						// with number 1's values, K.2 with number 4's, and K.3 removed below.
						List lst = (List) mapOfMaxVarPriceVar.get(instrumentKey_);
						if (lst == null) {
							lst = new ArrayList();
							mapOfMaxVarPriceVar.put(instrumentKey_,lst);
						}
						
						// Numbers are sorted ascending so the n-th smallest number maps to the
						// n-th shown row.
						Collections.sort(group);
						
						String[] varColNames = { "MinPrice",
								"MaxPrice",
								"Var" };
						
						for (int aa = 0; aa < group.size(); aa++) {
							Properties prop;
							
							String rowIndex = buildKey(instrumentKey_, group.get(aa).toString());
							
							String rowIndex_k;
							
							if (aa < lst.size()) {
								rowIndex_k = (String) lst.get(aa);
							} else {
								rowIndex_k = rowIndex;
							}
							
							rowIndex_ = ktm.getRowByKey(rowIndex_k);
							
							prop = (Properties) detailMap.get(rowIndex);
							p.put("OrderType", orderType);
							p.put("FilterStatus", filterStatus);

							prop.put("Market", toMarketValue(market, configType));

							// Group key shared by all detail rows of this filter; removeFilterCell
							// uses it to find the group's row list and buildFilterRows groups rows
							// by it. The sub-market is included for category and sub-market
							// configs, and the id is the product or category id for product-type
							// and category configs.
							prop.put("xxx",	UiUtils.varRowKey(marketName_string, 
									((configType == UiUtils.CONFIG_CATEGORY) || (configType == UiUtils.CONFIG_SUB_MARKET)) ? subMarket
										: null,
									((configType == UiUtils.CONFIG_PRODUCT_TYPE) || (configType == UiUtils.CONFIG_CATEGORY)) ? localInstrumentIntegerId
										: instrumentIntegerId,
									node_,
									orderType));

							// VarType comes from the message unless the existing row holds an
							// edited VarType.
							if ((rowIndex_ == -1) || !hasFlag(ktm, rowIndex_k, "VarType")) {
								prop.put("VarType", p.getProperty("VarType"));
							}

							prop.put("keyColumn", rowIndex_k);
							
							// MinPrice, MaxPrice and Var follow the same rule; values not kept are
							// reparsed with UiUtils.numberFormat.
							for (int bb = 0; bb < varColNames.length; bb++) {
								String varColName = varColNames[bb];
								if ((rowIndex_ != -1) 	&& hasFlag(ktm, rowIndex_k, varColName)) {
									prop.remove(varColName);
								} else {
									String varValue = prop.getProperty(varColName);
									try {
										prop.setProperty(varColName, UiUtils.numberFormat.parse(varValue).toString());
									} catch (ParseException pe) {
									} catch (NullPointerException npe) {
									}
								}
							}

							// New rows get per-column editors and are appended to lst, keeping it
							// in step with the rows shown.
							if (rowIndex_ != -1) {
								ktm.update(rowIndex_k, prop);
							} else {
								ktm.addRow(prop);
								applyColumnVisibility(rowIndex_k, marketName_string, table, tableID);
								lst.add(rowIndex_k);
							}

						}
						
						// Rows beyond the received count are removed from the end, so lst ends
						// with exactly one key per number.
						for (int aa = lst.size() - 1; aa >= group.size(); aa--) {
							String rowIndex_k = (String) lst.remove(aa);
							rowIndex_ = ktm.getRowByKey(rowIndex_k);
							if (rowIndex_ != -1) {
								ktm.removeRow(rowIndex_k);
							}
						}
				} else {
					
					// FilterColumn holds the node key used by tableChanged and onCellChange,
					// keyColumn the row key, TableID the table index.
					p.put("FilterColumn", node_.getKey());

					p.put("keyColumn", instrumentKey_);

					p.put("TableID", String.valueOf(tableID));
					
					p.put("OrderType", orderType);
					
					p.put("FilterStatus", filterStatus);
					
					if (rowIndex_ != -1) {
						ktm.update(instrumentKey_, p);
					} else {
						
						ktm.addRow(p);

						applyColumnVisibility(instrumentKey_, marketName_string, table, tableID);
					}
				}
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
				} catch (TableException te) {
					te.printStackTrace();
				}
			} catch (NumberFormatException nfe) {
				
				// Failures are logged with the exception name, message, type and raw data, then
				// printed; the message is dropped.
				if (AppLogger.isLoggable(AUTHORIZATION_SERVICE_TOOL, Level.SEVERE)) {
					
					String logMessage = buildErrorLog("NumberFormatException", nfe.getMessage(), typeOf, data, msgID);

					logMessage(Level.SEVERE, logMessage);
				}
				
				nfe.printStackTrace();

			} catch (ActiveStatusException e) {
				if (AppLogger.isLoggable(AUTHORIZATION_SERVICE_TOOL, Level.SEVERE)) {
					
					String logMessage = buildErrorLog("ActiveStatusException", e.getMessage(), typeOf, data, msgID);

					logMessage(Level.SEVERE, logMessage);
				}
				
				e.printStackTrace();

			} catch (NoSuchInstrumentException se) {
				if (AppLogger.isLoggable(AUTHORIZATION_SERVICE_TOOL, Level.SEVERE)) {
					String logMessage = buildErrorLog("NoSuchInstrumentException", se.getMessage(), typeOf, data, msgID);

					logMessage(Level.SEVERE, logMessage);

				}
				se.printStackTrace();

			} catch (NoSuchMarketException cee) {
				if (AppLogger.isLoggable(AUTHORIZATION_SERVICE_TOOL, Level.SEVERE)) {
					String logMessage = buildErrorLog("NoSuchMarketException", cee.getMessage(), typeOf, data, msgID);

					logMessage(Level.SEVERE, logMessage);
				}
				
				cee.printStackTrace();

			} catch (NoSuchGroupException ge) {

				if (AppLogger.isLoggable(AUTHORIZATION_SERVICE_TOOL, Level.SEVERE)) {
					String logMessage = buildErrorLog("NoSuchGroupException", ge.getMessage(), typeOf, data, msgID);
					
					logMessage(Level.SEVERE, logMessage);
				}
				
				ge.printStackTrace();

			} catch (NoSuchNodeException nse) {
				if (AppLogger.isLoggable(AUTHORIZATION_SERVICE_TOOL, Level.SEVERE)) {
					String logMessage = buildErrorLog("NoSuchNodeException", nse.getMessage(), typeOf, data, msgID);

					logMessage(Level.SEVERE, logMessage);
				}
				
				nse.printStackTrace();
			}
		} else {
			System.out.println("className " + typeOf);
			System.out.println("fail");
		}
	}


	/**
	 * The second MarketValue flag is true only for sub-market and category configs, the third for
	 * every config except plain market; e.g. CONFIG_INSTRUMENT gives false, true.
	 */
	private MarketValue toMarketValue(Market market, int configType) {
		return new MarketValue(market, 
							 (configType == UiUtils.CONFIG_SUB_MARKET) || (configType == UiUtils.CONFIG_CATEGORY), 
							  configType != UiUtils.CONFIG_MARKET);
	}

	/**
	 * Sets a per-row editor for each column of the table: editable only when the column is visible
	 * and the market offers every filter id behind it, otherwise the editor is removed. Callers
	 * pass the table index as filterID.
	 */
	@Override
	public void applyColumnVisibility(String rowIndex, String marketName, EditableColumnTable table, int filterID) {
		
		String[] colNames = UiUtils.TABLE_COLUMNS[filterID];
		
		for (int aa = 0; aa < colNames.length; aa++) {
			
			String filterName = colNames[aa];

			int[] ids = UiUtils.getFilterIds(filterID, filterName);
			
			boolean available = table.isColumnVisible(filterName);

			// Filter id -1 counts as available, so a column mapped only to -1 depends on
			// visibility alone.
			for (int bb = 0; bb < ids.length && available; bb++) {
				available = isMarketFilterAvailable(marketName, ids[bb]);
			}

			if (available) {
				table.setColumnEditor(rowIndex, filterName, available, UiUtils.createCellEditor(rowIndex, filterName, filterID));
			} else {
				table.setColumnEditor(rowIndex, filterName, false, null);
			}
			
		}

	}

	/**
	 * True when the cell holds a value UiUtils.isEdited recognises; buildFilterRows turns such
	 * values back into their toString() text when they are submitted.
	 */
	private boolean hasFlag(KeyedTableModel ktm, String rowIndex_k,
			String varColName) {
		return UiUtils.isEdited(ktm.getValueAt(rowIndex_k, varColName));
	}

	/**
	 * Joins a row key and a number with '.', e.g. K and 2 give K.2.
	 */
	private String buildKey(String instrumentKey_, String id) {
		return new StringBuffer().append(instrumentKey_).append('.').append(id).toString();
	}

	/**
	 * Link status changes reach the frame only once it exists.
	 */
	@Override
	public void _onTrspEvent(TrspEvent e) {
		if (this.authorizationServiceToolFrame != null) {
			authorizationServiceToolFrame.onLinkStatusChanged(e);
		}
	}

	/**
	 * Formats an error line as msgID, name, message, data and type, each in angle brackets.
	 */
	private String buildErrorLog(String errorName, String message, String typeOf, String data,long msgID) {
		
		StringBuilder sb = new StringBuilder();
		sb.append("msgID <");
		sb.append(msgID);
		sb.append("> name <");
		sb.append(errorName);
		sb.append("> message <");
		sb.append(message);
		sb.append("> data <");
		sb.append(data);
		sb.append("> className <");
		sb.append(typeOf);
		sb.append('>');
		
		return sb.toString();
	}

	/**
	 * Unsubscribes a market's filter-status subscription using the unit and delivery stored when
	 * it was confirmed; skipped when nothing was confirmed or the connection is marked down.
	 */
	private void cancelMarketSubscription(RowState2 rowState) {
		if (rowState != null) {
			UnitDelivery2 ui = rowState.messageInfo;
			if ( (ui != null) && !rowState.connectionDown) {
				UnsubscribeMessage um = new UnsubscribeMessage(ui.toolIdentifier);

				um.setDelivery(ui.delivery);

				sendRequest(um);
			}
		}
	}

	/**
	 * Removes, from every table, each row whose Market cell names this market, unwrapping edited
	 * values and MarketValue first.
	 */
	private void removeMarketRows(RowState2 rowState, boolean usePort) {
		String marketName_string = rowState.mkt;

		GTable[] tables = UiUtils.TABLES;

		for (int aa = 0; aa < tables.length; aa++) {
			KeyedTableModel ktm = (KeyedTableModel) tables[aa].getModel();
			int rows = ktm.getRowCount();
			
			// Rows are walked from last to first so removals do not shift rows not yet visited.
			for (int i = rows - 1; i >= 0; i--) {
				
				Object rowIndex = ktm.getRowKey(i);
				
				Object market = ktm.getValueAt(rowIndex, "Market");
				
				market = (UiUtils.isEdited(market)) ? UiUtils.unwrap(market) : market;
				if (market instanceof MarketValue) {
					market = ((MarketValue) market).getMarket().marketName;
				}
				
				if ((market != null) && (market.equals(marketName_string))) {
					ktm.removeRow(rowIndex);
				}
			}
		}

	}

	/**
	 * A confirmed activity subscription schedules its server's timeout task after one minute; a
	 * failed one runs the task at once and counts a startup step. A confirmed filter-status
	 * subscription stores its unit and delivery for a later unsubscribe; a failed one counts a
	 * startup step.
	 */
	@Override
	public void _onSubscribeNotify(ToolIdentifier unit, Delivery dlv_key,
			boolean result, String status, String typeOf, long msgID,
			long cBackMsgID, ReceiveMessage dl_) {

		Level level = Level.INFO;
		if (LogFrameUtils.isLoggingEnabled() && !result) {
			LogFrameUtils.log(this.getToolUnit().getToolId(), LogPanel.ERROR,
					"On Subscribe Notify " + typeOf + " FAILED " + status, false);
			level = Level.SEVERE;
		}

		if (AppLogger.isLoggable(AUTHORIZATION_SERVICE_TOOL, level)) {
			StringBuilder sb = new StringBuilder();
			sb.append("msgID <");
			sb.append(msgID);
			sb.append("> result <");
			sb.append((result ? "OK" : "KO"));
			sb.append("> className <");
			sb.append(typeOf);
			sb.append("> dlv [");
			sb.append(dlv_key);
			sb.append("] unit [");
			sb.append(unit);
			sb.append("] spec <");
			sb.append(status);
			sb.append("> cBackMsgID <");
			sb.append(cBackMsgID);
			sb.append('>');		
			
			logMessage(level,sb.toString());
		}
		
		if (typeOf.equals(SUBSCRIBE_MARKET_ACTIVITY_STATUS)) {

			String taskID = unit.getProperty("OBJ_ID");

			if (result) {

				TimerTask task = (TimerTask) mapOfTimerTask.get(taskID);

				if (task != null) {
					// The task runs one minute later unless an activity notification from that
					// server removes and cancels it first.
					timer.schedule(task, ONE_MINUTE);
				}

			} else {
				System.out.println("className " + typeOf);
				System.out.println("fail");

				TimerTask task = (TimerTask) mapOfTimerTask.remove(taskID);

				if (task != null) {
					// Runs the timeout task on this thread right away; it was removed from the map
					// first, so a later notification no longer finds it.
					task.run();
				}

				// Now we should call onStartupStepDone
				onStartupStepDone();
			}

		} else if (typeOf.equals(SUBSCRIBE_AS_MARKET_FILTER_STATUS)) {

			if (result) {

				RowState2 rowState = null;
				
				// The MARKET_ACTIVITY_STATUS property of the subscription unit names the market
				// whose state receives the confirmation.
				rowState = (RowState2) mapMarketActivityStatus.get(unit.getProperty(MARKET_ACTIVITY_STATUS));

				if (rowState != null) {
					
					rowState.messageInfo = new UnitDelivery2(unit, dlv_key);

				}
				
				
			} else {
				System.out.println("className " + typeOf);
				System.out.println("fail");
				onStartupStepDone();
			}
		}
	}
	

	/**
	 * Shows a warning dialog owned by the tool frame, built from the NO_MARKET_MANAGED and
	 * CONTACT_SYS_ADM strings with the market name between them.
	 */
	final void showNoMarketDialog(String market_data_, String marketName_NAME) {
		StringBuilder sb = new StringBuilder();
		sb.append(ToolInstance.getI18NString(this.getToolUnit(), 	"NO_MARKET_MANAGED"));
		sb.append(' ');
		sb.append(marketName_NAME);
		sb.append(".\n");
		sb.append(ToolInstance.getI18NString(this.getToolUnit(), 	"CONTACT_SYS_ADM"));

		MessageDialog dlg = ToolFrame.getMessagePane(this.authorizationServiceToolFrame, false,	market_data_, sb.toString(),
				JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
		dlg.setVisible(true);
		dlg.requestFocus();
	}

	/**
	 * Tracks connection state per market. Only units carrying MARKET_ACTIVITY_STATUS, set on
	 * filter-status subscriptions, match an entry; a crash or server-down sets connectionDown,
	 * connection up or warning clears it, and other statuses change nothing.
	 */
	@Override
	public void _onUnitStatusData(ToolIdentifier unit, Delivery dlv_key,
			String status, long msgID, ReceiveMessage dl_) {

		Level level = Level.INFO;
		if (AppLogger.isLoggable(AUTHORIZATION_SERVICE_TOOL, level)) {
			StringBuilder sb = new StringBuilder();
			sb.append("msgID <");
			sb.append(msgID);
			sb.append("> sts <");
			sb.append(status);
			sb.append("> dlv [");
			sb.append(dlv_key);
			sb.append("] unit [");
			sb.append(unit);
			sb.append(']');

			logMessage(level,sb.toString());			
		}

		
		// Acts only on an actual change of state, then refreshes every table so the renderers see
		// the new state.
		if (status.equals("CONNECTION_CRASH") || status.equals("GK_SERVER_DOWN")) {
			String marketActivityStatus = unit.getProperty(MARKET_ACTIVITY_STATUS);

			RowState2 rowState = (RowState2) mapMarketActivityStatus.get(marketActivityStatus);

			if (rowState != null && !rowState.connectionDown) {
				
				System.out.println("=----------> Authorization connection crash <" + marketActivityStatus + ">");
				
				rowState.connectionDown = true;

				GTable[] tables = UiUtils.TABLES;

				for (int aa = 0; aa < tables.length; aa++) {
					((KeyedTableModel) tables[aa].getModel()).fireTableDataChanged();
				}
			}
		} else if (status.equals("CONNECTION_UP") || status.equals("CONNECTION_WARNING")) {
			
			String marketActivityStatus = unit.getProperty(MARKET_ACTIVITY_STATUS);
			
			RowState2 rowState = (RowState2) mapMarketActivityStatus.get(marketActivityStatus);

			if (rowState != null && rowState.connectionDown) {

				System.out.println("=----------> Authorization connection up <" + marketActivityStatus + ">");
				
				rowState.connectionDown = false;

				GTable[] tables = UiUtils.TABLES;

				for (int aa = 0; aa < tables.length; aa++) {
					((KeyedTableModel) tables[aa].getModel()).fireTableDataChanged();
				}
			}
		}

	}

	/**
	 * Unsubscribe acknowledgements are only logged.
	 */
	@Override
	public void _onUnsubscribeNotify(ToolIdentifier unit, Delivery dlv_key, boolean result, String status, long msgID, long cBackMsgID, ReceiveMessage dl_) {
		
		
		Level level = Level.INFO;
		if (LogFrameUtils.isLoggingEnabled() && !result) {
			LogFrameUtils.log(this.getToolUnit().getToolId(), LogPanel.ERROR,
					"On Unsubscribe Notify " + " FAILED " + status, false);
			level = Level.SEVERE;
		}

		if (AppLogger.isLoggable(AUTHORIZATION_SERVICE_TOOL, level)) {
			
			StringBuilder sb = new StringBuilder();
			sb.append("msgID <");
			sb.append(msgID);
			sb.append("> result <");
			sb.append((result ? "OK" : "KO"));
			sb.append("> dlv [");
			sb.append(dlv_key);
			sb.append("] unit [");
			sb.append(unit);
			sb.append("] spec <");
			sb.append(status);
			sb.append("> cBackMsgID <");
			sb.append(cBackMsgID);
			sb.append('>');		
			
			logMessage(level,sb.toString());
		}
	}

	/**
	 * A failed inquiry of any startup type still counts as a finished startup step, so startup can
	 * complete; successful acknowledgements are only logged.
	 */
	@Override
	public void _onInquireNotify(ToolIdentifier unit, Delivery dlv_key,
			boolean result, String status, String typeOf, long msgID,
			long cBackMsgID, ReceiveMessage dl_) {

		Level level = Level.INFO;
		if (LogFrameUtils.isLoggingEnabled() && !result) {
			LogFrameUtils.log(this.getToolUnit().getToolId(), LogPanel.ERROR,
					"On Inquire Notify " + typeOf + " FAILED " + status, false);
			
			level = Level.SEVERE;
		}

		if (AppLogger.isLoggable(AUTHORIZATION_SERVICE_TOOL,level)) {
			StringBuilder sb = new StringBuilder();
			sb.append("msgID <");
			sb.append(msgID);
			sb.append("> result <");
			sb.append((result ? "OK" : "KO"));
			sb.append("> className <");
			sb.append(typeOf);
			sb.append("> dlv [");
			sb.append(dlv_key);
			sb.append("] unit [");
			sb.append(unit);
			sb.append(']');
			sb.append(" spec <");
			sb.append(status);
			sb.append("> cBackMsgID <");
			sb.append(cBackMsgID);
			sb.append('>');
			
			logMessage(level,sb.toString());
		}

		if (typeOf.equals("Inquire.UserManager.GetGroups") && !result) {
			System.out.println("className " + typeOf);
			System.out.println("fail <" + status + '>');
			onStartupStepDone();
		}

		if (typeOf.equals("Inquire.System.ClientServiceServers") && !result) {
			System.out.println("className " + typeOf);
			System.out.println("fail <" + status + '>');
			onStartupStepDone();
		}

		if (typeOf.equals("Inquire.System.MarketProductGroupType") && !result) {
			System.out.println("className " + typeOf);
			System.out.println("fail <" + status + '>');
			onStartupStepDone();
		}

		if (typeOf.equals(INQUIRE_SYSTEM_CUSTOMEREX) && !result) {
			System.out.println("className " + typeOf);
			System.out.println("fail <" + status + '>');
			onStartupStepDone();
		}

		if (typeOf.equals(INQUIRE_MARKET_FILTERS) && !result) {
			System.out.println("className " + typeOf);
			System.out.println("fail <" + status + '>');
			onStartupStepDone();
		}
	}

	/**
	 * Dispatches inquiry data by reply type. fine is treated as the end of a reply: startup steps
	 * are counted then, or at once on failure.
	 */
	@Override
	public void _onInquireData(ToolIdentifier unit, Delivery dlv_key,
			boolean result, String status, String typeOf, String data,
			boolean fine, long msgID, long cBackMsgID, ReceiveMessage dl_) {

		Level level = Level.INFO;
		
		if (LogFrameUtils.isLoggingEnabled() && !result) {
			LogFrameUtils.log(this.getToolUnit().getToolId(), LogPanel.ERROR,
					"On Inquire Data " + typeOf + " FAILED " + status, false);
			level = Level.SEVERE;
		}
		
		if (AppLogger.isLoggable(AUTHORIZATION_SERVICE_TOOL, level)) {
			StringBuilder sb = new StringBuilder();
			sb.append("msgID <");
			sb.append(msgID);
			sb.append("> result <");
			sb.append((result ? "OK" : "KO"));
			sb.append("> data <");
			sb.append(data);
			sb.append("> className <");
			sb.append(typeOf);
			sb.append("> dlv [");
			sb.append(dlv_key);
			sb.append("] unit [");
			sb.append(unit);
			sb.append(']');
			sb.append(" spec <");
			sb.append(status);
			sb.append("> cBackMsgID <");
			sb.append(cBackMsgID);
			sb.append('>');
			
			logMessage(level,sb.toString());
		}

		if (typeOf.equals("Notify.UserManager.GetGroups")) {
			
			// Group data goes to a HeaderMouseHandler run through GuiConstants.runOnEdt.
			GuiConstants.runOnEdt(new HeaderMouseHandler(this, result, data, fine, typeOf));
			
		} else if (typeOf.equals("Notify.System.ClientServiceServers")) {
			// Subscribes to market activity on each listed server that
			// getToolApi().getServerList() also knows; other servers are skipped.
			if (result) {
				Properties p = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
				String serverList = p.getProperty("ServerList");

				List servers = PropertyParser.split(serverList, Constants.SERVER_SEPARATOR);

				List available = getToolApi().getServerList();

				// With activity timeouts enabled, a RowDataModel task is stored per server before
				// subscribing, so the subscription confirmation can schedule it.
				if (Constants.isActivityTimeoutEnabled()) {
					for (int i = 0; i < servers.size(); i++) {
						String serverName = (String) servers.get(i);
						if (available.contains(serverName)) {
							RowDataModel timerTask = new RowDataModel(
									this, unit, serverName);
							mapOfTimerTask.put(serverName, timerTask);
						}
					}
				}

				for (int i = 0; i < servers.size(); i++) {
					String serverName = (String) servers.get(i);
					if (available.contains(serverName)) {
						ToolIdentifier tu = getToolUnit().copy();

						// OBJ_ID is the server name, the key shared with mapOfTimerTask.
						tu.setProperty("OBJ_ID", new StringBuffer().append(serverName).toString());

						Delivery key = new Delivery();
						key.setServerName(serverName);
						key.setServiceID(AUTH_SERVICE_VALUE);
						
						String spec[] = { SUBSCRIBE_MARKET_ACTIVITY_STATUS, "MarketName=*", 
										  String.valueOf(Constants.SUBSCRIPTION_MODE) };

						SubscribeMessage sm = new SubscribeMessage(tu, spec);
						sm.setDelivery(key);
						sendRequest(sm);
					}
				}

				if (fine)
					onStartupStepDone();
			} else {
				System.out.println("className " + typeOf);
				System.out.println("fail");
				onStartupStepDone();
			}

		} else if (typeOf.equals("Notify.System.MarketProductGroupType")) {
			if (result) {

				Properties p = PropertyParser.parse(data,
						Constants.FIELD_SEPARATOR);

				String marketName_key = "MarketName";
				String subMarketName_key = "SubMarketEx";

				String marketName_value = p.getProperty(marketName_key);
				String key = Market.formatName(marketName_value, p.getProperty(subMarketName_key));

				List lst = PropertyParser
						.split(p.getProperty("ProductGroupTypeList"), '\u001D');

				Map productGroupDescriptions = (Map) mapOfGroups.get(key);

				if (productGroupDescriptions == null) {
					productGroupDescriptions = new HashMap();
					mapOfGroups.put(key, productGroupDescriptions);
				}

				for (Iterator iterator3 = lst.iterator(); iterator3.hasNext();) {
					
					String description = (String) iterator3.next();
					
					int ndx = description.indexOf('\u001C');
					
					if (ndx != -1) {
						String productTypeId = description.substring(0, ndx);
						String productTypeDescription = description.substring(ndx + 1);

						// Stored both ways: description to id under the Market.formatName key, and
						// market name plus id to description. E.g. market M with item 7 and Bonds
						// gives Bonds to 7 in mapOfGroups and M7 to Bonds in
						// mapOfGroupIDVsGroupDesc.
						productGroupDescriptions.put(productTypeDescription, productTypeId);

						mapOfGroupIDVsGroupDesc.put(marketGroupKey(marketName_value, productTypeId),productTypeDescription);
					}
				}

				if (fine) {
					onStartupStepDone();
				}
			} else {
				System.out.println("className " + typeOf);
				System.out.println("fail");
				onStartupStepDone();
			}

		} else if (typeOf.equals(NOTIFY_SYSTEM_CUSTOMEREX)) {
			// Adds the handle, the text before Constants.ITEM_SEPARATOR, of each customer entry;
			// entries without it are skipped, and repeated replies append again.
			if (result) {

				System.out.println(data);

				Properties p = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);

				List lst = PropertyParser
						.split(p.getProperty("CustomerList"), Constants.LIST_SEPARATOR);

				for (Iterator iter = lst.iterator(); iter.hasNext();) {
					String value = (String) iter.next();
					int ndx = value.indexOf(Constants.ITEM_SEPARATOR);
					if (ndx != -1) {
						String handle = value.substring(0, ndx);
						customerList.add(handle);
					}
				}

				if (fine) {
					onStartupStepDone();
				}

			} else {
				System.out.println("className " + typeOf);
				System.out.println("fail");
				onStartupStepDone();
			}
		} else if (typeOf.equals(NOTIFY_MARKET_FILTERS)) {
			// Records that the market supports this FilterID; isMarketFilterAvailable reads these
			// sets.
			if (result) {

				System.out.println("Notify.AS.MarketFilters\t" + data);

				Properties p = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);

				String market = p.getProperty("MarketName");
				// A missing or non-numeric FilterID throws NumberFormatException here, which this
				// method does not catch.
				Integer filter = Integer.valueOf(p.getProperty("FilterID"));

				Set sets = (Set) mapOfAvaialableFilterPerMarket.get(market);

				if (sets == null) {
					sets = new HashSet();
					mapOfAvaialableFilterPerMarket.put(market, sets);
				}

				sets.add(filter);

				if (fine) {
					onStartupStepDone();
				}

			} else {
				System.out.println("className " + typeOf);
				System.out.println("fail <" + status + '>');
				onStartupStepDone();
			}

		} else if (typeOf.equals("Notify.UserSetting.Frame")) {

			// Restores a saved frame: the window serial comes from wndID, or a new one when it is
			// absent or not a number; the frame is created if needed, settings applied, then its
			// stored data is requested.
			if (result) {

				Properties p = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);	

				long serialNumber;

				if (p.getProperty("wndID") != null) {

					try {
						serialNumber = Long.parseLong(p.getProperty("wndID"));
					} catch (NumberFormatException e) {
						serialNumber = ToolFrame.generateSerialNumber();
					}
				} else {
					serialNumber = ToolFrame.generateSerialNumber();
				}

				if (this.authorizationServiceToolFrame == null) {
					
					this.authorizationServiceToolFrame = 
						(AuthorizationServiceToolFrame) ToolFrame.ToolFrameInstance(
								AuthorizationServiceToolFrame.class.getName(), 
								serialNumber);
					
					setupFrame(this.authorizationServiceToolFrame);
					
					this.authorizationServiceToolFrame.setReload(true);
				} else {
					this.authorizationServiceToolFrame.setToolFrameSerialNumber(serialNumber);
				}

				this.authorizationServiceToolFrame.applySettings(data);

				String spec = "user=" + getUserName() + ";wndID="
						+ this.authorizationServiceToolFrame
								.getToolFrameSerialNumber() + Constants.FIELD_SEPARATOR;

				loadUserSettings("Inquire.UserSetting.Data", spec, String
						.valueOf(serialNumber));

			}
		} else if (typeOf.equals("Notify.UserSetting.Data")) {

			// Each data reply sets one item on the frame with that WndID; a missing or non-numeric
			// WndID throws NumberFormatException.
			if (result) {

				Properties p = PropertyParser.parse(data,
						Constants.FIELD_SEPARATOR);

				String id = p.getProperty("WndID");
				String value = p.getProperty("Data");
				String item = p.getProperty("Item");

				ToolFrame frame = toolFrameListener.getFrame(Long.parseLong(id));
				
				frame.setFrameData(item, value);

				if (fine) {
					frame.setFrameDataSetting();
				}

			} else {

				// On failure the existing frame is still marked as having its data settings.
				if (authorizationServiceToolFrame != null) {
					authorizationServiceToolFrame.setFrameDataSetting();
				}
			}
		}
	}

	/**
	 * Process the group message by adding the new nodes to the underlying
	 * tree and requesting the AS servers list.
	 */
	void processGroupMessage(boolean result, String data, boolean fine, String typeOf) {
		// Builds one group node with a user child per Users entry. After the last chunk it asks
		// for the authorization servers, whose reply continues startup; a failure counts the step.
		if (result) {

			Properties p = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);

			String groupName = p.getProperty("GroupName");
			String groupDescription = p.getProperty("GroupDescription");
			
			// The group is registered under its own key so later lookups by key find it.
			AuthNode parent = new GroupNode(groupName, groupDescription);

			mapOfTreeElem.put(parent.getKey(), parent);

			List lst = PropertyParser.split(p.getProperty("Users"), Constants.LIST_SEPARATOR);

			for (int i = 0; i < lst.size(); i++) {

				String value = (String) lst.get(i);

				// Entries are handle, Constants.ITEM_SEPARATOR, label; entries without the
				// separator are skipped, and a separator at the end gives an empty label.
				int ndx = value.indexOf(Constants.ITEM_SEPARATOR);

				if (ndx != -1) {

					String handle = value.substring(0, ndx);
					
					String label = value.substring( (ndx == value.length()) ? value.length() : ndx + 1);

					AuthNode child = new UserNode(handle, label);

					parent.addChild(child);
					
					mapOfTreeElem.put(child.getKey(), child);
				}

			}

			// The group reaches the tree model only after all its users are attached.
			groupTreeModel.addGroup(parent);

			if (fine) {
				
				String[] spec = new String[2];
				
				spec[0] = "Inquire.System.ClientServiceServers";
				spec[1] = "ServiceID=90";
				SendMessage mai = new InquireMessage(getToolUnit().copy(), spec);

				sendRequest(mai);
			}

		} else {
			System.out.println("className " + typeOf);
			System.out.println("fail");
			onStartupStepDone();
		}
	}

	/**
	 * Plain concatenation, e.g. M and 7 give M7.
	 */
	protected static String marketGroupKey(String marketName_value,	String productTypeId) {
		return marketName_value + productTypeId;
	}

	/**
	 * Static lookups filled from inquiry replies and shared by all instances: mapOfGroups maps a
	 * market key to description-to-id maps, mapOfGroupIDVsGroupDesc maps market plus id to
	 * description, mapOfAvaialableFilterPerMarket maps a market name to its FilterID set.
	 */
	protected static Map mapOfGroups = new HashMap();
	protected static Map mapOfGroupIDVsGroupDesc = new HashMap();
	protected static Map mapOfAvaialableFilterPerMarket = new HashMap();

	/**
	 * Logs at CONFIG, hands the outcome to an AbstractSetupPanel run through
	 * GuiConstants.runOnEdt, and frees the slot whose number the submit carried as OBJ_ID.
	 */
	@Override
	public void _onSubmitNotify(ToolIdentifier unit, Delivery dlv_key,
			boolean result, String status, String typeOf, long msgID,
			long cBackMsgID, ReceiveMessage dl_) {
		String logMessage;

		logMessage = "msgID <" + msgID + "> result <" + ((result) ? "OK" : "KO") + "> className <"
				+ typeOf + "> dlv [" + dlv_key + "] unit [" + unit + "] spec <" + status + "> cBackMsgID <"
				+ cBackMsgID + '>';
		
		
		Level level = Level.CONFIG;
		
		if (AppLogger.isLoggable(AUTHORIZATION_SERVICE_TOOL, level)) {
			logMessage(level,logMessage);
		}
		
		System.out.println(logMessage);

		GuiConstants.runOnEdt(new AbstractSetupPanel(this, result, typeOf, status));

		String index = unit.getProperty("OBJ_ID");

		if (index != null) {
			try {
				// true frees the slot; a non-numeric OBJ_ID is logged and frees nothing, and a
				// unit without OBJ_ID is skipped.
				setSlotBusy(Integer.parseInt(index), true);
				if (authorizationServiceToolFrame != null) {
					synchronized (lock) {
						if (getBusyCount() == 0) {
							authorizationServiceToolFrame.setWaitState(true);
						}
					}
				}
			} catch (NumberFormatException nfe) {
				logMessage(Level.SEVERE, nfe.toString());
			}
		}

	}

	/**
	 * Each entry gets a trailing newline before it goes to AppLogger.
	 */
	private void logMessage(Level level, String msg) {
		AppLogger.log(AUTHORIZATION_SERVICE_TOOL,	level, new StringBuilder().append(msg).append('\n').toString());
	}

	/**
	 * Creates one table per slot of the shared UiUtils.TABLES array, named from
	 * UiUtils.TABLE_NAMES, wiring this tool as editor, algorithm and model listener and adding
	 * bookkeeping columns. Later blocks add position, var-type and orders-per-second renderers or
	 * editors, edit handlers per table group, and row controllers for the price variation tables.
	 */
	private void setupTables(int id) {

		GTable[] gtables = UiUtils.TABLES;

		DefaultTableCellRenderer statusRenderer = UiUtils.createStatusRenderer(mapMarketActivityStatus);
		DefaultTableCellRenderer activeRenderer = UiUtils.createFilterStatusRenderer(this.getToolUnit().getToolId());

		for (int i = 0; i < gtables.length; i++) {
			
			// keyColumn is named as the key column; processFilterMessage sets it to the same key
			// it later uses for lookup and update.
			gtables[i] = TableFactory.createTableByNameTyped(KeyedTable.class,
							EditableOrderTypeTable.class, String.valueOf(id), String.valueOf(UiUtils.TABLE_NAMES[i]),
							service, "keyColumn", false, null,
							this, true);

			CellRendererWrapper.configure(gtables[i], 27);
			
			gtables[i].setEnabledHeaderPopupMenu(false);
			
			((EditableColumnTable) gtables[i]).addEditorListener(this);

			((EditableOrderTypeTable) gtables[i]).setIndex(i);

			((EditableOrderTypeTable) gtables[i]).setAuthorizationServiceTableListener((AlgorithmListener) this);

			((KeyedTableModel) gtables[i].getModel()).addColumn("FilterColumn");
			
			((KeyedTableModel) gtables[i].getModel()).addColumn("InstrumentID");
			
			((KeyedTableModel) gtables[i].getModel()).addColumn("Member");
			
			((KeyedTableModel) gtables[i].getModel()).addColumn("PositionType");
			
			((KeyedTableModel) gtables[i].getModel()).addColumn("FilterID");
			
			((KeyedTableModel) gtables[i].getModel()).addColumn("NroOrders");
			
			((KeyedTableModel) gtables[i].getModel()).addColumn("ConfigType");
			
			((KeyedTableModel) gtables[i].getModel()).addColumn("Seconds");

			((KeyedTableModel) gtables[i].getModel()).addColumn("SubMarket");

			((KeyedTableModel) gtables[i].getModel()).addColumn("EntityType");
			
			((KeyedTableModel) gtables[i].getModel()).addColumn("TableID");

			((KeyedTableModel) gtables[i].getModel()).addColumn("InstrumentCode");

			((KeyedTableModel) gtables[i].getModel()).addColumn("Entity");

			((KeyedTableModel) gtables[i].getModel()).addColumn("SubMarketEx");

			((KeyedTableModel) gtables[i].getModel()).addColumn("ProductType");
			
			((KeyedTableModel) gtables[i].getModel()).addColumn("xxx");

			((KeyedTableModel) gtables[i].getModel()).addColumn("VarType");
			
			((KeyedTableModel) gtables[i].getModel()).addTableModelListener(this);
			
			// Every filter column, plus OrderType and Market, uses the status renderer built over
			// mapMarketActivityStatus; FilterStatus gets its own renderer.
			String[] allcolumns = UiUtils.TABLE_COLUMNS[i];

			for (int aa = 0; aa < allcolumns.length; aa++) {
				
				((EditableColumnTable) gtables[i])
						.setColumnRenderer(allcolumns[aa], statusRenderer);
			}

			((EditableColumnTable) gtables[i]).setColumnRenderer("FilterStatus", activeRenderer);
			
			((EditableColumnTable) gtables[i]).setColumnRenderer("OrderType", statusRenderer);
			
			((EditableColumnTable) gtables[i]).setColumnRenderer("Market", statusRenderer);
			
			gtables[i].setSortOnClickEnabled(false);
		}

		// Position columns of the size and amount tables get the position renderer, and their
		// PositionTypeDesc the status renderer.
		DefaultTableCellRenderer positionRenderer = UiUtils.createPositionRenderer(mapMarketActivityStatus);
		
		((EditableColumnTable) gtables[UiUtils.LONG_SHORT_SIZE_TABLE]).setColumnRenderer(
				"LongPosition", positionRenderer);
		((EditableColumnTable) gtables[UiUtils.LONG_SHORT_SIZE_TABLE]).setColumnRenderer(
				"ShortPosition", positionRenderer);
		((EditableColumnTable) gtables[UiUtils.LONG_SHORT_SIZE_TABLE]).setColumnRenderer(
				"PositionTypeDesc", statusRenderer);
		((EditableColumnTable) gtables[UiUtils.POSITION_SIZE_TABLE]).setColumnRenderer(
				"Position", positionRenderer);
		((EditableColumnTable) gtables[UiUtils.POSITION_SIZE_TABLE]).setColumnRenderer(
				"PositionTypeDesc", statusRenderer);
		((EditableColumnTable) gtables[UiUtils.LONG_SHORT_AMOUNT_TABLE_1]).setColumnRenderer(
				"LongPosition", positionRenderer);
		((EditableColumnTable) gtables[UiUtils.LONG_SHORT_AMOUNT_TABLE_1]).setColumnRenderer(
				"ShortPosition", positionRenderer);
		((EditableColumnTable) gtables[UiUtils.LONG_SHORT_AMOUNT_TABLE_1]).setColumnRenderer(
				"PositionTypeDesc", statusRenderer);
		((EditableColumnTable) gtables[UiUtils.POSITION_AMOUNT_TABLE_1]).setColumnRenderer(
				"Position", positionRenderer);
		((EditableColumnTable) gtables[UiUtils.POSITION_AMOUNT_TABLE_1]).setColumnRenderer(
				"PositionTypeDesc", statusRenderer);
		((EditableColumnTable) gtables[UiUtils.LONG_SHORT_AMOUNT_TABLE_2]).setColumnRenderer(
				"LongPosition", positionRenderer);
		((EditableColumnTable) gtables[UiUtils.LONG_SHORT_AMOUNT_TABLE_2]).setColumnRenderer(
				"ShortPosition", positionRenderer);
		((EditableColumnTable) gtables[UiUtils.LONG_SHORT_AMOUNT_TABLE_2]).setColumnRenderer(
				"PositionTypeDesc", statusRenderer);
		((EditableColumnTable) gtables[UiUtils.LONG_SHORT_AMOUNT_TABLE_4]).setColumnRenderer(
				"LongPosition", positionRenderer);
		((EditableColumnTable) gtables[UiUtils.LONG_SHORT_AMOUNT_TABLE_4]).setColumnRenderer(
				"ShortPosition", positionRenderer);
		((EditableColumnTable) gtables[UiUtils.LONG_SHORT_AMOUNT_TABLE_4]).setColumnRenderer(
				"PositionTypeDesc", statusRenderer);
		((EditableColumnTable) gtables[UiUtils.POSITION_AMOUNT_TABLE_2]).setColumnRenderer(
				"Position", positionRenderer);
		((EditableColumnTable) gtables[UiUtils.POSITION_AMOUNT_TABLE_2]).setColumnRenderer(
				"PositionTypeDesc", statusRenderer);
		((EditableColumnTable) gtables[UiUtils.POSITION_AMOUNT_TABLE_4]).setColumnRenderer(
				"Position", positionRenderer);
		((EditableColumnTable) gtables[UiUtils.POSITION_AMOUNT_TABLE_4]).setColumnRenderer(
				"PositionTypeDesc", statusRenderer);
		((EditableColumnTable) gtables[UiUtils.LONG_SHORT_AMOUNT_TABLE_3]).setColumnRenderer(
				"LongPosition", positionRenderer);
		((EditableColumnTable) gtables[UiUtils.LONG_SHORT_AMOUNT_TABLE_3]).setColumnRenderer(
				"ShortPosition", positionRenderer);
		((EditableColumnTable) gtables[UiUtils.LONG_SHORT_AMOUNT_TABLE_3]).setColumnRenderer(
				"PositionTypeDesc", statusRenderer);
		((EditableColumnTable) gtables[UiUtils.POSITION_AMOUNT_TABLE_3]).setColumnRenderer(
				"Position", positionRenderer);
		((EditableColumnTable) gtables[UiUtils.POSITION_AMOUNT_TABLE_3]).setColumnRenderer(
				"PositionTypeDesc", statusRenderer);

		((EditableColumnTable) gtables[UiUtils.LONG_SHORT_SIZE_TABLE])
				.addEditorListener(new ColumnRenderer(this));

		((EditableColumnTable) gtables[UiUtils.LONG_SHORT_AMOUNT_TABLE_2]).addEditorListener(new ActionEntry(this));

		((EditableColumnTable) gtables[UiUtils.LONG_SHORT_AMOUNT_TABLE_4]).addEditorListener(new ActionEntry(this));

		((EditableColumnTable) gtables[UiUtils.LONG_SHORT_AMOUNT_TABLE_3]).addEditorListener(new ActionEntry(this));

		((EditableColumnTable) gtables[UiUtils.POSITION_SIZE_TABLE]).addEditorListener(new ActionEntry(this));

		((EditableColumnTable) gtables[UiUtils.POSITION_AMOUNT_TABLE_1]).addEditorListener(new RowEditHandler(this));

		((EditableColumnTable) gtables[UiUtils.POSITION_AMOUNT_TABLE_2]).addEditorListener(new RowEditHandler(this));

		((EditableColumnTable) gtables[UiUtils.POSITION_AMOUNT_TABLE_4]).addEditorListener(new RowEditHandler(this));

		((EditableColumnTable) gtables[UiUtils.POSITION_AMOUNT_TABLE_3]).addEditorListener(new RowEditHandler(this));

		((EditableColumnTable) gtables[UiUtils.PRICE_VAR_TABLE_1]).setColumnRenderer("VarType", UiUtils.createVarTypeRenderer(mapMarketActivityStatus));

		((EditableColumnTable) gtables[UiUtils.PRICE_VAR_TABLE_4]).setColumnRenderer("VarType", UiUtils.createVarTypeRenderer(mapMarketActivityStatus));

		((EditableColumnTable) gtables[UiUtils.PRICE_VAR_TABLE_2]).setColumnRenderer("VarType", UiUtils.createVarTypeRenderer(mapMarketActivityStatus));

		((EditableColumnTable) gtables[UiUtils.PRICE_VAR_TABLE_3]).setColumnRenderer("VarType", UiUtils.createVarTypeRenderer(mapMarketActivityStatus));

		((EditableColumnTable) gtables[UiUtils.PRICE_VAR_TABLE_5]).setColumnRenderer("VarType", UiUtils.createVarTypeRenderer(mapMarketActivityStatus));

		((EditableColumnTable) gtables[UiUtils.PRICE_VAR_TABLE_1]).addEditorListener(new ColumnEditHandler(this));

		((EditableColumnTable) gtables[UiUtils.PRICE_VAR_TABLE_4]).addEditorListener(new ColumnEditHandler(this));

		((EditableColumnTable) gtables[UiUtils.PRICE_VAR_TABLE_2]).addEditorListener(new ColumnEditHandler(this));

		((EditableColumnTable) gtables[UiUtils.PRICE_VAR_TABLE_3]).addEditorListener(new ColumnEditHandler(this));

		((EditableColumnTable) gtables[UiUtils.PRICE_VAR_TABLE_5]).addEditorListener(new ColumnEditHandler(this));

		((EditableColumnTable) gtables[UiUtils.ORDER_RATE_TABLE_1]).setColumnEditor(
				null,
				"OrdersPerSeconds", true, UiUtils.createOrdersPerSecondEditor());
		((EditableColumnTable) gtables[UiUtils.ORDER_RATE_TABLE_4]).setColumnEditor(
				null,
				 "OrdersPerSeconds", true, UiUtils.createOrdersPerSecondEditor());
		((EditableColumnTable) gtables[UiUtils.ORDER_RATE_TABLE_2]).setColumnEditor(
				null,
				 "OrdersPerSeconds", true, UiUtils.createOrdersPerSecondEditor());
		((EditableColumnTable) gtables[UiUtils.ORDER_RATE_TABLE_3]).setColumnEditor(
				null,
				 "OrdersPerSeconds", true, UiUtils.createOrdersPerSecondEditor());
		((EditableColumnTable) gtables[UiUtils.ORDER_RATE_TABLE_5]).setColumnEditor(
				null,
				 "OrdersPerSeconds", true, UiUtils.createOrdersPerSecondEditor());

		// Each price variation table gets its own SecurityKey row controller.
		gtables[UiUtils.PRICE_VAR_TABLE_1].setRowController(new SecurityKey(gtables[UiUtils.PRICE_VAR_TABLE_1]));

		gtables[UiUtils.PRICE_VAR_TABLE_4].setRowController(new SecurityKey(gtables[UiUtils.PRICE_VAR_TABLE_4]));

		gtables[UiUtils.PRICE_VAR_TABLE_2].setRowController(new SecurityKey(gtables[UiUtils.PRICE_VAR_TABLE_2]));

		gtables[UiUtils.PRICE_VAR_TABLE_3].setRowController(new SecurityKey(gtables[UiUtils.PRICE_VAR_TABLE_3]));
		
		gtables[UiUtils.PRICE_VAR_TABLE_5].setRowController(new SecurityKey(gtables[UiUtils.PRICE_VAR_TABLE_5]));

	}

	/**
	 * For order-rate and filter-check tables a cell is editable only if the row's market offers
	 * every filter id behind its column; other tables, and rows without a Market value, get true.
	 */
	@Override
	public boolean isFilterCellEditable(int tableIndex, int row_, int columnIndex) {

		GTable gt = UiUtils.TABLES[tableIndex];

		if ((tableIndex == UiUtils.ORDER_RATE_TABLE_1) || (tableIndex == UiUtils.FILTER_CHECK_TABLE_1)
				|| (tableIndex == UiUtils.FILTER_CHECK_TABLE_2) || (tableIndex == UiUtils.ORDER_RATE_TABLE_4)
				|| (tableIndex == UiUtils.FILTER_CHECK_TABLE_4) || (tableIndex == UiUtils.FILTER_CHECK_TABLE_3)) {
			int value = gt.convertColumnIndexToModel(columnIndex);

			String filter = gt.getColumnController().getColumnInternalName(value);

			int locations[] = UiUtils.getFilterIds(tableIndex, filter);

			// The view row is converted to the row key, since the model is addressed by key.
			Object amt = gt.getRowController().convertRowViewToRowKey(row_);

			Object market_str = ((KeyedTableModel) gt.getModel()).getValueAt(amt, "Market");

			if (market_str != null) {
				boolean enabled = true;
				String marketName_ = market_str.toString();

				for (int i = 0; i < locations.length && enabled; i++) {
					enabled = isMarketFilterAvailable(marketName_, locations[i]);
				}

				return enabled;
			} else
				return true;
		} else
			return true;

	}

	@Override
	public void onCellEvent(EditableColumnTable table, EventObject ce_,
			int row, int col) {
	}

	/**
	 * A committed edited value marks the row as UPDATE on the node named by its FilterColumn and
	 * tells the tree model that node changed at its path.
	 */
	@Override
	public void onCellChange(EditableColumnTable table, ChangeEvent ce_,
			int row, int col) {
		Object value = ((DefaultCellEditor) ce_.getSource())
				.getCellEditorValue();

		if ((value != null) && UiUtils.isEdited(value)) {
			String key = (String) table.getRowController()
					.convertRowViewToRowKey(row);

			KeyedTableModel ktm = ((KeyedTableModel) table.getModel());

			String rowKey = (String) ktm.getValueAt(key, "keyColumn");

			String nodeName = (String) ktm.getValueAt(key, "FilterColumn");

			int tableId = Integer.parseInt((String) ktm.getValueAt(key, "TableID"));

			AuthNode node = (AuthNode) mapOfTreeElem.get(nodeName);

			node.setRowAction(rowKey, tableId, RowAction.UPDATE);

			TreePath path = node.getTreePath();

			groupTreeModel.valueForPathChanged(path, node);

		}
	}

	@Override
	public void onCellIndexChange(EditableColumnTable table, int row, int col) {
	}

	/**
	 * Submits one update per filter id of the table; update_ is true only for the last. E.g. ids 2
	 * and 3 give updateCell with 2 and false, then 3 and true. ap travels on as the row action.
	 */
	@Override
	public void submitRowUpdate(AuthNode node, int tableIndex, String rowIndex,
			int ap, String orderType) {
		
		int[] locations = UiUtils.getFilterIds(tableIndex, null);
		
		for (int i = 0; i < locations.length; i++) {
			
			boolean update_ = i == locations.length - 1;
			
			updateCell(node, tableIndex, rowIndex, locations[i], ap, update_,
					orderType);
		}

	}

	/**
	 * Forgets all price variation row lists, so the next filter messages rebuild them.
	 */
	@Override
	public void clearMaxVarPriceVar() {
		mapOfMaxVarPriceVar.clear();

	}

	/**
	 * For each filter id of the column: ids other than -1 go to removeFilterCell, which removes on
	 * the server; -1 clears cells locally and drops the row once every filter column of the table
	 * is empty. update_ is true only for the last id.
	 */
	@Override
	public void removeFilter(AuthNode node, int tableIndex, String instrumentKey_,
			String field, boolean delete) {

		int locations[] = UiUtils.getFilterIds(tableIndex, field);
		
		GTable gt = UiUtils.TABLES[tableIndex];

		for (int i = 0; i < locations.length; i++) {
			
			boolean update_ = i == locations.length - 1;
			
			int index = locations[i];
			
			if (index != -1) {
				
				removeFilterCell(node, field, instrumentKey_, tableIndex, index, update_, delete);
			} else {
				
				// Local clear: the named field and the columns of each real filter id of this
				// column are set to null.
				KeyedTableModel ktm = (KeyedTableModel) gt.getModel();
				
				if (field != null) {
					try {
						ktm.setValueAt(null, instrumentKey_, field);
					} catch (TableException nse) {
						nse.printStackTrace();
					}
				}

				for (int aa = 0; aa < locations.length; aa++) {

					if (locations[aa] != -1) {
						try {
							String groupColumns[] = UiUtils.getFilterColumns(tableIndex, locations[aa]);

							for (int bb = 0; bb < groupColumns.length; bb++) {
								ktm.setValueAt(null, instrumentKey_, groupColumns[bb]);
							}
						} catch (TableException nse) {
							nse.printStackTrace();
						}
					}
				}

				// The row is removed only when all filter columns of all the table's filter ids
				// are null.
				boolean remove = true;
				
				int[] allLocations = UiUtils.getFilterIds(tableIndex, null);

				for (int aa = 0; aa < allLocations.length && remove; aa++) {
					
					String groupColumns[] = UiUtils.getFilterColumns(tableIndex, allLocations[aa]);

					for (int bb = 0; bb < groupColumns.length && remove; bb++) {
						Object value = ktm.getValueAt(instrumentKey_, groupColumns[bb]);
						remove = remove && (value == null);
					}
				}

				if (remove) {
					ktm.removeRow(instrumentKey_);
					node.removeFilterRow(instrumentKey_, tableIndex);
				}
			}

		}

	}

	/**
	 * Detaches a node: forgets its key, removes it from the tree model at its current path, then
	 * from its parent. The node must have a parent, since parent.getKey() is called on it.
	 */
	@Override
	public void removeNode(AuthNode node) {
		AuthNode parent = node.getParentNode();
		parent.getKey();
		mapOfTreeElem.remove(node.getKey());
		TreePath path = node.getTreePath();
		groupTreeModel.removeNode(path, node);
		parent.removeChild(node);
	}

	private List customerList;

	/**
	 * Returns a copy, so callers cannot change the stored list.
	 */
	@Override
	public List getCustomerList() {
		return new ArrayList(customerList);
	}

	@Override
	public boolean hasCustomers() {
		return !customerList.isEmpty();
	}

	/**
	 * Returns the client node under the parent keyed proceed, creating it if needed: a
	 * StringValueField for type 5, otherwise a ClientNode. If the key is registered but is not a
	 * child of that parent, null is returned. The parent key must be in mapOfTreeElem.
	 */
	@Override
	public AuthNode addClient(String proceed, String name, String descr,
			boolean clientHandleField) {
		
		AuthNode parent_ = (AuthNode) mapOfTreeElem.get(proceed);

		// Key is the parent key combined with the client key built for type 5 or 4.
		String key = UiUtils.childNodeKey(proceed, UiUtils.nodeKey(name, (clientHandleField) ? 5 : 4));

		boolean proceed_ = false;
		
		AuthNode foreshadowing_ = null;

		if (!mapOfTreeElem.containsKey(key)) {

			if (clientHandleField) {
				foreshadowing_ = new StringValueField(name);
			} else {
				foreshadowing_ = new ClientNode(name);
			}

			foreshadowing_.setKey(key);
			mapOfTreeElem.put(key, foreshadowing_);
			parent_.addChild(foreshadowing_);

			TreePath path = foreshadowing_.getTreePath();

			groupTreeModel.insertNode(path, foreshadowing_);

			return foreshadowing_;
		} else {
			Iterator iterator = parent_.getChildren().iterator();
			while (iterator.hasNext() && !proceed_) {
				foreshadowing_ = (AuthNode) iterator.next();
				proceed_ = foreshadowing_.getKey().equals(key);
			}

			if (proceed_) {
				return foreshadowing_;
			} else
				return null;
		}

	}

	/**
	 * Reads the row's InstrumentID and order type, then delegates; removed becomes the row action,
	 * and the orderType argument is passed on as the value sent under FilterStatus.
	 */
	public void updateCell(AuthNode node_, int tableIndex, String instrumentKey_, int ap, 
			int removed, boolean update_, String orderType) {

		String instrumentId = (String) ((KeyedTableModel) UiUtils.TABLES[tableIndex].getModel())
				.getValueAt(instrumentKey_, "InstrumentID");

		updateCellInternal(
				node_,
				tableIndex,
				instrumentKey_,
				ap,
				removed,
				update_,
				instrumentId,
				UiUtils.getOrderType(
						(KeyedTableModel) UiUtils.TABLES[tableIndex].getModel(),
						instrumentKey_), orderType);

	}

	/**
	 * Sends one update submit per market group of the row. Position tables first store the parsed
	 * position type and lock its editor; OrderType and Market editors are locked too. Groups whose
	 * market has no state or a down connection are skipped without sending.
	 */
	private void updateCellInternal(AuthNode node_, int tableIndex,
			String instrumentKey_, int ap, int ap2, boolean update_, String instrumentId,
			String orderType, String orderTypeStatus) {

		GTable gt_ = UiUtils.TABLES[tableIndex];

		boolean usingCategory = UiUtils.isCategoryTable(tableIndex);

		boolean usingProduct = UiUtils.isProductTypeTable(tableIndex);


		boolean productEx_ = UiUtils.isSubMarketTable(tableIndex);

		KeyedTableModel ktm1 = (KeyedTableModel) gt_.getModel();

		// No InstrumentID means 0, which selects a market or sub-market ConfigType below.
		if (instrumentId == null) {
			instrumentId = String.valueOf(0);
		}

		// A non-numeric id throws NumberFormatException, which is not caught here.
		int instrument = Integer.valueOf(instrumentId).intValue();

		try {

			if ((tableIndex == UiUtils.LONG_SHORT_AMOUNT_TABLE_4) 
				|| (tableIndex == UiUtils.LONG_SHORT_SIZE_TABLE)
				|| (tableIndex == UiUtils.POSITION_SIZE_TABLE) 
				|| (tableIndex == UiUtils.LONG_SHORT_AMOUNT_TABLE_1)
				|| (tableIndex == UiUtils.POSITION_AMOUNT_TABLE_1) 
				|| (tableIndex == UiUtils.LONG_SHORT_AMOUNT_TABLE_2)
				|| (tableIndex == UiUtils.POSITION_AMOUNT_TABLE_2) 
				|| (tableIndex == UiUtils.LONG_SHORT_AMOUNT_TABLE_3)
				|| (tableIndex == UiUtils.POSITION_AMOUNT_TABLE_3) 
				|| (tableIndex == UiUtils.POSITION_AMOUNT_TABLE_4)) {

				ktm1.setValueAt(
						UiUtils.formatPositionType(UiUtils.parsePositionType(ktm1.getValueAt(
										instrumentKey_,"PositionTypeDesc").toString()), null),
						instrumentKey_, "PositionType");

				((EditableColumnTable) gt_).setColumnEditor(instrumentKey_,"PositionTypeDesc", false, null);

			}

			((EditableColumnTable) gt_).setColumnEditor(instrumentKey_, "OrderType", false, null);

			((EditableColumnTable) gt_).setColumnEditor(instrumentKey_,	"Market",	false,	null);

			String[] allColumns;

			allColumns = UiUtils.getFilterColumns(tableIndex, ap);

			if (allColumns.length != 0) {

				// ap2 is the row action; price variation tables yield one group per group key,
				// other tables at most one.
				FilterRow rows[] = buildFilterRows(allColumns, gt_,	instrumentKey_, instrumentId, tableIndex, ap2, update_, node_, productEx_);

				for (int aa = 0; aa < rows.length; aa++) {

					String marketName_ = rows[aa].mkt;
					
					String subMarket_ = rows[aa].subMarket;
					
					RowState2 rowState = (RowState2) mapMarketActivityStatus.get(marketName_);

					if ((rowState == null) || rowState.connectionDown) {
					} else {

						StringBuffer args = rows[aa].parameters;
						
						StringBuffer buffer = new StringBuffer();
						
						buffer.append("FilterID").append(Constants.KEY_VALUE_SEPARATOR).append(ap).append(Constants.FIELD_SEPARATOR);
						
						buffer.append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(marketName_).append(Constants.FIELD_SEPARATOR);

						buffer.append("SubMarketEx").append(Constants.KEY_VALUE_SEPARATOR).append((subMarket_ != null) ? subMarket_ : "").append(Constants.FIELD_SEPARATOR);

						buffer.append("InstrumentID").append(Constants.KEY_VALUE_SEPARATOR).append(((usingProduct | usingCategory) ? "" : instrumentId)).append(Constants.FIELD_SEPARATOR);

						buffer.append("ParametersList").append(Constants.KEY_VALUE_SEPARATOR).append(args).append(Constants.FIELD_SEPARATOR);

						// ConfigType precedence: category table, product-type table, then id 0
						// gives sub-market on sub-market tables and market elsewhere, and any
						// other id gives instrument; e.g. id 0 on a sub-market table gives
						// CONFIG_SUB_MARKET.
						buffer.append("ConfigType").append(Constants.KEY_VALUE_SEPARATOR)
								.append((usingCategory) ? UiUtils.CONFIG_CATEGORY	: ((usingProduct) ? UiUtils.CONFIG_PRODUCT_TYPE : ((instrument == 0) ? (productEx_) ? UiUtils.CONFIG_SUB_MARKET : UiUtils.CONFIG_MARKET : UiUtils.CONFIG_INSTRUMENT)))
								.append(Constants.FIELD_SEPARATOR);

						buffer.append("ProductType").append(Constants.KEY_VALUE_SEPARATOR).append((usingProduct) ? instrumentId : "").append(Constants.FIELD_SEPARATOR);

						buffer.append("Category").append(Constants.KEY_VALUE_SEPARATOR).append((usingCategory) ? UiUtils.categoryCode(instrumentId) : "").append(Constants.FIELD_SEPARATOR);

						buffer.append("OrderType").append(Constants.KEY_VALUE_SEPARATOR).append(orderType).append(Constants.FIELD_SEPARATOR);

						buffer.append("FilterStatus").append(Constants.KEY_VALUE_SEPARATOR).append(orderTypeStatus).append(Constants.FIELD_SEPARATOR);
						
						buffer.append(UiUtils.entitySpec(node_));

						String spec_[] = new String[2];

						spec_[0] = UPDATE_SUBMIT[node_.getType()];

						spec_[1] = buffer.toString();

						System.out.println("update " + buffer.toString());
						ToolIdentifier tu_ = getToolUnit().copy();

						// Takes a slot, waiting while all ten are busy; its number rides in OBJ_ID
						// so _onSubmitNotify can free it.
						from = acquireSlot(from);

						tu_.setProperty("OBJ_ID", String.valueOf(from));

						if (rowState != null) {
							String service_ = rowState.serverName;
							Delivery dlv_ = new Delivery(AUTH_SERVICE_VALUE,
									null, service_);
							SubmitMessage sm_ = new SubmitMessage(tu_, spec_);
							sm_.setDelivery(dlv_);

							sendMessageToServer(sm_);
						} else {
							ktm1.removeRow(instrumentKey_);
						}

					}

				}

			}

		} catch (TableException nse) {
			nse.printStackTrace();
		}

	}

	/**
	 * Removes one filter id of a row. On the last id (update_) the row leaves the table, except
	 * price variation rows with siblings: those are dropped and the rest of the group resubmitted
	 * as ADD unless delete is set, with no remove sent. Otherwise a remove goes to the market's
	 * server when its connection is up.
	 */
	private void removeFilterCell(AuthNode node_, 
								String nodeColumnName, 
								String instrumentKey_,
								int tableIndex, 
								int ap, 
								boolean update_,
								boolean delete) {

		KeyedTableModel ktm = (KeyedTableModel) UiUtils.TABLES[tableIndex].getModel();
		
		String instrumentId = (String) ktm.getValueAt(instrumentKey_, "InstrumentID");
		
		if (instrumentId == null) {
			instrumentId = String.valueOf(0);
		}

		String orderType = UiUtils.getOrderType(ktm, instrumentKey_);
		
		String orderTypeStatus = UiUtils.getFilterStatus(ktm, instrumentKey_);
		
		String subMarket = null;

		Object marketObject_ = ktm.getValueAt(instrumentKey_, "Market");

		marketObject_ = (UiUtils.isEdited(marketObject_)) ? UiUtils.unwrap(marketObject_)
				: marketObject_;

		// Rows without a Market value are left alone and nothing is sent.
		if (marketObject_ == null) {
			return;
		}

		String marketName_ = null;

		MarketValue mv = null;

		if (marketObject_ instanceof MarketValue) {
			mv = (MarketValue) marketObject_;
			marketName_ = mv.getMarket().marketName;
			if (mv.isSubMarketUsed()) {
				subMarket = mv.getMarket().subMarketName;
			}
		} else {
			marketName_ = marketObject_.toString();
		}

		RowState2 rowState = (RowState2) mapMarketActivityStatus.get(marketName_);

		if (update_) {
			
			if ((tableIndex == UiUtils.PRICE_VAR_TABLE_1)
					|| (tableIndex == UiUtils.PRICE_VAR_TABLE_4)
					|| (tableIndex == UiUtils.PRICE_VAR_TABLE_2)
					|| (tableIndex == UiUtils.PRICE_VAR_TABLE_3)
					|| (tableIndex == UiUtils.PRICE_VAR_TABLE_5)) {
				
				Object value = ktm.getValueAt(instrumentKey_, "xxx");
				
				// The xxx cell is the key of the group's row list in mapOfMaxVarPriceVar.
				List proceed = (List) mapOfMaxVarPriceVar.get(value);
				
				if (proceed != null) {
					
					proceed.remove(instrumentKey_);

					// Other rows remain in the group: this row is dropped and the group resent
					// instead of a remove.
					if (proceed.isEmpty() == false) {
						ktm.removeRow(instrumentKey_);
						node_.removeFilterRow(instrumentKey_, tableIndex);

						if (delete == false) {

							// PRICE_VAR_TABLE_1 and PRICE_VAR_TABLE_4 resend with a null
							// instrument, which updateCellInternal turns into 0.
							String instrument = ((tableIndex == UiUtils.PRICE_VAR_TABLE_1) || (tableIndex == UiUtils.PRICE_VAR_TABLE_4)) ? null	: instrumentId;

							updateCellInternal(
											node_,
											tableIndex,
											instrumentKey_,
											ap,
											RowAction.ADD,
											update_,
											instrument, 
											orderType,
											orderTypeStatus);
						}

						return;
					}

				} 
			} 
				ktm.removeRow(instrumentKey_);
				node_.removeFilterRow(instrumentKey_, tableIndex);
		}
		
		// A remove is sent only for a market with a recorded server and a live connection;
		// otherwise the removal stays local.
		if ((rowState == null) || rowState.connectionDown) {
		} else {
			
			if (mv != null) {
				
				sendRemoveFilter(
							tableIndex,
							ap,
							mv.getMarket().marketName,
							(mv.isSubMarketUsed()) ? mv.getMarket().subMarketName : "",
							instrumentId,
							rowState.serverName, 
							node_.getType(),
							node_.getValue(),
							node_, orderType);
				
			} else
				sendRemoveFilter(
							tableIndex,
							ap,
							marketName_.toString(),
							null,
							instrumentId,
							rowState.serverName, 
							node_.getType(),
							node_.getValue(),
							node_,
							orderType);

		}

	}

	/**
	 * Builds and sends a remove submit like updateCellInternal's but without ParametersList or
	 * FilterStatus; product and category tables send InstrumentID 0 rather than empty, and
	 * orderTypeStatus is sent as OrderType. Slot handling and server routing match the update
	 * path.
	 */
	private void sendRemoveFilter(int tableIndex, int ap, 
			String name1,
			String subMarketEx, 
			String instrumentId, 
			String service, 
			int id,
			String name2,  
			AuthNode node_,
			String orderTypeStatus) {

		GTable gt_ = UiUtils.TABLES[tableIndex];

		// instrumentId must parse as an integer; otherwise NumberFormatException reaches the
		// caller.
		int instrument = Integer.valueOf(instrumentId).intValue();

		boolean usingCategory = UiUtils.isCategoryTable(tableIndex);

		boolean usingProduct = UiUtils.isProductTypeTable(tableIndex);

		boolean productEx_ = UiUtils.isSubMarketTable(tableIndex);

		StringBuffer buffer = new StringBuffer();
		
		buffer.append("FilterID").append(Constants.KEY_VALUE_SEPARATOR).append(ap).append(Constants.FIELD_SEPARATOR);
		
		buffer.append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(name1).append(Constants.FIELD_SEPARATOR);

		buffer.append("SubMarketEx").append(Constants.KEY_VALUE_SEPARATOR).append(	(subMarketEx != null) ? subMarketEx : "").append(';');

		buffer.append("InstrumentID").append(Constants.KEY_VALUE_SEPARATOR).append(((usingProduct | usingCategory) ? "0" : instrumentId)).append(Constants.FIELD_SEPARATOR);

		buffer.append("ConfigType").append(Constants.KEY_VALUE_SEPARATOR).append((usingCategory) ? UiUtils.CONFIG_CATEGORY : ((usingProduct) ? UiUtils.CONFIG_PRODUCT_TYPE : ((instrument == 0) ? (productEx_) ? UiUtils.CONFIG_SUB_MARKET	: UiUtils.CONFIG_MARKET : UiUtils.CONFIG_INSTRUMENT)))
											.append(Constants.FIELD_SEPARATOR);
		
		buffer.append("ProductType").append(Constants.KEY_VALUE_SEPARATOR).append((usingProduct) ? instrumentId : "").append(Constants.FIELD_SEPARATOR);
		
		buffer.append("Category").append(Constants.KEY_VALUE_SEPARATOR).append((usingCategory) ? UiUtils.categoryCode(instrumentId) : "").append(Constants.FIELD_SEPARATOR);

		buffer.append("OrderType").append(Constants.KEY_VALUE_SEPARATOR).append(orderTypeStatus).append(Constants.FIELD_SEPARATOR);

		buffer.append(UiUtils.entitySpec(node_));

		String spec_[] = new String[2];

		// Message type chosen by node type via REMOVE_SUBMIT.
		spec_[0] = REMOVE_SUBMIT[node_.getType()];
		
		spec_[1] = buffer.toString();

		System.out.println("remove " + buffer.toString());
		
		ToolIdentifier tu_ = getToolUnit().copy();

		from = acquireSlot(from);
		tu_.setProperty("OBJ_ID", String.valueOf(from));

		Delivery dlv_ = new Delivery(AUTH_SERVICE_VALUE, null, service);
		
		SubmitMessage sm_ = new SubmitMessage(tu_, spec_);
		
		sm_.setDelivery(dlv_);

		sendMessageToServer(sm_);

	}


	/**
	 * Collects the parameter lists to submit. Price variation tables: every row of the node with
	 * the same InstrumentID, grouped by the xxx key, one FilterRow each. Other tables: the one
	 * row, or none if all its filter columns are empty. ap here is the row action; edited cell
	 * values are turned into plain text in place.
	 */
	private FilterRow[] buildFilterRows(String allColumns[], GTable gt_,
			String instrumentKey_, String instrumentId, int tableIndex, int ap, 
			boolean update_, AuthNode node_, boolean productEx_) {

		KeyedTableModel ktm = (KeyedTableModel) gt_.getModel();

		if ((tableIndex == UiUtils.PRICE_VAR_TABLE_1) 
				|| (tableIndex == UiUtils.PRICE_VAR_TABLE_4)
				|| (tableIndex == UiUtils.PRICE_VAR_TABLE_2) 
				|| (tableIndex == UiUtils.PRICE_VAR_TABLE_3)
				|| (tableIndex == UiUtils.PRICE_VAR_TABLE_5)) {

			Map mapOfMarkets = new HashMap();

			int count_ = ktm.getRowCount();

			String nodeName = node_.getKey();

			// EditorPanel limits the rows to those of this node, and the DataSourceInfo order
			// decides the numbers written after '#'.
			TableFilter filter = new EditorPanel(this, nodeName);

			List lst = new ArrayList();

			for (int aa = 0; aa < count_; aa++) {
				String key = (String) ktm.getRowKey(aa);
				if (filter.accept(ktm.getRow(key), key, gt_)) {
					lst.add(key);
				}
			}

			Collections.sort(lst, new DataSourceInfo(this, gt_));

			for (int aa = 0; aa < lst.size(); aa++) {

				String key = (String) lst.get(aa);

				String instrumentId_ = (String) ktm.getValueAt(key,
						"InstrumentID");

				if (instrumentId_ == null) {
					instrumentId_ = String.valueOf(0);
				}

				// Rows without InstrumentID count as 0 and must match the requested id.
				if (instrumentId_.equals(instrumentId)) {

					String xxx = ktm.getValueAt(key, "xxx").toString();
					String marketName_ = null;

					String subMarket_ = null;

					Object marketObject_ = ktm.getValueAt(key,
							"Market");

					marketObject_ = (UiUtils.isEdited(marketObject_)) ? UiUtils
							.unwrap(marketObject_) : marketObject_;

					if (marketObject_ instanceof MarketValue) {
						MarketValue mv = (MarketValue) marketObject_;
						marketName_ = mv.getMarket().marketName;
						if (mv.isSubMarketUsed())
							subMarket_ = mv.getMarket().subMarketName;
					} else {
						marketName_ = marketObject_.toString();
					}

					Object orderType_object = ktm.getValueAt(key,
							"OrderType");

					String orderType = null;

					orderType = (UiUtils.isEdited(orderType_object)) ? (String) UiUtils
							.unwrap(orderType_object)
							: (String) orderType_object;

					// Built with the same UiUtils.rowKey form processFilterMessage uses, so the
					// lists in mapOfMaxVarPriceVar line up.
					String rowKey = UiUtils.rowKey(UiUtils.marketKey(
							marketName_, (subMarket_ != null) ? subMarket_
									: null), Integer.valueOf(instrumentId)
							.intValue(), node_, orderType);

					Object value = ktm.getValueAt(key, "VarType");

					try {
						if (UiUtils.isEdited(value)) {
							ktm.setValueAt(value.toString(), key, "VarType");
						}
					} catch (TableException nse) {
						nse.printStackTrace();
					}

					((EditableColumnTable) gt_).setColumnEditor(key, "OrderType",
							false, null);
					((EditableColumnTable) gt_).setColumnEditor(key,
							"Market", false, null);

					FilterRow m_ = (FilterRow) mapOfMarkets
							.get(xxx);

					if (m_ == null) {
						m_ = new FilterRow();
						mapOfMarkets.put(xxx, m_);

						m_.mkt = marketName_;
						m_.subMarket = subMarket_;
						// Each group's parameters start with the VarType of its first row.
						m_.parameters.append("VarType").append('\u001C')
								.append(value).append('\u001E');
					}

					// Position of this row in its group, e.g. the second row of a group writes
					// MinPrice#1.
					int aaa = m_.count;

					for (int bb = 0; bb < allColumns.length; bb++) {

						String name = allColumns[bb];
						if (name.equals("VarType")) {
							continue;
						}

						Object value_ = ktm.getValueAt(key, name);
						try {
							if (UiUtils.isEdited(value_)) {
								ktm.setValueAt(value_.toString(), key, name);
							}
						} catch (TableException nse) {
							nse.printStackTrace();
						}

						String value_2_ = (value_ == null) ? String.valueOf(0)
								: value_.toString();

						m_.parameters.append(name).append('#').append(aaa).append(
								'\u001C').append(value_2_).append('\u001E');

					}

					String rowIndex = buildKey(rowKey,
							String.valueOf(aaa));

					// The table row key is added once to the group's list, and mapOfUpdateKey
					// records which table row each numbered entry came from.
					List lst2 = (List) mapOfMaxVarPriceVar.get(rowKey);

					if (lst2 == null) {
						lst2 = new ArrayList();
						mapOfMaxVarPriceVar.put(rowKey, lst2);
					}

					if (lst2.contains(key) == false) {
						lst2.add(key);
					}

					mapOfUpdateKey.put(rowIndex, key);
					m_.count = aaa + 1;

				}

			}

			// Group order follows HashMap iteration, which is not defined.
			FilterRow rows[] = new FilterRow[mapOfMarkets.size()];

			int i = 0;

			for (Iterator iter = mapOfMarkets.values().iterator(); iter
					.hasNext();) {
				FilterRow groupModel = (FilterRow) iter.next();
				
				rows[i] = new FilterRow(groupModel.mkt, groupModel.subMarket, groupModel.parameters);
				
				i++;
			}
			

			return rows;
		} 
		// Other tables: one parameter list from the row named by instrumentKey_.
		StringBuffer buffer = new StringBuffer();

		String marketName_ = null;

		String subMarket_ = null;

		Object marketObject_ = ktm.getValueAt(instrumentKey_, "Market");

		marketObject_ = (UiUtils.isEdited(marketObject_)) ? UiUtils
				.unwrap(marketObject_) : marketObject_;

		if (marketObject_ instanceof MarketValue) {
			MarketValue mv = (MarketValue) marketObject_;
			marketName_ = mv.getMarket().marketName;
			if (mv.isSubMarketUsed()) {
				subMarket_ = mv.getMarket().subMarketName;
			}
		} else {
			marketName_ = marketObject_.toString();
		}

		boolean exists = false;

		for (int aa = 0; aa < allColumns.length; aa++) {
			String filterColumn = allColumns[aa];

			Object groupColumn_ = ktm.getValueAt(instrumentKey_, filterColumn);

			try {
				if (UiUtils.isEdited(groupColumn_)) {
					ktm.setValueAt(groupColumn_.toString(), instrumentKey_, filterColumn);
				}
			} catch (TableException nse) {
				nse.printStackTrace();
			}

			// exists becomes true once any filter column has a value, so the row is sent if any
			// of its filter columns has one.
			exists = exists || (groupColumn_ != null);

			// Empty Seconds or NroOrders default to 1 and other empty columns to 0; e.g. NroOrders
			// 5 with Seconds and X empty sends NroOrders 5, Seconds 1, X 0.
			if (groupColumn_ == null) {
				if (filterColumn.equals("Seconds")
						|| filterColumn.equals("NroOrders")) {
					groupColumn_ = String.valueOf(1);
				}
			}

			String value_ = (groupColumn_ == null) ? String.valueOf(0)
					: groupColumn_.toString();

			
			buffer.append(filterColumn).append('\u001C').append(value_).append('\u001E');

		}

		// An ADD on the last filter id removes the row from the table after its values are read.
		if ((ap == RowAction.ADD)
				&& (update_ == true)) {
			ktm.removeRow(instrumentKey_);

		}

		// Nothing is sent when every filter column was empty.
		return (exists) ? new FilterRow[] { new FilterRow(marketName_, subMarket_, buffer) }
				: new FilterRow[0];

	}

	/**
	 * Maps a numbered price variation key such as K.1 to the table row key it was read from;
	 * filled in buildFilterRows.
	 */
	private Map mapOfUpdateKey;
	/**
	 * Maps a row key to the ordered table row keys currently shown for that price variation group.
	 */
	private Map mapOfMaxVarPriceVar;

	/**
	 * Compares by identity against UiUtils.TABLES; -1 for any other table.
	 */
	@Override
	public int indexOfTable(GTable table) {
		GTable[] allTables = UiUtils.TABLES;
		for (int i = 0; i < allTables.length; i++)
			if (allTables[i] == table)
				return i;
		return -1;
	}

	/**
	 * Unknown markets count as inactive, as do markets with connectionDown set.
	 */
	@Override
	public boolean isMarketActive(String marketName_) {
		
		RowState2 rowState = (RowState2) mapMarketActivityStatus.get(marketName_);
		
		if (rowState == null) {
			return false;
		} else {
			return rowState.connectionDown == false;
		}
		
	}

	/**
	 * Filter -1 is available everywhere, and so is every filter of a market with no
	 * Notify.AS.MarketFilters data; otherwise the id must have been reported.
	 */
	@Override
	public boolean isMarketFilterAvailable(String marketName_, int filter_id) {
		if (filter_id == -1) {
			return true;
		}

		Set sets = (Set) mapOfAvaialableFilterPerMarket.get(marketName_);

		if (sets == null) {
			return true;
		}

		// The int is boxed to Integer, matching the Integer values stored via Integer.valueOf.
		return sets.contains(filter_id);
	}

	/**
	 * Keeps node row counts in step with table changes. Update and insert read FilterColumn,
	 * TableID and FilterStatus from the model, where the row still exists; delete reads them from
	 * the removed values in the event, so the second iterator advances only for deletes.
	 */
	@Override
	public void tableChanged(TableModelEvent tme_) {

		int type = tme_.getType();

		GTableModelEvent event = (GTableModelEvent) tme_;

		List idList = event.getRowKeys();
		List extraList = event.getValues();

		for (Iterator iterator = idList.iterator(), iterator2 = extraList.iterator(); iterator
				.hasNext();) {
			Object value = iterator.next();

			String columnName = null;
			String u_id = null;
			String status = null;

			if ((type == TableModelEvent.UPDATE)
					|| (type == TableModelEvent.INSERT)) {
				KeyedTableModel ktm = (KeyedTableModel) tme_.getSource();
				columnName = (String) ktm.getValueAt(value, "FilterColumn");
				u_id = (String) ktm.getValueAt(value, "TableID");
				status = (String) ktm.getValueAt(value,	"FilterStatus");
			} else if (type == TableModelEvent.DELETE) {
				Map map = (Map) iterator2.next();
				columnName = (String) map.get("FilterColumn");
				u_id = (String) map.get("TableID");
				status = (String) map.get("FilterStatus");
			}

			// Rows whose FilterColumn names no known node change no counts.
			AuthNode node = (AuthNode) mapOfTreeElem.get(columnName);

			if (node != null) {

				node.refreshRow(u_id, value, status,	columnName,	type == TableModelEvent.DELETE,	groupTreeModel);

				// An insert increments the node and each of its ancestors by one, a delete
				// decrements them; e.g. a row added on a user node raises the user and every node
				// above it.
				if (type == TableModelEvent.INSERT) {

					while (node != null) {
						node.inc();
						node = node.getParentNode();
					}
					
				} else if (type == TableModelEvent.DELETE) {

					while (node != null) {
						node.dec();
						node = node.getParentNode();
					}
				}
				
			}
		}

	}

}
