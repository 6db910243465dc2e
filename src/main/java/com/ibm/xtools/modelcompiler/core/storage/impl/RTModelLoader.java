/*
 * Builds one UML-ready resource set per loader and maps platform:/resource/ URIs onto the
 * workspace folder, so models named by platform URIs load from disk. The constructor sets up the
 * mapping before any model is loaded.
 */
package com.ibm.xtools.modelcompiler.core.storage.impl;

import com.hcl.xtools.modelcompiler.common.utils.MCEnv;
import com.ibm.xtools.modelcompiler.core.storage.IRTModelLoader;

import java.nio.file.Path;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.uml2.uml.resources.util.UMLResourcesUtil;

/**
 * Loads UML models on demand, platform:/resource/ URIs standing for the workspace root's folder
 */
public class RTModelLoader implements IRTModelLoader
{
    /**
     * UMLResourcesUtil.init registers the UML packages and resource factories on this set; every
     * getter returns this same set.
     */
    private final ResourceSet resourceSet = UMLResourcesUtil.init(new ResourceSetImpl());
    private final MCEnv env;

    public RTModelLoader(Path workspaceRoot, MCEnv env)
    {
    	this.env = env;
    	// For a workspace root /w, platform:/resource/App/App.uml resolves to file:/w/App/App.uml;
    	// both URIs end in a slash so the entry maps a prefix.
    	getPlatformURIResolver().getURIMap().put(URI.createPlatformResourceURI("/", false), //$NON-NLS-1$
    		URI.createFileURI(workspaceRoot.toAbsolutePath() + "/")); //$NON-NLS-1$
    }

    @Override
    public URIConverter getPlatformURIResolver()
    {
    	return resourceSet.getURIConverter();
    }

    @Override
    public MCEnv getEnv()
    {
    	return env;
    }

    @Override
    public ResourceSet getResourceSet()
    {
    	return resourceSet;
    }
}
