/*
 * A text field that mirrors the selected item of a StgyComboBox, and the combo, not the field, is
 * returned as the editor component. Selecting an item copies it into the field's text and fires an
 * ItemChanged parameter event through the event broker once one is set. Calling setText selects
 * the matching combo item and leaves the text to follow through itemStateChanged. Blank input
 * selects a single space and clears the text directly. Subclasses can filter the item list and
 * supply their own renderer.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyComboBox;
import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.Format;
import java.util.Collection;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

public class ComboBoxTextField extends JTextField
    implements ParamComponent, ItemListener
{

    /**
     * Overrides of filterItems and createItemRenderer run inside this constructor, before any
     * subclass field initialisers, and flag3 goes straight to the combo.
     */
    public ComboBoxTextField(boolean flag, boolean flag1, boolean flag2, Collection collection, boolean flag3, TypeDefinition typeDefinition)
    {
        elementFormatter = typeDefinition.getFormatter();
        comboBox = new StgyComboBox(filterItems(collection, typeDefinition), flag3);
        comboBox.setRenderer(createItemRenderer());
        comboBox.addItemListener(this);
        comboBox.setMinimumSize(new Dimension(80, 20));
        // Syncs the initial text; no broker is set yet, so the change event it fires reaches
        // nobody.
        updateTextFromCombo();
    }

    @Override
    public void applyState(boolean visible, boolean editable, boolean required)
    {
        // Only editable is applied; visible and required are ignored.
        setEditable(editable);
    }

    /**
     * The base version returns the collection unchanged.
     */
    protected Collection filterItems(Collection collection, TypeDefinition typeDefinition)
    {
        return collection;
    }

    protected ListCellRenderer createItemRenderer()
    {
        return new ComboItemRenderer3(this);
    }

    @Override
    public boolean isSupported()
    {
        return false;
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Only SELECTED events update the text; the DESELECTED event that also accompanies a
        // selection change is skipped.
        if(e.getStateChange() != ItemEvent.SELECTED)
        {
            return;
        } else
        {
            updateTextFromCombo();
            return;
        }
    }

    @Override
    public void setEditable(boolean editable)
    {
        // Editability goes to the combo, while the field's own editable flag is left alone, and
        // comboBox may still be null when this runs.
        if(comboBox != null)
            comboBox.setEditableState(editable);
    }

    @Override
    public Dimension setComponentSize(int i, int j)
    {
        // Requests below the combo's minimum are raised to it, e.g. (50, 30) against the 80x20
        // minimum set in the constructor becomes (80, 30), which is set as the combo's preferred
        // size and returned.
        if(i < comboBox.getMinimumSize().width)
            i = comboBox.getMinimumSize().width;
        if(j < comboBox.getMinimumSize().height)
            j = comboBox.getMinimumSize().height;
        Dimension dimension = new Dimension(i, j);
        comboBox.setPreferredSize(dimension);
        return dimension;
    }

    @Override
    public void setText(String s)
    {
        // Null, empty or all-whitespace text selects a single space, then updateTextFromCombo
        // clears the text because it treats a blank selection as null.
        if(s == null || s.trim().length() == 0)
        {
            comboBox.setSelectedItem(" ");
            updateTextFromCombo();
        } else
        {
            // Non-blank text only selects the item; the field text changes only when
            // itemStateChanged receives the selection.
            comboBox.setSelectedItem(s);
        }
    }

    protected void updateTextFromCombo()
    {
        // The cast assumes every item is a String; a change event is fired whether or not the text
        // is blank.
        String s = (String)comboBox.getSelectedItem();
        if(s == null || s.trim().length() == 0)
            super.setText(null);
        else
            super.setText(s);
        fireChange(null);
    }

    /**
     * Sets the text without touching the combo or firing a change event.
     */
    protected void setTextDirect(String s)
    {
        super.setText(s);
    }

    @Override
    public boolean isMultiValued()
    {
        return false;
    }

    @Override
    public String[] getValues()
    {
        // Always exactly one value, the current text, matching isMultiValued returning false.
        String values[] = new String[1];
        values[0] = getText();
        return values;
    }

    @Override
    public void activate()
    {
        if(comboBox != null)
            comboBox.requestFocus();
    }

    @Override
    public JComponent getEditorComponent()
    {
        return comboBox;
    }

    @Override
    public void setParameters(Map map)
    {
    }

    @Override
    public void addParamListener(ParamConfig paramConfig)
    {
    }

    @Override
    public void setEventBroker(ParamEventBroker paramEventBroker)
    {
        interParamEventBroker = paramEventBroker;
    }

    @Override
    public void handleParamEvent(ParamEvent e)
    {
    }

    @Override
    public void refresh()
    {
        fireChange(null);
    }

    @Override
    public void propagateValueChange(ValueChangeEvent e)
    {
        fireChange(e);
    }

    /**
     * Dispatches nothing until setEventBroker supplies a broker; each event carries this field and
     * its text under ItemChanged, and e is null for locally triggered changes.
     */
    public void fireChange(ValueChangeEvent e)
    {
        if(interParamEventBroker != null)
        {
            ParamEvent paramEvent = new ParamEvent(this);
            paramEvent.setProperty("ItemChanged", super.getText());
            interParamEventBroker.dispatch(paramEvent, e);
        }
    }

    protected StgyComboBox comboBox;
    protected Format elementFormatter;
    protected ParamEventBroker interParamEventBroker;
}
