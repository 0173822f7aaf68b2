// Stand-in for Minecraft's class of this name. Keeps a 2D offset and scale per pushed pose.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>(List.of(new float[] {0, 0, 1, 1}));

    public void pushPose() { poses.push(poses.peek().clone()); }
    public void popPose() { poses.pop(); }
    public void translate(float x, float y, float z) { float[] pose = poses.peek(); pose[0] += x * pose[2]; pose[1] += y * pose[3]; }
    public void scale(float x, float y, float z) { float[] pose = poses.peek(); pose[2] *= x; pose[3] *= y; }
    /** Where a point lands on screen, as "x,y". */
    public String at(int x, int y) { float[] pose = poses.peek(); return Math.round(pose[0] + x * pose[2]) + "," + Math.round(pose[1] + y * pose[3]); }
}
