/*
 * A LinkEvent named by a detail string, with an optional message. The two constants are the names
 * AckedPushConnection fires when its push thread is stopped and when the acker gives up.
 */
package unnamed;

public class ControlMessage3
    extends LinkEvent {

  public static final String PUSH_THREAD_STOPPED = "PUSH_THREAD_STOPPED";
  public static final String ACKER_CLOSE_AGENT = "ACKER_CLOSE_AGENT";

  public ControlMessage3(String detailName) {
    super(detailName);
  }

  public ControlMessage3(String detailName, String message) {
    super(detailName, message);
  }
}
