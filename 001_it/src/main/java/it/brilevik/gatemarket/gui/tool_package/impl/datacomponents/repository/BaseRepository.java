package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository;

import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.List;

import unnamed.DataComponent;
import unnamed.SessionChannel;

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
}
