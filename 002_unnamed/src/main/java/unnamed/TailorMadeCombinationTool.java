/*
 * Drives the creation of a tailor-made combination from the legs in a CombinationPanel and
 * forwards order and instrument events to registered TmcListeners. submitRatios reduces the leg
 * ratios by their greatest common divisor and sets each leg's buy and sell labels. A chain of
 * confirm dialogs then leads through checkExistingCombination, either to reuse an existing
 * combination instrument or to send a create request. sendCreateRequest records both combination
 * keys in pendingTMC with the side. A failed submit notification removes those keys and shows an
 * error, while a broker message for a TMC-enabled instrument carrying both pending keys asks the
 * user to confirm the order.
 */
package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class TailorMadeCombinationTool extends DataComponent
  implements OrderEventListener2, BrokerListener {

  /**
   * Built in the constructor and set to null by close, after which getFrame returns null and
   * showFrameBusy does nothing.
   */
  CombinationPanel gTMCPanel;
  private String user;
  private String member;
  /**
   * TmcListeners that receive every forwarded event; the tool is registered with the panel only
   * while this list is non-empty.
   */
  private List listeners = new ArrayList();
  private static final String KEY_TMC1 = "KEY_TMC1";
  private static final String KEY_TMC2 = "KEY_TMC2";
  /**
   * Combination key to the side chosen when its create request was sent; both keys of one request
   * map to the same side.
   */
  private Map pendingTMC = Collections.synchronizedMap(new HashMap());
  public String title_TMC = "Tailor-Made Combination";

  public TailorMadeCombinationTool(String dataComponentID, ComponentListener2 listener, ToolIdentifier unit, String user, String member) {
    super(dataComponentID, listener, unit);
    this.user = user;
    this.member = member;
    gTMCPanel = new CombinationPanel(this.service, "IDEM");
    // Unsubscribed again in close.
    EventBus.subscribe("updateInstrument", this);
  }

  public JComponent getComponent() {
    return gTMCPanel;
  }

  private List getRows() {
    return gTMCPanel.getLegs();
  }

  @Override
  synchronized public void onOrderUpdated(Leg leg, int row) {
    Iterator i = listeners.iterator();
    while (i.hasNext()) {
      ((TmcListener) i.next()).onOrderUpdated(leg, row);
    }
  }

  void onInstrumentChanged(Instrument instr, boolean is_TMC_Ready,
                                   String side) {
    Iterator i = listeners.iterator();
    while (i.hasNext()) {
      ( (TmcListener) i.next()).onInstrumentChanged(instr, is_TMC_Ready, side);
    }
  }

  final synchronized void onTmcCreated(String side) {
    Iterator i = listeners.iterator();
    while (i.hasNext()) {
      ( (TmcListener) i.next()).onTmcCreated(side);
    }
  }

  @Override
  public synchronized void onOrderCancelled(Leg leg, int row) {
    Iterator i = listeners.iterator();
    while (i.hasNext()) {
      ( (TmcListener) i.next()).onOrderCancelled(leg, row);
    }
  }

  @Override
  public synchronized void onOrderFilled(Leg leg, int row) {
    Iterator i = listeners.iterator();
    while (i.hasNext()) {
      ( (TmcListener) i.next()).onOrderFilled(leg, row);
    }
  }

  private synchronized void notifyListenersReset() {
    Iterator i = listeners.iterator();
    while (i.hasNext()) {
      ( (TmcListener) i.next()).notifyListenersReset();
    }
  }

  /**
   * The tool registers with the panel only when the first listener is added, and removeListener
   * unregisters it when the last one leaves.
   */
  public synchronized void addListener(TmcListener tmcListener) {
    listeners.add(tmcListener);
    if (listeners.size() == 1) {
      gTMCPanel.addPanelListener(this);
    }
  }

  public synchronized void removeListener(TmcListener tmcListener) {
    listeners.remove(tmcListener);
    if (listeners.size() == 0) {
      gTMCPanel.removePanelListener(this);
    }

  }

  /**
   * Needs at least one leg, and the ratios must be positive, since the first leg's ratio seeds the
   * divisor and a zero ratio makes gcd divide by zero. E.g. ratios 4, 6 and 8 give a divisor of 2
   * and become 2, 3 and 4.
   */
  public synchronized void submitRatios(String side) {
    List list = getRows();
    int size = list.size();
    Leg leg;
    int gcd = ( (Leg) list.get(0)).getRatio();

    for (int i = 0; i < size; i++) {
      leg = (Leg) list.get(i);
      gcd = gcd(gcd, leg.getRatio());
      // Legs created on the requested side keep their buy and sell labels; the others have them
      // swapped.
      if (side.equals(leg.getCreationSide())) {
        leg.setBuyOperation(Leg.buyLabel);
        leg.setSellOperation(Leg.sellLabel);
      }
      else {
        leg.setBuyOperation(Leg.sellLabel);
        leg.setSellOperation(Leg.buyLabel);
      }
    }
    // The ratios are already divided when the dialog opens, so declining keeps the reduced values;
    // listeners learn the factor before the user answers.
    if (gcd > 1) {
      for (int i = 0; i < size; i++) {
        leg = (Leg) list.get(i);
        leg.setRatio(leg.getRatio() / gcd);
      }
      notifyRatioReduced(gcd);
      showConfirmDialog(
          "The ratios have been reduced with the greatest common factor.\nThe Price and Size have been adjusted accordingly.\nDo you want to continue?",
          new RatioReductionListener(this, list, side));

    }
    else {
      checkExistingCombination(list, side);
    }
  }

  /**
   * True puts the frame into the wait state and false takes it out; without a frame nothing
   * happens.
   */
  void showFrameBusy(JFrame frame, boolean isBusy) {
    if (frame == null) {
      return;
    }
    ToolFrame.setWaitState(frame, isBusy);
  }

  /**
   * The wait state is cleared while the question is open, and the given listener hears the option
   * pane's property changes and acts on the answer.
   */
  private void showConfirmDialog(String msg, PropertyChangeListener listener) {
    JFrame frame = this.getFrame();
    showFrameBusy(frame, false);

    MessageDialog optDialog = ToolFrame.getMessagePane(frame, false, title_TMC, msg,
                                                   JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
      optDialog.getOptionPane().addPropertyChangeListener(listener);
      optDialog.setVisible(true);
  }

  /**
   * Returns null once close has dropped the panel.
   */
  final JFrame getFrame() {

    CombinationPanel panel = (CombinationPanel) this.getComponent();
    if (panel == null) {
      return null;
    }
    return (JFrame) panel.getParentWindow();
  }

  /**
   * Keys are built from a copy of the legs. A known combination leads to a question about trading
   * in the existing instrument; otherwise the user is asked to confirm creation.
   */
  void checkExistingCombination(List list, String side) {
    String[] keys = Combination.buildKeys(new ArrayList(list));
    if (service.hasComboKey(keys)) {
      Instrument instrument = service.getComboInstrument(keys);
      showConfirmDialog("The combination entered already exists ("
                        + instrument.getProperty("InstrumentCode")
                        +
                        "), your order will be entered in that instrument. Continue?",
                        new ExistingCombinationListener(this, instrument, side));

    }
    else {
      confirmCreate(keys, side, list);
    }

  }

  private void notifyRatioReduced(int gcd) {
    Iterator i = listeners.iterator();
    while (i.hasNext()) {
      ( (TmcListener) i.next()).notifyRatioReduced(gcd);
    }
  }

  synchronized public void confirmCreate(final String[] keys, final String side,
                                         final List list) {
    showConfirmDialog("Confirm creating TMC",
                      new CreateTmcConfirmListener(this, keys, side, list));
  }

  /**
   * keys must hold at least two entries. Both are stored as pending with the side before sending,
   * so the later broker message or failure notice can match them.
   */
  final void sendCreateRequest(String[] keys, String side, List list) {
    String request = "Submit.MM.CreateTMC";
    String key1 = keys[0];
    this.pendingTMC.put(key1, side);
    String key2 = keys[1];
    this.pendingTMC.put(key2, side);
    String criteria = null;
    StringBuffer sb = new StringBuffer();
    Leg leg;
    int size = list.size();
    // Each parameter is a name, Constants.equalsSign, a value and Constants.semicolonSign,
    // starting with the leg count. Per-leg names carry a 1-based suffix, so the second leg's ratio
    // goes under Ratio#2.
    sb.append("NoLegs").append(Constants.equalsSign).append(size).append(
        Constants.semicolonSign);
    String PARAM_INSTR_KEY = new StringBuffer("InstrumentCode").append("#").toString();
    String PARAM_RATIO = new StringBuffer("Ratio").append("#").toString();
    String PARAM_SIDE = new StringBuffer("Side").append("#").toString();
    for (int i = 0; i < size; i++) {
      int k = i + 1;
      leg = (Leg) list.get(i);
      sb.append(PARAM_INSTR_KEY).append(k).append(Constants.equalsSign).append(leg.getInstrumentCode()).
          append(Constants.semicolonSign);
      sb.append(PARAM_RATIO).append(k).append(Constants.equalsSign).append(leg.getRatio()).append(
          Constants.semicolonSign);
      sb.append(PARAM_SIDE).append(k).append(Constants.equalsSign).append(leg.getBuyOperationCode()).
          append(Constants.semicolonSign);

    }

    sb.append("GKMarket").append(Constants.equalsSign).append("IDEM").append(
        Constants.semicolonSign);

    // The message value is the request class name followed by the parameter string.
    String[] value = new String[2];
    value[0] = request;
    value[1] = sb.toString();

    // The object id joins the class name and both keys with TradeConstants.FIELD_SEPARATOR.
    request = new StringBuffer().append(request).append(TradeConstants.FIELD_SEPARATOR).append(key1).
        append(TradeConstants.FIELD_SEPARATOR).append(key2).toString();
    ToolIdentifier newState = unit.copy();
    newState.setProperty("OBJ_ID", request);
    Delivery delivery = new Delivery();
    delivery.setServiceID("60");
    delivery.setServerName(criteria);
    UnitDeliveryKey key = new UnitDeliveryKey(newState, delivery);
    key.delivery.setMarketID("IDEM");
    ToolIdentifier state = key.toolIdentifier;
    // The keys stored on the outgoing state come back with the submit notification, where
    // onSubmitNotify uses them to clear pendingTMC.
    state.setProperty(KEY_TMC1, key1);
    state.setProperty(KEY_TMC2, key2);
    state.setProperty("DTCMP", this.dataComponentID);
    delivery = key.delivery;
    SubmitMessage sr = new SubmitMessage(state, value);
    sr.setDelivery(delivery);
    if (listener.isLog(Level.INFO)) {
      listener.log(Level.INFO, sr.toString());
    }
    listener.send(this, sr);
  }

  @Override
  synchronized public void onSubmitNotify(SubmitMessageNotify msg) {
    super.onSubmitNotify(msg);
    if (!msg.getClassName().equals("Submit.MM.CreateTMC")) {
      return;
    }
    if (!msg.isResult()) {
      this.notifyListenersReset();
      ToolIdentifier state = msg.getUnit();
      this.pendingTMC.remove(state.getProperty(KEY_TMC1));
      this.pendingTMC.remove(state.getProperty(KEY_TMC2));
      String error = msg.getSpecification();
      error = new StringBuffer("Creation of Tailor-Made Combination Failed. Specification: ")
          .append(error).toString();
      JFrame frame = this.getFrame();
      ToolFrame.getMessagePane(frame, false, title_TMC, error,
                                 JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION).
          setVisible(true);
    }
  }

  @Override
  synchronized public void brokerMessage(BrokerMessage msg) {
    gTMCPanel.refreshInstruments(msg);

    Instrument instr = (Instrument) msg.get("instr");
    if (instr == null) {
      return;
    }
    if (!instr.isTmcEnabled()) {
      return;
    }
    String key1 = instr.getProperty("TMC_KEY#1");
    if (key1 == null) {
      return;
    }
    String key2 = instr.getProperty("TMC_KEY#2");
    if (key2 == null) {
      return;
    }
    // The first key is removed even when the second is not pending. The side is taken from the
    // second entry, which sendCreateRequest stored with the same side.
    String side = (String) this.pendingTMC.remove(key1);
    if (side == null) {
      return;
    }
    side = (String) this.pendingTMC.remove(key2);
    if (side == null) {
      return;
    }
    showConfirmDialog("Confirm creating order",
                      new OrderConfirmListener(this, instr, side));

  }

/**
 *
 * @param base int
 * @param divisor int
 * @return int
 *
 * Computes the greatest common divisor of two numbers using the Euclidean
 * algorithm
 */
  private static int gcd(int base, int divisor) {
    // Trace for 4 and 6: 6 % 4 = 2, then gcd(2, 4) gives 4 % 2 = 0 and returns 2.
    int max = Math.max(base, divisor);
    int min = Math.min(base, divisor);
    int rest = max % min;
    if (rest == 0) {
      return min;
    }
    return TailorMadeCombinationTool.gcd(rest, min);

  }

  /**
   * Afterwards getComponent returns null.
   */
  public void close(){
    EventBus.unsubscribe("updateInstrument", this);
    gTMCPanel.close();
	gTMCPanel=null;
  }
}
