package it.brilevik.trsp.pack.inst;

import it.brilevik.trsp.common.ChainEnd;
import it.brilevik.trsp.common.ConnectionID;
import it.brilevik.trsp.common.Container;
import it.brilevik.trsp.common.KAlive;
import it.brilevik.trsp.common.SeqCtrl;
import it.brilevik.trsp.conf.DefaultFirstMsg;
import it.brilevik.trsp.conf.TrspPropertiesManager;
import it.brilevik.trsp.log.TrspLogger;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.inst.pub.PckBinary;

import java.util.logging.Level;

/**
 * The abstraction representing the resolution (singleton single instances)
 * of all classes that can take part to packing/unpacking operations.
 * The single methods are invoked by reflections on the only interface holding
 * classes to pack (to fill or build) and results in the use of a template method in order
 * to allow for implementers to adjust the reference returned on each single case. 
 *
 */
public abstract class InstanceResolver {

    /**
     * The order of this array fixes the byte reference of each internal class, as its index.
     * Reordering it changes the packed format.
     */
    private final Class[]       internalPackables = {PckLong.class, PckString.class, PckBinary.class
    ,                                                ConnectionID.class, KAlive.class, SeqCtrl.class, ChainEnd.class
    ,                                                DefaultFirstMsg.class 
    ,                                                Container.class}; 
    private Class[]                 packables;
    /** the reference value to label a null (packable) object */
    public static byte              NULL_REFERENCE;
    
    /**
     * Set only after successful instantiation. A failed attempt leaves it null, and the next call
     * retries.
     */
    private static InstanceResolver instance;
    
    /**
     * Returns the one instance of the resolver.
     * The implementation is defined at runtime by reading from the runtime library properties
     * the property 'trsp.packed.mode.resolver.impl' (not null and not empty) key pointing to the 
     * fully dotted class name to instantiate.
     * @return the resolver instance, or null if it could not be instantiated
     * 
     * @see TrspProperties
     */
    public static synchronized InstanceResolver getInstanceResolver() {
        
        if(instance == null) {
        	// The configured class needs an accessible no-argument constructor, because
        	// newInstance is used.
        	String resolverClassName = TrspPropertiesManager.getRuntimeTrspProperties().getProperty("trsp.packed.mode.resolver.impl");
            if(resolverClassName == null || resolverClassName.length() == 0) {
                if(TrspLogger.isLoggable(Level.SEVERE)) {
                    TrspLogger.log(Level.SEVERE, "Unable to instantiate instance resolver: " + resolverClassName);
                }
            }
            else {
                try {
                    InstanceResolver resolver = (InstanceResolver) Class.forName(resolverClassName).newInstance();
                    resolver.initialize();
                    instance = resolver;
                    if(TrspLogger.isLoggable(Level.INFO)) {
                        TrspLogger.log(Level.INFO, "Instantiated Instance Resolver: " + resolverClassName);
                    }
                }
                catch(Exception e) {
                    if(TrspLogger.isLoggable(Level.SEVERE)) {
                        TrspLogger.log(Level.SEVERE, "Unable to instantiate instance resolver: " + resolverClassName
                        +              "; reason=" + e.getClass().getName() + "/" + e.getMessage());
                    }
                }
            }
        }
        // Runs on every call, even when instance is null, so it also pushes null into these static
        // fields.
        Container.resolver = instance;
        PckList.resolver   = instance;
        return instance;
    }
    
