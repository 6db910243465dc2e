/*
 * Reads one C++ TC script through TCJS in the constructor and sorts each assignment. prerequisites
 * and inheritFrom become ModelBuildTasks that are read at once. topCapsule and sources become
 * EntityRefs. Any other name in CPPDescriptor's list is stored under its full id, and unknown
 * names are dropped. Relative TC paths and element URIs resolve against this script's normalized
 * absolute path.
 */
package com.ibm.xtools.modelcompiler.core.task.impl;

import com.hcl.xtools.modelcompiler.common.tcjs.EntityRef;
import com.hcl.xtools.modelcompiler.common.tcjs.IModelBuildTask;
import com.hcl.xtools.modelcompiler.common.tcjs.IPrerequisiteList;
import com.hcl.xtools.modelcompiler.common.tcjs.ISources;
import com.hcl.xtools.transform.tcjs.TCJS;
import com.hcl.xtools.transform.tcjs.impl.cpp.CPPDescriptor;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.URI;

/**
 * A C++ TC read from its .tcjs file
 */
public class ModelBuildTask implements IModelBuildTask
{
    private static class PrerequisiteList extends ArrayList<IModelBuildTask> implements IPrerequisiteList
    {
    	private static final long serialVersionUID = 1L;
    }

    private static class Sources extends ArrayList<EntityRef> implements ISources
    {
    	private static final long serialVersionUID = 1L;
    }

    private final Path tcjsPath;
    private final Map<String, Object> properties = new LinkedHashMap<>();
    private final IPrerequisiteList prerequisites = new PrerequisiteList();
    private final List<IModelBuildTask> parents = new ArrayList<>();
    private final ISources sources = new Sources();
    private final List<EntityRef> topElements = new ArrayList<>();

    public ModelBuildTask(Path tcjsPath)
    {
    	// Normalizing first means resolveSibling and getModelProjectName see the same path,
    	// however the caller spelled it, e.g. App/./app.tcjs.
    	this.tcjsPath = tcjsPath.toAbsolutePath().normalize();
    	CPPDescriptor descriptor = new CPPDescriptor();
    	Set<String> cppProperties = Set.of(CPPDescriptor.getCPPProperties());
    	// No variables or writer are passed, so the script sees only the enum maps.
    	TCJS.getPropertyAssignments(TCJS.evaluateFast(this.tcjsPath, null, null)).forEach((name, value) -> {
    		switch (name)
    		{
    			// Each entry names a file beside this TC and is read fully, e.g. '../Lib/lib.tcjs'
    			// in App/app.tcjs reads Lib/lib.tcjs.
    			case "prerequisites" -> ((List<?>) value).forEach(tc -> prerequisites.add(relativeTask(tc))); //$NON-NLS-1$
    			case "inheritFrom" -> ((List<?>) value).forEach(tc -> parents.add(relativeTask(tc))); //$NON-NLS-1$
    			// topCapsule is a single string, unlike sources, so it adds one reference.
    			case "topCapsule" -> topElements.add(entityRef(value)); //$NON-NLS-1$
    			case "sources" -> ((List<?>) value).forEach(uri -> sources.add(entityRef(uri))); //$NON-NLS-1$
    			default ->
    			{
    				// A short name such as type is stored under its full id by CPPDescriptor.id.
    				if (cppProperties.contains(name))
    				{
    					properties.put(descriptor.id(name), value);
    				}
    			}
    		}
    	});
    }

    private ModelBuildTask relativeTask(Object tcjsFile)
    {
    	return new ModelBuildTask(tcjsPath.resolveSibling((String) tcjsFile));
    }

    private EntityRef entityRef(Object uri)
    {
    	URI entityURI = URI.createURI((String) uri);
    	// A relative URI resolves against this file's URI, so '../App/App.uml#Data' in
    	// Lib/lib.tcjs refers to App/App.uml#Data; platform:/resource/ URIs are kept as they are.
    	return new EntityRef(entityURI.isRelative() ? entityURI.resolve(URI.createFileURI(tcjsPath.toString())) : entityURI);
    }

    /**
     * @return the TC file name less .tcjs
     */
    public String getName()
    {
    	// e.g. app.tcjs gives app; only a trailing .tcjs is removed.
    	return tcjsPath.getFileName().toString().replaceFirst("\\.tcjs$", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String getModelProjectName()
    {
    	// The project is the folder that holds the TC, e.g. App for App/app.tcjs.
    	return tcjsPath.getParent().getFileName().toString();
    }

    @Override
    public Path getTCJSPath()
    {
    	return tcjsPath;
    }

    @Override
    public Object getProperty(String id)
    {
    	return properties.get(id);
    }

    @Override
    public Map<String, Object> getProperties()
    {
    	return properties;
    }

    @Override
    public List<IModelBuildTask> getParents()
    {
    	return parents;
    }

    public IPrerequisiteList getPrerequisites()
    {
    	return prerequisites;
    }

    public ISources internalGetSources()
    {
    	return sources;
    }

    public List<EntityRef> internalGetTopElements()
    {
    	return topElements;
    }
}
