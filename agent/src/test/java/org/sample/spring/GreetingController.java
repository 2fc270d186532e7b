/*
 * Spring MVC controller that answers GET /greet by passing the required name parameter to
 * GreetingService and writing the returned string straight into the response body.
 */
package org.sample.spring;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class GreetingController {
	private final GreetingService service;

	public GreetingController(final GreetingService service) {
		this.service = service;
	}

	@GetMapping("/greet")
	@ResponseBody
	public String greet(@RequestParam final String name) {
		return service.greet(name);
	}
}
