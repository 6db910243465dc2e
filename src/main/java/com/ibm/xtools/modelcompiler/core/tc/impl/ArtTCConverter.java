package com.ibm.xtools.modelcompiler.core.tc.impl;

import com.hcl.art.integration.core.exporter.ArtGenerator;
import com.hcl.xtools.modelcompiler.common.messages.FileContext;
import com.hcl.xtools.modelcompiler.common.messages.MessageList;
import com.hcl.xtools.modelcompiler.common.tcjs.EntityRef;
import com.hcl.xtools.modelcompiler.common.tcjs.IModelBuildTask;
import com.hcl.xtools.modelcompiler.common.tcjs.IPrerequisiteList;
import com.hcl.xtools.modelcompiler.common.tcjs.ISources;
import com.hcl.xtools.modelcompiler.common.utils.AEEnv;
import com.hcl.xtools.transform.tcjs.TCJS;
import com.hcl.xtools.transform.tcjs.api.IJSTransformConfiguration;
import com.hcl.xtools.transform.tcjs.impl.cpp.CPPDescriptor;
import com.ibm.xtools.modelcompiler.common.utils.RTUtils;
import com.ibm.xtools.modelcompiler.core.storage.IRTModelLoader;
import com.ibm.xtools.modelcompiler.core.task.impl.ModelBuildTask;
import com.ibm.xtools.modelcompiler.core.tc.CppEnvironment;
import com.ibm.xtools.modelcompiler.core.tc.CppTransformType;
import com.ibm.xtools.modelcompiler.core.tc.MakeType;
import com.ibm.xtools.modelcompiler.core.util.ArtModelCompilerUtil;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.Artifact;
import org.eclipse.uml2.uml.PackageableElement;

/**
 * This is a class that helps migrating TCJS spec to Art
 * 
 */
@SuppressWarnings("deprecation")
public class ArtTCConverter extends XML2JS
{

    private static final String EMPTY_STRING = ""; //$NON-NLS-1$
    private static final String TCONFIG_NAME_VARNAME = "$(TCONFIG_NAME)"; //$NON-NLS-1$
    private static final String NEW_LINE = "\n"; //$NON-NLS-1$
    private static final String COMMA = ","; //$NON-NLS-1$
    private static final String APOSTROPHE = "\'"; //$NON-NLS-1$
    private static final String FORWARD_SLASH = "/"; //$NON-NLS-1$
    private static final String ROOT_FOLDER = "    '../"; //$NON-NLS-1$

    protected final MessageList messages;
    protected final Path outputLocation;

    private IRTModelLoader loader;
    private ModelBuildTask task;

    // CPP properties to be covered
    static final String TARGET_PROJECT = "targetProject"; //$NON-NLS-1$
    static final String COMPILATION_MAKE_ARGUMENTS = "compilationMakeArguments"; //$NON-NLS-1$
    static final String COMPILATION_MAKE_CMD = "compilationMakeCommand"; //$NON-NLS-1$
    static final String TARGET_SERVICE_LIBRARY = "targetServicesLibrary"; //$NON-NLS-1$
    static final String TARGET_FOLDER = "targetFolder"; //$NON-NLS-1$
    static final String MAKE_ARGUMENTS = "makeArguments"; //$NON-NLS-1$
    static final String MAKE_COMMAND = "makeCommand"; //$NON-NLS-1$
    static final String TARGET_RTS_LOCATION = "targetRTSLocation"; //$NON-NLS-1$

    private static final String TYPE="type"; //$NON-NLS-1$
    private static final String GEN_FULLY_QUALIFIED_STATE_NAMES="genFullyQualifiedStateNames"; //$NON-NLS-1$
    private static final String CREATETARGETPROJECT="createTargetProject"; //$NON-NLS-1$
    private static final String ENVIRONMENT="environment"; //$NON-NLS-1$
    private static final String COMPILATION_MAKE_TYPE="compilationMakeType"; //$NON-NLS-1$

