package testsupport;

import com.melsaria.yuanchong.network.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import config.AdConfig;

/** Each test: the backend stand-in on a free port; after it, its activities ended and AdConfig as it was. */
@RunWith(RobolectricTestRunner.class)
public abstract class LockTest {
    private static final Map<Field, Object> AD_CONFIG = new HashMap<>();
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
        // get(null) and, in cleanUp, set(null, value) work on static fields. The map is refilled
        // with the same keys before every test.
        for (Field field : AdConfig.class.getFields()) {
            AD_CONFIG.put(field, field.get(null));
        }
    }

    @After
    public void cleanUp() throws Exception {
        Host.cleanUp();
        server.stop();
        for (Map.Entry<Field, Object> entry : AD_CONFIG.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
    }

    /**
     * Stores a token under the "flutter.token" key in MyApplication's storage.
     */
    protected static void logIn() {
        MyApplication.putString("flutter.token", "test-token");
    }
}
