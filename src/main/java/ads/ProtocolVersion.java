/*
 * Reads a version from two header bytes after skipping two bytes. Major numbers other than 4, 5,
 * 7, 8 and 9 give null.
 */
package ads;

public final class ProtocolVersion {
    public final String version;

    public ProtocolVersion(String version) {
        this.version = version;
    }

    public static ProtocolVersion parseVersion(ByteReader reader) {
        reader.skip(2);
        int firstByte = reader.nextUnsigned();
        int major = firstByte >> 1;
        // The first byte's top seven bits give the major number. Its low bit, shifted up, joins
        // the second byte's top five bits to form the minor, which ranges from 0 to 63. For
        // example, bytes 10 and 24 give major 5 and minor 3.
        int minor = reader.nextUnsigned() >> 3 | (firstByte & 1) << 5;
        String prefix;
        if (major != 4 && major != 5 && major != 7) {
            if (major == 8) {
                prefix = "";
            } else {
                if (major != 9) {
                    return null;
                }
                prefix = "";
            }
        } else {
            prefix = "";
        }
        // A minor below 10 gets a zero after its dot, so minors are always written with two
        // digits.
        String separator = minor < 10 ? ".0" : ".";
        return new ProtocolVersion(prefix + ".0" + major + separator + minor);
    }
}
