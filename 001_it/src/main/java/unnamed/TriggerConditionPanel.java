/*
 * Builds and runs the trigger-condition part of an order form: a stop-loss or take-profit choice
 * on the west, the trigger price field with a spinner in the center, and a Bid, Ask or Last choice
 * on the east. Callers read and write it through string keys with getFieldValue and setFieldValue,
 * or all at once through getFieldValues. setInstrument rebuilds the tick table in ticksValues from
 * the instrument's properties, and applyTickValues and updateTicks then set the precision of the
 * price fields and the tick values handed to the spinner. A trigger market and a trigger
 * instrument that arrive as separate keys are held until both are present, then selected in the
 * optional instrument selector built by showInstrumentSelector.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BaseOrderController;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * <p>Description: Trigger condition panel. A trigger condition is composed by the price, the condition and other
 * trigger type informations (if TP or SL)</p>
 *
 */
public class TriggerConditionPanel extends JPanel implements ItemSelectionListener2 {

  //-------------------------------------------------------------------------------------------------
  // Private members
  private JPanel pnCondition;
  private JRadioButton bid;
  private JRadioButton ask;
  private JRadioButton last;

  private JPanel pnTriggerPrice;
  private TPFormattedTextField price;
  private JLabel lbPrice;
  private TPFormattedTextField priceTick, decPriceTick, referencePrice;
  private ArrowNumericSpinner btPrice;
  private JButton btPrices;

  private JRadioButton stopLoss, takeProfit;
  private JPanel pnTriggerType;

  public static final String COND_BID = "Bid";
  public static final String COND_ASK = "Ask";
  public static final String COND_LAST = "Last";

  /**
   * Tick table for the current instrument, mapping strings to strings: NoTicks holds the count,
   * and for each i from 1 there are the keys LPB#i and Tick#i. It is emptied when there is no
   * instrument or the count is not a number.
   */
  private Map ticksValues = new HashMap();

  private String side;
  /**
   * When this is 1, the trigger type and condition buttons are built disabled.
   */
  private int operation;
  /**
   * The pending trigger instrument and market from setFieldValue; both stay set until
   * applyPendingInstrument finds the pair complete.
   */
  private String triggerInstrument = null;
  private String triggerMarket = null;

  
  private InstrumentSelectorPanel2 pnInstrumentSelector;
  private boolean enableIstrumentSelector = false;
  JPanel instrumentPanel;
  
  private ToolDescriptor dictionarySettings;

  //-------------------------------------------------------------------------------------------------
  // Constructors

  public TriggerConditionPanel(String side, int operation) {

    setLayout(new BorderLayout());
    setBorder(BorderFactory.createTitledBorder(null, "Trigger Condition", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));

    this.operation = operation;

    enableIstrumentSelector = false;
    this.side = side;

    // The three panels must exist before they are added below, and the type and condition panels
    // read operation, which is set just above.
    initTriggerTypePanel();
    initConditionPanel();
    initTriggerPricePanel();

    add(pnCondition, BorderLayout.EAST);
    add(pnTriggerPrice, BorderLayout.CENTER);
    add(pnTriggerType, BorderLayout.WEST);
  }
  
  //-------------------------------------------------------------------------------------------------
  // Protected methods
    
    protected void initTriggerTypePanel() {
        
        pnTriggerType = new JPanel();
        pnTriggerType.setLayout(new GridBagLayout());
        stopLoss = new JRadioButton(GuiConstants.STOP_LOSS, true);
        stopLoss.setOpaque(false);
        takeProfit = new JRadioButton(GuiConstants.TAKE_PROFIT);
        takeProfit.setOpaque(false);
        ButtonGroup triggerType = new ButtonGroup();
        triggerType.add(stopLoss);
        triggerType.add(takeProfit);
        // Operation 1 locks the choice at its default, Stop loss.
        pnTriggerType.setEnabled(operation != 1);
        stopLoss.setEnabled(operation != 1);
        takeProfit.setEnabled(operation != 1);
                
        GridBagConstraints c = new GridBagConstraints();

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST;
        pnTriggerType.add(stopLoss, c);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.anchor = GridBagConstraints.WEST;
        pnTriggerType.add(takeProfit, c);
    }
    
