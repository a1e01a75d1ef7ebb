package unnamed;

import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * A parameter typed as text (a number, a string, a time...): the field shows the value and, once
 * left, publishes it to the parameters listening.
 */
public class ParamTextField extends JTextField implements ParamComponent {

	private final TypeDefinition type;
	private ParamEventBroker interParamEventBroker;

	public ParamTextField(TypeDefinition type) {
		this.type = type;
		setMinimumSize(new Dimension(80, 20));
		addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				fireItemChanged(null);
			}
		});
	}

	/** the type the field's value is of */
	public TypeDefinition getType() {
		return type;
	}

	public void applyState(boolean visible, boolean editable, boolean required) {
		setEditable(editable);
	}

	public boolean isSupported() {
		return true;
	}

	public void activate() {
		requestFocus();
	}

	public boolean isMultiValued() {
		return false;
	}

	public String[] getValues() {
		return new String[] {getText()};
	}

	public JComponent getEditorComponent() {
		return this;
	}

	public void setParameters(Map properties) {
	}

	public Dimension setComponentSize(int minWidth, int minHeight) {
		Dimension dim = new Dimension(Math.max(minWidth, getMinimumSize().width), Math.max(minHeight, getMinimumSize().height));
		setPreferredSize(dim);
		return dim;
	}

	public void addParamListener(ParamConfig listener) {
	}

	public void setEventBroker(ParamEventBroker broker) {
		interParamEventBroker = broker;
	}

	public void handleParamEvent(ParamEvent event) {
	}

	public void refresh() {
		fireItemChanged(null);
	}

	public void propagateValueChange(ValueChangeEvent event) {
		fireItemChanged(event);
	}

	/** publishes the text under "ItemChanged"; nothing until a broker is set */
	public void fireItemChanged(ValueChangeEvent event) {
		if (interParamEventBroker != null) {
			ParamEvent paramEvent = new ParamEvent(this);
			paramEvent.setProperty("ItemChanged", getText());
			interParamEventBroker.dispatch(paramEvent, event);
		}
	}
}
