/*
 * Type and stereotype tests over EMF and UML elements. hasStereotype compares stereotype names
 * only, so a stereotype from any profile matches. Elements that are not of the UML type a test
 * checks give false, and getName gives null for elements that are not NamedElements.
 */
package com.ibm.xtools.modelcompiler.common.utils;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.Behavior;
import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.StateMachine;

/**
 * Model queries; stereotypes are matched by their name, whatever profile holds them
 */
public final class RTUtils
{
    private RTUtils()
    {
    }

    public static String getName(EObject element)
    {
    	return element instanceof NamedElement namedElement ? namedElement.getName() : null;
    }

    public static boolean isCapsule(EObject element)
    {
    	// Both conditions are needed: a Capsule stereotype on an element that is not a UML Class
    	// does not count.
    	return element instanceof org.eclipse.uml2.uml.Class && hasStereotype(element, "Capsule"); //$NON-NLS-1$
    }

    public static boolean isProtocol(EObject element)
    {
    	// Unlike isCapsule, this accepts any UML element with a Protocol stereotype, whatever its
    	// metaclass.
    	return hasStereotype(element, "Protocol"); //$NON-NLS-1$
    }

    public static boolean isProtocolContainer(EObject element)
    {
    	return element instanceof org.eclipse.uml2.uml.Package && hasStereotype(element, "ProtocolContainer"); //$NON-NLS-1$
    }

    public static boolean isPassiveClass(EObject element)
    {
    	// Behaviors such as state machines are Classes in UML, so they are excluded, and so are
    	// capsules.
    	return element instanceof org.eclipse.uml2.uml.Class && !(element instanceof Behavior) && !isCapsule(element);
    }

    public static StateMachine getStateMachine(org.eclipse.uml2.uml.Class element)
    {
    	return element.getClassifierBehavior() instanceof StateMachine stateMachine ? stateMachine : null;
    }

    public static boolean isAliasType(EObject element)
    {
    	// Enumerations are DataTypes too, so they are excluded here and answered by isEnumeration.
    	return element instanceof DataType && !(element instanceof Enumeration);
    }

    public static boolean isEnumeration(EObject element)
    {
    	return element instanceof Enumeration;
    }

    private static boolean hasStereotype(EObject element, String name)
    {
    	return element instanceof Element umlElement
    		&& umlElement.getAppliedStereotypes().stream().anyMatch(stereotype -> name.equals(stereotype.getName()));
    }
}
