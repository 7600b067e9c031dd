/*
 * Collects every implementation of a service type that can be loaded, through ServiceLoader and
 * the service's own class loader. Each call to implementations starts a fresh lookup and creates
 * new instances.
 */
package ag.sportradar.sdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Finds the implementations of a service type registered under META-INF/services. Unlike
 * {@link ServiceLoader}, an entry that cannot be loaded is logged and skipped instead of ending
 * the lookup.
 *
 * @param <T> service type
 */
public class CustomServiceLoader<T> {

    private static final Logger logger = LoggerFactory.getLogger(CustomServiceLoader.class);

    private final Class<T> service;

    private CustomServiceLoader(Class<T> service) {
        this.service = service;
    }

    public static <T> CustomServiceLoader<T> load(Class<T> service) {
        return new CustomServiceLoader<>(service);
    }

    /**
     * @return a new instance of every registered implementation, in registration order; empty
     * when there is none
     */
    public Collection<T> implementations() {
        Collection<T> result = new ArrayList<>();
        // Looks in the class loader that loaded the service type, not in the thread's context
        // loader.
        Iterator<T> iterator = ServiceLoader.load(service, service.getClassLoader()).iterator();
        while (true) {
            boolean hasNext;
            try {
                hasNext = iterator.hasNext();
            } catch (ServiceConfigurationError e) {
                logger.error("Could not read the registrations of {}: {}", service.getName(), e.getMessage());
                // A failure while reading the registrations stops the lookup but keeps what was
                // found so far.
                break;
            }
            if (!hasNext) {
                break;
            }
            try {
                result.add(iterator.next());
            } catch (ServiceConfigurationError e) {
                // A failure in next only skips that provider; the loop goes on with the next
                // registration.
                logger.error("Could not load an implementation of {}: {}", service.getName(), e.getMessage());
            }
        }
        return result;
    }
}
