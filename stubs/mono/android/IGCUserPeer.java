// Stand-in for the Mono for Android runtime's IGCUserPeer: the runtime calls these on a Java peer
// to keep the objects that its managed peer refers to reachable from Java.
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
