// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material { AIR, STONE, OBSIDIAN, WATER, LAVA, END_PORTAL, NETHER_PORTAL, END_PORTAL_FRAME, BEDROCK }
