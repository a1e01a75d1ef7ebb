package unnamed;

/**
 * Applicazione del pattern observer al caso specifico del service.
 * I controller che vogliono sapere lo stato dei servizi, devono
 * implementare questa interfaccia e quindi registrarsi per la ricezione degli
 * aggiornamenti.
 */
public interface ServiceStatusListener
{
	/**
	 * Called with the old and new server and the status each had before the change.
	 */
	public void onServerChanged( String oldServer, String newServer, Integer status1, Integer status2 );
	public void onStatusChanged( Service service, String server, String status );
	/**
	 * Called before a caller blocks in awaitStatus, so listeners can answer with a status change.
	 */
	public void onStatusRequested( Service service, String server );
}
