// Stand-in for MvvmCross's Java peer of its managed fragment: the framework's fragment, which has
// every callback that the peers override; the binding itself lives on the managed side.
package mvvmcross.droid.support.v4;

import android.app.Fragment;

public class MvxFragment extends Fragment {
}
