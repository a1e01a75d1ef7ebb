/*
 * Turns administrative actions taken in the desk admin frame into Inquire and Submit messages for
 * the server, and turns the server's answers back into updates of that frame. Most submitting
 * methods build a body of Name=value; pairs and put the same values as properties on the
 * identifier returned by getToolUnit().copy(). _onSubmitNotify reads those properties back by
 * command name to choose a frame update, or shows the server message when the command failed.
 * Inquiry answers arrive through _onInquireNotify and _onInquireData, which hands every data chunk
 * to a task run on the Swing event thread, and the to-converters build model objects from answer
 * rows. refresh resets the shared availability state and the tool cache before it reissues the
 * four base inquiries, and the frame field must be set before any handler or dialog runs.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.InfoAvailability;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.CustomerListFormatter;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.ProgressDialog;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.util.ClientConfig;
import it.brilevik.gatemarket.util.EncrypterFactory;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.Customer;
import unnamed.ServiceAllocation;
import unnamed.Folio;
import unnamed.Market;
import unnamed.Member2;
import unnamed.ResourceBundleRegistry;
import unnamed.Operator;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import unnamed.Segment2;
import unnamed.Server;
import unnamed.ServerEntry2;
import unnamed.Tool;
import unnamed.ToolSettings;
import unnamed.TraderGroup2;
import it.brilevik.trsp.TrspEvent;
import unnamed.User;

/**
 * The business layer between the I/O with the backend and the
 * presentation layer, represented by the main DeskAdminToolFrame.
 */
public class DeskAdminTool extends ToolInstance {

	/**
	 * Cache of Tool objects keyed by tool id string, which is how getTool looks them up. refresh
	 * empties it before it sends the Tools inquiry, and getToolList sorts a snapshot of its
	 * values.
	 */
	Map tools;

	/**
	 * Availability tracker shared between refresh, which resets it, and refreshIfAvailable, which
	 * runs its view task only when isComplete reports true.
	 */
	InfoAvailability infoAvail;

	JMenuItem menuItem_BaseRegister_Markets;
	/**
	 * The presentation that the handlers update. Every method except _onTrspEvent uses it without
	 * a null check, so it must be in place before requests are sent or notifications are handled.
	 */
	DeskAdminToolFrame frame;

	ProgressDialog progView;

	boolean windowSaved = false;
	/**
	 * Starts true and is cleared by the first init call, so super.init runs at most once for each
	 * instance.
	 */
	private boolean toBeInitialize = true;

	/**
	 * Key of the id pool that copyUser and _onSubmitNotify share: copyUser allocates an OBJ_ID
	 * from it, and the copy-profile completion branch releases that id again.
	 */
	private static final String COPY_USER_ADMIN = "copyUserAdmin";

	static {
		// Registers the pool once, when the class is loaded, passing the value 10 to IdRegistry,
		// so the pool already exists when copyUser first allocates from it.
		IdRegistry.register(COPY_USER_ADMIN, 10);
	}

	@Override
	public void initialize() {
		SwingUtilities.invokeLater(new BookEntryComparator(this));
	}

	/**
	 * Executes refresh by resetting, clearing and inquiring to feed the main view.
	 */
	public void refresh() {
		// The shared view task runs first, either directly on the event thread or queued to it,
		// before any state is reset.
		runOnUiThread();
		// The reset comes before the inquiries below, so the availability state starts over before
		// any answer to them can arrive.
		infoAvail.reset();
		frame.refreshTrees();
		frame.enablePanels();
		// The map is emptied before inquireTools is sent, so getTool returns null for every id
		// until new Tool entries are put back into it.
		tools.clear();

		// The four inquiries go out in this order without waiting for one another. Their answers
		// come back through _onInquireNotify and _onInquireData, in whatever order the server
		// sends them.
		inquireMembers();
		inquireMarkets();
		inquireServicesAllocation();
		inquireTools();
	}

	/**
	 * Gets the Tool instance among the available Tools for the server connection.
	 *
	 * @param toolId a String containing the the Tool identifier.
	 * @return a Tool instance corresponding to the toolId, null if not found.
	 */
	public Tool getTool(String toolId) {
		// Plain map lookup: an unknown id gives null, and the cast throws ClassCastException if
		// the map holds something other than a Tool under that key.
		return (Tool) tools.get(toolId);
	}

	/**
	 * Gets a List of all the available tools for the server connection.
	 */
	public List getToolList() {
		// The sort works on a new ArrayList built from the map values, so neither the sort nor
		// later changes by the caller touch the map. Natural ordering is used, so every stored
		// value must be Comparable with the others.
		Collection tmp = tools.values();
		final List list = new ArrayList(tmp);
		Collections.sort(list);

		return list;
	}

	@Override
	public void init(final ToolFrame toolFrame) {
		// Only the first call reaches super.init. A later call, even with a different ToolFrame,
		// is ignored because the flag is already false.
		if (toBeInitialize) {
			super.init(toolFrame);
			toBeInitialize = false;
		}
	}

