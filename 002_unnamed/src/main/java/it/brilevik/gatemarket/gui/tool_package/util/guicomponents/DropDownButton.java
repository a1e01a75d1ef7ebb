package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.plaf.ButtonUI;

/**
 * A split button: a main button and an arrow button that opens a popup. Both are built and owned
 * by its UI delegate.
 */
public class DropDownButton extends JButton
{

  /**
   * Stored inverted: false means small arrow icons, the default.
   */
  private boolean useLargeArrowIcon = false;

  /**
   * The icon in the arrow button.  If it is null, a default is used.
   */
  private Icon arrowIcon = null;

  // see DropDownButtonUI
  public DropDownButtonUI m_ui;

  /*
   *  Create a button with the specified initial segment
   */
  public DropDownButton(Action initial)
  {
    super(initial);
  }

  /*
   *  Create a button with the specified initial segment
   */
  public DropDownButton(String label)
  {
    super(label);
  }

  /*
   *  Create a button with the specified initial segment
   */
  public DropDownButton(Icon icon)
  {
    super(icon);
  }

  /*
   *  Create a button with the specified initial segment
   */
  public DropDownButton(String label, Icon icon)
  {
    super(label, icon);
  }

  @Override
  public String getUIClassID()
  {
    // This ID has no effect, because updateUI never looks it up through UIManager.
    return "DropDownButtonUI";
  }

  @Override
  public void updateUI()
  {
    // Look and feel changes never replace the custom UI once it has been installed.
    installCustomUI();
  }

  @Override
  public void setUI(ButtonUI ui)
  {
    // The ui argument is ignored. Only the drop-down UI can be installed.
    installCustomUI();
  }

  /*
   *  Installs the custom UI only once
   */
  private void installCustomUI()
  {
    // Guards against a second install. super.setUI can trigger another updateUI during
    // construction.
    if (this.m_ui != null)
      return;
    m_ui = new DropDownButtonUI(this);
    super.setUI(m_ui);
  }

  @Override
  public void addActionListener(ActionListener listener)
  {
    // Listeners go to the main button, so clicking the arrow does not fire them.
    getMainButton().addActionListener(listener);
  }

  @Override
  public void removeActionListener(ActionListener listener)
  {
    getMainButton().removeActionListener(listener);
  }

  /**
   * @return the main button portion of this button.
   */
  public JButton getMainButton()
  {
    // Throws ClassCastException if any other UI is installed.
    return ((DropDownButtonUI) getUI()).getMainButton();
  }

  /**
   * @return the arrow button portion of this button.
   */
  public JButton getArrowButton()
  {
    return ((DropDownButtonUI) getUI()).getArrowButton();
  }

  /**
   * Sets whether to use small or large arrow icons and fires a
   * "useSmallArrowIcon" property change.
   *
   * @param useSmallArrowIcon <code>true</code> for small arrow icons,
   * <code>false</code> for large ones.
   */
  public void setUseSmallArrowIcon(boolean useSmallArrowIcon)
  {
    // The old value is derived from the stored flag so that the property event carries small-icon
    // semantics.
    boolean oldVal = !this.useLargeArrowIcon;
    this.useLargeArrowIcon = !useSmallArrowIcon;
    firePropertyChange("useSmallArrowIcon", oldVal, useSmallArrowIcon);
  }

  /**
   * @return <code>true</code> if small arrow icons are selected;
   * <code>false</code> if large arrow icons are selected.
   * @see #setArrowIcon(Icon)
   */
  public boolean isUseSmallArrowIcon()
  {
    return !useLargeArrowIcon;
  }

  public void setArrowIcon(Icon arrowIcon)
  {
    Icon oldVal = this.arrowIcon;
    this.arrowIcon = arrowIcon;
    firePropertyChange("arrowIcon", oldVal, arrowIcon);
  }

  public Icon getArrowIcon()
  {
    return arrowIcon;
  }

  /**
   * Sets the horizontal padding between the main area of the button
   * and the arrow portion of the button.
   *
   * @param arrowPadding the padding in pixels.
   */
  public void setArrowPadding(int arrowPadding)
  {
    ((DropDownButtonUI) getUI()).setArrowPadding(arrowPadding);
  }

  /**
   * @return the horizontal padding in pixels.
   * @see #setArrowPadding(int)
   */
  public int getArrowPadding()
  {
    return ((DropDownButtonUI) getUI()).getArrowPadding();
  }

}
