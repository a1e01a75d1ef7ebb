package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ButtonUI;

import it.brilevik.gatemarket.util.ResourceLoader;

/*
 *  The UI for the button
 */
class DropDownButtonUI extends ButtonUI implements PopupMenuListener
{

  JButton mainButton;
  JButton arrowButton;
  private int arrowPadding;
  private PropertyChangeListener propertyListener;
  boolean popupVisible;
  boolean inside = false;
  final DropDownButton owner;

  /**
   * Creates both sub-buttons here, before installUI runs, because installButton copies text and
   * icons into them.
   */
  public DropDownButtonUI(DropDownButton owner)
  {
    this.owner = owner;
    mainButton = new InsideBorderButton(this, owner);
    arrowButton = new InsideBorderToggleButton(this, owner);
    mainButton.setBorderPainted(false);
    // Borders start hidden and are painted only on rollover or while the popup is open.
    arrowButton.setBorderPainted(false);
    arrowButton.setFocusPainted(false);
    mainButton.setFocusPainted(false);
    // Default gap in pixels added to the arrow icon width.
    arrowPadding = 4;
  }

  /*
   *  Per installare
   */
  @Override
  public void installUI(JComponent c)
  {
    super.installUI(c);
    installButton(c);
    installListeners(c);
  }

  /*
   *  Per disistallare
   */
  @Override
  public void uninstallUI(JComponent c)
  {
    super.uninstallUI(c);
    uninstallButton(c);
    uninstallListeners(c);
  }

  /**
   * @return gets the main button. 
   */
  public JButton getMainButton()
  {
    return mainButton;
  }

  /**
   * @return gets the arrow button.
   */
  public JButton getArrowButton()
  {
    return arrowButton;
  }

  /**
   * Installs this button to <code>uiComponent</code>
   */
  private void installButton(JComponent uiComponent)
  {
    DropDownButton button = (DropDownButton) uiComponent;
    mainButton.setText(button.getText());
    mainButton.setIcon(button.getIcon());
    // The handler names are swapped against the classes they hold. ListenerRestorer gets both
    // handlers.
    ArrowButtonMouseHandler mainButtonMouseHandler = new ArrowButtonMouseHandler(this);
    updateArrowIcon(button);
    // The arrow button is as tall as the main button and as wide as the icon plus the padding.
    // With an 8 pixel icon and padding 4 it is 12 wide.
    arrowButton.setPreferredSize(new Dimension(computeArrowWidth(), mainButton.getPreferredSize().height));
    arrowButton.setMaximumSize(new Dimension(computeArrowWidth(), mainButton.getPreferredSize().height));
    MainButtonMouseHandler arrowButtonMouseListener = new MainButtonMouseHandler(this);
    new ListenerRestorer(this, mainButtonMouseHandler, arrowButtonMouseListener).start();
    PopupMenuAction listener = new PopupMenuAction(this, button);
    arrowButton.addActionListener(listener);
    // Configure this button to layout and add its components
    button.setLayout(new BoxLayout(button, BoxLayout.LINE_AXIS));
    button.add(mainButton);
    button.add(arrowButton);
  }

  /**
   * Uninstall this UI from its component
   */
  private void uninstallButton(JComponent uiComponent)
  {
    DropDownButton button = (DropDownButton) uiComponent;
    // Removes both sub-buttons and drops references to them. The getters then return null until a
    // new install.
    button.removeAll();
    button.setLayout(null);
    mainButton = null;
    arrowButton = null;
  }

  /**
   * Installs the listeners for this button
   */
  private void installListeners(JComponent uiComponent)
  {
    DropDownButton segmentedButton = (DropDownButton) uiComponent;
    propertyListener = new ButtonPropertyChangeListener(this, segmentedButton);
    segmentedButton.addPropertyChangeListener(propertyListener);
  }

  /**
   * Removes the listeners for this button
   */
  private void uninstallListeners(JComponent uiComponent)
  {
    DropDownButton button = (DropDownButton) uiComponent;
    button.removePropertyChangeListener(propertyListener);
  }

  /**
   * Computes the arrow button's width including padding
   * @return the arrow button's width including padding.
   */
  final int computeArrowWidth()
  {
    // Assumes an arrow icon is already set, which updateArrowIcon always does.
    return arrowButton.getIcon().getIconWidth() + arrowPadding;
  }

  /**
   * Sets the icon in the arrow button.
   */
  final void updateArrowIcon(DropDownButton button)
  {
    Icon icon = button.getArrowIcon();
    // Falls back to the bundled arrow image, then to a drawn arrow
    if (icon == null)
    {
      // If the resource is missing, or loading it fails, a drawn ArrowIcon is used instead, so the
      // icon is never null.
      URL url = ResourceLoader.getResource("res/arrow8x8Down.png");
      try{if (url!=null) icon=new ImageIcon(url);}
      catch(Exception E){E.printStackTrace();}
      if (icon==null) icon=new ArrowIcon(this);
    }
    arrowButton.setIcon(icon);
  }

  /**
   * Sets the horizontal padding between the main and arrow buttons.
   * @param padding the horizontal padding.
   */
  public void setArrowPadding(int padding)
  {
    arrowPadding = padding;
    // Resizes at once, because the arrow width depends on the padding.
    arrowButton.setPreferredSize(new Dimension(computeArrowWidth(), mainButton.getPreferredSize().height));
    arrowButton.setMaximumSize(new Dimension(computeArrowWidth(), mainButton.getPreferredSize().height));
  }

  /**
   * @return the horizontal padding between the main and arrow buttons.
   */
  public int getArrowPadding()
  {
    return arrowPadding;
  }

  /**
   * Invoked when the popup menu becomes visible
   */
  public void popupMenuWillBecomeVisible(PopupMenuEvent evt)
  {
    mainButton.getModel().setRollover(true);
    arrowButton.getModel().setRollover(true);
    // Keeps the borders shown for as long as the popup is open, but only on enabled buttons.
    arrowButton.setBorderPainted(true && arrowButton.isEnabled());
    mainButton.setBorderPainted(true && mainButton.isEnabled());
    popupVisible = true;
  }

  /**
   * Invoked when the popup menu becomes invisible
   */
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
  {
    popupVisible = false;
    mainButton.getModel().setRollover(false);
    arrowButton.getModel().setRollover(false);
    // Restores borders only if the mouse is still over the button.
    arrowButton.setBorderPainted(inside && arrowButton.isEnabled());
    mainButton.setBorderPainted(inside && mainButton.isEnabled());
    JPopupMenu popMenu = (JPopupMenu) (e.getSource());
    // The listener removes itself each time, so whoever shows the popup must add it again before
    // every showing.
    popMenu.removePopupMenuListener(this);
  }

  /**
   * Invoked when the popup menu is canceled
   */
  public void popupMenuCanceled(PopupMenuEvent e)
  {
    popupVisible = false;
  }

}
