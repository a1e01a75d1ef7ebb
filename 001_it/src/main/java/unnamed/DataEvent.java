package unnamed;

/**
 * A binary subscription or inquiry datum as 001's context manager hands it to its tools
 * (onSubscribeBinaryMessage, onInquireBinaryMessage). The built context manager hands binary data on
 * as text, so it makes none; the tools' callbacks that take one name it only.
 */
public class DataEvent {
}
