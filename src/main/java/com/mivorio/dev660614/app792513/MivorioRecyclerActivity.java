package com.mivorio.dev660614.app792513;

/**
 * Base of screens that are tabs of the app.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity
{
    /**
     * The tab activities' class names, relative to the package.
     */
    protected String[] getTabActivityNames()
    {
        return getClassNames();
    }
}
