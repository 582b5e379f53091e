/*
 * An empty support-library Fragment subclass that adds no fields or behavior.
 */
package com.pelralia.watermachines.fragmentFactoryHistory;

import android.support.v4.app.Fragment;

public class BaseFragmentHistory extends Fragment {
}
