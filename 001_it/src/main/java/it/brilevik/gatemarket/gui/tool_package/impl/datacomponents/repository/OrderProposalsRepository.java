package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.Constants;
import unnamed.InstrumentRegistry;
import unnamed.Proposal;
import unnamed.SessionChannel;
import unnamed.UnitDelivery2;

/**
 * The orders proposed to the trading service: it subscribes their status (Subscribe.TS.ProposalStatus) for the
 * users in scope, keeps them in the desk's shared proposal repository, and tells the listeners of its data set
 * (its name: proposals).
 */
public class OrderProposalsRepository extends BaseRepository {

	public static final String SUBSCRIBE_PROPOSAL_STATUS = "Subscribe.TS.ProposalStatus";

	public OrderProposalsRepository(String name, ToolIdentifier unit, SessionChannel viewContext) {
		super(name, viewContext, unit);
	}

	/** The functionality level of the tool whose proposals these are (the trading tool, 50). */
	protected Integer getFunctionalityLevel() {
		return InstrumentRegistry.getFunctionalityLevel(50);
	}

	/** Whether the row is one of this repository's proposals (all of them here). */
	protected boolean accepts(Map fields) {
		return true;
	}

	@Override
	public String getMemberFilter() {
		Integer level = getFunctionalityLevel();
		return level != null && level.intValue() == ToolInstance.FUNCTIONALITY_LEVEL_ALL ? "*" : service.getMemberName();
	}

	/** Levels MEMBER, ALL and SYSTEM_OBOM see every operator's proposals. */
	@Override
	public String getOperatorFilter() {
		Integer level = getFunctionalityLevel();
		int lev = level == null ? -1 : level.intValue();
		return lev == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER || lev == ToolInstance.FUNCTIONALITY_LEVEL_ALL
				|| lev == ToolInstance.FUNCTIONALITY_LEVEL_SYSTEM_OBOM ? "*" : service.getUserName();
	}

	/** One subscription a user; with a wildcard filter, the operator's alone covers them all. */
	@Override
	public void subscribe(List serverList, List users) {
		boolean wildcard = gmMemberFilter.equals("*") || gmOperatorFilter.equals("*");
		for (Iterator i = users.iterator(); i.hasNext();) {
			String user = (String) i.next();
			if (!wildcard || user.equals(gmOperator)) {
				sendMonitorDelivery(sendSubscription(wildcard ? gmOperatorFilter : user), SUBSCRIBE_PROPOSAL_STATUS, user);
			}
		}
	}

	private Delivery sendSubscription(String operatorFilter) {
		UnitDelivery2 request = buildRequest(SUBSCRIBE_PROPOSAL_STATUS, gmMemberFilter, operatorFilter);
		String filter = "GMOperator" + Constants.KEY_VALUE_SEPARATOR + gmOperator + Constants.FIELD_SEPARATOR
				+ "GMOperatorFilter" + Constants.KEY_VALUE_SEPARATOR + operatorFilter + Constants.FIELD_SEPARATOR
				+ "RequestedMember" + Constants.KEY_VALUE_SEPARATOR + gmMemberFilter + Constants.FIELD_SEPARATOR;
		SubscribeMessage msg = new SubscribeMessage(request.toolIdentifier,
				new String[] { SUBSCRIBE_PROPOSAL_STATUS, filter, String.valueOf(Constants.SUBSCRIBE_FLAG) });
		msg.setDelivery(request.delivery);
		listener.send(this, msg);
		return request.delivery;
	}

	/** A status row taken into the shared repository; the listeners of another data set are told of it too. */
	@Override
	public void onSubscribeData(SubscribeMessageData message) {
		logMessage(message);
		if (!message.getClassName().equals("Notify.TS.ProposalStatus")) {
			return;
		}
		Map fields = new HashMap(PropertyParser.parse(message.getData(), Constants.FIELD_SEPARATOR));
		if (!accepts(fields)) {
			return;
		}
		Proposal proposal = AbstractProposalRepository.receiveProposalStatus(fields);
		if (proposal != null && !getDataComponentName().equals(AbstractProposalRepository.PROPOSALS)) {
			AbstractProposalRepository.publish(getDataComponentName(), AbstractProposalRepository.UPDATE, proposal);
		}
	}

	@Override
	public void onUnitStatusData(ToolIdentifierStatusData message) {
		List list = AbstractProposalRepository.listenersOf(getDataComponentName());
		for (int i = 0; i < list.size(); i++) {
			((RepositoryListener) list.get(i))._onUnitStatusData(message.getUnit(), message.getDelivery(),
					message.getStatus(), message.getSendMessageID(), message);
		}
	}

	@Override
	public void addListener(RepositoryListener l) {
		AbstractProposalRepository.addListener(getDataComponentName(), l);
	}

	@Override
	public void removeListener(RepositoryListener l) {
		AbstractProposalRepository.removeListener(getDataComponentName(), l);
	}
}
