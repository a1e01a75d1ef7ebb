package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.MonitorDelivery;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.List;
import java.util.logging.Level;

import unnamed.DataComponent;
import unnamed.SessionChannel;
import unnamed.UnitDelivery2;

/**
 * A repository of the desk's trading data: a data component that subscribes, on the servers of
 * the trading services and for the users in the operator's scope, to one family of notifications,
 * keeps what they carry and hands it on to its listeners.
 */
public abstract class BaseRepository extends DataComponent {

	/** The user logged in, who asks for the data. */
	protected String gmOperator;

	/** Whose data the operator sees ("*": everyone's), from the functionality level. */
	protected String gmOperatorFilter;

	protected String gmMemberFilter;

	public BaseRepository(String name, SessionChannel context, ToolIdentifier source) {
		super(name, context, source);
	}

	public abstract String getOperatorFilter();

	public abstract String getMemberFilter();

	/** Sends the subscriptions for each server and user. */
	public abstract void subscribe(List serverList, List users);

	public abstract void addListener(RepositoryListener l);

	public abstract void removeListener(RepositoryListener l);

	/** Once the servers and the users in scope are known: the filters are set and the subscriptions sent. */
	public void startSubscriptions(List serverList, List users) {
		gmOperator = service.getUserName();
		gmOperatorFilter = getOperatorFilter();
		gmMemberFilter = getMemberFilter();
		subscribe(serverList, users);
	}

	protected void sendMonitorDelivery(Delivery del, String reqType, String user) {
		// A null delivery means the request was skipped for this user, so nothing is monitored.
		if (del == null) return;
		ToolIdentifier uId = unit.copy();
		uId.setProperty(
			"OBJ_ID",
			"MonitorDelivery\\" + reqType + '\\' + del.getServerName() + '\\' + user);
		MonitorDelivery msg = new MonitorDelivery(uId, new String[] { reqType, "" });
		msg.setDelivery(del);
		listener.send(this, msg);
	}

	protected void logMessage(ReceiveMessage message) {
		if (listener.isLog(Level.INFO)) {
			listener.log(Level.INFO, getClass().getName() + ' ' + message);
		}
	}

	/**
	 * A subscription of the trading service (service 30, all its markets) for the member's
	 * operators: its unit names the request, the member and the operator filter.
	 */
	protected UnitDelivery2 buildRequest(String data, String member, String operatorFilter) {
		ToolIdentifier uId = unit.copy();
		uId.setProperty("OBJ_ID", data + '\\' + member + '\\' + operatorFilter);
		uId.setProperty("GMOperatorFilter", operatorFilter);
		Delivery del = new Delivery();
		del.setServiceID("30");
		del.setMarketID("ALL");
		return new UnitDelivery2(uId, del);
	}
}
