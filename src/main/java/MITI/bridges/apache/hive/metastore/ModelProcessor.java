/*
 * Builds a metadata store model from what a metastore importer has collected, turning its schemas,
 * classifiers, features, types and index members into the matching model objects. importMetadata
 * drives the whole run: it creates the model, then drains the importer's classifier, feature and
 * index-member lists in that order, because each step finds its parent by name among objects the
 * earlier step created. Types are created on demand as features are built and shared by name
 * across the model. A final pass drops TYPE and PACKAGE classes that have no operations, then
 * schemas left empty, and trims index keys whose member counts do not match.
 */
package MITI.bridges.apache.hive.metastore;

import MITI.MIRException;
import MITI.bridges.apache.hive.metastore.objects.Classifier;
import MITI.bridges.apache.hive.metastore.objects.Feature;
import MITI.bridges.apache.hive.metastore.objects.IndexMember;
import MITI.bridges.apache.hive.metastore.objects.Schema;
import MITI.bridges.apache.hive.metastore.objects.Type;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRRelationalLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.messages.MIRApacheWebHCat.MBI_HIVEMETA;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementType;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFixedWidthFileDescriptor;
import MITI.sdk.MIRFlatTextFile;
import MITI.sdk.MIRIndex;
import MITI.sdk.MIRIndexMember;
import MITI.sdk.MIRKey;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRObjectCollections;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRSQLViewAttribute;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStructuralFeature;

import java.util.ArrayList;
import java.util.TreeSet;

public class ModelProcessor {

	private static final String DEFAULT_MODEL_NAME = "HCatalog";


	/**
	 * model, bridge and db are only assigned in importMetadata, so every other instance method
	 * must run after that call has begun.
	 */
	private MIRStoreModel model = null;
	private ImportBridge bridge = null;
	private MetastoreImporter db = null;
	
	private ArrayList<MIRClass> externalTables = new ArrayList<MIRClass> ();

	/**
	 * Case sensitivity is set globally on the SDK before the model exists, so that name lookups
	 * made later through getDataPackage and getNamespaceElement follow the importer's rule.
	 */
	private MIRStoreModel createModel() {
		MIRObjectCollections.__setSdkCaseSensitive(db.isCaseSensitive());
		MIRStoreModel model = new MIRStoreModel();
		model.setSystemMajorVersion(db.getMajorVersion());
		model.setSystemMinorVersion(db.getMinorVersion());
		model.setSystemReleaseVersion(db.getSystemReleaseVersion());
		model.setSystemType(bridge.getSystemType());
		model.setSystemTypeOld(bridge.getSystemType());
		model.setComment(db.getDescription());
		model.setCreationTime(db.getCreationDate());
		model.setModificationTime(db.getModificationDate());
		String domainName = db.getDomainName();
		String hostName = db.getHostName();
		String dbName = db.getDbName();
		setProperty(model, model, (short) 2, "DB_DOMAIN", domainName);
		setProperty(model, model, (short) 2, "HOST", hostName);
		setProperty(model, model, (short) 2, "DB_NAME", dbName);
		// A null or empty database name falls back to the name "HCatalog", so the model always has
		// a non-empty name.
		if (dbName == null || "".equals(dbName)) {
			model.setName(DEFAULT_MODEL_NAME);
		} else {
			model.setName(dbName);
		}
		return model;
	}

	/**
	 * The property type is fetched on every call with the given element type and SQL_VARCHAR. A
	 * value is attached to the element only when it is non-null and non-empty, so an empty string
	 * leaves the property unset.
	 */
	void setProperty(MIRStoreModel model, MIRElement element, short elementType, String propertyName, String value) {
		MIRPropertyType propType = MIRUdpLib.fetchPropertyType(
				model,
				elementType,
				propertyName,
				(byte) 0,
				"",
				"",
				"SQL_VARCHAR",
				true);
		
		if ( value != null && value.length() > 0 ) {
			MIRUdpLib.setPropertyValue(propType, value, element);
		}
	}

	/**
	 * Returns null when no schema of that name was created, which callers treat as "skip this
	 * object".
	 */
	private MIRDataPackage getSchema(Schema schema) {
		return model.getDataPackage(schema.getName());
	}

	/**
	 * Calling this twice with the same name returns the first package unchanged, so a repeated
	 * schema keeps its first comment.
	 */
	private MIRDataPackage createSchema(Schema schema) {
		MIRDataPackage mirSchema = model.getDataPackage(schema.getName());
		if (mirSchema == null) {
			mirSchema = new MIRDatabaseSchema();
			mirSchema.setName(schema.getName());
			mirSchema.setComment(schema.getComment());
			model.addDataPackage(mirSchema);
		}
		return mirSchema;
	}

