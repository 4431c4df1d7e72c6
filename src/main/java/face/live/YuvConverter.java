/*
 * Each pixel combines its Y byte with the V, U pair shared by its 2x2 block and converts them in
 * fixed point with 10 fractional bits. The three resulting bytes are written at the turned and
 * mirrored position, so bgr must hold width*height*3 bytes.
 */
package face.live;

/**
 * NV21 camera frame to packed BGR, turned by the camera rotation and mirrored for a front camera.
 */
public class YuvConverter {

    public static void convert(byte[] yuv, byte[] bgr, int width, int height, int rotation, boolean mirrored) {
        int frameSize = width * height;
        int outWidth = (rotation == 90 || rotation == 270) ? height : width;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = 1192 * Math.max((yuv[y * width + x] & 0xff) - 16, 0);
                // Example with width 4 and height 2, pixel x=3, y=1: frameSize is 8, so V is at 8
                // + 0 + 2 = 10 and U is at 11.
                int uv = frameSize + (y >> 1) * width + (x & ~1);
                int v = (yuv[uv] & 0xff) - 128;
                int u = (yuv[uv + 1] & 0xff) - 128;
                int ox = x, oy = y;
                // Example turned 90 with width 4 and height 2: outWidth is 2, and pixel x=1, y=0
                // lands at ox 1, oy 1, which is byte 9.
                if (rotation == 90) {
                    ox = height - 1 - y;
                    oy = x;
                } else if (rotation == 180) {
                    ox = width - 1 - x;
                    oy = height - 1 - y;
                } else if (rotation == 270) {
                    ox = y;
                    oy = width - 1 - x;
                }
                if (mirrored) {
                    ox = outWidth - 1 - ox;
                }
                int o = (oy * outWidth + ox) * 3;
                bgr[o] = clamp((c + 2066 * u) >> 10);
                bgr[o + 1] = clamp((c - 833 * v - 400 * u) >> 10);
                bgr[o + 2] = clamp((c + 1634 * v) >> 10);
            }
        }
    }

    private static byte clamp(int value) {
        return (byte) Math.min(255, Math.max(0, value));
    }
}
