// Stand-in for Glide's RequestManagerTreeNode: a type only.
package com.bumptech.glide.manager;

/**
 * Empty here, while Glide's declares getDescendants().
 */
public interface RequestManagerTreeNode
{
}
