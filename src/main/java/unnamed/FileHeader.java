/*
 * A 24-byte file header of two ints and two longs, written and read big-endian through
 * DataOutputStream and DataInputStream in the order version, count, createdAt, size. Equality and
 * hashing both use all four fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class FileHeader {
    public final int version;
    public final int count;
    public final long createdAt;
    public final long size;

    public FileHeader(int version, int count, long createdAt, long size) {
        this.version = version;
        this.count = count;
        this.createdAt = createdAt;
        this.size = size;
    }

    public static FileHeader read(File file) throws IOException {
        try (DataInputStream input = new DataInputStream(new FileInputStream(file))) {
            // Constructor arguments are evaluated left to right, so the read order matches the
            // write order; a file shorter than 24 bytes throws EOFException.
            return new FileHeader(input.readInt(), input.readInt(), input.readLong(), input.readLong());
        }
    }

    public final void write(File file) throws IOException {
        // The result of delete is ignored; FileOutputStream creates or truncates the file either
        // way.
        file.delete();
        try (DataOutputStream output = new DataOutputStream(new FileOutputStream(file))) {
            output.writeInt(version);
            output.writeInt(count);
            output.writeLong(createdAt);
            output.writeLong(size);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && obj instanceof FileHeader) {
            FileHeader header = (FileHeader) obj;
            if (count == header.count && createdAt == header.createdAt && version == header.version && size == header.size) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(count, createdAt, version, size);
    }
}
