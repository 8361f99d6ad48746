/*
 * Empty marker type that declares no methods for implementers to provide.
 */
package ilink.request;

public interface RequestMarker {

}
