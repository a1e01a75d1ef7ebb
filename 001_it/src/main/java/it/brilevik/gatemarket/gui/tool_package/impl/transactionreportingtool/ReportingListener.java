package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.ComponentListener2;
import unnamed.DataComponent;
import unnamed.ServiceMember;
import unnamed.TableDescriptor;
import unnamed.UnitDelivery2;

/**
 * The transaction reporting tool as its frames, members and data components reach it: the members
 * of the login member, the requests they send for a member, and the tool's own queue.
 */
public interface ReportingListener extends ComponentListener2 {

    ArrayList getMembers();

    DataComponent getComponent();

    boolean isReadOnly();

    int getFunctionalityLevel();

    ServiceMember getMember(String member);

    TableDescriptor getTableDescriptor();

    TableDescriptor getOtherTableDescriptor();

    ToolIdentifier getToolUnit();

    String getMemberName();

    void addMessageFromServerToQueue(ReceiveMessage message);

    List getServerList();

    void addComponent(DataComponent dataComponent);

    void removeComponent(DataComponent dataComponent);

    UnitDelivery2 subscribeMember(DataComponent dataComponent, ToolIdentifier toolUnit, ServiceMember member, String server);

    void inquireMemberInfo(DataComponent dataComponent, ToolIdentifier toolUnit, ServiceMember member);

    UnitDelivery2 subscribeMemberInfo(DataComponent dataComponent, ToolIdentifier toolUnit, ServiceMember member);

    void unsubscribe(DataComponent dataComponent, UnitDelivery2 repeatingDelivery);

    void cancelSubscription(DataComponent dataComponent, UnitDelivery2 repeatingDelivery);

    void activateMember(DataComponent dataComponent, ToolIdentifier toolUnit, ServiceMember member);

    void forceMemberSend(DataComponent dataComponent, ToolIdentifier toolUnit, ServiceMember member);

    UnitDelivery2 subscribeSend(DataComponent dataComponent, ToolIdentifier toolUnit, ServiceMember member);

    void stopSubscription(DataComponent dataComponent, UnitDelivery2 repeatingDelivery);

    void inquireWithParam(DataComponent dataComponent, ToolIdentifier toolUnit, ServiceMember member, String parameter);

    void requestWithFieldValue(DataComponent dataComponent, ToolIdentifier toolUnit, ServiceMember member, String fieldName,
            String fieldValue);

    void requestMemberClose(DataComponent dataComponent, ToolIdentifier toolUnit, ServiceMember member);

    UnitDelivery2 subscribeMemberClose(DataComponent dataComponent, ToolIdentifier toolUnit, ServiceMember member);

    void endSubscription(DataComponent dataComponent, UnitDelivery2 repeatingDelivery);

    void requestMemberList(DataComponent dataComponent, ToolIdentifier toolUnit, ServiceMember member, String listName);

    void submitMap(DataComponent dataComponent, ServiceMember member, Map valMap, String operation, ToolIdentifier toolUnit,
            String setting);

    void uploadFile(DataComponent dataComponent, ServiceMember member, File file, boolean sendAsFile, ToolIdentifier toolUnit,
            String unused);

    void submitMultiParam(DataComponent dataComponent, ServiceMember member, Map valMap, ToolIdentifier toolUnit,
            String param1, String param2, String param3);

    void inquireWithMap(DataComponent dataComponent, ToolIdentifier toolUnit, ServiceMember member, Map val);

    void submitSimpleMember(DataComponent dataComponent, ServiceMember member, ToolIdentifier toolUnit);

    void confirmForceSend(String wndID, ServiceMember member);
}
