// Stand-in for Minecraft 26.x: whether an action is predicted client-side or done server-side only.
package net.minecraft.util;

public enum Prediction { SERVER_ONLY, CLIENT_PREDICTED }
