/*
 * The make tools a TC can name; scripts see them as name-to-ordinal maps.
 */
package com.ibm.xtools.modelcompiler.core.tc;

public enum MakeType
{
    GNU_make, MS_nmake, Unix_make
}
