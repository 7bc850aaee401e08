// Stand-in for the Mono for Android runtime's TypeManager: no managed code runs here, so
// activation pairs the Java peer with the managed type that it names, for a caller to read.
package mono.android;

import java.util.Map;
import java.util.WeakHashMap;

public final class TypeManager {
    private static final Map<Object, String> activated = new WeakHashMap<>();

    private TypeManager() {
    }

    public static void Activate(String typeName, String signature, Object instance, Object[] args) {
        // The signature and arguments go unused here, unlike the runtime, which passes them on to
        // build the managed peer.
        activated.put(instance, typeName);
    }

    /** The managed type that the peer was activated as, or null when it never was. */
    public static String activatedType(Object instance) {
        return activated.get(instance);
    }
}
