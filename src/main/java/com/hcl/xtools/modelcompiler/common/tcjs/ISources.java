/*
 * The model elements, by URI, that a TC script lists as sources.
 */
package com.hcl.xtools.modelcompiler.common.tcjs;

import java.util.List;

public interface ISources extends List<EntityRef>
{
}
