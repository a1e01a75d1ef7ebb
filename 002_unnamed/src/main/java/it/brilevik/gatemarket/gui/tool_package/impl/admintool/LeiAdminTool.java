/*
 * Drives an administration window that loads members, markets, servers, connections, tools,
 * groups, users and delegated LEIs from the server, shows them in a LeiAdminToolFrame and sends
 * the operator's edits back. Each request is a semicolon-separated key=value body wrapped in an
 * InquireMessage or SubmitMessage, and most edit requests also copy their values into a
 * ToolIdentifier state so the reply handler can read them back. Replies arrive through
 * _onSubmitNotify, _onInquireNotify and _onInquireData, which update the frame, the tool and
 * delegated-LEI caches and the CompletionTracker. reload starts a chain in which some replies send
 * further inquiries, and refreshIfReady refreshes the frame once the tracker's allAsAttended check
 * passes.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.CompletionTracker;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.ProgressDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import unnamed.Constants;
import unnamed.Account;
import unnamed.Application;
import unnamed.Attribute;
import unnamed.ConnectionInfo3;
import unnamed.Delegated;
import unnamed.Folio;
import unnamed.Grant;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import unnamed.LinkEvent;
import unnamed.Catalog;
import unnamed.MemberEntry;
import it.brilevik.gatemarket.util.PropertyParser;
import unnamed.ResourceBundleRegistry;
import unnamed.Role;
import unnamed.ServerEntry;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.Subscription;
import unnamed.ToolDefinition;
import unnamed.ToolSet;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.TradeConstants;
import unnamed.ValidationMessages;

/**
 * Holds the client-side caches that back the frame between loads: the tool catalogue, the
 * delegated LEIs per member code and the member codes seen during the current member load. reload
 * empties the first two before asking again. memberCodeList is emptied once the TRS member reply
 * has been handled or has failed.
 */
public class LeiAdminTool extends ToolInstance {
    /**
     * Tool id to Role, filled row by row from Notify.System.Tools replies and read by getTool and
     * getTools. reload clears it before sending the Tools inquiry, so a tool that is no longer
     * reported does not stay in the cache.
     */
    Map tools;
    /**
     * Tracks which loading replies have arrived. Each list handler marks its own step on the last
     * row or on an empty reply and then calls refreshIfReady. reset at the start of reload begins
     * a new round.
     */
    CompletionTracker infoAvail;
    JMenuItem menuItem_BaseRegister_Markets;
    LeiAdminToolFrame frame;
    ProgressDialog progView;
    /**
     * Becomes true after the Notify.UserSetting.Frame handler has applied saved settings to the
     * frame.
     */
    boolean windowSaved = false;
    /**
     * Guard for init: true until the first call passes the frame to the superclass, false from
     * then on.
     */
    private boolean toBeInitialize = true;
    /**
     * Member code to the list of Delegated entries for that member. addDelegatedLEI builds the
     * lists lazily, and updateDelegatedLEI and removeDelegatedLEI change them in place.
     * getDelegatedLEIs hands the lists out directly, so callers see later changes.
     */
    private Map delegatedsMap;
    /**
     * Member codes from the current Notify.System.Members load, in arrival order, with duplicates
     * kept. The Notify.TRS.Members handler uses it to drop codes that were not in the system list.
     */
    private List memberCodeList = new ArrayList();

    @Override
    public void initialize() {
        // Column headers are loaded for this tool id before anything else. The delegated-LEI map
        // is created here because reload clears it and the LEI handlers write into it. The rest of
        // the setup is queued with invokeLater, so it runs later on the event dispatch thread,
        // after initialize has returned.
        AdminToolConstants.loadColumnHeaders(getToolUnit().getToolId());
        this.delegatedsMap = new HashMap();
        SwingUtilities.invokeLater(new InitRunnable(this));
    }

    /**
     * Applies one row of saved frame data. Each row is a property list that names a window id, an
     * item key and the item's value, and the window is looked up through toolFrameListener and
     * given that pair. Failed replies and null or empty rows are ignored. setFrameDataSetting is
     * called only after the row flagged last has been stored.
     */
    private void restoreToolFrame(boolean success, String data, boolean last) {
        if (success) {
            if (data == null || data.length() == 0) {
                return;
            }

            Properties properties = PropertyParser.parse(data, Constants.semicolonSign);
            String windowId = properties.getProperty(TradeConstants.WINDOW_ID_FIELD);
            // The window id must be a decimal long: Long.parseLong throws NumberFormatException on
            // null or on text such as "abc". The Notify.UserSetting.Frame handler instead falls
            // back to a freshly generated serial number.
            ToolFrame toolFrame = this.toolFrameListener.getFrame(Long.parseLong(windowId));
            String value = properties.getProperty(TradeConstants.DATA_KEY);
            toolFrame.setFrameData(properties.getProperty(TradeConstants.ITEM_KEY), value);
            if (last) {
                toolFrame.setFrameDataSetting();
            }
        }

    }

    /**
     * Restarts the whole load. The tracker is reset before any inquiry goes out, so replies from
     * this round are counted from zero. The caches are emptied before the replies that refill them
     * are requested. Only four inquiries are sent directly: members, markets, service allocation
     * and tools. Their replies chain the rest; for example, the last Markets row sends six server
     * and connection inquiries.
     */
    public void reload() {
        this.runOnEventThread();
        this.infoAvail.reset();
        this.frame.reloadTrees();
        this.frame.enablePanels();
        // Tools and delegated LEIs are rebuilt entirely from the replies. addDelegatedLEI appends
        // without checking for duplicates, so clearing first keeps each load from adding to the
        // lists left by the previous one.
        this.tools.clear();
        this.delegatedsMap.clear();
        this.inquireMembers();
        this.inquireMarkets();
        this.inquireServicesAllocation();
        this.inquireTools();
    }

    /**
     * Returns the map's own list, so it reflects later create, modify and delete replies. Returns
     * null for a member code that has never had an entry added, including before that member's
     * GetDelegatedLEIs reply has arrived.
     */
    public List getDelegatedLEIs(String memberCode) {
        return (List)this.delegatedsMap.get(memberCode);
    }

    /**
     * Returns null for any id that no Tools row supplied, and also for tool 180, whose row is
     * never stored.
     */
    public Role getTool(String toolId) {
        return (Role)this.tools.get(toolId);
    }

    /**
     * Returns a new Vector filled from the map's values, so callers can add to or remove from it
     * without touching the cache. The Role objects themselves are shared, not copied.
     */
    public List getTools() {
        return new Vector(this.tools.values());
    }

    @Override
    public void init(ToolFrame toolFrame) {
        if (this.toBeInitialize) {
            super.init(toolFrame);
            this.toBeInitialize = false;
        }

    }

