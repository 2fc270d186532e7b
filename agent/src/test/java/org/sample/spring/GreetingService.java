/*
 * Spring service that builds a greeting by prefixing the given name.
 */
package org.sample.spring;

import org.springframework.stereotype.Service;

@Service
public class GreetingService {
	public String greet(final String name) {
		return "Hello " + name;
	}
}
