/*
 * Declares an empty interface with no members.
 */
package app.card.member;

public interface CardConfigMarker
{
}
