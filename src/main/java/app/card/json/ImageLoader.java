/*
 * Loads remote images into ImageView widgets through the xUtils image API, with three entry points
 * that differ only in the failure drawable and in who receives the outcome. Each entry point first
 * rejects a null view or an empty URL with an error log. It then builds ARGB_8888 image options
 * whose params builder swaps the library-built request params for ImageRequestParams. That
 * subclass adds redirect following through the Location header and up to three retries, so every
 * load made here shares those request rules.
 */
package app.card.json;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import d.d.v.log.XlogHelper;

import org.xutils.http.RequestParams;
import org.xutils.http.app.RedirectHandler;
import org.xutils.http.request.UriRequest;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageLoader {


    /**
     * Request params used for every image load in this class; the constructor fixes the redirect
     * and retry policy, so callers only supply a URI.
     */
    public static class ImageRequestParams extends RequestParams
    {

        public ImageRequestParams(String s)
        {
            super(s);
            // On a redirect the handler reuses the same params object instead of building a new
            // one, so the retry count and this handler stay attached to the follow-up request.
            setRedirectHandler(new RedirectHandler() {
                public RequestParams getRedirectParams(UriRequest uriRequest)
                {
                    RequestParams requestparams = uriRequest.getParams();
                    String s = uriRequest.getResponseHeader("Location");
                    // With no Location header the params come back unchanged, so the follow-up
                    // request targets the original URI again.
                    if (!TextUtils.isEmpty(s))
                    {
                        requestparams.setUri(s);
                    }
                    return requestparams;
                }
            });
            setMaxRetryCount(3);
        }
    }

    public static void loadImage(ImageView imageview, String s, int i)
    {
        XlogHelper.logInfo("HttpUtil", "loadImg");
        if (imageview != null && !TextUtils.isEmpty(s))
        {
            // ARGB_8888 keeps full colour and alpha in the decoded bitmap; only this overload sets
            // a failure drawable id.
            ImageOptions imageoptions = (new ImageOptions.Builder()).setConfig(android.graphics.Bitmap.Config.ARGB_8888).setParamsBuilder(new ImageOptions.ParamsBuilder() {
                // Only the URI of the library-built params is carried into the new
                // ImageRequestParams, so any other setting on them is dropped; a null input yields
                // params with an empty URI.
                public RequestParams buildParams(RequestParams requestparams, ImageOptions imageoptions)
                {
                    ImageRequestParams imagerequestparams;
                    if (requestparams != null)
                    {
                        imagerequestparams = new ImageRequestParams(requestparams.getUri());
                    } else
                    {
                        imagerequestparams = new ImageRequestParams("");
                    }
                    return imagerequestparams;
                }
            }).setFailureDrawableId(i).build();
            // These callbacks only log the outcome; the library itself puts the loaded image or
            // the failure drawable into the view.
            x.image().bind(imageview, s, imageoptions, new org.xutils.common.Callback.CommonCallback<Drawable>() {

                public void onCancelled(org.xutils.common.Callback.CancelledException cancelledexception)
                {
                    XlogHelper.logErrorMessage("HttpUtil", (new StringBuilder()).append("onCancelled,").append(cancelledexception.getMessage()).toString());
                }

                public void onError(Throwable throwable, boolean flag)
                {
                    XlogHelper.logErrorMessage("HttpUtil", "onError");
                }

                public void onFinished()
                {
                    XlogHelper.logInfo("HttpUtil", "onCancelled");
                }

                public void onSuccess(Drawable drawable)
                {
                    XlogHelper.logInfo("HttpUtil", "onSuccess");
                }
            });
            return;
        } else
        {
            // Reached when the view is null or the URL is null or empty; no request is made.
            XlogHelper.logErrorMessage("HttpUtil", "loadImg err view and url is empty");
            return;
        }
    }

    /**
     * Uses the same guard and options as the logging overloads but sets no failure drawable; the
     * caller's callback receives success, error, cancel and finish instead of the logging
     * callbacks.
     */
    public static void loadImageWithCallback(ImageView imageview, String s, org.xutils.common.Callback.CommonCallback<Drawable> commoncallback)
    {
        XlogHelper.logInfo("HttpUtil", "loadImg");
        if (imageview != null && !TextUtils.isEmpty(s))
        {
            ImageOptions imageoptions = (new ImageOptions.Builder()).setConfig(android.graphics.Bitmap.Config.ARGB_8888).setParamsBuilder(new ImageOptions.ParamsBuilder() {
                public RequestParams buildParams(RequestParams requestparams, ImageOptions imageoptions)
                {
                    ImageRequestParams imagerequestparams;
                    if (requestparams != null)
                    {
                        imagerequestparams = new ImageRequestParams(requestparams.getUri());
                    } else
                    {
                        imagerequestparams = new ImageRequestParams("");
                    }
                    return imagerequestparams;
                }
            }).build();
            x.image().bind(imageview, s, imageoptions, commoncallback);
            return;
        } else
        {
            XlogHelper.logErrorMessage("HttpUtil", "loadImg err view and url is empty");
            return;
        }
    }

    /**
     * Variant without a failure drawable whose callbacks log every outcome at info level, errors
     * included, and do nothing on finish.
     */
    public static void loadImage(ImageView imageview, String s)
    {
        XlogHelper.logInfo("HttpUtil", "loadImg");
        if (imageview != null && !TextUtils.isEmpty(s))
        {
            ImageOptions imageoptions = (new ImageOptions.Builder()).setConfig(android.graphics.Bitmap.Config.ARGB_8888).setParamsBuilder(new ImageOptions.ParamsBuilder() {
                public RequestParams buildParams(RequestParams requestparams, ImageOptions imageoptions)
                {
                    ImageRequestParams imagerequestparams;
                    if (requestparams != null)
                    {
                        imagerequestparams = new ImageRequestParams(requestparams.getUri());
                    } else
                    {
                        imagerequestparams = new ImageRequestParams("");
                    }
                    return imagerequestparams;
                }
            }).build();
            x.image().bind(imageview, s, imageoptions, new org.xutils.common.Callback.CommonCallback<Drawable>() {

                public void onCancelled(org.xutils.common.Callback.CancelledException cancelledexception)
                {
                    XlogHelper.logInfo("HttpUtil", "onCancelled");
                }

                public void onError(Throwable throwable, boolean flag)
                {
                    XlogHelper.logInfo("HttpUtil", "onError");
                }

                public void onFinished()
                {
                }

                public void onSuccess(Drawable drawable)
                {
                    XlogHelper.logInfo("HttpUtil", "onSuccess");
                }
            });
            return;
        } else
        {
            XlogHelper.logErrorMessage("HttpUtil", "loadImg err view and url is empty");
            return;
        }
    }
}
