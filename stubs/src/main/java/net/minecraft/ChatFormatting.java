// Host stand-in.
package net.minecraft;

/**
 * Only five colours here. Minecraft's enum has many more.
 */
public enum ChatFormatting { GREEN, RED, GRAY, GOLD, YELLOW }
