/*
 * Builds a collapsible strip that holds the given radio buttons, a text field and a button, with a
 * header panel above it that carries the hide control. layoutComponents puts the content into a
 * CollapsiblePanel in the centre and the BorderOwner header in the north, and registers this panel
 * for the pane's "collapsed" property. propertyChange keeps the header's expanded state the
 * inverse of the pane's collapsed flag, and destroy removes that registration.
 */
package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import unnamed.AlignedFlowLayout;
import unnamed.BorderOwner;
import unnamed.CollapsiblePanel;

public class CollapsibleRadioPanel extends JPanel implements PropertyChangeListener {

  public JTextField tField;
  /**
   * Every instance shares this 150 by 21 preferred size for its text field.
   */
  private static final Dimension PREF_DIM = new Dimension(150, 21);
  public CollapsiblePanel collapsiblePane;
  private BorderOwner hideButtonPanel;
  public JLabel bttHide;

  public CollapsibleRadioPanel(JRadioButton[] bplBttPriceLever, JButton bttRemove) {
    layoutComponents(bplBttPriceLever, bttRemove);
  }

  private void layoutComponents(JRadioButton[] radios, JButton b) {
    setLayout(new BorderLayout());
    JPanel content = new JPanel(new AlignedFlowLayout(0, 2, 2));
    for(int i = 0; i< radios.length; ++i) {
      content.add(radios[i]);
    }
    tField = new JTextField();
    tField.setPreferredSize(PREF_DIM);
    content.add(tField);
    content.add(b);
    collapsiblePane = new CollapsiblePanel();
    collapsiblePane.add(content);
    collapsiblePane.addPropertyChangeListener("collapsed", this);
    add(collapsiblePane, BorderLayout.CENTER);
    add(createHideButtonPanel(), BorderLayout.NORTH);
  }

  private JPanel createHideButtonPanel() {
    hideButtonPanel = new BorderOwner();
    // bttHide is exposed so a controller can attach its own mouse listener to the header control.
    bttHide = hideButtonPanel.bttHide;
    return hideButtonPanel;
  }

  @Override
  public void propertyChange(PropertyChangeEvent e) {
    if(e.getPropertyName().equals("collapsed")) {
      // The event must carry a Boolean; a collapsed value of true sets the header to expanded
      // false.
      Boolean newValue = (Boolean) e.getNewValue();
      hideButtonPanel.setExpanded(!newValue.booleanValue());
    }
  }

  public void destroy() {
    collapsiblePane.removePropertyChangeListener("collapsed", this);
  }

}
