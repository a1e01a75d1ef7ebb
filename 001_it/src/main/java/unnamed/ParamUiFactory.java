package unnamed;

import it.brilevik.gatemarket.typedef.MetaType;
import it.brilevik.gatemarket.typedef.MetaTypeInstance;
import it.brilevik.gatemarket.typedef.ParamType;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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
}
