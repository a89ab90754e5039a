/*
 * Runs on its own thread and decrypts a libsodium secretstream (XChaCha20-Poly1305) read from
 * input, using the header, key and chunk size in DecryptParams. Plaintext goes into a
 * PipedOutputStream, so a reader on the connected piped input consumes it as it is produced. The
 * output is closed however the loop ends, and the reader sees that as end of stream.
 */
package app.install;

import com.goterl.lazysodium.interfaces.SecretStream;

import common.crypto.sodium.stream.SecretStreamCrypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.util.Arrays;

public final class DecryptPipeThread extends Thread {
    public final SecretStreamCrypto sodium;
    public final XapkDecryptor.DecryptParams pullParams;
    public final InputStream input;
    public final PipedOutputStream output;

    public DecryptPipeThread(SecretStreamCrypto sodium, XapkDecryptor.DecryptParams pullParams, InputStream input, PipedOutputStream output) {
        this.sodium = sodium;
        this.pullParams = pullParams;
        this.input = input;
        this.output = output;
    }

    @Override
    public void run() {
        try {
            SecretStream.State state = new SecretStream.State();
            // init_pull has to run before any pullChunk. The state it fills carries the stream
            // position from one chunk to the next.
            this.sodium.lazySodium.crypto_secretstream_xchacha20poly1305_init_pull(state, this.pullParams.header, this.pullParams.key);
            // each encrypted chunk is the plain chunk plus 17 bytes of secretstream overhead
            byte[] encrypted = new byte[(int) (this.pullParams.chunkSize + SecretStream.ABYTES)];
            int numRead;
            // Each read result is decrypted as one whole chunk, so the input must deliver
            // ciphertext chunk by chunk.
            while ((numRead = this.input.read(encrypted)) != -1) {
                byte[] decrypted = new byte[(int) this.pullParams.chunkSize];
                byte[] tag = new byte[1];
                // A failed pull, such as a wrong key or altered data, becomes an IOException that
                // ends the loop and closes the pipe.
                if (!this.sodium.pullChunk(state, decrypted, tag, encrypted, numRead)) {
                    throw new IOException("decrypto error");
                }
                // Plaintext length is the read length minus ABYTES. With chunkSize 4096, a full
                // 4113-byte read yields 4096 bytes, and a short final read of 1017 yields 1000.
                this.output.write(decrypted, 0, numRead - SecretStream.ABYTES);
                // Clears the ciphertext buffer before it is reused.
                Arrays.fill(encrypted, (byte) 0);
            }
        } catch (IOException e) {
            // "Pipe closed" means the reader has already closed its end, so it is not logged as an
            // error.
            if (!"Pipe closed".equals(e.getMessage())) {
                e.printStackTrace();
            }
        } finally {
            try {
                // Closing in finally gives the reader end-of-stream even after a decryption or
                // read failure.
                this.output.close();
            } catch (IOException ignore) {
            }
        }
    }
}