	/**
	 * Handles the confirmation for Submit messages.
	 */
	@Override
	public void _onSubmitNotify(final ToolIdentifier toolId, final Delivery serverKey, final boolean isDone, final String message, final String command, final long seq1, final long l2, final ReceiveMessage toolListener) {

		// The commands in this first group go straight to frame callbacks together with isDone and
		// message, with no preliminary view task, and the frame deals with both outcomes. All
		// other commands fall through to the else branch below.
		if (command.equals("Submit.System.SetRecoveryAttemptsEx")) {
			// The values come from the identifier properties that setRecoveryAttempts set, not
			// from the request body. LastOne carries that method's active flag as the text true or
			// false.
			final String requestedMember = toolId.getProperty("RequestedMember");
			final String marketName = toolId.getProperty("MarketName");
			final String contextName = toolId.getProperty("ContextName");
			final String recoveryAttempts = toolId.getProperty("RecoveryAttempts");
			final String lastOne = toolId.getProperty("LastOne");
			frame.showNotification(requestedMember, marketName, contextName, recoveryAttempts, isDone, message, lastOne);
		} else if (command.equals(DeskAdminToolConstants.SUBMIT_MARKET_FIRM)) {
			// These are the properties that updateMarketFirm sets. OperationType holds its
			// actionType as decimal text, for example 2 becomes "2".
			String marketName = toolId.getProperty("MarketName");
			String firmId = toolId.getProperty("FirmID");
			String marketMemberId = toolId.getProperty("MktMemberID");
			String marketMemberDescription = toolId.getProperty("MktMemberDescription");
			String operationType = toolId.getProperty("OperationType");
			frame.onMarketMember(isDone, message, marketName, firmId, marketMemberId, marketMemberDescription, operationType);
		} else if (command.equals(DeskAdminToolConstants.SUBMIT_USER_MARKET_FIRM)) {
			// These are the same fields that updateUserMarketFirm stores. RequestedGMOperator
			// names the user whose market firm was changed.
			String marketName = toolId.getProperty("MarketName");
			String requestedMember = toolId.getProperty("RequestedMember");
			String gmOperator = toolId.getProperty("RequestedGMOperator");
			String firmId = toolId.getProperty("FirmID");
			String marketMemberId = toolId.getProperty("MktMemberID");
			String marketMemberDescription = toolId.getProperty("MktMemberDescription");
			String operationType = toolId.getProperty("OperationType");
			frame.onOrderEvent(isDone, message, marketName, requestedMember, gmOperator, firmId, marketMemberId, marketMemberDescription, operationType);
		} else if (command.equals("Submit.System.StoreMemberTradergroup")
				|| command.equals("Submit.System.StoreUserTradergroup")) {
			// Both store commands share this branch because storeTraderGroup sets the same
			// properties for either variant. For the user variant, UserList already lacks the last
			// character that storeTraderGroup strips before sending.
			String marketName = toolId.getProperty("MarketName");
			String requestedMember = toolId.getProperty("RequestedMember");
			String tradergroupCode = toolId.getProperty("TradergroupCode");
			String traderGroupRole = toolId.getProperty("TraderGroupRole");
			String priority = toolId.getProperty("Priority");
			String segmentGroupID = toolId.getProperty("SegmentGroupID");
			String userList = toolId.getProperty("UserList");
			frame.onUserLogin(isDone, message, marketName, requestedMember, tradergroupCode, traderGroupRole, priority, segmentGroupID, userList);
		} else if (command.equals("Submit.System.RemoveMemberTradergroup")
				|| command.equals("Submit.System.RemoveUserTradergroup")) {
			String marketName = toolId.getProperty("MarketName");
			String requestedMember = toolId.getProperty("RequestedMember");
			String requestedGmoperator = toolId.getProperty("RequestedGMOperator");
			String tradergroupCode = toolId.getProperty("TradergroupCode");
			// The last argument is true only when removeTraderGroup was called with isMoveOperator
			// false, because only then is UserList set, to the text false. With isMoveOperator
			// true the property stays unset, so the flag is false.
			frame.showNotice(isDone, message, marketName, requestedMember, requestedGmoperator, tradergroupCode, toolId.getProperty("UserList") != null);
		} else if (command.equals("Submit.System.ReloadTraderGroupContexts")) {
			// Server and the reload interval property come from reloadTraderGroupContexts. That
			// method sends two requests per server, and each request carries its own Server and
			// interval values.
			String contextName = toolId.getProperty("Server");
			String pollMinutes = toolId.getProperty(GuiConstants.RELOAD_INTERVAL);
			frame.onFirmUpdate(isDone, message, contextName, pollMinutes);
		} else {
			// Every command outside the first group first runs the submit notification task,
			// directly or queued, before its own branch below is evaluated.
			runOnUiThreadAsync();

			// The copy-profile answer shows an error dialog on failure but releases its OBJ_ID in
			// both cases, returning the id that copyUser allocated to the shared pool.
			if (command.equals(DeskAdminToolConstants.COPY_USER_PROFILE_ACTION)) {
				if (!isDone) {
					showErrorDialog(message);
				}

				final String id = toolId.getProperty("OBJ_ID");
				try {
					// A missing or non-numeric OBJ_ID makes parseInt throw NumberFormatException.
					// The exception is swallowed, so in that case nothing is released.
					IdRegistry.release(COPY_USER_ADMIN, Integer.parseInt(id));
				} catch (NumberFormatException ex) {
					// do nothing
				}
			}
			
			else if (command.equals("Submit.System.ModifyServiceAllocation")) {
				// From here on most branches share one shape: on failure, show the server message
				// in an error dialog; on success, read back the properties that the matching
				// submitter set and pass them to one frame method.
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String serverName = toolId.getProperty("ServerName");
					String serviceID = toolId.getProperty("ServiceID");
					String marketID = toolId.getProperty("MarketID");
					String isActive = toolId.getProperty("IsActive");
					// IsActive is the same string that modifyServiceAllocation read from the
					// ServiceAllocation, unchanged by the round trip.
					frame.refreshInfo(serverName, serviceID, marketID, isActive);
				}

			} else if (command.equals("Submit.System.RemoveDSMarketConnection")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String marketID = toolId.getProperty("MarketID");
					String connectionID = toolId.getProperty("ConnectionID");
					frame.updateCustomer(marketID, connectionID);
				}

			} else if (command.equals("Submit.System.SetDSMarketConnection")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String marketID = toolId.getProperty("MarketID");
					String connectionID = toolId.getProperty("ConnectionID");
					String defaultServer = toolId.getProperty("DefaultServer");
					String userName = toolId.getProperty("UserName");
					String password = toolId.getProperty("Password");
					// Password is the value that setDsMarketConnection put on the identifier. It
					// is handed to frame.updateUserGroup as text, together with the other
					// connection settings.
					frame.updateUserGroup(marketID, connectionID, defaultServer, userName, password);
				}

			} else if (command.equals("Submit.System.SetDSAvailableServers")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String marketID = toolId.getProperty("MarketID");
					String availableServer = toolId.getProperty("AvailableServers");
					frame.updateMktMember(marketID, availableServer);
				}

			} else if (command.equals("Submit.System.RemoveTRXMarketConnection")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String marketID = toolId.getProperty("MarketID");
					String connectionID = toolId.getProperty("ConnectionID");
					frame.updateFolio(marketID, connectionID);
				}

			} else if (command.equals("Submit.System.SetTRXMarketConnection")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String marketID = toolId.getProperty("MarketID");
					String connectionID = toolId.getProperty("ConnectionID");
					String activationType = toolId.getProperty("ActivationType");
					String requestedMember = toolId.getProperty("RequestedMember");
					String operators = toolId.getProperty("Operators");
					String defaultServer = toolId.getProperty("DefaultServer");
					String userName = toolId.getProperty("UserName");
					String password = toolId.getProperty("Password");
					// The arguments keep the order of setTrxMarketConnection: market and
					// connection ids first, then activation type, member, operators, default
					// server and credentials.
					frame.addMarketMember(marketID, connectionID, activationType, requestedMember, operators, defaultServer, userName, password);
				}

			} else if (command.equals("Submit.System.SetTRXMemberAvailableServers")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String marketID = toolId.getProperty("MarketID");
					String requestedMember = toolId.getProperty("RequestedMember");
					String availableServer = toolId.getProperty("AvailableServers");
					frame.updateMarketNode(marketID, requestedMember, availableServer);
				}

			} else if (command.equals("Submit.System.CreateMember")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String name = toolId.getProperty("MemberName");
					String id = toolId.getProperty("MemberCode");
					String description = toolId.getProperty("Description");
					// The Member2 is rebuilt from the MemberName, MemberCode and Description
					// properties that createMember set, and true is passed as the second argument.
					frame.updateMemberStatus(new Member2(name, id, description), true);
				}

			} else if (command.equals("Submit.System.RemoveMember")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					// Only RequestedMember is read, which is the id that removeMember put on the
					// identifier.
					frame.expandMember(requestedMember);
				}

			} else if (command.equals("Submit.System.ModifyMember")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String name = toolId.getProperty("NewMemberName");
					String requestedMember = toolId.getProperty("RequestedMember");
					// NewMember carries the new id and RequestedMember names the member as it was
					// before the change, exactly as modifyMember stored them.
					String id = toolId.getProperty("NewMember");
					String description = toolId.getProperty("NewDescription");
					frame.updateMemberTree(requestedMember, new Member2(name, id, description));
				}

			} else if (command.equals("Submit.System.CreateMemberGroup")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String name = toolId.getProperty("Group");
					String type = toolId.getProperty("Type");
					String description = toolId.getProperty("Description");
					// The TraderGroup2 takes the member as its first argument and the Group
					// property as its name, mirroring the four values that createMemberGroup sent.
					frame.updateTraderGroupStatus(new TraderGroup2(requestedMember, name, type, description), true);
				}

			} else if (command.equals("Submit.System.RemoveMemberGroup")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String name = toolId.getProperty("Group");
					frame.updateOperatorScope(requestedMember, name);
				}

			} else if (command.equals("Submit.System.ModifyMemberGroup")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String name = toolId.getProperty("Group");
					String newName = toolId.getProperty("NewGroupName");
					String newDescription = toolId.getProperty("NewDescription");
					frame.updateUserEntry(requestedMember, name, newName, newDescription);
				}

			} else if (command.equals("Submit.System.CreateUserPwd")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String group = toolId.getProperty("Group");
					String userName = toolId.getProperty("UserName");
					String firstName = toolId.getProperty("FirstName");
					String lastName = toolId.getProperty("LastName");
					String description = toolId.getProperty("Description");
					String password = toolId.getProperty("Password");
					// The state is not read from the notification: a newly created user always
					// gets User.INITIAL_STATE in this branch.
					String state = User.INITIAL_STATE;
					String validity = toolId.getProperty("Validity");
					// The trailing empty string and the two new empty HashSets are passed for the
					// remaining constructor arguments of User.
					frame.updateUserStatus(new User(requestedMember, group, userName, firstName, lastName, description, password, state, validity, "", new HashSet(), new HashSet()), true);
				}

			} else if (command.equals("Submit.System.RemoveUser")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String group = toolId.getProperty("Group");
					String userName = toolId.getProperty("UserName");
					frame.deleteFolio(requestedMember, group, userName);
				}

			} else if (command.equals("Submit.System.ChangeUserGroup")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String newGroupName = toolId.getProperty("NewGroupName");
					// changeUserGroup puts only NewGroupName on the identifier, so this branch
					// cannot read the user or the member back.
					frame.removeScope(newGroupName);
				}

			} else if (command.equals("Submit.System.ModifyUserPwd")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String group = toolId.getProperty("Group");
					String userName = toolId.getProperty("UserName");
					String newUserName = toolId.getProperty("NewUserName");
					String newFirstName = toolId.getProperty("NewFirstName");
					String newLastName = toolId.getProperty("NewLastName");
					String newDescription = toolId.getProperty("NewDescription");
					String newPassword = toolId.getProperty("NewPassword");
					String newState = toolId.getProperty("NewState");
					String newValidity = toolId.getProperty("NewValidity");
					// ExpiryDate is read here even though it is not part of the request body,
					// because modifyUserPwd stores it only on the identifier.
					String expiryDate = toolId.getProperty("ExpiryDate");
					frame.updateUserAccount(requestedMember, group, userName, newUserName, newFirstName, newLastName, newDescription, newPassword, newState, newValidity, expiryDate);
				}

			} else if (command.equals("Submit.System.SetMemberTool")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String group = toolId.getProperty("Group");
					String toolID = toolId.getProperty("ToolID");
					String functionalityLevel = toolId.getProperty("FunctionalityLevel");
					String markets = toolId.getProperty("Markets");
					// The key is spelled Readonly here, exactly as setMemberTool writes it, and a
					// different spelling would read null.
					String readOnly = toolId.getProperty("Readonly");
					String environment = toolId.getProperty("Environment");
					frame.updateSegment(new Segment2(requestedMember, group, toolID, functionalityLevel, markets, readOnly, environment));
				}

			} else if (command.equals("Submit.System.RemoveMemberTool")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String group = toolId.getProperty("Group");
					String toolID = toolId.getProperty("ToolID");
					String environment = toolId.getProperty("Environment");
					frame.updateOperatorFirm(requestedMember, group, toolID, environment);
				}

			} else if (command.equals("Submit.System.SetUserPortfolio")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String userName = toolId.getProperty("UserName");
					String portfolioList = toolId.getProperty("PortfolioList");
					frame.updateMemberFirm(requestedMember, userName, portfolioList, true);
				}

			} else if (command.equals("Submit.System.UserScope")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String userName = toolId.getProperty("UserName");
					String scopeUserList = toolId.getProperty("ScopeUserList");
					String scopeGroupList = toolId.getProperty("ScopeGroupList");
					List users = PropertyParser.split(scopeUserList, '\u001e');
					List groups = PropertyParser.split(scopeGroupList, '\u001e');
					// The groups are passed before the users in this call, the reverse of the
					// order in which the two properties were read above.
					frame.updateGroupMembers(requestedMember, userName, groups, users);
				}

			} else if (command.equals("Submit.System.SetUserMarketOperator")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String marketName = toolId.getProperty("MarketName");
					String userName = toolId.getProperty("UserName");
					String operatorName = toolId.getProperty("OperatorName");
					// MarketName holds the marketID argument of setUserMarketOperator, because
					// that method stores it under this key.
					frame.updateFolioOwner(requestedMember, userName, marketName, operatorName, true);
				}

			} else if (command.equals("Submit.System.RemoveUserMarketOperator")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String marketName = toolId.getProperty("MarketName");
					String userName = toolId.getProperty("UserName");
					frame.updateUserFolios(requestedMember, userName, marketName);
				}

			} else if (command.equals("Submit.System.CreatePortfolio")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String portfolioName = toolId.getProperty("PortfolioName");
					String portfolioDescription = toolId.getProperty("PortfolioDescription");
					frame.updateFolioPortfolio(requestedMember, new Folio(portfolioName, portfolioDescription));
				}

			} else if (command.equals("Submit.System.RemovePortfolio")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String portfolioName = toolId.getProperty("PortfolioName");
					frame.updateTraderGroup(requestedMember, portfolioName);
				}

			} else if (command.equals("Submit.System.ModifyPortfolio")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String portfolioName = toolId.getProperty("PortfolioName");
					String newPortfolioName = toolId.getProperty("NewPortfolioName");
					String newPortfolioDescription = toolId.getProperty("NewPortfolioDescription");
					frame.updateFolioPortfolioByName(requestedMember, portfolioName, new Folio(newPortfolioName, newPortfolioDescription));
				}

			} else if (command.equals("Submit.System.CreateCustomer")) {
				if (!isDone) {
					// For the customer create, add and remove commands a failure opens no dialog;
					// the server message goes to frame.removeCustomerFromList instead.
					frame.removeCustomerFromList(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String customerName = toolId.getProperty("CustomerName");
					String customerDescription = toolId.getProperty("CustomerDescription");
					// createCustomer always sets CustomerAssociate to 1 or 0, so any value other
					// than 0 counts as associated here.
					boolean isAssociate = !toolId.getProperty("CustomerAssociate").equals("0");
					// For a plain create, the group and user arguments are passed as null and the
					// final flag is false.
					frame.updateCustomerLink(requestedMember, new Customer(customerName, customerDescription), null, null, null, isAssociate, false);
				}

			} else if (command.equals("Submit.System.AddCustomerToMember") || command.equals("Submit.System.AddCustomerToGroup") || command.equals("Submit.System.AddCustomerToUser")) {
				if (!isDone) {
					frame.removeCustomerFromList(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String customerName = toolId.getProperty("CustomerName");
					String customerDescription = toolId.getProperty("CustomerDescription");
					String customerGroupId = toolId.getProperty("CustomerGroupId");
					String customerUserId = toolId.getProperty("CustomerUserId");
					boolean isAssociate = !toolId.getProperty("CustomerAssociate").equals("0");
					// requestedMember is passed twice, as the member and again in the position
					// that the plain-create branch fills with null, and the final flag is true.
					frame.updateCustomerLink(requestedMember, new Customer(customerName, customerDescription), requestedMember, customerGroupId, customerUserId, isAssociate, true);
				}

			} else if (command.equals("Submit.System.RemoveCustomer")) {
				if (!isDone) {
					frame.removeCustomerFromList(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String customerName = toolId.getProperty("CustomerName");
					frame.updateCustomerAccount(requestedMember, customerName);
				}

			} else if (command.equals("Submit.System.ModifyCustomer")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String customerName = toolId.getProperty("CustomerName");
					String newCustomerName = toolId.getProperty("NewCustomerName");
					String newCustomerDescription = toolId.getProperty("NewCustomerDescription");
					frame.updateCustomerEntry(requestedMember, customerName, new Customer(newCustomerName, newCustomerDescription));
				}

			} else if (command.equals("Submit.CS.ParentCustomer")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String customerName = toolId.getProperty("CustomerName");
					String parentCustomerName = toolId.getProperty("ParentCustomer");
					// ParentCustomer holds the eventProducer argument of assignCustomer, which is
					// the value sent as the parent.
					frame.assignCustomer(requestedMember, customerName, parentCustomerName);
				}

			} else if (command.equals("Submit.System.MemberCustomerScope")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String customerList = toolId.getProperty("CustomerList");
					// The three scope answers differ only in which of the group and user arguments
					// is non-null, matching the branch that setCustomerScope chose when it sent
					// the request.
					frame.updateCustomerParent(requestedMember, null, null, customerList, true);
				}

			} else if (command.equals("Submit.System.GroupCustomerScope")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String groupName = toolId.getProperty("GroupName");
					String customerList = toolId.getProperty("CustomerList");
					frame.updateCustomerParent(requestedMember, groupName, null, customerList, true);
				}

			} else if (command.equals("Submit.System.UserCustomerScope")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String gmOperator = toolId.getProperty("RequestedGMOperator");
					String customerList = toolId.getProperty("CustomerList");
					// RequestedGMOperator carries the userID that setCustomerScope stored for the
					// user variant.
					frame.updateCustomerParent(requestedMember, null, gmOperator, customerList, true);
				}

			} else if (command.equals("Submit.System.CreateMarketOperator")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String operatorName = toolId.getProperty("OperatorName");
					String operatorDescription = toolId.getProperty("OperatorDescription");
					String marketName = toolId.getProperty("MarketName");
					// The Operator is rebuilt from the name, description and market that
					// createMarketOperator stored on the identifier.
					frame.updateOperator(requestedMember, new Operator(operatorName, operatorDescription, marketName));
				}

			} else if (command.equals("Submit.System.RemoveMarketOperator")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String operatorName = toolId.getProperty("OperatorName");
					String marketName = toolId.getProperty("MarketName");
					frame.updateOperatorAccess(requestedMember, operatorName, marketName);
				}

			} else if (command.equals("Submit.System.ModifyMarketOperator")) {
				if (!isDone) {
					showErrorDialog(message);
				} else {
					String requestedMember = toolId.getProperty("RequestedMember");
					String operatorName = toolId.getProperty("OperatorName");
					String newOperatorName = toolId.getProperty("NewOperatorName");
					String newOperatorDescription = toolId.getProperty("NewOperatorDescription");
					String marketName = toolId.getProperty("MarketName");
					frame.updateOperatorEntry(requestedMember, operatorName, new Operator(newOperatorName, newOperatorDescription, marketName));
				}

			} else if (command.equals("Submit.CS.AddMarketContext")) {
				// AddMarketContext only reports failures. Success leaves the frame unchanged, and
				// commands that match none of these branches get nothing beyond the submit
				// notification task that already ran above.
				if (!isDone) {
					showErrorDialog(message);
				}
			}
		}
	}

	/**
	 * Handles the inquire of the pending InquireRequest.
	 */
	@Override
	public void _onInquireNotify(final ToolIdentifier toolId, final Delivery serverKey, final boolean isDone, final String message, final String command, final long seq1, final long l2, final ReceiveMessage toolListener) {
		// Only a failure of the context status inquiry is handled here, by running an ActionEntry
		// built with the message on the event thread through GuiConstants.runOnEdt. A successful
		// answer needs nothing in this method.
		if (command.equals("Inquire.System.MemberMarketContextStatusEx")) {
			if (!isDone) {
				GuiConstants.runOnEdt(new ActionEntry(this, message));
			}
		}

		else if (command.equals("Inquire.System.MarketSegments")) {
			// Segment and trader group answers go to the frame whatever isDone is, so the frame
			// decides how to present both outcomes.
			frame.showMessage(isDone, message);
		} else if (command.equals("Inquire.System.MemberTraderGroup") || command.equals("Inquire.System.UserTraderGroup")) {
			frame.updateStatus(isDone, message);
		} else if (command.equals("Inquire.System.UsersWithPrivateTraderGroups")) {
			// nothing to handle
		} else if (!isDone) {
			// Any other inquiry that fails shows the message and disables the panels. Successful
			// answers to those inquiries are not acted on in this method.
			showErrorDialog(message);
			frame.disablePanels();
		}
	}

	/**
	 * Handles the data resulting from the pending InquireRequest.
	 */
	@Override
	public void _onInquireData(final ToolIdentifier toolId, final Delivery serverKey, final boolean isDone, final String message, final String command, final String data, final boolean isLast, final long seq1, final long l2, final ReceiveMessage toolListener) {
		// Every data chunk, including the last one flagged by isLast, is wrapped with its command,
		// flags, payload, identifier and message and handed to GuiConstants.runOnEdt.
		GuiConstants.runOnEdt(new InquireDataTask(this, command, isLast, isDone, data, toolId, message));
	}

	/**
	 * Adds one answer row of properties to the customer tree of an already loaded member. It makes
	 * sure that Customer exists under the member and then, if SubCustomer is given, makes sure
	 * that it exists too and sets Customer as its parent. A missing RequestedMember or Customer,
	 * or an unknown member, logs to System.err and returns with no change.
	 */
	final void loadMemberCustomer(final Properties properties) {
		final String requestedMember = (String) properties.get("RequestedMember");
		if ((requestedMember == null) || (requestedMember.length() == 0)) {
			System.err.println("DeskAdminTool::loadMemberCustomer. Missing RequestedMember field");
			return;
		}

		// The member must already be known to the frame; this method adds customers but never
		// creates members.
		final Member2 member = frame.getMember(requestedMember);
		if (member == null) {
			System.err.println("DeskAdminTool::loadMemberCustomer. Member not found for " + requestedMember);
			return;
		}

		final String customerName = (String) properties.get("Customer");
		if ((customerName == null) || (customerName.length() == 0)) {
			System.err.println("DeskAdminTool::loadMemberCustomer. Missing Customer field");
			return;
		}

		// The lookup by name comes first, so a customer seen in an earlier row is reused and only
		// its first appearance adds it to the member.
		Customer customer = member.findCustomer(customerName);
		if (customer == null) {
			System.err.println("DeskAdminTool::loadMemberCustomer. Customer <" + customerName + "> not found for " + member + ". Adding new Customer.");
			customer = new Customer(customerName, (String) properties.get("CustomerDescription"));
			member.addCustomer(customer);
			// IsAssociated must equal 1 exactly; any other value, or none at all, leaves a newly
			// added customer unassociated. A customer that already existed is not associated
			// again.
			final String isAssociated = (String) properties.get("IsAssociated");
			if ((isAssociated != null) && isAssociated.equals("1")) {
				member.associateCustomer(customerName);
			}
		}

		// Without a SubCustomer the row only ensures the top customer. For example, Customer=A
		// with an empty SubCustomer adds or finds A and then returns.
		final String subCustomerName = (String) properties.get("SubCustomer");
		if ((subCustomerName == null) || (subCustomerName.length() == 0)) {
			return;
		}

		Customer subCustomer = member.findCustomer(subCustomerName);
		if (subCustomer == null) {
			System.err.println("DeskAdminTool::loadMemberCustomer. Sub Customer <" + subCustomerName + "> not found for " + member + ". Adding new Customer.");
			subCustomer = new Customer(subCustomerName, (String) properties.get("SubCustomerDescription"));
			member.addCustomer(subCustomer);
			// The same IsAssociated value of the row decides whether a newly added sub customer is
			// associated.
			final String isAssociated = (String) properties.get("IsAssociated");
			if ((isAssociated != null) && isAssociated.equals("1")) {
				member.associateCustomer(subCustomerName);
			}
		}

		// This guards against making a customer its own parent. Customer=A with SubCustomer=A
		// yields equal customers, so only a log line is written, while Customer=A with
		// SubCustomer=B gives B the parent A.
		if (subCustomer.equals(customer)) {
			System.err.println("DeskAdminTool::loadMemberCustomer. Customer <" + customer + ">.equals to SubCustomer <" + subCustomer + ">");
			return;
		}
		subCustomer.setParent(customer);
	}

	/**
	 * Handles the notification events.
	 */
	@Override
	public void _onTrspEvent(final TrspEvent event) {
		// Transport events are forwarded only once frame is set; events that arrive before that
		// are dropped.
		if (frame != null) {
			frame.onTransportEvent(event);
		}
	}

	/**
	 * Requests serverside modify of a service allocation.
	 */
	public void modifyServiceAllocation(final ServiceAllocation serviceRequest, int itemId) {
		// The shared view task runs before the request is built, as it does in most submitters.
		runOnUiThread();

		final String serverName = serviceRequest.getServerName();
		final String serviceID = serviceRequest.getServiceId();
		final String marketID = serviceRequest.getMarketId();
		final String isActive = serviceRequest.getActive();

		// The body is a run of Name=value; pairs, for example
		// ServerName=S1;ServiceID=7;MarketID=M;IsActive=1;. Each value is appended as given, so a
		// null value is written as the text null.
		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("ServerName").append("=").append(serverName).append(";");
		bodyBuff.append("ServiceID").append("=").append(serviceID).append(";");
		bodyBuff.append("MarketID").append("=").append(marketID).append(";");
		bodyBuff.append("IsActive").append("=").append(isActive).append(";");

		final String[] entries = {"Submit.System.ModifyServiceAllocation", bodyBuff.toString()};

		// Properties go on the identifier returned by copy(), and _onSubmitNotify reads them back,
		// so each key set here must match a getProperty call in the ModifyServiceAllocation
		// branch.
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("ServerName", serverName);
		toolId.setProperty("ServiceID", serviceID);
		toolId.setProperty("MarketID", marketID);
		toolId.setProperty("IsActive", isActive);
		// itemId is stored as OBJ_ID text; the ModifyServiceAllocation branch of _onSubmitNotify
		// does not read it.
		toolId.setProperty("OBJ_ID", String.valueOf(itemId));
		// A Delivery from the no-argument constructor is used here, whereas copyUser and
		// setRecoveryAttempts fill in service and market values for theirs.
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * Requests serverside discovery of the services allocation for the server connection.
	 */
	private void inquireServicesAllocation() {
		// Parameterless inquiries such as this one send an empty body on getToolUnit() itself and
		// add no properties, so their answers can be matched only by command name.
		final InquireMessage servicesAllocationRequest = new InquireMessage(getToolUnit(), new String[]{"Inquire.System.ServicesAllocation", ""});
		sendMessageToServer(servicesAllocationRequest);
		System.out.println("Inquire Services Allocation Request Message sent");
	}


	/**
	 * Requests serverside discovery of the Tools for the server connection.
	 */
	private void inquireTools() {
		// refresh sends this inquiry last, after it has emptied the tools map.
		final InquireMessage toolsRequest = new InquireMessage(getToolUnit(), new String[]{"Inquire.System.Tools", ""});
		sendMessageToServer(toolsRequest);
		System.out.println("Inquire Tools Request Message sent");
	}

	/**
	 * Requests serverside discovery of the Markets for the server connection.
	 */
	private void inquireMarkets() {
		final InquireMessage marketsRequest = new InquireMessage(getToolUnit(), new String[]{"Inquire.System.Markets", ""});
		sendMessageToServer(marketsRequest);
		System.out.println("Inquire Markets Request Message sent");
	}

	/**
	 * Requests serverside discovery of the TRX Installed Servers for the server
	 * connection.
	 */
	final void inquireTrxInstalledServers() {
		// Sent with an empty body; the answer is matched by the TRXInstalledServers command name
		// alone.
		final InquireMessage trxInstalledServersRequest = new InquireMessage(getToolUnit(), new String[]{"Inquire.System.TRXInstalledServers", ""});
		sendMessageToServer(trxInstalledServersRequest);
		System.out.println("Inquire TRX Installed Servers Request Message sent");
	}

	/**
	 * Requests serverside discovery of the DS Installed Servers for the server
	 * connection.
	 */
	final void inquireDsInstalledServers() {
		final InquireMessage dsInstalledServersRequest = new InquireMessage(getToolUnit(), new String[]{"Inquire.System.DSInstalledServers", ""});
		sendMessageToServer(dsInstalledServersRequest);
		System.out.println("Inquire DS Installed Servers Request Message sent");
	}

	final void inquireDsMarketConnections() {
		final InquireMessage dsMarketsConnectionsRequest = new InquireMessage(getToolUnit(), new String[]{"Inquire.System.DSMarketConnections", ""});
		sendMessageToServer(dsMarketsConnectionsRequest);
		System.out.println("Inquire DS Markets Connections Request Message sent");
	}

	/**
	 * MarketID and ConnectionID go both into the body and onto the identifier, and the success
	 * branch passes that pair to frame.updateCustomer.
	 */
	public void removeDsMarketConnection(final String marketID, final String connectionID) {
		runOnUiThread();

		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("MarketID").append("=").append(marketID).append(";");
		bodyBuff.append("ConnectionID").append("=").append(connectionID).append(";");

		final String[] entries = {"Submit.System.RemoveDSMarketConnection", bodyBuff.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("MarketID", marketID);
		toolId.setProperty("ConnectionID", connectionID);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * All five values go both into the body and onto the identifier, so that the success branch
	 * can hand the same connection settings, credentials included, to frame.updateUserGroup.
	 */
	public void setDsMarketConnection(final String marketID, final String connectionID, final String defaultServer, final String userName, final String password) {
		runOnUiThread();

		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("MarketID").append("=").append(marketID).append(";");
		bodyBuff.append("ConnectionID").append("=").append(connectionID).append(";");
		bodyBuff.append("DefaultServer").append("=").append(defaultServer).append(";");
		bodyBuff.append("UserName").append("=").append(userName).append(";");
		bodyBuff.append("Password").append("=").append(password).append(";");

		final String[] entries = {"Submit.System.SetDSMarketConnection", bodyBuff.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("MarketID", marketID);
		toolId.setProperty("ConnectionID", connectionID);
		toolId.setProperty("DefaultServer", defaultServer);
		toolId.setProperty("UserName", userName);
		toolId.setProperty("Password", password);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	final void inquireTrxMarketConnections() {
		final InquireMessage trxMarketsConnectionsRequest = new InquireMessage(getToolUnit(), new String[]{"Inquire.System.TRXMarketConnections", ""});
		sendMessageToServer(trxMarketsConnectionsRequest);
		System.out.println("Inquire TRX Markets Connections Request Message sent");
	}

	/**
	 * This mirrors removeDsMarketConnection for the TRX command; its success branch calls
	 * frame.updateFolio with the same two ids.
	 */
	public void removeTrxMarketConnection(final String marketID, final String connectionID) {
		runOnUiThread();

		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("MarketID").append("=").append(marketID).append(";");
		bodyBuff.append("ConnectionID").append("=").append(connectionID).append(";");

		final String[] entries = {"Submit.System.RemoveTRXMarketConnection", bodyBuff.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("MarketID", marketID);
		toolId.setProperty("ConnectionID", connectionID);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	public void setTrxMarketConnection(final String marketID, final String connectionID, final String activationType, final String requestedMember, final String operators, final String defaultServer, final String userName, final String password) {

		// Each required field is checked in turn, and the first null one is reported through
		// showErrorDialog with its field name. The method then returns before runOnUiThread and
		// before anything is sent. Empty strings are not rejected, only nulls.
		if (marketID == null) {
			showErrorDialog(MessageUtil.missingFieldMessage("MarketID"));
			return;
		}

		if (connectionID == null) {
			showErrorDialog(MessageUtil.missingFieldMessage("ConnectionID"));
			return;
		}

		if (activationType == null) {
			showErrorDialog(MessageUtil.missingFieldMessage("ActivationType"));
			return;
		}

		if (requestedMember == null) {
			showErrorDialog(MessageUtil.missingFieldMessage("RequestedMember"));
			return;
		}

		if (operators == null) {
			showErrorDialog(MessageUtil.missingFieldMessage("Operators"));
			return;
		}

		if (defaultServer == null) {
			showErrorDialog(MessageUtil.missingFieldMessage("DefaultServer"));
			return;
		}

		if (userName == null) {
			showErrorDialog(MessageUtil.missingFieldMessage("UserName"));
			return;
		}

		if (password == null) {
			showErrorDialog(MessageUtil.missingFieldMessage("Password"));
			return;
		}

		// This point is reached only when all eight values are non-null.
		runOnUiThread();

		// The layout is the same Name=value; form used elsewhere, with the two separators held in
		// locals.
		final String equals = "=";
		final String fieldSeparator = ";";
		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("MarketID").append(equals).append(marketID).append(fieldSeparator);
		bodyBuff.append("ConnectionID").append(equals).append(connectionID).append(fieldSeparator);
		bodyBuff.append("ActivationType").append(equals).append(activationType).append(fieldSeparator);
		bodyBuff.append("RequestedMember").append(equals).append(requestedMember).append(fieldSeparator);
		bodyBuff.append("Operators").append(equals).append(operators).append(fieldSeparator);
		bodyBuff.append("DefaultServer").append(equals).append(defaultServer).append(fieldSeparator);
		bodyBuff.append("UserName").append(equals).append(userName).append(fieldSeparator);
		bodyBuff.append("Password").append(equals).append(password).append(fieldSeparator);

		final String[] entries = {"Submit.System.SetTRXMarketConnection", bodyBuff.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("MarketID", marketID);
		toolId.setProperty("ConnectionID", connectionID);
		toolId.setProperty("ActivationType", activationType);
		toolId.setProperty("RequestedMember", requestedMember);
		toolId.setProperty("Operators", operators);
		toolId.setProperty("DefaultServer", defaultServer);
		toolId.setProperty("UserName", userName);
		toolId.setProperty("Password", password);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	final void inquireMemberMarketConnections() {
		final InquireMessage memberMarketsConnectionsRequest = new InquireMessage(getToolUnit(), new String[]{"Inquire.System.MemberMarketConnections", ""});
		sendMessageToServer(memberMarketsConnectionsRequest);
		System.out.println("Inquire Member Mkts Connections Request Message sent");
	}

	final void inquireTrxMemberAvailableServers() {
		final InquireMessage trxMemberAvailableServersRequest = new InquireMessage(getToolUnit(), new String[]{"Inquire.System.TRXMemberAvailableServers", ""});
		sendMessageToServer(trxMemberAvailableServersRequest);
		System.out.println("Inquire Member Avail Servers Request Message sent");
	}

	final void inquireDsAvailableServers() {
		final InquireMessage dsAvailableServersRequest = new InquireMessage(getToolUnit(), new String[]{"Inquire.System.DSAvailableServers", ""});
		sendMessageToServer(dsAvailableServersRequest);
		System.out.println("Inquire DS Avail Servers Request Message sent");
	}

	/**
	 * The success branch reads MarketID, RequestedMember and AvailableServers back from the
	 * identifier and passes them to frame.updateMarketNode.
	 */
	public void setTrxMemberAvailableServers(final String marketID, final String requestedMember, final String availableServers) {
		runOnUiThread();

		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("MarketID").append("=").append(marketID).append(";");
		bodyBuff.append("RequestedMember").append("=").append(requestedMember).append(";");
		bodyBuff.append("AvailableServers").append("=").append(availableServers).append(";");

		final String[] entries = {"Submit.System.SetTRXMemberAvailableServers", bodyBuff.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("MarketID", marketID);
		toolId.setProperty("RequestedMember", requestedMember);
		toolId.setProperty("AvailableServers", availableServers);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * Only the market and its server list are sent; the success branch hands both to
	 * frame.updateMktMember.
	 */
	public void setDsAvailableServers(final String marketID, final String availableServers) {
		runOnUiThread();

		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("MarketID").append("=").append(marketID).append(";");
		bodyBuff.append("AvailableServers").append("=").append(availableServers).append(";");

		final String[] entries = {"Submit.System.SetDSAvailableServers", bodyBuff.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("MarketID", marketID);
		toolId.setProperty("AvailableServers", availableServers);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	private void inquireMembers() {
		final InquireMessage membersRequest = new InquireMessage(getToolUnit(), new String[]{"Inquire.System.Members", ""});
		sendMessageToServer(membersRequest);
		System.out.println("Inquire Members Request Message sent");
	}

	/**
	 * MemberCode carries the id argument and Description carries the note. The CreateMember branch
	 * rebuilds a Member2 from these three properties.
	 */
	public void createMember(final String name, final String id, final String note) {
		runOnUiThread();

		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("MemberName").append("=").append(name).append(";");
		bodyBuff.append("MemberCode").append("=").append(id).append(";");
		bodyBuff.append("Description").append("=").append(note).append(";");

		final String[] entries = {"Submit.System.CreateMember", bodyBuff.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("MemberName", name);
		toolId.setProperty("MemberCode", id);
		toolId.setProperty("Description", note);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * Unlike most submitters, this method does not run the view task first. Its answer is matched
	 * by COPY_USER_PROFILE_ACTION, and that branch releases the OBJ_ID allocated below.
	 */
	public void copyUser(final User src, final User dst, final String environment) {
		final StringBuilder bodyBuff = new StringBuilder();
		// Source and target are each named by member and user id, for example
		// SrcMemberName=M1;SrcUserName=u1;DstMemberName=M2;DstUserName=u2;Environment=E;.
		bodyBuff.append("SrcMemberName").append("=").append(src.getMember()).append(";");
		bodyBuff.append("SrcUserName").append("=").append(src.getId()).append(";");

		bodyBuff.append("DstMemberName").append("=").append(dst.getMember()).append(";");
		bodyBuff.append("DstUserName").append("=").append(dst.getId()).append(";");
		bodyBuff.append("Environment").append("=").append(environment).append(";");

		final ToolIdentifier toolId = getToolUnit().copy();
		// Takes the next id from the COPY_USER_ADMIN pool. The id is released only in
		// _onSubmitNotify, when the answer to this request arrives.
		toolId.setProperty("OBJ_ID", String.valueOf(IdRegistry.allocate(COPY_USER_ADMIN)));

		// A third entry carries Constants.REQUEST_TIMEOUT as text, while the other submits in this
		// class send two entries.
		final String entries[] = {DeskAdminToolConstants.COPY_USER_PROFILE_ACTION, bodyBuff.toString(), String.valueOf(Constants.REQUEST_TIMEOUT)};
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		// This request is addressed with explicit service code "10" and destination "DB", unlike
		// the default Delivery used elsewhere.
		request.setDelivery(new Delivery("10", "DB", null));
		sendMessageToServer(request);

	}

	/**
	 * The body is built by plain concatenation, so memberID M1 gives RequestedMember=M1;. The same
	 * attribute name keys the identifier property that the RemoveMember branch reads.
	 */
	public void removeMember(final String memberID) {
		runOnUiThread();

		final String attr = "RequestedMember";
		final String bodyBuff = attr + "=" + memberID + ";";

		final String[] entries = {"Submit.System.RemoveMember", bodyBuff};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty(attr, memberID);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * memberID names the existing member and is sent as RequestedMember, while id is sent as
	 * NewMember, so the old and the new id travel in one request.
	 */
	public void modifyMember(final String name, final String memberID, final String id, final String note) {
		runOnUiThread();

		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("NewMemberName").append("=").append(name).append(";");
		bodyBuff.append("RequestedMember").append("=").append(memberID).append(";");
		bodyBuff.append("NewMember").append("=").append(id).append(";");
		bodyBuff.append("NewDescription").append("=").append(note).append(";");

		final String[] entries = {"Submit.System.ModifyMember", bodyBuff.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("NewMemberName", name);
		toolId.setProperty("RequestedMember", memberID);
		toolId.setProperty("NewMember", id);
		toolId.setProperty("NewDescription", note);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * Parameterised inquiries like this put the member only into the body. They use getToolUnit()
	 * itself and add no properties.
	 */
	final void inquireMarketOperators(final String requestedMember) {
		final String bodyBuff = "RequestedMember=" + requestedMember + ";";
		final InquireMessage memberOperatorsRequest = new InquireMessage(getToolUnit(), new String[]{"Inquire.System.MarketOperators", bodyBuff});
		sendMessageToServer(memberOperatorsRequest);
		System.out.println("Inquire Market Operators Request Message sent");
	}

	final void inquireMemberGroups(String requestedMember) {
		final String bodyBuff = "RequestedMember=" + requestedMember + ";";
		final InquireMessage memberGroupsRequest = new InquireMessage(getToolUnit(), new String[]{"Inquire.System.MemberGroups", bodyBuff});
		sendMessageToServer(memberGroupsRequest);
		System.out.println("Inquire Member Groups Request Message sent");
	}

	/**
	 * This inquiry uses the CS command family rather than System, unlike the other member
	 * inquiries here.
	 */
	final void inquireMemberCustomers(String requestedMember) {
		final String bodyBuff = "RequestedMember=" + requestedMember + ";";
		final InquireMessage membersRequest = new InquireMessage(getToolUnit(), new String[]{"Inquire.CS.MemberSubCustomer", bodyBuff});
		sendMessageToServer(membersRequest);
		System.out.println("Inquire Member Customers Request Message sent");
	}

	/**
	 * type is stored under the Type key, and the CreateMemberGroup branch uses it again when it
	 * builds the TraderGroup2.
	 */
	public void createMemberGroup(final String requestedMember, final String name, final String type, final String note) {
		runOnUiThread();

		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("RequestedMember").append("=").append(requestedMember).append(";");
		bodyBuff.append("Group").append("=").append(name).append(";");
		bodyBuff.append("Type").append("=").append(type).append(";");
		bodyBuff.append("Description").append("=").append(note).append(";");

		final String[] entries = {"Submit.System.CreateMemberGroup", bodyBuff.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", requestedMember);
		toolId.setProperty("Group", name);
		toolId.setProperty("Type", type);
		toolId.setProperty("Description", note);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * Group carries the group name in both body and identifier, and the success branch passes it
	 * with the member to frame.updateOperatorScope.
	 */
	public void removeMemberGroup(final String requestedMember, final String name) {
		runOnUiThread();

		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("RequestedMember").append("=").append(requestedMember).append(";");
		bodyBuff.append("Group").append("=").append(name).append(";");

		final String[] entries = {"Submit.System.RemoveMemberGroup", bodyBuff.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", requestedMember);
		toolId.setProperty("Group", name);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * The old group name identifies the group, and the new name and description travel beside it;
	 * the success branch passes all four to frame.updateUserEntry.
	 */
	public void modifyMemberGroup(final String requestedMember, final String name, final String newName, final String newDescription) {
		runOnUiThread();

		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("RequestedMember").append("=").append(requestedMember).append(";");
		bodyBuff.append("Group").append("=").append(name).append(";");
		bodyBuff.append("NewGroupName").append("=").append(newName).append(";");
		bodyBuff.append("NewDescription").append("=").append(newDescription).append(";");

		final String[] entries = {"Submit.System.ModifyMemberGroup", bodyBuff.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", requestedMember);
		toolId.setProperty("Group", name);
		toolId.setProperty("NewGroupName", newName);
		toolId.setProperty("NewDescription", newDescription);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	final void inquireMemberTools(final String requestedMember) {
		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("RequestedMember").append("=").append(requestedMember).append(";");
		// The body fixes toolID at -1 instead of taking a tool argument. The key here is toolID
		// with a lower-case t, unlike the ToolID key in the set and remove requests.
		bodyBuff.append("toolID").append("=").append("-1").append(";");
		final InquireMessage memberToolsRequest = new InquireMessage(getToolUnit(), new String[]{"Inquire.System.MemberToolEx", bodyBuff.toString()});
		sendMessageToServer(memberToolsRequest);
		System.out.println("Inquire Member Tools Request Message sent");
	}

	/**
	 * Does not run the view task first. Each Segment2 getter fills one body field and the
	 * identifier property of the same name, plus OBJ_ID from itemId, so that the SetMemberTool
	 * branch can build a new Segment2 from the same seven values.
	 */
	public void setMemberTool(final Segment2 segment, int itemId) {

		final String readOnly = segment.getReadonly();

		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("RequestedMember").append("=").append(segment.getMember()).append(";");
		bodyBuff.append("Group").append("=").append(segment.getGroup()).append(";");
		bodyBuff.append("ToolID").append("=").append(segment.getToolId()).append(";");
		bodyBuff.append("FunctionalityLevel").append("=").append(segment.getFunctionalityLevel()).append(";");
		bodyBuff.append("Markets").append("=").append(segment.getMarkets()).append(";");
		bodyBuff.append("Readonly").append("=").append(readOnly).append(";");
		bodyBuff.append("Environment").append("=").append(segment.getEnvironment()).append(";");

		final String[] entries = {"Submit.System.SetMemberTool", bodyBuff.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", segment.getMember());
		toolId.setProperty("Group", segment.getGroup());
		toolId.setProperty("ToolID", segment.getToolId());
		toolId.setProperty("FunctionalityLevel", segment.getFunctionalityLevel());
		toolId.setProperty("Markets", segment.getMarkets());
		toolId.setProperty("Readonly", segment.getReadonly());
		toolId.setProperty("Environment", segment.getEnvironment());
		toolId.setProperty("OBJ_ID", String.valueOf(itemId));
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * Environment is part of both body and identifier, and the success branch forwards member,
	 * group, tool id and environment to frame.updateOperatorFirm.
	 */
	public void removeMemberTool(final String requestedMember, final String group, final String toolID, final int itemId, final String environment) {
		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("RequestedMember").append("=").append(requestedMember).append(";");
		bodyBuff.append("Group").append("=").append(group).append(";");
		bodyBuff.append("ToolID").append("=").append(toolID).append(";");
		bodyBuff.append("Environment").append("=").append(environment).append(";");

		final String[] entries = {"Submit.System.RemoveMemberTool", bodyBuff.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", requestedMember);
		toolId.setProperty("Group", group);
		toolId.setProperty("ToolID", toolID);
		toolId.setProperty("Environment", environment);
		toolId.setProperty("OBJ_ID", String.valueOf(itemId));
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	final void inquireMemberUsers(final String requestedMember) {
		final String bodyBuff = "RequestedMember=" + requestedMember + ";";
		final InquireMessage memberUsersRequest = new InquireMessage(getToolUnit(), new String[]{"Inquire.System.MemberUsers", bodyBuff});
		sendMessageToServer(memberUsersRequest);
		System.out.println("Inquire Member Users Request Message sent");
	}

	public void createUserPwd(final String memberName, final String groupName, final String userName, final String firstName, final String lastName, final String userDesc, final String password, final String duration, boolean encrypt) {
		runOnUiThread();

		// The password is encrypted only when encrypt is true and ClientConfig.encryptionDisabled
		// is false; otherwise it is sent exactly as given. Validity carries the duration argument.
		final String _password;
		if (encrypt && !ClientConfig.encryptionDisabled) {
			_password = EncrypterFactory.encrypt(password);
		} else {
			_password = password;
		}

		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("RequestedMember").append("=").append(memberName).append(";");
		bodyBuff.append("Group").append("=").append(groupName).append(";");
		bodyBuff.append("UserName").append("=").append(userName).append(";");
		bodyBuff.append("FirstName").append("=").append(firstName).append(";");
		bodyBuff.append("LastName").append("=").append(lastName).append(";");
		bodyBuff.append("Description").append("=").append(userDesc).append(";");
		bodyBuff.append("Password").append("=").append(_password).append(";");
		bodyBuff.append("Validity").append("=").append(duration).append(";");

		final String[] entries = {"Submit.System.CreateUserPwd", bodyBuff.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", memberName);
		toolId.setProperty("Group", groupName);
		toolId.setProperty("UserName", userName);
		toolId.setProperty("FirstName", firstName);
		toolId.setProperty("LastName", lastName);
		toolId.setProperty("Description", userDesc);
		// The identifier keeps the password as sent, and the success handler builds the User
		// from that value.
		toolId.setProperty("Password", _password);
		toolId.setProperty("Validity", duration);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * The body names the user, the member and the target group, but only NewGroupName goes onto
	 * the identifier, which is all that the ChangeUserGroup branch reads.
	 */
	public void changeUserGroup(final String _userName, final String _memberName, final String _targetGroupName) {
		runOnUiThread();

		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("UserName").append("=").append(_userName).append(";");
		bodyBuff.append("RequestedMember").append("=").append(_memberName).append(";");
		bodyBuff.append("NewGroupName").append("=").append(_targetGroupName).append(";");

		final String[] entries = {"Submit.System.ChangeUserGroup", bodyBuff.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("NewGroupName", _targetGroupName);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * The same three values go into the body and onto the identifier, and the success branch
	 * passes them to frame.deleteFolio.
	 */
	public void removeUser(final String requestedMember, final String group, final String userName) {
		runOnUiThread();

		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("RequestedMember").append("=").append(requestedMember).append(";");
		bodyBuff.append("Group").append("=").append(group).append(";");
		bodyBuff.append("UserName").append("=").append(userName).append(";");

		final String[] entries = {"Submit.System.RemoveUser", bodyBuff.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", requestedMember);
		toolId.setProperty("Group", group);
		toolId.setProperty("UserName", userName);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	public void modifyUserPwd(final String requestedMember, final String group, final String userName, final String newUserName, final String newFirstName, final String newLastName, final String newDescription, final String newPassword, final String newState, final String newValidity, final String expiryDate, boolean encrypt) {
		runOnUiThread();

		// With encryption on, an empty newPassword stays the empty string instead of being
		// encrypted; a non-empty value goes through EncrypterFactory.encrypt. With encryption off,
		// the value is sent unchanged.
		final String _newPassword;
		if (encrypt && !ClientConfig.encryptionDisabled) {
			_newPassword = newPassword.length() == 0 ? newPassword : EncrypterFactory.encrypt(newPassword);
		} else {
			_newPassword = newPassword;
		}

		// In the body NewValidity and NewState come before NewPassword, and ExpiryDate is left out
		// entirely; it is stored only on the identifier for the success branch.
		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("RequestedMember").append("=").append(requestedMember).append(";");
		bodyBuff.append("Group").append("=").append(group).append(";");
		bodyBuff.append("UserName").append("=").append(userName).append(";");
		bodyBuff.append("NewUserName").append("=").append(newUserName).append(";");
		bodyBuff.append("NewFirstName").append("=").append(newFirstName).append(";");
		bodyBuff.append("NewLastName").append("=").append(newLastName).append(";");
		bodyBuff.append("NewDescription").append("=").append(newDescription).append(";");
		bodyBuff.append("NewValidity").append("=").append(newValidity).append(";");
		bodyBuff.append("NewState").append("=").append(newState).append(";");
		bodyBuff.append("NewPassword").append("=").append(_newPassword).append(";");

		final String[] entries = {"Submit.System.ModifyUserPwd", bodyBuff.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", requestedMember);
		toolId.setProperty("Group", group);
		toolId.setProperty("UserName", userName);
		toolId.setProperty("NewUserName", newUserName);
		toolId.setProperty("NewFirstName", newFirstName);
		toolId.setProperty("NewLastName", newLastName);
		toolId.setProperty("NewDescription", newDescription);
		toolId.setProperty("NewPassword", _newPassword);
		toolId.setProperty("NewState", newState);
		toolId.setProperty("NewValidity", newValidity);
		toolId.setProperty("ExpiryDate", expiryDate);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * Member and user travel in the body and on the identifier, and the inquiry is sent with that
	 * identifier instead of getToolUnit() itself.
	 */
	final void inquireUserPortfolio(final String requestedMember, final String gmOperator) {
		final String bodyBuff = "RequestedMember=" + requestedMember + ";" + "UserName" + "=" + gmOperator + ";";
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", requestedMember);
		toolId.setProperty("UserName", gmOperator);
		final InquireMessage userPortfolioRequest = new InquireMessage(toolId, new String[]{"Inquire.System.UserPortfolioAdmin", bodyBuff});
		sendMessageToServer(userPortfolioRequest);
		System.out.println("Inquire User Portfolio Request Message sent");
	}

	public void setUserScope(String memberID, String userID, List fromGroup, List fromUser) {
		runOnUiThread();

		String fromUsers = "";
		for (Object fromUser1 : fromUser) {
			fromUsers = fromUsers + fromUser1 + '\u001e';
		}
		if (fromUsers.length() != 0) {
			fromUsers = fromUsers.substring(0, fromUsers.length() - 1);
		}
		String fromGroups = "";
		// The groups get the same join and strip, independently of the users.
		for (Object aFromGroup : fromGroup) {
			fromGroups = fromGroups + aFromGroup + '\u001e';
		}
		if (fromGroups.length() != 0) {
			fromGroups = fromGroups.substring(0, fromGroups.length() - 1);
		}

		// The body names the user RequestedGMOperator, while the identifier stores it as UserName,
		// which is the key that the UserScope branch reads.
		final String bodyBuff = "RequestedMember" + "=" + memberID + ";" + "RequestedGMOperator" + "=" + userID + ";" + "ScopeUserList" + "=" + fromUsers + ";" + "ScopeGroupList" + "=" + fromGroups + ";";
		final String[] entries = {"Submit.System.UserScope", bodyBuff};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", memberID);
		toolId.setProperty("UserName", userID);
		toolId.setProperty("ScopeUserList", fromUsers);
		toolId.setProperty("ScopeGroupList", fromGroups);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * portfolioList is passed through as one ready-made string, unlike setUserScope, which joins
	 * its lists itself.
	 */
	public void setUserPortfolio(final String memberID, final String userID, final String portfolioList) {
		runOnUiThread();

		final String bodyBuff = "RequestedMember" + "=" + memberID + ";" + "UserName" + "=" + userID + ";" + "PortfolioList" + "=" + portfolioList + ";";
		final String[] entries = {"Submit.System.SetUserPortfolio", bodyBuff};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", memberID);
		toolId.setProperty("UserName", userID);
		toolId.setProperty("PortfolioList", portfolioList);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * RequestedGMOperator goes only into the body; the identifier gets RequestedMember alone.
	 */
	final void inquireUserMarketOperators(final String requestedMember, final String gmOperator) {
		final String bodyBuff = "RequestedMember" + "=" + requestedMember + ";" + "RequestedGMOperator" + "=" + gmOperator + ";";
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", requestedMember);
		final InquireMessage userMarketOperatorRequest = new InquireMessage(toolId, new String[]{"Inquire.System.UserMarketOperators", bodyBuff});
		sendMessageToServer(userMarketOperatorRequest);
		System.out.println("Inquire User Market Operator Request Message sent");
	}

	/**
	 * marketID is sent under the MarketName key and itemId as OBJ_ID. The success branch passes
	 * member, user, market and operator to frame.updateFolioOwner.
	 */
	public void setUserMarketOperator(String memberName, String marketID, String userName, String operatorID, int itemId) {
		runOnUiThread();

		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("RequestedMember").append("=").append(memberName).append(";");
		bodyBuff.append("MarketName").append("=").append(marketID).append(";");
		bodyBuff.append("UserName").append("=").append(userName).append(";");
		bodyBuff.append("OperatorName").append("=").append(operatorID).append(";");

		final String[] entries = {"Submit.System.SetUserMarketOperator", bodyBuff.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", memberName);
		toolId.setProperty("MarketName", marketID);
		toolId.setProperty("UserName", userName);
		toolId.setProperty("OperatorName", operatorID);
		toolId.setProperty("OBJ_ID", String.valueOf(itemId));
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * The success branch passes member, user and market to frame.updateUserFolios. OBJ_ID is
	 * stored but is not read there.
	 */
	public void removeUserMarketOperator(String memberName, String marketID, String userName, int itemId) {
		runOnUiThread();

		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("RequestedMember").append("=").append(memberName).append(";");
		bodyBuff.append("MarketName").append("=").append(marketID).append(";");
		bodyBuff.append("UserName").append("=").append(userName).append(";");

		final String[] entries = {"Submit.System.RemoveUserMarketOperator", bodyBuff.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", memberName);
		toolId.setProperty("MarketName", marketID);
		toolId.setProperty("UserName", userName);
		toolId.setProperty("OBJ_ID", String.valueOf(itemId));
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * The success branch builds a Folio from PortfolioName and PortfolioDescription, so both must
	 * be set under exactly these keys.
	 */
	public void createPortfolio(final String memberID, final String name, final String desc) {
		runOnUiThread();

		final String bodyBuff = "RequestedMember" + "=" + memberID + ";" + "PortfolioName" + "=" + name + ";" + "PortfolioDescription" + "=" + desc + ";";
		final String[] entries = {"Submit.System.CreatePortfolio", bodyBuff};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", memberID);
		toolId.setProperty("PortfolioName", name);
		toolId.setProperty("PortfolioDescription", desc);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * Only member and portfolio name are sent, and the success branch passes them to
	 * frame.updateTraderGroup.
	 */
	public void removePortfolio(final String memberID, final String name) {
		runOnUiThread();

		final String bodyBuff = "RequestedMember" + "=" + memberID + ";" + "PortfolioName" + "=" + name + ";";
		final String[] entries = {"Submit.System.RemovePortfolio", bodyBuff};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", memberID);
		toolId.setProperty("PortfolioName", name);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * The old name identifies the portfolio, and the new name and description build the Folio that
	 * the success branch hands to the frame.
	 */
	public void modifyPortfolio(final String memberID, final String name, final String newName, final String newDescription) {
		runOnUiThread();

		final String bodyBuff = "RequestedMember" + "=" + memberID + ";" + "PortfolioName" + "=" + name + ";" + "NewPortfolioName" + "=" + newName + ";" + "NewPortfolioDescription" + "=" + newDescription + ";";
		final String[] entries = {"Submit.System.ModifyPortfolio", bodyBuff};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", memberID);
		toolId.setProperty("PortfolioName", name);
		toolId.setProperty("NewPortfolioName", newName);
		toolId.setProperty("NewPortfolioDescription", newDescription);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	public void setCustomerScope(final String memberID, final String groupID, final String userID, final List customers) {
		runOnUiThread();

		// The customer list is formatted once and sent as CustomerList in every branch below.
		final String list = CustomerListFormatter.format(customers);

		String field = null;
		Object value = null;
		final ToolIdentifier toolId = getToolUnit().copy();
		String[] entries;
		// The target is picked by which ids are null: both null gives the member scope, only
		// userID null gives the group scope, and a non-null userID always gives the user scope,
		// ignoring groupID. For example, groupID G with a null userID sends GroupCustomerScope
		// with GroupName=G.
		if (groupID == null && userID == null) {
			field = "CustomerList";
			final String bodyBuff = "RequestedMember" + "=" + memberID + ";" + field + "=" + list + ";";
			entries = new String[]{"Submit.System.MemberCustomerScope", bodyBuff};
			toolId.setProperty("RequestedMember", memberID);
			toolId.setProperty(field, list);
		} else if (userID == null) {
			field = "GroupName";
			value = groupID;
			final String bodyBuff = "RequestedMember" + "=" + memberID + ";" + field + "=" + value + ";" + "CustomerList" + "=" + list + ";";
			entries = new String[]{"Submit.System.GroupCustomerScope", bodyBuff};
			toolId.setProperty("RequestedMember", memberID);
			toolId.setProperty(field, (String) value);
			toolId.setProperty("CustomerList", list);
		} else {
			field = "RequestedGMOperator";
			value = userID;
			final String bodyBuff = "RequestedMember" + "=" + memberID + ";" + field + "=" + value + ";" + "CustomerList" + "=" + list + ";";
			entries = new String[]{"Submit.System.UserCustomerScope", bodyBuff};
			toolId.setProperty("RequestedMember", memberID);
			toolId.setProperty(field, (String) value);
			toolId.setProperty("CustomerList", list);
		}

		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	public void assignCustomer(final String memberID, final String name, final String eventProducer, final String parent) {

		runOnUiThread();

		String field = null;
		Object value = null;
		final ToolIdentifier toolId = getToolUnit().copy();
		// OBJ_ID is the customer name itself, and eventProducer is the value sent as
		// ParentCustomer.
		toolId.setProperty("OBJ_ID", name);
		toolId.setProperty("RequestedMember", memberID);
		toolId.setProperty("CustomerName", name);
		toolId.setProperty("ParentCustomer", eventProducer);

		String[] entries;
		field = "RequestedMember";
		value = memberID;
		final String field1 = "CustomerName";
		final Object value1 = name;
		final String field2 = "ParentCustomer";
		final Object value2 = eventProducer;
		// Unlike the other bodies, the last pair has no trailing separator: member M, customer C
		// and producer P give RequestedMember=M;CustomerName=C;ParentCustomer=P.
		final StringBuilder buf = new StringBuilder();
		buf.append(field).append('=').append(value).append(';');
		buf.append(field1).append('=').append(value1).append(';');
		buf.append(field2).append('=').append(value2);
		entries = new String[]{"Submit.CS.ParentCustomer", buf.toString()};

		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	public void createCustomer(final String memberID, final String groupID, final String userID, final String name, final String desc, final boolean associate) {
		runOnUiThread();

		String field, field1, field2;
		field = field1 = field2 = null;
		Object value, value1, value2;
		value = value1 = value2 = null;
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", memberID);
		toolId.setProperty("CustomerName", name);
		toolId.setProperty("CustomerDescription", desc);
		toolId.setProperty("CustomerGroupId", groupID);
		toolId.setProperty("CustomerUserId", userID);
		// All six values go onto the identifier in every branch, with associate reduced to 1 or 0,
		// because both the create and the add success branches read CustomerAssociate.
		toolId.setProperty("CustomerAssociate", associate ? "1" : "0");

		String[] entries;
		// A false associate means a plain create, whatever groupID and userID are. Otherwise the
		// command follows the same null rules as setCustomerScope: member when both are null,
		// group when only userID is null, user when userID is set. For example, associate true
		// with groupID G and userID U sends AddCustomerToUser with RequestedGMOperator=U.
		if (!associate) {
			field = "RequestedMember";
			value = memberID;
			field1 = "CustomerName";
			value1 = name;
			field2 = "CustomerDescription";
			value2 = desc;
			final String bodyBuff = field + "=" + value + ";" + field1 + "=" + value1 + ";" + field2 + "=" + value2 + ";";
			entries = new String[]{"Submit.System.CreateCustomer", bodyBuff};
		} else if (groupID == null && userID == null) {
			field = "RequestedMember";
			value = memberID;
			field1 = "CustomerName";
			value1 = name;
			field2 = "CustomerDescription";
			value2 = desc;
			final String bodyBuff = field + "=" + value + ";" + field1 + "=" + value1 + ";" + field2 + "=" + value2 + ";";
			entries = new String[]{"Submit.System.AddCustomerToMember", bodyBuff};
		} else if (userID == null) {
			field = "RequestedMember";
			value = memberID;
			field1 = "CustomerName";
			value1 = name;
			field2 = "CustomerDescription";
			value2 = desc;
			final String field3 = "GroupName";
			final Object value3 = groupID;
			final String bodyBuff = field + "=" + value + ";" + field1 + "=" + value1 + ";" + field2 + "=" + value2 + ";" + field3 + "=" + value3 + ";";
			entries = new String[]{"Submit.System.AddCustomerToGroup", bodyBuff};
		} else {
			field = "RequestedMember";
			value = memberID;
			field1 = "CustomerName";
			value1 = name;
			field2 = "CustomerDescription";
			value2 = desc;
			final String field3 = "RequestedGMOperator";
			final Object value3 = userID;
			final String bodyBuff = field + "=" + value + ";" + field1 + "=" + value1 + ";" + field2 + "=" + value2 + ";" + field3 + "=" + value3 + ";";
			entries = new String[]{"Submit.System.AddCustomerToUser", bodyBuff};
		}

		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * The success branch calls frame.updateCustomerAccount with member and name, and a failure
	 * goes to frame.removeCustomerFromList instead of a dialog.
	 */
	public void removeCustomer(final String memberID, final String name) {
		final String field = "RequestedMember";
		final Object value = memberID;
		final String field1 = "CustomerName";
		final Object value1 = name;
		final StringBuilder buf = new StringBuilder();
		buf.append(field).append('=').append(value).append(';');
		buf.append(field1).append('=').append(value1).append(';');
		final String[] entries = {"Submit.System.RemoveCustomer", buf.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", memberID);
		toolId.setProperty("CustomerName", name);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * original identifies the customer and is sent as CustomerName, next to the new name and the
	 * new description.
	 */
	public void modifyCustomer(final String memberID, final String original, final String newName, final String newDescription) {
		runOnUiThread();

		final String field = "RequestedMember";
		final Object value = memberID;
		final String field1 = "CustomerName";
		final Object value1 = original;
		final String field2 = "NewCustomerName";
		final Object value2 = newName;
		final String field3 = "NewCustomerDescription";
		final Object value3 = newDescription;
		final StringBuilder buf = new StringBuilder();
		buf.append(field).append('=').append(value).append(';');
		buf.append(field1).append('=').append(value1).append(';');
		buf.append(field2).append('=').append(value2).append(';');
		buf.append(field3).append('=').append(value3).append(';');
		final String[] entries = {"Submit.System.ModifyCustomer", buf.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", memberID);
		toolId.setProperty("CustomerName", original);
		toolId.setProperty("NewCustomerName", newName);
		toolId.setProperty(field3, newDescription);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * The operator's id, description and market name fill both body and identifier, and the
	 * CreateMarketOperator branch rebuilds an Operator from them.
	 */
	public void createMarketOperator(final String memberID, final Operator operator) {
		runOnUiThread();

		final String field = "RequestedMember";
		final Object value = memberID;
		final String field1 = "OperatorName";
		final Object value1 = operator.getId();
		final String field2 = "OperatorDescription";
		final Object value2 = operator.getDescription();
		final String field3 = "MarketName";
		final Object value3 = operator.getMarketName();
		final StringBuilder buf = new StringBuilder();
		buf.append(field).append('=').append(value).append(';');
		buf.append(field1).append('=').append(value1).append(';');
		buf.append(field2).append('=').append(value2).append(';');
		buf.append(field3).append('=').append(value3).append(';');

		final String[] entries = {"Submit.System.CreateMarketOperator", buf.toString()};

		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", memberID);
		toolId.setProperty("OperatorName", operator.getId());
		toolId.setProperty("OperatorDescription", operator.getDescription());
		toolId.setProperty("MarketName", operator.getMarketName());
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * original and market identify the operator to remove, and the success branch passes both with
	 * the member to frame.updateOperatorAccess.
	 */
	public void removeMarketOperator(final String memberID, final String original, final String market) {
		runOnUiThread();

		final String field = "RequestedMember";
		final Object value = memberID;
		final String field1 = "OperatorName";
		final Object value1 = original;
		final String field2 = "MarketName";
		final Object value2 = market;
		final StringBuilder buf = new StringBuilder();
		buf.append(field).append('=').append(value).append(';');
		buf.append(field1).append('=').append(value1).append(';');
		buf.append(field2).append('=').append(value2).append(';');
		final String[] entries = {"Submit.System.RemoveMarketOperator", buf.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", memberID);
		toolId.setProperty("OperatorName", original);
		toolId.setProperty("MarketName", market);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * The market name comes from newOne, so the request carries the market of the new operator;
	 * original supplies only the old operator name.
	 */
	public void modifyMarketOperator(final String memberID, final String original, final Operator newOne) {
		runOnUiThread();

		final String field = "RequestedMember";
		final Object value = memberID;
		final String field1 = "OperatorName";
		final Object value1 = original;
		final String field2 = "NewOperatorName";
		final Object value2 = newOne.getId();
		final String field3 = "NewOperatorDescription";
		final Object value3 = newOne.getDescription();
		final String field4 = "MarketName";
		final Object value4 = newOne.getMarketName();
		final StringBuilder buf = new StringBuilder();
		buf.append(field).append('=').append(value).append(';');
		buf.append(field1).append('=').append(value1).append(';');
		buf.append(field2).append('=').append(value2).append(';');
		buf.append(field3).append('=').append(value3).append(';');
		buf.append(field4).append('=').append(value4).append(';');
		final String[] entries = {"Submit.System.ModifyMarketOperator", buf.toString()};
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("RequestedMember", memberID);
		toolId.setProperty("OperatorName", original);
		toolId.setProperty("NewOperatorName", newOne.getId());
		toolId.setProperty(field3, newOne.getDescription());
		toolId.setProperty("MarketName", newOne.getMarketName());
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	public void inquireObjectInfo(final Object object) {
		String field = null;
		Object value = null;
		String field1 = null;
		Object value1 = null;
		final ToolIdentifier toolId = getToolUnit().copy();
		String[] entries;
		// The inquiry is chosen by runtime type: Member2 sends MemberInfo with its member code,
		// and TraderGroup2 sends GroupInfo with member and group id. Anything else is cast to
		// User, so any other type throws ClassCastException.
		if (object instanceof Member2) {
			final Member2 member = (Member2) object;
			field = "RequestedMember";
			value = member.getMemberCode();
			final String bodyBuff = field + "=" + value + ";";
			entries = new String[]{"Inquire.System.MemberInfo", bodyBuff};
		} else if (object instanceof TraderGroup2) {
			final TraderGroup2 group = (TraderGroup2) object;
			field = "RequestedMember";
			value = group.getMember();
			field1 = "GroupName";
			value1 = group.getId();
			final String bodyBuff = field + "=" + value + ";" + field1 + "=" + value1 + ";";
			entries = new String[]{"Inquire.System.GroupInfo", bodyBuff};
		} else {
			final User user = (User) object;
			field = "RequestedMember";
			value = user.getMember();
			field1 = "RequestedGMOperator";
			value1 = user.getId();
			final String bodyBuff = field + "=" + value + ";" + field1 + "=" + value1 + ";";
			entries = new String[]{"Inquire.System.UserInfo", bodyBuff};
		}
		// This inquiry sets a default Delivery, unlike the parameterless inquiries. No properties
		// are put on the identifier.
		final Delivery serverKey = new Delivery();
		final InquireMessage request = new InquireMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * Maps one answer row to a ServiceAllocation. A key that is absent from the row leaves the
	 * matching field null, since getProperty returns null for it.
	 */
	final ServiceAllocation toServiceAllocation(final Properties properties) {
		ServiceAllocation serviceRequest = new ServiceAllocation();
		serviceRequest.setServerName(properties.getProperty("ServerName"));
		serviceRequest.setServiceId(properties.getProperty("ServiceID"));
		serviceRequest.setServiceName(properties.getProperty("ServiceName"));
		serviceRequest.setMarketId(properties.getProperty("MarketID"));
		serviceRequest.setMarketName(properties.getProperty("MarketName"));
		serviceRequest.setActive(properties.getProperty("IsActive"));

		return serviceRequest;
	}

	/**
	 * The same key-to-setter mapping for markets; missing keys again give null fields.
	 */
	final Market toMarket(final Properties properties) {
		Market market = new Market();
		market.setId(properties.getProperty("MarketID"));
		market.setName(properties.getProperty("MarketName"));
		market.setDescription(properties.getProperty("MarketDescription"));
		market.setType(properties.getProperty("MarketType"));
		market.setCurrency(properties.getProperty("MarketCurrency"));
		return market;
	}

	/**
	 * Uses ToolSettings as a holder: MarketID becomes the title, MarketName the label, Member the
	 * member code and AvailableServers the subtitle.
	 */
	final ToolSettings toMemberMarketServers(final Properties properties) {
		ToolSettings server = new ToolSettings();
		server.setTitle(properties.getProperty("MarketID"));
		server.setLabel(properties.getProperty("MarketName"));
		server.setMemberCode(properties.getProperty("Member"));
		server.setSubtitle(properties.getProperty("AvailableServers"));
		return server;
	}

	/**
	 * The same mapping as toMemberMarketServers, but without the Member field.
	 */
	final ToolSettings toMarketServers(final Properties properties) {
		ToolSettings server = new ToolSettings();
		server.setTitle(properties.getProperty("MarketID"));
		server.setLabel(properties.getProperty("MarketName"));
		server.setSubtitle(properties.getProperty("AvailableServers"));
		return server;
	}

	/**
	 * ConnectionDS fills the description. DS rows set a default server but no connection or
	 * activation type, unlike toTrxMarketConnection.
	 */
	final Server toDsMarketConnection(final Properties properties) {
		Server market = new Server();
		market.setMarketId(properties.getProperty("MarketID"));
		market.setMarketName(properties.getProperty("MarketName"));
		market.setId(properties.getProperty("ConnectionID"));
		market.setDescription(properties.getProperty("ConnectionDS"));
		market.setUserName(properties.getProperty("UserName"));
		market.setPassword(properties.getProperty("Password"));
		market.setDefaultServer(properties.getProperty("DefaultServer"));
		return market;
	}

	/**
	 * TRX market rows add ConnectionType and ActivationType but set no default server.
	 */
	final Server toTrxMarketConnection(final Properties properties) {
		Server market = new Server();
		market.setMarketId(properties.getProperty("MarketID"));
		market.setMarketName(properties.getProperty("MarketName"));
		market.setId(properties.getProperty("ConnectionID"));
		market.setDescription(properties.getProperty("ConnectionDS"));
		market.setConnectionType(properties.getProperty("ConnectionType"));
		market.setActivationType(properties.getProperty("ActivationType"));
		market.setUserName(properties.getProperty("UserName"));
		market.setPassword(properties.getProperty("Password"));
		return market;
	}

	/**
	 * Member connection rows fill member, operators and default server, but no market name and no
	 * credentials.
	 */
	final Server toTrxMemberConnection(final Properties properties) {
		Server member = new Server();
		member.setMarketId(properties.getProperty("MarketID"));
		member.setId(properties.getProperty("ConnectionID"));
		member.setMember(properties.getProperty("Member"));
		member.setOperators(properties.getProperty("Operators"));
		member.setDefaultServer(properties.getProperty("DefaultServer"));
		return member;
	}

	/**
	 * ToolDS fills the description; the other keys map one to one onto the Tool setters.
	 */
	final Tool toTool(final Properties properties) {
		Tool tool = new Tool();
		tool.setId(properties.getProperty("ToolID"));
		tool.setName(properties.getProperty("ToolName"));
		tool.setDescription(properties.getProperty("ToolDS"));
		tool.setAvailableMarkets(properties.getProperty("AvailableMarkets"));
		tool.setFunctionalityLevels(properties.getProperty("FunctionalityLevels"));
		tool.setCapabilityList(properties.getProperty("CapabilityList"));
		tool.setEnvironment(properties.getProperty("Environment"));
		return tool;
	}

	/**
	 * There are two member keys: MemberID becomes the id, and Member becomes the member code,
	 * which inquireObjectInfo later sends as RequestedMember.
	 */
	final Member2 toMember(final Properties properties) {
		Member2 member = new Member2();
		member.setId(properties.getProperty("MemberID"));
		member.setName(properties.getProperty("MemberName"));
		member.setMemberCode(properties.getProperty("Member"));
		member.setCustomers(properties.getProperty("Customers"));
		member.setPortfolios(properties.getProperty("Portfolios"));
		member.setDescription(properties.getProperty("Description"));
		member.setCustomerList(properties.getProperty("MemberCustomerList"));
		return member;
	}

	/**
	 * Group fills the id and GroupDS the description, and AvailableMarkets becomes the markets
	 * field.
	 */
	final TraderGroup2 toGroup(final Properties properties) {
		TraderGroup2 group = new TraderGroup2();
		group.setMember(properties.getProperty("Member"));
		group.setId(properties.getProperty("Group"));
		group.setType(properties.getProperty("GroupType"));
		group.setDescription(properties.getProperty("GroupDS"));
		group.setMarkets(properties.getProperty("AvailableMarkets"));
		group.setCustomerList(properties.getProperty("GroupCustomerList"));
		return group;
	}

	/**
	 * Reads the seven values that setMemberTool sends, but takes the member from the Member key
	 * rather than RequestedMember.
	 */
	final Segment2 toMemberTool(final Properties properties) {
		Segment2 tool = new Segment2();
		tool.setMember(properties.getProperty("Member"));
		tool.setGroup(properties.getProperty("Group"));
		tool.setToolId(properties.getProperty("ToolID"));
		tool.setFunctionalityLevel(properties.getProperty("FunctionalityLevel"));
		tool.setMarkets(properties.getProperty("Markets"));
		tool.setReadonly(properties.getProperty("Readonly"));
		tool.setEnvironment(properties.getProperty("Environment"));
		return tool;
	}

	final User toUser(final Properties properties) {
		User user = new User();
		user.setMember(properties.getProperty("Member"));
		user.setGroup(properties.getProperty("Group"));
		user.setId(properties.getProperty("User"));
		user.setFirstName(properties.getProperty("FirstName"));
		user.setLastName(properties.getProperty("LastName"));
		user.setNote(properties.getProperty("Note"));
		user.setPasswordState(properties.getProperty("PwdState"));
		// A PwdValidity of 0 replaces the expiry date with the localised USER_PWD_EXPIRYDATE_NEVER
		// text from this tool's resource bundle, and PwdExpiryDate is then ignored. Any other
		// value copies PwdExpiryDate as sent.
		final String validity = properties.getProperty("PwdValidity");
		if (validity.equals("0")) {
			user.setExpiryDate(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "USER_PWD_EXPIRYDATE_NEVER"));
		} else {
			user.setExpiryDate(properties.getProperty("PwdExpiryDate"));
		}
		user.setValidity(validity);

		user.setCustomerList(properties.getProperty("UserCustomerList"));

		Set scope = new HashSet();
		Set groups = new HashSet();
		final String scopeList = properties.getProperty("ScopeUserList");
		final String groupList = properties.getProperty("ScopeGroupList");
		if (scopeList != null) {
			List uList = PropertyParser.split(scopeList, '\u001e');
			scope.addAll(uList);
		}
		if (groupList != null) {
			List gList = PropertyParser.split(groupList, '\u001e');
			groups.addAll(gList);
		}
		user.setScopeGroups(groups);
		user.setScopeUsers(scope);

		return user;
	}

	/** Selects the user's node in the frame's tree. */
	public void selectUser(String userName) {
		frame.selectUser(userName);
	}

	public void showErrorDialog(final String message) {
		// The frame is disabled before the dialog appears. The dialog is non-modal and ignores the
		// window close button, and a BookEntry listener is attached to the pane's property
		// changes.
		frame.setEnabled(false);
		final JOptionPane errorDialog = new JOptionPane(message, JOptionPane.ERROR_MESSAGE);
		errorDialog.addPropertyChangeListener(new BookEntry(this));
		// The title comes from the ERROR_DIALOG_TITLE resource of this tool.
		final JDialog dialog = errorDialog.createDialog(frame, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "ERROR_DIALOG_TITLE"));
		dialog.setModal(false);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.show();
	}

	public JOptionPane showConfirmDialog(final String message) {
		// The same setup as the error dialog, but without a listener. Because the dialog is
		// non-modal, the method returns at once, and the caller gets the pane so it can read the
		// chosen value later.
		frame.setEnabled(false);
		final JOptionPane choiceDialog = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
		final JDialog dialog = choiceDialog.createDialog(frame, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "CONFIRM_DIALOG_TITLE"));
		dialog.setModal(false);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.show();
		return choiceDialog;
	}

	/**
	 * Also returns the pane without waiting; info dialogs take their title from INFO_DIALOG_TITLE.
	 */
	public JOptionPane showInfoDialog(final String message) {
		frame.setEnabled(false);
		final JOptionPane infoDialog = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
		final JDialog dialog = infoDialog.createDialog(frame, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "INFO_DIALOG_TITLE"));

		dialog.setModal(false);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.show();
		return infoDialog;
	}

	/**
	 * Runs the view task on the event dispatch thread, directly when already on it.
	 */
	private void runOnUiThread() {
		// A new CancelButtonListener task is made on each call. On the event thread it runs before
		// the caller continues; from any other thread it is queued, and the caller goes on without
		// waiting.
		final CancelButtonListener task = new CancelButtonListener(this);
		if (SwingUtilities.isEventDispatchThread())
			task.run();
		else
			SwingUtilities.invokeLater(task);
	}

	/**
	 * Runs the submit notification task on the event dispatch thread, directly when already on it.
	 */
	final void runOnUiThreadAsync() {
		// The same dispatch rule applies, with a SubmitNotifyTask; _onSubmitNotify calls this
		// before its second group of branches.
		final SubmitNotifyTask task = new SubmitNotifyTask(this);
		if (SwingUtilities.isEventDispatchThread())
			task.run();
		else
			SwingUtilities.invokeLater(task);
	}

	/**
	 * Runs the task on the event dispatch thread when the information is available.
	 */
	final void refreshIfAvailable() {
		// Does nothing until infoAvail reports complete, and then runs a CellRendererWrapper task
		// under the same direct-or-queued rule.
		if (infoAvail.isComplete()) {
			final CellRendererWrapper task = new CellRendererWrapper(this);
			if (SwingUtilities.isEventDispatchThread())
				task.run();
			else
				SwingUtilities.invokeLater(task);
		}
	}


	/**************************************************************************/
	// --- MARKETS MANAGEMENT
	/**************************************************************************/

	public void inquireMarketSegments(final String marketName) {
		// Uses the Constants separators instead of literal = and ;, and passes false twice to the
		// InquireMessage constructor. _onInquireNotify routes the answer to frame.showMessage.
		String message = "MarketName" + Constants.VALUE_SEPARATOR + marketName + Constants.FIELD_SEPARATOR;
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("MarketName", marketName);
		InquireMessage request = new InquireMessage(toolId, new String[]{"Inquire.System.MarketSegments", message}, false, false);
		sendMessageToServer(request);
	}

	public void inquireTraderGroups(final String member, final String market, final String user) {
		StringBuffer message = new StringBuffer();
		message.append("RequestedMember").append(Constants.VALUE_SEPARATOR).append(member).append(Constants.FIELD_SEPARATOR);
		message.append("MarketName").append(Constants.VALUE_SEPARATOR).append(market).append(Constants.FIELD_SEPARATOR);

		String inquire = null;
		// A non-null user selects the user variant and adds RequestedGMOperator; a null user gives
		// the member variant with member and market only. _onInquireNotify sends both answers to
		// frame.updateStatus.
		if (user != null) {
			inquire = "Inquire.System.UserTraderGroup";
			message.append("RequestedGMOperator").append(Constants.VALUE_SEPARATOR).append(user).append(Constants.FIELD_SEPARATOR);
		} else
			inquire = "Inquire.System.MemberTraderGroup";

		InquireMessage request = new InquireMessage(getToolUnit().copy(), new String[]{inquire, message.toString()}, false, false);
		sendMessageToServer(request);
	}

	public void storeTraderGroup(final String member, final String user, final String market, final String tradergroupCode, final String availableWhen, final String order, final String group, final String operation, final boolean isMap, final int cxn, final String poolKeyFileValue) {
		// cxn is sent as OperationType and poolKeyFileValue as ConnectionID; ConnectionID goes
		// only into the body, not onto the identifier.
		String cxnStr = String.valueOf(cxn);
		StringBuffer message = new StringBuffer();
		message.append("MarketName").append(Constants.VALUE_SEPARATOR).append(market).append(Constants.FIELD_SEPARATOR);
		message.append("RequestedMember").append(Constants.VALUE_SEPARATOR).append(member).append(Constants.FIELD_SEPARATOR);
		message.append("TradergroupCode").append(Constants.VALUE_SEPARATOR).append(tradergroupCode).append(Constants.FIELD_SEPARATOR);
		message.append("TraderGroupRole").append(Constants.VALUE_SEPARATOR).append(availableWhen).append(Constants.FIELD_SEPARATOR);
		message.append("Priority").append(Constants.VALUE_SEPARATOR).append(order).append(Constants.FIELD_SEPARATOR);
		message.append("SegmentGroupID").append(Constants.VALUE_SEPARATOR).append(group).append(Constants.FIELD_SEPARATOR);
		message.append("OperationType").append(Constants.VALUE_SEPARATOR).append(cxnStr).append(Constants.FIELD_SEPARATOR);
		message.append("ConnectionID").append(Constants.VALUE_SEPARATOR).append(poolKeyFileValue).append(Constants.FIELD_SEPARATOR);

		String submit = null;
		String _user = user;
		// With isMap false the member variant is sent, with TraderGroupType in the body. With
		// isMap true the user variant is sent and the last character of user is dropped, so user
		// must then be non-empty: a five-character user string goes out as its first four
		// characters under UserList.
		if (!isMap) {
			submit = "Submit.System.StoreMemberTradergroup";
			message.append("TraderGroupType").append(Constants.VALUE_SEPARATOR).append(operation).append(Constants.FIELD_SEPARATOR);
		} else {
			submit = "Submit.System.StoreUserTradergroup";
			_user = _user.substring(0, _user.length() - 1);
		}
		message.append("UserList").append(Constants.VALUE_SEPARATOR).append(_user).append(Constants.FIELD_SEPARATOR);

		final String[] entries = new String[]{submit, message.toString()};

		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("MarketName", market);
		toolId.setProperty("RequestedMember", member);
		toolId.setProperty("TradergroupCode", tradergroupCode);
		toolId.setProperty("TraderGroupRole", availableWhen);
		toolId.setProperty("Priority", order);
		toolId.setProperty("SegmentGroupID", group);
		toolId.setProperty("UserList", _user);
		// TraderGroupType is stored on the identifier for both variants, although only the member
		// variant puts it in the body.
		toolId.setProperty("TraderGroupType", operation);
		toolId.setProperty("OperationType", cxnStr);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	public void removeTraderGroup(final String market, final String member, final String user, final String tradergroupCode, final boolean isMoveOperator) {
		StringBuffer message = new StringBuffer();
		message.append("MarketName").append(Constants.VALUE_SEPARATOR).append(market).append(Constants.FIELD_SEPARATOR);
		message.append("RequestedMember").append(Constants.VALUE_SEPARATOR).append(member).append(Constants.FIELD_SEPARATOR);
		message.append("TradergroupCode").append(Constants.VALUE_SEPARATOR).append(tradergroupCode).append(Constants.FIELD_SEPARATOR);

		String remove = null;
		// A non-null user picks the user variant and adds RequestedGMOperator; a null user picks
		// the member variant.
		if (user != null) {
			message.append("RequestedGMOperator").append(Constants.VALUE_SEPARATOR).append(user).append(Constants.FIELD_SEPARATOR);
			remove = "Submit.System.RemoveUserTradergroup";
		} else
			remove = "Submit.System.RemoveMemberTradergroup";

		final String[] entries = new String[]{remove, message.toString()};

		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("OBJ_ID", remove + '\\' + market + '\\' + member + '\\' + user + '\\' + tradergroupCode);
		toolId.setProperty("MarketName", market);
		toolId.setProperty("RequestedMember", member);
		// UserList is set, to the text false, only when isMoveOperator is false; the Remove
		// tradergroup notify branch tests only whether the property exists.
		if (!isMoveOperator)
			toolId.setProperty("UserList", String.valueOf(isMoveOperator));
		toolId.setProperty("TradergroupCode", tradergroupCode);
		if (user != null)
			toolId.setProperty("RequestedGMOperator", user);
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * The body names the member by its member code, while the identifier stores its name.
	 * _onInquireNotify takes no action on this command's notification.
	 */
	public void inquireUsersWithPrivateTraderGroups(final String market, final Member2 member) {
		StringBuffer message = new StringBuffer();
		message.append("RequestedMember").append(Constants.VALUE_SEPARATOR).append(member.getMemberCode()).append(Constants.FIELD_SEPARATOR);
		message.append("MarketName").append(Constants.VALUE_SEPARATOR).append(market).append(Constants.FIELD_SEPARATOR);
		String inquire = "Inquire.System.UsersWithPrivateTraderGroups";
		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("MarketName", market);
		toolId.setProperty("RequestedMember", member.getName());
		InquireMessage request = new InquireMessage(toolId, new String[]{inquire, message.toString()}, false, false);
		sendMessageToServer(request);
	}


	public int reloadTraderGroupContexts(String market) {
		// Counts requests, not servers: each server entry of type 0 gets two submits, so with
		// three entries of which two have type 0 the method returns 4. Entries of any other type
		// are skipped.
		int numberOfServers = 0;
		final List servers = getToolApi().getServerEntries();

		for (Object server : servers) {
			ServerEntry2 se = (ServerEntry2) server;
			String s = se.getName();
			if (se.getType() != 0)
				continue;

			String submitCommand = "Submit.System.ReloadTraderGroupContexts";

			StringBuffer message30 = new StringBuffer();
			// Body of the first request: the reload interval key with 30, then MarketName. The
			// Delivery gets 30 as its service ID and is addressed to this entry by server name.
			message30.append(GuiConstants.RELOAD_INTERVAL).append(Constants.VALUE_SEPARATOR).append(30);
			message30.append(Constants.FIELD_SEPARATOR).append("MarketName").append(Constants.VALUE_SEPARATOR);
			message30.append(market).append(Constants.FIELD_SEPARATOR);
			Delivery serverKey30 = new Delivery();
			serverKey30.setServerName(s);
			serverKey30.setServiceID(String.valueOf(30));
			final ToolIdentifier toolId30 = getToolUnit().copy();
			// OBJ_ID joins command, server and interval with backslashes, for example
			// Submit.System.ReloadTraderGroupContexts\S1\30, so the two requests for one server
			// get different ids.
			toolId30.setProperty("OBJ_ID", submitCommand + '\\' + s + '\\' + 30);
			// Server and the interval are what the ReloadTraderGroupContexts notify branch reads
			// back for frame.onFirmUpdate.
			toolId30.setProperty("Server", s);
			toolId30.setProperty(GuiConstants.RELOAD_INTERVAL, String.valueOf(30));
			final String[] entries30 = {submitCommand, message30.toString()};
			final SubmitMessage request30 = new SubmitMessage(toolId30, entries30);
			request30.setDelivery(serverKey30);
			sendMessageToServer(request30);
			numberOfServers++;

			// The second request repeats the first, with 120 in the body, the service ID, the
			// OBJ_ID and the interval property.
			StringBuffer message120 = new StringBuffer();
			message120.append(GuiConstants.RELOAD_INTERVAL).append(Constants.VALUE_SEPARATOR).append(120);
			message120.append(Constants.FIELD_SEPARATOR).append("MarketName").append(Constants.VALUE_SEPARATOR);
			message120.append(market).append(Constants.FIELD_SEPARATOR);
			Delivery serverKey120 = new Delivery();
			serverKey120.setServerName(s);
			serverKey120.setServiceID(String.valueOf(120));
			final ToolIdentifier toolId120 = getToolUnit().copy();
			toolId120.setProperty("OBJ_ID", submitCommand + '\\' + s + '\\' + 120);
			toolId120.setProperty("Server", s);
			toolId120.setProperty(GuiConstants.RELOAD_INTERVAL, String.valueOf(120));
			final String[] entries120 = {submitCommand, message120.toString()};
			final SubmitMessage request120 = new SubmitMessage(toolId120, entries120);
			request120.setDelivery(serverKey120);
			sendMessageToServer(request120);
			numberOfServers++;
		}

		return numberOfServers;
	}

	public void inquireMarketFirms(String market, int type) {
		String message = "MarketName" + Constants.VALUE_SEPARATOR + market + Constants.FIELD_SEPARATOR;
		InquireMessage request = null;
		// type selects which inquiries go out: 0 sends MarketFirms, 1 sends AdminUserMarketFirms,
		// 2 sends both, and any other value sends nothing.
		if (type == 0 || type == 2) {
			request = new InquireMessage(getToolUnit().copy(), new String[]{"Inquire.System.MarketFirms", message}, false, false);
			sendMessageToServer(request);
		}
		if (type == 1 || type == 2) {
			request = new InquireMessage(getToolUnit().copy(), new String[]{"Inquire.System.AdminUserMarketFirms", message}, false, false);
			sendMessageToServer(request);
		}

	}

	public void updateMarketFirm(String marketName, String firmID, String memberID, String memberDesc, int actionType) {
		// actionType is appended as a number in the body and stored as decimal text under
		// OperationType, which the SUBMIT_MARKET_FIRM branch hands to frame.onMarketMember.
		StringBuffer message = new StringBuffer();
		message.append("MarketName").append(Constants.VALUE_SEPARATOR).append(marketName).append(Constants.FIELD_SEPARATOR);
		message.append("FirmID").append(Constants.VALUE_SEPARATOR).append(firmID).append(Constants.FIELD_SEPARATOR);
		message.append("MktMemberID").append(Constants.VALUE_SEPARATOR).append(memberID).append(Constants.FIELD_SEPARATOR);
		message.append("MktMemberDescription").append(Constants.VALUE_SEPARATOR).append(memberDesc).append(Constants.FIELD_SEPARATOR);
		message.append("OperationType").append(Constants.VALUE_SEPARATOR).append(actionType).append(Constants.FIELD_SEPARATOR);

		String submit = DeskAdminToolConstants.SUBMIT_MARKET_FIRM;
		final String[] entries = new String[]{submit, message.toString()};

		final ToolIdentifier toolId = getToolUnit().copy();
		// OBJ_ID is the firm id alone, so two pending requests for the same firm carry the same
		// OBJ_ID.
		toolId.setProperty("OBJ_ID", firmID);
		toolId.setProperty("MarketName", marketName);
		toolId.setProperty("FirmID", firmID);
		toolId.setProperty("MktMemberID", memberID);
		toolId.setProperty("MktMemberDescription", memberDesc);
		toolId.setProperty("OperationType", String.valueOf(actionType));
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	/**
	 * The user variant adds RequestedMember and RequestedGMOperator, and its answer goes to
	 * frame.onOrderEvent with those values.
	 */
	public void updateUserMarketFirm(String member, String user, String marketName, String firmID, String memberID, String memberDesc, int actionType) {
		StringBuffer message = new StringBuffer();
		message.append("MarketName").append(Constants.VALUE_SEPARATOR).append(marketName).append(Constants.FIELD_SEPARATOR);
		message.append("RequestedMember").append(Constants.VALUE_SEPARATOR).append(member).append(Constants.FIELD_SEPARATOR);
		message.append("RequestedGMOperator").append(Constants.VALUE_SEPARATOR).append(user).append(Constants.FIELD_SEPARATOR);
		message.append("FirmID").append(Constants.VALUE_SEPARATOR).append(firmID).append(Constants.FIELD_SEPARATOR);
		message.append("MktMemberID").append(Constants.VALUE_SEPARATOR).append(memberID).append(Constants.FIELD_SEPARATOR);
		message.append("MktMemberDescription").append(Constants.VALUE_SEPARATOR).append(memberDesc).append(Constants.FIELD_SEPARATOR);
		message.append("OperationType").append(Constants.VALUE_SEPARATOR).append(actionType).append(Constants.FIELD_SEPARATOR);

		String submit = DeskAdminToolConstants.SUBMIT_USER_MARKET_FIRM;
		final String[] entries = new String[]{submit, message.toString()};

		final ToolIdentifier toolId = getToolUnit().copy();
		toolId.setProperty("OBJ_ID", firmID);
		toolId.setProperty("MarketName", marketName);
		toolId.setProperty("RequestedMember", member);
		toolId.setProperty("RequestedGMOperator", user);
		toolId.setProperty("FirmID", firmID);
		toolId.setProperty("MktMemberID", memberID);
		toolId.setProperty("MktMemberDescription", memberDesc);
		toolId.setProperty("OperationType", String.valueOf(actionType));
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	public void updateMarketNode(final Member2 member, final Market market, final String contextName, final String contextType, final String contextDesc, final String gateketContext, final String marketUser, final String marketPwd, final String gateketProgId, final String keepAliveKey, final String defaultServer, final String activationType, final String keepAliveFreq, final String keepAliveType, final String manager, final String activationStatus, final String adminContext, final String tcpPort, final String contextGroup, final String swMarketName, final String users) {
		// Seven arguments are required and are checked in this order. The first null one is
		// reported with its localised label, and the method returns before anything is sent. The
		// other fields may be null and are then appended as the text null.
		if (member == null) {
			showErrorDialog(MessageUtil.missingFieldMessage(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MEMBER_CTX_MEMBER_LABEL")));
			return;
		}

		if (market == null) {
			showErrorDialog(MessageUtil.missingFieldMessage(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MEMBER_CTX_MARKET_LABEL")));
			return;
		}

		if (contextType == null) {
			showErrorDialog(MessageUtil.missingFieldMessage(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MEMBER_CTX_CONNECTION_TYPE_LABEL")));
			return;
		}

		if (defaultServer == null) {
			showErrorDialog(MessageUtil.missingFieldMessage(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MEMBER_CTX_DEFSRV_LABEL")));
			return;
		}

		if (keepAliveFreq == null) {
			showErrorDialog(MessageUtil.missingFieldMessage(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MEMBER_CTX_KEEPALIVEFREQ_LABEL")));
			return;
		}

		if (activationStatus == null) {
			showErrorDialog(MessageUtil.missingFieldMessage(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MEMBER_CTX_ACTIVATION_STATUS_LABEL")));
			return;
		}

		if (swMarketName == null) {
			showErrorDialog(MessageUtil.missingFieldMessage(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MEMBER_CTX_SUBMARKET_LABEL")));
			return;
		}

		// The view task runs only after validation has passed.
		runOnUiThread();
		final StringBuilder bodyBuff = new StringBuilder();
		// The member is sent as its member code under Member, and the market as its name under
		// MarketName.
		bodyBuff.append("MarketName").append(Constants.VALUE_SEPARATOR).append(market.getName()).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("Member").append(Constants.VALUE_SEPARATOR).append(member.getMemberCode()).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("ContextName").append(Constants.VALUE_SEPARATOR).append(contextName).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("ContextType").append(Constants.VALUE_SEPARATOR).append(contextType).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("ContextDescription").append(Constants.VALUE_SEPARATOR).append(contextDesc).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("GKXContextName").append(Constants.VALUE_SEPARATOR).append(gateketContext).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("MarketUserName").append(Constants.VALUE_SEPARATOR).append(marketUser).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("MarketPassword").append(Constants.VALUE_SEPARATOR).append(marketPwd).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("GKXProgID").append(Constants.VALUE_SEPARATOR).append(gateketProgId).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("ActivationKey").append(Constants.VALUE_SEPARATOR).append(keepAliveKey).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("DefaultServerName").append(Constants.VALUE_SEPARATOR).append(defaultServer).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("ActivationType").append(Constants.VALUE_SEPARATOR).append(activationType).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("KeepAliveFrequency_sec").append(Constants.VALUE_SEPARATOR).append(keepAliveFreq).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("KeepAliveType").append(Constants.VALUE_SEPARATOR).append(keepAliveType).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("Manager").append(Constants.VALUE_SEPARATOR).append(manager).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("ActivationStatus").append(Constants.VALUE_SEPARATOR).append(activationStatus).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("AdminContext").append(Constants.VALUE_SEPARATOR).append(adminContext).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("TCPPort").append(Constants.VALUE_SEPARATOR).append(tcpPort).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("ContextGroup").append(Constants.VALUE_SEPARATOR).append(contextGroup).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("SubMarketName").append(Constants.VALUE_SEPARATOR).append(swMarketName).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("Users").append(Constants.VALUE_SEPARATOR).append(users).append(Constants.FIELD_SEPARATOR);

		final String[] entries = {"Submit.CS.AddMarketContext", bodyBuff.toString()};
		// No properties are set, because the AddMarketContext notify branch only shows errors and
		// reads nothing back.
		final ToolIdentifier toolId = getToolUnit().copy();
		final Delivery serverKey = new Delivery();
		final SubmitMessage request = new SubmitMessage(toolId, entries);
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}

	public void inquireMarketContextStatus(final String member, final String market, final String contextName) {
		// The panels are disabled before the request goes out. A failed answer runs ActionEntry
		// through _onInquireNotify, and a successful one does nothing there.
		frame.disablePanels();

		runOnUiThread();
		final StringBuilder bodyBuff = new StringBuilder();
		bodyBuff.append("RequestedMember").append(Constants.VALUE_SEPARATOR).append(member).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("MarketName").append(Constants.VALUE_SEPARATOR).append(market).append(Constants.FIELD_SEPARATOR);
		bodyBuff.append("ContextName").append(Constants.VALUE_SEPARATOR).append(contextName).append(Constants.FIELD_SEPARATOR);

		final InquireMessage request = new InquireMessage(getToolUnit().copy(), new String[]{"Inquire.System.MemberMarketContextStatusEx", bodyBuff.toString()}, false, false);
		sendMessageToServer(request);
	}

	public void setRecoveryAttempts(String member, String market, String contextName, String directive, boolean active) {
		// The panels are disabled first. The answer reaches frame.showNotification with the values
		// stored on the identifier below.
		frame.disablePanels();
		StringBuffer message = new StringBuffer();
		message.append("MarketName").append(Constants.VALUE_SEPARATOR).append(market).append(Constants.FIELD_SEPARATOR);
		message.append("RequestedMember").append(Constants.VALUE_SEPARATOR).append(member).append(Constants.FIELD_SEPARATOR);
		message.append("ContextName").append(Constants.VALUE_SEPARATOR).append(contextName).append(Constants.FIELD_SEPARATOR);
		message.append("RecoveryAttempts").append(Constants.VALUE_SEPARATOR).append(directive).append(Constants.FIELD_SEPARATOR);

		final ToolIdentifier toolId = getToolUnit().copy();
		// The Delivery is filled through setters: service ID 10 and market ID DB, and its server
		// name is set to null after the identifier properties.
		final Delivery serverKey = new Delivery();
		serverKey.setServiceID(String.valueOf(10));
		serverKey.setMarketID("DB");
		// OBJ_ID joins 10, member, market and context with dots, for example 10.M1.MK.ctx1.
		toolId.setProperty("OBJ_ID", "10." + member + '.' + market + '.' + contextName);
		toolId.setProperty("RequestedMember", member);
		toolId.setProperty("MarketName", market);
		toolId.setProperty("ContextName", contextName);
		toolId.setProperty("RecoveryAttempts", directive);
		// active travels as true or false under LastOne, and directive travels under
		// RecoveryAttempts, in both body and identifier.
		toolId.setProperty("LastOne", String.valueOf(active));
		serverKey.setServerName(null);
		final SubmitMessage request = new SubmitMessage(toolId, new String[]{"Submit.System.SetRecoveryAttemptsEx", message.toString()});
		request.setDelivery(serverKey);
		sendMessageToServer(request);
	}
}
