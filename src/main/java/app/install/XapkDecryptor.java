package app.install;

/**
 * Decryption of encrypted package files, which DecryptPipeThread pulls chunk by chunk.
 */
public final class XapkDecryptor {
    private XapkDecryptor() {
    }

    /**
     * The secretstream header and key of a stream, and the size of its plain chunks.
     */
    public static final class DecryptParams {
        public final byte[] header;
        public final byte[] key;
        /**
         * Plain bytes per chunk; each encrypted chunk is 17 bytes longer, e.g. 32 plain bytes take
         * 49.
         */
        public final long chunkSize;

        public DecryptParams(byte[] header, byte[] key, long chunkSize) {
            this.header = header;
            this.key = key;
            this.chunkSize = chunkSize;
        }
    }
}
