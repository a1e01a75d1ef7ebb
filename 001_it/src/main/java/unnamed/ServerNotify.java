package unnamed;

/**
 * A binary reply of the gateway as 001's context manager hands it to its tools (onNotifyMessage,
 * onInquireBinaryMessage). The built context manager hands binary replies on as text (onInquireData),
 * so it makes none; the tools' callbacks that take one name it only.
 */
public class ServerNotify {
}
