/*
 * Template for writing a TC as a TCJS script. convert opens the target file and writes the
 * subclass's header, the TCF.define call for its transform, the prerequisites, topCapsule, and
 * each property that passes the subclass filters; for custom converters it then writes the extra
 * properties and sources. Subclasses make every decision through the abstract hooks and may
 * reshape properties or string values by overriding getProperties and getProcessedValue. I/O
 * failures are not thrown but reported as message 1001 against the new file.
 */
package com.ibm.xtools.modelcompiler.core.tc.impl;

import com.hcl.xtools.modelcompiler.common.messages.FileContext;
import com.hcl.xtools.modelcompiler.common.messages.MessageList;
import com.hcl.xtools.modelcompiler.common.tcjs.IModelBuildTask;
import com.hcl.xtools.transform.tcjs.impl.cpp.CPPDescriptor;
import com.ibm.xtools.modelcompiler.core.task.impl.ModelBuildTask;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.emf.ecore.resource.URIConverter;

/**
 * Writes a TC as a TCJS script; the subclass decides the transform and how each property is
 * written
 */
public abstract class XML2JS
{
    protected final CPPDescriptor cppDescriptors = new CPPDescriptor();

    private final MessageList messages;
    private final URIConverter platformURIResolver;

    protected XML2JS(MessageList messages, URIConverter platformURIResolver)
    {
    	this.messages = messages;
    	this.platformURIResolver = platformURIResolver;
    }

    protected void convert(ModelBuildTask task, Path newFile)
    {
    	try
    	{
    		// Parent folders are created first, so a TC for a new project folder such as out/Lib
    		// can be written.
    		Files.createDirectories(newFile.getParent());
    		// PrintStream keeps write errors in its error flag instead of throwing, so only
    		// directory creation and opening the file reach the catch below.
    		try (PrintStream out = new PrintStream(Files.newOutputStream(newFile), false, StandardCharsets.UTF_8))
    		{
    			printDateTimeAndVersion(out);
    			println(out, "let tc = TCF.define(TCF.%s);", getTransformName()); //$NON-NLS-1$
    			if (!task.getPrerequisites().isEmpty())
    			{
    				println(out, "tc.prerequisites = ["); //$NON-NLS-1$
    				// Each file gets a fresh counter starting at zero, for the subclass to use
    				// while it writes the entries.
    				writePrerequisitesDetails(out, task, new AtomicInteger());
    				println(out, "];"); //$NON-NLS-1$
    			}
    			String topCapsule = getTopCapsule(task);
    			if (topCapsule != null)
    			{
    				println(out, "tc.topCapsule = '%s';", topCapsule); //$NON-NLS-1$
    			}
    			getProperties(task).forEach(entry -> {
    				// Properties are keyed by full id, so the short name comes first, e.g. an id
    				// ending in .CompileArguments gives compileArguments.
    				String skey = cppDescriptors.shortName(entry.getKey());
    				Object value = entry.getValue();
    				// Unsupported properties are skipped whatever their value; default values are
    				// skipped only when the subclass asks for it for this task.
    				if (isUnSupportedProperties(newFile, skey, value) || (checkForDefaultValues(task) && isDefaultValue(value)))
    				{
    					return;
    				}
    				// The short name is passed as both arguments, so the hook decides the alias
    				// from that name alone.
    				String name = getAliasNameIfAny(skey, skey);
    				println(out, "tc.%s = %s;", name, toJS(name, value)); //$NON-NLS-1$
    			});
    			// Custom properties and sources are written after the generic ones, at the end of
    			// the file.
    			if (isCustomConverter())
    			{
    				processCustomProperties(out, task);
    				exportCustomSources(out);
    			}
    		}
    	}
    	catch (IOException e)
    	{
    		messages.report(1001, new FileContext(newFile), "%s", e.toString()); //$NON-NLS-1$
    	}
    }

    private static boolean isDefaultValue(Object value)
    {
    	// e.g. null, '' and [] count as defaults, while false and 0 do not.
    	return value == null || "".equals(value) || (value instanceof List<?> list && list.isEmpty()); //$NON-NLS-1$
    }

    /**
     * Strings are quoted after getProcessedValue, lists become bracketed comma-separated lists
     * recursively, and other values such as booleans use String.valueOf; e.g. ['a','b'] gives
     * ['a', 'b'].
     */
    private String toJS(String name, Object value)
    {
    	if (value instanceof String string)
    	{
    		return "'" + getProcessedValue(name, string) + "'"; //$NON-NLS-1$ //$NON-NLS-2$
    	}
    	if (value instanceof List<?> list)
    	{
    		return list.stream().map(element -> toJS(name, element)).collect(Collectors.joining(", ", "[", "]")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	}
    	return String.valueOf(value);
    }

    protected static void println(PrintStream out, String format, Object... args)
    {
    	out.println(String.format(format, args));
    }

    /**
     * @return the name of the constant of enumClass with that ordinal, or null
     */
    protected static String enumLiteral(Class<?> enumClass, Integer ordinal)
    {
    	// A null class gives null; e.g. MakeType with ordinal 1 gives MS_nmake, and an ordinal
    	// past the last constant gives null.
    	if (enumClass != null)
    	{
    		for (Object constant : enumClass.getEnumConstants())
    		{
    			if (ordinal.equals(((Enum<?>) constant).ordinal()))
    			{
    				return ((Enum<?>) constant).name();
    			}
    		}
    	}
    	return null;
    }

    protected Stream<Map.Entry<String, Object>> getProperties(IModelBuildTask task)
    {
    	return task.getProperties().entrySet().stream();
    }

    protected String getProcessedValue(String key, String value)
    {
    	return value;
    }

    protected abstract boolean isCustomConverter();

    protected abstract String getTransformName();

    protected abstract boolean isUnSupportedProperties(Path newFile, String key, Object value);

    protected abstract String getAliasNameIfAny(String skey, String key);

    protected abstract String getTopCapsule(ModelBuildTask task);

    protected abstract void writePrerequisitesDetails(PrintStream out, ModelBuildTask task, AtomicInteger uniqueID);

    protected abstract void processCustomProperties(PrintStream out, ModelBuildTask task);

    protected abstract void exportCustomSources(PrintStream out);

    protected abstract boolean checkForDefaultValues(IModelBuildTask task);

    protected abstract void printDateTimeAndVersion(PrintStream out);
}
