/*
 * Shows a condition-code selector and a counterparty text field side by side under a centered
 * "Interbank" border, and the panel starts disabled. Getters and setters read and write the two
 * fields, and resetFields restores their defaults. The key-listener, background and enabled
 * overrides pass those settings on to the child components.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyListener;

import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.ConditionSelectorPanel;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * <p>Description: The interbank panel, with the condition code and the counterparty fields.
 * </p>
 * 
 */
public class InterbankPanel2 extends JPanel {

  protected Dimension textFieldPreferredSize = new Dimension(75, 20);

  private TransparentLabel lbCondCode;
  private ConditionSelectorPanel condCode;

  private TransparentLabel lbCounterPart;
	public LimitedTextField txtCounterPart;
  private TitledBorder titledBorder;
  //-------------------------------------------------------------------------------------------------
  // Constructors

  public InterbankPanel2() {

    setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    initCondCodeField();
    initCounterPartField();
    titledBorder = BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), "Interbank", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 12));
    setBorder(titledBorder);
    // Runs after both fields are added, so the setEnabled override below reaches them.
    setEnabled(false);
  }

  @Override
  public synchronized void addKeyListener(KeyListener l) {
    // Forwards the listener so keys typed in either child also reach it; the null checks cover
    // calls made before the fields exist.
    super.addKeyListener(l);
    if (condCode != null) {
      condCode.addKeyListener(l);
    }
    if (txtCounterPart != null) {
      txtCounterPart.addKeyListener(l);
    }
  }

  @Override
  public void setBackground(Color color) {
    super.setBackground(color);
    // Only the selector follows the panel background; the labels and the text field keep their
    // own.
    if (condCode != null) condCode.setBackground(color);
  }

  @Override
  public void setEnabled(boolean enabled) {
    Component[] components = getComponents();
    for (int i = 0; i < components.length; i++) {
      Component c = components[i];
      // Labels are left alone, and text fields only lose editability instead of being disabled, so
      // their text stays readable; every other child is enabled or disabled.
      if ((c instanceof JLabel)) continue;
      if (c instanceof JTextField) ((JTextField)c).setEditable(enabled);
      else c.setEnabled(enabled);
    }
    super.setEnabled(enabled);
  }

  protected void initCondCodeField() {
		lbCondCode = new TransparentLabel("Cond. Code");
		condCode = new ConditionSelectorPanel();
    add(lbCondCode);
    add(condCode);
		add(Box.createHorizontalStrut(10));
  }

  public String getCondCode() {
		return condCode.getSelectedConditionCode();
  }

  protected void initCounterPartField() {
    lbCounterPart = new TransparentLabel("Counterparty");
  	txtCounterPart = new LimitedTextField();
    // The counterparty accepts at most seven characters, and its disabled text color is black.
    txtCounterPart.setMaxChars(7);
    txtCounterPart.setDisabledTextColor(Color.BLACK);
    txtCounterPart.setPreferredSize(textFieldPreferredSize);
    add(lbCounterPart);
    add(txtCounterPart);
  }

  public String getCounterPart() {
    return txtCounterPart.getText();
  }

  public void setCounterPart(String cp) {
    txtCounterPart.setText(cp);
  }

  public void resetFields() {
    setCounterPart("");
    // Normal is the condition code restored on reset.
    condCode.setSelectedConditionCode("Normal");
  }

}
