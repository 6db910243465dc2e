package com.hcl.xtools.transform.tcjs.impl.cpp;

/**
 * The properties of a C++ TC, by short name and by id
 */
public class CPPDescriptor
{
    private static final String TYPE_ID = "com.ibm.xtools.umldt.rt.transform.Type"; //$NON-NLS-1$
    private static final String CPP_ID_PREFIX = "com.ibm.xtools.umldt.rt.transform.cpp."; //$NON-NLS-1$

    private static final String[] CPP_PROPERTIES = { "type", "topCapsule", "prerequisites", "sources", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    	"inheritFrom", "capsuleFactory", "commonPreface", "compileArguments", "compileCommand", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    	"compilationMakeArguments", "compilationMakeCommand", "compilationMakeType", "copyrightText", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    	"cppCodeStandard", "createTargetProject", "environment", "executableName", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    	"genFullyQualifiedStateNames", "headerExtension", "inclusionPaths", "libraryName", "linkArguments", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    	"linkCommand", "sourceSubdirectory", "targetConfiguration", "targetConfigurationName", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    	"targetProject", "targetServicesLibrary", "threads", "unitName", "unitSubdirectory", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    	"userLibraries", "userObjectFiles" }; //$NON-NLS-1$ //$NON-NLS-2$

    public static String[] getCPPProperties()
    {
    	return CPP_PROPERTIES;
    }

    /**
     * @return the part of the id after the last '.', first letter lower-cased
     */
    public String shortName(String id)
    {
    	String name = id.substring(id.lastIndexOf('.') + 1);
    	return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    public String id(String shortName)
    {
    	if ("type".equals(shortName)) //$NON-NLS-1$
    	{
    		return TYPE_ID;
    	}
    	return CPP_ID_PREFIX + Character.toUpperCase(shortName.charAt(0)) + shortName.substring(1);
    }
}
