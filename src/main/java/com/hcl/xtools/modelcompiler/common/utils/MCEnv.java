/*
 * Holds one loader setting, whether automatic dependencies are on, fixed at construction.
 */
package com.hcl.xtools.modelcompiler.common.utils;

/**
 * The model loader's environment
 */
public class MCEnv
{
    private final boolean autoDepsEnabled;

    public MCEnv(boolean autoDepsEnabled)
    {
    	this.autoDepsEnabled = autoDepsEnabled;
    }

    public boolean isAutoDepsEnabled()
    {
    	return autoDepsEnabled;
    }
}
