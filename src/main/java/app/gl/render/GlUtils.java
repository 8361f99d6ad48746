package app.gl.render;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.device.util.AppGlobal;
import app.render.frame.Frame2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GlUtils {

    /** Whether the device's GL ES is 3.0 or newer (program binaries need it). */
    public static boolean supportsGlEs3() {
        Context context = AppGlobal.getContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        return info != null && info.reqGlEsVersion >= 0x30000;
    }

    /**
     * Reads the frame's texture back into an ARGB bitmap of the frame's size, through a
     * framebuffer made for the read. Needs the texture's context current.
     */
    public static Bitmap textureToBitmap(Frame2 frame) {
        if (frame == null || frame.getTextureId() == 0 || frame.width <= 0 || frame.height <= 0) {
            return null;
        }
        int[] fbo = new int[1];
        GLES20.glGenFramebuffers(1, fbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frame.getTextureId(), 0);
        ByteBuffer pixels = ByteBuffer.allocateDirect(frame.width * frame.height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, frame.width, frame.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, fbo, 0);
        pixels.position(0);
        Bitmap bitmap = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);
        return bitmap;
    }
}
