package de.jaldato.tracer.explorer;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.jaldato.tracer.callhierarchy.CallHierarchyDto;
import de.jaldato.tracer.license.Cryptor;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.dizitart.no2.WriteResult;
import org.dizitart.no2.objects.ObjectRepository;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Accepts a batch of call hierarchies as Base64 text whose decoded bytes are encrypted with the
 * license-derived key, and stores each one in the repository.
 */
@RestController
class ApiController {
  
  private final static Logger LOGGER = LoggerFactory.getLogger(ApiController.class);
  
  @Autowired
  private Key key;
  
  @Autowired
  private Cryptor cryptor;
  
  @Autowired
  private ObjectMapper objectMapper;
  
  @Autowired
  private ObjectRepository<CallHierarchyDto> repository;
  
  @PostMapping("/api/v1")
  @ResponseStatus(HttpStatus.CREATED)
  int api(@RequestBody String base64EncryptedContent)
    throws IOException,
           NoSuchPaddingException,
           InvalidAlgorithmParameterException,
           NoSuchAlgorithmException,
           IllegalBlockSizeException,
           BadPaddingException,
           InvalidKeyException {
    
    // The body must be plain Base64; a malformed string raises IllegalArgumentException, which the
    // local handler turns into a 400.
    final byte[] encryptedContent = Base64.getDecoder()
      .decode(base64EncryptedContent);
    
    // Decryption needs the same key and cipher as the sender; a wrong key or corrupted bytes
    // surface as a crypto exception and a 400.
    final String decryptedContent = cryptor.decrypt(
      key,
      encryptedContent
    );
    
    // The agent sends each batch as a JSON array of hierarchies.
    final CallHierarchyDto[] hierarchies = objectMapper
      .readValue(
        decryptedContent,
        CallHierarchyDto[].class
      );
    
    // Each hierarchy of the batch is one document, so the affected count is the batch size.
    final WriteResult result = repository.insert(hierarchies);
    
    return result.getAffectedCount();
  }
  
  /**
   * This handler catches every exception thrown in this controller, so API failures answer 400
   * with no body instead of rendering the error view.
   */
  @ExceptionHandler
  @ResponseStatus(HttpStatus.BAD_REQUEST)
  void handleException(Exception ex) {
    LOGGER.error(ex.getMessage());
  }
}
