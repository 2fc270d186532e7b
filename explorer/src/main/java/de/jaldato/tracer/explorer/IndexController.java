/*
 * Serves browsing pages that drill down from a date to its applications, then their threads, then
 * hierarchy ids, then a single hierarchy. Each deeper handler re-checks every path segment above
 * it before asking SearchService. Any failed check throws IllegalArgumentException, which
 * ExceptionHandlerAdvice turns into a 400 error page. Each handler copies its path values into the
 * model next to the service result.
 */
package de.jaldato.tracer.explorer;

import com.fasterxml.jackson.core.JsonProcessingException;

import de.jaldato.tracer.callhierarchy.CallHierarchyDto;
import de.jaldato.tracer.explorer.database.SearchService;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.servlet.ModelAndView;

@Controller
class IndexController {
  
  @Autowired
  private SearchService service;
  
  @GetMapping("/")
  String index() {
    return "index";
  }
  
  /**
   * The date segment must be ISO yyyy-MM-dd text to bind to a LocalDate; text that does not parse
   * fails before the method body runs.
   */
  @GetMapping("/search/{date}")
  ModelAndView search(
    @PathVariable
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate date
  ) {
    this.validate(date);
    final Set<String> applicationNames = service.getApplications(date);
    final Map<String, Object> model = new HashMap<>();
    model.put("date", date);
    model.put("applicationNames", applicationNames);
    return new ModelAndView("searchDate", model);
  }
  
  @GetMapping("/search/{date}/{applicationName}")
  ModelAndView search(
    @PathVariable
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate date,
    @PathVariable String applicationName
  ) {
    this.validate(date);
    this.validateApplicationName(applicationName);
    
    final Set<String> threadNames = service.getThreads(date, applicationName);
    final Map<String, Object> model = new HashMap<>();
    // Unlike the other handlers, this one stores the date as its ISO text rather than as a
    // LocalDate.
    model.put("date", date.toString());
    model.put("applicationName", applicationName);
    model.put("threadNames", threadNames);
    return new ModelAndView("searchDateApplication", model);
  }
  
  @GetMapping("/search/{date}/{applicationName}/{threadName}")
  ModelAndView search(
    @PathVariable
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate date,
    @PathVariable String applicationName,
    @PathVariable String threadName
  ) {
    this.validate(date);
    this.validateApplicationName(applicationName);
    this.validateThreadName(threadName);
    
    final Map<Integer, LocalDateTime> callHierarchyIds = service
      .getCallHierarchyIds(
        date,
        applicationName,
        threadName
      );
    
    final Map<String, Object> model = new HashMap<>();
    model.put("date", date);
    model.put("applicationName", applicationName);
    model.put("threadName", threadName);
    model.put("callHierarchyIds", callHierarchyIds);
    return new ModelAndView("searchDateApplicationThread", model);
  }
  
  @GetMapping("/search/{date}/{applicationName}/{threadName}/{callHierarchyId}")
  ModelAndView search(
    @PathVariable
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate date,
    @PathVariable String applicationName,
    @PathVariable String threadName,
    @PathVariable Integer callHierarchyId
    
  ) throws JsonProcessingException {
    this.validate(date);
    this.validateApplicationName(applicationName);
    this.validateThreadName(threadName);
    // Date, application and thread are validated but not used for the lookup, which goes by id
    // alone, so a valid id shows under any valid path.
    this.validate(callHierarchyId);
    
    final CallHierarchyDto callHierarchy = service.getCallHierarchy(callHierarchyId);
    // A missing id becomes an IllegalArgumentException, so the advice answers 400 with the error
    // page instead of rendering an empty view.
    if (callHierarchy == null) {
      throw new IllegalArgumentException("No call hierarchy found with id " + callHierarchyId);
    }
    
    final Map<String, Object> model = new HashMap<>();
    model.put("date", date);
    model.put("applicationName", applicationName);
    model.put("threadName", threadName);
    model.put("callHierarchyId", callHierarchyId);
    // The stored time is epoch milliseconds shown in the server's default zone, e.g. 3600000 is
    // one hour past the epoch, shown as 01:00 on a UTC server and 02:00 on one at UTC+1.
    final LocalDateTime time = LocalDateTime.ofInstant(
      Instant.ofEpochMilli(callHierarchy.getTime()),
      ZoneId.systemDefault()
    );
    model.put("time", time);
    model.put("callHierarchy", callHierarchy);
    return new ModelAndView("searchDateApplicationThreadId", model);
  }
  
  private void validate(LocalDate date) {
    // A date equal to today is accepted; only dates after today in UTC, the zone of the search
    // filter, are rejected.
    if (date == null || date.isAfter(LocalDate.now(ZoneOffset.UTC))) {
      throw new IllegalArgumentException("Expect date to be given and not in the future");
    }
  }
  
  private void validateApplicationName(String value) {
    if (value == null || value.isEmpty()) {
      throw new IllegalArgumentException("Expect a non empty string as application name");
    }
    
    // The whole name must match, so APP-A and My App_2 pass, while APP.A fails on the dot.
    if (!value.matches("[a-zA-Z0-9\\-_ ]+")) {
      throw new IllegalArgumentException(
        "Application name only consist of letters, numbers, space, underline and minus sign"
      );
    }
  }
  
  private void validateThreadName(String value) {
    if (value == null || value.isEmpty()) {
      throw new IllegalArgumentException("Expect a non empty string as thread name");
    }
    
    // Stricter than the application rule, with no upper case, space or underscore, so thread-1
    // passes but Thread-1 and thread_1 fail.
    if (!value.matches("[a-z0-9\\-]+")) {
      throw new IllegalArgumentException("Thread name only consist of lower case letters, numbers and minus sign");
    }
  }
  
  /**
   * Only null is rejected; any integer, including zero or a negative value, goes on to the lookup.
   */
  private void validate(Integer id) {
    if (id == null) {
      throw new IllegalArgumentException("Expect an id");
    }
  }
}
