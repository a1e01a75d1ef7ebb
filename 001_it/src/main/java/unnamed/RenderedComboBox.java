/*
 * Combo box whose every constructor installs the renderer returned by RendererFactory.
 */
package unnamed;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import it.brilevik.gatemarket.util.CurrencyItem;

public class RenderedComboBox extends JComboBox {
	public RenderedComboBox() {
		super();
	    init();
	}
	public RenderedComboBox(ComboBoxModel aModel) {
	    super(aModel);
	    init();
	  }
	public RenderedComboBox(Object[] items) {
		super(items);
	    init();
	}
	public RenderedComboBox(Vector<?> items) {
		super(items);
	    init();
	}
	  
	private void init() {
	    setRenderer(RendererFactory.getRenderer());
	}

	public Object getSelectedItem() {
		// The selection is cast to CurrencyItem, so a non-null item of another type throws
		// ClassCastException.
		return (CurrencyItem)super.getSelectedItem();
	}
}
