package unnamed;

/** The notice of a status change a strategy monitor's hub hears (and lets pass). */
public class StatusNotify {
}
