/*
 * Bean with a getter and setter for a hierarchy's application name, thread name, id and time.
 */
package de.jaldato.tracer.explorer.database;

/**
 * Projection of a stored call hierarchy without its call states, as read by {@link SearchService}.
 */
public class CallHierarchyDtoMeta {
	
	/**
	 * Names and types match those fields of CallHierarchyDto; only callStates is left out.
	 */
	private String applicationName;
	private String threadName;
	private int    callHierarchyId;
	private long   time;
	
	
	public String getApplicationName() {
		return applicationName;
	}
	
	
	public void setApplicationName(final String applicationName) {
		this.applicationName = applicationName;
	}
	
	
	public String getThreadName() {
		return threadName;
	}
	
	
	public void setThreadName(final String threadName) {
		this.threadName = threadName;
	}
	
	
	public int getCallHierarchyId() {
		return callHierarchyId;
	}
	
	
	public void setCallHierarchyId(final int callHierarchyId) {
		this.callHierarchyId = callHierarchyId;
	}
	
	
	public long getTime() {
		return time;
	}
	
	
	public void setTime(final long time) {
		this.time = time;
	}
}
