package it.brilevik.trsp.smartpushing;

/**
 * An object (<code>SmartlyPushable</code>) implementing this interface can be ordered
 * against the other objects by means of <code>getRelationShip</code>.
 * <p> 
 * The method <code>getRelationShip</code> receives an object
 * and the meaning of the return value has to be : <br>
 *    0 : no indications <br>
 *   >0 : this object will follow obj. <br>
 *   <0 : this object will precede obj.
 */

public interface SmartlyPushable {

	/**
	 * <p><code>int getRelationShip( SmartlyPushable obj )</code></p>
	 * <p>The method
	 * receive a <code>SmartlyPushable</code> object and return an indication
	 * (<i>rs</i>) that can be used to sort objects in 
	 * a collection and to have them tidy.</p>
	 * <p>Use meaning for <i>rs</i>:</p>
	 *    0 : no indications <br>
	 *   >0 : this object will follow <i>obj</i> <br>
	 *   <0 : this object will precede <i>obj</i>
	 * @param obj a <code>SmartlyPushable</code> object.
	 * @return an indication of the relation between this and <i>obj</i> as expressed above.
	 */

	public int getRelationShip( SmartlyPushable obj );
	
	
}
