package component;

import android.app.Application;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps a weak reference to every destroyed fragment, so a fragment that stays reachable after
 * its destruction can be found. References the collector has cleared are dropped.
 */
public class AppComponent {
    public final Application application;
    public final List<WeakReference<Fragment>> destroyedFragments = new LinkedList<>();

    public AppComponent(Application application) {
        this.application = application;
    }

    public synchronized void onFragmentDestroyed(Fragment fragment) {
        Iterator<WeakReference<Fragment>> it = destroyedFragments.iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
        destroyedFragments.add(new WeakReference<>(fragment));
    }
}
