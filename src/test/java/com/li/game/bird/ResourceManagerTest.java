/*
 * Checks that ResourceManager loads its catalog from a local ResourceServer fed from a temporary
 * folder. The manager is first loaded while no server is running, and then loaded again after a
 * catalog and an icon are written. loadAgain sets the private static isUpdateMoreGame field to
 * true by reflection before calling loadMoreGames, and the second load depends on this. The test
 * then reads the app count, this app's own config and the list of other apps with their icons.
 */
package com.li.game.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.li.game.bird.domain.AppConfig;
import com.li.game.bird.manager.ResourceManager;
import com.li.game.bird.stubs.ResourceServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourceManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ResourceManager manager = ResourceManager.getInstance();

    private void loadAgain() throws Exception {
        // Passing null to set works only because the field is static.
        Field update = ResourceManager.class.getDeclaredField("isUpdateMoreGame");
        update.setAccessible(true);
        update.set(null, true);
        manager.loadMoreGames();
    }

    @Test
    public void catalogKeepsTheOtherAppsOfThisChannelAndTheIconsTheServerHas() throws Exception {
        // The server is down: nothing to show, nothing to share.
        manager.loadMoreGames();
        assertFalse(manager.isShowMoreGame());
        assertNull(manager.getThisAppConfig());
        assertEquals(0, manager.queryAppNum());

        File dir = folder.getRoot();
        // The catalog has four apps. 2004 is expected back as this app's own config, 7 and 8 are
        // other apps of channel type 1, and 9 is of channel type 2.
        Files.write(new File(dir, "catalog.json").toPath(), ("["
                + "{\"appId\":2004,\"channelType\":1,\"appName\":\"Ring Bird\",\"appIconName\":\"a.png\"},"
                + "{\"appId\":7,\"channelType\":1,\"appName\":\"Seven\",\"appIconName\":\"a.png\"},"
                + "{\"appId\":8,\"channelType\":1,\"appName\":\"Eight\",\"appIconName\":\"missing.png\"},"
                + "{\"appId\":9,\"channelType\":2,\"appName\":\"Nine\",\"appIconName\":\"a.png\"}]")
                .getBytes(StandardCharsets.UTF_8));
        new File(dir, "icons").mkdir();
        // Only a.png exists under icons, so app 8, which names missing.png, has no icon for the
        // server to send.
        Files.copy(new File("stubs/server/icons/icon_2001.png").toPath(), new File(dir, "icons/a.png").toPath());
        ResourceServer server = ResourceServer.start(dir);
        try {
            loadAgain();
            // The server's queryAppNum answers the size of the whole catalog, all channels
            // counted, hence 4.
            assertEquals(4, manager.queryAppNum());
        } finally {
            // Stopping in finally frees the server's port even when an assertion fails.
            server.stop();
        }

        assertEquals("Ring Bird", manager.getThisAppConfig().getAppName());
        List<AppConfig> apps = manager.getAppInfoList();
        // Only 7 and 8 remain: 2004 is this app itself, and 9 is filtered out by channel type.
        assertEquals(2, apps.size());
        assertEquals(7, apps.get(0).getAppId());
        assertNotNull(apps.get(0).getIconDrawable());
        assertEquals(8, apps.get(1).getAppId());
        // For app 8 the server's downLoadIcon answers "fail", so the manager keeps no drawable.
        assertNull(apps.get(1).getIconDrawable());
        assertTrue(manager.isShowMoreGame());
    }
}
