package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
    public void viewsOfTheCodeInflateTheirLayoutsAndFindTheirViews() {
        Context context = RuntimeEnvironment.getApplication();
        // Keypad's constructor finds each of its button ids and sets a listener on it: a missing one throws
        com.tencent.belvelio.phone.Keypad keypad = new com.tencent.belvelio.phone.Keypad(context, null);
        for (int id : com.tencent.belvelio.phone.Keypad.BUTTON_IDS) {
            assertTrue(keypad.findViewById(id).hasOnClickListeners());
        }

        // IconTextView casts its image's layout params to LinearLayout's, and reads its dimens and icon
        com.tencent.belvelio.widgets.IconTextView icon = new com.tencent.belvelio.widgets.IconTextView(context, null);
        ImageView image = icon.findViewById(app.resources.drawable2.ViewIds.imageview);
        assertEquals(context.getResources().getDimensionPixelSize(app.resources.drawable2.DimenIds.wx36dp),
                image.getLayoutParams().width);
        assertNotNull(image.getDrawable());

        // StatefulTextField puts a child into the ConstraintLayout its layout's root is
        com.tencent.belvelio.widgets.StatefulTextField field = new com.tencent.belvelio.widgets.StatefulTextField(context, null);
        EditText edit = new EditText(context);
        edit.setId(View.generateViewId());
        field.addView(edit);
        assertSame(edit, field.editText);
        assertSame(field.findViewById(app.resources.drawable2.ViewIds.root_stateful_textfield), edit.getParent());
    }
}
