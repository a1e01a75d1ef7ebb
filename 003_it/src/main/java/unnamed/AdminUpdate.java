package unnamed;

/**
 * An update of the admin console's data that its tool hands to the frame (ApplyAdminUpdateTask): the frame, once
 * handed one, shows the data anew. No file names a field of it.
 */
public class AdminUpdate {
}
