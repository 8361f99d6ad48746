/*
 * Marker interface with no members; implementing it only tags a type.
 */
package card.hint;

public interface CardHintMarker {
}
