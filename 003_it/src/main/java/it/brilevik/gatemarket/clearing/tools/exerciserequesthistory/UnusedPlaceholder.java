/*
 * Declares an empty package-private class that has no members.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequesthistory;

class UnusedPlaceholder {
}
