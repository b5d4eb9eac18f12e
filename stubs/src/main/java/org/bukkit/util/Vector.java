// Stand-in for the Bukkit API.
package org.bukkit.util;

public class Vector {
    /**
     * Public here, while Bukkit's fields are protected.
     */
    public double x, y, z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector add(Vector v) {
        x += v.x;
        y += v.y;
        z += v.z;
        return this;
    }

    public Vector subtract(Vector v) {
        return add(new Vector(-v.x, -v.y, -v.z));
    }

    public Vector multiply(double m) {
        x *= m;
        y *= m;
        z *= m;
        return this;
    }

    public Vector normalize() {
        return multiply(1 / Math.sqrt(x * x + y * y + z * z));
    }

    public Vector setY(double y) {
        this.y = y;
        return this;
    }
}
