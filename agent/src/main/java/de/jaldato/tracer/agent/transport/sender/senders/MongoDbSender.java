/*
 * Inserts each batch directly into a MongoDB collection, one document per call hierarchy, using a
 * client opened from the connection URI when the sender is built.
 */
package de.jaldato.tracer.agent.transport.sender.senders;

import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import de.jaldato.tracer.agent.configuration.domain.MongoDbWebConfiguration;
import de.jaldato.tracer.agent.configuration.domain.WebConfiguration;
import de.jaldato.tracer.agent.transport.callhierarchyconverter.ObjectToJsonSerializer;
import de.jaldato.tracer.agent.transport.sender.Sender;
import de.jaldato.tracer.callhierarchy.CallHierarchy;
import de.jaldato.tracer.callhierarchy.CallHierarchyToDtoConverter;

import java.util.Collection;
import java.util.stream.Collectors;

import org.bson.Document;

public class MongoDbSender implements Sender {
    /**
     * Compact output suffices, because the JSON is only parsed back into a BSON document and never
     * sent as text.
     */
    private final ObjectToJsonSerializer serializer = new ObjectToJsonSerializer(false);
    private final MongoCollection<Document> collection;

    /**
     * The client, database and collection are resolved once; only the collection is kept, and
     * every batch reuses it.
     */
    public MongoDbSender(WebConfiguration configuration) {

        // A malformed connection URI throws here, during sender creation.
        MongoClientURI uri = new MongoClientURI(configuration.getConnectionUri());
        MongoClient mongoClient = new MongoClient(uri);
        MongoDbWebConfiguration mongoDb = configuration.getMongoDb();
        MongoDatabase database = mongoClient.getDatabase(mongoDb.getDatabase());
        collection = database.getCollection(mongoDb.getCollection());
    }

    public void send(Collection<CallHierarchy> callHierarchyList) {
        // Each hierarchy is stored as the document of its DTO's JSON, as the other consumers get
        // it; insertMany requires a List, so the collection is copied into one.
        collection.insertMany(callHierarchyList.stream()
                .map(callHierarchy -> Document.parse(serializer.serialise(CallHierarchyToDtoConverter.from(callHierarchy))))
                .collect(Collectors.toList()));
    }
}
