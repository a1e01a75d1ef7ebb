package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import java.util.Map;

import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.DataComponent;
import unnamed.ServiceMember;
import unnamed.TableDescriptor;
import unnamed.UnitDelivery2;

/**
 * The transaction reporting tool as its frames, members and data components reach it: the requests
 * the frames send for a member besides those of ReportingDataListener.
 */
public interface ReportingListener extends ReportingDataListener {

    TableDescriptor getTableDescriptor();

    TableDescriptor getOtherTableDescriptor();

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

    void uploadFile(DataComponent dataComponent, ServiceMember member, java.io.File file, boolean sendAsFile, ToolIdentifier toolUnit,
            String unused);

    void submitMultiParam(DataComponent dataComponent, ServiceMember member, Map valMap, ToolIdentifier toolUnit,
            String param1, String param2, String param3);

    void inquireWithMap(DataComponent dataComponent, ToolIdentifier toolUnit, ServiceMember member, Map val);

    void submitSimpleMember(DataComponent dataComponent, ServiceMember member, ToolIdentifier toolUnit);

}
