package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.ComponentUtils;

import java.util.List;

/**
 * Visibility "1" means public; a private tool is open only to users in allowedUsers.
 */
public class ToolDefinition {
	String url;
	String path;
	String id;
	String description;
	String visibility;
	String category;
	String userName;
	String password;
	String memberId;
	String allowedUsers;
	String notes;
	
	/**
	 * Costruisce un'istanza di <code>ToolDefinition</code>.
	 */
	public ToolDefinition() {
	}
	
	/**
	 * Costruisce un'istanza di <code>ToolDefinition</code>.
	 * 
	 * @param url  l'url del tool.
	 * @param path  il percorso del tool.
	 * @param id  l'identificativo unico del tool.
	 * @param description  descrizione del tool.
	 * @param visibility  indica se il tool è pubblico o  no.
	 * @param category  la categoria del tool.
	 * @param userName  lo username per accedere al tool.
	 * @param password  la password per accedere al tool.
	 * @param memberId  l'aderente proprietario.
	 * @param allowedUsers  la lista degli utenti abilitati sul tool.
	 * @param notes  note sul tool.
	 */
	public ToolDefinition(String url, String path, String id, String description
						, String visibility, String category, String userName
						, String password, String memberId, String allowedUsers
						, String notes) {
		this.url = url;
		this.path = path;
		this.id = id;
		this.description = description;
		this.visibility = visibility;
		this.category = category;
		this.userName = userName;
		this.password = password;
		this.memberId = memberId;
		this.allowedUsers = allowedUsers;
		this.notes = notes;
	}
	
	/**
	 * Restituisce il percorso del tool.
	 * 
	 * @return il percorso del tool.
	 */
	public String getPath() {
		return path;
	}
	
	/**
	 * Imposta il percorso del tool.
	 * 
	 * @param path  il percorso del tool.
	 */
	public void setPath(String path) {
		this.path = path;
	}
	
	/**
	 * Restituisce l'identificativo unico del tool.
	 * 
	 * @return l'identificativo unico del tool.
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * Imposta l'identificativo unico del tool.
	 * 
	 * @param id  l'identificativo unico del tool.
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * Restituisce la descrizione del tool.
	 * 
	 * @return la descrizione del tool.
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Imposta la descrzione del tool.
	 * 
	 * @param description  la descrizione del tool.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Restituisce la visibilità del tool (pubblica o privata).
	 * 
	 * @return la visibilità del tool (pubblica o privata).
	 */
	public String getVisibility() {
		return visibility;
	}
	
	/**
	 * Imposta la visibilità del tool (pubblica o privata).
	 * 
	 * @param visibility  la visibilità del tool (pubblica o privata).
	 */
	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}
	
	public boolean isPublic() {
		// Throws NullPointerException when visibility is null.
		if(visibility.equals("1")) return true;
		return false;
	}
	
	/**
	 * Restituisce la categoria del tool.
	 * 
	 * @return la categoria del tool.
	 */
	public String getCategory() {
		return category;
	}
	
	/**
	 * Imposta la categoria del tool.
	 * 
	 * @param category  la categoria del tool.
	 */
	public void setCategory(String category) {
		this.category = category;
	}
	
	/**
	 * Restituisce lo username per la connessione al tool.
	 * 
	 * @return lo username per la connessione al tool.
	 */
	public String getUserName() {
		return userName;
	}
	
	/**
	 * Imposta lo username per la connessione al tool.
	 * 
	 * @param userName  lo username per la connessione al tool.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/**
	 * Restituisce la password per la connessione al tool.
	 * 
	 * @return la password per la connessione al tool.
	 */
	public String getPassword() {
		return password;
	}
	
	/**
	 * Imposta la password per la connessione al tool.
	 * 
	 * @param password  la password per la connessione al tool.
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	
	/**
	 * Restituisce l'aderente proprario del tool.
	 * 
	 * @return l'aderente proprario del tool.
	 */
	public String getMemberId() {
		return memberId;
	}
	
	/**
	 * Imposta l'aderente proprario del tool.
	 * 
	 * @param memberId  l'aderente proprario del tool.
	 */
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	
	/**
	 * Restituisce un elenco degli utenti abilitati al tool.
	 * 
	 * @return la lista di user abilitati.
	 */
	public String getAllowedUsers() {
		return allowedUsers;
	}
	
	/**
	 * Imposta la lista degli utenti che hanno accesso ad
	 * un tool privato.
	 * 
	 * @param allowedUsers  la lista di user abilitati.
	 */
	public void setAllowedUsers(String allowedUsers) {
		this.allowedUsers = allowedUsers;
	}
	
	/**
	 * Restituisce le note associate al tool.
	 * 
	 * @return le note associate al tool.
	 */
	public String getNotes() {
		return notes;
	}
	
	/**
	 * Imposta le note associate al tool.
	 * 
	 * @param notes  le note associate al tool.
	 */
	public void setNotes(String notes) {
		this.notes = notes;
	}
	
	/**
	 * Verifica se l'utente indicato può iniziare il tool.
	 * 
	 * @param user  l'utente da verificare.
	 * @return <code>true</code> se l'utente può avviare il tool,
	 *         <code>false</code> altrimenti.
	 */
	public boolean canAccess(String user) {
		// Public tools skip the user list; otherwise the user must match a token exactly.
		if(visibility.equals("1")
		|| getAllowedUserList().contains(user)) {
			return true;
		}
		else {
			return false;
		}
	}

	
	/**
	 * Restituisce una lista con i nomi degli utenti abilitati
	 * ad un tool privato.
	 * 
	 * @return una lista con i nomi degli utenti abilitati
	 *         ad un tool privato.
	 */
	public List getAllowedUserList() {
		// The list is split on AppConfig.sepFieldName each time it is called; nothing is cached.
		return ComponentUtils.tokenize(allowedUsers
										, Constants.fieldNameSeparator);
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
}
