/*
 * Turns any exception thrown by a controller into a 400 response that renders the error view with
 * the exception message. ApiController's own local handler takes precedence for its requests.
 */
package de.jaldato.tracer.explorer;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.servlet.ModelAndView;

@ControllerAdvice
class ExceptionHandlerAdvice {
  
  private final static Logger LOGGER = LoggerFactory.getLogger(ExceptionHandlerAdvice.class);
  
  @ExceptionHandler
  @ResponseStatus(HttpStatus.BAD_REQUEST)
  ModelAndView exceptionHandler(Exception ex) {
    // The message may be null; singletonMap accepts a null value, so the view then receives null
    // under message.
    final String message = ex.getMessage();
    LOGGER.error(message);
    return new ModelAndView(
      "error",
      Collections.singletonMap(
        "message",
        message
      )
    );
  }
}
