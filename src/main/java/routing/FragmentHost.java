package routing;

import com.newspaperdirect.pressreader.android.core.RouterFragment;

/** An activity that hosts the app's screens under a root fragment. */
public interface FragmentHost {
    RouterFragment rootFragment();
}
