/*
 * Holds the state of a fragment-like object managed by a FragmentManager and creates instances by
 * class name through reflection, using a static class cache. performCreate, performStop and
 * onDestroy each fetch a LoaderManager from activityHost, keyed by fragmentIndex, the first time
 * any of them runs. They then start, stop or retain, or destroy its loaders, and markLoadersStale
 * flags every loader as stale. reset clears identity and lifecycle fields for reuse but leaves the
 * arguments, saved state and views untouched. activityHost must be set before any lifecycle method
 * runs.
 */
package app.board;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public class FragmentBase implements ComponentCallbacks, View.OnCreateContextMenuListener {

    /**
     * Unchecked, so instantiate can report reflection failures without a throws clause.
     */
    public static final class FragmentInstantiationException extends RuntimeException {
        public FragmentInstantiationException(String msg, Exception cause) {
            super(msg, cause);
        }
    }

    boolean created;
    public FragmentManager activityHost;
    int pendingTransitions;
    boolean deferStart;
    boolean retaining;
    boolean resumedFlag;
    int containerId;
    int fragmentIdentifier;
    String tag;
    boolean refreshList;
    boolean removing;
    boolean removed;
    int fragmentIndex;
    FragmentBase parentFragment;
    ActivityHost parentHost;
    int backStackCount;
    boolean retainInstance;
    String who;
    int targetIndex;
    int nextAnim;
    boolean menuVisible;
    boolean added;
    Bundle savedInstanceState;
    boolean loaderStarted;
    SparseArray<Parcelable> savedViewState;
    View contentView;
    ViewGroup container;
    boolean menuEnabled;
    boolean started;
    boolean userVisibleHint;
    int nestedLevel;
    boolean configChanged;
    boolean hidden;
    Bundle arguments;
    View anchorView;
    LoaderManager loaderManager;
    View fragmentView;
    boolean loaderSaved;
    int savedState;

    {
        // -1 marks the index and target as unassigned; toString prints the index only when it is
        // at least 0.
        FragmentBase.this.fragmentIndex = -1;
        FragmentBase.this.backStackCount = 0;
        FragmentBase.this.targetIndex = -1;
        FragmentBase.this.menuEnabled = true;
        FragmentBase.this.userVisibleHint = true;
    }

    /**
     * Shared by all instances; it gains one entry per distinct class name and is never cleared in
     * this class.
     */
    private static final HashMap<String, Class<?>> classCache;

    static {
        classCache = new HashMap<String, Class<?>>();
    }

    public FragmentBase() {
    }

    public static FragmentBase instantiate(final FragmentManager context, final String fragmentName) {
        // Passes null args, so arguments stays unset.
        return instantiate(context, fragmentName, null);
    }

    /**
     * On a cache miss, loads the class through the manager's class loader and caches it. The class
     * needs a public no-arg constructor, and each reflection failure is wrapped in
     * FragmentInstantiationException. A class that is not a FragmentBase fails the cast with an
     * unwrapped ClassCastException.
     */
    public static FragmentBase instantiate(final FragmentManager context, final String fragmentName, final Bundle args) {
        try {
            Class< ?> fragmentClass = classCache.get(fragmentName);
            if (fragmentClass == null) {
                fragmentClass = context.getClassLoader().loadClass(fragmentName);
                classCache.put(fragmentName, fragmentClass);
            }
            final FragmentBase instance = (FragmentBase) fragmentClass.newInstance();
            if (args != null) {
                // Gives the bundle the fragment's class loader so that parcelables of the
                // fragment's own classes can be unmarshalled.
                args.setClassLoader(instance.getClass().getClassLoader());
                instance.arguments = args;
            }
            return instance;
        } catch (final ClassNotFoundException e) {
            throw new FragmentInstantiationException("Unable to instantiate fragment " + fragmentName + ": make sure class name exists, is public, and has an empty constructor that is public", e);
        } catch (final InstantiationException e2) {
            throw new FragmentInstantiationException("Unable to instantiate fragment " + fragmentName + ": make sure class name exists, is public, and has an empty constructor that is public", e2);
        } catch (final IllegalAccessException e3) {
            throw new FragmentInstantiationException("Unable to instantiate fragment " + fragmentName + ": make sure class name exists, is public, and has an empty constructor that is public", e3);
        }
    }

    /**
     * equals and hashCode are final identity checks, so subclasses cannot make two fragments
     * compare equal.
     */
    @Override
    public final boolean equals(final Object o) {
        return super.equals(o);
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        // After DebugTag's text, index 3, id 255 and tag "list" produce " #3ff list}"; the hex id
        // follows the index with no separator.
        final StringBuilder sb = new StringBuilder(128);
        DebugTag.appendIdentity(this, sb);
        if (this.fragmentIndex >= 0) {
            sb.append(" #");
            sb.append(this.fragmentIndex);
        }
        if (this.fragmentIdentifier != 0) {
            sb.append("");
            sb.append(Integer.toHexString(this.fragmentIdentifier));
        }
        if (this.tag != null) {
            sb.append(" ");
            sb.append(this.tag);
        }
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Both callbacks only set configChanged and do nothing else.
        this.configChanged = true;
    }

    @Override
    public void onLowMemory() {
        this.configChanged = true;
    }

    public final void onDestroy() {
        this.configChanged = true;
        if (!this.loaderStarted) {
            // The flag is set before the fetch, so a null manager is remembered and not requested
            // again.
            this.loaderStarted = true;
            this.loaderManager = this.activityHost.getLoaderManager(this.fragmentIndex);
        }
        if (this.loaderManager != null) {
            this.loaderManager.destroy();
        }
    }

    final void reset() {
        this.fragmentIndex = -1;
        this.who = null;
        this.added = false;
        this.removing = false;
        this.refreshList = false;
        this.retainInstance = false;
        this.menuVisible = false;
        this.started = false;
        this.nestedLevel = 0;
        this.parentHost = null;
        this.activityHost = null;
        this.fragmentIdentifier = 0;
        this.containerId = 0;
        this.tag = null;
        this.hidden = false;
        this.retaining = false;
        this.loaderSaved = false;
        this.loaderManager = null;
        this.created = false;
        this.loaderStarted = false;
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        this.activityHost.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Loaders start only while created is false, that is, on the first call or the first call
     * after performStop. onCreated runs on every call whenever a manager exists.
     */
    final void performCreate() {
        this.configChanged = true;
        if (!this.created) {
            this.created = true;
            if (!this.loaderStarted) {
                this.loaderStarted = true;
                this.loaderManager = this.activityHost.getLoaderManager(this.fragmentIndex);
            }
            if (this.loaderManager != null) {
                this.loaderManager.startLoaders();
            }
        }
        if (this.loaderManager != null) {
            this.loaderManager.onCreated();
        }
    }

    /**
     * Acts only after a matching performCreate. It retains the loaders when the host has saved its
     * state and otherwise stops them.
     */
    final void performStop() {
        if (this.created) {
            this.created = false;
            if (!this.loaderStarted) {
                this.loaderStarted = true;
                this.loaderManager = this.activityHost.getLoaderManager(this.fragmentIndex);
            }
            if (this.loaderManager != null) {
                if (!this.activityHost.stateSaved) {
                    this.loaderManager.stop();
                } else {
                    this.loaderManager.retainAndStop();
                }
            }
        }
    }

    /**
     * Walks the loaders from last to first and flags each one stale. It does nothing if no manager
     * has been fetched yet.
     */
    final void markLoadersStale() {
        this.configChanged = true;
        if (this.loaderManager != null) {
            final LoaderManager loaderManager = this.loaderManager;
            for (int i = loaderManager.loaders.size() - 1; i >= 0; --i) {
                final LoaderInfo loaderInfo = loaderManager.loaders.valueAt(i);
                loaderInfo.stale = true;
            }
        }
    }
}
