/*
 * Checks how HookStatus keeps track of which hooks were marked missing, which fired and which
 * stayed silent. It also checks the static Platform holder, which accepts one platform. Because
 * Platform keeps its platform in static state, each test ends by resetting it so the next test
 * starts uninitialised. fake builds a ClientPlatform proxy whose loaderId returns the given id and
 * whose every other method returns the path config.
 */
package bribetro.embellishapi.core.platform;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import bribetro.embellishapi.platform.ClientPlatform;
import bribetro.embellishapi.platform.Platform;

/** HookStatus missing/fired/silent bookkeeping and the set-once Platform holder. */
class PlatformTest {

    private static ClientPlatform fake(String loaderId) {
        return (ClientPlatform) Proxy.newProxyInstance(ClientPlatform.class.getClassLoader(),
            new Class<?>[] {ClientPlatform.class},
            (proxy, method, args) -> method.getName().equals("loaderId") ? loaderId : Path.of("config"));
    }

    @AfterEach
    void resetPlatform() {
        Platform.resetForTesting(null);
    }

    @Test
    void silentMeansNeitherRefusedNorFired() {
        HookStatus status = new HookStatus();
        // A fresh status holds no marks of either kind, so every Hook is silent.
        assertEquals(EnumSet.allOf(Hook.class), status.silent());

        // A second missing mark replaces the reason, and HUD stays missing after it fires; with
        // HUD, CAMERA and WORLD_GEOMETRY marked, the silent set must equal the three remaining
        // constants.
        status.markMissing(Hook.HUD, "first");
        status.markMissing(Hook.HUD, "second");
        status.markFired(Hook.HUD);
        status.markFired(Hook.CAMERA);
        status.markMissing(Hook.WORLD_GEOMETRY, "w");
        assertFalse(status.isAvailable(Hook.HUD), "firing does not clear a missing mark");
        assertEquals("second", status.reason(Hook.HUD));
        assertNull(status.reason(Hook.CAMERA));
        assertEquals(EnumSet.of(Hook.HAND_RENDER, Hook.BODY_RENDER, Hook.FRAME),
            status.silent());

        // Taken before FRAME is marked, so the snapshot still holds only two hooks.
        Set<Hook> missing = status.missing();
        status.markMissing(Hook.FRAME, "x");
        assertEquals(Set.of(Hook.HUD, Hook.WORLD_GEOMETRY), missing, "missing() is a snapshot");

        // clear drops missing marks, fired marks and reasons together.
        status.clear();
        assertTrue(status.isAvailable(Hook.HUD));
        assertFalse(status.hasFired(Hook.CAMERA));
        assertNull(status.reason(Hook.HUD));
    }

    @Test
    void platformIsSetOnce() {
        // Before set, loaderId falls back to unknown while get and configDirectory throw.
        assertFalse(Platform.isInitialised());
        assertEquals("unknown", Platform.loaderId());
        assertThrows(IllegalStateException.class, Platform::get);
        assertThrows(IllegalStateException.class, Platform::configDirectory);

        ClientPlatform forge = fake("forge");
        // Setting the same instance twice is accepted; a different instance throws, with the
        // installed loader's id in the message.
        Platform.set(forge);
        Platform.set(forge);
        assertSame(forge, Platform.get());
        assertEquals(Path.of("config"), Platform.configDirectory());
        IllegalStateException error = assertThrows(IllegalStateException.class, () -> Platform.set(fake("other")));
        assertTrue(error.getMessage().contains("forge"));

        // resetForTesting skips the set-once rule and installs the new platform directly.
        Platform.resetForTesting(fake("other"));
        assertEquals("other", Platform.loaderId());
    }
}
