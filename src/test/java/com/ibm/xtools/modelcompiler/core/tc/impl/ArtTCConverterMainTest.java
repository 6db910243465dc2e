/*
 * Tests ArtTCConverterMain end to end on a fresh copy of the example folder for each test, calling
 * main with the output folder and TCs and capturing the lines it prints. Tests append lines to the
 * copied TC scripts before converting, then check the generated Art TC text under out for exact
 * lines, and also check reported messages, created files and exceptions.
 */
package com.ibm.xtools.modelcompiler.core.tc.impl;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the start on a copy of example/
 */
class ArtTCConverterMainTest
{
    /**
     * Header that makes a file valid as a C++ TC script on its own; used when a test creates a new
     * TC.
     */
    private static final String CPP_TC = "let tc = TCF.define(TCF.CPP_TRANSFORM);\n";

    /**
     * Each test gets its own empty folder, which serves as the workspace root because main takes
     * the folder above a TC's project folder.
     */
    @TempDir
    Path workspace;
    Path out;
    Path app;

    @BeforeEach
    void copyExample() throws IOException
    {
    	try (Stream<Path> walk = Files.walk(Path.of("example")))
    	{
    		for (Path path : walk.toList())
    		{
    			// Relativizing against example keeps the tree's shape, e.g. example/App/app.tcjs
    			// is copied to App/app.tcjs; walk lists each folder before its contents, so every
    			// copy's parent already exists.
    			Path copy = workspace.resolve(Path.of("example").relativize(path).toString());
    			if (Files.isDirectory(path))
    			{
    				Files.createDirectories(copy);
    			}
    			else
    			{
    				Files.copy(path, copy);
    			}
    		}
    	}
    	out = workspace.resolve("out");
    	// The TC that most tests convert; its Art TC is read from out/App/app.tcjs.
    	app = workspace.resolve("App/app.tcjs");
    }

    /** Runs ArtTCConverterMain on the output folder, then the TCs; returns the lines it printed */
    private List<String> run(String... optionsAndTCs)
    {
    	// The start takes its options wherever they stand, so the output folder can go first.
    	List<String> args = new ArrayList<>(List.of(out.toString()));
    	args.addAll(List.of(optionsAndTCs));
    	// System.out is swapped so the lines main prints can be returned, and finally restores it
    	// even when main throws.
    	PrintStream stdout = System.out;
    	ByteArrayOutputStream printed = new ByteArrayOutputStream();
    	System.setOut(new PrintStream(printed, true, UTF_8));
    	try
    	{
    		ArtTCConverterMain.main(args.toArray(String[]::new));
    	}
    	finally
    	{
    		System.setOut(stdout);
    	}
    	return printed.toString(UTF_8).lines().toList();
    }

    private String convertApp(String... options) throws IOException
    {
    	run(Stream.concat(Stream.of(options), Stream.of(app.toString())).toArray(String[]::new));
    	return Files.readString(out.resolve("App/app.tcjs"));
    }

