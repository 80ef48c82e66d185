/*
 * Checks that OldMainActivity and ChangeMainActivity are each declared so the package manager
 * resolves an explicit intent to them, and that each starts as its own class under its own
 * component name.
 */
package com.quabetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void oldAndChangeMainActivityStartUnderTheirOwnNames() {
        Context context = RuntimeEnvironment.getApplication();
        for (Class<? extends Activity> type : List.of(OldMainActivity.class, ChangeMainActivity.class)) {
            Intent intent = new Intent(context, type);
            // A null result here means the package manager found no matching manifest entry for
            // this class.
            assertNotNull(context.getPackageManager().resolveActivity(intent, 0));
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            assertEquals(type, activity.getClass());
            // The component name is compared as well as the Java class, so the intent's target and
            // the running class must agree.
            assertEquals(type.getName(), activity.getComponentName().getClassName());
        }
    }
}
