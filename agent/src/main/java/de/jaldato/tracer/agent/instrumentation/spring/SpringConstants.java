/*
 * Holds fully qualified Spring and servlet names as plain strings, so matchers can refer to
 * annotations and types by name without linking against them. The nested classes group them by
 * what they are matched against: type stereotypes, handler method annotations and parameter
 * annotations.
 */
package de.jaldato.tracer.agent.instrumentation.spring;

public final class SpringConstants {

    /**
     * The trailing dot lets a simple name be appended directly, e.g. WEB_BIND_ANNOTATION +
     * "RestController" gives org.springframework.web.bind.annotation.RestController. These
     * top-level fields are package-private, while the nested classes' constants are public.
     */
    static final String WEB_BIND_ANNOTATION = "org.springframework.web.bind.annotation.";
    static final String HANDLER_INTERCEPTOR = "org.springframework.web.servlet.HandlerInterceptor";
    static final String MODEL_AND_VIEW = "org.springframework.web.servlet.ModelAndView";
    static final String DISPATCHER_SERVLET = "org.springframework.web.servlet.DispatcherServlet";
    static final String FILTER = "javax.servlet.Filter";

    /**
     * Type-level annotations used by SpringClassMatchers; the two web annotations live in a
     * different package from the stereotypes, hence the second prefix.
     */
    public static class Classes {
        public static final String STEREOTYPE = "org.springframework.stereotype.";
        public static final String COMPONENT = STEREOTYPE + "Component";
        public static final String REPOSITORY = STEREOTYPE + "Repository";
        public static final String CONTROLLER = STEREOTYPE + "Controller";
        public static final String SERVICE = STEREOTYPE + "Service";

        public static final String REST_CONTROLLER = WEB_BIND_ANNOTATION + "RestController";
        public static final String CONTROLLER_ADVICE = WEB_BIND_ANNOTATION + "ControllerAdvice";
    }

    public static class Methods {
        public static final String REQUEST = WEB_BIND_ANNOTATION + "RequestMapping";
        public static final String GET = WEB_BIND_ANNOTATION + "GetMapping";
        public static final String POST = WEB_BIND_ANNOTATION + "PostMapping";
        public static final String PUT = WEB_BIND_ANNOTATION + "PutMapping";
        public static final String DELETE = WEB_BIND_ANNOTATION + "DeleteMapping";
        public static final String PATCH = WEB_BIND_ANNOTATION + "PatchMapping";

        public static final String EXCEPTION_HANDLER = WEB_BIND_ANNOTATION + "ExceptionHandler";
    }

    public static class Arguments {
        public static final String PATH_VARIABLE = WEB_BIND_ANNOTATION + "PathVariable";
        public static final String REQUEST_ATTRIBUTE = WEB_BIND_ANNOTATION + "RequestAttribute";
        public static final String REQUEST_BODY = WEB_BIND_ANNOTATION + "RequestBody";
        public static final String REQUEST_HEADER = WEB_BIND_ANNOTATION + "RequestHeader";
        public static final String REQUEST_PARAM = WEB_BIND_ANNOTATION + "RequestParam";

        public static final String RESPONSE_STATUS = WEB_BIND_ANNOTATION + "ResponseStatus";
    }

}
