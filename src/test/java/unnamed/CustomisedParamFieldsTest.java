package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

import org.junit.Test;

import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import it.brilevik.gatemarket.typedef.MetaType;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.metatype.MetaCombo;
import it.brilevik.gatemarket.typedef.defaults.metatype.MetaRadioGroup;
import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaComboInstance;
import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaKeyValueInstance;
import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaRadioGroupInstance;

/**
 * A strategy parameter of a type customised from the combo or radio group template (the desk's
 * registered templates) is given by choosing one of the customisation's items: its value is the
 * item's key.
 */
public class CustomisedParamFieldsTest {

    private static <T extends MetaKeyValueInstance> T withItems(T type) {
        type.setRows(Arrays.asList(new String[] { "B", "Buy" }, new String[] { "S", "Sell" }));
        return type;
    }

    private static MetaType template(Class templateClass) {
        return (MetaType) TypeRegistry.getInstance().getType(templateClass.getName());
    }

    /** Shows the field's editor in a window, runs the user's act on it (on the event thread), closes the window. */
    private static void onShown(JComponent editor, Runnable act) throws Exception {
        JFrame frame = Desk.onEdt(() -> {
            JFrame f = new JFrame();
            f.add(editor);
            f.pack();
            f.setVisible(true);
            return f;
        });
        try {
            Desk.onEdt(() -> {
                act.run();
                return null;
            });
        } finally {
            Desk.onEdt(() -> {
                frame.dispose();
                return null;
            });
        }
    }

    @Test
    public void aComboItemChosenIsTheValue() throws Exception {
        MetaComboInstance side = withItems(new MetaComboInstance(template(MetaCombo.class), "Combo/Side"));
        ParamComponent field = ParamUiFactory.create(side, false, true, false, null, null, 0, null);
        JComboBox combo = (JComboBox) field.getEditorComponent();
        assertEquals(Arrays.asList(" ", "B", "S"), Arrays.asList(combo.getItemAt(0), combo.getItemAt(1), combo.getItemAt(2)));
        onShown(combo, () -> Controls.choose(combo, "S"));
        assertEquals("S", field.getValues()[0]);
    }

    @Test
    public void aRadioButtonChosenIsTheValueAndTheLayoutPlacesTheButtons() throws Exception {
        MetaRadioGroupInstance side = withItems(new MetaRadioGroupInstance(template(MetaRadioGroup.class), "RadioGroup/Side"));
        side.setSelectedCode("0");
        ParamComponent field = ParamUiFactory.create(side, false, true, false, null, null, 0, null);
        JComponent buttons = field.getEditorComponent();
        buttons.setSize(buttons.getPreferredSize());
        buttons.doLayout();
        JRadioButton buy = (JRadioButton) buttons.getComponent(0), sell = (JRadioButton) buttons.getComponent(1);
        assertEquals("Sell", sell.getText());
        assertEquals("one under the other", buy.getX(), sell.getX());
        assertTrue(sell.getY() > buy.getY());
        onShown(buttons, () -> Desk.click(sell));
        assertEquals("S", field.getValues()[0]);
    }
}
