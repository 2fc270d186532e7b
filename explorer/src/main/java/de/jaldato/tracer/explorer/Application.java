package de.jaldato.tracer.explorer;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class Application {
  
  /**
   * Main method to run the application.
   * @param args Optional command line arguments.
   */
  public static void main(String[] args) {
    // Starts the Spring context, which loads the license first and fails startup if it cannot be
    // verified.
    SpringApplication.run(Application.class, args);
  }
}
