package app.face.auth.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import validation.InstanceOfRule;
import validation.NotEmptyRule;
import validation.NotNullRule;
import validation.RangeRule;
import validation.ValidationResult;
import validation.Validator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthGuardsTest {

    @Test
    public void retryGuardPassesUntilCountIsUsedUpAndNotInvertsIt() {
        Map<String, Object> data = new HashMap<>();
        AndGuard canRetry = new AndGuard(new RetryCountGuard(), new NotGuard(d -> "1".equals(d.get("quit"))));
        // No stored count counts as 3 left.
        assertTrue(canRetry.evaluate(data));
        data.put("key_remain_retry_count", 1);
        assertTrue(canRetry.evaluate(data));
        data.put("key_remain_retry_count", 0);
        assertFalse(canRetry.evaluate(data));
        data.put("key_remain_retry_count", 2);
        data.put("quit", "1");
        assertFalse(canRetry.evaluate(data));
    }

    @Test
    public void authDataRulesRejectMissingOrEmptyAuthInfoAndOutOfRangeScene() {
        Validator rules = new Validator();
        rules.addRules("auth_scene", new RangeRule(1, 3), new InstanceOfRule(Integer.class));
        rules.addRules("authinfo", new NotNullRule(), new InstanceOfRule(String.class), new NotEmptyRule());

        Map<String, Object> authData = new HashMap<>();
        authData.put("auth_scene", 2);
        authData.put("authinfo", "abc");
        assertTrue(rules.validate(authData).isValid());

        authData.put("authinfo", "");
        ValidationResult empty = rules.validate(authData);
        assertFalse(empty.isValid());

        authData.remove("authinfo");
        assertFalse(rules.validate(authData).isValid());

        authData.put("authinfo", "abc");
        authData.put("auth_scene", 4);
        assertFalse(rules.validate(authData).isValid());

        assertEquals(false, rules.validate(null).isValid());
    }
}
