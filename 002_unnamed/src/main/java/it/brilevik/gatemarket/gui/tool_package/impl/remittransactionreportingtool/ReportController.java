package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataComponentListener;
import unnamed.DataComponent;
import unnamed.Member;
import unnamed.UnitDeliveryKey;
import unnamed.ResultMessage2;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Controller interface of the Transaction Reporting tool.
 */

public interface ReportController extends DataComponentListener {
    void inquireMember(DataComponent dataComp, ToolIdentifier windowState, Member member);

    UnitDeliveryKey subscribeMember(DataComponent dataComp, ToolIdentifier windowState, Member member);

    void unsubscribeMemberByKey(DataComponent dataComp, UnitDeliveryKey key);

    void inquireMemberWildcard(DataComponent dataComp, ToolIdentifier windowState, Member member);

    UnitDeliveryKey subscribeMemberWildcard(DataComponent dataComp, ToolIdentifier windowState, Member member);

    void unsubscribeWildcard(DataComponent dataComp, UnitDeliveryKey key);

    void inquireMemberByValue(DataComponent dataComp, ToolIdentifier windowState, Member member, String target);

    void inquireMemberByField(DataComponent dataComp, ToolIdentifier windowState, Member member, String target);

    void inquireMemberStatus(DataComponent dataComp, ToolIdentifier windowState, Member member);

    UnitDeliveryKey subscribeMemberStatus(DataComponent dataComp, ToolIdentifier windowState, Member member);

    void unsubscribeMemberStatus(DataComponent dataComp, UnitDeliveryKey key);

    void inquireMemberByReference(DataComponent dataComp, ToolIdentifier windowState, Member member, String target);

    /**
     * In the implementation, server is used as the delivery server in place of the member's own
     * server.
     */
    UnitDeliveryKey subscribeMemberByKey(DataComponent dataComp, ToolIdentifier windowState, Member member, String server);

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

    Member getMember(String memberCode);

    String getMemberCode();

    void handleResult(ResultMessage2 rm2);
}
