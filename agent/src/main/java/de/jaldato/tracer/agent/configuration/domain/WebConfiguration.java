/*
 * Holds the consumer settings and checks, per sender type, that the settings that type needs are
 * present. validate() is meant to run after all setters have been applied. It returns this, so a
 * call such as getConsumer().validate().getMongoDb() can be chained. The nested MongoDB section is
 * checked only for the two MongoDB types, and the API key and data source only for MONGO_DB_ATLAS.
 */
package de.jaldato.tracer.agent.configuration.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * The consumer section: where call hierarchies are sent. User and password are optional; without
 * a user no Authorization header is sent. The senders add their own entries to the header list.
 */
public class WebConfiguration {
    /**
     * Defaults to EXPLORER, so a configuration that names no consumer type uses that sender.
     */
    private SenderType type = SenderType.EXPLORER;
    /**
     * Empty rather than null, yet still refused by require(), so a missing URI fails validate()
     * with the "connectionUri" name.
     */
    private String connectionUri = "";
    private String user;
    private String password;
    private List<String> headers = new ArrayList<>();
    /**
     * Created up front, so getMongoDb() returns an object to fill unless setMongoDb(null) replaces
     * it.
     */
    private MongoDbWebConfiguration mongoDb = new MongoDbWebConfiguration();

    /**
     * Fails with IllegalArgumentException naming the first missing setting the type needs.
     */
    public WebConfiguration validate() {
        // Checked first and for every type, so a configuration missing several settings reports
        // this one.
        require(connectionUri, "connectionUri");
        // Both MongoDB types need database and collection. For example, a MONGO_DB_ATLAS setup
        // with a database but no collection fails with "Consumer setting missing:
        // mongoDb.collection" before the Atlas-only checks run.
        if (SenderType.MONGO_DB.equals(type) || SenderType.MONGO_DB_ATLAS.equals(type)) {
            require(mongoDb.getDatabase(), "mongoDb.database");
            require(mongoDb.getCollection(), "mongoDb.collection");
        }
        if (SenderType.MONGO_DB_ATLAS.equals(type)) {
            require(mongoDb.getDataSource(), "mongoDb.dataSource");
            require(mongoDb.getApiKey(), "mongoDb.apiKey");
        }
        return this;
    }

    private static void require(String value, String name) {
        // Null and empty count as missing; a blank value such as " " passes.
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Consumer setting missing: " + name);
        }
    }

    public SenderType getType() {
        return type;
    }

    public void setType(SenderType type) {
        this.type = type;
    }

    public String getConnectionUri() {
        return connectionUri;
    }

    public void setConnectionUri(String connectionUri) {
        this.connectionUri = connectionUri;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<String> getHeaders() {
        return headers;
    }

    public void setHeaders(List<String> headers) {
        this.headers = headers;
    }

    public MongoDbWebConfiguration getMongoDb() {
        return mongoDb;
    }

    public void setMongoDb(MongoDbWebConfiguration mongoDb) {
        this.mongoDb = mongoDb;
    }
}
