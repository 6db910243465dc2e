package com.hcl.xtools.modelcompiler.common.tcjs;

import org.eclipse.emf.common.util.URI;

/**
 * A reference to a model element by its URI
 */
public record EntityRef(URI uri)
{
    public URI getURI()
    {
    	return uri;
    }
}
