/*
 * Robolectric tests that host each fragment of the package in a bare activity and check, through
 * the shadows in ManagedHandlers and the runtime's registration and activation maps, that each
 * fragment registers and activates its managed type, shows the view its managed side creates,
 * forwards scrolling and context-menu callbacks to its natives with their arguments unchanged, and
 * keeps and clears its peer references. Each test builds fresh fragments, so every shadow's
 * recorded calls start empty. host must run before anything reads the view or the recorded
 * lifecycle calls.
 */
package elvevik.droid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.view.ContextMenu;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import mono.android.IGCUserPeer;
import mono.android.Runtime;
import mono.android.TypeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/**
 * Each fragment class needs its shadow listed here; without it, Shadow.extract would not yield a
 * ManagedPeer for that fragment and the casts in the tests would fail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ManagedHandlers.ShadowCustomerCivility.class, ManagedHandlers.ShadowCustomerLinks.class,
        ManagedHandlers.ShadowCustomerTax.class, ManagedHandlers.ShadowDocumentApercu.class,
        ManagedHandlers.ShadowDocumentInfo.class, ManagedHandlers.ShadowDocumentsArbo.class,
        ManagedHandlers.ShadowFavoritesCustomers.class, ManagedHandlers.ShadowFavoritesDocuments.class})
public class FragmentsTest {

    // Returns new, unhosted instances on every call, so recorded calls and references never carry
    // from one test into another; the eight entries match the eight shadows in the config above.
    private static List<Fragment> allFragments() throws Throwable {
        return Arrays.asList(new CustomerCivility(), new CustomerLinks(), new CustomerTax(), new DocumentApercu(),
                new DocumentInfo(), new DocumentsArbo(), new FavoritesCustomers(), new FavoritesDocuments());
    }

    /** Adds the fragment to a running activity as an app's screen does. */
    private static <T extends Fragment> T host(T fragment) {
        // setup() drives the activity through create, start and resume, so a fragment added
        // afterwards is brought straight to the resumed state.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow runs the transaction before returning instead of posting it, so callers can
        // read the fragment's view and recorded calls at once; android.R.id.content is the
        // activity's root content frame.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void everyFragmentIsRegisteredActivatedAndShowsItsManagedView() throws Throwable {
        for (Fragment fragment : allFragments()) {
            host(fragment);
            String name = fragment.getClass().getSimpleName();
            // Every configured shadow extends ManagedPeer, so one cast serves all eight fragments.
            ManagedHandlers.ManagedPeer managed = Shadow.extract(fragment);
            assertTrue(name, fragment.isResumed());
            // managed.view is set only by the n_onCreateView natives, so a non-null value shows
            // the view came through the native, and assertSame shows the fragment shows that exact
            // view.
            assertNotNull(name, managed.view);
            assertSame(name, managed.view, fragment.getView());
            String managedType = Runtime.registeredType(fragment.getClass());
            // The registered name must begin with the namespace, the simple class name, a comma
            // and a space; for DocumentInfo that is "ElveVik.Droid.Fragments.DocumentInfo, ", and
            // the text after it is not checked.
            assertTrue(managedType, managedType.startsWith("ElveVik.Droid.Fragments." + name + ", "));
            // Activation stores the instance against a type name, so equality means this very
            // object was activated as the type its class registered.
            assertEquals(managedType, TypeManager.activatedType(fragment));
        }
    }

    @Test
    public void documentsArboForwardsItsListsScrollingUnchanged() throws Throwable {
        DocumentsArbo fragment = host(new DocumentsArbo());
        ManagedHandlers.ManagedPeer managed = Shadow.extract(fragment);
        AbsListView list = (AbsListView) fragment.getView();
        // the empty list reports its position as soon as it takes the fragment as its listener
        assertTrue(managed.calls.contains(Arrays.asList("n_onScroll", list, 0, 0, 0)));

        // Drops the initial scroll report and the resume record so the exact comparison below sees
        // only the two forwarded calls, in order.
        managed.calls.clear();
        // The listener methods are called directly to test the forwarding alone; the ints are
        // boxed on both sides, so 4, 7 and 30 must reach the native unchanged for the lists to be
        // equal.
        fragment.onScroll(list, 4, 7, 30);
        fragment.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        assertEquals(Arrays.asList(Arrays.asList("n_onScroll", list, 4, 7, 30),
                Arrays.asList("n_onScrollStateChanged", list, AbsListView.OnScrollListener.SCROLL_STATE_FLING)),
                managed.calls);
    }

    @Test
    public void contextMenusAreFilledAndAnsweredByTheManagedSide() throws Throwable {
        // Only these three fragments have shadows with the resume and context-menu natives.
        for (Fragment fragment : Arrays.asList(new DocumentsArbo(), new FavoritesCustomers(), new FavoritesDocuments())) {
            Activity activity = host(fragment).getActivity();
            String name = fragment.getClass().getSimpleName();
            ManagedHandlers.ManagedPeer managed = Shadow.extract(fragment);
            assertTrue(name, managed.calls.contains(Arrays.asList("n_onResume")));

            // as the window does when a registered view is long-pressed
            ContextMenu menu = new ContextMenuBuilder(activity);
            // Position 3 and id 42 are arbitrary; the check is only that this same info object
            // reaches the native.
            ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(fragment.getView(), 3, 42L);
            fragment.onCreateContextMenu(menu, fragment.getView(), info);
            assertTrue(name, managed.calls.contains(Arrays.asList("n_onCreateContextMenu", menu, fragment.getView(), info)));

            // FEATURE_CONTEXT_MENU makes the activity treat the item as a context-menu choice; its
            // own handler declines, so the choice goes to its fragments and the result is the
            // hosted fragment's answer: true for item 1, false for item 2.
            assertTrue(name, activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU,
                    menu.findItem(ManagedHandlers.HANDLED_ITEM)));
            assertFalse(name, activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU,
                    menu.findItem(ManagedHandlers.UNHANDLED_ITEM)));
        }
    }

    @Test
    public void everyPeerHoldsItsReferencesUntilCleared() throws Throwable {
        for (Fragment fragment : allFragments()) {
            String name = fragment.getClass().getSimpleName();
            IGCUserPeer peer = (IGCUserPeer) fragment;
            // getDeclaredField on the concrete class requires each fragment to declare refList
            // itself; an inherited field would throw NoSuchFieldException.
            Field refList = fragment.getClass().getDeclaredField("refList");
            refList.setAccessible(true);
            // Clearing a fragment that never held a reference must leave the field null rather
            // than create a list.
            peer.monodroidClearReferences();
            assertNull(name, refList.get(fragment));

            Object first = new Object();
            Object second = new Object();
            peer.monodroidAddReference(first);
            peer.monodroidAddReference(second);
            List<?> held = (List<?>) refList.get(fragment);
            // Both objects are held, in the order they were added.
            assertEquals(name, Arrays.asList(first, second), held);

            peer.monodroidClearReferences();
            // Clearing must empty the existing list in place, not drop or replace it, so a
            // reference taken earlier sees the change.
            assertTrue(name, held.isEmpty());
            assertSame(name, held, refList.get(fragment));
        }
    }

    @Test
    public void aSubclassDoesNotActivateItsParentsManagedType() throws Throwable {
        // The empty braces make anonymous subclasses whose runtime class differs from the fragment
        // class; the test expects no activation entry for any of them, so activation has to be
        // tied to the exact class.
        List<Fragment> subclasses = Arrays.asList(new CustomerCivility() { }, new CustomerLinks() { },
                new CustomerTax() { }, new DocumentApercu() { }, new DocumentInfo() { }, new DocumentsArbo() { },
                new FavoritesCustomers() { }, new FavoritesDocuments() { });
        for (Fragment subclass : subclasses) {
            // Anonymous classes have no simple name, so the failure message names the parent
            // fragment instead.
            assertNull(subclass.getClass().getSuperclass().getSimpleName(), TypeManager.activatedType(subclass));
        }
    }
}
