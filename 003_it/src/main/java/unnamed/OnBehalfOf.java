/*
 * A BrokerMessage built from an id string; the three constants hold on-behalf-of message id
 * strings that callers may pass to the constructor.
 */
package unnamed;


public class OnBehalfOf extends BrokerMessage{

	public static final String ON_BEHALF_OF = "OnBehalfOf";
	public static final String ON_BEHALF_OF_STATIC_DATA_REQUEST = "OnBehalfOf_Static_data_Request";
	public static final String ON_BEHALF_OF_STATIC_DATA_REPLY = "OnBehalfOf_Static_data_Reply";


	public OnBehalfOf(String id) {
		super(id);
	}
	
}