	/**
	 * Returns null when the schema is missing or the name resolves to an element that is not a
	 * classifier, such as a non-classifier element sharing the name.
	 */
	private MIRClassifier getClassifier(Classifier classifier) {
		MIRDataPackage schema = getSchema(classifier.getSchema());
		if (schema != null) {
			MIRNamespaceElement element = schema.getNamespaceElement(classifier.getName());
			if (element instanceof MIRClassifier) {
				return (MIRClassifier) element;
			}
		}
		return null;
	}
	
	/**
	 * The descriptor skips the first row and uses "." as the decimal separator. It is attached
	 * only when the classifier is a flat text file; for any other classifier it is created and
	 * then discarded.
	 */
	public static void  setFileDescriptor (String fileName, MIRClassifier file) {
		MIRFixedWidthFileDescriptor fileDesc = new MIRFixedWidthFileDescriptor();
		fileDesc.setDecimalSeparator(".");
		fileDesc.setFirstRowsToSkip(1);
		fileDesc.setName(fileName);
		if (file instanceof MIRFlatTextFile) {
			((MIRFlatTextFile) file).addFlatFileDescriptor(fileDesc);
		}
	}

	/**
	 * Builds the model object for one classifier and registers it in its schema; a classifier
	 * whose schema was never created is silently skipped with null.
	 */
	private MIRClassifier createClassifier(Classifier classifier) throws MIRException {
		MIRClassifier c = null;
		MIRDataPackage schema = getSchema(classifier.getSchema());
		if (schema == null) {
			return null;
		}
		// TABLE gives a persistent class and PACKAGE or TYPE a non-persistent one; VIEW gives a
		// plain view entity, MATERIALIZED_VIEW a view entity with view type 2, and any other kind
		// a default class.
		switch( classifier.getType() ) {
		case TABLE:
			MIRClass mirc = new MIRClass();
			mirc.setCppClassType((byte) 0);
			mirc.setCppPersistent(true);
			c = mirc;
			break;
		case PACKAGE:
		case TYPE:
			MIRClass m = new MIRClass();
			m.setCppClassType((byte) 0);
			m.setCppPersistent(false);
			c = m;
			break;
		case MATERIALIZED_VIEW:
			c = new MIRSQLViewEntity();
			((MIRSQLViewEntity) c).setViewType((byte) 2);
			break;
		case VIEW:
			c = new MIRSQLViewEntity();
			break;			
		default:
			c = new MIRClass();
			break;
		}
		c.setName(classifier.getName());
		c.setComment(classifier.getComment());
		c.setNativeType(classifier.getType().toString());
		
		setProperty(model, c, c.getElementType(), "hdfs", classifier.getExternalName());
		setProperty(model, c, c.getElementType(), "Input Format", classifier.getInputFormat());
		setProperty(model, c, c.getElementType(), "Output Format", classifier.getOutputFormat());
		
		// Materialized views go through the unique-name add, so they never raise the collision
		// error below. Other kinds fail on a name clash with a MIRException that names both
		// elements, looking for the clashing one first among the schema's own elements and then
		// among imported ones.
		if (classifier.getType() == Classifier.ClassifierType.MATERIALIZED_VIEW) {
			schema.addNamespaceElementUniqueName(c);
		} else {
			try {
				schema.addNamespaceElement(c);
			} catch (IllegalArgumentException e) {
				MIRNamespaceElement duplicate = schema.getNamespaceElement(c.getName());
				if (duplicate == null)
					duplicate = schema.getImportedNamespaceElement(c.getName());
				throw new MIRException(duplicateNames(schema, duplicate));
			}
		}
		return c;
	}

	/**
	 * Returns null when the owning classifier cannot be found, for example because its schema was
	 * missing or it failed to be created earlier.
	 */
	private MIRFeature createFeature(Feature feature) throws MIRException {
		MIRClassifier classifier = getClassifier(feature.getClassifier());
		if (classifier == null) {
			return null;
		}
		MIRStructuralFeature c = null;
		// Classifiers with element type code 25 get a view attribute; every other code, including
		// 13, gets a plain attribute.
		switch (classifier.getElementType()) {
		case 13:
			c = new MIRAttribute();
			break;
		case 25:
			c = new MIRSQLViewAttribute();
			break;
		default:
			c = new MIRAttribute();
			break;
		}
		c.setName(feature.getName());
		c.setComment(feature.getComment());
		c.setInitialValue(feature.getDefaultValue());
		// The position is narrowed to short, so a value above 32767 wraps around.
		c.setPosition((short) feature.getPosition());
		c.setOptional(feature.isNullable());
		// The type is resolved and added to the model before the feature is attached, so it stays
		// in the model even if the feature is dropped below as a duplicate.
		c.addType(createType(feature.getType()));
		try {
			classifier.addFeature(c);
		} catch (IllegalArgumentException e) {
			MIRFeature duplicate = classifier.getFeature(c.getName());
			// A name clash is an error unless the importer flagged this feature as a duplicate, in
			// which case the new feature is deleted and null is returned, keeping the first one.
			if (!feature.isDuplicate()) {
				throw new MIRException(duplicateNames(classifier, duplicate));
			}
			c.delete();
			c = null;
		}
		return c;
	}

