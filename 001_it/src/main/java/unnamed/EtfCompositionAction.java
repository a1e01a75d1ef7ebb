/*
 * Fetches an ETF's composition from the server by sending two inquiries, one for the constituent
 * instruments and one for the configuration holding the divisor, and gathers the replies into an
 * EtfComposition. start registers the action and sets a counter of two pending inquiries. An
 * inquiry ends on a failed ack, on invalid data or on a composition or configuration notify
 * flagged as last, and each ending decrements the counter. Error specifications accumulate in
 * output. When the counter reaches zero, complete builds the result only if no error text was
 * collected, then end reports completion and releases the fields.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import it.brilevik.gatemarket.gui.service.etf.ETFUnitsEntry;
import it.brilevik.gatemarket.gui.service.etf.EtfComposition;
import it.brilevik.gatemarket.gui.service.stgyadapt.core.tool.InstrumentEntry;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyValueUtils;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

/**
 * 
 * <p>
 * Ricava, dal server, la composizione di un ETF, ossia i suoi strumenti costituenti.
 */
public class EtfCompositionAction extends BaseAction
{

  /**
   * Error text from failed acks and invalid data; empty means success.
   */
  private StringBuffer output = new StringBuffer();

  // strumento ETF
  private Instrument instrument;

  private Map etfUnits;

  /**
   * Stays "-1" unless a configuration notify carries properties.
   */
  private String divisor = "-1";

  private EtfComposition result;

  /**
   * Inquiries still awaiting their final reply; reaching zero triggers complete.
   */
  private int pendentAck;


  public EtfCompositionAction(final  ToolAdapterBase toolFrame, final Instrument instr)
  {
    super(  toolFrame);
    instrument = instr;
    etfUnits = new HashMap();
  }


  public void start()
  {
    // Registered under id in the strategy adapter's actions map; end removes it again.
    toolAdapter.getStgyAdapter().getActions().put(id, this);

    pendentAck = 2;

    // richiesta composizione
    sendCompositionInquiry();

    // richiesta configurazione
    sendConfigurationInquiry();
  }


  public void end()
  {
    toolAdapter.getStgyAdapter().getActions().remove(id);
    // Success is reported when no error text was gathered; only a failure passes the text along.
    notifyCompletion(output.length() == 0, output.length() != 0 ? output.toString() : null);

    output = null;
    instrument = null;
    etfUnits = null;
  }


  public void onInquireAck(InquireMessageNotify inquireAck)
  {
    super.onInquireAck(inquireAck);

    // A negative ack closes one inquiry and adds its specification to the error text.
    if(!inquireAck.isResult())
    {
      pendentAck--;

      output.append(inquireAck.getSpecification());

      if(pendentAck == 0)
        complete();
    }
  }


  public void onInquireData(InquireMessageData inquireData)
  {
    super.onInquireData(inquireData);

    // Valid data is routed by class name; valid data with any other class name is ignored and does
    // not count toward completion.
    if(StgyValueUtils.isValid(inquireData))
    {
      if(inquireData.getClassName().equals("Notify.CS.ETFComposition"))
        handleCompositionNotify(inquireData);
      else if(inquireData.getClassName().equals("Notify.CS.ETFConfiguration"))
        handleConfigurationNotify(inquireData);
    }
    else
    {
      pendentAck--;

      output.append(inquireData.getSpecification());

      if(pendentAck == 0)
        complete();
    }
  }


  /**
   * Invia un inquire per la composizione di un ETF, ossia per i suoi strumenti
   * costituenti
   */
  private void sendCompositionInquiry()
  {
    final Delivery serverKey = new Delivery(null, null, null);

    final StringBuilder bodyBuilder = new StringBuilder();
    bodyBuilder.append("MarketName").append('=').append(instrument.getProperty("Market")).append(';');
    bodyBuilder.append("InstrumentID").append('=').append(instrument.getProperty("InstrumentID")).append(';');
    // 0xAAA - 0xAA9 evaluates to 1, so the body carries IsLast=1; the configuration inquiry does
    // the same.
    bodyBuilder.append("IsLast").append('=').append(0xAAA - 0xAA9).append(';');
    bodyBuilder.append("Version").append('=').append(-1).append(';');

    ToolIdentifier toolId = toolAdapter.getToolUnit().copy();
    // The copied tool identifier is tagged with this action's id under ACTION.
    toolId.setProperty("ACTION", id);

    final InquireMessage pir = new
    InquireMessage
        (toolId, new String[] {"Inquire.CS.ETFComposition", bodyBuilder.toString()}, false);
    pir.setDelivery(serverKey);
    toolAdapter.sendMessageToServer(pir);
  }


