/*
 * An abstract tool base that keeps two sets of shared state: the open instrument-status
 * subscriptions, keyed by id, and a list of ETF event listeners. subscrInstr builds a subscribe
 * message, records it by id and sends it. unsubscrMsg removes that id and sends the matching
 * unsubscribe. onDestroy unsubscribes every id still recorded, then nulls both locks and
 * collections, so calls that lock them afterwards throw NullPointerException. The ETF event
 * methods deliver either to one registered listener or to all of them, and server callbacks are
 * broadcast to all while the tool is enabled, always while holding etfEventListenersLock.
 */
package it.brilevik.gatemarket.gui.service.etf;

import it.brilevik.gatemarket.gui.service.stgyadapt.core.tool.InstrumentEntry;
import java.util.LinkedHashMap;
import javax.swing.JFrame;

import it.brilevik.gatemarket.gui.dock.impl.options.sound.AlertsManager;
import it.brilevik.gatemarket.gui.service.stgyadapt.core.tool.StgyAdapterToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JMenuItem;

import unnamed.BasketInstrument;
import unnamed.Constants;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.SessionChannel;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.trsp.TrspEvent;
import unnamed.UnitDelivery2;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;

/**
 * SessionChannel is satisfied by delegating logging to AppLogger under ETF_LOG_ID and sending
 * through sendMessageToServer; the component argument of lock, unlock and send is ignored.
 */
public abstract class ETFTool extends StgyAdapterToolInstance implements SessionChannel {
  /**
   * Not assigned in this class; log, logLine, isLog and the INFO checks in subscrInstr and
   * unsubscrMsg pass it unchanged to AppLogger.
   */
  protected String ETF_LOG_ID;
  protected List listOfToolBar = new ArrayList();

  // tool enabled
  protected boolean toolEnabled = true;

  // bottoni menu e toolbar
  protected JMenuItem buttMenuBar;
  protected HoverActionButton buttToolBar;

  /**
   * Same text as the property key that subscrInstr sets literally to the subscription type.
   */
  public static final String SUBSCR_TYPE = "ST";
  /**
   * Same text as the property key under which subscrInstr stores the model row id, so replies
   * carrying the identifier can be matched to a row.
   */
  public static final String MODEL_ROW_ID = "MODEL_ROW_ID";
  /**
   * Same text as the prefix of the ids that subscrInstr builds, which is "I_ST_" followed by the
   * counter.
   */
  private static final String SUBSCR_TYPE_I_STATUS = "I_ST";
  /**
   * Shared by every instance because it is static, so ids stay distinct across tools of this
   * class; it is incremented under the ETFTool class lock, so concurrent subscriptions from
   * different threads draw distinct numbers.
   */
  protected static long objIdSubscrCounter = 0L;
  /**
   * Guards currSubscrs; both are nulled in onDestroy once all subscriptions are released.
   */
  private Object lockCurrSubscr = new Object();
  /**
   * Maps each subscription id, such as "I_ST_7", to the UnitDelivery2 holding the identifier and
   * server key that unsubscrMsg needs to build the matching unsubscribe.
   */
  private Map currSubscrs = (Map)new HashMap<Object, Object>();//Object=String id subscr, UnitDelivery2
  
  // listeners per eventi ETF
  private Object etfEventListenersLock = new Object();
  /**
   * Holds each listener object at most once, by identity, and is guarded by etfEventListenersLock,
   * which getETFEventListenersLock exposes.
   */
  private List etfEventListeners = new ArrayList(10);

  @Override
  public void onDestroy() {
    super.onDestroy();

    synchronized (this.lockCurrSubscr) {
      // The ids are copied into an array first because unsubscrMsg removes each one from
      // currSubscrs; iterating the live keySet while removing would throw
      // ConcurrentModificationException. Java monitors are reentrant, so unsubscrMsg can take the
      // lock again on this thread.
      String[] string = new String[this.currSubscrs.size()];
      this.currSubscrs.keySet().toArray(string);
      for (int i = 0; i < string.length; i++) {
        // A failure on one id is printed and the loop moves on, so the remaining subscriptions are
        // still released.
        try {
          unsubscrMsg(string[i]);
        } catch (Exception exception) {
          exception.printStackTrace();
        } 
      } 
      string = null;
      // Empties the map even if an unsubscribe threw, so no id is left behind.
      this.currSubscrs.clear();
    } 
    
    // Done after the synchronized block ends, because the monitor object cannot be nulled while it
    // is held; later subscrInstr or unsubscrMsg calls then fail on the null lock.
    this.lockCurrSubscr = null;
    this.currSubscrs = null;
    
    // listeners per eventi ETF
    this.etfEventListeners.clear();
    this.etfEventListeners = null;
    // After this, every listener method that synchronizes on the lock throws NullPointerException.
    this.etfEventListenersLock = null;
  }
  