	/**
	 * Converts one column type into a shared derived type of the model, using the importer's type
	 * converter when there is one.
	 */
	private MIRDerivedType createType(Type type) {
		String displayType = type.getDisplayName();
		String fullType = type.getName();
		int length = type.getSize();


		int scale = type.getScale();
		MIRDerivedType mirType = null;

		if ( db.getTypeConverter() != null ) {

			mirType = db.getTypeConverter().getImportType(fullType,  length,  scale,  displayType);
			if ( MIRDataTypeConverter.isUndefined( mirType ) ) {
				// retry with the length and scale parsed out of the SQL type name
				MIRDataTypeLib.MIRParsedType parsedType = MIRDataTypeLib.MIRParsedType.parseSqlType(fullType);
				// For example, a full name such as decimal(10,2) may come back undefined on the
				// first try and then resolve from the parsed name decimal with length 10 and scale
				// 2.
				mirType = db.getTypeConverter().getImportType(parsedType.getTypeName(),  parsedType.getIntLength(),   parsedType.getIntScale(),  displayType);
			}
		} else {
			// Without a converter, the type keeps its raw name, size and scale and is marked with
			// data type "undefined".
			mirType = new MIRDerivedType ();
			mirType.setName( fullType );
			mirType.setLength(length);
			mirType.setScale(scale);
			mirType.setDataType( "undefined");
		}

		// The lookup matches on name and element type only, so a later type with the same name but
		// a different length or scale resolves to the type stored first.
		MIRDerivedType foundType = (MIRDerivedType) MIRTypeLib.getType(model, mirType.getName(), mirType.getElementType());

		// A new type is linked to the base type for its logical data type before it is added, so
		// every stored derived type has a base.
		if ( foundType == null ) {
			mirType.addDerivedFromConcreteType(MIRTypeLib.getBaseType(model, MIRBaseTypeList.getLogicalName(mirType.getDataType())));
			model.addType(mirType);
		} else {
			mirType = foundType;
		}
		return mirType;
	}

	private static String duplicateNames(MIRElement element, MIRElement duplicate) {
		return MBI_HIVEMETA.ERR_NAME_COLLISION.getMessage(getElementType(element), element.getName(),
				getElementType(duplicate), duplicate.getName());
	}

	/**
	 * Prefers the native type, for example a classifier kind such as TABLE, and falls back to the
	 * generic element type name when the native type is empty.
	 */
	private static String getElementType(MIRElement element) {
		if (!element.getNativeType().isEmpty()) {
			return element.getNativeType();
		}
		return MIRElementType.getName(element.getElementType());
	}

