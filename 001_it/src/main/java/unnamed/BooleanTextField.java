/*
 * Presents a boolean parameter as a check box inside a panel, while the text field itself holds
 * "True" or "False". A check box change goes through itemStateChanged to updateText, which
 * rewrites the text. If an event broker has been set, updateText then dispatches a ParamEvent
 * carrying that text under the "ItemChanged" property. setText works the other way by moving the
 * check box, which reaches updateText only when the selection actually changes. getEditorComponent
 * hands out the panel, not the text field, for layout.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BooleanTextField extends JTextField implements ParamComponent, ItemListener
{
	private JCheckBox checkBox;
	private JPanel panel;
	private ParamEventBroker interParamEventBroker;

	public BooleanTextField(boolean isInteger, boolean isDouble, boolean isDate)
	{
		panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
		checkBox = new JCheckBox();
		checkBox.addItemListener(this);
		panel.add(checkBox);
		// Selecting after the listener is registered sets the initial text to "True" through
		// itemStateChanged; the broker is still null, so no ParamEvent goes out.
		checkBox.setSelected(true);
		panel.setMinimumSize(new Dimension(80, 20));
		updateText();
	}

	@Override
	public void applyState(boolean isNumber, boolean readable, boolean writable)
	{
		// Only the readable flag is used, to enable or disable the check box; isNumber and
		// writable are ignored.
		setEditable(readable);
	}

	@Override
	public boolean isSupported()
	{
		return true;
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		updateText();
	}

	@Override
	public void setEditable(boolean b)
	{
		// The check box, not the text field, carries the editable state; calls made before the
		// check box exists do nothing.
		if (checkBox != null)
		{
			checkBox.setEnabled(b);
		}
	}

	@Override
	public void activate()
	{
		if (checkBox != null)
		{
			checkBox.requestFocus();
		}
	}

	@Override
	public void setText(String t)
	{
		// Null or empty text leaves the selection as it is, and any text other than exactly "True"
		// (case-sensitive) clears the check box.
		if (t == null || t.length() == 0)
		{
			return;
		}
		else if (t.equals("True"))
		{
			checkBox.setSelected(true);
		}
		else
		{
			checkBox.setSelected(false);
		}
	}

	private void updateText()
	{
		if (checkBox.isSelected())
		{
			super.setText("True");
		}
		else
		{
			super.setText("False");
		}
		// Runs on every update and passes no ValueChangeEvent.
		notifyChanged(null);
	}

	@Override
	public boolean isMultiValued()
	{
		return false;
	}

	@Override
	public String[] getValues()
	{
		return new String[]{getText()};
	}

	@Override
	public JComponent getEditorComponent()
	{
		return panel;
	}

	@Override
	public void setParameters(Map relationshipValuesMap)
	{
	}

	@Override
	public Dimension setComponentSize(int xsize, int ysize)
	{
		// Raises each side to the panel minimum of 80 by 20 set in the constructor and returns the
		// size actually applied; for example, a request of 50 by 30 becomes 80 by 30.
		if (xsize < panel.getMinimumSize().width)
		{
			xsize = panel.getMinimumSize().width;
		}
		if (ysize < panel.getMinimumSize().height)
		{
			ysize = panel.getMinimumSize().height;
		}
		Dimension dim = new Dimension(xsize, ysize);
		panel.setPreferredSize(dim);
		return dim;
	}


	@Override
	public void addParamListener(ParamConfig paramConfig)
	{
	}

	@Override
	public void setEventBroker(ParamEventBroker paramEventBroker)
	{
		this.interParamEventBroker = paramEventBroker;
	}

	@Override
	public void handleParamEvent(ParamEvent paramEvent)
	{
	}

	@Override
	public void refresh()
	{
		notifyChanged(null);
	}

	@Override
	public void propagateValueChange(ValueChangeEvent oldValue)
	{
		notifyChanged(oldValue);
	}

	public void notifyChanged(ValueChangeEvent vce)
	{
		if (this.interParamEventBroker != null)
		{
			ParamEvent paramEvent = new ParamEvent(this);
			paramEvent.setProperty("ItemChanged", super.getText());
			interParamEventBroker.dispatch(paramEvent, vce);
		}
	}

}
