// Stand-in for the game's PoseStack: a stack of JOML matrices; nothing is drawn with them here.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4fStack;
import org.joml.Quaternionf;

public class PoseStack {
    private final Matrix4fStack matrix = new Matrix4fStack(64);

    public void pushPose() {
        matrix.pushMatrix();
    }

    /** Throws on a pop with no matching push. */
    public void popPose() {
        matrix.popMatrix();
    }

    public void translate(float x, float y, float z) {
        matrix.translate(x, y, z);
    }

    public void scale(float x, float y, float z) {
        matrix.scale(x, y, z);
    }

    public void mulPose(Quaternionf rotation) {
        matrix.rotate(rotation);
    }
}
