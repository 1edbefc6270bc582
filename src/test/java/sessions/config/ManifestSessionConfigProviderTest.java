/*
 * Checks that ManifestSessionConfigProvider reads session settings from application meta-data,
 * turning a seconds count into a duration and giving null for keys that are absent. It also checks
 * that SessionConfigs equality and hash take the constructor fields into account.
 */
package sessions.config;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManifestSessionConfigProviderTest {
    @Test
    public void readsSessionMetaDataAndAbsentKeyIsNull() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putBoolean("firebase_sessions_enabled", false);
        metaData.putInt("firebase_sessions_sessions_restart_timeout", 90);
        // Robolectric's package manager holds the app's ApplicationInfo; replacing its metaData is
        // how manifest settings are supplied without a real manifest.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

        // Built after the meta-data is replaced so that it reads the values set above.
        ManifestSessionConfigProvider provider = new ManifestSessionConfigProvider(app);
        assertEquals(Boolean.FALSE, provider.getSessionEnabled());
        // The 90 seconds from the meta-data print as 1m 30s in the duration's string form.
        assertEquals("1m 30s", provider.getSessionRestartTimeout().toString());
        // No sampling key was put in the bundle, so the value is null.
        assertNull(provider.getSamplingRate());
    }

    @Test
    public void sessionConfigsCompareAllFields() {
        SessionConfigs configs = new SessionConfigs(true, null, null, null, null);
        assertEquals(new SessionConfigs(true, null, null, null, null), configs);
        // Pins the exact hash value, so any change in how the hash is computed fails this test.
        assertEquals(1136854351, configs.hashCode());
        // Differs only in the last field, so inequality shows that field takes part in equals.
        assertNotEquals(new SessionConfigs(true, null, null, null, 5L), configs);
    }
}
