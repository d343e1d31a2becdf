/*
 * A marker type with no members of its own; instances carry only their type.
 */
package RalteRo;

class PlaceholderMarker implements Marker {
}
