package com.ibm.xtools.modelcompiler.core.tc.impl;

import com.hcl.xtools.modelcompiler.common.messages.MessageList;
import com.hcl.xtools.modelcompiler.common.tcjs.IModelBuildTask;
import com.hcl.xtools.modelcompiler.common.utils.AEEnv;
import com.hcl.xtools.modelcompiler.common.utils.MCEnv;
import com.ibm.xtools.modelcompiler.core.storage.impl.RTModelLoader;
import com.ibm.xtools.modelcompiler.core.task.impl.ModelBuildTask;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Converts the C++ TCs given, and their prerequisites, into Art TCs under the output folder
 */
public class ArtTCConverterMain
{
    public static void main(String[] args)
    {
    	List<String> arguments = new ArrayList<>(Arrays.asList(args));
    	boolean autoDeps = arguments.remove("--autoDeps"); //$NON-NLS-1$
    	boolean mapPackageStructure = arguments.remove("--mapPackageStructure"); //$NON-NLS-1$
    	if (arguments.size() < 2)
    	{
    		System.err.println("Usage: ArtTCConverterMain [--autoDeps] [--mapPackageStructure] <outputFolder> <tc.tcjs>..."); //$NON-NLS-1$
    		System.exit(1);
    	}
    	// The workspace root is the folder above the first TC's project folder.
    	Path workspaceRoot = Path.of(arguments.get(1)).toAbsolutePath().getParent().getParent();
    	MessageList messages = new MessageList();
    	ArtTCConverter converter = new ArtTCConverter(messages, Path.of(arguments.get(0)),
    		new RTModelLoader(workspaceRoot, new MCEnv(autoDeps)), new AEEnv("src", "include", mapPackageStructure)); //$NON-NLS-1$ //$NON-NLS-2$
    	for (String tcjsFile : arguments.subList(1, arguments.size()))
    	{
    		// The static type IModelBuildTask selects the overload that sets the converter's task.
    		IModelBuildTask task = new ModelBuildTask(Path.of(tcjsFile));
    		converter.generateArtTC(task);
    	}
    	messages.forEach(System.out::println);
    }
}
