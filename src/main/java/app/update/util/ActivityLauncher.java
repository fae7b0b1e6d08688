/*
 * Lets non-fragment code receive an activity result. The constructor reuses or attaches one
 * UI-less fragment per FragmentActivity under a fixed tag. startActivityForResult stores the
 * callback on that fragment before launching, and the fragment's onActivityResult forwards the
 * result code and data.
 */
package app.update.util;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Starts an activity through a headless fragment, which hands the result to the callback.
 */
public class ActivityLauncher {
    private static final String TAG = "ActivityLauncher";
    private final ResultFragment fragment;

    public ActivityLauncher(Activity activity) {
        // The cast requires a FragmentActivity; any other Activity fails with ClassCastException.
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        ResultFragment found = (ResultFragment) fm.findFragmentByTag(TAG);
        if (found == null) {
            found = new ResultFragment();
            // commitNow attaches the fragment at once, so it is ready before
            // startActivityForResult runs; allowing state loss lets this run even after
            // onSaveInstanceState.
            fm.beginTransaction().add(found, TAG).commitNowAllowingStateLoss();
        }
        fragment = found;
    }

    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        // Only one callback is kept, so a new launch before an earlier result replaces it; request
        // code 1 is not checked on return.
        fragment.callback = callback;
        fragment.startActivityForResult(intent, 1);
    }

    public static class ResultFragment extends Fragment {
        ActivityResultCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (callback != null) callback.onActivityResult(resultCode, data);
        }
    }
}
