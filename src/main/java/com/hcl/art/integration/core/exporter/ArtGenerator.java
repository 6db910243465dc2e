package com.hcl.art.integration.core.exporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Where model elements are exported when packages map to folders
 */
public class ArtGenerator
{
    private static final ArtGenerator INSTANCE = new ArtGenerator();

    public static ArtGenerator getInstance()
    {
    	return INSTANCE;
    }

    /**
     * @return the folder, relative to outputRoot, of the element: the names of the packages that
     *         contain it, outermost first, less the root package of its resource
     */
    public String getPackagePath(EObject element, String outputRoot)
    {
    	List<String> names = new ArrayList<>();
    	for (EObject container = element.eContainer(); container != null && container.eContainer() != null; container = container.eContainer())
    	{
    		if (container instanceof org.eclipse.uml2.uml.Package umlPackage)
    		{
    			names.add(0, umlPackage.getName());
    		}
    	}
    	return String.join(File.separator, names);
    }
}
