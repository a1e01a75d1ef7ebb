package it.brilevik.trsp.com.net.http.server;

import it.brilevik.trsp.TrspEvent;

/**
 * Events sent from push connections to listeners about pusher stop and checker expiry.
 */
public class PushEvent extends TrspEvent{
 /**
  * Event name constant.
  */
 public static final String PUSH_THREAD_STOPPED = "PUSH_THREAD_STOPPED";
 /**
  * Event name constant.
  */
 public static final String ACKER_CLOSE_AGENT = "ACKER_CLOSE_AGENT";
 /**
  * Constructor.
  * @param typeName
  */
 public PushEvent(String typeName) {
  super(typeName);
 }
 /**
  * Constructor.
  * @param typeName
  * @param description
  */
 public PushEvent(String typeName, String description) {
  super(typeName, description);
 }
 
}