    static final Set<String> artSupportedTCProperties = new HashSet<>(Arrays.asList(
		"capsuleFactory", "commonPreface", "compileArguments", "compileCommand", "copyrightText", "cppCodeStandard", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		"eval", "executableName", "inclusionPaths", "libraryName", "linkArguments", "linkCommand", "makeArguments", "makeCommand", "prerequisites", "sources", "targetConfiguration", "targetConfigurationName", "targetFolder", "targetRTSLocation", "threads", "topCapsule", "unitName", "userLibraries", "userObjectFiles", "sourceSubdirectory", "unitSubdirectory")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    /**
     * This is the list of special properties that should be treated differently.
     */
    private static final Set<String> specialProperties = new HashSet<>(
		Arrays.asList(TYPE, GEN_FULLY_QUALIFIED_STATE_NAMES, CREATETARGETPROJECT, ENVIRONMENT, COMPILATION_MAKE_TYPE)); //$NON-NLS-1$

    /*
     * For translation from older format (compilationMakeArguments) to supported art format
     * (makeArguments)
     */
    private Map<String, String> propertiesAliasMap = new HashMap<>();

    private boolean isAutoDepsEnabled;

    /* Storing AE specific env information */
    private AEEnv aeEnv;

    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$

    /**
     * @param messages
     * @param outputLocation
     * @param rtModelLoader
     * @param aeEnv:
     *            Store AE specific attributes
     */
    public ArtTCConverter(MessageList messages, Path outputLocation, IRTModelLoader rtModelLoader, AEEnv aeEnv)
    {
    	super(messages, rtModelLoader.getPlatformURIResolver());
    	this.messages = messages;
    	this.outputLocation = outputLocation;
    	loader = rtModelLoader;
    	// Read once at construction, so later changes to the loader environment are not seen.
    	isAutoDepsEnabled = loader.getEnv().isAutoDepsEnabled();
    	this.aeEnv = aeEnv;
    	buildPropertiesAliasMap();
    }

    private void buildPropertiesAliasMap()
    {
    	propertiesAliasMap.put(COMPILATION_MAKE_ARGUMENTS, MAKE_ARGUMENTS);
    	propertiesAliasMap.put(COMPILATION_MAKE_CMD, MAKE_COMMAND);
    	propertiesAliasMap.put(TARGET_SERVICE_LIBRARY, TARGET_RTS_LOCATION);
    	propertiesAliasMap.put(TARGET_PROJECT, TARGET_FOLDER);

    }

    public void generateArtTC(IModelBuildTask t)
    {
    	if (!(t instanceof ModelBuildTask))
    	{
    		return;
    	}
    	task = (ModelBuildTask) t;
    	Path tcjsPath = task.getTCJSPath();
    	if (tcjsPath == null)
    	{
    		return;
    	}

    	/* do not convert / translate any external library translations to art */
    	if (isExternalLibraryTC(task))
    	{
    		return;
    	}

    	Path outputPath = outputLocation.resolve(task.getModelProjectName());
    	/*validating Art files found under output model project*/
    	// A project with no .art file at any depth gets an empty dummy.art. A failed walk also
    	// counts as "none found".
    	if (!artFilesFound(outputPath.toString()))
    	{
    		createDummyArt();
    	}
    	// The task field has type ModelBuildTask, so this resolves to the two-step overload below
    	// and does not recurse into this method.
    	generateArtTC(task);
    }

    /**
     * Check art file is available or not
     * 
     * @param outputProjectPath
     * @return
     */
    private boolean artFilesFound(String outputProjectPath)
    {
    	try (Stream<Path> walk = Files.walk(Path.of(outputProjectPath)))
    	{
    		return walk.anyMatch(path -> Files.isRegularFile(path) && path.toString().endsWith(".art")); //$NON-NLS-1$
    	}
    	catch (Exception e)
    	{
    		return false;
    	}
    }
    
    /**
     * Create dummy art file if art files not found in model project
     */
    private void createDummyArt()
    {
    	Path outputProject = outputLocation.resolve(task.getModelProjectName());
    	try
    	{
    		Path dummyArt = outputProject.resolve("dummy.art"); //$NON-NLS-1$
    		// An existing dummy.art is left as it is. Creation errors are ignored, so the
    		// conversion continues either way.
    		if (!Files.exists(dummyArt))
    		{
    			// create dummy.art into output model project
    			Files.createDirectories(outputProject);
    			Files.createFile(dummyArt);
    		}
    	}
    	catch (Exception e)
    	{
    		// do nothing
    	}
    }

    /**
     * Check if it is an external library TC or not
     * 
     * @param modelBuildTask
     *            to update TC
     * 
     * @return
     */
    private boolean isExternalLibraryTC(IModelBuildTask modelBuildTask)
    {
    	Object object = modelBuildTask.getProperty("com.ibm.xtools.umldt.rt.transform.Type"); //$NON-NLS-1$
    	if (object instanceof Integer)
    	{

    		/*
    		 * Check if external library TC or not
    		 */
		if (((Integer) object) == CppTransformType.ExternalLibrary.ordinal())
		{
		    return true;
		}
		return false;
    	}
    	return false;
    }

    public void generateArtTC(ModelBuildTask task)
    {
    	Path outputProject = outputLocation.resolve(task.getModelProjectName());
    	Path tcjsPath = task.getTCJSPath();
    	// The Art TC keeps the TCJS file name and is written into the model project folder under
    	// outputLocation.
    	Path artTCPath = outputProject.resolve(tcjsPath.getFileName());
    	convert(task, artTCPath);
    	// Each prerequisite runs through generateArtTC(IModelBuildTask), which overwrites the task
    	// field. convert must therefore run first, while the field still points at this task.
    	generatePrerequisiteTCs(task);
    }

    private void generatePrerequisiteTCs(ModelBuildTask task)
    {
    	IPrerequisiteList prerequisites = task.getPrerequisites();
    	for (IModelBuildTask modelBuildTask : prerequisites)
    	{
    		// The static type is IModelBuildTask, so this calls the overload that checks the type,
    		// TCJS path and external-library status. It does not call the ModelBuildTask overload
    		// directly.
    		generateArtTC(modelBuildTask);
    	}
    }

    @Override
    protected boolean isCustomConverter()
    {
    	return true;
    }

    @Override
    protected String getTransformName()
    {
    	return "ART_TO_CPP"; //$NON-NLS-1$
    }

    @Override
    protected boolean isUnSupportedProperties(Path newFile, String key, Object value)
    {
    	/*
    	 * property value is stored in alias map and map to actual property WRT Art, hence it is
    	 * not unsupported
    	 */
    	if (propertiesAliasMap.get(key) != null)
    	{
    		return false;
    	}
    	/*
    	 * Log message for all un-supported properties
    	 */
    	if (!artSupportedTCProperties.contains(key))
    	{
    		final Path tcjsPath;
		// task is null when this runs before generateArtTC has set it, and the report then gets a
		// null path.
		if (task != null)
		{
    		    tcjsPath = task.getTCJSPath();
		}
		else
		{
		    tcjsPath = null;
		}
    		// Any key outside the supported set returns true below, whether or not a message is
    		// reported. Special properties report only TYPE ExternalLibrary/TestExecutable or a
    		// Boolean false.
    		if (specialProperties.contains(key))
		{
			if (value instanceof Integer)
			{
				String enumValue = getEnumLiteralValue(key, value);

				/* handle enum value case */
				if (enumValue != null)
				{
					if (TYPE.equals(key) && (CppTransformType.ExternalLibrary.name().equals(enumValue)
						|| CppTransformType.TestExecutable.name().equals(enumValue)))
					{	
					    messages.report(1018, new FileContext(tcjsPath),
					    	"The TC property \'%s\' with value \'%s\' is not supported for Art TCs.", //$NON-NLS-1$
						key, enumValue);
					}					    
				}
			}
			else if (value instanceof Boolean && String.valueOf(value).equals("false")) //$NON-NLS-1$
			{
				messages.report(1018, new FileContext(tcjsPath),
					"The TC property \'%s\' with value set to \'%s\' is not supported for Art TCs.", //$NON-NLS-1$
					key, value);
			}
		}
		else
		{
			/*
			 * Only report disabled boolean options and a non-default header extension
			 */
			boolean isValueConfigured = (value instanceof Boolean && String.valueOf(value).equals("false")) //$NON-NLS-1$
				|| (value instanceof String && "headerExtension".equals(key) && //$NON-NLS-1$
				!"h".equals(value)); //$NON-NLS-1$
			// Reports only Boolean false values, or a headerExtension other than "h".
			if (isValueConfigured)
			{
				messages.report(1017, new FileContext(tcjsPath),
					"The TC property \'%s\' is not (yet) supported for Art TCs.", key); //$NON-NLS-1$
			}
		}
    	return true;
    	}
    	return false;
    }
    
    private String getEnumLiteralValue(String key, Object value)
    {
	Class<?> clazz = null;
	if (TYPE.equals(key))
	{
		clazz = CppTransformType.class;
	}
	else if (COMPILATION_MAKE_TYPE.equals(key))
	{
		clazz = MakeType.class;
	}
	else if (ENVIRONMENT.equals(key))
	{
		clazz = CppEnvironment.class;
	}
	// Only TYPE, compilationMakeType and environment map to an enum class. Any other key leaves
	// clazz null. value must be an Integer.
	return enumLiteral(clazz, (Integer) value);
    }

    @Override
    protected String getAliasNameIfAny(String skey, String key)
    {
    	/*
    	 * property value is stored in alias map and map to actual property WRT Art
    	 */
    	String val = propertiesAliasMap.get(skey);
    	if (val != null)
    	{
    		return val;
    	}
    	return key;
    }

    /**
     * Get the Top level capsule
     * 
     * @param task
     * 
     * @return the top capsule
     */
    @Override
    protected String getTopCapsule(ModelBuildTask task)
    {
    	/* Dont generate topCapsule if type is library TC */
    	final boolean[] isLibraryTC = {false};
    	// The return inside the lambda only ends the current entry, so the remaining entries are
    	// still visited. isLibraryTC is a one-element array because a lambda cannot assign to a
    	// local variable.
    	getProperties(task).forEach(entry -> {
    		String key = entry.getKey();
    		String skey = cppDescriptors.shortName(key);
    		if (TYPE.equals(skey))
    		{
    			// getEnumLiteralValue casts the value to Integer, so a TYPE property that is not
    			// an Integer throws ClassCastException here.
    			String enumVal = getEnumLiteralValue(skey, entry.getValue());
    			if (CppTransformType.Library.name().equals(enumVal))
    			{
    				isLibraryTC[0] = true;
    				return;
			}
    		}
    	});
    	if (!isLibraryTC[0])
	{
    		// Requires at least one top element: with an empty collection, next() throws
    		// NoSuchElementException. Only the first top element is used.
    		EntityRef entityRef = task.internalGetTopElements().iterator().next();
    		URI modelUri = entityRef.getURI();
    		EObject topCapsuleSM = loader.getResourceSet().getEObject(modelUri, true);
    		return RTUtils.getName(topCapsuleSM);
    	}
	return null;
    }

    /**
     * @param out
     * @param task
     * @param uniqueID
     */
    @Override
    protected void writePrerequisitesDetails(PrintStream out, ModelBuildTask task, AtomicInteger uniqueID)
    {
    	IPrerequisiteList prerequisiteList = task.getPrerequisites();
    	StringBuilder prerequisites = new StringBuilder();
    	
    	if (prerequisiteList.size() > 0)
    	{
    		for (IModelBuildTask pTask : prerequisiteList)
    		{	/* Skipping library TC Prereqs which is external library transformation */
    			// External-library prerequisites are neither converted nor listed as
    			// prerequisites.
    			if (isExternalLibraryTC(pTask))
    			{
    				continue;
    			}
    			Path tcjsPath = pTask.getTCJSPath();
    			Path tcjsParentPath = tcjsPath != null ? tcjsPath.getParent() : null;
    			if (tcjsPath != null && tcjsParentPath != null)
    			{
    				prerequisites.append(ROOT_FOLDER); // prefixing ../
    				prerequisites.append(tcjsParentPath.getFileName().toString());
    				prerequisites.append(FORWARD_SLASH);
    				prerequisites.append(tcjsPath.getFileName().toString());
    				prerequisites.append(APOSTROPHE);
    				prerequisites.append(COMMA);
    				prerequisites.append(NEW_LINE);
    			}
    		}
    		
    		/* removing last new line */
	    	if (prerequisites.length() > 1)
	    	{
	    		// Each entry ends with ",\n". Only the final newline is cut and the trailing comma
	    		// stays. With nothing appended the length is 0 and nothing is printed. Example:
	    		// /ws/LibA/lib.tcjs gives "    '../LibA/lib.tcjs',".
	    		prerequisites.setLength(prerequisites.length() - 1);
	    		println(out, prerequisites.toString());
	    	}
		}
    }

    /**
     * Replaces the TC name variable and removes a leading slash from the target folder
     */
    @Override
    protected String getProcessedValue(String key, String value)
    {
	String processedValue = value;
	// value must be non-null here. Example: "/$(TCONFIG_NAME)/out" for task "Debug" becomes
	// "/Debug/out", then "Debug/out" below.
	if (value.contains(TCONFIG_NAME_VARNAME))
	{
		processedValue = processedValue.replace(TCONFIG_NAME_VARNAME, task.getName());
	}

	if (TARGET_FOLDER.equals(key))
	{
		if (processedValue != null && !processedValue.isBlank())
		{
			/* removing forward slash at the beginning */
			return processedValue.startsWith(FORWARD_SLASH) ? processedValue.substring(1) : processedValue;
		}
	}
	return super.getProcessedValue(key, processedValue);
    }

    /**
     * For the handling of custom properties.
     */
    @Override
    protected void processCustomProperties(PrintStream out, ModelBuildTask task)
    {
    	/*
    	 * Here we want to compute the difference between the known CPP properties and those in
    	 * the current TC. Then all the properties discovered should be placed on Art
    	 */
    	Path tcjsPath = task.getTCJSPath();
    	IJSTransformConfiguration tc = TCJS.evaluateFast(tcjsPath, null, null);

    	String[] properties = CPPDescriptor.getCPPProperties();
    	Set<String> cppProperties = new HashSet<>(Arrays.asList(properties));

    	Map<?, ?> propertyAssignments = TCJS.getPropertyAssignments(tc);
    	Set<String> customProperties = new HashSet<>();
    	for (Object key : propertyAssignments.keySet())
    	{
    		// Custom means the key's short name is not one of the CPP descriptor properties.
    		if ((key instanceof String) && (!cppProperties.contains(cppDescriptors.shortName((String) key))))
    		{
    			customProperties.add((String) key);
    		}
    	}

    	// Disable guards else unsupported properties will generate exceptions
    	println(out, "tc.guardExpressions = false;"); //$NON-NLS-1$
    	if (!customProperties.isEmpty())
    	{
    		for (String propertyName : customProperties)
    		{
    			Object propertyValue = tc.get(propertyName);
    			if (propertyValue instanceof String)
    			{
    				// String values are wrapped in single quotes. All other values are printed via
    				// String.valueOf.
    				println(out, "tc.%s = \'%s\';", propertyName, String.valueOf(propertyValue)); //$NON-NLS-1$
    			}
    			else
    			{
    				println(out, "tc.%s = %s;", propertyName, String.valueOf(propertyValue)); //$NON-NLS-1$
    			}
    		}
    	}
    }
    
    /* 
     * Properties are collected from the TC and from all its parent TCs.
     * Properties of the TC itself take priority; from the parents only keys not collected yet are added.
     **/
    @Override
    protected Stream<Map.Entry<String, Object>> getProperties(IModelBuildTask task)
    {
    	List<IModelBuildTask> parents = task.getParents();
    	Stream<Map.Entry<String, Object>> properties = super.getProperties(task);

    	if (parents.isEmpty())
    	{
    		return properties; 
    	}
    	else
    	{
    		List<Map.Entry<String, Object>> collectedProperties = new ArrayList<>();
    		// The task's own entries go in first, so no parent entry with the same key is added
    		// after them.
    		collectedProperties.addAll(properties.toList());
    		collectProperties(parents, collectedProperties);
    		return collectedProperties.stream();
    	}
    }

    /**
     * @param parents
     * @param collectedProperties
     */
    private void collectProperties(List<IModelBuildTask> parents,
            List<Map.Entry<String, Object>> collectedProperties)
    {
    	if (!parents.isEmpty())
    	{
    	    for (IModelBuildTask parent : parents)
    	    {
    		List<IModelBuildTask> parentOfParents = parent.getParents();
    		// The parent's own properties are added before its ancestors are visited. So when a
    		// grandparent and a parent define the same key, the parent's entry is kept. An
    		// ancestor reached through two parents adds nothing the second time, because its keys
    		// are already collected.
    		Stream<Map.Entry<String, Object>> properties = super.getProperties(parent);
    		properties.forEach(entry -> {
    			String key = entry.getKey();
    			boolean found = false;
    			for (Map.Entry<String, Object> collectedProperty : collectedProperties)
    			{
    				if (collectedProperty.getKey().equals(key))
    				{
    					found = true;
    					break;
    				}
    			}
    			if (found)
    			{
    				return;
    			}
    			collectedProperties.add(entry);
    		});
    		collectProperties(parentOfParents, collectedProperties);
                }
    	}
    }

    /* Computing sources based on the scheduled model elements again */
    @Override
    protected void exportCustomSources(PrintStream out)
    {
    	ISources sources = task.internalGetSources();
    	if (sources != null && !sources.isEmpty())
    	{
    		if (isDisableSourcesTranslation())
    		{
    			return;
    		}
    		/* TreeSet keeps the source entries sorted and unique */

    		Set<String> sourcesPath = new TreeSet<>();
    		StringBuilder sourcesElements = new StringBuilder();
    		boolean noArts = updateSources(sources, sourcesPath);

    		IPrerequisiteList prerequisiteList = task.getPrerequisites();
    		for (IModelBuildTask prerequisiteTask : prerequisiteList)
    		{
    			// Sources of external-library prerequisites are merged into this TC's sources,
    			// since those prerequisites get no Art TC of their own.
    			if (prerequisiteTask instanceof ModelBuildTask && isExternalLibraryTC(prerequisiteTask))
    			{
    				sources = ((ModelBuildTask) prerequisiteTask).internalGetSources();
    				noArts = updateSources(sources, sourcesPath) && noArts;
    			}
    		}

    		for (String sourcePath : sourcesPath)
    		{
    			sourcesElements.append(sourcePath).append(COMMA).append(NEW_LINE);
		    }

		if (sourcesElements.toString().isBlank())
		{
			return;
		}
    	    	
		println(out, "tc.sources = ["); //$NON-NLS-1$
		/* removing last new line */
		if (sourcesElements.length() > 1)
		{
			// As with prerequisites, only the last newline is removed, so the comma before an
			// appended 'dummy.art' is already present.
			sourcesElements.setLength(sourcesElements.length() - 1);
		}
		// noArts is true only if every updateSources call collected elements and none of them
		// became an Art reference.
		if (noArts)
		{
			sourcesElements.append("'dummy.art'"); //$NON-NLS-1$
		}
		println(out, sourcesElements.toString());
		println(out, "];"); //$NON-NLS-1$
	}
    }
    
    /**
     * @return
     */
    private boolean isDisableSourcesTranslation()
    {
	// When this returns true, no tc.sources block is written at all.
	if (isAutoDepsEnabled || isSingleTC()) /* Do not get sources incase of auto deps or single TC */
	{
		return true;
	}
	return false;
    }
    
    /**
     *
     * This method is useful to identify single TC wrt entire model and single TC available
     * with in project
     *
     */
    private boolean isSingleTC()
    {
	Path tcjsPath = task.getTCJSPath();
	String projectName = task.getModelProjectName();
	if (tcjsPath == null || projectName == null || projectName.isBlank())
	{
		return false;
	}
	
	Path parentFolder = tcjsPath;
	// Climbs from the TC file until an ancestor folder's name equals the model project name.
	// The root has no file name, so past it the climb ends with null.
	while (parentFolder != null && (parentFolder.getFileName() == null || !parentFolder.getFileName().toString().equals(projectName)))
	{
		parentFolder = parentFolder.getParent();
	}

	if (parentFolder != null && parentFolder.getFileName().toString().equals(projectName))
	{
		AtomicInteger tcjsCount = new AtomicInteger(0);
		// Every .tcjs file at any depth under that folder is counted, and exactly one means a
		// single TC. An I/O failure while walking gives false.
		try (Stream<Path> walk = Files.walk(parentFolder))
		{
			walk.filter(path -> Files.isRegularFile(path) && path.toString().endsWith(".tcjs")) //$NON-NLS-1$
				.forEach(path -> {
					tcjsCount.getAndIncrement();
				});
			/* Check project has only one tc */
			return tcjsCount.get() == 1;
		}
		catch (Exception e)
		{
			// do nothing
		}
	}
	return false;
    }

    /**
     * @param sources
     * @param sourcesPath
     * 
     * @return
     */
    private boolean updateSources(ISources sources, Set<String> sourcesPath)
    {
    	boolean noArts = true;
    	Set<EObject> sourceEObjects = new HashSet<>();
    	updateSourceElements(sources, sourceEObjects);

    	if (sourceEObjects.isEmpty())
    	{
    		// An empty element set returns false, so such sources never cause 'dummy.art' to be
    		// added.
    		return false;
    	}

    	Object cppSourceSubDirectory = task.getProperty("com.ibm.xtools.umldt.rt.transform.cpp.SourceSubdirectory"); //$NON-NLS-1$
    	
    	for (EObject element : sourceEObjects)
    	{
    		String elementName = RTUtils.getName(element);
    		if (elementName == null || elementName.isBlank())
    		{
    			continue;
    		}

    		/* Packages, capsules, protocols and passive classes with a state machine are referenced as Art */
    		if (element instanceof org.eclipse.uml2.uml.Package || RTUtils.isCapsule(element) || RTUtils.isProtocol(element)
    		    || (RTUtils.isPassiveClass(element)
    			&& RTUtils.getStateMachine((org.eclipse.uml2.uml.Class) element) != null
    			&& !ArtModelCompilerUtil.isClassUnionOrTypedef(element)))
	{
		String pkgPath = getPackagePath(element);
		if (element instanceof org.eclipse.uml2.uml.Package && !RTUtils.isProtocolContainer(element))
		{
			elementName += "/*"; //$NON-NLS-1$
		}
		else
		/* If it is not a package, dont use wildcard instead specify the Art file name*/ 
		{
			elementName += ".art"; //$NON-NLS-1$
		}
			sourcesPath.add(String.format("    '%s%s'", pkgPath, elementName)); //$NON-NLS-1$
			noArts = false;
    	    	
		}
    		else if (element != null)
		{
			// C++ sources and headers may be placed in a custom source subdirectory
			String subDirectory = ""; //$NON-NLS-1$
			String packagePath = getPackagePath(element);	
			if (cppSourceSubDirectory instanceof String && !((String)cppSourceSubDirectory).isBlank())
			{
				subDirectory = String.format("%s%s", cppSourceSubDirectory, FORWARD_SLASH); //$NON-NLS-1$
	    	}
	    	
		// A custom subdirectory replaces both the AE source and include folders. Example:
		// subdirectory "gen", package path "p/", element "C" gives 'p/gen/C.cpp' and 'p/gen/C.h'.
		String srcFolder = subDirectory.isBlank() ? String.format("%s%s", aeEnv.getAECppSourceFolder(), FORWARD_SLASH) : subDirectory; //$NON-NLS-1$
			String includeFolder = subDirectory.isBlank() ? String.format("%s%s", aeEnv.getAECppIncludeFolder(), FORWARD_SLASH) : subDirectory; //$NON-NLS-1$
	    
			/* Updating src and include folder wrt packagePath */
			srcFolder = packagePath.isBlank() ? srcFolder : String.format("%s%s", packagePath, srcFolder); //$NON-NLS-1$
			includeFolder = packagePath.isBlank() ? includeFolder : String.format("%s%s", packagePath, includeFolder); //$NON-NLS-1$
	    
			String cppFilePath = String.format("    \'%s%s.cpp\'", srcFolder, elementName); //$NON-NLS-1$
			sourcesPath.add(cppFilePath);
			
			String hFilePath = String.format("    \'%s%s.h\'", includeFolder, elementName); //$NON-NLS-1$
			sourcesPath.add(hFilePath);
		}
    	}
    	
    	/* Adds src subdirectory contents  */
    	if (cppSourceSubDirectory instanceof String && !((String)cppSourceSubDirectory).isBlank())
    	{
    		sourcesPath.add(String.format("    \'%s%s*\'", cppSourceSubDirectory, FORWARD_SLASH)); //$NON-NLS-1$
    	}

    	return noArts;
    }

    /**
     * @param element
     * 
     * @return
     */
    private String getPackagePath(EObject element)
    {
    	String pkgPath = EMPTY_STRING;
    	if (aeEnv.isAEMapPackageStructure())
    	{
    		ArtGenerator artGenerator = ArtGenerator.getInstance();
    		String outputRoot = outputLocation.resolve(task.getModelProjectName()).toString();
    		// Backslashes are turned into forward slashes so the paths written to the TC are the
    		// same on every platform.
    		pkgPath = artGenerator.getPackagePath(element, outputRoot).replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
    	}
    	// A non-blank path always ends in "/", so callers concatenate the element name directly.
    	pkgPath = pkgPath.isBlank() ? EMPTY_STRING : pkgPath + FORWARD_SLASH;
    	return pkgPath;
    }

    private void updateSourceElements(ISources sources, Set<EObject> sourceEObjects)
	{
    	int sourcesCount = sources.size();
		for (EntityRef entityRef : sources)
    	{
    		EObject element = loader.getResourceSet().getEObject(entityRef.getURI(), true);
			/*
			 * Avoid exporting Art if the root Package (Top level model) is the only source
			 */
			if (sourcesCount == 1 && element instanceof org.eclipse.uml2.uml.Package && element.eResource() != null
				&& !element.eResource().getContents().isEmpty() && isRootPackage(element))
			{
				// If the only source is a root package of its resource, nothing is collected for
				// this sources list.
				return;
			}
			updateSourceElements(element, sourceEObjects);
		}
    }

    /**
     * @param element
     * @return
     */
    private boolean isRootPackage(EObject element)
    {
	for (EObject eObject : element.eResource().getContents())
	{
		// A root package is one of the top-level contents of its own resource.
		if (eObject instanceof org.eclipse.uml2.uml.Package && element.equals(eObject))
		{
			return true;
		}
	}
	return false;
	}

    /**
     * @param element
     * @param tcSourceElements
     */
    private void updateSourceElements(EObject element, Set<EObject> tcSourceElements)
    {
    	// packages are added as a whole if the package structure is mapped, otherwise their
    	// children are added
		if (element instanceof org.eclipse.uml2.uml.Package)
		{
    		// With the package structure mapped, a package is one source. Otherwise its packaged
    		// elements are visited recursively, nested packages included.
    		if (aeEnv.isAEMapPackageStructure())
    		{
    			tcSourceElements.add(element);
    		}
			else
			{
    			EList<PackageableElement> children = ((org.eclipse.uml2.uml.Package) element).getPackagedElements();

    			for (EObject pElement : children)
    			{
					/*
					 * check whether packagedElements can be exported and update to source
					 * elements
					 */
					updateSourceElements(pElement, tcSourceElements);
				}
			}
    	}
		else if (RTUtils.isPassiveClass(element) || RTUtils.isAliasType(element)
    		|| RTUtils.isEnumeration(element) || element instanceof Artifact
    		|| ArtModelCompilerUtil.isArtExportSupported(element))
		{
			tcSourceElements.add(element);
		}
    }

    @Override
    protected boolean checkForDefaultValues(IModelBuildTask task)
    {
    	return true;
    }

    @Override
    protected void printDateTimeAndVersion(PrintStream out)
    {
    	LocalDateTime now = LocalDateTime.now();
    	// Local time to the second, without a zone.
    	println(out, "// Exported on %s using %s", now.format(FORMATTER), //$NON-NLS-1$
    		"12.1.7.v20261015_0743 (backend 2.7.1.20261015_0743)"); //$NON-NLS-1$
    }
}
