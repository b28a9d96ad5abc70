/*
 * Stand-in for the analytics service's session listener: the service itself is not rebuilt here.
 * a() is called once a session has started.
 */
package com.flurry.android;

public interface b
{
    void a();
}
