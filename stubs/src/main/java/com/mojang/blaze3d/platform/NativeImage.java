// Stand-in for Minecraft's class of this name. Reads a PNG's size from its header; pixels are not kept.
package com.mojang.blaze3d.platform;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class NativeImage {
    public final int width, height;

    public NativeImage(int width, int height) { this.width = width; this.height = height; }

    public static NativeImage read(InputStream in) throws IOException {
        var data = new DataInputStream(in);
        long signature = data.readLong();
        data.readInt();
        if (signature != 0x89504E470D0A1A0AL || data.readInt() != 0x49484452) throw new IOException("Bad PNG signature");
        return new NativeImage(data.readInt(), data.readInt());
    }
}
