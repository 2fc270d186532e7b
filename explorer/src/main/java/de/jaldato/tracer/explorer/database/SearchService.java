/*
 * Answers step-by-step lookups over stored call hierarchies: the applications seen on a day, then
 * the threads of one application, then the hierarchy ids of one thread, then one hierarchy by id.
 * Each list query adds equality filters to the same day filter and projects the matches to
 * CallHierarchyDtoMeta. The results are gathered into hash-based collections, so repeated names
 * collapse into one entry.
 */
package de.jaldato.tracer.explorer.database;

import static org.dizitart.no2.objects.filters.ObjectFilters.and;
import static org.dizitart.no2.objects.filters.ObjectFilters.eq;
import static org.dizitart.no2.objects.filters.ObjectFilters.gt;
import static org.dizitart.no2.objects.filters.ObjectFilters.lt;

import de.jaldato.tracer.callhierarchy.CallHierarchyDto;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.dizitart.no2.objects.ObjectFilter;
import org.dizitart.no2.objects.ObjectRepository;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SearchService {
	
	/**
	 * These are the stored property names of CallHierarchyDto that the filters match against.
	 */
	private static final String           APPLICATION_NAME   = "applicationName";
	private static final String           THREAD_NAME        = "threadName";
	private static final String           CALL_HIERARCHY_ID  = "callHierarchyId";
	
	
	@Autowired
	private ObjectRepository<CallHierarchyDto> repository;
	
	
	public Set<String> getApplications(final LocalDate date) {
		final var names = new HashSet<String>();
		// Many hierarchies of one application give only one name in the set.
		this.repository.find(createDateQuery(date)).project(CallHierarchyDtoMeta.class).forEach(entity -> {
			names.add(entity.getApplicationName());
		});
		
		return names;
	}
	
	
	public Set<String> getThreads(final LocalDate date, final String applicationName) {
		final var names = new HashSet<String>();
		this.repository.find(and(createDateQuery(date), eq(APPLICATION_NAME, applicationName)))
				.project(CallHierarchyDtoMeta.class).forEach(entity -> {
					names.add(entity.getThreadName());
				});
		
		return names;
	}
	
	
	public Map<Integer, LocalDateTime> getCallHierarchyIds(final LocalDate date, final String applicationName,
			final String threadName) {
		final var callHierarchyIds = new HashMap<Integer, LocalDateTime>();
		this.repository
				.find(and(createDateQuery(date), eq(APPLICATION_NAME, applicationName), eq(THREAD_NAME, threadName)))
				.project(CallHierarchyDtoMeta.class).forEach(entity -> {
					// The key is the id, so a repeated id keeps the time of the last entry
					// visited. The epoch millis are shown in the server's default zone, while the
					// day filter uses UTC bounds.
					callHierarchyIds.put(entity.getCallHierarchyId(),
							LocalDateTime.ofInstant(Instant.ofEpochMilli(entity.getTime()), ZoneId.systemDefault()));
				});
		
		return callHierarchyIds;
	}
	
	
	/**
	 * Returns only the first match, or null when no entry has this id. The id is stored as an int,
	 * and Nitrite's eq does not match a Long against it.
	 */
	public CallHierarchyDto getCallHierarchy(final long callHierarchyId) {
		return this.repository.find(eq(CALL_HIERARCHY_ID, (int) callHierarchyId)).firstOrDefault();
	}
	
	
	private static ObjectFilter createDateQuery(final LocalDate date) {
		// Both bounds are UTC midnights, and the two values are always 86,400,000 ms apart.
		final var from = date.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
		final var to = date.plusDays(1l).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
		// Both comparisons are strict, so neither bound value itself matches.
		return and(gt("time", from), lt("time", to));
	}
}
