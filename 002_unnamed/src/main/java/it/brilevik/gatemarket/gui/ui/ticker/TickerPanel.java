/*
 * Implements one ticker row as a JPanel wrapping a TickerPanel2 scroller and keeps the items shown
 * in it: message, icon and stock items, each rendered to an image. Each new item takes the next
 * value of the pos counter as its position, and its image is handed to the controller with
 * addImage; later changes re-render the item and replace its image with setImage at that same
 * position. The first item added after construction or clear() is preceded by a blank message
 * spacer at position 0. Colors live in mapOfColors under slot numbers 0 to 6 and are copied into
 * new messages and stocks; applyColor pushes a change to existing ones.
 */
package it.brilevik.gatemarket.gui.ui.ticker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * The Class TickerPanel.
 */
public class TickerPanel extends JPanel implements TickerRowControl {

  /** ticker. */
  private TickerPanel2 tickerController;
	
  /** mapOfColors. */
  private Map mapOfColors;
	
  /** mapOfStocks. */
  private Map mapOfStocks;
	
  /** listOfStocks. */
  private List listOfStocks;

  /** priceNumberFormat. */
  private Format priceNumberFormat;

  /** varPriceNumberFormat. */
  private Format varPriceNumberFormat;

  /** decimalPattern. */
  private static String decimalPattern = "###,##0.00";

  /** mapOfIcons. */
  private Map mapOfIcons;

  /** pos. */
  private int pos = 0;

  /** listOfIcons. */
  private List listOfIcons;

  /** MessageItems */
  private Map mapOfMessages = new HashMap();

  /** messages */
  private List listOfMessages;

  /**
   * Each getter returns its slot's stored color, or a TickerTheme default when that slot has never
   * been set.
   */
  @Override
  public Color getBackgroundColor(){
    Color requested = getColorAt(0);
    return (requested == null) ? TickerTheme.defaultBackground : requested;
  }

  @Override
  public Color getGridColor(){
    Color requested = getColorAt(1);
    return (requested == null) ? TickerTheme.defaultGridColor : requested;
  }

  @Override
  public Color getUpColor(){
    Color requested = getColorAt(2);
    return (requested == null) ? TickerTheme.upColor : requested;
  }

  /**
   * Slot 3 is written by setHighlightColor.
   */
  @Override
  public Color getSeparatorColor(){
    Color requested = getColorAt(3);
    return (requested == null) ? TickerTheme.neutralColor : requested;
  }

  /**
   * Slot 4 is written by setBorderColor.
   */
  @Override
  public Color getHighlightColor(){
    Color requested = getColorAt(4);
    return (requested == null) ? TickerTheme.downColor : requested;
  }

  /**
   * Slot 6 is written by setAccentColor and falls back to TickerTheme.blackColor.
   */
  @Override
  public Color getLabelColor(){
    Color requested = getColorAt(6);
    return (requested == null) ? TickerTheme.blackColor : requested;
  }

  @Override
  public Color getDownColor(){
    Color requested = getColorAt(5);
    return (requested == null) ? TickerTheme.gridDarkColor : requested;
  }

  /**
   * Slot 0 is the slot applyColor forwards to the controller's background.
   */
  @Override
  public void setTextColor(Color color){
    applyColor(color, 0);
  }

  @Override
  public void setGridColor(Color color){
    applyColor(color, 1);
  }

  @Override
  public void setUpColor(Color color){
    applyColor(color, 2);
  }

  @Override
  public void setHighlightColor(Color color){
    applyColor(color, 3);
  }

  @Override
  public void setBorderColor(Color color){
    applyColor(color, 4);
  }

  @Override
  public void setAccentColor(Color color){
    applyColor(color, 6);
  }

  @Override
  public void setDownColor(Color color){
    applyColor(color, 5);
  }

  /**
   * Scrolling timing and start/stop live in the controller; this panel only forwards to it.
   */
  @Override
  public void setDelay(int delay) {
    getController().setDelay(delay);
  }

  @Override
  public int getDelay() {
    return getController().getDelay();
  }

  @Override
  public void startScrolling() {
    getController().start();
  }

