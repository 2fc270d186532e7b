/*
 * Supplies the AES key and cryptor that ApiController combines to decrypt uploaded batches. The
 * key bean takes the License bean as a parameter, so it can only be built once a license has
 * loaded.
 */
package de.jaldato.tracer.explorer;

import de.jaldato.tracer.license.AesKeySupplier;
import de.jaldato.tracer.license.Cryptor;
import de.jaldato.tracer.license.CryptorFactory;
import de.jaldato.tracer.license.License;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
class CryptorConfiguration {
  
  @Bean
  Key key(License license) throws UnsupportedEncodingException, NoSuchAlgorithmException {
    // The key is built only from the loaded license's key string; no other configuration feeds it.
    final AesKeySupplier aesKeySupplier = new AesKeySupplier(license.getKey());
    return aesKeySupplier.getSecretKeySpec();
  }
  
  @Bean
  Cryptor cryptor() throws NoSuchPaddingException, NoSuchAlgorithmException, UnsupportedEncodingException {
    return CryptorFactory.aes();
  }
}
