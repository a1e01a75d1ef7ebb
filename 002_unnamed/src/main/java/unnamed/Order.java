package unnamed;

/**
 * Plain holder for an order with timestamp and message.
 */
class  Order {

	public long timestamp;
	public int code;
	public String message;
}
