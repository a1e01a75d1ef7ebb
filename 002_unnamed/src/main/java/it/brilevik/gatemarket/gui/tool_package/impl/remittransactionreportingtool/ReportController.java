package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataComponentListener;
import unnamed.DataComponent;
import unnamed.RemitMember;
import unnamed.UnitDeliveryKey;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Controller interface of the Transaction Reporting tool.
 */

public interface ReportController extends DataComponentListener {
    void inquireMember(DataComponent dataComp, ToolIdentifier windowState, RemitMember member);

    UnitDeliveryKey subscribeMember(DataComponent dataComp, ToolIdentifier windowState, RemitMember member);

    void unsubscribeMemberByKey(DataComponent dataComp, UnitDeliveryKey key);

    void inquireMemberWildcard(DataComponent dataComp, ToolIdentifier windowState, RemitMember member);

    UnitDeliveryKey subscribeMemberWildcard(DataComponent dataComp, ToolIdentifier windowState, RemitMember member);

    void unsubscribeWildcard(DataComponent dataComp, UnitDeliveryKey key);

    void inquireMemberByValue(DataComponent dataComp, ToolIdentifier windowState, RemitMember member, String target);

    void inquireMemberByField(DataComponent dataComp, ToolIdentifier windowState, RemitMember member, String target);

    void inquireMemberStatus(DataComponent dataComp, ToolIdentifier windowState, RemitMember member);

    UnitDeliveryKey subscribeMemberStatus(DataComponent dataComp, ToolIdentifier windowState, RemitMember member);

    void unsubscribeMemberStatus(DataComponent dataComp, UnitDeliveryKey key);

    void inquireMemberByReference(DataComponent dataComp, ToolIdentifier windowState, RemitMember member, String target);

    /**
     * In the implementation, server is used as the delivery server in place of the member's own
     * server.
     */
    UnitDeliveryKey subscribeMemberByKey(DataComponent dataComp, ToolIdentifier windowState, RemitMember member, String server);

    void unsubscribe(DataComponent dataComp, UnitDeliveryKey key);

    void removeDataComponent(DataComponent dataComp);

    void addDataComponent(DataComponent dataComp);

    List getServers();

    /**
     * The implementation returns a fresh list of the known members, so changes to it do not affect
     * the tool.
     */
    ArrayList getMembers();

    ToolIdentifier getMarketSession();

    DataComponent getDefaultComponent();

    /**
     * The implementation returns true whenever the tool capability is non-zero.
     */
    boolean isReadOnly();

    int getFunctionalityLevel();

    RemitMember getMember(String memberCode);

    String getMemberCode();

    void handleResult(ReceiveMessage rm2);

    /** The names of the services each member subscribes to, one status and lock each. */
    List getServiceNames();

    /** A member's first subscription is about to be sent: its report starts again. */
    void onFirstSubscription(DataComponent dataComp);

    /** Sends a member's subscription to a server; the key closes it later. */
    UnitDeliveryKey createMessage(DataComponent dataComp, ToolIdentifier windowState, RemitMember member, String server);

    /** Closes the subscription of the key. */
    void releaseMessage(DataComponent dataComp, UnitDeliveryKey key);

    /** A member's last subscription is closed: its report ends. */
    void onLastMessageRemoved(DataComponent dataComp);
}
