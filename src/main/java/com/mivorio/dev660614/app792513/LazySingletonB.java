/*
 * Holder-idiom singleton: the private constructor runs once, lazily and thread-safely, when
 * LazySingletonBHolder.INSTANCE is first read.
 */
package com.mivorio.dev660614.app792513;

public final class LazySingletonB
{
    static final class LazySingletonBHolder
    {

        public static final LazySingletonB INSTANCE = new LazySingletonB();

        LazySingletonBHolder()
        {
        }
    }


    private LazySingletonB()
    {
    }

}
