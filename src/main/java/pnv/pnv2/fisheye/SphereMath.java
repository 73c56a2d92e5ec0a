/*
 * Builds the vertices of a sphere mesh for fisheye display. Each Vertex turns a radius and two
 * angles into a 3D position and the picture coordinate it samples, and put copies both into
 * caller-owned flat arrays.
 */
package pnv.pnv2.fisheye;

/**
 * Points on the half sphere that a fisheye picture is laid on, and where each one reads the
 * picture. The lens looks along +y; a point at angle theta from that axis reads the picture at
 * radius theta / 90° (0.5 = the edge of the picture's circle) around its centre.
 */
public class SphereMath {

    public static class Point3F {
        public float x;
        public float y;
        public float z;

        public Point3F(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    /** A point of radius r at longitude h and latitude v, both in degrees from 0 to 180. */
    public static class Vertex {
        public final float x, y, z;
        public final float u, v;

        public Vertex(float r, float hDegree, float vDegree) {
            double h = Math.toRadians(hDegree);
            double w = Math.toRadians(vDegree);
            x = (float) (r * Math.sin(w) * Math.cos(h));
            y = (float) (r * Math.sin(w) * Math.sin(h));
            z = (float) (r * Math.cos(w));
            // Angle from the lens axis and direction around it, on the unit sphere.
            double theta = Math.acos(Math.max(-1, Math.min(1, y / r)));
            double phi = Math.atan2(z, x);
            // A point on the rim, where y is 0, has a theta of π/2 and gets a radius of 0.5. A
            // point behind the rim, where y is below 0, gets a radius above 0.5.
            double radius = theta / Math.PI;
            // Worked example: r = 1, h = 0 and v = 90 give the position (1, 0, 0). Then theta is
            // π/2 and phi is 0, so u = 1 and v = 0.5.
            u = (float) (0.5 + radius * Math.cos(phi));
            // Subtracting here means a point with positive z lands above the centre row, with v
            // below 0.5.
            v = (float) (0.5 - radius * Math.sin(phi));
        }

        /** Writes the point as the index-th entry of the position and texture arrays. */
        public void put(float[] vec, int vecStride, float[] uv, int uvStride, int index) {
            // The entry starts at index × stride. For example, index 2 with vecStride 3 fills
            // vec[6..8], and with uvStride 2 fills uv[4..5].
            vec[index * vecStride] = x;
            vec[index * vecStride + 1] = y;
            vec[index * vecStride + 2] = z;
            uv[index * uvStride] = u;
            uv[index * uvStride + 1] = v;
        }
    }
}
