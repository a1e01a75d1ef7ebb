package it.brilevik.gatemarket.typedef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A type template: a type that is not used as it is but customised, under a name of its own,
 * into the types that variables take (its instances, see {@link MetaTypeInstance}).
 */
public abstract class MetaType extends TypeDefinition {

    private final List instances = new ArrayList();

    protected MetaType(Integer id, Integer secondaryId) {
        super(id, secondaryId);
    }

    /** the customisations of this template, a new array each time; by name when asked */
    public MetaTypeInstance[] getInstances(boolean sorted) {
        MetaTypeInstance[] result = (MetaTypeInstance[]) instances.toArray(new MetaTypeInstance[instances.size()]);
        if (sorted) {
            Arrays.sort(result, new Comparator() {
                public int compare(Object a, Object b) {
                    return ((MetaTypeInstance) a).getName().compareTo(((MetaTypeInstance) b).getName());
                }
            });
        }
        return result;
    }

    /** puts back a list of customisations taken before (undo, redo) */
    public void setInstances(MetaTypeInstance[] instances) {
        this.instances.clear();
        this.instances.addAll(Arrays.asList(instances));
    }

    /** the customisation of that name, null if none */
    public MetaTypeInstance findInstance(String name) {
        for (int i = 0; i < instances.size(); i++) {
            MetaTypeInstance instance = (MetaTypeInstance) instances.get(i);
            if (instance.getName().equals(name)) {
                return instance;
            }
        }
        return null;
    }

    void addInstance(MetaTypeInstance instance) {
        instances.add(instance);
    }

    void removeInstance(MetaTypeInstance instance) {
        instances.remove(instance);
    }
}
