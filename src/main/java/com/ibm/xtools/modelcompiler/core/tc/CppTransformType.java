/*
 * The kinds of C++ TC; scripts see them as name-to-ordinal maps.
 */
package com.ibm.xtools.modelcompiler.core.tc;

public enum CppTransformType
{
    Executable, Library, ExternalLibrary, TestExecutable
}
