/*
 * Provides a tool frame that keeps menu accelerators and frame-wide keyboard shortcuts in step
 * with the user's shortcut options, and turns shortcut presses into broker messages. Menu items
 * built through the getJMenuItem methods are recorded by shortcut key in mapOfMenuItems and
 * registered on the root pane, while initKeyAction registers every configured shortcut key into
 * mapOfKeyStrokes. When OptionsTabs reports a change, a colour change causes a repaint, and a
 * shortcut change refreshes the menu accelerators and rebinds the frame-wide keys. Pressed
 * shortcuts reach shortcutActionPerformed, which picks a message type by action command and posts
 * it on EventBus.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import it.brilevik.gatemarket.gui.dock.impl.options.ColorOptionKey;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionChangeEvent;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionListener;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionsTabs;
import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutOption;
import it.brilevik.gatemarket.gui.util.ShortcutActionListener;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.BrokerMessage;
import unnamed.KeyBindings;
import unnamed.EventBus;

public class OptionListenerToolFrame extends ToolFrame implements OptionListener, ShortcutActionListener {

  public OptionListenerToolFrame(final ToolFrameListener messageListener, final ToolIdentifier identifier, final ToolFrame toolFrame) {
    super(messageListener, identifier, toolFrame);
  }

  public OptionListenerToolFrame() {
    super();
  }

  /**
   * Calls super.initialize first, then subscribes to option changes and builds the shortcut map,
   * so the root pane handed to KeyBindings belongs to the initialized frame.
   */
  protected void initialize() {
    super.initialize();
    OptionsTabs.getInstance().addChangeListener(this);
    removeFunctionKeyListener();
    initKeyAction();
  }

  private void removeFunctionKeyListener() {
  }

  /**
   * Defaults to true; when set to false, dispose leaves the option subscription and every key
   * registration of this frame in place.
   */
  public boolean removeOptionListener = true;

  public void setRemoveOptionListener(final boolean removeOptionListener) {
    this.removeOptionListener = removeOptionListener;
  }

  /**
   * Menu keys are unregistered with a null map, matching how setMenuItemAccelerator registered
   * them, and frame-wide keys are unregistered with mapOfKeyStrokes. Nulling that map afterwards
   * makes a second dispose skip the block.
   */
  public void dispose() {
    super.dispose();
    if (removeOptionListener) {
      OptionsTabs.getInstance().removeChangeListener(this);
      if (mapOfMenuItems != null) {
        final Iterator ite = mapOfMenuItems.keySet().iterator();
        while (ite.hasNext())
          KeyBindings.unregisterKeyAction((String) ite.next(), null, getRootPane());
        mapOfMenuItems.clear();
      }
      if (mapOfKeyStrokes != null) {
        String[] keys;
        keys = KeyBindings.getShortcutKeys();
        for (int i = 0; i < keys.length; i++)
          KeyBindings.unregisterKeyAction(keys[i], mapOfKeyStrokes, getRootPane());
        mapOfKeyStrokes.clear();
        mapOfKeyStrokes = null;
      }

    }
  }

  public void optionChanged(final OptionChangeEvent e) {
    // One event can carry both kinds of change, so each kind is checked on its own rather than
    // with else.
    if (e.hasChanged(ColorOptionKey.class)) {
      repaint();
    }
    if (e.hasChanged(ShortcutOption.class)) {
      updateMenuShortCuts();
      // Every configured key is rebound against the same map that initKeyAction filled.
      String[] keys = KeyBindings.getShortcutKeys();
      for (int i = 0; i < keys.length; i++)
        KeyBindings.rebindKeyAction(keys[i], mapOfKeyStrokes, getRootPane());
    }
  }

  /**
   * For each recorded menu item, looks up the shortcut key's current keystroke and compares it
   * with the item's accelerator. For example, if an item has ctrl B and the key now maps to ctrl
   * shift B, the accelerator is replaced and updateKeyAction receives both strokes. Items with no
   * change are skipped.
   */
  private void updateMenuShortCuts() {
    if (mapOfMenuItems == null)
      return;
    final JRootPane tmpRootPane = getRootPane();
    for (Iterator ite = mapOfMenuItems.entrySet().iterator(); ite.hasNext();) {
      Map.Entry oMenuItem = (Map.Entry) ite.next();
      final String sKey = (String) oMenuItem.getKey();
      final JMenuItem item = (JMenuItem) oMenuItem.getValue();
      final KeyStroke newKS = KeyBindings.getKeyStroke(sKey);
      final KeyStroke oldKS = item.getAccelerator();

      // Counts two nulls as equal, and calls equals only when both strokes are non-null.
      if ((newKS == null && oldKS == null) || (newKS != null && oldKS != null && newKS.equals(oldKS)))
        continue;
      item.setAccelerator(newKS);
      KeyBindings.updateKeyAction(sKey, oldKS, newKS, tmpRootPane);
    }
  }

  private static KeyStroke removeKeyAction(final String actionCommandKey, final InputMap inputMap) {
    final KeyStroke[] keys = inputMap.keys();
    int i = 0;
    boolean found = false;
    while (i < keys.length && !found) {
      found = actionCommandKey.equals(inputMap.get(keys[i]));
      if (!found)
        i++;
    }
    if (found) {
      inputMap.remove(keys[i]);
      return keys[i];
    }
    return null;
  }

  /**
   * Each getJMenuItem overload builds the item with a different JMenuItem constructor, then routes
   * it through setMenuItemAccelerator so the item is tracked and bound.
   */
  public JMenuItem getJMenuItem(final String sShortCut) {
    final JMenuItem menuItem = new JMenuItem();
    setMenuItemAccelerator(sShortCut, menuItem);
    return menuItem;
  }

  public JMenuItem getJMenuItem(final String sShortCut, final Icon icon) {
    final JMenuItem menuItem = new JMenuItem(icon);
    setMenuItemAccelerator(sShortCut, menuItem);
    return menuItem;
  }

  /**
   * Only the shortcut-and-text overload builds its item through this method, so overriding it
   * changes just that path.
   */
  public JMenuItem createJMenuItem(final String text) {
    return new JMenuItem(text);
  }

  public JMenuItem getJMenuItem(final String sShortCut, final String text) {
    final JMenuItem menuItem = createJMenuItem(text);
    setMenuItemAccelerator(sShortCut, menuItem);
    return menuItem;
  }

  public JMenuItem getJMenuItem(final String sShortCut, final String text, final Icon icon) {
    final JMenuItem menuItem = new JMenuItem(text, icon);
    setMenuItemAccelerator(sShortCut, menuItem);
    return menuItem;
  }

  public JMenuItem getJMenuItem(final String sShortCut, final String text, final int mnemonic) {
    final JMenuItem menuItem = new JMenuItem(text, mnemonic);
    setMenuItemAccelerator(sShortCut, menuItem);
    return menuItem;
  }

  public JMenuItem getJMenuItem(final String sShortCut, final Action a) {
    final JMenuItem menuItem = new JMenuItem(a);
    setMenuItemAccelerator(sShortCut, menuItem);
    return menuItem;
  }

  /**
   * Maps shortcut key to menu item and is created on first use. Reusing a key replaces the earlier
   * item, so only the last item with that key gets later accelerator updates.
   */
  private Map mapOfMenuItems;

  /**
   * Sets the accelerator, records the item so updateMenuShortCuts can refresh it, and registers
   * the key on the root pane with this frame as the listener.
   */
  protected void setMenuItemAccelerator(final String sShortCut, final JMenuItem item) {
    final KeyStroke ks = KeyBindings.getKeyStroke(sShortCut);
    if (mapOfMenuItems == null)
      mapOfMenuItems = new HashMap();
    item.setAccelerator(ks); //Initialize the keys for the menu
    mapOfMenuItems.put(sShortCut, item);
    KeyBindings.registerKeyAction(sShortCut, null, getRootPane(), this);
  }

  protected void compact(final boolean compact) {
    super.compact(compact);
    if (mapOfMenuItems == null)
      return;
  }

  /**
   * Commands are matched by exact string, and a command that matches no branch does nothing.
   */
  public void shortcutActionPerformed(final ActionEvent e) {

    final String actionCommand = e.getActionCommand();
    if (actionCommand.equals("Buy") || actionCommand.equals("Buy TO")) {
      // For example, "Buy TO" posts NEW_PROPOSAL with Side "0" and ActionCommand "Buy TO".
      newProposal(Boolean.TRUE, actionCommand);
    } else if (actionCommand.equals("Sell") || actionCommand.equals("Sell TO")) {
      newProposal(Boolean.FALSE, actionCommand);
    } else if (actionCommand.equals("New order") || actionCommand.equals("New TO")) {
      newProposal(null, actionCommand);
    } else if (actionCommand.equals("Buy CO")) {
      newCareOrder(true);
    } else if (actionCommand.equals("Sell CO")) {
      newCareOrder(false);
    } else if (actionCommand.equals("Cross Order")) {
      newCrossOrder();
    } else if (actionCommand.equals("Flexco")) {
      newTMCPerfomed();
    } else if (actionCommand.equals("Strategy Wizard")) {
      newStgyWizardPerfomed();
    }

  }

  protected void newStgyWizardPerfomed() {
    final BrokerMessage msg = new BrokerMessage("NEW_STGY_WIZARD");
    EventBus.post(msg);
  }

  protected void newTMCPerfomed() {
    final BrokerMessage msg = new BrokerMessage("NEW_TMC");
    EventBus.post(msg);
  }

  /**
   * A null side leaves Side out of the message, as for "New order". The action command is always
   * included, so a receiver can tell the TO variants apart.
   */
  protected void newProposal(final Boolean side, final String actionCommand) {
    final BrokerMessage msg = new BrokerMessage("NEW_PROPOSAL");
    if (side != null) {
      if (side.booleanValue())
        msg.put("Side", "0");
      else
        msg.put("Side", "1");
    }
    msg.put("ActionCommand", actionCommand);
    EventBus.post(msg);
  }

  /**
   * Uses the same Side coding as newProposal: "0" for buy, "1" for sell.
   */
  protected void newCareOrder(final boolean buy) {
    final BrokerMessage msg = new BrokerMessage("NEW_CAREORDER");
    if (buy)
      msg.put("Side", "0");
    else
      msg.put("Side", "1");
    EventBus.post(msg);
  }

  protected void newCrossOrder() {
    final BrokerMessage msg = new BrokerMessage("CROSS_ORDER");
    EventBus.post(msg);
  }

  /**
   * Holds the frame-wide key registrations. It is created in initKeyAction and set to null by
   * dispose.
   */
  protected Map mapOfKeyStrokes;

  protected void initKeyAction() {
    // A fresh map is built on each call, so the registrations are collected anew.
    mapOfKeyStrokes = new HashMap();
    final String[] keys = KeyBindings.getShortcutKeys();
    for (int i = 0; i < keys.length; i++) {
      KeyBindings.registerKeyAction(keys[i], mapOfKeyStrokes, getRootPane(), this);
    }
  }
}
