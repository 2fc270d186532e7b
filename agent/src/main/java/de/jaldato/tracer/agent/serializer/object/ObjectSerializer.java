package de.jaldato.tracer.agent.serializer.object;

import de.jaldato.tracer.agent.configuration.domain.DetailLevel;
import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;
import de.jaldato.tracer.agent.util.Hash;
import de.jaldato.tracer.callhierarchy.callstate.state.ObjectState;
import de.jaldato.tracer.callhierarchy.callstate.state.common.NamedObjectDescriptor;

import java.util.List;

/**
 * Serializes an object as its class name, identity hash and, at full detail, its field
 * descriptors.
 */
public class ObjectSerializer {

    public static final Logger LOGGER = LoggerFactory.getLogger(ObjectSerializer.class);

    private final NamedObjectDescriptorsCreator creator;

    public ObjectSerializer(NamedObjectDescriptorsCreator creator) {
        this.creator = creator;
    }

    public ObjectState serialize(DetailLevel detailLevel, Object object) {
        if (DetailLevel.NONE.equals(detailLevel) || object == null) {
            // NONE, or a null object such as a method's null result, produces no state at all, so
            // callers must handle null.
            return null;
        }

        if (DetailLevel.INDICATION.equals(detailLevel)) {
            // INDICATION records class and hash but skips field extraction.
            return getObjectState(object, null);
        }

        List<NamedObjectDescriptor> descriptors = this.creator.from(object);
        return getObjectState(object, descriptors);
    }

    /**
     * Throws on a null object because getClass is called; serialize never passes one.
     */
    private static ObjectState getObjectState(Object object, List<NamedObjectDescriptor> descriptors) {
        // For a Class instance no hash is stored; its class name is always java.lang.Class.
        if (object.getClass().equals(Class.class)) {
            return new ObjectState(object.getClass().getCanonicalName(), null, descriptors);
        }

        return new ObjectState(object.getClass().getCanonicalName(), Hash.hash(object), descriptors);
    }
}
