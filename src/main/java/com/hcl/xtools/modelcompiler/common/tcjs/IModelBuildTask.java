/*
 * A TC as the converter reads it: properties by id, script path and parents.
 */
package com.hcl.xtools.modelcompiler.common.tcjs;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

public interface IModelBuildTask
{
    Object getProperty(String id);

    Map<String, Object> getProperties();

    Path getTCJSPath();

    List<IModelBuildTask> getParents();
}
