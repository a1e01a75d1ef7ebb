/*
 * Wraps another parameter editor in a panel with a check box above it, so that the parameter's
 * value can be set to the component's own label instead of what was typed. While the box is
 * selected, getText and getValues return the label and the wrapped editor's content is ignored.
 * Otherwise, and for every other call except propagateValueChange, the work is passed on to the
 * wrapped component. setText keeps the two parts in step by selecting the box only when the
 * incoming text equals the label.
 */
package ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import it.brilevik.gatemarket.typedef.ParamType;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import unnamed.ParamComponent;
import unnamed.ParamConfig;
import unnamed.ParamEvent;
import unnamed.ParamEventBroker;
import unnamed.ParamUiFactory;
import unnamed.ValueChangeEvent;

/**
 * @see JCheckBox
 * @see ParamComponent
 */
public class CheckedTextPanel implements ParamComponent {

    /**
     * Componente effettivo da usare
     */
    ParamComponent wrapped;

    /**
     * Casella di controllo che, se selezionata, fa restituire l'etichetta come valore
     */
    JCheckBox checkBox;

    /**
     * Dove è effettivemente memorizzato il pannello
     */
    private JPanel panel;

    /**
     * Etichetta per l'intero componente
     */
    private String label;

    /**
     * @param newWrapped Componente effettivo di input
     * @param newCLabel Etichetta per l'intero componente
     * @param tDef Definizione di tipo usata per il titolo della casella di controllo
     */
    public CheckedTextPanel(final ParamComponent newWrapped, final String newCLabel, final TypeDefinition tDef) {
        wrapped = newWrapped;
        label = newCLabel;

        // BorderLayout puts the check box in NORTH and the wrapped editor in CENTER, so the editor
        // takes whatever room is left below the box.
        panel = new JPanel(new BorderLayout());
        // The check box title comes from the label, the type definition and the mode of the
        // parameter type that ParamUiFactory derives from that same definition.
        checkBox = new JCheckBox(ParamType.titleFor(label, tDef, ParamUiFactory.getParamType(tDef).getMode()));
        // The listener is given this whole panel rather than just the check box, so it can reach
        // the wrapped editor when the box is toggled.
        checkBox.addItemListener(new EditableToggleListener(this));
        panel.add(checkBox, BorderLayout.NORTH);
        panel.add(wrapped.getEditorComponent(), BorderLayout.CENTER);
    }

    @Override
    public void activate() {
        // Focus goes to the check box while it is selected, since the wrapped editor's content is
        // not used as the value then.
        if (checkBox.isSelected()) {
            checkBox.requestFocus();
        } else {
            wrapped.activate();
        }
    }

    /**
     * @return Oggetto effettivamente contenente le informazioni proprie del parametro
     */
    @Override
    public JComponent getEditorComponent() {
        return panel;
    }

    @Override
    public Dimension setComponentSize(final int newH, final int newW) {
        // Only the wrapped editor is sized; the returned dimension does not include the check box
        // row.
        return wrapped.setComponentSize(newH, newW);
    }

    @Override
    public String getText() {
        if (checkBox.isSelected()) {
            return label;
        }
        return wrapped.getText();
    }

    @Override
    public void propagateValueChange(final ValueChangeEvent newEvent) {
    }

    @Override
    public String[] getValues() {
        // With the box selected, the result is a single-element array holding the label, whatever
        // isMultiValued reports.
        if (checkBox.isSelected()) {
            return new String[] { label };
        }
        return wrapped.getValues();
    }

    @Override
    public boolean isMultiValued() {
        return wrapped.isMultiValued();
    }

    @Override
    public boolean isSupported() {
        return wrapped.isSupported();
    }

    @Override
    public boolean isEditable() {
        return wrapped.isEditable();
    }

    @Override
    public void refresh() {
        wrapped.refresh();
    }

    @Override
    public void addParamListener(final ParamConfig newConfig) {
        wrapped.addParamListener(newConfig);
    }

    @Override
    public void setEditable(final boolean newEditable) {
        // The check box is enabled or disabled together with the editor, so a read-only panel
        // cannot switch its value source.
        checkBox.setEnabled(newEditable);
        wrapped.setEditable(newEditable);
    }

    @Override
    public void handleParamEvent(final ParamEvent newEvent) {
        wrapped.handleParamEvent(newEvent);
    }

    @Override
    public void setEventBroker(final ParamEventBroker broker) {
        wrapped.setEventBroker(broker);
    }

    @Override
    public void applyState(final boolean newShowError, final boolean newRequestFocus, final boolean newDoDefault) {
        wrapped.applyState(newShowError, newRequestFocus, newDoDefault);
    }

    @Override
    public void setParameters(final Map newProperties) {
        wrapped.setParameters(newProperties);
    }

    @Override
    public void setText(final String newText) {
        // The text always reaches the wrapped editor, even when it matches the label. For example,
        // with label "None", setText("None") selects the box and any other text clears it. A null
        // label makes this line throw.
        wrapped.setText(newText);
        checkBox.setSelected(label.equals(newText));
    }

}
