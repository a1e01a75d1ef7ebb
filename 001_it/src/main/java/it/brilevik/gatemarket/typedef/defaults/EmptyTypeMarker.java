/*
 * Declares an empty package-private class with no fields or methods.
 */
package it.brilevik.gatemarket.typedef.defaults;

class EmptyTypeMarker {}
