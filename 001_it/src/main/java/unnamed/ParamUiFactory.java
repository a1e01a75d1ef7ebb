package unnamed;

import it.brilevik.gatemarket.typedef.MetaType;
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
}
