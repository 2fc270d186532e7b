/*
 * At startup, resets the call hierarchy repository and fills it with sample data. The data is four
 * hand-made hierarchies, one built from the test utility's standard method, constructor and
 * exception cases, and any listed in the classpath resource callHierarchyList.json. init runs once
 * after the repository is injected, because it is a PostConstruct method.
 */
package de.jaldato.tracer.explorer;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.jaldato.tracer.callhierarchy.CallHierarchyDto;
import de.jaldato.tracer.callhierarchy.deserializer.DeserializerConfiguration;
import de.jaldato.tracer.callhierarchy.util.CallHierarchyTestUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.annotation.PostConstruct;

import org.dizitart.no2.objects.ObjectRepository;
import org.dizitart.no2.objects.filters.ObjectFilters;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;

@Configuration
public class InitializationConfiguration {
  
  private final static Logger LOGGER = LoggerFactory.getLogger(InitializationConfiguration.class);
  
  @Autowired
  private ObjectRepository<CallHierarchyDto> repository;
  
  @PostConstruct
  public void init() {
    // Removing every document first means the repository afterwards holds only what the three
    // steps below insert.
    repository.remove(ObjectFilters.ALL);
    createDummyHierarchies();
    createStandardHierarchyCases();
    createCallHierarchiesFromResources();
  }
  
  private static CallHierarchyDto createCallHierarchyDto(String applicationName,
                                                         String threadName,
                                                         int callHierarchyId
  ) {
    final CallHierarchyDto dto = new CallHierarchyDto();
    // Each dummy gets the moment of its creation, in epoch milliseconds.
    dto.setTime(System.currentTimeMillis());
    dto.setApplicationName(applicationName);
    dto.setThreadName(threadName);
    dto.setCallHierarchyId(callHierarchyId);
    return dto;
  }
  
  /**
   * Two applications times two threads, with ids 1 to 4. The names fit IndexController's
   * application and thread rules, so these entries can be browsed.
   */
  void createDummyHierarchies() {
    repository.insert(createCallHierarchyDto("APP-A", "thread-1", 1));
    repository.insert(createCallHierarchyDto("APP-A", "thread-2", 2));
    repository.insert(createCallHierarchyDto("APP-B", "thread-1", 3));
    repository.insert(createCallHierarchyDto("APP-B", "thread-2", 4));
  }
  
  void createStandardHierarchyCases() {
    final CallHierarchyDto hierarchyDtoStandard = CallHierarchyTestUtil.Dto
      .callHierarchy(
        CallHierarchyTestUtil.CS.method(),
        CallHierarchyTestUtil.CS.constructor(),
        CallHierarchyTestUtil.CS.exception()
      );
    
    repository.insert(hierarchyDtoStandard);
  }
  
  void createCallHierarchiesFromResources() {
    final List<CallHierarchyDto> hierarchies = getCallHierarchiesFromResources();
    
    if (hierarchies != null) {
      hierarchies.forEach(hierarchyDto -> {
        // Any time read from the file is replaced by the current time before each insert.
        hierarchyDto.setTime(System.currentTimeMillis());
        repository.insert(hierarchyDto);
      });
    }
  }
  
  /**
   * Parses the resource with the call hierarchy deserializer module. An IOException or
   * IllegalArgumentException while loading is logged and yields null, which the caller skips, so a
   * missing or unreadable file does not stop startup.
   */
  private List<CallHierarchyDto> getCallHierarchiesFromResources() {
    final ClassLoader classLoader = ClassLoader.getSystemClassLoader();
    
    List<CallHierarchyDto> hierarchies = null;
    
    try (
      final InputStream in = classLoader.getResourceAsStream("callHierarchyList.json");
    ) {
      
      final ObjectMapper objectMapper = DeserializerConfiguration
        .objectMapper(
          DeserializerConfiguration.simpleModule()
        );
      
      hierarchies = objectMapper
        .readValue(
          in,
          new TypeReference<List<CallHierarchyDto>>() {}
        );
      
    } catch (final IOException | IllegalArgumentException ex) {
      LOGGER.error("Could not load json");
    }
    return hierarchies;
  }
}
