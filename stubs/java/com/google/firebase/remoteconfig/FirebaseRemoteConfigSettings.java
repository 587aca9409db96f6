// Stand-in for Firebase Remote Config's settings: only the developer-mode flag the app sets.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings
{
    final boolean developerMode;

    private FirebaseRemoteConfigSettings(boolean developerMode) { this.developerMode = developerMode; }

    public static class Builder
    {
        private boolean _DeveloperMode;

        public Builder setDeveloperModeEnabled(boolean enabled)
        {
            _DeveloperMode = enabled;
            return this;
        }

        public FirebaseRemoteConfigSettings build() { return new FirebaseRemoteConfigSettings(_DeveloperMode); }
    }
}
