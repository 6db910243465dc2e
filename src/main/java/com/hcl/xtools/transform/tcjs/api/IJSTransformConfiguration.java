package com.hcl.xtools.transform.tcjs.api;

/**
 * A transformation configuration as its script left it
 */
public interface IJSTransformConfiguration
{
    Object get(String name);
}
