/*
 * Robolectric shadows that replace each fragment's native callbacks with recording handlers built
 * on ManagedPeer. Each shadow's natives delegate to ManagedPeer, which creates the view, appends
 * every recorded call with its arguments to calls, adds two context-menu items, answers item
 * choices and, on resume, runs the framework's own Fragment.onResume. Five shadows declare only
 * view creation; the DocumentsArbo shadow adds a list view and the scroll natives, and it and the
 * two Favorites shadows add resume and context-menu natives. FragmentsTest reads view and calls
 * through Shadow.extract after hosting a fragment.
 */
package elvevik.droid.fragments;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Fragment;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Shadows standing in for the managed handlers that the runtime binds to each fragment's natives;
 * each records what it was handed. Robolectric looks only at the methods that a shadow declares, so
 * each declares its fragment's natives and hands them to the shared handlers of ManagedPeer.
 */
final class ManagedHandlers {
    /**
     * Ids of the two items that createContextMenu adds; contextItemSelected reports only
     * HANDLED_ITEM as handled.
     */
    static final int HANDLED_ITEM = 1;
    static final int UNHANDLED_ITEM = 2;

    private ManagedHandlers() {
    }

    @ForType(Fragment.class)
    interface FragmentReflector {
        @Direct
        void onResume();
    }

    public static class ManagedPeer {
        /**
         * Robolectric fills this with the fragment the shadow belongs to, one shadow per instance,
         * so view and calls are kept per fragment.
         */
        @RealObject
        Fragment fragment;
        /**
         * Null until a view native runs; tests compare it with getView().
         */
        View view;
        /**
         * One entry per recorded native call: the native's name followed by its arguments in
         * order.
         */
        final List<List<Object>> calls = new ArrayList<>();

        void record(Object... call) {
            // Arrays.asList wraps the varargs array, and list equality goes by element, so tests
            // match an entry by building the same list.
            calls.add(Arrays.asList(call));
        }

        View createView(LayoutInflater inflater) {
            // The container and saved state are ignored; the view is kept so the test can check it
            // is the one the fragment shows.
            view = new FrameLayout(inflater.getContext());
            return view;
        }

        void resume() {
            record("n_onResume");
            // a managed OnResume calls the base, which Android requires of every fragment
            reflector(FragmentReflector.class, fragment).onResume();
        }

        void createContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
            record("n_onCreateContextMenu", menu, view, info);
            // Both items use group 0 and order 0; only their ids matter to contextItemSelected and
            // the test.
            menu.add(0, HANDLED_ITEM, 0, "Open");
            menu.add(0, UNHANDLED_ITEM, 0, "Share");
        }

        boolean contextItemSelected(MenuItem item) {
            record("n_onContextItemSelected", item);
            // A false answer tells Android the item was not consumed, which is how the test sees
            // UNHANDLED_ITEM fall through.
            return item.getItemId() == HANDLED_ITEM;
        }
    }

    /**
     * This and the next four shadows declare only n_onCreateView, so nothing is ever added to
     * calls for these fragments; only view is set.
     */
    @Implements(CustomerCivility.class)
    public static class ShadowCustomerCivility extends ManagedPeer {
        @Implementation
        protected View n_onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
            return createView(inflater);
        }
    }

    @Implements(CustomerLinks.class)
    public static class ShadowCustomerLinks extends ManagedPeer {
        @Implementation
        protected View n_onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
            return createView(inflater);
        }
    }

    @Implements(CustomerTax.class)
    public static class ShadowCustomerTax extends ManagedPeer {
        @Implementation
        protected View n_onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
            return createView(inflater);
        }
    }

    @Implements(DocumentApercu.class)
    public static class ShadowDocumentApercu extends ManagedPeer {
        @Implementation
        protected View n_onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
            return createView(inflater);
        }
    }

    @Implements(DocumentInfo.class)
    public static class ShadowDocumentInfo extends ManagedPeer {
        @Implementation
        protected View n_onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
            return createView(inflater);
        }
    }

    @Implements(DocumentsArbo.class)
    public static class ShadowDocumentsArbo extends ManagedPeer {
        /** The managed view of the document tree: a list that reports its scrolling to the fragment. */
        @Implementation
        protected View n_onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
            // A ListView rather than createView's FrameLayout, so the fragment's view can take a
            // scroll listener.
            ListView list = new ListView(inflater.getContext());
            // The cast requires DocumentsArbo to be an AbsListView.OnScrollListener; the list's
            // scroll events then go to the fragment, and the test expects them to reach
            // n_onScroll.
            list.setOnScrollListener((DocumentsArbo) fragment);
            // Set here because this native bypasses createView.
            view = list;
            return list;
        }

        @Implementation
        protected void n_onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Here view is the parameter, which hides the field, so the record holds the list the
            // event came from.
            record("n_onScroll", view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        @Implementation
        protected void n_onScrollStateChanged(AbsListView view, int scrollState) {
            record("n_onScrollStateChanged", view, scrollState);
        }

        @Implementation
        protected void n_onResume() {
            // Delegates to resume(), which records n_onResume before running Fragment's own
            // onResume.
            resume();
        }

        @Implementation
        protected void n_onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
            createContextMenu(menu, view, info);
        }

        @Implementation
        protected boolean n_onContextItemSelected(MenuItem item) {
            // Returns the shared answer unchanged, so the fragment's result depends only on the
            // item id.
            return contextItemSelected(item);
        }
    }

    /**
     * Same natives as the DocumentsArbo shadow except the scroll pair, with createView's
     * FrameLayout as its view.
     */
    @Implements(FavoritesCustomers.class)
    public static class ShadowFavoritesCustomers extends ManagedPeer {
        @Implementation
        protected View n_onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
            return createView(inflater);
        }

        @Implementation
        protected void n_onResume() {
            resume();
        }

        @Implementation
        protected void n_onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
            createContextMenu(menu, view, info);
        }

        @Implementation
        protected boolean n_onContextItemSelected(MenuItem item) {
            return contextItemSelected(item);
        }
    }

    /**
     * Matches the FavoritesCustomers shadow, bound to FavoritesDocuments instead.
     */
    @Implements(FavoritesDocuments.class)
    public static class ShadowFavoritesDocuments extends ManagedPeer {
        @Implementation
        protected View n_onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
            return createView(inflater);
        }

        @Implementation
        protected void n_onResume() {
            resume();
        }

        @Implementation
        protected void n_onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
            createContextMenu(menu, view, info);
        }

        @Implementation
        protected boolean n_onContextItemSelected(MenuItem item) {
            return contextItemSelected(item);
        }
    }
}
