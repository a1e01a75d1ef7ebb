package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Holds tools keyed by tool ID; adding a tool with an existing ID replaces the old one.
 */
public class ToolSet {
	private String memberId;
	private String id;
	private String type;
	private String description;
	private String version;
	/**
	 * A HashMap, so getTools() returns tools in no fixed order.
	 */
	private Map tools;
	
	/**
	 * Costruisce un'istanza di <code>ToolSet</code>.
	 * 
	 */
	public ToolSet() {
		tools = new HashMap();
	}
	
	/**
	 * Costruisce un'istanza di <code>ToolSet</code>.
	 * 
	 * @param memberId  l'aderente cui appartiene il set di tool.
	 * @param id  l'identificativo del set di tool.
	 * @param type  il tipo del set di tool.
	 * @param description  la descrizione del set di tool.
	 */
	public ToolSet(String memberId, String id, String type
	, String description) {
		this.memberId = memberId;
		this.id = id;
		this.type = type;
		this.description = description;
		// The four-argument form leaves the version unset.
		this.version = null;
		tools = new HashMap();
	}
	
	/**
	 * Costruisce un'istanza di <code>ToolSet</code>.
	 * 
	 * @param memberId  l'aderente cui appartiene il set di tool.
	 * @param id  l'identificativo del set di tool.
	 * @param type  il tipo del set di tool.
	 * @param description  la descrizione del set di tool.
	 * @param version  la versione del set di tool.
	 */
	public ToolSet(String memberId, String id, String type
	, String description, String version) {
		this.memberId = memberId;
		this.id = id;
		this.type = type;
		this.description = description;
		this.version = version;
		tools = new HashMap();
	}
	
	/**
	 * Restituisce l'aderente cui appartiene il set di tool.
	 * 
	 * @return l'aderente cui appartiene il set di tool.
	 */
	public String getMemberId() {
		return memberId;
	}
	
	/**
	 * Imposta l'aderente cui appartiene il set di tool.
	 * 
	 * @param memberId  l'aderente cui appartiene il set di tool.
	 */
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	
	/**
	 * Restituisce l'identificativo del set di tool.
	 * 
	 * @return l'identificativo del set di tool.
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * Imposta l'identificativo del set di tool.
	 * 
	 * @param id  l'identificativo del set di tool.
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * Restituisce il tipo del set di tool.
	 * 
	 * @return il tipo del set di tool.
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * Imposta il tipo del set di tool.
	 * 
	 * @param type  il tipo del set di tool.
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Restituisce la descrizione del set di tool.
	 * 
	 * @return la descrizione del set di tool.
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Imposta la descrizione del set di tool.
	 * 
	 * @param description  la descrizione del set di tool.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Restituisce la versione del set di tool.
	 * 
	 * @return la versione del set di tool.
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * Imposta la versione del set di tool.
	 * 
	 * @param version  la versione del set di tool.
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
	
	/**
	 * Aggiunge la definizione del tool al set di tool.
	 * 
	 * @param tool  la definizione del tool.
	 */
	public void addTool(Subscription tool) {
		tools.put(tool.getToolId(), tool);
	}
	
	/**
	 * Rimuove la definizione del tool al set di tool.
	 * 
	 * @param toolId  l'ID del tool da rimuovere.
	 */
	public void removeTool(String toolId) {
		tools.remove(toolId);
	}
	
	/**
	 * Restituisce la lista dei tool del set.
	 * 
	 * @return la lista dei tool del set.
	 */
	public List getTools() {
		// The caller gets a new Vector; changing it leaves the set unchanged.
		return new Vector(tools.values());
	}
	
	@Override
	public String toString() {
		// The backslash is escaped once, so the output is memberId\id\description.
		return memberId + "\\" + id + "\\" + description;
	}
	

	
}
