package it.brilevik.trsp.pack;

/**
 *  
 *  
 * This interface represents the abstraction for packing/unpacking messages 
 * (or more generally java objects) in a compact binary version
 *
 */
public interface Packable extends UnreferencedPackable {
    
	/**
	 * Sets the reference that unequally identify the class,
	 * The reference results from the resolution from the InstanceResolver.
	 * The reference is a Byte object (wrapping a primitive byte) 
	 * an must entirely represent as a byte a reference in the range of allowed
	 * classes to pack/unpack.
	 * The JVM will deploy the implementor of this interface, instantiating it
	 * via reflection '.newInstance' (..) API, so there's no much choice to access
	 * the reference (otherwise we should have used a factory pattern ..).
	 * As a consequence each implementor, apart for an unique reference must provide
	 * for a static field with (a link to) the Byte wrapping the unique byte.
	 * Failing to comply with this can lead to wrong reference assignment. 
	 * The implementation should be similar to the following:
	 * 		 1) 
	 * 		private static Byte reference; // unique private field in static storage
     *
     *        public void setClassReference(Byte reference) {
     *           this.reference = reference;
     *        }
	 * 
	 *       public Byte getClassReference() {
	 *          return reference;
	 *       }
	 * 
	 * @param reference assigned by the resolver to represent a single byte reference 
	 */
    void setClassReference(Byte reference);
    /**
     * Gets the reference to the class for disambiguating with classes 
     * (java instances actually) of different class that cannot be identified
     * as simple java objects.
     * @return byte reference representation of the singleton instance of for that class
     */
    Byte getClassReference();
}
