// Stand-in for the Mono for Android runtime's Runtime: it binds each entry of a peer's method list
// to the Java method of that name and JNI signature, as the runtime's registration does, and keeps
// the managed type of each registered class; no managed handler runs here.
package mono.android;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class Runtime {
    private static final Map<Class<?>, String> registered = new HashMap<>();

    private Runtime() {
    }

    public static void register(String managedType, Class<?> nativeClass, String methods) {
        for (String entry : methods.split("\n")) {
            // name:JNI signature:handler, with an invoker type as a fourth field for interface methods
            String[] fields = entry.split(":", 4);
            if (fields.length < 3 || !isDeclared(nativeClass, fields[0], fields[1])) {
                throw new NoSuchMethodError("Cannot register " + entry + " on " + nativeClass.getName());
            }
        }
        registered.put(nativeClass, managedType);
    }

    private static boolean isDeclared(Class<?> nativeClass, String name, String signature) {
        for (Method method : nativeClass.getDeclaredMethods()) {
            if (method.getName().equals(name) && MethodType.methodType(method.getReturnType(),
                    method.getParameterTypes()).toMethodDescriptorString().equals(signature)) {
                return true;
            }
        }
        return false;
    }

    /** The managed type that the class was registered for, or null when it never was. */
    public static String registeredType(Class<?> nativeClass) {
        return registered.get(nativeClass);
    }
}
