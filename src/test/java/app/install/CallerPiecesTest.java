/*
 * Checks that DecryptPipeThread streams exactly the authentic plaintext of secretstream input and
 * stops at the first forged chunk. It also checks that the zip entry name mappers keep only their
 * own entries and refuse parent segments, and that IntRange and IntProgression iterate, compare
 * and print as expected.
 */
package app.install;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.goterl.lazysodium.interfaces.SecretStream;

import common.crypto.sodium.stream.SecretStreamCrypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ranges.IntRange;

import org.junit.Test;

/**
 * DecryptPipeThread, the zip entry name mappers, and app.ranges.
 */
public class CallerPiecesTest {
    /**
     * Plain chunk size. encrypt cuts the text into chunks of this size, and the same value is
     * passed as chunkSize in DecryptParams, so the two sides must agree on it.
     */
    private static final int CHUNK = 32;

    /** Encrypts the text with secretstream's push in chunks of CHUNK bytes, the last one final. */
    private static byte[] encrypt(SecretStreamCrypto crypto, byte[] header, byte[] key, byte[] plain) {
        SecretStream.State state = new SecretStream.State();
        crypto.lazySodium.crypto_secretstream_xchacha20poly1305_init_push(state, header, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int from = 0; from < plain.length; from += CHUNK) {
            byte[] chunk = Arrays.copyOfRange(plain, from, Math.min(plain.length, from + CHUNK));
            // Each cipher chunk is the plain chunk plus 17 bytes of secretstream overhead, so a
            // 32-byte chunk becomes 49 bytes.
            byte[] cipher = new byte[chunk.length + 17];
            // Only the chunk that reaches the end of the text gets tag 3, the final tag; every
            // earlier chunk gets tag 0.
            byte tag = (byte) (from + CHUNK >= plain.length ? 3 : 0);
            crypto.lazySodium.crypto_secretstream_xchacha20poly1305_push(state, cipher, null, chunk, chunk.length, null, 0, tag);
            out.write(cipher, 0, cipher.length);
        }
        return out.toByteArray();
    }

    private static byte[] decrypt(SecretStreamCrypto crypto, byte[] header, byte[] key, byte[] cipher) throws Exception {
        PipedOutputStream pipe = new PipedOutputStream();
        // readAllBytes returns only at end of stream, so the test depends on the thread closing
        // the pipe once it stops, after a rejected chunk too.
        PipedInputStream reader = new PipedInputStream(pipe, 1 << 16);
        new DecryptPipeThread(crypto, new XapkDecryptor.DecryptParams(header, key, CHUNK), new ByteArrayInputStream(cipher), pipe).start();
        return reader.readAllBytes();
    }

    @Test
    public void decryptPipeThreadWritesExactlyThePlaintext() throws Exception {
        SecretStreamCrypto crypto = new SecretStreamCrypto();
        byte[] key = new byte[32];
        crypto.lazySodium.crypto_secretstream_xchacha20poly1305_keygen(key);
        byte[] header = new byte[24];
        byte[] plain = "An XAPK's secret text, longer than three chunks of thirty-two bytes!".getBytes(StandardCharsets.UTF_8);

        assertArrayEquals(plain, decrypt(crypto, header, key, encrypt(crypto, header, key, plain)));

        byte[] tampered = encrypt(crypto, header, key, plain);
        // The 68-byte text gives cipher chunks of 49, 49 and 21 bytes. Byte 54 lies 5 bytes into
        // the second chunk, so only the first chunk decrypts and the output stops after its 32
        // bytes.
        tampered[CHUNK + 17 + 5] ^= 1;
        assertArrayEquals(Arrays.copyOf(plain, CHUNK), decrypt(crypto, header, key, tampered));
    }

    @Test
    public void nameMappersKeepApksAndObbsAndDropParentSegments() {
        assertEquals("splits/config.en.apk", ApkNameMapper.INSTANCE.map("splits/config.en.apk"));
        assertNull(ApkNameMapper.INSTANCE.map("Android/obb/p/main.obb"));
        assertNull(ApkNameMapper.INSTANCE.map("../evil.apk"));

        PrefixNameMapper obb = new PrefixNameMapper("Android/obb");
        assertEquals("/p/main.obb", obb.map("Android/obb/p/main.obb"));
        assertNull(obb.map("base.apk"));
        assertNull(obb.map("Android/obb/../../evil"));
    }

    private static List<Integer> list(Iterable<Integer> range) {
        List<Integer> values = new ArrayList<>();
        range.forEach(values::add);
        return values;
    }

    @Test
    public void intRangeIteratesAndComparesAsItsCommentsSay() {
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), list(new IntRange(1, 5)));
        assertEquals(Arrays.asList(), list(new IntRange(5, 2)));
        // lastElement(1, 6, 2) has span 5 and rest 5 % 2 = 1, so last is 6 - 1 = 5.
        assertEquals(Arrays.asList(1, 3, 5), list(new app.ranges.IntProgression(1, 6, 2)));

        assertTrue(new IntRange(5, 2).isEmpty());
        // Empty ranges compare equal to each other whatever their bounds, and they hash to -1.
        assertEquals(new IntRange(1, 0), new IntRange(5, 2));
        assertEquals(-1, new IntRange(5, 2).hashCode());
        assertEquals(new IntRange(1, 5), new IntRange(1, 5));
        assertEquals(new IntRange(1, 5).hashCode(), new IntRange(1, 5).hashCode());
        assertNotEquals(new IntRange(1, 5), new IntRange(1, 6));
        assertFalse(new IntRange(3, 3).isEmpty());
        assertEquals("1..5", new IntRange(1, 5).toString());
    }
}
