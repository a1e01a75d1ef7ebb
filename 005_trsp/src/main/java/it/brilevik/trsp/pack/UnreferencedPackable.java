package it.brilevik.trsp.pack;

import it.brilevik.trsp.pack.dyntag.Tags;

/**
 * The main difference between this and Packable is the fact 
 * that this does not require class reference (to resolve the
 * instance of a certain class having a Byte (just one byte) to represent it.
 * The motivation to provide both interfaces is the allow to check 
 * at runtime (instanceof) in a membership hierarchy whether a 
 * "full" reference (Packable) is required or it can be used an 
 * unreferenced version (whose is faster, thanks to the lack of 
 * class reference to look up in a vector)  
 * @see Packable
 */
public interface UnreferencedPackable {

    /** This is the tag representing a null object in a list member or map field or whatever else declared as an object */
    final static char NULL_OBJ = Tags.NULL_OBJ;
    /** Represents the boolean true in packed pojos */
    final static char BOOLEAN_TRUE = Tags.BOOLEAN_TRUE;
    /** Represents the boolean false in packed pojos */
    final static char BOOLEAN_FALSE = Tags.BOOLEAN_FALSE;
    /**
     * responsible of filling the packed stringbuffer.
     * Since this different implementations can be used by different object members
     * the offset is provides for calling object to have access to information.
     *
     * @param pBuffer the string buffer where fill the packed format (in append mode)
     * @param pOffset the offset (from the beginning of the buffer) providing for 
     *                indexed retrieval of packed information.
     */
    void fillPackedFormat(StringBuffer pBuffer, int pOffset);
    /** 
     * responsible of building the object state upon (un)packing.
     * The builder must return the number of characters spanning
     * to load all the necessary data (starting from the offset).
     * The builder must be consistent with the order of data from filler
     * (according to the order of packing of member fields).
     *
     * @param pPacked the packed String holding all the data
     * @param pOffset the offset within the String to start unpacking data (if necessary using substring or similar routines)
     * @param pLimit unused.
     * @return How many characters has been used to unpack all the data
     */
    int buildFromPackedFormat(String pPacked, int pOffset, int pLimit) throws InstantiationException, IllegalAccessException;

    /**
     * Indexed by field nesting level: isNullValue compares the character after a NULL_OBJ tag
     * against FIELD_SEPARATORS[pFieldIndex]. The array is copied from Tags when this interface is
     * initialized, so it stays null unless the separators property was set.
     */
    final static char[] FIELD_SEPARATORS = Tags.FIELD_SEPARATORS;
    /** Unique instance of this utility. Shared by multiple pack/unpack jvm threads. */
    final static Utils UTILS = new Utils();
}
