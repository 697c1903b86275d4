package bribetro.embellishapi.core.math;

/**
 * Immutable 3D vector in world space: y is up, yaw 0 faces +z and yaw 90 faces -x,
 * as the game measures it.
 */
public record Vec(double x, double y, double z) {

    public static final Vec ZERO = new Vec(0, 0, 0);
    public static final Vec UP = new Vec(0, 1, 0);

    /** The horizontal unit vector a yaw in degrees faces. */
    public static Vec fromYaw(double yawDegrees) {
        double radians = Math.toRadians(yawDegrees);
        return new Vec(-Math.sin(radians), 0, Math.cos(radians));
    }

    public Vec add(Vec other) {
        return new Vec(x + other.x, y + other.y, z + other.z);
    }

    public Vec add(double dx, double dy, double dz) {
        return new Vec(x + dx, y + dy, z + dz);
    }

    public Vec scale(double factor) {
        return new Vec(x * factor, y * factor, z * factor);
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public double horizontalLength() {
        return Math.sqrt(x * x + z * z);
    }

    /** Unit vector along this one; the zero vector stays zero. */
    public Vec normalize() {
        double length = length();
        return length == 0 ? ZERO : scale(1.0 / length);
    }

    public Vec cross(Vec other) {
        return new Vec(y * other.z - z * other.y, z * other.x - x * other.z, x * other.y - y * other.x);
    }

    /** Rotated about the vertical axis by {@code radians}, turning with increasing yaw. */
    public Vec rotateY(double radians) {
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        return new Vec(x * cos - z * sin, y, x * sin + z * cos);
    }
}