    private void append(String tc, String text) throws IOException
    {
    	// CREATE with APPEND lets a test extend an example TC or create a new one, such as
    	// grand.tcjs.
    	Files.writeString(workspace.resolve(tc), text, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    @Test
    void executableTCBecomesArtTC() throws IOException
    {
    	// Both values are expected under new names: compilationMakeCommand as makeCommand and
    	// targetServicesLibrary as targetRTSLocation.
    	append("App/app.tcjs", "tc.compilationMakeCommand = 'make';\ntc.targetServicesLibrary = '/rts';\n");
    	// grand.tcjs becomes a parent of base.tcjs; the expected lines keep its '-s' link
    	// arguments but '-O2' rather than its '-O0'.
    	append("App/base.tcjs", "tc.inheritFrom = ['grand.tcjs'];\n");
    	append("App/grand.tcjs", CPP_TC + "tc.compileArguments = '-O0';\ntc.linkArguments = '-s';\n");
    	String artTC = convertApp();
    	assertTrue(artTC.startsWith("// Exported on "));
    	for (String line : List.of("let tc = TCF.define(TCF.ART_TO_CPP);", "tc.topCapsule = 'Top';",
    		"tc.targetFolder = 'app_target';", "tc.makeArguments = '-j4';", "tc.makeCommand = 'make';",
    		"tc.targetRTSLocation = '/rts';", "tc.compileArguments = '-O2';", "tc.linkArguments = '-s';",
    		"tc.guardExpressions = false;\ntc.myOption = 'on';"))
    	{
    		assertTrue(artTC.contains(line + "\n"), line);
    	}
    }

    @Test
    void libraryPrerequisiteIsConvertedAndExternalLibraryIsNot() throws IOException
    {
    	// The Library prerequisite gets a relative entry and its own converted file; Ext is never
    	// written, not even when its TC is converted directly.
    	assertTrue(convertApp().contains("tc.prerequisites = [\n    '../Lib/lib.tcjs',\n];\n"));
    	String libTC = Files.readString(out.resolve("Lib/lib.tcjs"));
    	assertTrue(libTC.contains("tc.libraryName = 'lib';"));
    	assertFalse(libTC.contains("topCapsule"));
    	assertFalse(Files.exists(out.resolve("Ext")));
    	run(workspace.resolve("Ext/ext.tcjs").toString());
    	assertFalse(Files.exists(out.resolve("Ext")));
    }

    @Test
    void unsupportedPropertiesAreReported() throws IOException
    {
    	// Exact lines are expected in order: 1017 for an unsupported property, 1018 for an
    	// unsupported value.
    	assertEquals(List.of(app + ": 1017: The TC property 'headerExtension' is not (yet) supported for Art TCs.",
    		app + ": 1018: The TC property 'genFullyQualifiedStateNames' with value set to 'false' is not supported for Art TCs."),
    		run(app.toString()));
    	// After these edits only the complaint about the TestExecutable type remains.
    	Files.writeString(app, Files.readString(app).replace("'hh'", "'h'").replace("Executable", "TestExecutable")
    		.replace("tc.genFullyQualifiedStateNames = false;", ""));
    	assertEquals(List.of(app + ": 1018: The TC property 'type' with value 'TestExecutable' is not supported for Art TCs."),
    		run(app.toString()));
    }

    @Test
    void sourcesAreComputedFromTheModel() throws IOException
    {
    	// By default the sources list the Art files, then include/ headers, then src/ files, each
    	// in alphabetical order.
    	assertTrue(convertApp().endsWith("tc.sources = [\n    'Machine.art',\n    'Ping.art',\n    'Worker.art',\n"
    		+ "    'include/Color.h',\n    'include/Data.h',\n    'include/Helper.h',\n"
    		+ "    'src/Color.cpp',\n    'src/Data.cpp',\n    'src/Helper.cpp',\n];\n"));
    	String mapped = convertApp("--mapPackageStructure");
    	assertTrue(mapped.contains("    'Logic/*',\n") && mapped.contains("    'Protocols.art',\n"));
    	// With --autoDeps no sources line is written at all.
    	assertFalse(convertApp("--autoDeps").contains("tc.sources"));
    	append("App/app.tcjs", "tc.sourceSubdirectory = 'gen';\n");
    	String subdirectory = convertApp();
    	assertTrue(subdirectory.contains("    'gen/*',\n    'gen/Color.cpp',\n    'gen/Color.h',\n    'gen/Data.cpp',\n"));
    	assertFalse(subdirectory.contains("'src/"));
    	append("App/app.tcjs", "tc.sources = ['platform:/resource/App/App.uml#Data'];\n");
    	assertTrue(convertApp().contains("    'gen/Data.h','dummy.art'\n];"));
    	// A relative sources entry in lib.tcjs points into App's model, and Lib's Art TC then has
    	// no sources line.
    	append("Lib/lib.tcjs", "tc.sources = ['../App/App.uml#Data'];\n");
    	run(workspace.resolve("Lib/lib.tcjs").toString());
    	assertFalse(Files.readString(out.resolve("Lib/lib.tcjs")).contains("tc.sources"));
    }

    @Test
    void dummyArtOnlyWhereNoArtFileIs() throws IOException
    {
    	// An existing Top.art in out/App means App gets no dummy.art, while Lib still gets one.
    	Files.createDirectories(out.resolve("App"));
    	Files.createFile(out.resolve("App/Top.art"));
    	convertApp();
    	assertFalse(Files.exists(out.resolve("App/dummy.art")));
    	assertTrue(Files.exists(out.resolve("Lib/dummy.art")));
    }

    @Test
    void scriptErrorNamesTheFile() throws IOException
    {
    	Path bad = workspace.resolve("App/bad.tcjs");
    	Files.writeString(bad, CPP_TC + "tc.type = ;\n");
    	// A script error reaches the caller of main as an IllegalArgumentException whose message
    	// contains the TC path.
    	assertTrue(assertThrows(IllegalArgumentException.class, () -> run(bad.toString())).getMessage().contains(bad.toString()));
    }
}
