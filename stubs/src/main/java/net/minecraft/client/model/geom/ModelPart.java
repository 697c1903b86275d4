// Stand-in for Minecraft 1.20.1 (not the real game): a model part's offset and rotation.
package net.minecraft.client.model.geom;

public class ModelPart {
    /** Offset x, y, z. */
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    /** Rotation x, y, z in radians. */
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;

    @Override
    public String toString() {
        return String.format("offset (%.3f, %.3f, %.3f) rotation (%.3f, %.3f, %.3f)",
                f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_);
    }
}
