/*
 * Sends text bodies as HTTP POST requests without waiting for replies, using one asynchronous
 * Apache client shared by every web-based sender in the process. Each request is built from the
 * configuration's URI, optional basic credentials and its header strings. The outcome is reported
 * only through the log, and failures, whether in building or in delivery, are logged and never
 * thrown to the caller.
 */
package de.jaldato.tracer.agent.transport.sender.senders;

import de.jaldato.tracer.agent.configuration.domain.WebConfiguration;
import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.concurrent.FutureCallback;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClients;
import org.apache.http.util.EntityUtils;

class WebSender {
    private static final Logger LOGGER = LoggerFactory.getLogger(WebSender.class);
    /**
     * Connect and socket timeouts of one second each. Started once and kept open for every later
     * batch.
     */
    private static final CloseableHttpAsyncClient httpClient =
            HttpAsyncClients.custom().setDefaultRequestConfig(RequestConfig.custom()
                    .setConnectTimeout(1000)
                    .setSocketTimeout(1000)
                    .build()
            ).build();

    static {
        // The client must be started before execute is used; starting it when the class loads
        // covers every later call.
        httpClient.start();
    }

    /**
     * Returns as soon as the request is queued. Completion, failure and cancellation arrive later
     * on the client's threads and are only logged.
     */
    void doPostRequest(WebConfiguration configuration, String content) {
        LOGGER.debug("Build client");
        try {
            HttpPost request = new HttpPost(configuration.getConnectionUri());
            // A StringEntity built from a String alone uses ISO-8859-1 and a text/plain content
            // type; the configured Content-Type header is added separately below.
            request.setEntity(new StringEntity(content));

            addHeaders(configuration, request);

            httpClient.execute(request, new FutureCallback<>() {
                public void completed(final HttpResponse response) {
                    try {
                        LOGGER.debug(EntityUtils.toString(response.getEntity()));
                    } catch (IOException ex) {
                        LOGGER.error("Error sending data: " + ex.getMessage());
                    }
                }

                public void failed(final Exception ex) {
                    LOGGER.error("Error sending data: " + ex.getMessage());
                }

                public void cancelled() {
                    LOGGER.error("Request cancelled");
                }
            });
        } catch (Exception ex) {
            LOGGER.error("Error sending data: " + ex.getMessage());
        }
    }

    /**
     * Returns null when there is no user, which tells addHeaders to skip the Authorization header.
     * A null password counts as empty, so user "a" alone gives "a:".
     */
    private static String getCredentials(String userName, String password) {
        if (userName == null) {
            return null;
        }
        String credentials = userName + ":" + (password == null ? "" : password);
        // Basic scheme with user:password in Base64, e.g. "a:b" becomes "Basic YTpi".
        return "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Credentials come first, then each configured header in list order; addHeader is used for
     * both, so a name configured twice is sent twice.
     */
    private static void addHeaders(WebConfiguration configuration, HttpPost request) {
        String credentials = getCredentials(configuration.getUser(), configuration.getPassword());
        if (credentials != null) {
            request.addHeader("Authorization", credentials);
            LOGGER.debug("Added credentials");
        }

        configuration.getHeaders().forEach(header -> {
            // split into name and value at the first colon only
            var keyValue = header.split(":", 2);
            // Entries without a colon are skipped silently. For "api-key: abc" the name is
            // "api-key" and the value is "abc"; a value that contains its own colons, such as a
            // URL, keeps them.
            if (keyValue.length == 2) {
                request.addHeader(keyValue[0].strip(), keyValue[1].strip());
                LOGGER.debug("Added header '{}'", keyValue[0].strip());
            }
        });
    }
}
