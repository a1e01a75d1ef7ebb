package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Properties;

import unnamed.Market;
import unnamed.Member2;
import unnamed.Operator;
import unnamed.Server;
import unnamed.Tool;

/**
 * One row of an inquiry's answer, on the event dispatch thread: the services allocation, the
 * markets, the tools, the members (whose groups, users and tools are asked in turn once the
 * last member has come), their groups, users (whose portfolios and market operators are asked in
 * turn), tools, market operators and customers (with their parent customers) go into the tool and its tree; a
 * market's segments and firms go to the frame's trader groups and counterparties dialogs, the
 * members' market contexts to the connection monitoring; once the markets have come, their data
 * connections and available servers are asked, and go to the markets.
 * Once every answer asked has come, the tree is shown again as it was before the refresh.
 */
class InquireDataTask implements Runnable {

	final DeskAdminTool tool;
	final String command;
	final boolean isLast;
	final boolean isDone;
	final String data;
	final ToolIdentifier toolId;
	final String message;

	InquireDataTask(DeskAdminTool tool, String command, boolean isLast, boolean isDone, String data, ToolIdentifier toolId,
			String message) {
		this.tool = tool;
		this.command = command;
		this.isLast = isLast;
		this.isDone = isDone;
		this.data = data;
		this.toolId = toolId;
		this.message = message;
	}

	@Override
	public void run() {
		Properties properties = isDone && data != null && data.length() > 0 ? PropertyParser.parse(data, ';') : null;
		if (command.equals("Notify.System.Members")) {
			if (properties != null) {
				tool.frame.updateMemberStatus(tool.toMember(properties), true);
			}
			if (isLast) {
				for (Object member : tool.frame.getRootNodes()) {
					String code = ((Member2) member).getMemberCode();
					tool.inquireMemberGroups(code);
					tool.inquireMemberUsers(code);
					tool.inquireMemberTools(code);
					tool.inquireMarketOperators(code);
					tool.inquireMemberCustomers(code);
					for (int i = 0; i < 3; i++) {
						tool.infoAvail.incrementTotal();
					}
				}
				tool.infoAvail.setReady();
			}
		} else if (command.equals("Notify.System.MemberMarketContextStatusEx")) {
			tool.frame.updateMemberMarketContext(isDone && data != null ? data : "", isLast || !isDone);
		} else if (command.equals("Notify.System.MemberTraderGroup") || command.equals("Notify.System.UserTraderGroup")) {
			tool.frame.onTraderGroup(isDone && data != null && data.length() > 0 ? data : null, isLast || !isDone);
		} else if (command.equals("Notify.System.MarketSegments")) {
			tool.frame.onMarketSegments(toolId.getProperty("MarketName"), data, !isDone);
		} else if (command.equals("Notify.System.MarketFirms") || command.equals("Notify.System.AdminUserMarketFirms")) {
			tool.frame.onMarketFirms(data, !isDone, true);
		} else if (properties != null) {
			if (command.equals("Notify.System.ServicesAllocation")) {
				tool.frame.addServiceConnection(tool.toServiceAllocation(properties));
			} else if (command.equals("Notify.System.Markets")) {
				tool.frame.addMarketConnection(tool.toMarket(properties));
			} else if (command.equals("Notify.System.Tools")) {
				Tool info = tool.toTool(properties);
				tool.tools.put(info.getId(), info);
			} else if (command.equals("Notify.System.MemberGroups")) {
				tool.frame.updateTraderGroupStatus(tool.toGroup(properties), true);
			} else if (command.equals("Notify.System.MemberUsers")) {
				tool.frame.updateUserStatus(tool.toUser(properties), true);
				tool.inquireUserPortfolio(properties.getProperty("Member"), properties.getProperty("User"));
				tool.inquireUserMarketOperators(properties.getProperty("Member"), properties.getProperty("User"));
			} else if (command.equals("Notify.System.UserPortfolioAdmin")) {
				tool.frame.updateMemberFirm(toolId.getProperty("RequestedMember"), properties.getProperty("UserName"),
						properties.getProperty("PortfolioList"), false);
			} else if (command.equals("Notify.System.UserMarketOperators")) {
				tool.frame.updateFolioOwner(toolId.getProperty("RequestedMember"), properties.getProperty("GMOperator"),
						properties.getProperty("MarketName"), properties.getProperty("MarketOperator"), false);
			} else if (command.equals("Notify.System.MemberToolEx")) {
				tool.frame.addSegment(tool.toMemberTool(properties));
			} else if (command.equals("Notify.System.MarketOperators")) {
				tool.frame.getMember(properties.getProperty("Member")).addOperator(new Operator(properties.getProperty("OperatorName"),
						properties.getProperty("OperatorDescription"), properties.getProperty("MarketName")));
			} else if (command.equals("Notify.System.DSMarketConnections")) {
				Server connection = tool.frame.getMarket(properties.getProperty("MarketID")).getTradingServer(properties.getProperty("ConnectionID"));
				connection.setMarketId(properties.getProperty("MarketID"));
				connection.setDescription(properties.getProperty("ConnectionDescription"));
				connection.setDefaultServer(properties.getProperty("DefaultServer"));
				connection.setUserName(properties.getProperty("UserName"));
			} else if (command.equals("Notify.System.TRXMarketConnections")) {
				// A trading connection, with the member it serves, its operators and its default server (the
				// fields SetTRXMarketConnection sends); the member keeps it among its connections on the market.
				Server connection = tool.toTrxMarketConnection(properties);
				Server owner = tool.toTrxMemberConnection(properties);
				connection.setMember(owner.getMemberCode());
				connection.setOperators(owner.getOperators());
				connection.setDefaultServer(owner.getDefaultServer());
				// A connection kept for its operators is private to them.
				connection.setPublicFlag(connection.getUserIds().isEmpty() ? "1" : "0");
				Market market = tool.frame.getMarket(connection.getMarketId());
				market.updateServer(connection);
				tool.frame.getMember(connection.getMemberCode()).setMarketServer(market, connection);
			} else if (command.equals("Notify.System.TRXMemberAvailableServers")) {
				tool.frame.addToolSettings(tool.toMemberMarketServers(properties));
			} else if (command.equals("Notify.System.DSAvailableServers")) {
				tool.frame.updateTreeNode(properties.getProperty("MarketID"), properties.getProperty("AvailableServers"));
			} else if (command.equals("Notify.CS.MemberSubCustomer")) {
				tool.loadMemberCustomer(properties);
			}
		}
		if (isLast) {
			if (command.equals("Notify.System.Markets")) {
				tool.inquireDsMarketConnections();
				tool.inquireDsAvailableServers();
				tool.inquireTrxMarketConnections();
				tool.inquireTrxMemberAvailableServers();
			}
			if (command.equals("Notify.System.Tools")) {
				tool.infoAvail.setLoaded();
			} else if (command.equals("Notify.System.MemberGroups") || command.equals("Notify.System.MemberUsers")
					|| command.equals("Notify.System.MemberToolEx")) {
				tool.infoAvail.countResult(isDone);
			}
			tool.refreshIfAvailable();
		}
	}
}
