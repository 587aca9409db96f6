/*
 * Base fragment that carries an identifier and reacts to a packed result code. The upper nibble
 * selects an action, and a refresh action calls the subclass's Refresh. The lifecycle overrides
 * only pass through to the framework.
 */
package com.wellavik.billiardsmate.Activity.Super;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.wellavik.billiardsmate.Activity.Main.Common.Fragment_ID;

public abstract class DgFragment extends Fragment {

    /**
     * Subclasses may assign their own ID; until then GetFragmentID reports DEFAULT.
     */
    protected Fragment_ID _ID = Fragment_ID.DEFAULT;

    public Fragment_ID GetFragmentID() {
        return _ID;
    }


    @CallSuper
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void OnActivityResult(int requestCode, int resultCode, Intent data) {

        // Only bits 4 to 7 decide the action, so 0x23 is treated as 0x20; unmatched actions do
        // nothing.
        switch (GetActionCode(resultCode)) {
            case DgActivity.DG_RESULT_STAY :
                break;

            case DgActivity.DG_RESULT_REFRESH :
                Refresh();
                break;
        }
    }

    protected int GetActionCode(int resultCode) {
        return resultCode & 0xF0;
    }

    /**
     * Keeps bits 0 to 3, so 0x23 yields 3.
     */
    protected int GetResultCode(int resultCode) {
        return resultCode & 0x0F;
    }


    public abstract void  Refresh();
}
