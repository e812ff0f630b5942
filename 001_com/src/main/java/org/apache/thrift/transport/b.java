/*
 * Transport that writes into an org.apache.thrift.d object through its write method and reads back
 * from the array its a() returns, limited by its b(). The read position b only moves forward.
 */
package org.apache.thrift.transport;

public class b extends d {
    private org.apache.thrift.d a;
    private int b;

    public b(int bufSize_) {
        this.a = new org.apache.thrift.d(bufSize_);
    }

    @Override
    public int a(byte[] buf, int off, int len) {
        byte[] bufinput = this.a.a();
        // Clamps len to what is left: with b() 10, position 7 and len 5, it copies 3 bytes; at the
        // end it returns 0.
        if (len > this.a.b() - this.b) {
            len = this.a.b() - this.b;
        }
        if (len > 0) {
            System.arraycopy(bufinput, this.b, buf, off, len);
            this.b += len;
        }
        return len;
    }

    public int a_() {
        return this.a.size();
    }

    @Override
    public void b(byte[] buf, int off, int len) {
        this.a.write(buf, off, len);
    }
}
