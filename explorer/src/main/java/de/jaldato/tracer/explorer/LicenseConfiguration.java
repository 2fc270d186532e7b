/*
 * Provides the License bean that the key bean depends on; an empty result from LicenseLoader.load
 * fails startup with IllegalStateException.
 */
package de.jaldato.tracer.explorer;

import de.jaldato.tracer.license.License;
import de.jaldato.tracer.license.LicenseLoader;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
class LicenseConfiguration {
  
  @Bean
  License license() {
    return LicenseLoader.load()
      .orElseThrow(() -> new IllegalStateException("License could not be verified"));
  }
}
