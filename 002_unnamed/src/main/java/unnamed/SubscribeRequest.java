package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
/**
 * Subscribe request with recovery flags. Only the two recovery flags go on the wire, so isToCache
 * is lost after writeTo and readFrom.
 */
public class SubscribeRequest extends ClassDataMessage {

	private static final long serialVersionUID = 25416349103995576L;
	
	/**
	 * @uml.property  name="recoveryOn"
	 */
	private boolean recoveryOn;
	/**
	 * @uml.property  name="recoveryLimited"
	 */
	private boolean recoveryLimited;
	/**
	 * @uml.property  name="isToCache"
	 */
	private boolean isToCache;

	public void handle(SerializableMessage visitor){
		((MessageVisitor3)visitor).visitSubscribe(unit, delivery, data,this);
	}
	
	public SubscribeRequest(){}
	
	/**
	 * costruttore ad accesso diretto: chiama il costruttore secondario passandogli
	 * recoveryOn = true
	 * 
	 * @param unit l'unit&agrave; logica di origine della richiesta
	 * @param data dati che caratterizzano la richiesta
	 */
	public SubscribeRequest(ToolIdentifier unit, String[] data) {
		// Defaults: recovery on, not limited, and no cache.
		this(unit,data,true);
	}
	
	/**
	 * costruttore secondario: chiama il costruttore completo passadogli
	 * recoveryLimited = false e isToCache = false.
	 * 
	 * @param unit l'unit&agrave; logica di origine della richiesta
	 * @param data dati che caratterizzano la richiesta
	 * @param recoveryOn true se e' richiesto di recuperare sottospecifiche
	 *            a partire da quella indicata
	 */
	public SubscribeRequest(ToolIdentifier unit, String[] data, boolean recoveryOn) {
		this(unit,data,recoveryOn,false);
	}
	
	/**
	 * costruttore completo: chiama il costruttore complesso.
	 * 
	 * @param unit l'unit&agrave; logica di origine della richiesta
	 * @param data dati che caratterizzano la richiesta
	 * @param recoveryOn true se e' richiesto di recuperare sottospecifiche
	 *           a partire da quella indicata
	 */
	public SubscribeRequest(ToolIdentifier unit, String[] data, boolean recoveryOn, boolean recoveryLimited) {
		this(unit,data,recoveryOn,recoveryLimited,false);
	}
	
	/**
	 * costruttore completo.
	 * 
	 * @param unit l'unit&agrave; logica di origine della richiesta
	 * @param data dati che caratterizzano la richiesta
	 * @param recoveryOn true se e' richiesto di recuperare sottospecifiche
	 *           a partire da quella indicata
	 * @param toCache true se e' richiesta la cache delle specifiche
	 */
	public SubscribeRequest(ToolIdentifier unit, String[] data, boolean recoveryOn, boolean recoveryLimited, boolean toCache) 
	{
		this();
		this.unit = unit;
		this.data = data;
		this.recoveryOn = recoveryOn;
		this.recoveryLimited = recoveryLimited;
		// Caching is only kept when some form of recovery is asked for. For example, toCache true
		// with both recovery flags false stores false.
		this.isToCache = toCache && (this.recoveryOn || this.recoveryLimited);
	}
	
	/**
	 * @uml.property  name="recoveryLimited"
	 */
	public boolean isRecoveryLimited()
	{
		return recoveryLimited;
	}
	
	/**
	 * @uml.property  name="recoveryOn"
	 */
	public boolean isRecoveryOn()
	{
		return recoveryOn;
	}

	/**
	 * @uml.property  name="isToCache"
	 */
	public boolean isToCache() {
		return isToCache;
	}

	public String getType() {
		return "SUBSCRIBE_Q         ";
	}
	
	public String toString(){
		return getType() + super.toString() + " recovery <"+recoveryOn+">" + " toCache <"+isToCache+">";
	}
	public void writeTo(StringBuffer buf, int level) {
		super.writeTo(buf,level);
		// isToCache is not written, so a decoded request always has it false.
		buf.append(recoveryOn ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[level]);
		buf.append(recoveryLimited ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[level]);
	}
	public int readFrom(String source, int start, int level) throws IllegalAccessException, InstantiationException {
		int index = super.readFrom(source, start,level);
		recoveryOn = (source.charAt(index++) == TagSpec.TRUE_TAG);
		index++;
		recoveryLimited = (source.charAt(index++) == TagSpec.TRUE_TAG);
		// The +1 steps past the separator after recoveryLimited.
		return index+1;
	}

}