  /**
   * Invia un inquire per la configurazione di un ETF, ossia per
   * recuperare il divisore
   */
  private void sendConfigurationInquiry()
  {
    final Delivery serverKey = new Delivery(null, null, null);

    final StringBuilder bodyBuilder = new StringBuilder();
    bodyBuilder.append("MarketName").append('=').append(instrument.getProperty("Market")).append(';');
    bodyBuilder.append("InstrumentID").append('=').append(instrument.getProperty("InstrumentID")).append(';');
    bodyBuilder.append("IsLast").append('=').append(0xAAA - 0xAA9).append(';');
    bodyBuilder.append("Version").append('=').append(-1).append(';');

    ToolIdentifier toolId = toolAdapter.getToolUnit().copy();
    toolId.setProperty("ACTION", id);

    final InquireMessage pir = new
    InquireMessage
        (toolId, new String[] {"Inquire.CS.ETFConfiguration", bodyBuilder.toString()}, false);

    pir.setDelivery(serverKey);
    toolAdapter.sendMessageToServer(pir);
  }


  /**
   * Gestisce la ricezione di una notifica di composizione ETF, ossia uno degli
   * strumenti costituenti di un ETF.
   */
  private void handleCompositionNotify(InquireMessageData inquireData)
  {
    // A chain value of 2 (0xAAA - 0xAA8) skips parsing, yet the last-one check below still runs.
    if(inquireData.getChain() == (0xAAA - 0xAA8))
      ;
    else
    {
      final Properties p = PropertyParser.parse(inquireData.getData(), ';');
      if(!p.isEmpty())
      {
        final Instrument instr =
            InstrumentRegistry.getInstrument(p.getProperty("MarketName"), p.getProperty("InstrumentID"));
        // Constituents unknown to InstrumentRegistry are dropped; one with the same
        // InstrumentEntry key as an earlier one replaces it.
        if(instr != null)
          etfUnits.put(InstrumentEntry.keyOf(instr), new ETFUnitsEntry(instr,
                  p.getProperty("UnitsInBasket")));
      }
    }

    if(inquireData.isLastOne())
    {
      pendentAck--;

      if(pendentAck == 0)
        complete();
    }
  }


  /**
   * Gestisce la ricezione di una notifica di configurazione ETF, ossia dei suoi
   * parametri di configurazione.
   * Attualmente solo il divisor viene recuperato.
   */
  private void handleConfigurationNotify(InquireMessageData inquireData)
  {
    if(inquireData.getChain() == (0xAAA - 0xAA8))
      ;
    else
    {
      final Properties p = PropertyParser.parse(inquireData.getData(), ';');
      // A later non-empty notify overwrites the divisor; a missing Divisor property yields null.
      if(!p.isEmpty())
        divisor = p.getProperty("Divisor");
    }

    if(inquireData.isLastOne())
    {
      pendentAck--;

      if(pendentAck == 0)
        complete();
    }
  }


  /**
   * Completa un'action di recupero di composizione ETF (ossia richiesta di
   * composizione ETF + richiesta di configurazione ETF)
   */
  private void complete()
  {
    // After any error, result stays null, so getResult then returns null.
    if(output.length() == 0)
      result = new EtfComposition(instrument, divisor, etfUnits);

    end();
  }


  /**
   * Fornisce il risultato dell'action, ossia la composizione dell'ETF
   * sotto forma di struttura dati EtfComposition
   */
  public EtfComposition getResult()
  {
    return(result);
  }

}
