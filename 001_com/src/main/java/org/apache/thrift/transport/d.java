/*
 * Abstract transport base: subclasses supply the partial read a and the write b, and d loops over
 * a until a requested length is filled. The other methods are defaults that do nothing or return
 * null, 0 or -1.
 */
package org.apache.thrift.transport;

public abstract class d {
    public abstract int a(byte[] buf, int off, int len) throws e;

    public void a(int timeout) {
    }

    public byte[] a() {
        return null;
    }

    public int b() {
        return 0;
    }

    public void b(byte[] buf) throws e {
        // Writes the whole array through the subclass's ranged b.
        this.b(buf, 0, buf.length);
    }

    public abstract void b(byte[] buf, int off, int len) throws e;

    public int c() {
        return -1;
    }

    public int d(byte[] buf, int off, int len) throws e {
        int got;
        int ret = 0;
        // Keeps calling a for the remaining bytes. A call that returns 0 or less throws e, so d
        // either fills exactly len bytes or fails.
        while (ret < len) {
            got = this.a(buf, off + ret, len - ret);
            if (got > 0) {
                ret += got;
                continue;
            }
            throw new e("Cannot read. Remote side has closed. Tried to read " + len + " bytes" + ", but only got " + ret + " bytes.");
        }
        return ret;
    }
}