  /**
   * Checks instruments against the user's working portfolios: each ETF among instrsToCheck is an
   * entry the frame may import (instruments that are no ETF are not). The callback, when given,
   * hears the entries by key, and the instruments asked for among them (null when none were
   * named).
   */
  public void chkWrkPortfolios(PortfolioCheckCallback callback, JFrame frame, List instrsToCheck, List shownInstrs, boolean silent) {
    Map entries = new LinkedHashMap();
    // When instrsToCheck is null the callback receives null instead of a map, while entries stays
    // an empty map.
    Map instrs = instrsToCheck == null ? null : new LinkedHashMap();
    for (int i = 0; instrsToCheck != null && i < instrsToCheck.size(); i++) {
      Instrument instr = (Instrument) instrsToCheck.get(i);
      // Instruments that pass the check are keyed by InstrumentEntry.keyOf; two instruments with
      // the same key keep the later value, at the position where the key was first inserted.
      if (ETFToolBase.isETFInDictionary(instr)) {
        entries.put(InstrumentEntry.keyOf(instr), new InstrumentEntry(instr));
        instrs.put(InstrumentEntry.keyOf(instr), instr);
      }
    }
    // With a null callback the method has no visible result; frame, shownInstrs and silent are not
    // read.
    if (callback != null)
      callback.onCheckComplete(true, null, instrs, entries, null);
  }

  public void initTool() {
    // Registers this tool with AlertsManager under both its own id and its tool unit's id.
    AlertsManager.register(getToolID(), getToolUnit().getToolId(), null);
    
  }

  @Override
  public void lock(DataComponent component) {}

  @Override
  public void unlock(DataComponent component) {}

  @Override
  public void log(Level level, String message) {
    AppLogger.log(this.ETF_LOG_ID, level, message);
  }

  public void logLine(Level level, String message) {
    // Same as log except that a newline is appended to the message.
    AppLogger.log(this.ETF_LOG_ID, level, message + '\n');
  }

  @Override
  public boolean isLog(Level level) {
    return AppLogger.isLoggable(this.ETF_LOG_ID, level);
  }

  @Override
  public void send(DataComponent component, SendMessage message) {
    // The component is dropped, so messages from every data component share one path to the
    // server.
    send(message);
  }

  public void send(SendMessage message) {
    sendMessageToServer(message);
  }

  /**
   * Subscribes to the status of one instrument on the server identified by its "Market" property,
   * tagging the request with modelRowId as MODEL_ROW_ID so replies can be tied back to a model
   * row.
   */
  public void subscrInstr(Instrument instrument, String modelRowId) {
    String market = instrument.getProperty("Market");
    // The server is chosen by the instrument's Market property; this key is stored with the
    // subscription so the unsubscribe goes to the same server.
    Delivery serverKey = new Delivery("20", market, null);

    // The filter has the shape "InstrumentID=X;GKDisseminator=M;GMOperator=U;", with every pair
    // ending in ';', where M is the market and U is the logged-in user name.
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append("InstrumentID").append('=').append(instrument.getProperty("InstrumentID")).append(';');
    stringBuffer.append("GKDisseminator").append('=').append(market).append(';');
    stringBuffer.append("GMOperator").append('=').append(this.toolFrameListener.getUserName()).append(';');
    String filter = stringBuffer.toString();
    long objIdSubscr;
    // The counter is bumped under the class lock, so the first subscription in the process gets 1,
    // which makes the id "I_ST_1", and no two calls can get the same number.
    synchronized (ETFTool.class) {
      objIdSubscr = ++objIdSubscrCounter;
    }
    String subscrId = "I_ST_" + objIdSubscr;

    // The properties are set on the identifier returned by copy(); that same object is stored in
    // currSubscrs and reused for the unsubscribe.
    ToolIdentifier toolIdentifier = getToolUnit().copy();
    toolIdentifier.setProperty("OBJ_ID", subscrId);
    toolIdentifier.setProperty("ST", "Subscribe.DS.InstrumentStatus");
    toolIdentifier.setProperty("MODEL_ROW_ID", modelRowId);

    // The payload is the subscription type, the filter and Constants.SUBSCRIBE_OPTIONS rendered as
    // text.
    SubscribeMessage subscribeMessage = new SubscribeMessage(toolIdentifier, new String[] { "Subscribe.DS.InstrumentStatus", filter, String.valueOf(Constants.SUBSCRIBE_OPTIONS) }, true);

    subscribeMessage.setDelivery(serverKey);
    if (AppLogger.isLoggable(this.ETF_LOG_ID, Level.INFO))
      logLine(Level.INFO, "calling subscribe <" + serverKey + '>'); 
    // The id is recorded before sending, so unsubscrMsg or onDestroy can already find it while the
    // subscribe is in flight.
    synchronized (this.lockCurrSubscr) {
      this.currSubscrs.put(subscrId, new UnitDelivery2(toolIdentifier, serverKey));
    } 
    send(subscribeMessage);
    subscribeMessage = null;
    stringBuffer = null;
    filter = null;
    market = null;
  }

