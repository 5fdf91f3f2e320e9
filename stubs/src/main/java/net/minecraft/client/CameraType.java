// Stand-in for Minecraft 26.x: the camera perspective.
package net.minecraft.client;

/**
 * Lists the three perspectives; unlike vanilla, no isMirrored getter reads the stored mirrored
 * flag.
 */
public enum CameraType {
    FIRST_PERSON(true, false), THIRD_PERSON_BACK(false, false), THIRD_PERSON_FRONT(false, true);

    private final boolean firstPerson, mirrored;

    CameraType(boolean firstPerson, boolean mirrored) { this.firstPerson = firstPerson; this.mirrored = mirrored; }

    public boolean isFirstPerson() { return firstPerson; }
}