    protected InstanceResolver() {// nothing to do
    }
    private void initialize() {// merges internal and custom classes, then assigns their references
        
        Class[] pckClasses =  getCustomPackableClasses();
        // Custom classes are placed after the internal ones, so they get references starting at
        // internalPackables.length.
        packables = new Class[internalPackables.length + pckClasses.length];
        int index = -1;
        for(int i = 0; i < internalPackables.length; i++) {
            index++;
            packables[index] = internalPackables[i];
        }
        for(int i = 0; i < pckClasses.length; i++) {
            index++;
            packables[index] = pckClasses[i];
        }
        chkValidity(assignReferences());
        // The null marker is one past the last valid index. For example, with 9 internal and 0
        // custom classes it is 9.
        NULL_REFERENCE = (byte)packables.length;
    }
    /**
     * The template method for providing classes to pack/unpack according to
     * Packable interface. 
     * Implementers must provide for all classes (to pack/unpack) besides the 
     * ones internal to the library (see specific class inspection).
     * The classes must strictly bebonging to Packable interface and, as a note,
     * be abstored through the most concrete single ('leaf') class to avoid
     * different instantiation (it is, it is more safe to work with 'leaf classes).
     * 
     * @return array with all Packable classes that are not internal to the library
     * @see Packable
     */
    protected abstract Class[] getCustomPackableClasses();
    private Packable[] assignReferences() {
        
    	Packable[] references = new Packable[packables.length];
        // A byte index is used because references are single bytes. With more than 127 classes it
        // overflows to negative and the loop never ends.
        for(byte index = 0; index < packables.length; index ++) {
            try {
                references[index] = (Packable)(packables[index].newInstance());
                // The reference is stored in a static field of each class, as Packable requires,
                // so all later instances share it.
                references[index].setClassReference(new Byte(index));
            }
            catch(InstantiationException e) {
                if(TrspLogger.isLoggable(Level.SEVERE)) {
                    TrspLogger.log(Level.SEVERE, "Illegal class reference assignment for message packing;" +
                    " class not instantiable=" + packables[index] + "; reason=" +
                    e.getClass().getName() + "/" + e.getMessage());
                }
            }
            catch(Exception e) {
                if(TrspLogger.isLoggable(Level.SEVERE)) {
                    TrspLogger.log(Level.SEVERE, "Unable to assign class reference for message packing to class " 
                    + packables[index] + "; reason=" + e.getClass().getName() + "/" + e.getMessage());
                }
            }
        }
        return references;
    }
    
    /**
     * Only logs problems and never stops initialization. A mismatch means the class's reference
     * field is not static or is shared with another class.
     */
    private void chkValidity(Packable[] pInstantiated) {// just a logging, the find will fail ..
        
        if(pInstantiated.length > 128 && TrspLogger.isLoggable(Level.SEVERE)) {
            TrspLogger.log(Level.SEVERE, "The number of classes to resolve in message packing (" 
            + pInstantiated.length + ") exceeds the maximum allowed (" 
            + 128 + ")");
        }
        for(byte index = 0; index < pInstantiated.length; index++) {
            if(pInstantiated[index] != null && pInstantiated[index].getClassReference().byteValue() != index && TrspLogger.isLoggable(Level.SEVERE)) {
                TrspLogger.log(Level.SEVERE, "Invalid reference for message packing in class " + pInstantiated[index].getClass().getName()
                               + "; rererence=" + index + " class reference=" + pInstantiated[index].getClassReference());
            }
        }
    }
    /**
     * Returns an instance of the class as from its reference.
     * If the reference is NULL than the null is returned.
     * 
     * @param pRef the reference identifying the class to instantiate 
     * @return concrete instance (referencewise) of the requested class
     */
    public Packable resolve(byte pRef) throws InstantiationException, IllegalAccessException {
        // Any other value indexes packables directly. A negative or out-of-range byte throws
        // ArrayIndexOutOfBoundsException.
        if(pRef == NULL_REFERENCE) {
            return null;
        }
        return (Packable) packables[pRef].newInstance();
    }
    /**
     * Returns the proper class reference for the concrete instance provided (pack time of a class).
     * This represents the main employment of the method, which cannot rely on other ways to 
     * resolve to an instance of the referenced class.
     * 
     * @param pPackable the instance whose class has to be resolved/referenced
     * @return reference identifying the concrete class of the instance provided
     */
    public byte getReference(Packable pPackable) {
        // A null packable is encoded with the dedicated NULL_REFERENCE byte.
        if(pPackable == null) {
            return NULL_REFERENCE;
        }
        return pPackable.getClassReference().byteValue();
    }
}
