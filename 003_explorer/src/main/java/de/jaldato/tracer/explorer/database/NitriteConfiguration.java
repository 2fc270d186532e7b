package de.jaldato.tracer.explorer.database;

import com.fasterxml.jackson.databind.module.SimpleModule;

import de.jaldato.tracer.callhierarchy.CallHierarchyDto;
import de.jaldato.tracer.callhierarchy.deserializer.DeserializerConfiguration;

import org.dizitart.no2.Nitrite;
import org.dizitart.no2.objects.ObjectRepository;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Builds an in-memory Nitrite store, since no file path is set, so stored hierarchies last only as
 * long as the process.
 */
@Configuration
class NitriteConfiguration {
	
	
	/**
	 * As a bean the module is also registered with Spring's ObjectMapper, which reads the uploads.
	 */
	@Bean
	SimpleModule simpleModule() {
		return DeserializerConfiguration.simpleModule();
	}
	
	
	@Bean
	Nitrite db(final SimpleModule simpleModule) {
		// The module must be registered before opening, so that stored call hierarchies can be
		// read back into their DTO types.
		return Nitrite.builder().registerModule(simpleModule).openOrCreate();
	}
	
	
	/**
	 * The one shared repository for CallHierarchyDto, injected into SearchService.
	 */
	@Bean
	ObjectRepository<CallHierarchyDto> repository(final Nitrite db) {
		return db.getRepository(CallHierarchyDto.class);
	}
}