    private void initTriggerPricePanel() {
        
        GridBagConstraints c;
        pnTriggerPrice = new JPanel();
        price = new TriggerPriceField(
                this, (NumberFormatter2) TypeRegistry.getInstance().getType(2, 19).getFormatter());
        PriceChangeListener pcl = new PriceChangeListener(this);
        price.addValueChangeListener(pcl);
        
        price.setHorizontalAlignment(SwingConstants.RIGHT);
        lbPrice = new JLabel();
        pnTriggerPrice.setLayout(new GridBagLayout());
        price.setPreferredSize(UiSizes.PRICE_FIELD_SIZE);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        pnTriggerPrice.add(price, c);

        // These three fields are never added to a panel; they carry the current tick, the decimal
        // tick and the reference price into the spinner built below.
        priceTick = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 19).getFormatter());
        decPriceTick = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 19).getFormatter());
        referencePrice = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 19).getFormatter());
        // The reference price may be negative, while the trigger price accepts negatives only when
        // setInstrument allows them.
        referencePrice.setNegativeValue(true);
        btPrice = new ArrowNumericSpinner(price, decPriceTick, priceTick, referencePrice, 1, 1, UiSizes.SPINNER_SIZE);
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        pnTriggerPrice.add(btPrice, c);

        lbPrice.setText("TrigPrc");
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.CENTER;
        pnTriggerPrice.add(lbPrice, c);
    }
    
    private void initConditionPanel() {
        
        GridBagConstraints c;
        ButtonGroup condition = new ButtonGroup();
        
        pnCondition = new JPanel();
        bid = new JRadioButton();
        ask = new JRadioButton();
        last = new JRadioButton();
        
        ask.setEnabled(operation != 1);
        bid.setEnabled(operation != 1);
        last.setEnabled(operation != 1);

        condition.add(bid);
        condition.add(ask);
        condition.add(last);
        // Last is the default condition, matching resetSelections.
        last.setSelected(true);
        pnCondition.setLayout(new GridBagLayout());

        bid.setText("Bid");
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        pnCondition.add(bid, c);
        ask.setText("Ask");
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 2;
        pnCondition.add(ask, c);
        last.setText("Last");
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.gridwidth = 2;
        pnCondition.add(last, c);
    }

  //-------------------------------------------------------------------------------------------------
  // Public methods

  public String getFieldValue(String key) {
    String value = null;
    if (key.equals(OrderMessage.TRIGGER_TYPE)) {
        value = (stopLoss.isSelected() ? GuiConstants.STOP_LOSS_VALUE : GuiConstants.TAKE_PROFIT_VALUE);
    } else if (key.equals("TriggerCondition")) {
     // Ask is the fallback, so the result is Ask whenever neither Bid nor Last is selected.
     value = COND_ASK;
     if (bid.isSelected()) value = COND_BID;
     else if (last.isSelected()) value = COND_LAST;
    } else if (key.equals("TriggerPrice")) {
        value = price.getText();
    }
    // Any other key yields null.
    return value;
  }

    public void setFieldValue(String key, String value) {
    // Null values are ignored, so no field can be cleared this way, and only the four keys checked
    // next are accepted.
    if (value == null) return;
    
    if ((!key.equals("TriggerPrice")) && (!key.equals("HiddenTriggerMarket")) && (!key.equals("TriggerInstrument"))  && (!key.equals("TriggerCondition"))) { 
        return;
    }
    
    if (key.equals("TriggerCondition")) {
        // The condition text is matched by substring, with Ask checked before Bid, so Ask wins
        // when both appear. Text containing neither, including an empty string, selects Last.
        boolean valueSetted = value.length() != 0;
        // select the trigger type depending on the "side"
        if (value.indexOf(COND_ASK) != -1) ask.setSelected(true);
        else if (value.indexOf(COND_BID) != -1) bid.setSelected(true);
        else last.setSelected(true);
        // The trigger type follows side: a buy ("0" or "Buy") with ">=" or a sell ("1" or "Sell")
        // with "<=" gives Stop loss, and any other mix gives Take profit. With no side it is Stop
        // loss. Example: side "Buy" and value "Bid <= 10" select Bid and Take profit.
        boolean triggerSel = true;
        if (side != null) {
            boolean isBuy = side.equals("0") || side.equals("Buy");
            boolean isBigger = value.indexOf(">=") != -1;
            boolean isLimitBuy = isBuy && isBigger;
            boolean isSell = side.equals("1") || side.equals("Sell");
            boolean isLower = value.indexOf("<=") != -1;
            boolean isLimitSell = isSell && isLower;
            triggerSel = isLimitBuy || isLimitSell;
        }
        if (triggerSel) stopLoss.setSelected(true);
        else takeProfit.setSelected(true);

    } else if (key.equals("TriggerPrice")) {
        price.setText(value==null?"":value);
    } else if (key.equals("HiddenTriggerMarket")) {
        // Market and instrument may arrive in either order, and each arrival tries to apply the
        // pair.
        triggerMarket = value;        
        applyPendingInstrument();        
    } else if (key.equals("TriggerInstrument")) {
        triggerInstrument = value;
        applyPendingInstrument();
    }
  }

  public void setFieldVisible(String key, boolean isVisible) {

    // Take profit trigger type
    if (key.equals(OrderMessage.TAKE_PROFIT_TYPE)) {
      takeProfit.setVisible(isVisible);
    }
    // Stop loss trigger type
    else if (key.equals(OrderMessage.STOP_LOSS_TYPE)) {
      stopLoss.setVisible(isVisible);
    }
  }

  public void setFieldSelected(String key, boolean selected) {

    // Take profit trigger type
    if (key.equals(OrderMessage.TAKE_PROFIT_TYPE)) {
      takeProfit.setSelected(selected);
    }
    // Stop loss trigger type
    else if (key.equals(OrderMessage.STOP_LOSS_TYPE)) {
      stopLoss.setSelected(selected);
    }
  }

  /**
   * Collects the trigger values (and the selected instrument, if shown) into a map.
   */
  public Map getFieldValues() {
    // Always holds the three trigger entries; the market and instrument ID are added only when the
    // instrument panel exists, is visible and has a selection.
    Map values = new HashMap();
    String tp, tt, tc;
    tp = getFieldValue("TriggerPrice");
    tt = getFieldValue(OrderMessage.TRIGGER_TYPE);
    tc = getFieldValue("TriggerCondition");
    values.put(GuiConstants.TRIGGER_PRICE_KEY, tp);
    values.put(GuiConstants.TRIGGER_TYPE_KEY, tt);
    values.put(GuiConstants.TRIGGER_CONDITION_KEY, tc);

    if (instrumentPanel != null) {
        if (instrumentPanel.isVisible()) {
            if (pnInstrumentSelector != null) {
                Instrument instr = pnInstrumentSelector.getSelectedItem();
                if (instr != null) {
                    values.put(GuiConstants.MARKET_KEY, instr.getProperty("Market"));
                    values.put(GuiConstants.INSTRUMENT_ID_KEY, instr.getProperty("InstrumentID"));
                }
            }
        }
    }

    return values;
  }

  public void setInstrument(Instrument instr) {
    // Clearing first resets the buttons and the price and drops any pending trigger market and
    // instrument.
    clearTrigger();
    String cfiCode = instr == null ? null : instr.getProperty("Market");
    // Besides the markets GuiConstants accepts, MTF and EE1 also show the instrument panel, and a
    // null instrument hides it.
    boolean supportedInstrument = GuiConstants.isSupportedMarket(cfiCode)
            || "MTF".equals(cfiCode)
            || "EE1".equals(cfiCode);
    setInstrumentPanelVisible(supportedInstrument);

    invalidate();
    revalidate();

    // With no instrument, the tick table is emptied and negative prices are refused before
    // returning.
    if (instr == null) {
      ticksValues.clear();
      setTriggerEnabled(false);
      price.setNegativeValue(false);
      return;
    }
    String sTmp = instr.getProperty("NoLegs");
    boolean bNeg = false;
    // Negative trigger prices are allowed only when NoLegs parses above 1, as "2" does; a value
    // that is not a number is printed and leaves them refused.
    if (sTmp != null && sTmp.length() > 0) {
        try {
            // negative prices are allowed only with more than one leg
            if (Double.parseDouble(sTmp) > 1) bNeg = true;
        } catch(NumberFormatException e) {
            e.printStackTrace();
        }
    }
    price.setNegativeValue(bNeg);

    sTmp = instr.getProperty("NoTicks");
    // Without NoTicks, a one-entry table is built from the Tick property.
    if (sTmp == null || sTmp.length() == 0) {
      // no tick table, take the default tick
      ticksValues.clear();
      ticksValues.put("NoTicks", "1");
      ticksValues.put("Tick#1", instr.getProperty("Tick"));
    } else {
        try {
          int numTicks = Integer.parseInt(sTmp);
          ticksValues.clear();
          ticksValues.put("NoTicks", sTmp);
          String sLpb, sTick;
          // Copies LPB#i and Tick#i for each i. For example, NoTicks "2" yields the keys NoTicks,
          // LPB#1, Tick#1, LPB#2 and Tick#2.
          for (int i = 1; i <= numTicks; i++) {
            sLpb = new StringBuffer("LPB#").append(i).toString().intern();
            ticksValues.put(sLpb, instr.getProperty(sLpb));
            sTick = new StringBuffer("Tick#").append(i).toString().intern();
            ticksValues.put(sTick, instr.getProperty(sTick));
          }
        } catch (NumberFormatException nfex) {
          // A count that is not a number empties the table, so Tick#1 below is null and
          // applyTickValues disables the trigger.
          ticksValues.clear();
          setTriggerEnabled(false);
        }
      }
    
    // The first tick sets the starting precision for both the notional tick and the decimal tick.
    String currentBidTick = (String) ticksValues.get("Tick#1");
    applyTickValues(currentBidTick, currentBidTick);
    sTmp = instr.getProperty("ReferencePrice");
    // The reference price falls back to the first tick when it is missing, zero or not a number.
    if (sTmp == null || sTmp.length() == 0) {
        sTmp = currentBidTick;
    } else {
        try {
            double tmpDValue = Double.parseDouble(sTmp);
            if (tmpDValue == 0) {
                sTmp = currentBidTick;
            }
        } catch (NumberFormatException nfe) {
            sTmp = currentBidTick;
        }
    }
    setReferencePrice(sTmp);
  }

  private void applyTickValues(String tickNotional, String decTick) {
    // A missing tick disables the trigger and leaves the fields as they were.
    if (tickNotional == null || tickNotional.length() == 0) {
        setTriggerEnabled(false);
        return;
    }
    setTriggerEnabled(true);
    // The tick text sets the fraction digits of the price, tick and reference fields, while the
    // decimal tick uses its own text.
    price.setMaximumFractionDigitsFromTextOnly(tickNotional);
    priceTick.setMaximumFractionDigitsFromTextOnly(tickNotional);
    referencePrice.setMaximumFractionDigitsFromTextOnly(tickNotional);
    priceTick.setText(tickNotional);
    decPriceTick.setMaximumFractionDigitsFromText(decTick);
    decPriceTick.setText(decTick);
    String viewingTxt = priceTick.getViewingText();
    // The label shows the tick in priceTick's display form inside "TrigPrc ( )".
    lbPrice.setText(new StringBuffer("TrigPrc (").append(viewingTxt).append(')').toString());
  }

  /**
   * Empty here, but every enable and disable decision in this class passes through this method, so
   * a subclass can override it to act on them.
   */
  protected void setTriggerEnabled(boolean enabled) {
  }

  public void setReferencePrice(String ref) {
    // An empty reference disables the trigger, and any other text enables it.
    referencePrice.setText(ref);
    if (ref == null || ref.length() == 0) {
      setTriggerEnabled(false);
    } else {
      setTriggerEnabled(true);
    }
  }

  public void setSide(String side) {
    this.side = side;
  }

  public void clearTrigger() {
      // Drops any half-received trigger market and instrument before resetting the buttons and the
      // price.
      triggerInstrument = null;
      triggerMarket = null;
    resetSelections();
  }

  // Update view with new tick values
  public void updateTicks(String priceNotional, String priceDecimalized) {
    // There is nothing to do without a tick table, or when it has a single tick, since
    // setInstrument already applied that only tick.
    if (ticksValues == null) return;
    String sNumTicks = (String) ticksValues.get("NoTicks");
    if (sNumTicks == null || sNumTicks.length() == 0) {
        return;
    } else {
        try {
            if (Double.parseDouble(sNumTicks) == 1.0) return;
        } catch(NumberFormatException e) {e.printStackTrace(); return;}
    }

    try {
      // The second and third results become the new notional tick and decimal tick; when both
      // match the current fields, nothing is reapplied.
      String tickValues[] = FieldMapBuilder.computeTicks(
        priceNotional, priceDecimalized, priceNotional, ticksValues);
      String oldTick = priceTick.getText();
      String oldDecTick = decPriceTick.getText();
      String newTick = tickValues[1], newDecTick = tickValues[2];
      if (newTick.equals(oldTick) && newDecTick.equals(oldDecTick)) return;
      applyTickValues(newTick, newDecTick);
    } catch (TickFormatException tfex) {
      // When the ticks cannot be computed, the trigger is disabled.
      setTriggerEnabled(false);
    }

  }

  
  private void initInstrumentSelector() {
    // The third argument is the negation of enableIstrumentSelector, which the constructor sets to
    // false.
    pnInstrumentSelector = new InstrumentSelectorPanel2(this, null, !enableIstrumentSelector);
    pnInstrumentSelector.setSelectionMode(BaseOrderController.DEFAULT_MODE);
    pnInstrumentSelector.setButtonPreferredSize(new Dimension(0, 0));
    instrumentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    GridBagConstraints c = new GridBagConstraints();
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;    
    c.fill = GridBagConstraints.HORIZONTAL;
    instrumentPanel.add(pnInstrumentSelector, c);
  }

  public void showInstrumentSelector(MarketService marketService, int id, Comparable partialKey) {
      // Each call builds a new selector and shows it read-only at the top, hidden until
      // setInstrument finds a supported market.
      initInstrumentSelector();
      pnInstrumentSelector.setEditable(false);
      pnInstrumentSelector.configure(marketService, id, partialKey);
      add(instrumentPanel, BorderLayout.NORTH);
      setInstrumentPanelVisible(false);
  }

  /**
   * Selection callbacks from the selector are ignored here.
   */
  @Override
  public void itemPreselected(Instrument instr, Map settings) {
  }

  @Override
  public void itemsCommitted(Instrument[] instrs, Map settings) {
  }

  @Override
  public ToolDescriptor getDictionarySettings() {
    return dictionarySettings;
  }

  public void setDictionarySettings(ToolDescriptor dictionarySettings) {
    this.dictionarySettings = dictionarySettings;
  }

  // The instrument panel shows as asked, once showInstrumentSelector has built it
  public void setInstrumentPanelVisible(boolean visible) {
      if (instrumentPanel != null) {
          instrumentPanel.setVisible(visible);
      }
    }

  public void selectInstrument(Instrument selInstr) {
    if (pnInstrumentSelector != null)
      pnInstrumentSelector.selectInstrument(selInstr, false);
  }
  
  private void applyPendingInstrument() {
      try {
          // Acts only when both market and instrument are non-empty, then clears them so the pair
          // is applied once. The market is split by GuiConstants into two parts that look up the
          // market and then the instrument within it. Any exception is printed and leaves the pair
          // pending.
          if ((triggerMarket != null) && (triggerMarket.length() != 0)
                  && (triggerInstrument != null) && (triggerInstrument.length() != 0)) {
              String[] marketSplitted = GuiConstants.splitTriggerMarket(triggerMarket);
              selectInstrument(InstrumentRegistry.getInstrumentInMarket(
                      InstrumentRegistry.getMarket(marketSplitted[0], marketSplitted[1]), triggerInstrument));
              triggerInstrument = null;
              triggerMarket = null;
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
  }
  
  public void resetSelections() {
      // Returns to the defaults set by the constructor: Last, Stop loss and an empty price.
      last.setSelected(true);
      stopLoss.setSelected(true);
      price.setText("");
  }

  public void applyControlValues(Map controlValues) {
    if (controlValues == null) return;
    // Only a non-empty ControlPrice is used, and it becomes the reference price; a null map is
    // ignored.
    String sTmp = (String) controlValues.get("ControlPrice");
    if (sTmp != null && sTmp.length() > 0) setReferencePrice(sTmp);
  }

}
