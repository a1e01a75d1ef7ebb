package unnamed;

/**
 * The chart's shared context: the texts that its panels and indicator calculators show.
 */
public class AppContext {

	private static final LocalizedMessages messages = new LocalizedMessages();

	public static LocalizedMessages getMessages() {
		return messages;
	}
}
