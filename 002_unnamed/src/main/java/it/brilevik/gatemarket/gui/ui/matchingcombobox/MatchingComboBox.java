package it.brilevik.gatemarket.gui.ui.matchingcombobox;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.CustomComboBox;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.DuplicateKeyException;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBoxModel;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingTable;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.event.PopupMenuEvent;

import unnamed.ComboListener;

/**
 * Editable combo whose popup list narrows to the entries matched by the typed text.
 */
public class MatchingComboBox extends CustomComboBox {
  MatchingTable matcher;
  MatchingComboBoxModel cmbMyComboBoxModel;
  String[] mainModelData;
  ComboListener comboListener;
  private final boolean debug = false;

  public MatchingComboBox() {
    this.setEditable(true);
    // Starting with no items makes sure matcher and model exist before any key event.
    this.setItems(new String[] {});
    // The key listener reads matcher, mainModelData and comboListener from this combo.
    this.getEditor().getEditorComponent().addKeyListener(new ComboKeyListener(this));
  }

  /** A combo of the given entries: texts are matched as typed; other entries (markets, …) stay the objects given. */
  public MatchingComboBox(Object[] items) {
    this();
    setModel(new DefaultComboBoxModel(items));
  }

  /** Called by a subclass as its popup opens; the combo itself does nothing then. */
  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
  }

  public void setItems(String[] values) {
    mainModelData = new String[values.length];

    matcher = new MatchingTable();
    for (int i = 0; i < values.length; i++) {
		try {
			// Keys are stored upper-case, to match the upper-cased text the key listener sends.
			matcher.put(values[i].toUpperCase(), values[i]);
		} catch (DuplicateKeyException ignored) {
	    }
	  }
    // The full list keeps original case; only the matcher is upper-cased.
    System.arraycopy(values, 0, mainModelData, 0, values.length);
    refreshModel();
  }

  /**
   * Uses an existing matcher; values are not added to it.
   */
  public void setItemsWithMatcher(MatchingTable mt, String[] values) {
	this.matcher = mt;
	mainModelData = new String[values.length];
    System.arraycopy(values, 0, mainModelData, 0, values.length);
    refreshModel();
  }

  /**
   * Creates the model once and refreshes it after that, so the same model object stays installed.
   */
  private void refreshModel() {
	if (cmbMyComboBoxModel == null) {
      cmbMyComboBoxModel = new MatchingComboBoxModel(mainModelData);
      // The popup shows at most 7 rows.
      setMaximumRowCount(Math.min(mainModelData.length, 7));
      super.setModel(cmbMyComboBoxModel);
    }else{
      cmbMyComboBoxModel.setElements(mainModelData);
      setMaximumRowCount(Math.min(mainModelData.length, 7));
      if (getModel() != cmbMyComboBoxModel) super.setModel(cmbMyComboBoxModel);
      
    }
    super.setMatchingModel(cmbMyComboBoxModel);
  }

  /**
   * Texts are matched as typed, the model's selection kept, as a combo box keeps it; a model of other entries
   * (lifetimes, markets, none, …) is installed as it is.
   */
  public void setModel(ComboBoxModel aModel) {
    String[] values = new String[aModel.getSize()];
    for (int i = 0; i < aModel.getSize(); i++) {
      Object element = aModel.getElementAt(i);
      // A null entry (a "none" choice) is no text either.
      if (!(element instanceof String)) {
        setPlainModel(aModel);
        return;
      }
      values[i] = (String) element;
    }
    setItems(values);
    cmbMyComboBoxModel.setSelectedItem(aModel.getSelectedItem());
  }
  
  public void setComboListener(ComboListener l){
	this.comboListener = l;  
  }

  /** Width of the popup list, set by computePopupWidth; the popup is never narrower than the combo. */
  protected int popupWidth;

  /** Pixels the popup gets beyond its widest entry. */
  protected int getPopupPadding() {
    return 0;
  }

  /** Sets popupWidth to the widest entry of the model, in the combo's font, plus the padding. */
  public void computePopupWidth(ComboBoxModel model) {
    java.awt.FontMetrics fm = getFontMetrics(getFont());
    int widest = 0;
    for (int i = 0; i < model.getSize(); i++) {
      Object element = model.getElementAt(i);
      if (element != null) widest = Math.max(widest, fm.stringWidth(element.toString()));
    }
    popupWidth = widest + getPopupPadding();
  }

  /** Installs the model as it is: its entries are not matched against typed text. */
  protected void setPlainModel(ComboBoxModel aModel) {
    super.setModel(aModel);
    setMaximumRowCount(Math.min(aModel.getSize(), 7));
    computePopupWidth(aModel);
  }

  public int getPopupWidth() {
    return popupWidth;
  }
}
