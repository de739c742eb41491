// Stand-in for Minecraft's Entity: only what a command source points at.
package net.minecraft.world.entity;

public class Entity {
}
