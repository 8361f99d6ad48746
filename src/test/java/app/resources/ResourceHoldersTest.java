package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The code reads resources through numbers held in hand-kept classes: each number must name, at run
 * time, a resource of the holder's type under the field's own name (public.xml pins them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceHoldersTest {

    private static final Object[][] HOLDERS = {
        {app.ids.ViewIds.class, "id"}, {app.res.ViewIds.class, "id"}, {app.res.drawable.IdRes.class, "id"},
        {ResourceIds.class, "id"}, {app.resources.drawable.ViewIds.class, "id"},
        {app.resources.drawable2.ViewIds.class, "id"}, {app.ui.ids.ViewIds.class, "id"},
        {iotservice.app.res.ViewIds.class, "id"}, {iot.ota.manager.ViewIds.class, "id"},
        {iot.ota.manager.StringIds.class, "string"},
        {app.res.drawable.DrawableIds.class, "drawable"}, {DrawableRes.class, "drawable"},
        {app.resources.drawable.DrawableIds.class, "drawable"}, {app.resources.drawable2.DrawableIds.class, "drawable"},
        {app.res.drawable.StringResources.class, "string"}, {app.res.face.FacePayStringIds.class, "string"},
        {app.res.mini.MiniAppStringIds.class, "string"}, {StringIds.class, "string"},
        {app.resources.drawable.StringIds.class, "string"}, {app.resources.drawable2.StringResources.class, "string"},
        {iotservice.app.res.StringIds.class, "string"}, {app.face.core.sdk.SdkStringIds.class, "string"},
        {app.face.res.StringIds.class, "string"}, {common.res.CommonStringIds.class, "string"},
        {app.common.core.netstate.NetStateStrings.class, "string"},
        {app.common.core.inspect.StringResources.class, "string"},
        {lib.camera.res.string.CameraStringIds.class, "string"},
        {app.resources.drawable.AnimRes.class, "anim"}, {AnimationResources.class, "anim"},
        {app.core.common.resources.AnimIds.class, "anim"},
        {iotservice.app.res.ActivityLayouts.class, "layout"}, {iot.ota.manager.ActivityIds.class, "layout"},
        {LayoutRes.class, "layout"}, {app.resources.drawable.LayoutRes.class, "layout"},
        {app.resources.drawable2.LayoutIds.class, "layout"}, {app.res.drawable.InspectLayouts.class, "layout"},
        {app.common.base.localdata.LayoutIds.class, "layout"}, {app.face.core.camera.LayoutIds.class, "layout"},
        {DimenRes.class, "dimen"}, {app.res.drawable.DimenRes.class, "dimen"},
        {app.resources.drawable.ResDimen.class, "dimen"}, {app.resources.drawable2.DimenIds.class, "dimen"},
        {ColorRes.class, "color"}, {app.resources.drawable.ColorResources.class, "color"},
        {app.resources.drawable2.ColorIds.class, "color"},
        {StyleRes.class, "style"}, {app.resources.drawable.FaceSdkTheme.class, "style"},
        {com.facepay.app.sdk.ResStyle.class, "style"},
        {StyleableRes.class, "styleable"}, {app.facepay.main.res.Styleables.class, "styleable"},
        {app.core.common.widgets.StyleableIds.class, "styleable"}, {app.sdk.core.resources.Styleable.class, "styleable"},
        {app.face.core.res.StyleIds.class, "styleable"},
    };

    @Test
    public void everyHolderIdNamesAResourceOfItsTypeUnderItsName() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Object[] holder : HOLDERS) {
            Class<?> cls = (Class<?>) holder[0];
            String type = (String) holder[1];
            for (Field f : cls.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                String where = cls.getName() + "." + f.getName();
                if (type.equals("styleable")) {
                    if (f.getType() == int[].class) {
                        for (int attr : (int[]) f.get(null)) {
                            assertEquals(where, "attr", res.getResourceTypeName(attr));
                        }
                    } else {
                        // Holder_attr is the index of attr in the Holder array
                        String array = f.getName().substring(0, f.getName().indexOf('_'));
                        int[] attrs = (int[]) cls.getField(array).get(null);
                        assertEquals(where, f.getName().substring(array.length() + 1),
                                res.getResourceEntryName(attrs[f.getInt(null)]));
                    }
                } else if (f.getType() == int.class) {
                    int id = f.getInt(null);
                    assertEquals(where, type, res.getResourceTypeName(id));
                    assertEquals(where, f.getName(), res.getResourceEntryName(id));
                }
                checked++;
            }
        }
        assertTrue(checked > 5000);
    }

    @Test
    public void layoutsInflateWithTheViewsTheirCodeFinds() {
        Context context = RuntimeEnvironment.getApplication();
        // DeviceControlView.initViews: both orientations, the same views
        for (int layout : new int[] {LayoutRes.ban_device_result, LayoutRes.ban_device_result_vertical}) {
            FrameLayout parent = new FrameLayout(context);
            LayoutInflater.from(context).inflate(layout, parent, true);
            assertTrue(parent.findViewById(ResourceIds.ban_icon) instanceof ImageView);
            assertTrue(parent.findViewById(ResourceIds.ban_txt) instanceof TextView);
            assertTrue(parent.findViewById(ResourceIds.seller_txt) instanceof TextView);
            assertTrue(parent.findViewById(ResourceIds.common_back_txt) instanceof TextView);
            assertTrue(parent.findViewById(ResourceIds.qr_code) instanceof ImageView);
            assertNotNull(parent.findViewById(ResourceIds.back_wrap));
            assertNotNull(parent.findViewById(ResourceIds.magic_area));
        }
        // Keypad calls findViewById(id).setOnClickListener on each of its button ids
        View keypad = LayoutInflater.from(context).inflate(app.resources.drawable2.LayoutIds.layout_keypad_default, null);
        for (int id : new int[] {ResourceIds.button_zero, ResourceIds.button_one, ResourceIds.button_two,
                ResourceIds.button_three, ResourceIds.button_four, ResourceIds.button_five, ResourceIds.button_six,
                ResourceIds.button_seven, ResourceIds.button_eight, ResourceIds.button_nine, ResourceIds.button_delete}) {
            assertNotNull(res(context, id), keypad.findViewById(id));
        }
    }

    private static String res(Context context, int id) {
        return context.getResources().getResourceEntryName(id);
    }
}