	/**
	 * Reads the bridge and importer, builds and returns the complete model. It empties the
	 * importer's classifier, feature and index-member lists as a side effect.
	 */
	MIRStoreModel importMetadata(ImportBridge bridge, MetastoreImporter db) throws MIRException {
		this.bridge = bridge;
		this.db = db;
		MBI_HIVEMETA.MSG_SET_MODELPROP.log();
		model = createModel();
		MBI_HIVEMETA.MSG_CREATING_METAORIGIN.log();
		model.addMetadataOrigin(bridge.generateMetadataOrigin());
		// Schemas must all exist first, because createClassifier skips any classifier whose schema
		// is missing.
		for (Schema schema : db.getSchemas()) {
			createSchema(schema);
		}
		if (!db.getClassifiers().isEmpty()) {
			MBI_HIVEMETA.MSG_CREATING_CLASSIFIERS.log(db.getClassifiers().size());
			// Each pass removes the last entry, so the list is processed from its end and is empty
			// afterwards.
			while (!db.getClassifiers().isEmpty()) {
				createClassifier(db.getClassifiers().remove(db.getClassifiers().size() - 1));
			}
		}
		if (!db.getFeatures().isEmpty()) {
			while (!db.getFeatures().isEmpty()) {
				createFeature(db.getFeatures().remove(db.getFeatures().size() - 1));
			}
		}
		if (!db.getIndexMembers().isEmpty()) {
			// Every index member returns its parent index, so an index with several members is
			// collected here once per member; it is then checked only after all of its members
			// have been added.
			TreeSet<MIRIndex> iSet = new TreeSet<MIRIndex>();
			while (!db.getIndexMembers().isEmpty()) {
				MIRIndex index = createIndex(db.getIndexMembers().remove(db.getIndexMembers().size() - 1));
				if (index != null) {
					iSet.add(index);
				}
			}
			for (MIRIndex index : iSet) {
				// A key stays linked only when its attribute count equals the index's member
				// count. For example, a key with 2 attributes on an index with 3 members is
				// unlinked.
				if ((index.getKey() != null) && (index.getIndexMemberCount() != index.getKey().getAttributeCount()))
					index.removeKey();
			}
		}
		// drop TYPE and PACKAGE classes without operations, then schemas left empty
		ArrayList<MIRDataPackage> datapackagesToDelete = new ArrayList<MIRDataPackage> ();
		ArrayList <MIRNamespaceElement> subElements;
		for (MIRDataPackage mirdp: model.getDataPackages()) {
			subElements = new ArrayList<MIRNamespaceElement> ();
			for (MIRNamespaceElement element: mirdp.getNamespaceElements()) {
				// Only classes with element type 13 whose native type is TYPE or PACKAGE and that
				// have no operations are removed. The candidates are collected first and deleted
				// afterwards, outside the loop over the schema's elements.
				if (element.getElementType() == 13 &&
						(element.getNativeType().equals(Classifier.ClassifierType.TYPE.toString()) || 
								element.getNativeType().equals(Classifier.ClassifierType.PACKAGE.toString()) ) &&
								((MIRClass)element).getOperationCount() == 0)
					subElements.add(element);
			}
			for (MIRNamespaceElement element: subElements) {
				element.delete();
			}

			// A schema is dropped only if it has neither its own nor any imported elements once
			// the classes above are gone.
			if (mirdp.getNamespaceElementCount() + mirdp.getImportedNamespaceElementCount() == 0) {
				datapackagesToDelete.add(mirdp);
			}
		}

		// Packages are removed after the loop over the model's packages has finished, and each
		// removal logs a warning.
		for (MIRDataPackage dp: datapackagesToDelete) {
			MBI_HIVEMETA.WRN_EMPTY_DATASCHEMA.log(dp.getName());
			model.removeDataPackage(dp);
		}

		for (MIRClass mirc: externalTables) {
			for (MIRClassifier target: MIRBridgeLib.getDestinationOfClassifierMap(mirc, true).getSourceClassifiers()) {
				if (target instanceof MIRFlatTextFile) {
					MIRRelationalLib.propagateExternalTableColumnsToFile(mirc, (MIRFlatTextFile) target);
				}
			}
		}

		return model;
	}

	/**
	 * Resolves a feature through its classifier by name; returns null if either cannot be found.
	 */
	private MIRFeature getFeature(Feature feature) {
		MIRClassifier c = getClassifier(feature.getClassifier());
		if (c != null) {
			return c.getFeature(feature.getName());
		}
		return null;
	}

	/**
	 * Adds one member to an index on a class, creating the index the first time its name is seen,
	 * and returns that index.
	 */
	private MIRIndex createIndex(IndexMember indexMember) {
		MIRFeature feat = getFeature(indexMember.getFeature());
		// Only features with element type 14 whose classifier has element type 13 pass; the casts
		// below rely on exactly these two codes.
		if (feat == null
				|| (feat.getElementType() != 14 || feat.getClassifier().getElementType() != 13)) {
			return null;
		}
		MIRClass classifier = (MIRClass) feat.getClassifier();
		MIRAttribute attribute = (MIRAttribute) feat;
		MIRIndex newIndex = classifier.getIndex(indexMember.getIndexName());
		// A new index takes its clustered and unique flags from the first member that creates it,
		// and is linked to the class's key of the same name if there is one.
		if (newIndex == null) {
			newIndex = new MIRIndex();
			newIndex.setName(indexMember.getIndexName());
			newIndex.setClustered(indexMember.isClustered());
			newIndex.setUnique(indexMember.isUnique());
			classifier.addIndex(newIndex);
			MIRKey key = classifier.getKey(newIndex.getName());
			if (key != null) {
				key.addIndex(newIndex);
			}
		}
		MIRIndexMember indexmember = new MIRIndexMember();
		indexmember.addAttribute(attribute);
		indexmember.setName(attribute.getName());
		// Sort order is 1 for ascending and 2 otherwise.
		indexmember.setSortOrder(indexMember.isAscending() ? (byte) 1 : (byte) 2);
		indexmember.setPosition(indexMember.getPosition());
		indexmember.addIndex(newIndex);
		return newIndex;
	}

}
