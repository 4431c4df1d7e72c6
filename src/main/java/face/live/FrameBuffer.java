/*
 * Holds its own copy of a frame's bytes with the width, height, rotation and mirroring.
 */
package face.live;

public class FrameBuffer {
    public byte[] data;
    public int width;
    public int height;
    public int rotation;
    public boolean mirrored;

    public void setFrame(byte[] data, int width, int height, int rotation, int format, boolean mirrored) {
        // The array is reused while the length stays the same, so the caller may reuse its own
        // buffer afterwards.
        if (this.data == null || this.data.length != data.length) {
            this.data = new byte[data.length];
        }
        System.arraycopy(data, 0, this.data, 0, data.length);
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.mirrored = mirrored;
    }
}
