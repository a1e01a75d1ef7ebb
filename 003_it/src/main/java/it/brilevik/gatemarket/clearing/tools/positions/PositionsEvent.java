/*
 * Defines an event that carries no data and takes a new Object as its source, since EventObject
 * rejects a null source.
 */
package it.brilevik.gatemarket.clearing.tools.positions;

import java.util.EventObject;

public class PositionsEvent extends EventObject{

	public PositionsEvent(){
        super(new Object());
	}
	
}
