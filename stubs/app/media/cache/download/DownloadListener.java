// Stand-in for the download listener of the media file-cache/loader SDK (see core.loader.Bootstrap),
// which no registry here serves: progress of one URL that DiskCacheManager fetches.
package app.media.cache.download;

public interface DownloadListener {
    void onStart(String item);

    void onProgress(String item, long current, long total, long rate);

    void onFinish(String item);
}