  @Override
  public void stopScrolling() {
    getController().stop();
  }

  /**
   * Instantiates a new ticker panel.
   */
  public TickerPanel() {
    // The controller fills the center, so the row's size is whatever this panel is given.
    super(new BorderLayout());

    mapOfIcons = new HashMap();
    mapOfColors = new HashMap();
    mapOfStocks = new HashMap();
    listOfMessages = new ArrayList();
    listOfStocks = new ArrayList();
    listOfIcons = new ArrayList();
    tickerController = new TickerPanel2();
    add("Center", tickerController);
    // Two separate instances so setFormats can replace either one alone; this pattern formats
    // 1234.5 as "1,234.50" and 0 as "0.00".
    priceNumberFormat = new DecimalFormat(decimalPattern);
    varPriceNumberFormat = new DecimalFormat(decimalPattern);
  }

  @Override
  public void setItem(String id, String namingChannel, String reference) {
    // A repeated id is ignored; updateItem is the way to change an existing message.
    if(mapOfMessages.containsKey(id)) {
      return;
    }
    // Must run before pos is read so the spacer takes position 0.
    ensureStartMessage();
    MessageItem messageItem = new MessageItem(namingChannel, reference, pos, getHeight());
    pos++;
    // Copies every color slot set so far, so a message added late matches earlier ones.
    for(Iterator cI = mapOfColors.keySet().iterator(); cI.hasNext();) {
      Integer i = (Integer)cI.next();
      Color color = (Color)mapOfColors.get(i);
      messageItem.setColor(color, i.intValue());
    }
    mapOfMessages.put(id, messageItem);
    listOfMessages.add(messageItem);
    messageItem.update();
    // Appended in the same order pos was handed out.
    tickerController.addImage(messageItem.getImage());
  }

  /**
   * Ensure start message.
   */
  private void ensureStartMessage() {
    // Only the very first item gets the spacer; clear() resets pos to 0 so the next item recreates
    // it.
    if(pos == 0) {
      MessageItem leFin = new MessageItem(null, "                      ", pos, getHeight());
      pos++;
      for(Iterator iterator = mapOfColors.keySet().iterator(); iterator.hasNext();) {
        Integer i = (Integer)iterator.next();
        Color color = (Color)mapOfColors.get(i);
        leFin.setColor(color, i.intValue());
      }

      // Kept under the key "INIZIO", so setItem with that id is ignored as a duplicate.
      mapOfMessages.put("INIZIO", leFin);
      listOfMessages.add(leFin);
      leFin.update();
      tickerController.addImage(leFin.getImage());
    }
  }

  /**
   * Gets the stock names.
   * 
   * @return the stock names
   */
  public synchronized List getStockNames() {
    // Returns a new list holding the ChangeItem objects, so callers cannot change the internal
    // list.
    ArrayList arraylist = new ArrayList();
    arraylist.addAll(listOfStocks);
    return arraylist;
  }

  @Override
  public synchronized void setIcon(String code, ImageIcon image) {
    // A null image or a code already used adds nothing and consumes no position.
    if(image == null) {
      return;
    }
    if(mapOfIcons.containsKey(code)) {
      return;
    }
    ensureStartMessage();
    // Icons take no colors from mapOfColors, and applyColor never touches them.
    IconItem iconItem = new IconItem(tickerController, image, pos, getHeight());
    pos++;
    mapOfIcons.put(code, iconItem);
    listOfIcons.add(iconItem);
    iconItem.drawIcon();
    tickerController.addImage(iconItem.getImage());
  }

  @Override
  public synchronized void setSeries(String id, Map bindings, String valueKey, double price, double change) {
    // A repeated id is ignored; setBounds updates an existing series.
    if(mapOfStocks.containsKey(id)) {
      return;
    }
    ensureStartMessage();
    ChangeItem changeItem = new ChangeItem(pos, getHeight(), bindings);
    pos++;
    for(Iterator iterator = mapOfColors.keySet().iterator(); iterator.hasNext();) {
      Integer integer = (Integer)iterator.next();
      Color color = (Color)mapOfColors.get(integer);
      changeItem.setColor(color, integer.intValue());
    }
    changeItem.setValueFormat(priceNumberFormat);
    changeItem.setPercentFormat(varPriceNumberFormat);
    mapOfStocks.put(id, changeItem);
    listOfStocks.add(changeItem);
    // The initial text is the binding under valueKey: bindings {"VIS":"Nikkei0"} with valueKey
    // "VIS" renders "Nikkei0".
    changeItem.render((String)bindings.get(valueKey), price, change);
    tickerController.addImage(changeItem.getImage());
  }

