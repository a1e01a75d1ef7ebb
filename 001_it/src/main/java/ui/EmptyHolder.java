/*
 * Declares a package-private class with no fields or methods.
 */
package ui;

class EmptyHolder {

}
