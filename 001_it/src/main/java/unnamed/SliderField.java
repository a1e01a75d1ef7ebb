/*
 * Edits an integer parameter through a JSlider while the text field holds the slider's value as
 * text. A slider change rewrites the text and dispatches a ParamEvent carrying that text under
 * "ItemChanged" through the event broker, once setEventBroker has supplied one. Setting text goes
 * the other way: it moves the slider, whose change event then rewrites the text.
 * getEditorComponent hands out the slider, so editability, focus and sizing all act on it.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SliderField extends JTextField implements ParamComponent, ChangeListener {
	private JSlider slider;
	private ParamEventBroker interParamEventBroker;

	/**
	 * The slider starts at min and snaps to ticks spaced by step. The initial text is written
	 * while no broker is set, so no event is dispatched.
	 */
	public SliderField(boolean isAggiungibile, boolean isEditabile, boolean isRimuovibile,
	                   int min, int max, Hashtable labelTable, int step){
		super();
		slider =new JSlider(JSlider.HORIZONTAL, min, max, min);
		slider.setLabelTable(labelTable);
		slider.setMajorTickSpacing(step);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		slider.setSnapToTicks(true);
		slider.addChangeListener(this);
		slider.setMinimumSize(new Dimension(100,45));
		updateTextFromSlider();
	}

	@Override
	public void applyState(boolean isAggiungibile, boolean isEditabile, boolean isRimuovibile){
		setEditable(isEditabile);
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		updateTextFromSlider();
	}

	@Override
	public void setEditable(boolean isEditabile) {
		// Guards calls that arrive before the constructor has assigned slider.
		if(slider!=null){
			slider.setEnabled(isEditabile);
		}
	}

	@Override
	public void activate() {
		if(slider!=null){
			slider.requestFocus();
		}
	}

	/**
	 * Null or empty text is ignored. Other text must parse as an integer, or Integer.parseInt
	 * throws NumberFormatException. The text itself is updated only through the slider's change
	 * event.
	 */
	@Override
	public void setText(String text) {
		if(text == null || 0 == text.length()){
			return;
		}
		slider.setValue(Integer.parseInt(text));
	}

	private void updateTextFromSlider(){
		super.setText(String.valueOf(slider.getValue()));
		fireItemChanged(null);

	}

	@Override
	public boolean isMultiValued() {
		return false;
	}

	@Override
	public String[] getValues() {
		return new String[]{getText()};
	}

	@Override
	public JComponent getEditorComponent() {
		return slider;
	}

	@Override
	public void setParameters(Map properties) {

	}

	/**
	 * Grows the requested size up to the slider's minimum and makes the result the slider's
	 * preferred size: a request of 80x30 becomes 100x45.
	 */
	@Override
	public Dimension setComponentSize(int minWidth, int minHeight){
		if(minWidth<slider.getMinimumSize().width){
			minWidth=slider.getMinimumSize().width;
		}
		if(minHeight<slider.getMinimumSize().height){
			minHeight=slider.getMinimumSize().height;
		}
		Dimension dim = new Dimension(minWidth,minHeight);
		slider.setPreferredSize(dim);
		return dim;
	}

	@Override
	public void addParamListener(ParamConfig listener) {
	}

	@Override
	public void setEventBroker(ParamEventBroker broker) {
		interParamEventBroker = broker;
	}

	@Override
	public void handleParamEvent(ParamEvent event) {

	}

	@Override
	public void refresh(){fireItemChanged(null);}

	@Override
	public void propagateValueChange(ValueChangeEvent event){
		fireItemChanged(event);
	}

	/**
	 * Does nothing until a broker is set. The event carries the current text, read through
	 * super.getText().
	 */
	public void fireItemChanged(ValueChangeEvent event) {
		if(interParamEventBroker != null){
			ParamEvent paramEvent = new ParamEvent(this);
			paramEvent.setProperty("ItemChanged", super.getText());
			interParamEventBroker.dispatch(paramEvent, event);
		}
	}
}
