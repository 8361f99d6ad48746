// Stand-in for the default HTTP stack of the media file-cache/loader SDK that the app links in the
// product (not served by any registry here). The stand-in loader fetches nothing, so it has no
// members.
package core.loader.net;

public class HttpStackAdapter {
}
