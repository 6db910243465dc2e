/*
 * Runs one TC script in a Nashorn ES6 engine and collects the properties it sets on the object
 * TCF.define returns. evaluateFast binds the enum maps and the caller's variables, evaluates
 * TCF_SCRIPT, then the file, and reads TCF.tc back, turning script arrays into Java lists. The
 * assignments keep script order, and getPropertyAssignments can only unwrap results that
 * evaluateFast built.
 */
package com.hcl.xtools.transform.tcjs;

import com.hcl.xtools.transform.tcjs.api.IJSTransformConfiguration;
import com.ibm.xtools.modelcompiler.core.tc.CppEnvironment;
import com.ibm.xtools.modelcompiler.core.tc.CppTransformType;
import com.ibm.xtools.modelcompiler.core.tc.MakeType;

import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.script.ScriptEngine;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;
import org.openjdk.nashorn.api.scripting.ScriptObjectMirror;

/**
 * Runs a TC script (.tcjs) and gives the properties it assigns
 */
public final class TCJS
{
    /**
     * Prelude that defines the TCF global: define ignores its argument and stores a fresh empty
     * object in TCF.tc, so the script's property assignments land on the object read back after
     * evaluation.
     */
    private static final String TCF_SCRIPT = "var TCF = { CPP_TRANSFORM: 'CPP_TRANSFORM', ART_TO_CPP: 'ART_TO_CPP', " //$NON-NLS-1$
    	+ "define: function(type) { return TCF.tc = {}; } };"; //$NON-NLS-1$

    private record Configuration(Map<String, Object> assignments) implements IJSTransformConfiguration
    {
    	@Override
    	public Object get(String name)
    	{
    		return assignments.get(name);
    	}
    }

    private TCJS()
    {
    }

    /**
     * Runs the one script, not its prerequisites or parents
     */
    public static IJSTransformConfiguration evaluateFast(Path tcjsPath, Map<String, Object> variables, Writer output)
    {
    	ScriptEngine engine = new NashornScriptEngineFactory().getScriptEngine("--language=es6"); //$NON-NLS-1$
    	// Binds each enum as a map from constant name to ordinal, e.g. Library maps to 1 in
    	// CppTransformType.
    	for (Class<? extends Enum<?>> enumClass : Arrays.asList(CppTransformType.class, MakeType.class, CppEnvironment.class))
    	{
    		engine.put(enumClass.getSimpleName(), Arrays.stream(enumClass.getEnumConstants())
    			.collect(Collectors.toMap(Enum::name, Enum::ordinal)));
    	}
    	if (variables != null)
    	{
    		variables.forEach(engine::put);
    	}
    	if (output != null)
    	{
    		engine.getContext().setWriter(output);
    	}
    	Map<String, Object> assignments = new LinkedHashMap<>();
    	try
    	{
    		// The prelude must run before the file, or the script's TCF.define call has no TCF to
    		// refer to.
    		engine.eval(TCF_SCRIPT);
    		engine.eval(Files.readString(tcjsPath));
    		ScriptObjectMirror tc = (ScriptObjectMirror) engine.eval("TCF.tc"); //$NON-NLS-1$
    		tc.forEach((name, value) -> assignments.put(name, toJava(value)));
    	}
    	catch (Exception e)
    	{
    		// Any failure while reading, evaluating or walking the script is rethrown with the
    		// file path in front of the message.
    		throw new IllegalArgumentException(tcjsPath + ": " + e.getMessage(), e); //$NON-NLS-1$
    	}
    	return new Configuration(assignments);
    }

    private static Object toJava(Object value)
    {
    	// Script arrays come back as mirrors and become Java lists, recursively, e.g. [['a'], 'b']
    	// becomes [[a], b]; other values pass unchanged.
    	if (value instanceof ScriptObjectMirror mirror && mirror.isArray())
    	{
    		return mirror.values().stream().map(TCJS::toJava).toList();
    	}
    	return value;
    }

    /**
     * Works only on results of evaluateFast, because it casts to the private record.
     */
    public static Map<String, Object> getPropertyAssignments(IJSTransformConfiguration tc)
    {
    	return ((Configuration) tc).assignments();
    }
}
