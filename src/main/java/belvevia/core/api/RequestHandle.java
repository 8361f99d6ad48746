/*
 * Interface with no members; RequestObserver.onRequest receives one with each peer request.
 */
package belvevia.core.api;

public interface RequestHandle {
}
