// Stand-in for Glide's Lifecycle: a type only (the stand-in's loads follow the views, not a lifecycle).
package com.bumptech.glide.manager;

/**
 * Empty here, while Glide's Lifecycle adds and removes LifecycleListeners.
 */
public interface Lifecycle
{
}
