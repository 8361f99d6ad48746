package app.gl.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.ByteBuffer;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.device.util.MD5Utils;
import app.render.shader.ShaderInfo;
import app.render.shader.ShaderManager;
import app.util.GlobalContext;

/** The shader-binary cache: a stored program binary is reused only while its checks hold. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BinaryShaderUtilsTest {

    private static final String TYPE = "SHADER_TYPE_SMOOTH";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        // What the app's start sets up (the build version names the stored binaries).
        GlobalContext.setContext(app);
        // The sources the face SDK hands out for this type.
        ShaderManager.getInstance().shaders.put(TYPE,
                new ShaderInfo("attribute vec4 position;", "void main() {}", TYPE));
    }

    @After
    public void tearDown() {
        ShaderManager.getInstance().shaders.remove(TYPE);
        BinaryShaderUtils.clearLocalBinaryShader(TYPE);
    }

    private static BinaryShaderUtils.ShaderBinaryInfo fetched(byte[] program) {
        // What fetchShaderBinary makes of a linked program's binary.
        return new BinaryShaderUtils.ShaderBinaryInfo(TYPE, ByteBuffer.wrap(program),
                new BinaryShaderUtils.BinaryFileCheckInfo(TYPE, 7, MD5Utils.md5LowerHex(program)));
    }

    @Test
    public void aStoredBinaryIsLoadedNextRunAndDroppedWhenTheShaderSourceChanges() {
        byte[] program = {1, 2, 3, 4, 5};
        BinaryShaderUtils.storeBinaryIfValid(fetched(program), TYPE);
        File file = new File(BinaryShaderUtils.getShaderBinaryPath(TYPE, BinaryShaderUtils.getShaderVersionName()));
        assertTrue(file.exists());

        // The next run's preload reads the file back with its check info.
        BinaryShaderUtils.shaderInfoCache.clear();
        BinaryShaderUtils.preLoadShaderBinaryByName(TYPE);
        BinaryShaderUtils.ShaderBinaryInfo loaded = BinaryShaderUtils.shaderInfoCache.get(TYPE);
        assertNotNull(loaded);
        assertEquals(7, loaded.fileInfo.binaryFormat);
        assertEquals(ByteBuffer.wrap(program), loaded.binaryBuffer);

        // New shader code: the stored binary fails its check and is deleted with its check info.
        ShaderManager.getInstance().shaders.put(TYPE, new ShaderInfo("attribute vec4 p;", "void main() { }", TYPE));
        BinaryShaderUtils.preLoadShaderBinaryByName(TYPE);
        assertNull(BinaryShaderUtils.shaderInfoCache.get(TYPE));
        assertFalse(file.exists());
        assertNull(BinaryShaderUtils.loadBinaryCheckInfo(TYPE));
    }

    @Test
    public void aBinaryWhoseBytesNoLongerMatchTheirMd5IsNotUsed() {
        byte[] program = {9, 8, 7};
        BinaryShaderUtils.storeBinaryIfValid(fetched(program), TYPE);
        // The check info is of other bytes: the file was damaged.
        BinaryShaderUtils.saveCheckInfo(TYPE,
                new BinaryShaderUtils.BinaryFileCheckInfo(TYPE, 7, MD5Utils.md5LowerHex(new byte[]{1})));
        BinaryShaderUtils.preLoadShaderBinaryByName(TYPE);
        assertNull(BinaryShaderUtils.shaderInfoCache.get(TYPE));
        assertFalse(new File(BinaryShaderUtils.getShaderBinaryPath(TYPE, BinaryShaderUtils.getShaderVersionName())).exists());
    }
}
