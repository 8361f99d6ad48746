package torrovex.model;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class FwDeviceInfoTest {

    @Test
    public void deviceWithoutProviderCodeIsFoundInMap() {
        Map<FwDeviceInfo, String> devices = new HashMap<>();
        devices.put(new FwDeviceInfo(1, null, "M1", "1.0", "", "", "", ""), "camera");

        assertEquals("camera", devices.get(new FwDeviceInfo(1, null, "M1", "", "", "", "", "")));
    }
}
