package common.crypto.sodium.stream;

import com.goterl.lazysodium.Sodium;
import com.goterl.lazysodium.SodiumJava;
import com.goterl.lazysodium.interfaces.SecretStream;

/**
 * Native libsodium's secretstream (xchacha20poly1305), as DecryptPipeThread uses it.
 */
public final class SecretStreamCrypto {
    public final Sodium lazySodium = new SodiumJava();

    /**
     * Decrypts one chunk into message and its tag into tag; true when the chunk is authentic.
     */
    public boolean pullChunk(SecretStream.State state, byte[] message, byte[] tag, byte[] cipher, long cipherLength) {
        // Null additional data of length 0 must match the push side. message needs room for
        // cipherLength minus 17 bytes. Only a result of 0 means the chunk is authentic.
        return lazySodium.crypto_secretstream_xchacha20poly1305_pull(state, message, null, tag, cipher, cipherLength, null, 0) == 0;
    }
}
