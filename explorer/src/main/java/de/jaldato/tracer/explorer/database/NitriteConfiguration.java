package de.jaldato.tracer.explorer.database;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.module.SimpleModule;

import de.jaldato.tracer.callhierarchy.CallHierarchyDto;
import de.jaldato.tracer.callhierarchy.deserializer.DeserializerConfiguration;

import java.util.Set;

import org.dizitart.no2.Nitrite;
import org.dizitart.no2.mapper.JacksonMapper;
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
		// read back into their DTO types. Nulls are left out as in the uploads, since the
		// deserializers would read a stored null back as the text "null".
		final JacksonMapper mapper = new JacksonMapper(Set.of(simpleModule));
		mapper.getObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);
		return Nitrite.builder().nitriteMapper(mapper).openOrCreate();
	}
	
	
	/**
	 * The one shared repository for CallHierarchyDto, injected into SearchService.
	 */
	@Bean
	ObjectRepository<CallHierarchyDto> repository(final Nitrite db) {
		return db.getRepository(CallHierarchyDto.class);
	}
}
