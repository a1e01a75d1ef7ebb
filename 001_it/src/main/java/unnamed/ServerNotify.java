package unnamed;

/** The notice of a server's notice a strategy monitor's hub hears (and lets pass). */
public class ServerNotify {
}
