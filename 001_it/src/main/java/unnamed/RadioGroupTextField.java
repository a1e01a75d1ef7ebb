package unnamed;

import it.brilevik.gatemarket.gui.util.ParamControl;
import it.brilevik.gatemarket.gui.util.RadioButtonGroup;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaKeyValueInstance;
import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaRadioGroupInstance;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Text field il cui valore e' scelto tramite un gruppo di radio button, uno per ciascuno dei valori
 * permessi.
 */

public class RadioGroupTextField extends JTextField implements ParamComponent, ParamControl
{

    private KeyedRadioButton[] butts;

    private RadioButtonGroup buttGroup;

    private JComponent uiComponent;

    protected ParamEventBroker interParamEventBroker;

    /**
     * Costruttore. Crea un radio button per ciascuna opzione definita dal tipo.
     * 
     * @param noValidationFilter non ha effetto
     * @param noFiring non ha effetto
     * @param mandatory non ha effetto
     * @param typeDef definitore di tipo da cui vengono estratte le opzioni con cui costruire il relativo gruppo di
     *            radio
     */
    public RadioGroupTextField(boolean noValidationFilter, boolean noFiring,
            boolean mandatory, TypeDefinition typeDef)
    {
        super();
        // typeDef must be both a MetaRadioGroupInstance and a MetaKeyValueInstance, or a
        // ClassCastException is thrown.
        boolean vertical = ((MetaRadioGroupInstance) typeDef).isVertical();
        LayoutManager layout = null;
        if (vertical)
            layout = new GridLayout(((MetaKeyValueInstance) typeDef).getKeyValues().size(), 2);
        else
            layout = new FlowLayout(FlowLayout.CENTER, 5, 0);
        JPanel radioPanel = new JPanel();
        radioPanel.setLayout(layout);
        butts = new KeyedRadioButton[((MetaKeyValueInstance) typeDef).getKeyValues().size()];
        buttGroup = new RadioButtonGroup();
        List options = ((MetaKeyValueInstance) typeDef).getKeyValues();
        int radioHeight = 0;
        for (int i = 0; i < options.size(); i++)
            {
                // Each option is expected to be a String[] from which the button takes its key.
                KeyedRadioButton radBut = new KeyedRadioButton((String[]) options.get(i));
                butts[i] = radBut;
                radioPanel.add(radBut);
                buttGroup.add(radBut);
                radioHeight += radBut.getPreferredSize().height;
            }
        buttGroup.addButtonListener(this);
        // larghezza minima del componente
        int prefMinWidth = 180;
        if (vertical)
        {
            uiComponent = radioPanel;
            uiComponent.setMinimumSize(new Dimension(prefMinWidth, radioHeight));
        }
        else
        {
            // A horizontal row wider than 180 is wrapped in a borderless scroll pane with a taller
            // minimum height (45 instead of 23), leaving room for the scroll bar.
            int prefWidth = ((FlowLayout) layout).preferredLayoutSize(radioPanel).width;
            if (prefWidth < prefMinWidth)
            {
                uiComponent = radioPanel;
                uiComponent.setMinimumSize(new Dimension(prefMinWidth, 23));
            }
            else
            {
                JScrollPane scroller = new JScrollPane(radioPanel);
                scroller.setBorder(null);
                uiComponent = scroller;
                uiComponent.setMinimumSize(new Dimension(prefMinWidth, 45));
            }
        }
        // mette la stringa iniziale
        syncSelection();
    }

    @Override
    public void applyState(boolean noBlockFilter, boolean consultUnit, boolean noMandatory)
    {
        setEditable(consultUnit);
    }

    @Override
    public boolean isSupported()
    {
        return true;
    }

    @Override
    public void onButtonSelected(AbstractButton radio)
    {
        syncSelection();
    }

    @Override
    public void setEditable(boolean consultUnit)
    {
        // JTextField's constructor can call setEditable before butts is assigned, hence the null
        // checks.
        if (butts != null)
        {
            for (int i = 0; i < butts.length; i++)
            {
                butts[i].setEnabled(consultUnit);
            }
        }
    }