  public void unsubscrMsg(String subscrId) {
    // A null or empty id is ignored; an id that is unknown or already removed also sends nothing,
    // so a second call with the same id is a no-op.
    if (subscrId == null || subscrId.length() == 0)
      return; 
    UnitDelivery2 unitDelivery2 = null;
    synchronized (this.lockCurrSubscr) {
      // The entry is taken out under the lock, while the unsubscribe itself is sent outside it, so
      // the map stays locked only briefly.
      unitDelivery2 = (UnitDelivery2)this.currSubscrs.remove(subscrId);
    } 
    if (unitDelivery2 != null) {
      // Built from the identifier and server key stored at subscribe time, so the server can pair
      // it with the original subscription.
      UnsubscribeMessage unsubscribeMessage = new UnsubscribeMessage(unitDelivery2.toolIdentifier);
      unsubscribeMessage.setDelivery(unitDelivery2.delivery);
      if (AppLogger.isLoggable(this.ETF_LOG_ID, Level.INFO))
        logLine(Level.INFO, "calling unsubscribe <" + unitDelivery2.delivery + '>'); 
      send(unsubscribeMessage);
      unsubscribeMessage = null;
    } 
    unitDelivery2 = null;
  }

  // metodi per eventi ETF
  public void onETFAdded(BasketInstrument etf, ETFEventListener listener) {
    synchronized (this.etfEventListenersLock) {
      if (listener != null) {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          if (listener == etfEventListeners.get(i)) {
            listener.onETFAdded(etf);
            break;
          }
        }
      } else {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          ((ETFEventListener)etfEventListeners.get(i)).onETFAdded(etf);
        }
      }
    }
  }
  
  /**
   * Uses the same targeting rule as onETFAdded, passing the id instead of the instrument.
   */
  public void onETFRemoved(String etfId, ETFEventListener listener) {
    synchronized (this.etfEventListenersLock) {
      if (listener != null) {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          if (listener == etfEventListeners.get(i)) {
            listener.onETFRemoved(etfId);
            break;
          }
        }
      } else {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          ((ETFEventListener)etfEventListeners.get(i)).onETFRemoved(etfId);
        }
      }
    }
  }
  
  public void onETFStateChanged(String etfId, String state, ETFEventListener listener) {
    synchronized (this.etfEventListenersLock) {
      if (listener != null) {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          if (listener == etfEventListeners.get(i)) {
            listener.onETFStateChanged(etfId, state);
            break;
          }
        }
      } else {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          ((ETFEventListener)etfEventListeners.get(i)).onETFStateChanged(etfId, state);
        }
      }
    }
  }
  
  public void onInputValueChanged(String etfId, String inputName, String value, ETFEventListener listener) {
    synchronized (this.etfEventListenersLock) {
      if (listener != null) {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          if (listener == etfEventListeners.get(i)) {
            listener.onInputValueChanged(etfId, inputName, value);
            break;
          }
        }
      } else {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          ((ETFEventListener)etfEventListeners.get(i)).onInputValueChanged(etfId, inputName, value);
        }
      }
    }
  }
  
  public void onValueChanged(String etfId, String varName, String value, ETFEventListener listener) {
    synchronized (this.etfEventListenersLock) {
      if (listener != null) {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          if (listener == etfEventListeners.get(i)) {
            listener.onValueChanged(etfId, varName, value);
            break;
          }
        }
      } else {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          ((ETFEventListener)etfEventListeners.get(i)).onValueChanged(etfId, varName, value);
        }
      }
    }
  }
  
  public void onAlert(String etfId, String alertName, String alertText, ETFEventListener listener) {
    synchronized (this.etfEventListenersLock) {
      if (listener != null) {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          if (listener == etfEventListeners.get(i)) {
            listener.onAlert(etfId, alertName, alertText);
            break;
          }
        }
      } else {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          ((ETFEventListener)etfEventListeners.get(i)).onAlert(etfId, alertName, alertText);
        }
      }
    }
  }
  
  public void onErr(String etfId, String errName, String errText, ETFEventListener listener) {
    synchronized (this.etfEventListenersLock) {
      if (listener != null) {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          if (listener == etfEventListeners.get(i)) {
            listener.onErr(etfId, errName, errText);
            break;
          }
        }
      } else {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          ((ETFEventListener)etfEventListeners.get(i)).onErr(etfId, errName, errText);
        }
      }
    }
  }
  
  /**
   * The error list is handed to the listeners as given; listeners share the same list object.
   */
  public void onErrs(String etfId, List errs, ETFEventListener listener) {
    synchronized (this.etfEventListenersLock) {
      if (listener != null) {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          if (listener == etfEventListeners.get(i)) {
            listener.onErrs(etfId, errs);
            break;
          }
        }
      } else {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          ((ETFEventListener)etfEventListeners.get(i)).onErrs(etfId, errs);
        }
      }
    }
  }
  
  /**
   * The next four methods report subscription state per stream (instance, vars, alerts, errors)
   * with the same one-or-all targeting.
   */
  public void onInstanceSubscrStatusChanged(String etfId, String state, ETFEventListener listener) {
    synchronized (this.etfEventListenersLock) {
      if (listener != null) {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          if (listener == etfEventListeners.get(i)) {
            listener.onInstanceSubscrStatusChanged(etfId, state);
            break;
          }
        }
      } else {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          ((ETFEventListener)etfEventListeners.get(i)).onInstanceSubscrStatusChanged(etfId, state);
        }
      }
    }
  }
  
  public void onVarsSubscrStatusChanged(String etfId, String state, ETFEventListener listener) {
    synchronized (this.etfEventListenersLock) {
      if (listener != null) {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          if (listener == etfEventListeners.get(i)) {
            listener.onVarsSubscrStatusChanged(etfId, state);
            break;
          }
        }
      } else {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          ((ETFEventListener)etfEventListeners.get(i)).onVarsSubscrStatusChanged(etfId, state);
        }
      }
    }
  }
  
  public void onAlertSubscrStatusChanged(String etfId, String state, ETFEventListener listener) {
    synchronized (this.etfEventListenersLock) {
      if (listener != null) {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          if (listener == etfEventListeners.get(i)) {
            listener.onAlertSubscrStatusChanged(etfId, state);
            break;
          }
        }
      } else {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          ((ETFEventListener)etfEventListeners.get(i)).onAlertSubscrStatusChanged(etfId, state);
        }
      }
    }
  }
  
  public void onErrSubscrStatusChanged(String etfId, String state, ETFEventListener listener) {
    synchronized (this.etfEventListenersLock) {
      if (listener != null) {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          if (listener == etfEventListeners.get(i)) {
            listener.onErrSubscrStatusChanged(etfId, state);
            break;
          }
        }
      } else {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          ((ETFEventListener)etfEventListeners.get(i)).onErrSubscrStatusChanged(etfId, state);
        }
      }
    }
  }
  
  public void refreshStarting(String etfId, ETFEventListener listener) {
    // Unlike the ETF event methods above, the refresh notifications are dropped while the tool is
    // disabled.
    if (!this.toolEnabled) return; // tool non abilitato
    synchronized (this.etfEventListenersLock) {
      if (listener != null) {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          if (listener == etfEventListeners.get(i)) {
            listener.refreshStarting(etfId);
            break;
          }
        }
      } else {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          ((ETFEventListener)etfEventListeners.get(i)).refreshStarting(etfId);
        }
      }
    }
  }
  
  public void refreshEnded(String etfId, ETFEventListener listener) {
    if (!this.toolEnabled) return; // tool non abilitato
    synchronized (this.etfEventListenersLock) {
      if (listener != null) {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          if (listener == etfEventListeners.get(i)) {
            listener.refreshEnded(etfId);
            break;
          }
        }
      } else {
        for (int i = 0; i < etfEventListeners.size(); i++) {
          ((ETFEventListener)etfEventListeners.get(i)).refreshEnded(etfId);
        }
      }
    }
  }
  
  // implementazione messaggi dal server
  @Override
  public void _onSubscribeNotify0(ToolIdentifier toolIdentifier, Delivery serverKey, boolean bData, String objId, String objName, long serverTs, long msgSeq) {
    // Server callbacks are always broadcast: there is no single-listener form, and objId is not
    // matched against currSubscrs, so each listener sees the notifications of every subscription.
    if (!this.toolEnabled) return; // tool non abilitato
    synchronized (this.etfEventListenersLock) {
      for (int i = 0; i < etfEventListeners.size(); i++) {
        ((ETFEventListener)etfEventListeners.get(i))._onSubscribeNotify0(toolIdentifier, serverKey, bData, objId, objName, serverTs, msgSeq);
      }
    }
  }
  
  @Override
  public void _onSubscribeData0(ToolIdentifier toolIdentifier, Delivery serverKey, boolean msgRecover, String objId, String objName, String data, long serverTs, long msgSeq) {
    // Data replies follow the same broadcast rule; while the tool is disabled they are dropped,
    // not queued.
    if (!this.toolEnabled) return; // tool non abilitato
    synchronized (this.etfEventListenersLock) {
      for (int i = 0; i < etfEventListeners.size(); i++) {
        ((ETFEventListener)etfEventListeners.get(i))._onSubscribeData0(toolIdentifier, serverKey, msgRecover, objId, objName, data, serverTs, msgSeq);
      }
    }
  }
  
  @Override
  public void _onUnitStatusData0(ToolIdentifier toolIdentifier, Delivery serverKey, String status, long serverTs) {
    // Unit status changes reach all listeners with the raw status text and server timestamp.
    if (!this.toolEnabled) return; // tool non abilitato
    synchronized (this.etfEventListenersLock) {
      for (int i = 0; i < etfEventListeners.size(); i++) {
        ((ETFEventListener)etfEventListeners.get(i))._onUnitStatusData0(toolIdentifier, serverKey, status, serverTs);
      }
    }
  }
  
  @Override
  public void _onSubscribeStatus0(ToolIdentifier toolIdentifier, Delivery serverKey, boolean msgRecover, String objId, String objName, String data, long serverTs, long msgSeq) {
    if (!this.toolEnabled) return; // tool non abilitato
    synchronized (this.etfEventListenersLock) {
      for (int i = 0; i < etfEventListeners.size(); i++) {
        ((ETFEventListener)etfEventListeners.get(i))._onSubscribeStatus0(toolIdentifier, serverKey, msgRecover, objId, objName, data, serverTs, msgSeq);
      }
    }
  }
  
  @Override
  public void _onUnsubscribeNotify0(ToolIdentifier toolIdentifier, Delivery serverKey, boolean msgRecover, String objId, long serverTs, long msgSeq) {
    // Unsubscribe confirmations do not touch currSubscrs; the entry was already removed when
    // unsubscrMsg sent the request.
    if (!this.toolEnabled) return; // tool non abilitato
    synchronized (this.etfEventListenersLock) {
      for (int i = 0; i < etfEventListeners.size(); i++) {
        ((ETFEventListener)etfEventListeners.get(i))._onUnsubscribeNotify0(toolIdentifier, serverKey, msgRecover, objId, serverTs, msgSeq);
      }
    }
  }
  
  @Override
  public void _onTrspEvent(TrspEvent event) {
    // Transport events are forwarded as received to every listener.
    if (!this.toolEnabled) return; // tool non abilitato
    synchronized (this.etfEventListenersLock) {
      for (int i = 0; i < etfEventListeners.size(); i++) {
        ((ETFEventListener)etfEventListeners.get(i))._onTrspEvent(event);
      }
    }
  }
  
  @Override
  public void onNotice(String notice) {
    // Notices take the same path as server data, so a disabled tool drops them too.
    if (!this.toolEnabled) return; // tool non abilitato
    synchronized (this.etfEventListenersLock) {
      for (int i = 0; i < etfEventListeners.size(); i++) {
        ((ETFEventListener)etfEventListeners.get(i)).onNotice(notice);
      }
    }
  }
  
  /**
   * Duplicates are rejected by identity, so the same listener object is notified once per event.
   * The check runs under the same lock as the add, so two threads adding the same listener at
   * once add it only once.
   */
  public void addETFEventListener(ETFEventListener etfEventListener) {
    synchronized (this.etfEventListenersLock) {
      // verifica che non sia già nella lista
      for (int i = 0; i < etfEventListeners.size(); i++) {
        if (etfEventListeners.get(i) == etfEventListener) {
          return;
        }
      }
      etfEventListeners.add(etfEventListener);
    }
  }
  
  public void removeETFEventListener(ETFEventListener etfEventListener) {
    synchronized (this.etfEventListenersLock) {
      // List.remove matches with equals and removes the first match only; removing a listener that
      // is not present does nothing.
      etfEventListeners.remove(etfEventListener);
    }
  }
  
  // legge il lock per la lista etfEventListeners
  public Object getETFEventListenersLock() {
    // Lets callers synchronize on the same monitor as the dispatch loops, for example to keep
    // listeners unchanged across several calls; it returns null after onDestroy.
    return etfEventListenersLock;
  }
}
