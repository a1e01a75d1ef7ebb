package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.ListEditor;
import it.brilevik.gatemarket.typedef.MetaType;
import it.brilevik.gatemarket.typedef.MetaTypeInstance;
import it.brilevik.gatemarket.typedef.ParamType;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubSetSlice;
import it.brilevik.gatemarket.typedef.defaults.SubStringBoolean;
import it.brilevik.gatemarket.typedef.defaults.TypeSet;
import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaComboInstance;
import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaKeyValueInstance;
import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaRadioGroupInstance;
import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaSpinnerInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Window;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/** The types a strategy parameter can take, and what the editors show for them. */
public class ParamUiFactory {

    /**
     * The registered types; the type templates (see MetaType) only when asked, since a variable
     * takes a customisation of a template, never the template itself.
     */
    public static TypeDefinition[] getTypes(boolean withTemplates) {
        List types = new ArrayList();
        for (Iterator i = TypeRegistry.getInstance().getAllTypes().iterator(); i.hasNext();) {
            TypeDefinition type = (TypeDefinition) i.next();
            if (withTemplates || !(type instanceof MetaType)) {
                types.add(type);
            }
        }
        return (TypeDefinition[]) types.toArray(new TypeDefinition[types.size()]);
    }

    /** how a parameter of the type gets its value; null for no type */
    public static ParamType getParamType(TypeDefinition type) {
        return ParamType.of(type);
    }

    /** for a customised type, how a parameter of its template gets its value; else as getParamType */
    public static ParamType paramTypeOfAlt(TypeDefinition type) {
        return ParamType.of(type instanceof MetaTypeInstance ? ((MetaTypeInstance) type).getMetaType() : type);
    }

    /**
     * The field a parameter of the type is given in: a slider for a customised spinner, a combo box
     * or a radio group for a customised combo or radio group, the slices' table for time slices, a
     * list for another set, a check box for a flag, else a text field. editable: the value can be changed.
     */
    public static ParamComponent create(TypeDefinition type, boolean hasLabel, boolean editable, boolean onlyConstant,
            MarketService service, ToolIdentifier unit, int context, Window parent) {
        ParamComponent component;
        if (type instanceof MetaSpinnerInstance) {
            MetaSpinnerInstance spinner = (MetaSpinnerInstance) type;
            int min = spinner.getMinimum() == null ? 0 : spinner.getMinimum().intValue();
            int max = spinner.getMaximum() == null ? 100 : spinner.getMaximum().intValue();
            int step = spinner.getStep() == null ? 1 : spinner.getStep().intValue();
            component = new SliderField(false, editable, false, min, max, null, step);
        } else if (type instanceof MetaComboInstance) {
            component = new ComboBoxTextField(false, editable, false, itemKeys((MetaComboInstance) type), false, type);
        } else if (type instanceof MetaRadioGroupInstance) {
            component = new RadioGroupTextField(false, false, false, type);
        } else if (type instanceof SubSetSlice) {
            component = new TimeSliceEditor(hasLabel, editable, onlyConstant, service, unit, context, parent);
        } else if (type instanceof TypeSet) {
            component = new ListEditor(type, editable, editable, service, unit, context, parent);
        } else if (type instanceof SubStringBoolean) {
            component = new BooleanTextField(false, false, false);
        } else {
            component = new ParamTextField(type);
        }
        component.setEditable(editable);
        return component;
    }

    /** a combo's choices: none (blank), then its items' keys */
    private static List itemKeys(MetaKeyValueInstance type) {
        List keys = new ArrayList();
        keys.add(" ");
        for (Iterator i = type.getKeyValues().iterator(); i.hasNext();) {
            keys.add(((String[]) i.next())[0]);
        }
        return keys;
    }

    /** a table cell editor giving the field of the type */
    public static AdapterCellEditor createCellEditor(TypeDefinition type, boolean onlyConstant, MarketService service,
            ToolIdentifier unit, int context, JFrame parent) {
        return new AdapterCellEditor(create(type, false, true, onlyConstant, service, unit, context, parent));
    }

    /**
     * Which variables can be of the type: 0 both, 1 input variables only (a customised type fixes
     * the value the user gives), 2 state variables only (a composite type is filled from its parts).
     */
    public static int getVariableKind(TypeDefinition type) {
        ParamType paramType = getParamType(type);
        if (paramType == null) {
            return 0;
        }
        return paramType.getMode() == ParamType.MODE_FIXED ? 1 : paramType.getMode() == ParamType.MODE_NONE ? 2 : 0;
    }

    /** the icon of a customised type's kind (combo, radio group, spinner, ...) */
    public static Icon iconFor(Class typeClass) {
        String name = typeClass.getName().substring(typeClass.getName().lastIndexOf('.') + 1);
        java.net.URL url = ParamUiFactory.class.getResource("/res/stgy/" + name + ".gif");
        return url == null ? null : new ImageIcon(url);
    }
}
