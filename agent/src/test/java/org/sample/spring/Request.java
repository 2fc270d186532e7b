/*
 * Builds a standalone MockMvc around a controller wired by hand, sends GET /greet with name tracer
 * and returns the response body, which the service makes Hello tracer.
 */
package org.sample.spring;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.util.concurrent.Callable;

import org.springframework.test.web.servlet.setup.MockMvcBuilders;

/**
 * One request through Spring's DispatcherServlet.
 */
public class Request implements Callable<String> {
	@Override
	public String call() throws Exception {
		return MockMvcBuilders.standaloneSetup(new GreetingController(new GreetingService())).build()
				.perform(get("/greet").param("name", "tracer"))
				.andReturn().getResponse().getContentAsString();
	}
}
