package RalteRo;

/**
 * A marker type: its instances carry only their type.
 */
interface Marker {
}
