package it.brilevik.gatemarket.messages.pack;

import it.brilevik.trsp.pack.inst.InstanceResolver;

import unnamed.ServerEventMessage;
import unnamed.AckMessage;
import unnamed.ServerNameMessage;
import unnamed.UnitMessage;
import unnamed.RawInquireMessage;
import unnamed.InquireDataBinary;
import unnamed.InquireDataMessage;
import unnamed.RangeLoadCriteria;
import unnamed.RangeReconnectCriteria;
import unnamed.UncheckedDataLoadCriteria;
import unnamed.RawDataLoadCriteria;
import unnamed.ResultKeyMessage;
import unnamed.ClientRequestMessage;
import unnamed.ServerNameMessage2;
import unnamed.PingMessage;
import unnamed.TimedSubscribeMessage;
import unnamed.TrspKeyedResponse;
import unnamed.ServerNamedResponse;
import unnamed.ServerKeyedResponse;
import unnamed.ServerNamedAltResponse;
import unnamed.ServerKeyedAltResponse;
import unnamed.InquireErrorResponse;
import unnamed.LoginMessage2;
import unnamed.DataMessage2;
import unnamed.ZippedByteCodeMessage;
import unnamed.SubmitMessage2;
import unnamed.SubscribeMessage2;
import unnamed.UnsubscribeMessage2;
import unnamed.DataAck;
import unnamed.UserLoadCriteria;
import unnamed.TimeoutLoadCriteria;
import unnamed.RecoveryLoadCriteria;
import unnamed.DataLoadCriteria;
import unnamed.SetMarketMessage;
import unnamed.RemoveAllMessagesMessage;
import unnamed.RecoverUnitMessage;
import unnamed.SendRecoveryMessage;
import unnamed.RemoveAllMessage;
import unnamed.RemoveToolIdentifier;
import unnamed.SetState;
import unnamed.InquireRequest;
import unnamed.ReplyEnvelope;
import unnamed.ErrorEnvelope;

/**
 * Supplies the message classes the packer must be able to instantiate, in addition to those of the
 * base resolver.
 */
public class TrspInstanceResolver extends InstanceResolver {
    /**
     * Classi aggiuntive usate nell'impacchettamento
     * @return array classi extra
     */
    @Override
    protected Class[] getExtraClasses(){
        // A new array is built on every call, so callers may change it without affecting later
        // calls.
        Class[] classes = new Class[]{
          LoginMessage2.class       ,
          ServerNameMessage.class   ,

          SubmitMessage2.class      ,
          ResultKeyMessage.class    ,
          UnsubscribeMessage2.class ,
          UnitMessage.class         ,
          RecoverUnitMessage.class  ,

          AckMessage.class          ,
          InquireErrorResponse.class,

          InquireDataMessage.class,
          RawInquireMessage.class,

          InquireRequest.class         ,
          TimeoutLoadCriteria.class    ,
          DataLoadCriteria.class       ,
          RawDataLoadCriteria.class,
          UncheckedDataLoadCriteria.class,
          UserLoadCriteria.class       ,
          RecoveryLoadCriteria.class   ,
          RangeReconnectCriteria.class,
          RangeLoadCriteria.class,

          SubscribeMessage2.class      ,
          TimedSubscribeMessage.class,

          TrspKeyedResponse.class      ,
          DataMessage2.class           ,
          ServerKeyedResponse.class    ,
          ServerNamedResponse.class    ,
          PingMessage.class            ,
          RemoveAllMessagesMessage.class,
          ServerNameMessage2.class     ,
          ServerEventMessage.class,
          SetMarketMessage.class,
          SetState.class,
          RemoveToolIdentifier.class,
          SendRecoveryMessage.class,
          RemoveAllMessage.class,
          DataAck.class,
          ServerKeyedAltResponse.class,
          ServerNamedAltResponse.class,
          ReplyEnvelope.class,
          ErrorEnvelope.class,

          InquireDataBinary.class,
          ZippedByteCodeMessage.class,
          ClientRequestMessage.class,

       };
       // Any new packable message type has to be added to this list, or the packer cannot create
       // it.
       return classes ;
    }
}
