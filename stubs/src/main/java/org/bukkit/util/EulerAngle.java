// Stand-in for the Bukkit API.
package org.bukkit.util;

public record EulerAngle(double x, double y, double z) {}
