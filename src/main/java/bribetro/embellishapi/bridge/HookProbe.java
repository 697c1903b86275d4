package bribetro.embellishapi.bridge;

import java.lang.reflect.Method;

import bribetro.embellishapi.core.platform.Hook;
import bribetro.embellishapi.core.platform.HookStatus;

/**
 * Boot-time self-diagnosis. Checks the engine's vanilla hook targets
 * against the actual client — class/method presence via reflection —
 * and names each missing seam in the returned status.
 *
 * <p>Never throws: a probe failure is a finding, not a crash.</p>
 */
public final class HookProbe {

    private HookProbe() {}

    public static HookStatus probe() {
        HookStatus status = new HookStatus();
        require(status, Hook.HAND_RENDER,
                "net.minecraft.client.renderer.ItemInHandRenderer",
                "m_109371_"); // renderArmWithItem
        require(status, Hook.BODY_RENDER,
                "net.minecraft.client.model.PlayerModel",
                "m_6973_"); // setupAnim
        require(status, Hook.CAMERA,
                "net.minecraft.client.Camera",
                "m_90572_"); // setRotation
        require(status, Hook.FRAME,
                "net.minecraft.client.renderer.GameRenderer",
                "m_109093_"); // render
        require(status, Hook.WORLD_GEOMETRY,
                "net.minecraft.client.renderer.LevelRenderer",
                "m_109599_"); // renderLevel
        require(status, Hook.HUD,
                "net.minecraft.client.gui.Gui",
                "m_280421_"); // render
        return status;
    }

    /** Class + any-arity declared method presence, matched by name. */
    private static void require(HookStatus status, Hook hook,
                                String className, String methodName) {
        Class<?> type;
        try {
            // Passing false for initialize means a probe never runs the class's static
            // initialisers.
            type = Class.forName(className, false,
                    HookProbe.class.getClassLoader());
        } catch (Throwable missing) {
            status.markMissing(hook, "class " + className + " not found");
            return;
        }
        // Only methods declared on this class itself count, not inherited ones; any overload with
        // the exact name string passes.
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(methodName)) {
                return;
            }
        }
        // Reached only when the class loads but no declared method has that name.
        status.markMissing(hook, className + " has no " + methodName);
    }
}
