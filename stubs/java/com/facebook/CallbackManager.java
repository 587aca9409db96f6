// Stand-in for the Facebook SDK's CallbackManager: holds the login callback LoginManager.registerCallback gives it.
// The stand-in's login starts no activity, so onActivityResult has nothing to handle (see LoginManager).
package com.facebook;

import android.content.Intent;

public interface CallbackManager
{
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory
    {
        public static CallbackManager create()
        {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
