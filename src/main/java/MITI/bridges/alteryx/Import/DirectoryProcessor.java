/*
 * Mirrors an import directory as a folder tree whose content items each hold one workflow model
 * parsed from a file, then prunes, saves and postprocesses that tree. execute walks the disk with
 * getFiles, which turns each subdirectory into a folder and each file with an accepted extension
 * into executable design content. processFile fills that content's model from the file's XML.
 * checkBranchEmpty then marks folders with no content anywhere below them, execute deletes them,
 * saveModels writes every model through the mix manager, and an AlteryxDesignTreeProcessor runs
 * over the finished structure.
 */
package MITI.bridges.alteryx.Import;

import MITI.EtlBridgeLib.DesignTreeProcessor;
import MITI.EtlBridgeLib.parameterProcessor.MIRParameterFinder;
import MITI.EtlBridgeLib.parameterProcessor.MIRSimpleParameterFinder;
import MITI.MIRException;
import MITI.bridges.alteryx.metadata.processing.TimeWatcher;
import MITI.bridges.alteryx.metadata.processing.ToolTreeProcessor;
import MITI.bridges.bridgelib.SAXErrorHandler;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.XmlUtil;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DirectoryProcessor {
	private File root = null;
	private MIRDirectoryStructureModel directoryStructure = null;
	private MIRFolder rootFolder;
	public MIRMixManager xmiManager;
	/**
	 * Root element and model of the file being parsed; processFile overwrites both for each file.
	 */
	private Element currentStepDocument = null;
	private MIRDiModel currentStepModel = null;
	private MIRLogger logger = null;
	private JavaBridge importBridge = null;
	private String miscellaneous = null;
	private Collection<MIRFolder> emptyFolders;
	
	/**
	 * All arguments except miscellaneous must be non-null, otherwise MIRException; the given
	 * structure replaces the one created first.
	 */
	public DirectoryProcessor(JavaBridge importBridge, MIRDirectoryStructureModel directoryStructure, MIRMixManager mixManager, File file, String miscellaneous) throws MIRException {
		this.directoryStructure = new MIRDirectoryStructureModel();
		this.rootFolder = new MIRFolder();
		this.xmiManager = null;
		this.emptyFolders = new HashSet<MIRFolder>();
		if( importBridge == null || directoryStructure == null || file == null || mixManager == null )
			throw new MIRException("Wrong or empty parameters for DirectoryProcessor...");
		this.directoryStructure = directoryStructure;
		this.root = file;
		this.importBridge = importBridge;
		this.xmiManager = mixManager;
		this.miscellaneous = miscellaneous;
	}
	
	public MIRDirectoryStructureModel execute() throws MIRException {
		TimeWatcher tw = new TimeWatcher();
		tw.Start();
		logger = MIRLogger.getLogger();
		// Folders are built before the root folder receives its native id, and findFolderByPath
		// never compares the root itself, so entries lying directly in the directory get a null
		// parent and are added to rootFolder.
		getFiles(root.listFiles());
		rootFolder.setName(root.getName());
		rootFolder.setNativeId(root.getPath());
		directoryStructure.addFolderContent(rootFolder);
		checkBranchEmpty(rootFolder);
		// Deleting only after the walk keeps every content list unchanged while checkBranchEmpty
		// iterates it.
		for(MIRFolder folder : emptyFolders)
			folder.delete();
		
		TimeWatcher saveTw = new TimeWatcher();
		saveTw.Start();
		saveModels(rootFolder);
		saveTw.End( "Saved models" );
		tw.End( "Bridge import completed" );
		// Restarting the watcher makes the next End time the postprocessing alone.
		tw.Start();
		BLIB.DBG_DEBUG.log("Starting postprocessor...");
    	ArrayList<MIRParameterFinder> paramFinderList = new ArrayList<MIRParameterFinder>();
    	paramFinderList.add( new AlteryxSimpleParameterFinder("#", "#"," ,()[]+-*/|\\\"\'!`~%^&#@?<>\t\n\r=") );
		DesignTreeProcessor postprocessor = new AlteryxDesignTreeProcessor( MIRLogger.getLogger(), this.xmiManager, paramFinderList, directoryStructure, miscellaneous );
		postprocessor.execute();		
		tw.End( "Postprocessing finished" );
		return directoryStructure;
	}

	private void getFiles(File[] list) throws MIRException {
		for(File file: list) {
			// The parent is looked up before this entry is added, and a directory's folder is
			// added before its children are walked, so each child's lookup finds it.
			MIRFolder parent = findFolderByPath(file.getParentFile().getPath(), this.rootFolder);
			if(file.isDirectory()) {
				MIRFolder folder = new MIRFolder();
				folder.setName(file.getName());
				folder.setNativeId(file.getPath());
				if(parent == null)
					this.rootFolder.addFolderContent(folder);
				else
					parent.addFolderContent(folder);
				// listFiles returns null for a folder that cannot be listed; it is then left empty.
				File[] children = file.listFiles();
				if(children != null)
					getFiles(children);
			}else{
				if ( new FileFormatValidator( file ).isValid() ){
					MIRDiDesignContent designContent = new MIRDiDesignContent();
					designContent.setName(file.getName());
					designContent.setExecutable(true);
					designContent.setLastModificationTime(new MIRDate(file.lastModified()));
					// Attached even if parsing failed, in which case the model holds only its
					// name, origin and native type.
					designContent.addModel(processFile(file));
					if(parent == null)
						rootFolder.addFolderContent(designContent);
					else
						parent.addFolderContent(designContent);
				}
				else
					BLIB.DBG_DEBUG.log("Ignored "+file.getName() + " - isn't valid alteryx format! ");
			}
		}
	}

	private MIRDiModel processFile(File file) {
		BLIB.DBG_DEBUG.log("Parsing "+file.getName()+"...");
		MIRMetadataOrigin origin = importBridge.generateMetadataOrigin();
		origin.setProfileId(ProfileIds.ALTERYX__WORKFLOW);
		currentStepModel = new MIRDiModel();
		currentStepModel.setName(file.getName());
		currentStepModel.addMetadataOrigin(origin);
		try{
			DocumentBuilder db = XmlUtil.getDocumentBuilder();
			// Every external entity, such as a referenced DTD, resolves to empty input, so parsing
			// never loads it.
			db.setEntityResolver(new EntityResolver() {
	            public InputSource resolveEntity(String publicId, String systemId) throws SAXException, java.io.IOException {
	               return new InputSource(new StringReader(""));
	            }
	            });
			db.setErrorHandler(new SAXErrorHandler(logger));
			Document doc = db.parse(file);
			currentStepDocument = doc.getDocumentElement();
			ToolTreeProcessor processor = new ToolTreeProcessor(currentStepModel, currentStepDocument);
			processor.init();
		}catch( ParserConfigurationException | SAXException | IOException e ){
			BLIB.DBG_DEBUG.log("Parsing failed!");
			BLIB.DBG_DEBUG.log( e.getMessage() );
		}
		// Set after the try so a model that failed to parse still carries the type
		// getModelProfileId checks.
		currentStepModel.setNativeType( "Workflow" );
		return currentStepModel;
	}

	/**
	 * Depth-first search below root for a folder whose native id equals path, as stored by
	 * getFiles; returns null when none matches. For /data/a/x.yxmd the parent path /data/a matches
	 * the folder made for /data/a.
	 */
	private MIRFolder findFolderByPath(String path, MIRFolder root) {
		for(MIRFolderContent folderContent : root.getFolderContents() ){
				// Проверка - это папка (157 - тип папки)
			if(folderContent.isInstanceOf( (short) 157 )) {
				if(folderContent.getNativeId().equals(path)){
					return (MIRFolder)folderContent;
				}else{
					MIRFolder found = findFolderByPath(path, (MIRFolder)folderContent);
					if(found != null)
						return found;
				}
			}
		}
		return null;
	}
	 
	// 157 - folder type, 159 - content type
	private void checkBranchEmpty(MIRFolder folder) throws MIRException {
		// A folder is empty when it holds no content and every subfolder is already marked;
		// unmarked subfolders are checked first, and marking a folder re-checks its parent. For
		// root/A/B with B empty: B is marked, A is re-checked with B skipped and is marked, then
		// the root is re-checked and, holding no content, is marked too; the set absorbs repeat
		// marks.
		if ( folder.isInstanceOf( (short) 157 ) ) {
			boolean content = false;
			boolean folders = false;
			for(MIRFolderContent contentFolder : folder.getFolderContents() ){
				if(contentFolder.isInstanceOf( (short) 159 )) {
					content = true;
				}
				if(contentFolder.isInstanceOf( (short) 157 )) {
					if( !emptyFolders.contains( contentFolder ) ){
						folders = true;
						checkBranchEmpty((MIRFolder) contentFolder);
					}
				}
			}
			if ( content == false && folders == false ) {
				BLIB.DBG_DEBUG.log( "Ignored empty folder " + folder.getName() + "!" );
				emptyFolders.add( folder );
				Object parentFolder = folder.getParent();
				// The root folder's parent is the structure model, not a folder: the recursion
				// stops at a parent that is not a folder.
				if ( parentFolder instanceof MIRFolder )
					checkBranchEmpty((MIRFolder) parentFolder);
			}
		}
	}
	
	/**
	 * Walks the tree depth-first; each model found is written as a partial model, keyed by the
	 * saved file's modification time in milliseconds as text, and then deleted.
	 */
	private void saveModels( MIRFolderContent currentFolder  ) throws MIRException {
		if ( currentFolder.isInstanceOf( (short) 157 ) ) 
		{
			for(MIRFolderContent foldercontent : ((MIRFolder) currentFolder).getFolderContents() )
				saveModels(foldercontent);
		}else{
			if(currentFolder.isInstanceOf( (short) 159 ) ) 
			{
				MIRModel model = ((MIRContent) currentFolder).getModel();
				if(null!=model)
				{
					File savedFile = xmiManager.savePartialModel( model.getContent() );
					model.getContent().setModelKey( Long.toString( savedFile.lastModified() ) );					
					model.delete();
				}
			}
		}
	}

	/**
	 * Postprocessor created with the repository profile; only workflow models are given a
	 * different profile.
	 */
	protected static class AlteryxDesignTreeProcessor extends DesignTreeProcessor
	{
		public AlteryxDesignTreeProcessor(MIRLogger logger, MIRMixManager xmiManager, ArrayList<MIRParameterFinder> parameterFinders,
				MIRDirectoryStructureModel directoryStructureModel,
				String prmMiscellaneous
				) {
			super(logger, xmiManager, parameterFinders, ProfileIds.ALTERYX__REPOSITORY, directoryStructureModel, prmMiscellaneous);

			BLIB.DBG_DEBUG.log("Add prmMiscellaneous:" + prmMiscellaneous);
			
		}

		@Override
		protected int getModelProfileId(MIRModel model) {
			int prof=0; 
			// processFile marks every model Workflow, so these take the workflow profile; any
			// other type falls back to the base class.
			if(model.getNativeType().equals("Workflow"))
				prof = ProfileIds.ALTERYX__WORKFLOW;
			else
				prof = super.getModelProfileId(model);
			return prof;
		}

	}
	
	protected static class AlteryxSimpleParameterFinder extends MIRSimpleParameterFinder
	{
		public AlteryxSimpleParameterFinder(String startString, String endString, String notSymbols) {
			super(startString, endString, notSymbols);
		}
		
		@Override
		public String findParameter(String rawValue, Positions positions) {
			// For a match such as #InputPath# the result is InputPath; for @Macro it is Macro.
			String parameter = super.findParameter(rawValue, positions);
			if(parameter.startsWith("#") && parameter.endsWith("#"))	//Похоже, что параметры начинаются и заканчиваются символом #. Убираем их
				parameter = parameter.substring(1, parameter.length()-1);
			else
				if(parameter.startsWith("@"))//Похоже в плюгине макрос, убираем @
					parameter = (String) parameter.subSequence(1, parameter.length());
			return parameter;
		}

		 
	}
}
