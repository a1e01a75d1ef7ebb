package it.brilevik.gatemarket.messages;

import java.io.Serializable;

/**
 * This interface describes the essential
 * 	characteristics of an object exchanging
 * 	messages.
 *
 */

public interface Messages extends Serializable {
}
