/*
 * Stand-in for org.xutils.x (xUtils3's entry point), which no registry here serves: x.Ext.init
 * keeps the application, x.Ext.setDefaultHostnameVerifier sets the hostname verifier of the http
 * client (okhttp) that the image loader uses, and x.image() is the image loader.
 */
package org.xutils;

import android.app.Application;

import javax.net.ssl.HostnameVerifier;

import okhttp3.OkHttpClient;

public final class x {

    private x() {
    }

    public static Application app() {
        return Ext.app;
    }

    public static ImageManager image() {
        return Ext.imageManager();
    }

    public static class Ext {
        private static Application app;
        private static HostnameVerifier hostnameVerifier;
        private static OkHttpClient client;
        private static ImageManager imageManager;

        private Ext() {
        }

        public static void init(Application application) {
            if (app == null) {
                app = application;
            }
        }

        public static synchronized void setDefaultHostnameVerifier(HostnameVerifier verifier) {
            hostnameVerifier = verifier;
            client = null;
        }

        static synchronized OkHttpClient client() {
            if (client == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                if (hostnameVerifier != null) {
                    builder.hostnameVerifier(hostnameVerifier);
                }
                client = builder.build();
            }
            return client;
        }

        static synchronized ImageManager imageManager() {
            if (imageManager == null) {
                imageManager = new ImageManager();
            }
            return imageManager;
        }
    }
}
