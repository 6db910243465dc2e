/*
 * The C++ toolchains a TC can name; scripts see them by ordinal.
 */
package com.ibm.xtools.modelcompiler.core.tc;

public enum CppEnvironment
{
    gcc, clang, msvc
}