    @Override
    public void _onSubmitNotify(ToolIdentifier state, Delivery service, boolean success, String message, String messageType, long firstId, long secondId, ReceiveMessage receiveMessage) {
        // Store replies, member-level or user-level, reach the final else branch. That branch
        // passes the six trader-group keys that storeTraderGroup put into the state.
        if (!messageType.equals("Submit.System.StoreMemberTradergroup") && !messageType.equals("Submit.System.StoreUserTradergroup")) {
            if (messageType.equals("Submit.System.RemoveMemberTradergroup") || messageType.equals("Submit.System.RemoveUserTradergroup")) {
                // RequestedGMOperator is set in the state only for user-level removals. For
                // member-level ones getProperty returns null, and that null is what
                // showConfirmation receives.
                this.frame.showConfirmation(success, message, state.getProperty("MarketName"), state.getProperty("RequestedMember"), state.getProperty("RequestedGMOperator"), state.getProperty("TradergroupCode"));
            } else {
                // The reset runs before the type checks, so every remaining type, including one
                // not listed below, undoes the runOnEventThread call made when its request was
                // sent.
                this.runOnEventThreadReset();
                if (messageType.equals("Submit.System.ModifyServiceAllocation")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        // Reads back the four values that modifyServiceAllocation copied into the
                        // state, under the same keys it used.
                        String serverName = state.getProperty("ServerName");
                        String serviceId = state.getProperty("ServiceID");
                        String marketId = state.getProperty("MarketID");
                        String isActive = state.getProperty("IsActive");
                        this.frame.updateMarketNode(serverName, serviceId, marketId, isActive);
                    }
                } else if (messageType.equals("Submit.System.RemoveDSMarketConnection")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String marketId = state.getProperty("MarketID");
                        String connectionId = state.getProperty("ConnectionID");
                        this.frame.updateFolioEntry(marketId, connectionId);
                    }
                } else if (messageType.equals("Submit.System.SetDSMarketConnection")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        // All five connection values, including the password, come from the state
                        // stored by setDSMarketConnection. None of them is parsed from the reply
                        // message.
                        String marketId = state.getProperty("MarketID");
                        String connectionId = state.getProperty("ConnectionID");
                        String defaultServer = state.getProperty("DefaultServer");
                        String userName = state.getProperty("UserName");
                        String password = state.getProperty("Password");
                        this.frame.updateMarketSegmentNode(marketId, connectionId, defaultServer, userName, password);
                    }
                } else if (messageType.equals("Submit.System.SetDSAvailableServers")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String marketId = state.getProperty("MarketID");
                        String availableServers = state.getProperty("AvailableServers");
                        this.frame.updateOperatorNode(marketId, availableServers);
                    }
                } else if (messageType.equals("Submit.System.RemoveTRXMarketConnection")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        // The TRX removal passes the same two keys as the DS removal above, but to
                        // updateLeiNode instead of updateFolioEntry.
                        String marketId = state.getProperty("MarketID");
                        String connectionId = state.getProperty("ConnectionID");
                        this.frame.updateLeiNode(marketId, connectionId);
                    }
                } else if (messageType.equals("Submit.System.SetTRXMarketConnection")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        // All eight values were checked for null by setTRXMarketConnection before
                        // the request was sent, so none of these lookups returns null.
                        String marketId = state.getProperty("MarketID");
                        String connectionId = state.getProperty("ConnectionID");
                        String activationType = state.getProperty("ActivationType");
                        String requestedMember = state.getProperty("RequestedMember");
                        String operators = state.getProperty("Operators");
                        String defaultServer = state.getProperty("DefaultServer");
                        String userName = state.getProperty("UserName");
                        String password = state.getProperty("Password");
                        this.frame.updateConnectionNode(marketId, connectionId, activationType, requestedMember, operators, defaultServer, userName, password);
                    }
                } else if (messageType.equals("Submit.System.SetTRXMemberAvailableServers")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String marketId = state.getProperty("MarketID");
                        String requestedMember = state.getProperty("RequestedMember");
                        String availableServers = state.getProperty("AvailableServers");
                        this.frame.updateFolioNode(marketId, requestedMember, availableServers);
                    }
                } else if (messageType.equals("Submit.System.RemoveMember")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String requestedMember = state.getProperty("RequestedMember");
                        // The member removal is not applied to the frame from here. A
                        // TextUpdateTask carrying the member code is queued on the event dispatch
                        // thread.
                        SwingUtilities.invokeLater(new TextUpdateTask(this, requestedMember));
                    }
                } else if (messageType.equals("Submit.System.CreateMemberGroup")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String requestedMember = state.getProperty("RequestedMember");
                        String group = state.getProperty("Group");
                        String type = state.getProperty("Type");
                        String description = state.getProperty("Description");
                        // The true flag separates this user-made creation from the load-time call
                        // in the Notify.System.MemberGroups handler, which passes false to the
                        // same method.
                        this.frame.setGroupEnabled(new ToolSet(requestedMember, group, type, description), true);
                    }
                } else if (messageType.equals("Submit.System.RemoveMemberGroup")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String requestedMember = state.getProperty("RequestedMember");
                        String group = state.getProperty("Group");
                        this.frame.updateServiceNode(requestedMember, group);
                    }
                } else if (messageType.equals("Submit.System.ModifyMemberGroup")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String requestedMember = state.getProperty("RequestedMember");
                        String group = state.getProperty("Group");
                        String newGroupName = state.getProperty("NewGroupName");
                        String newDescription = state.getProperty("NewDescription");
                        this.frame.updateUserNode(requestedMember, group, newGroupName, newDescription);
                    }
                } else if (messageType.equals("Submit.System.CreateUser")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String requestedMember = state.getProperty("RequestedMember");
                        String group = state.getProperty("Group");
                        String userName = state.getProperty("UserName");
                        String firstName = state.getProperty("FirstName");
                        String lastName = state.getProperty("LastName");
                        String description = state.getProperty("Description");
                        String password = state.getProperty("Password");
                        // The Account is rebuilt from the seven values createUser stored in the
                        // state, and true is passed where the Notify.System.MemberUsers handler
                        // passes false.
                        this.frame.setUserEnabled(new Account(requestedMember, group, userName, firstName, lastName, description, password), true);
                    }
                } else if (messageType.equals("Submit.System.RemoveUser")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String requestedMember = state.getProperty("RequestedMember");
                        String group = state.getProperty("Group");
                        String userName = state.getProperty("UserName");
                        this.frame.updateAccountNode(requestedMember, group, userName);
                    }
                } else if (messageType.equals("Submit.System.ModifyUser")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String requestedMember = state.getProperty("RequestedMember");
                        String group = state.getProperty("Group");
                        String userName = state.getProperty("UserName");
                        String newUserName = state.getProperty("NewUserName");
                        String newFirstName = state.getProperty("NewFirstName");
                        String newLastName = state.getProperty("NewLastName");
                        String newDescription = state.getProperty("NewDescription");
                        String newPassword = state.getProperty("NewPassword");
                        // Both the old user name, which locates the node, and all the new values
                        // come from the state stored by modifyUser.
                        this.frame.updatePortfolioNode(requestedMember, group, userName, newUserName, newFirstName, newLastName, newDescription, newPassword);
                    }
                } else if (messageType.equals("Submit.System.SetMemberTool")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String requestedMember = state.getProperty("RequestedMember");
                        String group = state.getProperty("Group");
                        String toolId = state.getProperty("ToolID");
                        String functionalityLevel = state.getProperty("FunctionalityLevel");
                        String markets = state.getProperty("Markets");
                        // setMemberTool stored Readonly as "1" or "0", and this turns it back into
                        // a Boolean. For example, a tool whose getEnabled was true was sent as "1"
                        // and becomes Boolean.TRUE here.
                        Boolean readonly = state.getProperty("Readonly").equals("1") ? Boolean.TRUE : Boolean.FALSE;
                        this.frame.updateRoleNode(new Subscription(requestedMember, group, toolId, functionalityLevel, markets, readonly));
                    }
                } else if (messageType.equals("Submit.System.RemoveMemberTool")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String requestedMember = state.getProperty("RequestedMember");
                        String group = state.getProperty("Group");
                        String toolId = state.getProperty("ToolID");
                        this.frame.updateRoleDetails(requestedMember, group, toolId);
                    }
                } else if (messageType.equals("Submit.System.SetUserPortfolio")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String requestedMember = state.getProperty("RequestedMember");
                        String userName = state.getProperty("UserName");
                        String portfolioList = state.getProperty("PortfolioList");
                        // The true flag separates this edit from the load-time call in the
                        // UserPortfolioAdmin handler, which passes false.
                        this.frame.setNodeEnabled(requestedMember, userName, portfolioList, true);
                    }
                } else if (messageType.equals("Submit.System.SetUserMarketOperator")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String requestedMember = state.getProperty("RequestedMember");
                        String marketName = state.getProperty("MarketName");
                        String userName = state.getProperty("UserName");
                        String operatorName = state.getProperty("OperatorName");
                        // Same method as the UserMarketOperators load handler, but with true as
                        // the final flag and with user name and operator name taken from the state
                        // of setUserMarketOperator.
                        this.frame.refreshNodeDetails(requestedMember, userName, marketName, operatorName, true);
                    }
                } else if (messageType.equals("Submit.System.RemoveUserMarketOperator")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String requestedMember = state.getProperty("RequestedMember");
                        String marketName = state.getProperty("MarketName");
                        String userName = state.getProperty("UserName");
                        this.frame.updateDetailsNode(requestedMember, userName, marketName);
                    }
                } else if (messageType.equals("Submit.System.CreatePortfolio")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String requestedMember = state.getProperty("RequestedMember");
                        String portfolioName = state.getProperty("PortfolioName");
                        String portfolioDescription = state.getProperty("PortfolioDescription");
                        // The new portfolio is built from the name and description stored in the
                        // state, and the member code selects where it goes.
                        this.frame.updateFolioDetails(requestedMember, new Folio(portfolioName, portfolioDescription));
                    }
                } else if (messageType.equals("Submit.System.RemovePortfolio")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String requestedMember = state.getProperty("RequestedMember");
                        String portfolioName = state.getProperty("PortfolioName");
                        this.frame.updateFolioName(requestedMember, portfolioName);
                    }
                } else if (messageType.equals("Submit.System.ModifyPortfolio")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String requestedMember = state.getProperty("RequestedMember");
                        String portfolioName = state.getProperty("PortfolioName");
                        String newPortfolioName = state.getProperty("NewPortfolioName");
                        String newPortfolioDescription = state.getProperty("NewPortfolioDescription");
                        // The old portfolio name identifies the entry, and the Folio carries its
                        // new name and description.
                        this.frame.setFolioDetails(requestedMember, portfolioName, new Folio(newPortfolioName, newPortfolioDescription));
                    }
                } else if (messageType.equals("Submit.System.CreateCustomer")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String requestedMember = state.getProperty("RequestedMember");
                        String customerName = state.getProperty("CustomerName");
                        String customerDescription = state.getProperty("CustomerDescription");
                        this.frame.updateCustomerDetails(requestedMember, new Attribute(customerName, customerDescription));
                    }
                } else if (messageType.equals("Submit.System.RemoveCustomer")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String requestedMember = state.getProperty("RequestedMember");
                        String customerName = state.getProperty("CustomerName");
                        this.frame.updateCustomerName(requestedMember, customerName);
                    }
                } else if (messageType.equals("Submit.System.ModifyCustomer")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String requestedMember = state.getProperty("RequestedMember");
                        String customerName = state.getProperty("CustomerName");
                        String newCustomerName = state.getProperty("NewCustomerName");
                        String newCustomerDescription = state.getProperty("NewCustomerDescription");
                        // Customers follow the same create, remove and modify pattern as
                        // portfolios, with Attribute in place of Folio.
                        this.frame.setCustomerDetails(requestedMember, customerName, new Attribute(newCustomerName, newCustomerDescription));
                    }
                } else if (messageType.equals("Submit.System.CreateMarketOperator")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String requestedMember = state.getProperty("RequestedMember");
                        String operatorName = state.getProperty("OperatorName");
                        String operatorDescription = state.getProperty("OperatorDescription");
                        String marketName = state.getProperty("MarketName");
                        // The Grant is rebuilt from the three values createMarketOperator took
                        // from the caller's Grant and stored in the state.
                        this.frame.updateOperatorDetails(requestedMember, new Grant(operatorName, operatorDescription, marketName));
                    }
                } else if (messageType.equals("Submit.System.RemoveMarketOperator")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String requestedMember = state.getProperty("RequestedMember");
                        String operatorName = state.getProperty("OperatorName");
                        String marketName = state.getProperty("MarketName");
                        this.frame.updateOperatorNodeDetails(requestedMember, operatorName, marketName);
                    }
                } else if (messageType.equals("Submit.System.ModifyMarketOperator")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        String requestedMember = state.getProperty("RequestedMember");
                        String operatorName = state.getProperty("OperatorName");
                        String newOperatorName = state.getProperty("NewOperatorName");
                        String newOperatorDescription = state.getProperty("NewOperatorDescription");
                        String marketName = state.getProperty("MarketName");
                        this.frame.setOperatorDetails(requestedMember, operatorName, new Grant(newOperatorName, newOperatorDescription, marketName));
                    }
                } else if (messageType.equals("Submit.EMIRTRS.DeleteDelegatedLEI")) {
                    if (!success) {
                        this.showErrorDialog(message);
                    } else {
                        // DelegatedID exists only in the state, not in the request body, and it is
                        // what finds the local entry. The cache is pruned before the frame is
                        // updated, so later calls to getDelegatedLEIs no longer return the entry.
                        String delegatedId = state.getProperty("DelegatedID");
                        String memberCode = state.getProperty("MemberCode");
                        this.removeDelegatedLEI(delegatedId, memberCode);
                        this.frame.updateInfoText(delegatedId);
                    }
                }

            }
        } else {
            // Reached only for the two store types. All six values come from the state built in
            // storeTraderGroup.
            this.frame.showUpdateDialog(success, message, state.getProperty("MarketName"), state.getProperty("RequestedMember"), state.getProperty("TradergroupCode"), state.getProperty("TraderGroupRole"), state.getProperty("Priority"), state.getProperty("SegmentGroupID"));
        }
    }

    @Override
    public void _onInquireNotify(ToolIdentifier state, Delivery service, boolean success, String message, String messageType, long firstId, long secondId, ReceiveMessage receiveMessage) {
        if (!messageType.equals("Inquire.System.TRS.CreateMember") && !messageType.equals("Inquire.System.TRS.ModifyMember") && !messageType.equals("Inquire.EMIRTRS.CreateDelegatedLEI") && !messageType.equals("Inquire.EMIRTRS.ModifyDelegatedLEI") && !messageType.equals("Inquire.EMIRTRS.GetDelegatedLEIs")) {
            // Market segment and trader-group acknowledgements are passed to the frame with their
            // success flag and message, whatever the outcome.
            if (messageType.equals("Inquire.System.MarketSegments")) {
                this.frame.updateConnectionState(success, message);
            } else if (!messageType.equals("Inquire.System.MemberTraderGroup") && !messageType.equals("Inquire.System.UserTraderGroup")) {
                // For every other inquiry, including the load inquiries sent by reload, a failure
                // shows the message and disables the panels. A success is ignored here.
                if (!success) {
                    this.showErrorDialog(message);
                    this.frame.disablePanels();
                }
            } else {
                this.frame.showNotice(success, message);
            }
        } else if (!success) {
            this.runOnEventThreadReset();
            this.showErrorDialog(message);
        }

    }

    @Override
    public void _onInquireData(ToolIdentifier state, Delivery service, boolean success, String message, String messageType, String data, boolean last, long firstId, long secondId, ReceiveMessage receiveMessage) {
        if (messageType.equals("Notify.System.TRS.CreateMember")) {
            this.runOnEventThreadReset();
            if (!success) {
                this.showErrorDialog(message);
            } else {
                // The created member arrives as one property row. It is parsed on this callback's
                // thread, and only the window update is queued on the event dispatch thread.
                Catalog member = this.parseMember(PropertyParser.parse(data, ';'));
                SwingUtilities.invokeLater(new ShowWindowTask(this, member));
            }
        } else if (messageType.equals("Notify.System.TRS.ModifyMember")) {
            this.runOnEventThreadReset();
            if (!success) {
                this.showErrorDialog(message);
            } else {
                Catalog member = this.parseMember(PropertyParser.parse(data, ';'));
                // OldMemberCode comes from the state set by requestModifyMember, while the parsed
                // member carries the new values. The task receives both.
                String oldMemberCode = state.getProperty("OldMemberCode");
                SwingUtilities.invokeLater(new ShowNamedWindowTask(this, oldMemberCode, member));
            }
        } else if (messageType.equals("Notify.System.MarketSegments")) {
            // The second argument is true on the final row and also on any failure. For example,
            // success=false with last=false still passes true.
            this.frame.onMarketSegments(data, last || !success);
        } else if (!messageType.equals("Notify.System.MemberTraderGroup") && !messageType.equals("Notify.System.UserTraderGroup")) {
            if (messageType.equals("Notify.System.UsersWithPrivateTraderGroups")) {
                // RequestedMember here is the member name that inquirePrivateTraderGroups stored
                // in the state, not the code it put in the request body.
                String requestedMember = state.getProperty("RequestedMember");
                String marketName = state.getProperty("MarketName");
                this.frame.handleUserMessage(data, requestedMember, marketName);
            } else if (messageType.equals("Notify.UserSetting.Frame")) {
                if (data != null) {
                    Properties settings = PropertyParser.parse(data, ';');
                    String windowIdText = settings.getProperty("wndID");
                    long windowId;
                    // A missing or non-numeric wndID falls back to a freshly allocated window id,
                    // for example "abc" leads to ToolFrame.generateSerialNumber().
                    if (windowIdText != null) {
                        try {
                            windowId = (new Long(windowIdText)).longValue();
                        } catch (NumberFormatException e) {
                            windowId = ToolFrame.generateSerialNumber();
                        }
                    } else {
                        windowId = ToolFrame.generateSerialNumber();
                    }

                    // A window id of -1 leaves the frame's serial number as it was. Any other id,
                    // parsed or freshly generated, is assigned to the frame.
                    if (windowId != -1L) {
                        this.frame.setToolFrameSerialNumber(windowId);
                    }

                    // Attaching happens once only, because init ignores every call
                    // after the first.
                    this.init(this.frame);
                    // Settings are applied after the frame has been attached. A second request
                    // then asks for the item data of that window, and its rows come back as
                    // TradeConstants.NOTIFY_USER_SETTING_DATA and go to restoreToolFrame.
                    this.frame.applySettings(data);
                    this.windowSaved = true;
                    String settingType = TradeConstants.INQUIRE_USER_SETTING_DATA;
                    // For example, window id 42 gives the query user=<user name>;wndID=42;. The
                    // fallback id is used when wndID was missing or not numeric.
                    String query = "user=" + this.getUserName() + ";wndID=" + windowId + ";";
                    this.loadUserSettings(settingType, query);
                }
            } else if (messageType.equals(TradeConstants.NOTIFY_USER_SETTING_DATA)) {
                this.restoreToolFrame(success, data, last);
            } else if (messageType.equals("Notify.System.ServicesAllocation")) {
                // Each row becomes one tree entry. The step is marked only on the last row or on
                // an empty reply, so refreshIfReady cannot succeed partway through the list.
                if (success) {
                    Properties properties = PropertyParser.parse(data, ';');
                    ServerEntry serverEntry = this.parseServiceAllocation(properties);
                    this.frame.updateTreeEntry(serverEntry);
                    if (last) {
                        this.infoAvail.markInitialized();
                        this.refreshIfReady();
                    }
                } else if (!message.equals("No Data")) {
                    this.showErrorDialog(message);
                    this.frame.enablePanels();
                } else {
                    this.infoAvail.markInitialized();
                    this.refreshIfReady();
                }
            } else if (messageType.equals("Notify.System.Markets")) {
                if (success) {
                    Properties properties = PropertyParser.parse(data, ';');
                    Application market = this.parseMarket(properties);
                    this.frame.removeMarketNode(market);
                    // The six server and connection inquiries are sent only after the last market
                    // row has been handed to the frame. On this path the step is marked without
                    // calling refreshIfReady; the replies to those six inquiries call it.
                    if (last) {
                        this.infoAvail.markSaved();
                        this.inquireTRXInstalledServers();
                        this.inquireDSInstalledServers();
                        this.inquireTRXMemberAvailableServers();
                        this.inquireDSAvailableServers();
                        this.inquireTRXMarketConnections();
                        this.inquireDSMarketConnections();
                    }
                } else if (!message.equals("No Data")) {
                    this.showErrorDialog(message);
                    this.frame.enablePanels();
                } else {
                    // With no markets, the step is marked and refreshIfReady runs, but the six
                    // follow-up inquiries are not sent.
                    this.infoAvail.markSaved();
                    this.refreshIfReady();
                }
            } else if (messageType.equals("Notify.System.TRXInstalledServers")) {
                if (success) {
                    Properties properties = PropertyParser.parse(data, ';');
                    String marketId = properties.getProperty("MarketID");
                    String installedServers = properties.getProperty("InstalledServers");
                    this.frame.refreshUserLeaf(marketId, installedServers);
                    if (last) {
                        // Each server and connection list below follows the same rule: one tracker
                        // step per list, marked on its last row or on an empty reply, followed by
                        // refreshIfReady.
                        this.infoAvail.markCheck();
                        this.refreshIfReady();
                    }
                } else if (!message.equals("No Data")) {
                    this.showErrorDialog(message);
                    this.frame.enablePanels();
                } else {
                    this.infoAvail.markCheck();
                    this.refreshIfReady();
                }
            } else if (messageType.equals("Notify.System.DSInstalledServers")) {
                if (success) {
                    Properties properties = PropertyParser.parse(data, ';');
                    String marketId = properties.getProperty("MarketID");
                    String installedServers = properties.getProperty("InstalledServers");
                    this.frame.updateCustomerNode(marketId, installedServers);
                    if (last) {
                        this.infoAvail.markSync();
                        this.refreshIfReady();
                    }
                } else if (!message.equals("No Data")) {
                    this.showErrorDialog(message);
                    this.frame.enablePanels();
                } else {
                    this.infoAvail.markSync();
                    this.refreshIfReady();
                }
            } else if (messageType.equals("Notify.System.TRXMemberAvailableServers")) {
                if (success) {
                    Properties properties = PropertyParser.parse(data, ';');
                    // The row is parsed into a ConnectionInfo3 that keeps the member code. The DS
                    // variant below has no member and goes to removeLeiNode instead.
                    this.frame.addLeiNode(this.parseTRXMemberAvailableServers(properties));
                    if (last) {
                        this.infoAvail.markUpdate();
                        this.refreshIfReady();
                    }
                } else if (!message.equals("No Data")) {
                    this.showErrorDialog(message);
                    this.frame.enablePanels();
                } else {
                    this.infoAvail.markUpdate();
                    this.refreshIfReady();
                }
            } else if (messageType.equals("Notify.System.DSAvailableServers")) {
                if (success) {
                    Properties properties = PropertyParser.parse(data, ';');
                    this.frame.removeLeiNode(this.parseDSAvailableServers(properties));
                    if (last) {
                        this.infoAvail.markCommit();
                        this.refreshIfReady();
                    }
                } else if (!message.equals("No Data")) {
                    this.showErrorDialog(message);
                    this.frame.enablePanels();
                } else {
                    this.infoAvail.markCommit();
                    this.refreshIfReady();
                }
            } else if (messageType.equals("Notify.System.DSMarketConnections")) {
                if (success) {
                    Properties properties = PropertyParser.parse(data, ';');
                    this.frame.addConnection(this.parseDSMarketConnection(properties));
                    if (last) {
                        this.infoAvail.markVerify();
                        this.refreshIfReady();
                    }
                } else if (!message.equals("No Data")) {
                    this.showErrorDialog(message);
                    this.frame.enablePanels();
                } else {
                    this.infoAvail.markVerify();
                    this.refreshIfReady();
                }
            } else if (messageType.equals("Notify.System.TRXMarketConnections")) {
                if (success) {
                    Properties properties = PropertyParser.parse(data, ';');
                    this.frame.updateConnection(this.parseTRXMarketConnection(properties));
                    // Member connections are requested before the export step is marked, and their
                    // own last row marks the finished step. With no TRX connections, member
                    // connections are never requested, so both steps are marked here together.
                    if (last) {
                        this.inquireMemberMarketConnections();
                        this.infoAvail.markExport();
                        this.refreshIfReady();
                    }
                } else if (!message.equals("No Data")) {
                    this.showErrorDialog(message);
                    this.frame.enablePanels();
                } else {
                    this.infoAvail.markExport();
                    this.infoAvail.markFinished();
                    this.refreshIfReady();
                }
            } else if (messageType.equals("Notify.System.MemberMarketConnections")) {
                if (success) {
                    Properties properties = PropertyParser.parse(data, ';');
                    this.frame.updateConnectionEntry(this.parseMemberMarketConnection(properties));
                    if (last) {
                        this.infoAvail.markFinished();
                        this.refreshIfReady();
                    }
                } else if (!message.equals("No Data")) {
                    this.showErrorDialog(message);
                    this.frame.enablePanels();
                } else {
                    this.infoAvail.markFinished();
                    this.refreshIfReady();
                }
            } else if (messageType.equals("Notify.System.Tools")) {
                if (success) {
                    Properties properties = PropertyParser.parse(data, ';');
                    // tool 180 is left out of the tool list
                    if (!"180".equals(properties.getProperty("ToolID"))) {
                        Role tool = this.parseTool(properties);
                        // A repeated tool id overwrites the earlier entry, so the map keeps the
                        // last row for each id.
                        this.tools.put(tool.getId(), tool);
                    }

                    if (last) {
                        this.infoAvail.markLoaded();
                        this.refreshIfReady();
                    }
                } else if (!message.equals("No Data")) {
                    this.showErrorDialog(message);
                    this.frame.enablePanels();
                } else {
                    this.infoAvail.markLoaded();
                    this.refreshIfReady();
                }
            } else if (messageType.equals("Notify.System.Members")) {
                if (success) {
                    Properties properties = PropertyParser.parse(data, ';');
                    Catalog member = this.parseMember(properties);
                    // The member code is the Member property, which parseMember stores as the
                    // category.
                    this.memberCodeList.add(member.getCategory());
                    // The tree change for this member is done by HideWindowTask on the event
                    // dispatch thread, not on this callback's thread.
                    SwingUtilities.invokeLater(new HideWindowTask(this, member));
                    // Each member adds one pending request to the tracker and starts three
                    // per-member inquiries, by the member code the tree finds the member by. The
                    // TRS member list is requested only after the last member row, so every member
                    // code is already in memberCodeList when its rows arrive.
                    this.infoAvail.trackRequest();
                    this.inquireMemberGroups(member.getCategory());
                    this.inquireMarketOperators(member.getCategory());
                    this.inquireDelegatedLEIs(member.getCategory());
                    if (last) {
                        this.inquireTRSMembers();
                    }
                } else if (!message.equals("No Data")) {
                    this.showErrorDialog(message);
                    this.frame.enablePanels();
                } else {
                    // An empty member list means the TRS inquiry is never sent, so the step that
                    // its last row would mark is marked here instead.
                    this.infoAvail.markClosed();
                    this.refreshIfReady();
                }
            } else if (messageType.equals("Notify.TRS.Members")) {
                if (success) {
                    Properties properties = PropertyParser.parse(data, ';');
                    String memberCode = properties.getProperty("MemberCode");
                    // TRS rows for codes not seen in this load are dropped. For example, with
                    // memberCodeList [A, B], a row for C queues nothing.
                    if (this.memberCodeList.contains(memberCode)) {
                        SwingUtilities.invokeLater(new SetMemberBicTask(this, memberCode, properties));
                    }

                    if (last) {
                        // The list is cleared and RefreshTask is queued after the last row.
                        // invokeLater runs tasks in order, so RefreshTask runs after every
                        // SetMemberBicTask queued for the earlier rows.
                        this.infoAvail.markClosed();
                        this.refreshIfReady();
                        this.memberCodeList.clear();
                        SwingUtilities.invokeLater(new RefreshTask(this));
                    }
                } else {
                    if (!message.equals("No Data")) {
                        this.showErrorDialog(message);
                        this.frame.enablePanels();
                    } else {
                        this.infoAvail.markClosed();
                        this.refreshIfReady();
                    }

                    // The list is also cleared on any failure, so codes from a failed round are
                    // not carried into the next reload.
                    this.memberCodeList.clear();
                }
            } else if (messageType.equals("Notify.System.MarketOperators")) {
                if (success) {
                    Properties properties = PropertyParser.parse(data, ';');
                    String member = properties.getProperty("Member");
                    String marketName = properties.getProperty("MarketName");
                    String operatorList = properties.getProperty("OperatorList");
                    this.frame.updateTraderNode(member, marketName, operatorList);
                    if (last) {
                        // trackResponse is called once per member, on that member's last operator
                        // row or on an empty reply. It pairs with the trackRequest made when the
                        // member row arrived.
                        this.infoAvail.trackResponse();
                        this.refreshIfReady();
                    }
                } else if (!message.equals("No Data")) {
                    this.showErrorDialog(message);
                    this.frame.enablePanels();
                } else {
                    this.infoAvail.trackResponse();
                    this.refreshIfReady();
                }
            } else if (messageType.equals("Notify.System.MemberGroups")) {
                if (success) {
                    Properties properties = PropertyParser.parse(data, ';');
                    ToolSet group = this.parseMemberGroup(properties);
                    this.frame.setGroupEnabled(group, false);
                    if (last) {
                        // Tools and users are requested once per member, when its last group row
                        // arrives, using the member id from that row. On this path refreshIfReady
                        // is not called; the follow-up replies call it. A member with no groups
                        // gets trackResult(true) instead, and neither follow-up is sent.
                        this.infoAvail.trackResult(false);
                        this.inquireMemberToolEx(group.getMemberId());
                        this.inquireMemberUsers(group.getMemberId());
                    }
                } else if (!message.equals("No Data")) {
                    this.showErrorDialog(message);
                    this.frame.enablePanels();
                } else {
                    this.infoAvail.trackResult(true);
                    this.refreshIfReady();
                }
            } else if (messageType.equals("Notify.System.MemberToolEx")) {
                if (success) {
                    Properties properties = PropertyParser.parse(data, ';');
                    this.frame.addRoleNode(this.parseMemberTool(properties));
                    if (last) {
                        // Marked once per member, on the last tool row or on an empty reply.
                        this.infoAvail.trackFailureAck();
                        this.refreshIfReady();
                    }
                } else if (!message.equals("No Data")) {
                    this.showErrorDialog(message);
                    this.frame.enablePanels();
                } else {
                    this.infoAvail.trackFailureAck();
                    this.refreshIfReady();
                }
            } else if (messageType.equals("Notify.System.MemberUsers")) {
                if (success) {
                    Properties properties = PropertyParser.parse(data, ';');
                    Account user = this.parseUser(properties);
                    this.frame.setUserEnabled(user, false);
                    // Each user row sends two more inquiries keyed by member id and user id, so
                    // the number of pending replies grows with the user count.
                    this.inquireUserPortfolioAdmin(user.getMemberId(), user.getId());
                    this.inquireUserMarketOperators(user.getMemberId(), user.getId());
                    if (last) {
                        // The first argument is true only on the last row, and the second only on
                        // the empty No Data reply. For example, three users give (false,false),
                        // (false,false), (true,false), and an empty reply gives (true,true).
                        this.infoAvail.trackFailedFlag(true, false);
                        this.refreshIfReady();
                    } else {
                        this.infoAvail.trackFailedFlag(false, false);
                        this.refreshIfReady();
                    }
                } else if (!message.equals("No Data")) {
                    this.showErrorDialog(message);
                    this.frame.enablePanels();
                } else {
                    this.infoAvail.trackFailedFlag(true, true);
                    this.refreshIfReady();
                }
            } else if (messageType.equals("Notify.System.UserPortfolioAdmin")) {
                if (success) {
                    Properties properties = PropertyParser.parse(data, ';');
                    String userName = properties.getProperty("UserName");
                    String portfolioList = properties.getProperty("PortfolioList");
                    // The member comes from the state set by inquireUserPortfolioAdmin, while the
                    // user name and portfolio list come from the row.
                    String requestedMember = state.getProperty("RequestedMember");
                    this.frame.setNodeEnabled(requestedMember, userName, portfolioList, false);
                    if (last) {
                        this.infoAvail.trackFailedFlagApproved();
                        this.refreshIfReady();
                    }
                } else if (!message.equals("No Data")) {
                    this.showErrorDialog(message);
                    this.frame.enablePanels();
                } else {
                    this.infoAvail.trackFailedFlagApproved();
                    this.refreshIfReady();
                }
            } else if (messageType.equals("Notify.System.UserMarketOperators")) {
                if (success) {
                    Properties properties = PropertyParser.parse(data, ';');
                    String gmOperator = properties.getProperty("GMOperator");
                    String marketName = properties.getProperty("MarketName");
                    String marketOperator = properties.getProperty("MarketOperator");
                    // The member comes from the state set by inquireUserMarketOperators, and the
                    // user appears in the row as GMOperator.
                    String requestedMember = state.getProperty("RequestedMember");
                    this.frame.refreshNodeDetails(requestedMember, gmOperator, marketName, marketOperator, false);
                    if (last) {
                        this.infoAvail.trackFailedFlagAck();
                        this.refreshIfReady();
                    }
                } else if (!message.equals("No Data")) {
                    this.showErrorDialog(message);
                    this.frame.enablePanels();
                } else {
                    this.infoAvail.trackFailedFlagAck();
                    this.refreshIfReady();
                }
            } else if (messageType.equals("Notify.EMIRTRS.GetDelegatedLEIs")) {
                // Closes the progress view, since delegated-LEI inquiries are sent as
                // InquireMessage and their success is delivered only here. The tracker is not
                // advanced for this message; it only triggers a refresh check.
                this.runOnEventThreadReset();
                if (success) {
                    Properties properties = PropertyParser.parse(data, ';');
                    Delegated delegated = this.parseDelegatedLEI(properties);
                    // The member code from the request state overwrites the one parseDelegatedLEI
                    // read, so each entry is filed under the code that was asked for.
                    String memberCode = state.getProperty("MemberCode");
                    delegated.setMemberCode(memberCode);
                    this.addDelegatedLEI(delegated, memberCode);
                    if (last) {
                        this.refreshIfReady();
                    }
                } else if (!message.equals("No Data")) {
                    this.showErrorDialog(message);
                    this.frame.enablePanels();
                } else {
                    this.refreshIfReady();
                }
            } else if (messageType.equals("Notify.EMIRTRS.ModifyDelegatedLEI")) {
                this.runOnEventThreadReset();
                if (success) {
                    Properties properties = PropertyParser.parse(data, ';');
                    Delegated delegated = this.parseDelegatedLEI(properties);
                    // The state from modifyDelegatedLEI carries only OldLEI. updateDelegatedLEI
                    // therefore finds the list by the MemberCode property in the row.
                    String oldLei = state.getProperty("OldLEI");
                    this.updateDelegatedLEI(oldLei, delegated);
                    this.frame.addLeiInfo(delegated);
                } else if (!message.equals("No Data")) {
                    this.showErrorDialog(message);
                    this.frame.enablePanels();
                }
            } else if (messageType.equals("Notify.EMIRTRS.CreateDelegatedLEI")) {
                this.runOnEventThreadReset();
                if (success) {
                    Properties properties = PropertyParser.parse(data, ';');
                    Delegated delegated = this.parseDelegatedLEI(properties);
                    // The member code comes from the state set by createDelegatedLEI and is
                    // written into the entry before it is cached and shown.
                    String memberCode = state.getProperty("MemberCode");
                    delegated.setMemberCode(memberCode);
                    this.addDelegatedLEI(delegated, memberCode);
                    this.frame.updateLeiInfo(delegated);
                } else if (!message.equals("No Data")) {
                    this.showErrorDialog(message);
                    this.frame.enablePanels();
                }
            }

        } else {
            // Reached for the member and user trader-group rows and for the TRS create or modify
            // and EMIRTRS create, modify and get types excluded above that reach the final else.
            // The second argument is true on the last row or on any failure.
            this.frame.loadTraderGroups(data, last || !success);
        }
    }

    /**
     * Removes the first entry whose id equals delegatedId. The member must already have a list:
     * for a code with none, get returns null and iterator() throws NullPointerException. When no
     * id matches, found stays null and remove(null) leaves the list unchanged, since
     * addDelegatedLEI only adds parsed entries.
     */
    private void removeDelegatedLEI(String delegatedId, String memberCode) {
        List delegateds = (List)this.delegatedsMap.get(memberCode);
        Delegated found = null;
        Iterator iterator = delegateds.iterator();

        while(iterator.hasNext()) {
            Delegated delegated = (Delegated)iterator.next();
            if (delegated.getId().equals(delegatedId)) {
                found = delegated;
                break;
            }
        }

        delegateds.remove(found);
    }

    /**
     * Copies the new values into every entry in the list whose LEI equals oldLei, without stopping
     * at the first match. It keeps the same objects, so lists already handed out by
     * getDelegatedLEIs see the change. Only the list filed under the updated entry's member code
     * is searched, and that list must exist.
     */
    private void updateDelegatedLEI(String oldLei, Delegated updated) {
        List delegateds = (List)this.delegatedsMap.get(updated.getMemberCode());
        Iterator iterator = delegateds.iterator();

        while(iterator.hasNext()) {
            Delegated delegated = (Delegated)iterator.next();
            if (delegated.getLei().equals(oldLei)) {
                delegated.setLei(updated.getLei());
                delegated.setFirmCorporateName(updated.getFirmCorporateName());
                delegated.setFirmRegisteredOffice(updated.getFirmRegisteredOffice());
                delegated.setMemberCode(updated.getMemberCode());
                delegated.setId(updated.getId());
            }
        }

    }

    /**
     * Creates the member's list on first use and appends without checking for duplicates, so the
     * same LEI reported twice is stored twice.
     */
    private void addDelegatedLEI(Delegated delegated, String memberCode) {
        List delegateds = (List)this.delegatedsMap.get(memberCode);
        if (delegateds == null) {
            delegateds = new ArrayList();
            this.delegatedsMap.put(memberCode, delegateds);
        }

        delegateds.add(delegated);
    }

    /**
     * Events that arrive before frame has been assigned are dropped.
     */
    public void onTextEvent(LinkEvent event) {
        if (this.frame != null) {
            this.frame.handleLinkEvent(event);
        }

    }

    /**
     * The same four values go into the body and into the state, so the success handler can update
     * the node without parsing the reply. OBJ_ID holds the caller's object id and is set in the
     * state only. runOnEventThread runs before the send, and the reply handler undoes it with
     * runOnEventThreadReset.
     */
    public void modifyServiceAllocation(ServerEntry serverEntry, int objectId) {
        this.runOnEventThread();
        String body = "ServerName=" + serverEntry.getServerName() + ";" + "ServiceID" + "=" + serverEntry.getStatus() + ";" + "MarketID" + "=" + serverEntry.getProtocol() + ";" + "IsActive" + "=" + serverEntry.getGroupName() + ";";
        String[] fields = new String[]{"Submit.System.ModifyServiceAllocation", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("ServerName", serverEntry.getServerName());
        state.setProperty("ServiceID", serverEntry.getStatus());
        state.setProperty("MarketID", serverEntry.getProtocol());
        state.setProperty("IsActive", serverEntry.getGroupName());
        state.setProperty("OBJ_ID", String.valueOf(objectId));
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * The load inquiries send an empty body and pass the tool unit itself as state, because their
     * handlers read everything from the rows.
     */
    private void inquireServicesAllocation() {
        String[] fields = new String[]{"Inquire.System.ServicesAllocation", ""};
        this.sendMessageToServer(new InquireMessage(this.getToolUnit(), fields));
    }

    private void inquireTools() {
        String[] fields = new String[]{"Inquire.System.Tools", ""};
        this.sendMessageToServer(new InquireMessage(this.getToolUnit(), fields));
    }

    private void inquireMarkets() {
        String[] fields = new String[]{"Inquire.System.Markets", ""};
        this.sendMessageToServer(new InquireMessage(this.getToolUnit(), fields));
    }

    private void inquireTRXInstalledServers() {
        String[] fields = new String[]{"Inquire.System.TRXInstalledServers", ""};
        this.sendMessageToServer(new InquireMessage(this.getToolUnit(), fields));
    }

    private void inquireDSInstalledServers() {
        String[] fields = new String[]{"Inquire.System.DSInstalledServers", ""};
        this.sendMessageToServer(new InquireMessage(this.getToolUnit(), fields));
    }

    private void inquireDSMarketConnections() {
        String[] fields = new String[]{"Inquire.System.DSMarketConnections", ""};
        this.sendMessageToServer(new InquireMessage(this.getToolUnit(), fields));
        // Writes a line to standard output after the request has been passed to
        // sendMessageToServer.
        System.out.println("Inquire DS Markets Connections Request Message sent");
    }

    /**
     * Body example: MarketID=M1;ConnectionID=C1; with the same two values stored in the state for
     * the RemoveDSMarketConnection handler.
     */
    public void removeDSMarketConnection(String marketId, String connectionId) {
        this.runOnEventThread();
        String body = "MarketID=" + marketId + ";" + "ConnectionID" + "=" + connectionId + ";";
        String[] fields = new String[]{"Submit.System.RemoveDSMarketConnection", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("MarketID", marketId);
        state.setProperty("ConnectionID", connectionId);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * Each of the five values is written into the body and into the state under the same key. The
     * success handler rebuilds the node from the state copy.
     */
    public void setDSMarketConnection(String marketId, String connectionId, String defaultServer, String userName, String password) {
        this.runOnEventThread();
        String body = "MarketID=" + marketId + ";" + "ConnectionID" + "=" + connectionId + ";" + "DefaultServer" + "=" + defaultServer + ";" + "UserName" + "=" + userName + ";" + "Password" + "=" + password + ";";
        String[] fields = new String[]{"Submit.System.SetDSMarketConnection", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("MarketID", marketId);
        state.setProperty("ConnectionID", connectionId);
        state.setProperty("DefaultServer", defaultServer);
        state.setProperty("UserName", userName);
        state.setProperty("Password", password);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    private void inquireTRXMarketConnections() {
        String[] fields = new String[]{"Inquire.System.TRXMarketConnections", ""};
        this.sendMessageToServer(new InquireMessage(this.getToolUnit(), fields));
    }

    public void removeTRXMarketConnection(String marketId, String connectionId) {
        this.runOnEventThread();
        String body = "MarketID=" + marketId + ";" + "ConnectionID" + "=" + connectionId + ";";
        String[] fields = new String[]{"Submit.System.RemoveTRXMarketConnection", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("MarketID", marketId);
        state.setProperty("ConnectionID", connectionId);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    public void setTRXMarketConnection(String marketId, String connectionId, String activationType, String requestedMember, String operators, String defaultServer, String userName, String password) {
        // The values are checked in parameter order, and the first null one is reported. For
        // example, a non-null market id with a null connection id shows the ConnectionID message.
        // When a check fails, runOnEventThread is not called and nothing is sent.
        if (marketId == null) {
            this.showErrorDialog(ValidationMessages.missingMandatoryMessage("MarketID"));
        } else if (connectionId == null) {
            this.showErrorDialog(ValidationMessages.missingMandatoryMessage("ConnectionID"));
        } else if (activationType == null) {
            this.showErrorDialog(ValidationMessages.missingMandatoryMessage("ActivationType"));
        } else if (requestedMember == null) {
            this.showErrorDialog(ValidationMessages.missingMandatoryMessage("RequestedMember"));
        } else if (operators == null) {
            this.showErrorDialog(ValidationMessages.missingMandatoryMessage("Operators"));
        } else if (defaultServer == null) {
            this.showErrorDialog(ValidationMessages.missingMandatoryMessage("DefaultServer"));
        } else if (userName == null) {
            this.showErrorDialog(ValidationMessages.missingMandatoryMessage("UserName"));
        } else if (password == null) {
            this.showErrorDialog(ValidationMessages.missingMandatoryMessage("Password"));
        } else {
            this.runOnEventThread();
            // The local equals and separator strings produce the same key=value; layout that the
            // other requests build inline.
            String equals = "=";
            String separator = ";";
            String body = "MarketID" + equals + marketId + separator + "ConnectionID" + equals + connectionId + separator + "ActivationType" + equals + activationType + separator + "RequestedMember" + equals + requestedMember + separator + "Operators" + equals + operators + separator + "DefaultServer" + equals + defaultServer + separator + "UserName" + equals + userName + separator + "Password" + equals + password + separator;
            String[] fields = new String[]{"Submit.System.SetTRXMarketConnection", body};
            ToolIdentifier state = this.getToolUnit().copy();
            state.setProperty("MarketID", marketId);
            state.setProperty("ConnectionID", connectionId);
            state.setProperty("ActivationType", activationType);
            state.setProperty("RequestedMember", requestedMember);
            state.setProperty("Operators", operators);
            state.setProperty("DefaultServer", defaultServer);
            state.setProperty("UserName", userName);
            state.setProperty("Password", password);
            Delivery service = new Delivery();
            SubmitMessage request = new SubmitMessage(state, fields);
            request.setDelivery(service);
            this.sendMessageToServer(request);
        }
    }

    private void inquireMemberMarketConnections() {
        String[] fields = new String[]{"Inquire.System.MemberMarketConnections", ""};
        this.sendMessageToServer(new InquireMessage(this.getToolUnit(), fields));
    }

    private void inquireTRXMemberAvailableServers() {
        String[] fields = new String[]{"Inquire.System.TRXMemberAvailableServers", ""};
        this.sendMessageToServer(new InquireMessage(this.getToolUnit(), fields));
    }

    private void inquireDSAvailableServers() {
        String[] fields = new String[]{"Inquire.System.DSAvailableServers", ""};
        this.sendMessageToServer(new InquireMessage(this.getToolUnit(), fields));
    }

    /**
     * Body example: MarketID=M1;RequestedMember=A;AvailableServers=<list>; with all three values
     * also kept in the state for the success handler.
     */
    public void setTRXMemberAvailableServers(String marketId, String requestedMember, String availableServers) {
        this.runOnEventThread();
        String body = "MarketID=" + marketId + ";" + "RequestedMember" + "=" + requestedMember + ";" + "AvailableServers" + "=" + availableServers + ";";
        String[] fields = new String[]{"Submit.System.SetTRXMemberAvailableServers", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("MarketID", marketId);
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("AvailableServers", availableServers);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * The DS variant has no member: the market id and server list alone identify the entry.
     */
    public void setDSAvailableServers(String marketId, String availableServers) {
        this.runOnEventThread();
        String body = "MarketID=" + marketId + ";" + "AvailableServers" + "=" + availableServers + ";";
        String[] fields = new String[]{"Submit.System.SetDSAvailableServers", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("MarketID", marketId);
        state.setProperty("AvailableServers", availableServers);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * Sent from reload. Each member row in the reply then sends three per-member inquiries.
     */
    private void inquireMembers() {
        String[] fields = new String[]{"Inquire.System.Members", ""};
        this.sendMessageToServer(new InquireMessage(this.getToolUnit(), fields));
    }

    /**
     * Sent only from the Members handler, after the last member row, so memberCodeList is complete
     * when its rows arrive.
     */
    private void inquireTRSMembers() {
        String[] fields = new String[]{"Inquire.TRS.Members", ""};
        this.sendMessageToServer(new InquireMessage(this.getToolUnit(), fields));
    }

    /**
     * Sent as an InquireMessage rather than a submit. The acknowledgement is handled in
     * onDataMessage, and the created member arrives as a Notify payload.
     */
    public void requestCreateMember(String memberName, String memberCode, String description, String memberTypology, String dp02, String dp06, String dp07, String dp16, String activationStatus, String isCcp, String useCcpData, String ccpFirmId, String typeOfCoding, String marketParticipantCode, String remitActivationStatus, String reportTo, String targetCodeType, String targetCode, String isDwh) {
        this.runOnEventThread();
        // Only the name, code and description are kept in the state. The CreateMember handler
        // builds its window task from the member parsed out of the reply.
        String body = "MemberName=" + memberName + ";" + "MemberCode" + "=" + memberCode + ";" + "Description" + "=" + description + ";" + "MemberTypology" + "=" + memberTypology + ";" + "DP02" + "=" + dp02 + ";" + "DP06" + "=" + dp06 + ";" + "DP07" + "=" + dp07 + ";" + "DP16" + "=" + dp16 + ";" + "IsCCP" + "=" + isCcp + ";" + "ActivationStatus" + "=" + activationStatus + ";" + "UseCCPData" + "=" + useCcpData + ";" + "CCPFirmID" + "=" + ccpFirmId + ";" + "IsDWH" + "=" + isDwh + ";" + "TypeOfCoding" + "=" + typeOfCoding + ";" + "MarketParticipantCode" + "=" + marketParticipantCode + ";" + "RemitActivationStatus" + "=" + remitActivationStatus + ";" + "ReportTo" + "=" + reportTo + ";" + "TargetCodeType" + "=" + targetCodeType + ";" + "TargetCode" + "=" + targetCode + ";";
        String[] fields = new String[]{"Inquire.System.TRS.CreateMember", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("MemberName", memberName);
        state.setProperty("MemberCode", memberCode);
        state.setProperty("Description", description);
        Delivery service = new Delivery();
        // Built with the four-argument InquireMessage constructor, like the other member and
        // delegated-LEI requests; the load inquiries use the two-argument form.
        InquireMessage request = new InquireMessage(state, fields, false, false);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * The member code goes into the state so the success handler can pass it to TextUpdateTask.
     */
    public void removeMember(String requestedMember) {
        this.runOnEventThread();
        String body = "RequestedMember=" + requestedMember + ";";
        String[] fields = new String[]{"Submit.System.RemoveMember", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * OldMemberCode goes into both the body and the state. The state copy is what the
     * TRS.ModifyMember data handler passes to ShowNamedWindowTask.
     */
    public void requestModifyMember(String memberName, String oldMemberCode, String memberCode, String description, String memberTypology, String dp02, String dp06, String dp07, String dp16, String activationStatus, String isCcp, String useCcpData, String ccpFirmId, String typeOfCoding, String marketParticipantCode, String remitActivationStatus, String reportTo, String targetCodeType, String targetCode, String isDwh) {
        this.runOnEventThread();
        String body = "OldMemberCode=" + oldMemberCode + ";" + "MemberCode" + "=" + memberCode + ";" + "MemberName" + "=" + memberName + ";" + "MemberTypology" + "=" + memberTypology + ";" + "Description" + "=" + description + ";" + "IsCCP" + "=" + isCcp + ";" + "DP02" + "=" + dp02 + ";" + "DP06" + "=" + dp06 + ";" + "DP07" + "=" + dp07 + ";" + "DP16" + "=" + dp16 + ";" + "ActivationStatus" + "=" + activationStatus + ";" + "UseCCPData" + "=" + useCcpData + ";" + "CCPFirmID" + "=" + ccpFirmId + ";" + "IsDWH" + "=" + isDwh + ";" + "TypeOfCoding" + "=" + typeOfCoding + ";" + "MarketParticipantCode" + "=" + marketParticipantCode + ";" + "RemitActivationStatus" + "=" + remitActivationStatus + ";" + "ReportTo" + "=" + reportTo + ";" + "TargetCodeType" + "=" + targetCodeType + ";" + "TargetCode" + "=" + targetCode + ";";
        String[] fields = new String[]{"Inquire.System.TRS.ModifyMember", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("MemberName", memberName);
        state.setProperty("OldMemberCode", oldMemberCode);
        state.setProperty("MemberCode", memberCode);
        state.setProperty("Description", description);
        Delivery service = new Delivery();
        InquireMessage request = new InquireMessage(state, fields, false, false);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    public void createDelegatedLEI(String memberCode, String lei, String firmCorporateName) {
        this.runOnEventThread();
        // For example, code M1, LEI L1 and name F give MemberCode=M1;LEI=L1;FirmCorporateName=F;;
        // with an empty trailing field.
        String body = "MemberCode=" + memberCode + ";" + "LEI" + "=" + lei + ";" + "FirmCorporateName" + "=" + firmCorporateName + ";" + "" + ";";
        String[] fields = new String[]{"Inquire.EMIRTRS.CreateDelegatedLEI", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("MemberCode", memberCode);
        Delivery service = new Delivery();
        InquireMessage request = new InquireMessage(state, fields, false, false);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    public void modifyDelegatedLEI(String memberCode, String oldLei, String newLei, String newFirmCorporateName) {
        this.runOnEventThread();
        String body = "MemberCode=" + memberCode + ";" + "OldLEI" + "=" + oldLei + ";" + "NewLEI" + "=" + newLei + ";" + "NewFirmCorporateName" + "=" + newFirmCorporateName + ";" + "" + ";";
        String[] fields = new String[]{"Inquire.EMIRTRS.ModifyDelegatedLEI", body};
        ToolIdentifier state = this.getToolUnit().copy();
        // Only OldLEI is stored in the state. The reply handler takes the member code from the
        // reply row.
        state.setProperty("OldLEI", oldLei);
        Delivery service = new Delivery();
        InquireMessage request = new InquireMessage(state, fields, false, false);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * The server is addressed by member code and LEI. DelegatedID stays in the state so the submit
     * handler can remove the local entry by id.
     */
    public void deleteDelegatedLEI(String memberCode, String lei, String delegatedId) {
        this.runOnEventThread();
        String body = "MemberCode=" + memberCode + ";" + "LEI" + "=" + lei + ";";
        String[] fields = new String[]{"Submit.EMIRTRS.DeleteDelegatedLEI", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("DelegatedID", delegatedId);
        state.setProperty("MemberCode", memberCode);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * Does not call runOnEventThread. The Members handler calls it once per member code, and the
     * reply handler files entries under the code stored in the state here.
     */
    public void inquireDelegatedLEIs(String memberCode) {
        String body = "MemberCode=" + memberCode + ";";
        String[] fields = new String[]{"Inquire.EMIRTRS.GetDelegatedLEIs", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("MemberCode", memberCode);
        Delivery service = new Delivery();
        InquireMessage request = new InquireMessage(state, fields, false, false);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * The tool unit itself is the state, so the reply handler cannot tell from the state which
     * member asked; it reads the member from each row.
     */
    private void inquireMarketOperators(String requestedMember) {
        String body = "RequestedMember=" + requestedMember + ";";
        String[] fields = new String[]{"Inquire.System.MarketOperators", body};
        this.sendMessageToServer(new InquireMessage(this.getToolUnit(), fields));
    }

    /**
     * Also sent with the shared tool unit as state. parseMemberGroup takes the member from each
     * row, and the last row's member id drives the tool and user follow-ups.
     */
    private void inquireMemberGroups(String requestedMember) {
        String body = "RequestedMember=" + requestedMember + ";";
        String[] fields = new String[]{"Inquire.System.MemberGroups", body};
        this.sendMessageToServer(new InquireMessage(this.getToolUnit(), fields));
    }

    /**
     * All four values are stored in the state so the success handler can rebuild the ToolSet
     * without parsing the reply.
     */
    public void createMemberGroup(String requestedMember, String group, String type, String description) {
        this.runOnEventThread();
        String body = "RequestedMember=" + requestedMember + ";" + "Group" + "=" + group + ";" + "Type" + "=" + type + ";" + "Description" + "=" + description + ";";
        String[] fields = new String[]{"Submit.System.CreateMemberGroup", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("Group", group);
        state.setProperty("Type", type);
        state.setProperty("Description", description);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    public void removeMemberGroup(String requestedMember, String group) {
        this.runOnEventThread();
        String body = "RequestedMember=" + requestedMember + ";" + "Group" + "=" + group + ";";
        String[] fields = new String[]{"Submit.System.RemoveMemberGroup", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("Group", group);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * The old group name identifies the group, and the new name and description are the values
     * applied.
     */
    public void modifyMemberGroup(String requestedMember, String group, String newGroupName, String newDescription) {
        this.runOnEventThread();
        String body = "RequestedMember=" + requestedMember + ";" + "Group" + "=" + group + ";" + "NewGroupName" + "=" + newGroupName + ";" + "NewDescription" + "=" + newDescription + ";";
        String[] fields = new String[]{"Submit.System.ModifyMemberGroup", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("Group", group);
        state.setProperty("NewGroupName", newGroupName);
        state.setProperty("NewDescription", newDescription);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * Sent once per member, from the MemberGroups handler, after the member's last group row.
     */
    private void inquireMemberToolEx(String requestedMember) {
        String body = "RequestedMember=" + requestedMember + ";" + "toolID" + "=-1;";
        String[] fields = new String[]{"Inquire.System.MemberToolEx", body};
        this.sendMessageToServer(new InquireMessage(this.getToolUnit(), fields));
    }

    /**
     * Readonly is encoded from getEnabled as "1" or "0", the same encoding parseMemberTool reads
     * back. FunctionalityLevel comes from getExpiry and Markets from getRoles, the fields
     * parseMemberTool fills from those keys, so a Subscription read at load time can be sent back
     * unchanged. Unlike most edits, this method does not call runOnEventThread.
     */
    public void setMemberTool(Subscription memberTool, int objectId) {
        String readonly = memberTool.getEnabled() ? "1" : "0";
        String body = "RequestedMember=" + memberTool.getMemberId() + ";" + "Group" + "=" + memberTool.getGroupId() + ";" + "ToolID" + "=" + memberTool.getToolId() + ";" + "FunctionalityLevel" + "=" + memberTool.getExpiry() + ";" + "Markets" + "=" + memberTool.getRoles() + ";" + "Readonly" + "=" + readonly + ";";
        String[] fields = new String[]{"Submit.System.SetMemberTool", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", memberTool.getMemberId());
        state.setProperty("Group", memberTool.getGroupId());
        state.setProperty("ToolID", memberTool.getToolId());
        state.setProperty("FunctionalityLevel", memberTool.getExpiry());
        state.setProperty("Markets", memberTool.getRoles());
        state.setProperty("Readonly", readonly);
        state.setProperty("OBJ_ID", String.valueOf(objectId));
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * Does not call runOnEventThread. Member, group and tool id are stored in the state for
     * updateRoleDetails, along with OBJ_ID.
     */
    public void removeMemberTool(String requestedMember, String group, String toolId, int objectId) {
        String body = "RequestedMember=" + requestedMember + ";" + "Group" + "=" + group + ";" + "ToolID" + "=" + toolId + ";";
        String[] fields = new String[]{"Submit.System.RemoveMemberTool", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("Group", group);
        state.setProperty("ToolID", toolId);
        state.setProperty("OBJ_ID", String.valueOf(objectId));
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * Sent once per member, from the MemberGroups handler. Each user row in the reply sends two
     * more inquiries.
     */
    private void inquireMemberUsers(String requestedMember) {
        String body = "RequestedMember=" + requestedMember + ";";
        String[] fields = new String[]{"Inquire.System.MemberUsers", body};
        this.sendMessageToServer(new InquireMessage(this.getToolUnit(), fields));
    }

    /**
     * The password is written into the body and also kept in the state, from which the success
     * handler rebuilds the Account.
     */
    public void createUser(String requestedMember, String group, String userName, String firstName, String lastName, String description, String password) {
        this.runOnEventThread();
        String body = "RequestedMember=" + requestedMember + ";" + "Group" + "=" + group + ";" + "UserName" + "=" + userName + ";" + "FirstName" + "=" + firstName + ";" + "LastName" + "=" + lastName + ";" + "Description" + "=" + description + ";" + "Password" + "=" + password + ";";
        String[] fields = new String[]{"Submit.System.CreateUser", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("Group", group);
        state.setProperty("UserName", userName);
        state.setProperty("FirstName", firstName);
        state.setProperty("LastName", lastName);
        state.setProperty("Description", description);
        state.setProperty("Password", password);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    public void removeUser(String requestedMember, String group, String userName) {
        this.runOnEventThread();
        String body = "RequestedMember=" + requestedMember + ";" + "Group" + "=" + group + ";" + "UserName" + "=" + userName + ";";
        String[] fields = new String[]{"Submit.System.RemoveUser", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("Group", group);
        state.setProperty("UserName", userName);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * The current user name identifies the user, and every New value is stored in the state for
     * updatePortfolioNode.
     */
    public void modifyUser(String requestedMember, String group, String userName, String newUserName, String newFirstName, String newLastName, String newDescription, String newPassword) {
        this.runOnEventThread();
        String body = "RequestedMember=" + requestedMember + ";" + "Group" + "=" + group + ";" + "UserName" + "=" + userName + ";" + "NewUserName" + "=" + newUserName + ";" + "NewFirstName" + "=" + newFirstName + ";" + "NewLastName" + "=" + newLastName + ";" + "NewDescription" + "=" + newDescription + ";" + "NewPassword" + "=" + newPassword + ";";
        String[] fields = new String[]{"Submit.System.ModifyUser", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("Group", group);
        state.setProperty("UserName", userName);
        state.setProperty("NewUserName", newUserName);
        state.setProperty("NewFirstName", newFirstName);
        state.setProperty("NewLastName", newLastName);
        state.setProperty("NewDescription", newDescription);
        state.setProperty("NewPassword", newPassword);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * The member and user go into a copied state. The reply handler reads only RequestedMember
     * back, taking the user from the row.
     */
    private void inquireUserPortfolioAdmin(String requestedMember, String userName) {
        String body = "RequestedMember=" + requestedMember + ";" + "UserName" + "=" + userName + ";";
        String[] fields = new String[]{"Inquire.System.UserPortfolioAdmin", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("UserName", userName);
        this.sendMessageToServer(new InquireMessage(state, fields));
    }

    /**
     * The portfolio list is sent as a single value, and the same string is passed to
     * setNodeEnabled on success.
     */
    public void setUserPortfolio(String requestedMember, String userName, String portfolioList) {
        this.runOnEventThread();
        String body = "RequestedMember=" + requestedMember + ";" + "UserName" + "=" + userName + ";" + "PortfolioList" + "=" + portfolioList + ";";
        String[] fields = new String[]{"Submit.System.SetUserPortfolio", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("UserName", userName);
        state.setProperty("PortfolioList", portfolioList);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * The user id is sent as RequestedGMOperator. Only the member is stored in the state, and that
     * is all the reply handler reads back.
     */
    private void inquireUserMarketOperators(String requestedMember, String gmOperator) {
        String body = "RequestedMember=" + requestedMember + ";" + "RequestedGMOperator" + "=" + gmOperator + ";";
        String[] fields = new String[]{"Inquire.System.UserMarketOperators", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        this.sendMessageToServer(new InquireMessage(state, fields));
    }

    /**
     * Market, user and operator name are stored in the state for refreshNodeDetails, and OBJ_ID
     * holds the caller's object id.
     */
    public void setUserMarketOperator(String requestedMember, String marketName, String userName, String operatorName, int objectId) {
        this.runOnEventThread();
        String body = "RequestedMember=" + requestedMember + ";" + "MarketName" + "=" + marketName + ";" + "UserName" + "=" + userName + ";" + "OperatorName" + "=" + operatorName + ";";
        String[] fields = new String[]{"Submit.System.SetUserMarketOperator", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("MarketName", marketName);
        state.setProperty("UserName", userName);
        state.setProperty("OperatorName", operatorName);
        state.setProperty("OBJ_ID", String.valueOf(objectId));
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * The removal is identified by member, market and user. The operator name is not needed.
     */
    public void removeUserMarketOperator(String requestedMember, String marketName, String userName, int objectId) {
        this.runOnEventThread();
        String body = "RequestedMember=" + requestedMember + ";" + "MarketName" + "=" + marketName + ";" + "UserName" + "=" + userName + ";";
        String[] fields = new String[]{"Submit.System.RemoveUserMarketOperator", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("MarketName", marketName);
        state.setProperty("UserName", userName);
        state.setProperty("OBJ_ID", String.valueOf(objectId));
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * Portfolio create, remove and modify requests all store in the state exactly the keys they
     * put in the body.
     */
    public void createPortfolio(String requestedMember, String portfolioName, String portfolioDescription) {
        this.runOnEventThread();
        String body = "RequestedMember=" + requestedMember + ";" + "PortfolioName" + "=" + portfolioName + ";" + "PortfolioDescription" + "=" + portfolioDescription + ";";
        String[] fields = new String[]{"Submit.System.CreatePortfolio", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("PortfolioName", portfolioName);
        state.setProperty("PortfolioDescription", portfolioDescription);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    public void removePortfolio(String requestedMember, String portfolioName) {
        this.runOnEventThread();
        String body = "RequestedMember=" + requestedMember + ";" + "PortfolioName" + "=" + portfolioName + ";";
        String[] fields = new String[]{"Submit.System.RemovePortfolio", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("PortfolioName", portfolioName);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    public void modifyPortfolio(String requestedMember, String portfolioName, String newPortfolioName, String newPortfolioDescription) {
        this.runOnEventThread();
        String body = "RequestedMember=" + requestedMember + ";" + "PortfolioName" + "=" + portfolioName + ";" + "NewPortfolioName" + "=" + newPortfolioName + ";" + "NewPortfolioDescription" + "=" + newPortfolioDescription + ";";
        String[] fields = new String[]{"Submit.System.ModifyPortfolio", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("PortfolioName", portfolioName);
        state.setProperty("NewPortfolioName", newPortfolioName);
        state.setProperty("NewPortfolioDescription", newPortfolioDescription);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * Customer requests mirror the portfolio ones, with CustomerName and CustomerDescription keys.
     */
    public void createCustomer(String requestedMember, String customerName, String customerDescription) {
        this.runOnEventThread();
        String body = "RequestedMember=" + requestedMember + ";" + "CustomerName" + "=" + customerName + ";" + "CustomerDescription" + "=" + customerDescription + ";";
        String[] fields = new String[]{"Submit.System.CreateCustomer", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("CustomerName", customerName);
        state.setProperty("CustomerDescription", customerDescription);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    public void removeCustomer(String requestedMember, String customerName) {
        this.runOnEventThread();
        String body = "RequestedMember=" + requestedMember + ";" + "CustomerName" + "=" + customerName + ";";
        String[] fields = new String[]{"Submit.System.RemoveCustomer", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("CustomerName", customerName);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    public void modifyCustomer(String requestedMember, String customerName, String newCustomerName, String newCustomerDescription) {
        this.runOnEventThread();
        String body = "RequestedMember=" + requestedMember + ";" + "CustomerName" + "=" + customerName + ";" + "NewCustomerName" + "=" + newCustomerName + ";" + "NewCustomerDescription" + "=" + newCustomerDescription + ";";
        String[] fields = new String[]{"Submit.System.ModifyCustomer", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("CustomerName", customerName);
        state.setProperty("NewCustomerName", newCustomerName);
        state.setProperty("NewCustomerDescription", newCustomerDescription);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * The Grant's id is sent as OperatorName, and its market name travels with it.
     */
    public void createMarketOperator(String requestedMember, Grant operator) {
        this.runOnEventThread();
        String body = "RequestedMember=" + requestedMember + ";" + "OperatorName" + "=" + operator.getId() + ";" + "OperatorDescription" + "=" + operator.getDescription() + ";" + "MarketName" + "=" + operator.getMarketName() + ";";
        String[] fields = new String[]{"Submit.System.CreateMarketOperator", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("OperatorName", operator.getId());
        state.setProperty("OperatorDescription", operator.getDescription());
        state.setProperty("MarketName", operator.getMarketName());
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * Name and market together identify the operator to remove.
     */
    public void removeMarketOperator(String requestedMember, String operatorName, String marketName) {
        this.runOnEventThread();
        String body = "RequestedMember=" + requestedMember + ";" + "OperatorName" + "=" + operatorName + ";" + "MarketName" + "=" + marketName + ";";
        String[] fields = new String[]{"Submit.System.RemoveMarketOperator", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("OperatorName", operatorName);
        state.setProperty("MarketName", marketName);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * operatorName identifies the existing operator, and the Grant supplies the new name,
     * description and market.
     */
    public void modifyMarketOperator(String requestedMember, String operatorName, Grant operator) {
        this.runOnEventThread();
        String body = "RequestedMember=" + requestedMember + ";" + "OperatorName" + "=" + operatorName + ";" + "NewOperatorName" + "=" + operator.getId() + ";" + "NewOperatorDescription" + "=" + operator.getDescription() + ";" + "MarketName" + "=" + operator.getMarketName() + ";";
        String[] fields = new String[]{"Submit.System.ModifyMarketOperator", body};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("OperatorName", operatorName);
        state.setProperty("NewOperatorName", operator.getId());
        state.setProperty("NewOperatorDescription", operator.getDescription());
        state.setProperty("MarketName", operator.getMarketName());
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * Maps reply keys onto ServerEntry setters whose names do not match the keys: ServiceID goes
     * to protocol, MarketID to port, MarketName to groupName and IsActive to status.
     */
    private ServerEntry parseServiceAllocation(Properties properties) {
        ServerEntry serverEntry = new ServerEntry();
        serverEntry.setServerName(properties.getProperty("ServerName"));
        serverEntry.setProtocol(properties.getProperty("ServiceID"));
        serverEntry.setServiceName(properties.getProperty("ServiceName"));
        serverEntry.setPort(properties.getProperty("MarketID"));
        serverEntry.setGroupName(properties.getProperty("MarketName"));
        serverEntry.setStatus(properties.getProperty("IsActive"));
        return serverEntry;
    }

    /**
     * MarketCurrency is stored through setPassword; the other four keys map to setters of matching
     * names.
     */
    private Application parseMarket(Properties properties) {
        Application market = new Application();
        market.setId(properties.getProperty("MarketID"));
        market.setName(properties.getProperty("MarketName"));
        market.setDescription(properties.getProperty("MarketDescription"));
        market.setType(properties.getProperty("MarketType"));
        market.setPassword(properties.getProperty("MarketCurrency"));
        return market;
    }

    /**
     * URL holds MarketID, path holds MarketName, and protocol holds the available-server list. The
     * member code is kept for the member-level form.
     */
    private ConnectionInfo3 parseTRXMemberAvailableServers(Properties properties) {
        ConnectionInfo3 servers = new ConnectionInfo3();
        servers.setUrl(properties.getProperty("MarketID"));
        servers.setPath(properties.getProperty("MarketName"));
        servers.setMemberCode(properties.getProperty("Member"));
        servers.setProtocol(properties.getProperty("AvailableServers"));
        return servers;
    }

    private ConnectionInfo3 parseDSAvailableServers(Properties properties) {
        ConnectionInfo3 servers = new ConnectionInfo3();
        servers.setUrl(properties.getProperty("MarketID"));
        servers.setPath(properties.getProperty("MarketName"));
        servers.setProtocol(properties.getProperty("AvailableServers"));
        return servers;
    }

    /**
     * The DS connection row keeps DefaultServer in notes. The TRX form below keeps ConnectionType
     * and ActivationType instead.
     */
    private ToolDefinition parseDSMarketConnection(Properties properties) {
        ToolDefinition connection = new ToolDefinition();
        connection.setUrl(properties.getProperty("MarketID"));
        connection.setPath(properties.getProperty("MarketName"));
        connection.setId(properties.getProperty("ConnectionID"));
        connection.setDescription(properties.getProperty("ConnectionDS"));
        connection.setUserName(properties.getProperty("UserName"));
        connection.setPassword(properties.getProperty("Password"));
        connection.setNotes(properties.getProperty("DefaultServer"));
        return connection;
    }

    private ToolDefinition parseTRXMarketConnection(Properties properties) {
        ToolDefinition connection = new ToolDefinition();
        connection.setUrl(properties.getProperty("MarketID"));
        connection.setPath(properties.getProperty("MarketName"));
        connection.setId(properties.getProperty("ConnectionID"));
        connection.setDescription(properties.getProperty("ConnectionDS"));
        connection.setVisibility(properties.getProperty("ConnectionType"));
        connection.setCategory(properties.getProperty("ActivationType"));
        connection.setUserName(properties.getProperty("UserName"));
        connection.setPassword(properties.getProperty("Password"));
        return connection;
    }

    /**
     * Member connections keep the member, the operator list as allowed users, and the default
     * server in notes, keyed by market and connection id.
     */
    private ToolDefinition parseMemberMarketConnection(Properties properties) {
        ToolDefinition connection = new ToolDefinition();
        connection.setUrl(properties.getProperty("MarketID"));
        connection.setId(properties.getProperty("ConnectionID"));
        connection.setMemberId(properties.getProperty("Member"));
        connection.setAllowedUsers(properties.getProperty("Operators"));
        connection.setNotes(properties.getProperty("DefaultServer"));
        return connection;
    }

    /**
     * Available markets are stored as permissions and functionality levels as limits, each as the
     * raw string from the row.
     */
    private Role parseTool(Properties properties) {
        Role tool = new Role();
        tool.setId(properties.getProperty("ToolID"));
        tool.setName(properties.getProperty("ToolName"));
        tool.setDescription(properties.getProperty("ToolDS"));
        tool.setPermissions(properties.getProperty("AvailableMarkets"));
        tool.setLimits(properties.getProperty("FunctionalityLevels"));
        return tool;
    }

    /**
     * MemberTypology must be an integer: Integer.parseInt throws NumberFormatException for a
     * missing or non-numeric value, which ends the handler that called this method. The two
     * optional blocks depend on what setFlags and setEnabled make of MemberTypology and IsCCP. Six
     * text fields go through EmirTextUtils.unescapeDelimiters, and the rest are stored as
     * received.
     */
    private Catalog parseMember(Properties properties) {
        Catalog member = new Catalog();
        member.setId(properties.getProperty("MemberID"));
        member.setName(properties.getProperty("MemberName"));
        member.setCategory(properties.getProperty("Member"));
        member.setAttributesText(properties.getProperty("Customers"));
        member.setOptionsText(properties.getProperty("Portfolios"));
        member.setDescription(properties.getProperty("Description"));
        member.setFlags(Integer.parseInt(properties.getProperty("MemberTypology")));
        member.setEnabled(properties.getProperty("IsCCP"));
        // Only when isReadOnly returns true are the activation, CCP-data and DP fields read.
        // Otherwise these setters are not called and the fields keep whatever Catalog starts with.
        if (member.isReadOnly()) {
            member.setActivationStatus(properties.getProperty("ActivationStatus"));
            member.setNotes(properties.getProperty("UseCCPData"));
            member.setStartDate(EmirTextUtils.unescapeDelimiters(properties.getProperty("DP02")));
            member.setPhone(EmirTextUtils.unescapeDelimiters(properties.getProperty("DP06")));
            member.setEmail(EmirTextUtils.unescapeDelimiters(properties.getProperty("DP07")));
            member.setWebsite(properties.getProperty("DP16"));
            member.setCode(EmirTextUtils.unescapeDelimiters(properties.getProperty("CCPFirmID")));
        }

        // The second block is read only when isHidden returns true. Of its seven keys, only
        // MarketParticipantCode and TargetCode are unescaped.
        if (member.isHidden()) {
            member.setVisible(properties.getProperty("IsDWH"));
            member.setOwnerName(properties.getProperty("TypeOfCoding"));
            member.setRegion(EmirTextUtils.unescapeDelimiters(properties.getProperty("MarketParticipantCode")));
            member.setLabel(properties.getProperty("RemitActivationStatus"));
            member.setExtra1(properties.getProperty("ReportTo"));
            member.setExtra2(properties.getProperty("TargetCodeType"));
            member.setZone(EmirTextUtils.unescapeDelimiters(properties.getProperty("TargetCode")));
        }

        return member;
    }

    /**
     * Copies the five keys unchanged. The GetDelegatedLEIs and CreateDelegatedLEI handlers then
     * overwrite the member code with the one from the request state.
     */
    private Delegated parseDelegatedLEI(Properties properties) {
        Delegated delegated = new Delegated();
        delegated.setId(properties.getProperty("DelegatedID"));
        delegated.setLei(properties.getProperty("LEI"));
        delegated.setFirmCorporateName(properties.getProperty("FirmCorporateName"));
        delegated.setFirmRegisteredOffice(properties.getProperty("FirmRegisteredOffice"));
        delegated.setMemberCode(properties.getProperty("MemberCode"));
        return delegated;
    }

    /**
     * The AvailableMarkets string is stored through setVersion.
     */
    private ToolSet parseMemberGroup(Properties properties) {
        ToolSet group = new ToolSet();
        group.setMemberId(properties.getProperty("Member"));
        group.setId(properties.getProperty("Group"));
        group.setType(properties.getProperty("GroupType"));
        group.setDescription(properties.getProperty("GroupDS"));
        group.setVersion(properties.getProperty("AvailableMarkets"));
        return group;
    }

    /**
     * Readonly must be present: a missing key gives null, and .equals then throws
     * NullPointerException. "1" gives TRUE, and any other value, such as "0" or "true", gives
     * FALSE.
     */
    private Subscription parseMemberTool(Properties properties) {
        Subscription memberTool = new Subscription();
        memberTool.setMemberId(properties.getProperty("Member"));
        memberTool.setGroupId(properties.getProperty("Group"));
        memberTool.setToolId(properties.getProperty("ToolID"));
        memberTool.setExpiry(properties.getProperty("FunctionalityLevel"));
        memberTool.setRoles(properties.getProperty("Markets"));
        memberTool.setEnabled(properties.getProperty("Readonly").equals("1") ? Boolean.TRUE : Boolean.FALSE);
        return memberTool;
    }

    /**
     * The keys map onto Account setters whose names differ from them: User to id, FirstName to
     * username and LastName to email.
     */
    private Account parseUser(Properties properties) {
        Account user = new Account();
        user.setMemberId(properties.getProperty("Member"));
        user.setGroupId(properties.getProperty("Group"));
        user.setId(properties.getProperty("User"));
        user.setUsername(properties.getProperty("FirstName"));
        user.setEmail(properties.getProperty("LastName"));
        user.setNote(properties.getProperty("Note"));
        return user;
    }

    /**
     * Disables the frame and shows a non-modal error dialog with a ModalCloseListener attached to
     * its pane. DO_NOTHING_ON_CLOSE stops the window's close button from dismissing it, so the
     * pane's option button is the way out. The title is looked up in the resource bundle
     * registered for this tool id.
     */
    private void showErrorDialog(String text) {
        this.frame.setEnabled(false);
        JOptionPane pane = new JOptionPane(text, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        ModalCloseListener listener = new ModalCloseListener(this);
        pane.addPropertyChangeListener(listener);
        JDialog dialog = pane.createDialog(this.frame, ResourceBundleRegistry.getString(this.getToolUnit().getToolId(), "ERROR_DIALOG_TITLE"));
        dialog.setModal(false);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.setVisible(true);
    }

    /**
     * Disables the frame and shows a non-modal yes/no dialog. No listener is attached here, so the
     * frame stays disabled as far as this method is concerned.
     */
    public JOptionPane showConfirmDialog(String text) {
        this.frame.setEnabled(false);
        // The pane is returned so
        // that the caller can attach a listener and read the choice, because the dialog is
        // non-modal and this method returns at once.
        JOptionPane pane = new JOptionPane(text, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
        JDialog dialog = pane.createDialog(this.frame, ResourceBundleRegistry.getString(this.getToolUnit().getToolId(), "CONFIRM_DIALOG_TITLE"));
        dialog.setModal(false);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.setVisible(true);
        return pane;
    }

    /**
     * Same construction as showConfirmDialog, with an information pane, a single default option
     * and the INFO_DIALOG_TITLE resource.
     */
    public JOptionPane showInfoDialog(String text) {
        this.frame.setEnabled(false);
        JOptionPane pane = new JOptionPane(text, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
        JDialog dialog = pane.createDialog(this.frame, ResourceBundleRegistry.getString(this.getToolUnit().getToolId(), "INFO_DIALOG_TITLE"));
        dialog.setModal(false);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.setVisible(true);
        return pane;
    }

    /**
     * Runs a ProgressViewOpener at once when already on the event dispatch thread, and otherwise
     * queues it with invokeLater, so its Swing work runs on that thread. Most edit requests call
     * this before sending.
     */
    private void runOnEventThread() {
        Runnable runnable = new ProgressViewOpener(this);
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }

    }

    /**
     * Same dispatch as runOnEventThread, but with a ProgressDisposer. It is package-private and
     * final, and reply handlers call it from whatever thread delivers the reply.
     */
    final void runOnEventThreadReset() {
        Runnable runnable = new ProgressDisposer(this);
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }

    }

    /**
     * Does nothing until infoAvail.allAsAttended() is true. It then runs a FrameRefresher on the
     * event dispatch thread, directly or queued. Every tracker step is followed by a call here, so
     * whichever reply completes the set triggers the refresh.
     */
    private void refreshIfReady() {
        if (this.infoAvail.allAsAttended()) {
            Runnable runnable = new FrameRefresher(this);
            if (SwingUtilities.isEventDispatchThread()) {
                runnable.run();
            } else {
                SwingUtilities.invokeLater(runnable);
            }
        }

    }

    /**
     * The body carries only the market name, for example MarketName followed by
     * Constants.equalsSign, the name and Constants.semicolonSign. Replies go to onMarketSegments
     * and updateConnectionState.
     */
    public void inquireMarketSegments(String marketName) {
        String body = "MarketName" + Constants.equalsSign + marketName + Constants.semicolonSign;
        String[] fields = new String[]{"Inquire.System.MarketSegments", body};
        ToolIdentifier state = this.getToolUnit().copy();
        this.sendMessageToServer(new InquireMessage(state, fields, false, false));
    }

    /**
     * A null operator selects the member-level inquiry. A non-null one selects the user-level
     * inquiry and appends RequestedGMOperator, for example RequestedMember, MarketName, then
     * RequestedGMOperator, each as key, Constants.equalsSign, value, Constants.semicolonSign.
     */
    public void inquireTraderGroup(String requestedMember, String marketName, String gmOperator) {
        StringBuffer buffer = (new StringBuffer()).append("RequestedMember").append(Constants.equalsSign).append(requestedMember).append(Constants.semicolonSign).append("MarketName").append(Constants.equalsSign).append(marketName).append(Constants.semicolonSign);
        String messageType;
        if (gmOperator != null) {
            messageType = "Inquire.System.UserTraderGroup";
            buffer.append("RequestedGMOperator").append(Constants.equalsSign).append(gmOperator).append(Constants.semicolonSign);
        } else {
            messageType = "Inquire.System.MemberTraderGroup";
        }

        String[] fields = new String[]{messageType, buffer.toString()};
        ToolIdentifier state = this.getToolUnit().copy();
        this.sendMessageToServer(new InquireMessage(state, fields, false, false));
    }

    /**
     * The test is the reverse of inquireTraderGroup's but gives the same result: a null operator
     * means member-level. The operator is added to the body only. The state keeps the six keys
     * that the store branch of _onSubmitNotify reads back.
     */
    public void storeTraderGroup(String requestedMember, String gmOperator, String marketName, String traderGroupCode, String traderGroupRole, String priority, String segmentGroupId) {
        StringBuffer buffer = (new StringBuffer()).append("MarketName").append(Constants.equalsSign).append(marketName).append(Constants.semicolonSign).append("RequestedMember").append(Constants.equalsSign).append(requestedMember).append(Constants.semicolonSign).append("TradergroupCode").append(Constants.equalsSign).append(traderGroupCode).append(Constants.semicolonSign).append("TraderGroupRole").append(Constants.equalsSign).append(traderGroupRole).append(Constants.semicolonSign).append("Priority").append(Constants.equalsSign).append(priority).append(Constants.semicolonSign).append("SegmentGroupID").append(Constants.equalsSign).append(segmentGroupId).append(Constants.semicolonSign);
        String messageType;
        if (gmOperator == null) {
            messageType = "Submit.System.StoreMemberTradergroup";
        } else {
            messageType = "Submit.System.StoreUserTradergroup";
            buffer.append("RequestedGMOperator").append(Constants.equalsSign).append(gmOperator).append(Constants.semicolonSign);
        }

        String[] fields = new String[]{messageType, buffer.toString()};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("MarketName", marketName);
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("TradergroupCode", traderGroupCode);
        state.setProperty("TraderGroupRole", traderGroupRole);
        state.setProperty("Priority", priority);
        state.setProperty("SegmentGroupID", segmentGroupId);
        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * OBJ_ID joins the message type, market, member, operator and code with single backslashes. A
     * null operator is concatenated as the text null, as in
     * Submit.System.RemoveMemberTradergroup\M\A\null\T1. RequestedGMOperator is put in the state
     * only when non-null.
     */
    public void removeTraderGroup(String marketName, String requestedMember, String gmOperator, String traderGroupCode) {
        StringBuffer buffer = (new StringBuffer()).append("MarketName").append(Constants.equalsSign).append(marketName).append(Constants.semicolonSign).append("RequestedMember").append(Constants.equalsSign).append(requestedMember).append(Constants.semicolonSign).append("TradergroupCode").append(Constants.equalsSign).append(traderGroupCode).append(Constants.semicolonSign);
        String messageType;
        if (gmOperator != null) {
            buffer.append("RequestedGMOperator").append(Constants.equalsSign).append(gmOperator).append(Constants.semicolonSign);
            messageType = "Submit.System.RemoveUserTradergroup";
        } else {
            messageType = "Submit.System.RemoveMemberTradergroup";
        }

        String[] fields = new String[]{messageType, buffer.toString()};
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("OBJ_ID", messageType + "\\" + marketName + "\\" + requestedMember + "\\" + gmOperator + "\\" + traderGroupCode);
        state.setProperty("MarketName", marketName);
        state.setProperty("RequestedMember", requestedMember);
        state.setProperty("TradergroupCode", traderGroupCode);
        if (gmOperator != null) {
            state.setProperty("RequestedGMOperator", gmOperator);
        }

        Delivery service = new Delivery();
        SubmitMessage request = new SubmitMessage(state, fields);
        request.setDelivery(service);
        this.sendMessageToServer(request);
    }

    /**
     * The body sends the member's code, while the state stores the member's name as
     * RequestedMember. The reply handler passes that name to handleUserMessage.
     */
    public void inquirePrivateTraderGroups(String marketName, MemberEntry member) {
        StringBuffer buffer = (new StringBuffer()).append("RequestedMember").append(Constants.equalsSign).append(member.getCode()).append(Constants.semicolonSign).append("MarketName").append(Constants.equalsSign).append(marketName).append(Constants.semicolonSign);
        String messageType = "Inquire.System.UsersWithPrivateTraderGroups";
        ToolIdentifier state = this.getToolUnit().copy();
        state.setProperty("MarketName", marketName);
        state.setProperty("RequestedMember", member.getName());
        this.sendMessageToServer(new InquireMessage(state, new String[]{messageType, buffer.toString()}, false, false));
    }
}
