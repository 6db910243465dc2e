package com.ibm.xtools.modelcompiler.core.util;

import com.ibm.xtools.modelcompiler.common.utils.RTUtils;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.Classifier;

public final class ArtModelCompilerUtil
{
    private ArtModelCompilerUtil()
    {
    }

    /**
     * @return whether the element is a classifier with the keyword union or typedef
     */
    public static boolean isClassUnionOrTypedef(EObject element)
    {
    	return element instanceof Classifier classifier
    		&& (classifier.hasKeyword("union") || classifier.hasKeyword("typedef")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * @return whether the element is exported as an Art file of its own
     */
    public static boolean isArtExportSupported(EObject element)
    {
    	return RTUtils.isCapsule(element) || RTUtils.isProtocol(element);
    }
}
