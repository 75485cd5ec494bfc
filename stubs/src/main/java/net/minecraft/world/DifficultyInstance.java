// Plain stand-in for Minecraft's DifficultyInstance: the local difficulty handed to spawn code.
package net.minecraft.world;

public class DifficultyInstance {
}
