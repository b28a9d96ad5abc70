/*
 * Holder-idiom singleton: the private constructor runs once, lazily and thread-safely, when
 * LazySingletonAHolder.INSTANCE is first read.
 */
package com.mivorio.dev660614.app792513;

public final class LazySingletonA
{
    static final class LazySingletonAHolder
    {

        public static final LazySingletonA INSTANCE = new LazySingletonA();

        LazySingletonAHolder()
        {
        }
    }


    private LazySingletonA()
    {
    }

}
