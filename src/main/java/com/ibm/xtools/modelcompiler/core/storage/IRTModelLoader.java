/*
 * Gives access to the loader's resource set, its URI converter and the loader settings.
 */
package com.ibm.xtools.modelcompiler.core.storage;

import com.hcl.xtools.modelcompiler.common.utils.MCEnv;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;

public interface IRTModelLoader
{
    URIConverter getPlatformURIResolver();

    MCEnv getEnv();

    ResourceSet getResourceSet();
}
