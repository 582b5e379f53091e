/*
 * Maps a tab position to a new fragment: 0 gives Not_AcceptFragment, 1 AcceptFragment, 2
 * DoingFragment and 3 CompleteFragment.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.support.v4.app.Fragment;

public class FragmentFactory {
    public static Fragment createFragment (int position)
    {
        BaseFragment fragment = null;
        switch(position){
            case 0:
                fragment = new Not_AcceptFragment();
                break;
            case 1:
                fragment = new AcceptFragment();
                break;
            case 2:
                fragment = new DoingFragment();
                break;
            case 3:
                fragment = new CompleteFragment();
                break;

        }
        // Any other position, such as 4 or -1, matches no case and returns null, so callers must
        // stay within 0 to 3.
        return fragment;
    }
}
