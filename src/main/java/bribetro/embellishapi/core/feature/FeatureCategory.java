package bribetro.embellishapi.core.feature;

/**
 * The config-screen category a {@link Feature} is filed under.
 *
 * <p>Categories organise the config and the feature listing.
 */
public enum FeatureCategory {
    /**
     * Declaration order sets the order in which FeatureRegistry.defineOptions creates categories.
     * The id is the config category key, so changing it changes where options are stored.
     */
    ANIMATION("animation", "Animation & Visual Feedback"),
    MOVEMENT("movement", "Movement Particles"),
    FOOTSTEPS("footsteps", "Dynamic Footsteps"),
    COMBAT("combat", "Combat Effects"),
    BLOCK("block", "Block Interaction"),
    CAMERA("camera", "Camera & Screen"),
    IMPACT("impact", "Impact System"),
    AMBIENT("ambient", "Ambient Item Animations"),
    AWARENESS("awareness", "Block Awareness"),
    QOL("qol", "Quality of Life");

    private final String id;
    private final String title;

    FeatureCategory(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /** Stable identifier used for the config category. */
    public String id() {
        return id;
    }

    /** Display title of the category. */
    public String title() {
        return title;
    }
}
