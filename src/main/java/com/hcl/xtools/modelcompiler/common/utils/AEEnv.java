package com.hcl.xtools.modelcompiler.common.utils;

/**
 * Art export settings: the C++ source and include folders and whether packages map to folders
 */
public class AEEnv
{
    private final String cppSourceFolder;
    private final String cppIncludeFolder;
    private final boolean mapPackageStructure;

    public AEEnv(String cppSourceFolder, String cppIncludeFolder, boolean mapPackageStructure)
    {
    	this.cppSourceFolder = cppSourceFolder;
    	this.cppIncludeFolder = cppIncludeFolder;
    	this.mapPackageStructure = mapPackageStructure;
    }

    public String getAECppSourceFolder()
    {
    	return cppSourceFolder;
    }

    public String getAECppIncludeFolder()
    {
    	return cppIncludeFolder;
    }

    public boolean isAEMapPackageStructure()
    {
    	return mapPackageStructure;
    }
}
