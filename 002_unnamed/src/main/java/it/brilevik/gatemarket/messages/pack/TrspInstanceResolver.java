/*
 * Extends the transport library's instance resolver with this application's message classes by
 * overriding one hook that returns them as an array. The list covers login, submit, inquire,
 * subscribe and unsubscribe messages and their notifications. It also covers the context-server
 * control messages, such as state, close, recovery and tool-identifier removal, and the binary
 * submit and subscribe variants. Listed classes such as CtxMgrContainerMessageState implement
 * Packable and keep a byte class reference in a static field set through setClassReference, so one
 * value serves every instance of that class.
 */
package it.brilevik.gatemarket.messages.pack;

import it.brilevik.trsp.pack.inst.InstanceResolver;

import it.brilevik.gatemarket.messages.contextlistenermessages.ContextChangeStateNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextFaultUnsubscribeNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextLoginNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextUnsubscribeNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.GenericInquireNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.GenericInquireDataBinary;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.GenericInquireData;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.UserLoadCriteriaInquireData;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.UserLoadCriteriaInquireNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.UserServiceLoadCriteriaInquireNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.UserServiceLoadCriteriaInquireData;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.ContextServerCloseExecuted;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.ContextSubscribeStatus;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.GenericSubscribeData;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.GenericSubscribeNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.ServiceMarketStatusSubscribeData;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.ServiceMarketStatusSubscribeNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.UserAllocationSubscribeData;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.UserAllocationSubscribeNotify;
import it.brilevik.gatemarket.messages.contextmessages.ContextInquireMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextLoginMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextServiceMarketStatusMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextSubmitBinaryMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextSubmitMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextSubscribeMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextUnsubscribeMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextUserAllocationMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextUserLoadCriteriaMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextUserServiceLoadCriteriaMessage;
import it.brilevik.gatemarket.messages.contextmessages.UserLoadCriteriaMessage;
import it.brilevik.gatemarket.messages.contextmessages.UserServiceLoadCriteriaMessage;
import it.brilevik.gatemarket.messages.contextservermessages.CntxMgrContainerMessageMkt;
import it.brilevik.gatemarket.messages.contextservermessages.CtxMgrContainerMessageClose;
import it.brilevik.gatemarket.messages.contextservermessages.CtxMgrContainerMessageFaultUnsubscribe;
import it.brilevik.gatemarket.messages.contextservermessages.CtxMgrContainerMessageRecovery;
import it.brilevik.gatemarket.messages.contextservermessages.CtxMgrContainerMessageRemoveAll;
import it.brilevik.gatemarket.messages.contextservermessages.CtxMgrContainerMessageRemoveToolIdentifierRef;
import it.brilevik.gatemarket.messages.contextservermessages.CtxMgrContainerMessageState;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.server.impl.net.common.ContextMessage;
import it.brilevik.gatemarket.server.impl.net.common.ContextThrowable;

/**
 * Declares only the class list; every other behaviour is inherited from InstanceResolver.
 */
public class TrspInstanceResolver extends InstanceResolver {
    /**
     * Classi aggiuntive usate nell'impacchettamento
     * @return array classi extra
     */
    @Override
    protected Class[] getCustomPackableClasses(){
        // A new array is built on each call, so a caller that changes it does not affect later
        // calls. Two classes named ContextSubmitNotify are listed, one in contextlistenermessages
        // and one in its submit subpackage. Java allows only one import per simple name, so both
        // are written with their full package names. A class added here that packs its own fields,
        // as the state and tool-identifier messages do, must read them back in the order it writes
        // them: superclass fields first, then each field followed by its level's separator, with
        // nested objects such as Delivery one level deeper.
        Class[] classes = new Class[]{
          ContextLoginMessage.class       ,
          ContextLoginNotify.class   ,

          ContextSubmitMessage.class      ,
          it.brilevik.gatemarket.messages.contextlistenermessages.ContextSubmitNotify.class    ,
          ContextUnsubscribeMessage.class ,
          ContextUnsubscribeNotify.class         ,
          CtxMgrContainerMessageFaultUnsubscribe.class  ,

          ContextFaultUnsubscribeNotify.class          ,
          ContextInquireMessage.class,

          GenericInquireData.class,
          GenericInquireNotify.class,

          InquireMessage.class         ,
          ContextUserServiceLoadCriteriaMessage.class    ,
          UserServiceLoadCriteriaMessage.class       ,
          UserServiceLoadCriteriaInquireData.class,
          UserServiceLoadCriteriaInquireNotify.class,
          ContextUserLoadCriteriaMessage.class       ,
          UserLoadCriteriaMessage.class   ,
          UserLoadCriteriaInquireNotify.class,
          UserLoadCriteriaInquireData.class,

          ContextSubscribeMessage.class      ,
          GenericSubscribeData.class,

          GenericSubscribeNotify.class      ,
          ContextServiceMarketStatusMessage.class           ,
          ServiceMarketStatusSubscribeNotify.class    ,
          ServiceMarketStatusSubscribeData.class    ,
          ContextSubscribeStatus.class            ,
          CtxMgrContainerMessageClose.class,
          ContextServerCloseExecuted.class     ,
          ContextChangeStateNotify.class,
          CntxMgrContainerMessageMkt.class,
          CtxMgrContainerMessageState.class,
          CtxMgrContainerMessageRemoveToolIdentifierRef.class,
          CtxMgrContainerMessageRecovery.class,
          CtxMgrContainerMessageRemoveAll.class,
          ContextUserAllocationMessage.class,
          UserAllocationSubscribeNotify.class,
          UserAllocationSubscribeData.class,
          ContextMessage.class,
          ContextThrowable.class,

          GenericInquireDataBinary.class,
          ContextSubmitBinaryMessage.class,
          it.brilevik.gatemarket.messages.contextlistenermessages.submit.ContextSubmitNotify.class,
          it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.GenericSubscribeDataBinary.class,

       };
       // The trailing comma after the last entry is legal in a Java array initializer and adds no
       // null element.
       return classes ;
    }
}