  @Override
  public synchronized void setBounds(String code, String value, double price, double change) {
    // An unknown code is ignored; otherwise the stock is re-rendered and its image replaced at the
    // stock's position.
    ChangeItem changeItem = (ChangeItem)mapOfStocks.get(code);
    if(changeItem != null) {
      changeItem.render(value, price, change);
      tickerController.setImage(changeItem.getImage(), changeItem.getPosition());
    }
  }

  @Override
  public synchronized void setTitle(String id) {
    ChangeItem changeItem = (ChangeItem)mapOfStocks.remove(id);
    if(changeItem != null) {
      // The stock's index in listOfStocks is taken as its position minus one, later stocks'
      // positions are decremented, and the controller drops the image at the old position: a stock
      // at position 3 removes list index 2 and image 3.
      pos--;
      int pp = changeItem.getPosition() - 1;
      listOfStocks.remove(pp);
      for(int i = pp; i < listOfStocks.size(); i++) {
        ChangeItem currStock = (ChangeItem)listOfStocks.get(i);
        currStock.setPosition(currStock.getPosition() - 1);
      }
      tickerController.removeImage(pp + 1);
    }
  }

  /**
   * Apply color.
   * 
   * @param c the color generating the change
   * @param colorNumber the color number (id of the color changed)
   */
  public synchronized void applyColor(Color c, int colorNumber) {
    //save color
    mapOfColors.put(new Integer(colorNumber), c);

    // Propago il colore di sfondo se è il backgroup
    if(colorNumber == 0) {
      // Background and grid colors must also reach the controller because it paints them itself.
      tickerController.setBgColor(c);
    }

    if(colorNumber == 1) {
      tickerController.setGridColor(c);
    }

    // messages
    for(int i = 0; i < listOfMessages.size(); i++) {
      // Every message, including the start spacer, is recolored and its image replaced in place.
      MessageItem mi = (MessageItem)listOfMessages.get(i);
      mi.setColor(c, colorNumber);
      mi.update();
      tickerController.setImage(mi.getImage(), mi.getPosition());
    }

    // labels color (this.setAccentColor)
    if(colorNumber == 6) {
      // Slot 6 stops here, so the accent color affects messages only and stocks keep theirs.
      return;
    }

    // stocks
    for(int i = 0; i < listOfStocks.size(); i++) {
      // The remaining slots are applied to every stock; icons are never recolored.
      ChangeItem changeItem = (ChangeItem)listOfStocks.get(i);
      changeItem.setColor(c, colorNumber);
      changeItem.update();
      tickerController.setImage(changeItem.getImage(), changeItem.getPosition());
    }
  }

  /**
   * Gets the price format.
   * 
   * @return the price format
   */
  public Format getPriceFormat() {
    return priceNumberFormat;
  }

  /**
   * Gets the var price format.
   * 
   * @return the var price format
   */
  public Format getVarPriceFormat() {
    return varPriceNumberFormat;
  }

  @Override
  public void setFormats(Format priceFormat, Format varPriceFormat) {
    // A null argument keeps the current format, so either format can be changed alone.
    if(priceFormat != null) {
      priceNumberFormat = priceFormat;
    }
    if(varPriceFormat != null) {
      varPriceNumberFormat = varPriceFormat;
    }
    // Existing stocks are re-rendered with the current formats; new ones pick them up in
    // setSeries.
    for(int i = 0; i < listOfStocks.size(); i++) {
      ChangeItem changeItem = (ChangeItem)listOfStocks.get(i);
      changeItem.setValueFormat(priceNumberFormat);
      changeItem.setPercentFormat(varPriceNumberFormat);
      changeItem.update();
      tickerController.setImage(changeItem.getImage(), changeItem.getPosition());
    }

  }

