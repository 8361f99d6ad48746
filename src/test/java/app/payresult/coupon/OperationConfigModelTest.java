package app.payresult.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OperationConfigModelTest {

    @Test
    public void parsedSlotConfigSurvivesTheParcelToTheOtherProcess() throws Exception {
        OperationConfigModel.OperationConfig image = OperationConfigModel.parseOperationConfig(
                new JSONObject("{\"operation_type\":\"image\",\"image_info\":{\"img_url\":\"https://cdn.example/a.png\"}}"));
        // An empty operation_type gives no config.
        assertNull(OperationConfigModel.parseOperationConfig(new JSONObject("{\"operation_type\":\"\"}")));

        HashMap<String, OperationConfigModel.OperationConfig> groups = new HashMap<>();
        groups.put("NEW_USER", image);
        OperationConfigModel model = new OperationConfigModel("SDK_QUERYORDER_PAGE", 7, groups);

        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        OperationConfigModel copy = new OperationConfigModel(parcel);
        parcel.recycle();

        assertEquals("SDK_QUERYORDER_PAGE", copy.operationPosition);
        assertEquals(7, copy.getActivityId());
        OperationConfigModel.OperationConfig copied = copy.getUserGroupConfigs().get("NEW_USER");
        assertEquals("image", copied.getOperationType());
        assertEquals("https://cdn.example/a.png", copied.getImageInfoUrl());
    }
}
