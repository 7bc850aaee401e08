/*
 * Java side of a managed fragment that also listens for list scrolling. The static block registers
 * six native methods, and the constructor activates the managed peer. Every overridden callback
 * then forwards its arguments unchanged to the matching native method. These callbacks cover view
 * creation, resume, the context menu and both AbsListView scroll events. The fragment can be
 * passed as the scroll listener of a list because it implements AbsListView.OnScrollListener.
 * refList keeps objects from the garbage-collection bridge reachable until they are cleared.
 */
package elvevik.droid.fragments;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

import mvvmcross.droid.support.v4.MvxFragment;

/**
 * Implementing OnScrollListener lets the fragment itself receive scroll events from a list view.
 */
public class DocumentsArbo extends MvxFragment implements IGCUserPeer, AbsListView.OnScrollListener {
    public static final String __md_methods;
    private ArrayList refList;

    // Binds the native methods below to their managed implementations
    static {
        // Six newline-terminated entries, one for each native method below. The two scroll entries
        // carry an extra field naming the Mono.Android invoker for AbsListView.IOnScrollListener,
        // because those methods come from the interface rather than from the fragment class.
        __md_methods = "n_onCreateContextMenu:(Landroid/view/ContextMenu;Landroid/view/View;Landroid/view/ContextMenu$ContextMenuInfo;)V:GetOnCreateContextMenu_Landroid_view_ContextMenu_Landroid_view_View_Landroid_view_ContextMenu_ContextMenuInfo_Handler\nn_onContextItemSelected:(Landroid/view/MenuItem;)Z:GetOnContextItemSelected_Landroid_view_MenuItem_Handler\nn_onResume:()V:GetOnResumeHandler\nn_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\nn_onScroll:(Landroid/widget/AbsListView;III)V:GetOnScroll_Landroid_widget_AbsListView_IIIHandler:Android.Widget.AbsListView/IOnScrollListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\nn_onScrollStateChanged:(Landroid/widget/AbsListView;I)V:GetOnScrollStateChanged_Landroid_widget_AbsListView_IHandler:Android.Widget.AbsListView/IOnScrollListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n";
        mono.android.Runtime.register("ElveVik.Droid.Fragments.DocumentsArbo, Cegid Expert, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
                DocumentsArbo.class, __md_methods);
    }

    public DocumentsArbo() throws Throwable {
        // Creates the managed peer only for this exact type; subclasses activate their own
        if (getClass() == DocumentsArbo.class) {
            TypeManager.Activate("ElveVik.Droid.Fragments.DocumentsArbo, Cegid Expert, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
                    "", this, new Object[0]);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        // Android calls this when a registered view is long-pressed; the managed side fills the
        // menu.
        n_onCreateContextMenu(menu, view, info);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Under the Android contract, a true result from the managed side consumes the selection,
        // while false lets other handlers try it.
        return n_onContextItemSelected(item);
    }

    @Override
    public void onResume() {
        // Resume handling is left entirely to the managed implementation.
        n_onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return n_onCreateView(inflater, group, bundle);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The values pass through unchanged. For example, rows 10 to 14 visible in a list of 50
        // arrive as firstVisibleItem 10, visibleItemCount 5 and totalItemCount 50.
        n_onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // scrollState is one of the AbsListView SCROLL_STATE constants, such as idle, touch scroll
        // or fling.
        n_onScrollStateChanged(view, scrollState);
    }

    @Override
    public void monodroidAddReference(Object obj) {
        // Allocated on the first call only.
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

    /**
     * Each declaration here matches one entry of __md_methods by name and JNI signature, and that
     * match is what lets registration bind it.
     */
    private native boolean n_onContextItemSelected(MenuItem item);

    private native void n_onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info);

    private native View n_onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle);

    private native void n_onResume();

    private native void n_onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    private native void n_onScrollStateChanged(AbsListView view, int scrollState);
}
