/*
 * Bridges a fragment's view creation to its managed implementation. Class loading registers the
 * native method, construction activates the managed peer, and every onCreateView call is forwarded
 * through n_onCreateView. A lazily built list keeps objects handed over by the garbage-collection
 * bridge alive until they are cleared.
 */
package elvevik.droid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

import mvvmcross.droid.support.v4.MvxFragment;

public class DocumentApercu extends MvxFragment implements IGCUserPeer {
    /**
     * The colon-separated fields give the Java name, the JNI signature and the managed handler
     * getter, in that order.
     */
    public static final String __md_methods;
    private ArrayList refList;

    // Binds the native methods below to their managed implementations
    static {
        __md_methods = "n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n";
        // The first argument names the managed type to pair with this class, and the table tells
        // the runtime which native methods to bind.
        mono.android.Runtime.register("ElveVik.Droid.Fragments.DocumentApercu, Cegid Expert, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
                DocumentApercu.class, __md_methods);
    }

    public DocumentApercu() throws Throwable {
        // Creates the managed peer only for this exact type; subclasses activate their own
        if (getClass() == DocumentApercu.class) {
            TypeManager.Activate("ElveVik.Droid.Fragments.DocumentApercu, Cegid Expert, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
                    "", this, new Object[0]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // The inflater, container and saved state reach the managed side unchanged.
        return n_onCreateView(inflater, group, bundle);
    }

    @Override
    public void monodroidAddReference(Object obj) {
        // The list is created on the first call, so an unused peer holds no list at all.
        if (refList == null) {
            refList = new ArrayList<>();
        }
        refList.add(obj);
    }

    @Override
    public void monodroidClearReferences() {
        if (refList != null) {
            refList.clear();
        }
    }

    private native View n_onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle);
}