    @Override
    public void setText(String key)
    {
        selectByKey(key);
    }

    /**
     * Seleziona il radio in base alla chiave passata. Se la chiave e' vuota o non corrisponde a nessun
     * radio la selezione viene azzerata.
     * 
     * @param k la chiave.
     */
    private void selectByKey(String k)
    {
        if (butts == null)
            return;
        if (k == null || k.trim().length() == 0)
        {
            buttGroup.reset();
            return;
        }
        boolean matchFound = false;
        for (int i = 0; i < butts.length; i++)
        {
            if (butts[i].getKey().equals(k))
            {
                butts[i].setSelected(true);
                matchFound = true;
                break;
            }
        }
        if (!matchFound)
            buttGroup.reset();
    }

    /**
     * Aggiorna il testo della text field con la chiave del radio selezionato, poi richiama
     * {@link #fireItemChanged(ValueChangeEvent)} passando un evento null.
     */
    private void syncSelection()
    {
        // mettere la stringa text nella text field
        String rawValue = null;
        // With nothing selected, the text is set to null.
        for (int i = 0; i < butts.length; i++)
        {
            if (butts[i].isSelected())
            {
                rawValue = butts[i].getKey();
                break;
            }
        }
        super.setText(rawValue);
        // scatenare l'evento di cambio valore
        this.fireItemChanged(null);
    }

    @Override
    public boolean isMultiValued()
    {
        return false;
    }

    @Override
    public String[] getValues()
    {
        return new String[] { getText() };
    }

    @Override
    public void activate()
    {
        if (butts != null)
        {
            for (int i = 0; i < butts.length; i++)
            {
                if (butts[i].isSelected())
                {
                    butts[i].requestFocus();
                    break;
                }
            }
        }
    }

    @Override
    public JComponent getEditorComponent()
    {
        return uiComponent;
    }

    @Override
    public void setParameters(Map conf)
    {

    }

    @Override
    public Dimension setComponentSize(int prefWidth, int prefHeight)
    {
        // Each requested dimension is raised to at least the component's minimum. For example, a
        // width of 100 becomes 180.
        if (prefWidth < uiComponent.getMinimumSize().width)
            prefWidth = uiComponent.getMinimumSize().width;
        if (prefHeight < uiComponent.getMinimumSize().height)
            prefHeight = uiComponent.getMinimumSize().height;
        Dimension dim = new Dimension(prefWidth, prefHeight);
        uiComponent.setPreferredSize(dim);
        return dim;
    }

    @Override
    public void addParamListener(ParamConfig ev)
    {

    }

    @Override
    public void setEventBroker(ParamEventBroker broker)
    {
        this.interParamEventBroker = broker;
    }

    @Override
    public void handleParamEvent(ParamEvent ev)
    {

    }

    /**
     * Forza la generazione dell'evento "ItemChanged".
     */
    @Override
    public void refresh()
    {
        fireItemChanged(null);
    }

    @Override
    public void propagateValueChange(ValueChangeEvent ev)
    {
        fireItemChanged(ev);
    }

    /**
     * Se un radio e' selezionato, invia al broker un evento "ItemChanged" con il contenuto della text field.
     * 
     * @param clientEv evento che ha richiesto l'aggiornamento del valore, puo' essere null
     * @see ParamComponent
     * @see ParamEventBroker
     */
    public void fireItemChanged(ValueChangeEvent clientEv)
    {
        if (interParamEventBroker != null)
        {
            // Nothing is dispatched while no radio is selected, so a cleared selection sends no
            // event.
            for (int i = 0; i < butts.length; i++)
            {
                if (butts[i].isSelected())
                {
                    ParamEvent ev = new ParamEvent(this);
                    ev.setProperty("ItemChanged", super.getText());
                    interParamEventBroker.dispatch(ev, clientEv);
                    break;
                }
            }
        }
    }
}
