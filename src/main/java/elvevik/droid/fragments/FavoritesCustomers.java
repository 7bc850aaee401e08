/*
 * Java peer of a managed fragment that handles its own context menu, view creation and resume. The
 * static block registers four native methods when the class loads. The constructor activates the
 * managed peer, after which each overridden lifecycle or menu callback forwards straight to its
 * native counterpart. refList holds references supplied by the garbage-collection bridge until
 * monodroidClearReferences empties it.
 */
package elvevik.droid.fragments;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

import mvvmcross.droid.support.v4.MvxFragment;

public class FavoritesCustomers extends MvxFragment implements IGCUserPeer {
    public static final String __md_methods;
    private ArrayList refList;

    // Binds the native methods below to their managed implementations
    static {
        // Four newline-terminated entries, for the context menu, context item selection, view
        // creation and resume. Each entry gives the method name, its JNI signature and the managed
        // handler getter.
        __md_methods = "n_onCreateContextMenu:(Landroid/view/ContextMenu;Landroid/view/View;Landroid/view/ContextMenu$ContextMenuInfo;)V:GetOnCreateContextMenu_Landroid_view_ContextMenu_Landroid_view_View_Landroid_view_ContextMenu_ContextMenuInfo_Handler\nn_onContextItemSelected:(Landroid/view/MenuItem;)Z:GetOnContextItemSelected_Landroid_view_MenuItem_Handler\nn_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\nn_onResume:()V:GetOnResumeHandler\n";
        mono.android.Runtime.register("ElveVik.Droid.Fragments.FavoritesCustomers, Cegid Expert, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
                FavoritesCustomers.class, __md_methods);
    }

    public FavoritesCustomers() throws Throwable {
        // Creates the managed peer only for this exact type; subclasses activate their own
        if (getClass() == FavoritesCustomers.class) {
            // The empty signature string and empty argument array choose the managed constructor
            // that takes no parameters.
            TypeManager.Activate("ElveVik.Droid.Fragments.FavoritesCustomers, Cegid Expert, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
                    "", this, new Object[0]);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        // The managed implementation populates the menu for the long-pressed view.
        n_onCreateContextMenu(menu, view, info);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // A true result from the managed side marks the item as handled, so Android stops offering
        // it to other handlers.
        return n_onContextItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // No layout is inflated on the Java side; the returned view comes from managed code.
        return n_onCreateView(inflater, group, bundle);
    }

    @Override
    public void onResume() {
        // Resume work happens only in the managed implementation.
        n_onResume();
    }

    @Override
    public void monodroidAddReference(Object obj) {
        // The list is created lazily when the first reference arrives.
        if (refList == null) {
            refList = new ArrayList<>();
        }
        refList.add(obj);
    }

    @Override
    public void monodroidClearReferences() {
        // The null guard covers a peer that never had a reference added.
        if (refList != null) {
            refList.clear();
        }
    }

    private native boolean n_onContextItemSelected(MenuItem item);

    private native void n_onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info);

    private native View n_onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle);

    private native void n_onResume();
}
