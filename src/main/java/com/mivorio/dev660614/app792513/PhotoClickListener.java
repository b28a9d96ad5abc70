package com.mivorio.dev660614.app792513;

/**
 * Told which grid position was tapped.
 */
public interface PhotoClickListener
{
    void onItemClick(int position);
}
