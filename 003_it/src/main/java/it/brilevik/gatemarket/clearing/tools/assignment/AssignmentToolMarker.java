package it.brilevik.gatemarket.clearing.tools.assignment;

// Empty marker class.
class AssignmentToolMarker {
}