  /**
   * Gets the controller.
   * 
   * @return the controller
   */
  public TickerPanel2 getController() {
    return tickerController;
  }

  @Override
  public synchronized void clear() {
    // Colors and formats survive a clear; only items, positions and the controller's images are
    // reset.
    pos = 0;
    tickerController.reset();
    mapOfMessages.clear();
    listOfMessages.clear();
    mapOfIcons.clear();
    listOfIcons.clear();
    mapOfStocks.clear();
    listOfStocks.clear();
  }

  @Override
  public String getValue(String code) {
    ChangeItem changeItem = (ChangeItem)mapOfStocks.get(code);
    // Returns null for an unknown code.
    return changeItem != null ? changeItem.getVisibleCode() : null;
  }

  /**
   * Gets the color at.
   * 
   * @param n the n
   * 
   * @return the color at
   */
  public Color getColorAt(int n) {
    // Integer keys compare by value, so the new Integer here finds the entry stored by applyColor.
    return (Color)mapOfColors.get(new Integer(n));
  }

  @Override
  public void setDirection(byte versus) {
    tickerController.setVersus(versus);
  }

  @Override
  public void setTickerFont(Font font) {
    // These fields are static, so the new font applies to every row, not just this one; a null
    // font fails at getSize with a NullPointerException.
    TickerTheme.font = font;
    TickerTheme.fontSize = font.getSize();
    TickerPanel2.fontMetrics = tickerController.getFontMetrics(TickerTheme.font);

    for(int i = 0; i < listOfStocks.size(); i++) {
      ChangeItem changeItem = (ChangeItem)listOfStocks.get(i);
      // Stocks and messages get the new height computed from the font, then are redrawn in place.
      changeItem.setHeight(TickerTheme.getHeight());
      changeItem.update();
      tickerController.setImage(changeItem.getImage(), changeItem.getPosition());
    }

    for(int i = 0; i < listOfIcons.size(); i++) {

      IconItem iconItem = (IconItem)listOfIcons.get(i);
      // Icons are rescaled rather than given an explicit height.
      iconItem.rescaleIcon();
      iconItem.update();
      tickerController.setImage(iconItem.getImage(), iconItem.getPosition());
    }

    for(int i = 0; i < listOfMessages.size(); i++) {
      MessageItem messageItem = (MessageItem)listOfMessages.get(i);
      messageItem.setHeight(TickerTheme.getHeight());
      messageItem.update();
      tickerController.setImage(messageItem.getImage(), messageItem.getPosition());
    }
  }

  @Override
  public void updateItem(String id, String namingChannel, String reference) {
    // An unknown id is ignored.
    MessageItem messageItem = (MessageItem)mapOfMessages.get(id);
    if(messageItem != null) {
      messageItem.setLines(namingChannel, reference);
      tickerController.setImage(messageItem.getImage(), messageItem.getPosition());
    }
  }

  @Override
  public String[] getItems(String id) {
    // Stays null when the id is unknown.
    String retvals[] = null;
    MessageItem messageItem = (MessageItem)mapOfMessages.get(id);
    if(messageItem != null) {
      retvals = messageItem.getLines();
    }
    return retvals;
  }

  @Override
  public void setLabel(String id, String caption) {
    ChangeItem changeItem = (ChangeItem)mapOfStocks.get(id);
    if(changeItem != null) {
      // Changes the displayed code of one stock without changing its key in mapOfStocks.
      changeItem.setVisibleCode(caption);
      tickerController.setImage(changeItem.getImage(), changeItem.getPosition());
    }
  }

  @Override
  public void setCaption(String caption) {
    // Gives every stock in this row the same caption.
    for(int i = 0; i < listOfStocks.size(); i++) {
      ChangeItem changeItem = (ChangeItem)listOfStocks.get(i);
      changeItem.setVisibleCode(caption);
      tickerController.setImage(changeItem.getImage(), changeItem.getPosition());
    }
  }
}
