/*
 * Declares a package-private class with no declared members.
 */
package unnamed;

class UnusedHolder {
}
