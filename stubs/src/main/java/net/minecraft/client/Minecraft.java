// Stand-in for Minecraft: the client.
package net.minecraft.client;

public class Minecraft {
}
