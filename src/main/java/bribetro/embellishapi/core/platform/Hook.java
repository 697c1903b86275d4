/*
 * Enumerates the render integration points an effect can depend on; each constant carries a
 * readable description, returned by description(), for reporting hook availability.
 */
package bribetro.embellishapi.core.platform;

/** A render integration point an effect may need. */
public enum Hook {
    HAND_RENDER("first-person hand rendering"),
    BODY_RENDER("third-person model posing"),
    CAMERA("camera rotation and FOV"),
    FRAME("per-frame render callback"),
    WORLD_GEOMETRY("custom world geometry"),
    HUD("HUD drawing");

    private final String description;

    Hook(String description) {
        this.description = description;
    }

    public String description() {
        return description;
    }
}
