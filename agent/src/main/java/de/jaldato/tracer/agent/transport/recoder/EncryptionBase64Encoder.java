/*
 * Encrypts serialised content with AES under a key built from a string, and encodes the ciphertext
 * as Base64 text so it can travel in a request body.
 */
package de.jaldato.tracer.agent.transport.recoder;

import de.jaldato.tracer.license.AesKeySupplier;
import de.jaldato.tracer.license.Cryptor;
import de.jaldato.tracer.license.CryptorFactory;

import java.security.Key;
import java.util.Base64;

public class EncryptionBase64Encoder implements ContentRecoder {
    private final Cryptor cryptor;
    private final Key key;

    /**
     * Any failure building the cipher or the key is rethrown unchecked, so an unusable key stops
     * the sender's construction.
     */
    public EncryptionBase64Encoder(String key) {
        try {
            this.cryptor = CryptorFactory.aes();
            this.key = new AesKeySupplier(key).getSecretKeySpec();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }

    }

    /**
     * Encryption errors reach the caller as IllegalStateException, wrapping the original cause.
     */
    public String recode(String toRecode) {
        try {
            byte[] encrypted = cryptor.encrypt(key, toRecode);
            return Base64.getEncoder().encodeToString(encrypted);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }
}
