/*
 * Converts surface events carried in an EventMessage into typed objects by reading a Bundle under
 * the keys surface, format, width and height. Each converter returns null when the message carries
 * no Parcelable data.
 */
package app.tts;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.Surface;

import app.event.EventMessage;

public class SurfaceEvents {

    public static SurfaceChangedEvent toSurfaceChangedEvent(EventMessage eventMessage) {
        Object bo = eventMessage.data;
        // The data must be a Parcelable to pass this check; it is then read as a Bundle.
        if (bo == null || !(bo instanceof Parcelable)) {
            return null;
        }
        Bundle bundle = (Bundle) bo;
        SurfaceChangedEvent event = new SurfaceChangedEvent();
        event.surface = bundle.getParcelable("surface");
        // A missing int key comes back as -1; for example, a Bundle holding only a surface gives
        // format, width and height of -1. A missing surface key leaves surface null.
        event.format = bundle.getInt("format", -1);
        event.width = bundle.getInt("width", -1);
        event.height = bundle.getInt("height", -1);
        return event;
    }

    public static SurfaceDestroyEvent toSurfaceDestroyEvent(EventMessage eventMessage) {
        Object bo = eventMessage.data;
        if (bo == null || !(bo instanceof Parcelable)) {
            return null;
        }
        Bundle bundle = (Bundle) bo;
        SurfaceDestroyEvent event = new SurfaceDestroyEvent();
        event.surface = bundle.getParcelable("surface");
        return event;
    }

    public static class SurfaceChangedEvent {
        public Surface surface;
        public int format;
        public int width;
        public int height;

        @Override
        public String toString() {
            return "SurfaceChangedEvent{" +
                    "mSurface=" + surface +
                    ", width=" + width +
                    ", height=" + height +
                    ", format=" + format +
                    '}';
        }
    }

    public static class SurfaceDestroyEvent {
        public Surface surface;

        @Override
        public String toString() {
            return "SurfaceDestoryEvent{" +
                    "mSurface=" + surface +
                    '}';
        }
    }
}
