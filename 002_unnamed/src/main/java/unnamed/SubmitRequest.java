/*
 * Submit request whose payload is only the inherited class data array; handling it calls
 * visitSubmit on a MessageVisitor3 with unit, delivery and data.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
public class SubmitRequest extends ClassDataMessage {
	
	private static final long serialVersionUID = -7220120777555366441L;

	public void handle(SerializableMessage visitor){
		((MessageVisitor3)visitor).visitSubmit(unit, delivery, data,this);
	}
	
	public SubmitRequest(){}
	
	/**
	 * costruttore completo.
	 * 
	 * @param unit unita' di origine della richiesta
	 * @param data dati che caratterizzano la richiesta
	 */
	public SubmitRequest(ToolIdentifier unit, String[] data) {
		this();
		this.unit = unit;
		this.data = data;
	}
	
	public String getType() {
		return "SUBMIT_Q            ";
	}
	
	public String toString(){
		return getType() + super.toString();
	}
	public void writeTo(StringBuffer buf, int level) {
		super.writeTo(buf,level);
	}

	public int readFrom(String source, int start, int level) throws IllegalAccessException, InstantiationException {
		// Adds no fields, so the index from the parent, already past its separator, is returned
		// unchanged.
		int index = super.readFrom(source, start,level);
		return index;
	}

}
