/*
 * Finds an APK's signing block in three steps. It locates the ZIP end of central directory record,
 * reads the footer just before the central directory, and checks the magic and both size fields.
 * readBlock then walks the id-value pairs and decodes the first match as UTF-8.
 * findCentralDirOffset feeds readSigningBlock, which feeds readBlock, and read does every
 * positioned file access. Every failure is logged through ApkBlockLog and becomes null rather than
 * an exception.
 */
package com.belmeno.mgpa.apk.block;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads id-value pairs from an APK's signing block.
 * <p>
 * The block sits right before the ZIP central directory, whose offset the end of central directory
 * record (EOCD) gives. Its layout: uint64 size, the pairs, uint64 size again, then the 16-byte magic
 * "APK Sig Block 42". The size counts everything after the first size field. Each pair is a uint64
 * length followed by that many bytes: a uint32 id and the value. All numbers are little-endian.
 */
public class ApkBlockReader {
    /**
     * Fixed part of the EOCD record; a comment of up to MAX_COMMENT_SIZE bytes follows it.
     */
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int MAX_COMMENT_SIZE = 0xffff;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    /**
     * The trailing 8-byte size field plus the 16-byte magic.
     */
    private static final int FOOTER_SIZE = 24;

    /**
     * @param apk the APK file
     * @param id  the id of the pair
     * @return the UTF-8 value stored under id, or null when there is no signing block, no such id, or
     * the file cannot be read
     */
    public static String readBlock(File apk, int id) {
        // try-with-resources closes the file on every return path, including the early null
        // returns.
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            ByteBuffer block = readSigningBlock(file);
            if (block == null) {
                return null;
            }
            // Each pair needs at least its 8-byte length; fewer leftover bytes end the walk as not
            // found.
            while (block.remaining() >= 8) {
                long length = block.getLong();
                // A length under 4 cannot hold the id, and one past the remaining bytes would
                // overrun the block, so either stops the walk.
                if (length < 4 || length > block.remaining()) {
                    ApkBlockLog.debug("bad pair length " + length + " in " + apk);
                    return null;
                }
                int pairId = block.getInt();
                // length is at most remaining, which fits in an int because the block was read
                // into one array, so the cast cannot overflow.
                int valueSize = (int) length - 4;
                if (pairId == id) {
                    byte[] value = new byte[valueSize];
                    block.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                // Skips the value of a non-matching pair; for example, length 12 leaves 8 value
                // bytes to jump over.
                block.position(block.position() + valueSize);
            }
            ApkBlockLog.debug("no pair with id " + id + " in " + apk);
        } catch (IOException e) {
            ApkBlockLog.debug("cannot read " + apk + ": " + e);
        }
        return null;
    }

    /**
     * @return the pairs of the signing block (little-endian), or null when the file has none
     */
    private static ByteBuffer readSigningBlock(RandomAccessFile file) throws IOException {
        long centralDirOffset = findCentralDirOffset(file);
        // The footer plus the leading size field need 32 bytes before the central directory; this
        // also catches the -1 returned when no EOCD is found.
        if (centralDirOffset < FOOTER_SIZE + 8) {
            ApkBlockLog.debug("no signing block: no room before the central directory");
            return null;
        }
        ByteBuffer footer = read(file, centralDirOffset - FOOTER_SIZE, FOOTER_SIZE);
        long size = footer.getLong();
        if (footer.getLong() != MAGIC_LO || footer.getLong() != MAGIC_HI) {
            ApkBlockLog.debug("no signing block: magic not found");
            return null;
        }
        // size counts from after the leading size field, so the block starts size + 8 bytes before
        // the central directory; offset 10000 and size 1000 give start 8992.
        long start = centralDirOffset - size - 8;
        // size must cover at least the footer, the start must lie inside the file, and size must
        // fit the int-sized read below; a negative size, read from a huge unsigned value, fails
        // the first test.
        if (size < FOOTER_SIZE || start < 0 || size > Integer.MAX_VALUE) {
            ApkBlockLog.debug("bad signing block size " + size);
            return null;
        }
        // Reads from the leading size field up to, but not including, the footer: size + 8 - 24
        // bytes, so size 1000 reads 984 bytes.
        ByteBuffer block = read(file, start, (int) (size + 8 - FOOTER_SIZE));
        // The leading size field must equal the one in the footer, or the block is rejected.
        if (block.getLong() != size) {
            ApkBlockLog.debug("signing block sizes differ");
            return null;
        }
        // slice starts right after the leading size field, so the buffer holds only the pairs;
        // slice resets the byte order to big-endian, so little-endian is set again.
        return block.slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * @return the central directory offset named by the EOCD, or -1 when no EOCD is found
     */
    private static long findCentralDirOffset(RandomAccessFile file) throws IOException {
        long fileSize = file.length();
        if (fileSize < EOCD_MIN_SIZE) {
            return -1;
        }
        // The EOCD plus its longest comment lies within 22 + 65535 bytes of the end, so only that
        // tail is read; a smaller file is read whole.
        int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + MAX_COMMENT_SIZE);
        ByteBuffer tail = read(file, fileSize - tailSize, tailSize);
        // The EOCD ends with a variable comment, so it is searched from the end backwards.
        for (int pos = tailSize - EOCD_MIN_SIZE; pos >= 0; pos--) {
            // The comment length sits at offset 20 of the record; the mask reads it as unsigned.
            int commentSize = tail.getShort(pos + 20) & 0xffff;
            // Besides the signature, the record's comment must end exactly at the file end, which
            // rejects signature bytes that appear inside a comment.
            if (tail.getInt(pos) == EOCD_SIGNATURE && pos + EOCD_MIN_SIZE + commentSize == tailSize) {
                // Offset 16 holds the central directory offset as an unsigned 32-bit number,
                // widened to long.
                return tail.getInt(pos + 16) & 0xffffffffL;
            }
        }
        ApkBlockLog.debug("no end of central directory record");
        return -1;
    }

    /**
     * Reads exactly size bytes at offset into a little-endian buffer; readFully throws if the file
     * ends first, and callers see that as an IOException.
     */
    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
